/*
 * Serializable id/text pair read from the JSON keys "id" and "text". getName and setName read and
 * write the text field.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialYearModel implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("text")
    String text;

    public String getId() {
        return id;
    }

    public String getName() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.text = name;
    }
}
