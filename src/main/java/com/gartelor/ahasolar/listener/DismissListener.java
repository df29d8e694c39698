/*
 * Single callback with no arguments, fired once the dialog has closed.
 */
package com.gartelor.ahasolar.listener;

/** A dialog was closed. */
public interface DismissListener {
    void onDismiss();
}
