/*
 * Gson-mapped record of one follow-up entry: id, contact name, remarks, status, category,
 * scheduled date and time slot, what it is for, and who acted and when. Every field starts with a
 * default, 0 or empty text, so a key missing from the JSON leaves 0 or "" rather than null. A key
 * present with a JSON null, or a setter given null, still replaces the default with null.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUpHistoryModel {

    /**
     * id is an Integer rather than an int, so it can become null through setId(null) or a JSON
     * null, and unboxing it then throws.
     */
    @Expose
    @SerializedName("id")
    private Integer id = 0;
    @Expose
    @SerializedName("contact_name")
    private String contactName = "";
    @Expose
    @SerializedName("remarks")
    private String remarks = "";
    @Expose
    @SerializedName("status")
    private String status = "";
    @Expose
    @SerializedName("category")
    private String category = "";
    /**
     * The schedule date and the time slot are separate strings, stored as received with no parsing
     * or format check.
     */
    @Expose
    @SerializedName("schedule_date")
    private String scheduleDate = "";
    @Expose
    @SerializedName("schedule_time_slot")
    private String scheduleTimeSlot = "";
    @Expose
    @SerializedName("followup_for")
    private String followupFor = "";
    @Expose
    @SerializedName("activity_by")
    private String activityBy = "";
    @Expose
    @SerializedName("activity_at")
    private String activityAt = "";

    public String getActivityAt() {
        return activityAt;
    }

    public String getActivityBy() {
        return activityBy;
    }

    public String getCategory() {
        return category;
    }

    public String getContactName() {
        return contactName;
    }

    public String getFollowupFor() {
        return followupFor;
    }

    public Integer getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTimeSlot() {
        return scheduleTimeSlot;
    }

    public String getStatus() {
        return status;
    }

    public void setActivityAt(String activityAt) {
        this.activityAt = activityAt;
    }

    public void setActivityBy(String activityBy) {
        this.activityBy = activityBy;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setFollowupFor(String followupFor) {
        this.followupFor = followupFor;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleTimeSlot(String scheduleTimeSlot) {
        this.scheduleTimeSlot = scheduleTimeSlot;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
