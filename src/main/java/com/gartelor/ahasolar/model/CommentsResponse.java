/*
 * Groups the comments of one date as Gson reads them; comments holds CommentsDetail entries and
 * stays null when its key is absent.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Comments of one day. */
public class CommentsResponse {
    @SerializedName("date")
    private String date;
    @SerializedName("comments")
    private List<CommentsDetail> comments;

    public String getDate() {
        return date;
    }

    public List<CommentsDetail> getComments() {
        return comments;
    }
}
