package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class ApplicationDetailModel  {
    @a_2
    @c_2("key")
    private String key;
    @a_2
    @c_2("text")
    private String text;

    /**
     * Null is returned as an empty string. The setters still store null, so only reads through the
     * getters are null-free.
     */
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
