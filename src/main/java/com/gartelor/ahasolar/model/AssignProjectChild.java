/*
 * Co-worker entry whose selection lives in two fields, the server string selected and the boolean
 * checked, which setSelected keeps in step.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Co-worker under an assign-leads project row; "selected" is "1" when assigned or ticked. */
public class AssignProjectChild {
    @SerializedName("coworkerid")
    private String coworkerid;
    @SerializedName("coworker")
    private String coworker;
    @SerializedName("email")
    private String email;
    @SerializedName("selected")
    private String selected;
    private boolean checked;

    public String getCoworkerid() {
        return coworkerid;
    }

    public String getCoworker() {
        return coworker;
    }

    public String getEmail() {
        return email;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Reads checked, not the server string, so a parsed "1" shows only in getSelected until
     * setSelected is called.
     */
    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean checked) {
        this.checked = checked;
        // Example: setSelected(false) stores checked as false and selected as "0".
        this.selected = checked ? "1" : "0";
    }
}
