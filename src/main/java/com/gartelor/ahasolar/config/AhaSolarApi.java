/*
 * A thin subclass whose constructor only forwards the Context to ApiService.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;

/**
 * The ApiService the screens hold, plus the version check under the name the screens use.
 * Requests are built by ApiService from stored preferences.
 */
public class AhaSolarApi extends ApiService {

    public AhaSolarApi(Context context) {
        super(context);
    }

    /**
     * Returns whatever ApiService.getToken gives, adding nothing of its own; it does not touch
     * VERSION_CHECK.
     */
    public String checkVersion() {
        return getToken();
    }
}
