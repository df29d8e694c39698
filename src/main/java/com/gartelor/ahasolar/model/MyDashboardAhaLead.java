package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Dashboard lead counts and titles. Each field carries a quoted name that differs from the field
 * name in case and underscores, as "Accept_count" for acceptCount, and renaming the field leaves
 * the quoted name as it is.
 */
public class MyDashboardAhaLead
{
    @c_2("AHATotalCapacity")
    @a_2
    private String aHATotalCapacity;
    @c_2("AHATotalLeads")
    @a_2
    private String aHATotalLeads;
    /**
     * Counts are Strings, so "5" and "3" joined give "53". Parse them before adding.
     */
    @c_2("Accept_count")
    @a_2
    private String acceptCount;
    @c_2("Accept_title")
    @a_2
    private String acceptTitle;
    @c_2("Forward_count")
    @a_2
    private String forwardCount;
    @c_2("Forward_title")
    @a_2
    private String forwardTitle;
    @c_2("Pending_count")
    @a_2
    private String pendingCount;
    @c_2("Pending_title")
    @a_2
    private String pendingTitle;
    @c_2("Reject_count")
    @a_2
    private String rejectCount;
    @c_2("Reject_title")
    @a_2
    private String rejectTitle;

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
