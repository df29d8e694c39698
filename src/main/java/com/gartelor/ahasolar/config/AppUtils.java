/*
 * Thin static wrappers that let callers reach the message dialog and the connectivity check
 * through one class; each call passes straight through unchanged.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;

/**
 * Message dialog (see DialogUtils.showMessage) and the network check.
 */
public class AppUtils {

    public static void showMessage(Context context, String message) {
        DialogUtils.showMessage(context, message);
    }

    public static boolean isNetworkAvailable() {
        return ConnectivityReceiver.isConnected();
    }
}
