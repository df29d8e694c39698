// Stand-in for Google Maps (not served here / needs a device): told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
