/*
 * Callbacks for a row being selected and later deselected, each given the row view and its
 * position.
 */
package com.gartelor.ahasolar.config;

import android.view.View;

/**
 * Selection and deselection of a list row.
 */
public interface ItemSelectionListener {

    void onItemSelected(View v, int position);

    void onItemDeselected(View v, int position);
}
