/*
 * Binds the views of InspectionListFragment's layout to that fragment's fields and sends clicks on
 * the search, reset and add buttons to its onClick, using ButterKnife's Unbinder and lookup
 * helpers. The constructor does every lookup at once. unbind reverses them by nulling each field
 * and detaching the three listeners, and it may run only once.
 */
package com.gartelor.ahasolar.inspection;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class InspectionListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it to mark the binding as cleared.
   */
  private InspectionListFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the target
   * fields have been nulled.
   */
  private View viewTxtSearch;

  private View viewTxtReset;

  private View viewFabAddInspection;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails at once with the given
   * description string, so the layout must contain every view listed.
   */
  public InspectionListFragment_ViewBinding(final InspectionListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerInspectionList = Utils.findRequiredViewAsType(source, R.id.recyclerInspectionList, "field 'recyclerInspectionList'", RecyclerView.class);
    target.edApplicationNo = Utils.findRequiredViewAsType(source, R.id.edApplicationNo, "field 'edApplicationNo'", EditText.class);
    target.spInstallers = Utils.findRequiredViewAsType(source, R.id.spInstallers, "field 'spInstallers'", Spinner.class);
    target.spUser = Utils.findRequiredViewAsType(source, R.id.spUser, "field 'spUser'", Spinner.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.llUser, "field 'llUser'", RelativeLayout.class);
    target.spInspectionStatus = Utils.findRequiredViewAsType(source, R.id.spInspectionStatus, "field 'spInspectionStatus'", Spinner.class);
    target.llInspectionStatus = Utils.findRequiredViewAsType(source, R.id.llInspectionStatus, "field 'llInspectionStatus'", RelativeLayout.class);
    // The same local variable is reused for each clickable view: it is found, cast into the target
    // field, remembered, then given a listener.
    view = Utils.findRequiredView(source, R.id.txtSearch, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = Utils.castView(view, R.id.txtSearch, "field 'txtSearch'", TextView.class);
    viewTxtSearch = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls onClick once; all three buttons share the one onClick, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReset, "field 'txtReset' and method 'onClick'");
    target.txtReset = Utils.castView(view, R.id.txtReset, "field 'txtReset'", TextView.class);
    viewTxtReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDownloadXLS = Utils.findRequiredViewAsType(source, R.id.txtDownloadXLS, "field 'txtDownloadXLS'", TextView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.llFilter, "field 'llFilter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddInspection, "field 'fabAddInspection' and method 'onClick'");
    target.fabAddInspection = Utils.castView(view, R.id.fabAddInspection, "field 'fabAddInspection'", FloatingActionButton.class);
    viewFabAddInspection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtInsNoRecord = Utils.findRequiredViewAsType(source, R.id.txtInsNoRecord, "field 'txtInsNoRecord'", TextView.class);
    target.llSelectInstaller = Utils.findRequiredViewAsType(source, R.id.llSelectInstaller, "field 'llSelectInstaller'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InspectionListFragment target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerInspectionList = null;
    target.edApplicationNo = null;
    target.spInstallers = null;
    target.spUser = null;
    target.llUser = null;
    target.spInspectionStatus = null;
    target.llInspectionStatus = null;
    target.txtSearch = null;
    target.txtReset = null;
    target.txtDownloadXLS = null;
    target.llFilter = null;
    target.fabAddInspection = null;
    target.txtInsNoRecord = null;
    target.llSelectInstaller = null;

    // Detaching the listeners drops the inner classes' reference to the fragment, so the views no
    // longer hold it.
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
    viewTxtReset.setOnClickListener(null);
    viewTxtReset = null;
    viewFabAddInspection.setOnClickListener(null);
    viewFabAddInspection = null;
  }
}
