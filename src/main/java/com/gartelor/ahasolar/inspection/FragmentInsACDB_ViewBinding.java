/*
 * Connects the widgets of an inflated inspection form to the fields of a FragmentInsACDB and later
 * disconnects them. The constructor looks up each view by resource id inside source, casts it to
 * the declared widget type and writes it into the matching field of target. Four of those views
 * also get a click listener that forwards to target.onClick, and they are kept in fields of this
 * object so unbind can remove the listeners. unbind clears target's view fields and those
 * listeners, and may run only once: a second call throws.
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

/**
 * Implements ButterKnife's Unbinder so the owner can hold this object and release every binding it
 * made with one unbind call.
 */
public class FragmentInsACDB_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value is how unbind detects that the bindings
   * were already cleared.
   */
  private FragmentInsACDB target;

  /**
   * Kept so unbind can detach the click listener set in the constructor; the three View fields
   * below serve the same purpose for their own clickable views.
   */
  private View rdSinglePhaseView;

  private View rdThreePhaseView;

  private View edTimeView;

  private View txtSaveACDBView;

  /**
   * source must be the root containing every id looked up here. Each lookup is required, so a
   * missing id or a view of the wrong widget type stops binding with an exception whose message
   * carries the quoted field description. Fields assigned before that point stay set on target.
   */
  public FragmentInsACDB_ViewBinding(final FragmentInsACDB target, View source) {
    this.target = target;

    // Reused holder for the views that need both a typed field and a click listener.
    View view;
    // The drawing, installation, MCB protection, surge protection, mounting and cable checks bind
    // in that order, each as an Ok radio button, a NotOk radio button, their RadioGroup and a
    // remark EditText.
    target.rdDCDBDrawingOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBDrawingOk, "field 'rdDCDBDrawingOk'", RadioButton.class);
    target.rdDCDBDrawingNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCDBDrawingNotOk, "field 'rdDCDBDrawingNotOk'", RadioButton.class);
    target.rdGroupACDBDrawing = Utils.findRequiredViewAsType(source, R.id.rdGroupACDBDrawing, "field 'rdGroupACDBDrawing'", RadioGroup.class);
    target.edtACDBDrawingRemark = Utils.findRequiredViewAsType(source, R.id.edtACDBDrawingRemark, "field 'edtACDBDrawingRemark'", EditText.class);
    target.rdACDBInstallationOk = Utils.findRequiredViewAsType(source, R.id.rdACDBInstallationOk, "field 'rdACDBInstallationOk'", RadioButton.class);
    target.rdACDBInstallationNotOk = Utils.findRequiredViewAsType(source, R.id.rdACDBInstallationNotOk, "field 'rdACDBInstallationNotOk'", RadioButton.class);
    target.rdGroupACDBInstallation = Utils.findRequiredViewAsType(source, R.id.rdGroupACDBInstallation, "field 'rdGroupACDBInstallation'", RadioGroup.class);
    target.edACDBInstallationRemark = Utils.findRequiredViewAsType(source, R.id.edACDBInstallationRemark, "field 'edACDBInstallationRemark'", EditText.class);
    // The field names here drop the underscore that the resource ids carry, so
    // rdACDBMCBProtectionOk is found under R.id.rdACDB_MCBProtectionOk.
    target.rdACDBMCBProtectionOk = Utils.findRequiredViewAsType(source, R.id.rdACDB_MCBProtectionOk, "field 'rdACDBMCBProtectionOk'", RadioButton.class);
    target.rdACDBMCBProtectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdACDB_MCBProtectionNotOk, "field 'rdACDBMCBProtectionNotOk'", RadioButton.class);
    target.rdGroupDCDBMCBProtection = Utils.findRequiredViewAsType(source, R.id.rdGroupDCDB_MCBProtection, "field 'rdGroupDCDBMCBProtection'", RadioGroup.class);
    target.edACDBMCBProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edACDB_MCBProtectionRemark, "field 'edACDBMCBProtectionRemark'", EditText.class);
    target.rdACDBSurgeProtectionOk = Utils.findRequiredViewAsType(source, R.id.rdACDBSurgeProtectionOk, "field 'rdACDBSurgeProtectionOk'", RadioButton.class);
    target.rdACDBSurgeProtectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdACDBSurgeProtectionNotOk, "field 'rdACDBSurgeProtectionNotOk'", RadioButton.class);
    target.rdGroupACDBSurgeProtection = Utils.findRequiredViewAsType(source, R.id.rdGroupACDBSurgeProtection, "field 'rdGroupACDBSurgeProtection'", RadioGroup.class);
    target.edACDBSurgeProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edACDBSurgeProtectionRemark, "field 'edACDBSurgeProtectionRemark'", EditText.class);
    target.rdACDBMountedOk = Utils.findRequiredViewAsType(source, R.id.rdACDBMountedOk, "field 'rdACDBMountedOk'", RadioButton.class);
    target.rdACDBMountedNotOk = Utils.findRequiredViewAsType(source, R.id.rdACDBMountedNotOk, "field 'rdACDBMountedNotOk'", RadioButton.class);
    target.rdGroupACDBMounted = Utils.findRequiredViewAsType(source, R.id.rdGroupACDBMounted, "field 'rdGroupACDBMounted'", RadioGroup.class);
    target.edACDBMountedRemark = Utils.findRequiredViewAsType(source, R.id.edACDBMountedRemark, "field 'edACDBMountedRemark'", EditText.class);
    target.rdACDBCablesOk = Utils.findRequiredViewAsType(source, R.id.rdACDBCablesOk, "field 'rdACDBCablesOk'", RadioButton.class);
    target.rdACDBCablesNotOk = Utils.findRequiredViewAsType(source, R.id.rdACDBCablesNotOk, "field 'rdACDBCablesNotOk'", RadioButton.class);
    target.rdGroupACDBCables = Utils.findRequiredViewAsType(source, R.id.rdGroupACDBCables, "field 'rdGroupACDBCables'", RadioGroup.class);
    target.edACDBCablesRemark = Utils.findRequiredViewAsType(source, R.id.edACDBCablesRemark, "field 'edACDBCablesRemark'", EditText.class);
    // The view is looked up untyped first so the same View object can be cast into the field,
    // stored for unbind and given a listener. The description names both the field and onClick, so
    // a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.rdSinglePhase, "field 'rdSinglePhase' and method 'onClick'");
    target.rdSinglePhase = Utils.castView(view, R.id.rdSinglePhase, "field 'rdSinglePhase'", RadioButton.class);
    rdSinglePhaseView = view;
    // DebouncingOnClickListener ignores a further click until the main thread has handled the
    // previous one. Its flag is shared by all such listeners, so in that window it also blocks the
    // other three clickable views. Accepted clicks reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the target captured from the constructor argument rather than this.target, so
        // forwarding does not depend on the field that unbind sets to null. A single onClick
        // serves all four views, so it must tell them apart by v.
        target.onClick(v);
      }
    });
    // Same pattern as rdSinglePhase: both phase options go to target.onClick, where v identifies
    // which option was clicked.
    view = Utils.findRequiredView(source, R.id.rdThreePhase, "field 'rdThreePhase' and method 'onClick'");
    target.rdThreePhase = Utils.castView(view, R.id.rdThreePhase, "field 'rdThreePhase'", RadioButton.class);
    rdThreePhaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rdGroupVoltage = Utils.findRequiredViewAsType(source, R.id.rdGroupVoltage, "field 'rdGroupVoltage'", RadioGroup.class);
    target.edPhaseVoltage = Utils.findRequiredViewAsType(source, R.id.edPhaseVoltage, "field 'edPhaseVoltage'", EditText.class);
    // edTime is an EditText that also takes a click listener, so tapping it calls target.onClick
    // with this field's view as v.
    view = Utils.findRequiredView(source, R.id.edTime, "field 'edTime' and method 'onClick'");
    target.edTime = Utils.castView(view, R.id.edTime, "field 'edTime'", EditText.class);
    edTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three-phase readings bind per line: R, Y and B each get current, power, frequency and
    // power factor fields, followed by the four totals. The llSinglePhase and llThreePhase
    // containers are bound around them.
    target.llSinglePhase = Utils.findRequiredViewAsType(source, R.id.llSinglePhase, "field 'llSinglePhase'", LinearLayout.class);
    target.edRIrms = Utils.findRequiredViewAsType(source, R.id.edRIrms, "field 'edRIrms'", EditText.class);
    target.edRPower = Utils.findRequiredViewAsType(source, R.id.edRPower, "field 'edRPower'", EditText.class);
    target.edRFrequency = Utils.findRequiredViewAsType(source, R.id.edRFrequency, "field 'edRFrequency'", EditText.class);
    target.edRPowerFactor = Utils.findRequiredViewAsType(source, R.id.edRPowerFactor, "field 'edRPowerFactor'", EditText.class);
    target.edYIrms = Utils.findRequiredViewAsType(source, R.id.edYIrms, "field 'edYIrms'", EditText.class);
    target.edYPower = Utils.findRequiredViewAsType(source, R.id.edYPower, "field 'edYPower'", EditText.class);
    target.edYFrequency = Utils.findRequiredViewAsType(source, R.id.edYFrequency, "field 'edYFrequency'", EditText.class);
    target.edYPowerFactor = Utils.findRequiredViewAsType(source, R.id.edYPowerFactor, "field 'edYPowerFactor'", EditText.class);
    target.edBIrms = Utils.findRequiredViewAsType(source, R.id.edBIrms, "field 'edBIrms'", EditText.class);
    target.edBPower = Utils.findRequiredViewAsType(source, R.id.edBPower, "field 'edBPower'", EditText.class);
    target.edBFrequency = Utils.findRequiredViewAsType(source, R.id.edBFrequency, "field 'edBFrequency'", EditText.class);
    target.edBPowerFactor = Utils.findRequiredViewAsType(source, R.id.edBPowerFactor, "field 'edBPowerFactor'", EditText.class);
    target.edIrmsTotal = Utils.findRequiredViewAsType(source, R.id.edIrmsTotal, "field 'edIrmsTotal'", EditText.class);
    target.edPowerTotal = Utils.findRequiredViewAsType(source, R.id.edPowerTotal, "field 'edPowerTotal'", EditText.class);
    target.edFrequencyTotal = Utils.findRequiredViewAsType(source, R.id.edFrequencyTotal, "field 'edFrequencyTotal'", EditText.class);
    target.edPowerFactorTotal = Utils.findRequiredViewAsType(source, R.id.edPowerFactorTotal, "field 'edPowerFactorTotal'", EditText.class);
    target.llThreePhase = Utils.findRequiredViewAsType(source, R.id.llThreePhase, "field 'llThreePhase'", LinearLayout.class);
    // The save action is the fourth and last clickable view; it is kept in txtSaveACDBView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.txtSaveACDB, "field 'txtSaveACDB' and method 'onClick'");
    target.txtSaveACDB = Utils.castView(view, R.id.txtSaveACDB, "field 'txtSaveACDB'", TextView.class);
    txtSaveACDBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The single-phase readings use their own four fields plus the llSinglePhaseParam container.
    // The three line-to-neutral voltages are the last bindings made.
    target.edSingleRIrms = Utils.findRequiredViewAsType(source, R.id.edSingleRIrms, "field 'edSingleRIrms'", EditText.class);
    target.edSingleRPower = Utils.findRequiredViewAsType(source, R.id.edSingleRPower, "field 'edSingleRPower'", EditText.class);
    target.edSingleRFrequency = Utils.findRequiredViewAsType(source, R.id.edSingleRFrequency, "field 'edSingleRFrequency'", EditText.class);
    target.edSingleRPowerFactor = Utils.findRequiredViewAsType(source, R.id.edSingleRPowerFactor, "field 'edSingleRPowerFactor'", EditText.class);
    target.llSinglePhaseParam = Utils.findRequiredViewAsType(source, R.id.llSinglePhaseParam, "field 'llSinglePhaseParam'", LinearLayout.class);
    target.edRNVoltage = Utils.findRequiredViewAsType(source, R.id.edRNVoltage, "field 'edRNVoltage'", EditText.class);
    target.edYNVoltage = Utils.findRequiredViewAsType(source, R.id.edYNVoltage, "field 'edYNVoltage'", EditText.class);
    target.edBNVoltage = Utils.findRequiredViewAsType(source, R.id.edBNVoltage, "field 'edBNVoltage'", EditText.class);
  }

  /**
   * Reads target into a local and nulls the field before clearing anything, so the guard fires on
   * any second call even if this one stops partway.
   */
  @Override
  public void unbind() {
    FragmentInsACDB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field the constructor set is nulled so the fragment keeps no reference into the
    // view tree taken from source. A field added to the constructor needs a matching line here.
    target.rdDCDBDrawingOk = null;
    target.rdDCDBDrawingNotOk = null;
    target.rdGroupACDBDrawing = null;
    target.edtACDBDrawingRemark = null;
    target.rdACDBInstallationOk = null;
    target.rdACDBInstallationNotOk = null;
    target.rdGroupACDBInstallation = null;
    target.edACDBInstallationRemark = null;
    target.rdACDBMCBProtectionOk = null;
    target.rdACDBMCBProtectionNotOk = null;
    target.rdGroupDCDBMCBProtection = null;
    target.edACDBMCBProtectionRemark = null;
    target.rdACDBSurgeProtectionOk = null;
    target.rdACDBSurgeProtectionNotOk = null;
    target.rdGroupACDBSurgeProtection = null;
    target.edACDBSurgeProtectionRemark = null;
    target.rdACDBMountedOk = null;
    target.rdACDBMountedNotOk = null;
    target.rdGroupACDBMounted = null;
    target.edACDBMountedRemark = null;
    target.rdACDBCablesOk = null;
    target.rdACDBCablesNotOk = null;
    target.rdGroupACDBCables = null;
    target.edACDBCablesRemark = null;
    target.rdSinglePhase = null;
    target.rdThreePhase = null;
    target.rdGroupVoltage = null;
    target.edPhaseVoltage = null;
    target.edTime = null;
    target.llSinglePhase = null;
    target.edRIrms = null;
    target.edRPower = null;
    target.edRFrequency = null;
    target.edRPowerFactor = null;
    target.edYIrms = null;
    target.edYPower = null;
    target.edYFrequency = null;
    target.edYPowerFactor = null;
    target.edBIrms = null;
    target.edBPower = null;
    target.edBFrequency = null;
    target.edBPowerFactor = null;
    target.edIrmsTotal = null;
    target.edPowerTotal = null;
    target.edFrequencyTotal = null;
    target.edPowerFactorTotal = null;
    target.llThreePhase = null;
    target.txtSaveACDB = null;
    target.edSingleRIrms = null;
    target.edSingleRPower = null;
    target.edSingleRFrequency = null;
    target.edSingleRPowerFactor = null;
    target.llSinglePhaseParam = null;
    target.edRNVoltage = null;
    target.edYNVoltage = null;
    target.edBNVoltage = null;

    // Listeners are removed through the kept View references rather than target's fields, which
    // were just nulled. Removing them also drops each listener's captured reference to target, and
    // clearing the kept fields releases this object's own hold on the views.
    rdSinglePhaseView.setOnClickListener(null);
    rdSinglePhaseView = null;
    rdThreePhaseView.setOnClickListener(null);
    rdThreePhaseView = null;
    edTimeView.setOnClickListener(null);
    edTimeView = null;
    txtSaveACDBView.setOnClickListener(null);
    txtSaveACDBView = null;
  }
}
