/*
 * Fragment for the subscription screen that inflates its layout. Whenever it resumes for a
 * professional user, it sets the host page's title.
 */
package com.gartelor.ahasolar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class SubscriptionFragment extends SurveyFormFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View v = inflater.inflate(R.layout.fragment_subscription, container, false);
    setupView(v);
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The cast assumes a professional user's host is ProfessionalHomePage; another host would
    // throw ClassCastException.
    if (isProfessional && getActivity() != null)
      ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_subscription));
  }


  private void setupView(View rootView) {

  }
}
