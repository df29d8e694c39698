package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Every getter maps a null field to an empty string, so readers never get null. The setters still
 * store null unchanged.
 */
@SuppressWarnings("unused")
public class LastComment {

    @c_2("comment_by")
    @a_2
    private String commentBy;

    @c_2("created")
    @a_2
    private String created;

    @c_2("ip_address")
    @a_2
    private String ipAddress;

    @c_2("message")
    @a_2
    private String message;

    public String getCommentBy() {
        return (commentBy == null) ? "" : commentBy;
    }

    public String getCreated() {
        return (created == null) ? "" : created;
    }

    public String getIpAddress() {
        return (ipAddress == null) ? "" : ipAddress;
    }

    public String getMessage() {
        return (message == null) ? "" : message;
    }

    public void setCommentBy(String commentBy) {
        this.commentBy = commentBy;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
