/*
 * Lists a project's expenses and opens AddExpenseFragment to add or edit one, gated by the
 * Permissions passed in the arguments. Each onResume sets the host title and calls startFetch,
 * which keeps at most one ExpenseFetchTask in flight. That task parses the whole response into
 * ProjectExpenses and either binds a new ExpenseAdapter or shows the empty text with the server's
 * message. Both add and edit set this fragment as target with request code 1011, and the result
 * comes back through onActivityResult, which refetches or removes one row. onDestroy puts the
 * project name from preferences back into the host title.
 */
package com.gartelor.ahasolar.professional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ExpenseAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ExpenseListener;
import com.gartelor.ahasolar.model.ExpenseDetail;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProjectExpenses;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesFragment extends SurveyFormFragment implements View.OnClickListener, ExpenseListener {

    private RecyclerView expenseList;
    private ExpenseListener expenseListener;
    private ExpenseAdapter adapter;
    private Permissions permissions;
    private TextView emptyText;
    private String projectId;
    private FloatingActionButton addButton;
    /**
     * Holds the last started task so startFetch can tell whether a request is still pending or
     * running.
     */
    private AsyncTask<String, String, String> fetchTask;

    public ExpensesFragment() {

    }

    private void initViews(View view) {
        if (getArguments() != null) {
            projectId = getArguments().getString("proj_id");
            permissions = (Permissions) getArguments().getSerializable("permission");
        }
        // A fallback so onClick and onExpenseClick can read permissions without a null check when
        // no "permission" argument was passed.
        if (permissions == null) permissions = new Permissions(false, false, false);
        expenseList = view.findViewById(R.id.recycleExpenses);
        addButton = view.findViewById(R.id.fabAddExpenses);
        emptyText = view.findViewById(R.id.txtNoRecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        expenseList.setLayoutManager(layoutManager);
        expenseList.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so
        // content changes need no re-measure of the list itself.
        expenseList.setHasFixedSize(true);
        expenseList.invalidate();
        addButton.setOnClickListener(this);
    }

    @Override
    public void onExpenseClick(int position, ExpenseDetail expenseDetail) {
        // Without edit permission a row tap does nothing at all, unlike the add button, which
        // calls showNoPermission.
        if (permissions.getCANEDIT()) {
            Fragment addFragment = new AddExpenseFragment();
            Bundle bundle = new Bundle();
            // A false "add_expense" puts AddExpenseFragment in edit mode, and the position lets
            // its result name the row to remove.
            bundle.putBoolean("add_expense", false);
            bundle.putString("proj_id", projectId);
            bundle.putInt("position", position);
            bundle.putParcelable("expense_detail", expenseDetail);
            addFragment.setArguments(bundle);
            // Request code 1011 is the only one onActivityResult acts on, so it must match there.
            addFragment.setTargetFragment(this, 1011);
            replaceFragment(addFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a null Intent, or a false "update_expense" leaves the list
        // unchanged.
        if (requestCode == 1011) {
            if (data != null) {
                boolean updateExpense = data.getBooleanExtra("update_expense", false);
                int action = data.getIntExtra("expense_action", 0);
                // Defaults to 0, so an action 1 result without a "position" extra removes the
                // first row.
                int position = data.getIntExtra("position", 0);
                if (updateExpense) {
                    // 0 reloads the list, 1 removes the item at the returned position
                    switch (action) {
                        case 0:
                            if (apiClient.isNetworkAvailable()) {
                                startFetch();
                            } else {
                                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            // adapter is still null when no fetch has yet returned a non-empty
                            // list, and then there is no row to remove.
                            if (adapter != null) adapter.removeItem(position);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabAddExpenses:
                if (permissions.getCANADD()) {
                    Fragment addFragment = new AddExpenseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("add_expense", true);
                    bundle.putString("proj_id", projectId);
                    addFragment.setArguments(bundle);
                    addFragment.setTargetFragment(this, 1011);
                    replaceFragment(addFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expenses_layout, container, false);
        // Assumes the host is a ProfessionalHomePage; any other activity would throw
        // ClassCastException here.
        this.professionalHomePage = (ProfessionalHomePage) getActivity();
        this.expenseListener = this;
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            // Restores the title from the "proj_name" preference saved for the current project.
            homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            homePage.tabsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.expenses));
        }
        // Returning from AddExpenseFragment also resumes this fragment, so a reload may be
        // requested both here and from onActivityResult; startFetch drops the second while the
        // first is unfinished.
        if (apiClient.isNetworkAvailable()) {
            startFetch();
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void startFetch() {
        // An AsyncTask instance executes only once, so a new one is created only when none exists
        // or the last has FINISHED; a call while it is PENDING or RUNNING sends nothing.
        if (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED) {
            fetchTask = new ExpenseFetchTask().execute(ApiConfig.ApiEndpoints.GET_EXPENSES, projectId);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ExpenseFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap parameter = new ParamMap();
            parameter.putValue("project_id", params[1]);
            // Sends the form map together with requestHelper.sign applied to its JSON,
            // authorised with the stored "token" preference.
            return apiClient.postForm(params[0], parameter, apiClient.requestHelper.sign("" + apiClient.toJson(parameter)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            Log.i("GetExpenseAsync: ", output);
            // Closes the dialog that onPreExecute stored in the shared progressHelper field.
            progressHelper.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(output);
                String status = jsonObj.getString("type");
                // Only an exact, case-sensitive "ok" counts as success; any other type shows the
                // server's "msg" as a toast.
                if (status.equals("ok")) {
                    Gson gson = new GsonBuilder().create();
                    // Maps the whole response object, not just one array, so ProjectExpenses must
                    // match the top-level JSON fields.
                    ProjectExpenses expenses = gson.fromJson(jsonObj.toString(), ProjectExpenses.class);
                    // A missing or empty expense list shows the empty text filled from "msg"; if
                    // "msg" is absent, the JSONException goes to the catch below.
                    if (expenses != null && expenses.getExpenseDetailArrayList() != null && expenses.getExpenseDetailArrayList().size() != 0) {
                        emptyText.setVisibility(View.GONE);
                        expenseList.setVisibility(View.VISIBLE);
                        // A new adapter is built on each successful fetch, replacing the one that
                        // onActivityResult may have removed rows from.
                        adapter = new ExpenseAdapter(getActivity(), expenses.getExpenseDetailArrayList(), expenseListener);
                        expenseList.setAdapter(adapter);

                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(jsonObj.getString("msg"));
                        expenseList.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reports a malformed or incomplete response through showServerIssue instead of
                // leaving the screen unchanged without notice.
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }
}
