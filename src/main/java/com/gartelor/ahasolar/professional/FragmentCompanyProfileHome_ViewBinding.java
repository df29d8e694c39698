/*
 * Binds the two views of FragmentCompanyProfileHome by id from the given root. The lookup fails
 * with the quoted field description if a view is missing or of another type. unbind clears both
 * fields and the stored target, and it throws if called a second time.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartelor.ahasolar.custom_class.CustomViewPager;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;

public class FragmentCompanyProfileHome_ViewBinding implements Unbinder {
  private FragmentCompanyProfileHome target;

  public FragmentCompanyProfileHome_ViewBinding(FragmentCompanyProfileHome target, View source) {
    this.target = target;

    target.stateProgress = Utils.findRequiredViewAsType(source, R.id.state_progress, "field 'stateProgress'", StateProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentCompanyProfileHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateProgress = null;
    target.viewPager = null;
  }
}
