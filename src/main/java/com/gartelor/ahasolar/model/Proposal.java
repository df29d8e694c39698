/*
 * Holds a proposal's version and date as strings read by Gson; neither is parsed or changed here.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Generated proposal version. */
public class Proposal {
    @SerializedName("version")
    private String version;
    @SerializedName("date")
    private String date;

    public String getVersion() {
        return version;
    }

    public String getDate() {
        return date;
    }
}
