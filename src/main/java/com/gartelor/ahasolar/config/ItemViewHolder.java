/*
 * Plain holder of drawer row views; the adapter assigns each field, and any it skips stays null.
 */
package com.gartelor.ahasolar.config;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a drawer row.
 */
public class ItemViewHolder {
    public LinearLayout container;
    public ImageView iconView;
    public TextView titleView, subtitleView;
}
