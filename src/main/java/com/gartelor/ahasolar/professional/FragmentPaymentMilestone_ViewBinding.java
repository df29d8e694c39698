/*
 * Connects the view fields of FragmentPaymentMilestone to the views in its inflated layout and
 * clears them again. The constructor looks up each id in source and casts the view to the field's
 * type. unbind sets every field to null and works only once: a second call throws
 * IllegalStateException.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentPaymentMilestone_ViewBinding implements Unbinder {
  private FragmentPaymentMilestone target;

  public FragmentPaymentMilestone_ViewBinding(FragmentPaymentMilestone target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source, so all five ids must exist
    // in the inflated layout.
    target.llPaymentRemindersList = Utils.findRequiredViewAsType(source, R.id.llPaymentRemindersList, "field 'llPaymentRemindersList'", LinearLayout.class);
    target.txtAddPayment = Utils.findRequiredViewAsType(source, R.id.txtAddPayment, "field 'txtAddPayment'", TextView.class);
    target.rlSave = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'rlBack'", RelativeLayout.class);
    target.linearLayout8 = Utils.findRequiredViewAsType(source, R.id.linearLayout8, "field 'linearLayout8'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPaymentMilestone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPaymentRemindersList = null;
    target.txtAddPayment = null;
    target.rlSave = null;
    target.rlBack = null;
    target.linearLayout8 = null;
  }
}
