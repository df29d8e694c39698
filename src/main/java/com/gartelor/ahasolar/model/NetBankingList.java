package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Every field carries both annotations.
 */
public class NetBankingList {

    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("label")
    private String label;
    /**
     * The fee is held as text, so callers parse it themselves.
     */
    @a_2
    @c_2("conv_fee")
    private String convFee;
    /**
     * per is a boxed Integer, so it can be null, and unboxing it to int would then throw.
     */
    @a_2
    @c_2("per")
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
