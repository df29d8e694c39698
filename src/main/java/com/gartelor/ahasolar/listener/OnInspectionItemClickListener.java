/*
 * Reports the row position and an integer action code.
 */
package com.gartelor.ahasolar.listener;

/** Action chosen on an inspection row. */
public interface OnInspectionItemClickListener {
    void onInspectionItemClick(int position, int action);
}
