/*
 * Registers the user as a professional in one of three ways: by linking to a company with a code,
 * by naming a new company, or by picking one found through a server search. When the server asks
 * for payment, it hands off to PayU. onCreateView binds the views, starts in link-code mode and
 * fetches the plan, which fills the user and month spinners; spinner changes recompute a local
 * price estimate. Confirm sends the link code or the company registration, and a "payment" reply
 * chains InstallerPaymentTask, startPayment and the PayU activity. Every success path clears the
 * back stack and logs in again with the stored email and password.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.CompanySpinnerAdapter;
import com.gartelor.ahasolar.adapter.PlanDetailAdapter;
import com.gartelor.ahasolar.adapter.StringListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.login.LoginTask;
import com.gartelor.ahasolar.model.Company;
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
 * Fragment that acts as its own click and spinner-selection listener, so onClick and
 * onItemSelected dispatch on the view id. The tasks below are inner classes so that their
 * callbacks can write straight into the fragment's fields and views.
 */
public class ProfessionalRegistrationFragment extends SurveyFormFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Request code that ties the PayU activity started in startPayment to the branch in
     * onActivityResult; both must use the same value.
     */
    private static final int PAYU_REQUEST_CODE = 1;

    private ArrayList<String> userOptions;
    private AutoCompleteTextView companyInput;
    private EditText companyNameEdit;
    private EditText discountCodeEdit;
    private Spinner userSpinner, monthSpinner;
    private TextView applyDiscountText,applyLinkText;
    private CheckBox promoCheckBox;
    private LinearLayout promoLayout,paymentLayout;
    private RelativeLayout companyLayout,linkCodeLayout;
    private AppCompatRadioButton newCompanyRadio,linkCodeRadio, installerRadio;
    private EditText linkCodeEdit;
    /**
     * companyId is null unless a search suggestion was picked. It is cleared by any text edit and
     * by the link-code and new-company radios. selectedUsers starts at "1" and durationId at null
     * until the spinners deliver a non-placeholder choice.
     */
    private String companyId = null, selectedUsers = "1", durationId;
    private CompanySpinnerAdapter companyAdapter;
    private ProgressBar searchProgress;
    private Company company;
    private Button confirmButton;
    private TextView amountText,discountText,totalText;
    private TextView paymentInfoText;
    /**
     * Month options from the plan response, with a "Select Month" placeholder at index 0, so a
     * spinner position maps straight to an index in this list.
     */
    private ArrayList<PlanDetail> planDetails;
    /**
     * Per-user price from the plan response; it stays 0 until FetchPlansTask succeeds, so
     * estimates before that are all zero.
     */
    private double planPrice;
    /**
     * Month count of the chosen duration; 0 until a month is picked, which makes every estimate
     * zero until then.
     */
    private long planMonth;

    public ProfessionalRegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Recomputes the estimate shown in the amount, discount and total views from months, users and
     * planPrice. Any discount shown by PromoCodeTask is overwritten here, and the discount line is
     * reset to zero.
     */
    private void updateAmounts(long months,String users){
        // The long and double inputs are turned into floats by way of their string forms, so the
        // arithmetic below runs in float.
        float value1=Float.parseFloat(months+"");
        float value2=Float.parseFloat(users);
        float value3=Float.parseFloat(planPrice+"");
        discountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), 0.0 + ""));
        // the first three users are free of charge
        if (value2>3) {
            // Only users above three are charged. For example, planPrice 100 with 5 users and 12
            // months gives 100 × (5 − 3) × 12 = 2400 for both amount and total.
            amountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(value3 * (value2 - 3) * value1) + ""));
            double after_disc = value3 * (value2 - 3) * value1;
            totalText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(after_disc) + ""));
        }
        else{
            amountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), 0.0 + ""));
            totalText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol),  0.0 + ""));
        }
    }
    /**
     * Receives the result of the PayU activity started in startPayment; other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PAYU_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A success result without a "result" extra is silently ignored, so no login or
                // message follows.
                if (data!=null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");

                    System.out.println("PayU Response=" + result);

                    // unwrap nested JSON that arrives quoted as strings
                    String result1 = result.replace("\"{\"", "{\"").replace("\"}\"", "\"}").replace("}]}\"", "}]}");

                    try {
                        PayUResponse ss = new GsonBuilder().create().fromJson(result1, PayUResponse.class);
                        System.out.println("PayU Response=" + ss.getStatus());
                        // Only the exact lowercase status "success" counts; any other status,
                        // including a differently cased one, shows the failure toast.
                        if (ss.getStatus().equals("success")) {
                            // Same completion path as a direct "ok" registration: the back stack
                            // is cleared and a fresh login uses the email and password kept in
                            // prefs, so the app reloads under the upgraded account.
                            homePage.clearBackStack();
                            LoadingDialog progressDialog=new LoadingDialog(context,"Please Wait...");
                            new LoginTask(getActivity(),progressDialog,ahaSolarApi, prefs,false,false,false).execute(ApiConfig.ApiEndpoints.login,prefs.getValue(context,"email"),prefs.getValue(context,"pass"));
                        }else{
                            Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel without a "result" extra shows nothing.
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    Log.v("failed", result);
                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Leaves only the new-company radio visible. It also clicks the now hidden link-code radio,
     * which runs the rdbLinkCode branch of onClick, so the form opens in link-code mode with the
     * payment section hidden.
     */
    private void hideInstallerOption(){
        installerRadio.setVisibility(View.GONE);
        linkCodeRadio.setVisibility(View.GONE);
        linkCodeRadio.performClick();
    }

    /**
     * The first search result creates the adapter and attaches it to the field; later results
     * replace its items so the same dropdown is reused.
     */
    private void showCompanies(Company company) {
        if (companyAdapter == null) {
            companyAdapter = new CompanySpinnerAdapter(getActivity(), company.getCompanyDetailsArrayList());
            companyInput.setAdapter(companyAdapter);
            // Suggestions appear from three characters, the same length at which onTextChanged
            // starts a search.
            companyInput.setThreshold(3);
        } else {
            companyAdapter.setItems(company.getCompanyDetailsArrayList());
        }

    }

    /**
     * Selects index 1, the first real duration after the placeholder, so a month is preselected as
     * soon as plans load.
     */
    private void setupMonthSpinner() {
        PlanDetailAdapter adapter = new PlanDetailAdapter(getActivity(), planDetails);
        monthSpinner.setAdapter(adapter);
        monthSpinner.setSelection(1);
    }

    /**
     * Turns the server's payment data into the form fields that PayUPaymentActivity receives as
     * the "params" map, along with the URL stored in prefs.
     */
    private synchronized void startPayment(JSONObject resultObj) {
        HashMap<String, String> params = new HashMap<>();

        try {
            String phone = resultObj.getString("phone");
            String productinfo = resultObj.getString("productinfo");
            String firstname = resultObj.getString("firstname");
            String txnid = resultObj.getString("txnid");
            String amount = resultObj.getString("amount");
            String email = resultObj.getString("email");
            String udf1 = resultObj.getString("udf1");
            String udf2 = resultObj.getString("udf2");
            String udf3 = resultObj.getString("udf3");
            String udf4 = resultObj.getString("udf4");
            String udf5 = resultObj.getString("udf5");
            // Merchant key and salt come from prefs, not from the server reply; the key goes into
            // the form and the salt is used only for the hash.
            String merchantKey=prefs.getValue(getActivity(),"merchant_key");
            String merchantSalt=prefs.getValue(getActivity(),"merchant_salt");

            params.put("key", merchantKey);
            params.put("txnid", txnid);
            params.put("amount", amount);
            params.put("productinfo", productinfo);
            params.put("firstname", firstname);
            params.put("email", email);
            params.put("phone", phone);
            params.put("surl", resultObj.getString("surl"));
            params.put("furl", resultObj.getString("furl"));
            params.put("curl", resultObj.getString("curl"));
            params.put("udf1", udf1);
            params.put("udf2", udf2);
            params.put("udf3", udf3);
            params.put("udf4", udf4);
            params.put("udf5", udf5);

            // The hash is computed over the map as it stands here, so the "hash" and
            // "service_provider" entries added next are not in the map when generateHash runs.
            String finalString = DialogUtils.generateHash(params, merchantSalt);
            params.put("hash", finalString);

            params.put("service_provider", "payu_paisa");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
        String payumoneyurl= prefs.getValue(context,"payumoneyurl");
        intent.putExtra("url", payumoneyurl);
        intent.putExtra("params", params);
        startActivityForResult(intent, PAYU_REQUEST_CODE);
    }

    /**
     * Builds "Select User" followed by "1" to max_user, so position i means i users. For example,
     * max_user 5 gives six entries, and selected is a position in that list.
     */
    private void setupUserSpinner(int max_user,int selected) {
        userOptions=new ArrayList<>();
        userOptions.add("Select User");
        for(int i=0;i<max_user;i++){
            userOptions.add((i+1)+"");
        }
        StringListAdapter adapter = new StringListAdapter(getActivity(), userOptions);
        userSpinner.setAdapter(adapter);
        userSpinner.setSelection(selected);

    }

    /**
     * Checks the autocomplete company field and that neither spinner is on its placeholder at
     * index 0. It stops at the first failure and shows one message.
     */
    private boolean validateForm() {
        if (companyInput.getText().toString().length() == 0) {
            DialogUtils.showMessage(getActivity(), "Please enter company name");
            return false;
        } else if (userSpinner.getSelectedItemPosition() == 0) {
            DialogUtils.showMessage(getActivity(), "Please select number of users");
            return false;
        } else if (monthSpinner.getSelectedItemPosition() == 0) {
            DialogUtils.showMessage(getActivity(), "Please select number of month");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The three radios are not in a group handled for them; each radio branch sets all three
        // checked states itself to keep exactly one checked.
        switch (view.getId()) {

            // Existing-installer mode: shows the company search and the payment section and labels
            // the button "pay now".
            case R.id.rdbExInstaller:
                newCompanyRadio.setChecked(false);
                installerRadio.setChecked(true);
                linkCodeRadio.setChecked(false);
                companyNameEdit.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                paymentInfoText.setText(getText(R.string.payment_detail));
                linkCodeLayout.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.VISIBLE);
                confirmButton.setText(getString(R.string.pay_now));
                break;

            // Link-code mode drops any chosen company and hides the payment section, so Confirm
            // sends only the code.
            case R.id.rdbLinkCode:
                companyId = null;
                newCompanyRadio.setChecked(false);
                installerRadio.setChecked(false);
                linkCodeRadio.setChecked(true);
                paymentInfoText.setText(getText(R.string.str_link_code));
                linkCodeLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.GONE);
                confirmButton.setText(getString(R.string.confirm));
                break;

            // New-company mode clears companyId, so the registration request sends company_name
            // rather than company_id.
            case R.id.rdbNewCmp:
                companyId = null;
                newCompanyRadio.setChecked(true);
                installerRadio.setChecked(false);
                linkCodeRadio.setChecked(false);
                companyNameEdit.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
                paymentInfoText.setText(getText(R.string.payment_detail));
                linkCodeLayout.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.txtApplyDisCode:
                if (!TextUtils.isEmpty(discountCodeEdit.getText().toString())) {

                    // The promo request uses the current durationId and selectedUsers, so the
                    // server prices the same plan that the spinners show.
                    new PromoCodeTask().execute(ApiConfig.ApiEndpoints.promoCode, durationId,selectedUsers, discountCodeEdit.getText().toString());
                } else {
                    DialogUtils.showMessage(getActivity(), "Please enter promo code");
                }
                break;

            case R.id.txtApplyLinkCode:
                // Checks the link code with LinkCodeTask, which opens LinkCodeFragment on "ok";
                // Confirm uses ConfirmLinkCodeTask on the same endpoint instead.
                new LinkCodeTask().execute(ApiConfig.ApiEndpoints.registration,linkCodeEdit.getText().toString());

                break;

            case R.id.btnConfirm:
                // The link-code radio decides the request. Any other mode goes through
                // validateForm and registers the company, with params in the order
                // CompanyRegistrationTask reads them: endpoint, name, id, duration, users, code.
                if (linkCodeRadio.isChecked()) {
                    if (!TextUtils.isEmpty(linkCodeEdit.getText().toString())) {
                        new ConfirmLinkCodeTask().execute(ApiConfig.ApiEndpoints.registration, linkCodeEdit.getText().toString());
                    } else {
                        linkCodeEdit.setError(getString(R.string.please_enter_link_code));
                    }
                } else if (validateForm()) {
                     new CompanyRegistrationTask().execute(ApiConfig.ApiEndpoints.registration, companyInput.getText().toString(), companyId,durationId,selectedUsers,discountCodeEdit.getText().toString());

                }
                break;
        }
    }

    /**
     * Binds every view before hideInstallerOption runs, because its simulated click touches views
     * in the rdbLinkCode branch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        companyInput = (AutoCompleteTextView) view.findViewById(R.id.edttxt_companyName);
        discountCodeEdit = (EditText) view.findViewById(R.id.edttxt_discount_code);
        linkCodeEdit = (EditText) view.findViewById(R.id.edttxt_link_code);
        companyNameEdit = (EditText) view.findViewById(R.id.edtcompanyName);
        monthSpinner = (Spinner) view.findViewById(R.id.spinner_month);
        confirmButton = (Button) view.findViewById(R.id.btnConfirm);
        applyLinkText = (TextView) view.findViewById(R.id.txtApplyLinkCode);
        applyDiscountText = (TextView) view.findViewById(R.id.txtApplyDisCode);
        promoCheckBox = (CheckBox) view.findViewById(R.id.cbPromocode);
        promoLayout= (LinearLayout)view.findViewById(R.id.promocodeRL);
        companyLayout= (RelativeLayout)view.findViewById(R.id.companyRL);
        searchProgress = (ProgressBar) view.findViewById(R.id.progress_searching);
        newCompanyRadio = (AppCompatRadioButton) view.findViewById(R.id.rdbNewCmp);
        installerRadio =   (AppCompatRadioButton) view.findViewById(R.id.rdbExInstaller);
        linkCodeRadio = (AppCompatRadioButton) view.findViewById(R.id.rdbLinkCode);
        paymentInfoText=(TextView)view.findViewById(R.id.txtPaymentInfo);
        linkCodeLayout= (RelativeLayout)view.findViewById(R.id.rlLinkCode);
        paymentLayout= (LinearLayout)view.findViewById(R.id.llPaymentDetail);
        amountText=(TextView)view.findViewById(R.id.txtAmount);
        discountText=(TextView)view.findViewById(R.id.txtDiscountAmount);
        totalText=(TextView)view.findViewById(R.id.txtTotalAmount);
        userSpinner = (Spinner) view.findViewById(R.id.spinner_user);
        planDetails = new ArrayList<>();
        applyLinkText.setOnClickListener(this);
        applyDiscountText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        userSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
        installerRadio.setOnClickListener(this);
        linkCodeRadio.setOnClickListener(this);
        newCompanyRadio.setOnClickListener(this);
        hideInstallerOption();
        companyInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes the list last stored in company by CompanySearchTask, which is
                // the same list handed to the adapter.
                companyId = company.getCompanyDetailsArrayList().get(position).getId();
            }
        });
        setupListeners();
        promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Shows the promo section only while the box is checked.
                if (isChecked) {
                    promoCheckBox.setChecked(true);
                    promoLayout.setVisibility(View.VISIBLE);
                }else {
                    promoCheckBox.setChecked(false);
                    promoLayout.setVisibility(View.GONE);
                }
            }
        });
        companyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Every edit of three or more characters starts a separate CompanySearchTask, so
                // several searches can be in flight, and the last one to finish decides the
                // suggestions.
                if (query.length() >= 3) {
                    new CompanySearchTask().execute(ApiConfig.ApiEndpoints.companySearch, query.toString());
                }
                if (query.length() == 0) {
                    searchProgress.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit of the text forgets the picked company, so a typed name is sent as a
                // new company name unless a suggestion is picked again.
                companyId = null;
            }
        });
        amountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), 0.0 + ""));
        discountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), 0.0 + ""));
        totalText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), 0.0 + ""));
        // Loads the plan and duration list that fills both spinners; until it finishes, the
        // spinners have no adapters.
        new FetchPlansTask().execute(ApiConfig.ApiEndpoints.planList);
        return view;
    }

    private void setupListeners() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Placeholder position 0 is ignored on both spinners, so the previous choice and estimate
        // stay in place.
        switch (adapterView.getId()) {
            case R.id.spinner_user:
                if (i != 0) {
                    // Reads the label at position i, which is the user count itself.
                    selectedUsers = userOptions.get(i);
                    updateAmounts(planMonth,selectedUsers);
                    // The month spinner is only ever enabled here, once more than three users are
                    // chosen.
                    if (!(Float.parseFloat(selectedUsers)<=3)) {
                        monthSpinner.setEnabled(true);
                    }

                    // Any change to users or months clears the promo code, so a code must be
                    // applied again against the new plan.
                    discountCodeEdit.setText("");


                }
                break;
            case R.id.spinner_month:
                if (i != 0) {
                    // Position i indexes planDetails directly, because index 0 holds the
                    // placeholder in both the list and the adapter.
                    durationId = "" +planDetails.get(i).getId();
                    planMonth=planDetails.get(i).getMonth();
                    discountCodeEdit.setText("");
                    updateAmounts(planMonth,selectedUsers);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // isProfessional decides which host activity the fragment is cast to before the title
            // and tabs are changed, so the fragment must be hosted by the matching activity.
            if (!isProfessional) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.upgrade_to_professional));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.upgrade_to_professional));
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the typed query to the company search endpoint and feeds the matches to the suggestion
     * dropdown.
     */
    class CompanySearchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // A five-character random value goes into the signed body with the query.
            String random = ApiClient.randomString(5);

            ParamMap map = new ParamMap();
            map.putValue("random", random);
            map.putValue("query",  params[1]);
            Log.e("CompanyAsync:",""+apiClient.toJson(map));

            // params[0] is the endpoint and params[1] the query. The body is signed from its JSON
            // form and sent with the stored token.
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("CompanyAsync", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Any reply other than "ok" only hides the spinner; the existing suggestions are
                // left as they are.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    searchProgress.setVisibility(View.INVISIBLE);
                    Gson gson=new GsonBuilder().create();
                    // Replaces the shared company field, which the item-click listener later
                    // indexes by position.
                    company = gson.fromJson(jsonObject.toString(), Company.class);

                    showCompanies(company);
                }else {
                    searchProgress.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                searchProgress.setVisibility(View.INVISIBLE);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchProgress.setVisibility(View.VISIBLE);
            searchProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.green), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Registers the company and plan, then either finishes the upgrade, starts a payment, or shows
     * the server message, depending on the reply type.
     */
    class CompanyRegistrationTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // Sends a null or empty company id as company_name with the typed text, and any other
            // id as company_id. The server therefore receives only one of the two.
            if (params[2]==null||params[2].length()==0)
            {
                paramMap.putValue("company_name", params[1]);
            }
            else{
                paramMap.putValue("company_id", params[2]);
            }
            paramMap.putValue("duration", params[3]);
            paramMap.putValue("num_of_user", params[4]);
            paramMap.putValue("dis_code", params[5]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign(apiClient.toJson(paramMap) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Prof Registration", result);
            // progressHelper is the dialog shown in onPreExecute; it is dismissed before the reply
            // is parsed, so it closes on every outcome.
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {

                    homePage.clearBackStack();
                    LoadingDialog progressDialog=new LoadingDialog(context,"Please Wait...");
                    new LoginTask(getActivity(),progressDialog,ahaSolarApi, prefs,false,false,false).execute(ApiConfig.ApiEndpoints.login,prefs.getValue(context,"email"),prefs.getValue(context,"pass"));
                }
                else if(jsonObject.getString("type").equals("payment")){
                    JSONObject resultObj= jsonObject.getJSONObject("result");
                    // The "payment" reply supplies its own installer id, duration, user count and
                    // coupon, which are passed on in the order InstallerPaymentTask reads them.
                    new InstallerPaymentTask().execute(ApiConfig.ApiEndpoints.installerPayment,resultObj.getString("ins_Encode_id"),resultObj.getString("duration"),resultObj.getString("no_of_users"),resultObj.getString("coupan_code"));
                }
                else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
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
     * Asks the server for the PayU transaction data for an installer, duration, user count and
     * coupon, and passes an "ok" result on to startPayment.
     */
    class InstallerPaymentTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("installer_id", params[1]);
            map.putValue("duration", params[2]);
            map.putValue("num_of_user", params[3]);
            map.putValue("coupan_code", params[4]);

            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("InstallerPaymentAsync", result);
            progressHelper.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject resultObj= jsonObject.getJSONObject("result");
                    startPayment(resultObj);
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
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
     * Checks a link code. On "ok" it opens LinkCodeFragment and adds it to the back stack;
     * otherwise it clears the field and shows the server message.
     */
    class LinkCodeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("code", params[1]);
            Log.e("Prof Registration :",""+apiClient.toJson(map));
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Prof Registration", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {
                    LinkCodeFragment fragment= new LinkCodeFragment();
                    homePage.replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }else {
                    linkCodeEdit.setText("");
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressHelper.dismiss();
                showServerIssue(getActivity());
                Log.e("Registration error:", e + "");
            }
            // Dismisses the dialog after every outcome, including after the catch block has
            // already dismissed it.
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
     * Confirms a link code. It handles the reply like CompanyRegistrationTask: "ok" logs in again,
     * and "payment" starts InstallerPaymentTask.
     */
    class ConfirmLinkCodeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("code", params[1]);

            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Prof Registration", result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {

                    homePage.clearBackStack();

                    LoadingDialog progressDialog=new LoadingDialog(context,"Please Wait...");
                    new LoginTask(getActivity(),progressDialog,ahaSolarApi, prefs,false,false,false).execute(ApiConfig.ApiEndpoints.login,prefs.getValue(context,"email"),prefs.getValue(context,"pass"));
                } else if (jsonObject.getString("type").equals("payment")) {
                    JSONObject resultObj = jsonObject.getJSONObject("result");
                    new InstallerPaymentTask().execute(ApiConfig.ApiEndpoints.installerPayment,resultObj.getString("ins_Encode_id"),resultObj.getString("duration"),resultObj.getString("no_of_users"),resultObj.getString("coupan_code"));
                } else {

                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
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
     * Asks the server to price the current plan with a promo code and shows the returned total,
     * discount and amount to pay. No progress dialog is shown.
     */
    class PromoCodeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("duration", params[1]);
            map.putValue("num_of_user", params[2]);
            map.putValue("dis_code", params[3]);

            Log.e("Prof Registration :",""+apiClient.toJson(map));
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Prof Registration", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject resultObj= jsonObject.getJSONObject("result");
                    // The server sends the figures as strings, so each one is parsed; a missing or
                    // non-numeric value falls into the catch and shows the server-issue message.
                    double total_amount=Double.parseDouble(resultObj.getString("total_Amount"));
                    double discount=Double.parseDouble(resultObj.getString("discount"));
                    double paid_amount=Double.parseDouble(resultObj.getString("paid_amount"));
                    amountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(total_amount)));
                    discountText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(discount)));
                    totalText.setText(MessageFormat.format("{0} {1}", getString(R.string.rs_symbol), formatAmount(paid_amount)));
                } else {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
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
     * Loads the plan price, user limit and durations, then builds both spinners from the reply.
     */
    class FetchPlansTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("random", ApiClient.randomString(5));
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map) + ""), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok"))
                {
                    JSONArray gson = jsonObject.getJSONArray("duration");
                    JSONObject planDetail= jsonObject.getJSONObject("plan");
                    planPrice=planDetail.getDouble("plan_price");
                    // The user spinner is built before the month list, from maximum_user and the
                    // default_selected position.
                    setupUserSpinner(planDetail.getInt("maximum_user"),planDetail.getInt("default_selected"));
                    // The placeholder is added only when at least one duration exists; with an
                    // empty array, planDetails stays empty while the month spinner still gets an
                    // adapter.
                    if (gson.length()!=0) {
                        PlanDetail planDetail1=new PlanDetail();
                        planDetail1.setId(0);
                        planDetail1.setText("Select Month");
                        planDetails.add(planDetail1);
                        for (int i = 0; i < gson.length(); i++) {
                            PlanDetail planDetail2=new PlanDetail();
                            planDetail2.setId(gson.getJSONObject(i).getLong("id"));
                            planDetail2.setText(gson.getJSONObject(i).getString("text"));
                            planDetail2.setMonth(gson.getJSONObject(i).getLong("month"));
                            planDetails.add(planDetail2);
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
            // Opens the dialog that onPostExecute dismisses; it is the one visible during the
            // first load of the form.
            progressHelper = new LoadingDialog(context, "Please Wait...", "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }
}
