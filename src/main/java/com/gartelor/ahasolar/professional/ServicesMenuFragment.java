/*
 * Shows a services menu of three rows, each opening another screen through the host activity. For
 * the Surya Gujrat row it opens MapLocationFragment with a bundle, for My Applications
 * MyApplicationsFragment, and for track application TrackApplicationFragment. isProfessional
 * chooses whether homePage or professionalHomePage does the replacement. onResume sets the host
 * title and hides its tabs, and onDestroyView hides the host search field. Both do this only when
 * the activity's class name matches the host type that isProfessional expects.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.fragments.MyApplicationsFragment;
import com.evotarsolar.app.R;

/**
 * The click targets are the three row layouts bound in initViews. onClick tells them apart by view
 * id.
 */
public class ServicesMenuFragment extends SurveyFormFragment implements View.OnClickListener {

    LinearLayout suryaGujratLayout;
    LinearLayout myApplicationsLayout;
    LinearLayout trackApplicationLayout;

    private void initViews(View view) {
        suryaGujratLayout = view.findViewById(R.id.llSuryaGujrat);
        myApplicationsLayout = view.findViewById(R.id.llMyApplications);
        trackApplicationLayout = view.findViewById(R.id.llTrackApplication);
        suryaGujratLayout.setOnClickListener(this);
        myApplicationsLayout.setOnClickListener(this);
        trackApplicationLayout.setOnClickListener(this);
    }

    private void readArguments() {
        if (getArguments() != null) {
            getArguments();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toolbar is shown again after any activity result, whatever the request or result
        // code.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSuryaGujrat: {
                // Both branches build the same bundle, with isLocation false and
                // IS_FROM_SURYA_GUJRAT true. Only the host activity that performs the replacement
                // differs.
                if (!isProfessional) {
                    Fragment fragment = new MapLocationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocation", false);
                    bundle.putBoolean("IS_FROM_SURYA_GUJRAT", true);
                    fragment.setArguments(bundle);
                    homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    Fragment fragment = new MapLocationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocation", false);
                    bundle.putBoolean("IS_FROM_SURYA_GUJRAT", true);
                    fragment.setArguments(bundle);
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            }
            case R.id.llMyApplications: {
                if (!isProfessional) {
                    // My Applications passes false as the second argument, where the other two
                    // rows pass true.
                    homePage.replaceFragment(new MyApplicationsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(new MyApplicationsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            }
            case R.id.llTrackApplication: {
                if (!isProfessional) {
                    homePage.replaceFragment(new TrackApplicationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(new TrackApplicationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surya_gujrat, container, false);
        readArguments();
        initViews(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            // The class name is compared as an exact string. A subclass of HomePage would not
            // match, and the search field would be left as it is.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }

        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
                professionalHomePage.installerSearch.setVisibility(View.GONE);
                professionalHomePage.installerSearch.setQueryHint("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            // The name check stops the cast below from failing when the fragment sits in a
            // different activity. In that case the title is simply left unchanged.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.surya_gujrat));

            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ProfessionalHomePage professionalHomePage = ((ProfessionalHomePage) getActivity());
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
                professionalHomePage.homeTitle.setText(getString(R.string.surya_gujrat));

            }

        }
    }
}
