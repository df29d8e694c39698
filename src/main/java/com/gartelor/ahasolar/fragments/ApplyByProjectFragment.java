/*
 * Shows a searchable, paged list of projects and lets the user start an online application for
 * one. setupViews builds the list and starts the first unfiltered ProjectListTask. It also wires a
 * scroll listener that requests the next page and a text watcher that restarts the search on every
 * edit. Each ProjectListTask posts a page number and name filter, appends the parsed projects to
 * the shared projects list, and then builds or refreshes the adapter. The listeners and the task
 * coordinate through currentPage, pageCount, loading and clearSearch, and onProjectClick sends a
 * tapped project to ApplyOnlineStepOneFragment or to an explanatory dialog.
 */
package com.gartelor.ahasolar.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ProjectListAdapter3;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepOneFragment;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ProjectActionListener;
import com.gartelor.ahasolar.model.SearchProject;
import com.evotarsolar.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyByProjectFragment extends SurveyFormFragment implements View.OnClickListener, ProjectActionListener {

    private RecyclerView recyclerView;
    private ProjectActionListener projectClickListener;
    private EditText searchInput;
    private TextView searchButton;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter. A new search assigns a fresh list object here instead of
     * clearing this one, and ProjectListTask relies on that to recognise replies from an abandoned
     * search.
     */
    private ArrayList<SearchProject> projects;
    /**
     * Page last requested or, after a reply, the page the server reports as current. It starts at
     * 1 and every new search resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Total pages reported by the last handled reply. While it is 0, before any reply, the scroll
     * listener never asks for more.
     */
    private int pageCount = 0;
    private ProjectListAdapter3 projectAdapter;
    /**
     * True from a task's onPreExecute until a current reply is handled, so scrolling does not
     * start another page request in the meantime.
     */
    private boolean loading = false;
    /**
     * Set by the text watcher so the next handled reply builds a new adapter on the replaced list.
     * It is cleared once that rebuild happens.
     */
    private boolean clearSearch = false;
    /**
     * Passed to ProjectListTask as its showProgress flag, so only the unfiltered loads (first load
     * and cleared search text) show the blocking LoadingDialog.
     */
    private boolean showingAll = false;

    /**
     * Binds the views, configures the vertical list with dividers, resets paging and starts the
     * page-1 load. It must run on a freshly inflated view, and onCreateView calls it each time the
     * view is built.
     */
    private void setupViews(View view) {
        searchInput = (EditText) view.findViewById(R.id.searchProject);
        searchButton = (TextView) view.findViewById(R.id.txtSearch);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleProjects);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        recyclerView.addItemDecoration(divider);

        searchButton.setOnClickListener(this);
        // The search button stays hidden; searching is driven by the text watcher below.
        searchButton.setVisibility(View.GONE);
        projects = new ArrayList<SearchProject>();
        // With no adapter, the first handled reply takes the create-adapter branch in
        // onPostExecute.
        projectAdapter = null;
        currentPage = 1;

        if (apiClient.isNetworkAvailable()) {
            clearSearch = false;
            showingAll = true;
            // Execute arguments are URL, page number as text, and the name filter; the unfiltered
            // list sends an empty proj_name.
            new ProjectListTask(showingAll).execute(ApiConfig.Urls.PROJECT_LIST, "" + currentPage, "");
        } else
            Toast.makeText(context,
                    "No Network Connection Available", Toast.LENGTH_SHORT)
                    .show();

        // Analytics are skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            analyticsTracker = ((SolarApp) getActivity().getApplication())
                    .getTracker();
            analyticsTracker.setScreenName("Application By Project");
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Trigger example: with 10 items loaded, 4 rows on screen and first visible
                // position 6, 4 + 6 >= 10 passes. If pageCount is 3 and currentPage is 1, page 2
                // is then requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid
                    // out, so an empty list never starts paging.
                    if (pastVisiblesItems >= 0) {
                        if (pageCount > currentPage) {
                            currentPage = currentPage + 1;

                            // A next-page request keeps the same projects list, so its reply
                            // passes the stale check and is appended. It sends the current search
                            // text so later pages match the filter.
                            clearSearch = false;
                            showingAll = false;
                            new ProjectListTask(showingAll).execute(ApiConfig.Urls.PROJECT_LIST, "" + currentPage, searchInput.getText().toString());
                        }
                    }
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts at page 1 with a new list. A request still running for the
                // earlier text then sees a different list and drops its reply.
                if (s.length() != 0) {
                    if (apiClient.isNetworkAvailable()) {
                        currentPage = 1;
                        projects = new ArrayList<SearchProject>();
                        clearSearch = true;
                        showingAll = false;
                        new ProjectListTask(showingAll).execute(ApiConfig.Urls.PROJECT_LIST, "" + currentPage, s.toString());
                    } else
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Emptying the text returns to the unfiltered list with the progress dialog,
                    // again on a new list so older replies are dropped.
                    currentPage = 1;
                    projects = new ArrayList<SearchProject>();
                    clearSearch = true;
                    showingAll = true;
                    new ProjectListTask(showingAll).execute(ApiConfig.Urls.PROJECT_LIST, "" + currentPage, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the application arguments from the tapped project and branches on its flags. When
     * apply_online is "1" and hasInstaller is not "0", it pushes ApplyOnlineStepOneFragment onto
     * the back stack. When apply_online is "1" and hasInstaller is "0", it asks the user to select
     * an installer. Any other apply_online value shows the already-created message; both dialogs
     * only dismiss.
     */
    @Override
    public void onProjectClick(int position, SearchProject project) {
        String projectId = project.getProj_id();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putString("state_id", project.getState_id());
        bundle.putBoolean("is_from_myproject", false);

        if (project.getApply_online().equalsIgnoreCase("1")) {
            if (project.getHasInstaller().equalsIgnoreCase("0"))
                apiClient.showTitledDialog(getActivity(), R.string.app_name, "Please select installer from project to create application", -1, R.string.ok, null, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                });
            else {
                ApplyOnlineStepOneFragment fragment = new ApplyOnlineStepOneFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        } else
            apiClient.showTitledDialog(getActivity(), R.string.app_name, "You have already created application for this project", -1, R.string.ok, null, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    dialog.dismiss();
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSearch:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_by_project, container, false);

        // Stored before setupViews so the listener is in place for any adapter a task builds.
        projectClickListener = this;

        setupViews(view);


        return view;
    }

    /**
     * Retitles the host toolbar whenever the fragment resumes. The cast follows isProfessional, so
     * the host must be a HomePage when it is false and a ProfessionalHomePage when it is true.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).toolbarAction.setVisibility(View.INVISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sends one page request off the main thread and applies the reply on it. Execute arguments
     * are [0] URL, [1] page and [2] project name filter.
     */
    class ProjectListTask extends AsyncTask<String, String, String> {
        private boolean showProgress;
        LoadingDialog progressDialog;
        /**
         * Captures the list object current when the task is created. Because a new search assigns
         * a new list to projects, a reply whose target no longer matches belongs to an abandoned
         * search.
         */
        private final ArrayList<SearchProject> target = projects;

        public ProjectListTask(boolean show) {
            this.showProgress = show;
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            ParamMap map = new ParamMap();

            map.putValue("page", params[1]);
            map.putValue("proj_name", params[2]);

            Log.e("MyProjects :", "" + apiClient.toJson(map));
            // The signature is computed over the JSON of the same map that is form-posted,
            // together with the token stored in preferences, so the signed data and the sent
            // fields always agree.
            response = apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the stale check, so an abandoned load still closes
            // the dialog it opened.
            if (showProgress) progressDialog.dismiss();
            // Stale reply: parsing is skipped, and loading and the list are left for the newer
            // task to settle.
            if (target != projects) return;

            loading = false;
            Log.i("MyProjects_Async", result);
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("type").equals("ok")) {

                    // The server's page values overwrite the local ones, keeping the scroll check
                    // in step with what was actually returned.
                    currentPage = json.getInt("CurrentPage");
                    pageCount = json.getInt("page_count");

                    // The result field holds a JSON array as a string, which is why it is parsed
                    // again. A missing key in any item throws, and the whole page is then only
                    // logged.
                    JSONArray jsonArray = new JSONArray(json.getString("result"));
                    List<SearchProject> tempProjects = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        SearchProject project = new SearchProject();
                        project.setProj_name(jsonObject.getString("name"));
                        project.setState_id(jsonObject.getString("state_id"));
                        project.setProj_city(jsonObject.getString("city"));
                        project.setProj_state(jsonObject.getString("state"));
                        project.setProj_id(jsonObject.getString("id"));
                        project.setLandmark(jsonObject.getString("landmark"));
                        project.setProj_address(jsonObject.getString("address"));
                        project.setProj_time(jsonObject.getString("proj_time"));
                        project.setProj_date(jsonObject.getString("proj_date"));
                        project.setCapacity_kw(jsonObject.getString("capacity_kw"));
                        project.setLandmark(jsonObject.getString("landmark"));
                        project.setHasInstaller(jsonObject.getString("hasInstaller"));
                        project.setApply_online(jsonObject.getString("apply_online"));
                        project.setProj_cus_type(jsonObject.getString("cus_type"));
                        tempProjects.add(project);
                    }

                    // Items are collected in a temporary list first, so a parse failure part-way
                    // through leaves projects unchanged.
                    projects.addAll(tempProjects);

                    // A new search replaces the adapter, further pages only refresh it
                    if (projectAdapter != null) {
                        // clearSearch means projects now refers to a new list, so a new adapter is
                        // built on it. Otherwise the new items went into the same list and a
                        // refresh is enough.
                        if (clearSearch) {
                            projectAdapter = new ProjectListAdapter3(getActivity(), projects, projectClickListener);
                            recyclerView.setAdapter(projectAdapter);
                            clearSearch = false;
                        } else projectAdapter.notifyDataSetChanged();
                    } else {
                        projectAdapter = new ProjectListAdapter3(getActivity(), projects, projectClickListener);
                        recyclerView.setAdapter(projectAdapter);
                    }
                } else {
                    // A non-ok reply shows the server's msg and keeps the current list.
                    Toast.makeText(context, json.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Errors are only logged; loading was already cleared above, so paging is not
                // blocked.
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the request starts, so a scroll event cannot queue a
            // second page request while this one runs.
            loading = true;
            if (showProgress) {
                progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
                progressDialog.show();
            }
        }
    }
}
