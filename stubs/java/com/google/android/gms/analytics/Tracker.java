// Stand-in for Google Analytics (not served here / needs a device): takes the screen name and hits and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
