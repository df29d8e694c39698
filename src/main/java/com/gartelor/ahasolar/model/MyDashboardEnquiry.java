/*
 * Maps one block of dashboard enquiry figures from JSON, with Gson @SerializedName linking each
 * field to a server key. Counts and ids are kept as Strings and passed through the accessors
 * unchanged.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyDashboardEnquiry
{
    @SerializedName("InqueryAssigned_Count")
    @Expose
    private String inqueryAssignedCount;
    /**
     * Key casing differs between InqueryAssigned_id and InqueryNotAssigned_Id. Gson matches names
     * exactly, so each annotation must keep its own casing or that field stays null.
     */
    @SerializedName("InqueryAssigned_id")
    @Expose
    private String inqueryAssignedId;
    @SerializedName("InqueryNotAssigned_Count")
    @Expose
    private String inqueryNotAssignedCount;
    @SerializedName("InqueryNotAssigned_Id")
    @Expose
    private String inqueryNotAssignedId;
    @SerializedName("InqueryPV_Count")
    @Expose
    private String inqueryPVCount;
    /**
     * Stored separately from the other counts; nothing here checks that it equals their sum.
     */
    @SerializedName("Total_Inquery_Count")
    @Expose
    private String totalInqueryCount;

    public String getInqueryAssignedCount()
    {
        return this.inqueryAssignedCount;
    }

    public String getInqueryAssignedId()
    {
        return this.inqueryAssignedId;
    }

    public String getInqueryNotAssignedCount()
    {
        return this.inqueryNotAssignedCount;
    }

    public String getInqueryNotAssignedId()
    {
        return this.inqueryNotAssignedId;
    }

    public String getInqueryPVCount()
    {
        return this.inqueryPVCount;
    }

    /**
     * Returns the raw String, for example "12", which callers must parse before comparing it with
     * other counts.
     */
    public String getTotalInqueryCount()
    {
        return this.totalInqueryCount;
    }

    public void setInqueryAssignedCount(String inqueryAssignedCount)
    {
        this.inqueryAssignedCount = inqueryAssignedCount;
    }

    public void setInqueryAssignedId(String inqueryAssignedId)
    {
        this.inqueryAssignedId = inqueryAssignedId;
    }

    public void setInqueryNotAssignedCount(String inqueryNotAssignedCount)
    {
        this.inqueryNotAssignedCount = inqueryNotAssignedCount;
    }

    public void setInqueryNotAssignedId(String inqueryNotAssignedId)
    {
        this.inqueryNotAssignedId = inqueryNotAssignedId;
    }

    public void setInqueryPVCount(String inqueryPVCount)
    {
        this.inqueryPVCount = inqueryPVCount;
    }

    public void setTotalInqueryCount(String totalInqueryCount)
    {
        this.totalInqueryCount = totalInqueryCount;
    }
}
