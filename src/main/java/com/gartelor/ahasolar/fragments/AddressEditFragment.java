/*
 * Collects the details for a solar project estimate: project name, rooftop area and its unit,
 * monthly bill, energy consumed, customer type, and backup type with daily hours. It posts them to
 * the estimation endpoint and then opens a screen built from the returned figures. onCreate reads
 * the navigation arguments, which carry the edit flag, project id, address parts and a flow flag.
 * onCreateView binds the form, starts the category download, restores saved values in edit mode
 * and wires the save button. Saving writes every field to prefs and then runs GetEstimationTask
 * for a new project or SaveEstimationTask for an edit. Each task caches the returned figures in
 * prefs and replaces the host's content with the next fragment. The prefs keys, customerTypeId,
 * backupType, areaType, categories and progressHelper are shared between the form code and the
 * tasks.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment2;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.InputValidator;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.custom_class.RandomStringGenerator;
import com.gartelor.ahasolar.model.CategoryVO;
import com.gartelor.ahasolar.professional.MyProjectsFragment;
import com.evotarsolar.app.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as prefs, apiClient, context, progressHelper, mTracker, isProfessional, homePage and
 * professionalHomePage are not declared here, so they come from SurveyFormFragment or its
 * ancestors. The fragment is also the click listener for the two area-unit checkmarks and the
 * captcha refresh icon.
 */
public class AddressEditFragment extends SurveyFormFragment implements View.OnClickListener {
    RelativeLayout backupTypeLayout;
    Button saveButton;
    EditText projectNameInput;
    EditText customerNameInput;
    EditText customerMobileInput;
    EditText customerAddressInput;
    EditText rooftopAreaInput, monthlyBillInput, energyConsumedInput, hoursUsageInput;
    Spinner customerTypeSpinner, backupTypeSpinner;
    ImageView m2Check, ftCheck;
    TextView meterLabel, feetLabel;
    /**
     * Customer-type options downloaded by LoadCategoriesTask. Index 0 is a "Select Category"
     * placeholder, so list positions match the customer-type spinner rows one to one. It stays
     * null until a successful download.
     */
    ArrayList<CategoryVO> categories;
    ArrayList<String> customerTypeLabels = new ArrayList<>();
    /**
     * Labels for the backup spinner, in the order No, Diesel, Inverter. This order must match the
     * position checks in the spinner listener and the edit-mode restore, which map positions 0, 1
     * and 2 to backupNone, backupDiesel and backupInverter.
     */
    ArrayList<String> backupTypeLabels = new ArrayList<>();
    Bundle arguments;
    /**
     * Taken from the address_api_from argument. When it is true a new project is sent with
     * location_flag "manual", otherwise with "auto".
     */
    Boolean addressFromApi;
    /**
     * "-1" means no customer type is chosen, and validateInputs refuses to submit while it holds
     * that value. Otherwise it holds the id of the selected category.
     */
    String customerTypeId = "-1";
    /**
     * Unit code for the rooftop area. The square-metre checkmark sets "2001" and the square-foot
     * checkmark sets "2002". onCreateView resets the value to "2001" before the user touches
     * either one.
     */
    String areaType = "2002";
    /**
     * Holds one of the three codes below. Saving compares it with backupNone to decide whether the
     * hours field is range-checked and sent, or replaced by "0".
     */
    String backupType = "0";
    String backupNone = "0";
    String backupDiesel = "1";
    String backupInverter = "2";
    ScrollView scrollView;
    LinearLayout hoursLayout;
    /**
     * Read from the proj_id argument only in edit mode, and sent as params[1] of
     * SaveEstimationTask. For a new project it stays null and is never used.
     */
    String projectId;
    /**
     * An empty string means a new project. Any non-empty "edit" argument switches the fragment to
     * edit mode, where saved values are restored from prefs and saving runs SaveEstimationTask.
     */
    String editMode = "";
    /**
     * Produces the 5-character letters-and-digits captcha text shown in captchaText, both at view
     * creation and on each refresh click.
     */
    private RandomStringGenerator captchaGenerator;
    private TextView captchaText;
    private ImageView captchaRefresh;
    private EditText captchaInput;
    private LinearLayout captchaLayout, backupLayout;
    private String address, city, state, pincode, landmark, country;
    /**
     * When true, the backup section is hidden and the customer type is locked to category "3001".
     * A successful new estimate then opens ApplyOnlineStepTwoFragment2, and a successful edit
     * opens the projects list, instead of ResultFragment.
     */
    private boolean isFromSuryaGujarat = false;
    // when false, the estimation tasks take their response from ahaSolarApi instead of the server
    private boolean useServer = true;

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field.
     * Example: with project name "Roof A" and an empty rooftop area, the error lands on the
     * rooftop field and false is returned without checking the later fields. The hours check
     * passes on a fresh form because onCreateView prefills "0".
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(projectNameInput.getText().toString())) {
            showFieldError(projectNameInput, "Please Enter Project Name");
            return false;
        } else if (TextUtils.isEmpty(rooftopAreaInput.getText().toString())) {
            showFieldError(rooftopAreaInput, "Please Fill This Field");
            return false;
        } else {
            // An empty mobile number is allowed. A non-empty one must pass
            // InputValidator.isValidMobile, and no message is set here when it fails.
            if (!TextUtils.isEmpty(customerMobileInput.getText().toString()) && !InputValidator.isValidMobile(customerMobileInput)) {
                return false;
            } else if (TextUtils.isEmpty(energyConsumedInput.getText().toString())) {
                showFieldError(energyConsumedInput, "Please Fill This Field");
                return false;
            } else if (TextUtils.isEmpty(monthlyBillInput.getText().toString())) {
                showFieldError(monthlyBillInput, "Please Fill This Field");
                return false;
            } else if (TextUtils.isEmpty(hoursUsageInput.getText().toString())) {
                hoursUsageInput.setError("Please Fill This Field");
                showFieldError(hoursUsageInput, "Please Fill This Field");
                return false;
            } else if (customerTypeId.equals("-1")) {
                Toast.makeText(context, "Please select customer type", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ftCheck) {
            ftCheck.setImageResource(R.drawable.ic_checked);
            m2Check.setImageResource(R.drawable.ic_unchecked);
            areaType = "2002";
            m2Check.refreshDrawableState();
            ftCheck.refreshDrawableState();
        } else if (v == m2Check) {
            ftCheck.setImageResource(R.drawable.ic_unchecked);
            m2Check.setImageResource(R.drawable.ic_checked);
            areaType = "2001";
            m2Check.refreshDrawableState();
            ftCheck.refreshDrawableState();
        } else if (v == captchaRefresh) {
            // Clearing the typed answer first means an entry made for the old captcha is never
            // compared against the new string.
            captchaInput.setText("");
            captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            editMode = arguments.getString("edit");
            isFromSuryaGujarat = arguments.getBoolean("IS_FROM_SURYA_GUJRAT", false);
            arguments.getBoolean("is_from_button_edit", false);
            addressFromApi = arguments.getBoolean("address_api_from");
            // These address parts are passed unchanged to GetEstimationTask. State defaults to "0"
            // and pincode, landmark and country default to an empty string when absent, while
            // address and city may stay null; the task sends null parts as empty strings.
            address = arguments.getString("address");
            city = arguments.getString("city");
            state = arguments.getString("state", "0");
            pincode = arguments.getString("pincode", "");
            landmark = arguments.getString("landmark", "");
            country = arguments.getString("country", "");
        }
        if (!editMode.equals("")) {
            // In edit mode the project id comes from proj_id, which later identifies the project
            // being updated.
            projectId = arguments.getString("proj_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_estimation_details, container, false);
        saveButton = (Button) view.findViewById(R.id.btnSaveReport);
        backupTypeLayout = (RelativeLayout) view.findViewById(R.id.relBackupType);
        customerTypeSpinner = (Spinner) view.findViewById(R.id.spinner_ctype);
        backupTypeSpinner = (Spinner) view.findViewById(R.id.spinnerBackupType);
        hoursLayout = (LinearLayout) view.findViewById(R.id.linear_hours);
        scrollView = (ScrollView) view.findViewById(R.id.scrollViewEDetails);
        m2Check = (ImageView) view.findViewById(R.id.img_m2);
        ftCheck = (ImageView) view.findViewById(R.id.img_ft2);
        projectNameInput = (EditText) view.findViewById(R.id.edttxt_projectName);
        customerNameInput = (EditText) view.findViewById(R.id.editText_customer_name);
        customerMobileInput = (EditText) view.findViewById(R.id.editText_customer_mobile_no);
        customerAddressInput = (EditText) view.findViewById(R.id.editText_customer_address);
        rooftopAreaInput = (EditText) view.findViewById(R.id.edttxt_rooftopArea);
        monthlyBillInput = (EditText) view.findViewById(R.id.edttxt_monthly_bill);
        energyConsumedInput = (EditText) view.findViewById(R.id.edttxt_energy_consumed);
        hoursUsageInput = (EditText) view.findViewById(R.id.edttxt_hours_usage);

        meterLabel = (TextView) view.findViewById(R.id.textview_meter);
        feetLabel = (TextView) view.findViewById(R.id.textview_feet);

        captchaText = (TextView) view.findViewById(R.id.txtCaptcha);
        captchaRefresh = (ImageView) view.findViewById(R.id.imgRefresh);
        captchaInput = (EditText) view.findViewById(R.id.edtCaptcha);
        captchaLayout = (LinearLayout) view.findViewById(R.id.llCaptcha);

        backupLayout = (LinearLayout) view.findViewById(R.id.llBackUpType);
        // The captcha row is hidden, although its text is still generated and refreshable below.
        captchaLayout.setVisibility(View.GONE);
        // The backup section is hidden for the Surya Gujarat flow. In that case backupType keeps
        // its default "0" unless edit mode restores a saved code.
        backupLayout.setVisibility(!isFromSuryaGujarat ? View.VISIBLE : View.GONE);
        // Prefilled with "0" so the hours check in validateInputs passes when no backup is chosen
        // and the hours row is hidden.
        hoursUsageInput.setText("0");

        customerAddressInput.setText(address);
        meterLabel.setText(Html.fromHtml(getString(R.string.m2)));
        feetLabel.setText(Html.fromHtml(getString(R.string.ft2)));
        // Reports a "new project" screen view to the analytics tracker held by the application
        // object.
        if (getActivity() != null) {
            mTracker = ((SolarApp) getActivity().getApplication()).getTracker();
            mTracker.setScreenName("new project");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // The label lists are fields that survive repeated view creation on the same fragment, so
        // they are cleared before being refilled to avoid duplicate rows.
        backupTypeLabels.clear();
        customerTypeLabels.clear();
        customerTypeLabels.add("Customer Type (Select One)");
        customerTypeLabels.add(getActivity().getString(R.string.residential));
        customerTypeLabels.add(getActivity().getString(R.string.industrial));
        customerTypeLabels.add(getActivity().getString(R.string.commercial_and_others));
        backupTypeLabels.add(getActivity().getString(R.string.no));
        backupTypeLabels.add(getActivity().getString(R.string.diesel));
        backupTypeLabels.add(getActivity().getString(R.string.inverter));
        // Overrides the field default, so a form submitted without touching either checkmark sends
        // area type "2001".
        areaType = "2001";
        // Without a network the customer-type spinner gets no adapter. For a new project
        // customerTypeId then stays "-1", and saving stops at the customer-type check.
        if (apiClient.isNetworkAvailable()) {
            new LoadCategoriesTask().execute(ApiConfig.ApiEndpoints.categoriesUrl);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        captchaGenerator = new RandomStringGenerator();
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/captcha.ttf");
        captchaText.setTypeface(typeface);
        captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));
        // The backup spinner is filled at once from local labels, unlike the customer-type
        // spinner, which waits for the server.
        backupTypeSpinner.setAdapter(new BackupTypeAdapter(context, backupTypeLabels));
        customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and maps to "-1". Any other position indexes
                // categories directly, because the adapter shows that same list; for example, row
                // 2 stores categories.get(2).getId(). Every selection, including the placeholder,
                // is written to the c_type pref.
                if (position == 0) {
                    customerTypeId = "-1";
                } else {
                    customerTypeId = categories.get(position).getId();
                }
                prefs.setValue(context, "c_type", customerTypeId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        backupTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to a backup code. Position 0 hides the hours row; a
                // diesel or inverter choice shows it and scrolls the form toward its bottom.
                if (position == 0) {
                    hoursLayout.setVisibility(View.GONE);
                    backupType = backupNone;
                } else if (position == 1) {
                    hoursLayout.setVisibility(View.VISIBLE);
                    backupType = backupDiesel;
                    scrollView.scrollTo(scrollView.getBottom(), scrollView.getBottom());
                } else if (position == 2) {
                    hoursLayout.setVisibility(View.VISIBLE);
                    backupType = backupInverter;
                    scrollView.scrollTo(scrollView.getBottom(), scrollView.getBottom());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only the hours row is hidden here, and backupType keeps whatever code it last
                // held.
                hoursLayout.setVisibility(View.GONE);
            }
        });
        backupTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the surrounding row opens the spinner's dropdown, as if the spinner
                // itself had been tapped.
                backupTypeSpinner.performClick();
            }
        });
        m2Check.setOnClickListener(this);
        ftCheck.setOnClickListener(this);
        captchaRefresh.setOnClickListener(this);

        // Edit mode restores the values a previous save wrote to prefs. Because the category list
        // is not loaded yet on a first view creation, the customer-type selection is also repeated
        // in LoadCategoriesTask.
        if (!editMode.equals("")) {
            projectNameInput.setText(prefs.getValue(context, "proj_name"));
            rooftopAreaInput.setText(prefs.getValue(context, "roof_area"));
            monthlyBillInput.setText(prefs.getValue(context, "bill"));
            energyConsumedInput.setText(prefs.getValue(context, "energy_con"));
            hoursUsageInput.setText(prefs.getValue(context, "hours"));
            areaType = prefs.getValue(context, "area_type");
            // performClick runs onClick, which redraws both checkmarks and writes the same code
            // back into areaType. A stored value other than 2001 or 2002 leaves both images
            // unchanged.
            if (areaType.equalsIgnoreCase("2001")) {
                m2Check.performClick();
            } else if (areaType.equalsIgnoreCase("2002")) {
                ftCheck.performClick();
            }
            // On a first view creation categories is still null here, because the loader's result
            // arrives only after this method returns. This block selects a type only when a list
            // is already present from an earlier load.
            if (categories != null && categories.size() > 0) {
                if (prefs != null && prefs.getValue(context, "c_type") != null) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (prefs.getValue(context, "c_type").equals(categories.get(i).getId())) {
                            customerTypeSpinner.setSelection(i);
                        }
                    }
                }
            }
            // Maps the stored backup code back to its spinner position, the reverse of the
            // selection listener.
            if (prefs.getValue(context, "backup_type").equals(backupNone)) {
                backupTypeSpinner.setSelection(0);
            } else if (prefs.getValue(context, "backup_type").equals(backupDiesel)) {
                backupTypeSpinner.setSelection(1);
            } else if (prefs.getValue(context, "backup_type").equals(backupInverter)) {
                backupTypeSpinner.setSelection(2);
            }
            // Both codes are also set directly from prefs, so the fields hold the saved values
            // even before the spinners report a selection.
            customerTypeId = prefs.getValue(context, "c_type");
            backupType = prefs.getValue(context, "backup_type");
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The is_screen marker is written before validation, so it is stored even when the
                // form is rejected.
                prefs.setValue(getActivity(), "is_screen", "save_report_basic");
                if (validateInputs()) {
                    // With no backup, hours is stored and sent as "0", whatever the hidden hours
                    // field holds.
                    if (backupType.equals(backupNone)) {
                        prefs.setValue(context, "hours", "0");
                        prefs.setValue(context, "proj_name", customerNameInput.getText().toString());
                        prefs.setValue(context, "proj_name", customerMobileInput.getText().toString());
                        prefs.setValue(context, "proj_name", projectNameInput.getText().toString());
                        prefs.setValue(context, "c_type", customerTypeId);
                        prefs.setValue(context, "roof_area", rooftopAreaInput.getText().toString());
                        prefs.setValue(context, "area_type", areaType);
                        prefs.setValue(context, "bill", monthlyBillInput.getText().toString());
                        prefs.setValue(context, "energy_con", energyConsumedInput.getText().toString());
                        prefs.setValue(context, "backup_type", backupType);
                        // All values are written to prefs before this check. Without a network
                        // nothing is sent and no message is shown on this path.
                        if (apiClient.isNetworkAvailable()) {
                            // There are three outcomes: edit mode updates the existing project,
                            // while a new project is sent with location_flag "manual" or "auto"
                            // depending on addressFromApi.
                            if (!editMode.equals("")) {
                                new SaveEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl, projectId,
                                        projectNameInput.getText().toString(), customerTypeId,
                                        rooftopAreaInput.getText().toString(), areaType, monthlyBillInput.getText().toString(), energyConsumedInput.getText().toString(),
                                        backupType, "0", customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                            } else if (addressFromApi) {
                                // location_flag is stored in prefs and also sent to the server as
                                // params[9].
                                prefs.setValue(context, "location_flag", "manual");
                                // State is passed twice, as params[12] and params[13];
                                // GetEstimationTask sends the second copy as state_short_name.
                                new GetEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl, projectNameInput.getText().toString(),
                                        customerTypeId, rooftopAreaInput.getText().toString(), areaType, monthlyBillInput.getText().toString(),
                                        energyConsumedInput.getText().toString(), backupType, "0", "manual", address, city, state, state, pincode,
                                        country, landmark, customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                            } else {
                                prefs.setValue(context, "location_flag", "auto");
                                new GetEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl, projectNameInput.getText().toString(),
                                        customerTypeId, rooftopAreaInput.getText().toString(), areaType, monthlyBillInput.getText().toString(),
                                        energyConsumedInput.getText().toString(), backupType, "0", "auto", address, city, state, state, pincode, country, landmark,
                                        customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                            }
                        }
                    } else {
                        // The hours text is trimmed before parsing, and the inclusive range
                        // accepts both 0 and 24. Example: 25 fails, nothing is stored or sent, and
                        // the dialog reads "Error!!! 25 is not a valid entry."
                        int hours = Integer.parseInt(hoursUsageInput.getText().toString().trim());
                        if (hours >= 0 && hours <= 24) {
                            prefs.setValue(context, "hours", hoursUsageInput.getText().toString());
                            prefs.setValue(context, "proj_name", customerNameInput.getText().toString());
                            prefs.setValue(context, "proj_name", customerMobileInput.getText().toString());
                            prefs.setValue(context, "proj_name", projectNameInput.getText().toString());
                            prefs.setValue(context, "c_type", customerTypeId);
                            prefs.setValue(context, "roof_area", rooftopAreaInput.getText().toString());
                            prefs.setValue(context, "area_type", areaType);
                            prefs.setValue(context, "bill", monthlyBillInput.getText().toString());
                            prefs.setValue(context, "energy_con", energyConsumedInput.getText().toString());
                            prefs.setValue(context, "backup_type", backupType);
                            if (apiClient.isNetworkAvailable()) {
                                if (!editMode.equals("")) {
                                    // The hours text is sent as typed, without the trim used for
                                    // the range check above.
                                    new SaveEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl, projectId,
                                            projectNameInput.getText().toString(), customerTypeId,
                                            rooftopAreaInput.getText().toString(), areaType,
                                            monthlyBillInput.getText().toString(),
                                            energyConsumedInput.getText().toString(), backupType,
                                            hoursUsageInput.getText().toString(), customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                                } else if (addressFromApi) {
                                    prefs.setValue(context, "location_flag", "manual");
                                    new GetEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl,
                                            projectNameInput.getText().toString(), customerTypeId, rooftopAreaInput.getText().toString(),
                                            areaType, monthlyBillInput.getText().toString(), energyConsumedInput.getText().toString(), backupType,
                                            hoursUsageInput.getText().toString(), "manual", address, city, state, state, pincode, country, landmark,
                                            customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                                } else {
                                    prefs.setValue(context, "location_flag", "auto");
                                    new GetEstimationTask().execute(ApiConfig.ApiEndpoints.estimationUrl, projectNameInput.getText().toString(),
                                            customerTypeId, rooftopAreaInput.getText().toString(), areaType,
                                            monthlyBillInput.getText().toString(), energyConsumedInput.getText().toString(), backupType,
                                            hoursUsageInput.getText().toString(), "auto", address, city, state, state, pincode, country, landmark
                                            , customerNameInput.getText().toString(), customerMobileInput.getText().toString());
                                }
                            }
                        } else {
                            // The dialog has a single OK button whose callback only dismisses it,
                            // so the user stays on the form to correct the value.
                            apiClient.showTitledDialog(getActivity(), -1, "Error!!! " + hours + " is not a valid entry." +
                                    " Please specify a value between 0 and 24.", -1, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction action) {
                                    dialog.dismiss();
                                }
                            }, null);
                        }
                    }
                }
            }
        });
        // The seek_custom pref is reset to an empty string every time the view is built.
        prefs.setValue(context, "seek_custom", "");
        // The location-settings prompt appears only when there is no network and GPS is also off.
        if (!apiClient.isNetworkAvailable()) {
            if (!isGpsEnabled()) {
                showLocationSettingsDialog();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.title_start_estimation_details));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                customerNameInput.setText(prefs.getValue(context, "user_name"));
                customerNameInput.setEnabled(false);
                customerMobileInput.setText(prefs.getValue(context, "installer_mobile"));
                customerMobileInput.setEnabled(false);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_start_estimation_details));
                customerNameInput.setVisibility(View.VISIBLE);
                customerMobileInput.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Creates a new project estimate. params holds: 0 url, 1 project name, 2 customer type, 3 roof
     * area, 4 area type, 5 bill, 6 energy, 7 backup type, 8 hours, 9 location flag, 10 address, 11
     * city, 12 state, 13 state short name, 14 pincode, 15 country, 16 landmark, 17 customer name,
     * 18 customer mobile.
     */
    class GetEstimationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            if (useServer) {
                ParamMap paramMap = new ParamMap();
                paramMap.putValue("proj_name", params[1]);
                // Site and user coordinates are not passed in params; they are read from prefs on
                // the background thread.
                paramMap.putValue("lat", prefs.getValue(context, "lat"));
                paramMap.putValue("lon", prefs.getValue(context, "lon"));
                paramMap.putValue("c_type", params[2]);
                paramMap.putValue("roof_area", params[3]);
                paramMap.putValue("area_type", params[4]);
                paramMap.putValue("bill", params[5]);
                paramMap.putValue("energy_con", params[6]);
                paramMap.putValue("backup_type", params[7]);
                paramMap.putValue("hours", params[8]);
                paramMap.putValue("location_flag", params[9]);
                // Null address parts are sent as empty strings, while landmark is sent as given.
                // Customer name and mobile are left out entirely when null.
                if (params[10] != null) {
                    paramMap.putValue("address", params[10]);
                } else {
                    paramMap.putValue("address", "");
                }
                if (params[11] != null) {
                    paramMap.putValue("city", params[11]);
                } else {
                    paramMap.putValue("city", "");
                }
                // The state check also decides state_short_name. Since the form passes the same
                // value for both, they are either both present or both blank.
                if (params[12] != null) {
                    paramMap.putValue("state", params[12]);
                    paramMap.putValue("state_short_name", params[13]);
                } else {
                    paramMap.putValue("state", "");
                    paramMap.putValue("state_short_name", "");
                }
                if (params[14] != null) {
                    paramMap.putValue("pincode", params[14]);
                } else {
                    paramMap.putValue("pincode", "");
                }
                if (params[15] != null) {
                    paramMap.putValue("country", params[15]);
                } else {
                    paramMap.putValue("country", "");
                }
                paramMap.putValue("landmark", params[16]);
                if (params[17] != null) {
                    paramMap.putValue("customer_name", params[17]);
                }
                if (params[18] != null) {
                    paramMap.putValue("customer_mobile", params[18]);
                }
                paramMap.putValue("userlat", prefs.getValue(context, "user_location_lat"));
                paramMap.putValue("userlong", prefs.getValue(context, "user_location_lon"));
                // The map's JSON form is signed and sent with the stored token. The raw response
                // string is handed to onPostExecute on the main thread.
                return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
            } else {
                return ahaSolarApi.getProjectEstimation();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Get Estimation", result);
            progressHelper.dismiss();
            try {
                JSONObject estimationObject = new JSONObject(result);
                if (estimationObject.get("type").equals("ok")) {
                    JSONObject object = new JSONObject(estimationObject.getString("result"));
                    String projId = object.getString("proj_id");
                    String projectState = object.getString("project_state");
                    //saving estimation data to prefs
                    prefs.setValue(context, "proj_id", object.getString("proj_id"));
                    prefs.setValue(context, "est_cost", object.getString("est_cost"));
                    prefs.setValue(context, "est_cost_subsidy", object.getString("est_cost_subsidy"));
                    prefs.setValue(context, "cost_of_system_after_subsidy", object.getString("cost_system_after_subsidy"));
                    prefs.setValue(context, "inverter_ac_capacity", object.getString("inverter_ac_capacity"));
                    prefs.setValue(context, "avg_gen", object.getString("avg_gen"));
                    prefs.setValue(context, "payback", object.getString("payback"));
                    prefs.setValue(context, "cost_solar", object.getString("saving_month"));
                    prefs.setValue(context, "capacity", object.getString("capacity"));
                    prefs.setValue(context, "highcapacity", object.getString("highcapacity"));
                    prefs.setValue(context, "solar_ratio", object.getString("solar_ratio"));
                    prefs.setValue(context, "is_residential", object.getString("is_residential"));

                    String userLatitude = object.getString("user_latitude");
                    String userLongitude = object.getString("user_longitude");
                    String siteLatitude = object.getString("project_latitude");
                    String siteLongitude = object.getString("project_longitude");

                    // Each chart entry is an x/y pair split into two parallel lists. Example:
                    // [{"x":"1","y":"-500"},{"x":"2","y":"300"}] gives year ["1","2"] and
                    // yearvalue ["-500","300"].
                    JSONArray payBackArray = new JSONArray(object.getString("paybackChart"));
                    ArrayList<String> yearList = new ArrayList<String>();
                    ArrayList<String> cashList = new ArrayList<String>();
                    for (int i = 0; i < payBackArray.length(); i++) {
                        JSONObject jobj = payBackArray.getJSONObject(i);
                        yearList.add(jobj.getString("x"));
                        cashList.add(jobj.getString("y"));
                    }
                    JSONArray monthArray = new JSONArray(object.getString("monthChart"));
                    ArrayList<String> monthList = new ArrayList<String>();
                    ArrayList<String> generationList = new ArrayList<String>();
                    for (int i = 0; i < monthArray.length(); i++) {
                        JSONObject jobj = monthArray.getJSONObject(i);
                        monthList.add(jobj.getString("x"));
                        generationList.add(jobj.getString("y"));
                    }
                    // The Surya Gujarat flow hands the new project id to the apply-online step and
                    // returns early. It skips the analytics event and the result screen.
                    if (isFromSuryaGujarat) {
                        Bundle bundleApply = new Bundle();
                        bundleApply.putString("project_id", projId);
                        bundleApply.putString("state_id", "");
                        bundleApply.putBoolean("is_from_myproject", false);
                        bundleApply.putBoolean("is_from_project_dashboard", false);
                        bundleApply.putBoolean("IS_FROM_SURYA_GUJRAT", isFromSuryaGujarat);
                        Fragment fragment = new ApplyOnlineStepTwoFragment2();
                        fragment.setArguments(bundleApply);
                        if (!isProfessional) {
                            homePage.clearBackStack();
                            homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            professionalHomePage.popAllBackStack();
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                        return;
                    }
                    // The result screen receives both chart series, the project id and state, and
                    // the user and site coordinates returned by the server.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("year", yearList);
                    bundle.putStringArrayList("yearvalue", cashList);
                    bundle.putStringArrayList("month", monthList);
                    bundle.putStringArrayList("monthvalue", generationList);
                    bundle.putString("proj_id", projId);
                    bundle.putString("project_state", projectState);
                    bundle.putString("user_location_lat", userLatitude);
                    bundle.putString("user_location_lon", userLongitude);
                    bundle.putString("site_location_lat", siteLatitude);
                    bundle.putString("site_location_lon", siteLongitude);
                    Fragment fragment = new ResultFragment();
                    fragment.setArguments(bundle);
                    SolarApp application = (SolarApp) getActivity().getApplication();
                    mTracker = application.getTracker();
                    // A "new project" action event is sent only on this path, after a successful
                    // estimate.
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                    eventBuilder.setCategory("Action");
                    eventBuilder.setAction("new project");
                    mTracker.send(eventBuilder.build());
                    // The host's back stack is cleared before its content is replaced with the
                    // result screen, using the method that matches the host type.
                    if (!isProfessional) {
                        homePage.clearBackStack();
                        homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.popAllBackStack();
                        professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    // A non-ok response shows the server's msg text, and the user stays on the
                    // form.
                    Toast.makeText(context, estimationObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Get Estimation error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Updates an existing project. params holds: 0 url, 1 project id, 2 project name, 3 customer
     * type, 4 roof area, 5 area type, 6 bill, 7 energy, 8 backup type, 9 hours, 10 customer name,
     * 11 customer mobile. No address or location flag is sent, and lat/lon come from prefs.
     */
    class SaveEstimationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            if (useServer) {
                ParamMap paramMap = new ParamMap();
                paramMap.putValue("proj_id", params[1]);
                paramMap.putValue("proj_name", params[2]);
                paramMap.putValue("lat", prefs.getValue(context, "lat"));
                paramMap.putValue("lon", prefs.getValue(context, "lon"));
                paramMap.putValue("c_type", params[3]);
                paramMap.putValue("roof_area", params[4]);
                paramMap.putValue("area_type", params[5]);
                paramMap.putValue("bill", params[6]);
                paramMap.putValue("energy_con", params[7]);
                paramMap.putValue("backup_type", params[8]);
                paramMap.putValue("hours", params[9]);
                if (params[10] != null) {
                    paramMap.putValue("customer_name", params[10]);
                }
                if (params[11] != null) {
                    paramMap.putValue("customer_mobile", params[11]);
                }
                // Logs the same JSON that is signed and sent on the next line.
                Log.e("GETPROJECTESTIMATION:", "" + apiClient.toJson(paramMap));
                return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
            } else {
                return ahaSolarApi.updateProjectEstimation();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Edit Estimation", result);
            try {
                JSONObject estimationObject = new JSONObject(result);
                if (estimationObject.getString("type").equals("ok")) {
                    JSONObject object = new JSONObject(estimationObject.getString("result"));
                    //saving estimation data to prefs
                    prefs.setValue(context, "proj_id", object.getString("proj_id"));
                    String projId = object.getString("proj_id");
                    String projectState = object.getString("project_state");
                    prefs.setValue(context, "est_cost", object.getString("est_cost"));
                    prefs.setValue(context, "est_cost_subsidy", object.getString("est_cost_subsidy"));
                    prefs.setValue(context, "cost_of_system_after_subsidy", object.getString("cost_system_after_subsidy"));
                    prefs.setValue(context, "inverter_ac_capacity", object.getString("inverter_ac_capacity"));
                    prefs.setValue(context, "avg_gen", object.getString("avg_gen"));
                    prefs.setValue(context, "payback", object.getString("payback"));
                    prefs.setValue(context, "cost_solar", object.getString("saving_month"));
                    prefs.setValue(context, "capacity", object.getString("capacity"));
                    prefs.setValue(context, "highcapacity", object.getString("highcapacity"));
                    prefs.setValue(context, "solar_ratio", object.getString("solar_ratio"));
                    prefs.setValue(context, "is_residential", object.getString("is_residential"));
                    JSONArray payBackArray = new JSONArray(object.getString("paybackChart"));
                    ArrayList<String> yearList = new ArrayList<String>();
                    ArrayList<String> cashList = new ArrayList<String>();
                    for (int i = 0; i < payBackArray.length(); i++) {
                        JSONObject jobj = payBackArray.getJSONObject(i);
                        yearList.add(jobj.getString("x"));
                        cashList.add(jobj.getString("y"));
                    }
                    JSONArray monthArray = new JSONArray(object.getString("monthChart"));
                    ArrayList<String> monthList = new ArrayList<String>();
                    ArrayList<String> generationList = new ArrayList<String>();
                    for (int i = 0; i < monthArray.length(); i++) {
                        JSONObject jobj = monthArray.getJSONObject(i);
                        monthList.add(jobj.getString("x"));
                        generationList.add(jobj.getString("y"));
                    }
                    // After an edit in the Surya Gujarat flow, the projects list opens instead of
                    // the result screen. The two MyProjectsFragment classes are chosen by host
                    // type.
                    if (isFromSuryaGujarat) {
                        if (!isProfessional) {
                            homePage.clearBackStack();
                            homePage.replaceFragment(new com.gartelor.ahasolar.fragments.MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            professionalHomePage.popAllBackStack();
                            professionalHomePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                        progressHelper.dismiss();
                        return;
                    }
                    // Unlike the new-project bundle, this one adds backFlag "true" and carries no
                    // user or site coordinates.
                    Bundle bundle = new Bundle();
                    Fragment fragment = new ResultFragment();
                    bundle.putStringArrayList("year", yearList);
                    bundle.putStringArrayList("yearvalue", cashList);
                    bundle.putStringArrayList("month", monthList);
                    bundle.putStringArrayList("monthvalue", generationList);
                    bundle.putStringArrayList("monthvalue", generationList);
                    bundle.putString("backFlag", "true");
                    bundle.putString("proj_id", projId);
                    bundle.putString("project_state", projectState);
                    fragment.setArguments(bundle);
                    if (!isProfessional) {
                        homePage.clearBackStack();
                        homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.popAllBackStack();
                        professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    // On a non-ok response the server's msg is shown and the form stays open; the
                    // dialog is still dismissed below.
                    Toast.makeText(context, estimationObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Edit Estimation error:", "" + e);
                showServerIssue(getActivity());
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // A new LoadingDialog replaces the shared progressHelper reference, and onPostExecute
            // dismisses that same instance.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Downloads the customer-type list for the state stored under applyonline_state_id. It shows
     * no loading dialog, and failures are only logged.
     */
    class LoadCategoriesTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("state", prefs.getValue(context, "applyonline_state_id"));
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Login: ", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equals("ok")) {
                    if (object.has("data")) {
                        JSONObject dObject = new JSONObject(object.getString("data"));
                        JSONArray categoryArray = new JSONArray(dObject.getString("bill_category"));
                        categories = new ArrayList<CategoryVO>();
                        if (categoryArray.length() != 0) {
                            // The placeholder with id "0" sits at index 0, so the remaining
                            // categories start at position 1. This matches the selection listener,
                            // which treats position 0 as unset.
                            CategoryVO vo = new CategoryVO();
                            vo.setId("0");
                            vo.setName("Select Category");
                            categories.add(vo);

                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject jObject = categoryArray.getJSONObject(i);
                                CategoryVO cvo = new CategoryVO();
                                cvo.setId(jObject.optString("id"));
                                cvo.setName(jObject.optString("name"));
                                categories.add(cvo);
                            }
                            // In edit mode the stored c_type is selected once the adapter is set.
                            // The loop checks every entry, so when ids repeat, the last match is
                            // selected.
                            if (!editMode.equals("")) {
                                if (categories != null && categories.size() > 0) {
                                    customerTypeSpinner.setAdapter(new CategoryAdapter(getActivity(), categories));
                                    if (prefs != null && prefs.getValue(context, "c_type") != null) {
                                        for (int i = 0; i < categories.size(); i++) {
                                            if (prefs.getValue(context, "c_type").equals(categories.get(i).getId())) {
                                                customerTypeSpinner.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                customerTypeSpinner.setAdapter(new CategoryAdapter(getActivity(), categories));
                            }

                            // In the Surya Gujarat flow the category with id "3001" is selected
                            // and the spinner is disabled. If no such id exists, the spinner stays
                            // enabled with its current selection.
                            if (isFromSuryaGujarat) {
                                for (int i = 0; i < categories.size(); i++) {
                                    if (categories.get(i).getId().equals("3001")) {
                                        customerTypeSpinner.setSelection(i);
                                        customerTypeSpinner.setEnabled(false);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, object.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shows the CategoryVO names in the customer-type spinner. getItem returns the name, and
     * getItemId returns 0 for every row, so selection logic uses the position, never the item id.
     */
    public class CategoryAdapter extends BaseAdapter {
        ArrayList<CategoryVO> categories = new ArrayList<CategoryVO>();

        public CategoryAdapter(Context context, ArrayList<CategoryVO> items) {
            this.categories = items;
        }

        @Override
        public int getCount() {

            return categories.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {

            return categories.get(position).getName();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater;
            if (!isProfessional) {
                inflater = getActivity().getLayoutInflater();
            } else {
                inflater = getActivity().getLayoutInflater();
            }
            View row = inflater.inflate(R.layout.spinner_row, viewGroup, false);
            TextView textField = (TextView) row.findViewById(R.id.textview_row_label);
            if (position == 0) {
                textField.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textField.setTypeface(Typeface.DEFAULT);
            }
            View v = row.findViewById(R.id.view1);
            if (position == categories.size() - 1) {
                v.setVisibility(View.GONE);
            }
            if (position < categories.size()) {
                textField.setText(categories.get(position).getName());
            }
            return row;
        }
    }

    /**
     * Shows the fixed backup labels with the same row layout as CategoryAdapter. The item id is
     * the position, which the backup listener maps to a code.
     */
    public class BackupTypeAdapter extends BaseAdapter {
        ArrayList<String> items;

        public BackupTypeAdapter(Context context, ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater;

            // The inflater comes from whichever host activity matches isProfessional, HomePage or
            // ProfessionalHomePage.
            if (!isProfessional) {
                inflater = homePage.getLayoutInflater();
            } else {
                inflater = professionalHomePage.getLayoutInflater();
            }
            View row = inflater.inflate(R.layout.spinner_row, viewGroup, false);
            String label = items.get(position);
            TextView textField = (TextView) row.findViewById(R.id.textview_row_label);
            // The first label, for no backup, is drawn bold and the divider under the last label
            // is hidden, the same as in CategoryAdapter.
            if (position == 0) {
                textField.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textField.setTypeface(Typeface.DEFAULT);
            }
            View v = row.findViewById(R.id.view1);
            if (position == items.size() - 1) {
                v.setVisibility(View.GONE);
            }
            textField.setText(label);
            return row;
        }
    }
}
