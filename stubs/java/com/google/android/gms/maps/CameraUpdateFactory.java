// Stand-in for Google Maps (not served here / needs a device): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(from -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        // Ignores padding and view size, unlike the library; a 1.40625-degree span gives zoom
        // log2(256) = 8, capped at 21.
        float zoom = span <= 0 ? 15 : (float) Math.min(21, Math.log(360 / span) / Math.log(2));
        return new CameraUpdate(from -> new CameraPosition(bounds.getCenter(), zoom, 0, 0));
    }
}
