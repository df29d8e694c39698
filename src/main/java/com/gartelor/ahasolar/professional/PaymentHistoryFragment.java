/*
 * Shows the payment summary and transaction list of one project. onCreateView reads the project id
 * and amount label from the arguments, binds the views and attaches an adapter to paymentList.
 * When the network is available it starts LoadPaymentHistoryTask. An ok reply fills the total,
 * received and pending amounts, replaces the list contents and shows the "no record" text when the
 * list is empty. onResume and onDestroyView change the host activity's header. Which activity they
 * use depends on isProfessional and on the exact class name of the host.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.PaymentHistoryAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PayMentHistory;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHistoryFragment extends SurveyFormFragment implements ItemActionListener,View.OnClickListener {


    TextView totalCostText,receivedAmountText,pendingAmountText,amountPaidLabel,noRecordText;
    RecyclerView paymentRecyclerView;
    String projectId;
    String amountType;
    PaymentHistoryAdapter paymentAdapter;
    LinearLayoutManager layoutManager;
    Button backButton;

    /**
     * The adapter is given this same list, so the task changes the list in place and then notifies
     * the adapter.
     */
    private ArrayList<PayMentHistory> paymentList = new ArrayList<>();
    private ItemActionListener paymentListener;


    /**
     * Must run before initViews, which puts amountType on the label. A missing AMOUNT_TYPE gives
     * an empty string.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("project_id");
            amountType = bundle.getString("AMOUNT_TYPE","");
        }
    }
    private void initViews(View rootView) {

        paymentRecyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerViewPaymentHistory);
        noRecordText=(TextView) rootView.findViewById(R.id.tvNoRecordFound);
        totalCostText=(TextView) rootView.findViewById(R.id.tvTotalprojectCost);
        receivedAmountText=(TextView) rootView.findViewById(R.id.tvReceivedAmount);
        pendingAmountText=(TextView) rootView.findViewById(R.id.tvPendingAmount);
        amountPaidLabel=(TextView) rootView.findViewById(R.id.tvLableAmountPaid);
        backButton=(Button)rootView.findViewById(R.id.btnBack);
        // The fragment is its own item listener, and onItemAction has an empty body, so row
        // actions have no effect here.
        paymentListener=this;

        layoutManager=new LinearLayoutManager(context);
        paymentRecyclerView.setLayoutManager(layoutManager);
        paymentRecyclerView.setNestedScrollingEnabled(false);
        paymentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        paymentAdapter=new PaymentHistoryAdapter(context,paymentList,paymentListener);
        paymentRecyclerView.setAdapter(paymentAdapter);

        backButton.setOnClickListener(this);
        // Shows the AMOUNT_TYPE argument text as given.
        amountPaidLabel.setText(amountType);

    }

    @Override
    public void onItemAction(int position, int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code. Nothing else is done with the result.
        Log.e("code:",""+resultCode);
    }

    @Override
    public void onClick(View v)  {
        switch (v.getId())
        {
            case R.id.btnBack:
                // The fragment manager can be null when the fragment is not attached, so the pop
                // is skipped then.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    class LoadPaymentHistoryTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // A random 5-character string is put in the parameter map with the project id, so it
            // becomes part of the JSON passed to sign.
            String random = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);
            paramMap.putValue("project_id", strings[1]);
            return apiClient.postForm(strings[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("payment_history:", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only an "ok" type updates the screen. Any other type leaves the screen as it was
                // and shows nothing.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // The three amounts are shown as the raw strings the server sends, with no
                    // number formatting.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    totalCostText.setText(jsonObject2.getString("estimated_cost"));
                    receivedAmountText.setText(jsonObject2.getString("totalamount"));
                    pendingAmountText.setText(jsonObject2.getString("pending_amount"));
                    JSONArray paymentArray = jsonObject2.getJSONArray("transactions");
                    // The list is cleared first so a repeat load replaces the rows instead of
                    // adding to them. For example, 3 transactions hide the no-record text, and 0
                    // show it.
                    paymentList.clear();
                    paymentList.addAll(new Gson().fromJson(paymentArray.toString(), new TypeToken<ArrayList<PayMentHistory>>() {
                    }.getType()));
                    paymentAdapter.notifyDataSetChanged();
                    noRecordText.setVisibility(paymentList.size() > 0 ? View.GONE : View.VISIBLE);

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
            progressHelper.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh view is inflated each time, and each creation starts a new fetch.
        View rootView = inflater.inflate(R.layout.fragment_payment_hitory, container,false);
        readArguments();
        initViews(rootView);
        if(apiClient.isNetworkAvailable())
        {
            // The list is emptied before the request so the rows from an earlier view do not show
            // while loading.
            paymentList.clear();
            new LoadPaymentHistoryTask().execute(ApiConfig.ApiEndpoints.PAYMENT_HISTORY, projectId);
        }
        else
        {
            Toast.makeText(context,"No Network Connection Available",Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isProfessional)
        {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).headerIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.payment_mode));
                ((HomePage) getActivity()).paymentHistoryIcon.setVisibility(View.GONE);

            }
        }
        else
        {

            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage"))
            {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.homeTitle.setText(prefs.getValue(getActivity(),"proj_name"));
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.paymentHistoryIcon.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Sets the payment-history title and hides the payment history icon while this screen is
     * shown. The same exact class-name check picks which activity is changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isProfessional)
        {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.payment_history));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerIcon.setVisibility(View.GONE);
                ((HomePage)getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage)getActivity()).paymentHistoryIcon.setVisibility(View.GONE);
            }
        }
        else
        {

            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage"))
            {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.homeTitle.setText(getString(R.string.payment_history));
                professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
                professionalHomePage.paymentHistoryIcon.setVisibility(View.GONE);

            }
        }
    }
}
