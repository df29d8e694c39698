/*
 * Connects FragmentTermsAndConditionParent to its two tab labels. Each label is looked up by id,
 * stored in the fragment's field, and has its clicks routed to the fragment's onClick. The clicked
 * view is passed through, so onClick tells the tabs apart by id. unbind detaches both listeners
 * and clears the fields; the views are held here only so their listeners can be removed.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentTermsAndConditionParent_ViewBinding implements Unbinder {
    private FragmentTermsAndConditionParent target;
    /**
     * Kept until unbind so the listener is removed from the same view it was set on.
     */
    private View viewTermsDetail;
    private View viewTermsUpload;

    public FragmentTermsAndConditionParent_ViewBinding(final FragmentTermsAndConditionParent fragmentTermsAndConditionParent, View view) {
        this.target = fragmentTermsAndConditionParent;
        View findRequiredView = Utils.findRequiredView(view, R.id.tvTearmsAndConditionDetail, "field 'tvTearmsAndConditionDetail' and method 'onClick'");
        fragmentTermsAndConditionParent.tvTearmsAndConditionDetail = Utils.castView(findRequiredView, R.id.tvTearmsAndConditionDetail, "field 'tvTearmsAndConditionDetail'", TextView.class);
        this.viewTermsDetail = findRequiredView;
        // DebouncingOnClickListener drops further taps until a re-enable it posts to the main
        // thread has run, so a rapid second tap does not reach onClick.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                fragmentTermsAndConditionParent.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tvTearmsAndConditionUpload, "field 'tvTearmsAndConditionUpload' and method 'onClick'");
        fragmentTermsAndConditionParent.tvTearmsAndConditionUpload = Utils.castView(findRequiredView2, R.id.tvTearmsAndConditionUpload, "field 'tvTearmsAndConditionUpload'", TextView.class);
        this.viewTermsUpload = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                fragmentTermsAndConditionParent.onClick(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FragmentTermsAndConditionParent fragmentTermsAndConditionParent = this.target;
        if (fragmentTermsAndConditionParent == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragmentTermsAndConditionParent.tvTearmsAndConditionDetail = null;
        fragmentTermsAndConditionParent.tvTearmsAndConditionUpload = null;
        // The held views are still needed to remove the listeners, so they are nulled only after
        // setOnClickListener(null).
        this.viewTermsDetail.setOnClickListener(null);
        this.viewTermsDetail = null;
        this.viewTermsUpload.setOnClickListener(null);
        this.viewTermsUpload = null;
    }
}
