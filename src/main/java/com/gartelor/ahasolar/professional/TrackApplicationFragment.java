/*
 * Looks up the status of an application by application number, consumer number and mobile number.
 * When the view is created, the inputs are filled from one of two sources: from the arguments, and
 * locked, when opened from a project, or from the values prefs kept from the last search. A
 * request carrying only a random value is then sent, and its reply just sets the status text. The
 * search button saves the inputs to prefs outside project mode and sends them through
 * ApplicationStatusTask. An "ok" reply opens ApplicationDetailFragment with the raw response text,
 * while any other type shows its msg in red.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackApplicationFragment extends SurveyFormFragment implements View.OnClickListener {

    private EditText edtApplicationNo;
    private EditText edConsumerNo;
    private EditText edMobileNo;
    private Button btnSearch;
    private Button btnClear;
    private TextView tvError;

    private RecyclerView ivAppStatus;

    /**
     * Raw text of the latest reply, handed on to ApplicationDetailFragment.
     */
    private String responseJson;
    /**
     * True when opened from a project: the inputs then come from the arguments, are read-only and
     * are never saved to prefs.
     */
    private Boolean isFromProject =false;

    private String consumerNo="";
    private String applicationNo="";
    private String customerMobile="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_track_application, container, false);

        setupViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header for this screen on every resume; the plain host uses leftTitle and hides
        // homeTitle, while the professional host uses homeTitle.
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.track_app));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);

            }
        }else{
            if (getActivity() != null) {

                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.track_app));
            }

        }
    }

    private void setupViews(View view) {
        if (getArguments() != null) {
            isFromProject=getArguments().getBoolean("isFromProject", false);
            // getString without a default gives null for a missing key, which the ternaries
            // further down turn into an empty string.
            consumerNo= getArguments().getString("consumerNo");
            applicationNo= getArguments().getString("applicationNo");
            customerMobile= getArguments().getString("customerMobile");
        }
        edtApplicationNo = (EditText) view.findViewById(R.id.edtApplicationNo);
        edConsumerNo = (EditText) view.findViewById(R.id.edConsumerNo);
        edMobileNo = (EditText) view.findViewById(R.id.edMobileNo);
        tvError= (TextView) view.findViewById(R.id.tvError);
        btnSearch= (Button) view.findViewById(R.id.btnSearch);
        btnClear= (Button) view.findViewById(R.id.btnClear);
        ivAppStatus= (RecyclerView) view.findViewById(R.id.recycleAppStatus);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ivAppStatus.setLayoutManager(linearLayoutManager);
        ivAppStatus.setItemAnimator(new DefaultItemAnimator());


        // Outside project mode, the last searched values are restored from prefs and the clear
        // button is offered.
        if(isFromProject==false){
            edtApplicationNo.setText(prefs.getValue(getActivity(), "applicationNo"));
            edConsumerNo.setText(prefs.getValue(getActivity(), "consumerNo"));
            edMobileNo.setText(prefs.getValue(getActivity(), "mobileNo"));
            btnClear.setVisibility(View.VISIBLE);
        }else{

            edtApplicationNo.setText(applicationNo!=null && !applicationNo.equals("")?applicationNo:"");
            edConsumerNo.setText(consumerNo!=null && !consumerNo.equals("")?consumerNo:"");
            edMobileNo.setText(customerMobile!=null && !customerMobile.equals("")?customerMobile:"");

            // Disabled so that a search started from a project always uses the project's numbers.
            edtApplicationNo.setEnabled(false);
            edConsumerNo.setEnabled(false);
            edMobileNo.setEnabled(false);

            btnClear.setVisibility(View.GONE);

        }

        btnSearch.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // This first call passes isRandomRequest true, so no search fields are sent; its reply
        // only updates tvError and never opens the detail screen.
        fetchStatus("","", "", true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                String applicationNo = "" + edtApplicationNo.getText().toString();

                String consumerNo = "" + edConsumerNo.getText().toString();

                String mobileNo = "" + edMobileNo.getText().toString();

                // Only free searches are remembered, so project values never overwrite the saved
                // ones.
                if(!isFromProject) {
                    prefs.setValue(context, "applicationNo", applicationNo);
                    prefs.setValue(context, "consumerNo", consumerNo);
                    prefs.setValue(context, "mobileNo", mobileNo);
                }
                fetchStatus(applicationNo,consumerNo,mobileNo,false);
                break;
            case R.id.btnClear:
                // Clearing only empties the inputs; prefs keep the old values until the next
                // search.
                edtApplicationNo.setText("");
                edConsumerNo.setText("");
                edMobileNo.setText("");
                break;

        }
    }

    /**
     * The execute arguments must match the indexes read in doInBackground: the endpoint at 0, then
     * the application, consumer and mobile numbers at 1 to 3.
     */
    private void fetchStatus(final String applicationNo, final String consumerNo,
                             final String mobileNo, final boolean isRandomRequest){

        if (apiClient.isNetworkAvailable()) {
            (new ApplicationStatusTask(isRandomRequest)).execute(ApiConfig.ApiEndpoints.TRACK_APPLICATION_URL,applicationNo,consumerNo,mobileNo);
        }else{
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    class ApplicationStatusTask extends AsyncTask<String, String, String> {
        /**
         * Each task owns its own dialog, created in onPreExecute and dismissed in onPostExecute.
         */
        LoadingDialog progressDialog;
        boolean isRandomRequest;
        public ApplicationStatusTask(boolean isRandomRequest) {
            this.isRandomRequest = isRandomRequest;
        }

        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();

            // A value from ApiClient.randomString(5) is made on every run, but it is only sent on
            // the initial request.
            String finalStr = ApiClient.randomString(5);


            // The initial request carries only a random value instead of the search fields
            if (!isRandomRequest) {
                params.putValue("application_no", strings[1]);
                params.putValue("consumer_no", strings[2]);
                params.putValue("mobile_no", strings[3]);

            } else {
                params.putValue("random", finalStr);
            }

            // Posts the params along with the JSON form of the same params, encoded by
            // apiClient.requestHelper, plus the token saved in prefs.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)),prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            responseJson=result;

            Log.i("ApplicationStatusAsync", result);
            try {

                JSONObject jsonObject = new JSONObject(result);

                // The type must equal "ok" exactly, with matching case; the message is then shown
                // in black as the status.
                if (jsonObject.getString("type").equals("ok")) {
                    tvError.setText(jsonObject.getString("msg"));
                    tvError.setTextColor(ContextCompat.getColor(context, R.color.black));
                    // Only a real search opens the detail screen. The two branches differ only in
                    // which host, homePage or professionalHomePage, performs the replace.
                    if (!isRandomRequest) {
                            if(!isProfessional) {

                                Fragment fragment = new ApplicationDetailFragment();
                                Bundle bundle = new Bundle();
                                // The detail screen gets the raw response under the key
                                // tranckAppResponse, spelled exactly as here.
                                bundle.putString("tranckAppResponse", responseJson);
                                fragment.setArguments(bundle);
                                homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            }else{

                                Fragment fragment = new ApplicationDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("tranckAppResponse", responseJson);
                                fragment.setArguments(bundle);
                                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            }

                    }
                } else {
                    // A reply that is not "ok" shows msg both as a toast and in red in tvError.
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    tvError.setText(jsonObject.getString("msg"));
                    tvError.setTextColor(ContextCompat.getColor(context, R.color.light_red));
                }
            } catch (JSONException je) {
                je.printStackTrace();
                showServerIssue(getActivity());
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

}
