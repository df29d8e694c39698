/*
 * Carries one ticket row mapped from JSON, with Gson filling each public field through its
 * @SerializedName key. Callers read and write those fields directly, as there are no accessors or
 * logic.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization. With no
 * serialVersionUID declared, the id is computed from the class shape, so changing the fields
 * changes it.
 */
public class TicketListModel implements Serializable {

    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("assigncomplain")
    public String assignComplain;
    @Expose
    @SerializedName("closeticketflag")
    public String closeTicketFlag;
    @Expose
    @SerializedName("created_date")
    public String createdDate;
    @Expose
    @SerializedName("customer_mobile")
    public String customerMobile;
    @Expose
    @SerializedName("deletecomplainflag")
    public String deleteComplainFlag;
    @Expose
    @SerializedName("latitude")
    public String latitude;
    @Expose
    @SerializedName("longitude")
    public String longitude;
    @Expose
    @SerializedName("directClose")
    public String directClose;
    /**
     * The three int fields read 0 when their key is absent. A JSON string that is not a number in
     * one of them makes Gson throw rather than parse.
     */
    @Expose
    @SerializedName("project_id")
    public int projectId;
    @Expose
    @SerializedName("project_name")
    public String projectName;
    @Expose
    @SerializedName("resolved_by")
    public String resolvedBy;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("subject")
    public String subject;
    @Expose
    @SerializedName("ticket_id")
    public int ticketId;
    @Expose
    @SerializedName("ticket_no")
    public String ticketNo;
}
