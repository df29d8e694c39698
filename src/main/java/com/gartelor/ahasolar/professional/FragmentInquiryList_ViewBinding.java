/*
 * Wires FragmentInquiryList's filter button, empty-state text and inquiry list from the inflated
 * layout into its fields, and unbind clears them again; a missing id or a view of the wrong class
 * makes findRequiredViewAsType fail at construction.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;

public class FragmentInquiryList_ViewBinding implements Unbinder {
  private FragmentInquiryList target;

  public FragmentInquiryList_ViewBinding(FragmentInquiryList target, View source) {
    this.target = target;

    target.fab_filter = Utils.findRequiredViewAsType(source, R.id.fab_filter, "field 'fab_filter'", FloatingActionButton.class);
    target.txtNoRecordFound = Utils.findRequiredViewAsType(source, R.id.textViewNoRecordFound, "field 'txtNoRecordFound'", TextView.class);
    target.recyclerInquiries = Utils.findRequiredViewAsType(source, R.id.recyclerInquiries, "field 'recyclerInquiries'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentInquiryList target = this.target;
    // A second unbind call fails here, because the first one nulled target; it never reaches the
    // field resets twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab_filter = null;
    target.txtNoRecordFound = null;
    target.recyclerInquiries = null;
  }
}
