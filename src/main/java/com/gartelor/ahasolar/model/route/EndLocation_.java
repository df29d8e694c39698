/*
 * Holds a point's lat and lng as doubles read by Gson; StartLocation_ reuses these fields, and a
 * missing key leaves 0.0.
 */
package com.gartelor.ahasolar.model.route;

import com.google.gson.annotations.SerializedName;

/** Point where a route leg or step ends. */
public class EndLocation_ {
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
