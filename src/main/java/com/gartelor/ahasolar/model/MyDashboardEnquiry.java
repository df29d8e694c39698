package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Enquiry counts and ids for the dashboard, all held as Strings and returned unchanged.
 */
public class MyDashboardEnquiry
{
    @c_2("InqueryAssigned_Count")
    @a_2
    private String inqueryAssignedCount;
    /**
     * The quoted names keep their own spelling and case, "InqueryAssigned_id" but
     * "InqueryNotAssigned_Id". Each must stay exactly as written when fields are renamed.
     */
    @c_2("InqueryAssigned_id")
    @a_2
    private String inqueryAssignedId;
    @c_2("InqueryNotAssigned_Count")
    @a_2
    private String inqueryNotAssignedCount;
    @c_2("InqueryNotAssigned_Id")
    @a_2
    private String inqueryNotAssignedId;
    @c_2("InqueryPV_Count")
    @a_2
    private String inqueryPVCount;
    /**
     * The total is stored as given, not computed from the assigned and not-assigned counts, so
     * those two need not add up to it.
     */
    @c_2("Total_Inquery_Count")
    @a_2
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
