/*
 * Binds a FragmentInsCables instance to its inflated layout. The constructor looks up each widget
 * by resource id in the source view, casts it, and stores it in the matching field of the target.
 * It also routes clicks on the two site-image views, the two delete icons and the save text view
 * to the target's single onClick method. Those five clickable views are also kept in fields of
 * this binder so that unbind can detach their listeners later. unbind must run at most once, after
 * the constructor; it clears both the target's fields and the binder's own references, so the
 * fragment stops holding the view tree.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentInsCables_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a second unbind call is detected
   * and rejected.
   */
  private FragmentInsCables target;

  /**
   * The clickable views are kept here only so that unbind can remove the click listeners the
   * constructor attaches to them.
   */
  private View imgSiteImage1View;
  private View imgDeletePvPlantView;
  private View imgSiteImage2View;
  private View imgDeleteWithConsumerView;
  private View txtSaveCablesView;

  /**
   * Each lookup throws if the id is missing from source or the view is of the wrong type, and the
   * quoted description names the field in that error. The layout must therefore contain every id
   * listed here, with a matching widget class.
   */
  public FragmentInsCables_ViewBinding(final FragmentInsCables target, View source) {
    this.target = target;

    View view;
    target.rdDCCableUVProtectedOk = Utils.findRequiredViewAsType(source, R.id.rdDCCableUVProtectedOk, "field 'rdDCCableUVProtectedOk'", RadioButton.class);
    target.rdDCCableUVProtectedNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCCableUVProtectedNotOk, "field 'rdDCCableUVProtectedNotOk'", RadioButton.class);
    target.rdGroupDCCableUVProtected = Utils.findRequiredViewAsType(source, R.id.rdGroupDCCableUVProtected, "field 'rdGroupDCCableUVProtected'", RadioGroup.class);
    target.rdDCCableCopperOk = Utils.findRequiredViewAsType(source, R.id.rdDCCableCopperOk, "field 'rdDCCableCopperOk'", RadioButton.class);
    target.rdDCCableCopperNotOk = Utils.findRequiredViewAsType(source, R.id.rdDCCableCopperNotOk, "field 'rdDCCableCopperNotOk'", RadioButton.class);
    target.rdGroupDCCableCopper = Utils.findRequiredViewAsType(source, R.id.rdGroupDCCableCopper, "field 'rdGroupDCCableCopper'", RadioGroup.class);
    target.rdVoltageGradeOk = Utils.findRequiredViewAsType(source, R.id.rdVoltageGradeOk, "field 'rdVoltageGradeOk'", RadioButton.class);
    target.rdVoltageGradeNotOk = Utils.findRequiredViewAsType(source, R.id.rdVoltageGradeNotOk, "field 'rdVoltageGradeNotOk'", RadioButton.class);
    target.rdGroupVoltageGrade = Utils.findRequiredViewAsType(source, R.id.rdGroupVoltageGrade, "field 'rdGroupVoltageGrade'", RadioGroup.class);
    target.rdAcCablePv = Utils.findRequiredViewAsType(source, R.id.rdAcCablePv, "field 'rdAcCablePv'", RadioButton.class);
    target.rdAcCableXlpe = Utils.findRequiredViewAsType(source, R.id.rdAcCableXlpe, "field 'rdAcCableXlpe'", RadioButton.class);
    target.rdGroupAcCable = Utils.findRequiredViewAsType(source, R.id.rdGroupAcCable, "field 'rdGroupAcCable'", RadioGroup.class);
    target.edStringCableSize = Utils.findRequiredViewAsType(source, R.id.edStringCableSize, "field 'edStringCableSize'", EditText.class);
    target.edAcCableSizes = Utils.findRequiredViewAsType(source, R.id.edAcCableSizes, "field 'edAcCableSizes'", EditText.class);
    // Clickable views are first fetched as a plain View so the same object can be cast into the
    // target field, kept for unbind, and given the listener. The description also names onClick,
    // so an error message covers both uses.
    view = Utils.findRequiredView(source, R.id.imgSiteImage1, "field 'imgSiteImage1' and method 'onClick'");
    target.imgSiteImage1 = Utils.castView(view, R.id.imgSiteImage1, "field 'imgSiteImage1'", ImageView.class);
    imgSiteImage1View = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier one has been
    // handled, then forwards the click to the fragment. Because all five views share one onClick,
    // the fragment must tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This preview image takes no listener, so it needs only a typed lookup and is not tracked for
    // unbind.
    target.imgPvPlant = Utils.findRequiredViewAsType(source, R.id.imgPvPlant, "field 'imgPvPlant'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgDeletePvPlant, "field 'imgDeletePvPlant' and method 'onClick'");
    target.imgDeletePvPlant = Utils.castView(view, R.id.imgDeletePvPlant, "field 'imgDeletePvPlant'", ImageView.class);
    imgDeletePvPlantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSiteImage2, "field 'imgSiteImage2' and method 'onClick'");
    target.imgSiteImage2 = Utils.castView(view, R.id.imgSiteImage2, "field 'imgSiteImage2'", ImageView.class);
    imgSiteImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgWithConsumer = Utils.findRequiredViewAsType(source, R.id.imgWithConsumer, "field 'imgWithConsumer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgDeleteWithConsumer, "field 'imgDeleteWithConsumer' and method 'onClick'");
    target.imgDeleteWithConsumer = Utils.castView(view, R.id.imgDeleteWithConsumer, "field 'imgDeleteWithConsumer'", ImageView.class);
    imgDeleteWithConsumerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remark field, the frames, the second AC size field and the yes/no groups below are bound
    // without listeners; only their fields are cleared on unbind.
    target.edtCableRemark = Utils.findRequiredViewAsType(source, R.id.edtCableRemark, "field 'edtCableRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSaveCables, "field 'txtSaveCables' and method 'onClick'");
    target.txtSaveCables = Utils.castView(view, R.id.txtSaveCables, "field 'txtSaveCables'", TextView.class);
    txtSaveCablesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frameImage1 = Utils.findRequiredViewAsType(source, R.id.frameImage1, "field 'frameImage1'", FrameLayout.class);
    target.frameImage2 = Utils.findRequiredViewAsType(source, R.id.frameImage2, "field 'frameImage2'", FrameLayout.class);
    target.edAcCableSizes1 = Utils.findRequiredViewAsType(source, R.id.edAcCableSizes1, "field 'edAcCableSizes1'", EditText.class);
    target.rdSystemInstalledYes = Utils.findRequiredViewAsType(source, R.id.rdSystemInstalledYes, "field 'rdSystemInstalledYes'", RadioButton.class);
    target.rdSystemInstalledNo = Utils.findRequiredViewAsType(source, R.id.rdSystemInstalledNo, "field 'rdSystemInstalledNo'", RadioButton.class);
    target.rdGroupSystemInstalled = Utils.findRequiredViewAsType(source, R.id.rdGroupSystemInstalled, "field 'rdGroupSystemInstalled'", RadioGroup.class);
    target.rdSpecificationYes = Utils.findRequiredViewAsType(source, R.id.rdSpecificationYes, "field 'rdSpecificationYes'", RadioButton.class);
    target.rdSpecificationNo = Utils.findRequiredViewAsType(source, R.id.rdSpecificationNo, "field 'rdSpecificationNo'", RadioButton.class);
    target.rdGroupSpecification = Utils.findRequiredViewAsType(source, R.id.rdGroupSpecification, "field 'rdGroupSpecification'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the rest of the method clear the
    // fragment. A repeated call then finds null and throws IllegalStateException instead of
    // touching stale views.
    FragmentInsCables target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to a view hierarchy that is being
    // torn down.
    target.rdDCCableUVProtectedOk = null;
    target.rdDCCableUVProtectedNotOk = null;
    target.rdGroupDCCableUVProtected = null;
    target.rdDCCableCopperOk = null;
    target.rdDCCableCopperNotOk = null;
    target.rdGroupDCCableCopper = null;
    target.rdVoltageGradeOk = null;
    target.rdVoltageGradeNotOk = null;
    target.rdGroupVoltageGrade = null;
    target.rdAcCablePv = null;
    target.rdAcCableXlpe = null;
    target.rdGroupAcCable = null;
    target.edStringCableSize = null;
    target.edAcCableSizes = null;
    target.imgSiteImage1 = null;
    target.imgPvPlant = null;
    target.imgDeletePvPlant = null;
    target.imgSiteImage2 = null;
    target.imgWithConsumer = null;
    target.imgDeleteWithConsumer = null;
    target.edtCableRemark = null;
    target.txtSaveCables = null;
    target.frameImage1 = null;
    target.frameImage2 = null;
    target.edAcCableSizes1 = null;
    target.rdSystemInstalledYes = null;
    target.rdSystemInstalledNo = null;
    target.rdGroupSystemInstalled = null;
    target.rdSpecificationYes = null;
    target.rdSpecificationNo = null;
    target.rdGroupSpecification = null;

    // Each anonymous listener captures target, so the listeners are cleared as well. Otherwise the
    // views would keep the fragment reachable through them.
    imgSiteImage1View.setOnClickListener(null);
    imgSiteImage1View = null;
    imgDeletePvPlantView.setOnClickListener(null);
    imgDeletePvPlantView = null;
    imgSiteImage2View.setOnClickListener(null);
    imgSiteImage2View = null;
    imgDeleteWithConsumerView.setOnClickListener(null);
    imgDeleteWithConsumerView = null;
    txtSaveCablesView.setOnClickListener(null);
    txtSaveCablesView = null;
  }
}
