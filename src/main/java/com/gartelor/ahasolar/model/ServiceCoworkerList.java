/*
 * Models one coworker choice with an id, display text, email and a selected value that Gson reads
 * from JSON.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceCoworkerList {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("selected")
    private Integer selected;

    @Expose
    @SerializedName("email")
    private String email;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmail() {
        return email;
    }

    public Integer getIsSelected() {
        // A missing selected key or a setIsSelected(null) call leaves the field null, and this
        // getter returns 0 in that case, while {"selected":1} yields 1.
        if (selected == null)
        {
            return 0;
        }
        else
        {
            return selected;
        }
    }

    public void setIsSelected(Integer selected) {
        this.selected = selected;
    }

    public void setEmail(String email) {
        this.email = email;
    }


}
