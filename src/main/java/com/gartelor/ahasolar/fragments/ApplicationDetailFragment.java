/*
 * Shows one solar application's details loaded from the server, lists its attached documents, and
 * lets the user pay a pending fee or open the edit form. bindViews, called from onCreateView,
 * finds the views, reads application_form_id and isNewApp from the arguments, stores the
 * from_new_app preference and starts MyAppsDetailTask. That task fills the views, keeps
 * applicationDetail, projectId, stateId and paymentRequired, and builds the document list. A pay
 * click, only while paymentRequired is 1, runs PaymentDetailTask, whose result feeds startPayment;
 * that launches the payment activity with request code 1, and onActivityResult handles that code.
 * Edit works only after the detail load has stored applicationDetail.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.ApplicationMediaAdapter;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment2;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;
import com.google.android.gms.analytics.HitBuilders;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ImageActionListener for its own document adapter and as the click handler for the
 * pay and edit buttons. Both network calls send applicationFormId as their only parameter.
 */
public class ApplicationDetailFragment extends SurveyFormFragment implements ImageActionListener, View.OnClickListener {

    private TextView tvPvCapacity;
    private TextView txtInstaller;
    private TextView txtCustomerName;
    private TextView txtMobile;
    private TextView txtEmail;
    private TextView txtAddress;
    private TextView txtCity;
    private TextView txtState;
    private TextView txtPincode;
    private TextView txtCommAddress;
    private TextView txtDiscomName;
    private TextView txtConsumerNo;
    private TextView txtLoad;
    private TextView txtCategory;
    private TextView txtAadharNo;
    private TextView txtPanNo;
    private TextView txtHouseTax;
    private TextView txtAccNo;
    private TextView tvNameOfAccountHolder;
    private TextView tvBankName;
    private TextView tvIFSCCode;
    private TextView txtDiscomFee;
    private TextView txtJerdaFee;
    private TextView txtTotalFee;
    private TextView txtApplicationStatus;
    private TextView txtPayment;
    private TextView txtPaymentDate;
    private TextView txtPaymentStatus;
    private TextView txtEdit;
    private RecyclerView recycleAttachedDocs;
    private LinearLayout llAdharCard;
    private LinearLayout llPanCard;

    /**
     * Set to this in onCreateView so the detail task can hand it to ApplicationMediaAdapter,
     * routing document taps back to onImageClick.
     */
    private ImageActionListener listener;
    /**
     * Copy of the server's is_payment_required. It stays 0 until the detail load sets it, so pay
     * clicks before then do nothing. A successful payment result sets it back to 0.
     */
    private int paymentRequired;

    /**
     * Read from the fragment arguments. It is sent to both endpoints and passed on to the edit
     * form as app_id.
     */
    String applicationFormId;

    boolean isNewApp = false;

    private HashMap<String, String> paymentParams = new HashMap<>();
    /**
     * The "result" object of the detail response. It stays null until a response with type "ok"
     * arrives, which is why the edit click returns early while it is null.
     */
    private JSONObject applicationDetail;
    /**
     * Both this and stateId are copied from applyOnlinesData during the detail load, then
     * forwarded to the edit form as project_id and state_id.
     */
    private String projectId;
    private String stateId;

    private void bindViews(View view) {
        tvPvCapacity = view.findViewById(R.id.tvPvCapacity);
        txtInstaller = view.findViewById(R.id.txtInstaller);
        txtCustomerName = view.findViewById(R.id.txtCustomerName);
        txtMobile = view.findViewById(R.id.txtMobile);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtCity = view.findViewById(R.id.txtCity);
        txtState = view.findViewById(R.id.txtState);
        txtPincode = view.findViewById(R.id.txtPincode);
        txtCommAddress = view.findViewById(R.id.txtCommAddress);
        txtDiscomName = view.findViewById(R.id.txtDiscomName);
        txtConsumerNo = view.findViewById(R.id.txtConsumerNo);
        txtLoad = view.findViewById(R.id.txtLoad);
        txtCategory = view.findViewById(R.id.txtCategory);
        txtAadharNo = view.findViewById(R.id.txtAadharNo);
        txtPanNo = view.findViewById(R.id.txtPanNo);
        txtHouseTax = view.findViewById(R.id.txtHouseTax);
        txtAccNo = view.findViewById(R.id.txtAccNo);
        tvNameOfAccountHolder = view.findViewById(R.id.tvNameOfAccountHolder);
        tvBankName = view.findViewById(R.id.tvBankName);
        tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
        txtDiscomFee = view.findViewById(R.id.txtDiscomFee);
        txtJerdaFee = view.findViewById(R.id.txtJerdaFee);
        txtTotalFee = view.findViewById(R.id.txtTotalFee);
        txtApplicationStatus = view.findViewById(R.id.txtApplicationStatus);
        txtPaymentDate = view.findViewById(R.id.txtPaymentDate);
        txtPaymentStatus = view.findViewById(R.id.txtPaymentStatus);
        txtPayment = view.findViewById(R.id.txtPayment);
        recycleAttachedDocs = view.findViewById(R.id.recycleAttachedDocs);
        llAdharCard = view.findViewById(R.id.llAdharCard);
        llPanCard = view.findViewById(R.id.llPanCard);
        txtEdit = view.findViewById(R.id.txtEdit);

        // A horizontal layout, so the attached documents scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleAttachedDocs.setLayoutManager(layoutManager);
        recycleAttachedDocs.setItemAnimator(new DefaultItemAnimator());

        // The screen view is reported to the application's analytics tracker only while the
        // fragment is attached to an activity.
        if (getActivity() != null) {
            analyticsTracker = ((SolarApp) getActivity().getApplication()).getTracker();
            analyticsTracker.setScreenName("Application Detail");
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // The arguments bundle is read without a null check, so callers must always supply one. A
        // missing application_form_id leaves the id null for both requests.
        Bundle args = getArguments();
        applicationFormId = args.getString("application_form_id");
        isNewApp = args.getBoolean("isNewApp", false);

        // Stores the flag as the string "1" or "0", so the last detail screen opened decides the
        // stored value.
        if (isNewApp) {
            prefs.setValue(getActivity(), "from_new_app", "1");
        } else {
            prefs.setValue(getActivity(), "from_new_app", "0");
        }

        // Without a network the detail request is skipped. The views stay empty, pay clicks do
        // nothing because paymentRequired is 0, and edit clicks do nothing because
        // applicationDetail is null.
        if (apiClient.isNetworkAvailable()) {
            new MyAppsDetailTask().execute(ApiConfig.ApiEndpoints.APPLICATION_DETAIL, applicationFormId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        txtPayment.setOnClickListener(this);
        txtEdit.setOnClickListener(this);

        // The flag is read as a long. Bundle.getLong returns 0 when the key is missing, so the
        // edit button is hidden unless the caller put exactly 1.
        if (args.getLong("edit") == 1) {
            txtEdit.setVisibility(View.VISIBLE);
        } else {
            txtEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the gateway parameters from the server's payment detail plus the merchant key and
     * salt from preferences, then starts the payment activity with request code 1. The map is a
     * field and is reused, so each call overwrites the same keys.
     */
    private synchronized void startPayment(JSONObject payObj) {
        try {
            String phone = payObj.getString("phone");
            String product = payObj.getString("productinfo");
            String firstName = payObj.getString("firstname");
            String txnId = payObj.getString("txnid");
            String amount = payObj.getString("amount");
            String email = payObj.getString("email");
            // udf1 carries the application form id through the payment and back.
            String formId = payObj.getString("udf1");

            String merchantKey = prefs.getValue(getActivity(), "merchant_key");
            String merchantSalt = prefs.getValue(getActivity(), "merchant_salt");

            paymentParams.put("key", merchantKey);
            paymentParams.put("txnid", txnId);
            paymentParams.put("amount", amount);
            paymentParams.put("productinfo", product);
            paymentParams.put("firstname", firstName);
            paymentParams.put("email", email);
            paymentParams.put("phone", phone);
            paymentParams.put("surl", ApiConfig.ApiEndpoints.PAYU_SUCCESS_URL);
            paymentParams.put("furl", ApiConfig.ApiEndpoints.PAYU_FAILURE_URL);
            paymentParams.put("udf1", formId);
            // The hash is computed after every field above is in the map and before the hash key
            // is added. service_provider goes in afterwards, so it is not part of the hash input.
            String hash = DialogUtils.generateHash(paymentParams, merchantSalt);
            paymentParams.put("hash", hash);
            paymentParams.put("service_provider", "payu_paisa");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
        // The gateway URL comes from the payumoneyurl preference. The HashMap travels as a
        // Serializable extra.
        intent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
        intent.putExtra("params", paymentParams);
        startActivityForResult(intent, 1);
    }

    /**
     * Items are typed "pdf" by the detail task when their path ends in ".pdf". PDFs open in an
     * external viewer with a public document-viewer URL prefixed to the file path. Everything else
     * opens the image slider with the whole list, and the position makes it start at the tapped
     * item.
     */
    @Override
    public void onImageClick(int position, ArrayList<ImageModel> media) {

        if (media.get(position).getImage_type().equalsIgnoreCase("pdf")) {
            Intent viewerIntent = new Intent(Intent.ACTION_VIEW);
            String viewerUrl = "http://docs.google.com/viewer?url=";
            viewerIntent.setDataAndType(Uri.parse(viewerUrl + media.get(position).getImage_path()), "text/html");
            startActivity(viewerIntent);
        } else {
            Intent intImageSlider = new Intent(getActivity(), ImageSliderActivity.class);
            intImageSlider.putParcelableArrayListExtra("media", media);
            intImageSlider.putExtra("position", position);
            startActivity(intImageSlider);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one startPayment uses. Both branches change state only when the
        // result intent carries a "result" extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final String result;
                if (data != null && data.hasExtra("result")) {
                    result = data.getStringExtra("result");
                    Log.v("success", result);
                    // Clearing the flag stops later pay clicks from starting a second payment for
                    // the same form.
                    paymentRequired = 0;

                    txtPayment.setText(getString(R.string.paid));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel or failure paymentRequired is left at 1, so the user can tap pay again
                // and a fresh payment detail is fetched.
                String result;
                if (data != null && data.hasExtra("result")) {
                    result = data.getStringExtra("result");
                    Log.v("failed", result);
                    txtPayment.setText(getString(R.string.pay));
                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPayment:
                // Payment details are requested again on every click rather than cached, and only
                // while the server still reports a payment as required.
                if (paymentRequired == 1) {
                    new ApplicationDetailFragment.PaymentDetailTask().execute(ApiConfig.ApiEndpoints.PAYMENT_DETAIL, applicationFormId);
                }
                break;

            case R.id.txtEdit:
                // Clicks that arrive before the detail load has succeeded are ignored, because the
                // edit form needs the full detail JSON.
                if (applicationDetail == null) {
                    break;
                }
                Fragment newFragment = new ApplyOnlineStepTwoFragment2();
                // edit_app true tells ApplyOnlineStepTwoFragment2 to open in edit mode. The detail
                // is passed as a JSON string together with the ids it needs.
                Bundle bundle = new Bundle();
                bundle.putBoolean("edit_app", true);
                bundle.putString("app_id", applicationFormId);
                bundle.putString("app_detail", applicationDetail.toString());
                bundle.putString("project_id", projectId);
                bundle.putString("state_id", stateId);
                newFragment.setArguments(bundle);

                replaceFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_applications_detail, container, false);

        // The listener has to be set before bindViews starts the detail task, because that task's
        // adapter receives it.
        listener = this;
        bindViews(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host activity's class name matches exactly, so the cast
        // that follows cannot fail. isProfessional chooses which home activity is expected.
        if (!isProfessional) {
            if (getActivity() != null) {
                if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage"))
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.application_detail));
            }

        } else {
            if (getActivity() != null) {
                if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage"))
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.application_detail));
            }
        }
    }

    /**
     * Fetches the full application record. args[0] is the endpoint and args[1] the form id. The
     * request body is signed and posted with the stored token.
     */
    class MyAppsDetailTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;
        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            params.putValue("application_form_id", args[1]);

            // The signature is computed over the JSON form of the same parameters that are posted.
            String securityKey = apiClient.requestHelper.sign("" + apiClient.toJson(params));
            return apiClient.postForm(args[0], params, securityKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has left its activity. After that the method returns before touching views
            // or resources.
            progressDialog.dismiss();
            if (!isAdded()) {
                return;
            }
            Log.i("MyAppsDetailAsync", result);


            try {
                JSONObject json = new JSONObject(result);

                // Only type "ok" fills the screen. Any other type leaves every view empty without
                // a message.
                if (json.getString("type").equals("ok")) {

                    applicationDetail = json.getJSONObject("result");
                    JSONObject applyObj = applicationDetail.getJSONObject("applyOnlinesData");
                    JSONObject applyCustomerObj = applyObj.getJSONObject("customers");
                    JSONObject installerObj = applyObj.getJSONObject("installer");
                    JSONArray docArr = applicationDetail.getJSONArray("applyOnlinesDataDocList");

                    txtInstaller.setText(installerObj.getString("installer_name"));
                    txtEmail.setText(applyCustomerObj.getString("email"));
                    // Empty strings are shown as "-". org.json's getString turns a JSON null into
                    // the text "null", which is why the category, fee and file checks below also
                    // compare against "null".
                    tvPvCapacity.setText(applyObj.getString("pv_capacity").isEmpty() ? "-" : applyObj.getString("pv_capacity"));
                    txtCustomerName.setText(applyObj.getString("name_of_consumer_applicant"));

                    projectId = applyObj.getString("project_id");
                    stateId = applyObj.getString("apply_state");

                    txtMobile.setText(applyObj.getString("mobile").isEmpty() ? "-" : applyObj.getString("mobile"));
                    txtAddress.setText(applyObj.getString("address1").isEmpty() ? "-" : applyObj.getString("address1"));
                    txtCity.setText(applyObj.getString("city").isEmpty() ? "-" : applyObj.getString("city"));
                    txtState.setText(applyObj.getString("state").isEmpty() ? "-" : applyObj.getString("state"));
                    txtPincode.setText(applyObj.getString("pincode").isEmpty() ? "-" : applyObj.getString("pincode"));
                    // The communication address is parsed as HTML, so markup such as line breaks
                    // in the server value is rendered.
                    txtCommAddress.setText(Html.fromHtml(applyObj.getString("comunication_address").isEmpty() ? "-" : applyObj.getString("comunication_address")));
                    txtDiscomName.setText(applyObj.getString("discom_name").isEmpty() ? "-" : applyObj.getString("discom_name"));
                    txtConsumerNo.setText(applyObj.getString("consumer_no").isEmpty() ? "-" : applyObj.getString("consumer_no"));
                    txtLoad.setText(applyObj.getString("sanction_load_contract_demand").isEmpty() ? "-" : applyObj.getString("sanction_load_contract_demand"));

                    // Category "" or "null" in any letter case shows "-".
                    if (applyObj.getString("category").length() == 0 || applyObj.getString("category").equalsIgnoreCase("null")) {
                        txtCategory.setText("-");
                    } else {
                        txtCategory.setText(applyObj.getString("category"));
                    }

                    txtAadharNo.setText(applyObj.getString("aadhar_no_or_pan_card_no").isEmpty() ? "-" : applyObj.getString("aadhar_no_or_pan_card_no"));
                    txtPanNo.setText(applyObj.getString("pan_card_no").isEmpty() ? "-" : applyObj.getString("pan_card_no"));
                    txtHouseTax.setText(applyObj.getString("house_tax_holding_no").isEmpty() ? "-" : applyObj.getString("house_tax_holding_no"));
                    txtAccNo.setText(applyObj.getString("bank_ac_no").isEmpty() ? "-" : applyObj.getString("bank_ac_no"));
                    tvNameOfAccountHolder.setText(applyObj.getString("ac_holder_name").isEmpty() ? "-" : applyObj.getString("ac_holder_name"));
                    tvBankName.setText(applyObj.getString("bank_name").isEmpty() ? "-" : applyObj.getString("bank_name"));
                    tvIFSCCode.setText(applyObj.getString("ifsc_code").isEmpty() ? "-" : applyObj.getString("ifsc_code"));

                    // When category_id is "3001" the Aadhaar row is shown and the PAN row hidden.
                    // Every other value does the reverse.
                    llAdharCard.setVisibility(applyObj.getString("category_id").equals("3001") ? View.VISIBLE : View.GONE);
                    llPanCard.setVisibility(applyObj.getString("category_id").equals("3001") ? View.GONE : View.VISIBLE);
                    txtApplicationStatus.setText(applyObj.getString("discom_application_status"));
                    txtPaymentDate.setText(applicationDetail.getString("payment_date"));

                    // These lines replace the raw values set just above with "-" when they are
                    // empty.
                    txtApplicationStatus.setText(applyObj.getString("discom_application_status").isEmpty() ? "-" : applyObj.getString("discom_application_status"));
                    txtPaymentDate.setText(applicationDetail.getString("payment_date").isEmpty() ? "-" : applicationDetail.getString("payment_date"));

                    // The total is total_fee plus jreda_processing_fee, with an empty or "null"
                    // field counted as 0. For example "1500" and "118.5" give 1618.5, and
                    // setScale(2, ROUND_UP) shows "1618.50", while 10.001 would round up to 10.01.
                    BigDecimal discomFee = new BigDecimal("0");
                    BigDecimal jredaFee = new BigDecimal("0");

                    if (applyObj.getString("total_fee").length() == 0 || applyObj.getString("total_fee").equals("null")) {
                        // With no total_fee the DISCOM fee shows "0", because
                        // BigDecimal("0").toString() is never empty.
                        txtDiscomFee.setText(discomFee.toString().isEmpty() ? "-" : discomFee.toString());
                    } else {
                        discomFee = new BigDecimal(applyObj.getString("total_fee"));
                        txtDiscomFee.setText(applyObj.getString("total_fee").isEmpty() ? "-" : applyObj.getString("total_fee"));
                    }

                    if (applyObj.getString("jreda_processing_fee").length() == 0 || applyObj.getString("jreda_processing_fee").equals("null"))
                        jredaFee = new BigDecimal("0");
                    else
                        jredaFee = new BigDecimal(applyObj.getString("jreda_processing_fee"));

                    BigDecimal fee = discomFee.add(jredaFee);
                    fee = fee.setScale(2, BigDecimal.ROUND_UP);

                    txtTotalFee.setText(!fee.toString().isEmpty() ? fee.toString() : "-");

                    applyObj.getString("payment_status");
                    // getInt throws a JSONException if the value is not numeric. The catch below
                    // then leaves the payment views and the document list unset.
                    paymentRequired = applyObj.getInt("is_payment_required");

                    // Only the value 1 shows the pay button with the unpaid status. Any other
                    // value hides the button and marks the application paid.
                    if (paymentRequired == 1) {
                        txtPayment.setVisibility(View.VISIBLE);
                        txtPayment.setText(getString(R.string.pay));
                        txtPaymentStatus.setText(getString(R.string.not_paid));
                    } else {
                        txtPayment.setVisibility(View.GONE);
                        txtPayment.setText(getString(R.string.paid));
                        txtPaymentStatus.setText(getString(R.string.paid));
                    }

                    // Documents are listed in a fixed order: profile photo (id -1), Aadhaar (1),
                    // PAN (2), light bill (3), house tax receipt (4), ids 5 and 6, caste
                    // certificate (7), then the server's extra documents. Each one is added only
                    // when its path is neither empty nor "null".
                    ArrayList<ImageModel> images = new ArrayList<>();
                    ImageModel imageModel;

                    if ((applyObj.getString("profile_image").length() != 0) && (!applyObj.getString("profile_image").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("-1");
                        imageModel.setKey("Profile Photo");
                        imageModel.setImage_path(applyObj.getString("profile_image"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    // The Aadhaar scan is listed only when an Aadhaar or PAN number is present.
                    if ((applyObj.getString("aadhar_no_or_pan_card_no").length() != 0) && (!applyObj.getString("attach_photo_scan_of_aadhar").equals("null"))) {
                        if ((applyObj.getString("attach_photo_scan_of_aadhar").length() != 0) && (!applyObj.getString("attach_photo_scan_of_aadhar").equals("null"))) {
                            imageModel = new ImageModel();
                            imageModel.setImage_id("1");
                            imageModel.setKey("Aadhaar Card");
                            imageModel.setImage_path(applyObj.getString("attach_photo_scan_of_aadhar"));
                            if (imageModel.getImage_path().endsWith(".pdf")) {
                                imageModel.setImage_type("pdf");
                            }
                            images.add(imageModel);
                        }
                    }

                    // The PAN scan needs both a PAN number and a scan path.
                    if ((applyObj.getString("pan_card_no").length() != 0) && (!applyObj.getString("pan_card_no").equals("null"))) {
                        if ((applyObj.getString("attach_pan_card_scan").length() != 0) && (!applyObj.getString("attach_pan_card_scan").equals("null"))) {
                            imageModel = new ImageModel();
                            imageModel.setImage_id("2");
                            imageModel.setKey("Pan Card");
                            imageModel.setImage_path(applyObj.getString("attach_pan_card_scan"));
                            if (imageModel.getImage_path().endsWith(".pdf")) {
                                imageModel.setImage_type("pdf");
                            }
                            images.add(imageModel);
                        }
                    }

                    if ((applyObj.getString("attach_recent_bill").length() != 0) && (!applyObj.getString("attach_recent_bill").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("3");
                        imageModel.setKey("Light Bill");
                        imageModel.setImage_path(applyObj.getString("attach_recent_bill"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    if ((applyObj.getString("attach_latest_receipt").length() != 0) && (!applyObj.getString("attach_latest_receipt").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("4");
                        imageModel.setKey("House Tax Receipt");
                        imageModel.setImage_path(applyObj.getString("attach_latest_receipt"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    if ((applyObj.getString("file_company_incorporation").length() != 0) && (!applyObj.getString("file_company_incorporation").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("5");
                        // This item and the id 6 item carry an empty key.
                        imageModel.setKey("");

                        imageModel.setImage_path(applyObj.getString("file_company_incorporation"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    if ((applyObj.getString("file_board").length() != 0) && (!applyObj.getString("file_board").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("6");
                        imageModel.setKey("");
                        imageModel.setImage_path(applyObj.getString("file_board"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    if ((applyObj.getString("obc_sc_st_file").length() != 0) && (!applyObj.getString("obc_sc_st_file").equals("null"))) {
                        imageModel = new ImageModel();
                        imageModel.setImage_id("7");
                        imageModel.setKey("Caste Certificate");

                        imageModel.setImage_path(applyObj.getString("obc_sc_st_file"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    // Extra documents take their path from file_name and their label from title,
                    // and get no image id. An entry missing either field throws, and the whole
                    // list is then dropped.
                    for (int i = 0; i < docArr.length(); i++) {

                        imageModel = new ImageModel();

                        JSONObject obj = docArr.getJSONObject(i);
                        imageModel.setImage_path(obj.getString("file_name"));
                        imageModel.setKey(obj.getString("title"));
                        if (imageModel.getImage_path().endsWith(".pdf")) {
                            imageModel.setImage_type("pdf");
                        }
                        images.add(imageModel);
                    }

                    // The third argument is passed as an empty string. The listener routes taps
                    // back to onImageClick.
                    ApplicationMediaAdapter imageAdapter = new ApplicationMediaAdapter(getActivity(), images, "", listener);
                    recycleAttachedDocs.setAdapter(imageAdapter);

                }

            } catch (JSONException e) {
                // A parse error only logs the stack trace. Views filled before the failing field
                // keep their values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the payment fields (phone, productinfo, firstname, txnid, amount, email, udf1) for
     * the form, using the same signed request pattern as the detail task.
     */
    class PaymentDetailTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... str) {
            ParamMap params = new ParamMap();
            params.putValue("application_form_id", str[1]);

            String securityKey = apiClient.requestHelper.sign("" + apiClient.toJson(params));
            return apiClient.postForm(str[0], params, securityKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Unlike the detail task, this one does not check isAdded before acting on the
            // response.
            progressDialog.dismiss();
            Log.i("PaymentDetailAsync", result);

            try {
                JSONObject json = new JSONObject(result);
                // type "ok" is compared ignoring case. Any other type shows the server's msg as a
                // toast and starts no payment.
                if (json.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jsonObject = json.getJSONObject("result");
                    startPayment(jsonObject);
                } else {
                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable responses or missing fields show the base class's server-issue
                // message.
                showServerIssue(getActivity());
            }
        }
    }
}
