/*
 * Hosts a project's terms-and-conditions screen as two text tabs that swap a child fragment in one
 * container. onCreateView binds the views, stores the host activity and shows the detail tab,
 * using the project id and permissions read from the arguments. Tapping either tab recolours both
 * labels and replaces the child with a new fragment that gets the same two arguments. onResume and
 * onDestroyView set the host activity's title and header widgets while this screen is shown and
 * after it leaves.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

public class FragmentTermsAndConditionParent extends SurveyFormFragment {

    /**
     * Read from the "proj_id" argument, and null when no arguments were supplied; passed on to
     * each child as it stands.
     */
    private String projectId;
    /**
     * Read in showDefaultTab and forwarded under "permission" to whichever child tab is shown.
     */
    Permissions permissions;

    @BindView(R.id.tvTearmsAndConditionDetail)
    TextView tvTearmsAndConditionDetail;

    @BindView(R.id.tvTearmsAndConditionUpload)
    TextView tvTearmsAndConditionUpload;

    /**
     * Must run after ButterKnife.bind because it colours the bound detail label. Only that label
     * is set here; the upload label keeps its layout colour until a tab is tapped.
     */
    private void showDefaultTab() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.projectId = arguments.getString("proj_id");
            this.permissions = (Permissions) arguments.getSerializable("permission");
        }
        // Falls back to three FALSE flags when the argument is absent, so children always receive
        // a non-null Permissions.
        if (this.permissions == null) {
            this.permissions = new Permissions(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        }
        this.tvTearmsAndConditionDetail.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        ProfessionalTermsFragment professionalTermsFragment = new ProfessionalTermsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", this.permissions);
        bundle.putString("proj_id", this.projectId);
        professionalTermsFragment.setArguments(bundle);
        // Goes onto the back stack like the tab switches in onClick, so this first child also adds
        // a back-stack entry.
        showChildFragment(professionalTermsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Children go into frame_execution_container through the child fragment manager, so they
     * belong to this fragment rather than to the activity. transition is passed on unchanged. The
     * fragment's tag is handed to the transaction only when addToBackStack is true.
     */
    public void showChildFragment(Fragment fragment, boolean addToBackStack, int transition) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_execution_container, fragment);
        transaction.setTransition(transition);
        if (addToBackStack) {
            // A freshly created fragment has no tag until it is added, so for every caller here
            // the entry name is null.
            transaction.addToBackStack(fragment.getTag());
        }
        // commit() is applied asynchronously and throws IllegalStateException if called after the
        // fragment's state has been saved.
        transaction.commit();
    }

    // Highlights the tapped tab and shows its fragment
    @OnClick({R.id.tvTearmsAndConditionDetail, R.id.tvTearmsAndConditionUpload})
    public void onClick(View view) {
        // Each branch builds a new child rather than reusing one, so tapping the tab that is
        // already active replaces it with a fresh instance and adds another back-stack entry.
        switch (view.getId()) {
            case R.id.tvTearmsAndConditionDetail:
                this.tvTearmsAndConditionDetail.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                this.tvTearmsAndConditionUpload.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                ProfessionalTermsFragment professionalTermsFragment = new ProfessionalTermsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("proj_id", this.projectId);
                bundle.putSerializable("permission", this.permissions);
                professionalTermsFragment.setArguments(bundle);
                showChildFragment(professionalTermsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                return;
            case R.id.tvTearmsAndConditionUpload:
                this.tvTearmsAndConditionUpload.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                this.tvTearmsAndConditionDetail.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                // The upload tab gets TermsAndConditionsFragment under the same "proj_id" and
                // "permission" keys the detail tab uses.
                Fragment termsAndConditionsFragment = new TermsAndConditionsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("proj_id", this.projectId);
                bundle2.putSerializable("permission", this.permissions);
                termsAndConditionsFragment.setArguments(bundle2);
                showChildFragment(termsAndConditionsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                return;
            default:
                return;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_terms_and_condition_parent, viewGroup, false);
        ButterKnife.bind(this, view);
        // Fills the professionalHomePage field inherited from SurveyFormFragment; the cast throws
        // ClassCastException under any other host activity.
        this.professionalHomePage = (ProfessionalHomePage) getActivity();
        // Must follow bind, since showDefaultTab uses the bound label.
        showDefaultTab();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, the host's title goes back to the stored "proj_name", and its tabs and icons
        // are set to GONE.
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            // prefs comes from the superclass; whatever string is stored under "proj_name" becomes
            // the title.
            professionalHomePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.removeIcon.setVisibility(View.GONE);
            professionalHomePage.barcodeIcon.setVisibility(View.GONE);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            // Reapplied on every resume, so the title is set again each time this screen comes
            // back to the foreground.
            professionalHomePage.homeTitle.setText(getString(R.string.terms_and_conditions));
        }
    }
}
