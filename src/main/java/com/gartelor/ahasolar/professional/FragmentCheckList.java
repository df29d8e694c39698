/*
 * Abstract base for checklist screens. It declares the views that ButterKnife binds and leaves the
 * submit action and the AssignListener callbacks to each concrete subclass.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartelor.ahasolar.listener.AssignListener;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public abstract class FragmentCheckList extends SurveyFormFragment implements AssignListener {

    @BindView(R.id.txtNoData)
    TextView txtNoData;
    @BindView(R.id.llCheckList)
    LinearLayout llCheckList;
    @BindView(R.id.recyclerCheckList)
    RecyclerView recyclerCheckList;
    @BindView(R.id.txtSubmitCheckList)
    TextView txtSubmitCheckList;

    @OnClick(R.id.txtSubmitCheckList)
    public abstract void onClick(View view);
}
