/*
 * Maps one block of dashboard lead figures from JSON. Gson @SerializedName ties each camelCase
 * field to its server key, so only the annotation text has to match the payload. Totals and counts
 * arrive and stay as Strings, with a count and a title for each of accept, forward, pending and
 * reject. Accessors store and return values unchanged.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyDashboardAhaLead
{
    @SerializedName("AHATotalCapacity")
    @Expose
    private String aHATotalCapacity;
    @SerializedName("AHATotalLeads")
    @Expose
    private String aHATotalLeads;
    /**
     * Each count is kept as text beside its title; a Pending_count of "3" stays the String "3",
     * and callers parse it before doing arithmetic.
     */
    @SerializedName("Accept_count")
    @Expose
    private String acceptCount;
    @SerializedName("Accept_title")
    @Expose
    private String acceptTitle;
    @SerializedName("Forward_count")
    @Expose
    private String forwardCount;
    @SerializedName("Forward_title")
    @Expose
    private String forwardTitle;
    @SerializedName("Pending_count")
    @Expose
    private String pendingCount;
    @SerializedName("Pending_title")
    @Expose
    private String pendingTitle;
    @SerializedName("Reject_count")
    @Expose
    private String rejectCount;
    @SerializedName("Reject_title")
    @Expose
    private String rejectTitle;

    /**
     * The getter capitalises the leading a of aHATotalCapacity, so bean tools see a property named
     * AHATotalCapacity. Gson reads the field through its annotation instead.
     */
    public String getAHATotalCapacity()
    {
        return this.aHATotalCapacity;
    }

    public String getAHATotalLeads()
    {
        return this.aHATotalLeads;
    }

    public String getAcceptCount()
    {
        return this.acceptCount;
    }

    public String getAcceptTitle()
    {
        return this.acceptTitle;
    }

    public String getForwardCount()
    {
        return this.forwardCount;
    }

    public String getForwardTitle()
    {
        return this.forwardTitle;
    }

    public String getPendingCount()
    {
        return this.pendingCount;
    }

    public String getPendingTitle()
    {
        return this.pendingTitle;
    }

    public String getRejectCount()
    {
        return this.rejectCount;
    }

    public String getRejectTitle()
    {
        return this.rejectTitle;
    }

    public void setAHATotalCapacity(String aHATotalCapacity)
    {
        this.aHATotalCapacity = aHATotalCapacity;
    }

    public void setAHATotalLeads(String aHATotalLeads)
    {
        this.aHATotalLeads = aHATotalLeads;
    }

    public void setAcceptCount(String acceptCount)
    {
        this.acceptCount = acceptCount;
    }

    public void setAcceptTitle(String acceptTitle)
    {
        this.acceptTitle = acceptTitle;
    }

    public void setForwardCount(String forwardCount)
    {
        this.forwardCount = forwardCount;
    }

    public void setForwardTitle(String forwardTitle)
    {
        this.forwardTitle = forwardTitle;
    }

    public void setPendingCount(String pendingCount)
    {
        this.pendingCount = pendingCount;
    }

    public void setPendingTitle(String pendingTitle)
    {
        this.pendingTitle = pendingTitle;
    }

    public void setRejectCount(String rejectCount)
    {
        this.rejectCount = rejectCount;
    }

    public void setRejectTitle(String rejectTitle)
    {
        this.rejectTitle = rejectTitle;
    }
}
