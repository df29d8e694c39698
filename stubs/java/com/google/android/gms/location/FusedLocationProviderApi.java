// Stand-in for Google Play services location (not served here / needs a device): location updates relayed from the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        // Works even when the client is not connected, where the library throws
        // IllegalStateException.
        return LocationServices.lastKnownLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener relay = listener::onLocationChanged;
        relays.put(listener, relay);
        LocationManager manager = manager(client);
        for (String provider : manager.getProviders(true)) {
            // Only the interval is used; priority and fastest interval are ignored, and one relay
            // serves every enabled provider.
            manager.requestLocationUpdates(provider, request.getInterval(), 0, relay, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            manager(client).removeUpdates(relay);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
