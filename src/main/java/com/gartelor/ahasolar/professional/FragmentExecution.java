/*
 * Execution screen that shows a tab strip and hosts one child screen at a time in
 * frame_execution_container. On view creation it binds views, takes the hosting activity as
 * ProfessionalHomePage, and reads the project id, permissions and tab flags from its arguments,
 * falling back to defaults when they are absent. The "is_admin" preference chooses the first
 * child, and tab clicks swap children through replaceFragment2, always passing on the same proj_id
 * and permission. onResume sets up the activity's shared title, eye and barcode icons, and
 * onDestroyView resets them.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ScanQrCodeActivity;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.ExecutionTabModel;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

public class FragmentExecution extends SurveyFormFragment {
    /**
     * Taken from the "proj_id" argument and handed to every child and to the scanner; it stays
     * null when no arguments were given.
     */
    private String projId;
    ExecutionTabModel executionTab;
    Permissions permissions;
    @BindView(R.id.textViewExecution)
    TextView textViewExecution;
    @BindView(R.id.rlDocumentationTab)
    RelativeLayout rlDocumentationTab;
    @BindView(R.id.rlInstallationTab)
    RelativeLayout rlInstallationTab;
    @BindView(R.id.txtInstallation)
    TextView txtInstallation;
    @BindView(R.id.tvAssignTask)
    TextView tvAssignTask;
    @BindView(R.id.viewInstallation)
    View viewInstallation;
    @BindView(R.id.rlAssignTask)
    RelativeLayout rlAssignTask;
    @BindView(R.id.llExecutionTab)
    LinearLayout llExecutionTab;

    /**
     * Must run after ButterKnife.bind and after professionalHomePage is assigned, because it
     * touches bound views and the activity's removeIcon.
     */
    private void setupTabs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projId = bundle.getString("proj_id");
            permissions = (Permissions) bundle.getSerializable("permission");
            executionTab = (ExecutionTabModel) bundle.getSerializable("executuinTab");
        }

        // The fallbacks use all-false flags and "0" values, so the code below never dereferences a
        // null model.
        if (permissions == null) permissions = new Permissions(false, false, false);
        if (executionTab == null) executionTab = new ExecutionTabModel("0", "0", "0","0");
        // A tab is shown only when its flag is exactly the string "1". Any other value, such as
        // "0", hides it with GONE, which also removes it from the layout.
        rlInstallationTab.setVisibility(executionTab.getInstallationTab().equals("1") ? View.VISIBLE : View.GONE);
        rlDocumentationTab.setVisibility(executionTab.getDocumentationTab().equals("1") ? View.VISIBLE : View.GONE);
        rlAssignTask.setVisibility(executionTab.getAssignTaskTab().equals("1") ? View.VISIBLE : View.GONE);
        // On this screen the activity's removeIcon serves as the entry to the assigned checklist.
        // Its visibility follows the checklist flag, and its click handler is installed further
        // down.
        professionalHomePage.removeIcon.setVisibility(executionTab.getAssignedChecklistTab().equals("1") ? View.VISIBLE : View.GONE);

        // A missing preference or any value other than "1" takes the non-admin branch.
        String isAdminApp = prefs.getValue(getActivity(), "is_admin");
        if (isAdminApp != null && isAdminApp.equals("1")) {
            txtInstallation.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            Fragment fragment2 = new FragmentInstalationNew();
            Bundle args = new Bundle();
            args.putSerializable("permission", permissions);
            args.putString("proj_id", projId);
            fragment2.setArguments(args);
            // A child is added only when the container is empty. When the view is recreated and
            // the child fragment manager has already restored a child, no second copy is stacked
            // on top of it.
            if (getChildFragmentManager().findFragmentById(R.id.frame_execution_container) == null)
                replaceFragment2(fragment2, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        } else {
            // On the non-admin path the installation tab and its indicator are hidden, and the
            // Execution tab is highlighted as the selected one.
            txtInstallation.setVisibility(View.GONE);
            viewInstallation.setVisibility(View.GONE);
            textViewExecution.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtInstallation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            tvAssignTask.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            ParentInstallationFragment fragment2 = new ParentInstallationFragment();
            Bundle args = new Bundle();
            args.putString("proj_id", projId);
            args.putSerializable("permission", permissions);

            fragment2.setArguments(args);
            if (getChildFragmentManager().findFragmentById(R.id.frame_execution_container) == null)
                replaceFragment2(fragment2, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        }
        // Opens the checklist with replaceFragment, not replaceFragment2, so it does not go into
        // this fragment's child container.
        professionalHomePage.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FragmentViewAssignedChecklist();
                Bundle args = new Bundle();
                args.putString("proj_id", projId);
                args.putSerializable("permission", permissions);
                fragment.setArguments(args);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });
    }

    public void hideExecutionTab() {
        llExecutionTab.setVisibility(View.GONE);

    }

    /**
     * Swaps the child in frame_execution_container using the child fragment manager. A fragment
     * that has not been added yet has a null tag, so its back stack entries are unnamed, and each
     * tab switch pushes one entry that Back can pop.
     */
    public void replaceFragment2(Fragment fragment, boolean addTobackStack, int animType) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();


        ft.replace(R.id.frame_execution_container, fragment);
        ft.setTransition(animType);
        if (addTobackStack)
            ft.addToBackStack(fragment.getTag());
        // commit is asynchronous: the replacement runs later on the main thread, not before this
        // method returns.
        ft.commit();
    }

    public void showExecutionTab() {
        llExecutionTab.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_execution, container, false);
        ButterKnife.bind(this, view);
        // Assigned before setupTabs, which needs removeIcon. The cast throws if the hosting
        // activity is not a ProfessionalHomePage.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        setupTabs();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            activity.tabsLayout.setVisibility(View.GONE);
            activity.removeIcon.setVisibility(View.GONE);
            activity.barcodeIcon.setVisibility(View.GONE);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.execution));
            activity.removeIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye));
            activity.barcodeIcon.setVisibility(View.VISIBLE);
            activity.barcodeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {if (permissions != null) {
                    if (permissions.getCANADD()) {
                        Intent intent = new Intent(context, ScanQrCodeActivity.class);
                        intent.putExtra("", projId);
                        intent.putExtra("EXTRA_IS_SHOW_OTHER", true);
                        intent.putExtra("isFromFragmentSerialNumber", false);
                        startActivity(intent);

                    } else showNoPermission();
                }

                }
            });}

    }

    /**
     * All three tabs follow one pattern: the chosen label turns white, the others black, and a new
     * child instance carrying proj_id and permission replaces the current one and goes onto the
     * back stack.
     */
    @OnClick({R.id.textViewExecution, R.id.tvAssignTask, R.id.txtInstallation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewExecution:
                textViewExecution.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtInstallation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvAssignTask.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                ParentInstallationFragment fragment2 = new ParentInstallationFragment();
                Bundle args = new Bundle();
                args.putString("proj_id", projId);
                args.putSerializable("permission", permissions);
                fragment2.setArguments(args);
                replaceFragment2(fragment2, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.txtInstallation:
                txtInstallation.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                textViewExecution.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvAssignTask.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                Fragment fragment8 = new FragmentInstalationNew();
                Bundle args8 = new Bundle();
                args8.putString("proj_id", projId);
                args8.putSerializable("permission", permissions);
                fragment8.setArguments(args8);
                replaceFragment2(fragment8, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.tvAssignTask:
                textViewExecution.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                txtInstallation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvAssignTask.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                Fragment fragment7 = new FragmentCompleteExecution();
                Bundle args7 = new Bundle();
                args7.putString("proj_id", projId);
                // PREVIOUS_SCREEN 1 tells FragmentCompleteExecution it was opened from here; the
                // external projects list passes 3 to the same fragment.
                args7.putInt("PREVIOUS_SCREEN", 1);
                args7.putSerializable("permission", permissions);
                fragment7.setArguments(args7);
                replaceFragment2(fragment7, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

        }
    }

}
