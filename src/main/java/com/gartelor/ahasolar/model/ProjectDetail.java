package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Not Serializable or Parcelable, unlike ProjectInquiry and Permissions, so it cannot go into an
 * Intent extra as is. Its id is a String, where ProjectInquiry uses an Integer.
 */
public class ProjectDetail {
    @a_2
    @c_2("address")
    private String address;
    @a_2
    @c_2("app_form_id")
    private String appFormId;
    @a_2
    @c_2("app_id_encode")
    private String appIdEncode;
    @a_2
    @c_2("apply_online")
    private String applyOnline;
    /**
     * Flag-like values are split by type: canMakePayment, canViewGeneration, hasInstaller and
     * applyOnline are Strings, while comments, documentReceived, findMoreInstaller,
     * raiseComplaint, requestOandm and schedule are longs. Compare each with its own type.
     */
    @a_2
    @c_2("canMakePayment")
    private String canMakePayment;
    @a_2
    @c_2("canViewGeneration")
    private String canViewGeneration;
    /**
     * Capacities are kept as strings and never parsed here. An empty or null value reaches callers
     * unchanged.
     */
    @a_2
    @c_2("capacity_kw")
    private String capacityKw;
    @a_2
    @c_2("city")
    private String city;
    /**
     * The long fields read 0 when never set, so 0 cannot be told apart from an unset value. The
     * String fields read null, and their getters return null as is.
     */
    @a_2
    @c_2("comments")
    private long comments;
    @a_2
    @c_2("country")
    private String country;
    @a_2
    @c_2("cus_type")
    private String cusType;
    @a_2
    @c_2("detail_apply_online")
    private String detailApplyOnline;
    @a_2
    @c_2("document_received")
    private long documentReceived;
    @a_2
    @c_2("find_more_installer")
    private long findMoreInstaller;
    @a_2
    @c_2("hasInstaller")
    private String hasInstaller;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("landmark")
    private String landmark;
    @a_2
    @c_2("maximum_capacity")
    private String maximumCapacity;
    @a_2
    @c_2("name")
    private String name;
    /**
     * Date and time are separate strings with no parsing or format check in this class.
     */
    @a_2
    @c_2("proj_date")
    private String projDate;
    @a_2
    @c_2("proj_time")
    private String projTime;
    @a_2
    @c_2("RaiseComplaint")
    private long raiseComplaint;
    @a_2
    @c_2("recommended_capacity")
    private String recommendedCapacity;
    @a_2
    @c_2("request_oandm")
    private long requestOandm;
    @a_2
    @c_2("schedule")
    private long schedule;
    @a_2
    @c_2("stages")
    private String stages;
    @a_2
    @c_2("state")
    private String state;
    @a_2
    @c_2("state_id")
    private String stateId;

    public String getAddress() {
        return this.address;
    }

    public String getAppFormId() {
        return this.appFormId;
    }

    public String getAppIdEncode() {
        return this.appIdEncode;
    }

    public String getApplyOnline() {
        return this.applyOnline;
    }

    public String getCanMakePayment() {
        return this.canMakePayment;
    }

    public String getCanViewGeneration() {
        return this.canViewGeneration;
    }

    public String getCapacityKw() {
        return this.capacityKw;
    }

    public String getCity() {
        return this.city;
    }

    public long getComments() {
        return this.comments;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCusType() {
        return this.cusType;
    }

    public String getDetailApplyOnline() {
        return this.detailApplyOnline;
    }

    public long getDocumentReceived() {
        return this.documentReceived;
    }

    public long getFindMoreInstaller() {
        return this.findMoreInstaller;
    }

    public String getHasInstaller() {
        return this.hasInstaller;
    }

    public String getId() {
        return this.id;
    }

    public String getLandmark() {
        return this.landmark;
    }

    public String getMaximumCapacity() {
        return this.maximumCapacity;
    }

    public String getName() {
        return this.name;
    }

    public String getProjDate() {
        return this.projDate;
    }

    public String getProjTime() {
        return this.projTime;
    }

    public long getRaiseComplaint() {
        return this.raiseComplaint;
    }

    public String getRecommendedCapacity() {
        return this.recommendedCapacity;
    }

    public long getRequestOandm() {
        return this.requestOandm;
    }

    public long getSchedule() {
        return this.schedule;
    }

    public String getStages() {
        return this.stages;
    }

    public String getState() {
        return this.state;
    }

    public String getStateId() {
        return this.stateId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppFormId(String appFormId) {
        this.appFormId = appFormId;
    }

    public void setAppIdEncode(String appIdEncode) {
        this.appIdEncode = appIdEncode;
    }

    public void setApplyOnline(String applyOnline) {
        this.applyOnline = applyOnline;
    }

    public void setCanMakePayment(String canMakePayment) {
        this.canMakePayment = canMakePayment;
    }

    public void setCanViewGeneration(String canViewGeneration) {
        this.canViewGeneration = canViewGeneration;
    }

    public void setCapacityKw(String capacityKw) {
        this.capacityKw = capacityKw;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public void setDetailApplyOnline(String detailApplyOnline) {
        this.detailApplyOnline = detailApplyOnline;
    }

    public void setDocumentReceived(long documentReceived) {
        this.documentReceived = documentReceived;
    }

    public void setFindMoreInstaller(long findMoreInstaller) {
        this.findMoreInstaller = findMoreInstaller;
    }

    public void setHasInstaller(String hasInstaller) {
        this.hasInstaller = hasInstaller;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setMaximumCapacity(String maximumCapacity) {
        this.maximumCapacity = maximumCapacity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjDate(String projDate) {
        this.projDate = projDate;
    }

    public void setProjTime(String projTime) {
        this.projTime = projTime;
    }

    public void setRaiseComplaint(long raiseComplaint) {
        this.raiseComplaint = raiseComplaint;
    }

    public void setRecommendedCapacity(String recommendedCapacity) {
        this.recommendedCapacity = recommendedCapacity;
    }

    public void setRequestOandm(long requestOandm) {
        this.requestOandm = requestOandm;
    }

    public void setSchedule(long schedule) {
        this.schedule = schedule;
    }

    public void setStages(String stages) {
        this.stages = stages;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
