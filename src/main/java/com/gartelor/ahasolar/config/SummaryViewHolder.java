/*
 * Plain holder of four offer-row text views, assigned by the adapter.
 */
package com.gartelor.ahasolar.config;

import android.widget.TextView;

/**
 * Views of an offer row.
 */
public class SummaryViewHolder {
    public TextView nameView, valueView, statusView, dateView;
}
