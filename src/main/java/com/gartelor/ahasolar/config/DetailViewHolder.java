/*
 * Plain holder of one row's views; it looks up nothing itself, so the adapter assigns each field,
 * and any field it skips stays null.
 */
package com.gartelor.ahasolar.config;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of an installer row.
 */
public class DetailViewHolder {
    public LinearLayout container;
    public TextView titleView, dateView, timeView, statusView;
    public CheckBox checkBox;
    public RatingBar ratingBar;
    public RecyclerView recyclerView;
    public ImageView imageView;
}
