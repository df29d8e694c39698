/*
 * Loads a project's customer contact details from the server and lets the user submit a
 * confirmation code for that contact. onCreateView inflates the layout, and initViews binds the
 * widgets, reads the permission argument, shows the stored project name and starts
 * ContactDetailsTask with the stored project id. That task fills the fields and uses the
 * is_contacted flag to choose a view: it either shows the code entry and save button, or disables
 * the contact fields and shows the verified label. After that it applies the permissions to the
 * main layout. Tapping save sends the entered code through ConfirmCodeTask, which leaves the
 * screen when the server reports code_status "1".
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

import org.json.JSONObject;

/**
 * Shows the customer's contact details for the current project and lets the
 * professional confirm the contact with a code.
 */

public class CustomerConfirmedFragment extends SurveyFormFragment implements View.OnClickListener {
    /**
     * These text fields are filled from the contact-details response; codeField holds the code
     * that ConfirmCodeTask sends.
     */
    EditText projectIdField, projectNameField, locationField, capacityField, emailField, codeField;
    LinearLayout mainLayout;
    private TextView verifiedLabel;
    TextView contactNoView;
    Button saveButton;
    ImageView callImage;
    /**
     * Read from the "permission" argument in initViews and replaced by
     * Permissions(false,false,false) when absent, so applyPermissions in ContactDetailsTask
     * receives a non-null value.
     */
    Permissions permissions;
    RelativeLayout backLayout;



    /**
     * This must run before any click or task callback, because it assigns every view field that
     * the listeners and ContactDetailsTask use. The details request starts only after
     * bindListeners has attached the handlers.
     */
    private void initViews(View view) {
        // The cast requires the host activity to be ProfessionalHomePage; any other host throws
        // ClassCastException here.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.customer_confirmed));
        }

        if(getArguments()!=null)
            permissions=(Permissions) getArguments().getSerializable("permission");

        if(permissions==null)
            permissions=new Permissions(false,false,false);

        backLayout =(RelativeLayout)view.findViewById(R.id.relative_back_customer_confirmed);

        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);



        projectIdField = (EditText) view.findViewById(R.id.edttxt_contact_confirmed_project_id);

        projectNameField = (EditText) view.findViewById(R.id.edttxt_project_name);


        locationField = (EditText) view.findViewById(R.id.edttxt_contact_location);

        capacityField = (EditText) view.findViewById(R.id.edttxt_contact_capacity);

        contactNoView = (TextView) view.findViewById(R.id.edttxt_contact_contact_no);

        emailField = (EditText) view.findViewById(R.id.edttxt_contact_email_id);

        codeField = (EditText) view.findViewById(R.id.edttxt_contact_code);

        verifiedLabel = (TextView) view.findViewById(R.id.txtVerified);

        saveButton = (Button) view.findViewById(R.id.btn_contact_location_save);

        callImage = (ImageView) view.findViewById(R.id.ivCall);


        // When a stored project name exists, it is shown read-only; otherwise the field keeps its
        // inflated state.
        if (prefs.getValue(getActivity(), "proj_name") != null) {

            projectNameField.setText(prefs.getValue(getActivity(), "proj_name"));

            projectNameField.setEnabled(false);
        }

        bindListeners();

        if (apiClient.isNetworkAvailable()) {
            // args[0] is the endpoint and args[1] the stored project id. When offline, nothing is
            // fetched, so the fields stay empty and applyPermissions is not reached.
            new ContactDetailsTask().execute(ApiConfig.ApiEndpoints.CUSTOMER_CONTACT_DETAILS, prefs.getValue(getActivity(),"proj_id"));
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    private void bindListeners() {

        backLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        callImage.setOnClickListener(this);
    }

    /**
     * Click handlers for all the views in this fragment
     *
     * @param v The view clicked
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the three views registered in bindListeners
        // reach this method.
        switch (v.getId()) {
            case R.id.btn_contact_location_save:
                // An empty code only sets an error on the field and sends no request.
                if (!codeField.getText().toString().equals("")) {
                    if (apiClient.isNetworkAvailable()) {
                        // The arguments are endpoint, project id and entered code, matching
                        // args[0], args[1] and args[2] in ConfirmCodeTask.
                        new ConfirmCodeTask().execute(ApiConfig.ApiEndpoints.CONFIRM_CONTACT_CODE, this.prefs.getValue(getActivity(),"proj_id"), codeField.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    codeField.setError("Please enter code to confirm.");
                }
                break;
            case R.id.ivCall:
                // Nothing happens until a number has been loaded. ACTION_DIAL opens the dialer
                // with the number prefilled; it does not place the call.
                if (contactNoView.getText().toString().length() > 0) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNoView.getText().toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any failure to start the dialer, such as no activity handling
                        // ACTION_DIAL, is printed and otherwise ignored.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.relative_back_customer_confirmed:
                professionalHomePage.onBackPressed();
                break;
        }
    }

    /**
     * Create view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.customer_confirmed, container, false);


        initViews(rootView);

        return rootView;

    }


    /**
     * Fetches the contact details for the project id in args[1] and updates the form on the UI
     * thread.
     */
    class ContactDetailsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before doInBackground starts, and onPostExecute
            // dismisses it first.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            String random = ApiClient.randomString(5);

            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);
            paramMap.putValue("proj_id", args[1]);

            // The body is paramMap as JSON passed through requestHelper.sign and sent with the
            // stored "token". A new 5-character random value is added to every request.
            return apiClient.postForm(args[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(getActivity(), "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.i("ContactDetails", response);


            try {

                JSONObject jsonObject = new JSONObject(response);
                // A type other than "ok" (compared case-insensitively) shows the server "msg".
                // Invalid JSON or a missing key lands in the catch and goes to showServerIssue.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject obj = jsonObject.getJSONObject("result");
                    projectIdField.setText(obj.getString("id"));
                    locationField.setText(obj.getString("location"));
                    capacityField.setText(obj.getString("capacity"));
                    contactNoView.setText(obj.getString("mobile"));
                    emailField.setText(obj.getString("email"));

                    // Any value other than "1", including an empty string, counts as not yet
                    // contacted. For example, "0" shows the code entry and save button, while "1"
                    // hides them, disables the contact fields and shows the verified label.
                    if (obj.getString("is_contacted").length() == 0 || !obj.getString("is_contacted").equals("1")) {


                        codeField.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        verifiedLabel.setVisibility(View.GONE);
                        verifiedLabel.setVisibility(View.GONE);

                    } else {

                        locationField.setEnabled(false);
                        capacityField.setEnabled(false);
                        contactNoView.setEnabled(false);
                        emailField.setEnabled(false);
                        codeField.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        verifiedLabel.setVisibility(View.VISIBLE);

                    }


                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (final Exception e) {

                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
            // This runs after the try/catch, so permissions are applied whether the response
            // parsed, failed or returned a non-ok type.
            applyPermissions(mainLayout, permissions);
        }
    }

    /**
     * Posts the project id and the entered contact code, then reports the server's verdict.
     */
    class ConfirmCodeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            String random = ApiClient.randomString(5);

            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);
            paramMap.putValue("proj_id", args[1]);
            paramMap.putValue("contact_code", args[2]);

            // Uses the same signed-request pattern as ContactDetailsTask, with contact_code added
            // and the token read through context.
            return apiClient.postForm(args[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.i("CustomerConfirmed", response);


            try {

                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // code_status "1" means the code was accepted: the message is shown and the
                    // screen closes via onBackPressed. Any other status shows the message and
                    // keeps the form open for another try.
                    if (jsonObject.getString("code_status").equals("1")) {

                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                       professionalHomePage.onBackPressed();

                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }


            } catch (final Exception e) {

                // Unlike ContactDetailsTask, a parse failure here is only logged and no
                // server-issue message is shown.
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * When the fragment is destroyed, this restores the host's title to the stored project name
     * and keeps the tab bar hidden.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(getActivity()!=null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            homePage.tabsLayout.setVisibility(View.GONE);
        }

    }


    /**
     * The tab bar is hidden here only when isProfessional is false; otherwise its visibility is
     * left unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isProfessional) {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.tabsLayout.setVisibility(View.GONE);
            }
        }
    }
}
