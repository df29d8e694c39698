/*
 * Both touch hooks answer false, so the pager never claims a gesture for itself.
 */
package com.gartelor.ahasolar.custom_class;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** View pager that only changes pages from code; swiping is turned off. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets touches pass on to the page's own views instead of being taken for a
     * swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The event is not consumed, so the pager never starts a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
