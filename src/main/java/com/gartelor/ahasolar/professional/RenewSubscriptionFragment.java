/*
 * Lets a professional pay for subscription seats, either by buying a number of new user seats or
 * by renewing chosen paid customers. Creating the view loads the paid customers, and that reply
 * then starts the plan request, which fills the user spinner and the month spinner. Spinner
 * changes and checkbox changes in the co-worker list feed updateAmounts, which shows plan price ×
 * users × months; applying a promo code asks the server for the discounted figures instead.
 * Confirm posts a renewal, a "payment" reply chains PayUPaymentTask, and that task opens
 * PayUPaymentActivity with request code 1, whose result is handled in onActivityResult. The fields
 * planId, months, selectedUsers, planPrice and paidCustomers are shared: callbacks set them and
 * the confirm and coupon requests read them.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.PlanDetailAdapter;
import com.gartelor.ahasolar.adapter.PaidCustomerAdapter;
import com.gartelor.ahasolar.adapter.StringListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.PaidCustomer;
import com.gartelor.ahasolar.model.PaidCustomerModel;
import com.gartelor.ahasolar.model.PayUResponse;
import com.gartelor.ahasolar.model.PlanDetail;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the radio buttons and the action texts, its own selection
 * listener for both spinners, and, through DrawerItemListener, the receiver of selection changes
 * from PaidCustomerAdapter.
 */
public class RenewSubscriptionFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, DrawerItemListener {
    @BindView(R.id.spinner_month)
    Spinner spinnerMonth;
    @BindView(R.id.rdAddNew)
    RadioButton rdAddNew;
    @BindView(R.id.rdRenew)
    RadioButton rdRenew;
    @BindView(R.id.rdSubscription)
    RadioGroup rdSubscription;
    @BindView(R.id.txtApplyDisCode)
    TextView txtApplyDisCode;
    @BindView(R.id.spinner_user)
    Spinner spinnerUser;
    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.txtDiscountAmount)
    TextView txtDiscountAmount;
    @BindView(R.id.txtTotalAmount)
    TextView txtTotalAmount;
    @BindView(R.id.cbPromocode)
    CheckBox cbPromocode;
    @BindView(R.id.llUsers)
    LinearLayout llUsers;
    @BindView(R.id.llCoWorker)
    LinearLayout llCoWorker;
    @BindView(R.id.txtNoWorker)
    TextView txtNoWorker;
    @BindView(R.id.txtConfirm)
    TextView txtConfirm;
    @BindView(R.id.edttxt_discount_code)
    EditText edttxtDiscountCode;
    @BindView(R.id.edttxt_amount)
    EditText edttxtAmount;
    @BindView(R.id.promocodeRL)
    LinearLayout promocodeRL;
    @BindView(R.id.recyclerCoWorker)
    RecyclerView recyclerCoWorker;
    /**
     * Index 0 is the "Select User" placeholder and index i holds the text of i, so a spinner
     * position is also the user count it shows.
     */
    private ArrayList<String> userOptions;
    /**
     * Index 0 is a placeholder with id 0 and no month, so real durations start at index 1.
     */
    private ArrayList<PlanDetail> planDetails;
    /**
     * Kept as text because it is sent unchanged as num_of_user and parsed in updateAmounts; the
     * starting "0" gives a zero amount until a count is chosen.
     */
    private String selectedUsers = "0";
    /**
     * Set only when a real month entry is selected; it is sent as the "duration" value in the
     * coupon, renew and subscription requests.
     */
    private String planId;
    private long months;
    /**
     * Per-user, per-month price taken from the plan reply; it is 0 until PlanDetailTask finishes,
     * so earlier amounts come out as zero.
     */
    private double planPrice;
    private ArrayList<PaidCustomer> paidCustomers;
    /**
     * Points at this fragment and is handed to PaidCustomerAdapter so that checkbox changes come
     * back through onItemClick.
     */
    private DrawerItemListener listener;
    /**
     * Set from the size of the paid customer list before the plan reply arrives; setupUserSpinner
     * then uses it to pick the default user position.
     */
    private int paidUserCount=0;

    /**
     * Both radio modes compute the same figures: amount and total are plan price × users × months,
     * and the discount is reset to 0.0 because any coupon applied earlier no longer matches the
     * new choice. Example: price 500, users "3", months 12 gives 500 × 3 × 12 = 18000 for both
     * amount and total. The factors are converted to float before multiplying, and selectedUsers
     * must be numeric text or parseFloat throws.
     */
    private void updateAmounts(long months, String selectedUsers) {
        float monthValue = Float.parseFloat("" + months);
        float userValue = Float.parseFloat(selectedUsers);
        float planValue = Float.parseFloat(planPrice + "");

        if (rdAddNew.isChecked()) {
            double amount = planValue * userValue * monthValue;
            txtAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "" + formatAmount(amount)));
            txtDiscountAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "0.0"));
            txtTotalAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "" + formatAmount(amount)));
        } else {
            double amount = planValue * userValue * monthValue;
            txtAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "" + formatAmount(amount)));
            txtDiscountAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "0.0"));
            txtTotalAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "" + formatAmount(amount)));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renew_subscription, container, false);
        // Binding has to happen before setupViews, because setupViews reads every bound view.
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        // The lists are created before any request starts, so callbacks that run before the
        // replies arrive see empty lists rather than null.
        paidCustomers = new ArrayList<>();
        planDetails = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerCoWorker.setLayoutManager(mLayoutManager);
        listener = RenewSubscriptionFragment.this;
        rdRenew.setOnClickListener(this);
        rdAddNew.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        txtApplyDisCode.setOnClickListener(this);
        spinnerUser.setOnItemSelectedListener(this);
        spinnerMonth.setOnItemSelectedListener(this);
        // All three amount labels start at the currency symbol followed by 0.0 until a plan and a
        // count are known.
        txtAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "0.0"));
        txtDiscountAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "0.0"));
        txtTotalAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), "0.0"));
        // The promo code row is shown only while the box is ticked; calling setChecked with the
        // state the box already has does not notify the listener again.
        cbPromocode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPromocode.setChecked(true);
                    promocodeRL.setVisibility(View.VISIBLE);
                } else {
                    cbPromocode.setChecked(false);
                    promocodeRL.setVisibility(View.GONE);
                }

            }
        });

        // All data loading starts here: PaidCustomerTask in turn starts PlanDetailTask. Without a
        // network connection neither spinner gets entries and the amounts stay at zero.
        if (apiClient.isNetworkAvailable()) {
            new PaidCustomerTask().execute(ApiConfig.ApiEndpoints.PAID_CUSTOMER);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be ProfessionalHomePage, because the cast fails for any other activity.
        // Only a null activity is skipped.
        ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
        if (activity != null) {
            activity.homeTitle.setText(getString(R.string.drwr_renew_subscription));
            activity.leftTitle.setText(getString(R.string.drwr_renew_subscription));
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnClick({R.id.rdAddNew, R.id.rdRenew, R.id.txtConfirm,
            R.id.txtApplyDisCode})
    public void onClick(View v) {
        switch (v.getId()) {
            // The Add New mode shows the seat-count spinner and hides the co-worker list.
            case R.id.rdAddNew:
                llCoWorker.setVisibility(View.GONE);
                llUsers.setVisibility(View.VISIBLE);
                break;
            // The Renew mode shows the co-worker list, where the number of ticked customers
            // becomes the user count.
            case R.id.rdRenew:
                llCoWorker.setVisibility(View.VISIBLE);
                llUsers.setVisibility(View.GONE);
                break;
            case R.id.txtConfirm:

                // Renew mode joins the ids of the ticked customers with '#' and trims the trailing
                // separator. Example: ids 12 and 40 give "12#40#" and then "12#40". If no customer
                // is ticked, no request is sent and no message is shown.
                if (rdRenew.isChecked()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int i=0;i<paidCustomers.size();i++){
                        if(paidCustomers.get(i).isSelected()){
                            stringBuilder.append(paidCustomers.get(i).getCust_id()).append("#");
                        }
                    }
                    if(stringBuilder.length()!=0) {
                        stringBuilder.setLength(stringBuilder.length() - 1);
                        System.out.println("renew_customerid"+stringBuilder.toString());
                        // The arguments are the endpoint, planId, the discount code and the id
                        // list, in the positions RenewByCustomerTask reads.
                        new RenewByCustomerTask().execute(ApiConfig.ApiEndpoints.RENEW_CUSTOMER,
                                planId, edttxtDiscountCode.getText().toString(), stringBuilder.toString());
                    }
                } else {
                    // Add New mode sends planId, the chosen seat count, the discount code and the
                    // stored "installer_id_login" value, which RenewSubscriptionTask posts as
                    // company_id.
                    new RenewSubscriptionTask().execute(ApiConfig.ApiEndpoints.RENEW_SUBSCRIPTION,
                            planId, selectedUsers, edttxtDiscountCode.getText().toString(),prefs.getValue(getActivity(),"installer_id_login"));
                }

                break;
            case R.id.txtApplyDisCode:
                // A coupon is checked only when a code has been typed. Renew mode also needs at
                // least one ticked customer, while Add New passes an empty fifth argument so that
                // CouponAmountTask leaves customerid out.
                if (!TextUtils.isEmpty(edttxtDiscountCode.getText().toString())) {
                    if (rdRenew.isChecked()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i=0;i<paidCustomers.size();i++){
                            if(paidCustomers.get(i).isSelected()){
                                stringBuilder.append(paidCustomers.get(i).getCust_id()).append("#");
                            }
                        }
                        System.out.println("renew_customerid"+stringBuilder.toString());
                        if(stringBuilder.length()!=0) {
                            stringBuilder.setLength(stringBuilder.length() - 1);
                            new CouponAmountTask().execute(ApiConfig.ApiEndpoints.COUPON_AMOUNT,
                                    planId, selectedUsers, edttxtDiscountCode.getText().toString(),stringBuilder.toString());
                        }else{
                            DialogUtils.showMessage(getActivity(),"Please select any user to before apply promo code");
                        }
                    } else {
                        new CouponAmountTask().execute(ApiConfig.ApiEndpoints.COUPON_AMOUNT,
                                planId, selectedUsers, edttxtDiscountCode.getText().toString(),"");

                    }
                } else {
                    DialogUtils.showMessage(getActivity(), "Please enter promo code");
                }
                break;
            default:
                break;
        }
    }

    private void setupMonthSpinner() {
        // Position 1 is the first real duration. Selecting it fires onItemSelected, which sets
        // planId and months without the user having to touch the spinner.
        PlanDetailAdapter adapter = new PlanDetailAdapter(getActivity(), planDetails);
        spinnerMonth.setAdapter(adapter);
        spinnerMonth.setSelection(1);
    }

    /**
     * Builds the options "Select User", "1" … maxUsers, then increments paidUserCount and selects
     * defaultSelected minus that count. Example: default 5 with 2 paid customers makes the count 3
     * and selects position 2, which is "2" users. With no paid customers the count becomes 1, so
     * position 4 is selected. It relies on PaidCustomerTask having set paidUserCount first.
     */
    private void setupUserSpinner(int maxUsers, int defaultSelected) {
        userOptions = new ArrayList<>();
        userOptions.add("Select User");
        for (int i = 0; i < maxUsers; i++) {
            userOptions.add((i + 1) + "");
        }
        StringListAdapter adapter = new StringListAdapter(getActivity(), userOptions);
        spinnerUser.setAdapter(adapter);
        paidUserCount=paidUserCount+1;
        int selectPosition = defaultSelected-paidUserCount;
        spinnerUser.setSelection(selectPosition);
    }

    @Override
    public void onItemClick(int position) {
        // Recounts every ticked customer rather than using the given position, so selectedUsers
        // always equals the current number of ticks, or "0" if none is ticked. The amounts are
        // then recomputed.
        selectedUsers = "0";
        int selectUser=0;
        for (int i=0; i<paidCustomers.size();++i)
        {
            if(paidCustomers.get(i).isSelected()){
                selectUser = selectUser+1;
                selectedUsers = selectUser + "";
            }
        }
        updateAmounts(months, selectedUsers);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_month:
                // Position 0 is the placeholder, so it leaves planId and months unchanged. A real
                // entry supplies both the plan id sent to the server and the month count used in
                // the price.
                if (position != 0) {
                    planId = planDetails.get(position).getId() + "";
                    months = planDetails.get(position).getMonth();
                    // In Renew mode the user count comes from the ticked customers, not from the
                    // user spinner.
                    if(rdRenew.isChecked()){
                        int selectUser = 0;
                        for (int i=0;i<paidCustomers.size();i++){
                            if(paidCustomers.get(i).isSelected()){
                                selectUser = selectUser + 1;
                                selectedUsers = selectUser + "";
                            }
                        }
                    }
                    updateAmounts(months, selectedUsers);
                    // Clearing the code means a coupon checked for an earlier duration or count is
                    // not sent again without being applied again; updateAmounts has already reset
                    // the discount label.
                    edttxtDiscountCode.setText("");
                }
                break;
            case R.id.spinner_user:
                // The option text itself is the user count, so it is stored as it is. The
                // placeholder at position 0 is skipped.
                if (position != 0) {
                    selectedUsers = userOptions.get(position);
                    updateAmounts(months, selectedUsers);
                    edttxtDiscountCode.setText("");
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // when you return from any from flow this method hit
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one PayUPaymentTask passes to startActivityForResult.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        System.out.println("PayU Response=" + result);
                        // These three replacements remove the quotes that wrap embedded JSON
                        // objects and arrays, so Gson can read them as nested values. Example:
                        // "data":"{"a":"b"}" becomes "data":{"a":"b"} after the first two
                        // replacements.
                        result = result.replace("\"{\"", "{\"");
                        result = result.replace("\"}\"", "\"}");
                        result = result.replace("}]}\"", "}]}");
                        try {
                            Gson jsonResponse = new GsonBuilder().create();
                            final PayUResponse payUResponse = jsonResponse.fromJson(result, PayUResponse.class);
                            System.out.println("PayU Response=" + payUResponse.getStatus());
                            // Only the status "success" leaves the screen by popping the back
                            // stack; any other status shows a failure toast. Parse errors are only
                            // printed, so the user then sees nothing.
                            if (payUResponse.getStatus().equals("success")) {
                                getFragmentManager().popBackStack();
                            } else {
                                Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment shows a toast only when the activity returned a "result"
                // extra; a bare cancel is silent.
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        Log.v("failed", result);
                        Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Fetches the paid customers by posting a random five-character value, signed through
     * requestHelper, together with the stored token. A loading dialog stays up from onPreExecute
     * until the reply.
     */
    class PaidCustomerTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> fields = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", ApiClient.randomString(5));
            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap)+ "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("GetPaidCustomerAsync", s);
            try {
                JSONObject jresult = new JSONObject(s);
                // A non-empty list sets paidUserCount, shows the co-worker list and attaches this
                // fragment as the adapter's selection listener.
                if (jresult.getString("type").equals("ok")) {
                    Gson resultJson = new GsonBuilder().create();

                    PaidCustomerModel paidCustomerModelLIst = resultJson.fromJson(jresult.toString(), PaidCustomerModel.class);
                    if (paidCustomerModelLIst.getPaidCustomerArrayList() != null && paidCustomerModelLIst.getPaidCustomerArrayList().size() != 0) {
                        paidUserCount = paidCustomerModelLIst.getPaidCustomerArrayList().size();
                        txtNoWorker.setVisibility(View.GONE);
                        recyclerCoWorker.setVisibility(View.VISIBLE);
                        paidCustomers = paidCustomerModelLIst.getPaidCustomerArrayList();

                        PaidCustomerAdapter paidCustomerAdapter = new PaidCustomerAdapter(RenewSubscriptionFragment.this.getActivity(), paidCustomers);
                        recyclerCoWorker.setAdapter(paidCustomerAdapter);
                        paidCustomerAdapter.setSelectionListener(listener);
                    } else {
                        paidUserCount =0;
                        txtNoWorker.setVisibility(View.VISIBLE);
                        recyclerCoWorker.setVisibility(View.GONE);
                        rdAddNew.setVisibility(View.GONE);
                        rdSubscription.setVisibility(View.GONE);
                        rdAddNew.performClick();
                    }
                } else {
                    paidUserCount =0;
                    txtNoWorker.setVisibility(View.VISIBLE);
                    recyclerCoWorker.setVisibility(View.GONE);
                    rdAddNew.setVisibility(View.GONE);
                    rdSubscription.setVisibility(View.GONE);
                    rdAddNew.performClick();
                }
                // The plan request starts only after this reply so that paidUserCount is final
                // before setupUserSpinner uses it. If this reply cannot be parsed, the plan is
                // never loaded.
                new PlanDetailTask().execute(ApiConfig.ApiEndpoints.PLAN_DETAIL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(RenewSubscriptionFragment.this.getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Loads the plan price, the seat limits and the list of durations. It keeps its dialog in the
     * progressHelper field, which PayUPaymentTask uses as well.
     */
    class PlanDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", ApiClient.randomString(5));
            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            AppLogger.log("PlanDetailAsync=" + s);
            try {
                JSONObject jobj = new JSONObject(s);
                if (jobj.getString("type").equals("ok")) {
                    JSONArray jData = jobj.getJSONArray("duration");
                    JSONObject pData = jobj.getJSONObject("plan");
                    // The price is stored before either spinner is filled, because filling them
                    // triggers selection callbacks that compute amounts from it.
                    planPrice=pData.getDouble("plan_price");
                    setupUserSpinner(pData.getInt("maximum_user"), pData.getInt("default_selected"));
                    if (jData.length() != 0) {
                        // The placeholder entry with id 0 goes first, matching the index rules of
                        // planDetails and the selection of position 1 in setupMonthSpinner.
                        PlanDetail planDetail = new PlanDetail();
                        planDetail.setId(0L);
                        planDetail.setText("Select Month");
                        planDetails.add(planDetail);
                        for (int i = 0; i < jData.length(); i++) {
                            planDetail = new PlanDetail();
                            planDetail.setId(jData.getJSONObject(i).getLong("id"));
                            planDetail.setText(jData.getJSONObject(i).getString("text"));
                            planDetail.setMonth(jData.getJSONObject(i).getLong("month"));
                            planDetails.add(planDetail);
                        }
                    }
                    setupMonthSpinner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(RenewSubscriptionFragment.this.context, "Please Wait...", "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Asks the server to price the current choice with the typed code. The arguments are the
     * endpoint, planId (sent as "duration"), the user count, the code and an optional '#'-joined
     * customer id list. No dialog is shown.
     */
    class CouponAmountTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> fields = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            fields.add("month");
            fields.add("users");
            fields.add("dis_code");
            values.add(params[1]);
            values.add(params[2]);
            values.add(params[3]);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("duration", params[1]);
            paramMap.putValue("num_of_user", params[2]);
            paramMap.putValue("dis_code", params[3]);
            // The id list is added only when it is non-empty, which is how Add New mode leaves
            // customerid out.
            if(params[4]!=null && params[4].length()!=0){
                paramMap.putValue("customerid",params[4]);
            }

            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("GetCoupenAmount", s);
            try {
                JSONObject jresult = new JSONObject(s);
                if (jresult.getString("type").equals("ok")) {
                    JSONObject jpay = jresult.getJSONObject("result");

                    // The server's figures replace the locally computed ones. Each value arrives
                    // as text, so a non-numeric value throws and leads to showServerIssue.
                    double paid_amount = Double.parseDouble(jpay.getString("paid_amount"));
                    double discount_amount = Double.parseDouble(jpay.getString("discount"));
                    double total_Amount = Double.parseDouble(jpay.getString("total_Amount"));

                    txtAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(paid_amount)));
                    txtDiscountAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(discount_amount)));
                    txtTotalAmount.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(total_Amount)));

                } else {
                    // Any type other than "ok" shows the server's "msg" text, and the amounts
                    // shown are left as they were.
                    Toast.makeText(context, jresult.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showServerIssue(getActivity());
                Log.e("Registration error:", e + "");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Gets the payment parameters for a renewal and opens the payment screen. The arguments are
     * the endpoint, an id, the duration, the coupon code and, for INSTALLER_PAYMENT only, the user
     * count. Any other endpoint treats the id as customerid and never reads a fifth argument.
     */
    class PayUPaymentTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> fields = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            ParamMap paramMap = new ParamMap();

            paramMap.putValue("duration", params[2]);
            paramMap.putValue("dis_code", params[3]);

            if(params[0].equals(ApiConfig.ApiEndpoints.INSTALLER_PAYMENT)){
                paramMap.putValue("installer_id",params[1]);
                paramMap.putValue("num_of_user",params[4]);
            }else{
                paramMap.putValue("customerid",params[1]);
            }

            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            try {
                JSONObject jresult = new JSONObject(s);
                if (jresult.getString("type").equals("ok")) {
                    JSONObject jpay = jresult.getJSONObject("result");


                    if (jresult.has("result") && jresult.get("result") instanceof JSONObject) {
                        JSONObject payparm = jresult.getJSONObject("result");
                        final HashMap<String, String> params = new HashMap<>();
                        try {
                            // The merchant key and salt come from the reply when it has a
                            // non-empty value, and otherwise from the stored preferences.
                            String merchant_key = (payparm.has("merchant_key") && (payparm.getString("merchant_key") != null) && (payparm.getString("merchant_key").length() > 0)) ? payparm.getString("merchant_key") : prefs.getValue(getActivity(), "merchant_key");
                            String merchant_salt = (payparm.has("merchant_salt") && (payparm.getString("merchant_salt") != null) && (payparm.getString("merchant_salt").length() > 0)) ? payparm.getString("merchant_salt") : prefs.getValue(getActivity(), "merchant_salt");

                            params.put("key", merchant_key);
                            params.put("txnid", payparm.getString("txnid"));
                            params.put("amount", payparm.getString("amount"));
                            params.put("productinfo", payparm.getString("productinfo"));
                            params.put("firstname", payparm.getString("firstname"));

                            params.put("email", payparm.getString("email"));
                            params.put("phone", payparm.getString("phone"));
                            params.put("surl", payparm.getString("surl"));
                            params.put("furl", payparm.getString("furl"));
                            params.put("curl", payparm.getString("curl"));

                            params.put("udf1", payparm.getString("udf1"));
                            params.put("udf2",  payparm.getString("udf2"));
                            params.put("udf3", payparm.getString("udf3"));
                            params.put("udf4", payparm.getString("udf4"));

                            // The hash is built from the fields collected so far plus the salt.
                            // The "hash" and "service_provider" entries are added afterwards, so
                            // they are not part of the hash input.
                            String hash = DialogUtils.buildHash(params, merchant_salt);
                            params.put("hash", hash);
                            params.put("service_provider", "payu_paisa");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The payment URL comes from preferences. Request code 1 routes the
                        // outcome to onActivityResult.
                        Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
                        intent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
                        intent.putExtra("params", params);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Toast.makeText(context, jresult.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // The dialog is also dismissed here so that a parse error does not leave it on
                // screen.
                progressHelper.dismiss();
                Log.e("Registration error:", e + "");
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
     * Posts the Add New purchase: duration, seat count, discount code and company id. A reply of
     * type "payment" carries the values to pay with.
     */
    class RenewSubscriptionTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> fields = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            ParamMap paramMap = new ParamMap();

            paramMap.putValue("duration", params[1]);
            paramMap.putValue("num_of_user", params[2]);
            paramMap.putValue("dis_code", params[3]);
            paramMap.putValue("company_id", params[4]);

            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AppLogger.log("RenewSubscriptionAsync=" + s);
            try {
                JSONObject jresult = new JSONObject(s);
                if (jresult.getString("type").equals("payment")) {
                    JSONObject payparm = jresult.getJSONObject("result");
                    // The payment step uses the installer id, duration, coupon and user count from
                    // the reply, not the local fields, and calls INSTALLER_PAYMENT so that
                    // PayUPaymentTask reads the fifth argument.
                    new PayUPaymentTask().execute(ApiConfig.ApiEndpoints.INSTALLER_PAYMENT, payparm.getString("ins_Encode_id"), payparm.getString("duration"), payparm.getString("coupan_code"),payparm.getString("no_of_users"));
                } else {
                    Toast.makeText(context, jresult.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showServerIssue(getActivity());
                Log.e("Registration error:", e + "");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Posts the renewal for the ticked customers: duration, discount code and the '#'-joined
     * customer ids.
     */
    class RenewByCustomerTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> fields = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            fields.add("month");
            fields.add("users");
            fields.add("dis_code");
            values.add(params[1]);
            values.add(params[2]);
            values.add(params[3]);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("duration", params[1]);
            paramMap.putValue("dis_code", params[2]);
            paramMap.putValue("customerid", params[3]);

            String secKey = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, secKey, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AppLogger.log("RenewSubscriptionAsync=" + s);
            try {
                JSONObject jresult = new JSONObject(s);
                if (jresult.getString("type").equals("payment")) {
                    JSONObject payparm = jresult.getJSONObject("result");
                    // Only four arguments are passed, because the CUSTOMER_PAYMENT branch of
                    // PayUPaymentTask sends the id as customerid and needs no user count.
                    new PayUPaymentTask().execute(ApiConfig.ApiEndpoints.CUSTOMER_PAYMENT, payparm.getString("customerid"), payparm.getString("duration"), payparm.getString("coupan_code"));
                } else {
                    Toast.makeText(context, jresult.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showServerIssue(getActivity());
                Log.e("Registration error:", e + "");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }
}
