// Stand-in for Firebase Instance ID (not served here / needs a device): the app instance's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
