/*
 * Holds one drawing's id, URL and date-time as Gson reads them; id and url can be replaced after
 * parsing, while dateTime, filled from date_time, cannot.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Uploaded drawing of a project. */
public class DrawingModel {
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("date_time")
    private String dateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateTime() {
        return dateTime;
    }
}
