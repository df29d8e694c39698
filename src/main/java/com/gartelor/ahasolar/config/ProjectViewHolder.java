/*
 * Plain holder of one project row's views; the adapter assigns each field, and any it skips stays
 * null.
 */
package com.gartelor.ahasolar.config;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a customer project row.
 */
public class ProjectViewHolder {
    public LinearLayout container;
    public TextView iconText, nameText, addressText, cityText, locationText, customerTypeText, timeText, dateText,
            capacityText, applyOnlineText, stageText;
    public ImageView deleteButton, applyOnlineButton;
}
