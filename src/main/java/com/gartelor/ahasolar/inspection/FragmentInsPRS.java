/*
 * Runs a performance-ratio screen for one inspection: five numeric inputs feed a live computed
 * ratio, and a two-column grid of six fixed technical reasons plus an "others" checkbox lets the
 * user explain a low ratio before posting everything to the server. onCreateView binds the views,
 * reads the inspectionId and isEditable arguments, then setupViews attaches the watchers, builds
 * the reason list and starts LoadPrsTask to prefill saved values. Every edit reruns
 * PrsTextWatcher, which writes the ratio into edPRS and shows the reason panel at 70 or below.
 * Saving passes validateInputs, builds a JSON object from the fields and the shared reason list,
 * and SavePrsTask posts it, popping the back stack on an "ok" reply.
 */
package com.gartelor.ahasolar.inspection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.TechnicalReasonAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.TechnicalReasonModel;
import com.evotarsolar.app.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on txtSavePrs and chkOthers reach onClick through the ButterKnife binding first;
 * setupViews then sets this fragment as their listener, which replaces the binding's debouncing
 * listener.
 */
public class FragmentInsPRS extends SurveyFormFragment implements View.OnClickListener {
    /**
     * Bound fields are package-private so FragmentInsPRS_ViewBinding, in the same package, can
     * assign them and clear them on unbind.
     */
    @BindView(R.id.edActualEnergy)
    EditText edActualEnergy;
    @BindView(R.id.edIrradiance)
    EditText edIrradiance;
    @BindView(R.id.edModuleArea)
    EditText edModuleArea;
    @BindView(R.id.edModuleEfficiency)
    EditText edModuleEfficiency;
    @BindView(R.id.edTotalPvModule)
    EditText edTotalPvModule;
    /**
     * Holds the computed ratio; it is written by PrsTextWatcher and by LoadPrsTask, and its text
     * is what validateInputs checks and what onClick sends as performance_ratio_sys.
     */
    @BindView(R.id.edPRS)
    EditText edPRS;
    @BindView(R.id.txtSavePrs)
    TextView txtSavePrs;
    @BindView(R.id.recycleTechReason)
    RecyclerView recycleTechReason;
    @BindView(R.id.chkOthers)
    CheckBox chkOthers;
    @BindView(R.id.edOtherReason)
    EditText edOtherReason;
    /**
     * Panel with the reason grid; PrsTextWatcher shows it only while the ratio is 70 or lower.
     */
    @BindView(R.id.llReason)
    LinearLayout llReason;
    @BindView(R.id.txtMArea)
    TextView txtMArea;
    
    /**
     * Both stay null when the fragment has no arguments; a null inspectionId skips the initial
     * load and is left out of the save request.
     */
    private String inspectionId, isEditable;
    private ArrayList<TechnicalReasonModel> technicalReasons;
    private BigDecimal the80Percent = new BigDecimal("0");
    private BigDecimal installedPv = new BigDecimal("0");
    private BigDecimal annualAverage = new BigDecimal("0");
    private BigDecimal performanceRatio = new BigDecimal("0");
    /**
     * Kept as a field so LoadPrsTask can notify it after changing the selected flags in
     * technicalReasons.
     */
    private TechnicalReasonAdapter adapter;

    /**
     * Must run before setupViews, which reads isEditable to decide the save button's visibility
     * and inspectionId to decide whether to load.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inspectionId = bundle.getString("inspectionId");
            isEditable = bundle.getString("isEditable");
        }
    }

    private void setupViews(View rootView) {

        // Each watcher recomputes from all five fields, not just the one it was attached to, so
        // any edit refreshes edPRS.
        edActualEnergy.addTextChangedListener(new PrsTextWatcher(edActualEnergy));
        edIrradiance.addTextChangedListener(new PrsTextWatcher(edIrradiance));
        edModuleArea.addTextChangedListener(new PrsTextWatcher(edModuleArea));
        edModuleEfficiency.addTextChangedListener(new PrsTextWatcher(edModuleEfficiency));
        edTotalPvModule.addTextChangedListener(new PrsTextWatcher(edTotalPvModule));
        // Called after ButterKnife.bind in onCreateView, so this listener replaces the one the
        // binding class set.
        txtSavePrs.setOnClickListener(this);
        chkOthers.setOnClickListener(this);

        // List position fixes the server key: index 0 is technical_reason_1 through index 5 as
        // technical_reason_6, both when saving and when loading, so the order of these entries
        // must stay as is. The seventh reason is handled by chkOthers instead of this list.
        technicalReasons = new ArrayList<>();
        technicalReasons.add(new TechnicalReasonModel(1, "Modules are not cleaned", false));
        technicalReasons.add(new TechnicalReasonModel(2, "Inverter efficiency is low", false));
        technicalReasons.add(new TechnicalReasonModel(3, "Modules are damaged", false));
        technicalReasons.add(new TechnicalReasonModel(4, "System loss is high", false));
        technicalReasons.add(new TechnicalReasonModel(5, "PV area under Shadow", false));
        technicalReasons.add(new TechnicalReasonModel(6, "System loss is high", false));

        // Only the exact string "0" hides saving; a null or any other value keeps the save button
        // visible.
        if (isEditable != null && isEditable.equals("0"))
            txtSavePrs.setVisibility(View.GONE);
        else
            txtSavePrs.setVisibility(View.VISIBLE);

        recycleTechReason.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter gets the same list instance, so selections made in the grid are what onClick
        // reads back through isSelected.
        adapter = new TechnicalReasonAdapter(getActivity(), technicalReasons);
        recycleTechReason.setAdapter(adapter);
        // The arguments are read by LoadPrsTask as strings[0] for the endpoint and strings[1] for
        // the inspection id.
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null) {
                new LoadPrsTask().execute(ApiConfig.ApiEndpoints.GET_INSPECTION_DATA, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts anything Float.valueOf parses, including exponents, "NaN" and "Infinity". Callers
     * pass non-empty text, so the null case is not reached.
     */
    private boolean isNumeric(String s) {
        try {
            // The parsed value is discarded; only whether parsing throws decides the result.
            Float f = Float.valueOf(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Recomputes the ratio after any change in one of the five input fields.
     */
    private class PrsTextWatcher implements TextWatcher {
        private EditText editText;

        PrsTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing a field to empty skips the recompute, so edPRS keeps its previous value.
            if (s.length() != 0) {
                // Every factor starts at 1 so a blank or non-numeric field acts as a neutral
                // multiplier or divisor instead of stopping the calculation.
                float actualEnergy = 1, irradiance = 1, moduleArea = 1,
                        totalPvModule = 1, moduleEfficiency = 1, maxPossibleKWH = 1;

                String actualEnergyString = edActualEnergy.getText().toString().trim();
                // A blank or unparsable actual energy is taken as 1, giving a ratio of 1 divided
                // by the possible output.
                if (TextUtils.isEmpty(actualEnergyString) || !isNumeric(actualEnergyString)) {
                    actualEnergy = 1;
                } else {
                    actualEnergy = Float.valueOf(actualEnergyString);
                }
                String irradianceString = edIrradiance.getText().toString().trim();
                if (TextUtils.isEmpty(irradianceString) || !isNumeric(irradianceString)) {
                    irradiance = 1;
                } else {
                    irradiance = Float.valueOf(irradianceString);
                }
                String moduleAreaString = edModuleArea.getText().toString().trim();
                if (TextUtils.isEmpty(moduleAreaString) || !isNumeric(moduleAreaString)) {
                    moduleArea = 1;
                } else {
                    moduleArea = Float.valueOf(moduleAreaString);
                }
                String totalPvModuleString = edTotalPvModule.getText().toString().trim();
                if (TextUtils.isEmpty(totalPvModuleString) || !isNumeric(totalPvModuleString)) {
                    totalPvModule = 1;
                } else {
                    totalPvModule = Float.valueOf(totalPvModuleString);
                }
                String moduleEfficiencyString = edModuleEfficiency.getText().toString().trim();
                // Without a usable efficiency the efficiency factor is dropped entirely, which is
                // the same as treating it as 100 percent.
                if (TextUtils.isEmpty(moduleEfficiencyString) || !isNumeric(moduleEfficiencyString)) {
                    maxPossibleKWH = irradiance * moduleArea * totalPvModule;
                } else {
                    moduleEfficiency = Float.valueOf(moduleEfficiencyString);
                    // Efficiency is entered as a percentage. Example: irradiance 5, area 2,
                    // modules 100 and efficiency 20 give 5 × 2 × 100 × 0.20 = 200; an actual
                    // energy of 150 then gives 150 / 200 × 100 = 75.00.
                    maxPossibleKWH = irradiance * moduleArea * totalPvModule * (moduleEfficiency / 100);
                }

                // If any entered factor is 0, maxPossibleKWH is 0 and float division yields
                // Infinity (or NaN when actual energy is also 0), and that text is what lands in
                // edPRS.
                float data = actualEnergy / maxPossibleKWH;
                data *= 100;
                // Locale.US keeps a dot as the decimal separator, so the text can be read back by
                // isNumeric and Float.parseFloat in validateInputs.
                edPRS.setText(String.format(Locale.US, "%.2f", data));
                // The comparison is strict: 70.00 shows the reason panel, 70.01 hides it; with the
                // 75.00 example it is hidden.
                if (data > 70) {
                    llReason.setVisibility(View.GONE);
                } else {
                    llReason.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Checks fields in screen order and stops at the first empty one, so only one error is marked
     * at a time. Apart from the ratio, only emptiness is checked here, not numeric format.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(edActualEnergy.getText().toString())) {
            edActualEnergy.setError("Please enter R-N PhaseVoltage");
            return false;
        }
        if (TextUtils.isEmpty(edIrradiance.getText().toString())) {
            edIrradiance.setError("Please enter Y-N PhaseVoltage");
            return false;
        }
        if (TextUtils.isEmpty(edModuleArea.getText().toString())) {
            edModuleArea.setError("Please enter B-N PhaseVoltage");
            return false;
        }
        if (TextUtils.isEmpty(edModuleEfficiency.getText().toString())) {
            edModuleEfficiency.setError("Please enter R-N PhaseVoltage");
            return false;
        }
        if (TextUtils.isEmpty(edTotalPvModule.getText().toString())) {
            edTotalPvModule.setError("Please enter Y-N PhaseVoltage");
            return false;
        }
        // edPRS is normally filled by the watcher but can still be typed into, so its content is
        // checked for emptiness, numeric form and an upper bound.
        if (TextUtils.isEmpty(edPRS.getText().toString())) {
            edPRS.setError("Please enter B-N PhaseVoltage");
            return false;
        } else if (!isNumeric(edPRS.getText().toString())) {
            edPRS.setError("Please enter a valid value");
            return false;
        } else if (Float.parseFloat(edPRS.getText().toString()) > 100) {
            DialogUtils.showMessage(getActivity(), "The value can't be above 100%. Recheck the data entered");
            return false;
        }

        return true;
    }

    @Override
    @OnClick({R.id.txtSavePrs, R.id.chkOthers})
    public void onClick(View view) {
        // Both bound views share this handler, distinguished by view id.
        switch (view.getId()) {
            case R.id.txtSavePrs:
                if (validateInputs()) {
                    // Field values are sent as the raw strings on screen, not as the parsed floats
                    // used for the ratio.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("actual_energy_gen", edActualEnergy.getText().toString());
                        object.put("irradiance", edIrradiance.getText().toString());
                        object.put("module_area", edModuleArea.getText().toString());
                        object.put("module_efficiency", edModuleEfficiency.getText().toString());
                        object.put("total_pv_modules", edTotalPvModule.getText().toString());
                        object.put("performance_ratio_sys", edPRS.getText().toString());

                        // Each of the six positions always writes its key: the reason id when
                        // selected, otherwise an empty string, which LoadPrsTask later reads back
                        // as not selected.
                        for (int i = 0; i < technicalReasons.size(); i++) {
                            switch (i) {
                                case 0:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_1", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_1", "");
                                    }
                                    break;
                                case 1:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_2", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_2", "");
                                    }
                                    break;
                                case 2:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_3", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_3", "");
                                    }
                                    break;
                                case 3:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_4", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_4", "");
                                    }
                                    break;
                                case 4:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_5", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_5", "");
                                    }
                                    break;
                                case 5:
                                    if (technicalReasons.get(i).isSelected()) {
                                        object.put("technical_reason_6", technicalReasons.get(i).getId());
                                    } else {
                                        object.put("technical_reason_6", "");
                                    }
                                    break;
                            }
                            // The "others" reason goes out as technical_reason_7 with the fixed
                            // value "7"; other_text is only added when the box is checked.
                            if (chkOthers.isChecked()) {
                                object.put("technical_reason_7", "7");
                                object.put("other_text", edOtherReason.getText().toString());
                            } else {
                                object.put("technical_reason_7", "");
                            }
                        }
                        if (apiClient.isNetworkAvailable()) {
                            // Arguments are the endpoint, tab id "6", the inspection id and the
                            // JSON text, matching strings[0] to strings[3] in SavePrsTask.
                            new SavePrsTask().execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_TAB, "6", inspectionId, object.toString());
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.chkOthers:
                // Only toggles visibility; any text already typed in edOtherReason is kept while
                // it is hidden.
                if (chkOthers.isChecked()) {
                    edOtherReason.setVisibility(View.VISIBLE);
                } else {
                    edOtherReason.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedSnapshot) {
        View rootView = inflater.inflate(R.layout.solar_inspection_prs_layout, container, false);
        // Binding has to come before readArguments and setupViews, because setupViews uses the
        // bound views straight away.
        ButterKnife.bind(this, rootView);
        readArguments();
        setupViews(rootView);
        return rootView;
    }

    /**
     * Leaving this screen switches the host's header back to the inspection title; the cast
     * assumes the host activity is a ProfessionalHomePage.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage proHomeActivity = (ProfessionalHomePage) getActivity();
            proHomeActivity.tabsLayout.setVisibility(View.GONE);
            proHomeActivity.homeTitle.setVisibility(View.GONE);
            proHomeActivity.leftTitle.setVisibility(View.VISIBLE);
            proHomeActivity.saveButton.setVisibility(View.GONE);
            proHomeActivity.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    /**
     * Each time the screen resumes, the host header is set to this screen's title with the tabs
     * and save button hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage proHomeActivity = (ProfessionalHomePage) getActivity();
            proHomeActivity.tabsLayout.setVisibility(View.GONE);
            proHomeActivity.homeTitle.setVisibility(View.GONE);
            proHomeActivity.leftTitle.setVisibility(View.VISIBLE);
            proHomeActivity.saveButton.setVisibility(View.GONE);
            proHomeActivity.leftTitle.setText(getString(R.string.perform_system));
        }
    }

    /**
     * Posts the form to the server off the main thread while a loading dialog blocks the screen.
     */
    class SavePrsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("tab_id", strings[1]);
            // The inspection id is only sent when it is non-null and non-empty.
            if (strings[2] != null && strings[2].length() != 0) {
                params.putValue("inspection_id", strings[2]);
            }
            params.putValue("performance_data", strings[3]);
            // The request is signed over the JSON form of the same parameters and carries the
            // token stored in preferences.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(params));
            return apiClient.postForm(strings[0], params, signature, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so a reply that is not valid JSON ends in
            // the catch block with nothing shown to the user.
            progressDialog.dismiss();
            Log.i("SavePRSDetailAsync", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // An "ok" reply shows the server message and leaves the screen by popping the back
                // stack; any other type shows the message and stays.
                if (jsonObject.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the saved performance data for the inspection and copies it into the fields and
     * reason flags.
     */
    class LoadPrsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("inspection_id", strings[1]);
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(params));
            return apiClient.postForm(strings[0], params, signature, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("MMSAsync", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    // isNull is true for both an absent key and a JSON null, and in either case
                    // the form is left as it is.
                    if (!jsonResult.isNull("performance_data")) {
                        JSONObject perfJson = jsonResult.getJSONObject("performance_data");
                        // Each setText fires PrsTextWatcher and recomputes edPRS; setting edPRS
                        // after the five inputs makes the stored ratio replace the recomputed one.
                        edActualEnergy.setText(perfJson.getString("actual_energy_gen"));
                        edIrradiance.setText(perfJson.getString("irradiance"));
                        edModuleArea.setText(perfJson.getString("module_area"));
                        edModuleEfficiency.setText(perfJson.getString("module_efficiency"));
                        edTotalPvModule.setText(perfJson.getString("total_pv_modules"));
                        edPRS.setText(perfJson.getString("performance_ratio_sys"));
                        // Any non-empty value for a reason key counts as selected. getString
                        // throws when a key is missing, which skips the rest of the restore,
                        // including the adapter refresh.
                        for (int i = 0; i < technicalReasons.size(); i++) {
                            TechnicalReasonModel model = technicalReasons.get(i);
                            switch (i) {
                                case 0:
                                    if (perfJson.getString("technical_reason_1").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    // The model is the same object already in the list, so this
                                    // set leaves the list contents unchanged.
                                    technicalReasons.set(i, model);
                                    break;
                                case 1:
                                    if (perfJson.getString("technical_reason_2").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    technicalReasons.set(i, model);
                                    break;
                                case 2:
                                    if (perfJson.getString("technical_reason_3").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    technicalReasons.set(i, model);
                                    break;
                                case 3:
                                    if (perfJson.getString("technical_reason_4").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    technicalReasons.set(i, model);
                                    break;
                                case 4:
                                    if (perfJson.getString("technical_reason_5").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    technicalReasons.set(i, model);
                                    break;
                                case 5:
                                    if (perfJson.getString("technical_reason_6").length() != 0) {
                                        model.setSelected(true);
                                    } else {
                                        model.setSelected(false);
                                    }
                                    technicalReasons.set(i, model);
                                    break;
                            }
                        }
                        // Visibility is set here directly because setChecked does not trigger the
                        // click handler that normally shows or hides edOtherReason.
                        if (perfJson.getString("technical_reason_7").length() != 0) {
                            chkOthers.setChecked(true);
                            edOtherReason.setVisibility(View.VISIBLE);
                            if (perfJson.has("other_text"))
                                edOtherReason.setText(perfJson.getString("other_text"));
                        } else {
                            chkOthers.setChecked(false);
                            edOtherReason.setVisibility(View.GONE);
                        }
                        // Refreshes the grid so the restored selections become visible.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
