/*
 * Implements ButterKnife's Unbinder to fill FragmentScheduleDetail's three view fields from a root
 * view and to clear them again. The constructor looks up each id under the given source view and
 * casts the view to the field's type. unbind nulls the fields and the stored target, so it can run
 * once per binding, and a second call throws IllegalStateException.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentScheduleDetail_ViewBinding implements Unbinder {
  private FragmentScheduleDetail target;

  public FragmentScheduleDetail_ViewBinding(FragmentScheduleDetail target, View source) {
    this.target = target;

    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing under source or the view has another type.
    target.recyclerVisit = Utils.findRequiredViewAsType(source, R.id.recyclerVisit, "field 'recyclerVisit'", RecyclerView.class);
    target.llScheduleVisit = Utils.findRequiredViewAsType(source, R.id.llScheduleVisit, "field 'llScheduleVisit'", LinearLayout.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.txtNoRecord, "field 'txtNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentScheduleDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerVisit = null;
    target.llScheduleVisit = null;
    target.txtNoRecord = null;
  }
}
