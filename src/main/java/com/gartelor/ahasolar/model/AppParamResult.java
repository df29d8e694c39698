/*
 * A Gson model for the "result" object of a parameter response. It holds several Integer values
 * and lists of option entries, each bound to a JSON key by @SerializedName. The class has no
 * explicit constructor, so Gson can use the implicit one, and every field keeps its initializer
 * when its key is missing: Integers stay 0 and lists stay empty. Getters return the stored objects
 * and setters replace them, with no copying in either direction.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppParamResult {
    @Expose
    @SerializedName("superadmin")
    private Integer superadmin =0;

    @Expose
    @SerializedName("displayprojecttypes")
    private Integer displayprojecttypes=0;

    /**
     * Starts as an empty ArrayList, so callers can iterate it without a null check when the key is
     * absent.
     */
    @Expose
    @SerializedName("projecttypes")
    private List<Projecttype> projecttypes =new ArrayList<>();

    @Expose
    @SerializedName("displaybranch")
    private Integer displaybranch=0;

    /**
     * The server key is camelCase here, unlike most others. Renaming the Java field is harmless,
     * but the annotation string must match the JSON key exactly.
     */
    @Expose
    @SerializedName("branchList")
    private List<BranchList> branchList =new ArrayList<>();

    @Expose
    @SerializedName("projectsource")
    private List<Projectsource> projectsource =new ArrayList<>();

    /**
     * The JSON key uses an underscore while the field does not. Gson matches on the annotation
     * string, not on the field name.
     */
    @Expose
    @SerializedName("project_status")
    private List<ProjectStatus> projectStatus =new ArrayList<>();


    @Expose
    @SerializedName("project_assign_display")
    private Integer projectAssignDisplay =0;


    @Expose
    @SerializedName("project_assign")
    private List<ProjectAssign> projectAssign =new ArrayList<>();


    @Expose
    @SerializedName("displayCoworker")
    private Integer displayCoworker =0;


    @Expose
    @SerializedName("coworkerlist")
    private List<Coworkerlist> coworkerlist =new ArrayList<>();


    @Expose
    @SerializedName("workorder_status")
    private List<WorkorderStatus> workorderStatuses =new ArrayList<>();



    @Expose
    @SerializedName("proj_commissioning_status")
    private List<ProjCommissioningStatus> projCommissioningStatus =new ArrayList<>();



    @Expose
    @SerializedName("shadow_status")
    private List<ShadowStatus> shadowStatuses =new ArrayList<>();



    /**
     * This key and the four that follow (amount_status, ppa_uploaded, scheme and sort_order) all
     * parse into CoworkerDealerlist. Every entry in those five arrays must therefore fit that one
     * class.
     */
    @Expose
    @SerializedName("coworkerDealerlist")
    private List<CoworkerDealerlist> coworkerDealerlists =new ArrayList<>();


    @Expose
    @SerializedName("amount_status")
    private List<CoworkerDealerlist> amountAtatus =new ArrayList<>();



    @Expose
    @SerializedName("ppa_uploaded")
    private List<CoworkerDealerlist> ppaUploaded =new ArrayList<>();



    /**
     * The key is spelled "finacial_year", while the field name is capitalized differently. Gson
     * matches only on the annotation string, so changing that spelling stops this array from being
     * read.
     */
    @Expose
    @SerializedName("finacial_year")
    private List<FinancialYearModel> FinancialYear =new ArrayList<>();



    @Expose
    @SerializedName("scheme")
    private List<CoworkerDealerlist> scheme =new ArrayList<>();


    @Expose
    @SerializedName("sort_order")
    private List<CoworkerDealerlist> sortOrder =new ArrayList<>();


    @Expose
    @SerializedName("stateList")
    private List<StateListModel> stateList =new ArrayList<>();



    @Expose
    @SerializedName("displayProjectStatus")
    private Integer displayProjectStatus =0;

    /**
     * Returns the list held by this object. A caller that adds or removes entries changes this
     * object's list as well.
     */
    public List<CoworkerDealerlist> getAmountAtatus() {
        return amountAtatus;
    }

    public List<BranchList> getBranchList() {
        return branchList;
    }

    public List<CoworkerDealerlist> getCoworkerDealerlists() {
        return coworkerDealerlists;
    }

    public List<Coworkerlist> getCoworkerlist() {
        return coworkerlist;
    }

    public Integer getDisplayCoworker() {
        return displayCoworker;
    }

    public Integer getDisplayProjectStatus() {
        return displayProjectStatus;
    }

    public Integer getDisplaybranch() {
        return displaybranch;
    }

    public Integer getDisplayprojecttypes() {
        return displayprojecttypes;
    }

    public List<FinancialYearModel> getFinancialYear() {
        return FinancialYear;
    }

    public List<CoworkerDealerlist> getPpaUploaded() {
        return ppaUploaded;
    }

    public List<ProjCommissioningStatus> getProjCommissioningStatus() {
        return projCommissioningStatus;
    }

    public List<ProjectAssign> getProjectAssign() {
        return projectAssign;
    }

    public Integer getProjectAssignDisplay() {
        return projectAssignDisplay;
    }

    public List<ProjectStatus> getProjectStatus() {
        return projectStatus;
    }

    public List<Projectsource> getProjectsource() {
        return projectsource;
    }

    public List<Projecttype> getProjecttypes() {
        return projecttypes;
    }

    public List<CoworkerDealerlist> getScheme() {
        return scheme;
    }

    public List<ShadowStatus> getShadowStatuses() {
        return shadowStatuses;
    }

    public List<CoworkerDealerlist> getSortOrder() {
        return sortOrder;
    }

    public List<StateListModel> getStateList() {
        return stateList;
    }

    public Integer getSuperadmin() {
        return superadmin;
    }

    public List<WorkorderStatus> getWorkorderStatuses() {
        return workorderStatuses;
    }

    /**
     * Stores the given reference as it is. Passing null replaces the empty default, so later
     * getter calls return null.
     */
    public void setAmountAtatus(List<CoworkerDealerlist> amountAtatus) {
        this.amountAtatus = amountAtatus;
    }

    public void setBranchList(List<BranchList> branchList) {
        this.branchList = branchList;
    }

    public void setCoworkerDealerlists(List<CoworkerDealerlist> coworkerDealerlists) {
        this.coworkerDealerlists = coworkerDealerlists;
    }

    public void setCoworkerlist(List<Coworkerlist> coworkerlist) {
        this.coworkerlist = coworkerlist;
    }

    public void setDisplayCoworker(Integer displayCoworker) {
        this.displayCoworker = displayCoworker;
    }

    public void setDisplayProjectStatus(Integer displayProjectStatus) {
        this.displayProjectStatus = displayProjectStatus;
    }

    public void setDisplaybranch(Integer displaybranch) {
        this.displaybranch = displaybranch;
    }

    public void setDisplayprojecttypes(Integer displayprojecttypes) {
        this.displayprojecttypes = displayprojecttypes;
    }

    /**
     * The parameter name differs from the field only in case, so the field can be assigned without
     * the this prefix.
     */
    public void setFinancialYear(List<FinancialYearModel> financialYear) {
        FinancialYear = financialYear;
    }

    public void setPpaUploaded(List<CoworkerDealerlist> ppaUploaded) {
        this.ppaUploaded = ppaUploaded;
    }

    public void setProjCommissioningStatus(List<ProjCommissioningStatus> projCommissioningStatus) {
        this.projCommissioningStatus = projCommissioningStatus;
    }

    public void setProjectAssign(List<ProjectAssign> projectAssign) {
        this.projectAssign = projectAssign;
    }

    public void setProjectAssignDisplay(Integer projectAssignDisplay) {
        this.projectAssignDisplay = projectAssignDisplay;
    }

    public void setProjectStatus(List<ProjectStatus> projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectsource(List<Projectsource> projectsource) {
        this.projectsource = projectsource;
    }

    public void setProjecttypes(List<Projecttype> projecttypes) {
        this.projecttypes = projecttypes;
    }

    public void setScheme(List<CoworkerDealerlist> scheme) {
        this.scheme = scheme;
    }

    public void setShadowStatuses(List<ShadowStatus> shadowStatuses) {
        this.shadowStatuses = shadowStatuses;
    }

    public void setSortOrder(List<CoworkerDealerlist> sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStateList(List<StateListModel> stateList) {
        this.stateList = stateList;
    }

    public void setSuperadmin(Integer superadmin) {
        this.superadmin = superadmin;
    }

    public void setWorkorderStatuses(List<WorkorderStatus> workorderStatuses) {
        this.workorderStatuses = workorderStatuses;
    }
}
