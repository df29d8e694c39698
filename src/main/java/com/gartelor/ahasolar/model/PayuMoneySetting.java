/*
 * Holds one settings entry with an id, label, fee and two integer flags, and its "childs" JSON
 * array fills a list of NetBankingList entries; every getter returns the stored value unchanged.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayuMoneySetting {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * hasChild and per are boxed Integers that are null when their keys are absent, so unboxing
     * either one to int throws NullPointerException.
     */
    @SerializedName("has_child")
    @Expose
    private Integer hasChild;
    @SerializedName("per")
    @Expose
    private Integer per;
    @SerializedName("conv_fee")
    @Expose
    private String convFee;
    /**
     * The JSON key "childs" maps to netBankingList, which starts null and stays null when the key
     * is missing.
     */
    @SerializedName("childs")
    @Expose
    private List<NetBankingList> netBankingList = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public Integer getPer() {
        return per;
    }

    public void setPer(Integer per) {
        this.per = per;
    }

    public String getConvFee() {
        return convFee;
    }

    public void setConvFee(String convFee) {
        this.convFee = convFee;
    }

    public List<NetBankingList> getNetBankingList() {
        return netBankingList;
    }

    public void setNetBankingList(List<NetBankingList> netBankingList) {
        this.netBankingList = netBankingList;
    }

}
