/*
 * Holds the id and text of one dropdown entry; the empty subclasses reuse this mapping so each
 * list has its own type.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Id and text of a dropdown entry sent by the server. */
public class SpinnerModel {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;

    /**
     * Gson uses this constructor and leaves both fields null until the JSON fills them; the
     * two-argument one builds entries in code.
     */
    public SpinnerModel() {
    }

    public SpinnerModel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
