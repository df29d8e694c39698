/*
 * Hands over the tapped row position and its expense object.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ExpenseDetail;

/** Tap on an expense row. */
public interface ExpenseListener {
    void onExpenseClick(int position, ExpenseDetail expense);
}
