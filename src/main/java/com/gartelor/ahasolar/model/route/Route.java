/*
 * Maps one route of a directions answer through Gson into its legs and its waypoint order. Each
 * leg carries a distance and a duration.
 */
package com.gartelor.ahasolar.model.route;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One route of a directions answer: its legs between the waypoints and the waypoint order. */
public class Route {
    @SerializedName("legs")
    private List<Leg> legs;
    /**
     * Holds Integer values as sent; like legs, it is null when its key is absent.
     */
    @SerializedName("waypoint_order")
    private List<Integer> waypointOrder;

    public List<Leg> getLegs() {
        return legs;
    }

    public List<Integer> getWaypointOrder() {
        return waypointOrder;
    }

    /** Part of a route between two consecutive stops. */
    public static class Leg {
        @SerializedName("distance")
        private Distance_ distance;
        /**
         * Typed Duration_, which inherits Distance_'s text and value fields, so one mapping serves
         * both.
         */
        @SerializedName("duration")
        private Duration_ duration;

        public Distance_ getDistance() {
            return distance;
        }

        public Duration_ getDuration() {
            return duration;
        }
    }
}
