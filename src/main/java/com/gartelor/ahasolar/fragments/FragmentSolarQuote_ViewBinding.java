/*
 * Binds the views of the solar quote form to FragmentSolarQuote's fields and sends clicks from
 * seven of those views to the fragment's single onClick method. The constructor finds each view by
 * id in the source view, casts it to its widget type and stores it on the target. It also keeps
 * the clickable views in this object's own fields so that unbind can detach their listeners later.
 * The constructor must run first, and unbind may then be called once; a second call throws
 * IllegalStateException.
 */
package com.gartelor.ahasolar.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentSolarQuote_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private FragmentSolarQuote target;

  /**
   * Each clickable view is kept here as well as on the target, because unbind nulls the target's
   * fields before it removes the listeners.
   */
  private View viewImgFt2;

  private View viewLlVisitingCard;

  private View viewIvDeleteVisitingCard;

  private View viewTxtSubmitQuote;

  private View viewIvSelectedVisitingCard;

  private View viewImgLocation;

  private View viewImgM2;

  /**
   * ButterKnife's Utils throw an exception naming the field if an id is missing from source or the
   * view has the wrong type. A layout without any one of these ids therefore fails here, not later
   * in the fragment.
   */
  public FragmentSolarQuote_ViewBinding(final FragmentSolarQuote target, View source) {
    this.target = target;

    // This local is reused for each clickable view: it is found, cast onto the target, saved in a
    // field and then given a listener.
    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edMobileNo = Utils.findRequiredViewAsType(source, R.id.edMobileNo, "field 'edMobileNo'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.edCapacity = Utils.findRequiredViewAsType(source, R.id.edCapacity, "field 'edCapacity'", EditText.class);
    target.editTectCity = Utils.findRequiredViewAsType(source, R.id.editTectCity, "field 'editTectCity'", EditText.class);
    target.etMonthlyBill = Utils.findRequiredViewAsType(source, R.id.etMonthlyBill, "field 'etMonthlyBill'", EditText.class);
    target.etAreaOfRoofTop = Utils.findRequiredViewAsType(source, R.id.etAreaOfRoofTop, "field 'etAreaOfRoofTop'", EditText.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edtRemark, "field 'edtRemark'", EditText.class);
    // The description mentions both the field and the method, so an error message shows every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.txtSubmitQuote, "field 'txtSubmitQuote' and method 'onClick'");
    target.txtSubmitQuote = Utils.castView(view, R.id.txtSubmitQuote, "field 'txtSubmitQuote'", TextView.class);
    viewTxtSubmitQuote = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another,
    // until it resets on the main thread. The clicked view is passed through, so onClick must tell
    // the seven views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLocation, "field 'imgLocation' and method 'onClick'");
    target.imgLocation = Utils.castView(view, R.id.imgLocation, "field 'imgLocation'", ImageView.class);
    viewImgLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m2, "field 'img_m2' and method 'onClick'");
    target.img_m2 = Utils.castView(view, R.id.img_m2, "field 'img_m2'", ImageView.class);
    viewImgM2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ft2, "field 'img_ft2' and method 'onClick'");
    target.img_ft2 = Utils.castView(view, R.id.img_ft2, "field 'img_ft2'", ImageView.class);
    viewImgFt2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The feet and meter labels are bound as fields only and get no click listener.
    target.textviewFeet = Utils.findRequiredViewAsType(source, R.id.textview_feet, "field 'textviewFeet'", TextView.class);
    target.textviewMeter = Utils.findRequiredViewAsType(source, R.id.textview_meter, "field 'textviewMeter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llVisitingCard, "field 'llVisitingCard' and method 'onClick'");
    target.llVisitingCard = Utils.castView(view, R.id.llVisitingCard, "field 'llVisitingCard'", LinearLayout.class);
    viewLlVisitingCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both visiting-card containers are bound, but only llVisitingCard receives clicks;
    // flVisitingCard is a plain field.
    target.edtOtherSource = Utils.findRequiredViewAsType(source, R.id.edtOtherSource, "field 'edtOtherSource'", EditText.class);
    target.flVisitingCard = Utils.findRequiredViewAsType(source, R.id.flVisitingCard, "field 'flVisitingCard'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSelectedVisitingCard, "field 'ivSelectedVisitingCard' and method 'onClick'");
    target.ivSelectedVisitingCard = Utils.castView(view, R.id.ivSelectedVisitingCard, "field 'ivSelectedVisitingCard'", ImageView.class);
    viewIvSelectedVisitingCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteVisitingCard, "field 'ivDeleteVisitingCard' and method 'onClick'");
    target.ivDeleteVisitingCard = Utils.castView(view, R.id.ivDeleteVisitingCard, "field 'ivDeleteVisitingCard'", ImageView.class);
    viewIvDeleteVisitingCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSolarQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second call throws even if this one fails
    // partway.
    this.target = null;

    target.edName = null;
    target.edtAddress = null;
    target.edMobileNo = null;
    target.etEmail = null;
    target.edCapacity = null;
    target.editTectCity = null;
    target.etMonthlyBill = null;
    target.etAreaOfRoofTop = null;
    target.edtRemark = null;
    target.txtSubmitQuote = null;
    target.imgLocation = null;
    target.img_m2 = null;
    target.img_ft2 = null;
    target.textviewFeet = null;
    target.textviewMeter = null;
    target.llVisitingCard = null;
    target.edtOtherSource = null;
    target.flVisitingCard = null;
    target.ivSelectedVisitingCard = null;
    target.ivDeleteVisitingCard = null;

    // The saved view references are used here because the target's matching fields are already
    // null. Setting the listener to null drops the anonymous listener that captured the target.
    viewTxtSubmitQuote.setOnClickListener(null);
    viewTxtSubmitQuote = null;
    viewImgLocation.setOnClickListener(null);
    viewImgLocation = null;
    viewImgM2.setOnClickListener(null);
    viewImgM2 = null;
    viewImgFt2.setOnClickListener(null);
    viewImgFt2 = null;
    viewLlVisitingCard.setOnClickListener(null);
    viewLlVisitingCard = null;
    viewIvSelectedVisitingCard.setOnClickListener(null);
    viewIvSelectedVisitingCard = null;
    viewIvDeleteVisitingCard.setOnClickListener(null);
    viewIvDeleteVisitingCard = null;
  }
}
