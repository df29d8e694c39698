/*
 * Loads one project's details and serves as a hub for that project's other screens. When the view
 * is created it reads the project id from the arguments, saves it in prefs under "proj_id", wires
 * the buttons and starts FetchProjectDetailTask. When the server answers "ok", the result is
 * parsed into a ProjectDetail, and populateDetails fills the text views and shows or hides buttons
 * according to server flags. Most buttons open another fragment through replaceFragment with a
 * Bundle carrying the project id, while delete and edit run their own AsyncTasks. All three tasks
 * write and dismiss the same inherited progressHelper field, and onResume and onDestroyView adjust
 * the host activity's title bar according to isProfessional.
 */
package com.gartelor.ahasolar.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment2;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.ProjectDetail;
import com.gartelor.ahasolar.professional.FragmentComments;
import com.gartelor.ahasolar.professional.FragmentReceivedDocs;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.GenerationMonitoringFragment;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.ProjectInfoFragment;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Fields such as prefs, apiClient, context, isProfessional, progressHelper, homePage and
 * ahaSolarApi are not declared in this class, so they come from SurveyFormFragment or its
 * ancestors; this class also handles the clicks of the buttons wired to it in onCreateView.
 */
public class ProjectDetailFragment extends SurveyFormFragment implements View.OnClickListener {

    TextView installerNameView, installerTimeView, addressView, cityView, cityStateCountryView;
    TextView custTypeView, projectInitialView, installerDateView, capacityView;
    /**
     * Each of these starts as "" except location, and populateDetails overwrites them all from the
     * first ProjectDetail, so before the fetch returns they hold only their initial values.
     */
    String projectId = "", address = "", city = "", cusType = "", projectName = "", projectDate = "", projectTime = "", capacityKw = "", landmark = "", location;
    private String fromFindMyProject = "";
    ImageView deleteImageView;
    Button editProjectsButton, applyOnlineButton, installerContactedButton, findMoreInstallersButton;
    private Button docReceivedButton, commentButton, scheduleVisitButton, tickitButton, uploadDocumentButton;
    private Button siteSurveyPhotosButton, makePaymentButton, generationMonitoringButton, applicationDetailButton;
    private Button paymentRequestButton;
    Button projectInfoButton;
    /**
     * String flags from the server; a button is shown only when its flag equals "1", and stateId
     * stays null until populateDetails runs.
     */
    private String hasInstaller, applyOnline, stateId, canMakePayment = "", canViewGeneration ="";
    private boolean fromComplainList = false;
    /**
     * Numeric flags from the server; each one shows its button only when it is exactly 1, and any
     * other value hides it.
     */
    private long findMoreInstaller, comments, raiseComplaint, documentReceived, schedule;

    /**
     * Gson builds a new list on each successful fetch and this field is reassigned, so only index
     * 0 is ever read.
     */
    private ArrayList<ProjectDetail> projectDetails = new ArrayList<>();
    /**
     * appIdEncode is the only value the application-detail button sends, under
     * "application_form_id" rather than "project_id".
     */
    String detailApplyOnline, appIdEncode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_projects_details, container, false);
        prefs.getValue(context, "allow_online_payment");
        installerNameView = (TextView)view.findViewById(R.id.textView_installer_name);
        installerTimeView = (TextView)view.findViewById(R.id.textView_installer_time);
        addressView = (TextView)view.findViewById(R.id.textview_address);
        cityView = (TextView)view.findViewById(R.id.textview_city);
        custTypeView = (TextView)view.findViewById(R.id.textview_cust_type);
        projectInitialView = (TextView)view.findViewById(R.id.txtADetailProject);
        cityStateCountryView = (TextView)view.findViewById(R.id.textview_city_state_country_projectdetails);
        installerDateView = (TextView)view.findViewById(R.id.textView_installer_date);
        capacityView = (TextView)view.findViewById(R.id.txtCapacity);
        editProjectsButton = (Button)view.findViewById(R.id.btnEditProjects);
        projectInfoButton = (Button)view.findViewById(R.id.btnProjectInfo);
        applyOnlineButton = (Button)view.findViewById(R.id.btn_apply_online);
        installerContactedButton = (Button)view.findViewById(R.id.btn_installet_contacted);
        findMoreInstallersButton = (Button)view.findViewById(R.id.btn_find_more_installers);
        deleteImageView = (ImageView)view.findViewById(R.id.imageview_delete_project_details);
        docReceivedButton=(Button)view.findViewById(R.id.btn_doc_received);
        commentButton=(Button)view.findViewById(R.id.btn_comment);
        scheduleVisitButton=(Button)view.findViewById(R.id.btn_schedule_visit);
        tickitButton=(Button)view.findViewById(R.id.btn_tickit);
        uploadDocumentButton=(Button)view.findViewById(R.id.btnUploadDocument);
        siteSurveyPhotosButton=(Button)view.findViewById(R.id.btnSiteSurveyPhotos);
        makePaymentButton=(Button)view.findViewById(R.id.btnMakePayment);
        generationMonitoringButton=(Button)view.findViewById(R.id.btnGenerationMonitoring);
        applicationDetailButton=(Button)view.findViewById(R.id.btnApplicationDetail);
        paymentRequestButton=(Button)view.findViewById(R.id.btnPaymentRequest);

        // Bundle.getString returns null for an absent key, so without an "id" argument projectId
        // becomes null and that null is what gets stored under "proj_id".
        if(getArguments() != null){
            Bundle bundle = getArguments();
            projectId = bundle.getString("id");
            fromFindMyProject = bundle.getString("isFromFindMyProject");
            // Defaults to false, so onDestroyView changes the title for the complaint list only
            // when a caller sets this flag.
            fromComplainList = bundle.getBoolean("isFromComplainList", false);
            prefs.setValue(context, "proj_id", projectId);
        }
        // stateId is filled in only by populateDetails, so this Bundle carries a null state until
        // the detail fetch has succeeded.
        applyOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("project_id", projectId);
                bundle.putString("state_id", stateId);
                bundle.putBoolean("is_from_myproject", true);
                ApplyOnlineStepTwoFragment2 applyOnlineStepTwoFragment = new ApplyOnlineStepTwoFragment2();
                applyOnlineStepTwoFragment.setArguments(bundle);
                replaceFragment(applyOnlineStepTwoFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });
        editProjectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown and nothing else happens; "is_screen" is set
                // only when the edit request is actually sent.
                if(apiClient.isNetworkAvailable()) {
                    prefs.setValue(getActivity(), "is_screen", "project_edit");
                    new EditEstimationTask().execute(ApiConfig.ApiEndpoints.EDIT_PROJECT, projectId);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        installerContactedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installer screen mode is passed through the shared
                // ApiConfig.AppState.action, not a Bundle, and is set before the fragment
                // is created.
                ApiConfig.AppState.action = "installer_contacted";
                Fragment fragment = new InstallerSelectFragment();
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });
        findMoreInstallersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same shared action field as the installer-contacted button but a
                // different mode, and passes false where that button passes true to
                // replaceFragment.
                ApiConfig.AppState.action = "view_more_installer";
                Fragment fragment = new InstallerSelectFragment();
                replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "yes" callback starts the delete only when the network is available, and
                // otherwise does nothing; the "no" callback just dismisses the dialog.
                apiClient.showTitledDialog(getActivity(), R.string.str_confirm, "Are you sure do you want to delete this project?", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) {
                        if(apiClient.isNetworkAvailable()) {
                            new DeleteProjectTask().execute(ApiConfig.ApiEndpoints.DELETE_PROJECT, projectId);
                        }
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
        // The task reads params[0] as the endpoint and params[1] as the project id, and it starts
        // before the remaining listeners below are attached.
        new FetchProjectDetailTask().execute(ApiConfig.ApiEndpoints.PROJECT_DETAIL, projectId + "");
        docReceivedButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        scheduleVisitButton.setOnClickListener(this);
        tickitButton.setOnClickListener(this);
        uploadDocumentButton.setOnClickListener(this);
        siteSurveyPhotosButton.setOnClickListener(this);
        makePaymentButton.setOnClickListener(this);
        generationMonitoringButton.setOnClickListener(this);
        applicationDetailButton.setOnClickListener(this);
        paymentRequestButton.setOnClickListener(this);
        projectInfoButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // Every case except application detail sends the same Bundle with "project_id", so a
        // target screen that needs the id finds it under that key.
        switch (v.getId()){
            case R.id.btn_doc_received:

                Fragment documentReceivedFragment =  new FragmentReceivedDocs();
                bundle.putString("project_id", projectId);
                documentReceivedFragment.setArguments(bundle);
                replaceFragment(documentReceivedFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btn_comment:
                Fragment commentReceivedFragment =  new FragmentComments();
                bundle.putString("project_id", projectId);
                commentReceivedFragment.setArguments(bundle);
                replaceFragment(commentReceivedFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btn_schedule_visit:

                Fragment scheduleVisitFragment = new FragmentScheduleVisit();
                bundle.putString("project_id", projectId);
                scheduleVisitFragment.setArguments(bundle);
                replaceFragment(scheduleVisitFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btn_tickit:
                Fragment ticketListFragment = new TicketListFragment();
                bundle.putString("project_id", projectId);
                ticketListFragment.setArguments(bundle);
                replaceFragment(ticketListFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnUploadDocument:
                Fragment uploadDocumentFragment = new UploadDocumentFragment();
                bundle.putString("project_id", projectId);
                uploadDocumentFragment.setArguments(bundle);
                replaceFragment(uploadDocumentFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnSiteSurveyPhotos:
                Fragment surveyPhotos = new SurveyPhotosFragment();
                bundle.putString("project_id", projectId);
                surveyPhotos.setArguments(bundle);
                replaceFragment(surveyPhotos, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnMakePayment:
                CalculatePaymentFragment calculatePaymentFragment = new CalculatePaymentFragment();
                bundle.putString("project_id", projectId);
                calculatePaymentFragment.setArguments(bundle);
                replaceFragment(calculatePaymentFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnGenerationMonitoring:
                Fragment generationMonitoringFragment = new GenerationMonitoringFragment();
                bundle.putString("project_id", projectId);
                generationMonitoringFragment.setArguments(bundle);
                replaceFragment(generationMonitoringFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnApplicationDetail:
                ApplicationDetailFragment applicationDetailFragment = new ApplicationDetailFragment();
                // A fresh Bundle replaces the shared one, so only "application_form_id" is sent;
                // appIdEncode is null until FetchProjectDetailTask has succeeded.
                bundle = new Bundle();
                bundle.putString("application_form_id", appIdEncode);
                applicationDetailFragment.setArguments(bundle);

                if (!isProfessional) {
                    replaceFragment(applicationDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    replaceFragment(applicationDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case R.id.btnPaymentRequest:
                Fragment paymentRequestListFragment = new PaymentRequestListFragment();
                bundle.putString("project_id", projectId);
                paymentRequestListFragment.setArguments(bundle);
                replaceFragment(paymentRequestListFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.btnProjectInfo:
                bundle = new Bundle();
                Fragment projectInfoFragment = new ProjectInfoFragment();
                bundle.putString("project_id", projectId);
                projectInfoFragment.setArguments(bundle);
                replaceFragment(projectInfoFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }

    }
    /**
     * Requires projectDetails to hold at least one item, because get(0) throws on an empty list;
     * it runs only from FetchProjectDetailTask after a successful parse.
     */
    private void populateDetails() {

        ProjectDetail projectDetail = projectDetails.get(0);
        projectName = projectDetail.getName();
        address = projectDetail.getAddress();
        city = projectDetail.getCity();
        projectTime = projectDetail.getProjTime();
        location = projectDetail.getCity() + ", " + projectDetail.getState() + ", " + projectDetail.getCountry();
        cusType = projectDetail.getCusType();
        projectDate = projectDetail.getProjDate();
        capacityKw = projectDetail.getCapacityKw();
        landmark = projectDetail.getLandmark();
        hasInstaller = projectDetail.getHasInstaller();
        applyOnline = projectDetail.getApplyOnline();
        stateId = projectDetail.getStateId();

        canMakePayment = projectDetail.getCanMakePayment();
        canViewGeneration = projectDetail.getCanViewGeneration();
        findMoreInstaller = projectDetail.getFindMoreInstaller();
        comments = projectDetail.getComments();
        raiseComplaint = projectDetail.getRaiseComplaint();
        documentReceived = projectDetail.getDocumentReceived();
        projectDetail.getRequestOandm();
        schedule = projectDetail.getSchedule();
        detailApplyOnline = projectDetail.getDetailApplyOnline();
        appIdEncode = projectDetail.getAppIdEncode();
        if(findMoreInstaller == 1){
            findMoreInstallersButton.setVisibility(View.VISIBLE);
        }else{
            findMoreInstallersButton.setVisibility(View.GONE);
        }
        // applyOnline must equal "1" exactly while hasInstaller is compared ignoring case; if
        // either is null this line throws, and the fetch task's catch then logs the error and
        // calls showServerIssue, leaving the fields read so far updated.
        if(applyOnline.equals("1") && hasInstaller.equalsIgnoreCase("1")){
            applyOnlineButton.setVisibility(View.VISIBLE);
        }else{
            applyOnlineButton.setVisibility(View.GONE);
        }
        if(hasInstaller.equalsIgnoreCase("1")){
            installerContactedButton.setVisibility(View.VISIBLE);
        }else{
            installerContactedButton.setVisibility(View.GONE);
        }
        if(comments == 1 ){
            commentButton.setVisibility(View.VISIBLE);
        }else{
            commentButton.setVisibility(View.GONE);
        }

        if(documentReceived == 1){
            docReceivedButton.setVisibility(View.VISIBLE);
        }else{
            docReceivedButton.setVisibility(View.GONE);
        }
        if(schedule == 1 ){
            scheduleVisitButton.setVisibility(View.VISIBLE);
        }else{
            scheduleVisitButton.setVisibility(View.GONE);
        }
        if(raiseComplaint == 1){
            tickitButton.setVisibility(View.VISIBLE);
        }else{
            tickitButton.setVisibility(View.GONE);
        }
        // These three string flags are checked for null first, so a missing flag simply hides its
        // button.
        if(canMakePayment != null && canMakePayment.equals("1")){
            makePaymentButton.setVisibility(View.VISIBLE);
        }else{
            makePaymentButton.setVisibility(View.GONE);
        }
        if(canViewGeneration != null && canViewGeneration.equals("1")){
            generationMonitoringButton.setVisibility(View.VISIBLE);
        }else{
            generationMonitoringButton.setVisibility(View.GONE);
        }
        if(detailApplyOnline != null && detailApplyOnline.equals("1")){
            applicationDetailButton.setVisibility(View.VISIBLE);
        }else{
            applicationDetailButton.setVisibility(View.GONE);
        }


        // Date and time are joined with one space, e.g. "12-05 10:30", and the time is also shown
        // on its own in installerTimeView.
        installerDateView.setText(projectDate + " " + projectTime);
        installerNameView.setText(projectName);
        custTypeView.setText(cusType);
        installerTimeView.setText(projectTime);
        // MessageFormat fills {0} with the capacity and {1} with the kw string resource, so a
        // capacity of "5" becomes " 5" followed by that unit text, with a leading space.
        capacityView.setText(MessageFormat.format(" {0}{1}", capacityKw, getString(R.string.kw)));
        // Without a landmark, show the non-empty address parts joined by ", "
        if (landmark == null || landmark.length() == 0) {
            // Example: address "12 Park Road", city "Springfield" and location "Springfield, S, C"
            // build "12 Park Road, Springfield, Springfield, S, C, ", because location itself
            // starts with the city.
            StringBuilder addressBuilder = new StringBuilder();
            if (address != null && address.length() != 0) {
                addressBuilder.append(address).append(", ");
            }
            if (city != null && city.length() != 0) {
                addressBuilder.append(city).append(", ");
            }
            if (location != null && location.length() != 0) {
                addressBuilder.append(location).append(", ");
            }
            if (addressBuilder.length() > 0) {
                // Drops the final ", " so the example above ends in "S, C"; the length check keeps
                // setLength from going negative when nothing was appended.
                addressBuilder.setLength(addressBuilder.length() - 2);
            }
            addressView.setText(addressBuilder.toString());
        } else {
            addressView.setText(landmark);
        }
        // Shows the first character of the project name as its initial, and leaves the view
        // unchanged when the name is empty.
        if (projectName.length() > 0) {
            projectInitialView.setText(projectName.charAt(0) + "");
        }

    }

    /**
     * Runs only for non-professional users, where the activity is cast to HomePage; the search box
     * becomes visible again with a project search hint.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(!isProfessional && getActivity() != null) {
            // Both checks can pass, and in that case the complaint-list title is set last and
            // wins.
            if (fromFindMyProject != null && fromFindMyProject.equals("yes")) {
                ((HomePage) getActivity()).homeTitle.setText("");
            }
            if (fromComplainList) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
            }
            ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
            ((HomePage) getActivity()).installerSearch.setQueryHint("Search Project");
        }
    }

    /**
     * Non-professional users get the HomePage title set to the projects title, with the other
     * header items hidden; professional users only get the title on ProfessionalHomePage.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            if(!isProfessional) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).assumptionIcon.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).financialIcon.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
            }
        }
    }

    /**
     * Shows a loading dialog, sends the delete request in the background, and on success replaces
     * this screen with MyProjectsFragment.
     */
    class DeleteProjectTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return ahaSolarApi.deleteProject();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Delete Project", result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a "type" of "ok" navigates away; any other type leaves the screen as it is
                // with no message, and malformed JSON is only printed.
                if(jsonObject.getString("type").equals("ok")) {
                    Fragment projectsFragment = new MyProjectsFragment();
                    // Navigation here goes through homePage rather than this fragment's
                    // replaceFragment, and passes false as its second argument.
                    homePage.replaceFragment(projectsFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the saved estimation for the project, copies its figures into prefs, and opens
     * ResultFragment with the chart data.
     */
    class EditEstimationTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = ahaSolarApi.editProjectEstimation();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Edit Estimation", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // type is read as a plain Object, so the comparison with "ok" succeeds only when
                // the server sends it as a JSON string.
                Object type = jsonObject.get("type");

                if (type.equals("ok")) {
                    JSONObject resultObject = new JSONObject(jsonObject.getString("result"));
                    prefs.setValue(context, "proj_id", resultObject.getString("proj_id"));
                    String proj_id = resultObject.getString("proj_id");
                    String projectState = resultObject.getString("project_state");
                    // Some pref keys differ from their JSON keys: "cost_of_system_after_subsidy"
                    // comes from "cost_system_after_subsidy" and "cost_solar" from "saving_month".
                    prefs.setValue( context, "est_cost", resultObject.getString("est_cost"));
                    prefs.setValue( context, "est_cost_subsidy", resultObject.getString("est_cost_subsidy"));
                    prefs.setValue( context, "cost_of_system_after_subsidy", resultObject.getString("cost_system_after_subsidy"));
                    prefs.setValue( context, "inverter_ac_capacity", resultObject.getString("inverter_ac_capacity"));
                    prefs.setValue( context, "avg_gen", resultObject.getString("avg_gen"));
                    prefs.setValue( context, "payback", resultObject.getString("payback"));
                    prefs.setValue( context, "cost_solar", resultObject.getString("saving_month"));
                    prefs.setValue( context, "capacity", resultObject.getString("capacity"));
                    prefs.setValue( context, "highcapacity", resultObject.getString("highcapacity"));
                    prefs.setValue( context, "solar_ratio", resultObject.getString("solar_ratio"));
                    prefs.setValue( context, "is_residential", resultObject.getString("is_residential"));
                    // Each chart entry is split into parallel x and y lists, e.g.
                    // [{"x":"1","y":"500"}] gives years ["1"] and paybackAmounts ["500"].
                    JSONArray paybackArray = new JSONArray(resultObject.getString("paybackChart"));
                    ArrayList<String> years = new ArrayList<>();
                    ArrayList<String> paybackAmounts = new ArrayList<>();
                    for(int i = 0; i < paybackArray.length(); i++){
                        JSONObject paybackObject = paybackArray.getJSONObject(i);
                        years.add(paybackObject.getString("x"));
                        paybackAmounts.add(paybackObject.getString("y"));
                    }
                    JSONArray monthArray = new JSONArray(resultObject.getString("monthChart"));
                    ArrayList<String> months = new ArrayList<>();
                    ArrayList<String> monthAmounts = new ArrayList<>();
                    for(int i = 0; i < monthArray.length(); i++){
                        JSONObject paybackObject = monthArray.getJSONObject(i);
                        months.add(paybackObject.getString("x"));
                        monthAmounts.add(paybackObject.getString("y"));
                    }

                    // ResultFragment gets the chart lists under "year", "yearvalue", "month" and
                    // "monthvalue" along with the project id and state.
                    ResultFragment resultFragment = new ResultFragment();
                    Bundle args = new Bundle();
                    args.putStringArrayList("year", years);
                    args.putStringArrayList("yearvalue", paybackAmounts);
                    args.putStringArrayList("month", months);
                    args.putStringArrayList("monthvalue", monthAmounts);
                    args.putString("proj_id", proj_id);
                    args.putString("project_state", projectState);
                    resultFragment.setArguments(args);

                    if(!isProfessional) {
                        replaceFragment(resultFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        replaceFragment(resultFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing key or bad JSON ends up here and is only logged; prefs written before
                // the failing key keep their new values.
                Log.e("Edit Estimation error:", e + "");
            }
            // Placed after the try block, so the loading dialog is dismissed on success, on a
            // non-ok reply and on an exception.
            progressHelper.dismiss();
        }
    }

    /**
     * Posts the project id to the detail endpoint, then either fills the screen, leaves it on a
     * 403, or shows the server's message.
     */
    class FetchProjectDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // The request form carries only "project_id", taken from the second execute argument.
            paramMap.putValue( "project_id", params[1]);

            // The signature is computed over the JSON form of the same parameter map, and the
            // token is read from prefs on every call.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so an error that follows never leaves it on
            // screen.
            progressHelper.dismiss();
            Log.e("project_detail:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject resultObject = jsonObject.getJSONObject("result");

                    // The single result object is parsed as a one-element list
                    JSONArray projectDetailArray = new JSONArray();
                    projectDetailArray.put(resultObject);
                    Gson gson = new GsonBuilder().create();

                    // clear empties the old list before the field is pointed at the newly parsed
                    // one, so nothing from an earlier fetch remains.
                    projectDetails.clear();
                    projectDetails = gson.fromJson(projectDetailArray.toString(), new TypeToken<List<ProjectDetail>>(){}.getType());

                    populateDetails();
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // This catches parse errors and anything thrown inside populateDetails, and
                // reports them through showServerIssue.
                Log.e("Error:", e + "");
                showServerIssue(context);
            }
        }
    }
}
