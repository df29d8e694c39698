/*
 * Reports success as a flag, along with a message for display.
 */
package com.gartelor.ahasolar.listener;

/** Outcome of a login request. */
public interface LoginListener {
    void onLoginResult(boolean success, String message);
}
