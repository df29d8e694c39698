/*
 * Binds the views of the subscription-renewal layout onto a RenewSubscriptionFragment's fields and
 * sends clicks on four of them to that fragment's onClick. The constructor looks each view up by
 * id in source and casts it to the field's type. For each clickable view it also keeps the raw
 * View in a field of this class, so unbind can detach the listener later. unbind clears every
 * field and listener and may be called only once per instance.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class RenewSubscriptionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value is how unbind recognises that the bindings were
   * already cleared.
   */
  private RenewSubscriptionFragment target;

  /**
   * Kept apart from the fragment's own fields because unbind nulls those first and still needs
   * these views to remove their click listeners.
   */
  private View viewTxtApplyDisCode;

  private View viewRdRenew;

  private View viewRdAddNew;

  private View viewTxtConfirm;

  public RenewSubscriptionFragment_ViewBinding(final RenewSubscriptionFragment target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw when the id is missing from source or the view has
    // another type, and the quoted description goes into that error's message.
    target.spinnerUser = Utils.findRequiredViewAsType(source, R.id.spinner_user, "field 'spinnerUser'", Spinner.class);
    target.llUsers = Utils.findRequiredViewAsType(source, R.id.llUsers, "field 'llUsers'", LinearLayout.class);
    target.recyclerCoWorker = Utils.findRequiredViewAsType(source, R.id.recyclerCoWorker, "field 'recyclerCoWorker'", RecyclerView.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinner_month, "field 'spinnerMonth'", Spinner.class);
    target.cbPromocode = Utils.findRequiredViewAsType(source, R.id.cbPromocode, "field 'cbPromocode'", CheckBox.class);
    target.edttxtDiscountCode = Utils.findRequiredViewAsType(source, R.id.edttxt_discount_code, "field 'edttxtDiscountCode'", EditText.class);
    // Clickable views are fetched as a plain View first, because the same object is needed both
    // cast into the fragment field and kept here for its listener.
    view = Utils.findRequiredView(source, R.id.txtApplyDisCode, "field 'txtApplyDisCode' and method 'onClick'");
    target.txtApplyDisCode = Utils.castView(view, R.id.txtApplyDisCode, "field 'txtApplyDisCode'", TextView.class);
    viewTxtApplyDisCode = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach the fragment, so
    // onClick sees one call per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same target.onClick, so the fragment must tell the views
        // apart by the clicked view's id.
        target.onClick(clicked);
      }
    });
    target.promocodeRL = Utils.findRequiredViewAsType(source, R.id.promocodeRL, "field 'promocodeRL'", LinearLayout.class);
    target.edttxtAmount = Utils.findRequiredViewAsType(source, R.id.edttxt_amount, "field 'edttxtAmount'", EditText.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmount, "field 'txtDiscountAmount'", TextView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rdRenew, "field 'rdRenew' and method 'onClick'");
    target.rdRenew = Utils.castView(view, R.id.rdRenew, "field 'rdRenew'", RadioButton.class);
    viewRdRenew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdAddNew, "field 'rdAddNew' and method 'onClick'");
    target.rdAddNew = Utils.castView(view, R.id.rdAddNew, "field 'rdAddNew'", RadioButton.class);
    viewRdAddNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rdSubscription = Utils.findRequiredViewAsType(source, R.id.rdSubscription, "field 'rdSubscription'", RadioGroup.class);
    target.llCoWorker = Utils.findRequiredViewAsType(source, R.id.llCoWorker, "field 'llCoWorker'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtConfirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
    viewTxtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtNoWorker = Utils.findRequiredViewAsType(source, R.id.txtNoWorker, "field 'txtNoWorker'", TextView.class);
  }

  @Override
  public void unbind() {
    RenewSubscriptionFragment target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerUser = null;
    target.llUsers = null;
    target.recyclerCoWorker = null;
    target.spinnerMonth = null;
    target.cbPromocode = null;
    target.edttxtDiscountCode = null;
    target.txtApplyDisCode = null;
    target.promocodeRL = null;
    target.edttxtAmount = null;
    target.txtAmount = null;
    target.txtDiscountAmount = null;
    target.txtTotalAmount = null;
    target.rdRenew = null;
    target.rdAddNew = null;
    target.rdSubscription = null;
    target.llCoWorker = null;
    target.txtConfirm = null;
    target.txtNoWorker = null;

    // Listeners are removed through the saved views; without this the views would keep references
    // to the anonymous listeners, which hold the fragment.
    viewTxtApplyDisCode.setOnClickListener(null);
    viewTxtApplyDisCode = null;
    viewRdRenew.setOnClickListener(null);
    viewRdRenew = null;
    viewRdAddNew.setOnClickListener(null);
    viewRdAddNew = null;
    viewTxtConfirm.setOnClickListener(null);
    viewTxtConfirm = null;
  }
}
