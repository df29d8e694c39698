/*
 * Binds recyclerExtProjects and txtNoData into a FragmentExternalProjects by id and type;
 * ButterKnife's Utils throws if either is missing or has the wrong type. unbind nulls both fields
 * and may be called only once.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentExternalProjects_ViewBinding implements Unbinder {
  private FragmentExternalProjects target;

  public FragmentExternalProjects_ViewBinding(FragmentExternalProjects target, View source) {
    this.target = target;

    target.recyclerExtProjects = Utils.findRequiredViewAsType(source, R.id.recyclerExtProjects, "field 'recyclerExtProjects'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentExternalProjects target = this.target;
    // A second unbind throws IllegalStateException, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerExtProjects = null;
    target.txtNoData = null;
  }
}
