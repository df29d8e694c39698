/*
 * Loads, edits and saves the terms-and-conditions form for one project: ten dropdown choices and
 * eighteen text fields, grouped under six collapsible section headers. onCreateView calls
 * initViews, which binds the views, seeds each option list with a placeholder and starts
 * LoadTermsTask. On an "ok" reply, fillTerms stores the saved choice ids and writes the saved
 * labels and numbers. populateDropdowns then appends the server's options, attaches the adapters
 * and selects the saved ids. Later picks go through onItemSelected into the ten id fields, and
 * SubmitTermsTask posts those ids together with a snapshot of the text fields.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.SpinnerModelAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.SpinnerModel;
import com.gartelor.ahasolar.model.TermsDetailsModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and item-selection listener, and both callbacks branch on
 * the view's resource id. apiClient, prefs, context, progressHelper and professionalHomePage are
 * used but not declared in this class, so they are inherited from the SurveyFormFragment side of
 * the hierarchy.
 */
public class ProfessionalTermsFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Tapping one of these rows opens the spinner of the same name. The matching TextView shows
     * the label of the current choice, so the spinner itself does not have to be visible.
     */
    LinearLayout installationLayout, governmentFeesLayout, taxesLayout, unforseenTaxesLayout, projectStartDateLayout, transportLayout, insuranceLayout;
    LinearLayout geoTechnicalLayout, soilTestLayout, structuralAuditLayout;
    TextView installationText, governmentFeesText, taxesText, unforseenTaxesText, projectStartDateText, transportText, insuranceText;
    TextView geoTechnicalText, soilTestText, structuralAuditText;
    Spinner installationSpinner, governmentFeesSpinner, taxesSpinner, unforseenTaxesSpinner, projectStartDateSpinner, transportSpinner;
    Spinner insuranceSpinner, geoTechnicalSpinner, soilTestSpinner, structuralAuditSpinner;
    /**
     * Each list backs one spinner's adapter. Index 0 is always the placeholder added in initViews,
     * and the server's options follow it. Spinner positions therefore index straight into these
     * lists in onItemSelected and selectSpinnerItem.
     */
    private final ArrayList<SpinnerModel> installationOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> transportOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> insuranceOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> governmentFeesOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> taxesOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> unforseenTaxesOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> geoTechnicalOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> soilTestOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> structuralAuditOptions = new ArrayList<>();
    private final ArrayList<SpinnerModel> projectStartDateOptions = new ArrayList<>();
    /**
     * Six header rows, their content blocks and their arrow icons, kept in matching triples.
     * onClick passes a content block and its icon to toggleSection.
     */
    RelativeLayout generalLayout, warrantyLayout, amcLayout, omChargesLayout, simDataLayout, additionalDetailLayout;
    LinearLayout generalContent, warrantyContent, amcContent, omChargesContent, simDataContent, additionalDetailContent;
    ImageView generalIcon, warrantyIcon, amcIcon, omChargesIcon, simDataIcon, additionalDetailIcon;
    /**
     * The free-text terms. On load, every field except jurisdictionEdit is filled through
     * formatDecimal. On submit, a blank field is sent as "0", except jurisdiction, which is sent
     * as "".
     */
    EditText validityOfOfferEdit, inverterWarrantyEdit;
    EditText amcDurationEdit, omEscalationEdit, approxGenerationEdit;
    EditText cableLossEdit, dataLoggerEdit, simCardEdit, windVelocityEdit, jurisdictionEdit, delayPenaltyEdit, lessGenPenaltyEdit;
    EditText completionPeriodEdit, systemWarrantyEdit, moduleWarrantyEdit, visitsDuringAmcEdit;
    EditText cleaningContractEdit, extraVisitChargesEdit;
    Button submitButton;
    /**
     * Read from the "proj_id" fragment argument. It is sent as "project_id" when loading and under
     * the "porj_id" key when saving, so it stays null if the argument is missing.
     */
    private String projectId;
    /**
     * Never left null after initViews: it falls back to a Permissions built with three false flags
     * when the bundle has none.
     */
    Permissions permissions;

    /**
     * Flips a section between shown and gone and turns its arrow to match. The current visibility
     * decides the direction, so repeated taps alternate.
     */
    private void toggleSection(LinearLayout section, ImageView icon) {
        if (section.getVisibility() == View.VISIBLE) {
            // A 360-degree rotation looks the same as 0, which returns the arrow to its resting
            // direction. The 180-degree rotation in the other branch points it the other way while
            // the section is open.
            icon.setRotation(360f);
            section.setVisibility(View.GONE);
        } else {
            icon.setRotation(180f);
            section.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per view creation. It reads the arguments, binds every view, registers this
     * fragment as the listener, resets the option lists to a placeholder only, and then starts the
     * load request.
     */
    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("proj_id");
            permissions = (Permissions) bundle.getSerializable("permission");
        }
        // A missing bundle or missing "permission" entry both lead here, so later code can read
        // permissions without a null check.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
        submitButton = view.findViewById(R.id.btnSubmit);

        installationLayout = view.findViewById(R.id.llSpInstallationOfSolarPlant);
        governmentFeesLayout = view.findViewById(R.id.llSpGovernmentFeesAndDeposit);
        taxesLayout = view.findViewById(R.id.llSpTaxesAndDuties);
        unforseenTaxesLayout = view.findViewById(R.id.llSpUnforseenTaxes);
        projectStartDateLayout = view.findViewById(R.id.llSpProjectStartDate);
        transportLayout = view.findViewById(R.id.llSpTransportCharges);
        insuranceLayout = view.findViewById(R.id.llSpInsuranceCharges);
        geoTechnicalLayout = view.findViewById(R.id.llSpGeoTechnicalSurvey);
        soilTestLayout = view.findViewById(R.id.llSpSoilTest);
        structuralAuditLayout = view.findViewById(R.id.llSpStructuralAudit);

        installationText = view.findViewById(R.id.tvInstallationOfSolarPlant);
        governmentFeesText = view.findViewById(R.id.tvSpGovernmentFeesAndDeposit);
        taxesText = view.findViewById(R.id.tvSpTaxesAndDuties);
        unforseenTaxesText = view.findViewById(R.id.tvSpUnforseenTaxes);
        projectStartDateText = view.findViewById(R.id.tvSpProjectStartDate);
        transportText = view.findViewById(R.id.tvSpTransportCharges);
        insuranceText = view.findViewById(R.id.tvSpInsuranceCharges);
        geoTechnicalText = view.findViewById(R.id.tvSpGeoTechnicalSurvey);
        soilTestText = view.findViewById(R.id.tvSpSoilTest);
        structuralAuditText = view.findViewById(R.id.tvSpStructuralAudit);

        installationSpinner = view.findViewById(R.id.spInstallationOfSolarPlant);
        governmentFeesSpinner = view.findViewById(R.id.spGovernmentFeesAndDeposit);
        taxesSpinner = view.findViewById(R.id.spTaxesAndDuties);
        unforseenTaxesSpinner = view.findViewById(R.id.spUnforseenTaxes);
        projectStartDateSpinner = view.findViewById(R.id.spProjectStartDate);
        transportSpinner = view.findViewById(R.id.spTransportCharges);
        insuranceSpinner = view.findViewById(R.id.spInsuranceCharges);
        geoTechnicalSpinner = view.findViewById(R.id.spGeoTechnicalSurvey);
        soilTestSpinner = view.findViewById(R.id.spSoilTest);
        structuralAuditSpinner = view.findViewById(R.id.spStructuralAudit);

        generalLayout = view.findViewById(R.id.rlGeneral);
        warrantyLayout = view.findViewById(R.id.rlWarranty);
        amcLayout = view.findViewById(R.id.rlAmc);
        omChargesLayout = view.findViewById(R.id.rlOmCharges);
        simDataLayout = view.findViewById(R.id.rlSimData);
        additionalDetailLayout = view.findViewById(R.id.rlAdditionalDetail);
        generalContent = view.findViewById(R.id.llGeneral);
        warrantyContent = view.findViewById(R.id.llWarranty);
        amcContent = view.findViewById(R.id.llAmc);
        omChargesContent = view.findViewById(R.id.llOmCharges);
        simDataContent = view.findViewById(R.id.llSimData);
        additionalDetailContent = view.findViewById(R.id.llAdditionalDetail);
        generalIcon = view.findViewById(R.id.ivGeneral);
        warrantyIcon = view.findViewById(R.id.ivWarranty);
        amcIcon = view.findViewById(R.id.ivAmc);
        omChargesIcon = view.findViewById(R.id.ivOmCharges);
        simDataIcon = view.findViewById(R.id.ivSimData);
        additionalDetailIcon = view.findViewById(R.id.ivAdditionalDetail);

        validityOfOfferEdit = view.findViewById(R.id.edtValidityOfOfferInWeeks);
        completionPeriodEdit = view.findViewById(R.id.edtProjectCompletionPeriodInWeeks);
        systemWarrantyEdit = view.findViewById(R.id.edtSystemWorkmanshipWarrantyInYears);
        moduleWarrantyEdit = view.findViewById(R.id.edtModuleOutputWarrantyInYears);
        inverterWarrantyEdit = view.findViewById(R.id.edtInverterWarrantyInYears);
        amcDurationEdit = view.findViewById(R.id.edtAmcDurationInYears);
        visitsDuringAmcEdit = view.findViewById(R.id.edtVisitsDuringAmcNos);
        cleaningContractEdit = view.findViewById(R.id.edtCleaningContractRs);
        omEscalationEdit = view.findViewById(R.id.edtOmEscalation);
        approxGenerationEdit = view.findViewById(R.id.edtApproxGenerationKwhPerAnnum);
        extraVisitChargesEdit = view.findViewById(R.id.edtExtraVisitChargesInRs);
        cableLossEdit = view.findViewById(R.id.ediCableLossInPercent);
        dataLoggerEdit = view.findViewById(R.id.edtDataLoggerInRs);
        simCardEdit = view.findViewById(R.id.edtSimCardChargesInRs);
        windVelocityEdit = view.findViewById(R.id.edtWindVelocityInKmph);
        jurisdictionEdit = view.findViewById(R.id.edtJurisdiction);
        delayPenaltyEdit = view.findViewById(R.id.edtDelayOfProjectPenaltyCharges);
        lessGenPenaltyEdit = view.findViewById(R.id.edtLessGenerationPenaltyCharges);

        // Each row, header and the submit button share this fragment as their OnClickListener, and
        // onClick tells them apart by id. An id added here also needs a case in onClick, or the
        // tap does nothing.
        installationLayout.setOnClickListener(this);
        governmentFeesLayout.setOnClickListener(this);
        taxesLayout.setOnClickListener(this);
        unforseenTaxesLayout.setOnClickListener(this);
        projectStartDateLayout.setOnClickListener(this);
        transportLayout.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        geoTechnicalLayout.setOnClickListener(this);
        soilTestLayout.setOnClickListener(this);
        structuralAuditLayout.setOnClickListener(this);

        generalLayout.setOnClickListener(this);
        warrantyLayout.setOnClickListener(this);
        amcLayout.setOnClickListener(this);
        omChargesLayout.setOnClickListener(this);
        simDataLayout.setOnClickListener(this);
        additionalDetailLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        installationSpinner.setOnItemSelectedListener(this);
        governmentFeesSpinner.setOnItemSelectedListener(this);
        taxesSpinner.setOnItemSelectedListener(this);
        unforseenTaxesSpinner.setOnItemSelectedListener(this);
        projectStartDateSpinner.setOnItemSelectedListener(this);
        transportSpinner.setOnItemSelectedListener(this);
        insuranceSpinner.setOnItemSelectedListener(this);
        geoTechnicalSpinner.setOnItemSelectedListener(this);
        soilTestSpinner.setOnItemSelectedListener(this);
        structuralAuditSpinner.setOnItemSelectedListener(this);

        // The lists are final fields of the fragment and outlive its view. If the view is rebuilt
        // without clearing them, the placeholder and the server options would be added a second
        // time.
        installationOptions.clear();
        transportOptions.clear();
        insuranceOptions.clear();
        governmentFeesOptions.clear();
        taxesOptions.clear();
        unforseenTaxesOptions.clear();
        geoTechnicalOptions.clear();
        soilTestOptions.clear();
        structuralAuditOptions.clear();
        projectStartDateOptions.clear();
        // The placeholder has an empty id, so choosing it, or never choosing, leaves the matching
        // id field as "" for submission.
        installationOptions.add(new SpinnerModel("", getString(R.string.select_installation_of_solar_plant)));
        transportOptions.add(new SpinnerModel("", getString(R.string.select_transport_charges)));
        insuranceOptions.add(new SpinnerModel("", getString(R.string.select_insurance_charges)));
        governmentFeesOptions.add(new SpinnerModel("", getString(R.string.select_government_fees_and_deposits)));
        taxesOptions.add(new SpinnerModel("", getString(R.string.select_taxes_and_duties)));
        unforseenTaxesOptions.add(new SpinnerModel("", getString(R.string.select_unforseen_taxes_and_safeguard_duty)));
        geoTechnicalOptions.add(new SpinnerModel("", getString(R.string.select_geo_technical_survey)));
        soilTestOptions.add(new SpinnerModel("", getString(R.string.select_soil_test)));
        structuralAuditOptions.add(new SpinnerModel("", getString(R.string.select_structural_audit)));
        projectStartDateOptions.add(new SpinnerModel("", getString(R.string.select_project_start_date)));

        // Without a network, no request is made. The spinners then never get adapters and the text
        // fields stay empty.
        if (apiClient.isNetworkAvailable()) {
            new LoadTermsTask().execute(ApiConfig.ApiEndpoints.GET_TERMS_DETAILS);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * `new SubmitTermsTask()` runs the task's constructor here, on the UI thread, so the text
     * fields are read before any background work starts.
     */
    private void submitTerms() {
        if (apiClient.isNetworkAvailable()) {
            new SubmitTermsTask().execute(ApiConfig.ApiEndpoints.SAVE_TERMS_DETAILS);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the saved terms and the dropdown options in one request. It applies them on the UI
     * thread in onPostExecute.
     */
    class LoadTermsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The dialog goes into the inherited progressHelper field, which SubmitTermsTask also
            // uses. onPostExecute dismisses whatever instance that field holds at the time.
            progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The form is signed over the JSON of this same map, so every putValue must come
            // before the sign call for the signature to cover it.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", projectId);
            return apiClient.postForm(strings[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes on every outcome, including the
            // exception path below.
            progressHelper.dismiss();
            Log.i("get_payment_summary", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The checks run in order. getString("type") throws if the key is missing, which
                // skips to the catch block, so the 403 test is reached only when "type" is present
                // and not "ok".
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject dropdownValues = result.getJSONObject("dropdownvalues");
                    String termsDetails = result.getJSONObject("terms_details").toString();
                    TermsDetailsModel termsDetailsModel = new TermsDetailsModel();
                    // Gson maps the "terms_details" object onto TermsDetailsModel. Fields missing
                    // from the JSON are left at their Java defaults, which for the String getters
                    // used in fillTerms means null.
                    termsDetailsModel = new Gson().fromJson(termsDetails, TermsDetailsModel.class);
                    // fillTerms has to run first, because it sets the saved id fields that
                    // populateDropdowns then passes to selectSpinnerItem. In the reverse order,
                    // every spinner would be matched against "" and land on its placeholder.
                    fillTerms(termsDetailsModel);
                    populateDropdowns(dropdownValues);

                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Malformed JSON, a missing key or any other runtime error while applying the
                // reply ends here. The error is logged and the inherited showServerIssue is called
                // instead of filling the form.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Saves the current form. The ten dropdown ids are read from the fragment's fields, and the
     * text values are captured when the task is constructed.
     */
    class SubmitTermsTask extends AsyncTask<String, String, String> {
        /**
         * These snapshots are taken on the UI thread in the constructor, because doInBackground
         * runs on a worker thread and must not touch the EditText views.
         */
        String offerValidity, completionPeriod, systemWarranty, moduleWarranty, inverterWarranty, amcDuration,
                visitsDuringAmc, cleaningContract, omEscalation, approxGeneration, extraVisitCharges,
                cableLoss, dataLogger, simCardCharges, windVelocity, jurisdiction, penaltyCharges, lessGenPenalty;

        /**
         * Each value is trimmed, and an empty result becomes "0". For example, "  12 " is sent as
         * "12", while "   " or "" is sent as "0". No other validation happens here.
         */
        public SubmitTermsTask() {
            offerValidity = validityOfOfferEdit.getText().toString().trim().length() == 0 ? "0" : validityOfOfferEdit.getText().toString().trim();
            completionPeriod = completionPeriodEdit.getText().toString().trim().length() == 0 ? "0" : completionPeriodEdit.getText().toString().trim();
            systemWarranty = systemWarrantyEdit.getText().toString().trim().length() == 0 ? "0" : systemWarrantyEdit.getText().toString().trim();
            moduleWarranty = moduleWarrantyEdit.getText().toString().trim().length() == 0 ? "0" : moduleWarrantyEdit.getText().toString().trim();
            inverterWarranty = inverterWarrantyEdit.getText().toString().trim().length() == 0 ? "0" : inverterWarrantyEdit.getText().toString().trim();
            amcDuration = amcDurationEdit.getText().toString().trim().length() == 0 ? "0" : amcDurationEdit.getText().toString().trim();
            visitsDuringAmc = visitsDuringAmcEdit.getText().toString().trim().length() == 0 ? "0" : visitsDuringAmcEdit.getText().toString().trim();
            cleaningContract = cleaningContractEdit.getText().toString().trim().length() == 0 ? "0" : cleaningContractEdit.getText().toString().trim();
            omEscalation = omEscalationEdit.getText().toString().trim().length() == 0 ? "0" : omEscalationEdit.getText().toString().trim();
            approxGeneration = approxGenerationEdit.getText().toString().trim().length() == 0 ? "0" : approxGenerationEdit.getText().toString().trim();
            extraVisitCharges = extraVisitChargesEdit.getText().toString().trim().length() == 0 ? "0" : extraVisitChargesEdit.getText().toString().trim();
            cableLoss = cableLossEdit.getText().toString().trim().length() == 0 ? "0" : cableLossEdit.getText().toString().trim();
            dataLogger = dataLoggerEdit.getText().toString().trim().length() == 0 ? "0" : dataLoggerEdit.getText().toString().trim();
            simCardCharges = simCardEdit.getText().toString().trim().length() == 0 ? "0" : simCardEdit.getText().toString().trim();
            windVelocity = windVelocityEdit.getText().toString().trim().length() == 0 ? "0" : windVelocityEdit.getText().toString().trim();
            // Jurisdiction is free text, so a blank entry becomes an empty string rather than "0".
            jurisdiction = jurisdictionEdit.getText().toString().trim().length() == 0 ? "" : jurisdictionEdit.getText().toString().trim();
            penaltyCharges = delayPenaltyEdit.getText().toString().trim().length() == 0 ? "0" : delayPenaltyEdit.getText().toString().trim();
            lessGenPenalty = lessGenPenaltyEdit.getText().toString().trim().length() == 0 ? "0" : lessGenPenaltyEdit.getText().toString().trim();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The ten dropdown id fields are read when this method runs, not when the task was
            // created. Each one holds the last value set by fillTerms or onItemSelected, and is ""
            // when the placeholder is selected.
            ParamMap paramMap = new ParamMap();
            // The keys are sent exactly as spelled here, so renaming one changes the request that
            // is posted.
            paramMap.putValue("porj_id", projectId);
            paramMap.putValue("solar_plant", solarPlantId);
            paramMap.putValue("fees_deposits", feesDepositsId);
            paramMap.putValue("taxes_duties", taxesDutiesId);
            paramMap.putValue("taxes_safeguard_duties", taxesSafeguardDutiesId);
            paramMap.putValue("offer_validity", offerValidity);
            paramMap.putValue("project_completion_period", completionPeriod);
            paramMap.putValue("project_start_date", projectStartDateId);
            paramMap.putValue("transport_charges", transportChargesId);
            paramMap.putValue("insurance_charges", insuranceChargesId);
            paramMap.putValue("system_workship_warranty", systemWarranty);
            paramMap.putValue("module_output_warranty", moduleWarranty);
            paramMap.putValue("inverter_warranty", inverterWarranty);
            paramMap.putValue("amc_duration", amcDuration);
            paramMap.putValue("visit_during_amc", visitsDuringAmc);
            paramMap.putValue("cleaning_contract", cleaningContract);
            paramMap.putValue("o_n_m_escalation", omEscalation);
            paramMap.putValue("approx_generation", approxGeneration);
            paramMap.putValue("extra_visit_charges", extraVisitCharges);
            paramMap.putValue("cable_loss", cableLoss);
            paramMap.putValue("sim_card_charges", simCardCharges);
            paramMap.putValue("data_logger_charges", dataLogger);
            paramMap.putValue("wind_velocity", windVelocity);
            paramMap.putValue("jurisdiction", jurisdiction);
            paramMap.putValue("geo_technical_survey", geoTechnicalSurveyId);
            paramMap.putValue("soil_test", soilTestId);
            paramMap.putValue("structural_audit", structuralAuditId);
            paramMap.putValue("proj_penalty_charges", penaltyCharges);
            paramMap.putValue("less_gen_penalty_charges", lessGenPenalty);

            // The request is signed the same way as in LoadTermsTask: the JSON of the complete map
            // is signed and sent with the stored "token" preference.
            return apiClient.postForm(strings[0],
                    paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("get_payment_summary", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // All three branches only show the server's "msg". A successful save does not
                // reload or clear the form, so the fields keep what the user entered.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // As in LoadTermsTask, a 403 reply also pops this fragment off the back stack
                    // after the toast.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // If the reply cannot be parsed, or "type" or "msg" is missing, the error is
                // logged and the generic server-issue message is shown. No toast appears in that
                // case.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * The id of the current choice for each dropdown, paired with the spinner named in each
     * onItemSelected case. They start as "", are set by fillTerms from the saved terms, are
     * overwritten by each spinner selection, and are read by SubmitTermsTask.
     */
    String solarPlantId = "", feesDepositsId = "", taxesDutiesId = "", taxesSafeguardDutiesId = "",
            projectStartDateId="", transportChargesId="", insuranceChargesId="",geoTechnicalSurveyId="",
            soilTestId="", structuralAuditId="";

    /**
     * Appends the server's options after each placeholder, builds one adapter per spinner and then
     * selects the saved choice. It must run after fillTerms, on the UI thread.
     */
    private void populateDropdowns(JSONObject dropdownValues) {
        try {
            // getJSONArray throws JSONException if a key is absent or is not an array. Everything
            // after the failing line is skipped, so a later spinner may get no adapter at all.
            JSONArray installationSolarPlant = dropdownValues.getJSONArray("installation_solar_plant");
            JSONArray transportCharges = dropdownValues.getJSONArray("transport_charges");
            JSONArray insuranceCharges = dropdownValues.getJSONArray("insurance_charges");

            JSONArray govermentfeesduties = dropdownValues.getJSONArray("goverment_fees_duties");
            JSONArray taxesduties = dropdownValues.getJSONArray("taxes_duties");
            JSONArray taxessafeguardduties = dropdownValues.getJSONArray("taxes_safeguard_duties");
            JSONArray geotechnicalsurvey = dropdownValues.getJSONArray("geo_technical_survey");
            JSONArray soilTest = dropdownValues.getJSONArray("soil_test");
            JSONArray structureaudit = dropdownValues.getJSONArray("structure_audit");
            JSONArray projectstartdate = dropdownValues.getJSONArray("project_start_date");

            // Gson turns each JSON array into SpinnerModel objects, and addAll puts them after the
            // placeholder. For example, a server list of three entries becomes positions 1 to 3,
            // with position 0 still the prompt.
            installationOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(installationSolarPlant.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            transportOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(transportCharges.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            insuranceOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(insuranceCharges.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            governmentFeesOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(govermentfeesduties.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            taxesOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(taxesduties.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            unforseenTaxesOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(taxessafeguardduties.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            geoTechnicalOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(geotechnicalsurvey.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            soilTestOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(soilTest.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            structuralAuditOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(structureaudit.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));
            projectStartDateOptions.addAll((ArrayList<SpinnerModel>) new Gson().fromJson(projectstartdate.toString(), new TypeToken<ArrayList<SpinnerModel>>() {
            }.getType()));

            // Each adapter wraps the same list instance that onItemSelected indexes, so a spinner
            // position and a list index always refer to the same entry. Adapters are attached
            // before selectSpinnerItem runs, because setSelection needs the items to be present.
            SpinnerModelAdapter installationAdapter = new SpinnerModelAdapter(getActivity(), installationOptions);
            installationSpinner.setAdapter(installationAdapter);
            SpinnerModelAdapter transportAdapter = new SpinnerModelAdapter(getActivity(), transportOptions);
            transportSpinner.setAdapter(transportAdapter);
            SpinnerModelAdapter insuranceAdapter = new SpinnerModelAdapter(getActivity(), insuranceOptions);
            insuranceSpinner.setAdapter(insuranceAdapter);
            SpinnerModelAdapter governmentFeesAdapter = new SpinnerModelAdapter(getActivity(), governmentFeesOptions);
            governmentFeesSpinner.setAdapter(governmentFeesAdapter);
            SpinnerModelAdapter taxesAdapter = new SpinnerModelAdapter(getActivity(), taxesOptions);
            taxesSpinner.setAdapter(taxesAdapter);
            SpinnerModelAdapter unforseenTaxesAdapter = new SpinnerModelAdapter(getActivity(), unforseenTaxesOptions);
            unforseenTaxesSpinner.setAdapter(unforseenTaxesAdapter);

            SpinnerModelAdapter geoTechnicalAdapter = new SpinnerModelAdapter(getActivity(), geoTechnicalOptions);
            geoTechnicalSpinner.setAdapter(geoTechnicalAdapter);
            SpinnerModelAdapter soilTestAdapter = new SpinnerModelAdapter(getActivity(), soilTestOptions);
            soilTestSpinner.setAdapter(soilTestAdapter);
            SpinnerModelAdapter structuralAuditAdapter = new SpinnerModelAdapter(getActivity(), structuralAuditOptions);
            structuralAuditSpinner.setAdapter(structuralAuditAdapter);
            SpinnerModelAdapter projectStartDateAdapter = new SpinnerModelAdapter(getActivity(), projectStartDateOptions);
            projectStartDateSpinner.setAdapter(projectStartDateAdapter);

            // Select existing values
            selectSpinnerItem(installationOptions, solarPlantId, installationSpinner);
            selectSpinnerItem(transportOptions, transportChargesId, transportSpinner);
            selectSpinnerItem(insuranceOptions, insuranceChargesId, insuranceSpinner);
            selectSpinnerItem(governmentFeesOptions, feesDepositsId, governmentFeesSpinner);
            selectSpinnerItem(taxesOptions, taxesDutiesId, taxesSpinner);
            selectSpinnerItem(unforseenTaxesOptions, taxesSafeguardDutiesId, unforseenTaxesSpinner);
            selectSpinnerItem(geoTechnicalOptions, geoTechnicalSurveyId, geoTechnicalSpinner);
            selectSpinnerItem(soilTestOptions, soilTestId, soilTestSpinner);
            selectSpinnerItem(structuralAuditOptions, structuralAuditId, structuralAuditSpinner);
            selectSpinnerItem(projectStartDateOptions, projectStartDateId, projectStartDateSpinner);

        } catch (JSONException e) {
            // JSONException is printed, and every other exception is swallowed by the empty catch
            // that follows. Either way, the spinners handled before the failure keep their
            // adapters and the rest are left as they were.
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Selects the first entry whose id equals value, using a linear scan. With duplicate ids, the
     * earliest one wins. With no match, including a null value, the spinner keeps its default
     * position 0, the placeholder.
     */
    private void selectSpinnerItem(ArrayList<SpinnerModel> items, String value, Spinner spinner) {
        try {
            for (int i = 0; i < items.size(); i++) {
                // An entry with a null id throws here. The catch prints it and stops the scan, so
                // no later entry is tried.
                if (items.get(i).getId().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the saved terms into the form. The ten ids go into the fields used by submit and by
     * selectSpinnerItem, and the ten labels go into the row TextViews. Numbers go through
     * formatDecimal and jurisdiction is written as it is.
     */
    private void fillTerms(TermsDetailsModel termsDetailsModel) {
        solarPlantId = termsDetailsModel.getSolarPlantId();
        feesDepositsId = termsDetailsModel.getFeesDepositsId();
        taxesDutiesId = termsDetailsModel.getTaxesDutiesId();
        taxesSafeguardDutiesId = termsDetailsModel.getTaxesSafeguardDutiesId();
        projectStartDateId = termsDetailsModel.getProjectStartDateId();
        transportChargesId = termsDetailsModel.getTransportChargesId();
        insuranceChargesId = termsDetailsModel.getInsuranceChargesId();
        geoTechnicalSurveyId = termsDetailsModel.getGeoTechnicalSurveyId();
        soilTestId = termsDetailsModel.getSoilTestId();
        structuralAuditId = termsDetailsModel.getStructuralAuditId();

        // These labels show until the spinners get adapters. After that, the spinner's selection
        // is reported through onItemSelected, and the matching label and id are replaced with
        // those of the selected entry.
        installationText.setText(termsDetailsModel.getSolarPlantValue());
        governmentFeesText.setText(termsDetailsModel.getFeesDepositsValue());
        taxesText.setText(termsDetailsModel.getTaxesDutiesValue());
        unforseenTaxesText.setText(termsDetailsModel.getTaxesSafeguardDutiesValue());
        projectStartDateText.setText(termsDetailsModel.getProjectStartDateValue());
        transportText.setText(termsDetailsModel.getTransportChargesValue());
        insuranceText.setText(termsDetailsModel.getInsuranceChargesValue());
        geoTechnicalText.setText(termsDetailsModel.getGeoTechnicalSurveyValue());
        soilTestText.setText(termsDetailsModel.getSoilTestValue());
        structuralAuditText.setText(termsDetailsModel.getStructuralAuditValue());

        // formatDecimal turns a missing, zero, negative or unparsable value into "0.0", so a field
        // that was never saved shows "0.0" instead of being empty.
        validityOfOfferEdit.setText(formatDecimal(termsDetailsModel.getOfferValidity()));
        completionPeriodEdit.setText(formatDecimal(termsDetailsModel.getProjectCompletionPeriod()));
        systemWarrantyEdit.setText(formatDecimal(termsDetailsModel.getSystemWorkshipWarranty()));
        moduleWarrantyEdit.setText(formatDecimal(termsDetailsModel.getModuleOutputWarranty()));
        inverterWarrantyEdit.setText(formatDecimal(termsDetailsModel.getInverterWarranty()));
        amcDurationEdit.setText(formatDecimal(termsDetailsModel.getAmcDuration()));
        visitsDuringAmcEdit.setText(formatDecimal(termsDetailsModel.getVisitDuringAmc()));
        cleaningContractEdit.setText(formatDecimal(termsDetailsModel.getCleaningContract()));
        omEscalationEdit.setText(formatDecimal(termsDetailsModel.getoNMEscalation()));
        approxGenerationEdit.setText(formatDecimal(termsDetailsModel.getApproxGeneration()));
        extraVisitChargesEdit.setText(formatDecimal(termsDetailsModel.getExtraVisitCharges()));
        cableLossEdit.setText(formatDecimal(termsDetailsModel.getCableLoss()));
        dataLoggerEdit.setText(formatDecimal(termsDetailsModel.getDataLoggerCharges()));
        simCardEdit.setText(formatDecimal(termsDetailsModel.getSimCardCharges()));
        windVelocityEdit.setText(formatDecimal(termsDetailsModel.getWindVelocity()));
        // Jurisdiction is text, so it skips formatDecimal. A null value from the model leaves the
        // field blank.
        jurisdictionEdit.setText(termsDetailsModel.getJurisdiction());
        delayPenaltyEdit.setText(formatDecimal(termsDetailsModel.getProjPenaltyCharges()));
        lessGenPenaltyEdit.setText(formatDecimal(termsDetailsModel.getLessGenPenaltyCharges()));

        // The inherited limitDecimalInput is applied to every edit field, including
        // jurisdictionEdit, and only after setText, so the text loaded above is already in place
        // when it takes effect.
        limitDecimalInput(validityOfOfferEdit);
        limitDecimalInput(completionPeriodEdit);
        limitDecimalInput(systemWarrantyEdit);
        limitDecimalInput(moduleWarrantyEdit);
        limitDecimalInput(inverterWarrantyEdit);
        limitDecimalInput(amcDurationEdit);
        limitDecimalInput(visitsDuringAmcEdit);
        limitDecimalInput(cleaningContractEdit);
        limitDecimalInput(omEscalationEdit);
        limitDecimalInput(approxGenerationEdit);
        limitDecimalInput(extraVisitChargesEdit);
        limitDecimalInput(cableLossEdit);
        limitDecimalInput(dataLoggerEdit);
        limitDecimalInput(simCardEdit);
        limitDecimalInput(windVelocityEdit);
        limitDecimalInput(jurisdictionEdit);
        limitDecimalInput(delayPenaltyEdit);
        limitDecimalInput(lessGenPenaltyEdit);

    }

    /**
     * Parses value as a double and rounds it to at most two fraction digits. It returns the result
     * only when that is above zero, otherwise "0.0". For example, "5.50" gives "5.5", "10" gives
     * "10", "0.001" rounds to "0" and gives "0.0", and null or "abc" throws and also gives "0.0".
     */
    String formatDecimal(String value) {
        String finalVal = "0.0";
        try {
            // "##.##" does not limit the number of integer digits, so 1234.5 still formats as
            // "1234.5". It also drops trailing zeros, so 7.0 becomes "7".
            DecimalFormat df = new DecimalFormat("##.##");
            String formatted = df.format(Double.parseDouble(value));
            // The test uses the rounded text rather than the raw input. A small positive value
            // that rounds to zero is therefore treated like zero.
            if (Double.valueOf(Double.parseDouble(formatted)) > 0) {
                finalVal = formatted;
            }
        } catch (Exception e) {
        }
        return finalVal;
    }

    /**
     * Sends each tap to its action by view id: a dropdown row opens its spinner, a section header
     * toggles that section, and the submit button starts the save. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSpInstallationOfSolarPlant:
                // performClick opens the spinner's dropdown as if the spinner itself had been
                // tapped, so the whole row works as the touch target.
                installationSpinner.performClick();
                break;
            case R.id.llSpTransportCharges:
                transportSpinner.performClick();
                break;
            case R.id.llSpInsuranceCharges:
                insuranceSpinner.performClick();
                break;
            case R.id.llSpGovernmentFeesAndDeposit:
                governmentFeesSpinner.performClick();
                break;
            case R.id.llSpTaxesAndDuties:
                taxesSpinner.performClick();
                break;
            case R.id.llSpUnforseenTaxes:
                unforseenTaxesSpinner.performClick();
                break;
            case R.id.llSpGeoTechnicalSurvey:
                geoTechnicalSpinner.performClick();
                break;
            case R.id.llSpSoilTest:
                soilTestSpinner.performClick();
                break;
            case R.id.llSpStructuralAudit:
                structuralAuditSpinner.performClick();
                break;
            case R.id.llSpProjectStartDate:
                projectStartDateSpinner.performClick();
                break;
            case R.id.rlGeneral:
                toggleSection(generalContent, generalIcon);
                break;
            case R.id.rlWarranty:
                toggleSection(warrantyContent, warrantyIcon);
                break;
            case R.id.rlAmc:
                toggleSection(amcContent, amcIcon);
                break;
            case R.id.rlOmCharges:
                toggleSection(omChargesContent, omChargesIcon);
                break;
            case R.id.rlSimData:
                toggleSection(simDataContent, simDataIcon);
                break;
            case R.id.rlAdditionalDetail:
                toggleSection(additionalDetailContent, additionalDetailIcon);
                break;
            case R.id.btnSubmit:
                // Submission needs no prior check of the dropdowns. Unchosen ones are sent as "".
                submitTerms();
                break;

        }
    }

    /**
     * Inflates the terms layout, keeps a reference to the host activity and runs initViews. The
     * load request therefore starts every time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_condition_detail, container, false);
        // The cast requires the host to be a ProfessionalHomePage. Any other host throws
        // ClassCastException here.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        initViews(view);
        return view;
    }

    /**
     * When the form's view goes away, the toolbar is set back for the screen underneath. The title
     * becomes the stored "proj_name" preference, and the action layout and both toolbar icons are
     * hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.toolbarTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            professionalHomePage.toolbarActionLayout.setVisibility(View.GONE);
            professionalHomePage.toolbarStartIcon.setVisibility(View.GONE);
            professionalHomePage.toolbarEndIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps each id field and row label in step with its spinner. position indexes the same list
     * that backs the adapter, so choosing position 0 sets the id to "" and the label to the
     * placeholder prompt. This also runs for the initial selection after an adapter is set.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spInstallationOfSolarPlant:
                // For example, if installationOptions holds the placeholder plus entries with ids
                // "4" and "9", position 2 stores "9" in solarPlantId and shows that entry's text.
                solarPlantId = installationOptions.get(position).getId();
                installationText.setText(installationOptions.get(position).getText());
                break;
            case R.id.spTransportCharges:
                transportChargesId = transportOptions.get(position).getId();
                transportText.setText(transportOptions.get(position).getText());
                break;
            case R.id.spInsuranceCharges:
                insuranceChargesId = insuranceOptions.get(position).getId();
                insuranceText.setText(insuranceOptions.get(position).getText());
                break;
            case R.id.spGovernmentFeesAndDeposit:
                feesDepositsId = governmentFeesOptions.get(position).getId();
                governmentFeesText.setText(governmentFeesOptions.get(position).getText());
                break;
            case R.id.spTaxesAndDuties:
                taxesDutiesId = taxesOptions.get(position).getId();
                taxesText.setText(taxesOptions.get(position).getText());
                break;
            case R.id.spUnforseenTaxes:
                taxesSafeguardDutiesId = unforseenTaxesOptions.get(position).getId();
                unforseenTaxesText.setText(unforseenTaxesOptions.get(position).getText());
                break;
            case R.id.spGeoTechnicalSurvey:
                geoTechnicalSurveyId = geoTechnicalOptions.get(position).getId();
                geoTechnicalText.setText(geoTechnicalOptions.get(position).getText());
                break;
            case R.id.spSoilTest:
                soilTestId = soilTestOptions.get(position).getId();
                soilTestText.setText(soilTestOptions.get(position).getText());
                break;
            case R.id.spStructuralAudit:
                structuralAuditId = structuralAuditOptions.get(position).getId();
                structuralAuditText.setText(structuralAuditOptions.get(position).getText());
                break;
            case R.id.spProjectStartDate:
                projectStartDateId = projectStartDateOptions.get(position).getId();
                projectStartDateText.setText(projectStartDateOptions.get(position).getText());
                break;
        }
    }

    /**
     * Each time the fragment resumes, the toolbar title is set to the terms screen title and the
     * toolbar action layout is hidden. onDestroyView undoes this.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.toolbarActionLayout.setVisibility(View.GONE);
            professionalHomePage.toolbarTitle.setText(getString(R.string.terms_and_conditions));
        }
    }

    /**
     * Nothing happens here, so the id field keeps its last value if a spinner reports that nothing
     * is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
