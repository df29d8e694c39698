/*
 * Holds one page of a leads listing as Gson reads it from JSON: the "result" array of lead
 * records, plus page_count, CurrentPage, totalLead and type. The class keeps its implicit no-arg
 * constructor, so Gson runs the field initializers. A key missing from the JSON therefore leaves
 * 0, "0" or "" in place rather than null.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLeads implements Serializable {
    @SerializedName("page_count")
    private int page_count=0;
    @SerializedName("CurrentPage")
    private int CurrentPage=0;
    @SerializedName("result")
    private ArrayList<MyLeadsDetails> myLeadsDetailsArrayList;
    @SerializedName("totalLead")
    private String totalLead="0";
    @SerializedName("type")
    private String type="";


    public int getCurrentPage() {
        return CurrentPage;
    }

    public ArrayList<MyLeadsDetails> getMyLeadsDetailsArrayList() {
        return myLeadsDetailsArrayList;
    }

    public int getPage_count() {
        return page_count;
    }

    public String getTotalLead() {
        return totalLead;
    }

    public String getType() {
        return type;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setMyLeadsDetailsArrayList(ArrayList<MyLeadsDetails> myLeadsDetailsArrayList) {
        this.myLeadsDetailsArrayList = myLeadsDetailsArrayList;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }
    public void setType(String type) {
        this.type = type;
    }
}
