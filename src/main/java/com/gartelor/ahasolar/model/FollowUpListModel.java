/*
 * Gson-mapped record for one follow-up entry whose fields bind to the JSON keys named in each
 * @SerializedName. Most text getters never return null: they substitute a fallback string when the
 * field is unset, so list rows can bind values without null checks. getId and getSRN are the
 * exceptions and return the raw field, which can be null. The @Expose markers only matter when the
 * Gson instance is built to skip fields without that annotation.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUpListModel {

    @Expose
    @SerializedName("activity_at")
    private String activityAt;
    @Expose
    @SerializedName("activity_by")
    private String activityBy;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("contact_name")
    private String contactName;
    @Expose
    @SerializedName("contact_number")
    private String contactNumber;
    @Expose
    @SerializedName("followup_for")
    private String followupFor;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    /**
     * The JSON key is upper-case "SRN", and Gson matches keys case-sensitively, so "srn" in a
     * payload would leave this field null.
     */
    @Expose
    @SerializedName("SRN")
    private String sRN;
    @Expose
    @SerializedName("schedule_date")
    private String scheduleDate;
    @Expose
    @SerializedName("schedule_time_slot")
    private String scheduleTimeSlot;
    @Expose
    @SerializedName("stage")
    private String stage;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Pattern shared by most getters: a missing JSON key leaves the field null, and the getter
     * turns that into "" so callers can concatenate or display it directly.
     */
    public String getActivityAt() {
        return activityAt == null ? "" : activityAt;
    }

    public void setActivityAt(String activityAt) {
        this.activityAt = activityAt;
    }

    public String getActivityBy() {
        return activityBy == null ? "" : activityBy;
    }

    public void setActivityBy(String activityBy) {
        this.activityBy = activityBy;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Unlike the other text getters, this one falls back to a one-character space " " rather than
     * "", so an unset name is not empty for isEmpty() checks.
     */
    public String getContactName() {
        return contactName == null ? " " : contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber == null ? "" : contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getFollowupFor() {
        return followupFor == null ? "" : followupFor;
    }

    public void setFollowupFor(String followupFor) {
        this.followupFor = followupFor;
    }

    /**
     * Returns the field as stored, with no fallback; callers must handle null when the payload had
     * no "id".
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Same as getId: no fallback, so an absent "SRN" key yields null.
     */
    public String getSRN() {
        return sRN;
    }

    public void setSRN(String sRN) {
        this.sRN = sRN;
    }

    public String getScheduleDate() {
        return scheduleDate == null ? "" : scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getScheduleTimeSlot() {
        return scheduleTimeSlot == null ? "" : scheduleTimeSlot;
    }

    public void setScheduleTimeSlot(String scheduleTimeSlot) {
        this.scheduleTimeSlot = scheduleTimeSlot;
    }

    public String getStage() {
        return stage == null ? "" : stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
