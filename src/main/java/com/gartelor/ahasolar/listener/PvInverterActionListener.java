/*
 * Adds one more alias that routes to onItemAction, keeping a single handler.
 */
package com.gartelor.ahasolar.listener;

/** Tap on a PV module or inverter row; the action tells which list the row belongs to. */
public interface PvInverterActionListener extends ItemActionListener {
    default void onPvInverterAction(int position, int action) {
        onItemAction(position, action);
    }
}
