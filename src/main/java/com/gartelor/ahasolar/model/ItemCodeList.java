/*
 * Holds one item code, read by Gson from the item_code key.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Item code of an equipment category. */
public class ItemCodeList {
    @SerializedName("item_code")
    private String itemCode;

    public String getItemCode() {
        return itemCode;
    }
}
