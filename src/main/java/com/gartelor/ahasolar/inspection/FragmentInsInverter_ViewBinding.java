/*
 * Connects the inverter inspection fragment's fields to views in its layout and later releases
 * them, following ButterKnife's Unbinder contract. The constructor looks up each view by resource
 * id inside the given root view and stores it directly into a field of the target fragment, so
 * those fields must be reachable from this package rather than private. unbind() reverses this by
 * nulling the same fields and dropping the reference to the fragment. The two steps run in that
 * order, once each: construct once the fragment's view exists, and unbind when that view is torn
 * down.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

/**
 * One instance serves one bound view hierarchy and one fragment; after unbind() it cannot be
 * reused, so a new hierarchy needs a new instance.
 */
public class FragmentInsInverter_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); a null value is how unbind() detects that the
   * bindings were already released.
   */
  private FragmentInsInverter target;

  /**
   * Precondition: source must contain a view of the matching type for every id below.
   * findRequiredViewAsType throws IllegalStateException when an id is absent or the view has a
   * different class, so removing or retyping any of these views in the layout makes binding fail
   * here. Fields assigned before the failing lookup stay set on the fragment.
   */
  public FragmentInsInverter_ViewBinding(FragmentInsInverter target, View source) {
    this.target = target;

    // The quoted string only names the field in the library's error message and plays no part in
    // the lookup. Each checklist item is bound as a block of four: an OK radio button, a not-OK
    // radio button, the RadioGroup holding both, then a remark EditText.
    target.rdInverterCapacityOk = Utils.findRequiredViewAsType(source, R.id.rdInverterCapacityOk, "field 'rdInverterCapacityOk'", RadioButton.class);
    target.rdInverterCapacityNotOk = Utils.findRequiredViewAsType(source, R.id.rdInverterCapacityNotOk, "field 'rdInverterCapacityNotOk'", RadioButton.class);
    target.rdGroupInverterCapacity = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterCapacity, "field 'rdGroupInverterCapacity'", RadioGroup.class);
    target.edtInverterCapacityRemark = Utils.findRequiredViewAsType(source, R.id.edtInverterCapacityRemark, "field 'edtInverterCapacityRemark'", EditText.class);
    target.rdOutputCapacityOk = Utils.findRequiredViewAsType(source, R.id.rdOutputCapacityOk, "field 'rdOutputCapacityOk'", RadioButton.class);
    target.rdOutputCapacityNotOk = Utils.findRequiredViewAsType(source, R.id.rdOutputCapacityNotOk, "field 'rdOutputCapacityNotOk'", RadioButton.class);
    target.rdGroupOutputCapacity = Utils.findRequiredViewAsType(source, R.id.rdGroupOutputCapacity, "field 'rdGroupOutputCapacity'", RadioGroup.class);
    // The output capacity block differs from the others. After its OK / not-OK group it binds a
    // second pair and group that choose the unit, kW or kVA, and only then its single remark
    // field, so this item has two groups sharing one remark.
    target.rdCapacityTypeKw = Utils.findRequiredViewAsType(source, R.id.rdCapacityTypeKw, "field 'rdCapacityTypeKw'", RadioButton.class);
    target.rdCapacityTypeKva = Utils.findRequiredViewAsType(source, R.id.rdCapacityTypeKva, "field 'rdCapacityTypeKva'", RadioButton.class);
    target.rdGroupCapacityType = Utils.findRequiredViewAsType(source, R.id.rdGroupCapacityType, "field 'rdGroupCapacityType'", RadioGroup.class);
    target.edtOutputCapacityRemark = Utils.findRequiredViewAsType(source, R.id.edtOutputCapacityRemark, "field 'edtOutputCapacityRemark'", EditText.class);
    // The inverter type and installation items keep the same four-view shape, but their two
    // buttons pick between options (single or three phase, outdoor or indoor) rather than OK or
    // not OK.
    target.rdInverterTypeSinglePhase = Utils.findRequiredViewAsType(source, R.id.rdInverterTypeSinglePhase, "field 'rdInverterTypeSinglePhase'", RadioButton.class);
    target.rdInverterTypeThreePhase = Utils.findRequiredViewAsType(source, R.id.rdInverterTypeThreePhase, "field 'rdInverterTypeThreePhase'", RadioButton.class);
    target.rdGroupInverterType = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterType, "field 'rdGroupInverterType'", RadioGroup.class);
    target.edInverterTypeRemark = Utils.findRequiredViewAsType(source, R.id.edInverterTypeRemark, "field 'edInverterTypeRemark'", EditText.class);
    target.rdInverterInstallationOutdoor = Utils.findRequiredViewAsType(source, R.id.rdInverterInstallationOutdoor, "field 'rdInverterInstallationOutdoor'", RadioButton.class);
    target.rdInverterInstallationIndoor = Utils.findRequiredViewAsType(source, R.id.rdInverterInstallationIndoor, "field 'rdInverterInstallationIndoor'", RadioButton.class);
    target.rdGroupInverterInstallation = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterInstallation, "field 'rdGroupInverterInstallation'", RadioGroup.class);
    target.edInverterInstallationRemarks = Utils.findRequiredViewAsType(source, R.id.edInverterInstallationRemarks, "field 'edInverterInstallationRemarks'", EditText.class);
    // From here through terminal earthing, each item returns to the plain OK / not-OK / group /
    // remark pattern.
    target.rdInverterEfficiencyOk = Utils.findRequiredViewAsType(source, R.id.rdInverterEfficiencyOk, "field 'rdInverterEfficiencyOk'", RadioButton.class);
    target.rdInverterEfficiencyNotOk = Utils.findRequiredViewAsType(source, R.id.rdInverterEfficiencyNotOk, "field 'rdInverterEfficiencyNotOk'", RadioButton.class);
    target.rdGroupInverterEfficiency = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterEfficiency, "field 'rdGroupInverterEfficiency'", RadioGroup.class);
    target.edInverterEfficiencyRemark = Utils.findRequiredViewAsType(source, R.id.edInverterEfficiencyRemark, "field 'edInverterEfficiencyRemark'", EditText.class);
    target.rdAutomaticOperationOk = Utils.findRequiredViewAsType(source, R.id.rdAutomaticOperationOk, "field 'rdAutomaticOperationOk'", RadioButton.class);
    target.rdAutomaticOperationNotOk = Utils.findRequiredViewAsType(source, R.id.rdAutomaticOperationNotOk, "field 'rdAutomaticOperationNotOk'", RadioButton.class);
    target.rdGroupAutomaticOperation = Utils.findRequiredViewAsType(source, R.id.rdGroupAutomaticOperation, "field 'rdGroupAutomaticOperation'", RadioGroup.class);
    target.edAutomaticOperationRemark = Utils.findRequiredViewAsType(source, R.id.edAutomaticOperationRemark, "field 'edAutomaticOperationRemark'", EditText.class);
    target.rdAntiIslandingOk = Utils.findRequiredViewAsType(source, R.id.rdAntiIslandingOk, "field 'rdAntiIslandingOk'", RadioButton.class);
    target.rdAntiIslandingNotOk = Utils.findRequiredViewAsType(source, R.id.rdAntiIslandingNotOk, "field 'rdAntiIslandingNotOk'", RadioButton.class);
    target.rdGroupAntiIslanding = Utils.findRequiredViewAsType(source, R.id.rdGroupAntiIslanding, "field 'rdGroupAntiIslanding'", RadioGroup.class);
    target.edAntiIslandingRemark = Utils.findRequiredViewAsType(source, R.id.edAntiIslandingRemark, "field 'edAntiIslandingRemark'", EditText.class);
    target.rdDataLoggerOk = Utils.findRequiredViewAsType(source, R.id.rdDataLoggerOk, "field 'rdDataLoggerOk'", RadioButton.class);
    target.rdDataLoggerNotOk = Utils.findRequiredViewAsType(source, R.id.rdDataLoggerNotOk, "field 'rdDataLoggerNotOk'", RadioButton.class);
    target.rdGroupDataLogger = Utils.findRequiredViewAsType(source, R.id.rdGroupDataLogger, "field 'rdGroupDataLogger'", RadioGroup.class);
    target.edDataLoggerRemark = Utils.findRequiredViewAsType(source, R.id.edDataLoggerRemark, "field 'edDataLoggerRemark'", EditText.class);
    target.rdInverterSpecificationOk = Utils.findRequiredViewAsType(source, R.id.rdInverterSpecificationOk, "field 'rdInverterSpecificationOk'", RadioButton.class);
    target.rdInverterSpecificationNotOk = Utils.findRequiredViewAsType(source, R.id.rdInverterSpecificationNotOk, "field 'rdInverterSpecificationNotOk'", RadioButton.class);
    target.rdGroupInverterSpecification = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterSpecification, "field 'rdGroupInverterSpecification'", RadioGroup.class);
    target.edInverterSpecificationRemark = Utils.findRequiredViewAsType(source, R.id.edInverterSpecificationRemark, "field 'edInverterSpecificationRemark'", EditText.class);
    target.rdInverterProperInstalledOk = Utils.findRequiredViewAsType(source, R.id.rdInverterProperInstalledOk, "field 'rdInverterProperInstalledOk'", RadioButton.class);
    target.rdInverterProperInstalledNotOk = Utils.findRequiredViewAsType(source, R.id.rdInverterProperInstalledNotOk, "field 'rdInverterProperInstalledNotOk'", RadioButton.class);
    target.rdGroupInverterProperInstalled = Utils.findRequiredViewAsType(source, R.id.rdGroupInverterProperInstalled, "field 'rdGroupInverterProperInstalled'", RadioGroup.class);
    target.edInverterProperInstalledRemark = Utils.findRequiredViewAsType(source, R.id.edInverterProperInstalledRemark, "field 'edInverterProperInstalledRemark'", EditText.class);
    target.rdCablesTerminatedOk = Utils.findRequiredViewAsType(source, R.id.rdCablesTerminatedOk, "field 'rdCablesTerminatedOk'", RadioButton.class);
    target.rdCablesTerminatedNotOk = Utils.findRequiredViewAsType(source, R.id.rdCablesTerminatedNotOk, "field 'rdCablesTerminatedNotOk'", RadioButton.class);
    target.rdGroupCablesTerminated = Utils.findRequiredViewAsType(source, R.id.rdGroupCablesTerminated, "field 'rdGroupCablesTerminated'", RadioGroup.class);
    target.edCablesTerminatedRemark = Utils.findRequiredViewAsType(source, R.id.edCablesTerminatedRemark, "field 'edCablesTerminatedRemark'", EditText.class);
    target.rdDCConnectionOk = Utils.findRequiredViewAsType(source, R.id.rdDCConnectionOk, "field 'rdDCConnectionOk'", RadioButton.class);
    target.rdDCConnectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCConnectionNotOk, "field 'rdDCConnectionNotOk'", RadioButton.class);
    target.rdGroupDCConnection = Utils.findRequiredViewAsType(source, R.id.rdGroupDCConnection, "field 'rdGroupDCConnection'", RadioGroup.class);
    target.edDCConnectionRemark = Utils.findRequiredViewAsType(source, R.id.edDCConnectionRemark, "field 'edDCConnectionRemark'", EditText.class);
    target.rdTerminalEarthingOk = Utils.findRequiredViewAsType(source, R.id.rdTerminalEarthingOk, "field 'rdTerminalEarthingOk'", RadioButton.class);
    // This button's field and id end in OkNot rather than NotOk. Code referring to it must use the
    // name as it stands, and a rename has to change the layout id, the fragment field and both
    // methods here together.
    target.rdTerminalEarthingOkNot = Utils.findRequiredViewAsType(source, R.id.rdTerminalEarthingOkNot, "field 'rdTerminalEarthingOkNot'", RadioButton.class);
    target.rdGroupTerminalEarthing = Utils.findRequiredViewAsType(source, R.id.rdGroupTerminalEarthing, "field 'rdGroupTerminalEarthing'", RadioGroup.class);
    target.edTerminalEarthingRemark = Utils.findRequiredViewAsType(source, R.id.edTerminalEarthingRemark, "field 'edTerminalEarthingRemark'", EditText.class);
    // A layout container and a text view that belong to no radio group. They are bound the same
    // way and are just as required as the checklist views.
    target.llStepTwo = Utils.findRequiredViewAsType(source, R.id.llStepTwo, "field 'llStepTwo'", LinearLayout.class);
    target.txtSaveInverter = Utils.findRequiredViewAsType(source, R.id.txtSaveInverter, "field 'txtSaveInverter'", TextView.class);
    // Month and year are plain EditText fields with no radio group. Nothing in this binding
    // restricts their input, so any range or format checks belong in the fragment.
    target.edMonth = Utils.findRequiredViewAsType(source, R.id.edMonth, "field 'edMonth'", EditText.class);
    target.edYear = Utils.findRequiredViewAsType(source, R.id.edYear, "field 'edYear'", EditText.class);
    target.edtManufactureRemark = Utils.findRequiredViewAsType(source, R.id.edtManufactureRemark, "field 'edtManufactureRemark'", EditText.class);
    // The IP protection item is likewise a free-text value with its own remark field and no OK /
    // not-OK choice.
    target.edIPProtection = Utils.findRequiredViewAsType(source, R.id.edIPProtection, "field 'edIPProtection'", EditText.class);
    target.edtIPProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edtIPProtectionRemark, "field 'edtIPProtectionRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method can still reach
    // the fragment after this.target becomes null.
    FragmentInsInverter target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, so
    // callers must call unbind() exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that from this point the binding itself no longer references
    // the fragment.
    this.target = null;

    // The constructor's fields are nulled here in the same order. A field added to one list must
    // be added to the other, or the fragment keeps holding that view after unbind.
    target.rdInverterCapacityOk = null;
    target.rdInverterCapacityNotOk = null;
    target.rdGroupInverterCapacity = null;
    target.edtInverterCapacityRemark = null;
    target.rdOutputCapacityOk = null;
    target.rdOutputCapacityNotOk = null;
    target.rdGroupOutputCapacity = null;
    target.rdCapacityTypeKw = null;
    target.rdCapacityTypeKva = null;
    target.rdGroupCapacityType = null;
    target.edtOutputCapacityRemark = null;
    target.rdInverterTypeSinglePhase = null;
    target.rdInverterTypeThreePhase = null;
    target.rdGroupInverterType = null;
    target.edInverterTypeRemark = null;
    target.rdInverterInstallationOutdoor = null;
    target.rdInverterInstallationIndoor = null;
    target.rdGroupInverterInstallation = null;
    target.edInverterInstallationRemarks = null;
    target.rdInverterEfficiencyOk = null;
    target.rdInverterEfficiencyNotOk = null;
    target.rdGroupInverterEfficiency = null;
    target.edInverterEfficiencyRemark = null;
    target.rdAutomaticOperationOk = null;
    target.rdAutomaticOperationNotOk = null;
    target.rdGroupAutomaticOperation = null;
    target.edAutomaticOperationRemark = null;
    target.rdAntiIslandingOk = null;
    target.rdAntiIslandingNotOk = null;
    target.rdGroupAntiIslanding = null;
    target.edAntiIslandingRemark = null;
    target.rdDataLoggerOk = null;
    target.rdDataLoggerNotOk = null;
    target.rdGroupDataLogger = null;
    target.edDataLoggerRemark = null;
    target.rdInverterSpecificationOk = null;
    target.rdInverterSpecificationNotOk = null;
    target.rdGroupInverterSpecification = null;
    target.edInverterSpecificationRemark = null;
    target.rdInverterProperInstalledOk = null;
    target.rdInverterProperInstalledNotOk = null;
    target.rdGroupInverterProperInstalled = null;
    target.edInverterProperInstalledRemark = null;
    target.rdCablesTerminatedOk = null;
    target.rdCablesTerminatedNotOk = null;
    target.rdGroupCablesTerminated = null;
    target.edCablesTerminatedRemark = null;
    target.rdDCConnectionOk = null;
    target.rdDCConnectionNotOk = null;
    target.rdGroupDCConnection = null;
    target.edDCConnectionRemark = null;
    target.rdTerminalEarthingOk = null;
    target.rdTerminalEarthingOkNot = null;
    target.rdGroupTerminalEarthing = null;
    target.edTerminalEarthingRemark = null;
    // The views outside the checklist are released too. After this, the fragment's code must not
    // use any of these fields until a new binding sets them again.
    target.llStepTwo = null;
    target.txtSaveInverter = null;
    target.edMonth = null;
    target.edYear = null;
    target.edtManufactureRemark = null;
    target.edIPProtection = null;
    target.edtIPProtectionRemark = null;
  }
}
