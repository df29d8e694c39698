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

/**
 * Lists the checklist sections assigned to a project and lets the user unassign them. It is also
 * its own CheckListActionListener for showing item images.
 */
public class FragmentViewAssignedChecklist extends SurveyFormFragment implements CheckListActionListener {
    private ArrayList<AssignExecutionModel> assignExecutions;
    private ArrayList<CheckHeaderListModel> checklistHeaders;
    private String customerId;
    Permissions mPermisions;
    private String projectId;

    @BindView(R.id.recyclerAssignedChecklist)
    RecyclerView recyclerAssignedChecklist;

    @BindView(R.id.txtNoData)
    TextView txtNoData;

    @BindView(R.id.txtUnAssignCheckList)
    TextView txtUnAssignCheckList;
    /**
     * Stays null until setupRecyclerAndLoad sets it to this fragment.
     */
    private CheckListActionListener itemListener = null;

    @OnClick({R.id.txtUnAssignCheckList})
    public void onClick(View view) {
        if (view.getId() == R.id.txtUnAssignCheckList) {
            if (this.dialogHelper.isNetworkAvailable()) {
                // The argument order must match doInBackground: endpoint, then project id, then
                // customer id.
                new UnassignChecklistTask().execute(ApiConfig.ApiEndpoints.unassignChecklistUrl, this.projectId, this.customerId);
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", 0).show();
            }
        }
    }

    /**
     * Builds a new adapter from the current checklistHeaders on every call.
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
        // If "permission" is missing, it falls back to three Boolean.FALSE values, so it is never
        // null after this.
        if (this.mPermisions == null) {
            this.mPermisions = new Permissions(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        }
    }

    /**
     * The lists are created here, before the load, because the load task appends into
     * checklistHeaders. With no network, nothing is loaded and only a toast is shown.
     */
    private void setupRecyclerAndLoad() {
        this.itemListener = this;
        this.checklistHeaders = new ArrayList<>();
        this.assignExecutions = new ArrayList<>();
        // Orientation 1 is vertical, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.recyclerAssignedChecklist.setLayoutManager(linearLayoutManager);
        this.recyclerAssignedChecklist.setItemAnimator(new DefaultItemAnimator());
        if (this.dialogHelper.isNetworkAvailable()) {
            new LoadAssignedChecklistTask().execute(ApiConfig.ApiEndpoints.viewAssignedChecklistUrl, this.projectId, this.customerId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", 0).show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_view_assigned_checklist, viewGroup, false);
        // Binding comes first because setupRecyclerAndLoad configures the bound recycler.
        ButterKnife.bind(this, inflate);
        // Arguments are read before the load, so projectId is set when the request is built.
        readArguments();
        setupRecyclerAndLoad();
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, the host goes back to the execution title, and its remove icon shows the eye
        // drawable again as VISIBLE (0).
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setText(getString(R.string.execution));
            professionalHomePage.tabsLayout.setVisibility(8);
            professionalHomePage.removeIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye));
            professionalHomePage.removeIcon.setVisibility(0);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(8);
            professionalHomePage.homeTitle.setText(getString(R.string.assign_check_list));
            professionalHomePage.removeIcon.setVisibility(8);
        }
    }

    @Override // com.gartelor.ahasolar.listener.CheckListActionListener
    public void onCheckListAction(int i2, int i3, CheckListModel checkListModel) {
        ApiClient.showImageDialog(this.context, checkListModel.getChecklistimage());
    }

    /**
     * The progress dialog is shown in onPreExecute and dismissed as the first step of
     * onPostExecute.
     */
    class LoadAssignedChecklistTask extends AsyncTask<String, String, String> {
        LoadAssignedChecklistTask() {
        }

        // Parameters: endpoint, project id, optional customer id
        @Override // android.os.AsyncTask
        protected String doInBackground(String... strArr) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", strArr[1]);
            // With a null customer id, "cus_id" is left out of the request rather than sent empty.
            if (strArr[2] != null) {
                paramMap.putValue("cus_id", strArr[2]);
            }
            ApiClient apiClient = FragmentViewAssignedChecklist.this.dialogHelper;
            String str = strArr[0];
            // The params are sent both as they are and as their encoded JSON, together with the
            // stored "token".
            String encoded = apiClient.requestHelper.encode("" + FragmentViewAssignedChecklist.this.dialogHelper.toJson(paramMap));
            return apiClient.postForm(str, paramMap, encoded, FragmentViewAssignedChecklist.this.prefs.getValue(FragmentViewAssignedChecklist.this.context, "token"));
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Dismissed before parsing, so the dialog closes on every outcome, including the
            // exception path.
            FragmentViewAssignedChecklist.this.progressHelper.dismiss();
            Log.i("GetUseList", str);
            try {
                JSONObject jSONObject = new JSONObject(str);
                // On success, "type" equals "ok" (case ignored) and "result" holds an array.
                // Otherwise "msg" is shown. A "403" status_code also calls popBackStack() on the fragment
                // manager when one exists.
                if (jSONObject.getString("type").equalsIgnoreCase("ok")) {
                    // Appends without clearing first; setupRecyclerAndLoad and the unassign task
                    // start a fresh list.
                    FragmentViewAssignedChecklist.this.checklistHeaders.addAll((Collection) new Gson().fromJson(jSONObject.getJSONArray("result").toString(), new TypeToken<ArrayList<CheckHeaderListModel>>() {
                    }.getType()));
                    // An empty result hides the list and shows the no_record text instead.
                    if (FragmentViewAssignedChecklist.this.checklistHeaders.size() > 0) {
                        FragmentViewAssignedChecklist.this.recyclerAssignedChecklist.setVisibility(0);
                        FragmentViewAssignedChecklist.this.txtNoData.setVisibility(8);
                        FragmentViewAssignedChecklist.this.populateAdapter();
                    } else {
                        FragmentViewAssignedChecklist.this.recyclerAssignedChecklist.setVisibility(8);
                        FragmentViewAssignedChecklist.this.txtNoData.setVisibility(0);
                        FragmentViewAssignedChecklist fragmentViewAssignedChecklist = FragmentViewAssignedChecklist.this;
                        fragmentViewAssignedChecklist.txtNoData.setText(fragmentViewAssignedChecklist.getString(R.string.no_record));
                    }
                    // The unassign button is shown only when the loaded list has sections.
                    FragmentViewAssignedChecklist.this.txtUnAssignCheckList.setVisibility(FragmentViewAssignedChecklist.this.checklistHeaders.size() > 0 ? 0 : 8);
                } else if (jSONObject.has("status_code") && jSONObject.getString("status_code").equals("403")) {
                    Toast.makeText(FragmentViewAssignedChecklist.this.context, jSONObject.getString("msg"), 0).show();
                    if (FragmentViewAssignedChecklist.this.getFragmentManager() != null) {
                        FragmentViewAssignedChecklist.this.getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(FragmentViewAssignedChecklist.this.context, jSONObject.getString("msg"), 0).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                FragmentViewAssignedChecklist.this.handleRequestError(FragmentViewAssignedChecklist.this.getActivity());
            }
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // The same progressHelper field is shared with onPostExecute and with the unassign
            // task.
            FragmentViewAssignedChecklist.this.progressHelper = new LoadingDialog(FragmentViewAssignedChecklist.this.context, "Please Wait...");
            FragmentViewAssignedChecklist.this.progressHelper.show();
        }
    }

    class UnassignChecklistTask extends AsyncTask<String, String, String> {
        UnassignChecklistTask() {
        }

        // Parameters: endpoint, project id, optional customer id
        @Override // android.os.AsyncTask
        protected String doInBackground(String... strArr) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", strArr[1]);
            if (strArr[2] != null) {
                paramMap.putValue("cust_id", strArr[2]);
            }
            ApiClient apiClient = FragmentViewAssignedChecklist.this.dialogHelper;
            String str = strArr[0];
            String encoded = apiClient.requestHelper.encode("" + FragmentViewAssignedChecklist.this.dialogHelper.toJson(paramMap));
            return apiClient.postForm(str, paramMap, encoded, FragmentViewAssignedChecklist.this.prefs.getValue(FragmentViewAssignedChecklist.this.context, "token"));
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            FragmentViewAssignedChecklist.this.progressHelper.dismiss();
            Log.i("GetUseList", str);
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(FragmentViewAssignedChecklist.this.context, jSONObject.getString("msg"), 0).show();
                    // customerId is cleared before the reload, so the next request carries only
                    // the project id.
                    FragmentViewAssignedChecklist.this.customerId = null;
                    FragmentViewAssignedChecklist.this.assignExecutions.clear();
                    FragmentViewAssignedChecklist.this.checklistHeaders.clear();
                    // Reload the list once the checklist has been unassigned
                    if (FragmentViewAssignedChecklist.this.dialogHelper.isNetworkAvailable()) {
                        // The reload is a separate task with its own progress dialog.
                        new LoadAssignedChecklistTask().execute(ApiConfig.ApiEndpoints.viewAssignedChecklistUrl, FragmentViewAssignedChecklist.this.projectId, FragmentViewAssignedChecklist.this.customerId);
                    } else {
                        Toast.makeText(FragmentViewAssignedChecklist.this.getActivity(), "No Network Connection Available", 0).show();
                    }
                } else if (jSONObject.has("status_code") && jSONObject.getString("status_code").equals("403")) {
                    Toast.makeText(FragmentViewAssignedChecklist.this.context, jSONObject.getString("msg"), 0).show();
                    if (FragmentViewAssignedChecklist.this.getFragmentManager() != null) {
                        FragmentViewAssignedChecklist.this.getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(FragmentViewAssignedChecklist.this.context, jSONObject.getString("msg"), 0).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                FragmentViewAssignedChecklist.this.handleRequestError(FragmentViewAssignedChecklist.this.getActivity());
            }
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            FragmentViewAssignedChecklist.this.progressHelper = new LoadingDialog(FragmentViewAssignedChecklist.this.context, "Please Wait...");
            FragmentViewAssignedChecklist.this.progressHelper.show();
        }
    }
}
