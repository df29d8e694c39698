/*
 * Holds, for one revision, who generated the delivery challan and gate pass and when, along with
 * each document's value, download link and error text, as Gson reads them.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Generated delivery challan and gate pass of a project. */
public class DeliveryChallanAndGatePassModel {
    /**
     * The keys revison and get_pass are spelled as the server sends them; Gson matches keys
     * exactly, so they must stay as written.
     */
    @SerializedName("revison")
    private String revison;
    @SerializedName("generated_by")
    private String generatedBy;
    @SerializedName("date")
    private String date;
    @SerializedName("delivery_challan")
    private String deliveryChallan;
    @SerializedName("download_deliverychallan")
    private String downloadDeliverychallan;
    /**
     * Each document has its own error field next to its value and download link; all are plain
     * strings and null when their key is absent.
     */
    @SerializedName("delivery_challan_error")
    private String deliveryChallanError;
    @SerializedName("get_pass")
    private String getPass;
    @SerializedName("download_getpass")
    private String downloadGetpass;
    @SerializedName("get_pass_error")
    private String getPassError;

    public String getRevison() {
        return revison;
    }

    public String getGeneratedBy() {
        return generatedBy;
    }

    public String getDate() {
        return date;
    }

    public String getDeliveryChallan() {
        return deliveryChallan;
    }

    public String getDownloadDeliverychallan() {
        return downloadDeliverychallan;
    }

    public String getDeliveryChallanError() {
        return deliveryChallanError;
    }

    public String getGetPass() {
        return getPass;
    }

    public String getDownloadGetpass() {
        return downloadGetpass;
    }

    public String getGetPassError() {
        return getPassError;
    }
}
