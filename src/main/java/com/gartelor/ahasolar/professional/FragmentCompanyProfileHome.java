/*
 * Holds the step progress indicator and the custom view pager from its layout as bound fields, and
 * declares no behaviour of its own.
 */
package com.gartelor.ahasolar.professional;

import butterknife.BindView;

import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.custom_class.CustomViewPager;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;

public class FragmentCompanyProfileHome extends SurveyFormFragment {

    @BindView(R.id.state_progress)
    StateProgressBar stateProgress;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
}
