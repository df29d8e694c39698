/*
 * Lists the coworkers who can take a service ticket and sends the chosen one to the server. On
 * creation it reads the project and ticket ids from the arguments. When the network is available,
 * WorkerListTask posts those ids to the coworker-list endpoint, and the parsed rows fill the
 * shared workers list that CoWorkerAdapter displays. A tapped row comes back through onItemAction,
 * which makes it the single selection and stores its id in selectedWorkerId. The assign button
 * passes project, ticket and that id to AssignTask, which pops this fragment off the back stack on
 * an "ok" reply.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CoWorkerAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ServiceCoworkerList;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignComplainFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener {
    RecyclerView recyclerView;
    TextView noRecordText;
    Button assignButton;
    /**
     * Backing list shared by reference with workerAdapter. The tasks and onItemAction change it in
     * place and then notify the adapter, so it has to stay the same list object.
     */
    private List<ServiceCoworkerList> workers = new ArrayList();
    LinearLayoutManager layoutManager;
    CoWorkerAdapter workerAdapter;
    private ItemActionListener selectionListener;
    /**
     * selectedWorkerId stays null until the server preselects a row or the user taps one. Whatever
     * value it holds is sent as the coworker field when assign is pressed.
     */
    String projectId, ticketId, selectedWorkerId;
    /**
     * Decides which title onDestroyView gives back to the host screen; it is false unless the
     * arguments set it.
     */
    private boolean isFromRecentComplain = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_assign_complain, container, false);

        // The ids are read first so that projectId and ticketId are already set when they are
        // handed to the task below.
        readArguments();
        // Views and the adapter must exist before the request starts, because onPostExecute uses
        // noRecordText and workerAdapter.
        setupViews(v);
        if (apiClient.isNetworkAvailable()) {
            // The list is emptied because onPostExecute appends with addAll. If the view is
            // created again on the same fragment, every coworker would otherwise show up twice.
            workers.clear();
            // The arguments are positional: index 0 is the endpoint, 1 the project id and 2 the
            // ticket id, matching doInBackground.
            new WorkerListTask().execute(ApiConfig.ApiEndpoints.COWORKER_LIST, projectId, ticketId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            projectId = args.getString("project_id");
            ticketId = args.getString("ticket_id");
            isFromRecentComplain = args.getBoolean("is_from_recent_complain");

        }
    }

    private void setupViews(View v) {
        noRecordText = v.findViewById(R.id.textViewNoRecordFound);
        assignButton = v.findViewById(R.id.btnAssign);
        recyclerView = v.findViewById(R.id.recyclerViewProjectInfo);
        // The fragment is its own row callback, so taps in CoWorkerAdapter arrive in onItemAction.
        selectionListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));

        workerAdapter = new CoWorkerAdapter(context, workers, selectionListener);
        recyclerView.setAdapter(workerAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        assignButton.setOnClickListener(this);

    }

    /**
     * Keeps exactly one row selected. It clears isSelected on every row, sets it on the tapped
     * position and redraws the whole list, since any row may have lost its mark. For example,
     * tapping position 2 of four rows leaves the flags 0, 0, 1, 0, and that row's id becomes
     * selectedWorkerId.
     */
    @Override
    public void onItemAction(int position, int productId) {
        for (int i = 0; i < workers.size(); i++) {
            ServiceCoworkerList model = workers.get(i);
            model.setIsSelected(0);
            workers.set(i, model);
        }
        ServiceCoworkerList model = workers.get(position);
        model.setIsSelected(1);
        workers.set(position, model);
        workerAdapter.notifyDataSetChanged();
        selectedWorkerId = String.valueOf(workers.get(position).getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", resultCode + "");
    }

    /**
     * Restores the host title when leaving: the recent-complaint title if opened from that list,
     * otherwise the tickets title. The activity is cast to HomePage or ProfessionalHomePage
     * according to isProfessional.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            // getActivity can be null once the fragment is detached, so the title is only touched
            // while a host exists.
            if (getActivity() != null) {
                if (isFromRecentComplain) {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
                }
            }
        } else {
            if (getActivity() != null) {
                if (isFromRecentComplain) {
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
                }
            }
        }

    }

    /**
     * Shows the assign title. On HomePage it also makes the title visible and hides the filter
     * icon and installer search, while ProfessionalHomePage only gets the text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.assign_complain));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).filterIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.assign_complain));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAssign) {
            // The arguments are positional: endpoint, project id, ticket id, then the coworker id
            // last preselected or tapped.
            new AssignTask().execute(ApiConfig.ApiEndpoints.ASSIGN_COWORKER, projectId, ticketId, selectedWorkerId);
        }
    }

    /**
     * Posts the chosen coworker for the ticket and reports the server's message to the user.
     */
    class AssignTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("ticket_id", params[2]);
            paramMap.putValue("coworker", params[3]);

            // The signature is computed over the JSON of the same map, so every value has to be
            // put before signing. The stored token goes along with the request.
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run and kept in the shared progressHelper field so
            // onPostExecute can dismiss it.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("worker_list", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply must be a JSON object with "type" and "msg", and "ok" is matched
                // ignoring case. A parse error or a missing key lands in the catch, where it is
                // only logged.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        // Returning to the previous screen runs onDestroyView, which puts its
                        // title back.
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
            }
        }
    }

    /**
     * Loads the coworkers for the project and ticket, signing the request and sending the token
     * the same way AssignTask does.
     */
    class WorkerListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("ticket_id", params[2]);
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("worker_list", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // Gson turns each element of the "result" array into a ServiceCoworkerList,
                    // and the rows are appended to workers.
                    JSONArray list = jsonObject.getJSONArray("result");
                    workers.addAll((Collection<? extends ServiceCoworkerList>) new Gson().fromJson(list.toString(), new TypeToken<ArrayList<ServiceCoworkerList>>() {
                    }.getType()));
                    // Preselect the coworker already assigned by the server
                    for (int i = 0; i < workers.size(); i++) {
                        if (workers.get(i).getIsSelected() == 1) {
                            selectedWorkerId = String.valueOf(workers.get(i).getId());
                            // Only the first row the server flagged is taken as the current
                            // choice.
                            break;
                        }
                    }
                    // An empty result shows the no-record text. Otherwise the text is hidden and
                    // the adapter redraws the new rows.
                    if (workers.size() > 0) {
                        noRecordText.setVisibility(View.GONE);
                        workerAdapter.notifyDataSetChanged();
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
            }
        }
    }
}
