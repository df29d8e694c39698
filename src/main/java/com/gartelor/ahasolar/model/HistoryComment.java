package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

import java.io.Serializable;

/**
 * Fields are public and have no accessors. All of them are Strings, which keeps the class
 * serializable as declared.
 */
public class HistoryComment implements Serializable {
    @a_2
    @c_2("comment")
    public String comment;
    @a_2
    @c_2("created_date")
    public String createdDate;
    @a_2
    @c_2("cus_id")
    public String cusId;
    @a_2
    @c_2("customer_name")
    public String customerName;
    @a_2
    @c_2("file_name")
    public String fileName;
    @a_2
    @c_2("replay_by")
    public String replayBy;
    @a_2
    @c_2("time")
    public String time;
}
