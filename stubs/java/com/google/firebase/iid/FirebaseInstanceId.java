// Stand-in for Firebase Instance ID (not served here / needs a device): hands out one random push token per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * Firebase keeps the token across app launches instead.
     */
    private final String token = "local-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
