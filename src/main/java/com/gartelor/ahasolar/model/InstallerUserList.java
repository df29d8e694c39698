/*
 * Holds a customer id, name and status as parsed by Gson. A three-argument constructor lets
 * entries be built directly in code.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class InstallerUserList {

    @SerializedName("cust_id")
    @Expose
    private Integer custId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status")
    @Expose
    private String status;

    public InstallerUserList() {
    }

    /**
     * Assigns the three values exactly as given, nulls included, with no validation.
     */
    public InstallerUserList(Integer custId, String name, String status) {
        super();
        this.custId = custId;
        this.name = name;
        this.status = status;
    }

    public Integer getCustId() {
        return custId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
