/*
 * Holds a visit purpose text and its id as a plain bean with no annotations. The id is a primitive
 * long, so an unset id reads as 0 rather than null.
 */
package com.gartelor.ahasolar.model;

public class VisitPurpose {

    private String schedule_visit_purpose;
    private long schedule_visit_purpose_id;

    public String getSchedule_visit_purpose() {
        return this.schedule_visit_purpose;
    }

    public long getSchedule_visit_purpose_id() {
        return this.schedule_visit_purpose_id;
    }

    public void setSchedule_visit_purpose(String schedule_visit_purpose) {
        this.schedule_visit_purpose = schedule_visit_purpose;
    }

    public void setSchedule_visit_purpose_id(long schedule_visit_purpose_id) {
        this.schedule_visit_purpose_id = schedule_visit_purpose_id;
    }
}
