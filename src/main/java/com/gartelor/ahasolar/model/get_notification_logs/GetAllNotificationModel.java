/*
 * Gson-mapped page of notification logs holding paging counters, a token, a type and the list of
 * Result entries, each keyed by the JSON name in its @SerializedName. It is Serializable, and so
 * is Result, so a whole page can go through Java serialization.
 */
package com.gartelor.ahasolar.model.get_notification_logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAllNotificationModel implements Serializable {


    private final static long serialVersionUID = -417411408786307080L;

    @Expose
    @SerializedName("CurrentPage")
    public String currentPage;
    @Expose
    @SerializedName("limit")
    public Integer limit;
    @Expose
    @SerializedName("page_count")
    public Integer pageCount;
    /**
     * Gson leaves this null when the JSON has no result key, so callers must null-check before
     * iterating.
     */
    @Expose
    @SerializedName("result")
    public List<Result> result = null;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("totalNotificationsCount")
    public String totalNotificationsCount;
    @Expose
    @SerializedName("type")
    public String type;

}
