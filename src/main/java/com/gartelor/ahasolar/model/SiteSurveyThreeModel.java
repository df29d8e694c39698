/*
 * Holds the third survey step as a plain mutable record: working days, voltage and frequency
 * readings, load and consumption values, two int values named for MCB sides, notes and a project
 * id. Each accessor only reads or overwrites its field, with no parsing or checks, so Strings
 * start null and ints start 0.
 */
package com.gartelor.ahasolar.model;

public class SiteSurveyThreeModel {
    /**
     * Readings are stored as text exactly as given, so callers must parse values such as "49.9"
     * themselves and handle null or empty input.
     */
    private String working_day_week;
    private String voltage_pahse_level;
    private String measured_frequency;
    private String critical_load;
    private String approx_power_consumed;
    private String avg_diesel_consumption;
    /**
     * Both ints read 0 until set, so an unset value cannot be told apart from an explicit 0.
     */
    private int mcb_on_solar_meter_side;
    private int mcb_on_load_side;

    public String getApprox_power_consumed() {
        return approx_power_consumed;
    }

    public String getAvg_diesel_consumption() {
        return avg_diesel_consumption;
    }

    public String getCritical_load() {
        return critical_load;
    }

    public int getMcb_on_load_side() {
        return mcb_on_load_side;
    }

    public int getMcb_on_solar_meter_side() {
        return mcb_on_solar_meter_side;
    }

    public String getMeasured_frequency() {
        return measured_frequency;
    }

    public String getNotes() {
        return notes;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getVoltage_pahse_level() {
        return voltage_pahse_level;
    }

    public String getWorking_day_week() {
        return working_day_week;
    }

    public void setApprox_power_consumed(String approx_power_consumed) {
        this.approx_power_consumed = approx_power_consumed;
    }

    public void setAvg_diesel_consumption(String avg_diesel_consumption) {
        this.avg_diesel_consumption = avg_diesel_consumption;
    }

    public void setCritical_load(String critical_load) {
        this.critical_load = critical_load;
    }

    public void setMcb_on_load_side(int mcb_on_load_side) {
        this.mcb_on_load_side = mcb_on_load_side;
    }

    public void setMcb_on_solar_meter_side(int mcb_on_solar_meter_side) {
        this.mcb_on_solar_meter_side = mcb_on_solar_meter_side;
    }

    public void setMeasured_frequency(String measured_frequency) {
        this.measured_frequency = measured_frequency;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setVoltage_pahse_level(String voltage_pahse_level) {
        this.voltage_pahse_level = voltage_pahse_level;
    }

    public void setWorking_day_week(String working_day_week) {
        this.working_day_week = working_day_week;
    }

    /**
     * Declared after the methods that use them; Java resolves fields regardless of their position
     * in the class body, so moving these lines changes nothing.
     */
    private String notes;
    private String proj_id;
}
