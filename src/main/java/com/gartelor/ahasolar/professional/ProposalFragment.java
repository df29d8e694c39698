/*
 * Lists one project's proposal versions in a RecyclerView and lets the user open or delete each
 * one. Every server call goes through ProposalTask: onCreateView starts a "list" task,
 * onItemAction starts "download" or "delete" for the tapped version, and a successful delete
 * starts a fresh "list". The adapter shares the fragment's proposals list, and only the list
 * branch of onPostExecute refills it. The project id and permissions come from the arguments, with
 * fallbacks.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.activity.OpenPdfActivity;
import com.gartelor.ahasolar.adapter.ProposalAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.Proposal;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The proposal versions of one project, newest as the server orders them. Each version can be
 * opened as a PDF (action 1) or deleted (action 0, needs CANEDIT).
 */
public class ProposalFragment extends SurveyFormFragment implements ItemActionListener {

    /**
     * ProposalAdapter shares this list, so it is changed in place (clear, then addAll) and never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<Proposal> proposals = new ArrayList<>();
    private ProposalAdapter adapter;
    private TextView emptyText;
    private String projectId, headerTitle;
    private Permissions permissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proposal, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A proj_id argument wins; without one, the id saved in prefs is used.
        projectId = args.getString("proj_id", prefs.getValue(context, "proj_id"));
        headerTitle = args.getString("header_title", "");
        permissions = (Permissions) args.getSerializable("permission");
        // Without a permission argument, a Permissions built from three false flags is used, so
        // permissions is never null in onItemAction.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
        emptyText = (TextView) view.findViewById(R.id.txtNoProposal);
        RecyclerView proposalList = (RecyclerView) view.findViewById(R.id.recyclerProposals);
        proposalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProposalAdapter(getActivity(), proposals, this);
        proposalList.setAdapter(adapter);
        new ProposalTask("list").execute(ApiConfig.ApiEndpoints.PROPOSAL_LIST);
        return view;
    }

    @Override
    public void onItemAction(int position, int action) {
        // The version is read at tap time, so a delete confirmed later sends the version of the
        // row that was tapped.
        final String version = proposals.get(position).getVersion();
        // Action 1 downloads; every other value, not only 0, takes the delete path with its
        // permission check.
        if (action == 1) {
            new ProposalTask("download").execute(ApiConfig.ApiEndpoints.DOWNLOAD_PROPOSAL, version);
        } else if (!permissions.getCANEDIT()) {
            showNoPermission();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.are_you_sure_do_you_want_to_delete)
                    .setNegativeButton(R.string.Cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            new ProposalTask("delete").execute(ApiConfig.ApiEndpoints.DELETE_PROPOSAL, version))
                    .show();
        }
    }

    /**
     * params[0] is the endpoint and params[1], for download and delete, the proposal version.
     */
    class ProposalTask extends AsyncTask<String, String, String> {
        private final String action;
        private LoadingDialog progressDialog;

        ProposalTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_id", projectId);
            // A list task is started with only the endpoint, so version is sent only for download
            // and delete.
            if (params.length > 1) {
                paramMap.putValue("version", params[1]);
            }
            // The signature is computed over the JSON of the same ParamMap that is posted, and the
            // stored token is sent with it; the returned string is what onPostExecute parses.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // If the fragment was detached while the request ran, there is nothing to update, so
            // the response is dropped after the dialog closes.
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A type other than ok (in any case) is a refusal: its msg is toasted, and a
                // status_code of 403 also leaves the screen.
                if (!json.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (json.has("status_code") && json.getString("status_code").equals("403") && getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else if (action.equals("list")) {
                    proposals.clear();
                    // Gson turns the result array into Proposal objects; a response without result
                    // throws JSONException and ends in showServerIssue.
                    ArrayList<Proposal> found = new Gson().fromJson(json.getJSONArray("result").toString(),
                            new TypeToken<ArrayList<Proposal>>() {
                            }.getType());
                    proposals.addAll(found);
                    adapter.notifyDataSetChanged();
                    // The empty message shows only when the server returned zero versions.
                    emptyText.setVisibility(proposals.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (action.equals("download")) {
                    Intent intent = new Intent(context, OpenPdfActivity.class);
                    // On success the server's msg carries the PDF URL, which is handed to
                    // OpenPdfActivity together with the project id.
                    intent.putExtra("url", json.getString("msg"));
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    // The remaining success case is delete: its msg is toasted and the list is
                    // fetched again so the removed version disappears.
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    new ProposalTask("list").execute(ApiConfig.ApiEndpoints.PROPOSAL_LIST);
                }
            } catch (Exception e) {
                // Any parse failure or unexpected shape, including a body that is not JSON, shows
                // the generic server error.
                showServerIssue(context);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (professionalHomePage != null) {
            // The shared home toolbar is set again on every resume, so coming back to this screen
            // restores its title, hides the tabs and hides the save button; an empty header_title
            // falls back to the proposal string.
            professionalHomePage.homeTitle.setText(headerTitle.isEmpty() ? getString(R.string.proposal) : headerTitle);
            professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
        }
    }
}
