/*
 * Wires FragmentViewAssignedChecklist to its layout. The list and the no-data label are looked up
 * and assigned. The unassign label is assigned too and gets a click listener that calls the
 * fragment's onClick with the tapped view. unbind clears the three fields and removes that
 * listener, and it throws if called a second time.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentViewAssignedChecklist_ViewBinding implements Unbinder {
    private FragmentViewAssignedChecklist target;
    /**
     * Held only so unbind can remove the click listener; the other two views have no listener and
     * are not kept.
     */
    private View viewUnAssignCheckList;

    public FragmentViewAssignedChecklist_ViewBinding(final FragmentViewAssignedChecklist fragmentViewAssignedChecklist, View view) {
        this.target = fragmentViewAssignedChecklist;
        fragmentViewAssignedChecklist.recyclerAssignedChecklist = Utils.findRequiredViewAsType(view, R.id.recyclerAssignedChecklist, "field 'recyclerAssignedChecklist'", RecyclerView.class);
        fragmentViewAssignedChecklist.txtNoData = Utils.findRequiredViewAsType(view, R.id.txtNoData, "field 'txtNoData'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.txtUnAssignCheckList, "field 'txtUnAssignCheckList' and method 'onClick'");
        fragmentViewAssignedChecklist.txtUnAssignCheckList = Utils.castView(findRequiredView, R.id.txtUnAssignCheckList, "field 'txtUnAssignCheckList'", TextView.class);
        this.viewUnAssignCheckList = findRequiredView;
        // Debounced: after a tap, further taps are dropped until the re-enable posted to the main
        // thread has run, which keeps a quick double tap from starting two unassign requests at
        // once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                fragmentViewAssignedChecklist.onClick(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FragmentViewAssignedChecklist fragmentViewAssignedChecklist = this.target;
        if (fragmentViewAssignedChecklist == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragmentViewAssignedChecklist.recyclerAssignedChecklist = null;
        fragmentViewAssignedChecklist.txtNoData = null;
        fragmentViewAssignedChecklist.txtUnAssignCheckList = null;
        // The listener is removed through the held view, so the field is nulled only after that
        // call.
        this.viewUnAssignCheckList.setOnClickListener(null);
        this.viewUnAssignCheckList = null;
    }
}
