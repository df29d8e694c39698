/*
 * Grid layout manager that sets its span count from a fixed column width, so that as many columns
 * fit as the padded width (vertical) or height (horizontal) allows. The count is computed in the
 * first layout pass that has a positive size, and then it is kept.
 */
package com.gartelor.ahasolar.config;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {
    /**
     * Target size in pixels of one column along the cross axis. Zero or less turns off the span
     * calculation.
     */
    private int columnWidth;
    private boolean pendingSpanUpdate;

    protected GridAutofitLayoutManager(int columnWidth) {
        super(null, 1);
        this.columnWidth = columnWidth;
        pendingSpanUpdate = true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        if (pendingSpanUpdate && columnWidth > 0 && width > 0 && height > 0) {
            int availableSpace = getOrientation() == LinearLayout.VERTICAL
                    ? width - getPaddingLeft() - getPaddingRight()
                    : height - getPaddingTop() - getPaddingBottom();
            // For example, a width of 1080 with 20px padding on each side and a 300px column gives
            // 1040 / 300 = 3 spans. Math.max keeps at least one span when a column is wider than
            // the space.
            setSpanCount(Math.max(1, availableSpace / columnWidth));
            // Cleared for good, so later size changes keep the first count.
            pendingSpanUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
