/*
 * ButterKnife binding for the checklist fragment: the constructor looks up recyclerExeChecklist in
 * the root view and fails if it is missing or of the wrong type. unbind clears that field and the
 * target.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentCompleteExecution_ViewBinding implements Unbinder {
  private FragmentCompleteExecution target;

  public FragmentCompleteExecution_ViewBinding(FragmentCompleteExecution target, View source) {
    this.target = target;

    target.recyclerExeChecklist = Utils.findRequiredViewAsType(source, R.id.recyclerExeChecklist,
        "field 'recyclerExeChecklist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentCompleteExecution target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes a second unbind call throw.
    this.target = null;

    target.recyclerExeChecklist = null;
  }
}
