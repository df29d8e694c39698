/*
 * Connects FragmentInstalationNew to its inflated layout: it assigns seven view fields and routes
 * clicks on the submit text and the template row into the fragment's onClick. Both click views are
 * kept in their own fields so unbind can detach their listeners as well as null the fragment's
 * fields. A missing id or mismatched view class fails at construction, and calling unbind twice
 * fails on the second call.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInstalationNew_ViewBinding implements Unbinder {
  private FragmentInstalationNew target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View viewSubmitCheckList;

  private View viewTemplateSpinner;

  public FragmentInstalationNew_ViewBinding(final FragmentInstalationNew target, View source) {
    this.target = target;

    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
    target.recyclerCheckList = Utils.findRequiredViewAsType(source, R.id.recyclerCheckList, "field 'recyclerCheckList'", RecyclerView.class);
    target.llCheckList = Utils.findRequiredViewAsType(source, R.id.llCheckList, "field 'llCheckList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtSubmitCheckList, "field 'txtSubmitCheckList' and method 'onClick'");
    target.txtSubmitCheckList = Utils.castView(view, R.id.txtSubmitCheckList, "field 'txtSubmitCheckList'", TextView.class);
    viewSubmitCheckList = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before forwarding the
    // click to the fragment's onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTepmlateSpinner, "field 'rlTepmlateSpinner' and method 'onClick'");
    target.rlTepmlateSpinner = Utils.castView(view, R.id.rlTepmlateSpinner, "field 'rlTepmlateSpinner'", RelativeLayout.class);
    viewTemplateSpinner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.spTemplete = Utils.findRequiredViewAsType(source, R.id.spTemplete, "field 'spTemplete'", Spinner.class);
    target.tvDefaultTemplate = Utils.findRequiredViewAsType(source, R.id.tvDefaultTemplate, "field 'tvDefaultTemplate'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentInstalationNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNoData = null;
    target.recyclerCheckList = null;
    target.llCheckList = null;
    target.txtSubmitCheckList = null;
    target.rlTepmlateSpinner = null;
    target.spTemplete = null;
    target.tvDefaultTemplate = null;

    // Removing the listeners stops either view from calling into the fragment after the binding is
    // cleared.
    viewSubmitCheckList.setOnClickListener(null);
    viewSubmitCheckList = null;
    viewTemplateSpinner.setOnClickListener(null);
    viewTemplateSpinner = null;
  }
}
