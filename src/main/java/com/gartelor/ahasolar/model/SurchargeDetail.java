/*
 * Holds one surcharge record that ties a surcharge id to a project id and a building id, with a
 * kWh figure; all four are kept as Strings with no parsing or checks.
 */
package com.gartelor.ahasolar.model;

public class SurchargeDetail {
    private String surcharge_id;
    private String proj_id;
    private String building_id;
    /**
     * kWh is text, so it must be parsed before any arithmetic. Its accessors getkWh and setkWh
     * keep the field's lowercase k.
     */
    private String kWh;

    public String getBuilding_id() {
        return building_id;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getSurcharge_id() {
        return surcharge_id;
    }

    public String getkWh() {
        return kWh;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setSurcharge_id(String surcharge_id) {
        this.surcharge_id = surcharge_id;
    }

    public void setkWh(String kWh) {
        this.kWh = kWh;
    }

}
