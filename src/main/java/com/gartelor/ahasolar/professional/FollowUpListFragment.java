/*
 * Shows a paged list of follow-ups fetched from the server, and lets the user narrow it with the
 * host activity's search box and a full-screen filter dialog of six spinners plus a custom date
 * range. The filter strings, the search text and the page counter are fields that FollowUpListTask
 * reads when it builds each request, so each change resets the list to page 1 and calls
 * fetchFollowUps. Filter choices come from FilterOptionsTask. Its raw response is kept and parsed
 * again into the option lists each time the dialog opens. The date picker listeners in this
 * package write fromDate and toDate straight into this fragment.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.FollowUpCategoryAdapter;
import com.gartelor.ahasolar.adapter.FollowUpListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.FollowUpListListener;
import com.gartelor.ahasolar.model.FollowUpCategory;
import com.gartelor.ahasolar.model.FollowUpListModel;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpListFragment extends SurveyFormFragment implements FollowUpListListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * The same list object is handed to followUpAdapter. Code here clears it and appends to it in
     * place, then calls notifyDataSetChanged.
     */
    ArrayList<FollowUpListModel> followUps = new ArrayList<>();
    RecyclerView recyclerView;
    Spinner statusSpinner, forSpinner, branchSpinner, coworkerSpinner, categorySpinner, rangeSpinner;
    LinearLayout dateRangeLayout;
    FollowUpListAdapter followUpAdapter;
    TextView noRecordText;
    FloatingActionButton filterButton;
    /**
     * Page count from the last list response's page_count. loadNextPage advances currentPage only
     * while it is below this value.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    /**
     * Raw body of the filter options response, kept so parseFilterOptions can rebuild the option
     * lists each time the dialog opens. Until that response arrives it stays empty, and parsing it
     * leaves every list empty.
     */
    private String responseJson = "";

    /**
     * Once parsed, each option list holds a placeholder with id "-1" at index 0, followed by the
     * server entries. Spinner position i indexes straight into the matching list.
     */
    private ArrayList<FollowUpCategory> statusOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> categoryOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> forOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> rangeOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> branchOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> coworkerOptions = new ArrayList<>();
    /**
     * Category lists used when the follow-up-for filter is "L" or "E" (lead list) or "P" (project
     * list). categoryOptions is used for any other value.
     */
    private ArrayList<FollowUpCategory> leadCategoryOptions = new ArrayList<>();
    private ArrayList<FollowUpCategory> projectCategoryOptions = new ArrayList<>();

    /**
     * Current filter ids, sent with every list request. An empty string means the spinner sits on
     * its placeholder. A rangeFilter of "5" is the only value that shows the date fields and sends
     * fromDate and toDate.
     */
    String statusFilter = "", categoryFilter = "", forFilter = "",
            rangeFilter = "", branchFilter = "", coworkerFilter = "";
    /**
     * Dates are kept as dd-MM-yyyy text written by the date set listeners. searchText comes from
     * the host activity's search box.
     */
    String fromDate = "", toDate = "", searchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_up_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host title and search box are also used by other screens. They are reset here when
        // this view goes away and set again in onResume.
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomeActivity = ((ProfessionalHomePage) getActivity());
            professionalHomeActivity.homeTitle.setText("");
            professionalHomeActivity.tabsLayout.setVisibility(View.GONE);
            professionalHomeActivity.installerSearch.setVisibility(View.GONE);
            professionalHomeActivity.installerSearch.setQueryHint("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomeActivity = ((ProfessionalHomePage) getActivity());
            professionalHomeActivity.tabsLayout.setVisibility(View.GONE);
            professionalHomeActivity.homeTitle.setText(getString(R.string.follow_up));
            professionalHomeActivity.installerSearch.setVisibility(View.VISIBLE);
            professionalHomeActivity.installerSearch.setQueryHint("Search");
        }
    }

    /**
     * Wires the list, the host search box and the filter button, then starts the first list load
     * and the filter options request, which run independently of each other.
     */
    private void initViews(View view) {
        filterButton = view.findViewById(R.id.floatingActionButtonFilter);
        noRecordText = view.findViewById(R.id.tvNoRecordFound);
        filterButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerViewFollowUp);
        followUpAdapter = new FollowUpListAdapter(context, followUps, this);
        recyclerView.setAdapter(followUpAdapter);

        // Gaining focus only blanks the title. Losing focus ends the search: the query is dropped,
        // the search view collapses and page 1 is loaded again without it.
        professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getActivity() != null) {
                    ProfessionalHomePage profHomeActivity = ((ProfessionalHomePage) getActivity());
                    if (hasFocus) {
                        profHomeActivity.homeTitle.setText("");
                    } else {
                        searchText = "";
                        followUps.clear();
                        currentPage = 1;
                        followUpAdapter.notifyDataSetChanged();
                        profHomeActivity.installerSearch.setIconified(true);
                        profHomeActivity.homeTitle.setText(getString(R.string.follow_up));
                        fetchFollowUps();
                    }
                }
            }
        });

        professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query replaces the list from page 1. Returning false leaves the
                // SearchView's default submit handling in place.
                searchText = query;
                followUps.clear();
                currentPage = 1;
                followUpAdapter.notifyDataSetChanged();
                fetchFollowUps();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // If the filter button is pressed before the options response arrives, the dialog opens
        // with empty spinners.
        reloadFollowUps();

        if (apiClient.isNetworkAvailable()) {
            new FilterOptionsTask().execute(ApiConfig.ApiEndpoints.FOLLOW_UP_FILTER_OPTIONS);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts one request for the current page and filters. Results are appended, so callers
     * wanting a fresh list must first clear followUps and set currentPage to 1.
     */
    private void fetchFollowUps() {
        if (apiClient.isNetworkAvailable()) {
            new FollowUpListTask().execute(ApiConfig.ApiEndpoints.FOLLOW_UP_LIST);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts the list at page 1 with the current filters. When offline, the old list is left as
     * it is.
     */
    private void reloadFollowUps() {
        if (apiClient.isNetworkAvailable()) {
            followUps.clear();
            currentPage = 1;
            fetchFollowUps();
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog afresh on each open and points the spinner and layout fields at its views.
     * Spinner changes write the filter fields at once, but the list reloads only on submit or
     * clear.
     */
    private void showFilterDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_filter_follow_up_list);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        statusSpinner = dialog.findViewById(R.id.spinnerStatus);
        categorySpinner = dialog.findViewById(R.id.spinnerCategory);
        forSpinner = dialog.findViewById(R.id.spinnerFor);
        rangeSpinner = dialog.findViewById(R.id.spinnerRange);
        branchSpinner = dialog.findViewById(R.id.spinnerBranch);
        coworkerSpinner = dialog.findViewById(R.id.spinnerCoworker);

        ImageView closeIcon = dialog.findViewById(R.id.imageView_close);
        Button clearButton = dialog.findViewById(R.id.btnClear);
        Button submitButton = dialog.findViewById(R.id.btnSubmit);

        dateRangeLayout = dialog.findViewById(R.id.llDateRangeLayout);
        final EditText fromDateField = dialog.findViewById(R.id.editTextFromDate);
        final EditText toDateField = dialog.findViewById(R.id.editToDate);
        final Calendar fromCalendar = Calendar.getInstance();
        final Calendar toCalendar = Calendar.getInstance();

        // Seeds the from calendar with the saved date so the picker opens on it. An empty or
        // unparsable value leaves the calendar at the current day.
        if (!fromDate.isEmpty()) {
            try {
                fromCalendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                        .parse(fromDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        fromCalendar.set(Calendar.YEAR, fromCalendar.get(Calendar.YEAR));
        fromCalendar.set(Calendar.MONTH, fromCalendar.get(Calendar.MONTH));
        fromCalendar.set(Calendar.DAY_OF_MONTH, fromCalendar.get(Calendar.DAY_OF_MONTH));
        // Both calendars go to each click listener, so the from picker can cap its maximum at the
        // to date and the to picker can set its minimum at the from date.
        fromDateField.setOnClickListener(new FromDateClickListener(this, fromCalendar, fromDateField, toCalendar));

        if (!toDate.isEmpty()) {
            try {
                toCalendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                        .parse(toDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        toCalendar.set(Calendar.YEAR, toCalendar.get(Calendar.YEAR));
        toCalendar.set(Calendar.MONTH, toCalendar.get(Calendar.MONTH));
        toCalendar.set(Calendar.DAY_OF_MONTH, toCalendar.get(Calendar.DAY_OF_MONTH));
        toDateField.setOnClickListener(new ToDateClickListener(this, toCalendar, toDateField, fromCalendar));

        // Date text is filled in only for the custom range, since picking any other range clears
        // both dates.
        if (rangeFilter.equals("5")) {
            fromDateField.setText(fromDate);
            toDateField.setText(toDate);
        }

        statusSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        forSpinner.setOnItemSelectedListener(this);
        rangeSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        coworkerSpinner.setOnItemSelectedListener(this);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With range "5" chosen, both dates are required, and the dialog stays open until
                // they are set.
                if (rangeFilter.equals("5")) {
                    if (fromDate.isEmpty()) {
                        Toast.makeText(context, "Please select from date.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (toDate.isEmpty()) {
                        Toast.makeText(context, "Please select to date.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog.dismiss();
                reloadFollowUps();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 maps back to empty values in onItemSelected, so the spinner resets
                // below agree with these cleared fields.
                statusFilter = "";
                categoryFilter = "";
                forFilter = "";
                rangeFilter = "";
                branchFilter = "";
                coworkerFilter = "";
                fromDate = "";
                toDate = "";

                statusSpinner.setSelection(0);
                categorySpinner.setSelection(0);
                forSpinner.setSelection(0);
                rangeSpinner.setSelection(0);
                branchSpinner.setSelection(0);
                coworkerSpinner.setSelection(0);
                fromDateField.setText("");
                toDateField.setText("");

                dialog.dismiss();
                reloadFollowUps();
            }
        });

        // Parsing must come before setupFilterSpinners, which builds adapters from the option
        // lists and restores selections from the filter fields.
        parseFilterOptions();
        setupFilterSpinners();

        dialog.show();
    }

    /**
     * Position 0 maps to an empty filter. When the mapped id equals forFilter nothing happens, so
     * restoring the saved position in setupFilterSpinners keeps the category adapter and its
     * restored selection. Otherwise forFilter is updated and the category spinner gets that type's
     * list; for example "P" selects projectCategoryOptions.
     */
    private void loadCategoriesFor(int position) {
        String selectedFor = position != 0 ? forOptions.get(position).getId() : "";
        if (selectedFor.equals(forFilter)) {
            return;
        }
        forFilter = selectedFor;
        if (forFilter.equalsIgnoreCase("L") || forFilter.equalsIgnoreCase("E")) {
            setCategoryAdapter(leadCategoryOptions);
        } else if (forFilter.equalsIgnoreCase("P")) {
            setCategoryAdapter(projectCategoryOptions);
        } else {
            setCategoryAdapter(categoryOptions);
        }
    }

    /**
     * Swaps the list behind the category spinner whenever the follow-up-for filter calls for a
     * different category set.
     */
    private void setCategoryAdapter(ArrayList<FollowUpCategory> categoryAdapter) {
        FollowUpCategoryAdapter adapter = new FollowUpCategoryAdapter(getActivity(), categoryAdapter);
        categorySpinner.setAdapter(adapter);
    }

    /**
     * Selects the first entry whose id matches categoryFilter, ignoring case. With no match the
     * selection is left unchanged.
     */
    private void selectCategoryPosition(ArrayList<FollowUpCategory> options) {
        for (int i = 0; options.size() > i; i++) {
            if (options.get(i).getId().equalsIgnoreCase(categoryFilter)) {
                categorySpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Adapters are set before the selection loops because setSelection indexes into the adapter's
     * list. The category list is chosen from forFilter by the same rule as loadCategoriesFor, so
     * the restored category position lines up.
     */
    private void setupFilterSpinners() {
        FollowUpCategoryAdapter adapter;

        adapter = new FollowUpCategoryAdapter(getActivity(), statusOptions);
        statusSpinner.setAdapter(adapter);

        adapter = new FollowUpCategoryAdapter(getActivity(), forOptions);
        forSpinner.setAdapter(adapter);

        if (forFilter.equalsIgnoreCase("L") || forFilter.equalsIgnoreCase("E")) {
            setCategoryAdapter(leadCategoryOptions);
        } else if (forFilter.equalsIgnoreCase("P")) {
            setCategoryAdapter(projectCategoryOptions);
        } else {
            setCategoryAdapter(categoryOptions);
        }

        adapter = new FollowUpCategoryAdapter(getActivity(), rangeOptions);
        rangeSpinner.setAdapter(adapter);

        adapter = new FollowUpCategoryAdapter(getActivity(), branchOptions);
        branchSpinner.setAdapter(adapter);

        adapter = new FollowUpCategoryAdapter(getActivity(), coworkerOptions);
        coworkerSpinner.setAdapter(adapter);

        // Each loop selects the first entry whose id matches the saved filter, ignoring case. An
        // empty filter does not match the placeholder's "-1" id.
        for (int i = 0; statusOptions.size() > i; i++) {
            if (statusOptions.get(i).getId().equalsIgnoreCase(statusFilter)) {
                statusSpinner.setSelection(i);
                break;
            }
        }

        for (int i = 0; forOptions.size() > i; i++) {
            if (forOptions.get(i).getId().equalsIgnoreCase(forFilter)) {
                forSpinner.setSelection(i);
                break;
            }
        }

        if (forFilter.equalsIgnoreCase("L") || forFilter.equalsIgnoreCase("E")) {
            selectCategoryPosition(leadCategoryOptions);
        } else if (forFilter.equalsIgnoreCase("P")) {
            selectCategoryPosition(projectCategoryOptions);
        } else {
            selectCategoryPosition(categoryOptions);
        }

        for (int i = 0; rangeOptions.size() > i; i++) {
            if (rangeOptions.get(i).getId().equalsIgnoreCase(rangeFilter)) {
                rangeSpinner.setSelection(i);
                break;
            }
        }

        for (int i = 0; branchOptions.size() > i; i++) {
            if (branchOptions.get(i).getId().equalsIgnoreCase(branchFilter)) {
                branchSpinner.setSelection(i);
                break;
            }
        }

        for (int i = 0; coworkerOptions.size() > i; i++) {
            if (coworkerOptions.get(i).getId().equalsIgnoreCase(coworkerFilter)) {
                coworkerSpinner.setSelection(i);
                break;
            }
        }

        // The date fields are visible only when the restored range is "5".
        dateRangeLayout.setVisibility(rangeFilter.equals("5") ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds all eight option lists from responseJson. They are cleared first, so an empty,
     * unparsable or non-"ok" response leaves them empty and the failure is only logged.
     */
    private void parseFilterOptions() {
        statusOptions.clear();
        categoryOptions.clear();
        forOptions.clear();
        rangeOptions.clear();
        branchOptions.clear();
        coworkerOptions.clear();
        leadCategoryOptions.clear();
        projectCategoryOptions.clear();

        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                JSONObject statusObject = jsonObject.getJSONObject("result");
                try {
                    // Placeholders go in first, so index 0 of every list is the "-1" entry that
                    // onItemSelected treats as no filter.
                    FollowUpCategory statusSelection = new FollowUpCategory();
                    statusSelection.setId("-1");
                    statusSelection.setText("Select FollowUp Status");
                    statusOptions.add(statusSelection);

                    FollowUpCategory followUpForSelection = new FollowUpCategory();
                    followUpForSelection.setId("-1");
                    followUpForSelection.setText("Select FollowUp For");
                    forOptions.add(followUpForSelection);

                    FollowUpCategory categoryForSelection = new FollowUpCategory();
                    categoryForSelection.setId("-1");
                    categoryForSelection.setText("Select FollowUp Category");
                    categoryOptions.add(categoryForSelection);

                    FollowUpCategory leadCategoryForSelection = new FollowUpCategory();
                    leadCategoryForSelection.setId("-1");
                    leadCategoryForSelection.setText("Select FollowUp Category");
                    leadCategoryOptions.add(leadCategoryForSelection);

                    FollowUpCategory projCategoryForSelection = new FollowUpCategory();
                    projCategoryForSelection.setId("-1");
                    projCategoryForSelection.setText("Select FollowUp Category");
                    projectCategoryOptions.add(projCategoryForSelection);

                    FollowUpCategory rangeSelection = new FollowUpCategory();
                    rangeSelection.setId("-1");
                    rangeSelection.setText("Select Date Range");
                    rangeOptions.add(rangeSelection);

                    FollowUpCategory branchSelection = new FollowUpCategory();
                    branchSelection.setId("-1");
                    branchSelection.setText("Select Branch");
                    branchOptions.add(branchSelection);

                    FollowUpCategory coworkerSelection = new FollowUpCategory();
                    coworkerSelection.setId("-1");
                    coworkerSelection.setText("Select Co-Worker");
                    coworkerOptions.add(coworkerSelection);

                    // All arrays are read before any entries are added, so a missing key leaves
                    // every list holding only its placeholder.
                    JSONArray statusArr = statusObject.getJSONArray("statusArr");
                    JSONArray categoryArr = statusObject.getJSONArray("allCategory");
                    JSONArray forArr = statusObject.getJSONArray("followupArr");
                    JSONArray rangeArr = statusObject.getJSONArray("Daterange");
                    JSONArray branchArr = statusObject.getJSONArray("branchArr");
                    JSONArray coworkerArr = statusObject.getJSONArray("coworkerlist");
                    JSONArray leadCategoryArr = statusObject.getJSONArray("Lead_Enquiry_category");
                    JSONArray projCategoryArr = statusObject.getJSONArray("Project_category");

                    statusOptions.addAll(new Gson().fromJson(statusArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    categoryOptions.addAll(new Gson().fromJson(categoryArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    forOptions.addAll(new Gson().fromJson(forArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    rangeOptions.addAll(new Gson().fromJson(rangeArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    branchOptions.addAll(new Gson().fromJson(branchArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    coworkerOptions.addAll(new Gson().fromJson(coworkerArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    leadCategoryOptions.addAll(new Gson().fromJson(leadCategoryArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                    projectCategoryOptions.addAll(new Gson().fromJson(projCategoryArr.toString(),
                            new TypeToken<ArrayList<FollowUpCategory>>() {}.getType()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("Error:", "" + e);
        }
    }

    /**
     * Called through FollowUpListListener to ask for more rows. With page_count 3 it loads pages 2
     * and 3, then stops, because 3 > 3 is false.
     */
    @Override
    public void loadNextPage() {
        if (totalPages > currentPage) {
            currentPage += 1;
            fetchFollowUps();
        }
    }

    /**
     * Action 0 dials the row's contact number. Action 1 opens AddFollowUpFragment with the row's
     * SRN, id and follow-up-for value, unless its status is "Closed" in any case. Other actions
     * are ignored.
     */
    @Override
    public void onItemAction(int position, int action) {
        switch (action) {
            case 0:
                ApiClient.dialPhone(followUps.get(position).getContactNumber(), context);
                break;
            case 1:
                if (followUps.get(position).getStatus().equalsIgnoreCase("Closed")) {
                    return;
                }
                Fragment createFollowUp = new AddFollowUpFragment();
                Bundle bundle = new Bundle();
                bundle.putString("project_id", followUps.get(position).getSRN());
                bundle.putString("ID", followUps.get(position).getId());
                bundle.putString("comingFrom", followUps.get(position).getFollowupFor());
                bundle.putBoolean("IF_FROM_FOLLOW_UP_LIST", true);
                createFollowUp.setArguments(bundle);
                replaceFragment(createFollowUp, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The filter button is the only view this fragment registers as a click listener.
        switch (view.getId()) {
            case R.id.floatingActionButtonFilter:
                if (responseJson != null) {
                    showFilterDialog();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Each spinner maps position 0 to an empty filter and any other position to the id at that
        // index of its option list.
        switch (spinner.getId()) {
            case R.id.spinnerStatus:
                statusFilter = position != 0 ? statusOptions.get(position).getId() : "";
                break;
            case R.id.spinnerCategory:
                // The position indexes whichever category list is on the spinner, so the same
                // forFilter rule as setupFilterSpinners must pick the list here.
                if (position == 0) {
                    categoryFilter = "";
                } else if (forFilter.equalsIgnoreCase("L") || forFilter.equalsIgnoreCase("E")) {
                    categoryFilter = leadCategoryOptions.get(position).getId();
                } else if (forFilter.equalsIgnoreCase("P")) {
                    categoryFilter = projectCategoryOptions.get(position).getId();
                } else {
                    categoryFilter = categoryOptions.get(position).getId();
                }
                break;
            case R.id.spinnerFor:
                loadCategoriesFor(position);
                break;
            case R.id.spinnerRange:
                // Leaving range "5" clears both dates, so returning to it means picking them again
                // before submit.
                rangeFilter = position != 0 ? rangeOptions.get(position).getId() : "";
                dateRangeLayout.setVisibility(rangeFilter.equals("5") ? View.VISIBLE : View.GONE);
                if (!rangeFilter.equals("5")) {
                    toDate = "";
                    fromDate = "";
                }
                break;
            case R.id.spinnerBranch:
                branchFilter = position != 0 ? branchOptions.get(position).getId() : "";
                break;
            case R.id.spinnerCoworker:
                coworkerFilter = position != 0 ? coworkerOptions.get(position).getId() : "";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Fetches one page of follow-ups for the fragment's current filters and appends it to
     * followUps.
     */
    class FollowUpListTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Every filter is sent even when empty, and from_date and to_date are added only for
            // range "5". The JSON of the parameters is signed and sent along with the stored
            // token.
            ParamMap params = new ParamMap();
            params.putValue("page", currentPage);
            params.putValue("length", "10");
            params.putValue("followup_for", forFilter);
            params.putValue("category", categoryFilter);
            params.putValue("branch_id", branchFilter);
            params.putValue("followup_time", rangeFilter);
            if (rangeFilter.equals("5")) {
                params.putValue("from_date", fromDate);
                params.putValue("to_date", toDate);
            }
            params.putValue("coworker_id", coworkerFilter);
            params.putValue("status", statusFilter);
            params.putValue("search_parameter", searchText);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper
                    .sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Dismissed first, so the loading dialog closes even if the parsing below fails.
            progressHelper.dismiss();
            Log.i("get_follow_up_list", output);
            try {
                JSONObject jsonObject = new JSONObject(output);
                // On "ok" the page is appended and page_count refreshes totalPages. The no-record
                // text shows only if the list is still empty after the append.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    totalPages = jsonObject.getInt("page_count");
                    followUps.addAll(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<FollowUpListModel>>(){}.getType()));
                    noRecordText.setVisibility(followUps.size() > 0 ? View.GONE : View.VISIBLE);
                    followUpAdapter.notifyDataSetChanged();
                } else {
                    // A status_code of "403" shows the message and pops this screen off the back
                    // stack. Other non-ok replies only show the message.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including a missing msg or page_count key, ends in the shared
                // server-issue notice.
                Log.e("Error:", "" + e);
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

    /**
     * Loads the filter option lists once per view creation, with no loading dialog.
     */
    class FilterOptionsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The only parameter is a 5-character string from ApiClient.randomString.
            String random = ApiClient.randomString(5);
            ParamMap params = new ParamMap();
            params.putValue("random", random);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper
                    .sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            Log.e("filter_list:", output);
            // Stored raw as well as parsed, because showFilterDialog parses it again each time it
            // opens.
            responseJson = output;
            parseFilterOptions();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
