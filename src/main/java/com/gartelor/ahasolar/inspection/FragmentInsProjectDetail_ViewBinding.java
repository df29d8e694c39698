/*
 * Connects one inspection fragment to the widgets in its inflated layout and later disconnects
 * them. The constructor looks up each view by resource id under the given root view, checks its
 * widget type, and stores it in a matching field on the fragment. After that, the fragment reads
 * and writes its form through those fields. unbind() reverses this by nulling every field and
 * dropping the fragment reference, so the fragment stops holding views from a destroyed layout.
 * Call the constructor once per inflated layout, and call unbind at most once per binding.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInsProjectDetail_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and unbind uses a
   * null value here to detect a second call.
   */
  private FragmentInsProjectDetail target;

  /**
   * Binds each field in the order written. Butter Knife's findRequiredViewAsType throws if an id
   * is absent under source or the view has another type. The quoted description names the field in
   * that error. If a lookup fails partway, the fields above it stay assigned and the ones below
   * stay untouched, so the fragment is left half-bound.
   */
  public FragmentInsProjectDetail_ViewBinding(FragmentInsProjectDetail target, View source) {
    this.target = target;

    // Each lookup searches the hierarchy under source, not the whole activity. Source must
    // therefore be the root of the layout this fragment inflated.
    target.edtTime = Utils.findRequiredViewAsType(source, R.id.edtTime, "field 'edtTime'", EditText.class);
    target.rdS1PolarityOk = Utils.findRequiredViewAsType(source, R.id.rdS1PolarityOk, "field 'rdS1PolarityOk'", RadioButton.class);
    target.rdS1PolarityNotOk = Utils.findRequiredViewAsType(source, R.id.rdS1PolarityNotOk, "field 'rdS1PolarityNotOk'", RadioButton.class);
    // Each of the four numbered string blocks binds its two polarity buttons and their RadioGroup
    // as three separate fields, then a volts, amps, power and remark field. Nothing here checks
    // that the buttons actually sit inside that group.
    target.rdGroupS1Polarity = Utils.findRequiredViewAsType(source, R.id.rdGroupS1Polarity, "field 'rdGroupS1Polarity'", RadioGroup.class);
    target.edtS1Volts = Utils.findRequiredViewAsType(source, R.id.edtS1Volts, "field 'edtS1Volts'", EditText.class);
    target.edtS1Amps = Utils.findRequiredViewAsType(source, R.id.edtS1Amps, "field 'edtS1Amps'", EditText.class);
    target.edtS1Power = Utils.findRequiredViewAsType(source, R.id.edtS1Power, "field 'edtS1Power'", EditText.class);
    target.edtS1Remark = Utils.findRequiredViewAsType(source, R.id.edtS1Remark, "field 'edtS1Remark'", EditText.class);
    target.rdS2PolarityOk = Utils.findRequiredViewAsType(source, R.id.rdS2PolarityOk, "field 'rdS2PolarityOk'", RadioButton.class);
    target.rdS2PolarityNotOk = Utils.findRequiredViewAsType(source, R.id.rdS2PolarityNotOk, "field 'rdS2PolarityNotOk'", RadioButton.class);
    target.rdGroupS2Polarity = Utils.findRequiredViewAsType(source, R.id.rdGroupS2Polarity, "field 'rdGroupS2Polarity'", RadioGroup.class);
    target.edtS2Volts = Utils.findRequiredViewAsType(source, R.id.edtS2Volts, "field 'edtS2Volts'", EditText.class);
    target.edtS2Amps = Utils.findRequiredViewAsType(source, R.id.edtS2Amps, "field 'edtS2Amps'", EditText.class);
    target.edtS2Power = Utils.findRequiredViewAsType(source, R.id.edtS2Power, "field 'edtS2Power'", EditText.class);
    target.edtS2Remark = Utils.findRequiredViewAsType(source, R.id.edtS2Remark, "field 'edtS2Remark'", EditText.class);
    target.rdS3PolarityOk = Utils.findRequiredViewAsType(source, R.id.rdS3PolarityOk, "field 'rdS3PolarityOk'", RadioButton.class);
    target.rdS3PolarityNotOk = Utils.findRequiredViewAsType(source, R.id.rdS3PolarityNotOk, "field 'rdS3PolarityNotOk'", RadioButton.class);
    target.rdGroupS3Polarity = Utils.findRequiredViewAsType(source, R.id.rdGroupS3Polarity, "field 'rdGroupS3Polarity'", RadioGroup.class);
    target.edtS3Volts = Utils.findRequiredViewAsType(source, R.id.edtS3Volts, "field 'edtS3Volts'", EditText.class);
    target.edtS3Amps = Utils.findRequiredViewAsType(source, R.id.edtS3Amps, "field 'edtS3Amps'", EditText.class);
    target.edtS3Power = Utils.findRequiredViewAsType(source, R.id.edtS3Power, "field 'edtS3Power'", EditText.class);
    target.edtS3Remark = Utils.findRequiredViewAsType(source, R.id.edtS3Remark, "field 'edtS3Remark'", EditText.class);
    target.rdS4PolarityOk = Utils.findRequiredViewAsType(source, R.id.rdS4PolarityOk, "field 'rdS4PolarityOk'", RadioButton.class);
    target.rdS4PolarityNotOk = Utils.findRequiredViewAsType(source, R.id.rdS4PolarityNotOk, "field 'rdS4PolarityNotOk'", RadioButton.class);
    target.rdGroupS4Polarity = Utils.findRequiredViewAsType(source, R.id.rdGroupS4Polarity, "field 'rdGroupS4Polarity'", RadioGroup.class);
    target.edtS4Volts = Utils.findRequiredViewAsType(source, R.id.edtS4Volts, "field 'edtS4Volts'", EditText.class);
    target.edtS4Amps = Utils.findRequiredViewAsType(source, R.id.edtS4Amps, "field 'edtS4Amps'", EditText.class);
    target.edtS4Power = Utils.findRequiredViewAsType(source, R.id.edtS4Power, "field 'edtS4Power'", EditText.class);
    target.edtS4Remark = Utils.findRequiredViewAsType(source, R.id.edtS4Remark, "field 'edtS4Remark'", EditText.class);
    // From here on, the fields cover consumer and project data rather than the per-string readings
    // above. The field name edGEDANo is used as it stands and must match the fragment's
    // declaration exactly.
    target.edGEDANo = Utils.findRequiredViewAsType(source, R.id.edGEDANo, "field 'edGEDANo'", EditText.class);
    target.txtFetchGEDANo = Utils.findRequiredViewAsType(source, R.id.txtFetchGEDANo, "field 'txtFetchGEDANo'", TextView.class);
    target.edtConsumerNo = Utils.findRequiredViewAsType(source, R.id.edtConsumerNo, "field 'edtConsumerNo'", EditText.class);
    target.edtInstallerName = Utils.findRequiredViewAsType(source, R.id.edtInstallerName, "field 'edtInstallerName'", EditText.class);
    target.edtRegCapacity = Utils.findRequiredViewAsType(source, R.id.edtRegCapacity, "field 'edtRegCapacity'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtInspectionDate = Utils.findRequiredViewAsType(source, R.id.edtInspectionDate, "field 'edtInspectionDate'", EditText.class);
    target.edtMcapacityWP = Utils.findRequiredViewAsType(source, R.id.edtMcapacityWP, "field 'edtMcapacityWP'", EditText.class);
    target.edtMmake = Utils.findRequiredViewAsType(source, R.id.edtMmake, "field 'edtMmake'", EditText.class);
    target.edtMnoModules = Utils.findRequiredViewAsType(source, R.id.edtMnoModules, "field 'edtMnoModules'", EditText.class);
    // Spinners are only located here. Their adapters and selection listeners are not set by this
    // binding and must be attached by the fragment after binding.
    target.spTypeOfModule = Utils.findRequiredViewAsType(source, R.id.spTypeOfModule, "field 'spTypeOfModule'", Spinner.class);
    // The id and the field name differ here. Renaming either the layout id or the fragment field
    // means updating this line, and the view must be a RelativeLayout or binding fails.
    target.llSelectBuilding = Utils.findRequiredViewAsType(source, R.id.ll_select_building, "field 'llSelectBuilding'", RelativeLayout.class);
    target.edtOtherModule = Utils.findRequiredViewAsType(source, R.id.edtOtherModule, "field 'edtOtherModule'", EditText.class);
    target.edtPVModelNo = Utils.findRequiredViewAsType(source, R.id.edtPVModelNo, "field 'edtPVModelNo'", EditText.class);
    // A TextView is bound under a capitalised field name. Any view type change in the layout must
    // be mirrored in the class argument, or lookup throws at runtime.
    target.AddmoduleImage = Utils.findRequiredViewAsType(source, R.id.AddmoduleImage, "field 'AddmoduleImage'", TextView.class);
    target.imgMsyn = Utils.findRequiredViewAsType(source, R.id.imgMsyn, "field 'imgMsyn'", ImageView.class);
    target.llMoreModule = Utils.findRequiredViewAsType(source, R.id.llMoreModule, "field 'llMoreModule'", LinearLayout.class);
    target.txtAddMorePvModule = Utils.findRequiredViewAsType(source, R.id.txtAddMorePvModule, "field 'txtAddMorePvModule'", TextView.class);
    target.edtInvPowCapWP = Utils.findRequiredViewAsType(source, R.id.edtInvPowCapWP, "field 'edtInvPowCapWP'", EditText.class);
    target.edtInvNoModule = Utils.findRequiredViewAsType(source, R.id.edtInvNoModule, "field 'edtInvNoModule'", EditText.class);
    target.spTypeOfInverters = Utils.findRequiredViewAsType(source, R.id.spTypeOfInverters, "field 'spTypeOfInverters'", Spinner.class);
    target.edtOtherInverters = Utils.findRequiredViewAsType(source, R.id.edtOtherInverters, "field 'edtOtherInverters'", EditText.class);
    target.spMakeInverters = Utils.findRequiredViewAsType(source, R.id.spMakeInverters, "field 'spMakeInverters'", Spinner.class);
    target.edtOtherMakeInverters = Utils.findRequiredViewAsType(source, R.id.edtOtherMakeInverters, "field 'edtOtherMakeInverters'", EditText.class);
    target.edtInverterModelNo = Utils.findRequiredViewAsType(source, R.id.edtInverterModelNo, "field 'edtInverterModelNo'", EditText.class);
    target.llMoreInverter = Utils.findRequiredViewAsType(source, R.id.llMoreInverter, "field 'llMoreInverter'", LinearLayout.class);
    target.txtMoreInverter = Utils.findRequiredViewAsType(source, R.id.txtMoreInverter, "field 'txtMoreInverter'", TextView.class);
    target.edtCumPvModule = Utils.findRequiredViewAsType(source, R.id.edtCumPvModule, "field 'edtCumPvModule'", EditText.class);
    target.edtCumInverter = Utils.findRequiredViewAsType(source, R.id.edtCumInverter, "field 'edtCumInverter'", EditText.class);
    // Container layouts are bound as LinearLayouts so the fragment can show, hide or add children
    // to whole sections without looking them up again.
    target.llProjectDetail = Utils.findRequiredViewAsType(source, R.id.llProjectDetail, "field 'llProjectDetail'", LinearLayout.class);
    target.llStepOne = Utils.findRequiredViewAsType(source, R.id.llStepOne, "field 'llStepOne'", LinearLayout.class);
    target.txtNextInspection = Utils.findRequiredViewAsType(source, R.id.txtNextInspection, "field 'txtNextInspection'", TextView.class);
    target.spMakeInverterPhase = Utils.findRequiredViewAsType(source, R.id.spMakeInverterPhase, "field 'spMakeInverterPhase'", Spinner.class);
    // The last block is another button pair plus its group, bound the same way as the string
    // polarity blocks.
    target.rdIndianMakeOk = Utils.findRequiredViewAsType(source, R.id.rdIndianMakeOk, "field 'rdIndianMakeOk'", RadioButton.class);
    target.rdIndianMakeNotOk = Utils.findRequiredViewAsType(source, R.id.rdIndianMakeNotOk, "field 'rdIndianMakeNotOk'", RadioButton.class);
    target.rdGroupIndianMake = Utils.findRequiredViewAsType(source, R.id.rdGroupIndianMake, "field 'rdGroupIndianMake'", RadioGroup.class);
    // This is the final binding. If it succeeds, every field listed in unbind is non-null when the
    // constructor returns.
    target.edtConsumerMobile = Utils.findRequiredViewAsType(source, R.id.edtConsumerMobile, "field 'edtConsumerMobile'", EditText.class);
  }

  /**
   * Releases the views so the fragment no longer keeps the old view hierarchy reachable after its
   * layout is discarded.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first, so the field can be cleared before the per-view
    // nulling below while that nulling still has a reference to work on.
    FragmentInsProjectDetail target = this.target;
    // A binding is single-use. A second unbind, or one after a failed clear, finds null here and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled. If anything below threw, a retry would
    // still be rejected rather than run twice.
    this.target = null;

    // Every field set by the constructor is nulled here in the same order. Code in the fragment
    // that touches these fields after unbind will see null. A field added to the constructor must
    // also be added to this list, or its view stays referenced.
    target.edtTime = null;
    target.rdS1PolarityOk = null;
    target.rdS1PolarityNotOk = null;
    target.rdGroupS1Polarity = null;
    target.edtS1Volts = null;
    target.edtS1Amps = null;
    target.edtS1Power = null;
    target.edtS1Remark = null;
    target.rdS2PolarityOk = null;
    target.rdS2PolarityNotOk = null;
    target.rdGroupS2Polarity = null;
    target.edtS2Volts = null;
    target.edtS2Amps = null;
    target.edtS2Power = null;
    target.edtS2Remark = null;
    target.rdS3PolarityOk = null;
    target.rdS3PolarityNotOk = null;
    target.rdGroupS3Polarity = null;
    target.edtS3Volts = null;
    target.edtS3Amps = null;
    target.edtS3Power = null;
    target.edtS3Remark = null;
    target.rdS4PolarityOk = null;
    target.rdS4PolarityNotOk = null;
    target.rdGroupS4Polarity = null;
    target.edtS4Volts = null;
    target.edtS4Amps = null;
    target.edtS4Power = null;
    target.edtS4Remark = null;
    // Nulling only drops the fragment's references. It does not detach or alter the views
    // themselves.
    target.edGEDANo = null;
    target.txtFetchGEDANo = null;
    target.edtConsumerNo = null;
    target.edtInstallerName = null;
    target.edtRegCapacity = null;
    target.edtAddress = null;
    target.edtInspectionDate = null;
    target.edtMcapacityWP = null;
    target.edtMmake = null;
    target.edtMnoModules = null;
    target.spTypeOfModule = null;
    // The differently named field is cleared by its field name. The layout id plays no part in
    // unbinding.
    target.llSelectBuilding = null;
    target.edtOtherModule = null;
    target.edtPVModelNo = null;
    target.AddmoduleImage = null;
    target.imgMsyn = null;
    target.llMoreModule = null;
    target.txtAddMorePvModule = null;
    target.edtInvPowCapWP = null;
    target.edtInvNoModule = null;
    target.spTypeOfInverters = null;
    target.edtOtherInverters = null;
    target.spMakeInverters = null;
    target.edtOtherMakeInverters = null;
    target.edtInverterModelNo = null;
    target.llMoreInverter = null;
    target.txtMoreInverter = null;
    target.edtCumPvModule = null;
    target.edtCumInverter = null;
    target.llProjectDetail = null;
    target.llStepOne = null;
    target.txtNextInspection = null;
    target.spMakeInverterPhase = null;
    target.rdIndianMakeOk = null;
    target.rdIndianMakeNotOk = null;
    target.rdGroupIndianMake = null;
    // Last field cleared. After this line the fragment holds none of the views bound by the
    // constructor, and this binding object keeps no reference to the fragment.
    target.edtConsumerMobile = null;
  }
}
