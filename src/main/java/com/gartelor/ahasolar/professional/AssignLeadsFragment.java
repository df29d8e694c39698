/*
 * Lets a user choose co-workers to assign an inquiry to. initViews reads the inquiry id and, when
 * the network is up, LoadLeadsTask posts it and fills inquiries from the "result" array; the
 * adapter is built only after that data arrives. Submit gathers the customer ids whose is_assign
 * is 1, joins them with '#' and sends them with AssignInquiryTask, which pops the back stack on
 * success. Both tasks share the inherited progressHelper: onPreExecute creates and shows a
 * LoadingDialog, and onPostExecute dismisses it.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.listener.AssignListener;
import com.gartelor.ahasolar.adapter.AssignInquiryAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.AssignInquiryModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignLeadsFragment extends SurveyFormFragment implements View.OnClickListener, AssignListener {

    /**
     * Null when the fragment has no arguments; it is sent as-is in both requests.
     */
    private String inquiryId;
    /**
     * Kept across onCreateView calls so that a recreated view reuses the same hierarchy and does
     * not load again.
     */
    private View rootView;
    private TextView emptyText;
    private RecyclerView leadsList;
    private AssignInquiryAdapter leadsAdapter;
    /**
     * LoadLeadsTask replaces this with the list Gson returns, which is why setupLeadsList builds
     * the adapter after that assignment.
     */
    private ArrayList<AssignInquiryModel> inquiries;
    private Button submitButton;
    private ArrayList<String> selectedCustomerIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its old parent first, because a view can only have one
        // parent. If inflation failed earlier, rootView is still null and null is returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView =
                        inflater.inflate(R.layout.fragment_assign_leads_layout, container, false);
                initViews(rootView);
            } catch (InflateException e) {

                AppLogger.logError(e.getMessage());
            }
        }
        return rootView;

    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is spelled "inqueryId" and must match what the caller put in the bundle.
            inquiryId = bundle.getString("inqueryId");
        }
        leadsList = view.findViewById(R.id.listLeads);
        emptyText = view.findViewById(R.id.txtNoUser);
        submitButton = view.findViewById(R.id.btnSubmit);
        // The listener is active before the load finishes. Until the adapter exists, a tap takes
        // the branch in onClick that submits an empty cust_id.
        submitButton.setOnClickListener(this);
        inquiries = new ArrayList<>();
        selectedCustomerIds = new ArrayList<>();
        if (apiClient.isNetworkAvailable()) {
            new LoadLeadsTask().execute(ApiConfig.ApiEndpoints.ASSIGN_LEADS_LIST, inquiryId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Runs only when the load returns a non-empty array, wrapping the current inquiries instance
     * in a new adapter.
     */
    private void setupLeadsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        leadsList.setLayoutManager(layoutManager);
        leadsList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable((ContextCompat.getDrawable(getActivity(), R.drawable.divider_line)));
        leadsAdapter = new AssignInquiryAdapter(getActivity(), inquiries);
        leadsList.setAdapter(leadsAdapter);
        leadsList.addItemDecoration(divider);
    }


    // Joins the ids into one string separated by '#'
    public String joinCustomerIds(ArrayList<String> ids) {
        StringBuilder joinedString = new StringBuilder();
        for (String id : ids) {
            joinedString.append(id);
            joinedString.append('#');
        }

        // Example: ["12","7"] builds "12#7#", and removing the last char gives "12#7". An empty
        // list skips the removal, since deleteCharAt(-1) would throw, and returns "".
        if (ids.size() != 0) {
            joinedString.deleteCharAt(joinedString.length() - 1);
        }
        return joinedString.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // leadsAdapter stays null when the list never loaded or came back empty. In that case
            // the request is still sent, with an empty cust_id.
            if (leadsAdapter != null) {
                submitAssignments();
            } else {
                new AssignInquiryTask().execute(ApiConfig.ApiEndpoints.ASSIGN_INQUIRY, inquiryId, "");
            }
        }
    }

    private void submitAssignments() {

        selectedCustomerIds = new ArrayList<>();
        for (int i = 0; i < inquiries.size(); i++) {
            AssignInquiryModel leadModel = inquiries.get(i);
            // Only entries whose getIs_assign() returns 1 are sent, and the ids are turned into
            // strings for joining.
            if (leadModel.getIs_assign() == 1) {
                selectedCustomerIds.add(leadModel.getCustomer_id() + "");
            }

        }
        // When nothing is selected, no request is made and no message is shown.
        if (selectedCustomerIds.size() > 0)
            new AssignInquiryTask().execute(ApiConfig.ApiEndpoints.ASSIGN_INQUIRY, inquiryId, joinCustomerIds(selectedCustomerIds));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The cast requires a ProfessionalHomePage host; the tabs are hidden while this screen
            // is shown.
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.assign_inquiry));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the inquiries title back when the fragment is destroyed, not just when its view is.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.solar_inquiries));
        }
    }

    /**
     * params holds the endpoint in [0], the inquiry id in [1] and the '#'-joined customer ids in
     * [2].
     */
    private class AssignInquiryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("inquery_id", params[1]);
            paramMap.putValue("cust_id", params[2]);
            // The JSON form of the parameters is signed, then posted with the form and the "token"
            // value stored in prefs.
            String requestParams = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, requestParams, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.i("assignleads: ", response);
            progressHelper.dismiss();
            JSONObject resObj = null;
            try {
                resObj = new JSONObject(response);
                if (resObj.getString("type").equals("ok")) {
                    Toast.makeText(context, resObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On success the screen closes by popping the back stack; any other type shows
                    // the server's msg and stays open.
                    getFragmentManager().popBackStack();

                } else {
                    Toast.makeText(context, resObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A response that is not valid JSON is only logged, after the dialog has already
                // been dismissed.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * params holds the endpoint in [0] and the inquiry id in [1].
     */
    class LoadLeadsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("inquery_id", params[1]);
            String requestParams = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, requestParams, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.i("assignWork", response);
            try {
                JSONObject resJson = new JSONObject(response);
                if (resJson.getString("type").equalsIgnoreCase("ok")) {
                    // The result is read with getString and parsed again. This works whether the
                    // server sends a JSON array or a string holding one, because getString turns
                    // an array value into its text.
                    JSONArray appArray = new JSONArray(resJson.getString("result"));
                    inquiries.clear();
                    if (appArray.length() != 0) {
                        leadsList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        Gson gson = new GsonBuilder().create();
                        inquiries = gson.fromJson(appArray.toString(), new TypeToken<List<AssignInquiryModel>>() {
                        }.getType());
                        setupLeadsList();
                    } else {
                        leadsList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        // An empty array hides the list and shows the no-co-worker message
                        // instead.
                        emptyText.setText(getString(R.string.no_co_worker));
                    }

                } else {
                    Toast.makeText(context, resJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                Log.e("Error:", e + "");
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


}
