/*
 * Logs debug and error lines under one fixed tag; String.valueOf turns a null message or exception
 * into the text "null" instead of failing.
 */
package com.gartelor.ahasolar.config;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class AppLogger {

    private static final String TAG = "AhaSolar";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
