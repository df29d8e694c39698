/*
 * ButterKnife binding for the connected-user fragment: the constructor finds recyclerCustomers in
 * the root view and fails if it is missing or of the wrong type.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentConnectedUser_ViewBinding implements Unbinder {
  private FragmentConnectedUser target;

  public FragmentConnectedUser_ViewBinding(FragmentConnectedUser target, View source) {
    this.target = target;

    target.recyclerCustomers = Utils.findRequiredViewAsType(source, R.id.recyclerCustomers,
        "field 'recyclerCustomers'", RecyclerView.class);
  }

  /**
   * Clears the field and the target; a second call throws because the target is already null.
   */
  @Override
  public void unbind() {
    FragmentConnectedUser target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerCustomers = null;
  }
}
