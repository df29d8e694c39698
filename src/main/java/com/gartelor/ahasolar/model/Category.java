/*
 * Gson-mapped id and name pair, with setters for building entries by hand.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Id and name of a dropdown entry. */
public class Category {
    @SerializedName("id")
    private String id;
    /**
     * Either "name" or "text" fills this field; if both keys appear, the one read last wins.
     */
    @SerializedName(value = "name", alternate = {"text"})
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
