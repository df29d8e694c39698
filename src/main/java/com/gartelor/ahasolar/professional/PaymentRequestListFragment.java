/*
 * Shows a paged list of payment requests that can be filtered by paid state and searched, and lets
 * the user delete a request or open its detail. Every load goes through fetchPaymentRequests,
 * which starts a PaymentRequestsTask that posts the page, a fixed length of 10, the search
 * keyword, the is_paid filter and the project id. The task, the adapter and DeleteRequestTask all
 * work on the one shared paymentRequests list, and currentPage decides what a reply does: on page
 * 1 it replaces the list, on any other page it appends. Any handler that changes the search, the
 * filter or the refresh state sets currentPage to 1 before fetching. A reply with status_code 403
 * shows its message and pops the back stack.
 */
package com.gartelor.ahasolar.professional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.PaymentRequestAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.PaymentDetailFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PaymentRequestModel;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRequestListFragment extends SurveyFormFragment implements BuildingClickListener, View.OnClickListener, ItemActionListener {

    /**
     * Set to this fragment in initViews and handed to the adapter, so the adapter's callbacks come
     * back to this fragment.
     */
    private BuildingClickListener callback;

    private FloatingActionMenu filterMenu;
    private FloatingActionButton allFilterButton;
    private FloatingActionButton pendingFilterButton;
    private FloatingActionButton completeFilterButton;
    RecyclerView recyclerView;
    PaymentRequestAdapter adapter;
    TextView emptyMessageView;
    FloatingActionButton addPaymentButton;
    ArrayList<PaymentRequestModel> paymentRequests = new ArrayList<>();

    /**
     * Taken from "page_count" in the last reply of type ok. loadNextPage goes on only while it is
     * greater than currentPage.
     */
    private int pageCount = 0;
    /**
     * One-based. It is read in the background when a request is built, so it must be set before
     * fetchPaymentRequests is called.
     */
    private int currentPage = 1;
    String projectId = "";
    ArrayList<ProjectItem> filterItems = new ArrayList<>();
    String searchKeyword = "";
    /**
     * Sent as is_paid: "" means all requests, "1" means complete and "0" means pending, as set by
     * the three filter buttons in onClick.
     */
    String paidFilter = "";

    private void readProjectId() {
        if (getArguments() != null) {
            // A missing key leaves the id as "", and that empty value is still sent as project_id.
            projectId = getArguments().getString("project_id", "");
        }
    }

    private void fetchPaymentRequests() {
        // With no network only a toast is shown. Any page or filter change made just before the
        // call stays in the fields.
        if (apiClient.isNetworkAvailable()) {
            new PaymentRequestsTask().execute(ApiConfig.ApiEndpoints.PAYMENT_REQUEST_LIST);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(View view) {
        callback = this;
        filterMenu = view.findViewById(R.id.menu_filter);
        allFilterButton = view.findViewById(R.id.fabAll);
        pendingFilterButton = view.findViewById(R.id.fabPending);
        completeFilterButton = view.findViewById(R.id.fabComplete);
        emptyMessageView = view.findViewById(R.id.tvNoRecordFound);
        addPaymentButton = view.findViewById(R.id.fabAddReceivePayment);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.pullToRefresh);
        recyclerView = view.findViewById(R.id.recyclerViewReceivePayment);

        // The adapter gets the same list object the tasks change in place, so they call
        // notifyDataSetChanged instead of handing over a new list.
        adapter = new PaymentRequestAdapter(context, paymentRequests, callback, isProfessional);
        recyclerView.setAdapter(adapter);
        // Only the professional host has the add button. onClick uses professionalHomePage for it,
        // so the two must stay in step.
        addPaymentButton.setVisibility(isProfessional ? View.VISIBLE : View.GONE);
        filterMenu.setIconAnimated(false);
        filterMenu.setClosedOnTouchOutside(true);
        allFilterButton.setOnClickListener(this);
        pendingFilterButton.setOnClickListener(this);
        completeFilterButton.setOnClickListener(this);
        addPaymentButton.setOnClickListener(this);
        // Matched by the unregisterReceiver call in onDestroyView, so each created view registers
        // the receiver once and removes it once.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("payuMoney"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                fetchPaymentRequests();
                // The swipe spinner is stopped at once because the task shows its own loading
                // dialog for progress.
                refreshLayout.setRefreshing(false);
            }
        });
        // A rebuilt view (back from a request's detail) starts again from page 1, so the retained
        // list is replaced instead of getting the last page appended again.
        currentPage = 1;
        fetchPaymentRequests();
        if (isProfessional) {
            // The search view belongs to the host activity. When it loses focus, the keyword is
            // cleared and page 1 is loaded again. paidFilter is left as it was.
            professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (getActivity() != null) {
                        ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
                        if (focused) {
                            // While the search field has focus, the title is cleared to make room
                            // for it.
                            professionalHomePage.homeTitle.setText("");
                        } else {
                            searchKeyword = "";
                            filterItems.clear();
                            currentPage = 1;
                            professionalHomePage.installerSearch.setIconified(true);
                            professionalHomePage.homeTitle.setText(getString(R.string.receive_payment));
                            fetchPaymentRequests();
                        }
                    }
                }
            });
            professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // A search runs only on submit. onQueryTextChange returns false and starts no
                    // fetch, so typing alone loads nothing.
                    searchKeyword = newText;
                    filterItems.clear();
                    currentPage = 1;
                    fetchPaymentRequests();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
        }
    }

    /**
     * Displays delete confirmation popup
     */
    private void showDeleteConfirmation(final int position) {
        // position is the list index from the adapter when the dialog opens. DeleteRequestTask
        // uses it both to get the id and to remove the row.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.alert));
        builder.setCancelable(true);
        builder.setMessage(getResources().getString(R.string.you_want_to_delete_payment_requset));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Network is checked again when "Yes" is tapped, because time may have passed
                // since the dialog opened.
                if (apiClient.isNetworkAvailable()) {
                    if (apiClient.isNetworkAvailable()) {
                        new DeleteRequestTask(position).execute(ApiConfig.ApiEndpoints.DELETE_PAYMENT_REQUEST);
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }




    /**
     * Deletes one request on the server by its list index and, on an ok reply, removes that same
     * index from the shared list.
     */
    class DeleteRequestTask extends AsyncTask<String, String, String> {

        int requestIndex;

        public DeleteRequestTask(int requestIndex) {
            this.requestIndex = requestIndex;
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            // The id is read from the shared list on the background thread, using the index taken
            // when the dialog was shown.
            params.putValue("request_id", "" + paymentRequests.get(requestIndex).getId());
            // The form params are signed as their JSON text and sent with the stored "token", in
            // the same way as the list request.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // progressHelper is a field shared with the list task. This call closes whichever
            // dialog was created last by an onPreExecute.
            progressHelper.dismiss();
            Log.i("delete_request", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Removing by index relies on the list being unchanged since the dialog was
                    // shown. A reload in between would shift which row is removed.
                    paymentRequests.remove(requestIndex);
                    adapter.notifyDataSetChanged();
                }else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
                else
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Text that is not JSON, or lacks "type" or "msg", ends up here and goes to
                // showServerIssue.
                String STRNGE = "" + e;
                Log.e("Error:", STRNGE);
                showServerIssue(getActivity());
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
     * Loads one page of payment requests. The parameters are read from the fragment's fields when
     * the task runs, not when it is created.
     */
    class PaymentRequestsTask extends AsyncTask<String, String, String> {

        public PaymentRequestsTask() {
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            // Page size is fixed at "10". With page_count 3, the pages asked for are 1, 2 and 3,
            // and the list grows to at most 30 rows.
            params.putValue("page", currentPage);
            params.putValue("length", "10");
            params.putValue("search_keyword", searchKeyword);
            params.putValue("is_paid", paidFilter);
            params.putValue("project_id", projectId);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A failure to dismiss is only printed, so the reply is still handled.
                progressHelper.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("payment_request_list", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray payments = jsonObject.getJSONArray("result");
                    pageCount = jsonObject.getInt("page_count");
                    // Example: after a filter change currentPage is 1, so the list is cleared and
                    // filled with up to 10 rows. On page 2 the new rows are added after those, for
                    // up to 20.
                    if (currentPage == 1) {
                        paymentRequests.clear();
                    }
                    paymentRequests.addAll(new Gson().fromJson(payments.toString(), new TypeToken<ArrayList<PaymentRequestModel>>() {
                    }.getType()));
                    // The empty message follows the merged list, not just this page. A page 2 with
                    // no rows keeps the message hidden if earlier rows exist.
                    emptyMessageView.setVisibility(paymentRequests.size() > 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
                else
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // This catch works the same as the one in DeleteRequestTask: any parse or
                // missing-field failure logs the exception and shows the server-issue notice.
                String STRNGE = "" + e;
                Log.e("Error:", STRNGE);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Each list load makes a new dialog and stores it in the shared field that
                // onPostExecute later dismisses.
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }
    }

    /**
     * Reloads only when the extra "key" equals "fromPayUmoney", ignoring case; a missing intent or
     * key does nothing. The reload starts again from page 1 so the reply replaces the list.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String key = intent.getStringExtra("key");
                if (key != null) {
                    if (key.equalsIgnoreCase("fromPayUmoney")) {
                        currentPage = 1;
                        fetchPaymentRequests();
                    }
                }
            }
        }
    };

    @Override
    public void loadNextPage() {
        // Example: with pageCount 2 and currentPage 1, the page goes to 2 and is fetched. A second
        // call does nothing.
        if (pageCount > currentPage) {
            currentPage++;
            fetchPaymentRequests();
        }
    }

    @Override
    public void onItemAction(int value, int action) {
        // value is a list index. Action 0 asks to delete and action 1 opens the detail. Any other
        // action code is ignored.
        switch (action) {
            case 0: {
                showDeleteConfirmation(value);
                break;
            }
            case 1: {
                Fragment fragment = new PaymentDetailFragment();
                Bundle bundle = new Bundle();
                // The detail screen gets the request id as a string under "requestId", not the
                // list index.
                bundle.putString("requestId", "" + paymentRequests.get(value).getId());
                fragment.setArguments(bundle);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three filter buttons all close the menu, set paidFilter, reset to page 1 and fetch.
        // The search keyword is kept, so filter and search combine.
        switch (v.getId()) {
            case R.id.fabAddReceivePayment: {
                professionalHomePage.replaceFragment(new ReceivePaymentProjectFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            }
            case R.id.fabAll: {
                filterMenu.close(true);
                paidFilter = "";
                currentPage = 1;
                fetchPaymentRequests();
                break;
            }
            case R.id.fabComplete: {
                paidFilter = "1";
                currentPage = 1;
                filterMenu.close(true);
                fetchPaymentRequests();
                break;
            }
            case R.id.fabPending: {
                filterMenu.close(true);
                paidFilter = "0";
                currentPage = 1;
                fetchPaymentRequests();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_request_list, container, false);
        readProjectId();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initViews. Without it, a later "payuMoney" broadcast would
        // reach a fragment that has no view.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        // isProfessional decides which host class the activity is cast to, so it must match the
        // real activity or the cast fails.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText("");
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
                professionalHomePage.homeTitle.setText("");
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.installerSearch.setVisibility(View.GONE);
                professionalHomePage.installerSearch.setQueryHint("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen resets the host chrome. Only the professional host shows the
        // search field, with the hint "Search".
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.payment_request));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.installerSearch.setVisibility(View.VISIBLE);
                professionalHomePage.installerSearch.setQueryHint("Search");
                professionalHomePage.homeTitle.setText(getString(R.string.receive_payment));
            }
        }
    }
}
