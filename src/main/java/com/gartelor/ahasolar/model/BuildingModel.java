package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Building of a site survey. */
public class BuildingModel {
    @SerializedName("building_id")
    private String building_id;
    @SerializedName("building_name")
    private String building_name;
    @SerializedName("contact_name")
    private String contact_name;
    @SerializedName("address")
    private String address;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("surveyer_name")
    private String surveyer_name;
    @SerializedName("capacity")
    private double capacity;
    @SerializedName("site_lat")
    private double site_lat;
    @SerializedName("site_log")
    private double site_log;

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSurveyer_name() {
        return surveyer_name;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getSite_lat() {
        return site_lat;
    }

    public double getSite_log() {
        return site_log;
    }
}
