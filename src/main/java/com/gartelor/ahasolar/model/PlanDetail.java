/*
 * Plain mutable holder for an id, a month value and a text; the two long fields read 0 and the
 * text reads null until their setters run.
 */
package com.gartelor.ahasolar.model;

public class PlanDetail {
    private long id;
    private long month;
    private String text;

    public long getId() {
        return this.id;
    }

    public long getMonth() {
        return this.month;
    }

    public String getText() {
        return this.text;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setText(String text) {
        this.text = text;
    }
}
