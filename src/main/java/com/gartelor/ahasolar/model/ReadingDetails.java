/*
 * Holds one set of readings as twelve private String fields, three ids and nine values, each with
 * a getter and setter and no checks; all start null. The accessors appear in alphabetical order
 * rather than field order.
 */
package com.gartelor.ahasolar.model;

public class ReadingDetails {

    private String reading_id;
    private String proj_id;
    private String building_id;
    /**
     * Values are text, so any arithmetic or comparison needs the caller to parse them and handle
     * null or empty strings.
     */
    private String RPhase;
    private String BPhase;
    private String YPhase;
    private String Ry;
    private String Yb;
    private String Rb;
    private String Rn;
    private String Yn;
    private String Bn;

    public String getBPhase() {
        return BPhase;
    }

    public String getBn() {
        return Bn;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getRPhase() {
        return RPhase;
    }

    public String getRb() {
        return Rb;
    }

    public String getReading_id() {
        return reading_id;
    }

    public String getRn() {
        return Rn;
    }

    public String getRy() {
        return Ry;
    }

    public String getYPhase() {
        return YPhase;
    }

    public String getYb() {
        return Yb;
    }

    public String getYn() {
        return Yn;
    }

    public void setBPhase(String BPhase) {
        this.BPhase = BPhase;
    }

    /**
     * The parameter bn differs from the field Bn only in case, and Java names are case-sensitive,
     * so this assigns the field. Renaming the parameter to Bn would turn the line into a
     * self-assignment that leaves the field unchanged; the same holds for Rb, Rn, Ry, Yb and Yn.
     */
    public void setBn(String bn) {
        Bn = bn;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setRPhase(String RPhase) {
        this.RPhase = RPhase;
    }

    public void setRb(String rb) {
        Rb = rb;
    }

    public void setReading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    public void setRn(String rn) {
        Rn = rn;
    }

    public void setRy(String ry) {
        Ry = ry;
    }

    public void setYPhase(String YPhase) {
        this.YPhase = YPhase;
    }

    public void setYb(String yb) {
        Yb = yb;
    }

    public void setYn(String yn) {
        Yn = yn;
    }
}
