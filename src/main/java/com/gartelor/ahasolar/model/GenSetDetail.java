/*
 * Bean describing one generator entry, tied to a project and a building by string ids. It stores
 * text only, with plain getters and setters.
 */
package com.gartelor.ahasolar.model;

public class GenSetDetail {
    private String proj_id;
    private String genset_id;
    private String building_id;
    /**
     * This field is capitalised, unlike its siblings. Reflective mappers that use field names
     * would look for the key "Kva" exactly.
     */
    private String Kva;
    private String hours;

    public String getBuilding_id() {
        return building_id;
    }

    public String getGenset_id() {
        return genset_id;
    }

    public String getHours() {
        return hours;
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

    public void setGenset_id(String genset_id) {
        this.genset_id = genset_id;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment needs no this
     * qualifier.
     */
    public void setKva(String kva) {
        Kva = kva;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

}
