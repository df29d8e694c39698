/*
 * Values arrive as unparsed strings, so receivers must handle the nulls.
 */
package com.gartelor.ahasolar.listeners;

/** Application submission date and amount entered; both null when the dialog is skipped. */
public interface AppSubmitListener {
    void onSubmit(String date, String amount);
}
