// Stand-in for Google Analytics (not served here / needs a device): makes trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The configuration resource is ignored here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
