/*
 * Declares three view fields (a RecyclerView, a LinearLayout and a TextView) that ButterKnife
 * binds by id on a SurveyFormFragment subclass. The class has no behaviour of its own, and its
 * binding class fills and clears these fields.
 */
package com.gartelor.ahasolar.professional;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class FragmentScheduleDetail extends SurveyFormFragment {

    @BindView(R.id.recyclerVisit)
    RecyclerView recyclerVisit;
    @BindView(R.id.llScheduleVisit)
    LinearLayout llScheduleVisit;
    @BindView(R.id.txtNoRecord)
    TextView txtNoRecord;
}
