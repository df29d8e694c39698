// Stand-in for Google Maps (not served here / needs a device): a marker kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /**
     * Does nothing here; Maps opens this marker's info window.
     */
    public void showInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
    }
}
