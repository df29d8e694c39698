/*
 * Describes one stop on a route as Gson reads it from JSON: ids, address and coordinates, labels,
 * order, start, reached and end times, remarks, distance and duration to the next stop, progress
 * values, reason, schedule time and mobile. The no-arg constructor replaces every null default
 * with 0, 0.0 or "". A new instance, or one Gson builds through that constructor and then fills
 * from the keys present, therefore returns no nulls unless the JSON sent an explicit null or a
 * setter stored one. Serializable lets a whole instance travel through Java serialization.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming any field changes the derived version and
 * breaks reading instances serialized before the change.
 */
public class RouteDetailModel implements Serializable {


    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("route_id")
    @Expose
    private Integer routeId;
    @SerializedName("project_lead_id")
    @Expose
    private Integer projectLeadId;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("route_type")
    @Expose
    private String routeType;
    /**
     * Held as received; nothing here sorts stops, so ordering by this value is left to callers.
     */
    @SerializedName("sort_order")
    @Expose
    private Integer sortOrder;
    /**
     * Times are stored as plain strings with no parsing, so comparing or formatting them is left
     * to callers.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("reached_time")
    @Expose
    private String reachedTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("remark_photo")
    @Expose
    private String remarkPhoto;
    /**
     * Kept as whole numbers exactly as received; this class does no conversion.
     */
    @SerializedName("distanceToNext")
    @Expose
    private Integer distanceToNext;
    @SerializedName("durationToNext")
    @Expose
    private Integer durationToNext;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("class")
    @Expose
    private String _class;
    /**
     * isStart, isReached and isComplete are Integers, not booleans, so callers compare them with
     * numbers such as 0 and may meet null after an explicit JSON null.
     */
    @SerializedName("is_start")
    @Expose
    private Integer isStart;

    /**
     * The isReached accessors sit before the field they use; Java resolves members regardless of
     * declaration order.
     */
    public Integer getIsReached() {
        return isReached;
    }

    public void setIsReached(Integer isReached) {
        this.isReached = isReached;
    }

    @SerializedName("is_reached")
    @Expose
    private Integer isReached;
    @SerializedName("is_complete")
    @Expose
    private Integer isComplete;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * reason_id is a String although it names an id, so comparing it with an Integer id needs a
     * conversion.
     */
    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    @SerializedName("reason_id")
    @Expose
    private String reason_id;

    public String getScheduletime() {
        return scheduletime;
    }

    public void setScheduletime(String scheduletime) {
        this.scheduletime = scheduletime;
    }

    /**
     * Both the initializer and the constructor set "". Initializers run first, so the
     * constructor's assignment only repeats the value.
     */
    @SerializedName("scheduletime")
    @Expose
    private String scheduletime="";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @SerializedName("mobile")
    @Expose
    private String mobile="";

    /**
     * Every field is set, so that, for example, new RouteDetailModel().getLatitude() returns 0.0
     * and unboxing it cannot throw. A caller cannot tell such an unset coordinate from a real 0.0
     * value.
     */
    public RouteDetailModel() {
        this.id = 0;
        this.routeId = 0;
        this.projectLeadId = 0;
        this.address = "";
        this.latitude =0.0;
        this.longitude = 0.0;
        this.name = "";
        this.title = "";
        this.routeType = "";
        this.sortOrder = 0;
        this.startTime = "";
        this.reachedTime = "";
        this.endTime = "";
        this.comments = "";
        this.remarkPhoto = "";
        this.distanceToNext = 0;
        this.durationToNext =0;
        this.status = "";
        this._class = "";
        this.isStart = 0;
        this.isReached = 0;
        this.isComplete =0;
        this.reason = "";
        this.reason_id = "";
        this.scheduletime = "";
        this.mobile = "";

    }

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        // Setters store whatever they receive, including null, which undoes the constructor
        // default for that field.
        this.id = id;
    }

    /**
     *
     * @return
     * The routeId
     */
    public Integer getRouteId() {
        return routeId;
    }

    /**
     *
     * @param routeId
     * The route_id
     */
    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    /**
     *
     * @return
     * The projectLeadId
     */
    public Integer getProjectLeadId() {
        // projectLeadId is 0 on a new instance, and nothing here checks that it refers to an
        // existing entry.
        return projectLeadId;
    }

    /**
     *
     * @param projectLeadId
     * The project_lead_id
     */
    public void setProjectLeadId(Integer projectLeadId) {
        this.projectLeadId = projectLeadId;
    }

    /**
     *
     * @return
     * The address
     */
    public String getAddress() {
        return address;
    }

    /**
     *
     * @param address
     * The address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     *
     * @return
     * The latitude
     */
    public Double getLatitude() {
        // This is a boxed Double: it is non-null after construction, but an explicit JSON null or
        // setLatitude(null) makes unboxing in a caller throw NullPointerException.
        return latitude;
    }

    /**
     *
     * @param latitude
     * The latitude
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     *
     * @return
     * The longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     *
     * @param longitude
     * The longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The routeType
     */
    public String getRouteType() {
        // routeType is free text; no set of allowed values is checked here.
        return routeType;
    }

    /**
     *
     * @param routeType
     * The route_type
     */
    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    /**
     *
     * @return
     * The sortOrder
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     *
     * @param sortOrder
     * The sort_order
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     *
     * @return
     * The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     *
     * @param startTime
     * The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     *
     * @return
     * The reachedTime
     */
    public String getReachedTime() {
        return reachedTime;
    }

    /**
     *
     * @param reachedTime
     * The reached_time
     */
    public void setReachedTime(String reachedTime) {
        this.reachedTime = reachedTime;
    }

    /**
     *
     * @return
     * The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     *
     * @param endTime
     * The end_time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     *
     * @return
     * The comments
     */
    public String getComments() {
        return comments;
    }

    /**
     *
     * @param comments
     * The comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     *
     * @return
     * The remarkPhoto
     */
    public String getRemarkPhoto() {
        // Holds whatever string the JSON gives for remark_photo; nothing here loads or checks it.
        return remarkPhoto;
    }

    /**
     *
     * @param remarkPhoto
     * The remark_photo
     */
    public void setRemarkPhoto(String remarkPhoto) {
        this.remarkPhoto = remarkPhoto;
    }

    /**
     *
     * @return
     * The distanceToNext
     */
    public Integer getDistanceToNext() {
        return distanceToNext;
    }

    /**
     *
     * @param distanceToNext
     * The distanceToNext
     */
    public void setDistanceToNext(Integer distanceToNext) {
        this.distanceToNext = distanceToNext;
    }

    /**
     *
     * @return
     * The durationToNext
     */
    public Integer getDurationToNext() {
        return durationToNext;
    }

    /**
     *
     * @param durationToNext
     * The durationToNext
     */
    public void setDurationToNext(Integer durationToNext) {
        this.durationToNext = durationToNext;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        // status is a String, unlike the Integer progress values, and nothing here keeps it
        // consistent with isStart, isReached or isComplete.
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The class
     */
    public String getClass_() {
        // Named getClass_ because Object.getClass() is final and cannot be overridden; this
        // returns the JSON "class" value instead.
        return _class;
    }

    /**
     *
     * @param _class
     * The class
     */
    public void setClass_(String _class) {
        this._class = _class;
    }

    /**
     *
     * @return
     * The isStart
     */
    public Integer getIsStart() {
        return isStart;
    }

    /**
     *
     * @param isStart
     * The is_start
     */
    public void setIsStart(Integer isStart) {
        this.isStart = isStart;
    }



    /**
     *
     * @return
     * The isComplete
     */
    public Integer getIsComplete() {
        // Like isStart, this returns 0 until the JSON or a setter provides another value.
        return isComplete;
    }

    /**
     *
     * @param isComplete
     * The is_complete
     */
    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

}
