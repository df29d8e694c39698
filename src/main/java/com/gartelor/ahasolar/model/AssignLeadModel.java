package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** A lead offered for assignment. */
public class AssignLeadModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
