/*
 * Holds the id and name of one state as Gson reads them.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** State of a work region. */
public class States {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Has no JSON key, so it is false after parsing and only changes through setSelected, which
     * tracks the user's choice locally.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
