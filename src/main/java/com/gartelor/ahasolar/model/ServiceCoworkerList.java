package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class ServiceCoworkerList {
    @a_2
    @c_2("id")
    private Integer id;
    @a_2
    @c_2("text")
    private String text;

    @a_2
    @c_2("selected")
    private Integer selected;

    @a_2
    @c_2("email")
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

    /**
     * A null selected reads as 0, so callers can unbox the result without a null check; the setter
     * still accepts null.
     */
    public Integer getIsSelected() {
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
