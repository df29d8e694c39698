/*
 * Binds FragmentConnectWithInstaller's text field, Connect button and code layout from the
 * inflated view by id, and sends debounced clicks on the button to the fragment's onClick. unbind
 * sets the three fields to null and removes the click listener; after it has run once, calling it
 * again throws IllegalStateException.
 */
package com.gartelor.ahasolar.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentConnectWithInstaller_ViewBinding implements Unbinder {
  private FragmentConnectWithInstaller target;

  private View connectClickView;

  public FragmentConnectWithInstaller_ViewBinding(final FragmentConnectWithInstaller target,
      View source) {
    this.target = target;

    View view;
    target.edReferralCode = Utils.findRequiredViewAsType(source, R.id.edReferralCode, "field 'edReferralCode'", EditText.class);
    // The button is looked up once and kept in connectClickView, so unbind can remove the listener
    // it sets here.
    view = Utils.findRequiredView(source, R.id.txtConnect, "field 'txtConnect' and method 'onClick'");
    target.txtConnect = Utils.castView(view, R.id.txtConnect, "field 'txtConnect'", TextView.class);
    connectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llReferCode = Utils.findRequiredViewAsType(source, R.id.llReferCode, "field 'llReferCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentConnectWithInstaller target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edReferralCode = null;
    target.txtConnect = null;
    target.llReferCode = null;

    connectClickView.setOnClickListener(null);
    connectClickView = null;
  }
}
