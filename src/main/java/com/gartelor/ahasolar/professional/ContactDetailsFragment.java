/*
 * Shows and edits one project's contact, address, customer-application and bank details inside
 * ProfessionalHomePage, keyed by the project id stored in prefs under proj_id. When the view is
 * created, two requests run side by side. A Retrofit call fills the customer, bank and state data
 * and rebuilds the state spinner, and choosing a state chains a Retrofit call for the discom list.
 * An AsyncTask fills the contact and address fields and the flag that controls the report-email
 * icon. Saving posts the customer and bank fields and, only after an ok reply, posts the address
 * fields through a second task that pops the fragment on success. Every request carries the stored
 * token and a signature of its parameters made by apiClient.requestHelper.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.api.ContactService;
import com.gartelor.ahasolar.api.RetrofitClient;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as both the click and the spinner-selection listener, so onClick and
 * onItemSelected branch on the view id. context, prefs, apiClient, progressHelper, toolbar,
 * analyticsTracker, replaceFragment, applyPermissions and showServerIssue are used without being
 * declared here, so they come from SurveyFormFragment or its ancestors.
 */
public class ContactDetailsFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Access flags read from the arguments. readArguments guarantees a non-null value, and the
     * all-false default hides the save button and locks address editing.
     */
    Permissions permissions;
    private LinearLayout mainLayout;
    /**
     * Copied from the sendemail value of the contact-details reply and null until that reply
     * arrives. Only the value 1, compared ignoring case, lets the email icon send without asking
     * for an address.
     */
    String sendEmailFlag = null;
    /**
     * Created in bindViews and passed to each DatePickerDialog opened from the submit-date field;
     * it writes the chosen day back through the shared calendar.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    private EditText projectIdField, addressField, capacityField, cityField, stateField, countryField, pinCodeField,
            emailField, contactNameField, projectNameField, projectCapacityField, applicationNoField, customerNumberField,
            pvEnhancementField, submitDateField;
    private DatePickerDialog datePickerDialog;
    private LinearLayout capacityLayout;
    private RadioButton enhancementYesRadio, enhancementNoRadio;
    private Spinner stateSpinner, discomSpinner;
    private RadioGroup enhancementGroup;
    private LinearLayout customerInfoLayout;
    private LinearLayout enhancementLayout;
    private AppCompatRadioButton loanYesRadio, loanNoRadio;
    private RelativeLayout saveLayout, bankDetailHeader;
    /**
     * Backing lists for the two spinners. Index 0 is always a placeholder with id -1, so a spinner
     * position maps straight to a list index and position 0 means nothing chosen. The state list
     * is rebuilt on each contact-details reply and the discom list on each discom reply.
     */
    private final ArrayList<Category> stateCategories = new ArrayList<>();
    private final ArrayList<Category> discomCategories = new ArrayList<>();
    /**
     * stateSelectionCount rises on every state-spinner selection. discomRequestCount rises after
     * each loadDiscoms enqueue and after each save, and the discom reply reads it to preselect the
     * stored discom only while it equals 1.
     */
    int stateSelectionCount = 0, discomRequestCount = 0;
    private ImageView emailIcon, bankArrowIcon;
    /**
     * Shared by two handlers: the date click handler resets it before opening the picker, and
     * dateSetListener fills it with the picked day.
     */
    private Calendar calendar;
    private String title;
    /**
     * Dialog for the Retrofit calls. The AsyncTasks use the inherited progressHelper instead, so
     * on first load both dialogs can be showing at once.
     */
    public LoadingDialog progressDialog;
    /**
     * stateId and discomId hold server ids, set first from the loaded record and then from the
     * spinners, and they become empty when a placeholder row is chosen. The city, state, pin and
     * country names here are filled only from the map result.
     */
    String stateId, discomId, cityName = "", stateName = "", pinCode = "", countryName = "";
    /**
     * The coordinates come from the contact-details reply or the map result and are sent by
     * SaveAddressTask. loanRequired holds 1 or 0 as a string, the same form in which loan_required
     * is read and sent.
     */
    String latitude = "", longitude = "", loanRequired = "0";
    ImageView callIcon, locationIcon;

    // bank fields
    private LinearLayout bankDetailLayout;
    private RadioGroup accountTypeGroup;
    private AppCompatRadioButton savingAccountRadio, currentAccountRadio;
    private EditText bankAccountField, accountHolderField, ifscField, micrField, bankNameField, bankBranchField,
    bankAddressField, bankMobileField, bankEmailField, panField;
    /**
     * A TextView rather than an EditText: the mobile number is shown read-only and read back only
     * to build the dial intent.
     */
    private TextView contactNoField;
    /**
     * Holds 1 or 0, mirroring is_enhancement. It is set from the loaded record and again from the
     * radio group when saving.
     */
    private String enhancementFlag = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_details_prof, container, false);
        // Must exist before bindViews, because bindViews starts loadContactDetails, which shows
        // this dialog at once.
        progressDialog = new LoadingDialog(context, "Please Wait...");
        // Runs before bindViews so that permissions is already set when bindViews decides whether
        // the save button is visible.
        readArguments();
        bindViews(view);
        return view;
    }

    /**
     * Routes clicks to onClick and spinner choices to onItemSelected. It is called from bindViews
     * only after every referenced view has been looked up.
     */
    private void setClickListeners() {
        saveLayout.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        discomSpinner.setOnItemSelectedListener(this);
        submitDateField.setOnClickListener(this);
        bankDetailHeader.setOnClickListener(this);
    }

    /**
     * Pulls the permission object and the toolbar title from the arguments; either may be absent.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            permissions = (Permissions) args.getSerializable("permission");
            title = args.getString("title");
        }
        // Without arguments or a permission entry, falls back to a Permissions built from three
        // false flags, so later getCANADD and getCANEDIT calls never run on null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Records an analytics event and then sends the free report for the current project to
     * emailId; with no network it only shows a toast. An empty emailId is passed when
     * sendEmailFlag is 1 and the address dialog is skipped.
     */
    private void sendReportEmail(String emailId) {
        if (apiClient.isNetworkAvailable()) {
            Tracker mTracker = ((SolarApp) getActivity().getApplication()).getTracker();
            // Keeps the tracker in the inherited analyticsTracker field as well as using it
            // locally.
            analyticsTracker = mTracker;
            HitBuilders.EventBuilder dBuilder = new HitBuilders.EventBuilder();
            dBuilder.setCategory("Action");
            dBuilder.setAction("free report");
            mTracker.send(dBuilder.build());
            // The argument order is the contract with EmailReportTask: index 0 is the endpoint, 1
            // the project id and 2 the email.
            new EmailReportTask().execute(ApiConfig.ApiEndpoints.SEND_FREE_REPORT, prefs.getValue(getActivity(), "proj_id"), emailId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the title from the arguments into the activity toolbar and hides the tab bar. The cast
     * requires the host activity to be ProfessionalHomePage. Called from onResume and after the
     * map result returns.
     */
    private void updateToolbarTitle() {
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(title + "");
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view, wires the listeners, starts the initial loads and sets up the date and
     * enhancement handlers. The replies arrive on the main thread after this method returns, so
     * every view they touch has already been found.
     */
    private void bindViews(View view) {
        enhancementLayout = view.findViewById(R.id.llPvEnhancement);
        enhancementGroup = view.findViewById(R.id.rgProjectEnhancement);
        enhancementYesRadio = view.findViewById(R.id.rbProjectEnhancementYes);
        enhancementNoRadio = view.findViewById(R.id.rbProjectEnhancementNo);
        projectIdField = view.findViewById(R.id.edttxt_contact_details_project_id);
        mainLayout = view.findViewById(R.id.llMain);
        addressField = view.findViewById(R.id.edttxt_contact_details_location);
        capacityField = view.findViewById(R.id.edttxt_contact_details_capacity);
        cityField = view.findViewById(R.id.etCity);
        stateField = view.findViewById(R.id.etState);
        countryField = view.findViewById(R.id.etCountry);
        pinCodeField = view.findViewById(R.id.etPinCode);
        contactNoField = view.findViewById(R.id.edttxt_contact_details_contact_no);
        emailField = view.findViewById(R.id.edttxt_contact_details_email_id);
        contactNameField = view.findViewById(R.id.edttxt_contact_name);
        projectNameField = view.findViewById(R.id.etProjectName);
        projectCapacityField = view.findViewById(R.id.etProjectCapacity);
        applicationNoField = view.findViewById(R.id.etApplicationNo);
        customerNumberField = view.findViewById(R.id.etCustomerNumber);
        pvEnhancementField = view.findViewById(R.id.edPvEnhancement);
        submitDateField = view.findViewById(R.id.edtAppSubmitDate);
        stateSpinner = view.findViewById(R.id.spinnerState);
        discomSpinner = view.findViewById(R.id.spinnerDiscom);
        saveLayout = view.findViewById(R.id.relativeSave);
        loanYesRadio = view.findViewById(R.id.rbNeedSolarLoanYes);
        loanNoRadio = view.findViewById(R.id.rbNeedSolarLoanNo);
        callIcon = view.findViewById(R.id.ivCall);
        locationIcon = view.findViewById(R.id.imgLocation);
        capacityLayout = view.findViewById(R.id.llProjectCapacity);
        customerInfoLayout = view.findViewById(R.id.llCustomerInfo);
        emailIcon = view.findViewById(R.id.imageViewEmail);

        bankDetailHeader = view.findViewById(R.id.rlBankDetailTop);
        bankDetailLayout = view.findViewById(R.id.llBankDetail);
        bankArrowIcon = view.findViewById(R.id.ivBankDetailArrow);
        accountTypeGroup = view.findViewById(R.id.rgBankAccountType);
        savingAccountRadio = view.findViewById(R.id.rbSavingAccount);
        currentAccountRadio = view.findViewById(R.id.rbCurrentAccount);
        bankAccountField = view.findViewById(R.id.edtBankAcNumber);
        accountHolderField = view.findViewById(R.id.edtBankAccountHolderName);
        ifscField = view.findViewById(R.id.edtIfscCode);
        micrField = view.findViewById(R.id.edtMicrCode);
        bankNameField = view.findViewById(R.id.edtBankName);
        bankBranchField = view.findViewById(R.id.edtBankBranch);
        bankAddressField = view.findViewById(R.id.edtBankAddress);
        bankMobileField = view.findViewById(R.id.edtBankMobileNo);
        bankEmailField = view.findViewById(R.id.edtBankEmailId);
        panField = view.findViewById(R.id.edtPanCard);

        // Starts at the current moment, though the submit-date click handler resets it before each
        // picker opens.
        calendar = Calendar.getInstance();

        setClickListeners();

        // Both loads need the network; without it the form stays empty and only a toast is shown.
        if (apiClient.isNetworkAvailable()) {
            // Passes an empty state id; the saved state comes back in the reply's state_id
            // instead. This Retrofit call and the AsyncTask on the next line run in parallel and
            // write to separate fields.
            loadContactDetails(prefs.getValue(getActivity(), "proj_id"), "");
            new ContactDetailsTask().execute(ApiConfig.ApiEndpoints.CONTACT_DETAILS, prefs.getValue(getActivity(), "proj_id"));
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // Formats the picked day into submitDateField, whose text is later sent as submbited_date.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months are zero-based, so a picked monthOfYear of 2 with day 5 is
                // formatted as 05-03 followed by the four-digit year. Locale.US keeps the digits
                // ASCII whatever the device locale.
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                submitDateField.setText(sdf.format(calendar.getTime()));
            }

        };

        // Shows the existing-capacity input only while Yes is checked. loadContactDetails also
        // sets this visibility directly when it checks the radios.
        enhancementGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (enhancementGroup.getCheckedRadioButtonId()) {
                    case R.id.rbProjectEnhancementNo:
                        enhancementLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rbProjectEnhancementYes:
                        enhancementLayout.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

        // Sets the initial visibility only. The contact-details reply overrides it with a stricter
        // rule that needs display_customerinfo equal to 1 and both add and edit rights.
        saveLayout.setVisibility((permissions.getCANADD() || permissions.getCANEDIT()) ? View.VISIBLE : View.GONE);

    }

    /**
     * Asks for an address in a titleless, cancelable dialog and sends the report to the trimmed
     * text.
     */
    private void showEmailDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_email_address);
        Button btnSave, btnCancel;
        final EditText editTextEmailAddress;
        btnCancel = dialog.findViewById(R.id.button_cancle);
        btnSave = dialog.findViewById(R.id.button_save);
        editTextEmailAddress = dialog.findViewById(R.id.editText_email_id);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input keeps the dialog open and shows a toast.
                // Otherwise the dialog closes before the request starts.
                if (editTextEmailAddress.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    sendReportEmail(editTextEmailAddress.getText().toString().trim());
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_add_email), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbarTitle();
    }

    /**
     * Returns true without checking any field, so the save branch in onClick always goes on to
     * saveContactDetails.
     */
    private boolean isFormValid() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view wired in setClickListeners; the spinners go to
        // onItemSelected instead.
        switch (v.getId()) {
            case R.id.edtAppSubmitDate:
                // Moves the shared calendar to the lowest year, month and day it allows, so no
                // earlier pick carries over. setMinDate below then limits the choosable range to
                // the current moment and later.
                calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                calendar.set(Calendar.DATE, calendar.getMinimum(Calendar.DATE));
                datePickerDialog = new DatePickerDialog(getActivity(),
                        dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;

            case R.id.imageViewEmail:
                // A null flag means the contact-details reply has not arrived or did not reach its
                // sendemail value; the address dialog is shown in that case.
                if (sendEmailFlag != null && sendEmailFlag.equalsIgnoreCase("1")) {
                    sendReportEmail("");
                } else
                    showEmailDialog();
                break;
            case R.id.imgLocation:
                // Opens the map picker through replaceFragment with an open transition, passing
                // isLocation true as its argument.
                Fragment fragment = new MapLocationFragment();
                Bundle args = new Bundle();
                args.putBoolean("isLocation", true);
                fragment.setArguments(args);
                // onActivityResult handles only request code 1, which is the code set here.
                fragment.setTargetFragment(this, 1);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.ivCall:
                // An empty number does nothing. Otherwise the text is put into a tel: URI as it
                // is.
                if (contactNoField.getText().toString().length() > 0) {
                    try {
                        Uri number = Uri.parse("tel:" + contactNoField.getText().toString());
                        // ACTION_DIAL only opens the dialer with the number filled in and needs no
                        // call permission. Any failure to start it is printed and ignored.
                        Intent dial = new Intent(Intent.ACTION_DIAL, number);
                        startActivity(dial);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.relativeSave:
                // Collects the customer-application fields and radio states and hands them, with
                // the spinner ids, to saveContactDetails. The bank fields are read inside
                // saveContactDetails itself.
                if(isFormValid()) {
                    String projectName = "", capacity = "";
                    if (projectNameField.getText().toString().trim().length() > 0) {
                        projectName = projectNameField.getText().toString().trim();
                    }
                    if (projectCapacityField.getText().toString().trim().length() > 0) {
                        capacity = projectCapacityField.getText().toString().trim();
                    }
                    String applicationNo = applicationNoField.getText().toString().trim();
                    String customerNo = customerNumberField.getText().toString().trim();
                    String pvEnhancement = pvEnhancementField.getText().toString().trim();
                    String submissionDate = submitDateField.getText().toString().trim();
                    // Both flags are stored on the fragment as well as passed on, turning the
                    // radio state into the 1 or 0 the server uses.
                    loanRequired = loanYesRadio.isChecked() ? "1" : "0";
                    enhancementFlag = enhancementYesRadio.isChecked() ? "1" : "0";

                    // stateId and discomId are whatever the loaded record or the spinners set
                    // last; both stay null if neither has run yet.
                    saveContactDetails(prefs.getValue(getActivity(), "proj_id"), stateId, discomId, applicationNo, customerNo,
                            projectName, capacity, loanRequired, enhancementFlag, pvEnhancement, submissionDate);
                }
                break;

            // Expands or collapses the bank section. The arrow rotation tracks the state: 180 when
            // open and 360, which looks the same as 0, when closed.
            case R.id.rlBankDetailTop:
                if (bankDetailLayout.getVisibility() == View.VISIBLE) {
                    bankDetailLayout.setVisibility(View.GONE);
                    bankArrowIcon.setRotation(360);
                } else {
                    bankDetailLayout.setVisibility(View.VISIBLE);
                    bankArrowIcon.setRotation(180);
                }
                break;
        }
    }

    /**
     * Puts the project name from prefs back into the activity title and keeps the tab bar hidden.
     * The check guards against the activity already being gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the project id and an email address to the report endpoint. The execute arguments must
     * come in the order endpoint, project id, email.
     */
    class EmailReportTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("proj_id", params[1]);
            map.putValue("email", params[2]);
            // sign receives the JSON form of exactly the map being posted, and the stored token is
            // sent with the request.
            return apiClient.postForm(params[0], map,
                    apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Email Report", result);
            progressHelper.dismiss();
            try {
                // Both ok and error replies show the server's msg. A reply that is not valid JSON
                // or lacks type or msg is only logged.
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if (type.equals("ok")) {
                    Log.e("++++++++++", "" + jsonObject.getString("msg"));
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Edit Project Error:", "" + e);
            }
        }
    }

    /**
     * Receives the picked place from the map fragment as the address, city, state, pinCode,
     * country, lat and lon extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1, the code set when the map was opened; a null intent means
        // nothing was returned.
        if (requestCode == 1 && data != null) {
            try {
                String fullAddress = data.getStringExtra("address");
                cityName = data.getStringExtra("city");
                stateName = data.getStringExtra("state");
                pinCode = data.getStringExtra("pinCode");
                countryName = data.getStringExtra("country");
                latitude = data.getStringExtra("lat");
                longitude = data.getStringExtra("lon");
                String addressTobeDisplayed = fullAddress;

                // we do this to remove data like locality, city etc which is already
                // shown in their own text boxes
                if (fullAddress != null) {
                    // Each name is used as a regular expression pattern, so a null name or one
                    // containing regex characters throws and lands in the catch below. Example:
                    // with the full address Lane 4, C, S, P, N, where C, S, P and N are the city,
                    // state, pin and country, this leaves Lane 4, , , , before the loop below.
                    addressTobeDisplayed = fullAddress.replaceAll(cityName, "")
                            .replaceAll(stateName, "")
                            .replaceAll(pinCode, "")
                            .replaceAll(countryName, "").trim();

                    // The trim is only in the test: each pass drops one character, space or comma,
                    // from the untrimmed text. So Lane 4, , , , shrinks one character at a time
                    // until Lane 4 remains, whose trimmed form no longer ends with a comma.
                    while (addressTobeDisplayed.trim().endsWith(","))
                        addressTobeDisplayed = addressTobeDisplayed.substring
                                (0, addressTobeDisplayed.length() - 1);
                }
                cityField.setText(cityName);
                stateField.setText(stateName);
                countryField.setText(countryName);
                pinCodeField.setText(pinCode);
                // The address box keeps its previous text when the full address was null or
                // nothing is left after stripping.
                if (addressTobeDisplayed != null && addressTobeDisplayed.length() != 0)
                    addressField.setText(addressTobeDisplayed);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();

            }
            if (getActivity() != null) {
                updateToolbarTitle();
            }
            // Shows the inherited toolbar whether or not reading the extras succeeded.
            toolbar.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Loads the project's contact and address details. The execute arguments are the endpoint and
     * the project id.
     */
    class ContactDetailsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A five-character random value travels as the random parameter and is part of the
            // signed map.
            String noise = ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.putValue("random", noise);
            map.putValue("proj_id", params[1]);

            return apiClient.postForm(params[0], map,
                    apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("ContactDetails", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if (type.equalsIgnoreCase("ok")) {

                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                    projectIdField.setText(jsonObjectResult.getString("id"));
                    addressField.setText(jsonObjectResult.getString("address"));
                    capacityField.setText(jsonObjectResult.getString("capacity"));
                    // can_edit_address is read from the top-level reply, not from result. Editing
                    // the address needs it to equal 1 and the edit permission, and the map icon
                    // follows the same rule.
                    addressField.setEnabled(jsonObject.getString("can_edit_address").equals("1") && permissions.getCANEDIT());
                    locationIcon.setVisibility(jsonObject.getString("can_edit_address").equals("1") && permissions.getCANEDIT() ? View.VISIBLE : View.GONE);
                    cityField.setText(jsonObjectResult.getString("city"));
                    stateField.setText(jsonObjectResult.getString("state"));
                    countryField.setText(jsonObjectResult.getString("country"));
                    pinCodeField.setText(jsonObjectResult.getString("pincode"));
                    latitude = jsonObjectResult.getString("latitude");
                    longitude = jsonObjectResult.getString("longitude");
                    contactNoField.setText(jsonObjectResult.getString("mobile"));
                    emailField.setText(jsonObjectResult.getString("email"));
                    contactNameField.setText(jsonObjectResult.getString("name"));
                    // Set last, so any key missing above leaves sendEmailFlag null and the email
                    // icon falls back to the dialog.
                    sendEmailFlag = jsonObjectResult.getString("sendemail");
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing key or an unparsable reply ends here with the shared server-issue
                // message.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
            // Runs on every reply, ok or not, after whatever fields could be filled.
            applyPermissions(mainLayout, permissions);
        }
    }

    /**
     * Posts the address fields and coordinates after a successful contact save, then leaves the
     * screen if this post succeeds too.
     */
    class SaveAddressTask extends AsyncTask<String, String, String> {
        /**
         * These initializers run when the task is constructed on the main thread, so the text is
         * captured before the background work starts; edits made later are not sent.
         */
        String address = addressField.getText().toString().trim(),
                city = cityField.getText().toString().trim(),
                state = stateField.getText().toString().trim(),
                country = countryField.getText().toString().trim(),
                pincode = pinCodeField.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.putValue("proj_id", params[1]);
            map.putValue("address", address);
            map.putValue("city", city);
            map.putValue("state", state);
            map.putValue("country", country);
            map.putValue("pincode", pincode);
            // Unlike the text fields, latitude and longitude are read from the fragment only when
            // the background work runs.
            map.putValue("latitude", latitude);
            map.putValue("longitude", longitude);
            return apiClient.postForm(params[0], map,
                    apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("saveAddressInfo", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    // Popping returns to the previous screen only on success. An error message
                    // leaves the form open for another try.
                    if(getFragmentManager()!=null)
                        getFragmentManager().popBackStack();

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

    }

    /**
     * Handles both spinners. It also fires when code calls setSelection, which is how the loaded
     * state starts its discom load.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerState:

                // Position 0 is the Select State placeholder and is recorded as an empty id; any
                // other position indexes stateCategories directly.
                if (position != 0) {
                    Category selectedState = stateCategories.get(position);
                    stateId = selectedState.getId();
                    // Every real state choice reloads the discoms for the current project and that
                    // state.
                    loadDiscoms(prefs.getValue(getActivity(), "proj_id"), stateId);
                } else {
                    stateId = "";
                }
                stateSelectionCount++;

                break;
            case R.id.spinnerDiscom:
                // Uses the same placeholder rule for the discom list.
                if (position != 0) {
                    Category selectedTariff = discomCategories.get(position);
                    discomId = selectedTariff.getId();
                } else {
                    discomId = "";
                }
                break;
        }
    }

    /**
     * Fetches customer, bank and state data through Retrofit and fills the form. It then rebuilds
     * the state spinner and selects the saved state, which in turn starts the discom load.
     */
    public void loadContactDetails(String projId, String stateId) {
        progressDialog.show();
        ContactService contactService = RetrofitClient.getClient().create(ContactService.class);

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<>();

        params.put("proj_id", projId);
        // Both values go into the request body and into the signed JSON used for the X-Hash
        // header.
        params.put("state_id", stateId);

        headers.put("TOKEN", prefs.getValue(context, "token"));
        // The hash is computed over the JSON form of the same params map that is sent, so any new
        // parameter must be put into the map before this line.
        headers.put("X-Hash", apiClient.requestHelper.sign(new JSONObject(params).toString()));
        String deviceId = SolarApp.deviceId;
        // With no device id, the header carries the literal text null rather than being left out.
        if (deviceId == null || deviceId.equals("")) {
            headers.put("X-device-id", "null");
        } else {
            headers.put("X-device-id", SolarApp.deviceId);
        }
        headers.put("X-merchant-key", "YOUR_MERCHANT_KEY");
        Call<String> contactDetailsResponseCall = contactService.getContactDetails(params, headers);
        // Retrofit runs these callbacks on the main thread, so they can touch views directly.
        // onFailure only logs and closes the dialog, leaving the form as it was.
        contactDetailsResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("error", t.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("Res:", "" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String type = jsonObject.getString("type");
                    if (type.equalsIgnoreCase("ok")) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                        try {
                            // Customer info and the save button show only when
                            // display_customerinfo is 1 and the user can both add and edit. getInt
                            // throws if the value is missing or not numeric, which skips every
                            // later step in this block.
                            if (jsonObjectResult.getInt("display_customerinfo") == 1 &&
                                    permissions.getCANADD() && permissions.getCANEDIT()
                            ) {
                                customerInfoLayout.setVisibility(View.VISIBLE);
                                saveLayout.setVisibility(View.VISIBLE);
                            } else {
                                customerInfoLayout.setVisibility(View.GONE);
                                saveLayout.setVisibility(View.GONE);
                            }


                            projectNameField.setText(jsonObjectResult.getString("project_name"));
                            projectCapacityField.setText(jsonObjectResult.getString("capacity_kw"));

                            // Only a value equal to 1 shows the capacity row.
                            capacityLayout.setVisibility(jsonObjectResult.getString("displayCapacity").equals("1") ? View.VISIBLE : View.GONE);
                            applicationNoField.setText(jsonObjectResult.getString("application_no"));
                            customerNumberField.setText(jsonObjectResult.getString("consumerno"));
                            pvEnhancementField.setText(jsonObjectResult.getString("existing_capacity"));
                            bankAccountField.setText(jsonObjectResult.getString("bank_ac_no"));
                            accountHolderField.setText(jsonObjectResult.getString("ac_holder_name"));
                            ifscField.setText(jsonObjectResult.getString("ifsc_code"));
                            micrField.setText(jsonObjectResult.getString("micr_code"));
                            bankNameField.setText(jsonObjectResult.getString("bank_name"));
                            bankBranchField.setText(jsonObjectResult.getString("branch_name"));
                            bankAddressField.setText(jsonObjectResult.getString("bank_address"));
                            bankMobileField.setText(jsonObjectResult.getString("mobile"));
                            bankEmailField.setText(jsonObjectResult.getString("email"));
                            panField.setText(jsonObjectResult.getString("pan"));
                            String accountType = jsonObjectResult.getString("account_type");
                            // Values other than 1 or 2 leave both account-type radios unchanged.
                            if (accountType.equals("1")) {
                                savingAccountRadio.setChecked(true);
                                currentAccountRadio.setChecked(false);
                            } else if (accountType.equals("2")) {
                                savingAccountRadio.setChecked(false);
                                currentAccountRadio.setChecked(true);
                            }


                            // Qualified with the outer class because this method's stateId
                            // parameter shadows the field; discomId has no parameter to clash
                            // with.
                            ContactDetailsFragment.this.stateId = jsonObjectResult.getString("state_id");
                            discomId = jsonObjectResult.getString("discom_id");
                            loanRequired = jsonObjectResult.getString("loan_required");
                            // Any value other than 1, ignoring case, checks No.
                            if (loanRequired.equalsIgnoreCase("1")) {
                                loanYesRadio.setChecked(true);
                                loanNoRadio.setChecked(false);
                            } else {
                                loanYesRadio.setChecked(false);
                                loanNoRadio.setChecked(true);
                            }
                            enhancementFlag = jsonObjectResult.getString("is_enhancement");

                            if (enhancementFlag.equalsIgnoreCase("1")) {
                                enhancementYesRadio.setChecked(true);
                                enhancementNoRadio.setChecked(false);
                                enhancementLayout.setVisibility(View.VISIBLE);

                            } else {
                                enhancementYesRadio.setChecked(false);
                                enhancementNoRadio.setChecked(true);
                                enhancementLayout.setVisibility(View.GONE);
                            }

                            // submbited_date may be absent or null; in either case the field keeps
                            // its current text.
                            if (jsonObjectResult.has("submbited_date") && !jsonObjectResult.isNull("submbited_date"))
                                submitDateField.setText(jsonObjectResult.getString("submbited_date"));

                            pvEnhancementField.setText(jsonObjectResult.getString("existing_capacity"));
                            // AllStates is a JSON array of objects, each with an id and a text.
                            JSONArray jsonStateArray = jsonObjectResult.getJSONArray("AllStates");
                            stateCategories.clear();

                            // The placeholder goes first so that spinner position 0 means no
                            // state.
                            Category defaultState = new Category();
                            defaultState.setId("-1");
                            defaultState.setName("Select State");
                            stateCategories.add(defaultState);

                            for (int i = 0; i < jsonStateArray.length(); i++) {
                                Category state = new Category();
                                state.setId(jsonStateArray.getJSONObject(i).getString("id"));
                                state.setName(jsonStateArray.getJSONObject(i).getString("text"));
                                stateCategories.add(state);
                            }

                        } catch (JSONException e) {
                            // A JSON error inside the block stops filling at that point, yet the
                            // adapter below is still rebuilt from whatever stateCategories holds.
                            e.printStackTrace();
                        }
                    }
                    // Runs for error replies too, then selects the first entry whose id equals
                    // stateId. When none matches, no selection is made here.
                    CategorySpinnerAdapter stateAdapter = new CategorySpinnerAdapter(getActivity(), stateCategories);
                    stateSpinner.setAdapter(stateAdapter);

                    // Example: for AllStates holding ids 7 and 9 and a state_id of 9, the list is
                    // placeholder, 7, 9. Index 2 is selected, and onItemSelected then loads the
                    // discoms for 9.
                    for (int j = 0; j < stateCategories.size(); j++) {
                        if (stateCategories.get(j).getId().equals(ContactDetailsFragment.this.stateId)) {
                            stateSpinner.setSelection(j);
                            break;
                        }
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    // An unparsable or missing body lands here, and the state adapter is not
                    // rebuilt in that case.
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Fetches the discom list for one state and refills the discom spinner, preselecting the
     * loaded discomId only on the first load.
     */
    public void loadDiscoms(String projId, String stateId) {
        progressDialog.show();
        ContactService contactService = RetrofitClient.getClient().create(ContactService.class);

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<>();

        params.put("proj_id", projId);
        params.put("state_id", stateId);

        headers.put("TOKEN", prefs.getValue(context, "token"));
        headers.put("X-Hash", apiClient.requestHelper.sign(new JSONObject(params).toString()));
        String deviceId = SolarApp.deviceId;
        if (deviceId == null || deviceId.equals("")) {
            headers.put("X-device-id", "null");
        } else {
            headers.put("X-device-id", SolarApp.deviceId);
        }
        headers.put("X-merchant-key", "YOUR_MERCHANT_KEY");
        Call<String> contactDetailsResponseCall = contactService.getDiscoms(params, headers);
        contactDetailsResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("error", t.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("Res:", "" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String type = jsonObject.getString("type");
                    if (type.equalsIgnoreCase("ok")) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                        try {
                            // Cleared only after an ok reply, so an error reply puts the previous
                            // list into the new adapter.
                            discomCategories.clear();

                            Category defaultDiscom = new Category();
                            defaultDiscom.setId("-1");
                            defaultDiscom.setName("Select Discom");
                            discomCategories.add(defaultDiscom);

                            // arrDiscoms has the same id and text shape as AllStates.
                            JSONArray jsonDiscomArray = jsonObjectResult.getJSONArray("arrDiscoms");
                            for (int i = 0; i < jsonDiscomArray.length(); i++) {
                                Category discom = new Category();
                                discom.setId(jsonDiscomArray.getJSONObject(i).getString("id"));
                                discom.setName(jsonDiscomArray.getJSONObject(i).getString("text"));
                                discomCategories.add(discom);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is replaced on every reply. Without the preselection below, the
                    // user has to pick a discom again after changing state.
                    CategorySpinnerAdapter discomAdapter = new CategorySpinnerAdapter(getActivity(), discomCategories);
                    discomSpinner.setAdapter(discomAdapter);

                    // we have to select discom only first time and not everytime
                    if (discomRequestCount == 1) {
                        for (int j = 0; j < discomCategories.size(); j++) {
                            if (discomCategories.get(j).getId().equals(discomId)) {
                                discomSpinner.setSelection(j);
                                break;
                            }
                        }
                    }

                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                    progressDialog.dismiss();
                }
            }
        });
        // The count rises right after enqueue, before the reply can arrive on the main thread. The
        // first loadDiscoms call raises it from 0 to 1, so its reply preselects discomId. A second
        // state choice raises it to 2, so that reply leaves the choice to the user. A save or
        // another loadDiscoms before the first reply also pushes it past 1 and skips the
        // preselection.
        discomRequestCount++;
    }

    /**
     * Posts the customer-application and bank fields for the project. On an ok reply it shows the
     * message and chains SaveAddressTask, so the address is saved only after this call succeeds.
     */
    public void saveContactDetails(String projId, String stateId, String discomId,
                                   String applicationNo, String consumerNo, String projectName, String capacity, String loanRequired,
                                   String isEnhancement, String enhancement, String submittedDate) {
        progressDialog.show();
        // A checked saving radio maps to 1; every other state, including neither radio checked,
        // maps to 2.
        String accountType = "";
        if (savingAccountRadio.isChecked())
            accountType = "1";
        else
            accountType = "2";

        // Each value is the trimmed text, or empty when only whitespace was entered.
        String accountNumber = bankAccountField.getText().toString().trim().length() > 0 ?
                bankAccountField.getText().toString().trim() : "",
        accountHolderName = accountHolderField.getText().toString().trim().length() > 0 ?
                accountHolderField.getText().toString().trim() : "",
        ifsc = ifscField.getText().toString().trim().length() > 0 ?
                ifscField.getText().toString().trim() : "",
        micr = micrField.getText().toString().trim().length() > 0 ?
                micrField.getText().toString().trim() : "",
        bankName = bankNameField.getText().toString().trim().length() > 0 ?
                bankNameField.getText().toString().trim() : "",
        branch = bankBranchField.getText().toString().trim().length() > 0 ?
                bankBranchField.getText().toString().trim() : "",
        bankAddress = bankAddressField.getText().toString().trim().length() > 0 ?
                bankAddressField.getText().toString().trim() : "",
        bankMobileNo = bankMobileField.getText().toString().trim().length() > 0 ?
                bankMobileField.getText().toString().trim() : "",
        bankEmailAddress = bankEmailField.getText().toString().trim().length() > 0 ?
                bankEmailField.getText().toString().trim() : "",
        pan = panField.getText().toString().trim().length() > 0 ?
                panField.getText().toString().trim() : "";

        ContactService contactService = RetrofitClient.getClient().create(ContactService.class);

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<>();

        // The keys are the same ones loadContactDetails reads back from the result.
        params.put("proj_id", projId);
        params.put("state_id", stateId);
        params.put("discom_id", discomId);
        params.put("application_no", applicationNo);
        params.put("consumerno", consumerNo);
        params.put("project_name", projectName);
        params.put("capacity_kw", capacity);
        params.put("loan_required", loanRequired);
        params.put("is_enhancement", isEnhancement);
        params.put("existing_capacity", enhancement);
        params.put("submbited_date", submittedDate);

        params.put("account_type", accountType);
        params.put("bank_ac_no", accountNumber);
        params.put("ac_holder_name", accountHolderName);
        params.put("ifsc_code", ifsc);
        params.put("micr_code", micr);
        params.put("bank_name", bankName);
        params.put("branch_name", branch);
        params.put("bank_address", bankAddress);
        params.put("mobile", bankMobileNo);
        params.put("email", bankEmailAddress);
        params.put("pan", pan);

        headers.put("TOKEN", prefs.getValue(context, "token"));
        // Signed only after the map is complete, with the same header set as the load calls.
        headers.put("X-Hash", apiClient.requestHelper.sign(new JSONObject(params).toString()));
        String deviceId = SolarApp.deviceId;
        if (deviceId == null || deviceId.equals("")) {
            headers.put("X-device-id", "null");
        } else {
            headers.put("X-device-id", SolarApp.deviceId);
        }
        headers.put("X-merchant-key", "YOUR_MERCHANT_KEY");
        Call<String> addContactDetailResponseCall = contactService.saveContactDetails(params, headers);
        addContactDetailResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("error", t.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("Res:", "" + response.body());
                // Dismissed before parsing, since the chained SaveAddressTask shows its own
                // dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String type = jsonObject.getString("type");
                    if (type.equalsIgnoreCase("ok")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                        // Passes the endpoint and project id as execute arguments. Constructing
                        // the task here captures the address text from the fields at this moment.
                        new SaveAddressTask().execute(ApiConfig.ApiEndpoints.SAVE_ADDRESS_INFO, prefs.getValue(getActivity(), "proj_id"));
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                    progressDialog.dismiss();
                }
            }
        });
        // Also counts toward the discom preselection rule, so any later discom reply no longer
        // preselects.
        discomRequestCount++;
    }

    /**
     * Required by the listener interface. With nothing selected, stateId and discomId keep their
     * last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
