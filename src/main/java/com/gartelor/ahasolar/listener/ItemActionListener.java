/*
 * Folds three adapter callback names into onItemAction, so implementers override one method.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.callback.ItemClickListener;

/**
 * Action on a list row: the row position and an action code chosen by the adapter. Adapters call
 * it as onItemAction, onAction or onItemClick.
 */
public interface ItemActionListener extends ItemClickListener {
    void onItemAction(int position, int action);

    default void onAction(int position, int action) {
        onItemAction(position, action);
    }

    /**
     * Overrides ItemClickListener's onItemClick so that clicks reach the same handler.
     */
    @Override
    default void onItemClick(int position, int action) {
        onItemAction(position, action);
    }
}
