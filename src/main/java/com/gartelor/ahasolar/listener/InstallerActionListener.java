/*
 * Identifies the row by position, and the customer and list by numeric ids.
 */
package com.gartelor.ahasolar.listener;

/** Quantity or selection changed for a customer on a checklist item. */
public interface InstallerActionListener {
    void onInstallerAction(int position, long customerId, long listId);

    /**
     * Selection goes to the same handler as the action.
     */
    default void onInstallerSelected(int position, long customerId, long listId) {
        onInstallerAction(position, customerId, listId);
    }
}
