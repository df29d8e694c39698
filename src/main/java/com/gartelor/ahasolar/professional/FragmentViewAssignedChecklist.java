/*
 * Shows the checklist sections assigned to a project and lets the user unassign them. onCreateView
 * binds views, reads the project id and permissions, sets up a vertical list and starts
 * LoadAssignedChecklistTask. That task posts the signed project id and, on an ok reply, fills the
 * list or shows a no-record message. Tapping the unassign label runs UnassignChecklistTask, which
 * on success empties the cached lists and starts a fresh load. Item taps come back through this
 * fragment as the adapter's listener and open the item's image in a dialog. Both tasks share the
 * progressHelper dialog and handle errors the same way.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ChecklistSectionAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.CheckListActionListener;
import com.gartelor.ahasolar.model.AssignExecutionModel;
import com.gartelor.ahasolar.model.CheckHeaderListModel;
import com.gartelor.ahasolar.model.CheckListModel;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class FragmentViewAssignedChecklist extends SurveyFormFragment implements CheckListActionListener {
    private ArrayList<AssignExecutionModel> assignExecutions;
    /**
     * Backing list for the adapter. setupRecyclerAndLoad starts it empty, and each successful
     * unassign empties it before reloading.
     */
    private ArrayList<CheckHeaderListModel> checklistHeaders;
    /**
     * Passed as the third task parameter. The tasks send it only when it is non-null, and a
     * successful unassign sets it to null before reloading.
     */
    private String customerId;
    /**
     * Never null after readArguments, which substitutes three FALSE flags.
     */
    Permissions mPermisions;
    private String projectId;

    @BindView(R.id.recyclerAssignedChecklist)
    RecyclerView recyclerAssignedChecklist;

    @BindView(R.id.txtNoData)
    TextView txtNoData;

    @BindView(R.id.txtUnAssignCheckList)
    TextView txtUnAssignCheckList;
    private CheckListActionListener itemListener = null;

    @OnClick({R.id.txtUnAssignCheckList})
    public void onClick(View view) {
        if (view.getId() == R.id.txtUnAssignCheckList) {
            // apiClient is inherited from the superclass. With no network, only a toast is shown
            // and nothing is sent.
            if (this.apiClient.isNetworkAvailable()) {
                new UnassignChecklistTask().execute(ApiConfig.ApiEndpoints.unassignChecklistUrl, this.projectId, this.customerId);
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a new adapter over the whole of checklistHeaders on every call; the true flag and the
     * listener are handed to ChecklistSectionAdapter unchanged.
     */
    private void populateAdapter() {
        ChecklistSectionAdapter checklistSectionAdapter = new ChecklistSectionAdapter(getActivity(), this.checklistHeaders, true, this.itemListener);
        this.recyclerAssignedChecklist.setAdapter(checklistSectionAdapter);
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            this.projectId = arguments.getString("proj_id");
            this.mPermisions = (Permissions) arguments.getSerializable("permission");
        }
        if (this.mPermisions == null) {
            this.mPermisions = new Permissions(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        }
    }

    private void setupRecyclerAndLoad() {
        // Assigned before the load starts, so the adapter created when the load completes reports
        // item taps back to onCheckListAction.
        this.itemListener = this;
        this.checklistHeaders = new ArrayList<>();
        this.assignExecutions = new ArrayList<>();
        // Vertical, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerAssignedChecklist.setLayoutManager(linearLayoutManager);
        this.recyclerAssignedChecklist.setItemAnimator(new DefaultItemAnimator());
        if (this.apiClient.isNetworkAvailable()) {
            // customerId is still null at this point, so the first load sends only project_id.
            new LoadAssignedChecklistTask().execute(ApiConfig.ApiEndpoints.viewAssignedChecklistUrl, this.projectId, this.customerId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_view_assigned_checklist, viewGroup, false);
        ButterKnife.bind(this, view);
        // readArguments must run first, because the load task receives projectId's value at the
        // moment it is started.
        readArguments();
        setupRecyclerAndLoad();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, the host goes back to the execution title, and its remove icon shows the eye
        // drawable again as VISIBLE.
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setText(getString(R.string.execution));
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.removeIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye));
            professionalHomePage.removeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.assign_check_list));
            // Hidden while this screen is shown; onDestroyView makes it visible again with the eye
            // drawable.
            professionalHomePage.removeIcon.setVisibility(View.GONE);
        }
    }

    @Override // com.gartelor.ahasolar.listener.CheckListActionListener
    public void onCheckListAction(int sectionPosition, int itemPosition, CheckListModel checkListModel) {
        // Only the tapped item's image is used; the section and item positions are ignored.
        // context is inherited from the superclass.
        ApiClient.showImageDialog(this.context, checkListModel.getChecklistimage());
    }

    /**
     * AsyncTask allows one execute per instance, so a new task object is created for every load.
     */
    class LoadAssignedChecklistTask extends AsyncTask<String, String, String> {
        LoadAssignedChecklistTask() {
        }

        // Parameters: endpoint, project id, optional customer id
        @Override // android.os.AsyncTask
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            // Index 2 is read without a length check, so callers must pass a third value even when
            // it is null. With projectId "P1" and customerId null, only project_id=P1 is sent.
            if (params[2] != null) {
                paramMap.putValue("cus_id", params[2]);
            }
            // The signature covers the JSON of this same map, so any parameter added to paramMap
            // after this line would be posted but not signed.
            String encoded = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            // The stored "token" preference goes with the request, and the response text is
            // delivered to onPostExecute on the main thread.
            return apiClient.postForm(params[0], paramMap, encoded, prefs.getValue(context, "token"));
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so the dialog closes on success and on every error path.
            progressHelper.dismiss();
            Log.i("GetUseList", response);
            try {
                // Malformed JSON, or a missing "type" or "msg" key, ends up in the catch below and
                // shows the generic server-issue message.
                JSONObject jsonObject = new JSONObject(response);
                // On success, "type" equals "ok" (case ignored) and "result" holds an array.
                // Otherwise "msg" is shown. A "403" status_code also calls popBackStack() on the fragment
                // manager when one exists.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // Appends without clearing first; setupRecyclerAndLoad and the unassign task
                    // start a fresh list.
                    checklistHeaders.addAll((Collection) new Gson().fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<ArrayList<CheckHeaderListModel>>() {
                    }.getType()));
                    // An ok reply with an empty array takes the else branch: the list is hidden
                    // and txtNoData shows the no-record text.
                    if (checklistHeaders.size() > 0) {
                        recyclerAssignedChecklist.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        // Runs after the list is made visible, and rebuilds the adapter over every
                        // accumulated section.
                        populateAdapter();
                    } else {
                        recyclerAssignedChecklist.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText(getString(R.string.no_record));
                    }
                    // The unassign button is shown only when the loaded list has sections.
                    txtUnAssignCheckList.setVisibility(checklistHeaders.size() > 0 ? View.VISIBLE : View.GONE);
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        // popBackStack is asynchronous, so the fragment is removed only after this
                        // callback returns.
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                // Also reached by exceptions thrown while updating views inside the try, not only
                // by JSON errors.
                showServerIssue(getActivity());
            }
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run puts a new dialog into the shared progressHelper field, and onPostExecute
            // dismisses whichever dialog the field holds at that moment.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Posts the unassign request; it takes the same parameter order as the load task and runs once
     * per instance.
     */
    class UnassignChecklistTask extends AsyncTask<String, String, String> {
        UnassignChecklistTask() {
        }

        // Parameters: endpoint, project id, optional customer id
        @Override // android.os.AsyncTask
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            // As in the load task, index 2 is read without a check, so callers pass a third value
            // even when it is null.
            if (params[2] != null) {
                paramMap.putValue("cust_id", params[2]);
            }
            String encoded = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, encoded, prefs.getValue(context, "token"));
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.i("GetUseList", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // On ok the server's msg is shown as a confirmation, while the load task shows msg
                // only on failure.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Reset before the reload, so the follow-up load sends only project_id. Both
                    // lists are emptied so the newly appended result does not mix with the old
                    // sections.
                    customerId = null;
                    assignExecutions.clear();
                    checklistHeaders.clear();
                    // Reload the list once the checklist has been unassigned
                    if (apiClient.isNetworkAvailable()) {
                        // The nested load creates and shows its own dialog; this task's dialog was
                        // already dismissed above.
                        new LoadAssignedChecklistTask().execute(ApiConfig.ApiEndpoints.viewAssignedChecklistUrl, projectId, customerId);
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }
}
