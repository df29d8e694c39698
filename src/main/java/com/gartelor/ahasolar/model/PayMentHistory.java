/*
 * Holds one payment history record as six String fields, each filled from the JSON key named in
 * its Gson annotation; every getter returns the stored value unchanged, so a field whose key was
 * absent stays null.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayMentHistory {
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    /**
     * totalamount and amount are separate keys, and both are kept as text, so any arithmetic has
     * to parse them first.
     */
    @Expose
    @SerializedName("totalamount")
    private String totalamount;
    /**
     * The field, getter and setter all keep the snake_case spelling of the JSON key.
     */
    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
