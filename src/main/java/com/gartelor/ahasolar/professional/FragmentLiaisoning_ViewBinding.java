/*
 * Connects a FragmentLiaisoning instance to the views of its inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id under the given root and
 * stores it in a field of the fragment. Tappable views also get a Butter Knife
 * DebouncingOnClickListener that forwards every tap to the fragment's single onClick(View). Those
 * tappable views are also cached in this object's own fields, because unbind nulls the fragment's
 * fields first and still needs the views to remove their listeners. The required order is one
 * construction, then unbind at most once; a second unbind throws.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

/**
 * Implements Butter Knife's Unbinder, so the fragment can keep this instance and call unbind when
 * its views go away. The object holds no state beyond the fragment reference and the cached
 * tappable views.
 */
public class FragmentLiaisoning_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. It is set in the constructor and nulled by unbind, which
   * also treats null here as the sign that bindings were already cleared.
   */
  private FragmentLiaisoning target;

  /**
   * Each field of this kind keeps the raw View that received a click listener, one per tappable
   * widget. unbind needs it to call setOnClickListener(null) after the fragment's matching typed
   * field has already been nulled.
   */
  private View edtRegDateView;

  private View etPPADateView;

  private View edDocumentSubmitionDateView;

  private View edDocumentReceiveDateView;

  private View etPaymentDueDateView;

  private View etPaymentDateView;

  private View imgPaymentDocView;

  private View ivSelectedPaymentDocView;

  private View ivSelectedEstimateDocView;

  private View ivSelectedPurchaseDocView;

  private View ivSelectedPPASignedDocView;

  private View ivSelectedPPAReceiptDocView;

  private View ivSelectedPPADocView;

  private View ivSelectedImage1View;

  private View ivSelectedImage2View;

  private View ivDeletePaymentDocView;

  private View ivDeleteEstimateDocView;

  private View ivDeletePurchaseDocView;

  private View ivDeletePPASignedDocView;

  private View ivDeletePPAReceiptDocView;

  private View ivDeletePPADocView;

  private View ivDeleteImage1View;

  private View ivDeleteImage2View;

  private View imgEstimateDocView;

  private View edPurchaseDateView;

  private View imgPurchaseDocView;

  private View imgPPASignedDocView;

  private View imgPPAReceiptDocView;

  private View imgPPADocView;

  private View imgImage1View;

  private View imgImage2View;

  private View imgSubsidyFileInwardView;

  private View ivSelectedSubsidyFileInwardView;

  private View ivDeleteSubsidyFileInwardView;

  private View txtSaveView;

  private View etSubsidyInwardDateView;

  private View etSubsidyReceivedDateView;

  private View edPcrDateView;

  /**
   * Binds every view; source must be a root that contains all the listed ids. Butter Knife's
   * required lookups throw IllegalStateException when an id is absent or the view is not of the
   * stated class. The error text includes the quoted description, e.g. "field 'txtSave' and method
   * 'onClick'" for a missing save control. Assignments happen in order, so a throw partway leaves
   * earlier fragment fields set and earlier listeners installed, and no binding object exists to
   * unbind them.
   */
  public FragmentLiaisoning_ViewBinding(final FragmentLiaisoning target, View source) {
    this.target = target;

    // Scratch holder reused by each tappable-widget block. It carries the looked-up View to the
    // cast, the cache field and the listener call before the next block overwrites it.
    View view;
    // Views that are only read or shown are fetched and cast in one call. They get no listener and
    // no cached copy, so unbind only nulls their fragment field.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonYes = Utils.findRequiredViewAsType(source, R.id.radioButtonYes, "field 'radioButtonYes'", RadioButton.class);
    target.radioButtonNo = Utils.findRequiredViewAsType(source, R.id.radioButtonNo, "field 'radioButtonNo'", RadioButton.class);
    target.rlCeigDrawing = Utils.findRequiredViewAsType(source, R.id.rlCeigDrawing, "field 'rlCeigDrawing'", RelativeLayout.class);
    target.llCieg = Utils.findRequiredViewAsType(source, R.id.llCieg, "field 'llCieg'", LinearLayout.class);
    target.llCiegDoc = Utils.findRequiredViewAsType(source, R.id.llCiegDoc, "field 'llCiegDoc'", LinearLayout.class);
    target.edtRegFees = Utils.findRequiredViewAsType(source, R.id.edtRegFees, "field 'edtRegFees'", EditText.class);
    // Tappable widgets use two steps instead of findRequiredViewAsType. The untyped View is looked
    // up first so the same reference can be kept in edtRegDateView and given a listener. castView
    // then checks that it is an EditText before assigning the fragment field.
    view = Utils.findRequiredView(source, R.id.edtRegDate, "field 'edtRegDate' and method 'onClick'");
    target.edtRegDate = Utils.castView(view, R.id.edtRegDate, "field 'edtRegDate'", EditText.class);
    edtRegDateView = view;
    // DebouncingOnClickListener receives the platform click and calls doClick, dropping a repeat
    // click that arrives before the previous one has been released. A fast double tap on this date
    // field therefore reaches the fragment once. Registering a click listener also marks the view
    // clickable, even if the layout did not.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's final target parameter, not this.target, so clearing this.target
        // alone would not stop taps reaching the fragment; that is why unbind removes each
        // listener. Every tappable widget here forwards to the same onClick, so the passed view v
        // is all that tells the fragment which widget was tapped. For this block, v.getId() equals
        // R.id.edtRegDate.
        target.onClick(v);
      }
    });
    // Same lookup, cast, cache and forward pattern as the block above, repeated for each date
    // field that follows. Only the id, the fragment field and the cached View field differ.
    view = Utils.findRequiredView(source, R.id.etPPADate, "field 'etPPADate' and method 'onClick'");
    target.etPPADate = Utils.castView(view, R.id.etPPADate, "field 'etPPADate'", EditText.class);
    etPPADateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edDocumentSubmitionDate, "field 'edDocumentSubmitionDate' and method 'onClick'");
    target.edDocumentSubmitionDate = Utils.castView(view, R.id.edDocumentSubmitionDate, "field 'edDocumentSubmitionDate'", EditText.class);
    edDocumentSubmitionDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edDocumentReceiveDate, "field 'edDocumentReceiveDate' and method 'onClick'");
    target.edDocumentReceiveDate = Utils.castView(view, R.id.edDocumentReceiveDate, "field 'edDocumentReceiveDate'", EditText.class);
    edDocumentReceiveDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Payment due and payment date follow the same pattern. The id passed to findRequiredView and
    // castView, the fragment field and the cached field must all name the same widget, or unbind
    // would detach a different view than the one given the listener.
    view = Utils.findRequiredView(source, R.id.etPaymentDueDate, "field 'etPaymentDueDate' and method 'onClick'");
    target.etPaymentDueDate = Utils.castView(view, R.id.etPaymentDueDate, "field 'etPaymentDueDate'", EditText.class);
    etPaymentDueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.etPaymentDate, "field 'etPaymentDate' and method 'onClick'");
    target.etPaymentDate = Utils.castView(view, R.id.etPaymentDate, "field 'etPaymentDate'", EditText.class);
    etPaymentDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Receipt text is bound without a listener, so a tap on it never reaches onClick; the payment
    // image right after is tappable.
    target.edPaymentReceipt = Utils.findRequiredViewAsType(source, R.id.edPaymentReceipt, "field 'edPaymentReceipt'", EditText.class);
    // First of the document image widgets. It is cast to ImageView, so the layout must hold an
    // ImageView or a subclass at this id, or castView throws.
    view = Utils.findRequiredView(source, R.id.imgPaymentDoc, "field 'imgPaymentDoc' and method 'onClick'");
    target.imgPaymentDoc = Utils.castView(view, R.id.imgPaymentDoc, "field 'imgPaymentDoc'", ImageView.class);
    imgPaymentDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ivSelected group, from here through the second image, binds more ImageViews whose taps
    // also go to onClick. They differ from the img widgets only by id, so the fragment's handling
    // of v decides what each one does.
    view = Utils.findRequiredView(source, R.id.ivSelectedPaymentDoc, "field 'ivSelectedPaymentDoc' and method 'onClick'");
    target.ivSelectedPaymentDoc = Utils.castView(view, R.id.ivSelectedPaymentDoc, "field 'ivSelectedPaymentDoc'", ImageView.class);
    ivSelectedPaymentDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedEstimateDoc, "field 'ivSelectedEstimateDoc' and method 'onClick'");
    target.ivSelectedEstimateDoc = Utils.castView(view, R.id.ivSelectedEstimateDoc, "field 'ivSelectedEstimateDoc'", ImageView.class);
    ivSelectedEstimateDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedPurchaseDoc, "field 'ivSelectedPurchaseDoc' and method 'onClick'");
    target.ivSelectedPurchaseDoc = Utils.castView(view, R.id.ivSelectedPurchaseDoc, "field 'ivSelectedPurchaseDoc'", ImageView.class);
    ivSelectedPurchaseDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedPPASignedDoc, "field 'ivSelectedPPASignedDoc' and method 'onClick'");
    target.ivSelectedPPASignedDoc = Utils.castView(view, R.id.ivSelectedPPASignedDoc, "field 'ivSelectedPPASignedDoc'", ImageView.class);
    ivSelectedPPASignedDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedPPAReceiptDoc, "field 'ivSelectedPPAReceiptDoc' and method 'onClick'");
    target.ivSelectedPPAReceiptDoc = Utils.castView(view, R.id.ivSelectedPPAReceiptDoc, "field 'ivSelectedPPAReceiptDoc'", ImageView.class);
    ivSelectedPPAReceiptDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedPPADoc, "field 'ivSelectedPPADoc' and method 'onClick'");
    target.ivSelectedPPADoc = Utils.castView(view, R.id.ivSelectedPPADoc, "field 'ivSelectedPPADoc'", ImageView.class);
    ivSelectedPPADocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedImage1, "field 'ivSelectedImage1' and method 'onClick'");
    target.ivSelectedImage1 = Utils.castView(view, R.id.ivSelectedImage1, "field 'ivSelectedImage1'", ImageView.class);
    ivSelectedImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedImage2, "field 'ivSelectedImage2' and method 'onClick'");
    target.ivSelectedImage2 = Utils.castView(view, R.id.ivSelectedImage2, "field 'ivSelectedImage2'", ImageView.class);
    ivSelectedImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ivDelete group repeats the pattern for delete icons. Each is cached in its own View
    // field so unbind detaches them one by one.
    view = Utils.findRequiredView(source, R.id.ivDeletePaymentDoc, "field 'ivDeletePaymentDoc' and method 'onClick'");
    target.ivDeletePaymentDoc = Utils.castView(view, R.id.ivDeletePaymentDoc, "field 'ivDeletePaymentDoc'", ImageView.class);
    ivDeletePaymentDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteEstimateDoc, "field 'ivDeleteEstimateDoc' and method 'onClick'");
    target.ivDeleteEstimateDoc = Utils.castView(view, R.id.ivDeleteEstimateDoc, "field 'ivDeleteEstimateDoc'", ImageView.class);
    ivDeleteEstimateDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePurchaseDoc, "field 'ivDeletePurchaseDoc' and method 'onClick'");
    target.ivDeletePurchaseDoc = Utils.castView(view, R.id.ivDeletePurchaseDoc, "field 'ivDeletePurchaseDoc'", ImageView.class);
    ivDeletePurchaseDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePPASignedDoc, "field 'ivDeletePPASignedDoc' and method 'onClick'");
    target.ivDeletePPASignedDoc = Utils.castView(view, R.id.ivDeletePPASignedDoc, "field 'ivDeletePPASignedDoc'", ImageView.class);
    ivDeletePPASignedDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePPAReceiptDoc, "field 'ivDeletePPAReceiptDoc' and method 'onClick'");
    target.ivDeletePPAReceiptDoc = Utils.castView(view, R.id.ivDeletePPAReceiptDoc, "field 'ivDeletePPAReceiptDoc'", ImageView.class);
    ivDeletePPAReceiptDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePPADoc, "field 'ivDeletePPADoc' and method 'onClick'");
    target.ivDeletePPADoc = Utils.castView(view, R.id.ivDeletePPADoc, "field 'ivDeletePPADoc'", ImageView.class);
    ivDeletePPADocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteImage1, "field 'ivDeleteImage1' and method 'onClick'");
    target.ivDeleteImage1 = Utils.castView(view, R.id.ivDeleteImage1, "field 'ivDeleteImage1'", ImageView.class);
    ivDeleteImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteImage2, "field 'ivDeleteImage2' and method 'onClick'");
    target.ivDeleteImage2 = Utils.castView(view, R.id.ivDeleteImage2, "field 'ivDeleteImage2'", ImageView.class);
    ivDeleteImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // FrameLayout containers are bound without listeners. The fragment holds references to them,
    // but taps on a frame itself are not forwarded by this class.
    target.flPaymentDoc = Utils.findRequiredViewAsType(source, R.id.flPaymentDoc, "field 'flPaymentDoc'", FrameLayout.class);
    target.flEstimateDoc = Utils.findRequiredViewAsType(source, R.id.flEstimateDoc, "field 'flEstimateDoc'", FrameLayout.class);
    target.flPurchaseDoc = Utils.findRequiredViewAsType(source, R.id.flPurchaseDoc, "field 'flPurchaseDoc'", FrameLayout.class);
    target.flPPASignedDoc = Utils.findRequiredViewAsType(source, R.id.flPPASignedDoc, "field 'flPPASignedDoc'", FrameLayout.class);
    target.flPPAReceiptDoc = Utils.findRequiredViewAsType(source, R.id.flPPAReceiptDoc, "field 'flPPAReceiptDoc'", FrameLayout.class);
    target.flPPADoc = Utils.findRequiredViewAsType(source, R.id.flPPADoc, "field 'flPPADoc'", FrameLayout.class);
    target.flImage1 = Utils.findRequiredViewAsType(source, R.id.flImage1, "field 'flImage1'", FrameLayout.class);
    target.flImage2 = Utils.findRequiredViewAsType(source, R.id.flImage2, "field 'flImage2'", FrameLayout.class);
    target.flSubsidyFileInward = Utils.findRequiredViewAsType(source, R.id.flSubsidyFileInward, "field 'flSubsidyFileInward'", FrameLayout.class);
    // Estimate amount and payment status are plain EditText bindings with no listener.
    target.edEstimateAmount = Utils.findRequiredViewAsType(source, R.id.edEstimateAmount, "field 'edEstimateAmount'", EditText.class);
    target.edEstimatePaymentStatus = Utils.findRequiredViewAsType(source, R.id.edEstimatePaymentStatus, "field 'edEstimatePaymentStatus'", EditText.class);
    // Tappable estimate image, bound after its frame and text fields. Binding order only matters
    // for which fields are already set if a later lookup throws.
    view = Utils.findRequiredView(source, R.id.imgEstimateDoc, "field 'imgEstimateDoc' and method 'onClick'");
    target.imgEstimateDoc = Utils.castView(view, R.id.imgEstimateDoc, "field 'imgEstimateDoc'", ImageView.class);
    imgEstimateDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Purchase date is an EditText that forwards taps to onClick, like the other date fields.
    view = Utils.findRequiredView(source, R.id.edPurchaseDate, "field 'edPurchaseDate' and method 'onClick'");
    target.edPurchaseDate = Utils.castView(view, R.id.edPurchaseDate, "field 'edPurchaseDate'", EditText.class);
    edPurchaseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Remark and purchase payment receipt get no listener and no cached View; unbind only nulls
    // them on the fragment.
    target.edPurchaseRemark = Utils.findRequiredViewAsType(source, R.id.edPurchaseRemark, "field 'edPurchaseRemark'", EditText.class);
    target.edPurchasePaymentReceipt = Utils.findRequiredViewAsType(source, R.id.edPurchasePaymentReceipt, "field 'edPurchasePaymentReceipt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgPurchaseDoc, "field 'imgPurchaseDoc' and method 'onClick'");
    target.imgPurchaseDoc = Utils.castView(view, R.id.imgPurchaseDoc, "field 'imgPurchaseDoc'", ImageView.class);
    imgPurchaseDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The PPA and image widgets below repeat the img pattern, each with its own cached field and
    // its own listener.
    view = Utils.findRequiredView(source, R.id.imgPPASignedDoc, "field 'imgPPASignedDoc' and method 'onClick'");
    target.imgPPASignedDoc = Utils.castView(view, R.id.imgPPASignedDoc, "field 'imgPPASignedDoc'", ImageView.class);
    imgPPASignedDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPPAReceiptDoc, "field 'imgPPAReceiptDoc' and method 'onClick'");
    target.imgPPAReceiptDoc = Utils.castView(view, R.id.imgPPAReceiptDoc, "field 'imgPPAReceiptDoc'", ImageView.class);
    imgPPAReceiptDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPPADoc, "field 'imgPPADoc' and method 'onClick'");
    target.imgPPADoc = Utils.castView(view, R.id.imgPPADoc, "field 'imgPPADoc'", ImageView.class);
    imgPPADocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgImage1, "field 'imgImage1' and method 'onClick'");
    target.imgImage1 = Utils.castView(view, R.id.imgImage1, "field 'imgImage1'", ImageView.class);
    imgImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgImage2, "field 'imgImage2' and method 'onClick'");
    target.imgImage2 = Utils.castView(view, R.id.imgImage2, "field 'imgImage2'", ImageView.class);
    imgImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Subsidy inward image, its selected preview and its delete icon are bound as three separate
    // tappable views. Each has its own cached field and listener.
    view = Utils.findRequiredView(source, R.id.imgSubsidyFileInward, "field 'imgSubsidyFileInward' and method 'onClick'");
    target.imgSubsidyFileInward = Utils.castView(view, R.id.imgSubsidyFileInward, "field 'imgSubsidyFileInward'", ImageView.class);
    imgSubsidyFileInwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectedSubsidyFileInward, "field 'ivSelectedSubsidyFileInward' and method 'onClick'");
    target.ivSelectedSubsidyFileInward = Utils.castView(view, R.id.ivSelectedSubsidyFileInward, "field 'ivSelectedSubsidyFileInward'", ImageView.class);
    ivSelectedSubsidyFileInwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteSubsidyFileInward, "field 'ivDeleteSubsidyFileInward' and method 'onClick'");
    target.ivDeleteSubsidyFileInward = Utils.castView(view, R.id.ivDeleteSubsidyFileInward, "field 'ivDeleteSubsidyFileInward'", ImageView.class);
    ivDeleteSubsidyFileInwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The save control is a TextView, not a button, but gets the same debounced listener. Two fast
    // taps on it produce one onClick call for the fragment.
    view = Utils.findRequiredView(source, R.id.txtSave, "field 'txtSave' and method 'onClick'");
    target.txtSave = Utils.castView(view, R.id.txtSave, "field 'txtSave'", TextView.class);
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Claim number field, a plain binding with no listener.
    target.edSubsidyClaimNo = Utils.findRequiredViewAsType(source, R.id.edSubsidyClaimNo, "field 'edSubsidyClaimNo'", EditText.class);
    // Subsidy inward and received date fields are tappable; the amount fields between and after
    // them are plain bindings.
    view = Utils.findRequiredView(source, R.id.etSubsidyInwardDate, "field 'etSubsidyInwardDate' and method 'onClick'");
    target.etSubsidyInwardDate = Utils.castView(view, R.id.etSubsidyInwardDate, "field 'etSubsidyInwardDate'", EditText.class);
    etSubsidyInwardDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edSubsidyInwardAmount = Utils.findRequiredViewAsType(source, R.id.edSubsidyInwardAmount, "field 'edSubsidyInwardAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etSubsidyReceivedDate, "field 'etSubsidyReceivedDate' and method 'onClick'");
    target.etSubsidyReceivedDate = Utils.castView(view, R.id.etSubsidyReceivedDate, "field 'etSubsidyReceivedDate'", EditText.class);
    etSubsidyReceivedDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edSubsidyReceivedAmount = Utils.findRequiredViewAsType(source, R.id.edSubsidyReceivedAmount, "field 'edSubsidyReceivedAmount'", EditText.class);
    target.edPcrNumber = Utils.findRequiredViewAsType(source, R.id.edPcrNumber, "field 'edPcrNumber'", EditText.class);
    // Last tappable widget. Once the constructor returns, every fragment field listed in unbind
    // holds a non-null view, since each required lookup either returns a view or throws.
    view = Utils.findRequiredView(source, R.id.edPcrDate, "field 'edPcrDate' and method 'onClick'");
    target.edPcrDate = Utils.castView(view, R.id.edPcrDate, "field 'edPcrDate'", EditText.class);
    edPcrDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the rest of the method keeps working on the fragment after
    // this.target is cleared.
    FragmentLiaisoning target = this.target;
    // A second call finds null and throws IllegalStateException, so callers must call unbind at
    // most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if something fails further down, this binding stays
    // marked as cleared.
    this.target = null;

    // Drops the fragment's references to its views. Any fragment code that reads one of these
    // fields after unbind sees null.
    target.llMain = null;
    target.radioGroup = null;
    target.radioButtonYes = null;
    target.radioButtonNo = null;
    target.rlCeigDrawing = null;
    target.llCieg = null;
    target.llCiegDoc = null;
    target.edtRegFees = null;
    target.edtRegDate = null;
    target.etPPADate = null;
    target.edDocumentSubmitionDate = null;
    target.edDocumentReceiveDate = null;
    target.etPaymentDueDate = null;
    target.etPaymentDate = null;
    target.edPaymentReceipt = null;
    target.imgPaymentDoc = null;
    target.ivSelectedPaymentDoc = null;
    target.ivSelectedEstimateDoc = null;
    target.ivSelectedPurchaseDoc = null;
    target.ivSelectedPPASignedDoc = null;
    target.ivSelectedPPAReceiptDoc = null;
    target.ivSelectedPPADoc = null;
    target.ivSelectedImage1 = null;
    target.ivSelectedImage2 = null;
    target.ivDeletePaymentDoc = null;
    target.ivDeleteEstimateDoc = null;
    target.ivDeletePurchaseDoc = null;
    target.ivDeletePPASignedDoc = null;
    target.ivDeletePPAReceiptDoc = null;
    target.ivDeletePPADoc = null;
    target.ivDeleteImage1 = null;
    target.ivDeleteImage2 = null;
    target.flPaymentDoc = null;
    target.flEstimateDoc = null;
    target.flPurchaseDoc = null;
    target.flPPASignedDoc = null;
    target.flPPAReceiptDoc = null;
    target.flPPADoc = null;
    target.flImage1 = null;
    target.flImage2 = null;
    target.flSubsidyFileInward = null;
    target.edEstimateAmount = null;
    target.edEstimatePaymentStatus = null;
    target.imgEstimateDoc = null;
    target.edPurchaseDate = null;
    target.edPurchaseRemark = null;
    target.edPurchasePaymentReceipt = null;
    target.imgPurchaseDoc = null;
    target.imgPPASignedDoc = null;
    target.imgPPAReceiptDoc = null;
    target.imgPPADoc = null;
    target.imgImage1 = null;
    target.imgImage2 = null;
    target.imgSubsidyFileInward = null;
    target.ivSelectedSubsidyFileInward = null;
    target.ivDeleteSubsidyFileInward = null;
    target.txtSave = null;
    target.edSubsidyClaimNo = null;
    target.etSubsidyInwardDate = null;
    target.edSubsidyInwardAmount = null;
    target.etSubsidyReceivedDate = null;
    target.edSubsidyReceivedAmount = null;
    target.edPcrNumber = null;
    target.edPcrDate = null;

    // Listeners are removed through this object's cached Views because the fragment's typed fields
    // were nulled above. Without this step, each view would keep a listener that captures the
    // fragment and still forwards taps to it.
    edtRegDateView.setOnClickListener(null);
    edtRegDateView = null;
    etPPADateView.setOnClickListener(null);
    etPPADateView = null;
    edDocumentSubmitionDateView.setOnClickListener(null);
    edDocumentSubmitionDateView = null;
    edDocumentReceiveDateView.setOnClickListener(null);
    edDocumentReceiveDateView = null;
    etPaymentDueDateView.setOnClickListener(null);
    etPaymentDueDateView = null;
    etPaymentDateView.setOnClickListener(null);
    etPaymentDateView = null;
    imgPaymentDocView.setOnClickListener(null);
    imgPaymentDocView = null;
    ivSelectedPaymentDocView.setOnClickListener(null);
    ivSelectedPaymentDocView = null;
    ivSelectedEstimateDocView.setOnClickListener(null);
    ivSelectedEstimateDocView = null;
    ivSelectedPurchaseDocView.setOnClickListener(null);
    ivSelectedPurchaseDocView = null;
    ivSelectedPPASignedDocView.setOnClickListener(null);
    ivSelectedPPASignedDocView = null;
    ivSelectedPPAReceiptDocView.setOnClickListener(null);
    ivSelectedPPAReceiptDocView = null;
    ivSelectedPPADocView.setOnClickListener(null);
    ivSelectedPPADocView = null;
    ivSelectedImage1View.setOnClickListener(null);
    ivSelectedImage1View = null;
    ivSelectedImage2View.setOnClickListener(null);
    ivSelectedImage2View = null;
    ivDeletePaymentDocView.setOnClickListener(null);
    ivDeletePaymentDocView = null;
    ivDeleteEstimateDocView.setOnClickListener(null);
    ivDeleteEstimateDocView = null;
    ivDeletePurchaseDocView.setOnClickListener(null);
    ivDeletePurchaseDocView = null;
    ivDeletePPASignedDocView.setOnClickListener(null);
    ivDeletePPASignedDocView = null;
    ivDeletePPAReceiptDocView.setOnClickListener(null);
    ivDeletePPAReceiptDocView = null;
    ivDeletePPADocView.setOnClickListener(null);
    ivDeletePPADocView = null;
    ivDeleteImage1View.setOnClickListener(null);
    ivDeleteImage1View = null;
    ivDeleteImage2View.setOnClickListener(null);
    ivDeleteImage2View = null;
    imgEstimateDocView.setOnClickListener(null);
    imgEstimateDocView = null;
    // Each pair detaches the listener, then drops the cache, so after unbind this object holds no
    // view references.
    edPurchaseDateView.setOnClickListener(null);
    edPurchaseDateView = null;
    imgPurchaseDocView.setOnClickListener(null);
    imgPurchaseDocView = null;
    imgPPASignedDocView.setOnClickListener(null);
    imgPPASignedDocView = null;
    imgPPAReceiptDocView.setOnClickListener(null);
    imgPPAReceiptDocView = null;
    imgPPADocView.setOnClickListener(null);
    imgPPADocView = null;
    imgImage1View.setOnClickListener(null);
    imgImage1View = null;
    imgImage2View.setOnClickListener(null);
    imgImage2View = null;
    imgSubsidyFileInwardView.setOnClickListener(null);
    imgSubsidyFileInwardView = null;
    ivSelectedSubsidyFileInwardView.setOnClickListener(null);
    ivSelectedSubsidyFileInwardView = null;
    ivDeleteSubsidyFileInwardView.setOnClickListener(null);
    ivDeleteSubsidyFileInwardView = null;
    // The save control is detached like the others; after this, taps on it no longer reach
    // onClick.
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    etSubsidyInwardDateView.setOnClickListener(null);
    etSubsidyInwardDateView = null;
    etSubsidyReceivedDateView.setOnClickListener(null);
    etSubsidyReceivedDateView = null;
    // Final pair. The order of these pairs has no effect, but every cached field set in the
    // constructor must appear here or its listener stays attached.
    edPcrDateView.setOnClickListener(null);
    edPcrDateView = null;
  }
}
