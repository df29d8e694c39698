/*
 * Outer level of a two-level Gson structure: a title plus the JSON array under key "doc", read as
 * ReceiveDocResponse items that each carry their own title and "doc" array. Neither field has
 * @Expose, so a Gson instance set to require that annotation would skip both.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReceiveDocHeaderResponse {

    private String title;

    @SerializedName("doc")
    private ArrayList<ReceiveDocResponse> receiveDocDetailArrayList;


    public ArrayList<ReceiveDocResponse> getReceiveDocDetailArrayList() {
        return receiveDocDetailArrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setReceiveDocDetailArrayList(ArrayList<ReceiveDocResponse> receiveDocDetailArrayList) {
        this.receiveDocDetailArrayList = receiveDocDetailArrayList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
