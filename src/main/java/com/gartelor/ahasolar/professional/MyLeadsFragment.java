/*
 * Shows the user's leads as a paged list that is fetched from the server, filtered, searched, and
 * acted on through a list adapter. onCreateView calls setupViews, which starts FilterOptionsTask
 * to keep the raw filter JSON and then loads page 1 through LeadListTask, or reads leads from the
 * local database when there is no network. Scrolling to the end, submitting a search, or
 * submitting the filter dialog all call fetchLeads, which sends the current page and every filter
 * field. Later pages are appended to the one shared leads list, and the other reloads clear it
 * first. Taps forwarded by the adapter open the edit screen or the follow-up screen, or run
 * DeleteLeadTask after the user confirms.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.LeadsAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.listener.LeadActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.MyLeads;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the adapter's lead actions, for the floating button clicks and for
 * the filter spinners' selections, so the callbacks below share this fragment's fields directly.
 */
public class MyLeadsFragment extends SurveyFormFragment implements LeadActionListener, View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Status filter sent as status_lead. It is set by the constructor, restored from the arguments
     * on recreation, and overwritten by the status spinner. An empty value means no status filter.
     */
    private String statusId = "";
    private FloatingActionMenu filterMenu;
    private FloatingActionButton convertToInquiryButton, stillLeadButton, archiveButton, allLeadsButton, createLeadButton;
    private FloatingActionButton filterButton;
    private RecyclerView recyclerView;
    private ArrayList<MyLeadsDetails> leads;
    private LeadsAdapter leadsAdapter;
    LinearLayout coWorkerLayout, sgLeadLayout;
    Permissions permissions;
    private LeadActionListener listener;
    private LinearLayoutManager layoutManager;
    /**
     * Becomes "yes" only when the list was filled from the local database, and is passed to the
     * edit screen as IsOfflineLead.
     */
    private String offlineFlag = "no";
    /**
     * pageCount is the number of pages the server reported and currentPage is the page last
     * requested or loaded, counting from 1. With pageCount 3 and currentPage 1, scrolling to the
     * end requests page 2.
     */
    private int pageCount = 0, currentPage = 1;
    private DataBaseHelper leadsDbHelper;
    /**
     * Set while a scroll-triggered page request is running, so repeated scroll events do not queue
     * the same page twice. LeadListTask.onPostExecute clears it whether the request worked or not.
     */
    private boolean loadingMore = false;

    /**
     * Option lists for the filter spinners. They are rebuilt from filterOptionsJson each time the
     * dialog opens, with a placeholder whose id is "-1" at index 0.
     */
    private ArrayList<Category> coWorkers = new ArrayList<>();
    private ArrayList<Category> statusList = new ArrayList<>();
    private ArrayList<Category> categoryList = new ArrayList<>();
    private ArrayList<Category> meterList = new ArrayList<>();
    private ArrayList<Category> networkList = new ArrayList<>();
    private ArrayList<Category> branchList = new ArrayList<>();
    private ArrayList<Category> sgLeadList = new ArrayList<>();

    /**
     * Selected filter ids sent with every list request. An empty string means the filter is not
     * applied. They outlive the dialog, so reopening it restores the same spinner positions.
     */
    private String coWorkerId = "";
    private String categoryId = "";
    private String meterId = "";
    private String networkId = "";
    private String branchId = "";
    private String sgLeadId = "";

    Spinner meterSpinner, coWorkerSpinner,
            networkSpinner, branchSpinner,
            statusSpinner, categorySpinner,
            sgLeadSpinner;

    /**
     * searchKeyword comes from the host's search view, and the capacities come from the dialog's
     * text fields. Each stays empty when nothing was entered.
     */
    String searchKeyword = "",  minCapacity = "", maxCapacity = "";
    /**
     * Raw response of FilterOptionsTask, parsed only when the dialog opens. It stays null until
     * that request returns, and while it is null the filter button does nothing.
     */
    private String filterOptionsJson;
    /**
     * Total taken from the server's list response and lowered by one after each successful delete.
     * It is shown in the parent fragment's title.
     */
    private int totalLeadCount = 0;

    public MyLeadsFragment() {
    }

    /**
     * Also stores the status in the arguments, because after recreation the no-argument
     * constructor runs and onCreateView reads the status back from there.
     */
    MyLeadsFragment(String statusId){
        this.statusId = statusId;
        Bundle args = new Bundle();
        args.putString("status_id", statusId);
        setArguments(args);
    }

    /**
     * Closes the floating menu with its animation, then opens GenerateLeadFragment with no
     * arguments, unlike the edit action, which passes a lead_id.
     */
    private void openCreateLead() {
        filterMenu.close(true);

        if (getActivity() != null) {
            Fragment scheduleFragment = new GenerateLeadFragment();
            professionalHomePage.replaceFragment(scheduleFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    //function to retrieve lead
    private void fetchLeads(boolean showProgress) {
        // The order of these arguments must match the indexes LeadListTask.doInBackground reads: 0
        // is the URL, 1 the page, then co-worker, meter, network, status, branch, keyword,
        // category, min and max capacity, and SG lead. A change on one side only sends values
        // under the wrong keys.
        new LeadListTask(showProgress).execute(ApiConfig.ApiEndpoints.LEAD_LIST, "" + currentPage, coWorkerId, meterId, networkId,
                statusId, branchId, searchKeyword, categoryId, minCapacity, maxCapacity, sgLeadId);
    }


    private void setupViews(View rootView) {
        // Lead permissions come from Paper storage. When nothing is stored, all flags are false,
        // so creating and deleting leads show the no-permission message.
        permissions = Paper.book().read("mPermissionLead", new Permissions(false, false, false));
        leads = new ArrayList<>();
        // The leads list created above is the same instance handed to LeadsAdapter, so adding to
        // it and notifying the adapter updates the screen.
        leadsDbHelper = new DataBaseHelper(context);
        recyclerView = rootView.findViewById(R.id.recycleMyLeads);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        filterMenu = rootView.findViewById(R.id.menu_fillter);
        archiveButton = rootView.findViewById(R.id.menuArchive);
        convertToInquiryButton = rootView.findViewById(R.id.menu_convert_to_inquary);
        stillLeadButton = rootView.findViewById(R.id.menu_still_lead);
        allLeadsButton = rootView.findViewById(R.id.menu_All_Leads);
        createLeadButton = rootView.findViewById(R.id.menu_create_leads);
        filterButton = rootView.findViewById(R.id.fabFilter);

        filterMenu.setIconAnimated(false);

        convertToInquiryButton.setOnClickListener(this);
        stillLeadButton.setOnClickListener(this);
        archiveButton.setOnClickListener(this);
        allLeadsButton.setOnClickListener(this);
        createLeadButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        String isAdmin = prefs.getValue(getActivity(), "is_admin");

        leadsAdapter = new LeadsAdapter(getActivity(), leads, listener, isAdmin);

        recyclerView.setAdapter(leadsAdapter);

        // Starts the filter options request alongside the first lead request. Its result is only
        // stored, and it gates the filter button.
        new FilterOptionsTask().execute(ApiConfig.ApiEndpoints.LEAD_FILTER_OPTIONS);

        //function to retrieve lead
        loadInitialLeads();
        // Gaining focus clears the host's title. Losing focus drops the keyword, collapses the
        // search view, restores the title and reloads page 1 with a progress dialog, so the other
        // filters stay applied.
        professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (getActivity() != null) {
                    ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                    if (hasFocus) {
                        activity.homeTitle.setText("");

                    } else {
                        searchKeyword = "";
                        activity.installerSearch.setIconified(true);
                        activity.homeTitle.setText(getString(R.string.customer_leads));
                        leads.clear();
                        currentPage = 1;

                        fetchLeads(true);

                    }
                }
            }
        });
        // Searches run only on submit. Each submit replaces the keyword, empties the list and
        // reloads from page 1. Typing alone does nothing, and returning false leaves the search
        // view's default handling in place.
        professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchKeyword = query;
                leads.clear();
                currentPage = 1;
                fetchLeads(true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Loads the next page when the last item comes into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // visibleItemCount plus firstVisibleItem reaches totalItemCount once the last row
                // is on screen. For example, 8 visible rows starting at 12 out of 20 gives 20 >=
                // 20.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem=layoutManager.findFirstVisibleItemPosition();

                if (!loadingMore) {
                    // firstVisibleItem is -1 when there are no rows, which blocks the load.
                    // Loading also stops once currentPage reaches pageCount, which happens right
                    // away after an empty response sets pageCount to 0.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                            && firstVisibleItem >= 0 && pageCount > currentPage) {
                        // The page number goes up before the request so that the next page is the
                        // one sent. The server's current page then overwrites it in
                        // LeadListTask.onPostExecute.
                        currentPage = currentPage + 1;
                        loadingMore = true;
                        fetchLeads(false);
                    }
                }

            }
        });

    }

    /**
     * Builds a full-screen filter dialog. The option lists are rebuilt from the cached JSON, the
     * spinners are bound and set back to the stored ids, and the fetch runs only on submit.
     */
    private void showFilterDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.filter_lead_list_dialog);

        Window window = dialog.getWindow();
        // Copies the window's current attributes so that only the size and gravity change, making
        // the dialog fill the screen.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        meterSpinner = dialog.findViewById(R.id.spinnerCommonMeter);
        coWorkerSpinner = dialog.findViewById(R.id.spinnerCoworker);
        networkSpinner = dialog.findViewById(R.id.spinnerNetwork);
        branchSpinner = dialog.findViewById(R.id.spinnerBranch);
        statusSpinner = dialog.findViewById(R.id.spinnerStatus);
        categorySpinner = dialog.findViewById(R.id.spinnerCategory);
        sgLeadSpinner = dialog.findViewById(R.id.spSgLead);
        coWorkerLayout = dialog.findViewById(R.id.llCoWorker);
        sgLeadLayout = dialog.findViewById(R.id.llSgLead);
        EditText minInput = dialog.findViewById(R.id.etMinCapacity);
        EditText maxInput = dialog.findViewById(R.id.etMaxCapacity);
        ImageView closeIcon = dialog.findViewById(R.id.imageView_close);
        Button submitButton = dialog.findViewById(R.id.btnSubmit);

        // Pre-fills the capacity fields with the values applied last time.
        maxInput.setText(maxCapacity);
        minInput.setText(minCapacity);

        // Has to run after coWorkerLayout and sgLeadLayout are found, because it sets their
        // visibility, and before bindFilterSpinners, which builds the adapters from the lists it
        // fills.
        parseFilterResponse();

        bindFilterSpinners();

        // A spinner selection writes its id into the matching field at once. The close icon only
        // dismisses the dialog, so ids picked before closing stay in the fields and apply to the
        // next fetch.
        meterSpinner.setOnItemSelectedListener(this);
        coWorkerSpinner.setOnItemSelectedListener(this);
        networkSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        sgLeadSpinner.setOnItemSelectedListener(this);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Without a network, the list and the capacity fields are left as they were and
                // only a toast is shown.
                if(apiClient.isNetworkAvailable()){
                    leads.clear();
                    currentPage = 1;
                    // Trimmed input is stored, and blank input becomes empty. For example, "  5 "
                    // becomes "5" and "   " becomes "".
                    maxCapacity = maxInput.getText().toString().trim().length() > 0 ?
                            maxInput.getText().toString().trim() : "";
                    minCapacity = minInput.getText().toString().trim().length() > 0 ?
                            minInput.getText().toString().trim() : "";
                    fetchLeads(true);
                }else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Puts a placeholder with id "-1" in each option list. onItemSelected turns position 0 into an
     * empty id, so "-1" is never sent as a filter. It runs only after parseFilterResponse has
     * cleared the lists, so each list starts with a single placeholder.
     */
    private void addDefaultFilterItems() {
        Category defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Co-Worker");
        coWorkers.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Common Meter");
        meterList.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Network");
        networkList.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Branch");
        branchList.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Status");
        statusList.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select Category");
        categoryList.add(defaultCategory);

        defaultCategory = new Category();
        defaultCategory.setId("-1");
        defaultCategory.setName("Select SG Lead");
        sgLeadList.add(defaultCategory);
    }

    /**
     * Each spinner gets an adapter over its option list. Each loop then selects the first entry
     * whose id matches the stored id, ignoring case. If nothing matches, including when the stored
     * id is empty, the spinner stays on its default position 0, the placeholder. For example,
     * branchId "7" found at index 3 selects position 3.
     */
    private void bindFilterSpinners() {

        CategorySpinnerAdapter coWorkerAdapter = new CategorySpinnerAdapter(getActivity(), coWorkers);
        coWorkerSpinner.setAdapter(coWorkerAdapter);

        CategorySpinnerAdapter meterAdapter = new CategorySpinnerAdapter(getActivity(), meterList);
        meterSpinner.setAdapter(meterAdapter);

        CategorySpinnerAdapter networkAdapter = new CategorySpinnerAdapter(getActivity(), networkList);
        networkSpinner.setAdapter(networkAdapter);

        CategorySpinnerAdapter branchAdapter = new CategorySpinnerAdapter(getActivity(), branchList);
        branchSpinner.setAdapter(branchAdapter);

        CategorySpinnerAdapter statusAdapter = new CategorySpinnerAdapter(getActivity(), statusList);
        statusSpinner.setAdapter(statusAdapter);

        CategorySpinnerAdapter categoryAdapter = new CategorySpinnerAdapter(getActivity(), categoryList);
        categorySpinner.setAdapter(categoryAdapter);

        CategorySpinnerAdapter sgLeadAdapter = new CategorySpinnerAdapter(getActivity(), sgLeadList);
        sgLeadSpinner.setAdapter(sgLeadAdapter);

        for (int i = 0; coWorkers.size() > i; i++){
            if(coWorkers.get(i).getId().equalsIgnoreCase(coWorkerId)){
                coWorkerSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; meterList.size() > i; i++){
            if(meterList.get(i).getId().equalsIgnoreCase(meterId)){
                meterSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; networkList.size() > i; i++){
            if(networkList.get(i).getId().equalsIgnoreCase(networkId)){
                networkSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; branchList.size() > i; i++){
            if(branchList.get(i).getId().equalsIgnoreCase(branchId)){
                branchSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; statusList.size() > i; i++){
            if(statusList.get(i).getId().equalsIgnoreCase(statusId)){
                statusSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; categoryList.size() > i; i++){
            if(categoryList.get(i).getId().equalsIgnoreCase(categoryId)){
                categorySpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; sgLeadList.size() > i; i++){
            if(sgLeadList.get(i).getId().equalsIgnoreCase(sgLeadId)){
                sgLeadSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Clears all seven lists first so that reopening the dialog does not stack duplicate options.
     * If the JSON is not an "ok" response, or one of the arrays read below is missing, the lists
     * stay empty or partly filled and the error is only logged.
     */
    private void parseFilterResponse() {

        coWorkers.clear();
        meterList.clear();
        networkList.clear();
        branchList.clear();
        statusList.clear();
        categoryList.clear();
        sgLeadList.clear();

        try {


            JSONObject mainJsonObject = new JSONObject(filterOptionsJson);
            String type = mainJsonObject.getString("type");
            if (type.equalsIgnoreCase("ok")) {
                JSONObject jsonObjectResult = mainJsonObject.getJSONObject("result");
                try {

                    JSONArray jsonArrayCoWorkers = jsonObjectResult.getJSONArray("co_workers");
                    JSONArray jsonArrayStatus = jsonObjectResult.getJSONArray("lead_status_list");
                    JSONArray jsonArrayMeter = jsonObjectResult.getJSONArray("comman_meter_list");
                    JSONArray jsonArrayNetwork = jsonObjectResult.getJSONArray("network_list");
                    JSONArray jsonArrayBranch = jsonObjectResult.getJSONArray("branch_list");
                    JSONArray jsonArrayCategory = jsonObjectResult.getJSONArray("category_list");
                    JSONArray jsonArraySgLead = jsonObjectResult.getJSONArray("sg_lead_list");

                    // The "is_admin" value in the filter response decides whether the co-worker
                    // and SG lead rows show. Only "1" shows them. This flag is read separately
                    // from the is_admin preference given to the adapter.
                    boolean isAdmin = jsonObjectResult.getString("is_admin").equals("1");
                    if(isAdmin) {
                        coWorkerLayout.setVisibility(View.VISIBLE);
                        sgLeadLayout.setVisibility(View.VISIBLE);
                    }else {
                        coWorkerLayout.setVisibility(View.GONE);
                        sgLeadLayout.setVisibility(View.GONE);
                    }

                    // Placeholders go in before the parsed entries so that they sit at index 0.
                    addDefaultFilterItems();
                    // parsing jsonArrayStatus response here
                    statusList.addAll(new Gson().fromJson(jsonArrayStatus.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));

                    // Gson turns each JSON array into Category objects, which are appended after
                    // the placeholder.
                    meterList.addAll(new Gson().fromJson(jsonArrayMeter.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));
                    networkList.addAll(new Gson().fromJson(jsonArrayNetwork.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));
                    branchList.addAll(new Gson().fromJson(jsonArrayBranch.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));
                    categoryList.addAll(new Gson().fromJson(jsonArrayCategory.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));
                    sgLeadList.addAll(new Gson().fromJson(jsonArraySgLead.toString(), new TypeToken<ArrayList<Category>>() {}.getType()));

                    // Co-workers are built by hand, taking the id from "customer_id" and the label
                    // from "name".
                    for (int i = 0; i < jsonArrayCoWorkers.length(); i++) {
                        final Category coWorker = new Category();
                        coWorker.setId(jsonArrayCoWorkers.getJSONObject(i).getString("customer_id"));
                        coWorker.setName(jsonArrayCoWorkers.getJSONObject(i).getString("name"));
                        coWorkers.add(coWorker);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("Error:", "" + e);
        }
    }

    /**
     * Writes the myLeads string followed by the count into the parent's text view. For example, a
     * totalLeadCount of 12 adds " (12)". The parent fragment has to be a UserLeadsFragment for the
     * cast to work.
     */
    private void updateLeadCountTitle() {
        if (getActivity() != null) {
            ((UserLeadsFragment) getParentFragment()).txtMyLeads.setText(getResources().getString(R.string.myLeads) + " (" + totalLeadCount + ")");
        }
    }

    /**
     * Without a network, cached leads from the database are shown only if there is at least one.
     * Otherwise the list stays empty. With a network, the list is cleared and page 1 is fetched
     * with a progress dialog.
     */
    private void loadInitialLeads() {
        //If Data is in offlinemode

        if (!apiClient.isNetworkAvailable()) {
            if (leadsDbHelper.getMyLeadsDetailsArrayList() != null) {
                ArrayList<MyLeadsDetails> cachedLeads = leadsDbHelper.getMyLeadsDetailsArrayList();
                if (cachedLeads.size() > 0) {
                    leads = cachedLeads;
                    offlineFlag = "yes";
                    String isAdmin = prefs.getValue(getActivity(), "is_admin");
                    // A new adapter is needed because leads now points to the list read from the
                    // database, not the instance the first adapter holds.
                    leadsAdapter = new LeadsAdapter(getActivity(), leads, listener, isAdmin);
                    recyclerView.setAdapter(leadsAdapter);
                }
            }
        } else {
            leads.clear();
            currentPage = 1;
            //function to retrieve lead
            fetchLeads(true);

        }
    }

    /**
     * Creating a lead requires edit or add permission. The filter dialog opens only after the
     * filter options have arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.menu_create_leads:
                if (permissions.getCANEDIT() || permissions.getCANADD()) {
                    openCreateLead();
                } else {
                    showNoPermission();
                }
                break;

            case R.id.fabFilter:
                if(filterOptionsJson != null){
                    showFilterDialog();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the status from the arguments only when there is saved state, which means the
        // fragment was recreated. On first creation, the constructor has already set it.
        View rootView = inflater.inflate(R.layout.fragment_my_leads, container, false);
        if (savedInstanceState != null && getArguments() != null) {
            statusId = getArguments().getString("status_id", statusId);
        }
        // Has to be set before setupViews, which passes listener to LeadsAdapter.
        listener = this;
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.customer_leads));
            activity.installerSearch.setVisibility(View.GONE);
            activity.installerSearch.setQueryHint("");
        }
    }

    /**
     * Position 0 is the placeholder and maps to an empty id. Any other position takes the id of
     * the entry at that index, so a status list of [placeholder, entry with id "4"] with position
     * 1 gives statusId "4". Spinners also report the selection set by bindFilterSpinners, which
     * writes back the same stored id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()){
                case R.id.spinnerCommonMeter:{
                    meterId = position != 0 ? meterList.get(position).getId() : "";
                }
                break;

                case R.id.spinnerCoworker:{
                    coWorkerId = position != 0 ? coWorkers.get(position).getId() : "";
                }
                break;

                case R.id.spinnerNetwork:{
                    networkId = position != 0 ? networkList.get(position).getId() : "";
                }
                break;

                case R.id.spinnerBranch:{
                    branchId = position != 0 ? branchList.get(position).getId() : "";
                }
                break;

                case R.id.spinnerStatus:{
                    statusId = position != 0 ? statusList.get(position).getId() : "";
                }
                break;

                case R.id.spinnerCategory:{
                    categoryId = position != 0 ? categoryList.get(position).getId() : "";
                }
                break;

                case R.id.spSgLead:{
                    sgLeadId = position != 0 ? sgLeadList.get(position).getId() : "";
                }
                break;
            }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * The host's search view is shown only for professional users.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isProfessional){
            if (getActivity() != null) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.installerSearch.setVisibility(View.VISIBLE);
                activity.installerSearch.setQueryHint("Search ");
            }

        }

    }

    /**
     * Action codes come from the adapter: 1 edits, 0 deletes and 2 adds a follow-up. The edit
     * screen receives the lead id, the offline flag and the permissions.
     */
    @Override
    public void onLeadAction(final int position, final MyLeadsDetails details, int action) {
        switch (action) {
            case 1: // edit lead
                Fragment generateLeadFragment = new GenerateLeadFragment();
                Bundle generateLeadBundle = new Bundle();
                generateLeadBundle.putString("lead_id", details.getId());
                generateLeadBundle.putString("IsOfflineLead", offlineFlag);
                generateLeadBundle.putSerializable("permission", permissions);
                generateLeadFragment.setArguments(generateLeadBundle);
                replaceFragment(generateLeadFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 0: // delete lead

                // Deleting needs edit permission and a confirmation. Without a network, confirming
                // does nothing.
                if (permissions.getCANEDIT()) {
                    apiClient.showTitledDialog(getActivity(), R.string.str_confirm, getString(R.string.are_you_sure_do_you_want_to_delete)
                            , R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (apiClient.isNetworkAvailable()) {
                                        new DeleteLeadTask(position).execute(ApiConfig.ApiEndpoints.DELETE_LEAD, details.getId());
                                    }
                                }

                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            });

                } else {
                    showNoPermission();
                }
                break;

            case 2: // add follow-up

                // The lead's id is passed as project_id, along with the origin marker "L".
                AddFollowUpFragment addFollowUpFragment = new AddFollowUpFragment();
                Bundle addfollowbundle = new Bundle();
                addfollowbundle.putString("project_id", details.getId());
                addfollowbundle.putString("comingFrom", "L");
                addFollowUpFragment.setArguments(addfollowbundle);

                replaceFragment(addFollowUpFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

        }
    }

    /**
     * Holds the list position from the moment of confirmation and removes that row on success. It
     * expects its parameters as the URL followed by the lead id.
     */
    class DeleteLeadTask extends AsyncTask<String, String, String> {

        private int position;

        public DeleteLeadTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {
            // The signature is computed over the JSON form of the same map that is posted, and the
            // request carries the stored token.
            ParamMap map = new ParamMap();
            map.putValue("leads_id", params[1]);
            String url = params[0];
            String json = "" + apiClient.toJson(map);
            String signature = apiClient.requestHelper.sign(json);
            String token = prefs.getValue(context, "token");
            return apiClient.postForm(url, map, signature, token);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("Delete Project", s);
            // The progress dialog opened in onPreExecute is dismissed before the response is
            // parsed, so it closes on failure as well.
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String type = jsonObject.getString("type");

                // Only an "ok" response with an adapter in place removes the row, shows the
                // server's message and lowers the total by one. Any other type leaves the list
                // unchanged.
                if (type.equals("ok") && leadsAdapter != null) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    leads.remove(position);
                    leadsAdapter.notifyDataSetChanged();
                    totalLeadCount = totalLeadCount - 1;
                    updateLeadCountTitle();
                }
            } catch (JSONException e) {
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
     * Requests one page of leads with all current filters. A progress dialog is shown only for
     * full reloads, not for loads triggered by scrolling.
     */
    class LeadListTask extends AsyncTask<String, String, String> {

        boolean showProgress = false;

        public LeadListTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("page", params[1]); // page number
            map.putValue("createdBy", params[2]); // co-worker id
            map.putValue("comman_meter", params[3]);// common meter id
            map.putValue("network", params[4]);// network
            map.putValue("status_lead", params[5]);// status
            map.putValue("branch_id", params[6]);// branch id
            map.putValue("search_keyword", params[7]);
            map.putValue("category_id", params[8]);
            map.putValue("min_capacity_kw", params[9]);
            map.putValue("max_capacity_kw", params[10]);
            map.putValue("sg_lead", params[11]);

            String url = params[0];
            String json = "" + apiClient.toJson(map);
            String signature = apiClient.requestHelper.sign(json);
            String token = prefs.getValue(context, "token");
            return apiClient.postForm(url, map, signature, token);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("leadlist_response:", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String type = jsonObject.getString("type");
                if (type.equals("ok")) {
                    GsonBuilder gson = new GsonBuilder();
                    MyLeads myLeads = gson.create().fromJson(jsonObject.toString(), MyLeads.class);
                    // A page with rows is appended, and pageCount and currentPage are taken from
                    // the server. An empty page empties the whole list and sets pageCount to 0 and
                    // currentPage to 1, which stops further scroll loads.
                    if (myLeads.getMyLeadsDetailsArrayList().size() > 0) {
                        leads.addAll(myLeads.getMyLeadsDetailsArrayList());
                        leadsAdapter.notifyDataSetChanged();
                        Log.d("page_count: ", "" + myLeads.getPage_count());

                        pageCount = myLeads.getPage_count();
                        currentPage = myLeads.getCurrentPage();
                    } else {

                        pageCount = 0;//When page count is 0 no more pages to load and reset

                        currentPage = 1;
                        leads.clear();
                        if (leadsAdapter != null) {
                            leadsAdapter.notifyDataSetChanged();
                        }
                    }

                    // The total arrives as a string and is converted to an int before the title is
                    // refreshed.
                    totalLeadCount = Integer.valueOf(myLeads.getTotalLead());
                    updateLeadCountTitle();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared after every response, so the next scroll to the end can request a page
            // again.
            loadingMore = false;
            if (showProgress) {
                progressHelper.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task puts its own dialog into the shared progressHelper field, and
            // onPostExecute dismisses whichever dialog is in that field.
            if (showProgress) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }
    }

    /**
     * Fetches the filter choices once per view creation and keeps the raw response for
     * parseFilterResponse.
     */
    class FilterOptionsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The only posted value is a 5-character random string, signed and sent with the token
            // like the other requests.
            String randstring = ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.putValue("random", randstring);
            String url = params[0];
            String json = "" + apiClient.toJson(map);
            String signature = apiClient.requestHelper.sign(json);
            String token = prefs.getValue(context, "token");
            return apiClient.postForm(url, map, signature, token);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("filter_list:", s);
            // Storing the response is what lets the filter button open the dialog.
            filterOptionsJson = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
}
