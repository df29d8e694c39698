/*
 * Adds a value string and a nested dealer list to the inherited SpinnerModel fields.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Branch dropdown entry with its dealers. */
public class BranchList extends SpinnerModel {
    @SerializedName("value")
    private String value;
    /**
     * Null when the response has no "dealerList" key.
     */
    @SerializedName("dealerList")
    private List<SpinnerModel> dealerList;

    public String getValue() {
        return value;
    }

    public List<SpinnerModel> getDealerList() {
        return dealerList;
    }
}
