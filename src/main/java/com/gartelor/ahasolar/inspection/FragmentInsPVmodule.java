/*
 * Shows and saves the PV module page of a solar inspection: eight yes/no checklist questions with
 * remarks, a four-way weather choice, an optional warranty question and a free note. When the view
 * is created it binds the widgets, reads the inspection id and edit flag from the arguments, wires
 * the clicks and, if online, starts LoadPvDetailTask to fill the form from the saved record. The
 * next button runs validateForm, packs the answers into one JSON object and posts it through
 * SavePvDetailTask, which pops the back stack when the server answers "ok". Both tasks use
 * apiClient, prefs and context and encode the weather the same way.
 */
package com.gartelor.ahasolar.inspection;

import android.os.AsyncTask;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so weather taps and the next button all arrive in onClick and
 * are told apart by view id.
 */
public class FragmentInsPVmodule extends SurveyFormFragment implements
        View.OnClickListener {

    /**
     * Root of the inflated inspection layout, kept from onCreateView; the bound widgets below all
     * live inside it.
     */
    View rootView;
    /**
     * Widget names do not always match the question they answer, so go by the JSON keys in
     * onClick: the TypeOfPv pair is "module_broken", MakePv is "module_presence_snail",
     * PvCertificate is "pv_module_iec" and PvCapacity is "module_earting_done".
     */
    @BindView(R.id.rdClearSky)
    RadioButton rdClearSky;
    @BindView(R.id.rdHazy)
    RadioButton rdHazy;
    @BindView(R.id.rdCloudy)
    RadioButton rdCloudy;
    @BindView(R.id.rdRaining)
    RadioButton rdRaining;
    @BindView(R.id.txtNextInspectionTwo)
    TextView txtNextInspectionTwo;
    @BindView(R.id.rdTypeOfPvOk)
    RadioButton rdTypeOfPvOk;
    @BindView(R.id.rdTypeOfPvNotOk)
    RadioButton rdTypeOfPvNotOk;
    @BindView(R.id.edtTypeOfPvRemark)
    EditText edtTypeOfPvRemark;
    @BindView(R.id.rdMakePvOk)
    RadioButton rdMakePvOk;
    @BindView(R.id.rdMakePvNotOk)
    RadioButton rdMakePvNotOk;
    @BindView(R.id.edtMakePvRemark)
    EditText edtMakePvRemark;
    @BindView(R.id.rdPvCertificateOk)
    RadioButton rdPvCertificateOk;
    @BindView(R.id.rdPvCertificateNotOk)
    RadioButton rdPvCertificateNotOk;
    @BindView(R.id.edtPvCertificateRemark)
    EditText edtPvCertificateRemark;
    @BindView(R.id.rdPvCapacityOk)
    RadioButton rdPvCapacityOk;
    @BindView(R.id.rdPvCapacityNotOk)
    RadioButton rdPvCapacityNotOk;
    @BindView(R.id.edtPvCapacityRemark)
    EditText edtPvCapacityRemark;
    @BindView(R.id.rdModuleProtectionOk)
    RadioButton rdModuleProtectionOk;
    @BindView(R.id.rdPvModuleProtectionNotOk)
    RadioButton rdPvModuleProtectionNotOk;
    @BindView(R.id.edtModuleProtectionRemark)
    EditText edtModuleProtectionRemark;
    @BindView(R.id.rdModuleInterconnectOk)
    RadioButton rdModuleInterconnectOk;
    @BindView(R.id.rdModuleInterconnectNotOk)
    RadioButton rdModuleInterconnectNotOk;
    @BindView(R.id.edtModuleInterconnect)
    EditText edtModuleInterconnect;
    @BindView(R.id.rdPvModuleCleanOk)
    RadioButton rdPvModuleCleanOk;
    @BindView(R.id.rdPvModuleCleanNotOk)
    RadioButton rdPvModuleCleanNotOk;
    @BindView(R.id.edtPvModuleCleanRemark)
    EditText edtPvModuleCleanRemark;
    @BindView(R.id.rdPvModuleConnectionOk)
    RadioButton rdPvModuleConnectionOk;
    @BindView(R.id.rdPvModuleConnectionNotOk)
    RadioButton rdPvModuleConnectionNotOk;
    @BindView(R.id.edtPvModuleConnectionRemark)
    EditText edtPvModuleConnectionRemark;
    @BindView(R.id.edtPvModuleRemarks)
    EditText edtPvModuleRemarks;
    @BindView(R.id.rdGroupTypeOfPv)
    RadioGroup rdGroupTypeOfPv;
    @BindView(R.id.rdGroupMakeOfPv)
    RadioGroup rdGroupMakeOfPv;
    @BindView(R.id.rdGroupPvCertificate)
    RadioGroup rdGroupPvCertificate;
    @BindView(R.id.rdGroupPvCapacity)
    RadioGroup rdGroupPvCapacity;
    @BindView(R.id.rdGroupModuleProtection)
    RadioGroup rdGroupModuleProtection;
    @BindView(R.id.rdGroupModuleInterconnect)
    RadioGroup rdGroupModuleInterconnect;
    @BindView(R.id.rdGroupModuleClean)
    RadioGroup rdGroupModuleClean;
    @BindView(R.id.rdGroupPvModuleConnection)
    RadioGroup rdGroupPvModuleConnection;
    @BindView(R.id.llStepTwo)
    LinearLayout llStepTwo;
    @BindView(R.id.rdPvModuleWarrantyOk)
    RadioButton rdPvModuleWarrantyOk;
    @BindView(R.id.rdPvModuleWarrantyNotOk)
    RadioButton rdPvModuleWarrantyNotOk;
    @BindView(R.id.edtPvModuleWarrantyRemark)
    EditText edtPvModuleWarrantyRemark;
    @BindView(R.id.rdGroupWeather1)
    RadioGroup rdGroupWeather1;
    @BindView(R.id.rdGroupWeather2)
    RadioGroup rdGroupWeather2;
    @BindView(R.id.rdGroupPvModuleWarranty)
    RadioGroup rdGroupPvModuleWarranty;
    /**
     * Both come from the fragment arguments and stay null when none were given; a null
     * inspectionId stops both the load and the save from starting.
     */
    private String inspectionId, isEditable;

    /**
     * Needs ButterKnife binding and readArguments to have run first, because it touches the bound
     * views and reads isEditable.
     */
    private void setupListeners() {

        txtNextInspectionTwo.setOnClickListener(this);
        rdClearSky.setOnClickListener(this);
        rdHazy.setOnClickListener(this);
        rdCloudy.setOnClickListener(this);
        rdRaining.setOnClickListener(this);

        // Only the exact string "0" makes the page read-only by hiding the next button; null or
        // any other value leaves saving possible.
        if (isEditable != null && isEditable.equals("0")) {
            txtNextInspectionTwo.setVisibility(View.GONE);
        } else {
            txtNextInspectionTwo.setVisibility(View.VISIBLE);
        }

        // When offline only a toast is shown and the form stays empty, with no retry later in this
        // class.
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        } else {
            /**Pvdetail Asynch Calling*/
            if (inspectionId != null) {
                // Parameters are read by position in LoadPvDetailTask: the endpoint first, then
                // the inspection id.
                new LoadPvDetailTask().execute(ApiConfig.ApiEndpoints.GET_PV_MODULE, inspectionId);
            }
        }
    }

    /**
     * Checks the questions in a fixed order and stops at the first one with neither answer picked,
     * showing that question's message and returning false. Remarks, the note and the warranty
     * question are never required, so an empty remark is saved as "".
     */
    private boolean validateForm() {

        // The IEC certificate question is checked first even though it is the third key sent in
        // onClick, so the user is asked about it before the module broken question.
        if (!rdPvCertificateOk.isChecked() && !rdPvCertificateNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select PV Module complying IEC certificate");
            return false;

        } else if (!rdTypeOfPvOk.isChecked() && !rdTypeOfPvNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select any Module broken?");
            return false;
        } else if (!rdMakePvOk.isChecked() && !rdMakePvNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Presence of snail, trail, micro cracks,white patch, browning ");
            return false;
        } else if (!rdPvCapacityOk.isChecked() && !rdPvCapacityNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Module Earthing Properly done?");
            return false;
        } else if (!rdModuleProtectionOk.isChecked() && !rdPvModuleProtectionNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Module Protection");
            return false;
        } else if (!rdModuleInterconnectOk.isChecked() && !rdModuleInterconnectNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Module Interconnection cable connectors are protected");
            return false;
        } else if (!rdPvModuleCleanOk.isChecked() && !rdPvModuleCleanNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select PV module are neat and clean");
            return false;
        } else if (!rdPvModuleConnectionOk.isChecked() && !rdPvModuleConnectionNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select PV Modules electrical connections are tight and secure");
            return false;
        } else if (!rdClearSky.isChecked() && !rdCloudy.isChecked() && !rdHazy.isChecked() && !rdRaining.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Weather Detail");
            return false;
        }
        return true;
    }


    /*Getting inspection Id*/
    private void readArguments() {
        // Without arguments nothing is assigned, so both fields keep their previous values, null
        // on a fresh fragment.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inspectionId = bundle.getString("inspectionId");
            isEditable = bundle.getString("isEditable");
        }
    }

    @Override
    @OnClick({R.id.txtNextInspectionTwo, R.id.rdClearSky, R.id.rdHazy, R.id.rdCloudy, R.id.rdRaining})
    public void onClick(View view) {

        switch (view.getId()) {
            // Each weather case checks its own button and unchecks the other three by hand, so
            // exactly one weather choice is checked no matter how the buttons are grouped in the
            // layout.
            case R.id.rdClearSky:
                rdClearSky.setChecked(true);
                rdHazy.setChecked(false);
                rdCloudy.setChecked(false);
                rdRaining.setChecked(false);
                break;
            case R.id.rdHazy:
                rdClearSky.setChecked(false);
                rdHazy.setChecked(true);
                rdCloudy.setChecked(false);
                rdRaining.setChecked(false);
                break;
            case R.id.rdCloudy:
                rdClearSky.setChecked(false);
                rdHazy.setChecked(false);
                rdCloudy.setChecked(true);
                rdRaining.setChecked(false);
                break;
            case R.id.rdRaining:
                rdClearSky.setChecked(false);
                rdHazy.setChecked(false);
                rdCloudy.setChecked(false);
                rdRaining.setChecked(true);
                break;

            // Nothing is built or sent when validation fails; the message from validateForm is all
            // the user sees.
            case R.id.txtNextInspectionTwo:
                if (validateForm()) {

                    // Every answer travels as a string value; the object is sent whole as one form
                    // field rather than key by key.
                    JSONObject object = new JSONObject();
                    try {

                        // Validation guarantees one button of each pair is checked, so each else
                        // branch means the NotOk answer was chosen and sends "0". The remark is
                        // sent in both branches, so a remark typed under either answer is kept.
                        if (rdTypeOfPvOk.isChecked()) {
                            object.put("module_broken", "1");
                            object.put("module_broken_remark", edtTypeOfPvRemark.getText().toString());
                        } else {
                            object.put("module_broken", "0");
                            object.put("module_broken_remark", edtTypeOfPvRemark.getText().toString());
                        }

                        if (rdMakePvOk.isChecked()) {
                            object.put("module_presence_snail", "1");
                            object.put("module_presence_snail_remark", edtMakePvRemark.getText().toString());
                        } else {
                            object.put("module_presence_snail", "0");
                            object.put("module_presence_snail_remark", edtMakePvRemark.getText().toString());
                        }

                        if (rdPvCertificateOk.isChecked()) {
                            object.put("pv_module_iec", "1");
                            object.put("pv_module_iec_remark", edtPvCertificateRemark.getText().toString());
                        } else {
                            object.put("pv_module_iec", "0");
                            object.put("pv_module_iec_remark", edtPvCertificateRemark.getText().toString());
                        }

                        if (rdPvCapacityOk.isChecked()) {
                            object.put("module_earting_done", "1");
                            object.put("module_earting_remark", edtPvCapacityRemark.getText().toString());
                        } else {
                            object.put("module_earting_done", "0");
                            object.put("module_earting_remark", edtPvCapacityRemark.getText().toString());
                        }

                        if (rdModuleProtectionOk.isChecked()) {
                            object.put("module_protection", "1");
                            object.put("module_protection_remark", edtModuleProtectionRemark.getText().toString());
                        } else {
                            object.put("module_protection", "0");
                            object.put("module_protection_remark", edtModuleProtectionRemark.getText().toString());
                        }
                        if (rdModuleInterconnectOk.isChecked()) {
                            object.put("module_connector", "1");
                            object.put("module_connector_remark", edtModuleInterconnect.getText().toString());
                        } else {
                            object.put("module_connector", "0");
                            object.put("module_connector_remark", edtModuleInterconnect.getText().toString());
                        }

                        if (rdPvModuleCleanOk.isChecked()) {
                            object.put("module_neat", "1");
                            object.put("module_neat_remark", edtPvModuleCleanRemark.getText().toString());
                        } else {
                            object.put("module_neat", "0");
                            object.put("module_neat_remark", edtPvModuleCleanRemark.getText().toString());
                        }
                        if (rdPvModuleConnectionOk.isChecked()) {
                            object.put("module_ele", "1");
                            object.put("module_ele_remark", edtPvModuleConnectionRemark.getText().toString());
                        } else {
                            object.put("module_ele", "0");
                            object.put("module_ele_remark", edtPvModuleConnectionRemark.getText().toString());
                        }
                        // Encoding is clear sky 1, cloudy 2, hazy 3, raining 4; LoadPvDetailTask
                        // decodes the same numbers, so both places must change together.
                        if (rdClearSky.isChecked()) {
                            object.put("weather", "1");
                        } else if (rdCloudy.isChecked()) {
                            object.put("weather", "2");
                        } else if (rdHazy.isChecked()) {
                            object.put("weather", "3");
                        } else if (rdRaining.isChecked()) {
                            object.put("weather", "4");
                        }
                        object.put("note_tab2", edtPvModuleRemarks.getText().toString());
                        // The warranty question is optional, so an unanswered one is sent as "".
                        if (rdPvModuleWarrantyOk.isChecked()) {
                            object.put("pv_module_warranty", "1");
                        } else if (rdPvModuleWarrantyNotOk.isChecked()) {
                            object.put("pv_module_warranty", "0");
                        } else {
                            object.put("pv_module_warranty", "");
                        }
                        object.put("pv_module_warranty_remark", edtPvModuleWarrantyRemark.getText().toString());

                        // Network state is checked again at save time because it may have changed
                        // since the page loaded; offline the answers are not sent and stay only on
                        // screen.
                        if (!apiClient.isNetworkAvailable()) {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        } else {
                            if (inspectionId != null) {
                                // Tab id "2" marks this page's data to the server; arguments are
                                // endpoint, tab id, inspection id and the JSON text, read by index
                                // in SavePvDetailTask.
                                new SavePvDetailTask().execute(ApiConfig.ApiEndpoints.SAVE_PV_MODULE, "2", inspectionId, object.toString());
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException here ends the save with only a stack trace and no
                        // message to the user.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * The order matters: views must be bound before readArguments and setupListeners, and
     * readArguments must run before setupListeners so isEditable and inspectionId are set when
     * they are read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solar_inspection_two_layout, container, false);
        ButterKnife.bind(this, rootView);
        readArguments();
        setupListeners();
        return rootView;
    }

    /**
     * Posts the page's answers and, on success, shows the server message and leaves the page; the
     * dialog made in onPreExecute is dismissed in onPostExecute.
     */
    class SavePvDetailTask extends AsyncTask<String, String, String> {

        /**
         * Created on the UI thread in onPreExecute, so it is always set before onPostExecute reads
         * it.
         */
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the endpoint, params[1] the tab id, params[2] the inspection id and
            // params[3] the JSON text of the answers.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("tab_id", params[1]);
            // An empty or null inspection id leaves the key out of the request instead of sending
            // it blank.
            if (params[2] != null && params[2].length() != 0)
                paramMap.putValue("inspection_id", params[2]);
            paramMap.putValue("pvmodule_data", params[3]);

            // The signature is computed over the JSON form of the very map being posted, so any
            // field added to paramMap must be added before this call.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A host destroyed meanwhile (e.g. rotated) has taken the dialog's window, so there
            // is nothing left to dismiss or show.
            if (getActivity() == null) {
                return;
            }
            // Dismissed before parsing so the dialog closes even if the response is not valid
            // JSON.
            progressDialog.dismiss();
            Log.i("SavePVDetailAsync", response);

            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Both outcomes show the server's "msg"; only "ok" also leaves the page, so a
                // rejected save keeps the user's answers on screen to correct.
                if (jsonResponse.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jsonResponse.getString("msg"));
                    if (getFragmentManager() != null) {
                        // Popping the back stack destroys this view, which runs onDestroyView and
                        // resets the host title bar.
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jsonResponse.getString("msg"));
                }
            } catch (JSONException e) {
                // A response that is not JSON, or lacks "type" or "msg", ends here silently after
                // the dialog is already gone.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is tied to the activity present when the task starts, which is why
            // onPostExecute checks for the host first.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /*Loading PV Detail Backend*/
    class LoadPvDetailTask extends AsyncTask<String, String, String> {

        /**
         * Shown from onPreExecute and dismissed in onPostExecute, covering the whole request.
         */
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            ParamMap paramMap = new ParamMap();
            // Only the inspection id is posted; the endpoint alone decides which page's data comes
            // back.
            paramMap.putValue("inspection_id", params[1]);

            // Signed and authorised the same way as the save, with the token read from prefs at
            // request time.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A host destroyed meanwhile (e.g. rotated) has taken the dialog's window and the
            // views with it, so nothing is left to dismiss or fill.
            if (getActivity() == null) {
                return;
            }
            // Dismissed before parsing so a bad response still closes the dialog.
            progressDialog.dismiss();
            Log.i("PvModuleAsync", response);

            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Any type other than "ok" leaves the form blank with no message shown.
                if (jsonResponse.getString("type").equals("ok")) {
                    JSONObject jsonResult = jsonResponse.getJSONObject("result");
                    // A null or missing "pvmodule_data" means nothing was saved yet, so the form
                    // is left empty for a first entry.
                    if (!jsonResult.isNull("pvmodule_data")) {
                        JSONObject jsonData = jsonResult.getJSONObject("pvmodule_data");

                        // Any value other than "1", including "0" or "", checks the NotOk button,
                        // so each pair always ends with one button checked after a load.
                        if (jsonData.getString("module_broken").equals("1")) {
                            rdTypeOfPvOk.setChecked(true);
                            rdTypeOfPvNotOk.setChecked(false);
                        } else {
                            rdTypeOfPvNotOk.setChecked(true);
                            rdTypeOfPvOk.setChecked(false);
                        }

                        if (jsonData.getString("module_presence_snail").equals("1")) {
                            rdMakePvOk.setChecked(true);
                            rdMakePvNotOk.setChecked(false);
                        } else {
                            rdMakePvNotOk.setChecked(true);
                            rdMakePvOk.setChecked(false);
                        }

                        if (jsonData.getString("pv_module_iec").equals("1")) {
                            rdPvCertificateOk.setChecked(true);
                            rdPvCertificateNotOk.setChecked(false);
                        } else {
                            rdPvCertificateNotOk.setChecked(true);
                            rdPvCertificateOk.setChecked(false);
                        }

                        if (jsonData.getString("module_earting_done").equals("1")) {
                            rdPvCapacityOk.setChecked(true);
                            rdPvCapacityNotOk.setChecked(false);
                        } else {
                            rdPvCapacityNotOk.setChecked(true);
                            rdPvCapacityOk.setChecked(false);
                        }

                        if (jsonData.getString("module_protection").equals("1")) {
                            rdModuleProtectionOk.setChecked(true);
                            rdPvModuleProtectionNotOk.setChecked(false);
                        } else {
                            rdPvModuleProtectionNotOk.setChecked(true);
                            rdModuleProtectionOk.setChecked(false);
                        }

                        if (jsonData.getString("module_connector").equals("1")) {
                            rdModuleInterconnectOk.setChecked(true);
                            rdModuleInterconnectNotOk.setChecked(false);
                        } else {
                            rdModuleInterconnectNotOk.setChecked(true);
                            rdModuleInterconnectOk.setChecked(false);
                        }

                        if (jsonData.getString("module_neat").equals("1")) {
                            rdPvModuleCleanOk.setChecked(true);
                            rdPvModuleCleanNotOk.setChecked(false);
                        } else {
                            rdPvModuleCleanNotOk.setChecked(true);
                            rdPvModuleCleanOk.setChecked(false);
                        }

                        if (jsonData.getString("module_ele").equals("1")) {
                            rdPvModuleConnectionOk.setChecked(true);
                            rdPvModuleConnectionNotOk.setChecked(false);
                        } else {
                            rdPvModuleConnectionNotOk.setChecked(true);
                            rdPvModuleConnectionOk.setChecked(false);
                        }

                        // Only the button matching the stored number is checked; an unknown value
                        // leaves all four unchecked, and validateForm will then ask for the
                        // weather again.
                        if (jsonData.getString("weather").equals("1")) {
                            rdClearSky.setChecked(true);
                        } else if (jsonData.getString("weather").equals("2")) {
                            rdCloudy.setChecked(true);
                        } else if (jsonData.getString("weather").equals("3")) {
                            rdHazy.setChecked(true);
                        } else if (jsonData.getString("weather").equals("4")) {
                            rdRaining.setChecked(true);
                        }

                        // getString throws when a key is absent, which aborts every later line, so
                        // a record missing one remark leaves the remarks after it and the warranty
                        // unfilled.
                        edtPvCertificateRemark.setText(jsonData.getString("pv_module_iec_remark"));
                        edtTypeOfPvRemark.setText(jsonData.getString("module_broken_remark"));
                        edtMakePvRemark.setText(jsonData.getString("module_presence_snail_remark"));
                        edtPvCapacityRemark.setText(jsonData.getString("module_earting_remark"));
                        edtModuleProtectionRemark.setText(jsonData.getString("module_protection_remark"));
                        edtModuleInterconnect.setText(jsonData.getString("module_connector_remark"));
                        edtPvModuleCleanRemark.setText(jsonData.getString("module_neat_remark"));
                        edtPvModuleConnectionRemark.setText(jsonData.getString("module_ele_remark"));
                        edtPvModuleRemarks.setText(jsonData.getString("note_tab2"));
                        // The warranty keys are read last, so a record saved without them still
                        // fills every field above.
                        if (jsonData.getString("pv_module_warranty").equals("1")) {
                            rdPvModuleWarrantyOk.setChecked(true);
                        } else if (jsonData.getString("pv_module_warranty").equals("0")) {
                            rdPvModuleWarrantyNotOk.setChecked(true);
                        }
                        edtPvModuleWarrantyRemark.setText(jsonData.getString("pv_module_warranty_remark"));

                    }
                }
            } catch (JSONException e) {
                // A malformed response leaves any fields set before the failure filled and the
                // rest empty.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity at start time, the same one the null check in onPostExecute
            // guards.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Assumes the host is ProfessionalHomePage; any other activity would fail this cast.
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            // Runs after every destroy of the view, so the title reads the inspection heading
            // again even when this page is only replaced.
            activity.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            // Mirrors onDestroyView except for the title text, so both methods must change
            // together if the bar's layout changes.
            activity.leftTitle.setText(getString(R.string.pv_modules));
        }
    }
}
