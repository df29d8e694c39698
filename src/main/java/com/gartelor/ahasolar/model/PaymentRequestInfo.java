/*
 * Holds one key and text pair of a payment request as Gson reads them; both are read-only after
 * parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Key and text line of a payment request. */
public class PaymentRequestInfo {
    @SerializedName("key")
    private String key;
    @SerializedName("text")
    private String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
