/*
 * Holds a pending milestone's id, name and amount read from JSON, all kept as nullable strings,
 * together with an isChecked flag that starts false and changes only through setChecked.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingMilestone {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("milestone")
    @Expose
    private String milestone;
    /**
     * amount is stored as text with no default, so it is null when the key is absent.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * The flag lives only in this object and is never derived from the id, milestone or amount
     * values.
     */
    private boolean isChecked = false ;
    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMilestone() {
        return milestone;
    }

    public void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
