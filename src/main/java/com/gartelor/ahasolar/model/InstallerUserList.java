package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Holds a customer id, a name and a status. The no-argument constructor leaves all three null.
 */
@SuppressWarnings("unused")
public class InstallerUserList {

    @c_2("cust_id")
    @a_2
    private Integer custId;
    @c_2("name")
    @a_2
    private String name;
    @c_2("status")
    @a_2
    private String status;

    public InstallerUserList() {
    }

    public InstallerUserList(Integer custId, String name, String status) {
        super();
        this.custId = custId;
        this.name = name;
        this.status = status;
    }

    /**
     * This returns the boxed Integer, which may be null. Unboxing it to int without a check throws
     * NullPointerException.
     */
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
