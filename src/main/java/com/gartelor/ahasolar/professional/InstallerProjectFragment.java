/*
 * Shows one installer project's header and its eighteen stages in a list, and opens the tapped
 * stage's screen in the host page. onCreateView first resolves the project id and name from the
 * arguments, falling back to stored prefs. It then rebuilds the stage list, which the adapter and
 * the click listener share. A tap looks the stage up by position, and openStage picks the screen
 * by stage id. Permissions are fixed when the list is built: fourteen stages get full rights, and
 * the survey stage and three service stages read theirs from Paper storage.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.adapter.InspectionOptionAdapter;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.TicketListFragment;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.ExecutionTabModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProjectStatusList;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Per-project hub: lists the stages of one installer project and opens the chosen stage screen
 * with the project id and the permissions of that stage. Stages whose permissions grant nothing
 * show a lock and do not open.
 */
public class InstallerProjectFragment extends SurveyFormFragment {

    /**
     * Stage ids, numbered in the order buildStages adds them. openStage switches on them; TICKETS
     * has no case of its own and reaches its screen through the default branch.
     */
    private static final int CONTACT = 1, CONFIRMATION = 2, SURVEY = 3, PROPOSAL = 4, TERMS = 5,
            WORK_ORDER = 6, PAYMENTS = 7, PROCUREMENT = 8, DRAWINGS = 9, EXECUTION = 10,
            LIAISONING = 11, COMMISSIONING = 12, EXPENSES = 13, REMARKS = 14, COMMENTS = 15,
            DOCUMENTS = 16, VISITS = 17, TICKETS = 18;

    /**
     * Filled by buildStages and handed to the adapter as this same list object, so an adapter
     * position is also an index into this list.
     */
    private final ArrayList<ProjectStatusList> stages = new ArrayList<>();
    private String projectId, projectName;
    /**
     * Read from the arguments and passed on only to the proposal and work order screens.
     */
    private boolean proposalQuickLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installer_project, container, false);
        // Must run before the header texts are set, because it fills projectName.
        readArguments();

        ((TextView) view.findViewById(R.id.txtProjectName)).setText(projectName);
        ((TextView) view.findViewById(R.id.txtProjectAddress)).setText(argument("proj_city_state_country"));
        ((TextView) view.findViewById(R.id.txtProjectDate)).setText(argument("proj_date"));

        // The stages must be filled before the adapter is built on this list.
        buildStages();
        RecyclerView stageList = (RecyclerView) view.findViewById(R.id.recyclerProjectStages);
        stageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        InspectionOptionAdapter adapter = new InspectionOptionAdapter(getActivity(), stages);
        adapter.setListener(new DrawerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The positions line up because the adapter was given this very list.
                openStage(stages.get(position));
            }
        });
        stageList.setAdapter(adapter);
        return view;
    }

    /**
     * The project comes from the "id" argument; callers that pass none rely on the "proj_id"
     * pref, which every caller writes before opening this screen.
     */
    private void readArguments() {
        Bundle args = getArguments();
        // No arguments, a missing id or an empty id all fall back to the stored pref. A given id
        // is written to the pref, so a later open without one reuses it.
        projectId = args != null ? args.getString("id") : null;
        if (projectId == null || projectId.isEmpty()) {
            projectId = prefs.getValue(context, "proj_id");
        } else {
            prefs.setValue(context, "proj_id", projectId);
        }
        // argument returns an empty string, never null, for a missing name, which the isEmpty
        // check relies on. Unlike the id, a name from the arguments is not written back to the
        // prefs.
        projectName = argument("proj_name");
        if (projectName.isEmpty()) {
            projectName = prefs.getValue(context, "proj_name");
        }
        // False when there are no arguments or the flag is absent.
        proposalQuickLink = args != null && args.getBoolean("proposal_quick_link", false);
    }

    /**
     * Turns missing arguments or a missing key into an empty string, so callers can set text or
     * test isEmpty without null checks.
     */
    private String argument(String key) {
        Bundle args = getArguments();
        String value = args != null ? args.getString(key) : null;
        return value != null ? value : "";
    }

    /**
     * Site survey follows the login's site-survey module and the service stages follow the
     * service module; the other stages belong to the project owner and start fully open. Each
     * stage screen still applies the permissions its own server answer carries. The list is
     * built again each time the view is made, so a return from a stage lists each stage once.
     */
    private void buildStages() {
        // Clearing first keeps the list from growing each time the view is created again.
        stages.clear();
        // All three flags are granted together. A stage is locked only when all three are false.
        Permissions full = new Permissions(true, true, true);
        // A login with no stored site-survey or service permission gets three false flags here.
        // The survey stage, or the three service stages, then refuse to open.
        Permissions survey = Paper.book().read("mPermissionSitesurvey", new Permissions(false, false, false));
        Permissions service = Paper.book().read("mPermissionService", new Permissions(false, false, false));
        addStage(CONTACT, R.string.contact_details, full);
        addStage(CONFIRMATION, R.string.customer_confirmed, full);
        addStage(SURVEY, R.string.site_survey, survey);
        addStage(PROPOSAL, R.string.proposal, full);
        addStage(TERMS, R.string.terms_and_conditions, full);
        addStage(WORK_ORDER, R.string.work_order, full);
        addStage(PAYMENTS, R.string.payments, full);
        addStage(PROCUREMENT, R.string.procurement, full);
        addStage(DRAWINGS, R.string.upload_drawings, full);
        addStage(EXECUTION, R.string.execution, full);
        addStage(LIAISONING, R.string.liaisoning, full);
        addStage(COMMISSIONING, R.string.commissioning, full);
        addStage(EXPENSES, R.string.expenses, full);
        addStage(REMARKS, R.string.str_remarks, service);
        addStage(COMMENTS, R.string.comments, full);
        addStage(DOCUMENTS, R.string.document_received, full);
        addStage(VISITS, R.string.schedule_visit, service);
        addStage(TICKETS, R.string.tickets, service);
    }

    private void addStage(int id, int name, Permissions permissions) {
        ProjectStatusList stage = new ProjectStatusList();
        stage.setId(id);
        stage.setName(getString(name));
        // Every stage gets the same status and execution flag, so only the permissions decide
        // whether a stage opens.
        stage.setStatus(0);
        stage.setExecutionAllowed(1);
        stage.setPermissions(permissions);
        stages.add(stage);
    }

    private void openStage(ProjectStatusList stage) {
        Permissions permissions = stage.getPermissions();
        // Any one flag is enough to open a stage. For example, a stage with only read permission
        // opens, while the stored default of three false flags shows the no-permission notice and
        // stops here.
        if (!permissions.getCANREAD() && !permissions.getCANADD() && !permissions.getCANEDIT()) {
            showNoPermission();
            return;
        }
        Fragment fragment;
        Bundle args = new Bundle();
        // Every stage screen receives the stage's own Permissions object, and the project id under
        // both proj_id and project_id.
        args.putSerializable("permission", permissions);
        args.putString("proj_id", projectId);
        args.putString("project_id", projectId);
        switch (stage.getId()) {
            case CONTACT:
                fragment = new ContactDetailsFragment();
                // Only the contact screen gets the stage name as its title.
                args.putString("title", stage.getName());
                break;
            case CONFIRMATION:
                fragment = new CustomerConfirmedFragment();
                break;
            case SURVEY:
                fragment = new SiteSurveyFragment();
                break;
            case PROPOSAL:
                fragment = new FragmentNewCommercial();
                // The proposal screen also gets the project name as its header.
                args.putBoolean("proposal_quick_link", proposalQuickLink);
                args.putString("header_title", projectName);
                break;
            case TERMS:
                fragment = new FragmentTermsAndConditionParent();
                break;
            case WORK_ORDER:
                fragment = new WorkOrderFragment();
                args.putBoolean("proposal_quick_link", proposalQuickLink);
                break;
            case PAYMENTS:
                fragment = new AddressEditFragment();
                break;
            case PROCUREMENT:
                fragment = new ProcurementFragment();
                break;
            case DRAWINGS:
                fragment = new DrawingsFragment();
                break;
            case EXECUTION:
                fragment = new FragmentExecution();
                args.putSerializable("executuinTab", new ExecutionTabModel("1", "1", "1", "1"));
                break;
            case LIAISONING:
                fragment = new FragmentLiaisoning();
                break;
            case COMMISSIONING:
                fragment = new CommissioningFragment();
                break;
            case EXPENSES:
                fragment = new ExpensesFragment();
                break;
            case REMARKS:
                fragment = new RemarksFragment();
                break;
            case COMMENTS:
                fragment = new FragmentComments();
                break;
            case DOCUMENTS:
                fragment = new FragmentReceivedDocs();
                args.putBoolean("is_from_project_dashboard", true);
                break;
            case VISITS:
                fragment = new FragmentScheduleVisit();
                break;
            default:
                // Reached by TICKETS and by any stage id without a case above.
                fragment = new TicketListFragment();
                break;
        }
        fragment.setArguments(args);
        // The arguments are set before the host page replaces this hub with the stage screen,
        // using the open transition.
        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the host page reference is null. Otherwise the shared header shows only
        // the project name, hiding the left title, tabs and remove icon. The save button is made
        // invisible rather than gone, so it still takes its place in the layout.
        if (professionalHomePage != null) {
            professionalHomePage.homeTitle.setText(projectName);
            professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
            professionalHomePage.leftTitle.setVisibility(View.GONE);
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
            professionalHomePage.removeIcon.setVisibility(View.GONE);
        }
    }
}
