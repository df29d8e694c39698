/*
 * Lays every item out in a grid: onLayoutChildren measures all items, gives each column the width
 * of its widest cell and each row the height of its tallest, then shifts the children by the saved
 * scroll offsets. The contentWidth and contentHeight from that pass drive canScroll and the clamps
 * in both scroll methods, so those methods rely on the values from the last layout.
 */
package com.gartelor.ahasolar.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid with a fixed number of columns whose rows keep their full width: a row wider than the list
 * scrolls sideways, together with the other rows. Every item is laid out (meant for short lists).
 */
public class FixedGridLayoutManager extends RecyclerView.LayoutManager {
    private int columnCount = 1;
    private int contentWidth;
    private int contentHeight;
    private int offsetX;
    private int offsetY;

    public void setColumnCount(int columnCount) {
        // Values below 1 are raised to 1, so i % columnCount never divides by zero.
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All children are scrapped and rebuilt on each layout; the new children start at offset
        // 0, which is why the saved offsets are applied again at the end.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        View[] views = new View[itemCount];
        int[] columnWidths = new int[columnCount];
        for (int i = 0; i < itemCount; i++) {
            views[i] = recycler.getViewForPosition(i);
            addView(views[i]);
            measureCell(views[i]);
            // Item i goes in column i % columnCount: for example, 5 items in 2 columns put items
            // 0, 2 and 4 in column 0 and items 1 and 3 in column 1, and each column keeps its
            // widest measured width.
            columnWidths[i % columnCount] = Math.max(columnWidths[i % columnCount], getDecoratedMeasuredWidth(views[i]));
        }
        int top = 0;
        int rowHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            int column = i % columnCount;
            if (column == 0) {
                // A new row starts at column 0: top moves down by the previous row's tallest
                // height, which is 0 before the first row.
                top += rowHeight;
                rowHeight = 0;
            }
            int left = 0;
            for (int c = 0; c < column; c++) {
                left += columnWidths[c];
            }
            int height = getDecoratedMeasuredHeight(views[i]);
            // Each cell is stretched to its column's width but keeps its own height; with column
            // widths of 100 and 60, item 3 spans from 100 to 160, plus the left padding.
            layoutDecorated(views[i], getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + columnWidths[column], getPaddingTop() + top + height);
            rowHeight = Math.max(rowHeight, height);
            contentWidth = Math.max(contentWidth, left + columnWidths[column]);
        }
        contentHeight = top + rowHeight;
        // Saved offsets are clamped to the new content size, so a list that shrank does not stay
        // scrolled past its end; content smaller than the view gives an offset of 0.
        offsetX = Math.min(offsetX, Math.max(0, contentWidth - visibleWidth()));
        offsetY = Math.min(offsetY, Math.max(0, contentHeight - visibleHeight()));
        offsetChildrenHorizontal(-offsetX);
        offsetChildrenVertical(-offsetY);
    }

    /** Children are measured at their own width, so a row can be wider than the list. */
    private void measureCell(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Only a fixed width of 0 or more is measured exactly; MATCH_PARENT and WRAP_CONTENT are
        // negative, so both are measured without a limit.
        int widthSpec = lp.width >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, false);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollHorizontally() {
        return contentWidth > visibleWidth();
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > visibleHeight();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dx is clamped so the offset stays within 0 to contentWidth − visibleWidth: with content
        // 500, visible width 300 and offset 150, a dx of 100 moves 50 and a dx of −200 moves −150.
        // The amount returned is the amount actually moved.
        int moved = Math.max(-offsetX, Math.min(dx, contentWidth - visibleWidth() - offsetX));
        offsetX += moved;
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = Math.max(-offsetY, Math.min(dy, contentHeight - visibleHeight() - offsetY));
        offsetY += moved;
        offsetChildrenVertical(-moved);
        return moved;
    }

    private int visibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
