// Stand-in for Google Maps (not served here / needs a device): keeps markers, lines and the camera; a tap on the map view picks the point under it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final Runnable onChange;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        onChange.run();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        onChange.run();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(cameraPosition);
        onChange.run();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, where the library animates over time.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void setMapType(int type) {
        // Stored only; the view draws every type alike.
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location dot is drawn and no permission is checked, while the library
        // throws SecurityException without it.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * Ignored; no location button exists here.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    void click(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
