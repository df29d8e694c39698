/*
 * Holds the title, document value and type of one received document as Gson reads them; type is a
 * plain string, and no set of allowed values is checked here.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Received document of a project. */
public class ReceiveDocDetail {
    @SerializedName("title")
    private String title;
    @SerializedName("doc")
    private String doc;
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public String getDoc() {
        return doc;
    }

    public String getType() {
        return type;
    }
}
