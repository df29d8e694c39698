/*
 * Gson model for one net-banking choice: an id, a label, a fee kept as a raw string and a per
 * value held as a boxed Integer. Expose only takes effect when the Gson instance is built to
 * require it; otherwise every field maps by its SerializedName key.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetBankingList {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("conv_fee")
    private String convFee;
    /**
     * Boxed, so a missing "per" reads as null, and unboxing that into an int throws.
     */
    @Expose
    @SerializedName("per")
    private Integer per;

    public String getConvFee() {
        return convFee;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Integer getPer() {
        return per;
    }

    public void setConvFee(String convFee) {
        this.convFee = convFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPer(Integer per) {
        this.per = per;
    }
}
