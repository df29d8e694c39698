/*
 * Bundles one project search result as sixteen String fields, each with a plain getter and setter
 * that store and return the value unchanged. Nothing is converted or validated, so coordinates,
 * capacity, date, time and the remaining values all stay as text and are null until set.
 */
package com.gartelor.ahasolar.model;

public class SearchProject {
    private String proj_id;
    private String proj_name;
    private String proj_address;
    private String proj_state;
    private String proj_city;
    /**
     * Address parts are separate fields with no combined form, so a display string must be
     * assembled by the caller.
     */
    private String proj_country;
    private String proj_cus_type;
    /**
     * Date and time are held apart as two strings, and combining or parsing them is left to the
     * caller.
     */
    private String proj_date;
    private String proj_time;
    /**
     * lat and lon must be parsed before numeric use, and Double.parseDouble throws on null or
     * non-numeric text.
     */
    private String lat;
    private String lon;
    /**
     * apply_online and hasInstaller are held as strings, so any check of them compares text rather
     * than a boolean.
     */
    private String apply_online;
    private String landmark;
    /**
     * Capacity is text as well, so numeric totals need parsing first.
     */
    private String capacity_kw;
    /**
     * state_id and proj_state are set independently, and nothing here keeps them consistent.
     */
    private String state_id;
    private String hasInstaller;

    public String getApply_online() {
        return apply_online;
    }

    public String getCapacity_kw() {
        return capacity_kw;
    }

    public String getHasInstaller() {
        return hasInstaller;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getProj_address() {
        return proj_address;
    }

    public String getProj_city() {
        return proj_city;
    }

    public String getProj_country() {
        return proj_country;
    }

    public String getProj_cus_type() {
        return proj_cus_type;
    }

    public String getProj_date() {
        return proj_date;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getProj_name() {
        return proj_name;
    }

    public String getProj_state() {
        return proj_state;
    }

    public String getProj_time() {
        return proj_time;
    }

    public String getState_id() {
        return state_id;
    }

    public void setApply_online(String apply_online) {
        this.apply_online = apply_online;
    }

    public void setCapacity_kw(String capacity_kw) {
        this.capacity_kw = capacity_kw;
    }

    public void setHasInstaller(String hasInstaller) {
        this.hasInstaller = hasInstaller;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setProj_address(String proj_address) {
        this.proj_address = proj_address;
    }

    public void setProj_city(String proj_city) {
        this.proj_city = proj_city;
    }

    public void setProj_country(String proj_country) {
        this.proj_country = proj_country;
    }

    public void setProj_cus_type(String proj_cus_type) {
        this.proj_cus_type = proj_cus_type;
    }

    public void setProj_date(String proj_date) {
        this.proj_date = proj_date;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setProj_name(String proj_name) {
        this.proj_name = proj_name;
    }

    public void setProj_state(String proj_state) {
        this.proj_state = proj_state;
    }

    public void setProj_time(String proj_time) {
        this.proj_time = proj_time;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }
}
