/*
 * Shows a structure inspection form for one inspection: five OK/not-OK radio pairs, each with a
 * remark, plus min and max height fields, their remarks and a note. When the view is created, the
 * arguments supply the inspection id and an editable flag, and LoadMmsTask posts the id to the
 * fetch endpoint and fills the form from the "mms_data" object of the reply. Tapping save runs
 * validateInputs, packs the form into a JSON string and hands it to SaveMmsTask, which posts it
 * under tab id "3" and pops the back stack on an "ok" reply. onResume and onDestroyView share the
 * host activity's header, setting its left title to this screen's name and then back to the solar
 * inspection name.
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

public class FragmentInsMMS extends SurveyFormFragment implements View.OnClickListener {

    @BindView(R.id.rdMaterialOk)
    RadioButton rdMaterialOk;
    @BindView(R.id.rdMaterialNotOk)
    RadioButton rdMaterialNotOk;
    @BindView(R.id.rdGroupMaterial)
    RadioGroup rdGroupMaterial;
    @BindView(R.id.edtMaterialRemark)
    EditText edtMaterialRemark;
    @BindView(R.id.rdFastnersOk)
    RadioButton rdFastnersOk;
    @BindView(R.id.rdFastnersNotOk)
    RadioButton rdFastnersNotOk;
    @BindView(R.id.rdGroupFastners)
    RadioGroup rdGroupFastners;
    @BindView(R.id.edtFastnersRemark)
    EditText edtFastnersRemark;
    @BindView(R.id.rdSteelThicknessOk)
    RadioButton rdSteelThicknessOk;
    @BindView(R.id.rdSteelThicknessNotOk)
    RadioButton rdSteelThicknessNotOk;
    @BindView(R.id.rdGroupSteelThickness)
    RadioGroup rdGroupSteelThickness;
    @BindView(R.id.edtThicknessRemark)
    EditText edtThicknessRemark;
    @BindView(R.id.rdInstalledOk)
    RadioButton rdInstalledOk;
    @BindView(R.id.rdInstalledNotOk)
    RadioButton rdInstalledNotOk;
    @BindView(R.id.rdGroupInstalled)
    RadioGroup rdGroupInstalled;
    @BindView(R.id.edtInstalledRemark)
    EditText edtInstalledRemark;
    @BindView(R.id.edtRoofClearanceRemark)
    EditText edtRoofClearanceRemark;
    @BindView(R.id.rdFoundationOk)
    RadioButton rdFoundationOk;
    @BindView(R.id.rdFoundationNotOk)
    RadioButton rdFoundationNotOk;
    @BindView(R.id.rdGroupFoundation)
    RadioGroup rdGroupFoundation;
    @BindView(R.id.edtFoundationRemark)
    EditText edtFoundationRemark;

    @BindView(R.id.edMMSRemark)
    EditText edMMSRemark;
    @BindView(R.id.llStepTwo)
    LinearLayout llStepTwo;
    @BindView(R.id.txtSaveMMS)
    TextView txtSaveMMS;
    @BindView(R.id.edMinHeight)
    EditText edMinHeight;
    @BindView(R.id.edMaxHeight)
    EditText edMaxHeight;
    @BindView(R.id.edtMaximumHeightRemark)
    EditText edtMaximumHeightRemark;
    /**
     * Taken from the "inspectionId" argument and null when there are no arguments; the load is
     * skipped while it is null, and the save sends it only when it is non-empty.
     */
    private String inspectionId;
    /**
     * String flag from the arguments; only the exact value "0" hides the save button, so null or
     * any other value leaves the form savable.
     */
    private String isEditable;



    /**
     * Needs ButterKnife.bind and readArguments to have run first, because it reads the bound save
     * button and both argument fields. The fetch starts only when the network is available and an
     * id exists, and a missing network only shows a toast, with no retry.
     */
    private void initView(View view) {
        txtSaveMMS.setOnClickListener(this);
        if (isEditable != null && isEditable.equals("0")) {
            txtSaveMMS.setVisibility(View.GONE);
        } else {
            txtSaveMMS.setVisibility(View.VISIBLE);
        }
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null) {
                new LoadMmsTask().execute(ApiConfig.ApiEndpoints.FETCH_MMS, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks the five pairs in screen order and stops at the first pair with neither button
     * checked, so the user sees a single dialog for the earliest gap. Heights, remarks and the
     * note are not checked, so they may be sent as empty strings.
     */
    private boolean validateInputs() {
        if (!(rdMaterialOk.isChecked() || rdMaterialNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Structure Material");
            return false;
        }
        if (!(rdFastnersOk.isChecked() || rdFastnersNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Fasteners");
            return false;
        }

        if (!(rdSteelThicknessOk.isChecked() || rdSteelThicknessNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Structure Steel Thickness");
            return false;
        }

        if (!(rdInstalledOk.isChecked() || rdInstalledNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Structure Properly Installed");
            return false;
        }
        if (!(rdFoundationOk.isChecked() || rdFoundationNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Structure Foundation grouting");
            return false;
        }
        return true;
    }


    /**
     * If there is no argument bundle, both fields stay null. Bundle.getString also returns null
     * for a missing key, so either field can be null on its own.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            inspectionId = arguments.getString("inspectionId");
            isEditable = arguments.getString("isEditable");
        }
    }
    /**
     * Handles only the save button's id; clicks from any other view fall through the switch and
     * are ignored.
     */
    @OnClick(R.id.txtSaveMMS)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSaveMMS:
                if (validateInputs()) {
                    // Each rating is "1" when its OK button is checked and otherwise "0".
                    // Validation has already ensured that one button of each pair is checked, so
                    // "0" always means not-OK. For example, Material not-OK with the remark "rust"
                    // gives structure_material "0" and structure_material_remark "rust". The
                    // remark is sent in both branches.
                    JSONObject js = new JSONObject();
                    try {
                        if (rdMaterialOk.isChecked()) {
                            js.put("structure_material", "1");
                            js.put("structure_material_remark", edtMaterialRemark.getText().toString());
                        } else {
                            js.put("structure_material", "0");
                            js.put("structure_material_remark", edtMaterialRemark.getText().toString());
                        }
                        if (rdFastnersOk.isChecked()) {
                            js.put("stainless", "1");
                            js.put("stainless_remark", edtFastnersRemark.getText().toString());
                        } else {
                            js.put("stainless", "0");
                            js.put("stainless_remark", edtFastnersRemark.getText().toString());
                        }
                        if (rdSteelThicknessOk.isChecked()) {
                            js.put("thickness", "1");
                            js.put("thickness_remark", edtThicknessRemark.getText().toString());
                        } else {
                            js.put("thickness", "0");
                            js.put("thickness_remark", edtThicknessRemark.getText().toString());
                        }
                        if (rdInstalledOk.isChecked()) {
                            js.put("structure_ins", "1");
                            js.put("structure_ins_remark", edtInstalledRemark.getText().toString());
                        } else {
                            js.put("structure_ins", "0");
                            js.put("structure_ins_remark", edtInstalledRemark.getText().toString());
                        }
                        if (rdFoundationOk.isChecked()) {
                            js.put("structure_found", "1");
                            js.put("structure_found_remark", edtFoundationRemark.getText().toString());
                        } else {
                            js.put("structure_found", "0");
                            js.put("structure_found_remark", edtFoundationRemark.getText().toString());
                        }
                        // Heights are sent as the raw text of the fields without parsing, so empty
                        // or non-numeric input reaches the server unchanged.
                        js.put("mms_min_height", edMinHeight.getText().toString());
                        js.put("mms_min_height_remark", edtRoofClearanceRemark.getText().toString());
                        js.put("mms_max_height", edMaxHeight.getText().toString());
                        js.put("mms_max_height_remark", edtMaximumHeightRemark.getText().toString());
                        js.put("note_tab3", edMMSRemark.getText().toString());

                        // The network is checked only after the JSON has been built. With no
                        // network, nothing is sent and the form keeps its values, so the user can
                        // tap save again.
                        if (apiClient.isNetworkAvailable()) {
                            // SaveMmsTask reads its arguments by position: endpoint, tab id,
                            // inspection id, then the JSON, so this order must match params[0] to
                            // params[3].
                            new SaveMmsTask().execute(ApiConfig.ApiEndpoints.SAVE_MMS, "3", inspectionId, js.toString());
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

    /**
     * The order matters: inflate, then bind the fields, then read the arguments, and only then run
     * initView, which uses both the bound views and the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.solar_inspection_mms_layout, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        initView(view);
        return view;
    }

    /**
     * Casts the host to ProfessionalHomePage, so this fragment must live in that activity. When
     * leaving, it hides the tabs, title and save button and restores the solar inspection left
     * title.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null){
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setVisibility(View.GONE);
            homePage.leftTitle.setVisibility(View.VISIBLE);
            homePage.saveButton.setVisibility(View.GONE);
            homePage.leftTitle.setText(getString(R.string.solar_inspection));
        }

    }

    /**
     * Runs on every resume, including a return from the background, so the header always shows
     * this screen's title while the form is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null){
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setVisibility(View.GONE);
            homePage.leftTitle.setVisibility(View.VISIBLE);
            homePage.saveButton.setVisibility(View.GONE);
            homePage.leftTitle.setText(getString(R.string.mms));
        }

    }

    /**
     * Expects params as endpoint, tab id, inspection id and the JSON string of the form.
     */
    class SaveMmsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("tab_id", params[1]);
            // inspection_id is left out of the request when the id is null or empty, so the
            // request carries only the tab id and the data.
            if (params[2] != null && params[2].length() != 0) {
                map.putValue("inspection_id", params[2]);
            }
            map.putValue("mms_data", params[3]);
            // The signature is computed over apiClient.toJson(map), so every value has to be in
            // the map before this line. The signature and the stored token then go to postForm
            // along with the map.
            String apiSenha = "";
            apiSenha += apiClient.toJson(map);
            String Secret_key = apiClient.requestHelper.sign(apiSenha);
            return apiClient.postForm(params[0], map, Secret_key, prefs.getValue(context, "token"));
        }

        /**
         * Runs on the UI thread after the post. It dismisses the dialog created in onPreExecute,
         * shows the server's "msg" either way, and leaves this screen only when "type" is "ok". If
         * the reply cannot be parsed, the stack trace is printed and the dialog is already gone.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog

            progressDialog.dismiss();
            Log.i("SavePVDetailAsync", result);
            try {

                JSONObject jsonobject = new JSONObject(result);
                if (jsonobject.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jsonobject.getString("msg"));
                    // getFragmentManager returns null once the fragment is detached. In that case
                    // the message still shows but there is no back stack to pop.
                    if(getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jsonobject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates and shows the dialog before the background work starts; onPostExecute relies on
         * this field being set.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progress dialog
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

    }
    /**
     * Expects params as endpoint and inspection id, and signs the request the same way the save
     * task does.
     */
    class LoadMmsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("inspection_id", params[1]);
            String apiSenha = "";
            apiSenha += apiClient.toJson(map);
            String Secret_key = apiClient.requestHelper.sign(apiSenha);
            return apiClient.postForm(params[0], map, Secret_key, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog

            progressDialog.dismiss();
            Log.i("MMSAsync", result);
            try {

                JSONObject jsonobject = new JSONObject(result);
                // The expected reply has "type", and when that is "ok" it has a "result" object
                // that may hold "mms_data".
                if (jsonobject.getString("type").equals("ok")) {
                    JSONObject jsonObject = jsonobject.getJSONObject("result");
                    // isNull is true both for a missing key and for a JSON null, so a new
                    // inspection with no saved data leaves the form blank.
                    if (!jsonObject.isNull("mms_data")){
                        JSONObject mms_result = jsonObject.getJSONObject("mms_data");
                        // Any value other than "1" selects not-OK, for example "0" or "". Both
                        // buttons are set explicitly so the radio pair always ends with exactly
                        // one checked.
                        if (mms_result.getString("structure_material").equals("1")){
                            rdMaterialOk.setChecked(true);
                            rdMaterialNotOk.setChecked(false);
                        }else {
                            rdMaterialOk.setChecked(false);
                            rdMaterialNotOk.setChecked(true);
                        }
                        // getString throws when a key is missing. That stops the fill at that
                        // point, and the fields set before it keep their loaded values.
                        edtMaterialRemark.setText(mms_result.getString("structure_material_remark"));

                        if (mms_result.getString("stainless").equals("1")){
                            rdFastnersOk.setChecked(true);
                            rdFastnersNotOk.setChecked(false);
                        }else {
                            rdFastnersOk.setChecked(false);
                            rdFastnersNotOk.setChecked(true);
                        }
                        edtFastnersRemark.setText(mms_result.getString("stainless_remark"));

                        if (mms_result.getString("thickness").equals("1")){
                            rdSteelThicknessOk.setChecked(true);
                            rdSteelThicknessNotOk.setChecked(false);
                        }else {
                            rdSteelThicknessOk.setChecked(false);
                            rdSteelThicknessNotOk.setChecked(true);
                        }
                        edtThicknessRemark.setText(mms_result.getString("thickness_remark"));

                        if (mms_result.getString("structure_ins").equals("1")){
                            rdInstalledOk.setChecked(true);
                            rdInstalledNotOk.setChecked(false);
                        }else {
                            rdInstalledOk.setChecked(false);
                            rdInstalledNotOk.setChecked(true);
                        }
                        edtInstalledRemark.setText(mms_result.getString("structure_ins_remark"));

                        if (mms_result.getString("structure_found").equals("1")){
                            rdFoundationOk.setChecked(true);
                            rdFoundationNotOk.setChecked(false);
                        }else {
                            rdFoundationOk.setChecked(false);
                            rdFoundationNotOk.setChecked(true);
                        }
                        edtFoundationRemark.setText(mms_result.getString("structure_found_remark"));
                        // Heights come back as strings and are shown as they arrive, the same raw
                        // text that the save sends.
                        edMinHeight.setText(mms_result.getString("mms_min_height"));
                        edtRoofClearanceRemark.setText(mms_result.getString("mms_min_height_remark"));
                        edMaxHeight.setText(mms_result.getString("mms_max_height"));
                        edtMaximumHeightRemark.setText(mms_result.getString("mms_max_height_remark"));
                        edMMSRemark.setText(mms_result.getString("note_tab3"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as the save task: the dialog must exist before onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progress dialog
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

    }
}
