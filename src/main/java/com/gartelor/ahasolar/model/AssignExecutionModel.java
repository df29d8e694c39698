/*
 * Holds one server entry with read-only id, name, email and is_assigned, plus a selection flag
 * that the screen changes.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Co-worker or dealer offered for an execution assignment. */
public class AssignExecutionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * Kept as the raw string the server sends; no conversion is done here.
     */
    @SerializedName("is_assigned")
    private String is_assigned;
    /**
     * Starts false; only setSelected changes it in this class.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIs_assigned() {
        return is_assigned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
