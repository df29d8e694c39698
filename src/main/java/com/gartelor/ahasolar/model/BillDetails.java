/*
 * Plain holder for one month's bill of a building: project and building ids, month, year, units
 * consumed and amount, all as strings set and read through accessors. No validation or parsing
 * happens here, so numbers stay in whatever text form they were given.
 */
package com.gartelor.ahasolar.model;

/** One month of electricity bill of a survey building. */
public class BillDetails {
    private String proj_id;
    private String building_id;
    /**
     * Month and year are separate strings, and nothing here checks their range.
     */
    private String month;
    private String year;
    private String powerConsume;
    private String billAmount;

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPowerConsume() {
        return powerConsume;
    }

    public void setPowerConsume(String powerConsume) {
        this.powerConsume = powerConsume;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }
}
