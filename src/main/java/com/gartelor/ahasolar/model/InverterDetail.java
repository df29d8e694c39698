/*
 * Stores one inverter's figures against a building and a project, all as strings. There are no
 * Gson annotations, so under Gson's default naming each field maps to a key spelled exactly like
 * it, including the capital K in Kva.
 */
package com.gartelor.ahasolar.model;

public class InverterDetail {
    private  String   building_id;
    private  String hours;
    private  String    inverter_id;
    private  String  Kva;
    private  String proj_id;

    public InverterDetail() {
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getHours() {
        return hours;
    }

    public String getInverter_id() {
        return inverter_id;
    }

    public String getKva() {
        return Kva;
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setInverter_id(String inverter_id) {
        this.inverter_id = inverter_id;
    }

    /**
     * The parameter is lower-case kva and the field is Kva, so the two names differ and no this
     * qualifier is needed.
     */
    public void setKva(String kva) {
        Kva = kva;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }
}
