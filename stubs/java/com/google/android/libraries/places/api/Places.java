// Stand-in for Google Places (not served here / needs a device): the client needs no set-up here.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    /**
     * Does nothing here; Places sets up its client with the key.
     */
    public static void initialize(Context context, String apiKey) {
    }
}
