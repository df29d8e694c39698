/*
 * ListView that, unless its height is fixed exactly, measures itself tall enough to show its rows
 * instead of scrolling. This suits placing it inside another scrolling container. The height is
 * the sum of the first 99 rows' measured heights plus one divider per measured row, capped by the
 * parent's limit in AT_MOST mode. The view registers itself as its own scroll and touch listener,
 * and those callbacks act only when the adapter holds more than 99 rows.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
    private int scrollState = -1;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // An exact height from the parent or layout is kept as ListView measured it.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        }
        else {
            height = 0;
            ListAdapter adapter = getAdapter();
            if (adapter != null && !adapter.isEmpty()) {
                int i = 0;
                // Rows after the 99th are not measured, so longer lists are cut off at that
                // height.
                for (; i < adapter.getCount() && i < 99; i++) {
                    // Passing null as convertView makes the adapter build a fresh row on each
                    // measure pass. These rows are only measured, never attached.
                    View view = adapter.getView(i, null, this);
                    if (view instanceof ViewGroup) {
                        // Gives row containers WRAP_CONTENT list layout params before they are
                        // measured.
                        view.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.WRAP_CONTENT,
                                AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                    // Each row is measured with the list's own specs, so in UNSPECIFIED mode it
                    // takes its natural height. For example, three 100px rows and a 2px divider
                    // give 3 * 100 + 3 * 2 = 306.
                    view.measure(widthMeasureSpec, heightMeasureSpec);
                    height += view.getMeasuredHeight();
                }
                // dividers are counted only for the measured items
                height += (i * getDividerHeight());
            }

            // In UNSPECIFIED mode the full sum is used with no cap.
            if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                if (height > heightSize) {
                    height = heightSize;
                }
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (getAdapter() == null || getAdapter().getCount() <= 99) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            scrollBy(0, -1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getAdapter() == null || getAdapter().getCount() <= 99) {
            return false;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            scrollBy(0, 1);
        }
        // Returning false leaves the event to ListView's own touch handling.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
