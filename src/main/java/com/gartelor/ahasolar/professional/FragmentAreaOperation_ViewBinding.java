/*
 * Wires a FragmentAreaOperation to its layout. It binds the recycler, back and next views into the
 * fragment's fields and routes clicks on back and next to the fragment's single onClick through
 * debouncing listeners. unbind may run once; it nulls those fields and removes both listeners.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentAreaOperation_ViewBinding implements Unbinder {
    private FragmentAreaOperation target;

    private View rlBackView;
    private View rlNextView;

    public FragmentAreaOperation_ViewBinding(final FragmentAreaOperation target, View source) {
        this.target = target;

        View view;
        target.recyclerAreaSections = Utils.findRequiredViewAsType(source, R.id.recyclerAreaSections, "field 'recyclerAreaSections'", RecyclerView.class);
        // Back and next are found untyped first so the same View can be cast into a field and kept
        // for removing its listener later. A missing id or wrong class throws
        // IllegalStateException here.
        view = Utils.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rlBack, "field 'rlBack'", RelativeLayout.class);
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlNext, "field 'rlNext' and method 'onClick'");
        target.rlNext = Utils.castView(view, R.id.rlNext, "field 'rlNext'", RelativeLayout.class);
        rlNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentAreaOperation target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw instead of clearing twice.
        this.target = null;

        target.recyclerAreaSections = null;
        target.rlBack = null;
        target.rlNext = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
        rlNextView.setOnClickListener(null);
        rlNextView = null;
    }
}
