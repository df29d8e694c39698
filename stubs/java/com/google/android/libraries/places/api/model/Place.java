// Stand-in for Google Places (not served here / needs a device): a found place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }
}
