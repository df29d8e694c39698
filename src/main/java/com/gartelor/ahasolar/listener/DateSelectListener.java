/*
 * The date arrives as already formatted text, keyed by field id.
 */
package com.gartelor.ahasolar.listener;

/** Date picked for the field with the given id, as formatted text. */
public interface DateSelectListener {
    void onDateSelected(int id, String date);
}
