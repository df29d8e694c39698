// Stand-in for Google Maps (not served here / needs a device): a marker image; the map stand-in draws every marker as a dot.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
