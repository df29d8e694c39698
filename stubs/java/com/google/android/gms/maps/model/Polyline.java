// Stand-in for Google Maps (not served here / needs a device): a line kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void remove() {
        owner.remove(this);
    }
}
