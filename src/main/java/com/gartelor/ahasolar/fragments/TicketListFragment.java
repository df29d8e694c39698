/*
 * Shows one project's complaint tickets page by page and routes each row action to chat,
 * assignment, deletion, dialling or a map. onCreateView reads the project id and permissions from
 * the arguments, sets up the list and starts the page-1 TicketListTask. The scroll listener then
 * appends later pages to the same tickets list. TicketListTask also shows or hides the add button
 * according to the server's raisecomplain flag. onItemAction reads rows from tickets by adapter
 * position, so the list and adapter must stay in step, and the host toolbar is retitled in
 * onResume and restored in onDestroyView.
 */
package com.gartelor.ahasolar.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.TicketListAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.TicketListModel;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketListFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener {

    RecyclerView recyclerView;
    TextView noRecordText;
    FloatingActionButton fabGenerate;
    TicketListAdapter ticketAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Gates the row actions and the add button; readArguments guarantees it is non-null.
     */
    Permissions permissions;
    String projectId;
    /**
     * Shared with the adapter and indexed by adapter position in onItemAction. Pages are appended
     * to this same object.
     */
    private List<TicketListModel> tickets = new ArrayList<>();
    private ItemActionListener itemListener;
    /**
     * Last positive page_count from the server. It stays 0 until a reply reports one, and paging
     * waits until then.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    private boolean loading = false;

    /**
     * When arguments or the permission entry are missing, it falls back to new Permissions(true,
     * true, true), so later permission checks never meet null.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("project_id");
            permissions = (Permissions) bundle.getSerializable("permission");
        }

        if (permissions == null) permissions = new Permissions(true, true, true);
    }

    /**
     * Binds the list, the empty-state text and the add button, and attaches the paging scroll
     * listener. It starts no load itself; onCreateView does that.
     */
    private void setupViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewTicketsList);
        noRecordText = (TextView) view.findViewById(R.id.textView_no_record_found);
        fabGenerate = (FloatingActionButton) view.findViewById(R.id.fabGenerateTicket);
        fabGenerate.setOnClickListener(this);
        itemListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

                // Load the next page once the end of the list is reached
                if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // -1 (NO_POSITION) means nothing is laid out yet, so paging waits.
                    if (pastVisiblesItems >= 0) {
                        // Example: with totalPages 4 and currentPage 2, page 3 is requested
                        // without a dialog. Its reply is appended and the adapter refreshed,
                        // because currentPage is no longer 1.
                        if (totalPages > currentPage) {
                            currentPage = currentPage + 1;
                            new TicketListTask(false).execute(ApiConfig.Urls.TICKET_LIST, "" + currentPage, projectId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the row's action code. 0 opens the chat and needs CANADD; 1 opens assignment
     * and needs CANADD or CANEDIT; 2 confirms and deletes; 4 dials the customer; 5 opens a map.
     * Any other code, including 3, does nothing.
     */
    @Override
    public void onItemAction(int position, int SQL_CODE) {
        switch (SQL_CODE) {
            case 0:
                if (permissions.getCANADD()) {
                    TicketChatFragment ticketTask = new TicketChatFragment();
                    Bundle bundle = new Bundle();
                    Log.e("ticketId", "" + tickets.get(position).ticketId);
                    bundle.putString("ticket_id", String.valueOf(tickets.get(position).ticketId));
                    bundle.putString("status", String.valueOf(tickets.get(position).status));
                    bundle.putString("closeTicketFlag", tickets.get(position).closeTicketFlag);
                    bundle.putString("directClose", tickets.get(position).directClose);
                    bundle.putString("project_id", String.valueOf(tickets.get(position).projectId));

                    ticketTask.setArguments(bundle);
                    replaceFragment(ticketTask, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 1:
                if (permissions.getCANADD() || permissions.getCANEDIT()) {
                    AssignComplainFragment ticketTask = new AssignComplainFragment();
                    Bundle bundle = new Bundle();
                    Log.e("ticketId", "" + tickets.get(position).ticketId);
                    bundle.putString("ticket_id", String.valueOf(tickets.get(position).ticketId));
                    bundle.putString("status", String.valueOf(tickets.get(position).status));
                    bundle.putBoolean("is_from_recent_complain", false);
                    bundle.putString("project_id", String.valueOf(tickets.get(position).projectId));

                    ticketTask.setArguments(bundle);
                    replaceFragment(ticketTask, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 2:
                // Deletion waits for Yes; the No handler only lets the dialog close.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage("Are you sure do you want to delete this Complaint?");
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (apiClient.isNetworkAvailable()) {
                                    // The ticket id is read before the row is removed; reversing
                                    // these lines would send the next ticket's id or go out of
                                    // range. The row disappears at once without waiting for the
                                    // server, and DeleteTicketTask only reports the server's msg.
                                    new DeleteTicketTask().execute(ApiConfig.Urls.DELETE_TICKET, String.valueOf(tickets.get(position).ticketId));
                                    tickets.remove(position);
                                    ticketAdapter.notifyDataSetChanged();

                                } else
                                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT)
                                            .show();

                            }
                        });

                builder1.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                break;
            case 4:
                // An empty or missing number gives nothing to dial. ACTION_DIAL opens the dialer
                // with the number filled in rather than placing the call.
                if (tickets.get(position).customerMobile == null || tickets.get(position).customerMobile.length() == 0) return;
                try {
                    Uri number = Uri.parse("tel:" + tickets.get(position).customerMobile);
                    Intent dial = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(dial);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    // openMap receives the coordinates joined by a comma, e.g. "12.5,77.25"; any
                    // failure is only printed.
                    openMap(tickets.get(position).latitude + "," + tickets.get(position).longitude);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", "" + resultCode);
    }

    /**
     * The add button opens GenerateTicketFragment for this project only when CANADD is set.
     * TicketListTask controls the button's visibility separately through raisecomplain.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabGenerateTicket) {
            if (permissions.getCANADD()) {
                GenerateTicketFragment ticketTask = new GenerateTicketFragment();
                Bundle bundle = new Bundle();
                bundle.putString("project_id", projectId);
                bundle.putBoolean("isFromRecentComplain", false);
                ticketTask.setArguments(bundle);
                replaceFragment(ticketTask, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_list, container, false);

        readArguments();

        setupViews(view);

        // A new view starts from an emptied list at page 1 with the blocking dialog. The list
        // object itself is reused, not replaced.
        if (apiClient.isNetworkAvailable()) {
            tickets.clear();
            currentPage = 1;
            new TicketListTask(true).execute(ApiConfig.Urls.TICKET_LIST, "" + currentPage, projectId);
        } else
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();


        return view;
    }

    /**
     * Undoes the toolbar changes from onResume. A HomePage gets its left title back with the
     * my-projects label and hides homeTitle, while a ProfessionalHomePage shows the project name
     * saved under proj_name in preferences.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null)
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
        }
    }

    /**
     * Sets the host toolbar to the tickets title; the cast follows isProfessional, as in
     * onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).toolbarAction.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null)
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
        }
    }

    /**
     * Execute arguments are [0] URL, [1] page and [2] project id. The task uses the inherited
     * progressHelper for its dialog only when showProgress is true.
     */
    class TicketListTask extends AsyncTask<String, String, String> {
        boolean showProgress = false;

        public TicketListTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            ParamMap map = new ParamMap();
            map.putValue("page", params[1]);
            map.putValue("project_id", params[2]);

            // Signs the JSON of the same map that is posted and sends the stored token with it.
            response = apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (showProgress) progressHelper.dismiss();
            Log.e("ticket list:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    // Only "1" shows the add button; any other value hides it. getString throws
                    // when the key is absent, and the outer catch then logs the error and skips
                    // the rest of the reply.
                    if (jsonObject.getString("raisecomplain") != null && jsonObject.getString("raisecomplain").equals("1")) fabGenerate.setVisibility(View.VISIBLE);
                    else fabGenerate.setVisibility(View.GONE);

                    // Page-count errors are caught here so the tickets still load. A count of 0 or
                    // less keeps the earlier value, so totalPages stays 3 if a later reply says 0.
                    try {
                        Integer count = Integer.valueOf(jsonObject.getString("page_count"));
                        if (count > 0) {
                            Log.e("page_count: ", "" + jsonObject.getString("page_count"));
                            totalPages = count;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context,
                                getResources().getString(R.string.json_could_not_be_serialised),
                                Toast.LENGTH_SHORT).show();
                    }

                    // Gson maps the result array directly onto TicketListModel, and the items are
                    // appended, so page 2 lands after page 1.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Type listType = new TypeToken<ArrayList<TicketListModel>>() {
                    }.getType();
                    tickets.addAll(new Gson().fromJson(jsonArray.toString(), listType));

                    // An empty list after a reply shows the no-records text. Otherwise page 1
                    // (first load or a rebuilt view) gets a new adapter and later pages only
                    // refresh it. currentPage here is the local counter, not a value from the
                    // reply.
                    if (tickets.size() > 0) {
                        if (currentPage == 1) {
                            noRecordText.setVisibility(View.GONE);
                            ticketAdapter = new TicketListAdapter(context, tickets, itemListener);
                            recyclerView.setAdapter(ticketAdapter);
                        } else ticketAdapter.notifyDataSetChanged();
                    } else noRecordText.setVisibility(View.VISIBLE);

                } else
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }
    }

    /**
     * Posts the ticket id ([1]) to the URL ([0]) and toasts the server's msg. It does not touch
     * the list, which onItemAction has already updated.
     */
    class DeleteTicketTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            ParamMap map = new ParamMap();
            map.putValue("ticket_id", params[1]);
            response = apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // progressHelper is the same field TicketListTask uses, so this dismisses whichever
            // dialog the field holds when the reply arrives.
            if (progressHelper != null) progressHelper.dismiss();
            Log.e("result", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Always shows a dialog, overwriting the shared progressHelper reference.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }
}
