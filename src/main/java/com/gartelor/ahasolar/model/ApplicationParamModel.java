package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * token and type start as empty strings, but result starts null. getAppParamResult therefore needs
 * a null check before use.
 */
public class ApplicationParamModel {

    @a_2
    @c_2("token")
    private String token ="";
    @a_2
    @c_2("type")
    private String type="";
    @a_2
    @c_2("result")
    private AppParamResult appParamResult =null;

    public AppParamResult getAppParamResult() {
        return appParamResult;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAppParamResult(AppParamResult appParamResult) {
        this.appParamResult = appParamResult;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
