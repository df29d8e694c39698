/*
 * Holds one id, value and assign triple mapped by Gson from keys of the same names. It is built
 * either empty, which is what Gson uses, or all at once by the three-argument constructor.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWiseRole {

    @Expose
    @SerializedName("assign")
    private String assign;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("value")
    private String value;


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
     * Arguments run id, value, assign, which is not the field declaration order, so positional
     * calls must follow this order. The id is an Integer, so it may be null.
     */
    public UserWiseRole(Integer id, String value, String assign) {
        this.id = id;
        this.value = value;
        this.assign = assign;
    }
}
