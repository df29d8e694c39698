/*
 * Holds one charge slab's min, max and value as strings read by Gson; none is converted to a
 * number here, and min and max are not compared.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Transaction charge slab of the payment gateway. */
public class TrasactionCharge {
    @SerializedName("min")
    private String min;
    @SerializedName("max")
    private String max;
    @SerializedName("value")
    private String value;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getValue() {
        return value;
    }
}
