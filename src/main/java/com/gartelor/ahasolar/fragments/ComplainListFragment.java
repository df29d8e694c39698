/*
 * Shows a paged, filterable list of complaints fetched from the server, inside either a HomePage
 * or a ProfessionalHomePage host whose shared title and search views it sets up. onCreateView
 * wires the views and starts a first ComplainListTask plus a SubjectListTask that fills the
 * subject spinner. After that, the filter buttons, the subject spinner, a search submit and
 * scrolling to the end each start another ComplainListTask with the current page, searchQuery,
 * filter and subjectId. A reset to page 1 clears tickets so the reply builds a new adapter, while
 * later pages are appended. Row actions come back through onItemAction to open detail screens,
 * dial, show a map or delete.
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
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ComplainListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.TicketListModel;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for adapter row actions, button clicks and spinner selection, so all
 * user input arrives in the methods below.
 */
public class ComplainListFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    RecyclerView complainRecycler;
    TextView noRecordText;
    /**
     * Same object as this; it is handed to each new ComplainListAdapter so that row actions reach
     * onItemAction.
     */
    private ItemActionListener adapterListener;
    /**
     * Read from the "project_id" argument and stays null without arguments; only the
     * generate-ticket button passes it on.
     */
    String projectId;
    private FloatingActionMenu filterMenu;
    private FloatingActionButton allFab, pendingFab, openFab, resolvedFab;
    FloatingActionButton generateTicketFab;
    Spinner subjectSpinner;
    LinearLayoutManager layoutManager;
    ComplainListAdapter complainAdapter;
    /**
     * Backing list shared with the adapter by reference: fresh loads clear it and later pages
     * append to it, so positions given to onItemAction index into it.
     */
    private List<TicketListModel> tickets = new ArrayList<>();
    /**
     * pageCount comes from the last reply's page_count and page is the last page requested;
     * scrolling asks for more only while pageCount > page.
     */
    private int pageCount = 0, page = 1;
    /**
     * Must be false for the scroll listener to request another page.
     */
    private boolean loading = false;
    /**
     * filter starts at "1", the value the open button also sends; searchQuery goes out as the
     * project_name parameter.
     */
    private String searchQuery = "", filter = "1";
    Permissions permissions;
    /**
     * Index 0 holds the placeholder added in setupViews, so spinner positions map straight to this
     * list.
     */
    private ArrayList<Category> subjects = new ArrayList<>();
    /**
     * Empty means no subject filter; otherwise it holds the id of the chosen spinner row.
     */
    private String subjectId = "";

    /**
     * Without arguments projectId keeps its previous value, which is null on first creation.
     */
    private void readArguments() {
        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_list, container, false);
        readArguments();

        setupViews(view);

        // Both requests start only with a network; otherwise a toast is shown and the spinner gets
        // no adapter, since only SubjectListTask sets one.
        if (apiClient.isNetworkAvailable()) {
            // The first load starts from page 1 with an empty list and no search text, and the
            // subject list is fetched at the same time.
            page = 1;
            searchQuery = "";
            tickets.clear();
            // The argument order endpoint, page, search text, filter, subject matches the params
            // indexes read in ComplainListTask.doInBackground; true shows the loading dialog.
            new ComplainListTask(true).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
            new SubjectListTask().execute(ApiConfig.ApiEndpoints.SUBJECT_LIST);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;

    }

    /**
     * Changing the filter restarts at page 1 with an empty list, so the response builds a fresh
     * adapter. The search text is dropped and the subject id is kept.
     */
    private void fetchComplains(String id) {
        // The filter is stored even without a network, so the next load from scrolling, search or
        // subject uses it.
        filter = id;
        if (apiClient.isNetworkAvailable()) {
            page = 1;
            searchQuery = "";
            tickets.clear();
            new ComplainListTask(true).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupViews(View view) {
        // Permissions come from Paper storage, with all three flags false as the default; the null
        // check also covers a stored null, so later permission checks never see null.
        permissions = Paper.book().read("mPermissionService", new Permissions(false, false, false));
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
        complainRecycler = view.findViewById(R.id.recyclerViewComplainList);
        noRecordText = view.findViewById(R.id.textView_no_record_found);

        subjectSpinner = view.findViewById(R.id.spinner_select_subject);
        generateTicketFab = view.findViewById(R.id.fabGenerateTicket);

        // Placeholder row at spinner position 0 with id "-1"; onItemSelected ignores that
        // position, so this id is never sent.
        Category subject = new Category();
        subject.setId("-1");
        subject.setName("Select Subject");
        subjects.add(subject);

        subjectSpinner.setOnItemSelectedListener(this);

        filterMenu = view.findViewById(R.id.menu_filter);
        allFab = view.findViewById(R.id.fabAll);
        pendingFab = view.findViewById(R.id.fabAprovalPending);
        openFab = view.findViewById(R.id.fab_open);
        resolvedFab = view.findViewById(R.id.fab_resolved);

        generateTicketFab.setOnClickListener(this);

        filterMenu.setIconAnimated(false);
        filterMenu.setClosedOnTouchOutside(true);
        allFab.setOnClickListener(this);
        pendingFab.setOnClickListener(this);
        openFab.setOnClickListener(this);
        resolvedFab.setOnClickListener(this);

        adapterListener = this;
        layoutManager = new LinearLayoutManager(context);
        complainRecycler.setLayoutManager(layoutManager);
        complainRecycler.setItemAnimator(new DefaultItemAnimator());
        complainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of the list is reached
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Worked case: with 5 rows on screen, the first visible at position 15 and 20 rows
                // loaded, 5 + 15 >= 20, so the end has been reached.
                if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // pastVisibleItems is -1 while no row is laid out. pageCount > page stops at
                    // the last page: with pageCount 3, requests go out for pages 2 and 3 and then
                    // stop.
                    if (pastVisibleItems >= 0 && pageCount > page) {
                        page++;
                        // false skips the dialog, and because page is not 1 the reply appends to
                        // tickets and only notifies the existing adapter.
                        new ComplainListTask(false).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
                    }
                }
            }
        });

        // isProfessional decides which host class is cast; the getActivity check avoids casting a
        // null host.
        if (!isProfessional) {
            if (getActivity() != null) {
                setupHomeSearch();
            }
        } else {
            if (getActivity() != null) {
                setupProfessionalSearch();
            }
        }
    }

    /**
     * Sets up the HomePage's shared search view and titles for this screen; a search runs only
     * when the query is submitted.
     */
    private void setupHomeSearch() {
        ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
        ((HomePage) getActivity()).installerSearch.setQueryHint("Search Project Complains");
        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
        if (((HomePage) getActivity()).installerSearch.hasFocus()) {
            ((HomePage) getActivity()).leftTitle.setVisibility(View.INVISIBLE);
        } else {
            ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
        }
        ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
        ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
        ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
        ((HomePage) getActivity()).headerLayout.setVisibility(View.GONE);
        ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
        ((HomePage) getActivity()).installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus blanks the title, and losing focus iconifies the search view back to its
                // icon.
                if (hasFocus) {
                    ((HomePage) getActivity()).homeTitle.setText("");
                } else {
                    ((HomePage) getActivity()).installerSearch.setIconified(true);
                }
            }
        });
        ((HomePage) getActivity()).installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit starts over: the query is kept for later pages, and the list is cleared
                // and page reset to 1 so that the reply builds a new adapter.
                searchQuery = query;
                tickets.clear();
                page = 1;
                ((HomePage) getActivity()).installerSearch.onActionViewCollapsed();
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                ((HomePage) getActivity()).installerSearch.setQuery("", false);
                ((HomePage) getActivity()).installerSearch.clearFocus();
                tickets.clear();
                // The collapse and setQuery("") above only clear the widget; searchQuery still
                // holds the submitted text for this request and for later page requests.
                new ComplainListTask(true).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // true marks text changes as handled, so typing alone never reloads the list.
                return true;
            }
        });
    }


    private void setupProfessionalSearch() {
        // Professional counterpart of setupHomeSearch; the activity is fetched once here and
        // reused by the submit listener.
        final ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
        (activity).homeTitle.setText(getString(R.string.recent_complain));
        (activity).installerSearch.setVisibility(View.VISIBLE);
        (activity).installerSearch.setQueryHint("Search Project Complains");

        (activity).installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The host is fetched again here because focus can change after the fragment is
                // detached, when getActivity returns null.
                if (getActivity() != null) {
                    ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                    if (hasFocus) {
                        (activity).homeTitle.setText("");
                    }
                }
            }
        });
        (activity).installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Same reset as the HomePage search: page 1, an empty list, and a new adapter when
                // the reply arrives.
                searchQuery = query;
                tickets.clear();
                page = 1;
                activity.installerSearch.onActionViewCollapsed();
                activity.homeTitle.setText(getString(R.string.recent_complain));
                activity.installerSearch.setQuery("", false);
                activity.installerSearch.clearFocus();
                tickets.clear();
                new ComplainListTask(true).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Unlike the HomePage variant this returns false, but neither variant reacts to
                // typed text.
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes this screen's header changes on the shared host views; the class-name check keeps
        // the cast from running on any other host type.
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                final ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.homeTitle.setText("");
                activity.leftTitle.setText("");
                activity.installerSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemAction(int position, int action) {
        // Each action code picks one step: 0 chat, 1 assign, 2 delete, 3 project details, 4 dial,
        // 5 map; position indexes tickets, so it holds only while tickets matches the adapter's
        // rows.
        switch (action) {
            case 0:
                // Opens TicketChatFragment with the row's ticket id, close flags, status and
                // project id as string arguments, plus is_from_recent_complain set to true.
                Fragment commentFragment = new TicketChatFragment();
                Bundle bundle = new Bundle();
                Log.e("ticketId", "" + tickets.get(position).ticketId);
                bundle.putString("ticket_id", String.valueOf(tickets.get(position).ticketId));
                bundle.putString("directClose", String.valueOf(tickets.get(position).directClose));
                bundle.putString("status", String.valueOf(tickets.get(position).status));
                bundle.putString("closeTicketFlag", tickets.get(position).closeTicketFlag);
                bundle.putString("project_id", String.valueOf(tickets.get(position).projectId));
                bundle.putBoolean("is_from_recent_complain", true);
                commentFragment.setArguments(bundle);
                replaceFragment(commentFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 1:
                // Assigning needs add or edit permission; otherwise the inherited no-permission
                // message is shown.
                if (permissions.getCANADD() || permissions.getCANEDIT()) {
                    Fragment assignComplainFragment = new AssignComplainFragment();
                    Bundle bundle1 = new Bundle();
                    Log.e("ticketId", "" + tickets.get(position).ticketId);
                    bundle1.putString("ticket_id", String.valueOf(tickets.get(position).ticketId));
                    bundle1.putString("directClose", String.valueOf(tickets.get(position).directClose));
                    bundle1.putString("status", String.valueOf(tickets.get(position).status));
                    bundle1.putBoolean("is_from_recent_complain", true);
                    bundle1.putString("project_id", String.valueOf(tickets.get(position).projectId));
                    assignComplainFragment.setArguments(bundle1);
                    replaceFragment(assignComplainFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
            case 2:
                // Deletion runs only after Yes in this confirmation dialog; No just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure do you want to delete this Complaint?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (apiClient.isNetworkAvailable()) {
                            // The id is read before the row is removed, because removal shifts
                            // later rows and position would then point at the next one.
                            new DeleteComplainTask().execute(ApiConfig.ApiEndpoints.DELETE_COMPLAIN, String.valueOf(tickets.get(position).ticketId));
                            // The row leaves the list at once, before the server replies;
                            // DeleteComplainTask only reports the server message.
                            tickets.remove(position);
                            complainAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case 3:
                // Professional hosts open the installer project screen and also store the project
                // id, with an empty name, in prefs.
                if (isProfessional) {
                    Fragment newFragment = new InstallerProjectFragment();
                    Bundle projectArgs = new Bundle();
                    projectArgs.putString("id", "" + tickets.get(position).projectId);
                    projectArgs.putBoolean("isFromComplain", true);
                    newFragment.setArguments(projectArgs);
                    prefs.setValue(context, "proj_id", "" + tickets.get(position).projectId);
                    prefs.setValue(context, "proj_name", "");
                    replaceFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    // Other hosts open ProjectDetailFragment with the project id and
                    // isFromComplainList set; nothing is written to prefs.
                    Fragment newFragment = new ProjectDetailFragment();
                    Bundle projectArgs = new Bundle();
                    projectArgs.putString("id", "" + tickets.get(position).projectId);
                    projectArgs.putBoolean("isFromComplainList", true);
                    newFragment.setArguments(projectArgs);
                    if (!isProfessional) {
                        replaceFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
                break;
            case 4:
                // A null or empty mobile number ends the action without opening the dialer.
                if (tickets.get(position).customerMobile == null || tickets.get(position).customerMobile.length() == 0) {
                    return;
                }
                try {
                    Uri uri = Uri.parse("tel:" + tickets.get(position).customerMobile);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; a failure to start it is only printed.
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    // Builds a "lat,lng" string such as "23.02,72.57" from the row's fields and
                    // gives it to openMap as one argument.
                    String latLng = tickets.get(position).latitude + "," + tickets.get(position).longitude;
                    openMap(latLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Reapplies the host header each time this screen returns to the foreground, such as after
        // back navigation from a screen opened by replaceFragment, and collapses any open search.
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.onActionViewCollapsed();
                ((HomePage) getActivity()).installerSearch.clearFocus();
            }
        } else {
            if (getActivity() != null) {
                final ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                (activity).homeTitle.setText(getString(R.string.recent_complain));
                (activity).installerSearch.setVisibility(View.VISIBLE);
                (activity).leftTitle.setVisibility(View.GONE);
                (activity).installerSearch.setQueryHint("Search Project Complains");
                (activity).installerSearch.onActionViewCollapsed();
                (activity).installerSearch.clearFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each filter button closes the menu and reloads with its own filter value: all "3",
        // approval pending "2", open "1", resolved "0".
        switch (view.getId()) {
            case R.id.fabAll:
                filterMenu.close(true);
                fetchComplains("3");
                break;
            case R.id.fabAprovalPending:
                filterMenu.close(true);
                fetchComplains("2");
                break;
            case R.id.fab_open:
                filterMenu.close(true);
                fetchComplains("1");
                break;
            case R.id.fab_resolved:
                filterMenu.close(true);
                fetchComplains("0");
                break;
            case R.id.fabGenerateTicket:
                // Raising a ticket needs add permission; the projectId from the arguments is
                // passed along and may be null.
                if (permissions.getCANADD()) {
                    Fragment fragment = new GenerateTicketFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id", projectId);
                    bundle.putBoolean("isFromRecentComplain", true);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 is the placeholder: choosing it clears the subject filter without a reload. A
        // spinner reports its first row when an adapter is set, so filling it sends no request.
        // Any other row reloads from page 1, with the search cleared and the filter kept.
        if (position != 0) {
            subjectId = subjects.get(position).getId();
            page = 1;
            searchQuery = "";
            tickets.clear();
            new ComplainListTask(true).execute(ApiConfig.ApiEndpoints.COMPLAIN_LIST, "" + page, searchQuery, filter, subjectId);
        } else {
            subjectId = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Posts one list request off the main thread and merges the reply into tickets on the main
     * thread; showDialog decides whether a loading dialog covers the screen.
     */
    class ComplainListTask extends AsyncTask<String, String, String> {
        boolean showDialog = false;

        public ComplainListTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the endpoint, and params 1 to 4 fill page, project_name, filter and
            // subject; the map's JSON is signed and posted with the stored token.
            ParamMap map = new ParamMap();
            map.putValue("page", params[1]);
            map.putValue("project_name", params[2]);
            map.putValue("filter", params[3]);
            map.putValue("subject", params[4]);
            String sss = apiClient.requestHelper.sign("" + apiClient.toJson(map));
            return apiClient.postForm(params[0], map, sss, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A host destroyed meanwhile (e.g. rotated) has taken the dialog's window and the
            // views with it, so nothing is left to dismiss or fill.
            if (getActivity() == null) {
                return;
            }
            // progressHelper is the inherited dialog field; whichever task finishes dismisses the
            // dialog stored there at that moment.
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
            Log.e("complain list:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a reply whose type is "ok" updates the list; any other type shows its msg
                // text.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    // getString throws when a key is missing, so a reply without raisecomplain
                    // jumps to the outer catch and leaves the list as it was.
                    if (jsonObject.getString("raisecomplain") != null && jsonObject.getString("raisecomplain").equals("1")) {
                        generateTicketFab.setVisibility(View.VISIBLE);
                    } else {
                        generateTicketFab.setVisibility(View.GONE);
                    }
                    try {
                        // page_count arrives as a string. A value of zero, a negative value or one
                        // that cannot be parsed leaves the previous pageCount in place, and the
                        // list is still filled.
                        Integer page_count = Integer.valueOf(jsonObject.getString("page_count"));
                        if (page_count > 0) {
                            Log.e("page_count: ", "" + jsonObject.getString("page_count"));
                            pageCount = page_count;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
                    }

                    JSONArray complainList = jsonObject.getJSONArray("result");
                    // Gson maps each result object onto TicketListModel and the rows are appended;
                    // for page 1, tickets was cleared beforehand, so this is the whole list.
                    tickets.addAll((ArrayList<TicketListModel>) new Gson().fromJson(complainList.toString(), new TypeToken<ArrayList<TicketListModel>>() {
                    }.getType()));
                    if (tickets.size() > 0) {
                        // Page 1 gets a new adapter over the same tickets list, and later pages
                        // only notify the existing one. For example, a page-1 reply with 10 rows
                        // shows 10, and a page-2 reply with 10 more makes 20 with one notify.
                        if (page == 1) {
                            noRecordText.setVisibility(View.GONE);
                            complainAdapter = new ComplainListAdapter(context, tickets, adapterListener);
                            complainRecycler.setAdapter(complainAdapter);
                        } else {
                            complainAdapter.notifyDataSetChanged();
                        }
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                        // Rows of an earlier load may still show over the emptied list; they go too.
                        if (complainAdapter != null) {
                            complainAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse or view failure is only logged, so a bad reply leaves the screen
                // unchanged apart from the dismissed dialog.
                Log.e("Error:", "" + e);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paging calls pass false, so scrolling never shows the dialog.
            if (showDialog) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }
    }

    /**
     * Sends one delete request with the ticket id from params[1] and shows the server's msg
     * whatever its type; the row was already removed locally.
     */
    class DeleteComplainTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("ticket_id", params[1]);
            String sss = apiClient.requestHelper.sign("" + apiClient.toJson(map));
            return apiClient.postForm(params[0], map, sss, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A host destroyed meanwhile (e.g. rotated) has taken the dialog's window, so there
            // is nothing left to dismiss or tell.
            if (getActivity() == null) {
                return;
            }
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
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
            // Always shows a dialog and puts it in the shared progressHelper field, replacing
            // whatever dialog was stored there.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Fetches the subjects each time onCreateView runs with a network, appends them after the
     * placeholder, and then gives the spinner its adapter.
     */
    class SubjectListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The request body carries only a 5-character random value, which the signature
            // covers.
            String random = ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.putValue("random", random);
            String sss = apiClient.requestHelper.sign("" + apiClient.toJson(map));
            return apiClient.postForm(params[0], map, sss, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("GET_SUBJECT_LIST:", result);
            try {
                JSONObject response = new JSONObject(result);
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = response.getJSONArray("result");
                    try {
                        // A JSONException partway through keeps the subjects added so far and also
                        // shows a toast.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Category subject = new Category();
                            subject.setId(jsonArray.getJSONObject(i).getString("id"));
                            subject.setName(jsonArray.getJSONObject(i).getString("subject"));
                            subjects.add(subject);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
                    }
                }
                // The adapter is set even when the type is not "ok", leaving only the placeholder
                // to choose.
                CategorySpinnerAdapter addressAdapter = new CategorySpinnerAdapter(getActivity(), subjects);
                subjectSpinner.setAdapter(addressAdapter);
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
