/*
 * Shows a paged, filterable list of customer leads and lets the user accept, reject, forward or
 * delete them through signed form posts. setupViews builds the list and starts the first fetch for
 * all types. Tab clicks call loadLeads, which resets paging and clears the shared leads list
 * before FetchLeadsTask appends a server page to it, and the scroll listener asks for further
 * pages while pageCount is larger than currentPage. Accept, reject and forward go through
 * showLeadConfirmation, which dispatches on the dialog message to LeadStatusTask or the forward
 * screen, while delete goes through DeleteButtonListener to DeleteProjectTask. Every task stores
 * its dialog in the one inherited progressHelper field, and the adapter reads the same list object
 * that the tasks change.
 */
package com.gartelor.ahasolar.professional;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarDetails;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles clicks for the four type tabs and the create-lead button; apiClient, prefs, context,
 * progressHelper, professionalHomePage and the permission and server-issue messages all come from
 * SurveyFormFragment.
 */
public class CustomerLeadsFragment extends SurveyFormFragment implements View.OnClickListener {

    /**
     * Kept as a field because the scroll listener reads its child count and first visible position
     * to find the end of the list.
     */
    LinearLayoutManager layoutManager;
    RecyclerView leadsRecycler;
    private LeadsAdapter leadsAdapter;
    private TextView residentialText, industrialText, commercialText, allText, noLeadsText;
    private LinearLayout  residentialLayout, industrialLayout, commercialLayout, allLayout;
    private FloatingActionButton createLeadButton;
    /**
     * One list is shared by the adapter, the tasks and the delete listeners in this package: fresh
     * loads clear it, and each fetched page is appended to it.
     */
    ArrayList<SolarDetails> leads = new ArrayList<>();
    /**
     * Sent as customer_type by the matching tab. The All tab sends an empty string instead, and
     * paged fetches send the type of the list currently shown.
     */
    private String residentialType = "3001";
    private String industrialType = "3002";
    private String commercialType = "3003";
    /**
     * Customer type of the list on screen, empty for All; paged fetches reuse it, and the reload
     * after a successful reject sets it back to empty.
     */
    private String currentLeadType = "";
    /**
     * Filled by a row's forward button and read when that forward is confirmed, so it always holds
     * the last row whose forward button was tapped.
     */
    private Bundle leadArguments;
    /**
     * Lead total taken from the server's totalLead, lowered by one after each delete and shown on
     * the parent fragment.
     */
    private int totalLeads = 0;
    /**
     * pageCount only takes positive page_count values and otherwise keeps its last one;
     * currentPage is read by FetchLeadsTask on the background thread when it builds the request.
     */
    private int pageCount = 0, currentPage = 1;
    /**
     * True only while a scroll-triggered page fetch runs, so further scrolling cannot start a
     * second one; fresh loads never set it.
     */
    private boolean loading =false;

    /**
     * Built with three true flags; the row buttons and the delete listener check getCANEDIT before
     * acting.
     */
    Permissions  permissions = new Permissions(true, true, true);

    public CustomerLeadsFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_leads, container, false);
        setupViews(root);
        return root;
    }

    /**
     * Restores the activity title and hides its installer search when this view goes; this
     * requires the host activity to be a ProfessionalHomePage.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.customer_leads));
            activity.installerSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the activity's tab strip and search and sets the title each time the fragment comes
     * back to the foreground, for example after a detail screen is popped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.customer_leads));
            activity.installerSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh load for one type: page 1, the type remembered for paging, and the list
     * cleared before the fetch appends to it. Offline, the list and type stay as they were and
     * only a toast is shown, although the tab highlight has already changed.
     */
    private void loadLeads(String leadType) {
        if (apiClient.isNetworkAvailable()) {
            currentPage = 1;
            currentLeadType = leadType;
            leads.clear();
            new FetchLeadsTask(true).execute(ApiConfig.ApiEndpoints.LEADS_LIST_ENDPOINT, leadType);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the stored lead_count preference to "0", wires the tabs and the create button to
     * onClick, marks All as selected, attaches the adapter and starts the first All load.
     */
    private void setupViews(View root) {
        prefs.setValue(context, "lead_count", "0");
        residentialText = root.findViewById(R.id.txtResidential);
        industrialText = root.findViewById(R.id.txtIndustrial);
        commercialText = root.findViewById(R.id.txtCommercial);
        noLeadsText = root.findViewById(R.id.txt_no_customer_lead);
        allText = root.findViewById(R.id.txtAll);
        allLayout = root.findViewById(R.id.llAll);
        residentialLayout = root.findViewById(R.id.llResidential);
        industrialLayout = root.findViewById(R.id.llIndustrial);
        commercialLayout = root.findViewById(R.id.llCommercial);
        createLeadButton = root.findViewById(R.id.fabCreateLead);
        residentialLayout.setOnClickListener(this);
        industrialLayout.setOnClickListener(this);
        commercialLayout.setOnClickListener(this);
        createLeadButton.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        // All starts selected, which matches the empty customer type sent by the first fetch
        // below.
        allText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        commercialText.setBackgroundResource(R.drawable.border_green);
        commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        residentialText.setBackgroundResource(R.drawable.border_green);
        residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        industrialText.setBackgroundResource(R.drawable.border_green);
        industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        leadsRecycler = root.findViewById(R.id.listCustomerLeads);
        layoutManager = new LinearLayoutManager(context);
        leadsRecycler.setLayoutManager(layoutManager);
        leadsAdapter = new LeadsAdapter(leads);
        leadsRecycler.setAdapter(leadsAdapter);
        leadsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end is reached when the first visible position plus the visible row count
                // covers every item: with 20 items, first visible 14 and 6 rows on screen, 14 + 6
                // = 20 triggers the check.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (!loading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // End has been reached
                        if (pastVisibleItems >= 0 && pageCount > currentPage) {
                            // findFirstVisibleItemPosition gives -1 when there are no rows, so an
                            // empty list never pages. With pageCount 3, pages 2 and 3 are fetched
                            // and then 3 > 3 stops it. The page is raised before execute because
                            // doInBackground reads currentPage.
                            currentPage += 1;
                            // Cleared in FetchLeadsTask.onPostExecute, which is the only place a
                            // paged fetch resets it.
                            loading = true;
                            new FetchLeadsTask(false).execute(ApiConfig.ApiEndpoints.LEADS_LIST_ENDPOINT, currentLeadType);
                        }
                    }
                }
            }
        });

        // Does the same reset as loadLeads with the All type, inline, for the first load.
        if (apiClient.isNetworkAvailable()) {
            currentPage = 1;
            currentLeadType = "";
            leads.clear();
            new FetchLeadsTask(true).execute(ApiConfig.ApiEndpoints.LEADS_LIST_ENDPOINT, "");
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the label plus the total in brackets into the parent's txtAllLead; totalLeads 12
     * gives the label followed by " (12)". The parent fragment must be a UserLeadsFragment.
     */
    private void updateLeadCount() {
        if (getActivity() != null) {
            UserLeadsFragment fragment = (UserLeadsFragment) this.getParentFragment();
            fragment.txtAllLead.setText(getResources().getString(R.string.aha_leads) + " (" + totalLeads + ")");
        }
    }

    /**
     * Asks the user to confirm an action on one lead. The first callback dispatches on the exact
     * message text, so callers must pass one of the three strings below unchanged, and any other
     * text only dismisses. Each branch first stores its status code in the status preference.
     */
    public void showLeadConfirmation(final String message, final String project_id, final int position) {
        apiClient.showTitledDialog(getActivity(), -1, message,
                R.string.cancel, R.string.yes,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        switch (message) {
                            case "Are you sure you want to Accept the Lead?":
                                prefs.setValue(context, "status", "4002");
                                if (apiClient.isNetworkAvailable()) {
                                    // With openDetails true, a successful reply opens this
                                    // project's details instead of reloading the list.
                                    new LeadStatusTask(true, project_id).execute(ApiConfig.ApiEndpoints.UPDATE_STATUS_ENDPOINT, "4002", project_id);
                                } else {
                                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "Are you sure you want to Reject the Lead?":
                                prefs.setValue(context, "status", "4003");
                                if (apiClient.isNetworkAvailable()) {
                                    // The row is removed before the request so it disappears at
                                    // once. The task keeps the row and its index so it can put it
                                    // back if the server refuses or the reply cannot be parsed.
                                    if (leads.size() != 0) {
                                        LeadStatusTask rejectTask = new LeadStatusTask(false, project_id);
                                        rejectTask.removedLead = leads.remove(position);
                                        rejectTask.removedPosition = position;
                                        leadsAdapter.notifyDataSetChanged();
                                        rejectTask.execute(ApiConfig.ApiEndpoints.UPDATE_STATUS_ENDPOINT, "4003", project_id);
                                    }
                                } else {
                                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "Are you sure you want to Forward the Lead?":
                                prefs.setValue(context, "status", "4004");
                                // No request is sent for forward. The next screen gets
                                // leadArguments, which the row's forward button sets right after
                                // opening this dialog, so it is set before this callback can run.
                                Fragment fragment = new ForwardProjectFragment();
                                if (leadArguments != null) {
                                    fragment.setArguments(leadArguments);
                                }
                                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                break;
                        }
                        // Runs after every branch, including an unmatched message.
                        dialog.dismiss();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Each tab fills its own label green with white text, gives the other three the bordered black
     * style and reloads with its type; All sends an empty type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAll:
                allText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                commercialText.setBackgroundResource(R.drawable.border_green);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                residentialText.setBackgroundResource(R.drawable.border_green);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                industrialText.setBackgroundResource(R.drawable.border_green);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                loadLeads("");
                break;
            case R.id.fabCreateLead:
                // The create button opens the lead form through the home activity without touching
                // the list.
                GenerateLeadFragment generateLeadFragment = new GenerateLeadFragment();
                professionalHomePage.replaceFragment(generateLeadFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.llResidential:
                residentialText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                commercialText.setBackgroundResource(R.drawable.border_green);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                industrialText.setBackgroundResource(R.drawable.border_green);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                allText.setBackgroundResource(R.drawable.border_green);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                loadLeads(residentialType);
                break;
            case R.id.llCommercial:
                commercialText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                residentialText.setBackgroundResource(R.drawable.border_green);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                industrialText.setBackgroundResource(R.drawable.border_green);
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                allText.setBackgroundResource(R.drawable.border_green);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                loadLeads(commercialType);
                break;
            case R.id.llIndustrial:
                industrialText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
                industrialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                commercialText.setBackgroundResource(R.drawable.border_green);
                commercialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                residentialText.setBackgroundResource(R.drawable.border_green);
                residentialText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                allText.setBackgroundResource(R.drawable.border_green);
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                loadLeads(industrialType);
                break;
            default:
                break;
        }
    }

    /**
     * Renders rows from the list passed in, which is the fragment's own leads object, so code that
     * changes that list only has to call notifyDataSetChanged.
     */
    public class LeadsAdapter extends RecyclerView.Adapter<LeadsAdapter.LeadViewHolder> {

        ArrayList<SolarDetails> leads;

        LeadsAdapter(ArrayList<SolarDetails> leads) {
            this.leads = leads;
        }

        @Override
        public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_customer_leads, parent, false);
            return new LeadViewHolder(view);

        }

        /**
         * FetchLeadsTask stores server fields in other SolarDetails slots, so these getters read
         * them back. Mobile is the lead name, zip code and occupation are date and time, and city
         * is the capacity. Email is the address, address is the city, state is the customer type
         * and id proof is the creator.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final LeadViewHolder holder, final int position) {
            holder.projectName.setText(leads.get(position).getMobile());
            holder.projectDate.setText(leads.get(position).getZipCode() + " " + leads.get(position).getOccupation());
            holder.projectCapacity.setText(leads.get(position).getCity() + " kW");
            holder.projectAddress.setText(leads.get(position).getEmail());
            holder.projectCity.setText(leads.get(position).getAddress());
            holder.projectType.setText(leads.get(position).getState());
            holder.projectTime.setText(apiClient.toTitleCase(leads.get(position).getIdProof()));
            holder.projectTime.setVisibility(View.VISIBLE);
            // Each action button shows only when its flag equals "1": landmark holds is_accept,
            // district holds is_reject and company holds is_forward.
            holder.acceptButton.setVisibility(leads.get(position).getLandmark().equalsIgnoreCase("1") ?  View.VISIBLE : View.GONE);
            holder.rejectButton.setVisibility(leads.get(position).getDistrict().equalsIgnoreCase("1") ?  View.VISIBLE : View.GONE);
            holder.forwardButton.setVisibility(leads.get(position).getCompany().equalsIgnoreCase("1") ?  View.VISIBLE : View.GONE);

            // position is fixed at bind time; each list change calls notifyDataSetChanged, which
            // rebinds the rows with new positions. getName holds the lead id that is sent as the
            // project id.
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.getCANEDIT()) {
                        showLeadConfirmation("Are you sure you want to Accept the Lead?", leads.get(position).getName(), position);
                    } else {
                        showNoPermission();
                    }
                }
            });
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.getCANEDIT()) {
                        showLeadConfirmation("Are you sure you want to Reject the Lead?", leads.get(position).getName(), position);
                    } else {
                        showNoPermission();
                    }
                }
            });
            holder.forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.getCANEDIT()) {
                        showLeadConfirmation("Are you sure you want to Forward the Lead?", leads.get(position).getName(), position);
                        // Set after the dialog opens but before the user can confirm, so the
                        // forward branch receives this row.
                        leadArguments = new Bundle();
                        leadArguments.putParcelable("project_data", leads.get(position));
                    } else {
                        showNoPermission();
                    }
                }
            });

            // Only an is_admin preference equal to "1" shows the status area and the delete icon;
            // null or any other value hides them.
            String is_admin = prefs.getValue(context, "is_admin");
            if (is_admin != null && is_admin.equals("1")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }

            // A new listener is made on each bind and carries this row's position into the delete
            // confirmation.
            holder.deleteButton.setOnClickListener(new DeleteButtonListener(CustomerLeadsFragment.this, position));
        }

        @Override
        public int getItemCount() {
            return leads.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        class LeadViewHolder extends RecyclerView.ViewHolder {

            TextView roundText, projectName, projectTime, projectDate, projectCapacity, projectAddress, projectCity, projectType;
            LinearLayout statusLayout;
            Button acceptButton, rejectButton, forwardButton;
            ImageView deleteButton;

            LeadViewHolder(View itemView) {
                super(itemView);
                roundText = itemView.findViewById(R.id.rawRoundTxt);
                projectName = itemView.findViewById(R.id.rawProjectName);
                projectTime = itemView.findViewById(R.id.rawProjectTime);
                projectDate = itemView.findViewById(R.id.rawProjectDate);
                projectCapacity = itemView.findViewById(R.id.rawProjectCapacity);
                projectAddress = itemView.findViewById(R.id.rawProjectAddress);
                projectCity = itemView.findViewById(R.id.rawProjectCity);
                projectType = itemView.findViewById(R.id.rawProjectType);
                acceptButton = itemView.findViewById(R.id.rawProjectAccept);
                rejectButton = itemView.findViewById(R.id.rawProjectReject);
                forwardButton = itemView.findViewById(R.id.rawProjectForward);
                statusLayout = itemView.findViewById(R.id.llLeadStatus);
                deleteButton = itemView.findViewById(R.id.imgDelete);
            }
        }
    }


    /**
     * Posts a status change for one project, with params endpoint, status code and project id.
     * openDetails is true for accept, where success opens the project details. It is false for
     * reject, where success reloads the All list from page 1 whichever tab is highlighted.
     */
    class LeadStatusTask extends AsyncTask<String, String, String> {

        private boolean openDetails;
        private String projectId;
        /**
         * Set only on the reject path before execute; for accept it stays null, so restoring does
         * nothing.
         */
        private SolarDetails removedLead;
        private int removedPosition;

        /**
         * Puts the rejected row back at its old index if that index still fits. Removed at 3 from
         * 5 rows leaves 4, and 3 <= 4 restores it; adding at the size appends, hence <= rather
         * than <. Clearing removedLead lets this run at most once.
         */
        private void restoreRemovedLead() {
            if (removedLead != null && removedPosition <= leads.size()) {
                leads.add(removedPosition, removedLead);
                removedLead = null;
                leadsAdapter.notifyDataSetChanged();
            }
        }

        public LeadStatusTask(boolean openDetails, String projectId) {
            this.openDetails = openDetails;
            this.projectId = projectId;
        }

        @Override
        protected String doInBackground(String... params) {

            // The JSON form of this map is signed, and the token preference is sent with the form.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("status", params[1]);
            paramMap.putValue("proj_id", params[2]);

            Log.e("Installer Accept:", "" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context,"token"));

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            Log.i("InstallerLeads: ", output);
            try {
                JSONObject jsonObject = new JSONObject(output);
                // Dismissed before a reload replaces the shared progress dialog
                progressHelper.dismiss();
                // Only a type of "ok" counts as success.
                if (jsonObject.getString("type").equals("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (openDetails) {
                        Fragment fragment = AssignLeadsFragment2.newInstance(projectId, false);
                        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else if (apiClient.isNetworkAvailable()) {
                        currentPage = 1;
                        currentLeadType = "";
                        leads.clear();
                        new FetchLeadsTask(true).execute(ApiConfig.ApiEndpoints.LEADS_LIST_ENDPOINT,"");
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // A 403 reply shows its message and pops this screen without restoring a
                    // rejected row.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    // Any other reply that is not ok puts the rejected row back before the message
                    // is shown.
                    restoreRemovedLead();
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error", "" + e);
                // Reached by unparsable output, by a missing type or msg key, or by a failure in
                // the success path, and also restores the row.
                restoreRemovedLead();
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // Each task stores its own dialog in the inherited progressHelper field and so
            // replaces the previous one.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Requests one page of leads for a customer type, with params endpoint and type, and appends
     * the results to the shared list. showProgress is true for fresh page-1 loads and false for
     * scroll pages, which use the loading flag instead of a dialog.
     */
    class FetchLeadsTask extends AsyncTask<String, String, String> {

        boolean showProgress;
        FetchLeadsTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected String doInBackground(String... params) {
            ApiClient.randomString(5);
            // The same two values go into a JSONObject, whose text is signed, and into the
            // ParamMap that is posted.
            JSONObject paramObject = new JSONObject();
            try {

                paramObject.put("customer_type", params[1]);
                // currentPage is read here, on the background thread when the task runs, so
                // callers set it before execute.
                paramObject.put("page", "" +currentPage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ParamMap paramMap = new ParamMap();
            paramMap.putValue("customer_type", params[1]);
            paramMap.putValue("page", "" +currentPage);

            Log.e("Installer Leads :", "" + paramObject);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + paramObject), prefs.getValue(context,"token"));
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            Log.i("InstallerLeads: ", output);

            // Paged fetches clear loading before the reply is parsed, so the scroll listener can
            // ask again whatever the outcome.
            if (showProgress) progressHelper.dismiss();
            if (!showProgress) loading = false;
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.getString("type").equals("ok")) {
                    try {
                       // Only a positive page_count replaces pageCount. A missing key or a
                       // non-numeric value is caught here and does not stop the lead parsing
                       // below.
                       Integer page_count =  Integer.valueOf(jsonObject.getString("page_count"));
                        if (page_count>0) {
                            Log.e("page_count: ", "" + jsonObject.getString("page_count"));
                            pageCount = page_count;
                        }
                    } catch(NumberFormatException e) {

                        e.printStackTrace();
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The result value is read as a string and then parsed as an array.
                    JSONArray resultArray = new JSONArray(jsonObject.getString("result"));
                    // Each entry is appended and never replaces earlier pages. Every listed key
                    // must be present, or the JSONException jumps to the server-issue message.
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject object = resultArray.getJSONObject(i);
                        SolarDetails details = new SolarDetails();
                        // This mapping matches the getters read in onBindViewHolder; getName later
                        // serves as the project id for status and delete calls.
                        details.setName(object.getString("id"));
                        details.setMobile(object.getString("name"));
                        details.setEmail(object.getString("address"));
                        details.setAddress(object.getString("city"));
                        details.setCity(object.getString("capacity"));
                        details.setState(object.getString("cus_type"));
                        details.setZipCode(object.getString("proj_date"));
                        details.setOccupation(object.getString("proj_time"));
                        details.setCountry(object.getString("lat"));
                        details.setDateOfBirth(object.getString("lon"));
                        details.setDistrict(object.getString("is_reject"));
                        details.setLandmark(object.getString("is_accept"));
                        details.setCompany(object.getString("is_forward"));
                        details.setIdProof(object.getString("projectcreator"));
                        leads.add(details);
                    }

                    // The empty-state text shows only when the list is still empty after
                    // appending, so a later page with no entries leaves it hidden.
                    if (leads!=null && leads.size() > 0) {
                        noLeadsText.setVisibility(View.GONE);
                        leadsAdapter.notifyDataSetChanged();
                    } else {
                        noLeadsText.setVisibility(View.VISIBLE);
                        leadsAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() != null) {
                        // The total is applied only while the fragment is attached to an activity
                        // and the reply has totalLead.
                        if (jsonObject.has("totalLead")) {
                            if (jsonObject.has("totalLead") && (jsonObject.get("totalLead") != null)) {
                                // getInt also accepts a numeric string; the parent's label is
                                // refreshed at once.
                                totalLeads = jsonObject.getInt("totalLead");
                                updateLeadCount();
                            }
                        }
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // On 403 the message is shown and the back stack is popped.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
            }
            super.onPreExecute();
        }
    }

    /**
     * Deletes one project, with params endpoint and project id. On success it drops the row at the
     * position given when the task was built and lowers the shown total by one, so 12 becomes 11.
     */
    class DeleteProjectTask extends AsyncTask<String, String, String> {
        private int position;
        public DeleteProjectTask(int position) {
            this.position = position;
        }
        @Override
        protected String doInBackground(String... params) {

            // Only proj_id is sent, and its JSON form is signed the same way as the status
            // request.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_id", params[1]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.i("Delete Project", responseString);
            // Dismissed before parsing, so the dialog closes whatever the reply.
            progressHelper.dismiss();
            try {
                JSONObject response = new JSONObject(responseString);
                if (response.getString("type").equals("ok")) {
                    if (leadsAdapter != null) {
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        // position is the index from the bind that created the delete listener.
                        leads.remove(position);
                        leadsAdapter.notifyDataSetChanged();
                        totalLeads -= 1;
                        updateLeadCount();
                    }
                } else if (response.has("status_code") && response.getString("status_code").equals("403")) {
                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }
}
