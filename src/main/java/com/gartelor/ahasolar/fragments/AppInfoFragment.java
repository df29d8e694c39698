/*
 * Shows app information: a fixed version number, a build version read from the stored
 * "build_version" preference, and a terms link that swaps in TermsFragment through whichever home
 * activity hosts the fragment. Each time it resumes it puts the app-info title into that host's
 * header.
 */
package com.gartelor.ahasolar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class AppInfoFragment extends SurveyFormFragment {
    public AppInfoFragment() {
        // Required empty public constructor
    }
    TextView termsView;
    TextView versionView;
    TextView buildVersionView;
    LinearLayout poweredByLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_info, container, false);

        termsView=(TextView)view.findViewById(R.id.termsConditionsTxtAboutus);
        versionView=(TextView)view.findViewById(R.id.txtVersion);
        buildVersionView=(TextView)view.findViewById(R.id.txtBuildVersion);
        poweredByLayout=(LinearLayout) view.findViewById(R.id.linearLayoutPoweredBy);
        // The version text is a fixed literal while the build version comes from preferences, so
        // the two are kept current in different places.
        versionView.setText("10.5.5");
        buildVersionView.setText(prefs.getValue(getActivity(),"build_version"));

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open the same TermsFragment; they differ only in which inherited
                // home page reference performs the replacement, chosen by isProfessional.
                if(!isProfessional) {
                    TermsFragment termsFragment=new TermsFragment();
                    homePage.replaceFragment(termsFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                else{
                    TermsFragment termsFragment=new TermsFragment();
                    professionalHomePage.replaceFragment(termsFragment,false,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }

            }


        });
        initViews();
        return view;
    }

    @Override
    public void onResume() {

        // On HomePage the app-info title goes into leftTitle and the home title and tabs are
        // hidden, while ProfessionalHomePage only gets new title text. The null check skips the
        // update when the fragment is detached.
        if (!isProfessional) {
                if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(R.string.drwr_app_info);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
        } else {
                if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_app_info));
            }
        }

        super.onResume();
    }

    private void initViews() {

    }
}
