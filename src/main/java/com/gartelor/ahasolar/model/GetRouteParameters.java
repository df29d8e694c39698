package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

import java.util.List;

/**
 * All four lists hold RouteStatus items, including the dates and coworkers. Each list stays null
 * until set, so callers must check it before iterating.
 */
public class GetRouteParameters {

    @a_2
    @c_2("reasons")
    private List<RouteStatus> reasons = null;
    @a_2
    @c_2("route_status")
    private List<RouteStatus> routeStatus = null;
    @a_2
    @c_2("route_date")
    private List<RouteStatus> routeDate = null;
    @a_2
    @c_2("coworker")
    private List<RouteStatus> coworker = null;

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
