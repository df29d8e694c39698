/*
 * Shows the user's solar projects as a paged list and lets them open, search, delete or apply
 * online for each one. ProjectsLoadTask fetches one page of JSON, turns each entry into a
 * ProjectItem and appends it to the shared projects list. ProjectsAdapter wraps that same list
 * object, so appending and then calling notifyDataSetChanged is enough to show the new rows. A
 * scroll listener asks for the next page when the bottom row comes into view, and the loading flag
 * keeps requests from overlapping. SearchProjectsTask replaces the list contents, clearing the
 * query reloads page one, and DeleteProjectTask removes the row at selectedPosition once the
 * server answers ok. The host activity is cast to HomePage or ProfessionalHomePage depending on
 * isProfessional, and onResume and onDestroyView set and reset that activity's toolbar.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.ProjectViewHolder;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every host cast in this class picks its type from isProfessional, so that flag must match the
 * real activity or the cast throws ClassCastException.
 */
public class MyProjectsFragment extends SurveyFormFragment implements View.OnClickListener {

    TextView emptyView;
    public ProjectsAdapter adapter;
    ListView listView;
    /**
     * currentPage starts at 1 and is replaced by the server's CurrentPage after each load.
     * pageCount starts at 0, so scroll paging cannot start before the first response arrives.
     * totalProjects only feeds the count shown in the title.
     */
    private int currentPage = 1, pageCount = 0, totalProjects = 0;
    // Creating an array list to hold projects.
    ArrayList<ProjectItem> projects = new ArrayList<>();
    /**
     * Row index saved when a delete icon is tapped. The confirm callback and
     * DeleteProjectTask.onPostExecute both read it later, and the last row tapped wins.
     */
    private int selectedPosition;
    /**
     * loading is set by the scroll listener before a page request and cleared in
     * ProjectsLoadTask.onPostExecute. onScroll fires many times while the bottom row is visible,
     * and this flag stops those calls from sending duplicate requests.
     */
    private boolean online = false, loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_my_projects, container, false);
        // Assigning the list view id to its variable.
        listView = (ListView) view.findViewById(R.id.listmyProjects);

        // An empty view if there are no projects available.
        emptyView = (TextView) view.findViewById(R.id.txt_no_projects_found);
        // Hides the host's top bar while the list is shown; which activity type is cast depends on
        // isProfessional.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).topBar.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).topBar.setVisibility(View.GONE);
            }
        }
        // If network is available load projects
        if (apiClient.isNetworkAvailable()) {
            // When the same fragment instance rebuilds its view, for example on return from the
            // back stack, projects still holds the earlier rows, so they are shown again without a
            // request. The new adapter lets later page loads take the append path.
            if (SolarApp.profileLoaded) {
                // Show the projects already held in the list.
                adapter = new ProjectsAdapter(projects);
                listView.setAdapter(adapter);
            } else {
                // Otherwise fetch the current page.
                new ProjectsLoadTask().execute(ApiConfig.ApiEndpoints.MY_PROJECTS, "" + currentPage);
            }
        } else {
            // With no network no adapter is set, so the list stays blank and the empty view keeps
            // whatever visibility the layout gives it.
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // Click listener for listview.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes projects directly, which works because the adapter wraps that
                // same list and the list has no header rows. Only the project id goes to the
                // detail screen, under the key "id".
                Fragment fragment = new ProjectDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", projects.get(position).id);
                fragment.setArguments(bundle);
                if (!isProfessional) {
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                } else {

                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        });
        // Search is wired only for the HomePage host; the professional host gets no search
        // listeners here.
        if (!isProfessional) {

            ((HomePage) getActivity()).installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    // Focusing the search box blanks the left title. Losing focus collapses the
                    // search view and puts the "my projects" title back.
                    if (isFocused) {
                        ((HomePage) getActivity()).leftTitle.setText("");
                    } else {
                        ((HomePage) getActivity()).installerSearch.setIconified(true);
                        ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                    }
                }
            });

            ((HomePage) getActivity()).installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the search text reloads the first page through ProjectsLoadTask into
                    // an empty list and a new adapter.
                    if (newText.length() == 0)
                        if (apiClient.isNetworkAvailable()) {
                            // Clearing the list and nulling the adapter makes ProjectsLoadTask
                            // take its adapter == null path, so page one is built into a new
                            // adapter instead of being appended to the search results. currentPage
                            // is not reset here; it takes the server's CurrentPage when the
                            // response arrives.
                            projects.clear();
                            adapter = null;
                            new ProjectsLoadTask().execute(ApiConfig.ApiEndpoints.MY_PROJECTS, "1");
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    // Returning true tells the SearchView the text change was handled.
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query is stored under "searchproject" before the network check, so it is
                    // saved even when no request is sent.
                    prefs.setValue(context, "searchproject", query);
                    if (apiClient.isNetworkAvailable()) {
                        // Execute task.
                        new SearchProjectsTask().execute(ApiConfig.ApiEndpoints.SEARCH_PROJECT, query);
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                    // Returning false leaves the SearchView to run its default submit handling as
                    // well.
                    return false;
                }
            });
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // All four conditions must hold: the last visible row is the last item, no load is
                // running, the list has scrolled away from its first row, and more pages exist.
                // Example: with 10 rows, firstVisibleItem 4 and 6 visible rows, 4+6 equals 10;
                // with pageCount 3 and currentPage 1, page 2 is requested. The firstVisibleItem !=
                // 0 test also rules out the call made while the list is still empty.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !loading && firstVisibleItem != 0 && pageCount > currentPage) {
                    // The counter is raised before the request so the next page number is the one
                    // sent. The response then overwrites it with CurrentPage.
                    currentPage = currentPage + 1;
                    // Load next page when scrolling listview hits its bottom.
                    loading = true;
                    new ProjectsLoadTask().execute(ApiConfig.ApiEndpoints.MY_PROJECTS, "" + currentPage);
                }
            }
        });
        // Return view.
        return view;
    }

    @Override
    public void onDestroyView() {
        // On view destroyed, set values to normal.
        super.onDestroyView();
        // Undoes the toolbar state that onResume sets, so the next fragment does not open with the
        // search box and project title showing.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                if (((HomePage) getActivity()).installerSearch.hasFocus()) {
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                } else {
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                }
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It highlights the project tab, shows the search box with its hint
        // and title, and hides the icons and tabs that other screens use.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).projectTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                ((HomePage) getActivity()).homeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
                ((HomePage) getActivity()).upgradeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));

                ((HomePage) getActivity()).projectLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
                ((HomePage) getActivity()).homeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                ((HomePage) getActivity()).upgradeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

                ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("Search Project");
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                // While the search box keeps focus the title stays invisible, which matches the
                // focus listener that blanks it.
                if (((HomePage) getActivity()).installerSearch.hasFocus()) {
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.INVISIBLE);
                } else {
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                }
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).assumptionIcon.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).financialIcon.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
        } else {
            // The professional host gets only the title. ProjectsLoadTask may later add the
            // project count to it.
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The adapter keeps the list reference it is given; no copy is made. Changes to the fragment's
     * projects list appear after notifyDataSetChanged, and the empty list made by the field
     * initializer is replaced by the constructor.
     */
    public class ProjectsAdapter extends BaseAdapter {

        ArrayList<ProjectItem> projects = new ArrayList<ProjectItem>();

        ProjectsAdapter(ArrayList<ProjectItem> projects) {
            this.projects = projects;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position; the real project id is read from the ProjectItem
            // wherever it is needed.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a new row and looks up every child view, replacing the view
            // argument, so nothing from an earlier row carries over.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_project_list, null);
            ProjectViewHolder viewHolder = new ProjectViewHolder();

            viewHolder.container = (LinearLayout) view.findViewById(R.id.linear_myproj);

            viewHolder.iconText = (TextView) view.findViewById(R.id.txt_icon);
            viewHolder.nameText = (TextView) view.findViewById(R.id.textView_project_name);
            viewHolder.addressText = (TextView) view.findViewById(R.id.txtraw_address);
            viewHolder.cityText = (TextView) view.findViewById(R.id.txtraw_city);
            viewHolder.locationText = (TextView) view.findViewById(R.id.txtraw_city_state_country);
            viewHolder.customerTypeText = (TextView) view.findViewById(R.id.txtcus_type);
            viewHolder.timeText = (TextView) view.findViewById(R.id.txtProj_time);
            viewHolder.dateText = (TextView) view.findViewById(R.id.textView_project_date);
            viewHolder.capacityText = (TextView) view.findViewById(R.id.txtCapacity);
            viewHolder.applyOnlineText = (TextView) view.findViewById(R.id.txtApplyOnline);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.imageview_delete_project);
            viewHolder.applyOnlineButton = (ImageView) view.findViewById(R.id.btnApplyOnline);
            viewHolder.stageText = (TextView) view.findViewById(R.id.tvProjectStage);
            // Only an apply_online value of "1" shows the action button; any other value hides it.
            if (projects.get(position).applyOnline.equalsIgnoreCase("1")) {
                viewHolder.applyOnlineButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.applyOnlineButton.setVisibility(View.GONE);
            }

            // hasInstaller "0" shows the installer icon and any other value shows the apply-online
            // image. The click handler below uses a matching test, opening apply online only for
            // "1".
            if (projects.get(position).hasInstaller.equalsIgnoreCase("0")) {
                viewHolder.applyOnlineButton.setImageResource(R.drawable.installer);
            } else {
                viewHolder.applyOnlineButton.setImageResource(R.drawable.apply_online_img);
            }

            // The first letter of the name becomes the round icon text; for an empty name the icon
            // keeps its layout default.
            if (!projects.get(position).name.equals("")) {
                viewHolder.iconText.setText(projects.get(position).name.charAt(0) + "");
            }
            viewHolder.stageText.setText(projects.get(position).stages);
            viewHolder.nameText.setText(projects.get(position).name);
            viewHolder.cityText.setText(projects.get(position).city);
            // City, state and country are joined without checking for empty parts, so an empty
            // state gives "A, , C".
            viewHolder.locationText.setText(projects.get(position).city + ", " + projects.get(position).state + ", " + projects.get(position).country);
            viewHolder.customerTypeText.setText(projects.get(position).customerType);
            viewHolder.timeText.setText(projects.get(position).projectTime);
            // capacityKw is a String, so MessageFormat inserts it as is, without number grouping.
            // For example, "5" with the kw resource gives " 5" followed by the unit.
            viewHolder.capacityText.setText(MessageFormat.format(" {0}{1}", projects.get(position).capacityKw, getString(R.string.kw)));
            viewHolder.dateText.setText(projects.get(position).projectDate + " " + projects.get(position).projectTime);
            // A non-empty landmark is shown as the address. Otherwise the address is built from
            // its non-null, non-empty parts, each followed by ", ".
            if ((projects.get(position).landmark == null) || (projects.get(position).landmark.length() == 0)) {
                // No landmark: build the address from its non-empty parts.
                StringBuilder address = new StringBuilder();
                if (projects.get(position).address != null && projects.get(position).address.length() != 0) {
                    address.append(projects.get(position).address);
                    address.append(", ");
                }
                if (projects.get(position).city != null && projects.get(position).city.length() != 0) {
                    address.append(projects.get(position).city);
                    address.append(", ");
                }
                if (projects.get(position).state != null && projects.get(position).state.length() != 0) {
                    address.append(projects.get(position).state);
                    address.append(", ");
                }
                if (projects.get(position).country != null && projects.get(position).country.length() != 0) {
                    address.append(projects.get(position).country);
                    address.append(", ");
                }
                // Removes the trailing ", " only when something was added. Example: address "",
                // city "X", state "Y", country "" builds "X, Y, ", which is trimmed to "X, Y". If
                // every part is empty the text is "".
                if (address.length() > 0) {
                    address.setLength(address.length() - 2);
                }
                viewHolder.addressText.setText(address.toString());
            } else {
                viewHolder.addressText.setText(projects.get(position).landmark);
            }

            // Delete project
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isProfessional) {
                        // The position is copied to the shared field because the dialog callback
                        // and the delete task run later and read selectedPosition, not this row's
                        // position.
                        selectedPosition = position;

                        // The project id is also stored under "proj_id" in prefs before the user
                        // confirms.
                        prefs.setValue(homePage, "proj_id", projects.get(position).id);
                        //alert to delete project
                        apiClient.showTitledDialog(getActivity(), R.string.str_confirm,
                                "Are you sure do you want to delete this project?", R.string.no_, R.string.yes,
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        if (apiClient.isNetworkAvailable()) {
                                            // The project id is read again through
                                            // selectedPosition when the user confirms, and passed
                                            // as url[1].
                                            new DeleteProjectTask().execute(ApiConfig.ApiEndpoints.DELETE_PROJECT, projects.get(selectedPosition).id);
                                        }
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // In the professional layout the delete icon only shows a toast with the
                        // row index.
                        Toast.makeText(professionalHomePage, position + "", Toast.LENGTH_SHORT).show();
                    }

                }
            });

//Apply Online
            viewHolder.applyOnlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle carries the project id, its state id (empty when the server sent
                    // none) and a flag marking that the user came from this list.
                    String project_id = projects.get(position).id;
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id", project_id);
                    bundle.putString("state_id", projects.get(position).stateId);
                    bundle.putBoolean("is_from_myproject", true);
                    // Only hasInstaller "1" opens the apply-online form with the bundle. Any other
                    // value goes to installer selection, which receives the project id through
                    // prefs and the shared action value, not through the bundle.
                    if (projects.get(position).hasInstaller.equalsIgnoreCase("1")) {
                        Fragment fragment = new ApplyOnlineStepTwoFragment2();

                        fragment.setArguments(bundle);
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        // Find installer
                        ApiConfig.AppState.action = "view_more_installer";
                        prefs.setValue(getActivity(), "proj_id", project_id);
                        Fragment installerFragment = new InstallerSelectFragment();
                        replaceFragment(installerFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
            });

            return view;
        }
    }

    // Async class to load user projects.
    class ProjectsLoadTask extends AsyncTask<String, String, String> {
        /**
         * A new loading dialog is shown for each page request and dismissed first thing in
         * onPostExecute.
         */
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        protected String doInBackground(String... url) {
            // online starts false and this class never sets it. While it is false, results come
            // from ahaSolarApi instead of a signed POST.
            if (online) {
                // The five-character random code is part of the signed JSON, so each request body
                // and signature differ even for the same page. The token from prefs goes with the
                // signed form post.
                String randomCode = ApiClient.randomString(5);
                ParamMap map = new ParamMap();
                map.putValue("random", randomCode);
                map.putValue("page", url[1]);
                Log.e("MyProjects :", "" + apiClient.toJson(map));
                String sign = apiClient.requestHelper.sign("" + apiClient.toJson(map));
                return apiClient.postForm(url[0], map, sign, prefs.getValue(context, "token"));
            } else {
                // Only the page number is passed in this branch; the endpoint in url[0] is not
                // used.
                return ahaSolarApi.getProjects(url[1]);
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismiss dialog
            progressDialog.dismiss();
            // loading is cleared before parsing, so a failed or malformed response still lets
            // later scrolling request pages.
            loading = false;
            Log.i("MyProjects_Async", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Responses are expected to carry "type". "ok" means data follows; any other value
                // leads to a toast built from "msg".
                String resp = jsonObject.getString("type");
                if (resp.equals("ok")) {
                    // The server's page values replace the local ones, and the scroll listener
                    // uses them to decide whether more pages exist.
                    currentPage = jsonObject.getInt("CurrentPage");
                    pageCount = jsonObject.getInt("page_count");
                    // Get total projects count
                    if (jsonObject.has("totalProjects")) {
                        totalProjects = jsonObject.getInt("totalProjects");
                        if (totalProjects > 0) {
                            if (!isProfessional) {
                                if (getActivity() != null) {
                                    ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects)
                                            + "(" + String.valueOf(totalProjects) + ")");
                                }
                            } else {
                                if (getActivity() != null) {
                                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects)
                                            + "(" + String.valueOf(totalProjects) + ")");
                                }
                            }
                        }
                    }

                    // Creating an array to store user projects.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                    // Arraylist to store projects.
                    ArrayList<ProjectItem> currentProject = new ArrayList<>();

                    // Loop to store project details.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString and getLong throw when a key is missing. One bad entry aborts
                        // the whole page: the rows already parsed into currentProject are dropped,
                        // and the catch below leaves the list unchanged.
                        JSONObject projObj = jsonArray.getJSONObject(i);
                        ProjectItem proj = new ProjectItem();
                        proj.name = projObj.getString("name");
                        proj.address = projObj.getString("address");
                        proj.city = projObj.getString("city");
                        proj.state = projObj.getString("state");
                        proj.country = projObj.getString("country");
                        proj.id = projObj.getString("id");
                        proj.customerType = projObj.getString("cus_type");
                        proj.projectTime = projObj.getString("proj_time");
                        proj.projectDate = projObj.getString("proj_date");
                        proj.capacityKw = projObj.getString("capacity_kw");
                        proj.landmark = projObj.getString("landmark");
                        proj.hasInstaller = projObj.getString("hasInstaller");
                        proj.applyOnline = projObj.getString("apply_online");
                        proj.findMoreInstaller = projObj.getLong("find_more_installer");
                        proj.comments = projObj.getLong("comments");
                        proj.documentReceived = projObj.getLong("document_received");
                        proj.requestOandM = projObj.getLong("request_oandm");
                        proj.canMakePayment = projObj.getString("canMakePayment");
                        proj.detailApplyOnline = projObj.getString("detail_apply_online");
                        proj.appIdEncode = projObj.getString("app_id_encode");
                        proj.appFormId = projObj.getString("app_form_id");
                        proj.stages = projObj.getString("stages");
                        // These keys are optional; when they are missing the ProjectItem keeps its
                        // default values.
                        if (projObj.has("RaiseComplaint")) {
                            proj.raiseComplaint = projObj.getLong("RaiseComplaint");
                        }
                        if (projObj.has("schedule")) {
                            proj.schedule = projObj.getLong("schedule");
                        }
                        if (projObj.has("canViewGeneration")) {
                            projObj.getString("canViewGeneration");
                        }
                        // stateId defaults to "" so the apply-online bundle never receives null
                        // for it.
                        if (projObj.has("state_id")) {
                            proj.stateId = projObj.getString("state_id");
                        } else {
                            proj.stateId = "";
                        }
                        currentProject.add(proj);
                    }

                    // For first page set up the adapter.
                    if (adapter == null) {
                        // If there are more than 0 projects, update list.
                        if (currentProject.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            projects.addAll(currentProject);
                            adapter = new ProjectsAdapter(projects);
                            listView.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            projects.addAll(currentProject);
                            adapter = new ProjectsAdapter(projects);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // When rows already exist, the page is appended to the list the adapter
                        // wraps, and notifyDataSetChanged shows it without rebuilding the adapter.
                        if (projects != null && projects.size() > 0) {
                            // If there are more than 0 projects, update list.
                            emptyView.setVisibility(View.GONE);
                            projects.addAll(currentProject);
                            adapter.notifyDataSetChanged();
                        } else {
                            // If there are not projects, display "No Projects Found";
                            emptyView.setVisibility(View.VISIBLE);
                            projects.addAll(currentProject);
                            adapter = new ProjectsAdapter(projects);
                            listView.setAdapter(adapter);
                        }
                    }
                } else {
                    // A non-ok response leaves the list and paging counters unchanged.
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse or view error is only logged; the dialog is already gone and the list
                // keeps its previous rows.
                Log.e("Error:", "" + e);
            }
        }
    }

    // Async class to get user projects by search keyword.
    class SearchProjectsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        protected String doInBackground(String... url) {

            // In the signed branch the query is sent as proj_name. In the other branch the query
            // is not passed, so the result does not depend on what was typed.
            if (online) {
                ParamMap map = new ParamMap();
                map.putValue("proj_name", url[1]);
                Log.e("Search My Project :", "" + apiClient.toJson(map));
                String sign = apiClient.requestHelper.sign("" + apiClient.toJson(map));
                return apiClient.postForm(url[0], map, sign, prefs.getValue(context, "token"));
            } else {
                return ahaSolarApi.searchProject();
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismiss dialog
            progressDialog.dismiss();
            Log.i("SearchMyProject_Async", result);
            // The old rows are cleared and the list refreshed before parsing, so a failed or
            // non-ok response leaves the list empty, not showing stale rows. Paging counters are
            // not touched by a search.
            projects.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resp = jsonObject.getString("type");
                if (resp.equals("ok")) {
                    // Creating an array to store user projects.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                    // Loop to store values in project list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject projObj = jsonArray.getJSONObject(i);
                        ProjectItem proj = new ProjectItem();
                        proj.name = projObj.getString("name");
                        proj.address = projObj.getString("address");
                        proj.city = projObj.getString("city");
                        proj.state = projObj.getString("state");
                        proj.country = projObj.getString("country");
                        proj.id = projObj.getString("id");
                        proj.customerType = projObj.getString("cus_type");
                        proj.projectTime = projObj.getString("proj_time");
                        proj.projectDate = projObj.getString("proj_date");
                        proj.capacityKw = projObj.getString("capacity_kw");
                        proj.landmark = projObj.getString("landmark");
                        proj.hasInstaller = projObj.getString("hasInstaller");
                        proj.applyOnline = projObj.getString("apply_online");
                        proj.findMoreInstaller = projObj.getLong("find_more_installer");
                        proj.comments = projObj.getLong("comments");
                        proj.documentReceived = projObj.getLong("document_received");
                        proj.requestOandM = projObj.getLong("request_oandm");
                        proj.canMakePayment = projObj.getString("canMakePayment");
                        proj.detailApplyOnline = projObj.getString("detail_apply_online");
                        proj.appIdEncode = projObj.getString("app_id_encode");
                        proj.appFormId = projObj.getString("app_form_id");
                        proj.stages = projObj.getString("stages");
                        if (projObj.has("RaiseComplaint")) {
                            proj.raiseComplaint = projObj.getLong("RaiseComplaint");
                        }
                        if (projObj.has("schedule")) {
                            proj.schedule = projObj.getLong("schedule");
                        }
                        if (projObj.has("state_id")) {
                            proj.stateId = projObj.getString("state_id");
                        } else {
                            proj.stateId = "";
                        }
                        projects.add(proj);
                    }

                    // If projects arraylist has atleast 1 project, then update list.
                    if (projects != null && projects.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // Both branches attach a new adapter to the filled or empty list; only the
                        // empty view's visibility differs.
                        adapter = new ProjectsAdapter(projects);
                        listView.setAdapter(adapter);
                    }

                    // If there are no projects, display "no project found" message.
                    else {
                        emptyView.setVisibility(View.VISIBLE);
                        adapter = new ProjectsAdapter(projects);
                        listView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // After a parse failure the list may hold some parsed rows or none, and this
                // refresh makes the view match it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Async task to delete project.
    class DeleteProjectTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            // The dialog is kept in progressHelper, which this class uses but does not declare, so
            // onPostExecute can dismiss it.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        protected String doInBackground(String... url) {
            if (online) {
                ParamMap map = new ParamMap();
                // url[1] is the project id read through selectedPosition when the user confirmed.
                map.putValue("proj_id", url[1]);
                Log.e("Delete Project :", "" + apiClient.toJson(map));
                String sign = apiClient.requestHelper.sign("" + apiClient.toJson(map));
                return apiClient.postForm(url[0], map, sign, prefs.getValue(context, "token"));
            } else {
                // The project id is not passed in this branch.
                return ahaSolarApi.deleteProject();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Delete Project", result);
            progressHelper.dismiss();
            try {
                JSONObject jObject = new JSONObject(result);
                String resp = jObject.getString("type");
                if (resp.equals("ok")) {
                    // Removal depends on selectedPosition still pointing at the confirmed row in
                    // projects when the response arrives. A non-ok response shows no message and
                    // keeps the row.
                    projects.remove(selectedPosition);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are caught; the dialog has already been dismissed and the list
                // is left as it was.
                e.printStackTrace();
            }
        }
    }
}
