/*
 * Shows the payment requests tied to one request id and starts a hosted payment for it.
 * onCreateView reads "requestId" from the arguments, then bindViews attaches the adapter and runs
 * PaymentSummaryTask, whose response refills the shared paymentRequests list. Pressing the pay
 * button with the proceed box ticked runs RequestDetailTask. Its result object becomes a hashed
 * parameter map in openPayUActivity, which is handed to PayUPaymentActivity. onActivityResult
 * parses the returned JSON; on success it pops this fragment and sends a local "payuMoney"
 * broadcast. Both tasks share progressHelper, which is created in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.PaymentRequestInfoAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.PaymentRequestInfo;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, apiClient, prefs, progressHelper and isProfessional are not declared here and come from
 * SurveyFormFragment. Of the listener methods, only onClick does any work.
 */
public class PaymentDetailFragment extends SurveyFormFragment
        implements BuildingClickListener, View.OnClickListener {

    RecyclerView paymentDetailList;

    CheckBox proceedCheckBox;

    /**
     * The adapter is built with this list in bindViews, and PaymentSummaryTask clears and refills
     * it in place before calling notifyDataSetChanged.
     */
    ArrayList<PaymentRequestInfo> paymentRequests = new ArrayList<>();
    PaymentRequestInfoAdapter paymentDetailAdapter;
    TextView noRecordText;
    Button payNowButton;
    /**
     * It defaults to empty, so both tasks always post a non-null request_id even when no arguments
     * were given.
     */
    String requestId = "";

    /**
     * Shows a long toast when the box is not ticked, so callers only need to branch on the
     * returned flag.
     */
    private boolean isProceedChecked() {
        boolean isChecked = proceedCheckBox.isChecked();
        if (!isChecked) {
            Toast.makeText(context,
                    getString(R.string.please_check_proceed_to_payment),
                    Toast.LENGTH_LONG)
                    .show();
        }
        return isChecked;
    }

    private void readRequestId() {
        if (getArguments() != null) {
            requestId = getArguments().getString("requestId", "");
        }
    }

    /**
     * Must run after readRequestId, because PaymentSummaryTask reads requestId on its background
     * thread. The adapter is attached before the fetch starts, so the response only has to refill
     * paymentRequests. With no network, only a toast appears and the list stays empty.
     */
    private void bindViews(View view) {
        proceedCheckBox = (CheckBox) view.findViewById(R.id.checkBoxProceedToPayment);
        noRecordText = (TextView) view.findViewById(R.id.tvNoRecordFound);
        payNowButton = (Button) view.findViewById(R.id.btnPayNow);
        paymentDetailList = (RecyclerView) view.findViewById(R.id.rvPaymentDetail);
        paymentDetailList.setNestedScrollingEnabled(false);
        paymentDetailAdapter = new PaymentRequestInfoAdapter(context, paymentRequests);
        paymentDetailList.setAdapter(paymentDetailAdapter);
        if (apiClient.isNetworkAvailable()) {
            new PaymentSummaryTask()
                    .execute(ApiConfig.ApiEndpoints.GET_PAYMENT_SUMMARY);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        payNowButton.setOnClickListener(this);
    }

    /**
     * Only onClick calls this, after the checkbox check. It posts the same requestId to a second
     * endpoint to fetch the fields needed to start the payment.
     */
    private void startPayment() {
        if (apiClient.isNetworkAvailable()) {
            new RequestDetailTask()
                    .execute(ApiConfig.ApiEndpoints.GET_PAYMENT_REQUEST_DETAIL);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts request_id to the endpoint given as the first execute argument and fills the list from
     * the "result" array.
     */
    class PaymentSummaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("request_id", requestId);
            // The signature is computed over the JSON form of the same ParamMap that is posted,
            // and the stored "token" is sent with it. Any param added after this line would be
            // outside the signed text.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(
                    strings[0],
                    paramMap,
                    signature,
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("get_payment_summary", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A "type" of "ok" in any letter case is success. Any other value is handled as an
                // error that carries a "msg".
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    paymentRequests.clear();
                    paymentRequests.addAll(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentRequestInfo>>() {
                    }.getType()));
                    // An empty array such as [] gives a size of 0, which shows the no-record text.
                    // One or more items hide it.
                    noRecordText.setVisibility(paymentRequests.size() > 0 ? View.GONE : View.VISIBLE);
                    paymentDetailAdapter.notifyDataSetChanged();
                } else {
                    // A "status_code" of "403" shows the message and also pops this fragment off
                    // the back stack. Any other failure only shows the message.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } catch (Exception e) {
                // A non-JSON body, or a missing "type", "result" or "msg" key, lands here and ends
                // in showServerIssue.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // progressHelper is a single shared field, so the dialog made here is the one that
            // onPostExecute dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends the same request shape as PaymentSummaryTask but expects "result" to be a single
     * object that describes the transaction.
     */
    class RequestDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("request_id", requestId);
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(
                    strings[0],
                    paramMap,
                    signature,
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("request_detail", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // If "result" is absent or is an array, nothing follows except dismissing the
                    // dialog. No message is shown.
                    if (jsonObject.has("result")&&jsonObject.get("result") instanceof JSONObject) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        openPayUActivity(resultObject);
                    }
                } else {
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }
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
     * Copies the server's transaction fields and return URLs into a string map and adds the
     * merchant key from prefs. "hash" and "service_provider" are put only after generateHash
     * returns, so the map it receives holds neither.
     */
    private synchronized void openPayUActivity(JSONObject jsonObject) {
        HashMap<String, String> payUMoneyData = new HashMap<String, String>();
        try {
            String phone = jsonObject.getString("phone");
            String productinfo = jsonObject.getString("productinfo");
            String firstname = jsonObject.getString("firstname");
            String txnid = jsonObject.getString("txnid");
            String amount = jsonObject.getString("amount");
            String email = jsonObject.getString("email");

            String udf1 = jsonObject.getString("udf1");
            String udf2 = jsonObject.getString("udf2");
            String udf3 = jsonObject.getString("udf3");

            // Both values come from stored preferences rather than the response, so they must have
            // been saved before a payment starts.
            String merchantKey = prefs.getValue(getActivity(), "merchant_key");
            String merchantSalt = prefs.getValue(getActivity(), "merchant_salt");
            payUMoneyData.put("key", merchantKey);
            payUMoneyData.put("txnid", txnid);
            payUMoneyData.put("amount", amount);
            payUMoneyData.put("productinfo", productinfo);
            payUMoneyData.put("firstname", firstname);

            payUMoneyData.put("email", email);
            payUMoneyData.put("phone", phone);

            payUMoneyData.put("surl", jsonObject.getString("surl"));
            payUMoneyData.put("furl", jsonObject.getString("furl"));
            payUMoneyData.put("curl", jsonObject.getString("curl"));

            payUMoneyData.put("udf1", udf1);
            payUMoneyData.put("udf2", udf2);
            payUMoneyData.put("udf3", udf3);

            // Hash over the collected parameters, salted with the merchant salt
            String hash = DialogUtils.generateHash(payUMoneyData, merchantSalt);
            payUMoneyData.put("hash", hash);

            payUMoneyData.put("service_provider", "payu_paisa");
        } catch (JSONException e) {
            // A missing key stops the copying at that point. The lines after the catch still run
            // with whatever entries were added before the failure.
            e.printStackTrace();
            Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
        }
        // Request code 1 must match the check at the top of onActivityResult. The target URL comes
        // from the stored "payumoneyurl" value.
        Intent payUIntent = new Intent(getActivity(), PayUPaymentActivity.class);
        payUIntent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
        payUIntent.putExtra("params", payUMoneyData);
        startActivityForResult(payUIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code are ignored here.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        Log.i("PayU Response=", result);
                        // Unwrap nested JSON that arrives quoted as a string
                        result = result.replace("\"{\"", "{\"");
                        result = result.replace("\"}\"", "\"}");
                        result = result.replace("}]}\"", "}]}");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "status" throws. The catch only prints the stack trace and
                            // shows no toast.
                            String status = jsonObject.getString("status");
                            if (status.equalsIgnoreCase("success")) {
                                Toast.makeText(getActivity(), "Payment Success.", Toast.LENGTH_SHORT).show();

                                if (getFragmentManager() != null) {
                                    // Popping first returns the user to the previous screen. The
                                    // broadcast then tells any local receiver registered for
                                    // action "payuMoney" that the payment finished, with key set
                                    // to "fromPayUmoney".
                                    getFragmentManager().popBackStack();
                                }
                                Intent intent = new Intent("payuMoney");
                                intent.putExtra("key", "fromPayUmoney");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } else {
                                Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (resultCode == 0) {
                // Result code 0 is Activity.RESULT_CANCELED. A toast is shown only when a "result"
                // extra is present; every other result code is ignored.
                if (data != null && data.hasExtra("result")) {
                    Log.v("failed", data.getStringExtra("result"));
                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only btnPayNow is registered with this listener in bindViews, so it is the only case
        // handled.
        switch (view.getId()) {
            case R.id.btnPayNow:
                if (isProceedChecked()) {
                    startPayment();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_request_detail, container, false);
        // The order matters, because bindViews starts the fetch that uses requestId.
        readRequestId();
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // When isProfessional is false, the cast requires the host activity to be HomePage. The
        // title, tabs and search view are reset as this view goes away.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText("");
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs again on each resume, including the return from PayUPaymentActivity, so the
        // title "Payment detail" is restored and the tabs and search stay hidden.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText("Payment detail");
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }
        }
    }

    /**
     * Left empty, so list items trigger no action from this fragment.
     */
    @Override
    public void onItemAction(int pos, int size) {

    }

    /**
     * Left empty, because the summary is fetched once in full and never paged.
     */
    @Override
    public void loadNextPage() {

    }
}
