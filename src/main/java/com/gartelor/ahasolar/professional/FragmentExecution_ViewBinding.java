/*
 * Binds FragmentExecution's tab strip. The constructor fills eight view fields by id and gives the
 * three tab labels debounced listeners that all call target.onClick, which picks the tab from the
 * clicked view's id. unbind nulls the fields and detaches the three listeners, and it may run only
 * once.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentExecution_ViewBinding implements Unbinder {
  private FragmentExecution target;

  /**
   * One reference per clickable label, kept so that unbind can remove each listener after the
   * fragment's fields are gone.
   */
  private View txtInstallationView;
  private View textViewExecutionView;
  private View tvAssignTaskView;

  public FragmentExecution_ViewBinding(final FragmentExecution target, View source) {
    this.target = target;

    View view;
    target.llExecutionTab = Utils.findRequiredViewAsType(source, R.id.llExecutionTab, "field 'llExecutionTab'", LinearLayout.class);
    target.rlInstallationTab = Utils.findRequiredViewAsType(source, R.id.rlInstallationTab, "field 'rlInstallationTab'", RelativeLayout.class);
    target.rlDocumentationTab = Utils.findRequiredViewAsType(source, R.id.rlDocumentationTab, "field 'rlDocumentationTab'", RelativeLayout.class);
    target.rlAssignTask = Utils.findRequiredViewAsType(source, R.id.rlAssignTask, "field 'rlAssignTask'", RelativeLayout.class);
    // viewInstallation is typed as a plain View, so no cast is needed.
    target.viewInstallation = Utils.findRequiredView(source, R.id.viewInstallation, "field 'viewInstallation'");
    view = Utils.findRequiredView(source, R.id.txtInstallation, "field 'txtInstallation' and method 'onClick'");
    target.txtInstallation = Utils.castView(view, R.id.txtInstallation, "field 'txtInstallation'", TextView.class);
    txtInstallationView = view;
    // The three listeners are identical; only the id of clickedView decides which tab onClick
    // opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewExecution, "field 'textViewExecution' and method 'onClick'");
    target.textViewExecution = Utils.castView(view, R.id.textViewExecution, "field 'textViewExecution'", TextView.class);
    textViewExecutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAssignTask, "field 'tvAssignTask' and method 'onClick'");
    target.tvAssignTask = Utils.castView(view, R.id.tvAssignTask, "field 'tvAssignTask'", TextView.class);
    tvAssignTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentExecution target = this.target;
    // A second unbind throws IllegalStateException rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llExecutionTab = null;
    target.rlInstallationTab = null;
    target.rlDocumentationTab = null;
    target.rlAssignTask = null;
    target.viewInstallation = null;
    target.txtInstallation = null;
    target.textViewExecution = null;
    target.tvAssignTask = null;

    // Removing the listeners releases their captured references to the fragment.
    txtInstallationView.setOnClickListener(null);
    txtInstallationView = null;
    textViewExecutionView.setOnClickListener(null);
    textViewExecutionView = null;
    tvAssignTaskView.setOnClickListener(null);
    tvAssignTaskView = null;
  }
}
