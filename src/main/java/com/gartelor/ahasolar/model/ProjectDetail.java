/*
 * Holds one project summary that Gson fills from JSON, with each field tied to its key by
 * @SerializedName. Twenty-two fields are strings and six are longs; the getters and setters read
 * and write the fields directly with no conversion, fallback or validation. Keys are mostly
 * snake_case, with some camelCase and one capitalised key, and Gson matches them exactly, so the
 * annotation strings, not the Java names, decide what gets filled.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectDetail {
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("app_form_id")
    private String appFormId;
    /**
     * Kept as the string the JSON sends; nothing here decodes it.
     */
    @Expose
    @SerializedName("app_id_encode")
    private String appIdEncode;
    @Expose
    @SerializedName("apply_online")
    private String applyOnline;
    /**
     * These two values, like hasInstaller and applyOnline, are strings rather than booleans, so
     * callers compare the text they carry.
     */
    @Expose
    @SerializedName("canMakePayment")
    private String canMakePayment;
    @Expose
    @SerializedName("canViewGeneration")
    private String canViewGeneration;
    /**
     * Capacity values here and in maximumCapacity and recommendedCapacity are strings; any
     * arithmetic must parse them first.
     */
    @Expose
    @SerializedName("capacity_kw")
    private String capacityKw;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * A long, so it reads 0 when the key is absent; Gson fails on a value it cannot read as a
     * number, for example a non-numeric string.
     */
    @Expose
    @SerializedName("comments")
    private long comments;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * cus_type is kept as raw text; no set of allowed values is enforced here.
     */
    @Expose
    @SerializedName("cus_type")
    private String cusType;
    @Expose
    @SerializedName("detail_apply_online")
    private String detailApplyOnline;
    /**
     * Same long mapping as comments; a missing key leaves 0, which callers cannot tell apart from
     * an explicit 0.
     */
    @Expose
    @SerializedName("document_received")
    private long documentReceived;
    @Expose
    @SerializedName("find_more_installer")
    private long findMoreInstaller;
    @Expose
    @SerializedName("hasInstaller")
    private String hasInstaller;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("landmark")
    private String landmark;
    @Expose
    @SerializedName("maximum_capacity")
    private String maximumCapacity;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Date and time come as two separate strings and are not parsed or combined here.
     */
    @Expose
    @SerializedName("proj_date")
    private String projDate;
    @Expose
    @SerializedName("proj_time")
    private String projTime;
    /**
     * The JSON key starts with a capital R; a payload sending raiseComplaint instead would leave
     * this at 0.
     */
    @Expose
    @SerializedName("RaiseComplaint")
    private long raiseComplaint;
    @Expose
    @SerializedName("recommended_capacity")
    private String recommendedCapacity;
    /**
     * One of the six long fields; like the others it stays 0 when the key is missing.
     */
    @Expose
    @SerializedName("request_oandm")
    private long requestOandm;
    @Expose
    @SerializedName("schedule")
    private long schedule;
    /**
     * One string; any structure inside it is left to whoever reads it.
     */
    @Expose
    @SerializedName("stages")
    private String stages;
    /**
     * The state name and state_id are separate strings and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("state_id")
    private String stateId;

    /**
     * Getters return the stored values directly: null for a string key that was absent, 0 for an
     * absent long key.
     */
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

    /**
     * Setters overwrite without checks; a null string is stored as null and later returned as
     * null.
     */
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
