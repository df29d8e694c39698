/*
 * Binds FragmentCheckList's empty-state text, list, container and submit button from a root view
 * onto the fragment's fields, and forwards submit clicks to the fragment's onClick. unbind()
 * reverses this and may run only once per binding.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentCheckList_ViewBinding implements Unbinder {
  private FragmentCheckList target;

  private View viewTxtSubmitCheckList;

  public FragmentCheckList_ViewBinding(final FragmentCheckList target, View source) {
    this.target = target;

    View view;
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
    target.recyclerCheckList = Utils.findRequiredViewAsType(source, R.id.recyclerCheckList, "field 'recyclerCheckList'", RecyclerView.class);
    target.llCheckList = Utils.findRequiredViewAsType(source, R.id.llCheckList, "field 'llCheckList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtSubmitCheckList, "field 'txtSubmitCheckList' and method 'onClick'");
    target.txtSubmitCheckList = Utils.castView(view, R.id.txtSubmitCheckList, "field 'txtSubmitCheckList'", TextView.class);
    // Kept so unbind() can detach the click listener after the target's fields are nulled.
    viewTxtSubmitCheckList = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCheckList target = this.target;
    // A second unbind() fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNoData = null;
    target.recyclerCheckList = null;
    target.llCheckList = null;
    target.txtSubmitCheckList = null;

    viewTxtSubmitCheckList.setOnClickListener(null);
    viewTxtSubmitCheckList = null;
  }
}
