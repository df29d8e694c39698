// Stand-in for Google Play services location (not served here / needs a device): last location from the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(LocationServices.lastKnownLocation(context));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
