/*
 * Holds a display text and an integer value as Gson reads them; Duration_ extends this class and
 * so shares the same text and value mapping.
 */
package com.gartelor.ahasolar.model.route;

import com.google.gson.annotations.SerializedName;

/** Distance of a route leg or step, in metres. */
public class Distance_ {
    @SerializedName("text")
    private String text;
    @SerializedName("value")
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
