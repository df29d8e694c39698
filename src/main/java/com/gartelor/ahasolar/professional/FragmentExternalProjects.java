/*
 * Shows a paged list of external projects. On view creation it sets up a vertical RecyclerView
 * over the projects list and fetches page 1 with an AsyncTask that posts a signed form to
 * EXTERNAL_PROJECTS. Each successful response appends its "result" array to projects and updates
 * pageCount from "page_count". Scrolling to the end requests the next page when no request is
 * running and more pages remain. Tapping a row opens FragmentCompleteExecution for that project.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ExternalProjectAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.ExternalProject;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExternalProjects extends SurveyFormFragment implements DrawerItemListener {

    @BindView(R.id.recyclerExtProjects)
    RecyclerView recyclerExtProjects;

    @BindView(R.id.txtNoData)
    TextView txtNoData;

    LinearLayoutManager layoutManager;
    /**
     * The adapter is given this same list, so rows appended here appear once notifyDataSetChanged
     * is called.
     */
    private ArrayList<ExternalProject> projects = new ArrayList<>();
    private ExternalProjectAdapter adapter;
    /**
     * Total pages reported by the server. It stays 0 until a response sets it, so no next-page
     * request can start before the first page arrives.
     */
    private int pageCount = 0;
    /**
     * 1-based number of the page most recently requested; doInBackground reads it to build the
     * request.
     */
    private int currentPage = 1;
    /**
     * True from onPreExecute until onPostExecute, which keeps scroll events from starting a second
     * request while one is running.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.external_projects_layout, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    private void initList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String projId = bundle.getString("proj_id");
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerExtProjects.setLayoutManager(layoutManager);
        adapter = new ExternalProjectAdapter(getContext(), projects, this);
        recyclerExtProjects.setAdapter(adapter);
        recyclerExtProjects.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            // Loads the next page once the end of the list is reached
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items loaded, the first visible at position 4 and 6 rows on
                // screen, 4 + 6 >= 10 means the end is reached. If pageCount is 3 and currentPage
                // is 1, page 2 is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is
                        // laid out, and that case is skipped.
                        if (pastVisiblesItems >= 0) {
                            if (pageCount > currentPage) {
                                // Incremented before the task starts, so doInBackground sends the
                                // new page number.
                                currentPage++;
                                if (apiClient.isNetworkAvailable()) {
                                    new ExternalProjectsTask().execute(ApiConfig.ApiEndpoints.EXTERNAL_PROJECTS);
                                } else {
                                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    }
                }
            }
        });
        if (apiClient.isNetworkAvailable()) {
            // Starts from an empty list at page 1 so the first response fills the list from the
            // top.
            projects.clear();
            currentPage = 1;

            new ExternalProjectsTask().execute(ApiConfig.ApiEndpoints.EXTERNAL_PROJECTS);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

        }

    }

    class ExternalProjectsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the background work begins, so the scroll check sees it
            // at once.
            loading = true;
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("page", currentPage);
            // The body is signed over the JSON of the same parameters and sent with the stored
            // token; the raw response string goes to onPostExecute.
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed and loading is cleared before parsing, so both happen even
            // when the response is not valid JSON.
            progressHelper.dismiss();
            loading = false;
            Log.i("GetExternal", result);
            try {
                JSONObject jObject = new JSONObject(result);
                String status = jObject.getString("type");
                // Success means "type" equals "ok", ignoring case. Otherwise only the server's
                // "msg" is shown as a toast.
                if (status.equalsIgnoreCase("ok")) {
                    JSONArray jArray = jObject.getJSONArray("result");
                    try {
                        // A missing, non-numeric, zero or negative page_count leaves pageCount as
                        // it was, so paging just stops at the last known total.
                        String pageCountVal = jObject.getString("page_count");
                        Integer val = Integer.valueOf(pageCountVal);

                        if (val > 0) {
                            Log.e("page_count: ", "" + jObject.getString("page_count"));
                            pageCount = val;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new GsonBuilder().create();
                    // A non-empty page is appended and the list shown. An empty array hides the
                    // list and shows the server's "msg" in txtNoData.
                    if (jArray.length() != 0) {
                        projects.addAll((List<ExternalProject>) gson.fromJson(jArray.toString(), new TypeToken<List<ExternalProject>>() {
                        }.getType()));
                        recyclerExtProjects.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        recyclerExtProjects.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText(jObject.getString("msg"));
                    }

                } else {
                    Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                Log.e("Error:", "" + ex);
                showServerIssue(getActivity());
            }

        }
    }

    @Override
    public void onItemClick(int pos) {
        Fragment fragment = new FragmentCompleteExecution();
        Bundle args = new Bundle();
        args.putString("proj_id", "" + projects.get(pos).getId());
        args.putInt("PREVIOUS_SCREEN", 3);
        fragment.setArguments(args);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            activity.tabsLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onResume() {
        // Each resume re-hides the activity's tabs and sets this screen's title.
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.external_projects));

        }

    }

}
