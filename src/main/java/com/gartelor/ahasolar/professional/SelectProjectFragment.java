/*
 * Lets the user search projects or leads, collect a selection of them as chips, and pass that
 * selection on to RearrangeRouteFragment through Paper storage. initViews builds three
 * RecyclerViews, for chips, projects and leads, all reporting to this fragment's onItemAction, and
 * attaches a search watcher. A search starts a ProjectSearchTask after a 500 ms pause, and its
 * onPostExecute fills the list of the visible tab through populateLists. showingProjects is the
 * shared state: it picks the search type, the list that receives results and the visible list.
 * Selected items are the same model objects as in the source lists, so check marks and chips stay
 * in step.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ProjectListAdapter;
import com.gartelor.ahasolar.adapter.SelectedProjectAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectProjectFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener {

    LinearLayoutManager projectLayoutManager, leadLayoutManager, selectedLayoutManager;

    private ArrayList<RouteProjectListModel> projectList = new ArrayList<>();
    private ArrayList<RouteProjectListModel> leadList = new ArrayList<>();
    private ArrayList<RouteProjectListModel> selectedList = new ArrayList<>();

    private ProjectListAdapter projectAdapter, leadAdapter;
    private SelectedProjectAdapter selectedAdapter;

    /**
     * Always this fragment; it is handed to every adapter so that all item events arrive in
     * onItemAction.
     */
    private ItemActionListener selectionListener;

    EditText searchInput;
    Button nextButton;
    TextView projectTab, leadTab;
    RecyclerView selectedRecycler, projectRecycler, leadRecycler;

    /**
     * True for the projects tab, false for leads; it is read when a search is scheduled and again
     * when its result arrives.
     */
    private boolean showingProjects = true;

    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
        }
    }

    private void initViews(View v) {

        searchInput = v.findViewById(R.id.etSearch);
        nextButton = v.findViewById(R.id.buttonNext);

        projectTab = v.findViewById(R.id.tvProject);
        leadTab = v.findViewById(R.id.tvLeads);

        projectTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        leadTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        selectedRecycler = v.findViewById(R.id.rvSelectedProject);
        projectRecycler = v.findViewById(R.id.rvSelectProject);
        leadRecycler = v.findViewById(R.id.rvSelectLead);
        selectionListener = this;

        // The chip strip for chosen items scrolls horizontally, while the project and lead lists
        // below it scroll vertically.
        selectedLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(selectedLayoutManager);
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());

        // Each adapter gets the showingProjects value from the time it is built; populateLists
        // later builds new adapters with the value current at that point.
        selectedAdapter = new SelectedProjectAdapter(context, selectedList, selectionListener, showingProjects);
        selectedRecycler.setAdapter(selectedAdapter);

        projectLayoutManager = new LinearLayoutManager(context);
        projectRecycler.setLayoutManager(projectLayoutManager);
        projectRecycler.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_line);
        divider.setDrawable(verticalDivider);

        projectAdapter = new ProjectListAdapter(context, projectList, selectionListener, showingProjects);
        projectRecycler.setAdapter(projectAdapter);
        projectRecycler.addItemDecoration(divider);
        projectRecycler.setNestedScrollingEnabled(false);

        leadLayoutManager = new LinearLayoutManager(context);
        leadRecycler.setLayoutManager(leadLayoutManager);
        leadRecycler.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration divider2 = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable verticalDivider2 = ContextCompat.getDrawable(getActivity(), R.drawable.divider_line);
        divider2.setDrawable(verticalDivider2);

        leadAdapter = new ProjectListAdapter(context, leadList, selectionListener, showingProjects);
        leadRecycler.setAdapter(leadAdapter);
        leadRecycler.addItemDecoration(divider2);
        leadRecycler.setNestedScrollingEnabled(false);

        nextButton.setOnClickListener(this);
        projectTab.setOnClickListener(this);
        leadTab.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            // One Timer is held for the watcher's lifetime and replaced on every qualifying
            // change, which gives the debounce.
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Only trimmed text longer than one character searches: "ab" schedules a request,
                // "a" does not. Shorter text also leaves any search that is already pending in
                // place.
                if (searchInput.getText().toString().trim().length() > 1) {
                    final String query = searchInput.getText().toString().trim();
                    // The type is fixed when the key is pressed ("1" projects, "2" leads);
                    // onPostExecute compares it with the tab at the moment the result arrives.
                    final String type = showingProjects ? "1" : "2";
                    // A cancelled Timer cannot be rescheduled, so the old one is cancelled,
                    // dropping its pending search, and a fresh one is created. Typing "abc"
                    // quickly therefore sends only "abc".
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's background thread, not the main
                                    // thread.
                                    if (apiClient.isNetworkAvailable()) {
                                        ProjectSearchTask searchTask = new ProjectSearchTask(true);
                                        searchTask.execute(ApiConfig.ApiEndpoints.SEARCH_PROJECT_LEAD, query, type);
                                    } else {
                                        // The timer thread has no looper, so the toast is posted to the main thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            },
                            500);
                }
            }
        });
    }

    /**
     * Results arrive freshly parsed, so items whose id is already in selectedList get their check
     * mark back; nothing is unchecked here. The cost is list size times selection size.
     */
    private void markSelected(ArrayList<RouteProjectListModel> list) {
        for (RouteProjectListModel item : list) {
            for (RouteProjectListModel selected : selectedList) {
                if (selected.getId().equals(item.getId())) item.setChecked(true);
            }
        }
    }

    /**
     * Replaces the contents of the list for the current tab with the parsed result array, in
     * place, so the list object itself stays the same.
     */
    private void populateLists(JSONArray resultArray) {
        if (showingProjects) {
            projectList.clear();
            projectList.addAll((ArrayList<RouteProjectListModel>) new Gson()
                    .fromJson(resultArray.toString(), new TypeToken<ArrayList<RouteProjectListModel>>() {
                    }.getType()));
            markSelected(projectList);
            // A non-empty result gets a new adapter. An empty one shows the no-record toast and
            // only notifies the existing adapter.
            if (projectList.size() > 0) {
                projectAdapter = new ProjectListAdapter(context, projectList, selectionListener, showingProjects);
                projectRecycler.setAdapter(projectAdapter);
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_record), Toast.LENGTH_LONG).show();
                projectAdapter.notifyDataSetChanged();
            }
        } else {
            leadList.clear();
            leadList.addAll((ArrayList<RouteProjectListModel>) new Gson()
                    .fromJson(resultArray.toString(), new TypeToken<ArrayList<RouteProjectListModel>>() {
                    }.getType()));
            markSelected(leadList);
            if (leadList.size() > 0) {
                leadAdapter = new ProjectListAdapter(context, leadList, selectionListener, showingProjects);
                leadRecycler.setAdapter(leadAdapter);
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_record), Toast.LENGTH_LONG).show();
                leadAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The host activity type follows isProfessional, and the cast depends on it; a detached
     * fragment skips the update.
     */
    private void setTitleText(String title) {
        if (getActivity() == null) return;
        if (isProfessional) ((ProfessionalHomePage) getActivity()).homeTitle.setText(title);
        else ((HomePage) getActivity()).homeTitle.setText(title);
    }

    /**
     * Toggles the lead at position. Checking it adds the same model object to selectedList;
     * unchecking it removes the selected entries with that id.
     */
    private void toggleLeadSelection(int position, int itemAction) {
        RouteProjectListModel projectListModel = leadList.get(position);
        if (!projectListModel.isChecked()) {
            // An item is added while the selection holds 10 or fewer entries, so the list can grow
            // to 11. At 11 entries a further pick only shows the limit toast and stays unchecked.
            if (selectedList.size() <= 10) {
                projectListModel.setChecked(true);
                selectedList.add(projectListModel);
            } else
                Toast.makeText(context, getResources().getString(R.string.you_can_not_select_more_than), Toast.LENGTH_SHORT).show();
        } else {
            projectListModel.setChecked(false);
            // Entries are matched by id rather than by reference, so an item reloaded from a later
            // search still finds its chip.
            for (int k = 0; k < selectedList.size(); k++) {
                if (selectedList.get(k).getId().equals(leadList.get(position).getId())) selectedList.remove(k);
            }
        }
        // The object was changed in place, so this set writes back the same reference; both
        // adapters are then refreshed so the row and the chip strip agree.
        leadList.set(position, projectListModel);
        leadAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as toggleLeadSelection, applied to projectList and the project adapter.
     */
    private void toggleProjectSelection(int position, int itemAction) {
        RouteProjectListModel projectListModel = projectList.get(position);
        if (!projectListModel.isChecked()) {
            if (selectedList.size() <= 10) {
                projectListModel.setChecked(true);
                selectedList.add(projectListModel);
            } else
                Toast.makeText(context, getResources().getString(R.string.you_can_not_select_more_than), Toast.LENGTH_SHORT).show();
        } else {
            projectListModel.setChecked(false);
            for (int k = 0; k < selectedList.size(); k++) {
                if (selectedList.get(k).getId().equals(projectList.get(position).getId())) selectedList.remove(k);
            }
        }
        projectList.set(position, projectListModel);
        selectedAdapter.notifyDataSetChanged();
        projectAdapter.notifyDataSetChanged();
    }

    /**
     * itemAction 2 means the chip is matched against projectList; any other value matches it
     * against leadList. The chip is always removed, and an entry with the same id, if found, is
     * unchecked.
     */
    private void removeFromSelection(int position, int itemAction) {
        if (itemAction == 2) {
            for (int i = 0; i < projectList.size(); i++) {
                if (selectedList.get(position).getId().equals(projectList.get(i).getId())) {
                    RouteProjectListModel projectListModel = projectList.get(i);
                    projectListModel.setChecked(false);
                    projectList.set(i, projectListModel);
                    // The first matching entry is enough; the loop stops here.
                    break;
                }
            }
            projectAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < leadList.size(); i++) {
                if (selectedList.get(position).getId().equals(leadList.get(i).getId())) {
                    RouteProjectListModel leadListModel = leadList.get(i);
                    leadListModel.setChecked(false);
                    leadList.set(i, leadListModel);
                    break;
                }
            }
            leadAdapter.notifyDataSetChanged();
        }
        // The chip is removed only after the matching loop, because that loop reads
        // selectedList.get(position).
        selectedList.remove(position);
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int position, int itemAction) {
        // Action codes handled here: 0 toggles a project row, 1 toggles a lead row, 2 and 3 remove
        // a chip; removeFromSelection uses the code to choose the list it unchecks. Other codes
        // are ignored.
        switch (itemAction) {
            case 0:
                toggleProjectSelection(position, itemAction);
                break;
            case 1:
                toggleLeadSelection(position, itemAction);
                break;
            case 2:
                removeFromSelection(position, itemAction);
                break;
            case 3:
                removeFromSelection(position, itemAction);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", resultCode + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_project, container, false);
        readArguments();
        initViews(v);
        if (!apiClient.isNetworkAvailable())
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
                // At least two selected entries are required. With one selection the toast appears
                // and nothing is stored.
                if (selectedList.size() > 1) {
                    try {
                        // Earlier stored values are deleted before the new write, so
                        // RearrangeRouteFragment finds no start or end point from a previous
                        // route. A failed delete is only logged and the write still happens.
                        Paper.book().delete("routeSelectedList");
                        Paper.book().delete("routeStartEndPoint");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Paper.book().write("routeSelectedList", selectedList);
                    Fragment fragment = new RearrangeRouteFragment();
                    Bundle bundle = new Bundle();
                    // Passed as a string, not a boolean; "no" marks a route being built fresh from
                    // this selection.
                    bundle.putString("isRecalculate", "no");
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    Toast.makeText(context, "Please select at least two project/leads", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvProject:
                showingProjects = true;
                // Clearing the text fires the watcher, but an empty string is under the
                // two-character minimum, so no search is started.
                searchInput.setText("");
                searchInput.setHint(getResources().getString(R.string.search_project));
                setTitleText(getResources().getString(R.string.select_project));
                projectRecycler.setVisibility(View.VISIBLE);
                leadRecycler.setVisibility(View.GONE);
                projectTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                leadTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                projectAdapter.notifyDataSetChanged();
                break;
            case R.id.tvLeads:
                showingProjects = false;
                searchInput.setText("");
                searchInput.setHint(getResources().getString(R.string.search_lead));
                setTitleText("Select Leads");
                projectRecycler.setVisibility(View.GONE);
                leadRecycler.setVisibility(View.VISIBLE);
                projectTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                leadTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                leadAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Posts one search request and, when the request completes, hands the result array to
     * populateLists.
     */
    class ProjectSearchTask extends AsyncTask<String, String, String> {
        private String searchType;
        public ProjectSearchTask(boolean isPost) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * params must be endpoint, search text and type, in that order; the type is kept so
         * onPostExecute can match it against the current tab.
         */
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("search_text", params[1]);
            paramMap.putValue("search_type", params[2]);
            searchType = params[2];
            // The request is signed over the JSON form of the same parameter map that is sent, and
            // it carries the stored token.
            String result =
                    apiClient.postForm(
                            params[0],
                            paramMap,
                            apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                            prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("project list:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A "type" of "ok" (any letter case) carries a "result" array; any other value
                // shows the server's "msg". A parse failure is only logged and leaves the lists
                // unchanged.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    // If the user switched tabs while the request was pending, the result is
                    // dropped, so lead results never fill the project list or the other way round.
                    if (searchType.equals(showingProjects ? "1" : "2")) populateLists(resultArray);
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, each host type gets its title back to the route label; HomePage also shows
        // its left title and hides the home title.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.my_route));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.my_route));
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, the title is reset to the project-selection label, and HomePage also hides
        // its action icon and tabs. ProfessionalHomePage only updates its title.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getResources().getString(R.string.select_project));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).actionIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }

        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getResources().getString(R.string.select_project));

            }
        }
    }
}
