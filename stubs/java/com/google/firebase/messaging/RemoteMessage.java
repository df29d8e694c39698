// Stand-in for Firebase Cloud Messaging (not served here / needs a device): a pushed message; "from" names the sender, the other string extras are its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only "from" is dropped here; Firebase also strips its reserved "google." and "gcm."
            // keys.
            if (!key.equals("from") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
