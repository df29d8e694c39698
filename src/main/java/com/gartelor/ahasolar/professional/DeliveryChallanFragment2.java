/*
 * Shows a project's delivery challans and gate passes as a list and lets the user download either
 * document from a row. onCreateView reads the project id, binds the RecyclerView to the shared
 * challanList, then starts ChallanFetchTask when the network is up. That task's onPostExecute
 * appends the parsed "result" array to the same list and rebinds a new adapter. Row taps return
 * through onItemAction, which hands the chosen file to the host page's downloadFile. onResume and
 * onDestroyView set the host's titles by casting the activity according to isProfessional, and
 * onDestroyView also posts UNLINK_REMINDERS for the project.
 */
package com.gartelor.ahasolar.professional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.DownloadChallanAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.DeliveryChallanAndGatePassModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryChallanFragment2 extends SurveyFormFragment implements ItemActionListener, View.OnClickListener {

    RecyclerView recyclerView;
    DownloadChallanAdapter adapter;
    LinearLayoutManager layoutManager;
    private ItemActionListener listener;
    /**
     * One list instance is shared by the adapter and ChallanFetchTask, so rows only appear once
     * the task fills this list and rebinds.
     */
    private List<DeliveryChallanAndGatePassModel> challanList = new ArrayList<>();
    /**
     * Stays null when the fragment has no arguments bundle, and is "" when the bundle lacks
     * PROJECT_ID.
     */
    String projectId;

    private void readArguments() {
        if (getArguments() != null) {
            projectId = getArguments().getString("PROJECT_ID", "");
        }
    }

    private void setupRecycler(View layout) {
        recyclerView = layout.findViewById(R.id.recyclerView);
        // Handing this fragment to the adapter as its listener is what routes row actions back to
        // onItemAction.
        listener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_line);
        dividerItemDecoration.setDrawable(drawable);
        // Binds an adapter over the still-empty list, so the RecyclerView has an adapter before
        // the fetch returns.
        adapter = new DownloadChallanAdapter(context, challanList, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_challan_and_gate_pass, container, false);
        readArguments();
        setupRecycler(view);
        if (apiClient.isNetworkAvailable()) {
            // The fragment instance and its list outlive a recreated view, so without clearing, a
            // second onCreateView would append the same challans again.
            challanList.clear();
            // The argument order matters: doInBackground reads the endpoint from params[0] and the
            // project id from params[1].
            new ChallanFetchTask().execute(ApiConfig.ApiEndpoints.GET_CHALLANS, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isProfessional picks the host class to cast to; casting to the other one would throw
        // ClassCastException.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.material_dispatch));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = ((ProfessionalHomePage) getActivity());
                homePage.homeTitle.setText(getString(R.string.material_dispatch));
                homePage.tabsLayout.setVisibility(View.GONE);
            }
        }
        // Runs each time the view is destroyed while online, and its response is only logged.
        if (apiClient.isNetworkAvailable()) {
            new UnlinkRemindersTask().execute(ApiConfig.ApiEndpoints.UNLINK_REMINDERS, projectId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.revision));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).rightTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.revision));
            }
        }
    }

    @Override
    public void onItemAction(int position, int actionType) {
        // Action 1 downloads the delivery challan and action 2 the gate pass of that row; any
        // other value is ignored, as is every tap while professionalHomePage is null.
        if (actionType == 1) {
            if (professionalHomePage != null)
                professionalHomePage.downloadFile(challanList.get(position).getDeliveryChallan());
        } else if (actionType == 2) {
            if (professionalHomePage != null)
                professionalHomePage.downloadFile(challanList.get(position).getGetPass());
        }
    }

    /**
     * Posts the project id under "project_id" and returns the raw response text.
     */
    @SuppressLint("StaticFieldLeak")
    class UnlinkRemindersTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap parameter = new ParamMap();
            parameter.putValue("project_id", params[1]);
            // The signature is computed over the JSON of this same map, so every value must be put
            // into the map before signing.
            return apiClient.postForm(params[0], parameter, apiClient.requestHelper.sign("" + apiClient.toJson(parameter)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            Log.d("UnLinkRemindersPath:", output);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ChallanFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap parameter = new ParamMap();
            parameter.putValue("projectid", params[1]);
            return apiClient.postForm(params[0], parameter, apiClient.requestHelper.sign("" + apiClient.toJson(parameter)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Closes the dialog that onPreExecute stored in the shared progressHelper field.
            progressHelper.dismiss();
            Log.e("challanInfo:", output);
            try {
                JSONObject jsonObj = new JSONObject(output);
                String status = jsonObj.getString("type");
                // Compares the "type" field case-insensitively; any other value shows the server's
                // "msg" as a toast.
                if (status.equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("result");
                    final Gson gson = new Gson();
                    // The anonymous TypeToken subclass carries the generic list type that Gson
                    // needs to build DeliveryChallanAndGatePassModel items.
                    challanList.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DeliveryChallanAndGatePassModel>>() {
                    }.getType()));
                    // An empty result keeps the empty adapter from setupRecycler, so the list
                    // simply stays blank.
                    if (challanList.size() > 0) {
                        adapter = new DownloadChallanAdapter(context, challanList, listener);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is showing for the
            // whole request.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", "" + resultCode);
    }
}
