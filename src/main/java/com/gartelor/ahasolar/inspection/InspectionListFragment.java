/*
 * Shows a paged, filterable list of inspections fetched from a form-posting API, and lets the user
 * open, approve or download them. setupViews starts the first page fetch and wires the scroll,
 * filter and click listeners. GetInspectionsTask posts the page number and four filter values,
 * records the server's pageCount and currentPage, and hands the rows to populateList. The first
 * successful load builds the adapter and the installer, user and status spinners, whose choices
 * are kept in the selected* fields for later requests. Search and Reset refetch page 1 and replace
 * the rows, scrolling to the end appends the next page, and the XLS action asks the server for a
 * file and then streams it to external storage.
 */
package com.gartelor.ahasolar.inspection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.InspectionAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ApproveInspectionDialog;
import com.gartelor.ahasolar.listeners.ApprovalListener;
import com.gartelor.ahasolar.listener.OnInspectionItemClickListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.InpectionListResponse;
import com.gartelor.ahasolar.model.InspectionModel;
import com.evotarsolar.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apiClient, prefs, context, professionalHomePage and replaceFragment are not declared in this
 * class, so they come from SurveyFormFragment or its ancestors. Every request goes through
 * apiClient.postForm with a signed parameter map and the stored token.
 */
public class InspectionListFragment extends SurveyFormFragment implements View.OnClickListener {
    /**
     * These views are null until ButterKnife.bind runs in onCreateView, so setupViews and the
     * spinner setup must run after that call.
     */
    @BindView(R.id.fabAddInspection)
    FloatingActionButton fabAddInspection;
    @BindView(R.id.txtReset)
    TextView txtReset;
    @BindView(R.id.txtSearch)
    TextView txtSearch;
    @BindView(R.id.edApplicationNo)
    EditText edApplicationNo;
    @BindView(R.id.spInspectionStatus)
    Spinner spInspectionStatus;
    @BindView(R.id.spInstallers)
    Spinner spInstallers;
    @BindView(R.id.spUser)
    Spinner spUser;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    @BindView(R.id.txtDownloadXLS)
    TextView txtDownloadXLS;
    @BindView(R.id.llUser)
    RelativeLayout llUser;
    @BindView(R.id.llSelectInstaller)
    RelativeLayout llSelectInstaller;
    @BindView(R.id.llInspectionStatus)
    RelativeLayout llInspectionStatus;
    @BindView(R.id.recyclerInspectionList)
    RecyclerView recyclerInspectionList;
    @BindView(R.id.txtInsNoRecord)
    TextView txtInsNoRecord;
    /**
     * Built from llFilter in setupViews; the activity's save button toggles it, and Search, Reset
     * and Download collapse it before they send a request.
     */
    private BottomSheetBehavior filterSheetBehavior;
    private ArrayList<Category> statusCategories;
    /**
     * The same list object is handed to the adapter, so populateList changes it in place and then
     * notifies the adapter rather than passing a new list.
     */
    private ArrayList<InspectionModel> inspections;
    private InspectionAdapter adapter;
    private ArrayList<Category> installerCategories;
    private ArrayList<Category> userCategories;
    /**
     * Total pages reported by the server. It stays 0 until the first successful response, so the
     * scroll listener cannot ask for page 2 before then.
     */
    private int pageCount = 0;
    /**
     * One-based page index. The scroll listener increments it before a request, and each list
     * response overwrites it with the server's current page.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Set true in onPreExecute and false in onPostExecute of every task here. The paging scroll
     * listener checks it so that it starts no second page fetch while one is running.
     */
    private boolean isLoading = false;
    /**
     * An empty string means no filter on that field. The spinner listeners reset these to "" when
     * their placeholder at position 0 is picked.
     */
    private String selectedUserId = "";
    private String selectedInstaller = "";
    private String selectedStatus = "";
    /**
     * Kept in a field so that the dialog's own onSubmit callback can dismiss it before starting
     * the save request.
     */
    private ApproveInspectionDialog approveDialog;

    /**
     * Creates fresh backing lists for the list and the spinners, attaches a vertical layout
     * manager, starts the page fetch, and wires listeners. Because the lists are new on each call,
     * a recreated view starts with empty spinner lists.
     */
    private void setupViews(View v) {
        statusCategories = new ArrayList<>();
        inspections = new ArrayList<>();
        installerCategories = new ArrayList<>();
        userCategories = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerInspectionList.setLayoutManager(layoutManager);
        recyclerInspectionList.setItemAnimator(new DefaultItemAnimator());
        if(apiClient.isNetworkAvailable()) {
            // Argument order is endpoint, page, application number, user id, installer, status;
            // doInBackground reads them back by these indexes. false means the rows are appended,
            // but on the first load populateList takes its adapter-creating branch anyway.
            new GetInspectionsTask(false).execute(ApiConfig.ApiEndpoints.INSPECTION_LIST, "" + currentPage,edApplicationNo.getText().toString(), selectedUserId, selectedInstaller, selectedStatus);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        professionalHomePage = (ProfessionalHomePage) getActivity();
        filterSheetBehavior = BottomSheetBehavior.from(llFilter);
        filterSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });
        // The activity's save button serves as the filter toggle here; onResume gives it the
        // filter icon and onDestroyView restores the save icon and hides it.
        if (professionalHomePage != null) {
            professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a collapsed sheet expands; any other state, including expanded or
                    // mid-drag, collapses it.
                    if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        filterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }
        // Loads the next page once the end of the list is reached
        recyclerInspectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // The last item is on screen when the first visible position plus the visible
                // child count reaches the total. Example: 5 visible children starting at position
                // 15 of 20 items gives 20 >= 20, so the next page is requested.
                if (!isLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which
                    // would otherwise satisfy the sum check on an empty list.
                    if (pastVisiblesItems >= 0) {
                        // Example: with pageCount 3 and currentPage 2, page 3 is fetched; once the
                        // response sets currentPage to 3, 3 > 3 fails and paging stops.
                        if (pageCount > currentPage) {
                            currentPage++;
                            new GetInspectionsTask(false).execute(ApiConfig.ApiEndpoints.INSPECTION_LIST, "" + currentPage, edApplicationNo.getText().toString(), selectedUserId, selectedInstaller, selectedStatus);
                        }
                    }
                }

            }
        });
        // Hides the add button while scrolling down and shows it again when scrolling up
        recyclerInspectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fabAddInspection != null) {
                    // A negative dy means the list moved toward the top; the isShown checks avoid
                    // restarting the show or hide animation on every scroll event.
                    if (dy < 0 && !fabAddInspection.isShown())
                        fabAddInspection.show();
                    else if (dy > 0 && fabAddInspection.isShown())
                        fabAddInspection.hide();
                }
            }
        });
        txtSearch.setOnClickListener(this);
        txtReset.setOnClickListener(this);
        fabAddInspection.setOnClickListener(this);
        // txtDownloadXLS is not in the @OnClick id list, so this call is what routes its taps to
        // onClick.
        txtDownloadXLS.setOnClickListener(this);
    }

    /**
     * With an adapter and clear set, the rows are replaced; with an adapter and clear unset, the
     * new page is appended. With no adapter (first load, or after onDestroyView), the clear flag
     * is ignored, a new adapter is attached and the three filter spinners are filled from the same
     * response.
     */
    private void populateList(ArrayList<InspectionModel> list, InpectionListResponse response, boolean clear) {
        if (adapter != null && clear) {
            inspections.clear();
            inspections.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (adapter != null) {
            inspections.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // A new list is created here and handed to the adapter, so later in-place changes to
            // inspections show in the adapter.
            inspections = new ArrayList<>();
            inspections.addAll(list);
            adapter = new InspectionAdapter(getActivity(), inspections);
            if (recyclerInspectionList != null) {
                recyclerInspectionList.setAdapter(adapter);
            }
            // Placeholder at position 0 with id "-1"; each spinner listener treats position 0 as
            // no filter rather than reading this id.
            Category category = new Category();
            category.setId("-1");
            category.setName("Select Installer");
            installerCategories.add(category);
            if (response.getInstallerModelArrayList() != null) {
                for (int i = 0; i < response.getInstallerModelArrayList().size(); i++) {
                    // Installer entries carry only a name, and the installer spinner listener
                    // sends that name as the empaneled_vendor filter.
                    Category category1 = new Category();

                    category1.setName(response.getInstallerModelArrayList().get(i).getName());

                    installerCategories.add(category1);
                }
                if (installerCategories.size() != 0) {
                    setupInstallerSpinner();
                }
            }

            Category category1 = new Category();
            category1.setId("-1");
            category1.setName("Select User");
            userCategories.add(category1);
            if (response.getCoWorkerModelArrayList() != null) {
                for (int i = 0; i < response.getCoWorkerModelArrayList().size(); i++) {
                    Category category2 = new Category();

                    // User entries carry the server id, which the user spinner listener sends as
                    // the created_by filter.
                    category2.setId(response.getCoWorkerModelArrayList().get(i).getId());
                    category2.setName(response.getCoWorkerModelArrayList().get(i).getName());

                    userCategories.add(category2);
                }
                if (userCategories.size() != 0) {
                    setupUserSpinner();
                }
            }
            // The status options are fixed in code, so unlike the other two spinners they are
            // built without any data from the response.
            setupStatusSpinner();
        }
        // Set on every call, not only on first load. The callback reads the inspections field at
        // click time, so a position refers to the row currently shown. caseType 0 opens the
        // dashboard, 1 opens the approval dialog, and 2 opens the row's download URL.
        adapter.setListener(new OnInspectionItemClickListener() {
            @Override
            public void onInspectionItemClick(int position, int caseType) {
                switch (caseType) {
                    case 0:
                        Fragment fragment = new InspectionDashboardFragment();
                        Bundle bundle = new Bundle();
                        // The id goes in as a string, and is_editable is passed through as the
                        // server sent it, for InspectionDashboardFragment to read.
                        bundle.putString("inspectionId", "" + inspections.get(position).getId());
                        bundle.putString("isEditable", inspections.get(position).getIs_editable());
                        fragment.setArguments(bundle);
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;
                    case 1:
                        approveDialog = ApproveInspectionDialog.newInstance(new ApprovalListener() {
                            @Override
                            public void onSubmit(String status, String remarks) {
                                // The dialog is closed before the network check, so on no
                                // connection the user only sees the toast and has to reopen it.
                                approveDialog.dismiss();

                                if(apiClient.isNetworkAvailable()) {
                                    // The click position is passed along so that a successful save
                                    // can update that same row in place.
                                    new SaveInspectionStatusTask(position, status).execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_STATUS,
                                            "" + inspections.get(position).getId(), status, remarks);
                                } else {
                                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        approveDialog.show(getChildFragmentManager(), "approve");
                        break;
                    case 2:
                        // ACTION_VIEW hands the URL to whichever installed app handles it, usually
                        // a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(inspections.get(position).getDownload_url()));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Each branch changes visibility only when both views are bound, so before binding or after
     * the view is gone nothing changes.
     */
    private void showRecords(boolean isRecords) {
        try {
            if (isRecords) {
                if (txtInsNoRecord != null && recyclerInspectionList != null) {
                    txtInsNoRecord.setVisibility(View.GONE);
                    recyclerInspectionList.setVisibility(View.VISIBLE);
                }
            } else {
                if (txtInsNoRecord != null && recyclerInspectionList != null) {
                    txtInsNoRecord.setVisibility(View.VISIBLE);
                    recyclerInspectionList.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list order is the display order, not the id order. Example: picking "Rejected" at
     * position 4 sends status "2", while "Approval Pending" at position 3 sends "3".
     */
    private void setupStatusSpinner() {
        Category category = new Category();
        category.setId("-1");
        category.setName("Select Inspection Status");
        statusCategories.add(category);
        Category category1 = new Category();
        category1.setId("0");
        category1.setName("Pending Submission");
        statusCategories.add(category1);
        Category category4 = new Category();
        category4.setId("1");
        category4.setName("Approved");
        statusCategories.add(category4);
        Category category5 = new Category();
        category5.setId("3");
        category5.setName("Approval Pending");
        statusCategories.add(category5);
        Category category6 = new Category();
        category6.setId("2");
        category6.setName("Rejected");
        statusCategories.add(category6);

        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), statusCategories);
        spInspectionStatus.setAdapter(spinnerAdapter);

        spInspectionStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Inspection Status" placeholder and clears the filter.
                if (position != 0) {
                    selectedStatus = statusCategories.get(position).getId();
                } else {
                    selectedStatus = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the installer's name, not an id, as the filter. A row with a null name shows an error
     * and leaves the earlier selection in place.
     */
    private void setupInstallerSpinner() {
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), installerCategories);
        spInstallers.setAdapter(spinnerAdapter);

        spInstallers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    if (installerCategories.get(position).getName() != null) {
                        selectedInstaller = installerCategories.get(position).getName();
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.error_please_try_again));
                    }
                } else {
                    selectedInstaller = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the chosen co-worker's id as the created_by filter; position 0 clears it.
     */
    private void setupUserSpinner() {
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), userCategories);
        spUser.setAdapter(spinnerAdapter);

        spUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedUserId = userCategories.get(position).getId();
                } else {
                    selectedUserId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.txtReset, R.id.txtSearch, R.id.fabAddInspection})
    @Override
    public void onClick(View view) {
        // Search and Reset pass true so the response replaces the rows; Download sends the same
        // filters to a separate endpoint and adds nothing to the list.
        switch (view.getId()) {
            case R.id.txtSearch:
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Page "1" is sent literally; currentPage is updated from the response, so later
                // paging continues from the server's page.
                new GetInspectionsTask(true).execute(ApiConfig.ApiEndpoints.INSPECTION_LIST, "1", edApplicationNo.getText().toString(), selectedUserId, selectedInstaller, selectedStatus);
                break;
            case R.id.txtDownloadXLS:
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Sends currentPage, the last page number loaded or reported, as the page
                // parameter together with the current filters.
                new DownloadInspectionsTask().execute(ApiConfig.ApiEndpoints.DOWNLOAD_INSPECTIONS, "" + currentPage,
                        edApplicationNo.getText().toString(), selectedUserId, selectedInstaller, selectedStatus);
                break;
            case R.id.txtReset:
                selectedUserId = "";
                selectedInstaller = "";
                selectedStatus = "";
                edApplicationNo.setText("");
                // All filter fields are cleared before the request is built below, so it asks for
                // page 1 with every filter empty.
                currentPage = 1;
                filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Moving each spinner back to its placeholder also lets its listener map position
                // 0 to "", in case a listener would otherwise restore a value.
                spInspectionStatus.setSelection(0);
                spUser.setSelection(0);
                spInstallers.setSelection(0);
                new GetInspectionsTask(true).execute(ApiConfig.ApiEndpoints.INSPECTION_LIST, "" + currentPage, edApplicationNo.getText().toString(), selectedUserId, selectedInstaller, selectedStatus);
                break;
            case R.id.fabAddInspection:
                Fragment fragment = new InspectionDashboardFragment();
                // An empty bundle carries no inspectionId, unlike the row-click path, which passes
                // one for an existing inspection.
                Bundle bundle = new Bundle();

                fragment.setArguments(bundle);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    /**
     * ButterKnife.bind must run before setupViews, which reads the bound views and starts the
     * first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspection_list_layout, container, false);
        ButterKnife.bind(this, view);
        professionalHomePage = (ProfessionalHomePage) getActivity();
        setupViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the first list response of a recreated view go through the
        // first-load branch of populateList, which builds a new adapter and new filter spinners.
        adapter = null;
        // Hands the header back to its non-inspection look: save icon restored, save button and
        // home title hidden, left title shown.
        ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
        if (homePage != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icn_save);
            homePage.saveButton.setBackground(drawable);
            homePage.saveButton.setVisibility(View.GONE);
            homePage.homeTitle.setVisibility(View.GONE);
            homePage.leftTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the activity header for this screen each time it resumes: tabs hidden, the save
     * button shown with the filter icon, and the left title set to the inspection title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setVisibility(View.GONE);
            homePage.leftTitle.setVisibility(View.VISIBLE);
            homePage.saveButton.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter);
            homePage.saveButton.setBackground(drawable);
            homePage.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    /**
     * Fetches one page of the inspection list. clearExisting is passed to populateList, where it
     * decides between replacing and appending rows once an adapter exists.
     */
    class GetInspectionsTask extends AsyncTask<String, String, String> {
        LoadingDialog loadingDialog;
        private boolean clearExisting;

        private GetInspectionsTask(boolean b) {
            clearExisting = b;
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("page", strings[1]);
            params.putValue("geda_application_no", strings[2]);
            params.putValue("created_by", strings[3]);
            params.putValue("empaneled_vendor", strings[4]);
            params.putValue("status", strings[5]);
            // The same parameter map is serialised to JSON and signed, and the signature and
            // stored token go with the form post; the raw response text is parsed in
            // onPostExecute.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("GetInspectionsAsync", s);
            isLoading = false;
            try {
                JSONObject jObj = new JSONObject(s);
                // A "type" of "ok" marks success; any other value shows the server's "msg". A
                // response that is not JSON only logs the JSONException.
                if (jObj.getString("type").equals("ok")) {
                    Gson gson = new GsonBuilder().create();
                    InpectionListResponse response = gson.fromJson(jObj.toString(), InpectionListResponse.class);
                    // Both page numbers come from the server and replace the local ones, so they
                    // set what the scroll listener will request next.
                    pageCount = response.getPage_count();
                    currentPage = response.getCurrentPage();
                    // A missing or empty page shows the no-record text and hides the RecyclerView,
                    // even if rows from earlier pages are still in the list.
                    if (response.getInspectionModelArrayList() != null && response.getInspectionModelArrayList().size() != 0) {
                        showRecords(true);
                        populateList(response.getInspectionModelArrayList(), response, clearExisting);
                    } else {
                        showRecords(false);
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the dialog is dismissed on success, on a server error
            // and on a parse failure alike.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }
    }

    /**
     * Posts an inspection's new status and remarks. Arguments are endpoint, inspection id, status
     * and remarks, and position points back to the row in inspections.
     */
    class SaveInspectionStatusTask extends AsyncTask<String, String, String> {
        LoadingDialog loadingDialog;
        int position;
        String status;

        public SaveInspectionStatusTask(int p, String status) {
            position = p;
            this.status = status;
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<String> filePaths = new ArrayList<>();
            ArrayList<String> fileNames = new ArrayList<>();
            ParamMap params = new ParamMap();
            params.putValue("inspection_id", strings[1]);
            params.putValue("status", strings[2]);
            params.putValue("remarks", strings[3]);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("SaveInspectionStatusAsync", s);
            isLoading = false;
            try {
                JSONObject jObj = new JSONObject(s);
                if (jObj.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                    // Only a submitted status of "1" changes the row locally: its
                    // can_approve_inspection flag becomes "0" and the adapter is refreshed. Other
                    // statuses just show the server message.
                    if (status.equals("1")) {
                        InspectionModel inspectionModel = inspections.get(position);
                        inspectionModel.setCan_approve_inspection("0");
                        inspections.set(position, inspectionModel);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }
    }

    /**
     * Sends the current filters and page to the download endpoint. On success the response's
     * result holds file_path and file_name, which start an InspectionFileDownloadTask that fetches
     * the file itself.
     */
    class DownloadInspectionsTask extends AsyncTask<String, String, String> {
        LoadingDialog loadingDialog;

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<String> filePaths = new ArrayList<>();
            ArrayList<String> fileNames = new ArrayList<>();
            ParamMap params = new ParamMap();
            params.putValue("page", strings[1]);
            params.putValue("geda_application_no", strings[2]);
            params.putValue("created_by", strings[3]);
            params.putValue("empaneled_vendor", strings[4]);
            params.putValue("status", strings[5]);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("DownloadInspectionsAsync", s);
            isLoading = false;
            try {
                JSONObject jObj = new JSONObject(s);
                if (jObj.getString("type").equals("ok")) {
                    // getString returns the value's text whether result is a nested object or an
                    // encoded string, and that text is parsed again here.
                    JSONObject jres = new JSONObject(jObj.getString("result"));
                    new InspectionFileDownloadTask(jres.getString("file_path"), jres.getString("file_name")).execute();
                } else {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }
    }

    /**
     * Streams fileUrl into an InspectApp/Inspections folder under external storage and returns a
     * message string, which onPostExecute shows in a dialog.
     */
    private class InspectionFileDownloadTask extends AsyncTask<String, String, String> {

        private String savePath;
        private String fileUrl;
        private String fileName;
        private ProgressDialog progressDialog;

        public InspectionFileDownloadTask(String fileUrl, String fileName) {
            this.fileUrl = fileUrl;
            this.fileName = fileName;
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The declared content length is used only as the divisor for the progress
                // percentage.
                int fileLength = connection.getContentLength();

                // The file body is read through url.openStream, a second request; the connection
                // opened above serves only to read the content length.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                savePath = Environment.getExternalStorageDirectory() + File.separator
                        + "InspectApp" + File.separator + "Inspections" + '/';
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File outFile = new File(dir, fileName);
                // Keeps the saved file inside the download folder. A server-supplied name such as
                // "../x.xls" resolves outside it, so an IOException is thrown and the caller gets
                // "Something went wrong".
                if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }

                OutputStream output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow int for large files.
                    // Example: 512000 of 1024000 bytes gives 51200000 / 1024000 = 50 percent.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    Log.d("Download", "Progress: " + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The message includes the full saved path, so the user can see where the file was
                // written.
                return "Downloaded at: " + savePath + fileName;

            } catch (Exception e) {
                // Any failure (a bad URL, a network error, a storage error or a rejected name) is
                // logged and falls through to the generic message below.
                Log.e("Error: ", e.getMessage());
            }

            return "Something went wrong";
        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog
            super.onPostExecute(message);
            // progressDialog is created in onPreExecute, which runs before this on the main
            // thread, so it is set by the time the result arrives.
            progressDialog.dismiss();
            DialogUtils.showMessage(getActivity(), message);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses a horizontal bar and cannot be cancelled, so the user has to wait until the
            // download finishes or fails.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.show();
        }
    }
}
