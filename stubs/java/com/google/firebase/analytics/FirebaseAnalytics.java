// Stand-in for Firebase Analytics (not served here / needs a device): records nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
