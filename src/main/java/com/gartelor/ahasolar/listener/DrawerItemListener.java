/*
 * Both click callbacks end in onItemClick, so implementers handle only one method.
 */
package com.gartelor.ahasolar.listener;

/** Tap on the entry at a position of a menu or list. */
public interface DrawerItemListener {
    void onItemClick(int position);

    default void onDrawerItemClick(int position) {
        onItemClick(position);
    }
}
