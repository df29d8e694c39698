/*
 * Connects FragmentInsPRS's annotated fields to the views of an inflated layout and wires its two
 * click targets to the fragment's onClick, then undoes both on unbind. The constructor looks up
 * each id in source and fails when a view is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners after clearing the fragment's fields.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInsPRS_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null to detect a repeated call.
   */
  private FragmentInsPRS target;

  private View txtSavePrsView;
  private View chkOthersView;

  public FragmentInsPRS_ViewBinding(final FragmentInsPRS target, View source) {
    this.target = target;

    View view;
    target.edActualEnergy = Utils.findRequiredViewAsType(source, R.id.edActualEnergy, "field 'edActualEnergy'", EditText.class);
    target.edIrradiance = Utils.findRequiredViewAsType(source, R.id.edIrradiance, "field 'edIrradiance'", EditText.class);
    target.edModuleArea = Utils.findRequiredViewAsType(source, R.id.edModuleArea, "field 'edModuleArea'", EditText.class);
    target.edModuleEfficiency = Utils.findRequiredViewAsType(source, R.id.edModuleEfficiency, "field 'edModuleEfficiency'", EditText.class);
    target.edTotalPvModule = Utils.findRequiredViewAsType(source, R.id.edTotalPvModule, "field 'edTotalPvModule'", EditText.class);
    target.edPRS = Utils.findRequiredViewAsType(source, R.id.edPRS, "field 'edPRS'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSavePrs, "field 'txtSavePrs' and method 'onClick'");
    target.txtSavePrs = Utils.castView(view, R.id.txtSavePrs, "field 'txtSavePrs'", TextView.class);
    txtSavePrsView = view;
    // Forwards debounced clicks to the fragment; FragmentInsPRS later sets its own listener on
    // this view, replacing this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recycleTechReason = Utils.findRequiredViewAsType(source, R.id.recycleTechReason, "field 'recycleTechReason'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chkOthers, "field 'chkOthers' and method 'onClick'");
    target.chkOthers = Utils.castView(view, R.id.chkOthers, "field 'chkOthers'", CheckBox.class);
    chkOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edOtherReason = Utils.findRequiredViewAsType(source, R.id.edOtherReason, "field 'edOtherReason'", EditText.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.llReason, "field 'llReason'", LinearLayout.class);
    target.txtMArea = Utils.findRequiredViewAsType(source, R.id.txtMArea, "field 'txtMArea'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentInsPRS target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edActualEnergy = null;
    target.edIrradiance = null;
    target.edModuleArea = null;
    target.edModuleEfficiency = null;
    target.edTotalPvModule = null;
    target.edPRS = null;
    target.txtSavePrs = null;
    target.recycleTechReason = null;
    target.chkOthers = null;
    target.edOtherReason = null;
    target.llReason = null;
    target.txtMArea = null;

    // Listeners are removed from the stored views so they no longer reference the fragment.
    txtSavePrsView.setOnClickListener(null);
    txtSavePrsView = null;
    chkOthersView.setOnClickListener(null);
    chkOthersView = null;
  }
}
