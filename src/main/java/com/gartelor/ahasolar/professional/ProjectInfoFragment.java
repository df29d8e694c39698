/*
 * Shows a project's information rows from GET_PROJECT_INFO and opens a map when a row reports a
 * location tap. onCreateView reads "project_id", binds the RecyclerView to the shared projectList,
 * then clears the list and starts ProjectInfoFetchTask when the network is up. The task appends
 * the parsed "result" entries to that list and rebinds a new adapter. onResume sets the host's
 * title and onDestroyView restores the earlier one, casting the activity to HomePage or
 * ProfessionalHomePage according to isProfessional.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ProjectInfoAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.LocationListener2;
import com.gartelor.ahasolar.model.ProjectInfoModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectInfoFragment extends SurveyFormFragment implements LocationListener2, View.OnClickListener {

    RecyclerView recyclerView;
    ProjectInfoAdapter adapter;
    LinearLayoutManager layoutManager;
    private LocationListener2 listener;
    private List<ProjectInfoModel> projectList = new ArrayList<>();
    /**
     * Null when there are no arguments or the "project_id" key is absent, since no default is
     * given.
     */
    String projectId;

    private void readArguments() {
        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
        }
    }

    private void setupRecycler(View layout) {
        recyclerView = layout.findViewById(R.id.recyclerViewProjectInfo);
        // Passing this fragment to the adapter as its listener is what brings location taps to
        // onLocationClick.
        listener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_line);
        dividerItemDecoration.setDrawable(drawable);
        adapter = new ProjectInfoAdapter(context, projectList, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        readArguments();
        setupRecycler(view);
        if (apiClient.isNetworkAvailable()) {
            // The fragment instance and its list outlive a recreated view, so without clearing,
            // the fetch would append the same rows again.
            projectList.clear();
            new ProjectInfoFetchTask().execute(ApiConfig.ApiEndpoints.GET_PROJECT_INFO, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // fabAddRoute is the only view id handled; every other click is ignored.
        switch (view.getId()) {
            case R.id.fabAddRoute:
                replaceFragment(new SelectProjectFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isProfessional){
            if(getActivity() != null){
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ProfessionalHomePage homePage = ((ProfessionalHomePage) getActivity());
                // Restores the title from the "proj_name" preference saved for the current
                // project.
                homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                homePage.tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isProfessional){
            if(getActivity() != null){
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.project_information));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).rightTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.project_information));
            }
        }
    }

    @Override
    public void onLocationClick(final String mapUrl) {
        // The URL from the tapped row goes straight to openMap, unchanged.
        openMap(mapUrl);
    }

    @SuppressLint("StaticFieldLeak")
      class ProjectInfoFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap parameter = new ParamMap();
            // params[1] is the project id that onCreateView passes after the endpoint.
            parameter.putValue("project_id", params[1]);
            return apiClient.postForm(params[0], parameter, apiClient.requestHelper.sign("" + apiClient.toJson(parameter)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            progressHelper.dismiss();
            Log.e("project_info:", output);
            try {
                JSONObject jsonObj = new JSONObject(output);
                String status = jsonObj.getString("type");
                // Compares the "type" field case-insensitively; any other value shows the server's
                // "msg" as a toast.
                if (status.equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("result");
                    final Gson gson = new Gson();
                    projectList.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ProjectInfoModel>>() {
                    }.getType()));
                    // An empty result keeps the empty adapter from setupRecycler, so nothing new
                    // is shown.
                    if (projectList.size() > 0) {
                        adapter = new ProjectInfoAdapter(context, projectList, listener);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key is only logged, leaving the list as it was
                // before the response.
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
