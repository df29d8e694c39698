/*
 * A response envelope with token and type strings and a "result" object that Gson parses into
 * AppParamResult. token and type default to "", but result defaults to null, so callers must check
 * it before reading its lists.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationParamModel {

    @Expose
    @SerializedName("token")
    private String token ="";
    @Expose
    @SerializedName("type")
    private String type="";
    @Expose
    @SerializedName("result")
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
