/*
 * Holds one step of a route as Gson reads it from snake_case JSON keys: distance, duration, start
 * and end locations, a polyline, the html_instructions text, travel mode and maneuver. A Step is
 * built either by Gson or by the all-fields constructor. After that it is read and changed through
 * plain getters and setters that store references as given, with no checks. Unlike the
 * notification models, it is not Serializable.
 */
package com.gartelor.ahasolar.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Step {
    /**
     * Every field is an object reference with no initializer, so any key missing from the JSON
     * leaves its field null, and getters return that null.
     */
    @Expose
    @SerializedName("distance")
    private Distance_ distance;
    @Expose
    @SerializedName("duration")
    private Duration_ duration;
    @Expose
    @SerializedName("end_location")
    private EndLocation_ endLocation;
    @Expose
    @SerializedName("html_instructions")
    private String htmlInstructions;
    @Expose
    @SerializedName("polyline")
    private Polyline polyline;
    @Expose
    @SerializedName("start_location")
    private StartLocation_ startLocation;
    @Expose
    @SerializedName("travel_mode")
    private String travelMode;
    @Expose
    @SerializedName("maneuver")
    private String maneuver;

    /**
     * Gson uses this no-argument constructor when it exists, so all fields start null and only
     * keys present in the JSON are set.
     */
    public Step() {
    }

    public Distance_ getDistance() {
        return this.distance;
    }
    public Duration_ getDuration() {
        return this.duration;
    }
    public EndLocation_ getEndLocation() {
        return this.endLocation;
    }
    public String getHtmlInstructions() {
        return this.htmlInstructions;
    }
    public String getManeuver() {
        return this.maneuver;
    }
    public Polyline getPolyline() {
        return this.polyline;
    }
    public StartLocation_ getStartLocation() {
        return this.startLocation;
    }
    public String getTravelMode() {
        return this.travelMode;
    }
    public void setDistance(Distance_ distance) {
        this.distance = distance;
    }
    public void setDuration(Duration_ duration) {
        this.duration = duration;
    }
    public void setEndLocation(EndLocation_ endLocation) {
        this.endLocation = endLocation;
    }
    public void setHtmlInstructions(String htmlInstructions) {
        this.htmlInstructions = htmlInstructions;
    }
    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }
    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }
    public void setStartLocation(StartLocation_ startLocation) {
        this.startLocation = startLocation;
    }
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * The arguments follow field declaration order, and each one is stored as given, nulls
     * included, with no copying.
     */
    public Step(Distance_ distance, Duration_ duration, EndLocation_ endLocation, String htmlInstructions, Polyline polyline, StartLocation_ startLocation, String travelMode, String maneuver) {
        this.distance = distance;
        this.duration = duration;
        this.endLocation = endLocation;
        this.htmlInstructions = htmlInstructions;
        this.polyline = polyline;
        this.startLocation = startLocation;
        this.travelMode = travelMode;
        this.maneuver = maneuver;
    }
}
