/*
 * Shows and saves the DCDB section of a solar inspection form. onCreateView binds the widgets,
 * reads inspectionId and isEditable from the arguments, and then calls setupViews. setupViews
 * hides the save button when isEditable is "0" and, when a network is available and an id is
 * present, starts LoadDcdbTask to fill the radio buttons and remarks from the server's dcdb_data.
 * Tapping save runs validateInputs, turns each Ok/NotOk pair into "1" or "0" plus its remark
 * inside a JSON object, and posts it through SaveDcdbTask with tab id "4". An "ok" reply pops this
 * fragment off the back stack.
 */
package com.gartelor.ahasolar.inspection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * The apiClient, prefs and context fields used below are not declared here and are inherited
 * through SurveyFormFragment.
 */
public class FragmentInsDCDB extends SurveyFormFragment implements View.OnClickListener {

    @BindView(R.id.rdDCDBInstallationOk)
    RadioButton rdDCDBInstallationOk;

    @BindView(R.id.rdDCDBInstallationNotOk)
    RadioButton rdDCDBInstallationNotOk;

    @BindView(R.id.rdGroupDCDBInstallation)
    RadioGroup rdGroupDCDBInstallation;

    @BindView(R.id.rdDCDB_MCBProtectionOk)
    RadioButton rdDCDBMCBProtectionOk;

    @BindView(R.id.rdDCDB_MCBProtectionNotOk)
    RadioButton rdDCDBMCBProtectionNotOk;

    @BindView(R.id.rdGroupDCDB_MCBProtection)
    RadioGroup rdGroupDCDBMCBProtection;

    @BindView(R.id.rdDCDBSurgeProtectionOk)
    RadioButton rdDCDBSurgeProtectionOk;

    @BindView(R.id.rdDCDBSurgeProtectionNotOk)
    RadioButton rdDCDBSurgeProtectionNotOk;

    @BindView(R.id.rdGroupDCDBSurgeProtection)
    RadioGroup rdGroupDCDBSurgeProtection;

    @BindView(R.id.rdDCDBMountedOk)
    RadioButton rdDCDBMountedOk;

    @BindView(R.id.rdDCDBMountedNotOk)
    RadioButton rdDCDBMountedNotOk;

    @BindView(R.id.rdGroupDCDBMounted)
    RadioGroup rdGroupDCDBMounted;

    @BindView(R.id.rdDCDBCablesOk)
    RadioButton rdDCDBCablesOk;

    @BindView(R.id.rdDCDBCablesNotOk)
    RadioButton rdDCDBCablesNotOk;

    @BindView(R.id.rdGroupDCDBCables)
    RadioGroup rdGroupDCDBCables;

    @BindView(R.id.rdDCDBDrawingOk)
    RadioButton rdDCDBDrawingOk;

    @BindView(R.id.rdDCDBDrawingNotOk)
    RadioButton rdDCDBDrawingNotOk;

    @BindView(R.id.rdGroupDCDBDrawing)
    RadioGroup rdGroupDCDBDrawing;

    @BindView(R.id.txtSaveDCDB)
    TextView txtSaveDCDB;

    @BindView(R.id.edDCDBInstallationRemark)
    EditText edDCDBInstallationRemark;

    @BindView(R.id.edDCDB_MCBProtectionRemark)
    EditText edDCDBMCBProtectionRemark;

    @BindView(R.id.edDCDBMountedRemark)
    EditText edDCDBMountedRemark;

    @BindView(R.id.edDCDBCablesRemark)
    EditText edDCDBCablesRemark;

    @BindView(R.id.edDCDBSurgeProtectionRemark)
    EditText edDCDBSurgeProtectionRemark;

    @BindView(R.id.edtDCDBDrawingRemark)
    EditText edtDCDBDrawingRemark;

    /**
     * Both values come from the fragment arguments and stay null when no arguments were passed. An
     * editable value of "0" marks the form as read-only.
     */
    private String inspectionId, editable;


    /**
     * Must run after ButterKnife.bind and readArguments, because it reads the bound save button
     * and both argument values.
     */
    private void setupViews(View view) {
        txtSaveDCDB.setOnClickListener(this);
        // A null editable counts as editable, so the save button stays visible unless the argument
        // is exactly "0".
        if (editable != null && editable.equals("0")) {
            txtSaveDCDB.setVisibility(View.GONE);
        } else {
            txtSaveDCDB.setVisibility(View.VISIBLE);
        }
        if (apiClient.isNetworkAvailable()) {
            // With no id there is nothing to load, so a new inspection starts with a blank form.
            if (inspectionId != null) {
                // The task reads the endpoint as params[0] and the inspection id as params[1].
                new LoadDcdbTask().execute(ApiConfig.Urls.INSPECTION_DETAIL, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false at the first unanswered pair and shows a message for that pair, so the user
     * sees one prompt at a time. Pairs are checked in this order: installation, MCB protection,
     * surge, mounted, then cables.
     */
    private boolean validateInputs() {
        if (rdDCDBInstallationOk.isChecked() || rdDCDBInstallationNotOk.isChecked()) {

        } else {
            DialogUtils.showMessage(getActivity(), "Please Select DCDB Installation");
            return false;
        }

        if (rdDCDBMCBProtectionOk.isChecked() || rdDCDBMCBProtectionNotOk.isChecked()) {

        } else {
            DialogUtils.showMessage(getActivity(), "Please Select Fuse/MCB/ MCCB Protection");
            return false;
        }

        if (rdDCDBSurgeProtectionOk.isChecked() || rdDCDBSurgeProtectionNotOk.isChecked()) {

        } else {
            DialogUtils.showMessage(getActivity(), "Please Select Surge Protection device available");
            return false;
        }

        if (rdDCDBMountedOk.isChecked() || rdDCDBMountedNotOk.isChecked()) {

        } else {
            DialogUtils.showMessage(getActivity(), "Please Select DCDB Installed and mounted Properly");
            return false;
        }

        if (rdDCDBCablesOk.isChecked() || rdDCDBCablesNotOk.isChecked()) {

        } else {
            DialogUtils.showMessage(getActivity(), "Please Select Cables terminated properly through glands on gland plate");
            return false;
        }

        return true;
    }

    private void readArguments() {
        // The values stay null when there are no arguments; setupViews then skips loading and
        // keeps the save button visible.
        if (getArguments() != null){
            Bundle bundle = getArguments();
            inspectionId=bundle.getString("inspectionId");
            editable=bundle.getString("isEditable");
        }
    }

    @Override
    @OnClick(R.id.txtSaveDCDB)
    public void onClick(View view) {
        // Only the save button's id is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.txtSaveDCDB:
                if (validateInputs()) {
                    JSONObject dcdbData = new JSONObject();

                    try {
                        // Validation guarantees that one button of each pair is checked, so the
                        // else branch means NotOk and sends "0". The remark is sent in both cases.
                        // For example, NotOk with the remark "loose" gives dcdb_ins "0" and
                        // dcdb_ins_remark "loose".
                        if (rdDCDBInstallationOk.isChecked()) {
                            dcdbData.put("dcdb_ins", "1");
                            dcdbData.put("dcdb_ins_remark", edDCDBInstallationRemark.getText().toString());
                        } else {
                            dcdbData.put("dcdb_ins", "0");
                            dcdbData.put("dcdb_ins_remark", edDCDBInstallationRemark.getText().toString());
                        }

                        if (rdDCDBMCBProtectionOk.isChecked()) {
                            dcdbData.put("mccb_pro", "1");
                            dcdbData.put("mccb_pro_remark", edDCDBMCBProtectionRemark.getText().toString());
                        } else {
                            dcdbData.put("mccb_pro", "0");
                            dcdbData.put("mccb_pro_remark", edDCDBMCBProtectionRemark.getText().toString());
                        }

                        if (rdDCDBSurgeProtectionOk.isChecked()) {
                            dcdbData.put("surge_protection", "1");
                            dcdbData.put("surge_protection_remark", edDCDBSurgeProtectionRemark.getText().toString());
                        } else {
                            dcdbData.put("surge_protection", "0");
                            dcdbData.put("surge_protection_remark", edDCDBSurgeProtectionRemark.getText().toString());
                        }

                        if (rdDCDBMountedOk.isChecked()) {
                            dcdbData.put("dcdb_mounted", "1");
                            dcdbData.put("dcdb_mounted_remark", edDCDBMountedRemark.getText().toString());
                        } else {
                            dcdbData.put("dcdb_mounted", "0");
                            dcdbData.put("dcdb_mounted_remark", edDCDBMountedRemark.getText().toString());
                        }

                        if (rdDCDBCablesOk.isChecked()) {
                            dcdbData.put("cables_terminated", "1");
                            dcdbData.put("cables_terminated_remark", edDCDBCablesRemark.getText().toString());
                        } else {
                            dcdbData.put("cables_terminated", "0");
                            dcdbData.put("cables_terminated_remark", edDCDBCablesRemark.getText().toString());
                        }

                        // The argument order must match what SaveDcdbTask reads: URL, tab id "4",
                        // inspection id (which may be null), then the JSON string.
                        if (apiClient.isNetworkAvailable()) {
                            new SaveDcdbTask().execute(ApiConfig.Urls.SAVE_INSPECTION, "4", inspectionId, dcdbData.toString());
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: widgets are bound first, then the arguments are read, then setupViews
        // uses both.
        View view = inflater.inflate(R.layout.solar_inspection_dcdb_layout, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When this section closes, the host's header is restored for the parent inspection
        // screen. The cast requires the host activity to be a ProfessionalHomePage.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header for this section every time the fragment resumes, including on return
        // from another screen, because onDestroyView of other sections changes the same header.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.dcdb));
        }
    }

    /**
     * Posts the collected DCDB answers. The progress dialog is shown in onPreExecute and dismissed
     * in onPostExecute, whether the reply is a success or a failure.
     */
    class SaveDcdbTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        /**
         * Runs off the main thread. inspection_id is added only when it is non-null and non-empty,
         * so a save without an id sends only tab_id and dcdb_data. The JSON form of the parameters
         * is signed, and the signature is posted with the form and the stored token.
         */
        @Override
        protected String doInBackground(String... params) {
            ParamMap params1 = new ParamMap();
            params1.putValue("tab_id", params[1]);
            if (params[2] != null && params[2].length() != 0) {
                params1.putValue("inspection_id", params[2]);
            }
            params1.putValue("dcdb_data", params[3]);
            String jsonObj = "" + apiClient.toJson(params1);
            String encoded = apiClient.requestHelper.sign(jsonObj);
            return apiClient.postForm(params[0], params1, encoded,
                    prefs.getValue(context, "token"));
        }

        /**
         * Runs on the main thread after the post. The reply must be JSON with type and msg fields.
         * Any type other than "ok" shows msg and leaves the form open for another try. A reply
         * that does not parse only prints a stack trace after the dialog has closed.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("SavePVDetailAsync", s);
            try {
                JSONObject jObj = new JSONObject(s);
                if (jObj.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                    // getFragmentManager returns null once the fragment is detached, and the pop
                    // is skipped in that case.
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the stored inspection by id and copies its DCDB answers into the form, using the
     * same signed-form request as the save task.
     */
    class LoadDcdbTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap params1 = new ParamMap();
            params1.putValue("inspection_id", params[1]);
            String jsonObj = "" + apiClient.toJson(params1);
            String encoded = apiClient.requestHelper.sign(jsonObj);
            return apiClient.postForm(params[0], params1, encoded, prefs.getValue(context, "token"));
        }

        /**
         * The form is filled only when type is "ok" and result.dcdb_data is present and not JSON
         * null. An inspection without this section keeps the blank form.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("DCDBAsync", s);
            try {
                JSONObject jObj = new JSONObject(s);
                if (jObj.getString("type").equals("ok")) {
                    JSONObject jsonObject = jObj.getJSONObject("result");
                    if (!jsonObject.isNull("dcdb_data")) {
                        JSONObject dcdbJsonObject = jsonObject.getJSONObject("dcdb_data");

                        // Any value other than "1" checks NotOk, so both "0" and "" select NotOk.
                        // A missing key throws JSONException, which stops filling at that point
                        // and leaves the fields set before it unchanged.
                        if (dcdbJsonObject.getString("dcdb_ins").equals("1")) {
                            rdDCDBInstallationOk.setChecked(true);
                            rdDCDBInstallationNotOk.setChecked(false);
                        } else {
                            rdDCDBInstallationOk.setChecked(false);
                            rdDCDBInstallationNotOk.setChecked(true);
                        }
                        edDCDBInstallationRemark.setText(dcdbJsonObject.getString("dcdb_ins_remark"));

                        if (dcdbJsonObject.getString("mccb_pro").equals("1")) {
                            rdDCDBMCBProtectionOk.setChecked(true);
                            rdDCDBMCBProtectionNotOk.setChecked(false);
                        } else {
                            rdDCDBMCBProtectionOk.setChecked(false);
                            rdDCDBMCBProtectionNotOk.setChecked(true);
                        }
                        edDCDBMCBProtectionRemark.setText(dcdbJsonObject.getString("mccb_pro_remark"));

                        if (dcdbJsonObject.getString("surge_protection").equals("1")) {
                            rdDCDBSurgeProtectionOk.setChecked(true);
                            rdDCDBSurgeProtectionNotOk.setChecked(false);
                        } else {
                            rdDCDBSurgeProtectionOk.setChecked(false);
                            rdDCDBSurgeProtectionNotOk.setChecked(true);
                        }
                        edDCDBSurgeProtectionRemark.setText(dcdbJsonObject.getString("surge_protection_remark"));

                        if (dcdbJsonObject.getString("dcdb_mounted").equals("1")) {
                            rdDCDBMountedOk.setChecked(true);
                            rdDCDBMountedNotOk.setChecked(false);
                        } else {
                            rdDCDBMountedOk.setChecked(false);
                            rdDCDBMountedNotOk.setChecked(true);
                        }
                        edDCDBMountedRemark.setText(dcdbJsonObject.getString("dcdb_mounted_remark"));

                        if (dcdbJsonObject.getString("cables_terminated").equals("1")) {
                            rdDCDBCablesOk.setChecked(true);
                            rdDCDBCablesNotOk.setChecked(false);
                        } else {
                            rdDCDBCablesOk.setChecked(false);
                            rdDCDBCablesNotOk.setChecked(true);
                        }
                        edDCDBCablesRemark.setText(dcdbJsonObject.getString("cables_terminated_remark"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
