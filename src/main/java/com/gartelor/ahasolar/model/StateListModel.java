/*
 * Gson-mapped state entry: id and text come from JSON keys of the same names, and the Discom key
 * fills a list of CoworkerDealerlist entries.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StateListModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Starts as an empty list, so it stays non-null when the JSON lacks Discom; an explicit JSON
     * null or setDiscom(null) can still leave it null.
     */
    @SerializedName("Discom")
    @Expose
    private List<CoworkerDealerlist> discom = new ArrayList<>();


    public List<CoworkerDealerlist> getDiscom() {
        return discom;
    }

    public void setDiscom(List<CoworkerDealerlist> discom) {
        this.discom = discom;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
