/*
 * A key and text pair read from JSON. Both getters return "" in place of null, although the fields
 * themselves can still hold null.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationDetailModel  {
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("text")
    private String text;

    public String getKey() {
        return key==null ? "" : key;
    }

    public String getText() {
        return text==null?"":text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }
}
