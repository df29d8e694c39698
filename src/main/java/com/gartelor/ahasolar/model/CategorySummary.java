/*
 * Read-only Gson mapping of a summary line; value, quantity and total all stay as the server's
 * text.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Per-category line of the financial summary. */
public class CategorySummary {
    @SerializedName("para_value")
    private String para_value;
    /**
     * A string, so any arithmetic needs parsing by the caller.
     */
    @SerializedName("qty")
    private String qty;
    @SerializedName("total_cost")
    private String total_cost;

    public String getPara_value() {
        return para_value;
    }

    public String getQty() {
        return qty;
    }

    public String getTotal_cost() {
        return total_cost;
    }
}
