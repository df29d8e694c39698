/*
 * Gson-mapped row describing a project: location fields, three capacity values, customer type,
 * date and time, comments, schedule, stages, and several text flags such as apply_online,
 * hasInstaller and RaiseComplaint. All of these are kept as strings exactly as the JSON supplies
 * them. An isSelected flag sits alongside for callers to mark a row. No member converts or
 * validates anything, and every getter returns the stored value as is.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindMyProjectListModel {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("apply_online")
    private String applyOnline;
    /**
     * Capacity values are text, so any code comparing capacityKw, maximumCapacity or
     * recommendedCapacity must parse them and cope with null or non-numeric values.
     */
    @Expose
    @SerializedName("capacity_kw")
    private String capacityKw;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("cus_type")
    private String cusType;
    @Expose
    @SerializedName("document_received")
    private String documentReceived;
    @Expose
    @SerializedName("find_more_installer")
    private String findMoreInstaller;
    /**
     * This JSON key is "hasInstaller" in camel case, unlike most keys here, and it must match
     * exactly because Gson key lookup is case-sensitive.
     */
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
     * The date and the time arrive as separate strings and are not combined or parsed here.
     */
    @Expose
    @SerializedName("proj_date")
    private String projDate;
    @Expose
    @SerializedName("proj_time")
    private String projTime;
    /**
     * The key "RaiseComplaint" starts with a capital letter, and the annotation must keep that
     * spelling.
     */
    @Expose
    @SerializedName("RaiseComplaint")
    private String raiseComplaint;
    @Expose
    @SerializedName("recommended_capacity")
    private String recommendedCapacity;
    @Expose
    @SerializedName("request_oandm")
    private String requestOandm;
    @Expose
    @SerializedName("schedule")
    private String schedule;

    @Expose
    @SerializedName("stages")
    private String stages;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("state_id")
    private String stateId;
    private Boolean isSelected = false;

    public FindMyProjectListModel() {
    }

    public String getAddress() {
        return address;
    }

    public String getApplyOnline() {
        return applyOnline;
    }

    public String getCapacityKw() {
        return capacityKw;
    }

    public String getCity() {
        return city;
    }

    public String getComments() {
        return comments;
    }

    public String getCountry() {
        return country;
    }

    public String getCusType() {
        return cusType;
    }

    public String getDocumentReceived() {
        return documentReceived;
    }

    public String getFindMoreInstaller() {
        return findMoreInstaller;
    }

    public String getHasInstaller() {
        return hasInstaller;
    }

    public String getId() {
        return id;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMaximumCapacity() {
        return maximumCapacity;
    }

    public String getName() {
        return name;
    }

    public String getProjDate() {
        return projDate;
    }

    public String getProjTime() {
        return projTime;
    }

    public String getRaiseComplaint() {
        return raiseComplaint;
    }

    public String getRecommendedCapacity() {
        return recommendedCapacity;
    }

    public String getRequestOandm() {
        return requestOandm;
    }

    public String getSchedule() {
        return schedule;
    }

    /**
     * Returns a Boolean object, so unboxing it in a condition throws NullPointerException if
     * setSelected(null) was called.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public String getStages() {
        return stages;
    }

    public String getState() {
        return state;
    }

    public String getStateId() {
        return stateId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplyOnline(String applyOnline) {
        this.applyOnline = applyOnline;
    }

    public void setCapacityKw(String capacityKw) {
        this.capacityKw = capacityKw;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public void setDocumentReceived(String documentReceived) {
        this.documentReceived = documentReceived;
    }

    public void setFindMoreInstaller(String findMoreInstaller) {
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

    public void setRaiseComplaint(String raiseComplaint) {
        this.raiseComplaint = raiseComplaint;
    }

    public void setRecommendedCapacity(String recommendedCapacity) {
        this.recommendedCapacity = recommendedCapacity;
    }

    public void setRequestOandm(String requestOandm) {
        this.requestOandm = requestOandm;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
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
