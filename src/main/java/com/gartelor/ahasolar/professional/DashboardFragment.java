/*
 * Shows a dashboard of counts and capacities for enquiries, leads, projects and application
 * stages, fetched in one signed POST and written into many tiles. onCreateView inflates the
 * layout, and initialization looks up every view, registers this fragment as the click listener
 * for the tiles and the filter button, then starts GetEnquiryList. That task sends the five
 * current filter ids. On an "ok" reply it rebuilds the filter option lists and passes each named
 * section of "result" to its own bind method, which fills text views and stores ids or stage
 * strings. onClick later reads those stored values to open a filtered list screen, and the filter
 * dialog sets new filter ids through onItemSelected before sending the same request again.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MyApplicationsFragment;
import com.gartelor.ahasolar.model.Category2;
import com.gartelor.ahasolar.model.MyDashboardAhaLead;
import com.gartelor.ahasolar.model.MyDashboardEnquiry;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tile and as the item listener for all five filter spinners,
 * so both callbacks switch on the view id to tell their sources apart.
 */
public class DashboardFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    FloatingActionButton filterButton;
    /**
     * Replaced by bindEnquiry on each successful load; onClick reads the not-assigned and assigned
     * ids from it, so before the first load it holds only a default-constructed object.
     */
    private MyDashboardEnquiry enquirySummary = new MyDashboardEnquiry();
    private LinearLayout enquiryLayout, enquiryNotAssignLayout, enquiryAssignLayout, totalEnquiryLayout,
            enquiryNotAssignLayout2, enquiryAssignLayout2, totalEnquiryLayout2, ahaLeadLayout,
            ahaPendingLayout1, ahaPendingLayout2, ahaAcceptLayout1, ahaAcceptLayout2, ahaRejectLayout1, ahaRejectLayout2,
            ahaForwardLayout1, ahaForwardLayout2, myLeadLayout, stillLeadLayout1, stillLeadLayout2, leadConvertedLayout1,
            leadConvertedLayout2, leadLostLayout1, leadLostLayout2, leadNotInterestedLayout1, leadNotInterestedLayout2,
            leadNotQualifiedLayout1, leadNotQualifiedLayout2, myProjectLayout, siteSurveyLayout, proposalLayout,
            orderConfirmedLayout, commissioningLayout, applicationSubmittedLayout, documentVerifiedLayout,
            discomLetterLayout, feasibilityApprovedLayout, ceiApprovalLayout, workExecutionLayout, ceiInspectionLayout,
            meterInstallationLayout, subsidyClaimedLayout, paymentReceivedLayout, estimatedCostLayout;
    private TextView enquiryKwText, enquiryNotAssignText, enquiryAssignText, totalEnquiriesText,
            totalAhaLeadText, ahaPendingCountText, ahaAcceptCountText2, ahaRejectCountText, ahaForwardCountText,
            myLeadTotalAndKwpText, stillLeadCountText, myLeadConvertedCountText, myLeadLostCountText,
            notInterestedLeadText, notQualifiedLeadText, myProjectCountText, myProjectCapacityText,
            siteSurveyCountText, siteSurveyCapacityText, proposalCountText, proposalCapacityText,
            orderConfirmCountText, orderConfirmCapacityText, paymentPendingCountText, paymentPendingCapacityText,
            pvModuleCountText, pvModuleCapacityText, inverterCountText, inverterCapacityText, ppaUploadedCountText,
            ppaUploadedCapacityText, commissioningCountText, commissioningCapacityText, externalProjectAssignText,
            externalProjectCompletedText, civilAssignText, civilCompletedText, electricalAssignText,
            electricalCompletedText, iosAssignCountText, iosCompletedCountText, applicationSubmittedCountText,
            applicationSubmittedCapacityText, meterInstalledCountText, meterInstalledCapacityText,
            documentVerifiedCountText, discomLetterCountText, feasibilityApprovedCountText, ceiApprovalCountText,
            workExecutionCountText, ceiInspectionCountText, meterInstallationCountText, subsidyClaimedCountText,
            paymentReceivedCountText, estimatedCostCountText, documentVerifiedCapacityText, discomLetterCapacityText,
            feasibilityApprovedCapacityText, ceiApprovalCapacityText, workExecutionCapacityText,
            ceiInspectionCapacityText, meterInstallationCapacityText, subsidyClaimedCapacityText;
    /**
     * Ids and stage strings remembered from the last response and passed on as list filters; an
     * empty string is what the header tiles send, and it stays in place until a section binds.
     */
    private String selectedEnquiryId = "", selectedAhaLeadId = "", selectedLeadId = "", orderConfirmStatus = "",
            proposalStage = "", siteSurveyStage = "", commissioningStage = "";
    /**
     * Refilled by bindMyLeads; its title getters supply the value sent to the lead list when a My
     * Leads bucket is tapped.
     */
    private com.gartelor.ahasolar.PrefsUtils.MyDashboardLead leadSummary = new com.gartelor.ahasolar.PrefsUtils.MyDashboardLead();
    private MyDashboardAhaLead ahaLeadSummary = new MyDashboardAhaLead();
    /**
     * Backing lists for the five filter spinners. They are final, so the adapters built in
     * openFilterDialog point at the same instances that resetFilterLists and bindFilterOptions
     * rebuild in place.
     */
    private final ArrayList<Category2> projectTypeOptions = new ArrayList<>();
    private final ArrayList<Category2> coworkerOptions = new ArrayList<>();
    private final ArrayList<Category2> branchOptions = new ArrayList<>();
    private final ArrayList<Category2> categoryOptions = new ArrayList<>();
    private final ArrayList<Category2> schemeOptions = new ArrayList<>();
    /**
     * The first five strings are the filter selections sent with every dashboard request; they
     * start empty, meaning unfiltered, and keep their values across reloads until a spinner
     * changes them. The status strings come from the application-stage sections and feed the
     * application tiles in onClick.
     */
    private String projectTypeId = "", coworkerId = "", branchId = "", categoryId = "", schemeId = "", applicationSubmittedStatus = "", documentVerifiedStatus = "", discomLetterStatus = "", feasibilityStatus = "", ceiApprovalStatus = "", workExecutionStatus = "", ceiInspectionStatus = "", meterInstallationStatus = "", subsidyClaimedStatus = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashbord, container, false);
        // Views must be looked up before the request starts, since the response handler writes
        // straight into these fields.
        initialization(view);
        return view;
    }

    /**
     * Binds every tile and text view, wires clicks, sets the activity title and starts the first
     * load. The listener registrations below must match the cases in onClick; a layout that gets
     * no listener can never open its list.
     */
    private void initialization(View view) {
        filterButton = view.findViewById(R.id.fabFilter);
        enquiryLayout = view.findViewById(R.id.llEnq);
        enquiryNotAssignLayout = view.findViewById(R.id.llEnqNotAssign);
        enquiryAssignLayout = view.findViewById(R.id.llEnqAssign);
        totalEnquiryLayout = view.findViewById(R.id.llEnqTotal);
        enquiryNotAssignLayout2 = view.findViewById(R.id.llEnqNotAssign2);
        enquiryAssignLayout2 = view.findViewById(R.id.llEnqAssign2);
        totalEnquiryLayout2 = view.findViewById(R.id.llEnqTotal2);
        enquiryKwText = view.findViewById(R.id.tvEnquriesKw);
        enquiryNotAssignText = view.findViewById(R.id.tvEnquriesNotAssign);
        enquiryAssignText = view.findViewById(R.id.tvEnquriesAssign);
        totalEnquiriesText = view.findViewById(R.id.tvTotalEnquries);

        // AHA Leads
        ahaLeadLayout = view.findViewById(R.id.llAhaLead);
        // Each AHA status has two separate layouts; both are registered below and handled by one
        // shared case in onClick.
        ahaPendingLayout1 = view.findViewById(R.id.llAhaPendingLeads1);
        ahaPendingLayout2 = view.findViewById(R.id.llAhaPendingLeads2);
        ahaAcceptLayout1 = view.findViewById(R.id.llAhaAcceptLeads1);
        ahaAcceptLayout2 = view.findViewById(R.id.llAhaAcceptLeads2);
        ahaRejectLayout1 = view.findViewById(R.id.llAhaRejectLeads1);
        ahaRejectLayout2 = view.findViewById(R.id.llAhaRejectLeads2);
        ahaForwardLayout1 = view.findViewById(R.id.llAhaForwardLeads1);
        ahaForwardLayout2 = view.findViewById(R.id.llAhaForwardLeads2);
        totalAhaLeadText = view.findViewById(R.id.tvTotalAhaLead);
        ahaPendingCountText = view.findViewById(R.id.tvAhaPendingLead);
        ahaAcceptCountText2 = view.findViewById(R.id.tvAhaAcceptLead);
        ahaRejectCountText = view.findViewById(R.id.tvAhaRejectLead);
        ahaForwardCountText = view.findViewById(R.id.tvAhaForwardLead);

        // My Leads
        myLeadLayout = view.findViewById(R.id.llMyLead);
        // The My Leads buckets also come in pairs of layouts that share one onClick case.
        stillLeadLayout1 = view.findViewById(R.id.llStillLead1);
        stillLeadLayout2 = view.findViewById(R.id.llStillLead2);
        leadConvertedLayout1 = view.findViewById(R.id.llLeadConverted1);
        leadConvertedLayout2 = view.findViewById(R.id.llLeadConverted2);
        leadLostLayout1 = view.findViewById(R.id.llLeadLost1);
        leadLostLayout2 = view.findViewById(R.id.llLeadLost2);
        leadNotInterestedLayout1 = view.findViewById(R.id.llLeadNotInterested1);
        leadNotInterestedLayout2 = view.findViewById(R.id.llLeadNotInterested2);
        leadNotQualifiedLayout1 = view.findViewById(R.id.llLeadNotQualified1);
        leadNotQualifiedLayout2 = view.findViewById(R.id.llLeadNotQualified2);
        myLeadTotalAndKwpText = view.findViewById(R.id.tvMyLeadTotalAndKwp);
        stillLeadCountText = view.findViewById(R.id.tvStillLeadCount);
        myLeadConvertedCountText = view.findViewById(R.id.tvMyLeadConvertedCount);
        myLeadLostCountText = view.findViewById(R.id.tvMyLeadLostCount);
        notInterestedLeadText = view.findViewById(R.id.tvNotInterestedLead);
        notQualifiedLeadText = view.findViewById(R.id.tvNotQualified);

        // My Projects
        myProjectLayout = view.findViewById(R.id.llMyProject);
        // Only these four project layouts and the header are clickable; the count and capacity
        // texts for payment pending, material dispatch, PPA and the work sections are
        // display-only.
        siteSurveyLayout = view.findViewById(R.id.llSiteSurvey);
        proposalLayout = view.findViewById(R.id.llProposal);
        orderConfirmedLayout = view.findViewById(R.id.llOrderConfirmed);
        commissioningLayout = view.findViewById(R.id.llCommissioning);
        myProjectCountText = view.findViewById(R.id.tvMyProjectCount);
        myProjectCapacityText = view.findViewById(R.id.tvMyProjectCapacity);
        siteSurveyCountText = view.findViewById(R.id.tvSiteSurveyCount);
        siteSurveyCapacityText = view.findViewById(R.id.tvSiteSurveyCapacity);
        proposalCountText = view.findViewById(R.id.tvProposalCount);
        proposalCapacityText = view.findViewById(R.id.tvProposalCapacity);
        orderConfirmCountText = view.findViewById(R.id.tvOrderConformCount);
        orderConfirmCapacityText = view.findViewById(R.id.tvOrderConformCapacity);
        paymentPendingCountText = view.findViewById(R.id.tvPaymentPendingCount);
        paymentPendingCapacityText = view.findViewById(R.id.tvPaymentPendingCapacity);
        pvModuleCountText = view.findViewById(R.id.tvPvModuleCount);
        pvModuleCapacityText = view.findViewById(R.id.tvPvModuleCapacity);
        inverterCountText = view.findViewById(R.id.tvInverterCount);
        inverterCapacityText = view.findViewById(R.id.tvInverterCapacity);

        ppaUploadedCountText = view.findViewById(R.id.tvPPaUploadedCount);
        ppaUploadedCapacityText = view.findViewById(R.id.tvPPaUploadedCapacity);
        commissioningCountText = view.findViewById(R.id.tvCommissioningCount);
        commissioningCapacityText = view.findViewById(R.id.tvCommissioningCapacity);
        externalProjectAssignText = view.findViewById(R.id.tvExternalProjectAssignCount);
        externalProjectCompletedText = view.findViewById(R.id.tvExternalProjectCompletedCount);
        civilAssignText = view.findViewById(R.id.tvCivilActivitiesAssignCount);
        civilCompletedText = view.findViewById(R.id.tvCivilActivitiesComletedCount);
        electricalAssignText = view.findViewById(R.id.tvElectricalAssignCout);
        electricalCompletedText = view.findViewById(R.id.tvElectricalCompletedCout);
        iosAssignCountText = view.findViewById(R.id.tvIOSAssignCount);
        iosCompletedCountText = view.findViewById(R.id.tvIOSCompletedCount);
        applicationSubmittedCountText = view.findViewById(R.id.tvApplicationSubmittedCount);
        applicationSubmittedCapacityText = view.findViewById(R.id.tvApplicationSubmittedCapacity);
        meterInstalledCountText = view.findViewById(R.id.tvMeterInstalledCount);
        meterInstalledCapacityText = view.findViewById(R.id.tvMeterInstalledCapacity);
        documentVerifiedCountText = view.findViewById(R.id.tvDocumentVerifiedCount);
        discomLetterCountText = view.findViewById(R.id.tvDiscomLetterCount);
        feasibilityApprovedCountText = view.findViewById(R.id.tvFeasibilityApprovedCount);
        ceiApprovalCountText = view.findViewById(R.id.tvCEIApprovalCount);
        workExecutionCountText = view.findViewById(R.id.tvWorkExecutionCount);
        ceiInspectionCountText = view.findViewById(R.id.tvCEIInspectionCount);
        meterInstallationCountText = view.findViewById(R.id.tvMeterInstallationCount);
        subsidyClaimedCountText = view.findViewById(R.id.tvSubsidyClaimedCount);
        paymentReceivedCountText = view.findViewById(R.id.tvPaymentReceivedCount);
        estimatedCostCountText = view.findViewById(R.id.tvEstimatedCostCount);
        documentVerifiedCapacityText = view.findViewById(R.id.tvDocumentVerifiedCapacity);
        discomLetterCapacityText = view.findViewById(R.id.tvDiscomLetterCapacity);
        feasibilityApprovedCapacityText = view.findViewById(R.id.tvFeasibilityApprovedCapacity);
        ceiApprovalCapacityText = view.findViewById(R.id.tvCEIApprovalCapacity);
        workExecutionCapacityText = view.findViewById(R.id.tvWorkExecutionCapacity);
        ceiInspectionCapacityText = view.findViewById(R.id.tvCEIInspectionCapacity);
        meterInstallationCapacityText = view.findViewById(R.id.tvMeterInstallationCapacity);
        subsidyClaimedCapacityText = view.findViewById(R.id.tvSubsidyClaimedCapacity);

        // Application-stage tiles. estimatedCostLayout and paymentReceivedLayout are registered
        // too, but their onClick cases do nothing.
        applicationSubmittedLayout = view.findViewById(R.id.llApplicationSubmitted);
        documentVerifiedLayout = view.findViewById(R.id.llDocumentVerified);
        discomLetterLayout = view.findViewById(R.id.llDiscomLetter);
        feasibilityApprovedLayout = view.findViewById(R.id.llFeasibilityApproved);
        ceiApprovalLayout = view.findViewById(R.id.llCEIApproval);
        workExecutionLayout = view.findViewById(R.id.llWorkExecution);
        ceiInspectionLayout = view.findViewById(R.id.llCEIInspection);
        meterInstallationLayout = view.findViewById(R.id.llMeterInstallation);
        subsidyClaimedLayout = view.findViewById(R.id.llSubsidyClaimed);
        paymentReceivedLayout = view.findViewById(R.id.llPaymentReceived);
        estimatedCostLayout = view.findViewById(R.id.llEstimatedCost);

        // Registering this fragment once for many views means onClick must identify the source by
        // view id.
        filterButton.setOnClickListener(this);
        enquiryLayout.setOnClickListener(this);
        enquiryNotAssignLayout.setOnClickListener(this);
        enquiryAssignLayout.setOnClickListener(this);
        totalEnquiryLayout.setOnClickListener(this);
        enquiryNotAssignLayout2.setOnClickListener(this);
        enquiryAssignLayout2.setOnClickListener(this);
        totalEnquiryLayout2.setOnClickListener(this);
        ahaLeadLayout.setOnClickListener(this);
        ahaPendingLayout1.setOnClickListener(this);
        ahaPendingLayout2.setOnClickListener(this);
        ahaAcceptLayout1.setOnClickListener(this);
        ahaAcceptLayout2.setOnClickListener(this);
        ahaRejectLayout1.setOnClickListener(this);
        ahaRejectLayout2.setOnClickListener(this);
        ahaForwardLayout1.setOnClickListener(this);
        ahaForwardLayout2.setOnClickListener(this);
        myLeadLayout.setOnClickListener(this);
        stillLeadLayout1.setOnClickListener(this);
        stillLeadLayout2.setOnClickListener(this);
        leadConvertedLayout1.setOnClickListener(this);
        leadConvertedLayout2.setOnClickListener(this);
        leadLostLayout1.setOnClickListener(this);
        leadLostLayout2.setOnClickListener(this);
        leadNotInterestedLayout1.setOnClickListener(this);
        leadNotInterestedLayout2.setOnClickListener(this);
        leadNotQualifiedLayout1.setOnClickListener(this);
        leadNotQualifiedLayout2.setOnClickListener(this);
        myProjectLayout.setOnClickListener(this);
        siteSurveyLayout.setOnClickListener(this);
        proposalLayout.setOnClickListener(this);
        orderConfirmedLayout.setOnClickListener(this);
        commissioningLayout.setOnClickListener(this);
        applicationSubmittedLayout.setOnClickListener(this);
        documentVerifiedLayout.setOnClickListener(this);
        discomLetterLayout.setOnClickListener(this);
        feasibilityApprovedLayout.setOnClickListener(this);
        ceiApprovalLayout.setOnClickListener(this);
        workExecutionLayout.setOnClickListener(this);
        ceiInspectionLayout.setOnClickListener(this);
        meterInstallationLayout.setOnClickListener(this);
        subsidyClaimedLayout.setOnClickListener(this);
        paymentReceivedLayout.setOnClickListener(this);
        estimatedCostLayout.setOnClickListener(this);
        // The cast assumes the host is ProfessionalHomePage; getActivity is null when the fragment
        // is detached, hence the guard.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.my_dashbord));
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
        }
        // The first load runs with all filter ids empty, so the request carries no filter values.
        getEnquiryList();
    }

    /**
     * Runs the dashboard request off the main thread: onPreExecute shows a loading dialog,
     * doInBackground posts the form and returns the raw body, and onPostExecute, back on the main
     * thread, parses it and fills the tiles. As an inner class it reads the fragment's filter
     * fields and views directly.
     */
    class GetEnquiryList extends AsyncTask<String, String, String> {

        public GetEnquiryList() {
        }

        @Override
        protected String doInBackground(String... args) {
            ApiClient.randomString(5);
            String d = "";
            // Empty values stand for no filter on that field; each key is sent even when empty.
            ParamMap params = new ParamMap();
            params.putValue("para_project_type_id", projectTypeId);
            params.putValue("created_by", coworkerId);
            params.putValue("branch_id", branchId);
            params.putValue("customer_type", categoryId);
            params.putValue("scheme_id", schemeId);
            // The signature is computed over the JSON of params as built above, so any parameter
            // added after this line would not be covered by it.
            String passwordRequest = apiClient.requestHelper.sign(d + apiClient.toJson(params));
            String responseBody = "";

            // The saved token is read from preferences here on the background thread, and the body
            // returned by postForm goes unchanged to onPostExecute.
            responseBody = apiClient.postForm(args[0], params, passwordRequest, prefs.getValue(getActivity(), "token"));
            return responseBody;
        }

        @Override
        protected void onPostExecute(String responseResult) {
            super.onPostExecute(responseResult);
            // Dismissed first so the dialog closes even if parsing below fails.
            progressDialog.dismiss();
            Log.d("dashboard_count", responseResult);
            // Clearing and reseeding the option lists before parsing keeps index 0 a placeholder
            // and stops repeated loads from appending duplicate entries; if the reply is not ok,
            // the lists are left with only their placeholders.
            resetFilterLists();

            try {
                JSONObject responseJSONObject = new JSONObject(responseResult);
                String responseStatus = responseJSONObject.getString("type");
                // Only a type of "ok", in any letter case, counts as success; any other value
                // shows the server's msg text as a toast.
                if (responseStatus.equalsIgnoreCase("ok")) {
                    // Both objects are read before any binding; if either is missing, the
                    // JSONException goes to the outer catch and no tile is updated.
                    JSONObject filterObject = responseJSONObject.getJSONObject("Filter_result");
                    JSONObject resultObject = responseJSONObject.getJSONObject("result");
                    // Each bind method catches its own JSONException, so a missing section keeps
                    // its tiles' previous text while the rest still bind, though each failure
                    // raises showServerIssue again. Runtime errors such as a Gson parse failure
                    // are not caught there; they stop the sequence at the outer catch.
                    bindFilterOptions(filterObject);
                    bindEnquiry(resultObject);
                    bindAhaLeads(resultObject);
                    bindMyLeads(resultObject);
                    bindMyProjects(resultObject);
                    bindSiteSurvey(resultObject);
                    bindProposal(resultObject);
                    bindOrderConfirm(resultObject);
                    bindPaymentPending(resultObject);
                    bindMaterialDispatch(resultObject);
                    bindPpaDownload(resultObject);
                    bindCommissioning(resultObject);
                    bindExternalProject(resultObject);
                    bindCivilActivities(resultObject);
                    bindElectrical(resultObject);
                    bindInstallation(resultObject);
                    bindApplicationSubmitted(resultObject);
                    bindDocumentVerified(resultObject);
                    bindDiscomLetter(resultObject);
                    bindFeasibilityApproved(resultObject);
                    bindCeiApproval(resultObject);
                    bindWorkExecution(resultObject);
                    bindCeiInspection(resultObject);
                    bindMeterInstallation(resultObject);
                    bindSubsidyClaimed(resultObject);
                    bindEstimatedAmount(resultObject);
                    bindPaymentReceived(resultObject);
                } else {
                    // msg must be present as well; if it is absent, getString throws and the outer
                    // catch shows the server-issue message instead.
                    Toast.makeText(context, responseJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Catches everything from a body that is not JSON to a missing type key, logs it
                // and shows the generic server-issue message.
                Log.e("Error:", ex + "");
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // A new LoadingDialog is stored in the shared progressDialog field on each run, and
            // onPostExecute dismisses whichever dialog that field holds at that time.
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Checks connectivity before each load, so no task or loading dialog starts while offline; it
     * is called on first display and from the filter dialog's submit button.
     */
    private void getEnquiryList() {
        boolean isConnected = apiClient.isNetworkAvailable();
        if (isConnected) {
            // Each call creates a new task instance, because an AsyncTask can only be executed
            // once.
            new GetEnquiryList().execute(ApiConfig.ApiEndpoints.DASHBOARD_COUNT, prefs.getValue(getActivity(), "proj_id"));
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes a tile tap to the list screen it summarizes, passing the id, title or status captured
     * from the last response. A header tile passes an empty filter; a bucket tile passes its
     * stored value and does nothing if that value is null.
     */
    @Override
    public void onClick(View view) {
        // The offline check comes first, so even the filter dialog cannot open without a network.
        boolean isConnect = apiClient.isNetworkAvailable();
        if (!isConnect) {
            showOfflineDialog();
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.fabFilter:
                openFilterDialog();
                break;
            case R.id.llEnq:
                selectedEnquiryId = "";
                openEnquieyFragment(selectedEnquiryId);
                break;
            case R.id.llEnqNotAssign:
            case R.id.llEnqNotAssign2:
                // For example, if the Enquiry section gave a not-assigned id of "3", tapping
                // either not-assigned layout opens the enquiry list with "3" as
                // assignNotAssignEnqId; a null id leaves the screen unchanged.
                selectedEnquiryId = enquirySummary.getInqueryNotAssignedId();
                if (selectedEnquiryId == null) return;
                openEnquieyFragment(selectedEnquiryId);
                break;
            case R.id.llEnqAssign:
            case R.id.llEnqAssign2:
                selectedEnquiryId = enquirySummary.getInqueryAssignedId();
                if (selectedEnquiryId == null) return;
                openEnquieyFragment(selectedEnquiryId);
                break;
            case R.id.llEnqTotal:
            case R.id.llEnqTotal2:
                selectedEnquiryId = "";
                openEnquieyFragment(selectedEnquiryId);
                break;
            case R.id.llAhaLead:
                selectedAhaLeadId = "";
                openAhaLeadFragment(selectedAhaLeadId);
                break;
            case R.id.llAhaPendingLeads1:
            case R.id.llAhaPendingLeads2:
                // AHA bucket taps pass the bucket's title string as the filter, which
                // UserLeadsFragment receives under ahaLeadTitle.
                selectedAhaLeadId = ahaLeadSummary.getPendingTitle();
                if (selectedAhaLeadId == null) return;
                openAhaLeadFragment(selectedAhaLeadId);
                break;
            case R.id.llAhaAcceptLeads1:
            case R.id.llAhaAcceptLeads2:
                selectedAhaLeadId = ahaLeadSummary.getAcceptTitle();
                if (selectedAhaLeadId == null) return;
                openAhaLeadFragment(selectedAhaLeadId);
                break;
            case R.id.llAhaRejectLeads1:
            case R.id.llAhaRejectLeads2:
                selectedAhaLeadId = ahaLeadSummary.getRejectTitle();
                if (selectedAhaLeadId == null) return;
                openAhaLeadFragment(selectedAhaLeadId);
                break;
            case R.id.llAhaForwardLeads1:
            case R.id.llAhaForwardLeads2:
                selectedAhaLeadId = ahaLeadSummary.getForwardTitle();
                if (selectedAhaLeadId == null) return;
                openAhaLeadFragment(selectedAhaLeadId);
                break;
            case R.id.llMyLead:
                selectedLeadId = "";
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llStillLead1:
            case R.id.llStillLead2:
                // My Leads buckets work the same way, sending the title under myLeadTitle instead.
                selectedLeadId = leadSummary.getStillLeadTitle();
                if (selectedLeadId == null) return;
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llLeadNotInterested1:
            case R.id.llLeadNotInterested2:
                selectedLeadId = leadSummary.getNotInterestedTitle();
                if (selectedLeadId == null) return;
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llLeadNotQualified1:
            case R.id.llLeadNotQualified2:
                selectedLeadId = leadSummary.getNotQualifiedTitle();
                if (selectedLeadId == null) return;
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llLeadLost1:
            case R.id.llLeadLost2:
                selectedLeadId = leadSummary.getLostTitle();
                if (selectedLeadId == null) return;
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llLeadConverted1:
            case R.id.llLeadConverted2:
                selectedLeadId = leadSummary.getConvertedTitle();
                if (selectedLeadId == null) return;
                openMyLeadFragment(selectedLeadId);
                break;
            case R.id.llMyProject:
                // The header tile opens projects with both the stage and the work order filter
                // empty.
                openMyProjectFragment("", "");
                break;
            case R.id.llSiteSurvey:
                // siteSurveyStage is replaced only when the SiteSurvey section binds successfully;
                // until then it holds its initial empty string, so the tap opens the list without
                // a stage.
                if (siteSurveyStage == null)
                    return;
                openMyProjectFragment(siteSurveyStage, "");
                break;
            case R.id.llProposal:
                if (proposalStage == null)
                    return;
                openMyProjectFragment(proposalStage, "");
                break;
            case R.id.llOrderConfirmed:
                if (orderConfirmStatus == null)
                    return;
                // Order Confirmed passes its Workorder_Status value as the second argument,
                // workOrderId, with an empty stage, unlike the other project tiles.
                openMyProjectFragment("", orderConfirmStatus);
                break;
            case R.id.llCommissioning:
                if (commissioningStage == null)
                    return;
                openMyProjectFragment(commissioningStage, "");
                break;
            case R.id.llApplicationSubmitted:
                // Application tiles pass the stored application_status without a null check;
                // before the matching section binds, the value is the initial empty string.
                openApplicationListFragment(applicationSubmittedStatus);
                break;
            case R.id.llDocumentVerified:
                openApplicationListFragment(documentVerifiedStatus);
                break;
            case R.id.llDiscomLetter:
                openApplicationListFragment(discomLetterStatus);
                break;
            case R.id.llFeasibilityApproved:
                openApplicationListFragment(feasibilityStatus);
                break;
            case R.id.llCEIApproval:
                openApplicationListFragment(ceiApprovalStatus);
                break;
            case R.id.llWorkExecution:
                openApplicationListFragment(workExecutionStatus);
                break;
            case R.id.llCEIInspection:
                openApplicationListFragment(ceiInspectionStatus);
                break;
            case R.id.llMeterInstallation:
                openApplicationListFragment(meterInstallationStatus);
                break;
            case R.id.llSubsidyClaimed:
                openApplicationListFragment(subsidyClaimedStatus);
                break;
            // Estimated cost and payment received are registered for clicks but open nothing.
            case R.id.llEstimatedCost:
                break;
            case R.id.llPaymentReceived:
                break;
        }
    }


    /**
     * Each of the five openers builds a fresh fragment, passes the dashboard title as
     * previous_screen_header plus the destination's own filter key, and swaps it in through
     * replaceFragment with the open transition.
     */
    private void openEnquieyFragment(String enquieyId) {
        FragmentInquiryList enquiryFrag = new FragmentInquiryList();
        Bundle bundle = new Bundle();
        bundle.putString("previous_screen_header", getString(R.string.my_dashbord));
        bundle.putString("assignNotAssignEnqId", enquieyId);
        enquiryFrag.setArguments(bundle);
        replaceFragment(enquiryFrag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Uses the same destination class as openMyLeadFragment; the isFromlead flag and the
     * ahaLeadTitle key are what separate the two in the bundle.
     */
    private void openAhaLeadFragment(String ahaLeadId) {
        UserLeadsFragment userLeadsFragment = new UserLeadsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previous_screen_header", getString(R.string.my_dashbord));
        bundle.putString("ahaLeadTitle", ahaLeadId);
        bundle.putBoolean("isFromlead", true);
        userLeadsFragment.setArguments(bundle);
        replaceFragment(userLeadsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Sets only myLeadTitle and no isFromlead flag.
     */
    private void openMyLeadFragment(String myLeadId) {
        UserLeadsFragment userLeadsFragment = new UserLeadsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previous_screen_header", getString(R.string.my_dashbord));
        bundle.putString("myLeadTitle", myLeadId);
        userLeadsFragment.setArguments(bundle);
        replaceFragment(userLeadsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Both keys are set on every call, so the project list receives strings, possibly empty, for
     * both projectStatus and workOrderId.
     */
    private void openMyProjectFragment(String projectStatus, String workOrderId) {
        MyProjectsFragment myProjectsFragment = new MyProjectsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previous_screen_header", getString(R.string.my_dashbord));
        bundle.putString("projectStatus", projectStatus);
        bundle.putString("workOrderId", workOrderId);
        myProjectsFragment.setArguments(bundle);
        replaceFragment(myProjectsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * applicationStatusId carries the application_status string stored by the matching bind
     * method.
     */
    private void openApplicationListFragment(String applicationStatusId) {
        MyApplicationsFragment myApplicationsFragment = new MyApplicationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previous_screen_header", getString(R.string.my_dashbord));
        bundle.putString("applicationStatusId", applicationStatusId);
        myApplicationsFragment.setArguments(bundle);
        replaceFragment(myApplicationsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Builds a new full-screen filter dialog on every tap. Its five spinners are backed by the
     * shared option lists, so they show whatever the last successful response loaded, and their
     * selections reach the filter fields through onItemSelected. Closing only dismisses;
     * submitting reloads the dashboard with the current filter ids.
     */
    private void openFilterDialog() {
        Dialog multicategoryDialog = new Dialog(context);
        multicategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        multicategoryDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Removes the default dialog background so only what the layout draws is visible.
        multicategoryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        multicategoryDialog.setContentView(R.layout.my_dashboard_filter_dialog);
        Window window = multicategoryDialog.getWindow();
        // Copies the current window attributes first so only width, height and gravity change;
        // MATCH_PARENT on both makes the dialog fill the screen.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        Spinner projectTypeSpinner = multicategoryDialog.findViewById(R.id.spProjectType);
        Spinner coworkerSpinner = multicategoryDialog.findViewById(R.id.spCoWorker);
        Spinner branchSpinner = multicategoryDialog.findViewById(R.id.spBranch);
        Spinner categorySpinner = multicategoryDialog.findViewById(R.id.spCategoty);
        Spinner schemeSpinner = multicategoryDialog.findViewById(R.id.spSchemeYear);
        ImageView closeImageView = multicategoryDialog.findViewById(R.id.imageView_close);
        Button submitButton = multicategoryDialog.findViewById(R.id.btnSubmit);

        CategorySpinnerAdapter2 projectTypeAdapter = new CategorySpinnerAdapter2(getActivity(), projectTypeOptions);
        projectTypeSpinner.setAdapter(projectTypeAdapter);
        CategorySpinnerAdapter2 coworkerAdapter = new CategorySpinnerAdapter2(getActivity(), coworkerOptions);
        coworkerSpinner.setAdapter(coworkerAdapter);
        CategorySpinnerAdapter2 branchAdapter = new CategorySpinnerAdapter2(getActivity(), branchOptions);
        branchSpinner.setAdapter(branchAdapter);
        CategorySpinnerAdapter2 categoryAdapter = new CategorySpinnerAdapter2(getActivity(), categoryOptions);
        categorySpinner.setAdapter(categoryAdapter);
        CategorySpinnerAdapter2 schemeAdapter = new CategorySpinnerAdapter2(getActivity(), schemeOptions);
        schemeSpinner.setAdapter(schemeAdapter);
        // All five spinners share one listener, so onItemSelected tells them apart by spinner id.
        projectTypeSpinner.setOnItemSelectedListener(this);
        coworkerSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        schemeSpinner.setOnItemSelectedListener(this);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                multicategoryDialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reload starts before dismiss and runs independently of the dialog; its
                // response rebuilds the option lists used the next time the dialog opens.
                getEnquiryList();
                multicategoryDialog.dismiss();
            }
        });
        multicategoryDialog.show();

    }

    /**
     * Turns a spinner position into a filter id. Position 0 is the placeholder and maps to an
     * empty id, meaning no filter; any other position indexes the same list the adapter shows. For
     * example, with branchOptions holding the placeholder plus two branches from the server,
     * picking position 2 stores the second branch's id in branchId. Ids are only sent when submit
     * reloads.
     */
    @Override

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spProjectType:
                projectTypeId = (position == 0) ? "" : projectTypeOptions.get(position).getId();
                break;
            case R.id.spCoWorker:
                coworkerId = (position == 0) ? "" : coworkerOptions.get(position).getId();
                break;
            case R.id.spBranch:
                branchId = (position == 0) ? "" : branchOptions.get(position).getId();
                break;
            case R.id.spCategoty:
                categoryId = (position == 0) ? "" : categoryOptions.get(position).getId();
                break;
            case R.id.spSchemeYear:
                schemeId = (position == 0) ? "" : schemeOptions.get(position).getId();
                break;
        }
    }

    /**
     * Leaving nothing selected keeps the previous filter id.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Clears the shared title and hides the tab bar on the host activity when the fragment is
     * destroyed, guarded for a detached fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
            professionalHomePage.homeTitle.setText("");
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the host's tab bar on every resume unless isProfessional is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional && getActivity() != null) ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
    }

    /**
     * Appends the server's filter entries after the placeholders that resetFilterLists put at
     * index 0, which keeps position 0 free for the no-filter choice. All five arrays are read
     * before any addAll, so a missing key leaves every list with just its placeholder. A Gson
     * error on a later array escapes this catch after the earlier lists are already filled.
     */
    private void bindFilterOptions(JSONObject filterObject) {
        try {
            JSONArray TypesOfProjectsJSONArray = filterObject.getJSONArray("TypesOfProjects");
            JSONArray coworkerJSONArray = filterObject.getJSONArray("coworkerlist");
            JSONArray branchlistJSONArray = filterObject.getJSONArray("branchlist");
            JSONArray categoryTypeJSONArray = filterObject.getJSONArray("categoryTypeList");
            JSONArray schemeJSONArray = filterObject.getJSONArray("schemeList");
            // Each array is turned back into text and parsed by Gson into Category2 items; the
            // anonymous TypeToken subclass keeps the generic list type available at runtime.
            projectTypeOptions.addAll(new Gson().fromJson(TypesOfProjectsJSONArray.toString(), new TypeToken<ArrayList<Category2>>() {
            }.getType()));
            coworkerOptions.addAll(new Gson().fromJson(coworkerJSONArray.toString(), new TypeToken<ArrayList<Category2>>() {
            }.getType()));
            branchOptions.addAll(new Gson().fromJson(branchlistJSONArray.toString(), new TypeToken<ArrayList<Category2>>() {
            }.getType()));
            categoryOptions.addAll(new Gson().fromJson(categoryTypeJSONArray.toString(), new TypeToken<ArrayList<Category2>>() {
            }.getType()));
            schemeOptions.addAll(new Gson().fromJson(schemeJSONArray.toString(), new TypeToken<ArrayList<Category2>>() {
            }.getType()));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Maps the Enquiry section onto MyDashboardEnquiry and replaces enquirySummary, whose ids
     * onClick reads later. The header text joins the total with the PV figure; for example, a
     * total of "12" and PV of "48" give "12 (48) ", trailing space included.
     */
    private void bindEnquiry(JSONObject resultObject) {
        try {
            JSONObject enquiryObject = resultObject.getJSONObject("Enquiry");
            enquirySummary = new Gson().fromJson(enquiryObject.toString(), MyDashboardEnquiry.class);
            String kw = enquirySummary.getTotalInqueryCount() + " (" + enquirySummary.getInqueryPVCount() + ") ";
            enquiryKwText.setText(kw);
            enquiryNotAssignText.setText(enquirySummary.getInqueryNotAssignedCount());
            enquiryAssignText.setText(enquirySummary.getInqueryAssignedCount());
            totalEnquiriesText.setText(enquirySummary.getTotalInqueryCount());
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Follows the same pattern for the Leads section: the replaced ahaLeadSummary supplies the
     * counts shown here and the titles that onClick sends, and the header text is total leads
     * followed by total capacity in brackets.
     */
    private void bindAhaLeads(JSONObject resultObject) {
        try {
            JSONObject leadsObject = resultObject.getJSONObject("Leads");
            ahaLeadSummary = new Gson().fromJson(leadsObject.toString(), MyDashboardAhaLead.class);
            String kw = ahaLeadSummary.getAHATotalLeads() + " (" + ahaLeadSummary.getAHATotalCapacity() + ") ";
            totalAhaLeadText.setText(kw);
            ahaPendingCountText.setText(ahaLeadSummary.getPendingCount());
            ahaAcceptCountText2.setText(ahaLeadSummary.getAcceptCount());
            ahaRejectCountText.setText(ahaLeadSummary.getRejectCount());
            ahaForwardCountText.setText(ahaLeadSummary.getForwardCount());
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Refills leadSummary from MyLeads; its header text comes ready-made from getTotalAndCapacity
     * rather than being joined here as in the two methods above.
     */
    private void bindMyLeads(JSONObject resultObject) {
        try {
            JSONObject myLeadsObject = resultObject.getJSONObject("MyLeads");
            leadSummary = new Gson().fromJson(myLeadsObject.toString(), com.gartelor.ahasolar.PrefsUtils.MyDashboardLead.class);
            String kw = leadSummary.getTotalAndCapacity();
            myLeadTotalAndKwpText.setText(kw);
            stillLeadCountText.setText(leadSummary.getStillLeadCount());
            myLeadConvertedCountText.setText(leadSummary.getConvertedCount());
            myLeadLostCountText.setText(leadSummary.getLostCount());
            notInterestedLeadText.setText(leadSummary.getNotInterestedCount());
            notQualifiedLeadText.setText(leadSummary.getNotQualifiedCount());
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * getString throws on a missing key, and because the texts are set one after another, a
     * missing second key leaves the count updated and the capacity showing its old text; the same
     * holds for every bind method below.
     */
    private void bindMyProjects(JSONObject resultObject) {
        try {
            JSONObject myprojectsObject = resultObject.getJSONObject("Myprojects");
            myProjectCountText.setText(myprojectsObject.getString("Total_Project_Count"));
            myProjectCapacityText.setText(myprojectsObject.getString("Total_Project_Capacity_kW"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * The stage is stored after both texts, so a missing sitesurvey_stage key updates the texts
     * but keeps the previous stage for the tile click.
     */
    private void bindSiteSurvey(JSONObject resultObject) {
        try {
            JSONObject siteSurveyObject = resultObject.getJSONObject("SiteSurvey");
            siteSurveyCountText.setText(siteSurveyObject.getString("Total_sitesurvey_Count"));
            siteSurveyCapacityText.setText(siteSurveyObject.getString("Total_sitesurvey_Capacity_kW"));
            siteSurveyStage = siteSurveyObject.getString("sitesurvey_stage");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * proposal_stage becomes the projectStatus filter for the Proposal tile.
     */
    private void bindProposal(JSONObject resultObject) {
        try {
            JSONObject proposalObject = resultObject.getJSONObject("Proposal");
            proposalCountText.setText(proposalObject.getString("Total_proposal_Count"));
            proposalCapacityText.setText(proposalObject.getString("Total_proposal_Capacity_kW"));
            proposalStage = proposalObject.getString("proposal_stage");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Workorder_Status is sent as the workOrderId filter, not as a stage, when Order Confirmed is
     * tapped.
     */
    private void bindOrderConfirm(JSONObject resultObject) {
        try {
            JSONObject orderConfirmObject = resultObject.getJSONObject("OrderConfirm");
            orderConfirmCountText.setText(orderConfirmObject.getString("Total_Order_Confirm_Count"));
            orderConfirmCapacityText.setText(orderConfirmObject.getString("Total_Order_Confirm_Capacity_kW"));
            orderConfirmStatus = orderConfirmObject.getString("Workorder_Status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Display only: no filter is stored for payment pending, and its texts sit in no clickable
     * layout.
     */
    private void bindPaymentPending(JSONObject resultObject) {
        try {
            JSONObject paymentPendingObject = resultObject.getJSONObject("PaymentPending");
            paymentPendingCountText.setText(paymentPendingObject.getString("Total_Payment_Pending_Count"));
            paymentPendingCapacityText.setText(paymentPendingObject.getString("Total_Payment_Pending_Capacity_kW"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Fills count and capacity for both modules and inverters from one section; nothing is stored
     * for a click.
     */
    private void bindMaterialDispatch(JSONObject resultObject) {
        try {
            JSONObject materialDispatchObject = resultObject.getJSONObject("MaterialDispatch");
            pvModuleCountText.setText(materialDispatchObject.getString("PvModuleCount"));
            pvModuleCapacityText.setText(materialDispatchObject.getString("PvModuleCapacity"));
            inverterCountText.setText(materialDispatchObject.getString("InverterCount"));
            inverterCapacityText.setText(materialDispatchObject.getString("InverterCapacity"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * The PPADownload section fills the texts whose fields are named for PPA upload; no filter is
     * stored.
     */
    private void bindPpaDownload(JSONObject resultObject) {
        try {
            JSONObject pPADownloadObject = resultObject.getJSONObject("PPADownload");
            ppaUploadedCountText.setText(pPADownloadObject.getString("Total_PPA_Download_Count"));
            ppaUploadedCapacityText.setText(pPADownloadObject.getString("Total_PPA_Download_Capacity_kW"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * The section key and the stage key are spelled Commissioing in the JSON read here; a
     * different spelling would make getJSONObject throw and skip this section.
     */
    private void bindCommissioning(JSONObject resultObject) {
        try {
            JSONObject commissioingObject = resultObject.getJSONObject("Commissioing");
            commissioningCountText.setText(commissioingObject.getString("Total_Commissioning_Count"));
            commissioningCapacityText.setText(commissioingObject.getString("Total_Commissioning_Capacity_kW"));
            // commissioningStage becomes the projectStatus filter for the Commissioning tile.
            commissioningStage = commissioingObject.getString("Commissioing_Stage");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * The external project, civil, electrical and installation sections all read
     * Total_Assigned_Count and Total_Completed_Count under different section names, and none of
     * them stores a filter.
     */
    private void bindExternalProject(JSONObject resultObject) {
        try {
            JSONObject externalProjectObject = resultObject.getJSONObject("ExternalProject");
            externalProjectAssignText.setText(externalProjectObject.getString("Total_Assigned_Count"));
            externalProjectCompletedText.setText(externalProjectObject.getString("Total_Completed_Count"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    private void bindCivilActivities(JSONObject resultObject) {
        try {
            JSONObject civilActivitiesObject = resultObject.getJSONObject("CivilActivities");
            civilAssignText.setText(civilActivitiesObject.getString("Total_Assigned_Count"));
            civilCompletedText.setText(civilActivitiesObject.getString("Total_Completed_Count"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    private void bindElectrical(JSONObject resultObject) {
        try {
            JSONObject electricalObject = resultObject.getJSONObject("Electrical");
            electricalAssignText.setText(electricalObject.getString("Total_Assigned_Count"));
            electricalCompletedText.setText(electricalObject.getString("Total_Completed_Count"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    private void bindInstallation(JSONObject resultObject) {
        try {
            JSONObject InstallationOfSystemObject = resultObject.getJSONObject("InstallationOfSystem");
            iosAssignCountText.setText(InstallationOfSystemObject.getString("Total_Assigned_Count"));
            iosCompletedCountText.setText(InstallationOfSystemObject.getString("Total_Completed_Count"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Uses longer key names than the later application stages, which read application_count,
     * Capacity and application_status.
     */
    private void bindApplicationSubmitted(JSONObject resultObject) {
        try {
            JSONObject applicationSubmittedObject = resultObject.getJSONObject("ApplicationSubmitted");
            applicationSubmittedCountText.setText(applicationSubmittedObject.getString("Total_Application_Submitted_Count"));
            applicationSubmittedCapacityText.setText(applicationSubmittedObject.getString("Total_Application_Submitted_Capacity_kW"));
            // Kept for the Application Submitted tile in onClick. If this section
            // fails, the previous value stays.
            applicationSubmittedStatus = applicationSubmittedObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Document verified through subsidy claimed share the three-key shape; each stores its status
     * for the matching onClick case, which forwards it as applicationStatusId.
     */
    private void bindDocumentVerified(JSONObject resultObject) {
        try {
            JSONObject documentVerifiedObject = resultObject.getJSONObject("DocumentVerified");
            documentVerifiedCountText.setText(documentVerifiedObject.getString("application_count"));
            documentVerifiedCapacityText.setText(documentVerifiedObject.getString("Capacity"));
            documentVerifiedStatus = documentVerifiedObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * discomLetterStatus feeds the Discom Letter tile; if this section fails it keeps the value
     * from the previous load, or the initial empty string.
     */
    private void bindDiscomLetter(JSONObject resultObject) {
        try {
            JSONObject discomLetterObject = resultObject.getJSONObject("DiscomLetter");
            discomLetterCountText.setText(discomLetterObject.getString("application_count"));
            discomLetterCapacityText.setText(discomLetterObject.getString("Capacity"));
            discomLetterStatus = discomLetterObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * The value is stored in feasibilityStatus, which the Feasibility Approved tile passes on.
     */
    private void bindFeasibilityApproved(JSONObject resultObject) {
        try {
            JSONObject feasibilityApprovedObject = resultObject.getJSONObject("FeasibilityApproved");
            feasibilityApprovedCountText.setText(feasibilityApprovedObject.getString("application_count"));
            feasibilityApprovedCapacityText.setText(feasibilityApprovedObject.getString("Capacity"));
            feasibilityStatus = feasibilityApprovedObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * ceiApprovalStatus is read last, so a missing status key still updates both texts.
     */
    private void bindCeiApproval(JSONObject resultObject) {
        try {
            JSONObject ceiApprovalObject = resultObject.getJSONObject("CEIApproval");
            ceiApprovalCountText.setText(ceiApprovalObject.getString("application_count"));
            ceiApprovalCapacityText.setText(ceiApprovalObject.getString("Capacity"));
            ceiApprovalStatus = ceiApprovalObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * workExecutionStatus feeds the Work Execution tile on the next tap.
     */
    private void bindWorkExecution(JSONObject resultObject) {
        try {
            JSONObject workExecutionObject = resultObject.getJSONObject("WorkExecution");
            workExecutionCountText.setText(workExecutionObject.getString("application_count"));
            workExecutionCapacityText.setText(workExecutionObject.getString("Capacity"));
            workExecutionStatus = workExecutionObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * ceiInspectionStatus feeds the CEI Inspection tile on the next tap.
     */
    private void bindCeiInspection(JSONObject resultObject) {
        try {
            JSONObject ceiInspectionObject = resultObject.getJSONObject("CEIInspection");
            ceiInspectionCountText.setText(ceiInspectionObject.getString("application_count"));
            ceiInspectionCapacityText.setText(ceiInspectionObject.getString("Capacity"));
            ceiInspectionStatus = ceiInspectionObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * meterInstallationStatus feeds the Meter Installation tile; the separate meterInstalled texts
     * are never filled here.
     */
    private void bindMeterInstallation(JSONObject resultObject) {
        try {
            JSONObject meterInstallationObject = resultObject.getJSONObject("MeterInstallation");
            meterInstallationCountText.setText(meterInstallationObject.getString("application_count"));
            meterInstallationCapacityText.setText(meterInstallationObject.getString("Capacity"));
            meterInstallationStatus = meterInstallationObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * subsidyClaimedStatus feeds the Subsidy Claimed tile on the next tap.
     */
    private void bindSubsidyClaimed(JSONObject resultObject) {
        try {
            JSONObject subsidyClaimedObject = resultObject.getJSONObject("SubsidyClaimed");
            subsidyClaimedCountText.setText(subsidyClaimedObject.getString("application_count"));
            subsidyClaimedCapacityText.setText(subsidyClaimedObject.getString("Capacity"));
            subsidyClaimedStatus = subsidyClaimedObject.getString("application_status");
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    /**
     * Shows only a total estimated cost string; the matching tile's onClick case does nothing.
     */
    private void bindEstimatedAmount(JSONObject resultObject) {
        try {
            JSONObject EstimatedAmountObject = resultObject.getJSONObject("Estimated_Amount");
            estimatedCostCountText.setText(EstimatedAmountObject.getString("Total_estimated_cost"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }


    /**
     * Shows the payment received count; nothing is stored for a click.
     */
    private void bindPaymentReceived(JSONObject resultObject) {
        try {
            JSONObject PaymentReceivedObject = resultObject.getJSONObject("Payment_Received");
            paymentReceivedCountText.setText(PaymentReceivedObject.getString("Total_payment_received_count"));
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(getActivity());
        }
    }

    // Every filter list starts with a placeholder entry whose id is "-1".
    private void resetFilterLists() {
        // Called on every response, successful or not, so after a failed load the spinners offer
        // only the placeholder.
        projectTypeOptions.clear();
        coworkerOptions.clear();
        branchOptions.clear();
        categoryOptions.clear();
        schemeOptions.clear();
        // A new Category2 is created for each list; reusing one instance would leave all five
        // placeholders with the last name set. The -1 id is never sent, because onItemSelected
        // maps position 0 to an empty string.
        Category2 category2 = new Category2();
        category2.setId("-1");
        category2.setName("Select Project Type");
        projectTypeOptions.add(category2);
        category2 = new Category2();
        category2.setId("-1");
        category2.setName("Select Coworker");
        coworkerOptions.add(category2);
        category2 = new Category2();
        category2.setId("-1");
        category2.setName("Select Branch");
        branchOptions.add(category2);
        category2 = new Category2();
        category2.setId("-1");
        category2.setName("Select Category");
        categoryOptions.add(category2);
        category2 = new Category2();
        category2.setId("-1");
        category2.setName("Select Scheme");
        schemeOptions.add(category2);
    }
}
