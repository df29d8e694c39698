/*
 * Hosts an InstallationFragment in its frameInstallation container and passes on the project id
 * and permissions from its own arguments, with permissions defaulting to all false. The child is
 * created only when the container is empty. finishParentStep and showParentStep ask the parent
 * fragment, cast to FragmentExecution, to show or hide its execution tab, so this fragment only
 * works when nested inside a FragmentExecution.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

public class ParentInstallationFragment extends SurveyFormFragment {
    private String projectId;
    Permissions permissions;

    private void initInstallationFragment() {
        if (getArguments() != null) {
            projectId = getArguments().getString("proj_id");
            permissions = (Permissions) getArguments().getSerializable("permission");
        }
        // Without a Permissions object in the arguments, all three flags are false.
        if (permissions == null)
            permissions = new Permissions(false, false, false);
        // After recreation the child manager restores the earlier child, so adding another would
        // stack a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.frameInstallation) != null)
            return;
        InstallationFragment installationFragment = new InstallationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("proj_id", projectId);
        bundle.putSerializable("permission", permissions);
        installationFragment.setArguments(bundle);
        replaceChildFragment(installationFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The back-stack entry is named by fragment.getTag(), which is null for a fragment that has
     * not been added yet.
     */
    public void replaceChildFragment(Fragment fragment, boolean isAddToBack, int animation) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frameInstallation, fragment);
        ft.setTransition(animation);
        if (isAddToBack) {
            ft.addToBackStack(fragment.getTag());
        }
        ft.commit();
    }

    public void finishParentStep() {
        ((FragmentExecution) (getParentFragment())).showExecutionTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent_installation, container, false);
        ButterKnife.bind(this, rootView);
        // Sets the inherited professionalHomePage field before the child is created.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        initInstallationFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showParentStep() {
        ((FragmentExecution) (getParentFragment())).hideExecutionTab();
    }

}
