/*
 * Shows a paged, searchable and filterable list of projects, fetched with
 * payment_milestone_pending set to 1, and opens MilestoneRequestFragment for a chosen project.
 * onCreateView calls setupViews, which binds ProjectListAdapter2 and calls loadProjects. Each load
 * starts two tasks: AppParamTask, whose response fills appParams, and ProjectListTask, which posts
 * currentPage, searchText and every stored filter id and appends the parsed rows to projects. The
 * filter dialog builds its spinner choices from appParams, and onItemSelected writes each choice
 * into a String id field. Search submit, search focus loss and filter submit all clear projects
 * and set currentPage to 1 before loading, while loadNextPage only advances the page.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ProjectListAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.ApplicationParamModel;
import com.gartelor.ahasolar.model.Category;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own BuildingClickListener, ItemActionListener, click listener for the filter button
 * and item-selected listener for all fifteen filter spinners, so each callback branches on a view
 * id or an event id.
 */
public class ReceivePaymentProjectFragment extends SurveyFormFragment implements BuildingClickListener, View.OnClickListener, ItemActionListener, AdapterView.OnItemSelectedListener {

    FloatingActionButton filterButton;
    /**
     * Parsed application parameters. This is null until the first AppParamTask response with type
     * "ok", and each later successful response replaces it. showFilterDialog and
     * buildFilterOptions read it without a null check, so onClick opens the dialog only once it is
     * set.
     */
    ApplicationParamModel appParams;
    /**
     * Copied from the superadmin value of each successful AppParamTask response.
     */
    int superAdmin;
    /**
     * Both callbacks handed to the adapter point back at this fragment; setupViews assigns them
     * before it creates the adapter.
     */
    private BuildingClickListener projectCallback;
    RecyclerView projectList;
    TextView emptyText;
    /**
     * Built over projects in setupViews; after every change to projects the code calls
     * notifyDataSetChanged on it so the rows stay in step.
     */
    private ProjectListAdapter2 adapter;
    private ItemActionListener itemListener;
    /**
     * Total number of pages from the last successful list response. It starts at 0, so
     * loadNextPage does nothing until a first page has arrived.
     */
    private int pageCount = 0;
    /**
     * One-based page sent as "page". Callers set it before a load: 1 for a fresh search or filter,
     * plus one for the next page. onPostExecute then overwrites it with the server's CurrentPage.
     */
    private int currentPage = 1;
    /**
     * Sent as proj_name, and an empty value means no name search. It is set on search submit and
     * cleared when the search field loses focus.
     */
    String searchText = "";
    /**
     * Rows shown by the adapter. They are cleared for a fresh query and grow by one page per
     * successful response.
     */
    ArrayList<ProjectItem> projects = new ArrayList<>();

    /**
     * Spinner choices for the filter dialog, all empty until buildFilterOptions runs. Each list
     * holds a placeholder with id "-1" at index 0, followed by one entry per server item, so a
     * spinner position is also the index into its list.
     */
    private final ArrayList<Category> sortOptions = new ArrayList<>();
    private final ArrayList<Category> sourceOptions = new ArrayList<>();
    private final ArrayList<Category> typeOptions = new ArrayList<>();
    private final ArrayList<Category> branchOptions = new ArrayList<>();
    private final ArrayList<Category> stageOptions = new ArrayList<>();
    private final ArrayList<Category> assignOptions = new ArrayList<>();
    private final ArrayList<Category> coworkerOptions = new ArrayList<>();
    private final ArrayList<Category> dealerOptions = new ArrayList<>();
    private final ArrayList<Category> workOrderOptions = new ArrayList<>();
    private final ArrayList<Category> projectStatusOptions = new ArrayList<>();
    private final ArrayList<Category> shadowOptions = new ArrayList<>();
    private final ArrayList<Category> amountOptions = new ArrayList<>();
    private final ArrayList<Category> ppaOptions = new ArrayList<>();
    private final ArrayList<Category> financialYearOptions = new ArrayList<>();
    private final ArrayList<Category> schemeOptions = new ArrayList<>();

    /**
     * Currently chosen filter ids, sent unchanged with every list request; an empty string means
     * that filter is off. They survive dialog dismissal and are used to preselect the spinners the
     * next time the dialog opens.
     */
    private String sortId = "";
    private String sourceId = "";
    private String typeId = "";
    private String branchId = "";
    private String stageId = "";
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
    /**
     * Trimmed capacity bounds from the dialog's text fields, empty when the field was blank. They
     * are sent as min_capacity_kw and max_capacity_kw.
     */
    String minCapacity = "";
    String maxCapacity = "";

    public ReceivePaymentProjectFragment() {
    }

    private void readArguments() {
        if (getArguments() != null) {
            getArguments().getString("paymentId");
        }
    }
    /**
     * Looks up the id of the assign option whose name is exactly "Created By"; if several match,
     * the last one wins. It returns an empty string when none matches, which includes the case
     * where assignOptions was never built because the filter dialog was never opened. For example,
     * with entries (-1, Project Assign) and (5, Created By) it returns "5".
     */
    private String getCreatedById() {
        String createdId = "";
        for (int i = 0; i < assignOptions.size(); i++) {

            if (assignOptions.get(i).getName().equals("Created By")) {
                createdId = assignOptions.get(i).getId();
            }
        }
        return createdId;
    }
    /**
     * Starts both requests together, so the application parameters are fetched again on every load
     * and the two responses may arrive in either order. showLoader affects only the list request.
     * Without a network only a toast is shown, and projects, currentPage and the filters keep
     * whatever values the caller already set.
     */
    private void loadProjects(boolean showLoader) {

        if (apiClient.isNetworkAvailable()) {
            new AppParamTask().execute(ApiConfig.ApiEndpoints.GET_APPLICATION_PARAM);
            // The second argument is not read by doInBackground, which uses only params[0] as the
            // endpoint.
            new ProjectListTask(showLoader).execute(ApiConfig.ApiEndpoints.PROJECT_LIST, "");
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs once the view is inflated. It binds the list, starts the first load with the loader,
     * and hooks the activity's shared installerSearch field, replacing the query and focus
     * listeners it had before.
     */
    private void setupViews(View view) {

        itemListener = this;
        projectCallback = this;
        emptyText = (TextView) view.findViewById(R.id.tvNoRecordFound);
        projectList = (RecyclerView) view.findViewById(R.id.rvSelectProject);
        filterButton = (FloatingActionButton) view.findViewById(R.id.fabFilter);
        adapter = new ProjectListAdapter2(getActivity(), projects, itemListener , projectCallback);
        projectList.setAdapter(adapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_primary_color));
        projectList.addItemDecoration(dividerDecoration);
        loadProjects(true);
        professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (getActivity() != null) {

                    ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();

                    // Focusing the search field clears the activity's title text. Losing focus resets
                    // the search to nothing, returns to page 1, restores the title and reloads
                    // without the loader.
                    if (hasFocus) {

                        mainActivity.homeTitle.setText("");

                    } else {

                        searchText = "";
                        projects.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 1;
                        mainActivity.installerSearch.setIconified(true);
                        mainActivity.homeTitle.setText(getString(R.string.select_project));

                        loadProjects(false);

                    }
                }
            }
        });

        // Only a submitted query triggers a request; typing alone changes nothing because
        // onQueryTextChange only returns false.
        professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // A submitted query starts a new result set. The old rows are dropped and the page
                // goes back to 1 before loading, so page numbers count within the new search.
                searchText = newText;
                projects.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadProjects(true);
                // Returning false lets the SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        filterButton.setOnClickListener(this);

    }

    /**
     * Builds and shows a new full-screen filter dialog on each call, and needs appParams to be
     * non-null, which onClick checks. Option lists are rebuilt from the latest appParams, and the
     * spinners are preselected from the stored ids. Choices are stored through onItemSelected as
     * soon as they are made. The close icon only dismisses, so choices already made stay in the
     * fields and apply to the next load. The submit button also resets paging and reloads.
     */
    private void showFilterDialog() {

        final Dialog filterDialog = new Dialog(context);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.setContentView(R.layout.filter_dialog);
        Window dialogWindow = filterDialog.getWindow();

        // Copies the current window attributes and overrides only size and gravity, so the dialog
        // fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // Must run before the spinner adapters below are created, because those adapters are built
        // over these lists.
        buildFilterOptions();

        // Each flag from the parameters decides whether one or more rows of the dialog are
        // visible.
        int showBranch = appParams.getAppParamResult().getDisplaybranch();
        int showProjectType = appParams.getAppParamResult().getDisplayprojecttypes();
        // Holds getDisplayCoworker, which shows or hides both the co-worker row and the dealer row
        // below.
        int superaDmin = appParams.getAppParamResult().getDisplayCoworker();
        int showProjectAssign = appParams.getAppParamResult().getProjectAssignDisplay();
        int showProjectStatus = appParams.getAppParamResult().getDisplayProjectStatus();

        Spinner orderBySpinner = (Spinner) filterDialog.findViewById(R.id.spOrderBy);
        Spinner projectSourceSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectSource);
        Spinner projectTypeSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectType);
        Spinner branchSpinner = (Spinner) filterDialog.findViewById(R.id.spBranch);
        Spinner projectStageSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectStage);
        Spinner projectAssignSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectAssign);
        Spinner coworkerSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectCoWorker);
        Spinner dealerSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectDealer);
        Spinner workOrderStatusSpinner = (Spinner) filterDialog.findViewById(R.id.spWorkOrderStatus);
        Spinner projectCompleteSpinner = (Spinner) filterDialog.findViewById(R.id.spProjectComplated);
        Spinner projectShadowSpinner = (Spinner) filterDialog.findViewById(R.id.spShadowAnalysis);
        Spinner amountDropdown = (Spinner) filterDialog.findViewById(R.id.spAmountStatus);
        Spinner ppaDropdown = (Spinner) filterDialog.findViewById(R.id.sp_Ppa);
        Spinner financialDropdown = (Spinner) filterDialog.findViewById(R.id.spFanancialYear);
        Spinner schemeDropdown = (Spinner) filterDialog.findViewById(R.id.spScheme);
        EditText minCapacityField = (EditText) filterDialog.findViewById(R.id.etMinCapacity);
        EditText maxCapacityField = (EditText) filterDialog.findViewById(R.id.etMaxCapacity);
        ImageView btnClose = (ImageView) filterDialog.findViewById(R.id.imageView_close);
        Button submitButton = (Button) filterDialog.findViewById(R.id.btnSubmit);

        LinearLayout branchLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_branch);
        LinearLayout projectTypeLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_project_type);
        LinearLayout projectStageLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_project_stage);
        LinearLayout projectAssignLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_project_assign);
        LinearLayout coworkerLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_project_co_worker);
        LinearLayout dealerLayout = (LinearLayout) filterDialog.findViewById(R.id.ll_project_dealer);

        // Refills the text fields with the bounds from the last submit, so reopening the dialog
        // shows the capacity filters still in force.
        maxCapacityField.setText(maxCapacity);
        minCapacityField.setText(minCapacity);
        orderBySpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), sortOptions));
        projectSourceSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), sourceOptions));
        projectTypeSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), typeOptions));
        branchSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), branchOptions));
        projectStageSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), stageOptions));
        projectAssignSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), assignOptions));
        coworkerSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), coworkerOptions));
        workOrderStatusSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), workOrderOptions));
        projectCompleteSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), projectStatusOptions));
        projectShadowSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), shadowOptions));
        dealerSpinner.setAdapter(new CategorySpinnerAdapter(getActivity(), dealerOptions));
        amountDropdown.setAdapter(new CategorySpinnerAdapter(getActivity(), amountOptions));
        ppaDropdown.setAdapter(new CategorySpinnerAdapter(getActivity(), ppaOptions));
        financialDropdown.setAdapter(new CategorySpinnerAdapter(getActivity(), financialYearOptions));
        schemeDropdown.setAdapter(new CategorySpinnerAdapter(getActivity(), schemeOptions));

        // The stage row is shown only for a flag of exactly 1; every other value hides it.
        projectStageLayout.setVisibility(showProjectStatus == 1 ? View.VISIBLE : View.GONE);

        // For the branch, type, co-worker/dealer and assign rows, 1 shows the row and 0 hides it.
        // Any other value leaves the row as the layout declares it.
        if (showBranch == 1) {
            branchLayout.setVisibility(View.VISIBLE);
        } else if (showBranch == 0) {
            branchLayout.setVisibility(View.GONE);
        }

        if (showProjectType == 1) {
            projectTypeLayout.setVisibility(View.VISIBLE);
        } else if (showProjectType == 0) {
            projectTypeLayout.setVisibility(View.GONE);
        }

        if (superaDmin == 1) {
            coworkerLayout.setVisibility(View.VISIBLE);
            dealerLayout.setVisibility(View.VISIBLE);
        } else if (superaDmin == 0) {
            coworkerLayout.setVisibility(View.GONE);
            dealerLayout.setVisibility(View.GONE);
        }

        if (showProjectAssign == 1) {
            projectAssignLayout.setVisibility(View.VISIBLE);
        } else if (showProjectAssign == 0) {
            projectAssignLayout.setVisibility(View.GONE);
        }


        // Each loop preselects the spinner entry whose option id matches the stored id. A stored
        // empty id never matches, since the placeholder's id is "-1", so an unset filter leaves
        // the spinner on position 0. Sort and source compare case-sensitively; the other lists
        // ignore case.
        for (int index = 0; sortOptions.size() > index; index++) {
            if (sortOptions.get(index).getId().equals(sortId)) {
                orderBySpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; sourceOptions.size() > index; index++) {
            if (sourceOptions.get(index).getId().equals(sourceId)) {
                projectSourceSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; typeOptions.size() > index; index++) {
            if (typeOptions.get(index).getId().equalsIgnoreCase(typeId)) {
                projectTypeSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; branchOptions.size() > index; index++) {
            if (branchOptions.get(index).getId().equalsIgnoreCase(branchId)) {
                branchSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; stageOptions.size() > index; index++) {
            if (stageOptions.get(index).getId().equalsIgnoreCase(stageId)) {
                projectStageSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; assignOptions.size() > index; index++) {
            if (assignOptions.get(index).getId().equalsIgnoreCase(assignId)) {
                projectAssignSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; coworkerOptions.size() > index; index++) {
            if (coworkerOptions.get(index).getId().equalsIgnoreCase(coworkerId)) {
                coworkerSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; workOrderOptions.size() > index; index++) {
            if (workOrderOptions.get(index).getId().equalsIgnoreCase(workOrderStatusId)) {
                workOrderStatusSpinner.setSelection(index);
                break;
            }
        }
        for (int index = 0; projectStatusOptions.size() > index; index++) {
            if (projectStatusOptions.get(index).getId().equalsIgnoreCase(projectCompleteId)) {
                projectCompleteSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; shadowOptions.size() > index; index++) {
            if (shadowOptions.get(index).getId().equalsIgnoreCase(shadowId)) {
                projectShadowSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; dealerOptions.size() > index; index++) {
            if (dealerOptions.get(index).getId().equalsIgnoreCase(dealerId)) {
                dealerSpinner.setSelection(index);
                break;
            }
        }

        for (int index = 0; amountOptions.size() > index; index++) {
            if (amountOptions.get(index).getId().equalsIgnoreCase(amountId)) {
                amountDropdown.setSelection(index);
                break;
            }
        }

        for (int index = 0; ppaOptions.size() > index; index++) {
            if (ppaOptions.get(index).getId().equalsIgnoreCase(ppaId)) {
                ppaDropdown.setSelection(index);
                break;
            }
        }

        for (int index = 0; financialYearOptions.size() > index; index++) {
            if (financialYearOptions.get(index).getId().equalsIgnoreCase(financialYearId)) {
                financialDropdown.setSelection(index);
                break;
            }
        }

        for (int index = 0; schemeOptions.size() > index; index++) {
            if (schemeOptions.get(index).getId().equalsIgnoreCase(schemeId)) {
                schemeDropdown.setSelection(index);
                break;
            }
        }
        // Listeners are attached after preselection. Any callback for a restored position maps
        // that position back to the same id, and position 0 maps to an empty id.
        orderBySpinner.setOnItemSelectedListener(this);
        projectSourceSpinner.setOnItemSelectedListener(this);
        projectTypeSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        projectStageSpinner.setOnItemSelectedListener(this);
        projectAssignSpinner.setOnItemSelectedListener(this);
        coworkerSpinner.setOnItemSelectedListener(this);
        dealerSpinner.setOnItemSelectedListener(this);
        workOrderStatusSpinner.setOnItemSelectedListener(this);
        projectCompleteSpinner.setOnItemSelectedListener(this);
        projectShadowSpinner.setOnItemSelectedListener(this);
        amountDropdown.setOnItemSelectedListener(this);
        ppaDropdown.setOnItemSelectedListener(this);
        financialDropdown.setOnItemSelectedListener(this);
        schemeDropdown.setOnItemSelectedListener(this);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterDialog.dismiss();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting starts a fresh result set with the choices onItemSelected has already
                // stored; only the capacity fields are read here.
                filterDialog.dismiss();
                projects.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                // A blank or all-space field becomes an empty string, which turns that bound off.
                // Otherwise the trimmed text is kept, so " 5 " becomes "5".
                maxCapacity = maxCapacityField.getText().toString().trim().length() > 0 ? maxCapacityField.getText().toString().trim() : "";
                minCapacity = minCapacityField.getText().toString().trim().length() > 0 ? minCapacityField.getText().toString().trim() : "";

                loadProjects(true);

            }
        });

        filterDialog.show();

    }

    /**
     * Clears and refills all fifteen option lists from appParams, so repeated dialog openings
     * never pile up entries. Each list gets its placeholder first, then one Category per server
     * item in server order. For example, three sort orders give sortOptions four entries, and
     * spinner position 2 stands for the second server item. Most ids go through String.valueOf.
     */
    private void buildFilterOptions() {

        sortOptions.clear();
        sourceOptions.clear();
        typeOptions.clear();
        branchOptions.clear();
        stageOptions.clear();
        assignOptions.clear();
        coworkerOptions.clear();
        dealerOptions.clear();
        workOrderOptions.clear();
        projectStatusOptions.clear();
        shadowOptions.clear();
        amountOptions.clear();
        ppaOptions.clear();
        financialYearOptions.clear();
        schemeOptions.clear();

        Category sortSelect = new Category();
        // The "-1" id marks the placeholder. onItemSelected never stores it, because position 0
        // maps to an empty id instead.
        sortSelect.setId("-1");
        sortSelect.setName("Sort By");
        sortOptions.add(sortSelect);
        for (int row = 0; row < appParams.getAppParamResult().getSortOrder().size(); row++) {
            Category sortCategory = new Category();
            sortCategory.setId(String.valueOf(appParams.getAppParamResult().getSortOrder().get(row).getId()));
            sortCategory.setName(appParams.getAppParamResult().getSortOrder().get(row).getText());
            sortOptions.add(sortCategory);
        }

        Category sourceSelect = new Category();
        sourceSelect.setId("-1");
        sourceSelect.setName("Select Project Source");
        sourceOptions.add(sourceSelect);
        for (int row = 0; row < appParams.getAppParamResult().getProjectsource().size(); row++) {
            Category sourceCategory = new Category();
            sourceCategory.setId(String.valueOf(appParams.getAppParamResult().getProjectsource().get(row).getId()));
            sourceCategory.setName(appParams.getAppParamResult().getProjectsource().get(row).getText());
            sourceOptions.add(sourceCategory);
        }

        Category typeSelect = new Category();
        typeSelect.setId("-1");
        typeSelect.setName("Select Project Type");
        typeOptions.add(typeSelect);
        for (int row = 0; row < appParams.getAppParamResult().getProjecttypes().size(); row++) {
            Category typeCategory = new Category();
            typeCategory.setId(String.valueOf(appParams.getAppParamResult().getProjecttypes().get(row).getId()));
            typeCategory.setName(appParams.getAppParamResult().getProjecttypes().get(row).getText());
            typeOptions.add(typeCategory);
        }

        Category branchSelect = new Category();
        branchSelect.setId("-1");
        branchSelect.setName("Select Branch");
        branchOptions.add(branchSelect);
        // Branch entries take their id from getValue rather than getId.
        for (int row = 0; row < appParams.getAppParamResult().getBranchList().size(); row++) {
            Category branchCategory = new Category();
            branchCategory.setId(String.valueOf(appParams.getAppParamResult().getBranchList().get(row).getValue()));
            branchCategory.setName(appParams.getAppParamResult().getBranchList().get(row).getText());
            branchOptions.add(branchCategory);
        }

        Category stageSelect = new Category();
        stageSelect.setId("-1");
        stageSelect.setName("Select Stage");
        stageOptions.add(stageSelect);
        for (int row = 0; row < appParams.getAppParamResult().getProjectStatus().size(); row++) {
            Category stageCategory = new Category();
            stageCategory.setId(String.valueOf(appParams.getAppParamResult().getProjectStatus().get(row).getId()));
            stageCategory.setName(appParams.getAppParamResult().getProjectStatus().get(row).getText());
            stageOptions.add(stageCategory);
        }

        Category assignSelect = new Category();
        assignSelect.setId("-1");
        assignSelect.setName("Project Assign");
        assignOptions.add(assignSelect);
        for (int row = 0; row < appParams.getAppParamResult().getProjectAssign().size(); row++) {
            Category assignCategory = new Category();
            assignCategory.setId(String.valueOf(appParams.getAppParamResult().getProjectAssign().get(row).getId()));
            assignCategory.setName(appParams.getAppParamResult().getProjectAssign().get(row).getText());
            assignOptions.add(assignCategory);
        }

        Category coworkerSelect = new Category();
        coworkerSelect.setId("-1");
        coworkerSelect.setName("Select Co-Worker");
        coworkerOptions.add(coworkerSelect);
        for (int row = 0; row < appParams.getAppParamResult().getCoworkerlist().size(); row++) {
            Category coworkerCategory = new Category();
            coworkerCategory.setId(String.valueOf(appParams.getAppParamResult().getCoworkerlist().get(row).getId()));
            coworkerCategory.setName(appParams.getAppParamResult().getCoworkerlist().get(row).getText());
            coworkerOptions.add(coworkerCategory);
        }

        Category dealerSelect = new Category();
        dealerSelect.setId("-1");
        dealerSelect.setName("Select Dealer");
        dealerOptions.add(dealerSelect);
        // Dealer choices come from getCoworkerDealerlists, separate from the co-worker list above.
        for (int row = 0; row < appParams.getAppParamResult().getCoworkerDealerlists().size(); row++) {
            Category dealerCategory = new Category();
            dealerCategory.setId(String.valueOf(appParams.getAppParamResult().getCoworkerDealerlists().get(row).getId()));
            dealerCategory.setName(appParams.getAppParamResult().getCoworkerDealerlists().get(row).getText());
            dealerOptions.add(dealerCategory);
        }


        Category workOrderSelect = new Category();
        workOrderSelect.setId("-1");
        workOrderSelect.setName("Select WorkOrder Status");
        workOrderOptions.add(workOrderSelect);
        for (int row = 0; row < appParams.getAppParamResult().getWorkorderStatuses().size(); row++) {
            Category workOrderCategory = new Category();
            workOrderCategory.setId(String.valueOf(appParams.getAppParamResult().getWorkorderStatuses().get(row).getId()));
            workOrderCategory.setName(appParams.getAppParamResult().getWorkorderStatuses().get(row).getText());
            workOrderOptions.add(workOrderCategory);
        }


        Category projectStatusSelect = new Category();
        projectStatusSelect.setId("-1");
        projectStatusSelect.setName("Select Project Status");
        projectStatusOptions.add(projectStatusSelect);
        for (int row = 0; row < appParams.getAppParamResult().getProjCommissioningStatus().size(); row++) {
            Category projectStatusCategory = new Category();
            projectStatusCategory.setId(String.valueOf(appParams.getAppParamResult().getProjCommissioningStatus().get(row).getId()));
            projectStatusCategory.setName(appParams.getAppParamResult().getProjCommissioningStatus().get(row).getText());
            projectStatusOptions.add(projectStatusCategory);
        }

        Category shadowSelect = new Category();
        shadowSelect.setId("-1");
        shadowSelect.setName("Shadow Analysis Status");
        shadowOptions.add(shadowSelect);
        for (int row = 0; row < appParams.getAppParamResult().getShadowStatuses().size(); row++) {
            Category shadowCategory = new Category();
            shadowCategory.setId(String.valueOf(appParams.getAppParamResult().getShadowStatuses().get(row).getId()));
            shadowCategory.setName(appParams.getAppParamResult().getShadowStatuses().get(row).getText());
            shadowOptions.add(shadowCategory);
        }

        Category amountSelect = new Category();
        amountSelect.setId("-1");
        amountSelect.setName("Select Amount Status");
        amountOptions.add(amountSelect);
        for (int row = 0; row < appParams.getAppParamResult().getAmountAtatus().size(); row++) {
            Category amountCategory = new Category();
            amountCategory.setId(String.valueOf(appParams.getAppParamResult().getAmountAtatus().get(row).getId()));
            amountCategory.setName(appParams.getAppParamResult().getAmountAtatus().get(row).getText());
            amountOptions.add(amountCategory);
        }

        Category ppaSelect = new Category();
        ppaSelect.setId("-1");
        ppaSelect.setName("Select PPA Status");
        ppaOptions.add(ppaSelect);
        for (int row = 0; row < appParams.getAppParamResult().getPpaUploaded().size(); row++) {
            Category ppaCategory = new Category();
            ppaCategory.setId(String.valueOf(appParams.getAppParamResult().getPpaUploaded().get(row).getId()));
            ppaCategory.setName(appParams.getAppParamResult().getPpaUploaded().get(row).getText());
            ppaOptions.add(ppaCategory);
        }

        Category financialSelect = new Category();
        financialSelect.setId("-1");
        financialSelect.setName("Select Financial Year");
        financialYearOptions.add(financialSelect);
        for (int row = 0; row < appParams.getAppParamResult().getFinancialYear().size(); row++) {
            Category financialCategory = new Category();
            // Financial year ids and names are used as returned, without String.valueOf, and the
            // name comes from getName instead of getText.
            financialCategory.setId(appParams.getAppParamResult().getFinancialYear().get(row).getId());
            financialCategory.setName(appParams.getAppParamResult().getFinancialYear().get(row).getName());
            financialYearOptions.add(financialCategory);
        }


        Category schemeSelect = new Category();
        schemeSelect.setId("-1");
        schemeSelect.setName("Select Scheme");
        schemeOptions.add(schemeSelect);
        for (int row = 0; row < appParams.getAppParamResult().getScheme().size(); row++) {
            Category schemeCategory = new Category();
            schemeCategory.setId(String.valueOf(appParams.getAppParamResult().getScheme().get(row).getId()));
            schemeCategory.setName(appParams.getAppParamResult().getScheme().get(row).getText());
            schemeOptions.add(schemeCategory);
        }



    }

    /**
     * Advances to the next page only while the last response reported more pages. For example,
     * with pageCount 3 and currentPage 2 it requests page 3; at page 3 it does nothing. The new
     * rows are appended, because onPostExecute clears projects only when the server reports page
     * 1.
     */
    @Override
    public void loadNextPage() {

        if (pageCount > currentPage) {

            currentPage = currentPage + 1;
            loadProjects(true);

        }

    }

    /**
     * Only eventId 1 is handled. It opens MilestoneRequestFragment for the project at position i,
     * which must be a valid index into projects, and passes that project's id as a string under
     * "proj_id" through replaceFragment with an open transition.
     */
    @Override
    public void onItemAction(int i, int eventId) {

        if (eventId == 1) {

            Bundle bundle = new Bundle();
            Fragment fragment = new MilestoneRequestFragment();
            fragment.setArguments(bundle);
            bundle.putString("proj_id", "" + projects.get(i).id);
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        }
    }

    /**
     * Taps on the filter button are ignored until an AppParamTask succeeds, since the dialog
     * cannot build its options without appParams.
     */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.fabFilter) {

            if (appParams != null) {
                showFilterDialog();
            }
        }
    }

    /**
     * Inflates the layout and wires it. setupViews starts the first load, so network requests
     * begin as soon as the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_select_pro_for_receive_payment, container, false);
        readArguments();
        setupViews(rootView);
        return rootView;

    }

    /**
     * Undoes what onResume set on the activity: it clears the title and the search hint and hides
     * the tabs and the search field, so the next screen starts from a blank header.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (getActivity() != null) {

            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.homeTitle.setText("");
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.installerSearch.setVisibility(View.GONE);
            mainActivity.installerSearch.setQueryHint("");

        }

    }

    /**
     * Records a spinner change without reloading; the list refreshes only on submit or another
     * load. Position 0 is the placeholder and stores an empty id, which switches that filter off.
     * Any other position stores the id of the option at the same index. For example, picking
     * position 2 in the sort spinner sets sortId to sortOptions.get(2).getId(). Views with other
     * ids fall through to default and are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        switch (adapterView.getId()) {

            case R.id.spOrderBy:

                if (position != 0) {
                    sortId = sortOptions.get(position).getId();
                } else sortId = "";
                break;


            case R.id.spProjectSource:

                if (position != 0) {
                    sourceId = sourceOptions.get(position).getId();
                } else sourceId = "";
                break;

            case R.id.spProjectType:

                if (position != 0) {
                    typeId = typeOptions.get(position).getId();
                } else typeId = "";
                break;

            case R.id.spBranch:

                if (position != 0) {
                    branchId = branchOptions.get(position).getId();
                } else branchId = "";
                break;

            case R.id.spProjectStage:

                if (position != 0) {
                    stageId = stageOptions.get(position).getId();
                } else stageId = "";
                break;

            case R.id.spProjectAssign:

                if (position != 0) {
                    assignId = assignOptions.get(position).getId();
                } else assignId = "";
                break;

            case R.id.spProjectCoWorker:

                if (position != 0) {
                    coworkerId = coworkerOptions.get(position).getId();
                } else coworkerId = "";
                break;
            case R.id.spWorkOrderStatus:

                if (position != 0) {
                    workOrderStatusId = workOrderOptions.get(position).getId();
                } else workOrderStatusId = "";
                break;

            case R.id.spProjectDealer:

                if (position != 0) {
                    dealerId = dealerOptions.get(position).getId();
                } else dealerId = "";
                break;

            // The project-completed spinner is backed by projectStatusOptions, which is filled
            // from the commissioning statuses, and it feeds projectCompleteId.
            case R.id.spProjectComplated:

                if (position != 0) {
                    projectCompleteId = projectStatusOptions.get(position).getId();
                } else projectCompleteId = "";
                break;

            case R.id.spShadowAnalysis:

                if (position != 0) {
                    shadowId = shadowOptions.get(position).getId();
                } else shadowId = "";
                break;

            case R.id.spAmountStatus:

                if (position != 0) {
                    amountId = amountOptions.get(position).getId();
                } else amountId = "";
                break;

            case R.id.sp_Ppa:

                if (position != 0) {
                    ppaId = ppaOptions.get(position).getId();
                } else ppaId = "";
                break;

            case R.id.spFanancialYear:

                if (position != 0) {
                    financialYearId = financialYearOptions.get(position).getId();
                } else financialYearId = "";
                break;

            case R.id.spScheme:

                if (position != 0) {
                    schemeId = schemeOptions.get(position).getId();
                } else schemeId = "";
                break;


            default:
                break;
        }

    }

    /**
     * Sets up the shared activity header each time the fragment resumes: tabs hidden, title set,
     * and the search field shown with its hint.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {

            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.homeTitle.setText(getString(R.string.select_project));
            mainActivity.installerSearch.setVisibility(View.VISIBLE);
            mainActivity.installerSearch.setQueryHint("Search Project");

        }

    }

    /**
     * Leaves every stored id as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts the current page and filter state and merges the response into projects. showLoader
     * decides whether a loading dialog is shown during the request.
     */
    class ProjectListTask extends AsyncTask<String, String, String> {
        boolean showLoader = false;

        public ProjectListTask(boolean val) {
            showLoader = val;
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the request from the fragment fields as they are when the background work
            // runs. The page size is fixed at 10 rows.
            ParamMap paramMap = new ParamMap();

            paramMap.putValue("page", currentPage);
            paramMap.putValue("proj_name", searchText);
            paramMap.putValue("length", "10");
            paramMap.putValue("payment_milestone_pending", "1");
            paramMap.putValue("project_source", sourceId);
            paramMap.putValue("para_project_type_id", typeId);
            paramMap.putValue("branch_id", branchId);
            paramMap.putValue("project_status", "");
            // A co-worker filter without an assign filter falls back to the "Created By" assign option
            if (!coworkerId.equals("") && assignId.equals("")) {
                paramMap.putValue("project_assign", "" + getCreatedById());
            } else
                paramMap.putValue("project_assign", assignId);
            // The co-worker id is sent as created_by whether or not the assign fallback above
            // applied.
            paramMap.putValue("created_by", coworkerId);
            paramMap.putValue("workorder_status", workOrderStatusId);
            paramMap.putValue("shadow_project", "" + shadowId);
            paramMap.putValue("project_complete", projectCompleteId);
            paramMap.putValue("created_by_dealer", dealerId);
            paramMap.putValue("amountstatus", amountId);
            paramMap.putValue("ppa_uploaded", ppaId);
            paramMap.putValue("finacial_year", financialYearId);
            paramMap.putValue("min_capacity_kw", minCapacity);
            paramMap.putValue("max_capacity_kw", maxCapacity);
            paramMap.putValue("scheme_id", schemeId);
            paramMap.putValue("sort_order", sortId);
            // The form is signed from the JSON form of the same parameter map and sent with the
            // stored "token" preference. The raw response text goes to onPostExecute.
            return apiClient
                    .postForm(params[0], paramMap,
                            apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        /**
         * Runs on the main thread after the request. A response with type "ok" updates paging and
         * rows. One with status_code "403" shows its message and pops the back stack. Any other
         * type only shows msg. Any parse error, including a missing key, ends in showServerIssue.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the response turns
            // out to be malformed.
            if (showLoader) progressHelper.dismiss();

            Log.i("get_payment_summary", result);
            try {
                JSONObject yourObj = new JSONObject(result);
                String msg = yourObj.getString("type");
                if (msg.equalsIgnoreCase("ok")) {
                    // Throws when "result" is not a JSON array, which sends the response to the
                    // catch block before any paging state changes.
                    yourObj.getJSONArray("result");

                    // The server's page numbers replace the local ones; loadNextPage compares them
                    // on its next call.
                    pageCount = yourObj.getInt("page_count");
                    currentPage = yourObj.getInt("CurrentPage");

                    // A page-1 response drops the earlier rows, so a reload from page 1 replaces
                    // the list rather than duplicating it.
                    if (currentPage == 1)
                        projects.clear();


                    ArrayList<ProjectItem> projectList = new ArrayList<>();
                    projectList.clear();
                    JSONArray result_jsonarry = new JSONArray(yourObj.getString("result"));
                    // Each row is parsed into a separate list and appended only after the whole
                    // array has been read. If any required key is missing, getString throws, and
                    // the whole page is dropped to showServerIssue. No rows from that page are added.
                    for (int i = 0; i < result_jsonarry.length(); i++) {

                        JSONObject mainobj = result_jsonarry.getJSONObject(i);

                        ProjectItem item = new ProjectItem();

                        item.name = mainobj.getString("name");
                        item.address = mainobj.getString("address");
                        item.city = mainobj.getString("city");
                        item.state = mainobj.getString("state");
                        item.country = mainobj.getString("country");
                        item.id = mainobj.getString("id");
                        item.customerType = mainobj.getString("cus_type");
                        item.projTime = mainobj.getString("proj_time");
                        item.projectDate = mainobj.getString("proj_date");
                        item.capacity = mainobj.getString("capacity");
                        item.lat = mainobj.getString("lat");
                        item.lon = mainobj.getString("lon");
                        item.projectCreator = mainobj.getString("projectcreator");
                        item.stateId = mainobj.getString("state_id");
                        item.stages = mainobj.getString("stages");

                        // last_comments is read only when it is a non-empty array, and only its
                        // first element is used; for any other value the last-comment fields are
                        // not assigned here.
                        if (mainobj.get("last_comments") instanceof JSONArray) {
                            if (mainobj.getJSONArray("last_comments").length() > 0) {

                                item.lastComment = mainobj.getJSONArray("last_comments").getJSONObject(0).getString("comment");
                                item.lastCommentCreated = mainobj.getJSONArray("last_comments").getJSONObject(0).getString("created");
                                item.lastCommentCustomers = mainobj.getJSONArray("last_comments").getJSONObject(0).getString("customers");
                            }
                        }

                        // Rows without is_external default to "0".
                        if (mainobj.has("is_external")) {

                            item.isExternal = mainobj.getString("is_external");

                        } else {
                            item.isExternal = "0";
                        }

                        projectList.add(item);

                    }

                    projects.addAll(projectList);
                    adapter.notifyDataSetChanged();

                    // The empty-state text depends on the whole accumulated list, not just this
                    // page.
                    if (projects.size() > 0) {

                        emptyText.setVisibility(View.GONE);

                    } else {

                        emptyText.setVisibility(View.VISIBLE);

                    }
                } else if (yourObj.has("status_code") && yourObj.getString("status_code").equals("403")) {
                    // For a 403 the server's message is shown, and this screen is popped off the
                    // back stack when a fragment manager is available.
                    Toast.makeText(context, yourObj.getString("msg"), Toast.LENGTH_SHORT).show();

                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, yourObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }

        }

        /**
         * The loader is created and shown on the main thread before doInBackground starts, so
         * onPostExecute has one to dismiss whenever showLoader is true.
         */
        @Override
        protected void onPreExecute() {
            if (showLoader) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();

            }
            super.onPreExecute();
        }

    }

    /**
     * Fetches the application parameters used by the filter dialog and stores them in appParams. A
     * failed or non-"ok" response leaves the previous appParams in place.
     */
    class AppParamTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // A fresh five-character random value is sent with each request, along with
            // proposal_quick_link set to "0".
            String valu = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", valu);
            paramMap.putValue("proposal_quick_link", "0");
            return apiClient
                    .postForm(params[0], paramMap,
                            apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("get_application_para:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String ttype = jsonObject.getString("type");

                if (ttype.equalsIgnoreCase("ok")) {
                    Gson gsone = new GsonBuilder()
                            .create();
                    // Gson maps the whole response object, not just one field of it, onto
                    // ApplicationParamModel.
                    appParams = gsone.fromJson(jsonObject.toString(), ApplicationParamModel.class);
                    superAdmin = appParams.getAppParamResult().getSuperadmin();
                }

            } catch (Exception e) {

                // Parse failures are only logged. appParams keeps its earlier value, so the filter
                // button stays inactive if appParams was never set.
                Log.e("Error:", "" + e);

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
