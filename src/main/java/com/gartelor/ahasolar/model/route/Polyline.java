/*
 * Holds the encoded points string of a route step as Gson reads it; it is stored as received and
 * not decoded here.
 */
package com.gartelor.ahasolar.model.route;

import com.google.gson.annotations.SerializedName;

/** Encoded polyline of a route step. */
public class Polyline {
    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
