package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class UserWiseRole {

    @a_2
    @c_2("assign")
    private String assign;
    @a_2
    @c_2("id")
    private Integer id;
    @a_2
    @c_2("value")
    private String value;


    /**
     * With this constructor every field starts null, including id, which is an Integer rather than
     * an int.
     */
    public UserWiseRole() {
    }


    public String getAssign() {
        return this.assign;
    }

    public Integer getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }


    public void setAssign(String assign) {
        this.assign = assign;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Arguments come in the order id, value, assign, which differs from the field declaration
     * order.
     */
    public UserWiseRole(Integer id, String value, String assign) {
        this.id = id;
        this.value = value;
        this.assign = assign;
    }
}
