/*
 * Collects and saves the first step of a building site survey: project, building, contact, address
 * and notes, plus site and user coordinates. initViews reads fragment arguments and shared
 * preferences, prefills the form from the local database or from the server, and wires the click
 * listeners. Next and the toolbar save button both run collectAndSubmit, which validates the form
 * and then either posts to the server through SetSiteSurveyTask or stores the data locally through
 * saveAndNavigate. The navigateNext flag, set by whichever button was pressed, decides whether a
 * successful save moves on to SiteSurveyTwoFragment. Address fields can also be filled from
 * MapLocationFragment, whose result arrives in onActivityResult.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.InputValidator;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Form fragment for survey step one; it handles its own clicks and the host activity's save button
 * through onClick.
 */
public class NewBuildingFragment extends SurveyFormFragment implements View.OnClickListener {


    EditText
            projectNameField,
            buildingNameField,
            surveyerNameField,
            contactPersonField,
            designationField,
            mobileField,
            landlineField,
            emailField,
            address1Field,
            address2Field,
            address3Field,
            countryField,
            pincodeField,
            notesField;

    RelativeLayout backButton;
    LinearLayout nextButton;

    ImageView locationButton;
    CardView projectCard;
    TextView projectNameLabel, nameLabel, mobileLabel, capacityLabel;
    LinearLayout mainLayout;

    SiteSurveyOneModel surveyModel;

    /**
     * True when the arguments say the fragment was opened from the map flow; in that case the
     * address fields and the user coordinates are prefilled.
     */
    private boolean formMap;
    /**
     * Site coordinates come from the "lat"/"lon" arguments, which default to 0.0 when absent. The
     * server fetch replaces them only with non-empty values.
     */
    private double siteLat, siteLon;
    /**
     * Kept as strings because they are copied straight into the model and request. "0.0" remains
     * when neither the map flow nor the server supplies a value.
     */
    private String userLat = "0.0", userLon = "0.0";

    boolean surveyOption = false;
    boolean isFromOffline = false;

    /**
     * Defaults to 1, but initViews always replaces it: from the "building_id" argument when it is
     * non-zero, or from preferences when no arguments exist.
     */
    int buildingId = 1;

    String projectName = "";

    private ArrayList<SiteSurveyOneModel> siteSurveyList = new ArrayList<>();
    /**
     * Set to true by Next and to false by the toolbar save button. Both save paths read it to
     * decide whether to open step two after saving.
     */
    private boolean navigateNext = false;
    private boolean isNewBuilding = false;
    private boolean isNewBuildingOnline = false;

    private boolean isFromBuilding = false;
    /**
     * Maps to the "location_flag" value: true sends "manual" and false sends "auto", both to the
     * server and to the local project insert.
     */
    private boolean addressFromApi;

    /**
     * Request code passed to MapLocationFragment as its target. onActivityResult accepts only
     * results carrying this code.
     */
    private int locationRequestCode = 1;


    boolean proposalQuickLink = false;
    private Permissions permissions;
    private StateProgressBar stateProgress;


    private String offlineProjectId;

    /**
     * Server project id read from the "proj_id" preference. It is sent with both the fetch and the
     * submit requests.
     */
    String projectId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_site_survey, container, false);
        initViews(view);
        return view;

    }

    /**
     * True until Next is pressed; Back sets it to true again. onDestroy uses it to choose between
     * the site-survey title and the project name.
     */
    private boolean backFlag = true;


    /**
     * Order matters here: permissions are resolved first, then views are bound, then the prefill
     * sources run. Offline rows, the new-building copy and the server fetch can each overwrite
     * fields set by an earlier step.
     */
    private void initViews(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            permissions = (Permissions) bundle.getSerializable("permission");
            proposalQuickLink = ApiConfig.quickLinkFlag.equalsIgnoreCase("1");
        }
        // Falls back to a Permissions object with all three flags false, so applyPermissions at
        // the end never receives null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }


        projectId = prefs.getValue(getActivity(), "proj_id");

        mainLayout = view.findViewById(R.id.llMain);
        stateProgress = (StateProgressBar) view.findViewById(R.id.state_progress);


        surveyerNameField = (EditText) view.findViewById(R.id.edttxt_surveyer_name);
        buildingNameField = (EditText) view.findViewById(R.id.edttxt_building_name);
        contactPersonField = (EditText) view.findViewById(R.id.edttxt_contact_person);
        designationField = (EditText) view.findViewById(R.id.edttxt_designation);
        mobileField = (EditText) view.findViewById(R.id.edttxt_mobile_no);
        landlineField = (EditText) view.findViewById(R.id.edttxt_landline);
        emailField = (EditText) view.findViewById(R.id.edttxt_email);
        address1Field = (EditText) view.findViewById(R.id.edttxt_address1);
        address2Field = (EditText) view.findViewById(R.id.edttxt_address2);
        address3Field = (EditText) view.findViewById(R.id.edttxt_address3);

        countryField = (EditText) view.findViewById(R.id.etCountry);
        pincodeField = (EditText) view.findViewById(R.id.etPincode);

        notesField = (EditText) view.findViewById(R.id.edttxt_ss1_note);

        projectNameField = (EditText) view.findViewById(R.id.edttxt_project_name);
        projectCard = (CardView) view.findViewById(R.id.card_myproj);

        locationButton = (ImageView) view.findViewById(R.id.imgLocation);


        projectNameLabel = (TextView) view.findViewById(R.id.txt_proj_name);
        nameLabel = (TextView) view.findViewById(R.id.txt_name);
        mobileLabel = (TextView) view.findViewById(R.id.txt_mobile_no);
        capacityLabel = (TextView) view.findViewById(R.id.txt_estimated_capacity);


        apiClient.isNetworkAvailable();


        address2Field.setEnabled(!apiClient.isNetworkAvailable());
        address3Field.setEnabled(!apiClient.isNetworkAvailable());
        countryField.setEnabled(!apiClient.isNetworkAvailable());
        pincodeField.setEnabled(!apiClient.isNetworkAvailable());


        surveyerNameField.setText(prefs.getValue(getActivity(), "installer_name"));

        // Prefers the offline project name, and uses "proj_name" only when that preference is the
        // empty string.
        projectName = prefs.getValue(getActivity(), "offline_project_name").equals("")
                ? prefs.getValue(getActivity(), "proj_name")
                : prefs.getValue(getActivity(), "offline_project_name");

        // The empty branch leaves the project name editable when no offline survey id is stored or
        // the screen is "sitesurvey_offline". Otherwise the name is shown and locked.
        if (prefs.getValue(getActivity(), "offline_survey_id") == null || prefs.getValue(getActivity(), "offline_survey_id").length() == 0 || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline")) {

        } else {
            projectNameField.setText(projectName);
            projectNameField.setEnabled(false);
        }

        if (getArguments() != null) {


            Bundle arguments = getArguments();
            surveyOption = arguments.getBoolean("isSurveyOption");
            isNewBuilding = arguments.getBoolean("isNewBuilding", false);
            isNewBuildingOnline = arguments.getBoolean("isNewBuildingOnline", false);
            isFromBuilding = arguments.getBoolean("is_from_building", false);
            addressFromApi = arguments.getBoolean("address_api_from");
            siteLat = arguments.getDouble("lat");
            siteLon = arguments.getDouble("lon");

            Log.v("Site Location", "Lat " + siteLat + " long" + siteLon);


            // A non-zero building id is saved to preferences, because GetSiteSurveyTask and
            // SetSiteSurveyTask later read "building_id" from there rather than from this field.
            if (getArguments().getInt("building_id", 0) != 0) {
                buildingId = getArguments().getInt("building_id");
                prefs.setValue(getActivity(), "building_id", String.valueOf(buildingId));
                if (!prefs.getValue(getActivity(), "is_screen").equals("project")) {
                    projectNameField.setText(projectName);
                    projectNameField.setVisibility(View.VISIBLE);
                    projectNameField.setEnabled(false);
                }

            }

            isFromOffline = arguments.getBoolean("isFromOffline");

            formMap = arguments.getBoolean("form_map", false);

            // Map flow: the user's own location comes from preferences, and the address parts come
            // from the arguments, with address and city defaulting to empty strings.
            if (formMap) {
                userLat = prefs.getValue(context, "user_location_lat");
                userLon = prefs.getValue(context, "user_location_lon");

                address1Field.setText(arguments.getString("address", ""));
                address2Field.setText(arguments.getString("city", ""));
                address3Field.setText(arguments.getString("state"));
                countryField.setText(arguments.getString("country"));
                pincodeField.setText(arguments.getString("pinCode"));
            }
        } else {

            // Without arguments, the stored "building_id" must be a number, because
            // Integer.parseInt throws on anything else, including an empty value.
            buildingId = Integer.parseInt(prefs.getValue(getActivity(), "building_id"));

        }
        offlineProjectId = prefs.getValue(getActivity(), "offline_project_id");


        // Restores a saved offline survey for this building and project. Each row overwrites every
        // field, so with two rows the second row's values are the ones shown.
        if (isFromOffline && buildingId != 0) {

            if (prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list")) {
                siteSurveyList = dbHelper.getSiteSurveyOneDetails("" + buildingId, offlineProjectId);

                if (siteSurveyList != null) {

                    for (int i = 0; i < siteSurveyList.size(); i++) {

                        projectNameField.setText(siteSurveyList.get(i).getmProjectName());
                        surveyerNameField.setText(siteSurveyList.get(i).getmSurveyerName());
                        // For a new building the name is set to a single space; validateInputs
                        // trims it to empty, so the user must still enter a real name.
                        buildingNameField.setText(isNewBuilding ? " " : siteSurveyList.get(i).getBuilding_name());
                        contactPersonField.setText(siteSurveyList.get(i).getmContactName());
                        designationField.setText(siteSurveyList.get(i).getmDesignation());
                        mobileField.setText(siteSurveyList.get(i).getmMobileNumber());
                        landlineField.setText(siteSurveyList.get(i).getmLandline());
                        emailField.setText(siteSurveyList.get(i).getmEmailAdd());
                        address1Field.setText(siteSurveyList.get(i).getmAddress1());
                        address2Field.setText(siteSurveyList.get(i).getmAddress2());
                        address3Field.setText(siteSurveyList.get(i).getmAddress3());
                        countryField.setText(siteSurveyList.get(i).getCountry());
                        pincodeField.setText(siteSurveyList.get(i).getPinCode());
                        notesField.setText(siteSurveyList.get(i).getmNotes());
                    }
                }
            }
        }


        // A new building copies the project-level details (contact, address, notes) from the
        // project's existing surveys, but not the building name. As above, the last row wins.
        if (isNewBuilding) {
            prefs.setValue(getActivity(), "IS_NEW_BUILDING", "1");
            siteSurveyList = dbHelper.getSiteSurveyOneForProject(offlineProjectId);

            if (siteSurveyList != null) {

                for (int i = 0; i < siteSurveyList.size(); i++) {

                    projectNameField.setText(siteSurveyList.get(i).getmProjectName());
                    surveyerNameField.setText(siteSurveyList.get(i).getmSurveyerName());
                    contactPersonField.setText(siteSurveyList.get(i).getmContactName());
                    designationField.setText(siteSurveyList.get(i).getmDesignation());
                    mobileField.setText(siteSurveyList.get(i).getmMobileNumber());
                    landlineField.setText(siteSurveyList.get(i).getmLandline());
                    emailField.setText(siteSurveyList.get(i).getmEmailAdd());
                    address1Field.setText(siteSurveyList.get(i).getmAddress1());
                    address2Field.setText(siteSurveyList.get(i).getmAddress2());
                    address3Field.setText(siteSurveyList.get(i).getmAddress3());
                    countryField.setText(siteSurveyList.get(i).getCountry());
                    pincodeField.setText(siteSurveyList.get(i).getPinCode());
                    notesField.setText(siteSurveyList.get(i).getmNotes());
                }
            }

        } else {
            // The "IS_NEW_BUILDING" preference is written as "1" or "0" on every visit, so a
            // previous value never carries over.
            prefs.setValue(getActivity(), "IS_NEW_BUILDING", "0");

        }


        // The project card is hidden in every branch. The project name field stays hidden only
        // when online and not coming from the offline list.
        if (apiClient.isNetworkAvailable()) {

            if (isFromOffline) {
                projectNameField.setVisibility(View.VISIBLE);
                projectCard.setVisibility(View.GONE);
            } else {
                projectCard.setVisibility(View.GONE);
            }

        } else {

            projectNameField.setVisibility(View.VISIBLE);
            projectCard.setVisibility(View.GONE);
        }


        // Replaces the offline-preferring name chosen earlier; by this point that value has
        // already been used to fill the field.
        projectName = prefs.getValue(getActivity(), "proj_name");


        // Server prefill runs only online and only for the "project" screen. Its fields arrive
        // later and overwrite any local prefill.
        if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {

            String[] requestUrls = new String[]{
                    ApiConfig.ApiEndpoints.projectSurveyUrl,
            };

            new GetSiteSurveyTask().execute(requestUrls);
        }


        backButton = (RelativeLayout) view.findViewById(R.id.rl_back);
        nextButton = (LinearLayout) view.findViewById(R.id.ll_next);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);


        // Only onTextChanged does anything: it clears the "Please enter building name" error as
        // soon as the user types.
        buildingNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                buildingNameField.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Unless the fragment was opened from the building flow, the offline building list in
        // Paper storage is reset to an empty list.
        if (!isFromBuilding) {
            ArrayList<SiteSurveyOneModel> list = new ArrayList<SiteSurveyOneModel>();
            Paper.book().write("building_array_offline", list);
        }


        applyPermissions(mainLayout, permissions);


    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. The project name is required only while its field is visible.
     */
    private boolean validateInputs() {


        if ((projectNameField.getVisibility() == View.VISIBLE) && projectNameField.getText().toString().trim().equals("")) {
            projectNameField.setError("Please enter project name");
            return false;
        }

        if (buildingNameField.getText().toString().trim().equals("")) {
            buildingNameField.setError("Please enter building name");
            return false;
        }

        if (contactPersonField.getText().toString().trim().equals("")) {
            contactPersonField.setError("Please enter contact person name");
            return false;
        }

        return true;
    }


    /**
     * The model is filled before validation runs, and "offline_project_name" is written even if
     * validation then fails. The project name is stored untrimmed, unlike the other fields.
     */
    private void collectAndSubmit() {

        surveyModel = new SiteSurveyOneModel();

        surveyModel.setmSurveyerName(surveyerNameField.getText().toString().trim());
        surveyModel.setBuilding_name(buildingNameField.getText().toString().trim());
        surveyModel.setmProjectName(projectNameField.getText().toString());
        prefs.setValue(getActivity(), "offline_project_name", projectNameField.getText().toString());
        surveyModel.setmContactName(contactPersonField.getText().toString().trim());
        surveyModel.setmDesignation(designationField.getText().toString().trim());
        surveyModel.setmMobileNumber(mobileField.getText().toString().trim());
        surveyModel.setmLandline(landlineField.getText().toString().trim());
        surveyModel.setmEmailAdd(emailField.getText().toString().trim());
        surveyModel.setmAddress1(address1Field.getText().toString().trim());
        surveyModel.setmAddress2(address2Field.getText().toString().trim());
        surveyModel.setmAddress3(address3Field.getText().toString().trim());
        surveyModel.setCountry(countryField.getText().toString().trim());
        surveyModel.setPinCode(pincodeField.getText().toString().trim());
        surveyModel.setmNotes(notesField.getText().toString().trim());
        surveyModel.setCreated_date(currentDate());
        surveyModel.setCreated_time(currentTime());
        surveyModel.setLat("" + siteLat);
        surveyModel.setLon("" + siteLon);
        surveyModel.setUser_lat("" + userLat);
        surveyModel.setUser_log("" + userLon);

        if (validateInputs()) {
            if (InputValidator.isValidMobile(mobileField)) {

                // Online "project" screens submit to the server; every other case, including being
                // offline on that screen, saves to the local database.
                if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                    submitProjectSurvey();
                } else
                    saveAndNavigate();


            }
        }
    }


    /**
     * Builds the positional argument array for SetSiteSurveyTask. Index 0 is the URL, 1 is the
     * project id, 2 is submit="1", 3–15 are the form fields, 16 is survey_step="1", 17 is the
     * location flag, and 18–21 are the coordinates. The order must match the params indexes the
     * task reads.
     */
    private void submitProjectSurvey() {


        String[] requestUrls = new String[]{
                ApiConfig.ApiEndpoints.projectSurveyUrl,
                projectId,
                "1",
                surveyModel.getmSurveyerName(),
                surveyModel.getBuilding_name(),
                surveyModel.getmContactName(),
                surveyModel.getmDesignation(),
                surveyModel.getmMobileNumber(),
                surveyModel.getmLandline(),
                surveyModel.getmEmailAdd(),
                surveyModel.getmAddress1(),
                surveyModel.getmAddress2(),
                surveyModel.getmAddress3(),
                surveyModel.getCountry(),
                surveyModel.getPinCode(),
                surveyModel.getmNotes(),
                "1",
                addressFromApi ? "manual" : "auto",
                surveyModel.getLat(),
                surveyModel.getLon(),
                surveyModel.getUser_lat(),
                surveyModel.getUser_log()
        };

        new SetSiteSurveyTask().execute(requestUrls);
    }


    /**
     * Posts step-one data to the server. The loading dialog is shown in onPreExecute and dismissed
     * in onPostExecute, through the progressHelper field that is shared with GetSiteSurveyTask.
     */
    class SetSiteSurveyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {


            ParamMap paramMap = new ParamMap();


            paramMap.putValue("proj_id", params[1]);
            paramMap.putValue("submit", params[2]);
            paramMap.putValue("surveyer_name", params[3]);
            paramMap.putValue("building_name", params[4]);
            paramMap.putValue("contact_name", params[5]);
            paramMap.putValue("designation", params[6]);
            paramMap.putValue("mobile", params[7]);
            paramMap.putValue("landline", params[8]);
            paramMap.putValue("email_id", params[9]);
            paramMap.putValue("address1", params[10]);
            paramMap.putValue("address2", params[11]);
            paramMap.putValue("address3", params[12]);
            paramMap.putValue("country", params[13]);
            paramMap.putValue("pincode", params[14]);
            paramMap.putValue("notes1", params[15]);
            paramMap.putValue("survey_step", params[16]);
            paramMap.putValue("location_flag", params[17]);
            paramMap.putValue("site_lat", params[18]);
            paramMap.putValue("site_log", params[19]);
            paramMap.putValue("user_lat", params[20]);
            paramMap.putValue("user_log", params[21]);
            paramMap.putValue("action", "ADD_PROJECT_SURVEY");
            // The building id is not part of the params array; it is read from preferences, where
            // initViews stores it.
            paramMap.putValue("building_id", prefs.getValue(getActivity(), "building_id"));


            // The request is sent with a signature computed over the JSON form of the same
            // ParamMap, plus the stored token.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressHelper.dismiss();

            Log.i("SetSiteSurveyDetails", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // A response counts as success only when "type" equals "ok", ignoring case. Any
                // other outcome shows the server's "msg".
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    // The result is not used, but JSONObject.getJSONObject throws when "result" is
                    // missing. The catch below then reports a server issue and skips navigation.
                    jsonObject.getJSONObject("result");

                    // After a successful toolbar save, navigateNext is false and the user stays on
                    // this form. Only Next moves on to step two.
                    if (navigateNext) {
                        // The project id is written back before step two opens, so the next
                        // fragment reads the same project from preferences.
                        prefs.setValue(context, "proj_id", projectId);
                        Fragment fragment1 = new SiteSurveyTwoFragment();

                        Bundle args = new Bundle();

                        args.putSerializable("permission", permissions);
                        args.putBoolean("proposal_quick_link", proposalQuickLink);
                        fragment1.setArguments(args);

                        replaceFragment(fragment1, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }


                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jsonObject.getString(
                            "msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());

            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

    }


    /**
     * Fetches saved step-one data for the current project and building, then fills the form with
     * it.
     */
    class GetSiteSurveyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            ParamMap paramMap = new ParamMap();
            // This local variable hides the field of the same name; the stored preference, which
            // must be numeric, is the one sent to the server.
            int buildingId = Integer.parseInt(prefs.getValue(getActivity(), "building_id"));


            paramMap.putValue("proj_id", projectId);
            paramMap.putValue("survey_step", "1");
            paramMap.putValue("building_id", buildingId);
            paramMap.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");

            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressHelper.dismiss();

            Log.i("GetSurveyOneDetails", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    JSONObject location = jsonObject.getJSONObject("result");

                    // A new online building keeps its other fields from the server but starts with
                    // an empty building name.
                    if (isNewBuildingOnline) {
                        buildingNameField.setText("");
                    } else {
                        buildingNameField.setText(location.getString("building_name"));
                    }
                    surveyerNameField.setText(location.getString("surveyer_name"));
                    contactPersonField.setText(location.getString("contact_name"));
                    designationField.setText(location.getString("designation"));
                    mobileField.setText(location.getString("mobile"));
                    landlineField.setText(location.getString("landline"));
                    emailField.setText(location.getString("email_id"));
                    address1Field.setText(location.getString("address1"));
                    address2Field.setText(location.getString("address2"));
                    address3Field.setText(location.getString("address3"));

                    countryField.setText(location.getString("country"));
                    pincodeField.setText(location.getString("pincode"));

                    notesField.setText(location.getString("notes1"));

                    // Coordinates replace the current values only when non-empty. A non-numeric
                    // value makes Double.parseDouble throw, which the catch turns into the
                    // server-issue dialog.
                    if (location.getString("site_lat").length() != 0)
                        siteLat = Double.parseDouble(location.getString("site_lat"));
                    if (location.getString("site_log").length() != 0)
                        siteLon = Double.parseDouble(location.getString("site_log"));

                    if (location.getString("user_lat").length() != 0)
                        userLat = location.getString("user_lat");
                    if (location.getString("user_log").length() != 0)
                        userLon = location.getString("user_log");


                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {

                    Toast.makeText(context, jsonObject.getString(
                            "msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

    }

    /**
     * Hides the host tabs, sets the step-one title and routes the host's save button back to this
     * fragment's onClick. The progress bar is set to step one even when no activity is attached.
     */
    private void updateToolbar() {
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();

            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.site_survey_one));
            homePage.saveButton.setVisibility(View.VISIBLE);
            homePage.saveButton.setOnClickListener(this);

        }
        stateProgress.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

    }

    /**
     * Restores the host title only for the survey-option flow. With a quick link and no Next press
     * (backFlag still true), the project name replaces the generic title.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (surveyOption && getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(getString(R.string.site_survey));

            if (backFlag && proposalQuickLink) {
                homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            }

        }
    }

    /**
     * Reapplies the toolbar every time the fragment becomes visible, for example when returning
     * from the map picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the map only when online, with this fragment as target and locationRequestCode
            // as request code, so the picked address comes back through onActivityResult. Offline,
            // the tap does nothing.
            case R.id.imgLocation:
                if (apiClient.isNetworkAvailable()) {

                    Fragment myLocation = new MapLocationFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isLocation", true);
                    myLocation.setArguments(args);
                    myLocation.setTargetFragment(this, locationRequestCode);
                    replaceFragment(myLocation, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                }

                break;

            case R.id.rl_back:
                backFlag = true;
                if (getActivity() != null) {
                    ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                    // The save button is hidden before going back, because updateToolbar left it
                    // visible and wired to this fragment.
                    homePage.saveButton.setVisibility(View.GONE);
                    homePage.onBackPressed();
                }
                break;

            case R.id.ll_next:
                backFlag = false;
                navigateNext = true;
                collectAndSubmit();
                break;

            // This id belongs to the host activity's save button, which updateToolbar wires to
            // this listener.
            case R.id.btn_tool_save:
                navigateNext = false;
                collectAndSubmit();
                break;

        }
    }

    /**
     * Saves locally, and only when GPS is enabled and both the "lat" and "lon" preferences are
     * non-empty. If either is empty, nothing is saved and no message appears.
     */
    private void saveAndNavigate() {

        if (isGpsEnabled()) {

            Fragment fragment = new SiteSurveyTwoFragment();
            Bundle args = new Bundle();

            if (prefs.getValue(getActivity(), "lat") != null && !prefs.getValue(getActivity(), "lat").equals("")) {
                if (prefs.getValue(getActivity(), "lon") != null && !prefs.getValue(getActivity(), "lon").equals("")) {

                    // With no offline project yet, a timestamp becomes the new project id. The
                    // project row and then its first survey row are inserted, and the id is stored
                    // so later saves take the update path.
                    if (offlineProjectId.equals("")) {
                        offlineProjectId = currentTimestamp();
                        dbHelper.InsertProjectDetails(offlineProjectId,
                                prefs.getValue(getActivity(), "lat"), prefs.getValue(getActivity(), "lon"),
                                prefs.getValue(getActivity(), "cus_id"), surveyModel, null,
                                prefs.getValue(getActivity(), "is_screen"), addressFromApi ? "manual" : "auto");


                        prefs.setValue(getActivity(), "offline_project_id", offlineProjectId);
                        args.putString("proj_id", offlineProjectId);
                        args.putString("building_id", "" + buildingId);
                        args.putString("offline_list_proj_id", offlineProjectId);

                        dbHelper.InsertSiteSurveyOne(prefs.getValue(getActivity(), "lat"),
                                prefs.getValue(getActivity(), "lon"),
                                prefs.getValue(getActivity(), "cus_id"),
                                surveyModel, buildingId, offlineProjectId, 0);

                        Toast.makeText(getActivity(), "Survey Saved.", Toast.LENGTH_SHORT).show();
                    } else {
                        // For an existing offline project, the survey is inserted when this
                        // building has no row yet and updated otherwise. The "Survey Updated."
                        // message appears only on the update path.
                        if (!dbHelper.checkBuildingAndProjectIdExist("sitesurvey",
                                String.valueOf(buildingId), offlineProjectId)) {
                            dbHelper.InsertSiteSurveyOne(prefs.getValue(getActivity(), "lat"),
                                    prefs.getValue(getActivity(), "lon"),
                                    prefs.getValue(getActivity(), "cus_id"),
                                    surveyModel, buildingId, offlineProjectId, 0);
                        } else {
                            dbHelper.UpdateSiteSurveyOne(prefs.getValue(getActivity(), "lat"),
                                    prefs.getValue(getActivity(), "lon"),
                                    surveyModel, buildingId, offlineProjectId);
                            Toast.makeText(getActivity(), "Survey Updated.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The proj_id and building_id arguments are set only on the new-project
                    // branch; the permission argument is always added.
                    args.putSerializable("permission", permissions);
                    fragment.setArguments(args);

                    // A toolbar save stops here; only Next opens step two.
                    if (navigateNext) {
                        if (professionalHomePage == null) {
                            professionalHomePage = (ProfessionalHomePage) getActivity();
                        }

                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    }
                }
            }
        } else {
            showLocationSettingsDialog();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only map-picker results with data are handled. Any other request code, or a null Intent,
        // is ignored.
        if (requestCode == locationRequestCode && data != null) {

            String address = data.getStringExtra("address");


            String city = data.getStringExtra("city");
            String state = data.getStringExtra("state");
            String pinCode = data.getStringExtra("pinCode");
            String country = data.getStringExtra("country");

            address = address.replaceAll(city, "");
            address = address.replaceAll(state, "");
            address = address.replaceAll(pinCode, "");
            address = address.replaceAll(country, "").trim();

            // Drop trailing commas left after removing the other address parts
            while (address.trim().endsWith(",")) {
                // Example: "12 Main St, City, State, 400001, Country" becomes "12 Main St, , , ,"
                // after the replacements and trim. The loop then removes one trailing character
                // per pass until it is left with "12 Main St".
                address = address.substring(0, address.length() - 1);
            }


            // The city, state, country and pincode fields are set before the empty-address check,
            // so they are filled even when the street part turns out empty.
            address2Field.setText(city);
            address3Field.setText(state);
            countryField.setText(country);
            pincodeField.setText(pinCode);

            if (address == null || address.length() == 0) {
                return;
            } else {
                address1Field.setText(address);
            }

            if (getActivity() != null) {
                updateToolbar();
            }
            // The inherited toolbar view is made visible again after returning from the map
            // screen.
            toolbar.setVisibility(View.VISIBLE);

        }
    }

}
