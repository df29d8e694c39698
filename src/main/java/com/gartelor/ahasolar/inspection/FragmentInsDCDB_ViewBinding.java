/*
 * Binds an inspection fragment's views for six checklist items (drawing, installation, MCB
 * protection, surge protection, mounting and cables), each with an Ok and a Not Ok radio button,
 * their radio group and a remark field. It also binds a save text view whose clicks go to the
 * fragment's onClick. The constructor fills the fragment's fields from a root view. unbind later
 * nulls those fields and detaches the click listener. The two calls pair one to one: unbind works
 * once per binding and a second call throws.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInsDCDB_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; null here is how unbind detects that bindings were already
   * cleared.
   */
  private FragmentInsDCDB target;

  /**
   * Kept separately because unbind nulls the fragment's txtSaveDCDB field but still needs this
   * view to remove its listener.
   */
  private View viewTxtSaveDCDB;

  /**
   * source is the root view holding every id below. Each required lookup fails with an exception
   * naming the field if its id is absent or the view has the wrong type, so the layout must
   * contain all 25 views.
   */
  public FragmentInsDCDB_ViewBinding(final FragmentInsDCDB target, View source) {
    this.target = target;

    View view;
    target.rdDCDBDrawingOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBDrawingOk, "field 'rdDCDBDrawingOk'", RadioButton.class);
    target.rdDCDBDrawingNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBDrawingNotOk, "field 'rdDCDBDrawingNotOk'", RadioButton.class);
    target.rdGroupDCDBDrawing = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDBDrawing, "field 'rdGroupDCDBDrawing'", RadioGroup.class);
    target.edtDCDBDrawingRemark = Utils.findRequiredViewAsType(source, R.id.edtDCDBDrawingRemark, "field 'edtDCDBDrawingRemark'", EditText.class);
    target.rdDCDBInstallationOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBInstallationOk, "field 'rdDCDBInstallationOk'", RadioButton.class);
    target.rdDCDBInstallationNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBInstallationNotOk, "field 'rdDCDBInstallationNotOk'", RadioButton.class);
    target.rdGroupDCDBInstallation = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDBInstallation, "field 'rdGroupDCDBInstallation'", RadioGroup.class);
    target.edDCDBInstallationRemark = Utils.findRequiredViewAsType(source, R.id.edDCDBInstallationRemark, "field 'edDCDBInstallationRemark'", EditText.class);
    // The MCB protection ids carry an underscore that the field names drop, so a rename must
    // change both sides by hand.
    target.rdDCDBMCBProtectionOk = Utils.findRequiredViewAsType(source, R.id.rdDCDB_MCBProtectionOk, "field 'rdDCDBMCBProtectionOk'", RadioButton.class);
    target.rdDCDBMCBProtectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDB_MCBProtectionNotOk, "field 'rdDCDBMCBProtectionNotOk'", RadioButton.class);
    target.rdGroupDCDBMCBProtection = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDB_MCBProtection, "field 'rdGroupDCDBMCBProtection'", RadioGroup.class);
    target.edDCDBMCBProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edDCDB_MCBProtectionRemark, "field 'edDCDBMCBProtectionRemark'", EditText.class);
    target.rdDCDBSurgeProtectionOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBSurgeProtectionOk, "field 'rdDCDBSurgeProtectionOk'", RadioButton.class);
    target.rdDCDBSurgeProtectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBSurgeProtectionNotOk, "field 'rdDCDBSurgeProtectionNotOk'", RadioButton.class);
    target.rdGroupDCDBSurgeProtection = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDBSurgeProtection, "field 'rdGroupDCDBSurgeProtection'", RadioGroup.class);
    target.edDCDBSurgeProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edDCDBSurgeProtectionRemark, "field 'edDCDBSurgeProtectionRemark'", EditText.class);
    target.rdDCDBMountedOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBMountedOk, "field 'rdDCDBMountedOk'", RadioButton.class);
    target.rdDCDBMountedNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBMountedNotOk, "field 'rdDCDBMountedNotOk'", RadioButton.class);
    target.rdGroupDCDBMounted = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDBMounted, "field 'rdGroupDCDBMounted'", RadioGroup.class);
    target.edDCDBMountedRemark = Utils.findRequiredViewAsType(source, R.id.edDCDBMountedRemark, "field 'edDCDBMountedRemark'", EditText.class);
    target.rdDCDBCablesOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBCablesOk, "field 'rdDCDBCablesOk'", RadioButton.class);
    target.rdDCDBCablesNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBCablesNotOk, "field 'rdDCDBCablesNotOk'", RadioButton.class);
    target.rdGroupDCDBCables = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDBCables, "field 'rdGroupDCDBCables'", RadioGroup.class);
    target.edDCDBCablesRemark = Utils.findRequiredViewAsType(source, R.id.edDCDBCablesRemark, "field 'edDCDBCablesRemark'", EditText.class);
    // Looked up once as a plain View so the same object can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.txtSaveDCDB, "field 'txtSaveDCDB' and method 'onClick'");
    target.txtSaveDCDB = Utils.castView(view, R.id.txtSaveDCDB, "field 'txtSaveDCDB'", TextView.class);
    viewTxtSaveDCDB = view;
    // The debouncing listener ignores a repeat click that lands before the previous one is
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null.
    FragmentInsDCDB target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a fragment that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references stops the fragment from holding views past their lifetime, so
    // fragment code must expect null in these fields after unbind.
    target.rdDCDBDrawingOk = null;
    target.rdDCDBDrawingNotOk = null;
    target.rdGroupDCDBDrawing = null;
    target.edtDCDBDrawingRemark = null;
    target.rdDCDBInstallationOk = null;
    target.rdDCDBInstallationNotOk = null;
    target.rdGroupDCDBInstallation = null;
    target.edDCDBInstallationRemark = null;
    target.rdDCDBMCBProtectionOk = null;
    target.rdDCDBMCBProtectionNotOk = null;
    target.rdGroupDCDBMCBProtection = null;
    target.edDCDBMCBProtectionRemark = null;
    target.rdDCDBSurgeProtectionOk = null;
    target.rdDCDBSurgeProtectionNotOk = null;
    target.rdGroupDCDBSurgeProtection = null;
    target.edDCDBSurgeProtectionRemark = null;
    target.rdDCDBMountedOk = null;
    target.rdDCDBMountedNotOk = null;
    target.rdGroupDCDBMounted = null;
    target.edDCDBMountedRemark = null;
    target.rdDCDBCablesOk = null;
    target.rdDCDBCablesNotOk = null;
    target.rdGroupDCDBCables = null;
    target.edDCDBCablesRemark = null;
    target.txtSaveDCDB = null;

    // Removes the listener, whose anonymous class captures the fragment, so the view no longer
    // keeps the fragment reachable.
    viewTxtSaveDCDB.setOnClickListener(null);
    viewTxtSaveDCDB = null;
  }
}
