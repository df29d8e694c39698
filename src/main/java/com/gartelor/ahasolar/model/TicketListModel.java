package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

import java.io.Serializable;

/**
 * Serializable, but no serialVersionUID is declared, so the runtime derives one from the class
 * shape. Adding, removing or retyping a field changes it, and instances serialized earlier can
 * then no longer be read.
 */
public class TicketListModel implements Serializable {

    @a_2
    @c_2("address")
    public String address;
    @a_2
    @c_2("assigncomplain")
    public String assignComplain;
    @a_2
    @c_2("closeticketflag")
    public String closeTicketFlag;
    @a_2
    @c_2("created_date")
    public String createdDate;
    @a_2
    @c_2("customer_mobile")
    public String customerMobile;
    @a_2
    @c_2("deletecomplainflag")
    public String deleteComplainFlag;
    @a_2
    @c_2("latitude")
    public String latitude;
    @a_2
    @c_2("longitude")
    public String longitude;
    @a_2
    @c_2("directClose")
    public String directClose;
    /**
     * projectId, status and ticketId are ints, so they read 0, not null, when never assigned.
     */
    @a_2
    @c_2("project_id")
    public int projectId;
    @a_2
    @c_2("project_name")
    public String projectName;
    @a_2
    @c_2("resolved_by")
    public String resolvedBy;
    @a_2
    @c_2("status")
    public int status;
    @a_2
    @c_2("subject")
    public String subject;
    @a_2
    @c_2("ticket_id")
    public int ticketId;
    @a_2
    @c_2("ticket_no")
    public String ticketNo;
}
