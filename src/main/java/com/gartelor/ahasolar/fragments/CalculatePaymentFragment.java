/*
 * Lets a user enter an amount for a project, choose a payment method, see the fees and total, and
 * pay through a gateway activity. On creation it reads project_id, binds views and runs
 * PayuSettingsTask. Its response fills the mode and bank spinners and the fee rules: per-method
 * convenience fees, the transaction charge tiers and the GST rate. Spinner choices and amount
 * edits write shared fields that updateFeeAndTotal reads to redraw the breakdown. Pay Now passes a
 * checkbox check and a confirm dialog, then runs PayNowTask, whose result startPayuPayment turns
 * into a signed map for PayUPaymentActivity; onActivityResult pops this screen on success.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.NetBankingList;
import com.gartelor.ahasolar.model.PayUResponse;
import com.gartelor.ahasolar.model.PayuMoneySetting;
import com.gartelor.ahasolar.model.TrasactionCharge;
import com.gartelor.ahasolar.professional.PaymentHistoryFragment;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks and for both spinners. The fee fields below are written by
 * onItemSelected and PayuSettingsTask and read by updateFeeAndTotal, so they always hold whatever
 * the most recent selection or response set.
 */
public class CalculatePaymentFragment extends SurveyFormFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener,ItemActionListener{
    LinearLayout paymentDetailLayout;
    RelativeLayout convenienceFeeLayout;
    private String projectId;
    RecyclerView paymentHistoryList;
    RelativeLayout paymentModeLayout;
    RelativeLayout bankListLayout;
    LinearLayoutManager layoutManager;
    Spinner paymentModeSpinner;
    Spinner bankSpinner;
    /**
     * Position of the mode whose id is "NB". It is valid for both payuSettings and
     * paymentModeCategories because they are built in the same order, and the bank spinner uses it
     * to reach that mode's getNetBankingList.
     */
    private int selectedModeIndex;
    Button payNowButton;
    Button paymentHistoryButton;
    ImageView transactionInfoIcon;
    /**
     * Id of the chosen mode, sent as enforce_paymethod by PayNowTask; it stays null until the mode
     * spinner reports its first selection.
     */
    String enforcePaymethod;
    /**
     * Bank id from the bank spinner, sent as subenforce_paymethod only when non-empty.
     */
    String subEnforcePaymethod;
    DividerItemDecoration dividerDecoration;
    EditText amountInput;
    EditText remarkInput;
    TextView convenienceFeeText;
    TextView transactionChargeText;
    TextView totalPayableText;
    TextView gstText;
    TextView gstAmountText;
    CheckBox proceedCheckBox;
    /**
     * paymentModeCategories mirrors payuSettings one-to-one by index, so a spinner position
     * indexes both lists; bankCategories mirrors the getNetBankingList of the "NB" mode the same
     * way.
     */
    private ArrayList<PayuMoneySetting> payuSettings = new ArrayList<>();
    /**
     * Tiers parsed from the "commission" array. updateFeeAndTotal reads only the first two entries
     * and skips all fee output while fewer than two exist.
     */
    private ArrayList<TrasactionCharge> transactionCharges = new ArrayList<>();
    private ArrayList<Category> paymentModeCategories = new ArrayList<>();
    private ArrayList<Category> bankCategories = new ArrayList<>();
    /**
     * Only one of these is applied, chosen by selectedFeeType, and setting one does not reset the
     * other.
     */
    double percentConvenienceFee =0, flatConvenienceFee=0;
    private boolean isNetBankingSelected=false;
   /**
    * 1 means the convenience fee is percentConvenienceFee percent of the amount; any other value
    * means flatConvenienceFee is used. It is copied from getPer of the last selected mode or bank.
    */
   int selectedFeeType=0;
   /**
    * Mirrors the server's displayDrop flag; while false, the spinner rows and the convenience fee
    * row stay hidden.
    */
   private boolean isDropdownDisplayed=false;
    /**
     * GST percentage from payumoney_gst. It is 0 when the value is missing or not a number, and
     * then no GST is added.
     */
    double gstRate=0;

    public CalculatePaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are read first so projectId is set, and views are bound before the listeners and
     * the task because PayuSettingsTask writes into these views. Without a network the spinners
     * stay empty and no fees can be computed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_calculate_payment, container, false);
        readArguments();
        bindViews(view);
        setupListeners();
        if (apiClient.isNetworkAvailable()) {
            new PayuSettingsTask().execute(ApiConfig.ApiEndpoints.payuSettingsUrl);
        }else{
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    /**
     * Undoes showPaymentModeTitle by restoring the projects title and clearing the subtitle. The
     * host is cast to HomePage or ProfessionalHomePage according to isProfessional, so the host
     * activity must be of that class.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isProfessional){
            if (getActivity() != null) {
                ((HomePage) getActivity()).toolbarTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).toolbarTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).toolbarSubtitle.setText("");
                ((HomePage) getActivity()).toolbarSubtitle.setVisibility(View.GONE);
            }
        }else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).toolbarTitle.setText(getString(R.string.drwr_my_projects));
                ((ProfessionalHomePage) getActivity()).toolbarSubtitle.setText("");
                ((ProfessionalHomePage) getActivity()).toolbarSubtitle.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Both spinners and every non-empty amount edit lead to updateFeeAndTotal, so the breakdown
     * follows either kind of change.
     */
    private void setupListeners(){
        paymentModeSpinner.setOnItemSelectedListener(this);
        bankSpinner.setOnItemSelectedListener(this);
        payNowButton.setOnClickListener(this);
        paymentHistoryButton.setOnClickListener(this);
        transactionInfoIcon.setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));
    }
    /**
     * Full-screen, title-less dialog whose WebView loads transactionChargeUrl; the close icon only
     * dismisses it.
     */
    private void showTransactionChargeDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_transaction_charge);
        Window window = dialog.getWindow();
        // Starts from the window's current attributes so only the size and gravity change.
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.copyFrom(window.getAttributes());
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(windowLayoutParams);
        WebView webView = dialog.findViewById(R.id.webview);
        webView.loadUrl(ApiConfig.ApiEndpoints.transactionChargeUrl);
        ImageView cross = dialog.findViewById(R.id.imageViewClose);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Without arguments projectId stays null and is passed as is to PayNowTask and
     * PaymentHistoryFragment.
     */
    private void readArguments(){
        Bundle args = getArguments();
        if(args!=null){
            projectId=args.getString("project_id");
        }
    }

    private void bindViews(View view) {
        amountInput=view.findViewById(R.id.etAmount);
        remarkInput=view.findViewById(R.id.etRemark);
        convenienceFeeText=view.findViewById(R.id.tvConvenienceFee);
        transactionChargeText=view.findViewById(R.id.tvTransactionCharge);
        totalPayableText=view.findViewById(R.id.tvTotalPayable);
        gstText=view.findViewById(R.id.tvGST);
        gstAmountText=view.findViewById(R.id.tvGSTInRupee);
        paymentHistoryList = view.findViewById(R.id.recyclerViewPaymentHistory);
        paymentModeLayout=view.findViewById(R.id.rlPaymentMode);
        bankListLayout=view.findViewById(R.id.rlBankList);
        paymentModeSpinner=view.findViewById(R.id.spinnerPaymentMode);
        bankSpinner=view.findViewById(R.id.spinnerListOfBank);
        payNowButton=view.findViewById(R.id.btnPayNow);
        paymentHistoryButton=view.findViewById(R.id.btnPaymentHistory);
        transactionInfoIcon=view.findViewById(R.id.ivTransactionInfo);
        paymentDetailLayout=view.findViewById(R.id.llPaymentDetail);
        convenienceFeeLayout=view.findViewById(R.id.llConveninceFee);
        proceedCheckBox=view.findViewById(R.id.checkBoxProceedToPayment);
        // Nested scrolling is turned off so the history list scrolls together with its parent.
        layoutManager = new LinearLayoutManager(context);
        paymentHistoryList.setLayoutManager(layoutManager);
        paymentHistoryList.setItemAnimator(new DefaultItemAnimator());
        paymentHistoryList.setNestedScrollingEnabled(false);
        dividerDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));
    }
    @Override
    public void onClick(View view) {
        // Pay Now checks, in order, the network, a non-empty trimmed amount and the proceed
        // checkbox. Only then is the confirm dialog shown, and the request itself starts from its
        // Yes button.
        switch (view.getId()){
            case R.id.btnPayNow:
                if (apiClient.isNetworkAvailable()) {
                    if (amountInput.getText().toString().trim().length() > 0) {
                        String amount = amountInput.getText().toString().trim();
                        String remark = remarkInput.getText().toString().trim();
                        if(proceedCheckBox.isChecked()){
                            showConfirmDialog(amount, remark);
                        }else{
                            Toast.makeText(context, getString(R.string.please_check_proceed_to_payment), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // An empty amount puts focus and an error on the field instead of calling
                        // the server.
                        amountInput.requestFocus();
                        amountInput.setError(getString(R.string.err_please_enter_amount));
                    }
                }else{
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }

            break;
            case R.id.btnPaymentHistory:
                openPaymentHistory();
                break;
            case R.id.ivTransactionInfo:
                showTransactionChargeDialog();
                break;

        }
    }
    /**
     * Parses the amount, treating empty or non-numeric text as 0, and toggles the detail rows. It
     * then picks a transaction charge from the first two tiers, takes a percent or flat
     * convenience fee, and adds GST on fee plus charge. Example: amount 1000, tier max 500 with
     * value 10, tier min 501 with value 20, a 2% fee and GST 18 give charge 20, fee 20, GST 7.2
     * and total 1047.2.
     */
    private void updateFeeAndTotal(){
        double gstInRupee=0;
        double amount=0;
        try {
            if (amountInput.getText().toString().trim().length() != 0) {
                amount=Double.parseDouble(amountInput.getText().toString().trim());
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if(amount>0){
            paymentDetailLayout.setVisibility(View.VISIBLE);
            // The convenience fee row is shown only when the server enabled the dropdowns, even
            // for a positive amount.
            if(isDropdownDisplayed){
                convenienceFeeLayout.setVisibility(View.VISIBLE);
            }else{
                convenienceFeeLayout.setVisibility(View.GONE);
            }
        }else{
            paymentDetailLayout.setVisibility(View.GONE);
            convenienceFeeLayout.setVisibility(View.GONE);
        }
        // Returns before any figure is written when fewer than two tiers arrived, so the text
        // views keep their earlier values.
        if (transactionCharges.size() < 2) {
            return;
        }
        // getMax, getMin and getValue must hold numeric strings; unlike the amount, these parses
        // have no catch.
        double range1 = Double.parseDouble(transactionCharges.get(0).getMax());
        double range2 = Double.parseDouble(transactionCharges.get(1).getMin());

        double transactionCharge;
        // Amounts strictly between the first tier's max and the second tier's min fall through to
        // 0. For example, max 500, min 1000 and amount 700 give a charge of 0.
        if (amount <= range1) {
            transactionCharge = Double.parseDouble(transactionCharges.get(0).getValue());
        } else if (amount >= range2) {
            transactionCharge = Double.parseDouble(transactionCharges.get(1).getValue());
        } else {
            transactionCharge = 0;
        }
        double convenienceFee;
        // With type 1 and a rate of 2, an amount of 500 gives 10; otherwise the flat fee applies
        // whatever the amount.
        if(selectedFeeType==1){
            convenienceFee=amount*percentConvenienceFee/100;
        }else {
            convenienceFee=flatConvenienceFee;
        }
        // GST is charged on the convenience fee plus the transaction charge
         double transactionInfo=transactionCharge+convenienceFee;
        if(gstRate>0){
            gstInRupee=transactionInfo*gstRate/100;
        }

      // The total is the amount plus all three charges, each shown through formatAmount.
      double totalPayable=amount+convenienceFee+transactionCharge+gstInRupee;

        convenienceFeeText.setText(formatAmount(convenienceFee));
        transactionChargeText.setText(formatAmount(transactionCharge));
        gstAmountText.setText(formatAmount(gstInRupee));
        totalPayableText.setText(formatAmount(totalPayable));
        Log.e("conveninceFee:",convenienceFee+"");
        Log.e("netAmountWithoutTax:",flatConvenienceFee+"");

    }

    /**
     * Keeps the EditText it was built for and switches on its id, so only etAmount triggers a
     * recalculation.
     */
    private class AmountWatcher implements TextWatcher {
        private EditText watchedEditText;
        AmountWatcher(EditText editText) {
            this.watchedEditText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field returns here, so the detail rows and figures stay as they were
            // until a non-empty value arrives.
            if (editable.length() == 0) {
                return;
            }
            switch (watchedEditText.getId()) {
                case R.id.etAmount:
                    if (amountInput.getText().toString().length() != 0) {
                        paymentDetailLayout.setVisibility(View.VISIBLE);
                        updateFeeAndTotal();
                    }else{
                        paymentDetailLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Opens PaymentHistoryFragment for the same project with the amount_paid label and
     * isDispatchActive set to true. Any exception while building or replacing it is only printed.
     */
    private void openPaymentHistory(){
        try{
            Fragment fragment = new PaymentHistoryFragment();
            Bundle b=new Bundle();
            b.putString("project_id",projectId);
            b.putString("AMOUNT_TYPE",getResources().getString(R.string.amount_paid));
            b.putBoolean("isDispatchActive",true);
            fragment.setArguments(b);
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a form holding a 5-character random value, signed over its JSON, with the stored
     * token. doInBackground runs off the main thread and onPostExecute on it, so all view updates
     * happen in onPostExecute.
     */
    class PayuSettingsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {
            String random = ApiClient.randomString(5);
            ParamMap params = new ParamMap();
            params.putValue("random", random);
            return apiClient.postForm(urls[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("payu_setting:",result);
            JSONObject object;
            try {
                object = new JSONObject(result);
                // A type other than ok skips all parsing, but the spinners below are still bound
                // to the unchanged lists.
                if(object.getString("type").equalsIgnoreCase("ok")){
                    String payuGST=object.getString("payumoney_gst");
                    try {
                        // The raw string is shown in the GST label. On a parse failure the label
                        // keeps its layout text and the rate drops to 0.
                        gstRate=Double.parseDouble(payuGST);
                        gstText.setText("GST (" + payuGST + "%)");
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        gstRate=0;
                    }
                    // Only the exact string 1 shows the mode and bank rows.
                    if(object.getString("displayDrop").length() > 0 &&object.getString("displayDrop").equals("1")){
                        paymentModeLayout.setVisibility(View.VISIBLE);
                        bankListLayout.setVisibility(View.VISIBLE);
                        isDropdownDisplayed=true;
                    }else{
                        paymentModeLayout.setVisibility(View.GONE);
                        bankListLayout.setVisibility(View.GONE);
                        isDropdownDisplayed=false;
                    }
                   JSONArray resultArray=object.getJSONArray("result");
                    JSONArray commissionArray=object.getJSONArray("commission");
                    // All four lists are cleared before filling so a repeated response does not
                    // duplicate entries.
                    payuSettings.clear();
                    transactionCharges.clear();
                    paymentModeCategories.clear();
                    bankCategories.clear();
                    Gson gson = new Gson();
                    payuSettings.addAll((ArrayList<PayuMoneySetting>) gson.fromJson(resultArray.toString(), new TypeToken<ArrayList<PayuMoneySetting>>() {}.getType()));
                    transactionCharges.addAll((ArrayList<TrasactionCharge>) gson.fromJson(commissionArray.toString(), new TypeToken<ArrayList<TrasactionCharge>>() {}.getType()));
                    // Builds one spinner entry per setting in order, keeping the index alignment.
                    // Banks come only from modes whose id is "NB", and several such modes would
                    // have their banks appended one after another.
                    for(int i=0;i<payuSettings.size();i++){
                        Category category=new Category();
                        category.setId(payuSettings.get(i).getId());
                        category.setName(payuSettings.get(i).getLabel());
                        paymentModeCategories.add(category);
                        if(payuSettings.get(i).getId().equals("NB")){
                            for (int j = 0; j < payuSettings.get(i).getNetBankingList().size(); j++) {
                                Category category2=new Category();
                                category2.setId(payuSettings.get(i).getNetBankingList().get(j).getId());
                                category2.setName(payuSettings.get(i).getNetBankingList().get(j).getLabel());
                                bankCategories.add(category2);
                            }

                        }
                    }

                }
                // With a non-empty adapter the spinner selects position 0 and reports it through
                // onItemSelected, which sets the first mode, its fee and enforcePaymethod.
                CategoryAdapter adapter = new CategoryAdapter(getActivity(), paymentModeCategories);
                paymentModeSpinner.setAdapter(adapter);
                CategoryAdapter adapter2 = new CategoryAdapter(getActivity(), bankCategories);
                bankSpinner.setAdapter(adapter2);
            } catch (Exception e) {
                Log.e("Error:", e+"");
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // progressHelper is also used by PayNowTask. It is shown before the request and
            // dismissed at the end of onPostExecute on both the success and error paths.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }
    /**
     * Takes its arguments in this order: url, project id, amount, remark, enforce_paymethod,
     * subenforce_paymethod, as passed by showConfirmDialog.
     */
    class PayNowTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {
            ParamMap params = new ParamMap();
            params.putValue("project_id", urls[1]);
            params.putValue("amount", urls[2]);
            // Remarks are sent whenever non-null, even if empty, since trimmed text is never null
            // here; subenforce_paymethod also needs a non-empty value.
            if(urls[3]!=null){
                params.putValue("remarks", urls[3]);
            }
            params.putValue("enforce_paymethod", urls[4]);
            if(urls[5]!=null && urls[5].length()>0) {
                params.putValue("subenforce_paymethod", urls[5]);
            }
            return apiClient.postForm(urls[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("pay_now:",result);
            JSONObject object;
            try {
                object = new JSONObject(result);
                // An ok response hands its result object to startPayuPayment; otherwise the
                // server's msg is shown. A parse failure or missing key goes to showServerIssue
                // instead.
                if(object.getString("type").equalsIgnoreCase("ok")){
                    JSONObject resultObject=object.getJSONObject("result");
                    startPayuPayment(resultObject);
                }else{
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e+"");
                showServerIssue(context);
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Copies the server's transaction fields into a map, adds the stored merchant key, and signs
     * the map with DialogUtils.generateHash using the stored salt. The map and the stored
     * payumoneyurl go to PayUPaymentActivity with request code 1, which onActivityResult checks.
     */
    private synchronized void startPayuPayment(JSONObject jsonObject) {
        HashMap<String,String> params=new HashMap<>();
        try {
            String phone=jsonObject.getString("phone");
            String productInfo =jsonObject.getString("productinfo");
            String firstName=jsonObject.getString("firstname");
            String txnId=jsonObject.getString("txnid");
            String amount=jsonObject.getString("amount");
            String email=jsonObject.getString("email");
            String udf1=jsonObject.getString("udf1");
            String udf2=jsonObject.getString("udf2");
            String udf3=jsonObject.getString("udf3");
            String udf4=jsonObject.getString("udf4");
            String enforcePaymethod= jsonObject.getString("enforce_paymethod");
            String merchantKey = prefs.getValue(getActivity(), "merchant_key");
            String merchantSalt = prefs.getValue(getActivity(), "merchant_salt");
            params.put("key", merchantKey);
            params.put("txnid", txnId);
            params.put("amount", amount);
            params.put("productinfo", productInfo);
            params.put("firstname", firstName);
            params.put("email", email);
            params.put("phone", phone);
            params.put("surl",jsonObject.getString("surl"));
            params.put("furl", jsonObject.getString("furl"));
            params.put("curl", jsonObject.getString("curl"));
            params.put("udf1", udf1);
            params.put("udf2", udf2);
            params.put("udf3", udf3);
            params.put("udf4", udf4);
            // udf5 is always sent as an empty string.
            params.put("udf5", "");
            params.put("enforce_paymethod", enforcePaymethod);
            // The hash is computed before hash and service_provider are put, so those two are not
            // part of its input. Any field added before this line changes the hash.
            String hash = DialogUtils.generateHash(params, merchantSalt);
            params.put("hash", hash);
            params.put("service_provider", "payu_paisa");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
        }
        Intent startIntent = new Intent(getActivity(), PayUPaymentActivity.class);
        startIntent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
        startIntent.putExtra("params", params);
        startActivityForResult(startIntent, 1);
    }

    /**
     * Request code 1 is the gateway activity started by startPayuPayment. The toolbar subtitle is
     * reapplied first because this screen is visible again.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            showPaymentModeTitle();
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    System.out.println("PayU Response=" + result);
                    // The returned text holds JSON objects wrapped in quotes as string values.
                    // These replacements drop the quotes around such objects, so a quoted
                    // {"a":"b"} becomes a nested object that Gson can map into PayUResponse.
                    result = result.replace("\"{\"", "{\"");
                    result = result.replace("\"}\"", "\"}");
                    result = result.replace("}]}\"", "}]}");
                    try {
                       PayUResponse responseFeed =new GsonBuilder().create().fromJson(result, PayUResponse.class);
                        System.out.println("PayU Response=" + responseFeed.getStatus());
                     // Only the status success pops this fragment off the back stack; any other
                     // status shows the failure toast.
                     if(responseFeed.getStatus().equals("success")){
                         getFragmentManager().popBackStack();
                     }else{
                         Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                     }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel without a result extra shows no message.
                if (data != null && data.hasExtra("result")) {
                    Log.v("failed", data.getStringExtra("result"));
                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The Yes handler reads enforcePaymethod and subEnforcePaymethod when it is tapped, not when
     * the dialog is built, so it uses the latest spinner choices.
     */
    private void showConfirmDialog(String amount, String remark){
        // Final copies let the anonymous listener capture the amount and remark.
        final String amount2=amount;
        final String remark2=remark;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getResources().getString(R.string.payment_confirm));
        alertDialogBuilder.setMessage(getResources().getString(R.string.please_confirm_to_make_payment));
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        new PayNowTask().execute(ApiConfig.ApiEndpoints.payNowUrl,projectId,amount2,remark2,enforcePaymethod,subEnforcePaymethod);
                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.show();
    }
    /**
     * For the mode spinner, position i indexes both paymentModeCategories and payuSettings. An
     * "NB" mode records its index and shows the bank list, leaving the fee to the bank selection.
     * Any other mode takes the fee type and rate from its own getPer and getConvFee; for example,
     * getPer 1 with getConvFee "2" on 1000 gives a fee of 20.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int id = adapterView.getId();
        switch (id){
            case R.id.spinnerPaymentMode:
                String data = paymentModeCategories.get(i).getId();
                if(data.equals("NB")){
                    bankListLayout.setVisibility(View.VISIBLE);
                    isNetBankingSelected=true;
                    selectedModeIndex=i;
                    enforcePaymethod=payuSettings.get(i).getId();
                }else{
                    bankListLayout.setVisibility(View.GONE);
                    isNetBankingSelected=false;
                    enforcePaymethod=payuSettings.get(i).getId();
                    selectedFeeType=payuSettings.get(i).getPer();
                    try{
                        if(payuSettings.get(i).getPer()==1){
                            percentConvenienceFee=Double.parseDouble(payuSettings.get(i).getConvFee());
                        }else{
                            flatConvenienceFee=Double.parseDouble(payuSettings.get(i).getConvFee());
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
                updateFeeAndTotal();
                break;
            case R.id.spinnerListOfBank:
                // Bank selections are ignored unless an "NB" mode is active. The bank at i is
                // looked up in that mode's getNetBankingList, which bankCategories mirrors by
                // index.
                if(isNetBankingSelected) {
                    subEnforcePaymethod =payuSettings.get(selectedModeIndex).getNetBankingList().get(i).getId();
                    selectedFeeType=payuSettings.get(selectedModeIndex).getNetBankingList().get(i).getPer();
                    try{
                        if(payuSettings.get(selectedModeIndex).getNetBankingList().get(i).getPer()==1){
                            percentConvenienceFee=Double.parseDouble(payuSettings.get(selectedModeIndex).getNetBankingList().get(i).getConvFee());
                        }else{
                            flatConvenienceFee=Double.parseDouble(payuSettings.get(selectedModeIndex).getNetBankingList().get(i).getConvFee());
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    updateFeeAndTotal();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemAction(int i, int i2) {

    }
    /**
     * Reapplies the payment mode subtitle each time the screen resumes, for example when returning
     * from the history screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        showPaymentModeTitle();
    }
    /**
     * Hides the title and shows the payment_mode subtitle. On HomePage it also hides the logo,
     * search and menu, and the host must match isProfessional as in onDestroyView.
     */
    private void showPaymentModeTitle(){
        if(!isProfessional){
            if (getActivity() != null) {
                ((HomePage) getActivity()).toolbarSubtitle.setText(getString(R.string.payment_mode));
                ((HomePage) getActivity()).toolbarSubtitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).toolbarTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerLogo.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerMenu.setVisibility(View.GONE);

            }
        }else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).toolbarSubtitle.setText(getString(R.string.payment_mode));
                ((ProfessionalHomePage) getActivity()).toolbarSubtitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).toolbarTitle.setVisibility(View.GONE);
            }
        }
    }

}
