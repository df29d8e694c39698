/*
 * Holds one note on a lead (its text, lead id and creation date) as strings, with plain getters
 * and setters.
 */
package com.gartelor.ahasolar.model;

public class LeadNoteModel {

    /**
     * These fields have package access, so other classes in the model package can read or write
     * them without going through the accessors.
     */
    String created_date, leadid, notes;

    public String getCreated_date() {
        return created_date;
    }

    public String getLeadid() {
        return leadid;
    }

    public String getNotes() {
        return notes;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
