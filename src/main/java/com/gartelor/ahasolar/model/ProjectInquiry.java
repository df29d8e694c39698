/*
 * Holds one project inquiry that Gson maps from JSON key by key and that Java serialization can
 * also write, since every field type is serializable. Fields fall into three start states: most
 * strings begin null, city, isAssign and visitingCard begin as "", and the boxed numbers begin at
 * 0 except projectType, which begins null. Getters return fields as stored except latitude and
 * longitude, which fall back to "0.0". Setters store any value, null included, without checks.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectInquiry implements Serializable {
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("area_type")
    private String areaType;
    @Expose
    @SerializedName("assigned_to")
    private String assignedTo;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    @Expose
    @SerializedName("created_date")
    private String createdDate;
    /**
     * Coordinates are kept as strings; only a null value is replaced by "0.0" in the getters, so
     * an empty or malformed string is returned unchanged.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("monthly_bill")
    private String monthlyBill;
    @Expose
    @SerializedName("priority")
    private String priority;
    /**
     * The one boxed number with no initialiser: it stays null until set, and unboxing
     * getProjectType() into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("project_type")
    private Integer projectType;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("rooftop_area")
    private String rooftopArea;
    @Expose
    @SerializedName("source_other")
    private String sourceOther;
    @Expose
    @SerializedName("source_text")
    private String sourceText;
    /**
     * The s-prefixed fields keep their prefix in the accessor names, giving getsMail, getsMobile
     * and getsName.
     */
    @Expose
    @SerializedName("s_mail")
    private String sMail;
    @Expose
    @SerializedName("s_mobile")
    private String sMobile;
    @Expose
    @SerializedName("s_name")
    private String sName;
    @Expose
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * Boxed numbers starting at 0 can be unboxed safely while unset; storing null through a setter
     * removes that guarantee.
     */
    @Expose
    @SerializedName("customer_id")
    private Integer customerId = Integer.valueOf(0);
    @Expose
    @SerializedName("id")
    private Integer id = Integer.valueOf(0);
    @Expose
    @SerializedName("installer_id")
    private Integer installerId = Integer.valueOf(0);
    /**
     * The only floating-point field, starting at 0.0.
     */
    @Expose
    @SerializedName("pv_capacity")
    private Double pvCapacity = Double.valueOf(0.0d);
    /**
     * Keeps the snake_case name in Java, so its accessors are getCan_delete and setCan_delete.
     */
    @Expose
    @SerializedName("can_delete")
    private Integer can_delete = Integer.valueOf(0);
    /**
     * city, isAssign and visitingCard start as "" rather than null, so reading them before they
     * are set gives an empty string.
     */
    @Expose
    @SerializedName("city")
    private String city = "";
    @Expose
    @SerializedName("is_assign")
    private String isAssign = "";
    /**
     * loanRequired, source and isProceed are integers defaulting to 0; no range is enforced here.
     */
    @Expose
    @SerializedName("loan_required")
    private Integer loanRequired = Integer.valueOf(0);
    @Expose
    @SerializedName("source")
    private Integer source = Integer.valueOf(0);
    @Expose
    @SerializedName("is_proceed")
    private Integer isProceed = Integer.valueOf(0);
    @Expose
    @SerializedName("visiting_card")
    private String visitingCard = "";

    public String getAddress() {
        return this.address;
    }

    public String getAreaType() {
        return this.areaType;
    }

    public String getAssignedTo() {
        return this.assignedTo;
    }

    public Integer getCan_delete() {
        return this.can_delete;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCity() {
        return this.city;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public Integer getCustomerId() {
        return this.customerId;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getInstallerId() {
        return this.installerId;
    }

    public String getIsAssign() {
        return this.isAssign;
    }

    public Integer getIsProceed() {
        return this.isProceed;
    }

    /**
     * Replaces only null with "0.0": an inquiry without latitude yields "0.0", which
     * Double.parseDouble reads as 0.0, while a stored "" is returned as "" and would not parse.
     */
    public String getLatitude() {
        String latitude = this.latitude;
        return latitude == null ? "0.0" : latitude;
    }

    public Integer getLoanRequired() {
        return this.loanRequired;
    }

    /**
     * Same rule as getLatitude for the longitude value.
     */
    public String getLongitude() {
        String longitude = this.longitude;
        return longitude == null ? "0.0" : longitude;
    }

    public String getMonthlyBill() {
        return this.monthlyBill;
    }

    public String getPriority() {
        return this.priority;
    }

    /**
     * May return null, since projectType has no initial value.
     */
    public Integer getProjectType() {
        return this.projectType;
    }

    /**
     * Returns 0.0 until set, or null if a setter stored null.
     */
    public Double getPvCapacity() {
        return this.pvCapacity;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRooftopArea() {
        return this.rooftopArea;
    }

    public Integer getSource() {
        return this.source;
    }

    public String getSourceOther() {
        return this.sourceOther;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * Returns "" until set, unlike most string getters here, which return null.
     */
    public String getVisitingCard() {
        return this.visitingCard;
    }

    public String getsMail() {
        return this.sMail;
    }

    public String getsMobile() {
        return this.sMobile;
    }

    public String getsName() {
        return this.sName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    /**
     * Replaces the initial 0; passing null leaves a null for callers that unbox it.
     */
    public void setCan_delete(Integer can_delete) {
        this.can_delete = can_delete;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInstallerId(Integer installerId) {
        this.installerId = installerId;
    }

    public void setIsAssign(String isAssign) {
        this.isAssign = isAssign;
    }

    public void setIsProceed(Integer isProceed) {
        this.isProceed = isProceed;
    }

    /**
     * Storing null here makes getLatitude report "0.0" again; an empty string is kept as is.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoanRequired(Integer loanRequired) {
        this.loanRequired = loanRequired;
    }

    /**
     * Same null rule as setLatitude.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMonthlyBill(String monthlyBill) {
        this.monthlyBill = monthlyBill;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProjectType(Integer projectType) {
        this.projectType = projectType;
    }

    public void setPvCapacity(Double pvCapacity) {
        this.pvCapacity = pvCapacity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRooftopArea(String rooftopArea) {
        this.rooftopArea = rooftopArea;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setSourceOther(String sourceOther) {
        this.sourceOther = sourceOther;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVisitingCard(String visitingCard) {
        this.visitingCard = visitingCard;
    }

    public void setsMail(String sMail) {
        this.sMail = sMail;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
