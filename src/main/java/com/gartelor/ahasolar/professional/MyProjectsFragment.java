/*
 * Shows the user's projects as a paged, filterable list and sends taps on each row to other
 * screens. ProjectsFetchTask posts the page number, the search text and every filter id to the
 * project list endpoint, then appends the parsed rows to the shared projects list that the adapter
 * reads. The scroll listener asks for the next page while pageCount exceeds currentPage and no
 * fetch is loading. AppParamsTask loads the parameters that buildFilterOptions turns into filter
 * dialog options, and spinner picks write straight into the filter id fields. Source buttons,
 * search and filter submit restart from page 1, and a left swipe deletes a project after a
 * confirmation.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ProjectAdapter;
import com.gartelor.ahasolar.adapter.RouteItemTouchCallback;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ApplicationParamModel;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.CoworkerDealerlist;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as four listeners. It is the click handler for the source segments, the
 * floating menu items and the filter button. It is the item action listener the adapter calls for
 * row buttons, the swipe listener that ItemTouchHelper reports to, and the selection listener for
 * every filter spinner. The click and selection handlers tell their sources apart by view id.
 */
public class MyProjectsFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener, RouteItemTouchCallback.OnItemSwipeListener, AdapterView.OnItemSelectedListener {

    /**
     * Its click listener either toggles a row's selection or opens the project screen. Its
     * long-press listener only consumes the event.
     */
    ListView listView;
    // Adapter for the recycler view contains a list of projects
    private ProjectAdapter projectAdapter;
    // Needed for the pages
    private int currentPage = 1;
    /**
     * Set from "page_count" in each successful list response. It starts at 0, so the scroll
     * listener cannot ask for page 2 before the first response arrives.
     */
    private int pageCount = 0;
    /**
     * Set from "totalProjects" when the response has it, and shown in the header title as "(n)"
     * after the screen name.
     */
    private int totalCount = 0;
    // List to keep projects
    ArrayList<ProjectItem> projects = new ArrayList<>();
    // Project List Type
    // 7001 - Leads
    // 7002 - Solar Calculator
    // 7003 - Site Survey
    private String projectSource = "";
    // If the given id is admin or not
    private String adminFlag = "0";
    // Flag showing if selection is triggered
    private boolean selectionMode = false;
    // No. of items selected
    private int selectedCount = 0;
    // Loading status
    private boolean loading = false;
    // Floating filter button
    FloatingActionButton fabFilter;
    // Tex view for showing no projects loaded
    private TextView emptyText;
    // Filter menu layout
    private FloatingActionMenu filterMenu;
    // Menu for all projects
    private FloatingActionButton allButton;
    // Menu for solar calculator
    private FloatingActionButton solarCalButton;
    // Menu for Leads
    private FloatingActionButton leadsButton;
    // Menu for Site Survey
    private FloatingActionButton siteSurveyButton;
    // Menu for MIS
    private FloatingActionButton misButton;
    // Layout manager for the recycler view
    private LinearLayoutManager layoutManager;
    // Listener handed to the project adapter
    private ItemActionListener listener;
    // RecyclerView for project list
    private RecyclerView recyclerView;
    // Header for project section
    private LinearLayout mainLayout;
    /**
     * Segment containers for the four source buttons. onClick gives the chosen one a yellow
     * background and clears the other three.
     */
    private LinearLayout allLayout;
    private LinearLayout residentialLayout;
    private LinearLayout industrialLayout;
    private LinearLayout commercialLayout;
    private TextView residentialText;
    private TextView industrialText;
    private TextView commercialText;
    private TextView allText;
    /**
     * Sent as "proj_name" with every list request. An empty string means no search, and it is
     * reset to empty when the search box loses focus.
     */
    private String searchQuery = "";
    /**
     * Each options list is rebuilt by buildFilterOptions with a placeholder whose id is "-1" at
     * index 0. Spinner position n therefore reads index n, and position 0 is treated as no filter.
     */
    private final ArrayList<Category> sortOptions = new ArrayList<>();
    private final ArrayList<Category> sourceOptions = new ArrayList<>();
    private final ArrayList<Category> projectTypeOptions = new ArrayList<>();
    private final ArrayList<Category> branchOptions = new ArrayList<>();
    private final ArrayList<Category> stageOptions = new ArrayList<>();
    private final ArrayList<Category> assignOptions = new ArrayList<>();
    private final ArrayList<Category> coworkerOptions = new ArrayList<>();
    private final ArrayList<Category> dealerOptions = new ArrayList<>();
    private final ArrayList<Category> workOrderOptions = new ArrayList<>();
    private final ArrayList<Category> completedOptions = new ArrayList<>();
    private final ArrayList<Category> shadowOptions = new ArrayList<>();
    private final ArrayList<Category> amountOptions = new ArrayList<>();
    private final ArrayList<Category> ppaOptions = new ArrayList<>();
    private final ArrayList<Category> financialYearOptions = new ArrayList<>();
    private final ArrayList<Category> schemeOptions = new ArrayList<>();
    private final ArrayList<Category> stateOptions = new ArrayList<>();
    private final ArrayList<Category> discomOptions = new ArrayList<>();

    /**
     * Filter ids sent with each list request, where "" means the filter is not applied.
     * onItemSelected writes them as the user changes the dialog spinners, so they survive between
     * dialog openings.
     */
    private String sortId = "";
    private String sourceId = "";
    private String projectTypeId = "";
    private String branchId = "";
    private String stageId = "";
    /**
     * The "projectStatus" argument. The stage spinner's placeholder restores this value instead of
     * "", so a screen opened for one stage keeps that stage until another one is picked.
     */
    private String initialStageId = "";
    private String assignId = "";
    private String coworkerId = "";
    private String dealerId = "";
    private String workOrderStatusId = "";
    private String projectCompleteId = "";
    private String shadowId = "";
    private String amountId = "";
    private String ppaId = "";
    private String financialYearId = "";
    private String schemeId = "";
    private String stateId = "";
    private String discomId = "";

    /**
     * Kept as a field because loadDiscoms swaps its adapter each time a state is chosen, after
     * showFilterDialog has returned.
     */
    private Spinner discomSpinner;

    /**
     * Copied from the application parameters when they arrive and handed to the adapter only when
     * the adapter is created. An adapter built before AppParamsTask finishes keeps 0.
     */
    int superAdmin = 0;
    // Application parameters used to build the filter options
    ApplicationParamModel appParams;

    /**
     * Trimmed text from the filter dialog's capacity boxes, taken on submit. A blank box gives "",
     * and the value is put back into the box the next time the dialog opens.
     */
    String minCapacity = "";
    String maxCapacity = "";

    /**
     * Flags read from the arguments. proposalQuickLink and workOrderFlag add quick-link parameters
     * to requests, and workOrderFlag or paymentReminderFlag send row taps to other screens.
     */
    private boolean proposalQuickLink = false;
    private boolean workOrderFlag = false;
    private boolean paymentReminderFlag = false;
    private String previousScreenHeader = "";

    /**
     * Builds the list screen and wires search, paging and row taps. The layout manager and touch
     * helper must exist before rows arrive. setupViews must run before the search listeners are
     * added, because it assigns professionalHomePage, which those lines use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_projects_prof, container, false);

        // For toggling the project list view
        listView = v.findViewById(R.id.listmyProjects);

        // Recycler view for project list
        recyclerView = v.findViewById(R.id.recyclerProjects);

        // No project textview
        emptyText = v.findViewById(R.id.txt_no_projects_prof_projects);

        // The adapter is built later inside task callbacks, where plain this would refer to the
        // task, so the fragment is captured here for it.
        listener = MyProjectsFragment.this;

        // The same manager is read by the scroll listener to decide when the last row is in view,
        // so it must stay the recycler view's manager.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // No drag directions and only left swipes are enabled. A left swipe reaches onItemSwiped,
        // which asks before deleting.
        new ItemTouchHelper(new RouteItemTouchCallback(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(recyclerView);
        setupViews(v);

        // List view item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {

                // While any row is selected, a tap toggles that row's selection instead of opening
                // it.
                if (selectionMode) {
                    toggleSelection(position, view);
                } else {
                    // Marks building_id as "1" in preferences and hides the remove icon and tabs
                    // before the project screen replaces this one.
                    prefs.setValue(getActivity(),"building_id","1");
                    if (getActivity() != null) {
                        ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                        activity.removeIcon.setVisibility(View.GONE);
                        activity.tabsLayout.setVisibility(View.GONE);
                    }
                    Fragment fragment = new InstallerProjectFragment();
                    Bundle bundle = new Bundle();
                    // Returns with no navigation when the list is empty, after the header changes
                    // above have already been made.
                    if (projects.size() == 0) return;
                    bundle.putString("id", projects.get(position).id);
                    prefs.setValue(getActivity(),"proj_id",projects.get(position).id);
                    bundle.putString("proj_name", projects.get(position).name);
                    prefs.setValue(getActivity(),"proj_name",projects.get(position).name);
                    bundle.putString("proj_address", projects.get(position).address);
                    bundle.putString("proj_city", projects.get(position).city);
                    bundle.putString("proj_cus_type", projects.get(position).customerType);
                    bundle.putString("proj_time", projects.get(position).time);
                    // Joins city, state and country with ", ", so the values A, B and C become "A,
                    // B, C".
                    bundle.putString("proj_city_state_country", projects.get(position).city+", " +
                        projects.get(position).state+", " + projects.get(position).country);
                    bundle.putString("proj_date", projects.get(position).date);
                    bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                    bundle.putString("previous_screen_header", "" + getString(R.string.drwr_my_projects));
                    fragment.setArguments(bundle);
                    // The whole selected ProjectItem is stored under "project_vo" for the next
                    // screen. The two site survey keys are deleted so that screen does not start
                    // from survey data saved for another project.
                    Paper.book().write("project_vo",projects.get(position));
                    Paper.book().delete("SiteSurveyTwoModel");
                    Paper.book().delete("SiteSurveyFourModel");
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        });

        // List view long press
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3) {
                // Returning true marks the long press as handled, so no click is delivered after
                // it.
                return true;
            }
        });

        // Search Listener for the top header
        professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (getActivity() != null) {
                    ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                    if (hasFocus) {
                        activity.homeTitle.setText("");
                    } else {
                        searchQuery = "";
                        projects.clear();
                        currentPage = 1;
                        activity.installerSearch.setIconified(true);
                        activity.homeTitle.setText(getString(R.string.drwr_my_projects));

                        // Argument order must match the indexes ProjectsFetchTask.doInBackground
                        // reads. Element 0 is the URL, element 2 the page and element 3 the search
                        // text, so moving one value shifts every parameter after it.
                        new ProjectsFetchTask(false,false)
                            .execute(ApiEndpoints.projectListUrl,
                                projectSource,
                                "" + currentPage,
                                searchQuery,
                                projectTypeId,
                                branchId,
                                stageId,
                                assignId,
                                coworkerId,
                                workOrderStatusId,
                                ""+shadowId,
                                projectCompleteId,
                                dealerId,
                                amountId,
                                ppaId,
                                financialYearId,
                                minCapacity,
                                maxCapacity,
                                schemeId,
                                sortId);
                    }
                }
            }
        });

        // Listener for search query
        professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query discards the loaded rows and asks for page 1 with isSearch
                // true, which hides the header title while the results are shown.
                searchQuery = query;
                projects.clear();
                currentPage = 1;

                new ProjectsFetchTask(false,true).execute(ApiEndpoints.projectListUrl,
                    projectSource,
                    "" + currentPage,
                    searchQuery,
                    projectTypeId,
                    branchId,
                    stageId,
                    assignId,
                    coworkerId,
                    workOrderStatusId,
                    ""+shadowId,
                    projectCompleteId,
                    dealerId,
                    amountId,
                    ppaId,
                    financialYearId,
                    minCapacity,
                    maxCapacity,
                    schemeId,
                    sortId);
                // Returning false lets SearchView carry out its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never fetches; results change only on submit.
                return false;
            }
        });

        // Scroll listener for pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // childCount is the number of rows on screen, itemCount the number in the adapter,
                // and pastVisibleItems the index of the first visible row.
                // findFirstVisibleItemPosition gives -1 when nothing is shown.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                boolean isSearching = false;
                // The loading flag is set in onPreExecute, which runs while execute is being
                // called. Later scroll events therefore see it at once and cannot start a second
                // fetch for the same page.
                if (!loading) {
                    // Fires when the last row is on screen. For example, 5 visible rows starting
                    // at index 15 of 20 give 5 + 15 = 20 >= 20. The check pastVisibleItems >= 0
                    // skips the -1 reported for an empty list.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0) {
                        // With page_count 3 and currentPage 2, page 3 is requested. At page 3
                        // nothing more is fetched, and onPostExecute then replaces currentPage
                        // with the server's "CurrentPage".
                        if (pageCount > currentPage) {
                            currentPage++;
                            // Later pages of a search keep isSearch true, so the header title
                            // stays hidden while scrolling results.
                            isSearching = !searchQuery.equals("");
                            new ProjectsFetchTask(false,isSearching).execute(ApiEndpoints.projectListUrl,
                                projectSource,
                                "" + currentPage,
                                searchQuery,
                                projectTypeId,
                                branchId,
                                stageId,
                                assignId,
                                coworkerId,
                                workOrderStatusId,
                                ""+shadowId,
                                projectCompleteId,
                                dealerId,
                                amountId,
                                ppaId,
                                financialYearId,
                                minCapacity,
                                maxCapacity,
                                schemeId,
                                sortId);
                        }
                    }
                }
            }
        });
        onResume();
        return v;
    }

    // Setting up the views - Function
    private void setupViews(View v) {

        if (getActivity() != null) {
            // Stores the host activity in the shared professionalHomePage field that
            // onCreateView's search listeners use, and hides the tab bar for this screen.
            professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
        }

        // Arguments must be read before the first load so the stage, work order status and
        // quick-link flags are part of the first request.
        readArguments();

        // Read once here and passed to the adapter when it is created.
        adminFlag = prefs.getValue(context, "is_admin");

        residentialText = v.findViewById(R.id.txtResidential);
        industrialText = v.findViewById(R.id.txtIndustrial);
        commercialText = v.findViewById(R.id.txtCommercial);
        allText = v.findViewById(R.id.txtAll);

        mainLayout = v.findViewById(R.id.llMain);
        allLayout = v.findViewById(R.id.llAll);
        residentialLayout = v.findViewById(R.id.llResidential);
        industrialLayout = v.findViewById(R.id.llIndustrial);
        commercialLayout = v.findViewById(R.id.llCommercial);

        fabFilter = v.findViewById(R.id.fab_filter);

        filterMenu = v.findViewById(R.id.menu_filter);
        allButton = v.findViewById(R.id.menuAll);
        solarCalButton = v.findViewById(R.id.menu_solar_cal);
        leadsButton = v.findViewById(R.id.menu_leads);
        siteSurveyButton = v.findViewById(R.id.menu_site_survey);
        misButton = v.findViewById(R.id.menu_mis);

        filterMenu.setClosedOnTouchOutside(true);

        allButton.setOnClickListener(this);
        solarCalButton.setOnClickListener(this);
        leadsButton.setOnClickListener(this);
        siteSurveyButton.setOnClickListener(this);
        misButton.setOnClickListener(this);

        residentialLayout.setOnClickListener(this);
        industrialLayout.setOnClickListener(this);
        commercialLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        fabFilter.setOnClickListener(this);

        // Highlights the "All" segment to match the first load, which uses the empty source.
        allLayout.setBackgroundResource(R.drawable.left_round_corner_yellow);
        allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        // Offline, neither request is sent and only a toast is shown. appParams then stays null,
        // so the filter button stays inactive.
        if (apiClient.isNetworkAvailable()) {
            new AppParamsTask().execute(ApiEndpoints.appParamsUrl);
            loadProjects("");
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    // Reading the arguments passed from other fragments
    private void readArguments() {
        // Without arguments, every flag and id keeps its field default. Missing keys fall back to
        // false or "".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Proposal Quicklink
            proposalQuickLink = bundle.getBoolean("proposal_quick_link", false);

            workOrderFlag = bundle.getBoolean("work_order", false);

            paymentReminderFlag = bundle.getBoolean("paymentReminder", false);

            previousScreenHeader = bundle.getString("previous_screen_header", "");

            // Sets both stageId and the reset value, so the first request and the stage
            // placeholder agree.
            initialStageId = bundle.getString("projectStatus", "");
            stageId = initialStageId;
            workOrderStatusId = bundle.getString("workOrderId","");
        }
    }

    // To trigger the project list based on the given project source id
    private void loadProjects(String projectSourceId) {

        projectSource = projectSourceId;
        if (apiClient.isNetworkAvailable()) {
            // The fetch appends to projects, so the rows of the previous source go first and the
            // new source starts again from page 1.
            projects.clear();
            currentPage = 1;
            // Only this path shows the blocking loader. Search and paging fetch quietly.
            new ProjectsFetchTask(true,false).execute(ApiEndpoints.projectListUrl,
                projectSource,
                "" + currentPage,
                searchQuery,
                projectTypeId,
                branchId,
                stageId,
                assignId,
                coworkerId,
                workOrderStatusId,
                ""+shadowId,
                projectCompleteId,
                dealerId,
                amountId,
                ppaId,
                financialYearId,
                minCapacity,
                maxCapacity,
                schemeId,
                sortId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    // Toggles the selection state and background of a project item
    private void toggleSelection(int position, View view) {
        projects.get(position).selected = !projects.get(position).selected;
        LinearLayout ll = view.findViewById(R.id.llProjectItem);
        Drawable d2 = ContextCompat.getDrawable(getActivity(), R.drawable.edittext_demo_gray);
        Drawable d3 = ContextCompat.getDrawable(getActivity(), R.drawable.edittext_demo);
        if (projects.get(position).selected) {
            // View.setBackground exists from API 16 (Jelly Bean). Older devices use
            // setBackgroundResource with the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                ll.setBackground(d2);
            } else {
                ll.setBackgroundResource(R.drawable.edittext_demo_gray);
            }
            selectedCount++;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                ll.setBackground(d3);
            } else {
                ll.setBackgroundResource(R.drawable.edittext_demo);
            }
            selectedCount--;
        }
        if (selectedCount == 0) {
            selectionMode = false;
            if (getActivity() != null) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.removeIcon.setVisibility(View.GONE);
            }
        }
    }

    // To show filter dialog on clicking the filter button
    private void showFilterDialog() {
        final Dialog filterDialog = new Dialog(context);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.setContentView(R.layout.filter_dialog);
        Window window = filterDialog.getWindow();
        // Copies the window's current attributes before widening to full screen, so settings such
        // as the animation style set above are kept.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Rebuilding the lists on every opening keeps them in step with the latest appParams. It
        // also resets the discom list to just its placeholder.
        buildFilterOptions();
        // Each display flag shows its section when 1 and hides it when 0. For branch, project
        // type, co-worker and assign, any other value leaves the layout's own visibility. The
        // stage section is hidden for every value except 1.
        int branch = appParams.getAppParamResult().getDisplaybranch();
        int projectType = appParams.getAppParamResult().getDisplayprojecttypes();
        int coworker = appParams.getAppParamResult().getDisplayCoworker();
        int assign = appParams.getAppParamResult().getProjectAssignDisplay();
        int stage = appParams.getAppParamResult().getDisplayProjectStatus();

        final Spinner orderBySpinner = filterDialog.findViewById(R.id.spOrderBy);
        final Spinner sourceSpinner = filterDialog.findViewById(R.id.spProjectSource);
        Spinner projectTypeSpinner = filterDialog.findViewById(R.id.spProjectType);
        final Spinner branchSpinner = filterDialog.findViewById(R.id.spBranch);
        final Spinner stageSpinner = filterDialog.findViewById(R.id.spProjectStage);
        final Spinner assignSpinner = filterDialog.findViewById(R.id.spProjectAssign);
        final Spinner coworkerSpinner = filterDialog.findViewById(R.id.spProjectCoWorker);
        final Spinner dealerSpinner = filterDialog.findViewById(R.id.spProjectDealer);
        final Spinner workOrderSpinner = filterDialog.findViewById(R.id.spWorkOrderStatus);
        final Spinner completedSpinner = filterDialog.findViewById(R.id.spProjectComplated);
        final Spinner shadowSpinner = filterDialog.findViewById(R.id.spShadowAnalysis);
        final Spinner amountSpinner = filterDialog.findViewById(R.id.spAmountStatus);
        final Spinner ppaSpinner = filterDialog.findViewById(R.id.sp_Ppa);
        final Spinner financialYearSpinner = filterDialog.findViewById(R.id.spFanancialYear);
        final Spinner schemeSpinner = filterDialog.findViewById(R.id.spScheme);
        final Spinner stateSpinner = filterDialog.findViewById(R.id.spState);
        discomSpinner = filterDialog.findViewById(R.id.spDiscom);
        final EditText minCapacityText = filterDialog.findViewById(R.id.etMinCapacity);
        final EditText maxCapacityText = filterDialog.findViewById(R.id.etMaxCapacity);

        ImageView closeImage = filterDialog.findViewById(R.id.imageView_close);
        Button submitButton = filterDialog.findViewById(R.id.btnSubmit);

        final LinearLayout llBranch = filterDialog.findViewById(R.id.ll_branch);
        final LinearLayout llProjectType = filterDialog.findViewById(R.id.ll_project_type);
        final LinearLayout llStage = filterDialog.findViewById(R.id.ll_project_stage);
        final LinearLayout llAssign = filterDialog.findViewById(R.id.ll_project_assign);
        final LinearLayout llCoworker = filterDialog.findViewById(R.id.ll_project_co_worker);
        final LinearLayout llDealer = filterDialog.findViewById(R.id.ll_project_dealer);
        // Setting filtered capacity
        maxCapacityText.setText(maxCapacity);
        minCapacityText.setText(minCapacity);

        orderBySpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), sortOptions));
        sourceSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), sourceOptions));
        projectTypeSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), projectTypeOptions));
        branchSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), branchOptions));
        stageSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), stageOptions));
        assignSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), assignOptions));
        coworkerSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), coworkerOptions));
        workOrderSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), workOrderOptions));
        completedSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), completedOptions));
        shadowSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), shadowOptions));
        dealerSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), dealerOptions));
        amountSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), amountOptions));
        ppaSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), ppaOptions));
        financialYearSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), financialYearOptions));
        schemeSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), schemeOptions));
        stateSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), stateOptions));
        // The discom list holds only its placeholder here. loadDiscoms replaces this adapter once
        // a state is picked.
        CategorySpinnerAdapter discomAdapter = new CategorySpinnerAdapter(getActivity(), discomOptions);
        discomSpinner.setAdapter(discomAdapter);

        // Enabling or disabling layouts
        llStage.setVisibility(stage == 1 ? View.VISIBLE : View.GONE);

        if (branch == 1) {
            llBranch.setVisibility(View.VISIBLE);
        } else if (branch == 0) {
            llBranch.setVisibility(View.GONE);
        }

        if (projectType == 1) {
            llProjectType.setVisibility(View.VISIBLE);
        } else if (projectType == 0) {
            llProjectType.setVisibility(View.GONE);
        }

        // One flag controls both the co-worker and the dealer sections.
        if (coworker == 1) {
            llCoworker.setVisibility(View.VISIBLE);
            llDealer.setVisibility(View.VISIBLE);
        } else if (coworker == 0) {
            llCoworker.setVisibility(View.GONE);
            llDealer.setVisibility(View.GONE);
        }

        if (assign == 1) {
            llAssign.setVisibility(View.VISIBLE);
        } else if (assign == 0) {
            llAssign.setVisibility(View.GONE);
        }

        // Setting spinner positions
        for(int q = 0; sortOptions.size() > q; q++){
            if(sortOptions.get(q).getId().equals(sortId)){
                orderBySpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; sourceOptions.size() > q; q++){
            if(sourceOptions.get(q).getId().equals(sourceId)){
                sourceSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; projectTypeOptions.size() > q; q++){
            if(projectTypeOptions.get(q).getId().equalsIgnoreCase(projectTypeId)){
                projectTypeSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; branchOptions.size() > q; q++){
            if(branchOptions.get(q).getId().equalsIgnoreCase(branchId)){
                branchSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; stageOptions.size() > q; q++){
            if(stageOptions.get(q).getId().equalsIgnoreCase(stageId)){
                stageSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; assignOptions.size() > q; q++){
            if(assignOptions.get(q).getId().equalsIgnoreCase(assignId)){
                assignSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; coworkerOptions.size() > q; q++){
            if(coworkerOptions.get(q).getId().equalsIgnoreCase(coworkerId)){
                coworkerSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; workOrderOptions.size() > q; q++){
            if(workOrderOptions.get(q).getId().equalsIgnoreCase(workOrderStatusId)){
                workOrderSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; completedOptions.size() > q; q++){
            if(completedOptions.get(q).getId().equalsIgnoreCase(projectCompleteId)){
                completedSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; shadowOptions.size() > q; q++){
            if(shadowOptions.get(q).getId().equalsIgnoreCase(shadowId)){
                shadowSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; dealerOptions.size() > q; q++){
            if(dealerOptions.get(q).getId().equalsIgnoreCase(dealerId)){
                dealerSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; amountOptions.size() > q; q++){
            if(amountOptions.get(q).getId().equalsIgnoreCase(amountId)){
                amountSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; ppaOptions.size() > q; q++){
            if(ppaOptions.get(q).getId().equalsIgnoreCase(ppaId)){
                ppaSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; financialYearOptions.size() > q; q++){
            if(financialYearOptions.get(q).getId().equalsIgnoreCase(financialYearId)){
                financialYearSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; schemeOptions.size() > q; q++){
            if(schemeOptions.get(q).getId().equalsIgnoreCase(schemeId)){
                schemeSpinner.setSelection(q);
                break;
            }
        }

        for(int q = 0; stateOptions.size() > q; q++){
            if(stateOptions.get(q).getId().equalsIgnoreCase(stateId)){
                stateSpinner.setSelection(q);
                break;
            }
        }

        // From here on, every pick writes its id straight into the filter fields through
        // onItemSelected. Changes therefore stay in effect even when the dialog is closed with the
        // close icon instead of submit.
        orderBySpinner.setOnItemSelectedListener(this);
        sourceSpinner.setOnItemSelectedListener(this);
        projectTypeSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        stageSpinner.setOnItemSelectedListener(this);
        assignSpinner.setOnItemSelectedListener(this);
        coworkerSpinner.setOnItemSelectedListener(this);
        dealerSpinner.setOnItemSelectedListener(this);
        workOrderSpinner.setOnItemSelectedListener(this);
        completedSpinner.setOnItemSelectedListener(this);
        shadowSpinner.setOnItemSelectedListener(this);
        amountSpinner.setOnItemSelectedListener(this);
        ppaSpinner.setOnItemSelectedListener(this);
        financialYearSpinner.setOnItemSelectedListener(this);
        schemeSpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        discomSpinner.setOnItemSelectedListener(this);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
            }
        });

        // Submit clears the loaded rows, stores the trimmed capacities and reloads from page 1.
        // The picked source id becomes projectSource, and the placeholder gives "".
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                projects.clear();
                // Whitespace-only input counts as empty, so "  " is stored as "" and no capacity
                // limit is sent.
                maxCapacity = maxCapacityText.getText().toString().trim().length() > 0
                    ? maxCapacityText.getText().toString().trim() : "";
                minCapacity = minCapacityText.getText().toString().trim().length() > 0
                    ? minCapacityText.getText().toString().trim() : "";
                loadProjects(sourceId);
            }
        });

        filterDialog.show();

    }

    /**
     * Builds each options list the same way: clear it, add a placeholder with id "-1", then add
     * one Category per application parameter entry in server order. That order ties spinner
     * positions to list indexes. Branch ids come from getValue, financial years use their id and
     * name as given, and discom gets only the placeholder.
     */
    private void buildFilterOptions() {
        int i;

        sortOptions.clear();
        sourceOptions.clear();
        projectTypeOptions.clear();
        branchOptions.clear();
        stageOptions.clear();
        assignOptions.clear();
        coworkerOptions.clear();
        dealerOptions.clear();
        workOrderOptions.clear();
        completedOptions.clear();
        shadowOptions.clear();
        amountOptions.clear();
        ppaOptions.clear();
        financialYearOptions.clear();
        schemeOptions.clear();
        stateOptions.clear();
        discomOptions.clear();
        // Order by
        Category category = new Category();
        category.setId("-1");
        category.setName("Sort By");
        sortOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getSortOrder().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getSortOrder().get(i).getId()));
            category.setName(appParams.getAppParamResult().getSortOrder().get(i).getText());
            sortOptions.add(category);
        }

        // Project source
        category = new Category();
        category.setId("-1");
        category.setName("Select Project Source");
        sourceOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getProjectsource().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getProjectsource().get(i).getId()));
            category.setName(appParams.getAppParamResult().getProjectsource().get(i).getText());
            sourceOptions.add(category);
        }

        // Project type
        category = new Category();
        category.setId("-1");
        category.setName("Select Project Type");
        projectTypeOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getProjecttypes().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getProjecttypes().get(i).getId()));
            category.setName(appParams.getAppParamResult().getProjecttypes().get(i).getText());
            projectTypeOptions.add(category);
        }

        // Branch list
        category = new Category();
        category.setId("-1");
        category.setName("Select Branch");
        branchOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getBranchList().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getBranchList().get(i).getValue()));
            category.setName(appParams.getAppParamResult().getBranchList().get(i).getText());
            branchOptions.add(category);
        }

        // Project status
        category = new Category();
        category.setId("-1");
        category.setName("Select Stage");
        stageOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getProjectStatus().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getProjectStatus().get(i).getId()));
            category.setName(appParams.getAppParamResult().getProjectStatus().get(i).getText());
            stageOptions.add(category);
        }

        // Project assign
        category = new Category();
        category.setId("-1");
        category.setName("Project Assign");
        assignOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getProjectAssign().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getProjectAssign().get(i).getId()));
            category.setName(appParams.getAppParamResult().getProjectAssign().get(i).getText());
            assignOptions.add(category);
        }

        // Coworker
        category = new Category();
        category.setId("-1");
        category.setName("Select Co-Worker");
        coworkerOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getCoworkerlist().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getCoworkerlist().get(i).getId()));
            category.setName(appParams.getAppParamResult().getCoworkerlist().get(i).getText());
            coworkerOptions.add(category);
        }

        // Dealer coworker
        category = new Category();
        category.setId("-1");
        category.setName("Select Dealer");
        dealerOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getCoworkerDealerlists().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getCoworkerDealerlists().get(i).getId()));
            category.setName(appParams.getAppParamResult().getCoworkerDealerlists().get(i).getText());
            dealerOptions.add(category);
        }

        // Work Order status
        category = new Category();
        category.setId("-1");
        category.setName("Select WorkOrder Status");
        workOrderOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getWorkorderStatuses().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getWorkorderStatuses().get(i).getId()));
            category.setName(appParams.getAppParamResult().getWorkorderStatuses().get(i).getText());
            workOrderOptions.add(category);
        }

        // Project complete
        category = new Category();
        category.setId("-1");
        category.setName("Select Project Status");
        completedOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getProjCommissioningStatus().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getProjCommissioningStatus().get(i).getId()));
            category.setName(appParams.getAppParamResult().getProjCommissioningStatus().get(i).getText());
            completedOptions.add(category);
        }

        // Shadow analysis
        category = new Category();
        category.setId("-1");
        category.setName("Shadow Analysis Status");
        shadowOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getShadowStatuses().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getShadowStatuses().get(i).getId()));
            category.setName(appParams.getAppParamResult().getShadowStatuses().get(i).getText());
            shadowOptions.add(category);
        }

        // Amount status
        category = new Category();
        category.setId("-1");
        category.setName("Select Amount Status");
        amountOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getAmountAtatus().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getAmountAtatus().get(i).getId()));
            category.setName(appParams.getAppParamResult().getAmountAtatus().get(i).getText());
            amountOptions.add(category);
        }

        // PPA status
        category = new Category();
        category.setId("-1");
        category.setName("Select PPA Status");
        ppaOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getPpaUploaded().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getPpaUploaded().get(i).getId()));
            category.setName(appParams.getAppParamResult().getPpaUploaded().get(i).getText());
            ppaOptions.add(category);
        }

        // Financial Year
        category = new Category();
        category.setId("-1");
        category.setName("Select Financial Year");
        financialYearOptions.add(category);
        for (i = 0; i < appParams.getAppParamResult().getFinancialYear().size(); ++i) {
            category = new Category();
            category.setId(appParams.getAppParamResult().getFinancialYear().get(i).getId());
            category.setName(appParams.getAppParamResult().getFinancialYear().get(i).getName());
            financialYearOptions.add(category);
        }

        // Scheme
        category = new Category();
        category.setId("-1");
        category.setName("Select Scheme");
        schemeOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getScheme().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getScheme().get(i).getId()));
            category.setName(appParams.getAppParamResult().getScheme().get(i).getText());
            schemeOptions.add(category);
        }

        // State
        category = new Category();
        category.setId("-1");
        category.setName("Select State");
        stateOptions.add(category);

        for (i = 0; i < appParams.getAppParamResult().getStateList().size(); ++i) {
            category = new Category();
            category.setId(String.valueOf(appParams.getAppParamResult().getStateList().get(i).getId()));
            category.setName(appParams.getAppParamResult().getStateList().get(i).getText());
            stateOptions.add(category);
        }

        // Discom
        category = new Category();
        category.setId("-1");
        category.setName("Select Discom");
        discomOptions.add(category);
    }

    /**
     * position is the state spinner position. The state list from appParams has no placeholder, so
     * its index is position - 1: position 3 reads state list index 2. Any exception, such as a
     * state with no discom list, is caught and printed, and the spinner keeps its current adapter.
     */
    private void loadDiscoms(int position) {
        try {

            discomOptions.clear();
            Category category = new Category();
            category.setId("-1");
            category.setName("Select Discom");
            discomOptions.add(category);

            List<CoworkerDealerlist> dicomList = appParams.getAppParamResult().getStateList().get((position -1)).getDiscom();

            for(int q = 0; dicomList.size() > q; q++){
                category = new Category();
                category.setId(String.valueOf(dicomList.get(q).getId()));
                category.setName(dicomList.get(q).getText());
                discomOptions.add(category);
            }

            CategorySpinnerAdapter discomAdapter = new CategorySpinnerAdapter(getActivity(), discomOptions);
            discomSpinner.setAdapter(discomAdapter);

            // Selects the previously picked discom if its id also exists for the newly chosen
            // state. Otherwise the spinner stays on the placeholder.
            for(int q = 0; discomOptions.size() > q; q++){
                if(discomOptions.get(q).getId().equalsIgnoreCase(discomId)){
                    discomSpinner.setSelection(q);
                    break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Task for fetching the project
    class ProjectsFetchTask extends AsyncTask<String, String, String> {

        boolean showLoader;
        boolean isSearch;

        public ProjectsFetchTask(boolean showLoader,boolean isSearch) {
            this.showLoader = showLoader;
            this.isSearch = isSearch;
        }

        @Override
        protected String doInBackground(String... params) {
            // Array indexes map to request keys as passed by each caller: 1 source, 2 page, 3
            // search text, 4 type, 5 branch, 6 stage, 7 assign, 8 co-worker as created_by, 9 work
            // order status, 10 shadow, 11 completion, 12 dealer, 13 amount, 14 PPA, 15 financial
            // year, 16 and 17 capacity limits, 18 scheme, 19 sort.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_source", params[1]);
            paramMap.putValue("page", params[2]);
            paramMap.putValue("proj_name", params[3]);
            paramMap.putValue("para_project_type_id", params[4]);
            paramMap.putValue("branch_id", params[5]);
            paramMap.putValue("project_status", params[6]);

            // When a co-worker is chosen but no assign option, project_assign is sent as the id of
            // the assign option named "Created By". That id is empty when no such option exists.
            if(!coworkerId.equals("") && assignId.equals("")){
                paramMap.putValue("project_assign", "" + getCreatedById());
            }else {
                paramMap.putValue("project_assign", params[7]);
            }

            paramMap.putValue("created_by", params[8]);
            paramMap.putValue("workorder_status", params[9]);
            paramMap.putValue("shadow_project", params[10]);
            paramMap.putValue("project_complete", params[11]);
            paramMap.putValue("created_by_dealer", params[12]);
            paramMap.putValue("amountstatus", params[13]);
            paramMap.putValue("ppa_uploaded", params[14]);
            paramMap.putValue("finacial_year", params[15]);
            paramMap.putValue("min_capacity_kw", params[16]);
            paramMap.putValue("max_capacity_kw", params[17]);
            paramMap.putValue("scheme_id", params[18]);
            paramMap.putValue("sort_order", params[19]);
            // State and discom ids are read from the fields at send time instead of from the
            // arguments array.
            paramMap.putValue("state_id", stateId);
            paramMap.putValue("discom_id", discomId);
            // Each quick-link key is added only when its flag is set, and is then always sent as
            // "1".
            if (proposalQuickLink)
                paramMap.putValue("proposal_quick_link", proposalQuickLink ? "1" : "0");

            if (workOrderFlag)
                paramMap.putValue("workorder_quick_link", workOrderFlag ? "1" : "0" );

            // The JSON form of the parameters is signed, and the signature is posted with the
            // stored "token" preference.
            String signature = apiClient.requestHelper.sign(""+apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0],paramMap,signature,prefs.getValue(context,("token")));
            return response;
        }

        /**
         * On "ok", takes the page position and count from the response, updates the header total,
         * parses the rows and appends them to the shared list. A response that is not "ok" shows
         * its "msg" in a toast. Any parse failure shows the server issue message instead. The
         * loader and the loading flag are released on every path, so paging can resume.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("MyProjects_Async",s);
            try {
                JSONObject response = new JSONObject(s);
                if (response.getString("type").equals("ok")) {


                    ArrayList<ProjectItem> projectVOS= new ArrayList<>();
                    projectVOS.clear();
                    // The server's page number replaces the local one, so the next scroll asks for
                    // the page after the one actually returned.
                    currentPage = response.getInt("CurrentPage");
                    pageCount = response.getInt("page_count");

                    if (response.has("totalProjects")) {
                        totalCount = response.getInt("totalProjects");

                        if (totalCount >= 0) {
                            // isProfessional picks which activity type the header lives on:
                            // HomePage's leftTitle or ProfessionalHomePage's homeTitle.
                            if (!isProfessional) {
                                if (getActivity() != null) {
                                    ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects) + " (" + totalCount + ")");
                                    if (isSearch)
                                        ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                                    else
                                        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (getActivity() != null) {
                                    ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                                    activity.homeTitle.setText(getString(R.string.drwr_my_projects) + " (" + totalCount + ")");
                                    if (isSearch)
                                        activity.homeTitle.setVisibility(View.GONE);
                                    else
                                        activity.homeTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // "result" is read as a string and parsed again, so a JSON array given as text
                    // also works.
                    JSONArray projectsArray = new JSONArray(response.getString("result"));
                    for(int i = 0;i < projectsArray.length();i++) {

                        JSONObject project_ = projectsArray.getJSONObject(i);

                        ProjectItem project = new ProjectItem();
                        // These keys are required: getString throws when one is missing, and the
                        // catch discards the whole page. Rows parsed earlier in the loop are lost
                        // too, because projectVOS is appended only after the loop.
                        project.name = project_.getString("name");
                        project.address = project_.getString("address");
                        project.city = project_.getString("city");
                        project.state = project_.getString("state");
                        project.country = project_.getString("country");
                        project.id = project_.getString("id");
                        project.customerType = project_.getString("cus_type");
                        project.time = project_.getString("proj_time");
                        project.date = project_.getString("proj_date");
                        project.capacity = project_.getString("capacity");
                        project.latitude = project_.getString("lat");
                        project.longitude = project_.getString("lon");
                        project.creator = project_.getString("projectcreator");
                        project.stateId = project_.getString("state_id");
                        project.stages = project_.getString("stages");
                        project.uniqueId = project_.getString("unique_id");

                        // Only the first entry of "last_comments" is used, and only when the value
                        // is a non-empty JSON array. Any other value leaves the comment fields
                        // unset.
                        if(project_.get("last_comments") instanceof JSONArray) {
                            if(project_.getJSONArray("last_comments").length() > 0) {
                                project.lastComment = project_.getJSONArray("last_comments").getJSONObject(0).getString("comment");
                                project.lastCommentTime = project_.getJSONArray("last_comments").getJSONObject(0).getString("created");
                                project.lastCommentCustomers = project_.getJSONArray("last_comments").getJSONObject(0).getString("customers");
                            }
                        }
                        if(project_.has("customer_mobile")) {
                            project.mobile = project_.getString("customer_mobile");
                        }


                        if(project_.has("is_followup")) {
                            project.isFollowup = project_.getString("is_followup");
                        }


                        // Missing "is_external" is stored as "0", so the row always has a value to
                        // compare.
                        if(project_.has("is_external")) {
                            project.isExternal = project_.getString("is_external");
                        }else {
                            project.isExternal = "0";
                        }
                        projectVOS.add(project);
                    }
                    // A page with rows is appended and the adapter refreshed. A page with none
                    // shows the empty text and hides the list.
                    if(projectVOS.size() > 0 ) {
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        projects.addAll(projectVOS);
                        updateProjectList();
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else {
                    Toast.makeText(context, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                Log.e("Error:",""+e);
                showServerIssue(context);
            }
            // The loader is dismissed only when this task showed it.
            if(showLoader) {
                progressHelper.dismiss();
            }
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run replaces progressHelper with a new dialog. The dialog is shown only for
            // loading fetches, and quiet fetches never display theirs.
            loading = true;
            progressHelper = new LoadingDialog(context,"Please Wait...");
            if(showLoader) {
                progressHelper.show();
            }else {
                if (progressHelper.isShowing()) {
                    progressHelper.dismiss();
                }
            }
        }
    }

    // Task for deleting a swiped project item
    class DeleteProjectTask extends AsyncTask<String, String, String> {

        private final int position;

        public DeleteProjectTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // Only the project id is sent. params[0] is the delete endpoint URL.
            paramMap.putValue("proj_id", params[1]);

            String signature = apiClient.requestHelper.sign(""+apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0],paramMap,signature,prefs.getValue(context,("token")));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("Delete Project", s);
            try {
                JSONObject response = new JSONObject(s);
                if (response.getString("type").equals("ok") ) {
                    // The row is removed from the list only when an adapter exists to redraw it.
                    if(projectAdapter != null) {
                        Toast.makeText(context, "" + response.getString("msg"), Toast.LENGTH_SHORT).show();
                        projects.remove(position);
                        projectAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(context, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loader is dismissed after both a reply and a JSON parse failure.
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    // Updates the project list
    private void updateProjectList() {

        // The adapter is created once per list view with the shared projects list. Later pages
        // only need a change notice; a list view made again after a return needs the adapter set.
        if (projectAdapter != null && recyclerView.getAdapter() == projectAdapter) {
            projectAdapter.notifyDataSetChanged();
        } else {
            // The adapter holds the same projects list this fragment appends to and removes from,
            // so notifyDataSetChanged is enough afterwards. adminFlag and superAdmin are fixed at
            // construction.
            projectAdapter = new ProjectAdapter(getActivity(), projects, listener, adminFlag, superAdmin);
            recyclerView.setAdapter(projectAdapter);
        }
    }

    /**
     * Called by the adapter with a row index and a button code. 1 opens the project, or the work
     * order or payment reminder screen when those flags are set. 2 opens lead assignment, 3 opens
     * the dialer, 4 opens the follow-up form and 5 opens a map. Other codes do nothing.
     */
    @Override
    public void onItemAction(int position, int buttonId) {

        ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();

        switch (buttonId) {
            case 1:
                prefs.setValue(getActivity(),"building_id","1");
                if (getActivity() != null) {
                    activity.removeIcon.setVisibility(View.GONE);
                    activity.tabsLayout.setVisibility(View.GONE);
                }

                Fragment fragment = new InstallerProjectFragment();
                Bundle bundle = new Bundle();
                // An empty list returns before navigation, and a row without an id does nothing.
                if (projects.size() == 0) return;
                if (projects.get(position).id != null) {
                    prefs.setValue(getActivity(), "proj_id", projects.get(position).id);
                    if (projects.get(position).name != null) {
                        prefs.setValue(getActivity(), "proj_name", projects.get(position).name);
                    } else {
                        prefs.setValue(getActivity(), "proj_name", "");
                    }
                    // workOrderFlag takes precedence over paymentReminderFlag, and the normal
                    // project screen is used only when neither is set.
                    if (workOrderFlag) {
                        Bundle bundle1 = new Bundle();
                        Fragment fragment1 = new WorkOrderFragment();
                        fragment1.setArguments(bundle1);
                        bundle1.putBoolean("work_order", true);
                        replaceFragment(fragment1, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else if (paymentReminderFlag) {
                        Fragment fragment2 = new AddressEditFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("paymentReminder", true);
                        bundle1.putString("previous_screen_header", getString(R.string.quick_link));
                        fragment2.setArguments(bundle1);
                        replaceFragment(fragment2, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        // Unlike a list view tap, this bundle carries no id, name or address. The
                        // next screen gets the project through the "project_vo" Paper entry and
                        // the proj_id and proj_name preferences written above.
                        bundle.putBoolean("isFromProjectList", true);
                        bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                        bundle.putString("previous_screen_header", ""+getString(R.string.drwr_my_projects));
                        fragment.setArguments(bundle);
                        Paper.book().write("project_vo",projects.get(position));
                        Paper.book().delete("SiteSurveyTwoModel");
                        Paper.book().delete("SiteSurveyFourModel");
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
                break;
            case 2:
                replaceFragment(AssignLeadsFragment2.newInstance(projects.get(position).id, true), true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 3:
                try {
                    // ACTION_DIAL opens the dialer with the number filled in without placing a
                    // call. Any failure to start it is caught and printed.
                    Uri uri = Uri.parse("tel:" + projects.get(position).mobile);
                    Intent dial = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(dial);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Open add Follow up Form
                Fragment followupFragment = new AddFollowUpFragment();
                Bundle followupBundle = new Bundle();
                followupBundle.putString("project_id", projects.get(position).id);
                // "P" is passed as the origin tag for the follow-up form.
                followupBundle.putString("comingFrom", "P");
                followupFragment.setArguments(followupBundle);
                replaceFragment(followupFragment,true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 5:
                try {
                    // Passes "latitude,longitude" as one string, so the values 12.3 and 45.6
                    // become "12.3,45.6".
                    String geoLocation = projects.get(position).latitude + "," + projects.get(position).longitude;
                    openMap(geoLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A swiped row is removed from view by ItemTouchHelper, so each dialog answer must deal with
     * it. "Yes" sends the delete request when online. "No" refreshes the adapter, which draws the
     * row back in place.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        if (viewHolder instanceof ProjectAdapter.ProjectViewHolder) {
            if (projectAdapter != null){
                apiClient.showTitledDialog(getActivity(), R.string.str_confirm,"Are you sure do you want to delete this project?",R.string.no_,R.string.yes, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (apiClient.isNetworkAvailable()) {
                            // The project id is read at confirmation time from the same position
                            // DeleteProjectTask will later remove.
                            new DeleteProjectTask(position).execute(ApiEndpoints.deleteProjectUrl, projects.get(position).id);
                        }
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        projectAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    // Get Created by TagId for adding into Parameter
    private String getCreatedById() {
        String createdById = "";

        for (int i = 0; i < assignOptions.size(); i++) {

            if (assignOptions.get(i).getName().equals("Created By"))
                createdById = assignOptions.get(i).getId();
        }

        return createdById;
    }

    @Override
    public void onClick(View view) {
        // Every button resets paging, including the filter button. loadProjects also resets it,
        // so the filter dialog's submit asks for page 1 too.
        currentPage = 1;
        switch (view.getId()) {

            case R.id.fab_filter:
                if(appParams != null) {
                    showFilterDialog();
                }
                break;
            // The four segments each highlight themselves, clear the other three and reload with a
            // source code. All sends "", Commercial and Residential send "7001", and Industrial
            // sends "7002". All uses the left-rounded background, Commercial the right-rounded
            // one, and the middle two square corners.
            case R.id.llAll:
                // All
                mainLayout.setBackgroundResource(R.drawable.round_corner_status_white);

                allLayout.setBackgroundResource(R.drawable.left_round_corner_yellow);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                commercialLayout.setBackground(null);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                residentialLayout.setBackground(null);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                industrialLayout.setBackground(null);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                loadProjects("");
                break;
            case R.id.llCommercial:
                // Commercial
                mainLayout.setBackgroundResource(R.drawable.round_corner_status_white);

                commercialLayout.setBackgroundResource(R.drawable.right_round_corner_yellow);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                allLayout.setBackground(null);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                residentialLayout.setBackground(null);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                industrialLayout.setBackground(null);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                loadProjects("7001");
                break;
            case R.id.llIndustrial:
                // Industrial
                mainLayout.setBackgroundResource(R.drawable.round_corner_status_white);

                industrialLayout.setBackgroundResource(R.drawable.square_corner_yellow);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                commercialLayout.setBackground(null);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                residentialLayout.setBackground(null);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                allLayout.setBackground(null);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                loadProjects("7002");
                break;
            case R.id.llResidential:
                // Residential
                mainLayout.setBackgroundResource(R.drawable.round_corner_status_white);

                residentialLayout.setBackgroundResource(R.drawable.square_corner_yellow);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                commercialLayout.setBackground(null);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                industrialLayout.setBackground(null);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                allLayout.setBackground(null);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                loadProjects("7001");
                break;
            // Floating menu items close the menu with animation, then reload by source code. They
            // do not change the segment highlight.
            case R.id.menuAll:
                filterMenu.close(true);
                loadProjects("");
                break;
            case R.id.menu_leads:
                filterMenu.close(true);
                loadProjects("7001");
                break;
            case R.id.menu_mis:
                filterMenu.close(true);
                loadProjects("7005");
                break;
            case R.id.menu_site_survey:
                filterMenu.close(true);
                loadProjects("7003");
                break;
            case R.id.menu_solar_cal:
                filterMenu.close(true);
                loadProjects("7002");
                break;
        }
    }

    // Resets the header titles when the view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                    ((HomePage) getActivity()).leftTitle.setText("");
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                    // With the quick-link flag "1", the header of the screen that opened this one,
                    // passed in as previous_screen_header, is shown again.
                    if (ApiConfig.quickLinkFlag.equalsIgnoreCase("1")) {
                        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                        ((HomePage) getActivity()).homeTitle.setText(previousScreenHeader);
                    }
                }
            }
        } else {
            if (getActivity() != null) {
                if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                    ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                    // Hides the title and search box and clears the hint, undoing what onResume
                    // sets.
                    activity.homeTitle.setVisibility(View.GONE);
                    activity.installerSearch.setVisibility(View.GONE);
                    activity.installerSearch.setQueryHint("");
                    if (ApiConfig.quickLinkFlag.equalsIgnoreCase("1")) {
                        activity.homeTitle.setText(previousScreenHeader);
                        activity.homeTitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Maps a spinner position to a filter id by the spinner's view id. Position 0 clears the id to
     * "", except stage, which returns to initialStageId. For state and discom, position 0 returns
     * at once and keeps the previous id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){

            case R.id.spOrderBy:
                if(position == 0){
                    sortId = "";
                }else{
                    sortId = sortOptions.get(position).getId();
                }
                break;
            case R.id.spProjectSource:

                if(position == 0){
                    sourceId = "";
                }else{
                    sourceId = sourceOptions.get(position).getId();
                }

                break;
            case R.id.spProjectType:

                if(position == 0){
                    projectTypeId = "";
                }else{
                    projectTypeId = projectTypeOptions.get(position).getId();
                }

                break;
            case R.id.spBranch:

                if(position == 0){
                    branchId = "";
                }else{
                    branchId = branchOptions.get(position).getId();
                }

                break;
            case R.id.spProjectStage:

                if(position == 0){
                    stageId = initialStageId;
                }else{
                    stageId = stageOptions.get(position).getId();
                }

                break;
            case R.id.spProjectAssign:

                if(position == 0){
                    assignId = "";
                }else{
                    assignId = assignOptions.get(position).getId();
                }

                break;
            case R.id.spProjectCoWorker:

                if(position == 0){
                    coworkerId = "";
                }else{
                    coworkerId = coworkerOptions.get(position).getId();
                }

                break;
            case R.id.spProjectDealer:

                if(position == 0){
                    dealerId = "";
                }else{
                    dealerId = dealerOptions.get(position).getId();
                }

                break;
            case R.id.spWorkOrderStatus:

                if(position == 0){
                    workOrderStatusId = "";
                }else{
                    workOrderStatusId = workOrderOptions.get(position).getId();
                }

                break;
            case R.id.spProjectComplated:

                if(position == 0){
                    projectCompleteId = "";
                }else{
                    projectCompleteId = completedOptions.get(position).getId();
                }

                break;
            case R.id.spShadowAnalysis:

                if(position == 0){
                    shadowId = "";
                }else{
                    shadowId = shadowOptions.get(position).getId();
                }

                break;
            case R.id.spAmountStatus:

                if(position == 0){
                    amountId = "";
                }else{
                    amountId = amountOptions.get(position).getId();
                }

                break;
            case R.id.sp_Ppa:

                if(position == 0){
                    ppaId = "";
                }else{
                    ppaId = ppaOptions.get(position).getId();
                }

                break;
            case R.id.spFanancialYear:

                if(position == 0){
                    financialYearId = "";
                }else{
                    financialYearId = financialYearOptions.get(position).getId();
                }

                break;

            case R.id.spScheme:

                if(position == 0){
                    schemeId = "";
                }else{
                    schemeId = schemeOptions.get(position).getId();
                }

                break;

            case R.id.spState:

                if(position == 0){
                    return;
                }else{
                    stateId = stateOptions.get(position).getId();
                    // Picking state position 2 stores stateOptions index 2 and loads the discoms
                    // of state list index 1.
                    loadDiscoms(position);
                }

                break;
            case R.id.spDiscom:

                if(position == 0){
                    return;
                }else{
                    discomId = discomOptions.get(position).getId();
                }
                break;

        }

    }

    /**
     * No action is needed; the filter ids keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hides the remove icon whenever this screen leaves the foreground, so it does not stay
     * visible on the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).removeIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Marks the projects tab as active, resets the title and shows the search box with its hint.
     * The class-name check keeps this off activities of other types.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.homeTitle.setText(getString(R.string.drwr_my_projects));
                activity.projectTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                activity.homeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
                activity.upgradeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
                activity.projectText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
                activity.homeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                activity.upgradeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                activity.installerSearch.setVisibility(View.VISIBLE);
                activity.installerSearch.setQueryHint("Search Project");
            }
        }
    }

    /**
     * Fetches the application parameters that drive the filter dialog and the admin level passed
     * to the adapter. On an "ok" reply the full response is mapped with Gson into appParams.
     * Failures are only logged, leaving appParams null and the filter button inactive.
     */
    class AppParamsTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            // A random five-character value is sent with each request.
            String token = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", token);
            // proposal_quick_link is sent whenever any of the three conditions holds. With only
            // workOrderFlag or the quick-link flag set, it is sent as "0".
            if (proposalQuickLink || workOrderFlag || ApiConfig.quickLinkFlag.equalsIgnoreCase("1")) {
                paramMap.putValue("proposal_quick_link", proposalQuickLink ? "1" : "0");
            }
            String signature = apiClient.requestHelper.sign(""+apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0],paramMap,signature,prefs.getValue(context,("token")));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("get_application_para:",s);
            try {
                JSONObject response = new JSONObject(s);
                // The full response is mapped, so ApplicationParamModel reads its result from the
                // same JSON the list request uses for the type check.
                if(response.getString("type").equalsIgnoreCase("ok")){
                    Gson gson = new GsonBuilder().create();
                    appParams = gson.fromJson(response.toString(),ApplicationParamModel.class);
                    // superAdmin changes here, but an adapter that already exists keeps the value
                    // it was built with.
                    superAdmin = appParams.getAppParamResult().getSuperadmin();
                }
            }catch (Exception e){
                Log.e("Error:",""+e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
