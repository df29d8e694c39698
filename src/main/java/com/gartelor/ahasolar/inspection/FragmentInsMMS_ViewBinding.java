/*
 * Connects each view field of FragmentInsMMS to a view in an inflated layout and later clears
 * those fields. The constructor looks up every id in source, checks its type and assigns it to
 * target, and it also wires the save button so that clicks reach target.onClick. unbind nulls
 * every field and removes that listener, and a second call throws.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInsMMS_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here marks the bindings as cleared.
   */
  private FragmentInsMMS target;

  /**
   * The save view is kept separately so unbind can still remove its listener after target's field
   * has been nulled.
   */
  private View viewTxtSaveMMS;

  public FragmentInsMMS_ViewBinding(final FragmentInsMMS target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // class; the quoted text names the field in that error.
    target.rdMaterialOk = Utils.findRequiredViewAsType(source, R.id.rdMaterialOk, "field 'rdMaterialOk'", RadioButton.class);
    target.rdMaterialNotOk = Utils.findRequiredViewAsType(source, R.id.rdMaterialNotOk, "field 'rdMaterialNotOk'", RadioButton.class);
    target.rdGroupMaterial = Utils.findRequiredViewAsType(source, R.id.rdGroupMaterial, "field 'rdGroupMaterial'", RadioGroup.class);
    target.edtMaterialRemark = Utils.findRequiredViewAsType(source, R.id.edtMaterialRemark, "field 'edtMaterialRemark'", EditText.class);
    target.rdFastnersOk = Utils.findRequiredViewAsType(source, R.id.rdFastnersOk, "field 'rdFastnersOk'", RadioButton.class);
    target.rdFastnersNotOk = Utils.findRequiredViewAsType(source, R.id.rdFastnersNotOk, "field 'rdFastnersNotOk'", RadioButton.class);
    target.rdGroupFastners = Utils.findRequiredViewAsType(source, R.id.rdGroupFastners, "field 'rdGroupFastners'", RadioGroup.class);
    target.edtFastnersRemark = Utils.findRequiredViewAsType(source, R.id.edtFastnersRemark, "field 'edtFastnersRemark'", EditText.class);
    target.rdSteelThicknessOk = Utils.findRequiredViewAsType(source, R.id.rdSteelThicknessOk, "field 'rdSteelThicknessOk'", RadioButton.class);
    target.rdSteelThicknessNotOk = Utils.findRequiredViewAsType(source, R.id.rdSteelThicknessNotOk, "field 'rdSteelThicknessNotOk'", RadioButton.class);
    target.rdGroupSteelThickness = Utils.findRequiredViewAsType(source, R.id.rdGroupSteelThickness, "field 'rdGroupSteelThickness'", RadioGroup.class);
    target.edtThicknessRemark = Utils.findRequiredViewAsType(source, R.id.edtThicknessRemark, "field 'edtThicknessRemark'", EditText.class);
    target.rdInstalledOk = Utils.findRequiredViewAsType(source, R.id.rdInstalledOk, "field 'rdInstalledOk'", RadioButton.class);
    target.rdInstalledNotOk = Utils.findRequiredViewAsType(source, R.id.rdInstalledNotOk, "field 'rdInstalledNotOk'", RadioButton.class);
    target.rdGroupInstalled = Utils.findRequiredViewAsType(source, R.id.rdGroupInstalled, "field 'rdGroupInstalled'", RadioGroup.class);
    target.edtInstalledRemark = Utils.findRequiredViewAsType(source, R.id.edtInstalledRemark, "field 'edtInstalledRemark'", EditText.class);
    target.edtRoofClearanceRemark = Utils.findRequiredViewAsType(source, R.id.edtRoofClearanceRemark, "field 'edtRoofClearanceRemark'", EditText.class);
    target.rdFoundationOk = Utils.findRequiredViewAsType(source, R.id.rdFoundationOk, "field 'rdFoundationOk'", RadioButton.class);
    target.rdFoundationNotOk = Utils.findRequiredViewAsType(source, R.id.rdFoundationNotOk, "field 'rdFoundationNotOk'", RadioButton.class);
    target.rdGroupFoundation = Utils.findRequiredViewAsType(source, R.id.rdGroupFoundation, "field 'rdGroupFoundation'", RadioGroup.class);
    target.edtFoundationRemark = Utils.findRequiredViewAsType(source, R.id.edtFoundationRemark, "field 'edtFoundationRemark'", EditText.class);
    target.edMMSRemark = Utils.findRequiredViewAsType(source, R.id.edMMSRemark, "field 'edMMSRemark'", EditText.class);
    target.llStepTwo = Utils.findRequiredViewAsType(source, R.id.llStepTwo, "field 'llStepTwo'", LinearLayout.class);
    // The save view is fetched as a plain View and then cast, so the same reference can both fill
    // the field and take the click listener; the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.txtSaveMMS, "field 'txtSaveMMS' and method 'onClick'");
    target.txtSaveMMS = Utils.castView(view, R.id.txtSaveMMS, "field 'txtSaveMMS'", TextView.class);
    viewTxtSaveMMS = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap normally
    // reaches onClick once and does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edMinHeight = Utils.findRequiredViewAsType(source, R.id.edMinHeight, "field 'edMinHeight'", EditText.class);
    target.edMaxHeight = Utils.findRequiredViewAsType(source, R.id.edMaxHeight, "field 'edMaxHeight'", EditText.class);
    target.edtMaximumHeightRemark = Utils.findRequiredViewAsType(source, R.id.edtMaximumHeightRemark, "field 'edtMaximumHeightRemark'", EditText.class);
  }

  /**
   * Copies target into a local variable and nulls the field before clearing, so any later call
   * fails the null check instead of clearing twice.
   */
  @Override
  public void unbind() {
    FragmentInsMMS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdMaterialOk = null;
    target.rdMaterialNotOk = null;
    target.rdGroupMaterial = null;
    target.edtMaterialRemark = null;
    target.rdFastnersOk = null;
    target.rdFastnersNotOk = null;
    target.rdGroupFastners = null;
    target.edtFastnersRemark = null;
    target.rdSteelThicknessOk = null;
    target.rdSteelThicknessNotOk = null;
    target.rdGroupSteelThickness = null;
    target.edtThicknessRemark = null;
    target.rdInstalledOk = null;
    target.rdInstalledNotOk = null;
    target.rdGroupInstalled = null;
    target.edtInstalledRemark = null;
    target.edtRoofClearanceRemark = null;
    target.rdFoundationOk = null;
    target.rdFoundationNotOk = null;
    target.rdGroupFoundation = null;
    target.edtFoundationRemark = null;
    target.edMMSRemark = null;
    target.llStepTwo = null;
    target.txtSaveMMS = null;
    target.edMinHeight = null;
    target.edMaxHeight = null;
    target.edtMaximumHeightRemark = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // listener.
    viewTxtSaveMMS.setOnClickListener(null);
    viewTxtSaveMMS = null;
  }
}
