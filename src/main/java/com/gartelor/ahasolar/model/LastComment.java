/*
 * Holds the latest comment on a record: who wrote it, when it was created, the IP address and the
 * message, as parsed by Gson. Every getter turns a null field into an empty string, so callers can
 * show these values directly.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LastComment {

    @SerializedName("comment_by")
    @Expose
    private String commentBy;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("ip_address")
    @Expose
    private String ipAddress;

    @SerializedName("message")
    @Expose
    private String message;

    public String getCommentBy() {
        // The null check is in the getter, not the setter, so the stored field may still be null.
        // Only reads through these methods are normalised.
        return (commentBy == null) ? "" : commentBy;
    }

    public String getCreated() {
        // created is kept as the raw string from the response; no date parsing happens here.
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
