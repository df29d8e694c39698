/*
 * Wires the layout of FragmentCompanyDetail to its annotated fields and routes clicks on the
 * location icon, back and next views to its onClick method through debouncing listeners. The
 * constructor looks up every view by id from the given root and casts it to the field's type. A
 * missing view or a wrong type makes the lookup fail with the quoted field description. unbind
 * clears all fields and listeners, and a second call throws.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentCompanyDetail_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FragmentCompanyDetail target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View imgLocationView;

  private View rlBackView;

  private View rlNextView;

  public FragmentCompanyDetail_ViewBinding(final FragmentCompanyDetail target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a field and a click listener.
    View view;
    target.edtLandline = Utils.findRequiredViewAsType(source, R.id.edtLandline, "field 'edtLandline'", EditText.class);
    target.edtPANNumber = Utils.findRequiredViewAsType(source, R.id.edtPANNumber, "field 'edtPANNumber'", EditText.class);
    // Found first as a plain View, so the same object can be cast into the field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.imgLocation, "field 'imgLocation' and method 'onClick'");
    target.imgLocation = Utils.castView(view, R.id.imgLocation, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", EditText.class);
    target.edtState = Utils.findRequiredViewAsType(source, R.id.edtState, "field 'edtState'", EditText.class);
    target.edtPinCode = Utils.findRequiredViewAsType(source, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rlBack, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlNext, "field 'rlNext' and method 'onClick'");
    target.rlNext = Utils.castView(view, R.id.rlNext, "field 'rlNext'", RelativeLayout.class);
    rlNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtDesignation = Utils.findRequiredViewAsType(source, R.id.edtDesignation, "field 'edtDesignation'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtAboutCompany = Utils.findRequiredViewAsType(source, R.id.edtAboutCompany, "field 'edtAboutCompany'", EditText.class);
    target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.edtContactPerson, "field 'edtContactPerson'", EditText.class);
    target.edtGSTNumber = Utils.findRequiredViewAsType(source, R.id.edtGSTNumber, "field 'edtGSTNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    FragmentCompanyDetail target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLandline = null;
    target.edtPANNumber = null;
    target.imgLocation = null;
    target.edtCity = null;
    target.edtState = null;
    target.edtPinCode = null;
    target.imgArrow = null;
    target.rlBack = null;
    target.backArrow = null;
    target.rlNext = null;
    target.edtDesignation = null;
    target.edtAddress = null;
    target.edtAboutCompany = null;
    target.edtContactPerson = null;
    target.edtGSTNumber = null;

    // Listeners are removed so these views stop pointing back to the fragment through the
    // anonymous listeners.
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlNextView.setOnClickListener(null);
    rlNextView = null;
  }
}
