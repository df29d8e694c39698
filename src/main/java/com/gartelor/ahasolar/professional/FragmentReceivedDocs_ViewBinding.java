/*
 * Binds recyclerReceiveDocs and tvDownlodingMsg of FragmentReceivedDocs by id and type in the
 * constructor, and sets both to null in unbind. unbind throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentReceivedDocs_ViewBinding implements Unbinder {
  private FragmentReceivedDocs target;

  public FragmentReceivedDocs_ViewBinding(FragmentReceivedDocs target, View source) {
    this.target = target;

    // Each id must exist in the view passed as source, or the lookup throws.
    target.recyclerReceiveDocs = Utils.findRequiredViewAsType(source, R.id.recyclerReceiveDocs, "field 'recyclerReceiveDocs'", RecyclerView.class);
    target.tvDownlodingMsg = Utils.findRequiredViewAsType(source, R.id.tvDownlodingMsg, "field 'tvDownlodingMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentReceivedDocs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerReceiveDocs = null;
    target.tvDownlodingMsg = null;
  }
}
