/*
 * Inner level of the document structure: a title, matched by field name, plus the "doc" array read
 * as ReceiveDocDetail items. The list stays null when the key is absent, so check it before
 * looping.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReceiveDocResponse {

    private String title;

    @SerializedName("doc")
    private ArrayList<ReceiveDocDetail> receiveDocDetailArrayList;


    public ArrayList<ReceiveDocDetail> getReceiveDocDetailArrayList() {
        return receiveDocDetailArrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setReceiveDocDetailArrayList(ArrayList<ReceiveDocDetail> receiveDocDetailArrayList) {
        this.receiveDocDetailArrayList = receiveDocDetailArrayList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
