/*
 * Shows the stages of one project, each with its co-workers, lets the user tick co-workers, and
 * posts the choices to the server. Creating the view reads the project id and mode from the
 * arguments, inflates the layout once and starts LoadAssignedProjectsTask. That task fills the
 * shared projects list and builds the adapter over it. The submit button turns the ticked children
 * of each project into JSON and runs SubmitAssignTask, which pops the back stack when the server
 * answers ok. onResume sets the host activity's title, and onDestroy resets it in project mode.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.AssignLeadsAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.AssignListener;
import com.gartelor.ahasolar.model.AssignProject;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignLeadsFragment2 extends SurveyFormFragment implements View.OnClickListener, AssignListener {

    private Button submitButton;
    /**
     * Kept across view re-creation so the layout is inflated and the list is loaded only once per
     * fragment instance.
     */
    private View rootView;
    private RecyclerView leadsRecyclerView;
    private String projectId;
    /**
     * Picks the title in onResume and onDestroy and is passed to the adapter.
     */
    private boolean projectMode = false;
    private TextView noUserText;
    /**
     * The one list shared by the load task, the adapter and submitAssignments. The load task
     * appends to it, and submit reads each child's isSelected flag from it.
     */
    private ArrayList<AssignProject> projects = new ArrayList<>();
    private AssignLeadsAdapter adapter;


    // This method is to submit user selection for asssign projects
    private void submitAssignments() {
        // Holds one object per project that has at least one ticked co-worker. Projects with none
        // are left out.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < projects.size(); i++) {
            JSONObject coworkersJSON = new JSONObject();
            Log.e("ID:", projects.get(i).getId());
            // Joins the ticked co-worker ids with commas. For example, ticked ids 4 and 9 give
            // "4,9,", and the trailing comma is cut below to give "4,9".
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < projects.get(i).getChilds().size(); j++) {
                if (projects.get(i).getChilds().get(j).isSelected()) {
                    builder.append(projects.get(i).getChilds().get(j).getCoworkerid());
                    builder.append(",");
                }
            }
            // An empty builder means nothing was ticked for this project, so no object is added
            // for it.
            if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
                try {
                    // Both values are sent as strings through the "" + concatenation.
                    coworkersJSON.put("stageID", "" + projects.get(i).getId());
                    coworkersJSON.put("coworker", "" + builder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(coworkersJSON);
            }
            Log.e("comma:", builder.toString());
        }
        Log.e("----------------", "-----------------------" + jsonArray.toString());
        // The request runs only when at least one project has a selection. Otherwise a toast asks
        // the user to pick someone.
        if (jsonArray.length() > 0) {
            // The arguments map to strings[0] (endpoint), strings[1] (project id) and strings[2]
            // (JSON array text) in SubmitAssignTask.
            new SubmitAssignTask().execute(ApiConfig.ApiEndpoints.ASSIGN_LEADS, projectId, jsonArray.toString());
        } else {
            Toast.makeText(context, getResources().getString(R.string.please_select_any_user), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Binds the views and starts the load when the network is available. With no network the
     * adapter is never created, so the submit button does nothing.
     */
    private void initViews(View rootView) {

        leadsRecyclerView = (RecyclerView) rootView.findViewById(R.id.listLeads);
        noUserText = (TextView) rootView.findViewById(R.id.txtNoUser);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        ArrayList<AssignProject> projects = new ArrayList<>();
        if (apiClient.isNetworkAvailable()) {
            new LoadAssignedProjectsTask().execute(ApiConfig.ApiEndpoints.ASSIGN_LEADS_LIST, projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The values go both into the fields and into the arguments bundle. onCreateView reads them
     * back from the bundle, which the framework keeps when it recreates the fragment.
     */
    public static AssignLeadsFragment2 newInstance(String projectId, boolean isProjectAssignMode) {
        AssignLeadsFragment2 assignLeadsFragment = new AssignLeadsFragment2();
        assignLeadsFragment.projectId = projectId;
        assignLeadsFragment.projectMode = isProjectAssignMode;
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putBoolean("projectMode", isProjectAssignMode);
        assignLeadsFragment.setArguments(args);
        return assignLeadsFragment;
    }


    // This method is to setup assign leads recycler view
    private void setupRecyclerView() {
        // Called only after a load returns at least one project, so the adapter exists only in
        // that case.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        leadsRecyclerView.setLayoutManager(layoutManager);
        leadsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssignLeadsAdapter(getActivity(), projects, projectMode);
        leadsRecyclerView.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The adapter is null until a non-empty load finishes, so clicks before that or
                // after an empty result are ignored.
                if (adapter != null) {
                    submitAssignments();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null) {
            projectId = getArguments().getString("projectId");
            projectMode = getArguments().getBoolean("projectMode", false);
        }
        // A cached view may still be attached to the container it was first added to. It is
        // detached so it can be returned again without a parent, and no new load starts.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                // If inflation fails, the error is logged and null is returned as the view.
                rootView = inflater.inflate(R.layout.fragment_assign_leads_layout, container, false);
                initViews(rootView);
            } catch (InflateException e) {
                AppLogger.logError(e.getMessage());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only in project mode, the host is cast to ProfessionalHomePage and its title and project
        // search box are restored.
        if (projectMode && getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setText(getString(R.string.my_projects));
            if (projectMode) {
                professionalHomePage.installerSearch.setVisibility(View.VISIBLE);
                professionalHomePage.installerSearch.setQueryHint("Search Project");
            }
        }

    }

    @Override
    public void onResume() {
        // isProfessional, from the base fragment, chooses which home activity class the host is
        // cast to.
        if (!isProfessional) {
            if (getActivity() != null) {
                HomePage homePage = (HomePage) getActivity();
                homePage.homeTitle.setText(getString(R.string.drwr_profile));
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                if (projectMode) {
                    professionalHomePage.homeTitle.setText(getString(R.string.project_assign_leads));
                } else {
                    professionalHomePage.homeTitle.setText(getString(R.string.assign_leads));
                }
            }
        }
        super.onResume();
    }

    /**
     * Takes the endpoint, project id and JSON array text as strings[0..2]. The JSON text goes
     * under "assign_customer_ids".
     */
    private class SubmitAssignTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projects_id", strings[1]);
            paramMap.putValue("assign_customer_ids", strings[2]);

            // The body is the parameter map turned into JSON and passed through
            // requestHelper.sign. The stored "token" preference goes with it.
            return apiClient.postForm(strings[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("assignleads: ", s);
            // The dialog opened in onPreExecute is dismissed before the reply is parsed, so it
            // closes even when parsing fails.
            progressHelper.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                // On "ok", the server message is shown and this screen is popped. Any other type
                // only shows the message. A JSON error is only printed.
                if (jsonObject.getString("type").equals("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressHelper is a base-class field, so each task replaces the dialog the last task
            // left there.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Posts the project id and turns the "result" array of the reply into AssignProject objects.
     */
    class LoadAssignedProjectsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", strings[1]);
            return apiClient.postForm(strings[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("assignWork", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Here "type" is compared ignoring case.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    // Gson maps the array onto AssignProject objects, and addAll appends them
                    // after anything already in projects.
                    projects.addAll(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<AssignProject>>() {
                    }.getType()));

                    // A non-empty list builds the adapter. An empty one hides the list and shows
                    // the no-co-worker message.
                    if (projects.size() > 0) {
                        setupRecyclerView();
                    } else {
                        leadsRecyclerView.setVisibility(View.GONE);
                        noUserText.setVisibility(View.VISIBLE);
                        noUserText.setText(getString(R.string.no_co_worker));
                    }


                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }

        }
    }
}
