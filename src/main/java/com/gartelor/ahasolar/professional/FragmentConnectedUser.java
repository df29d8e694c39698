/*
 * Declares a fragment whose only field is a customers RecyclerView bound by ButterKnife.
 */
package com.gartelor.ahasolar.professional;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evotarsolar.app.R;

public class FragmentConnectedUser extends com.gartelor.ahasolar.config.SurveyFormFragment {

    @BindView(R.id.recyclerCustomers)
    RecyclerView recyclerCustomers;
}
