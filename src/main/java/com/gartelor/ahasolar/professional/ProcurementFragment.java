/*
 * Lists a project's procurement items with selection checkboxes, and leads to the challan,
 * gate-pass, edit and serial-number screens. onCreateView reads the arguments, binds the views,
 * then calls fetchProcurementList. FetchProcurementTask refills procurementList and
 * paymentCompletedList in place; the adapter and any child fragment bundles are given these same
 * lists. Selection state lives on each model object. Per-row toggles and the select-all checkbox
 * change that state, and getSelectedIds reads it to build the id string that SendSelectedTask
 * posts. After a challan is generated successfully, the list is fetched again. Every task shares
 * one progressHelper dialog, created in onPreExecute and dismissed in onPostExecute.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ProcurementListAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PaymentCompletedList;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProcurementListModel;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcurementFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    CheckBox selectAllCheckBox;
    RecyclerView procurementRecycler;
    ProcurementListAdapter procurementAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Refilled in place by FetchProcurementTask. The same object is passed to the adapter and into
     * child fragment bundles.
     */
    private ArrayList<ProcurementListModel> procurementList = new ArrayList<>();
    /**
     * Also refilled in place on each fetch. The list only appears when both this list and
     * procurementList are non-empty.
     */
    private ArrayList<PaymentCompletedList> paymentCompletedList = new ArrayList<>();
    TextView noteText;
    LinearLayout noteLayout;
    String projectId;
    TextView noRecordText;
    Button commercialButton;
    Button generateChallanButton;
    Button downloadChallanButton;
    FloatingActionMenu addMenu;
    FloatingActionButton gatePassFab;
    FloatingActionButton createChallanFab;
    /**
     * Set to this fragment in initViews, then handed to the adapter so row actions come back to
     * onItemAction.
     */
    private ItemActionListener itemListener;
    LinearLayout mainLayout;
    Permissions permissions;
    /**
     * Stays 0 unless something assigns it. The scroll listener fetches another page only while
     * this is greater than currentPage.
     */
    private int totalPages = 0;
    /**
     * Sent as the "page" parameter. It starts at 1 and only the scroll listener increases it.
     */
    private int currentPage = 1;

    /**
     * Opens the serial-number list for one item. It passes the item's id as "milestone_id", its
     * position, and both full lists, so position must be a valid index into procurementList.
     */
    private void openMilestoneDetail(int position) {
        Fragment fragment = new SerialNumberListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("milestone_id", procurementList.get(position).id);
        args.putInt("position", position);
        args.putParcelableArrayList("procurementList", procurementList);
        args.putParcelableArrayList("paymentCompletedLists", paymentCompletedList);
        fragment.setArguments(args);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

    }

    /**
     * If there are no arguments or no "permission" entry, permissions falls back to a deny-all
     * object. Code later calls its getters without null checks.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            projectId = arguments.getString("proj_id");
            permissions = (Permissions) arguments.getSerializable("permission");
        }
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Joins the ids of items that are both checkable and selected, with "#" between them. Example:
     * ids 4 (isCheckbox "1", selected), 7 (isCheckbox "0", selected) and 9 (isCheckbox "1",
     * selected) build "4#9#", which becomes "4#9". With no match, the result is "".
     */
    private String getSelectedIds() {
        String selectedIds = "";
        for (int i = 0; i < procurementList.size(); i++) {
            // isCheckbox is compared as a string, so only the exact value "1" makes an item
            // eligible, and a null value would throw.
            if (procurementList.get(i).isCheckbox.equals("1")) {
                if (procurementList.get(i).isSelected()) {
                    selectedIds = selectedIds + procurementList.get(i).id + "#";
                }
            }
        }
        // The trailing separator is trimmed only when at least one id was added, so an empty
        // result stays empty.
        if (selectedIds.contains("#")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }
        return selectedIds;
    }

    /**
     * Each call sends the project id and the current page.
     */
    private void fetchProcurementList() {
        if (apiClient.isNetworkAvailable()) {
            new FetchProcurementTask().execute(new String[]{ApiConfig.Urls.GET_PROCUREMENT_LIST, "" + projectId, String.valueOf(currentPage)});
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_LONG).show();
        }
    }

    private void sendSelectedItems() {
        String selectedIds = getSelectedIds();
        // With nothing selected, the user sees a toast and no request is made.
        if (selectedIds.length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_select_atleast_one_item), Toast.LENGTH_SHORT).show();
            return;
        }
        if (apiClient.isNetworkAvailable()) {
            new SendSelectedTask().execute(new String[]{ApiConfig.Urls.GENERATE_CHALLAN, "" + projectId, selectedIds});
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSelectAll);
        procurementRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_procurement_list);
        noRecordText = (TextView) view.findViewById(R.id.textView_no_record_found);
        noteLayout = (LinearLayout) view.findViewById(R.id.linearLayout_note);
        noteText = (TextView) view.findViewById(R.id.textView_note);

        commercialButton = (Button) view.findViewById(R.id.buttonCommercial);
        generateChallanButton = (Button) view.findViewById(R.id.btnGenerateChallan);
        downloadChallanButton = (Button) view.findViewById(R.id.btnDownloadChallan);

        addMenu = (FloatingActionMenu) view.findViewById(R.id.menu_add);
        gatePassFab = (FloatingActionButton) view.findViewById(R.id.fabGenerateGatePass);
        createChallanFab = (FloatingActionButton) view.findViewById(R.id.fabCreateChallan);

        itemListener = this;


        layoutManager = new LinearLayoutManager(context);
        procurementRecycler.setLayoutManager(layoutManager);
        procurementRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off on the list.
        procurementRecycler.setNestedScrollingEnabled(false);

        commercialButton.setOnClickListener(this);
        generateChallanButton.setOnClickListener(this);
        downloadChallanButton.setOnClickListener(this);
        gatePassFab.setOnClickListener(this);
        createChallanFab.setOnClickListener(this);
        addMenu.setIconAnimated(true);
        addMenu.setClosedOnTouchOutside(true);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        // loads the next page once the end of the list is reached
        procurementRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Example: 10 rows visible, the first visible at position 5, and 15 rows in total
                // gives 15 >= 15, which counts as the end of the list.
                if (visibleItemCount + pastVisibleItem >= totalItemCount) {
                    // Position -1 is returned when no row is laid out, so an empty list never
                    // triggers a fetch.
                    if (pastVisibleItem >= 0) {
                        if (totalPages > currentPage) {
                            // The page number is raised before the request is sent. The fetch then
                            // clears both lists and replaces them with that page's rows.
                            currentPage++;
                            fetchProcurementList();
                        }
                    }
                }
            }
        });
        // Permissions are applied once here, before any data has loaded.
        applyPermissions(mainLayout, permissions);

        // The generate-challan button shows only with add permission.
        generateChallanButton.setVisibility(permissions.getCANADD() ? View.VISIBLE : View.GONE);
    }

    private void openProcurementEdit(int position) {
        Fragment fragment = new ProcurementEditFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putInt("position", position);
        args.putParcelableArrayList("procurementList", procurementList);
        args.putParcelableArrayList("paymentCompletedLists", paymentCompletedList);
        fragment.setArguments(args);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Action 0 opens the edit screen and needs edit permission. Action 1 opens the serial-number
     * list and needs add permission. Action 2 toggles the row's selection. Any other action code
     * is ignored.
     */
    @Override
    public void onItemAction(int pos, int action) {
        switch (action) {
            case 0:
                if (permissions.getCANEDIT()) {
                    openProcurementEdit(pos);
                } else {
                    showNoPermission();
                }


                break;
            case 1:
                if (permissions.getCANADD()) {
                    openMilestoneDetail(pos);
                } else {
                    showNoPermission();
                }

                break;
            case 2:
                ProcurementListModel selectedProcurementModel = procurementList.get(pos);
                // The model is changed in place. The set call stores back the same object.
                selectedProcurementModel.setSelected(!procurementList.get(pos).isSelected());
                procurementList.set(pos, selectedProcurementModel);
                // The whole list is redrawn, not just the toggled row.
                procurementAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Select-all marks every item, including those whose isCheckbox is not "1". getSelectedIds
     * later skips those items.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (procurementList.size() > 0) {
            for (int i = 0; i < procurementList.size(); i++) {
                ProcurementListModel procurementModel = procurementList.get(i);
                procurementModel.setSelected(isChecked);
                procurementList.set(i, procurementModel);
            }
            // The adapter is null until the first fetch returns a non-empty result, and this check
            // avoids redrawing before then.
            if (procurementAdapter != null) {
                procurementAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The "fragment" variable declared in the download case is reused by the two
        // floating-button cases, because all switch cases share one scope.
        switch (v.getId()) {
            case R.id.btnGenerateChallan:
                sendSelectedItems();
                break;
            case R.id.btnDownloadChallan:
                Fragment fragment = new DeliveryChallanFragment2();
                Bundle arg = new Bundle();
                arg.putString("PROJECT_ID", projectId);
                fragment.setArguments(arg);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.buttonCommercial:
                Bundle bundle = new Bundle();
                bundle.putString("proj_id", prefs.getValue(getActivity(), "proj_id"));
                bundle.putBoolean("IS_FROM_PROCUREMENT", true);
                Fragment newFragment = new FragmentNewCommercial();
                bundle.putSerializable("permission", permissions);
                newFragment.setArguments(bundle);
                replaceFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.fabGenerateGatePass:
                // The menu closes before the permission check, so it collapses even when access is
                // refused.
                addMenu.close(true);
                if (permissions.getCANADD()) {
                    fragment = new GatePassFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("PROJECT_ID", projectId);
                    fragment.setArguments(arguments);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
            case R.id.fabCreateChallan:
                addMenu.close(true);
                if (permissions.getCANADD()) {
                    fragment = new DeliveryChallanFragment();
                    Bundle args = new Bundle();
                    args.putString("PROJECT_ID", projectId);
                    fragment.setArguments(args);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_procurement, container, false);
        loadArguments();
        initViews(view);
        // The fetch starts after initViews because its result writes into the views bound there.
        fetchProcurementList();
        return view;
    }

    /**
     * Runs in onDestroy rather than onDestroyView. It sets the title back to the stored project
     * name and hides the tabs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            mainActivity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On each resume, the tabs are hidden, and the title is made visible and set to the
     * material-dispatch text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.homeTitle.setVisibility(View.VISIBLE);
            mainActivity.homeTitle.setText(getString(R.string.material_dispatch));
        }
    }

    /**
     * params[0] is the URL, params[1] the project id and params[2] the page number.
     */
    class FetchProcurementTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projectid", params[1]);
            paramMap.putValue("page", params[2]);
            String sign = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, sign, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("get_procurement_list:", s);
            JSONObject inputObject;
            try {
                inputObject = new JSONObject(s);
                if (inputObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject statusObject1 = inputObject.getJSONObject("result");
                    // A value of "1" makes the download-challan button visible, and any other
                    // value hides it.
                    String isChallanList = statusObject1.getString("is_challanlist");
                    JSONArray jsonArray = statusObject1.getJSONArray("result");
                    JSONArray jsonArray1 = statusObject1.getJSONArray("payment_completed");

                    // Clearing and refilling keeps the same list objects, so an existing adapter
                    // still points at the new data.
                    procurementList.clear();
                    paymentCompletedList.clear();
                    procurementList.addAll(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ProcurementListModel>>() {
                    }.getType()));
                    paymentCompletedList.addAll(new Gson().fromJson(jsonArray1.toString(), new TypeToken<ArrayList<PaymentCompletedList>>() {
                    }.getType()));
                    // If either list is empty, the no-record text shows and no new adapter is set.
                    // A response with items but no "payment_completed" entries therefore shows as
                    // empty.
                    if (procurementList.size() > 0 && paymentCompletedList.size() > 0) {
                        noRecordText.setVisibility(View.GONE);
                        procurementAdapter = new ProcurementListAdapter(context, procurementList, itemListener, paymentCompletedList, permissions);
                        procurementRecycler.setAdapter(procurementAdapter);
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                    // A non-empty note is shown. An empty note leaves the note layout in whatever
                    // state it was already in.
                    if (statusObject1.getString("note").length() > 0) {
                        noteLayout.setVisibility(View.VISIBLE);
                        noteText.setText(statusObject1.getString("note"));
                    }
                    downloadChallanButton.setVisibility(isChallanList.equals("1") ? View.VISIBLE : View.GONE);
                } else {
                    // A 403 is the only failure that also calls popBackStack() on the fragment manager. Every
                    // other failure only shows the server message.
                    if (inputObject.has("status_code") && inputObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // Parse failures are only logged, with no message shown to the user.
                Log.e("Error:", "" + ex);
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
     * params[0] is the URL, params[1] the project id and params[2] the "#"-joined ids from
     * getSelectedIds.
     */
    class SendSelectedTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projectid", params[1]);
            paramMap.putValue("procurement_ids", params[2]);
            String sign = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, sign, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("get_procurement_list:", s);
            JSONObject inputObject;
            try {
                inputObject = new JSONObject(s);
                if (inputObject.getString("type").equalsIgnoreCase("ok")) {


                    Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // After success the list is fetched again with the same currentPage, so it
                    // shows the updated server state.
                    fetchProcurementList();
                } else {
                    if (inputObject.has("status_code") && inputObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // As with the list fetch, a parse failure here is only logged.
                Log.e("Error:", "" + ex);
            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

}
