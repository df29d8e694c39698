/*
 * Runs the second step of a commercial solar survey: it loads a project's saved financial settings
 * from the server, shows each value in a text field beside a checkbox, and posts the edited values
 * back before opening the financial summary. On creation, initViews binds the views and starts
 * LoadTask, whose result goes through fillForm; ticking the default checkbox starts FetchTask,
 * which refills the same form from another endpoint. Each checkbox is ticked when its field is
 * filled from a response and cleared by UncheckOnEditWatcher when that field's text changes. The
 * spinner picks the depreciation model, which decides which depreciation fields are visible and
 * which model id SubmitTask sends.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.PlanDetailAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.PlanDetail;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the next, back, default-value text and default checkbox views, and for
 * selections on the depreciation model spinner; the network helpers, preferences, loading dialog
 * and context it uses come from SurveyFormFragment.
 */
public class CommercialTwoFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Read from the "permission" argument and passed unchanged to FinancialSummaryFragment on a
     * successful submit; applyPermissions also receives it once the first load finishes.
     */
    Permissions permissions;
    private EditText debtField;
    private EditText interestField;
    private EditText descriptionField;
    private EditText omCostField;
    private EditText cufField;
    private EditText loanTenureField;
    private EditText escalationField;
    private EditText depreciation10Field;
    private EditText depreciation15Field;
    private EditText depreciationRateField;
    private EditText annualDegradationField;
    private EditText minTaxRateField;
    private EditText forYearsField;
    private EditText corporateTaxField;
    private EditText increaseBillField;
    private EditText energyConsumptionField;
    private EditText insuranceCostField;
    private EditText returnOfEquityField;
    private EditText discountFactorField;
    private EditText capitalSubsidyField;
    private EditText moratoriumField;
    private LinearLayout nextLayout;
    private CheckBox debtCheck;
    private CheckBox interestCheck;
    private CheckBox descriptionCheck;
    private CheckBox omCostCheck;
    private CheckBox cufCheck;
    private CheckBox loanTenureCheck;
    private CheckBox escalationCheck;
    private CheckBox moratoriumCheck;
    private LinearLayout depreciation10Layout;
    private LinearLayout depreciation15Layout;
    private CheckBox depreciation10Check;
    private CheckBox depreciation15Check;
    private LinearLayout depreciationRateLayout;
    private CheckBox depreciationRateCheck;
    private CheckBox annualDegradationCheck;
    private CheckBox minTaxRateCheck;
    private CheckBox forYearsCheck;
    private CheckBox corporateTaxCheck;
    private CheckBox increaseBillCheck;
    private CheckBox energyConsumptionCheck;
    private CheckBox insuranceCostCheck;
    private CheckBox returnOfEquityCheck;
    private CheckBox discountFactorCheck;
    private CheckBox capitalSubsidyCheck;
    private Spinner depreciationModelSpinner;
    /**
     * Backs the depreciation model spinner, so spinner positions are indexes into this list;
     * fillForm clears and refills it from each response.
     */
    private ArrayList<PlanDetail> planDetails;
    /**
     * Id of the chosen depreciation model as a string, sent as "depreciation_model" on submit; it
     * stays null until the spinner reports a first selection.
     */
    private String selectedDepreciationId;
    private RelativeLayout backLayout;
    /**
     * Keeps the "result" object from the first load; FetchTask responses are not stored here.
     */
    private JSONObject resultJson;
    private LinearLayout mainLayout;
    private StateProgressBar stateProgressBar;
    private TextView defaultValueText;
    private CheckBox defaultTenureCheck;

    /**
     * Binds every view, wires the listeners and starts the first load; onCreateView calls it
     * before returning the root view, so the fields must exist before any response arrives.
     */
    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissions = (Permissions) bundle.getSerializable("permission");
        }

        // With no arguments, or no "permission" entry, a Permissions built with three false flags
        // is used, so later code never sees null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }

        planDetails = new ArrayList<>();

        debtField = (EditText) view.findViewById(R.id.edDebt);
        interestField = (EditText) view.findViewById(R.id.edInterest);
        descriptionField = (EditText) view.findViewById(R.id.edDescription);
        omCostField = (EditText) view.findViewById(R.id.edOmCost);
        cufField = (EditText) view.findViewById(R.id.edCuf);
        loanTenureField = (EditText) view.findViewById(R.id.edLoanTenure);
        debtCheck = (CheckBox) view.findViewById(R.id.chkDebt);
        interestCheck = (CheckBox) view.findViewById(R.id.chkInterest);
        descriptionCheck = (CheckBox) view.findViewById(R.id.chkDescription);
        omCostCheck = (CheckBox) view.findViewById(R.id.chkOmCost);
        cufCheck = (CheckBox) view.findViewById(R.id.chkCuf);
        loanTenureCheck = (CheckBox) view.findViewById(R.id.chkLoanTenure);
        defaultTenureCheck = (CheckBox) view.findViewById(R.id.chkDefaultTenure);
        stateProgressBar = (StateProgressBar) view.findViewById(R.id.state_progress);
        defaultValueText = (TextView) view.findViewById(R.id.txtDefaultValue);
        nextLayout = (LinearLayout) view.findViewById(R.id.rl_next);
        backLayout = (RelativeLayout) view.findViewById(R.id.relative_back_commercial_two);
        escalationField = (EditText) view.findViewById(R.id.edEsclation);
        moratoriumCheck = (CheckBox) view.findViewById(R.id.chkMoratorium);
        depreciation10Field = (EditText) view.findViewById(R.id.edDepreciation10Years);
        depreciation10Check = (CheckBox) view.findViewById(R.id.chkDepreciation10Years);
        depreciation15Field = (EditText) view.findViewById(R.id.edDepreciation15Years);
        depreciation15Check = (CheckBox) view.findViewById(R.id.chkDepreciation15Years);
        depreciationRateField = (EditText) view.findViewById(R.id.edDepreciationRate);
        depreciationRateCheck = (CheckBox) view.findViewById(R.id.chkDepreciationRate);
        annualDegradationField = (EditText) view.findViewById(R.id.edAnnualDegredation);
        annualDegradationCheck = (CheckBox) view.findViewById(R.id.chkAnnualDegredation);
        minTaxRateField = (EditText) view.findViewById(R.id.edMinTaxRate);
        minTaxRateCheck = (CheckBox) view.findViewById(R.id.chkMinTaxRate);
        forYearsField = (EditText) view.findViewById(R.id.edForYears);
        forYearsCheck = (CheckBox) view.findViewById(R.id.chkForYears);
        corporateTaxField = (EditText) view.findViewById(R.id.edCorporateTax);
        corporateTaxCheck = (CheckBox) view.findViewById(R.id.chkCorporateTax);
        increaseBillField = (EditText) view.findViewById(R.id.edIncreaseBill);
        increaseBillCheck = (CheckBox) view.findViewById(R.id.chkIncreaseBill);
        energyConsumptionField = (EditText) view.findViewById(R.id.edEnergyConsumption);
        energyConsumptionCheck = (CheckBox) view.findViewById(R.id.chkEnergyConsumption);
        insuranceCostField = (EditText) view.findViewById(R.id.edInsuranceCost);
        insuranceCostCheck = (CheckBox) view.findViewById(R.id.chkInsuranceCost);
        returnOfEquityField = (EditText) view.findViewById(R.id.edReturnOfEquity);
        returnOfEquityCheck = (CheckBox) view.findViewById(R.id.chkReturnOfEquity);
        discountFactorField = (EditText) view.findViewById(R.id.edDiscountFactor);
        discountFactorCheck = (CheckBox) view.findViewById(R.id.chkDiscountFactor);
        capitalSubsidyField = (EditText) view.findViewById(R.id.edCapitalSubsidy);
        capitalSubsidyCheck = (CheckBox) view.findViewById(R.id.chkCapitalSubsidy);
        depreciationModelSpinner = (Spinner) view.findViewById(R.id.spDepreciationModel);
        moratoriumField = (EditText) view.findViewById(R.id.edMoratoriumPeriod);
        moratoriumCheck = (CheckBox) view.findViewById(R.id.chkMoratorium);
        escalationCheck = (CheckBox) view.findViewById(R.id.chkEsclation);
        depreciation10Layout = (LinearLayout) view.findViewById(R.id.llDepreciation10Year);
        depreciation15Layout = (LinearLayout) view.findViewById(R.id.llDepreciation15Year);
        depreciationRateLayout = (LinearLayout) view.findViewById(R.id.llDepreciationRate);
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);

        nextLayout.setOnClickListener(this);
        defaultValueText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        defaultTenureCheck.setOnClickListener(this);

        // The load uses the "proj_id" stored in preferences; without a network only a toast
        // appears and the form stays empty.
        if (apiClient.isNetworkAvailable()) {
            new LoadTask().execute(ApiConfig.Endpoints.COMMERCIAL_TWO, prefs.getValue(getActivity(), "proj_id"));
        } else
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

        // Each field gets its own watcher holding that field, so the watcher can tell from the
        // field's id which checkbox to clear.
        debtField.addTextChangedListener(new UncheckOnEditWatcher(debtField));
        interestField.addTextChangedListener(new UncheckOnEditWatcher(interestField));
        descriptionField.addTextChangedListener(new UncheckOnEditWatcher(descriptionField));
        omCostField.addTextChangedListener(new UncheckOnEditWatcher(omCostField));
        loanTenureField.addTextChangedListener(new UncheckOnEditWatcher(loanTenureField));
        cufField.addTextChangedListener(new UncheckOnEditWatcher(cufField));
        escalationField.addTextChangedListener(new UncheckOnEditWatcher(escalationField));
        depreciation10Field.addTextChangedListener(new UncheckOnEditWatcher(depreciation10Field));
        depreciation15Field.addTextChangedListener(new UncheckOnEditWatcher(depreciation15Field));
        depreciationRateField.addTextChangedListener(new UncheckOnEditWatcher(depreciationRateField));
        annualDegradationField.addTextChangedListener(new UncheckOnEditWatcher(annualDegradationField));
        minTaxRateField.addTextChangedListener(new UncheckOnEditWatcher(minTaxRateField));
        forYearsField.addTextChangedListener(new UncheckOnEditWatcher(forYearsField));
        corporateTaxField.addTextChangedListener(new UncheckOnEditWatcher(corporateTaxField));
        increaseBillField.addTextChangedListener(new UncheckOnEditWatcher(increaseBillField));
        energyConsumptionField.addTextChangedListener(new UncheckOnEditWatcher(energyConsumptionField));
        insuranceCostField.addTextChangedListener(new UncheckOnEditWatcher(insuranceCostField));
        returnOfEquityField.addTextChangedListener(new UncheckOnEditWatcher(returnOfEquityField));
        discountFactorField.addTextChangedListener(new UncheckOnEditWatcher(discountFactorField));
        capitalSubsidyField.addTextChangedListener(new UncheckOnEditWatcher(capitalSubsidyField));
        moratoriumField.addTextChangedListener(new UncheckOnEditWatcher(moratoriumField));

        // Registered last; a selection reported before fillForm fills planDetails would index an
        // empty list, but the adapter is set only inside setDepreciationModel, after the list is
        // filled.
        depreciationModelSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Copies one response "result" object into the form, used for both the saved values and the
     * defaults. Each setText fires the field's UncheckOnEditWatcher, which clears its checkbox, so
     * setChecked(true) must come after setText or the box would end up cleared.
     */
    private void fillForm(JSONObject jsonObject) {
        try {
            // getString throws JSONException on a missing key, which jumps to the catch and leaves
            // every later field, the model list and the spinner as they were.
            debtField.setText(jsonObject.getString("debt"));
            debtCheck.setChecked(true);

            interestField.setText(jsonObject.getString("interest"));
            interestCheck.setChecked(true);

            omCostField.setText(jsonObject.getString("om_cost"));
            omCostCheck.setChecked(true);

            // The description field and the 10-year depreciation field below are both filled from
            // the same "deprecation" key.
            descriptionField.setText(jsonObject.getString("deprecation"));
            descriptionCheck.setChecked(true);

            cufField.setText(jsonObject.getString("cuf"));
            cufCheck.setChecked(true);

            loanTenureField.setText(jsonObject.getString("loanternure"));
            loanTenureCheck.setChecked(true);

            escalationField.setText(jsonObject.getString("escalation_om"));
            escalationCheck.setChecked(true);

            moratoriumField.setText(jsonObject.getString("moratorium"));
            moratoriumCheck.setChecked(true);

            depreciation10Field.setText(jsonObject.getString("deprecation"));
            depreciation10Check.setChecked(true);

            depreciation15Field.setText(jsonObject.getString("rate_of_desp_15"));
            depreciation15Check.setChecked(true);

            depreciationRateField.setText(jsonObject.getString("accelerated"));
            depreciationRateCheck.setChecked(true);

            annualDegradationField.setText(jsonObject.getString("degredation"));
            annualDegradationCheck.setChecked(true);

            minTaxRateField.setText(jsonObject.getString("minalternate"));
            minTaxRateCheck.setChecked(true);

            forYearsField.setText(jsonObject.getString("alternate"));
            forYearsCheck.setChecked(true);

            corporateTaxField.setText(jsonObject.getString("corporate"));
            corporateTaxCheck.setChecked(true);

            increaseBillField.setText(jsonObject.getString("bill"));
            increaseBillCheck.setChecked(true);

            energyConsumptionField.setText(jsonObject.getString("energy"));
            energyConsumptionCheck.setChecked(true);

            insuranceCostField.setText(jsonObject.getString("insurance_cost"));
            insuranceCostCheck.setChecked(true);

            returnOfEquityField.setText(jsonObject.getString("roe"));
            returnOfEquityCheck.setChecked(true);

            discountFactorField.setText(jsonObject.getString("discount"));
            discountFactorCheck.setChecked(true);

            capitalSubsidyField.setText(jsonObject.getString("subsidy"));
            capitalSubsidyCheck.setChecked(true);

            // Cleared before refilling so a second response, such as defaults after the first
            // load, replaces the model list rather than adding to it.
            planDetails.clear();

            JSONArray jsonArray = jsonObject.getJSONArray("type_depreciation");
            // An empty "type_depreciation" array leaves planDetails empty; setDepreciationModel
            // then sets an empty adapter and selects nothing.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PlanDetail planDetail = new PlanDetail();
                    planDetail.setId(jsonArray.getJSONObject(i).getLong("id"));
                    planDetail.setText(jsonArray.getJSONObject(i).getString("text"));
                    planDetails.add(planDetail);
                }
            }

            // Called even when the list is empty, so the spinner always gets a new adapter built
            // on the current list.
            setDepreciationModel(jsonObject.getLong("depreciation_model"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on planDetails and selects the entry whose id equals the given one. For
     * ids [1, 2] and id 2 the loop stops at index 1; for id 7 no entry matches and index 0 stays
     * selected.
     */
    private void setDepreciationModel(long id) {
        PlanDetailAdapter planDetailAdapter = new PlanDetailAdapter(getActivity(), planDetails);
        depreciationModelSpinner.setAdapter(planDetailAdapter);

        // Select the matching model, or the first one when none matches
        int selection = 0;
        for (int i = 0; i < planDetails.size(); i++) {
            if (id == planDetails.get(i).getId()) {
                selection = i;
                break;
            }
        }
        // Selecting index 0 in an empty adapter is skipped, so no onItemSelected call can index
        // into an empty list from here.
        if (!planDetails.isEmpty()) {
            depreciationModelSpinner.setSelection(selection);
        }
    }

    /**
     * Dispatches by view id for the four views registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chkDefaultTenure:
                // Runs after the checkbox has toggled, so defaults are fetched only when the click
                // ticks it; unticking does nothing and the current values stay.
                if (defaultTenureCheck.isChecked()) {
                    if (apiClient.isNetworkAvailable()) {
                        new FetchTask().execute(ApiConfig.Endpoints.DEFAULT_COMMERCIAL_TWO, prefs.getValue(getActivity(), "proj_id"));
                    } else
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    System.out.println("Api call");
                }
                break;
            // Reads every field and hands the values to SubmitTask in the exact order its
            // doInBackground reads them from args; adding or moving a value here means shifting
            // every later index there.
            case R.id.rl_next:
                if (apiClient.isNetworkAvailable()) {
                    // Only the first six values are trimmed; the rest are sent exactly as typed.
                    String issue_debt_amount = debtField.getText().toString().trim();
                    String interestRate = interestField.getText().toString().trim();
                    String omCost = omCostField.getText().toString().trim();
                    String description = descriptionField.getText().toString().trim();
                    String cuf = cufField.getText().toString().trim();
                    String loanTenure = loanTenureField.getText().toString().trim();
                    String escalationPercentage = escalationField.getText().toString();
                    String moratoriumPeriod = moratoriumField.getText().toString();
                    String deprecation10Year = depreciation10Field.getText().toString();
                    String deprecation15Year = depreciation15Field.getText().toString();
                    String depreciationRate = depreciationRateField.getText().toString();
                    String annualDegradation = annualDegradationField.getText().toString();
                    String minTaxRate = minTaxRateField.getText().toString();
                    String forYears = forYearsField.getText().toString();
                    String corporateTax = corporateTaxField.getText().toString();
                    String increaseBillRate = increaseBillField.getText().toString();
                    String energyPerMonth = energyConsumptionField.getText().toString();
                    String insuranceCost = insuranceCostField.getText().toString();
                    String returnOfEquity = returnOfEquityField.getText().toString();
                    String discountFactor = discountFactorField.getText().toString();
                    String capitalSubisdy = capitalSubsidyField.getText().toString();
                    // args[0] is the endpoint, args[1] the project id, args[2] to args[22] the
                    // field values and args[23] the selected model id.
                    new SubmitTask().execute(ApiConfig.Endpoints.COMMERCIAL_TWO, prefs.getValue(getActivity(), "proj_id"), issue_debt_amount, interestRate, omCost,
                            description, cuf, loanTenure, escalationPercentage, moratoriumPeriod, deprecation10Year, deprecation15Year,
                            depreciationRate, annualDegradation, minTaxRate, forYears, corporateTax, increaseBillRate, energyPerMonth, insuranceCost,
                            returnOfEquity, discountFactor, capitalSubisdy, selectedDepreciationId);
                } else
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                break;
            case R.id.relative_back_commercial_two:
                // Delegates back navigation to the host activity rather than popping the back
                // stack here.
                professionalHomePage.onBackPressed();
                break;
            case R.id.txtDefaultValue:
                // Makes the label behave like a tap on the checkbox: it toggles the box and runs
                // the chkDefaultTenure branch, so a tap that ticks it fetches the defaults.
                defaultTenureCheck.performClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commercial2, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * Puts the host title back to the commercial one string and hides the toolbar action view as
     * this view is torn down; both are skipped when the fragment is no longer attached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).titleText.setText(getString(R.string.commercial_one));
            ((ProfessionalHomePage) getActivity()).toolbarActionView.setVisibility(View.GONE);
        }
    }

    /**
     * Position i indexes planDetails, which backs the adapter set in setDepreciationModel.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        selectedDepreciationId = "" + planDetails.get(i).getId();

        // A model with id 1 shows the 10-year and 15-year fields and hides the rate field; any
        // other id does the reverse. For example, selecting id 2 hides both year rows and shows
        // the rate row.
        if (planDetails.get(i).getId() == 1) {
            depreciation10Layout.setVisibility(View.VISIBLE);
            depreciation15Layout.setVisibility(View.VISIBLE);
            depreciationRateLayout.setVisibility(View.GONE);
        } else {
            depreciation10Layout.setVisibility(View.GONE);
            depreciation15Layout.setVisibility(View.GONE);
            depreciationRateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Each time the fragment resumes it sets the host title and hides the toolbar action view,
     * then shows the progress bar at step two of two.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.toolbarActionView.setVisibility(View.GONE);
            activity.titleText.setText(getString(R.string.commercial_two));
        }
        stateProgressBar.setMaxStateNumber(StateProgressBar.StateNumber.TWO);
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
    }

    /**
     * Posts the form values and, on an "ok" response, moves on to the financial summary.
     */
    class SubmitTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // progressHelper is a single shared reference, so each of the three tasks replaces it
            // with its own dialog before showing it.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        /**
         * Builds the request from the args laid out in onClick, adds "submit" as "1", signs the
         * JSON form of the map and posts it with the stored token.
         */
        @Override
        protected String doInBackground(String... args) {
            ParamMap mParamMap = new ParamMap();
            mParamMap.putValue("proj_id", args[1]);
            mParamMap.putValue("debt", args[2]);
            mParamMap.putValue("interest_rate", args[3]);
            mParamMap.putValue("om_cost", args[4]);
            mParamMap.putValue("deprecation", args[5]);
            mParamMap.putValue("cuf", args[6]);
            mParamMap.putValue("loanternure", args[7]);
            mParamMap.putValue("escalation_om", args[8]);
            mParamMap.putValue("moratorium", args[9]);
            // Uses the same "deprecation" key as args[5] above, so both the description and the
            // 10-year value are put under one name; what ParamMap keeps for a repeated key is
            // decided there.
            mParamMap.putValue("deprecation",args[10]);
            mParamMap.putValue("rate_of_desp_15", args[11]);
            mParamMap.putValue("accelerated", args[12]);
            mParamMap.putValue("degredation",args[13]);
            mParamMap.putValue("minalternate",args[14]);
            mParamMap.putValue("alternate",args[15]);
            mParamMap.putValue("corporate", args[16]);
            mParamMap.putValue("bill",args[17]);
            mParamMap.putValue("energy",args[18]);
            mParamMap.putValue("insurance_cost",args[19]);
            mParamMap.putValue("roe", args[20]);
            mParamMap.putValue("discount", args[21]);
            mParamMap.putValue("subsidy", args[22]);
            mParamMap.putValue("depreciation_model", args[23]);
            mParamMap.putValue("submit", "1");
            String params = apiClient.requestHelper.sign("" + apiClient.toJson(mParamMap));
            return apiClient.postForm(args[0], mParamMap, params, prefs.getValue(context, "token"));

        }

        /**
         * A "type" of "ok" (any case) opens the summary; otherwise the server's "msg" is shown. A
         * parse failure or missing key falls to the catch and the generic server-issue message.
         */
        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            progressHelper.dismiss();
            Log.i("PostCommercialTwo", jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String results = jsonObject.getString("type");
                if (results.equalsIgnoreCase("ok")) {
                    // The permissions this screen received are passed on unchanged, so the next
                    // step applies the same ones.
                    Fragment fragment = new FinancialSummaryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("permission", permissions);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    // A "403" status also pops the back stack, leaving this step; any other
                    // failure only shows the message and keeps the form open.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Fetches default values and refills the form; its response is not kept in resultJson and it
     * does not apply permissions again.
     */
    class FetchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        /**
         * Sends the project id with a "random" entry from ApiClient.randomString(5), signed and
         * posted the same way as the submit request.
         */
        @Override
        protected String doInBackground(String... args) {
            String randoms = ApiClient.randomString(5);
            ParamMap mParamMap = new ParamMap();
            mParamMap.putValue("random", randoms);
            mParamMap.putValue("proj_id", args[1]);
            String params = apiClient.requestHelper.sign("" + apiClient.toJson(mParamMap));
            return apiClient.postForm(args[0], mParamMap, params, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            progressHelper.dismiss();
            Log.i("GetCommercialTwo", jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String results = jsonObject.getString("type");
                // On "ok", fillForm overwrites every field and re-ticks every checkbox, so any
                // edits made so far are replaced by the defaults.
                if (results.equalsIgnoreCase("ok")) {
                    JSONObject obj = jsonObject.getJSONObject("result");
                    fillForm(obj);
                } else {
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * First load of the saved values, started from initViews when a network is available.
     */
    class LoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        /**
         * Same request shape as FetchTask, sent to the endpoint passed in from initViews.
         */
        @Override
        protected String doInBackground(String... args) {
            String randoms = ApiClient.randomString(5);
            ParamMap mParamMap = new ParamMap();
            mParamMap.putValue("random", randoms);
            mParamMap.putValue("proj_id", args[1]);
            String params = apiClient.requestHelper.sign("" + apiClient.toJson(mParamMap));
            return apiClient.postForm(args[0], mParamMap, params, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            progressHelper.dismiss();
            Log.i("GetCommercialTwo", jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String results = jsonObject.getString("type");
                if (results.equalsIgnoreCase("ok")) {
                    // Kept in resultJson before filling the form; this is the only place that
                    // field is assigned.
                    resultJson = jsonObject.getJSONObject("result");
                    fillForm(resultJson);
                } else {
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
            // Runs after every outcome, including errors and the catch, so permissions are applied
            // to the main layout even when the load fails.
            applyPermissions(mainLayout, permissions);
        }
    }

    // Unchecks the default-value box belonging to a field once the user edits it
    private class UncheckOnEditWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; its id picks which checkbox onTextChanged
         * clears.
         */
        private EditText editText;

        UncheckOnEditWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires on every text change, including setText from fillForm, and clears only the
         * checkbox paired with this watcher's field; an id with no case does nothing.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (editText.getId()) {
                case R.id.edDebt:
                    debtCheck.setChecked(false);
                    break;
                case R.id.edInterest:
                    interestCheck.setChecked(false);
                    break;
                case R.id.edDescription:
                    descriptionCheck.setChecked(false);
                    break;
                case R.id.edOmCost:
                    omCostCheck.setChecked(false);
                    break;
                case R.id.edCuf:
                    cufCheck.setChecked(false);
                    break;
                case R.id.edLoanTenure:
                    loanTenureCheck.setChecked(false);
                    break;
                case R.id.edMoratoriumPeriod:
                    moratoriumCheck.setChecked(false);
                    break;
                case R.id.edDepreciation10Years:
                    depreciation10Check.setChecked(false);
                    break;
                case R.id.edDepreciation15Years:
                    depreciation15Check.setChecked(false);
                    break;
                case R.id.edDepreciationRate:
                    depreciationRateCheck.setChecked(false);
                    break;
                case R.id.edAnnualDegredation:
                    annualDegradationCheck.setChecked(false);
                    break;
                case R.id.edMinTaxRate:
                    minTaxRateCheck.setChecked(false);
                    break;
                case R.id.edForYears:
                    forYearsCheck.setChecked(false);
                    break;
                case R.id.edCorporateTax:
                    corporateTaxCheck.setChecked(false);
                    break;
                case R.id.edIncreaseBill:
                    increaseBillCheck.setChecked(false);
                    break;
                case R.id.edEnergyConsumption:
                    energyConsumptionCheck.setChecked(false);
                    break;
                case R.id.edInsuranceCost:
                    insuranceCostCheck.setChecked(false);
                    break;
                case R.id.edReturnOfEquity:
                    returnOfEquityCheck.setChecked(false);
                    break;
                case R.id.edDiscountFactor:
                    discountFactorCheck.setChecked(false);
                    break;
                case R.id.edEsclation:
                    escalationCheck.setChecked(false);
                    break;
                case R.id.edCapitalSubsidy:
                    capitalSubsidyCheck.setChecked(false);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
