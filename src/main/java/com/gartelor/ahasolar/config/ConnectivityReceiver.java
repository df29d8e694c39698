/*
 * Answers whether a network is connected by reading the active NetworkInfo, either on demand
 * through the app context or on each connectivity broadcast, which it forwards to the single
 * static listener.
 */
package com.gartelor.ahasolar.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports network connectivity, on demand and on connectivity broadcasts.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener for the whole app; setting it replaces any earlier one, and null leaves
     * broadcasts unanswered.
     */
    public static ConnectivityListener connectivityListener;

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            connectivityListener.onConnectivityChanged(isConnected(context));
        }
    }

    public static boolean isConnected() {
        return isConnected(SolarApp.getAppContext());
    }

    private static boolean isConnected(Context context) {
        // A null context, a missing ConnectivityManager or no active network all read as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
