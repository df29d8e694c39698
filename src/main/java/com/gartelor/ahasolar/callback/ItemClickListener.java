/*
 * The action code lets one listener tell apart several tap targets within the same row.
 */
package com.gartelor.ahasolar.callback;

/** Tap on a list row: the row position and an action code chosen by the adapter. */
public interface ItemClickListener {
    void onItemClick(int position, int action);
}
