/*
 * Shows the wallet layout and, in the professional host only, sets the host title to the wallet
 * string each time the screen resumes.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class WalletFragment extends SurveyFormFragment {

    public WalletFragment() {

    }

    private void setupViews(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the other host nothing is changed, so the title left by the previous screen stays.
        if (isProfessional) {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = ((ProfessionalHomePage) getActivity());
                homePage.homeTitle.setText(getString(R.string.wallet));
            }
        }
    }
}
