/*
 * Lets a user assign one checklist entry of a project's execution to an internal co-worker, a
 * dealer or a registered installer, and submit quantities for its items. When the view is created,
 * the fragment reads its arguments, fills the assign-type spinner with three fixed choices and
 * runs LoadInstallersTask with the project id. That task's response fills the co-worker list, the
 * dealer list, the sub-assign spinner, the checklist headers and a sectioned installer list, and
 * it preselects the stored assign type and installer. Spinner callbacks keep assignType and
 * internalWith matched to the visible panel, and the adapters write selections back into the
 * shared lists. The submit click gathers ids and quantities from that shared state, validates them
 * and runs SubmitAssignTask, which pops the fragment off the back stack on success.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.AssignExecutionAdapter;
import com.gartelor.ahasolar.adapter.AssignExecutionAdapter2;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.adapter.CheckListQuantityAdapter;
import com.gartelor.ahasolar.adapter.InstallerAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.AssignListener;
import com.gartelor.ahasolar.listener.InstallerActionListener;
import com.gartelor.ahasolar.model.AssignExecutionModel;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.CheckHeaderListModel;
import com.gartelor.ahasolar.model.CheckListModel;
import com.gartelor.ahasolar.model.InstallerModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fastscroll.app.fastscrollalphabetindex.AlphabetIndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own adapters and spinners: AssignListener for the lead and dealer
 * lists, OnItemSelectedListener for both spinners, and InstallerActionListener for quantity edits
 * in the checklist adapter.
 */
public class FragmentExeInstallation extends SurveyFormFragment implements AssignListener, AdapterView.OnItemSelectedListener, InstallerActionListener {

    @BindView(R.id.edSearchInstaller)
    EditText edSearchInstaller;
    @BindView(R.id.listInstallers)
    AlphabetIndexFastScrollRecyclerView listInstallers;
    @BindView(R.id.llInstallerDropDown)
    RelativeLayout llInstallerDropDown;
    @BindView(R.id.spInstaller)
    Spinner spInstaller;
    @BindView(R.id.listLeads)
    RecyclerView listLeads;
    @BindView(R.id.llAssignLead)
    LinearLayout llAssignLead;
    @BindView(R.id.recyclerViewDealer)
    RecyclerView recyclerViewDealer;
    @BindView(R.id.llAssignDealer)
    LinearLayout llAssignDealer;
    @BindView(R.id.tvAssignLable)
    TextView tvAssignLable;
    @BindView(R.id.txtSubmitInstallation)
    TextView txtSubmitInstallation;
    @BindView(R.id.txtNoRecord)
    TextView txtNoRecord;
    @BindView(R.id.txtNoUser)
    TextView txtNoUser;
    @BindView(R.id.recyclerCheckList)
    RecyclerView recyclerCheckList;
    @BindView(R.id.llCheckList)
    LinearLayout llCheckList;
    /**
     * Both spinners and the sub-spinner container are looked up by id in setupAssignViews instead
     * of bound, so they are null until that method runs.
     */
    Spinner assignTypeSpinner,subAssignTypeSpinner;
    RelativeLayout subSpinnerLayout;
    /**
     * Replaced by a new list parsed from the server in LoadInstallersTask; setupLeadsList must run
     * after that so the adapter wraps the list that collectCustomerIds reads.
     */
    private ArrayList<AssignExecutionModel> leads;
    private AssignExecutionAdapter leadsAdapter;
    private AssignExecutionAdapter2 dealerAdapter;
    private ArrayList<InstallerModel> installers;
    private InstallerAdapter installerAdapter;
    private String projectId;
    /**
     * Starts empty so collectDealerIds yields an empty id string when the server sent no dealers.
     */
    private ArrayList<AssignExecutionModel> dealers = new ArrayList<>();
    /**
     * Holds the '#'-joined ids built at submit time and is sent as cust_id; an empty value blocks
     * submission.
     */
    private String selectedIds;
    /**
     * Zero means no installer chosen; set from the stored checklist entry while loading, and from
     * the installer adapter's callback when the user picks one.
     */
    private long selectedCustomerId = 0;
    private String title;
    private CheckListQuantityAdapter checkListAdapter;
    /**
     * Points to this fragment, so quantity edits in the checklist adapter arrive in
     * onInstallerAction.
     */
    private InstallerActionListener quantityListener;
    /**
     * Index into checkHeaders of the entry being assigned, used when restoring the stored assign
     * type, internal_with and cust_id after loading.
     */
    private int argPosition;
    private String leadId;
    /**
     * Spinner order is Internal, External/Dealer, then the third choice, which does not match the
     * numeric assignType values; onItemSelected converts between them.
     */
    private ArrayList<Category> assignTypes = new ArrayList<>();
    /**
     * Position 0 is always the "Select Internal" placeholder with id "-1"; each later position i
     * is co-worker i-1 from the loaded leads.
     */
    private ArrayList<Category> subAssignTypes = new ArrayList<>();
    /**
     * Every checklist header from the server with its item list; the adapter edits item quantities
     * in place, and the submit click reads them all.
     */
    private ArrayList<CheckHeaderListModel> checkHeaders = new ArrayList<>();
    /**
     * Sent as is_external: 0 is internal, 2 is dealer, 1 is installer.
     */
    private int assignType = 0;
    /**
     * Empty until a co-worker other than the placeholder is picked in the sub spinner; required
     * for assign types 1 and 2.
     */
    String internalWith = "";
    /**
     * Read from the same "position" argument as argPosition; it picks the header whose items are
     * shown, edited and checked for quantities.
     */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_execution_installation, container, false);
        // Views must be bound before readArguments, because it writes the title into
        // tvAssignLable.
        ButterKnife.bind(this, view);
        readArguments();
        setupAssignViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host is cast to ProfessionalHomePage, so this fragment expects that activity;
        // leaving it restores the execution title and hides the tabs again.
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(getString(R.string.execution));
            homePage.tabsLayout.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // "proj_id" is posted as project_id, and "id" is later sent as checklist_id when
            // submitting.
            projectId = arguments.getString("proj_id");
            title = arguments.getString("title");
            argPosition = arguments.getInt("position");
            leadId = arguments.getString("id");
            selectedPosition = arguments.getInt("position");
            tvAssignLable.setText(title);
        }
    }

    private void setupAssignViews(View view) {
        leads = new ArrayList<>();
        quantityListener = this;
        // The internal panel is visible by default, which matches spinner position 0 and
        // assignType 0 before the server's stored type is applied.
        llAssignLead.setVisibility(View.VISIBLE);
        llAssignDealer.setVisibility(View.GONE);
        llCheckList.setVisibility(View.GONE);
        // The ids "1" to "3" on these entries are not read back; onItemSelected works from the
        // spinner position only.
        Category category = new Category();
        category.setId("1");
        category.setName("Internal");
        assignTypes.add(category);
        Category category1 = new Category();
        category1.setId("2");
        category1.setName("External/Dealer");
        assignTypes.add(category1);
        Category category2 = new Category();
        category2.setId("3");
        category2.setName("Brightfield Registered Installers");
        assignTypes.add(category2);
        assignTypeSpinner = view.findViewById(R.id.spAssignType);
        subAssignTypeSpinner = view.findViewById(R.id.spSubAssignType);
        subSpinnerLayout = view.findViewById(R.id.rlSubSpiner);
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), assignTypes);
        assignTypeSpinner.setAdapter(adapter);
        // One listener serves both spinners; onItemSelected tells them apart by view id.
        assignTypeSpinner.setOnItemSelectedListener(this);
        subAssignTypeSpinner.setOnItemSelectedListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        listInstallers.setLayoutManager(layoutManager);
        listInstallers.setItemAnimator(new DefaultItemAnimator());
        listInstallers.setIndexTextSize(12);
        listInstallers.setIndexBarTextColor("#000000");
        listInstallers.setIndexBarColor("#FFFFFF");
        listInstallers.setIndexbarHighLateTextColor("#FF4081");
        listInstallers.setIndexBarHighLateTextVisibility(true);
        listInstallers.setIndexBarTransparentValue((float) 1.0);
        // Without a network, nothing loads: the lists, the sub spinner and checkHeaders stay
        // empty.
        if (apiClient.isNetworkAvailable()) {
            new LoadInstallersTask().execute(ApiConfig.ApiEndpoints.GET_EXECUTION_INSTALLATION, projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        edSearchInstaller.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after installers have loaded, so typing earlier does
                // nothing.
                if (installerAdapter != null) {
                    installerAdapter.getFilter().filter(s.toString());
                    // Section headers are hidden while a filter is active and shown again once the
                    // search box is cleared.
                    if (s.length() != 0) installerAdapter.setShowSections(false);
                    else installerAdapter.setShowSections(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupLeadsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        listLeads.setLayoutManager(layoutManager);
        listLeads.setItemAnimator(new DefaultItemAnimator());
        // Wraps the current leads list, so ticks made in the adapter are seen by
        // collectCustomerIds as long as leads is not replaced afterwards.
        leadsAdapter = new AssignExecutionAdapter(getActivity(), leads, this, true);
        listLeads.setAdapter(leadsAdapter);
    }

    private void setupCheckList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerCheckList.setLayoutManager(layoutManager);
        recyclerCheckList.setItemAnimator(new DefaultItemAnimator());
        // Shows only the items of the header at selectedPosition; checkHeaders must already hold
        // that index, or get throws.
        checkListAdapter = new CheckListQuantityAdapter(context, checkHeaders.get(selectedPosition).getChecklist(), quantityListener);
        DividerItemDecoration decoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        // getDrawable may return null, which DividerItemDecoration.setDrawable rejects, so the
        // divider_line resource must exist.
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
        recyclerCheckList.setAdapter(checkListAdapter);
        recyclerCheckList.addItemDecoration(decoration);
    }

    private void setupDealerList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewDealer.setLayoutManager(layoutManager);
        recyclerViewDealer.setItemAnimator(new DefaultItemAnimator());
        dealerAdapter = new AssignExecutionAdapter2(getActivity(), dealers, this, true);
        recyclerViewDealer.setAdapter(dealerAdapter);
    }

    // Joins the ids with '#' as separator.
    public String joinIds(ArrayList<String> array) {
        // Example: ["12", "7"] builds "12#7#", and the trailing '#' is then removed to give
        // "12#7"; an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : array) {
            stringBuilder.append(value);
            stringBuilder.append('#');
        }

        // The size check prevents deleteCharAt(-1) on an empty builder.
        if(array.size() != 0) {

            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    private void collectCustomerIds() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < leads.size(); i++) {
            AssignExecutionModel model = leads.get(i);
            // Only entries whose selected flag the lead adapter has set are sent; the order
            // follows the server's list order.
            if (model.isSelected()) list.add(model.getId());
        }
        selectedIds = joinIds(list);
        System.out.println("Customer Id=" + selectedIds);
    }

    private void collectDealerIds() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < dealers.size(); i++) {
            AssignExecutionModel model = dealers.get(i);
            if (model.isSelected()) list.add(model.getId());
        }
        selectedIds = joinIds(list);
        System.out.println("dealer Id=" + selectedIds);
    }

    @OnClick(R.id.txtSubmitInstallation)
    public void onClick(View view) {
        if (view.getId() == R.id.txtSubmitInstallation) {
            // Collects {id, value} pairs from every header, not only the selected one, and skips
            // items whose quantity string is empty.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < checkHeaders.size(); i++) {
                Log.e("+++++++++++i:", "" + i);
                for (int j = 0; j < checkHeaders.get(i).getChecklist().size(); j++) {
                    Log.e("+++++++++++Qty:", "" + checkHeaders.get(i).getChecklist().get(j).getQuantity());
                    try {
                        // A null quantity throws here, and the general catch below skips that
                        // item, so it is left out of the array the same way as an empty one.
                        if (checkHeaders.get(i).getChecklist().get(j).getQuantity().length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", checkHeaders.get(i).getChecklist().get(j).getId());
                            jsonObject.put("value", checkHeaders.get(i).getChecklist().get(j).getQuantity());
                            jsonArray.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){

                    }
                }
            }
            Log.e("+++++++++++jsonArray:", "" + jsonArray.toString());

            // selectedCustomerId stays 0 until an installer is chosen, which gives an empty string
            // so the emptiness check below stops it.
            if (assignType == 1) {
                // For installers only one id is sent, with no '#' joining.
                selectedIds = selectedCustomerId == 0 ? "" : String.valueOf(selectedCustomerId);
            } else if (assignType == 2) {
                collectDealerIds();
            } else {
                collectCustomerIds();
            }

            // An empty id string means no lead or dealer was ticked for types 0 and 2, or no
            // installer was chosen for type 1.
            if (selectedIds == null || selectedIds.length() == 0) {
                // This message is shown for every empty selection, whether leads, dealers or an
                // installer were missing.
                DialogUtils.showMessage(getActivity(), "Please select any check list");
            } else {
                if (apiClient.isNetworkAvailable()) {
                    // Validation runs only after an id is present, so a missing internalWith or
                    // quantity is reported second.
                    if (validateSubmission()) {
                        // The argument order must match the params indexes read in
                        // SubmitAssignTask.doInBackground: url, project, ids, assign type,
                        // checklist id, internal_with, quantity JSON.
                        new SubmitAssignTask().execute(ApiConfig.ApiEndpoints.ASSIGN_EXECUTION_INSTALLATION, projectId, selectedIds, ""+ assignType, leadId, internalWith,jsonArray.toString());
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    boolean validateSubmission() {
        // Dealer and installer assignments also need a co-worker from the sub spinner; internal
        // assignment does not.
        if (assignType == 1 || assignType == 2) {
            if (internalWith.equals("")) {
                Toast.makeText(context, getResources().getString(R.string.please_select_internal), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // The result is inverted because validateQuantities reports a problem with true.
                if (!validateQuantities())
                    return true;
                else
                    return false;
            }
        } else {
            if (!validateQuantities())
                return true;
            else
                return false;
        }
    }

    // Returns true when a checklist item has no quantity entered.
    private boolean validateQuantities() {
        // Only the header at selectedPosition is checked, while onClick sends quantities from all
        // headers; the first blank item stops the loop with a toast naming it.
        for (int i = 0; i < checkHeaders.get(selectedPosition).getChecklist().size(); i++) {
            Log.e("+++++++++++Qty:", "" + checkHeaders.get(selectedPosition).getChecklist().get(i).getQuantity());
            try {
                // The general catch below lets a failing item count as filled, so the loop goes on
                // to the next one.
                if (checkHeaders.get(selectedPosition).getChecklist().get(i).getQuantity() == null || checkHeaders.get(selectedPosition).getChecklist().get(i).getQuantity().length() == 0) {
                    Toast.makeText(context, "Please enter Quantity for " + checkHeaders.get(selectedPosition).getChecklist().get(i).getText(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }catch (Exception e){

            }
        }
        return false;
    }

    @Override
    public void onInstallerAction(int position, long customer_id, long list_id) {
        // Called by the checklist adapter; the second argument becomes the item's quantity as a
        // decimal string, for example 5 becomes "5". The index is taken in the header at
        // selectedPosition, matching setupCheckList.
        CheckListModel model = checkHeaders.get(selectedPosition).getChecklist().get(position);
        model.setQuantity(customer_id + "");
        // The model is edited in place, so this set writes back the same object and keeps the list
        // reference unchanged.
        checkHeaders.get(selectedPosition).getChecklist().set(position, model);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spAssignType:
                // Spinner position 1 maps to assign type 2 and position 2 to assign type 1.
                if (position == 0) {
                    assignType = 0;
                    // Switching back to internal clears any sub-spinner choice; the other
                    // positions keep internalWith, so a co-worker picked earlier still counts.
                    internalWith = "";
                    llAssignLead.setVisibility(View.VISIBLE);
                    llAssignDealer.setVisibility(View.GONE);
                    llCheckList.setVisibility(View.GONE);
                    subSpinnerLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    assignType = 2;
                    llAssignLead.setVisibility(View.GONE);
                    llAssignDealer.setVisibility(View.VISIBLE);
                    llCheckList.setVisibility(View.GONE);
                    // Dealer and installer both show the sub spinner, since validateSubmission
                    // requires internalWith for those types.
                    subSpinnerLayout.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    assignType = 1;
                    llAssignLead.setVisibility(View.GONE);
                    llAssignDealer.setVisibility(View.GONE);
                    llCheckList.setVisibility(View.VISIBLE);
                    subSpinnerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.spSubAssignType:
                // Position 0 is the placeholder, so only real co-workers set an id; the index
                // matches subAssignTypes because the spinner adapter is built from that list.
                if (position != 0) {
                    internalWith = subAssignTypes.get(position).getId();
                } else {
                    internalWith = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * params[0] is the endpoint URL and params[1] the project id. The response must be handled on
     * the main thread because onPostExecute updates views and shared lists.
     */
    class LoadInstallersTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // progressHelper is inherited, so this task and SubmitAssignTask share one dialog
            // field.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            String url = params[0];
            // The JSON of the parameters is signed and sent with the stored token along with the
            // form fields.
            String request = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(url, paramMap, request, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("GetUseList", s);
            try {
                // A missing key, a bad result string or an out-of-range argPosition throws, and
                // the catch at the end shows the server-issue message.
                JSONObject object = new JSONObject(s);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // "result" is read as a string and parsed again, so the server sends it as
                    // JSON text.
                    JSONObject resultObject = new JSONObject(object.getString("result"));
                    JSONArray userArray = resultObject.getJSONArray("executioncowerkerlist");
                    JSONArray dealerArray = resultObject.getJSONArray("executioncowerkerdealer");
                    JSONObject installerObject = resultObject.getJSONObject("installerlist");
                    JSONArray checklistArray = resultObject.getJSONArray("checklist");

                    leads.clear();
                    // All three lists are rebuilt from this response, so a second load does not
                    // append duplicates.
                    subAssignTypes.clear();
                    checkHeaders.clear();

                    Category category3 = new Category();
                    category3.setId("-1");
                    category3.setName("Select Internal");
                    subAssignTypes.add(category3);

                    Gson gson = new GsonBuilder().create();
                    if (userArray.length() != 0) {
                        listLeads.setVisibility(View.VISIBLE);
                        txtNoUser.setVisibility(View.GONE);
                        // Gson returns a new list, which is why setupLeadsList is called after it
                        // to bind the adapter to that list.
                        leads = gson.fromJson(userArray.toString(), new TypeToken<List<AssignExecutionModel>>() {
                        }.getType());
                        for (int i = 0; i < leads.size(); i++) {
                            Category category = new Category();
                            category.setId(leads.get(i).getId());
                            category.setName(leads.get(i).getName());
                            subAssignTypes.add(category);
                        }
                        setupLeadsList();
                    } else {
                        listLeads.setVisibility(View.GONE);
                        txtNoUser.setVisibility(View.VISIBLE);
                        txtNoUser.setText(getString(R.string.no_co_worker));
                    }
                    if (dealerArray.length() != 0) {
                        recyclerViewDealer.setVisibility(View.VISIBLE);
                        txtNoRecord.setVisibility(View.GONE);
                        dealers = gson.fromJson(dealerArray.toString(), new TypeToken<List<AssignExecutionModel>>() {
                        }.getType());
                        setupDealerList();
                    } else {
                        recyclerViewDealer.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                        txtNoRecord.setText(getString(R.string.no_record));
                    }

                    if (subAssignTypes.size() > 0) {
                        CategoryAdapter adapter = new CategoryAdapter(getActivity(), subAssignTypes);
                        subAssignTypeSpinner.setAdapter(adapter);
                    }

                    // checkHeaders is replaced here, after the clear above, by the server list; an
                    // empty array skips the preselection and the checklist panel.
                    checkHeaders = gson.fromJson(checklistArray.toString(), new TypeToken<List<CheckHeaderListModel>>() {
                    }.getType());
                    if (checkHeaders.size() > 0) {
                        // is_external arrives as a string; a non-numeric value makes parseInt
                        // throw and ends up in the server-issue path.
                        int selectedAssignType = Integer.parseInt(checkHeaders.get(argPosition).getIs_external());

                        // The server's is_external value is an assign type, so it is converted to
                        // the matching spinner position: type 1 is position 2 and type 2 is
                        // position 1; 0 stays 0.
                        assignTypeSpinner.setSelection(selectedAssignType == 1 ? 2 : selectedAssignType == 2 ? 1 : selectedAssignType);
                        // This local shadows the field; the field is set only when the sub-spinner
                        // selection below triggers onItemSelected.
                        String internalWith = checkHeaders.get(argPosition).getInternal_with();
                        if(internalWith == null)
                            internalWith = "";

                        // The match is case-insensitive on ids; with no match, for example an
                        // empty stored value, the placeholder at position 0 stays selected.
                        for (int i = 0; subAssignTypes.size() > i; i++) {
                            if(subAssignTypes.get(i).getId().equalsIgnoreCase(internalWith)){
                                subAssignTypeSpinner.setSelection(i);
                                break;
                            }
                        }

                        setupCheckList();
                    }

                    // Each key of installerlist becomes a section header row followed by its
                    // installer rows, which is the flat list the fast-scroll adapter shows.
                    JSONArray installerNames = installerObject.names();
                    if (installerNames != null && installerNames.length() != 0) {
                        installers = new ArrayList<>();
                        for (int i = 0; i < installerNames.length(); i++) {
                            JSONArray subCatArray = installerObject.getJSONArray(installerNames.getString(i));
                            InstallerModel model = new InstallerModel();
                            model.setInstaller_name(installerNames.getString(i));
                            model.setSection(true);
                            installers.add(model);
                            for (int j = 0; j < subCatArray.length(); j++) {
                                JSONObject installerObject1 = subCatArray.getJSONObject(j);
                                InstallerModel model1 = new InstallerModel();
                                model1.setInstaller_id(installerObject1.getInt("installer_id"));
                                model1.setInstaller_name(installerObject1.getString("installer_name"));
                                model1.setCustomer_id(installerObject1.getInt("customer_id"));
                                model1.setIs_assigned(installerObject1.getInt("is_assigned"));
                                model1.setSection(false);
                                // When a row is marked assigned, the preselected id comes from the
                                // checklist entry's cust_id rather than from the row itself; a
                                // non-numeric cust_id leaves the previous value.
                                if(model1.getIs_assigned() == 1) {
                                    try {
                                        selectedCustomerId = Long.parseLong(checkHeaders.get(argPosition).getCust_id());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                installers.add(model1);
                            }
                        }
                        installerAdapter = new InstallerAdapter(getActivity(), installers);
                        listInstallers.setAdapter(installerAdapter);
                        // Highlights the preselected installer; it stays 0 when none is marked
                        // assigned.
                        installerAdapter.setSelectedInstallerId(selectedCustomerId);

                        installerAdapter.setListener(new InstallerActionListener() {
                            @Override
                            public void onInstallerAction(int position, long customer_id, long list_id) {
                                // The third callback argument is what submit sends for type 1, via
                                // selectedCustomerId.
                                selectedCustomerId = list_id;
                                installerAdapter.setSelectedInstallerId(list_id);
                            }
                        });
                    }
                } else {
                    // A 403 status closes this screen after showing the message; other failures
                    // only show the message.
                    if (object.has("status_code") && object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.assign_check_list));
        }

    }

    /**
     * Posts the assignment and, on an "ok" reply, shows the server message and pops the fragment
     * off the back stack.
     */
    private class SubmitAssignTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            // cust_id carries whichever ids match the assign type: leads or dealers joined with
            // '#', or a single installer id.
            paramMap.putValue("cust_id", params[2]);
            paramMap.putValue("is_external", params[3]);
            // checklist_id is the "id" argument read in readArguments.
            paramMap.putValue("checklist_id", params[4]);
            paramMap.putValue("internal_with", params[5]);
            // quantity is the JSON array text built in onClick, for example
            // [{"id":...,"value":"5"}].
            paramMap.putValue("quantity", params[6]);
            String url = params[0];
            String request = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(url, paramMap, request, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("assignleads: ", result);
            progressHelper.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                // Unlike the load task, this compares "type" case-sensitively, so only the exact
                // lowercase "ok" counts as success.
                if (object.getString("type").equals("ok")) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) getFragmentManager().popBackStack();
                } else {
                    if (object.has("status_code") && object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
