/*
 * Gson-mapped template entry with an integer key, a string value, and a nested list of
 * ChildTempleteList read from the child key.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TempleteList {
    @SerializedName("key")
    @Expose
    private Integer key;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Starts as null, so getChild returns null when the JSON has no child key, and callers need a
     * null check before iterating.
     */
    @SerializedName("child")
    @Expose
    private List<ChildTempleteList> childTemplete = null;

    public List<ChildTempleteList> getChild() {
        return childTemplete;
    }

    public void setChild(List<ChildTempleteList> child) {
        this.childTemplete = child;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public String getValue() {
        // A missing or null value reads as an empty string, although the field itself stays null.
        return value != null ? value : "";
    }

    public void setValue(String value) {
        this.value = value;
    }
}
