/*
 * Receives the start and end positions as plain ints; nothing here checks their range.
 */
package com.gartelor.ahasolar.callback;

/** A dragged row moved from one position to another. */
public interface ItemMoveListener {
    void moveItem(int from, int to);
}
