package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class ProjectInfoModel {
    @a_2
    @c_2("key")
    private String key;
    @a_2
    @c_2("text")
    private String text;
    @a_2
    @c_2("type")
    private String type;

    /**
     * All three getters turn null into "", so callers never see null, even though the setters
     * still store it.
     */
    public String getKey() {
        String key = this.key;
        return key == null ? "" : key;
    }

    public String getText() {
        String text = this.text;
        return text == null ? "" : text;
    }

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
