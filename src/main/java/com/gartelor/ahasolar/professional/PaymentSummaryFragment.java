/*
 * Shows a paged list of payment requests, lets the user tick items and pay them through a PayU
 * checkout screen, and downloads invoices as PDF files. onCreateView reads the arguments, and
 * initViews then wires the adapter and starts loading page 1; the adapter calls back into
 * loadNextPage and onItemAction for paging, the running total and invoice downloads. The pay
 * button checks the selection and starts PayUPaymentTask, which builds hashed PayU parameters and
 * launches PayUPaymentActivity with request code 1. onActivityResult parses what comes back and
 * reloads from page 1 on success. The payments list is shared with the adapter, and every task
 * replaces the inherited progressHelper with a new dialog.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.PaymentSummaryAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PayUHashGenerator;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.PaymentSummaryModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's listener for paging and row actions, and as the click listener for the
 * pay button and the info icon.
 */
public class PaymentSummaryFragment extends SurveyFormFragment implements BuildingClickListener, View.OnClickListener {

    /**
     * This same instance is handed to the adapter, and the load task changes it in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<PaymentSummaryModel> payments = new ArrayList<>();
    /**
     * Taken from page_count in each successful response; while it is 0 before the first response,
     * loadNextPage never requests more.
     */
    private int totalPages = 0;
    /**
     * One-based page number sent as "page"; it is reset to 1 after a successful payment so that
     * the next load replaces the list.
     */
    private int currentPage = 1;

    PaymentSummaryAdapter paymentAdapter;
    RecyclerView recyclerView;
    TextView noRecordText;
    ImageView transactionInfoIcon;
    CheckBox proceedCheckBox;
    Button payAllButton;
    /**
     * Filled from the arguments; when it is non-empty, initViews starts a payment for it straight
     * away, without any selection.
     */
    String paymentId = "";

    @Override
    public void onClick(View v) {
        // Both views register this fragment in initViews, so only these two ids arrive here.
        switch (v.getId()) {
            case R.id.btnPayAll:
                // A '#'-joined id string, or empty when nothing is ticked.
                String selectedIds = getSelectedIds();
                if (isSelectionValid(selectedIds)) {
                    fetchPayUPayment(selectedIds);
                }
                break;

            case R.id.ivTransactionInfo:
                // The same openFile helper opens this remote URL and the local invoice PDFs.
                String pdfUrl = ApiConfig.ApiEndpoints.transactionInfoUrl;
                openFile(pdfUrl);
                break;
        }
    }

    /**
     * Checks run in order: an empty or null id string fails before the checkbox is looked at, and
     * each failure shows its own toast and returns false.
     */
    private boolean isSelectionValid(String selectedIds) {

        if (selectedIds == null || selectedIds.length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_select_atleast_one_item), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!proceedCheckBox.isChecked()) {
            Toast.makeText(context, getString(R.string.please_check_proceed_to_payment), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /*
     * Method Read Arguments Provided to this Fragment
     * */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives null here, which initViews checks before using it.
            paymentId = args.getString("paymentId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_summary_list, container, false);
        // Must run before initViews, because initViews decides from paymentId whether to start a
        // payment at once.
        readArguments();
        initViews(v);
        return v;
    }

    /**
     * The task reads currentPage when its background work runs, so callers set the page before
     * calling this.
     */
    private void fetchPaymentSummary() {
        if (apiClient.isNetworkAvailable()) {
            new PaymentSummaryLoadTask().execute(ApiConfig.ApiEndpoints.paymentSummaryUrl);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the ids of ticked rows with '#'; for example, ticked ids 12 and 15 build "12#15#",
     * which is then trimmed to "12#15".
     */
    private String getSelectedIds() {
        String ids = "";
        int size = payments.size();
        for (int i = 0; i < size; i++) {
            if (payments.get(i).isChecked()) {
                ids += payments.get(i).getID() + "#";
            }
        }
        // Trims only when at least one id was appended, so the empty result stays empty and fails
        // isSelectionValid.
        if (ids.contains("#")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Sums the AMOUNT strings of ticked rows; "100" and "250.5" give 350.5, and a value that does
     * not parse is skipped with a stack trace instead of stopping the sum.
     */
    private double getTotalAmount() {
        double totalAmount = 0;
        int size = payments.size();
        for (int i = 0; i < size; i++) {
            if (payments.get(i).isChecked()) {
                try {
                    double amount = Double.parseDouble(payments.get(i).getAMOUNT());
                    totalAmount = totalAmount + amount;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalAmount;
    }

    private void initViews(View view) {
        proceedCheckBox = (CheckBox) view.findViewById(R.id.checkBoxProceedToPayment);
        transactionInfoIcon = (ImageView) view.findViewById(R.id.ivTransactionInfo);
        noRecordText = (TextView) view.findViewById(R.id.tvNoRecordFound);
        payAllButton = (Button) view.findViewById(R.id.btnPayAll);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFollowUp);
        // Passing this as the listener lets the adapter call loadNextPage and onItemAction.
        paymentAdapter = new PaymentSummaryAdapter(context, payments, this);
        recyclerView.setAdapter(paymentAdapter);
        // The list load and, when paymentId is set, the payment task both start here, and each
        // shows its own loading dialog.
        fetchPaymentSummary();
        if (paymentId != null && !paymentId.isEmpty()) {
            if (apiClient.isNetworkAvailable()) {
                new PayUPaymentTask().execute(ApiConfig.ApiEndpoints.payUPaymentUrl, paymentId);
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        }

        payAllButton.setOnClickListener(this);
        transactionInfoIcon.setOnClickListener(this);
    }

    /**
     * The '#'-joined ids travel as the single payment_id parameter.
     */
    private void fetchPayUPayment(String selectedIds) {
        if (apiClient.isNetworkAvailable()) {
            new PayUPaymentTask().execute(ApiConfig.ApiEndpoints.payUPaymentUrl, selectedIds);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadNextPage() {
        // Advances only while pages remain; with totalPages 3 and currentPage 3, no request is
        // made.
        if (totalPages > currentPage) {
            this.currentPage = this.currentPage + 1;
            fetchPaymentSummary();
        }
    }

    @Override
    public void onItemAction(int position, int action) {
        switch (action) {
            // Action 0 recomputes the ticked total and relabels the button; a total of 350.5 gives
            // the pay_now_in_rupee text followed by " 350.5)", while 0 falls back to the plain
            // pay_now text.
            case 0:
                double totalAmount = getTotalAmount();
                payAllButton.setText(totalAmount > 0 ? getResources().getString(R.string.pay_now_in_rupee) + " " + totalAmount + ")" : getResources().getString(R.string.pay_now));
                break;

            case 1:
                // Action 1 downloads the row's invoice; the id goes to the constructor for the
                // file name and is also sent as payment_id.
                if (apiClient.isNetworkAvailable()) {
                    new InvoiceDownloadTask(payments.get(position).getID()).execute(ApiConfig.ApiEndpoints.invoiceDownloadUrl, payments.get(position).getID());
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in PayUPaymentTask.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String paymentSuccessResponse = data.getStringExtra("result");
                        if (paymentSuccessResponse != null) {
                            Log.i("PayU Response=", paymentSuccessResponse);
                            // The result embeds nested JSON as quoted strings; unquote them before parsing
                            String withoutSlashes = paymentSuccessResponse.replace("\"{\"", "{\"");
                            String withoutSlashes2 = withoutSlashes.replace("\"}\"", "\"}");
                            // Removes the quote that follows a nested object ending in an array,
                            // which the two earlier replacements do not match.
                            String withoutSlashes3 = withoutSlashes2.replace("}]}\"", "}]}");

                            try {
                                JSONObject paymentObject = new JSONObject(withoutSlashes3);

                                // A missing status throws a JSONException, which is only printed,
                                // so no toast appears in that case.
                                String status = paymentObject.getString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    // Going back to page 1 makes the load task clear the list, so
                                    // items that have just been paid are replaced by fresh data.
                                    currentPage = 1;
                                    fetchPaymentSummary();
                                    Toast.makeText(getActivity(), "Payment Success.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result without data, or without the "result" extra, shows no message
                // at all.
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String errorResponse = data.getStringExtra("result");
                        Log.v("failed", errorResponse);
                        Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    /**
     * Expects params[0] to be the endpoint URL and params[1] the payment id or the '#'-joined ids.
     */
    class PayUPaymentTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("payment_id", params[1]);

            // The signature is computed over the JSON of the same paramMap that is posted, and it
            // is sent along with the stored token.
            String hashCode = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, hashCode, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String returnString) {
            super.onPostExecute(returnString);
            progressHelper.dismiss();
            try {
                // A null or non-JSON response throws here and ends in showServerIssue.
                JSONObject mainJsonObject = new JSONObject(returnString);
                String status_type = mainJsonObject.getString("type");
                if (status_type.equalsIgnoreCase("ok")) {

                    // When the type is ok but "result" is absent or not an object, nothing further
                    // happens and no checkout opens.
                    if (mainJsonObject.has("result") && mainJsonObject.get("result") instanceof JSONObject) {
                        JSONObject jsonObject = mainJsonObject.getJSONObject("result");
                        HashMap<String, String> params = new HashMap<>();

                        try {
                            params.put("key", jsonObject.getString("merchant_key"));
                            params.put("txnid", jsonObject.getString("txnid"));

                            params.put("amount", jsonObject.getString("amount"));
                            params.put("productinfo", jsonObject.getString("productinfo"));
                            params.put("firstname", jsonObject.getString("firstname"));
                            params.put("email", jsonObject.getString("email"));
                            params.put("phone", jsonObject.getString("phone"));
                            params.put("surl", jsonObject.getString("surl"));
                            params.put("furl", jsonObject.getString("furl"));
                            params.put("curl", jsonObject.getString("curl"));
                            params.put("udf1", jsonObject.getString("udf1"));
                            params.put("udf2", jsonObject.getString("udf2"));
                            params.put("udf3", jsonObject.getString("udf3"));
                            params.put("udf4", jsonObject.getString("udf4"));

                            // The hash is built before "hash" and "service_provider" are added, so
                            // those two keys are not part of its input; the merchant salt is used
                            // only for the hash and is never put in params.
                            String hash = PayUHashGenerator.generateHash(params, jsonObject.getString("merchant_salt"));
                            params.put("hash", hash);
                            params.put("service_provider", "payu_paisa");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
                        // The checkout URL comes from stored preferences, not from this response.
                        intent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
                        intent.putExtra("params", params);
                        // Request code 1 sends the result back to onActivityResult in this
                        // fragment.
                        startActivityForResult(intent, 1);

                    }
                } else if (mainJsonObject.has("status_code") && mainJsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, mainJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, mainJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Streams a PDF invoice to external storage and then opens it.
     */
    class InvoiceDownloadTask extends AsyncTask<String, String, ResponseBody> {

        String invoiceId = "";

        public InvoiceDownloadTask(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected ResponseBody doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("payment_id", params[1]);

            String hashCode = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            // Returns the raw body, not a string, so that the bytes can be copied to a file in
            // onPostExecute.
            return apiClient.postFormForBody(params[0], paramMap, hashCode, prefs.getValue(context, "token"));
        }


        @Override
        protected void onPostExecute(ResponseBody responseBody) {
            super.onPostExecute(responseBody);
            progressHelper.dismiss();
            // A null body only dismisses the dialog and shows nothing.
            if (responseBody != null) {
                try {
                    Log.e("pdf", "" + responseBody);

                    // mkdirs also creates any missing parent folders below the external storage
                    // root.
                    File myDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "SunPlanner" + File.separator + "Payment Summary");

                    if (!myDirectory.exists()) {
                        myDirectory.mkdirs();
                    }

                    // Named by invoice id; FileOutputStream truncates an existing file, so
                    // downloading again overwrites it.
                    File destinationFile = new File(myDirectory, "Invoice_" + invoiceId + ".pdf");
                    if (!destinationFile.exists()) {
                        destinationFile.createNewFile();
                    }

                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        byte[] fileReader = new byte[4066];

                        is = responseBody.byteStream();

                        os = new FileOutputStream(destinationFile);

                        // Copies chunks until read returns -1 at the end of the stream, writing
                        // only the bytes that were actually read.
                        while (true) {
                            int read = is.read(fileReader);

                            if (read == -1) {
                                break;
                            }

                            os.write(fileReader, 0, read);
                        }
                        os.flush();

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed even after an IOException; an exception from
                        // close reaches the outer catch and shows the server-issue message.
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    }

                    // An empty file is left on disk but is not opened.
                    if (destinationFile.length() > 0) {
                        openFile(destinationFile.getPath());
                    }
                } catch (Exception e) {
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                }
            }

        }
    }

    /**
     * Loads one page of payment summaries and merges it into the shared list.
     */
    class PaymentSummaryLoadTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("page", currentPage);
            // Always asks for pages of 10 rows.
            paramMap.putValue("length", "10");
            String hashCode = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, hashCode, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String returnString) {
            super.onPostExecute(returnString);
            progressHelper.dismiss();
            Log.i("get_payment_summary", returnString);
            try {
                JSONObject mainJsonObject = new JSONObject(returnString);
                String status_type = mainJsonObject.getString("type");
                if (status_type.equalsIgnoreCase("ok")) {
                    JSONArray arr = mainJsonObject.getJSONArray("result");
                    // getInt throws if page_count is missing, which lands in the outer catch after
                    // the list has been read.
                    totalPages = mainJsonObject.getInt("page_count");

                    // Page 1 replaces the list and later pages append; on page 2, up to 10 rows
                    // are added after the first 10.
                    if (currentPage == 1) {
                        payments.clear();
                    }

                    // Gson maps the result array onto the model fields.
                    payments.addAll(new Gson()
                            .fromJson(arr.toString(),
                                    new TypeToken<ArrayList<PaymentSummaryModel>>() {
                                    }.getType()));
                    // The "no record" text is shown only when the merged list is empty.
                    noRecordText.setVisibility(payments.size() > 0 ? View.GONE : View.VISIBLE);
                    paymentAdapter.notifyDataSetChanged();
                } else if (mainJsonObject.has("status_code") && mainJsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, mainJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, mainJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs every time the screen becomes visible, hiding the host's tabs and setting the
        // title.
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText("Payment Request");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
            // Clears the title and the search query hint; the tabs stay hidden for whatever screen
            // comes next.
            professionalHomePage.homeTitle.setText("");
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.installerSearch.setVisibility(View.GONE);
            professionalHomePage.installerSearch.setQueryHint("");
        }
    }
}
