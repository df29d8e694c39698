/*
 * Read-only Gson mapping of a project row, with its co-workers nested under "childs".
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Project row of the assign-leads list, with its co-workers as children. */
public class AssignProject {
    @SerializedName("id")
    private String id;
    @SerializedName("label")
    private String label;
    /**
     * Kept as text, not as a boolean.
     */
    @SerializedName("hasChild")
    private String hasChild;
    @SerializedName("errMsg")
    private String errMsg;
    /**
     * Stays null when the response has no "childs" key, so callers must check before iterating.
     */
    @SerializedName("childs")
    private List<AssignProjectChild> childs;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getHasChild() {
        return hasChild;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<AssignProjectChild> getChilds() {
        return childs;
    }
}
