/*
 * Gson-mapped container for four lists of RouteStatus entries read from the "reasons",
 * "route_status", "route_date" and "coworker" keys. Each list is explicitly null until a setter or
 * Gson fills it.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRouteParameters {

    /**
     * Explicit null means a response missing this key leaves the list null, not empty, so callers
     * must check before iterating.
     */
    @Expose
    @SerializedName("reasons")
    private List<RouteStatus> reasons = null;
    @Expose
    @SerializedName("route_status")
    private List<RouteStatus> routeStatus = null;
    @Expose
    @SerializedName("route_date")
    private List<RouteStatus> routeDate = null;
    @Expose
    @SerializedName("coworker")
    private List<RouteStatus> coworker = null;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<RouteStatus> getCoworker() {
        return coworker;
    }

    public void setCoworker(List<RouteStatus> coworker) {
        this.coworker = coworker;
    }

    public List<RouteStatus> getReasons() {
        return reasons;
    }

    public void setReasons(List<RouteStatus> reasons) {
        this.reasons = reasons;
    }

    public List<RouteStatus> getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(List<RouteStatus> routeDate) {
        this.routeDate = routeDate;
    }

    public List<RouteStatus> getRouteStatus() {
        return routeStatus;
    }

    public void setRouteStatus(List<RouteStatus> routeStatus) {
        this.routeStatus = routeStatus;
    }

}
