/*
 * Holds a key, text and type triple read from JSON, and each getter turns a null field into "", so
 * callers never receive null even when a key is absent or a setter stored null.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectInfoModel {
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("type")
    private String type;

    public String getKey() {
        String key = this.key;
        return key == null ? "" : key;
    }

    public String getText() {
        String text = this.text;
        return text == null ? "" : text;
    }

    /**
     * For example, a payload without "type" makes this return "".
     */
    public String getType() {
        String type = this.type;
        return type == null ? "" : type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
