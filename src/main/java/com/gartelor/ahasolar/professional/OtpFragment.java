/*
 * Runs the OTP step for an application form. The user types a code, or it arrives by local
 * broadcast, and it is posted with the form id to the verify endpoint. On success the fragment
 * either returns to a home screen or, when its arguments say payment is due, fetches payment
 * details and launches the payment activity. The arguments read in initViews are the shared state
 * that the three background tasks and onActivityResult depend on. Navigation goes through homePage
 * or professionalHomePage, chosen by the inherited isProfessional flag.
 */
package com.gartelor.ahasolar.professional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.ApplicationDetailFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.evotarsolar.app.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpFragment extends SurveyFormFragment implements View.OnClickListener {
    private EditText otpInput;
    private TextView resendOtpText;
    private Button submitButton;
    /**
     * Holds the trimmed code. onClick re-reads it from the field before every verify attempt, so
     * the value captured in initViews is never sent.
     */
    private String otp;
    private String applicationFormId;
    /**
     * paymentMode and isPaymentRequired stay null unless is_from_apply_online was true. A null
     * never matches "1" in VerifyOtpTask, so verification then goes straight to the home screen.
     */
    private String paymentMode;
    private String isPaymentRequired;
    private boolean isFromApplyOnline = false;
    /**
     * A single map reused across payments. put overwrites existing keys, so a second startPayment
     * replaces the earlier values instead of adding to them.
     */
    private HashMap<String, String> paymentParams = new HashMap<>();
    private void initViews(View view) {
        otpInput = (EditText) view.findViewById(R.id.edt_otp);
        resendOtpText = (TextView) view.findViewById(R.id.txt_ResendOtp);
        submitButton = view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        otp = otpInput.getText().toString().trim();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            applicationFormId = bundle.getString("application_form_id");
            // A missing flag defaults to false, so only the form id is read and no payment is
            // attempted.
            isFromApplyOnline = bundle.getBoolean("is_from_apply_online", false);
            if (isFromApplyOnline) {
                paymentMode = bundle.getString("payment_mode");
                isPaymentRequired = bundle.getString("is_payment_required");
            }
        }
    }
    /**
     * Starts the PayU payment with the given payment details.
     */
    private synchronized void startPayment(JSONObject object) {
        try {
            String phone = object.getString("phone");
            String productInfo = object.getString("productinfo");
            String firstName = object.getString("firstname");
            String txtId = object.getString("txnid");
            String amount = object.getString("amount");
            String emailId = object.getString("email");
            String vKey = object.getString("udf1");
            // The merchant key and salt come from stored preferences, not from the server
            // response. The salt only feeds the hash and is never put into the map.
            String merchantKey = prefs.getValue(getActivity(), "merchant_key");
            String salt = prefs.getValue(getActivity(), "merchant_salt");
            // Payment request Map
            paymentParams.put("key", merchantKey);
            paymentParams.put("amount", amount);
            paymentParams.put("txnid", txtId);
            paymentParams.put("productinfo", productInfo);
            paymentParams.put("firstname", firstName);
            paymentParams.put("email", emailId);
            paymentParams.put("phone", phone);
            // Merchant success and failure url
            paymentParams.put("surl", ApiConfig.ApiEndpoints.successUrl);
            paymentParams.put("furl", ApiConfig.ApiEndpoints.failureUrl);
            paymentParams.put("udf1", vKey);
            // Setting hash
            String hashString = DialogUtils.generateHash(paymentParams, salt);
            paymentParams.put("hash", hashString);
            paymentParams.put("service_provider", "payu_paisa");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
        intent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
        // HashMap is Serializable, so the whole map travels as a serializable extra to
        // PayUPaymentActivity.
        intent.putExtra("params", paymentParams);
        // Request code 1 is the value onActivityResult checks, so both sides must change together.
        startActivityForResult(intent, 1);
    }
    /**
     * on activity result of payment
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here and left to super.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                // An OK result without a "result" extra does nothing: no toast and no navigation.
                if (data != null && data.hasExtra("result")) {
                    Log.v("success", data.getStringExtra("result"));
                    Toast.makeText(getActivity(), "Payment successfully paid", Toast.LENGTH_SHORT).show();
                    Fragment homeFragment = new ApplicationDetailFragment();
                    Bundle args = new Bundle();
                    args.putString("application_form_id", applicationFormId);
                    args.putBoolean("isNewApp", true);
                    homeFragment.setArguments(args);
                    if (!isProfessional) {
                        // Success passes true to replaceFragment and the cancelled branch passes
                        // false. Both open ApplicationDetailFragment with isNewApp set for the
                        // same form id.
                        homePage.replaceFragment(homeFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.replaceFragment(homeFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
            } else if (resultCode == getActivity().RESULT_CANCELED && data != null && data.hasExtra("result")) {
                Log.v("failed", data.getStringExtra("result"));
                Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                Fragment homeFragment = new ApplicationDetailFragment();
                Bundle args = new Bundle();
                args.putString("application_form_id", applicationFormId);
                args.putBoolean("isNewApp", true);
                homeFragment.setArguments(args);
                if (!isProfessional) {
                    homePage.replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                otp = otpInput.getText().toString().trim();
                if (!TextUtils.isEmpty(otp)) {
                    // Accepts any trimmed input of five or more characters, with no upper bound or
                    // digit check. For example, "1234" gets the "Valid OTP" error, while "12345"
                    // and "123456" are sent.
                    if (otp.length() >= 5) {
                        if (apiClient.isNetworkAvailable()) {
                            // The argument order is endpoint, form id, then code, matching
                            // args[0], args[1] and args[2] in doInBackground.
                            new VerifyOtpTask().execute(ApiConfig.ApiEndpoints.verifyOtp, applicationFormId, otp);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        otpInput.setError("Please Enter Valid OTP");
                    }
                } else {
                    otpInput.setError("Please Enter OTP");
                }
                break;
            case R.id.txt_ResendOtp:
                if (apiClient.isNetworkAvailable()) {
                    // Resend needs only the endpoint and form id. The user keeps any code already
                    // typed.
                    new ResendOtpTask().execute(ApiConfig.ApiEndpoints.resendOtp, applicationFormId);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_generate_layout, container, false);
        initViews(view);
        return view;
    }
    /**
     * otp verification
     */
    class VerifyOtpTask extends AsyncTask<String, String, String> {
        /**
         * Created and shown on the UI thread in onPreExecute, then dismissed in onPostExecute
         * before the response is parsed.
         */
        LoadingDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            params.putValue("appid", args[1]);
            params.putValue("otp", args[2]);
            // The signature is computed over the JSON of the same params being posted, and the
            // stored token is passed along. Any new param must be added before this line to be
            // covered by the signature.
            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("otp", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {
                    // Payment runs only when both strings equal "1". For example, mode "1" with
                    // required "0" goes to the home branch instead.
                    if ("1".equals(paymentMode) && "1".equalsIgnoreCase(isPaymentRequired)) {
                        new PaymentDetailTask().execute(ApiConfig.ApiEndpoints.paymentDetail, applicationFormId);
                    } else if (!isProfessional) {
                        // The home-page path clears its back stack before showing
                        // StartEstimationHomeFragment, and the professional path pops all entries
                        // first. Either way the OTP screen cannot be returned to with back.
                        homePage.clearBackStack();
                        Fragment homeFragment = new StartEstimationHomeFragment();
                        homePage.replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.popAllBackStack();
                        Fragment homeFragment = new ProfessionalHomeFragment();
                        professionalHomePage.replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }
    /**
     * resend otp on sms
     */
    class ResendOtpTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            params.putValue("appid", args[1]);
            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("otp ", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A successful resend is silent. Only a non-ok reply shows the server's msg text.
                if (!jsonObject.getString("type").equals("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }
    /**
     * get payment detail
     */
    class PaymentDetailTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            // The value from ApiClient.randomString(5) is placed in params, so it becomes part of
            // the signed JSON along with the form id.
            String rand = ApiClient.randomString(5);
            ParamMap params = new ParamMap();
            params.putValue("random", rand);
            params.putValue("application_form_id", args[1]);
            Log.e("PaymentDetailAsync :", apiClient.toJson(params) + "");
            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("PaymentDetailAsync", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Unlike the verify and resend tasks, "type" is compared ignoring case here, so
                // "OK" also counts as success.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    // The result object must carry every key startPayment reads, from phone
                    // through udf1, for the payment map to be filled.
                    startPayment(resultObject);
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    // Fills in the last 5 characters of an incoming OTP message
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string matches the IntentFilter used when registering in onResume.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                String trimmedMessage = message.trim();
                // Keeps the last five characters of the trimmed message. For example, "Your code
                // is 48213 " trims and yields "48213", which the submit check accepts.
                String receivedOtp = trimmedMessage.substring(trimmedMessage.length() - 5);
                otpInput.setText(receivedOtp);
                // Moves the cursor to the end of the filled code so further typing appends.
                otpInput.setSelection(otpInput.getText().length());
            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so messages that arrive while the fragment is
        // paused never reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
    }
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
        // The casts assume the host activity matches isProfessional: HomePage when false and
        // ProfessionalHomePage when true. The non-professional path hides the home title and tabs,
        // then shows the left title.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.title_activity_otp));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_activity_otp));
            }
        }
        super.onResume();
    }
}
