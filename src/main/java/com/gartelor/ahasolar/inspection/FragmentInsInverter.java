/*
 * Shows the inverter inspection form and loads and saves its answers against a remote API.
 * onCreateView binds the views, reads the inspection id and editable flag from the arguments, and
 * then starts LoadInverterTask if a network is available and an id is present. LoadInverterTask
 * fills the remarks and the yes/no radio pairs from the server. Tapping save runs validateInputs,
 * packs the answers into one JSON object of "1"/"0" flags and remarks, and posts it with
 * SaveInverterTask, which leaves the screen when the server answers "ok". The picker, the loader
 * and the save all read and write the month and year fields. onResume and onDestroyView switch the
 * host activity's header between this tab's title and the inspection title.
 */
package com.gartelor.ahasolar.inspection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks: the save text and the month field are routed to onClick.
 */
public class FragmentInsInverter extends SurveyFormFragment implements View.OnClickListener {

    /**
     * Stays null when no arguments are passed. The load is then skipped, and the save request
     * leaves out the inspection_id key.
     */
    private String inspectionId;
    /**
     * Only the exact string "0" makes the form read-only by hiding the save control. Null or any
     * other value keeps it visible.
     */
    private String isEditable;

    @BindView(R.id.txtSaveInverter) TextView txtSaveInverter;
    @BindView(R.id.llStepTwo) LinearLayout llStepTwo;

    /**
     * Not typed into directly: a click opens the month/year picker, and the field shows the chosen
     * month name, " - " and the year.
     */
    @BindView(R.id.edMonth) EditText edMonth;
    @BindView(R.id.edYear) EditText edYear;
    @BindView(R.id.edtManufactureRemark) EditText edtManufactureRemark;
    @BindView(R.id.edIPProtection) EditText edIPProtection;
    @BindView(R.id.edtIPProtectionRemark) EditText edtIPProtectionRemark;
    @BindView(R.id.rdInverterInstallationOutdoor) RadioButton rdInverterInstallationOutdoor;
    @BindView(R.id.rdInverterInstallationIndoor) RadioButton rdInverterInstallationIndoor;
    @BindView(R.id.edInverterInstallationRemarks) EditText edInverterInstallationRemarks;
    @BindView(R.id.rdAutomaticOperationOk) RadioButton rdAutomaticOperationOk;
    @BindView(R.id.rdAutomaticOperationNotOk) RadioButton rdAutomaticOperationNotOk;
    @BindView(R.id.edAutomaticOperationRemark) EditText edAutomaticOperationRemark;
    @BindView(R.id.rdAntiIslandingOk) RadioButton rdAntiIslandingOk;
    @BindView(R.id.rdAntiIslandingNotOk) RadioButton rdAntiIslandingNotOk;
    @BindView(R.id.edAntiIslandingRemark) EditText edAntiIslandingRemark;
    @BindView(R.id.rdDataLoggerOk) RadioButton rdDataLoggerOk;
    @BindView(R.id.rdDataLoggerNotOk) RadioButton rdDataLoggerNotOk;
    @BindView(R.id.edDataLoggerRemark) EditText edDataLoggerRemark;
    @BindView(R.id.rdInverterSpecificationOk) RadioButton rdInverterSpecificationOk;
    @BindView(R.id.rdInverterSpecificationNotOk) RadioButton rdInverterSpecificationNotOk;
    @BindView(R.id.edInverterSpecificationRemark) EditText edInverterSpecificationRemark;
    @BindView(R.id.rdInverterProperInstalledOk) RadioButton rdInverterProperInstalledOk;
    @BindView(R.id.rdInverterProperInstalledNotOk) RadioButton rdInverterProperInstalledNotOk;
    @BindView(R.id.edInverterProperInstalledRemark) EditText edInverterProperInstalledRemark;
    @BindView(R.id.rdCablesTerminatedOk) RadioButton rdCablesTerminatedOk;
    @BindView(R.id.rdCablesTerminatedNotOk) RadioButton rdCablesTerminatedNotOk;
    @BindView(R.id.edCablesTerminatedRemark) EditText edCablesTerminatedRemark;
    @BindView(R.id.rdDCConnectionOk) RadioButton rdDCConnectionOk;
    @BindView(R.id.rdDCConnectionNotOk) RadioButton rdDCConnectionNotOk;
    @BindView(R.id.edDCConnectionRemark) EditText edDCConnectionRemark;
    @BindView(R.id.rdTerminalEarthingOk) RadioButton rdTerminalEarthingOk;
    @BindView(R.id.rdTerminalEarthingOkNot) RadioButton rdTerminalEarthingOkNot;
    @BindView(R.id.edTerminalEarthingRemark) EditText edTerminalEarthingRemark;

    @BindView(R.id.edInverterEfficiencyRemark) EditText edInverterEfficiencyRemark;
    @BindView(R.id.edInverterTypeRemark) EditText edInverterTypeRemark;
    @BindView(R.id.edtInverterCapacityRemark) EditText edtInverterCapacityRemark;
    @BindView(R.id.edtOutputCapacityRemark) EditText edtOutputCapacityRemark;
    @BindView(R.id.rdCapacityTypeKva) RadioButton rdCapacityTypeKva;
    @BindView(R.id.rdCapacityTypeKw) RadioButton rdCapacityTypeKw;
    @BindView(R.id.rdInverterCapacityNotOk) RadioButton rdInverterCapacityNotOk;
    @BindView(R.id.rdInverterCapacityOk) RadioButton rdInverterCapacityOk;
    @BindView(R.id.rdInverterEfficiencyNotOk) RadioButton rdInverterEfficiencyNotOk;
    @BindView(R.id.rdInverterEfficiencyOk) RadioButton rdInverterEfficiencyOk;
    @BindView(R.id.rdInverterTypeSinglePhase) RadioButton rdInverterTypeSinglePhase;
    @BindView(R.id.rdInverterTypeThreePhase) RadioButton rdInverterTypeThreePhase;
    @BindView(R.id.rdOutputCapacityNotOk) RadioButton rdOutputCapacityNotOk;
    @BindView(R.id.rdOutputCapacityOk) RadioButton rdOutputCapacityOk;

    @BindView(R.id.rdGroupAntiIslanding) RadioGroup rdGroupAntiIslanding;
    @BindView(R.id.rdGroupAutomaticOperation) RadioGroup rdGroupAutomaticOperation;
    @BindView(R.id.rdGroupCablesTerminated) RadioGroup rdGroupCablesTerminated;
    @BindView(R.id.rdGroupCapacityType) RadioGroup rdGroupCapacityType;
    @BindView(R.id.rdGroupDCConnection) RadioGroup rdGroupDCConnection;
    @BindView(R.id.rdGroupDataLogger) RadioGroup rdGroupDataLogger;
    @BindView(R.id.rdGroupInverterCapacity) RadioGroup rdGroupInverterCapacity;
    @BindView(R.id.rdGroupInverterEfficiency) RadioGroup rdGroupInverterEfficiency;
    @BindView(R.id.rdGroupInverterInstallation) RadioGroup rdGroupInverterInstallation;
    @BindView(R.id.rdGroupInverterProperInstalled) RadioGroup rdGroupInverterProperInstalled;
    @BindView(R.id.rdGroupInverterSpecification) RadioGroup rdGroupInverterSpecification;
    @BindView(R.id.rdGroupInverterType) RadioGroup rdGroupInverterType;
    @BindView(R.id.rdGroupOutputCapacity) RadioGroup rdGroupOutputCapacity;
    @BindView(R.id.rdGroupTerminalEarthing) RadioGroup rdGroupTerminalEarthing;

    /**
     * The month is zero-based, as Calendar.MONTH and the picker use it (0 is January). It is sent
     * and loaded in that form, so a stored "0" comes back as January.
     */
    private int year, month;
    /**
     * A new picker is created on every click of the month field.
     */
    private MonthYearPickerDialogFragment monthPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View contentView = inflater.inflate(R.layout.solar_inspection_inverter_layout, container, false);
        // Binding must happen before setupViews, which registers listeners on the bound views.
        ButterKnife.bind(this, contentView);
        // Must run before setupViews, which reads inspectionId and isEditable to decide on the
        // save button and the initial load.
        loadArguments();
        setupViews(contentView);
        return contentView;
    }

    /**
     * Copies the two string arguments into fields. Missing keys give null, with the same effect as
     * having no arguments at all.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            String inspectionId = args.getString("inspectionId");
            String isEditable = args.getString("isEditable");
            this.inspectionId = inspectionId;
            this.isEditable = isEditable;
        }
    }

    private void setupViews(View rootView) {
        txtSaveInverter.setOnClickListener(this);
        edMonth.setOnClickListener(this);
        edYear.setOnClickListener(this);

        // Comparing only after the null check avoids a NullPointerException when the flag was
        // never passed.
        if (isEditable != null && isEditable.equals("0")) {
            txtSaveInverter.setVisibility(View.GONE);
        } else {
            txtSaveInverter.setVisibility(View.VISIBLE);
        }


        // Starts month and year at the current date. Saving without opening the picker therefore
        // sends the current month and year, unless a load has replaced them.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);

        // Offline, or with no inspection id, the form starts empty. Offline the user also sees a
        // toast.
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null) {
                new LoadInverterTask().execute(ApiConfig.ApiEndpoints.GET_INSPECTION, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSaveInverter: {
                // validateInputs shows only the first missing answer and returns false, so nothing
                // is built or sent until every required choice is made.
                if(validateInputs()){
                    JSONObject mainJson = new JSONObject();
                    try {
                        // Both values go out as strings built from the shared ints. For example,
                        // month 0 and year 2000 are sent as "0" and "2000", and the loader parses
                        // them back the same way.
                        mainJson.put("month_manufacturing", "" + month);
                        mainJson.put("year_manufacturing", "" + year);
                        mainJson.put("year_manufacturing_remark", edtManufactureRemark.getText().toString());
                        mainJson.put("inverter_protection", edIPProtection.getText().toString());
                        mainJson.put("inverter_protection_remark", edtIPProtectionRemark.getText().toString());

                        // Each pair is encoded as "1" when its first button (Outdoor or Ok) is
                        // checked and "0" otherwise. Validation guarantees that one button of each
                        // pair is checked, so "0" always means the second option. The remark is
                        // sent in both branches, even when empty.
                        if (rdInverterInstallationOutdoor.isChecked()) {
                            mainJson.put("inverter_installation", "1");
                            mainJson.put("inverter_installation_remark", edInverterInstallationRemarks.getText().toString());
                        } else {
                            mainJson.put("inverter_installation", "0");
                            mainJson.put("inverter_installation_remark", edInverterInstallationRemarks.getText().toString());
                        }
                        if (rdAutomaticOperationOk.isChecked()) {
                            mainJson.put("inverter_wakeup", "1");
                            mainJson.put("inverter_wakeup_remark", edAutomaticOperationRemark.getText().toString());

                        } else {
                            mainJson.put("inverter_wakeup", "0");
                            mainJson.put("inverter_wakeup_remark", edAutomaticOperationRemark.getText().toString());
                        }
                        if (rdAntiIslandingOk.isChecked()) {
                            mainJson.put("inverter_anti", "1");
                            mainJson.put("inverter_anti_remark", edAntiIslandingRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_anti", "0");
                            mainJson.put("inverter_anti_remark", edAntiIslandingRemark.getText().toString());
                        }
                        if (rdDataLoggerOk.isChecked()) {
                            mainJson.put("inverter_builtin", "1");
                            mainJson.put("inverter_builtin_remark", edDataLoggerRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_builtin", "0");
                            mainJson.put("inverter_builtin_remark", edDataLoggerRemark.getText().toString());
                        }
                        if (rdInverterSpecificationOk.isChecked()) {
                            mainJson.put("inverter_marketing", "1");
                            mainJson.put("inverter_marketing_remark", edInverterSpecificationRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_marketing", "0");
                            mainJson.put("inverter_marketing_remark", edInverterSpecificationRemark.getText().toString());
                        }
                        if (rdInverterProperInstalledOk.isChecked()) {
                            mainJson.put("inverter_installed", "1");
                            mainJson.put("inverter_installed_remark", edInverterProperInstalledRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_installed", "0");
                            mainJson.put("inverter_installed_remark", edInverterProperInstalledRemark.getText().toString());
                        }
                        if (rdCablesTerminatedOk.isChecked()) {
                            mainJson.put("inverter_cables_ter", "1");
                            mainJson.put("inverter_cables_ter_remark", edCablesTerminatedRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_cables_ter", "0");
                            mainJson.put("inverter_cables_ter_remark", edCablesTerminatedRemark.getText().toString());
                        }
                        if (rdDCConnectionOk.isChecked()) {
                            mainJson.put("inverter_dc_dis", "1");
                            mainJson.put("inverter_dc_dis_remark", edDCConnectionRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_dc_dis", "0");
                            mainJson.put("inverter_dc_dis_remark", edDCConnectionRemark.getText().toString());
                        }
                        if (rdTerminalEarthingOk.isChecked()) {
                            mainJson.put("inverter_ter_ear", "1");
                            mainJson.put("inverter_ter_ear_remark", edTerminalEarthingRemark.getText().toString());
                        } else {
                            mainJson.put("inverter_ter_ear", "0");
                            mainJson.put("inverter_ter_ear_remark", edTerminalEarthingRemark.getText().toString());
                        }

                        // Network is checked again at save time. Offline, the form is left as it
                        // is and nothing is sent.
                        if (apiClient.isNetworkAvailable()) {
                            // "7" is sent as the tab id of this inspection tab
                            new SaveInverterTask().execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_TAB, "7", inspectionId, mainJson.toString());
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.edMonth: {
                // The picker opens on the last chosen or loaded month and year, not always on
                // today.
                monthPicker = MonthYearPickerDialogFragment.getInstance(month, year);
                monthPicker.show(getChildFragmentManager(), null);
                // The listener writes into the shared month and year, which the save branch reads
                // later. Picking a new date replaces any loaded values.
                monthPicker.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedYear, int selectedMonth) {
                        year = selectedYear;
                        month = selectedMonth;
                        // getMonths is indexed by the zero-based month, so month 0 with year 2000
                        // shows "January - 2000".
                        edMonth.setText((new DateFormatSymbols().getMonths())[month] + " - " + year);
                    }
                });
                break;
            }
        }

    }

    /**
     * Returns true only when the IP protection text is non-empty and nine radio pairs each have a
     * choice. The checks run in screen order, and the first failure shows its message and stops.
     * Remarks and the manufacturing month/year are not required.
     */
    private boolean validateInputs() {

        if(TextUtils.isEmpty(edIPProtection.getText().toString())){
            DialogUtils.showMessage(getActivity(), "Please Enter Inverter IP Protection");
            return false;
        }

        if(!rdInverterInstallationOutdoor.isChecked()
                && !rdInverterInstallationIndoor.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Inverter Installation");
            return false;
        }

        if(!rdAutomaticOperationOk.isChecked()
                && !rdAutomaticOperationNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Automatic Operation Including Wake-up, Synchronization And Shut Down");
            return false;
        }

        if(!rdAntiIslandingOk.isChecked()
                && !rdAntiIslandingNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Anti-islanding Protection");
            return false;
        }

        if(!rdDataLoggerOk.isChecked()
                && !rdDataLoggerNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Built-in Meter And Data Logger");
            return false;
        }

        if(!rdInverterSpecificationOk.isChecked()
                && !rdInverterSpecificationNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Marking Of Inverter Capacity, Rating, Technical Specification");
            return false;
        }

        if(!rdInverterProperInstalledOk.isChecked()
                && !rdInverterProperInstalledNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Inverter Properly Installed");
            return false;
        }

        if(!rdCablesTerminatedOk.isChecked()
                && !rdCablesTerminatedNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Cables Terminated Properly (Crimping And Lugging)");
            return false;
        }

        if(!rdDCConnectionOk.isChecked()
                && !rdDCConnectionNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select DC Disconnect Available");
            return false;
        }

        if(!rdTerminalEarthingOk.isChecked()
                && !rdTerminalEarthingOkNot.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Terminal Earthing Effectively Earthed");
            return false;
        }

        return true;
    }

    /**
     * Fetches the saved inspection and fills the form. params[0] is the endpoint and params[1] is
     * the inspection id.
     */
    class LoadInverterTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the dialog covers the whole network
            // call.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("inspection_id", params[1]);
            // Builds the form with the inspection id and signs the JSON form of the same map. It
            // sends the stored token with the request, and the raw response string goes to
            // onPostExecute.
            String response = apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so a malformed response cannot leave it
            // showing.
            progressDialog.dismiss();
            Log.i("MMSAsync", result);
            try {
                // Expects a "type" field. Any value other than "ok" leaves the form untouched with
                // no message.
                JSONObject object = new JSONObject(result);
                String msgType = object.getString("type");

                if (msgType.equals("ok")) {
                    JSONObject resultObject = object.getJSONObject("result");
                    // isNull is true for a missing key or a JSON null, and in both cases nothing
                    // is pre-filled.
                    if (!resultObject.isNull("invertertab_data")) {
                        JSONObject gensetDataObject = resultObject.getJSONObject("invertertab_data");

                        // Month Year
                        if (!gensetDataObject.getString("month_manufacturing").isEmpty()
                                && !gensetDataObject.getString("year_manufacturing").isEmpty()) {


                            // Each parse failure is only logged and keeps the earlier value (the
                            // current date or the last pick), and the field is still updated. Only
                            // the year is trimmed, so a month with surrounding spaces falls back
                            // to the earlier month.
                            try {
                                month = Integer.parseInt(gensetDataObject.getString("month_manufacturing"));
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }

                            try {
                                year = Integer.parseInt(gensetDataObject.getString("year_manufacturing").trim());
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }

                            edMonth.setText((new DateFormatSymbols().getMonths())[month] + " - " + year);
                        }

                        // getString throws when a key is missing. The catch below then ends the
                        // pre-fill, and fields already set keep their loaded values.
                        edtManufactureRemark.setText(gensetDataObject.getString("year_manufacturing_remark"));

                        edIPProtection.setText(gensetDataObject.getString("inverter_protection"));

                        edtIPProtectionRemark.setText(gensetDataObject.getString("inverter_protection_remark"));

                        // This decodes what the save branch writes: "1" selects the first button
                        // and any other value selects the second. Both buttons are set explicitly,
                        // so no pair is left with neither checked after a load.
                        if (gensetDataObject.getString("inverter_installation").equals("1")) {
                            rdInverterInstallationOutdoor.setChecked(true);
                            rdInverterInstallationIndoor.setChecked(false);
                        } else {
                            rdInverterInstallationOutdoor.setChecked(false);
                            rdInverterInstallationIndoor.setChecked(true);
                        }
                        edInverterInstallationRemarks.setText(gensetDataObject.getString("inverter_installation_remark"));

                        if (gensetDataObject.getString("inverter_wakeup").equals("1")) {
                            rdAutomaticOperationOk.setChecked(true);
                            rdAutomaticOperationNotOk.setChecked(false);
                        } else {
                            rdAutomaticOperationOk.setChecked(false);
                            rdAutomaticOperationNotOk.setChecked(true);
                        }
                        edAutomaticOperationRemark.setText(gensetDataObject.getString("inverter_wakeup_remark"));

                        if (gensetDataObject.getString("inverter_anti").equals("1")) {
                            rdAntiIslandingOk.setChecked(true);
                            rdAntiIslandingNotOk.setChecked(false);
                        } else {
                            rdAntiIslandingOk.setChecked(false);
                            rdAntiIslandingNotOk.setChecked(true);
                        }
                        edAntiIslandingRemark.setText(gensetDataObject.getString("inverter_anti_remark"));

                        if (gensetDataObject.getString("inverter_builtin").equals("1")) {
                            rdDataLoggerOk.setChecked(true);
                            rdDataLoggerNotOk.setChecked(false);
                        } else {
                            rdDataLoggerOk.setChecked(false);
                            rdDataLoggerNotOk.setChecked(true);
                        }
                        edDataLoggerRemark.setText(gensetDataObject.getString("inverter_builtin_remark"));

                        if (gensetDataObject.getString("inverter_marketing").equals("1")) {
                            rdInverterSpecificationOk.setChecked(true);
                            rdInverterSpecificationNotOk.setChecked(false);
                        } else {
                            rdInverterSpecificationOk.setChecked(false);
                            rdInverterSpecificationNotOk.setChecked(true);
                        }
                        edInverterSpecificationRemark.setText(gensetDataObject.getString("inverter_marketing_remark"));

                        if (gensetDataObject.getString("inverter_installed").equals("1")) {
                            rdInverterProperInstalledOk.setChecked(true);
                            rdInverterProperInstalledNotOk.setChecked(false);
                        } else {
                            rdInverterProperInstalledOk.setChecked(false);
                            rdInverterProperInstalledNotOk.setChecked(true);
                        }
                        edInverterProperInstalledRemark.setText(gensetDataObject.getString("inverter_installed_remark"));

                        if (gensetDataObject.getString("inverter_cables_ter").equals("1")) {
                            rdCablesTerminatedOk.setChecked(true);
                            rdCablesTerminatedNotOk.setChecked(false);
                        } else {
                            rdCablesTerminatedOk.setChecked(false);
                            rdCablesTerminatedNotOk.setChecked(true);
                        }
                        edCablesTerminatedRemark.setText(gensetDataObject.getString("inverter_cables_ter_remark"));

                        if (gensetDataObject.getString("inverter_dc_dis").equals("1")) {
                            rdDCConnectionOk.setChecked(true);
                            rdDCConnectionNotOk.setChecked(false);
                        } else {
                            rdDCConnectionOk.setChecked(false);
                            rdDCConnectionNotOk.setChecked(true);
                        }

                        // The DC disconnect remark is restored after its radio pair, in the same
                        // order as the other items.
                        edDCConnectionRemark.setText(gensetDataObject.getString("inverter_dc_dis_remark"));

                        // The last pair uses rdTerminalEarthingOkNot as its negative button; the
                        // save and validation code use the same field.
                        if (gensetDataObject.getString("inverter_ter_ear").equals("1")) {
                            rdTerminalEarthingOk.setChecked(true);
                            rdTerminalEarthingOkNot.setChecked(false);
                        } else {
                            rdTerminalEarthingOk.setChecked(false);
                            rdTerminalEarthingOkNot.setChecked(true);
                        }
                        edTerminalEarthingRemark.setText(gensetDataObject.getString("inverter_ter_ear_remark"));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the form answers. params[0] is the endpoint, params[1] the tab id, params[2] the
     * inspection id and params[3] the JSON string, in the order onClick passes them.
     */
    class SaveInverterTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog blocks the form while the save is in flight, so a second tap cannot start
            // a second request.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("tab_id", params[1]);
            // A null or empty id leaves inspection_id out of the request instead of sending an
            // empty value.
            if (params[2] != null && params[2].length() != 0) {
                map.putValue("inspection_id", params[2]);
            }
            // The whole answer set goes as one JSON string under a single form key, not as
            // separate fields. The signature below covers it together with tab_id.
            map.putValue("invertertab_data", params[3]);
            String response = apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("SavePRSDetailAsync", result);
            try {
                JSONObject object = new JSONObject(result);
                String msgType = object.getString("type");

                // On "ok" the server message is shown and the fragment is popped, which returns to
                // the previous screen. Any other type shows the message and keeps the form open
                // for correction.
                if (msgType.equals("ok")) {
                    DialogUtils.showMessage(getActivity(), object.getString("msg"));
                    // getFragmentManager returns null once the fragment is detached, so popping is
                    // skipped if the user left during the request.
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), object.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the host header to the general inspection title when this form's view goes away. The
     * cast requires the host activity to be ProfessionalHomePage and throws ClassCastException
     * otherwise.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            // Tabs and the host save button stay hidden, matching what onResume set, and only the
            // left title text changes back.
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            activity.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    /**
     * Every time the form comes to the front, it hides the host tabs, title and save button and
     * shows this tab's title. onDestroyView later undoes the title change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            activity.leftTitle.setText(getString(R.string.invert));
        }
    }

}
