/*
 * Holds one comment as Gson reads it: the message, its author, the time and an optional attached
 * file name and URL.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** One comment of a project conversation. */
public class CommentsDetail {
    @SerializedName("message")
    private String message;
    @SerializedName("comment_by")
    private String comment_by;
    /**
     * An int, so a missing form_user key parses as 0.
     */
    @SerializedName("form_user")
    private int form_user;
    @SerializedName("time")
    private String time;
    @SerializedName("file_name")
    private String file_name;
    @SerializedName("file_url")
    private String file_url;
    /**
     * Has no SerializedName and no JSON key; it stays null after parsing and is only filled
     * through setHeaderDate.
     */
    private String headerDate;

    public String getMessage() {
        return message;
    }

    public String getComment_by() {
        return comment_by;
    }

    public int getForm_user() {
        return form_user;
    }

    public String getTime() {
        return time;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getHeaderDate() {
        return headerDate;
    }

    public void setHeaderDate(String headerDate) {
        this.headerDate = headerDate;
    }
}
