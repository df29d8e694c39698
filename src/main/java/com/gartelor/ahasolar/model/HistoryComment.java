/*
 * Gson-mapped comment entry exposed as public fields with no accessors. It implements Serializable
 * so it can be passed whole through Java serialization.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes it, and previously serialized instances will then fail to deserialize.
 */
public class HistoryComment implements Serializable {
    @Expose
    @SerializedName("comment")
    public String comment;
    @Expose
    @SerializedName("created_date")
    public String createdDate;
    @Expose
    @SerializedName("cus_id")
    public String cusId;
    @Expose
    @SerializedName("customer_name")
    public String customerName;
    @Expose
    @SerializedName("file_name")
    public String fileName;
    /**
     * The JSON key is "replay_by", and the field name mirrors it.
     */
    @Expose
    @SerializedName("replay_by")
    public String replayBy;
    @Expose
    @SerializedName("time")
    public String time;
}
