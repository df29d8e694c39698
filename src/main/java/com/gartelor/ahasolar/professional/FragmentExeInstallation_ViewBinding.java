/*
 * Binds the installation screen's views into a FragmentExeInstallation and later clears them. The
 * constructor looks up each view by id under the given root and type-checks it through
 * ButterKnife's Utils, which throws if a required view is missing or has the wrong type. The
 * submit label also gets a debounced click listener that forwards to target.onClick. unbind works
 * only once: it nulls every field, detaches the listener, and a second call throws.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

import fastscroll.app.fastscrollalphabetindex.AlphabetIndexFastScrollRecyclerView;

public class FragmentExeInstallation_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private FragmentExeInstallation target;

  /**
   * Kept separately from the fragment's field so unbind can still remove the listener after it has
   * nulled txtSubmitInstallation.
   */
  private View submitInstallationView;

  public FragmentExeInstallation_ViewBinding(final FragmentExeInstallation target, View source) {
    this.target = target;

    View view;
    target.listLeads = Utils.findRequiredViewAsType(source, R.id.listLeads, "field 'listLeads'", RecyclerView.class);
    target.txtNoUser = Utils.findRequiredViewAsType(source, R.id.txtNoUser, "field 'txtNoUser'", TextView.class);
    target.tvAssignLable = Utils.findRequiredViewAsType(source, R.id.tvAssignLable, "field 'tvAssignLable'", TextView.class);
    target.recyclerViewDealer = Utils.findRequiredViewAsType(source, R.id.recyclerViewDealer, "field 'recyclerViewDealer'", RecyclerView.class);
    target.recyclerCheckList = Utils.findRequiredViewAsType(source, R.id.recyclerCheckList, "field 'recyclerCheckList'", RecyclerView.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.txtNoRecord, "field 'txtNoRecord'", TextView.class);
    target.llAssignLead = Utils.findRequiredViewAsType(source, R.id.llAssignLead, "field 'llAssignLead'", LinearLayout.class);
    target.llAssignDealer = Utils.findRequiredViewAsType(source, R.id.llAssignDealer, "field 'llAssignDealer'", LinearLayout.class);
    target.llCheckList = Utils.findRequiredViewAsType(source, R.id.llCheckList, "field 'llCheckList'", LinearLayout.class);
    // Found as a plain View first because the same reference serves both as the cast field and as
    // the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.txtSubmitInstallation, "field 'txtSubmitInstallation' and method 'onClick'");
    target.txtSubmitInstallation = Utils.castView(view, R.id.txtSubmitInstallation, "field 'txtSubmitInstallation'", TextView.class);
    submitInstallationView = view;
    // ButterKnife's debouncing listener swallows repeated clicks that arrive in quick succession,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.spInstaller = Utils.findRequiredViewAsType(source, R.id.spInstaller, "field 'spInstaller'", Spinner.class);
    target.llInstallerDropDown = Utils.findRequiredViewAsType(source, R.id.llInstallerDropDown, "field 'llInstallerDropDown'", RelativeLayout.class);
    target.listInstallers = Utils.findRequiredViewAsType(source, R.id.listInstallers, "field 'listInstallers'", AlphabetIndexFastScrollRecyclerView.class);
    target.edSearchInstaller = Utils.findRequiredViewAsType(source, R.id.edSearchInstaller, "field 'edSearchInstaller'", EditText.class);
  }

  @Override
  public void unbind() {
    FragmentExeInstallation target = this.target;
    // A second unbind fails loudly instead of silently nulling fields on a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any re-entrant call trips the guard above.
    this.target = null;

    target.listLeads = null;
    target.txtNoUser = null;
    target.tvAssignLable = null;
    target.recyclerViewDealer = null;
    target.recyclerCheckList = null;
    target.txtNoRecord = null;
    target.llAssignLead = null;
    target.llAssignDealer = null;
    target.llCheckList = null;
    target.txtSubmitInstallation = null;
    target.spInstaller = null;
    target.llInstallerDropDown = null;
    target.listInstallers = null;
    target.edSearchInstaller = null;

    // Detaching the listener drops the anonymous class's captured reference to the fragment, so
    // the view no longer keeps it reachable.
    submitInstallationView.setOnClickListener(null);
    submitInstallationView = null;
  }
}
