/*
 * Holds one route entry as Gson maps it, with each field bound to a JSON key by @SerializedName
 * and plain getters and setters that store and return values unchecked. Every field is a String or
 * a boxed Integer, so a key absent from the JSON leaves that field null, and callers must test for
 * null before unboxing or parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteListing{
	/**
	 * Distance arrives as text, so any numeric use needs parsing by the caller.
	 */
	@Expose
	@SerializedName("distance")
	private String distance;

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("assignname")
	private String assignname;

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("route_name")
	private String routeName;

	/**
	 * Nothing here ties completedPoints to totalPoints, so a ratio computed from them must guard
	 * against a null or zero total.
	 */
	@Expose
	@SerializedName("total_points")
	private Integer totalPoints;

	/**
	 * created and completed are kept as raw strings, with no date parsing or format check.
	 */
	@Expose
	@SerializedName("created")
	private String created;

	@Expose
	@SerializedName("coworker_id")
	private String coworkerId;

	@Expose
	@SerializedName("completed_points")
	private Integer completedPoints;

	@Expose
	@SerializedName("completed")
	private String completed;

	public String getDistance(){
		return distance;
	}

	public Integer getId(){
		return id;
	}

	public String getAssignname(){
		return assignname;
	}

	public String getStatus(){
		return status;
	}

	public String getRouteName(){
		return routeName;
	}

	public Integer getTotalPoints(){
		return totalPoints;
	}


	public String getCreated(){
		return created;
	}

	public String getCoworkerId(){
		return coworkerId;
	}

	public Integer getCompletedPoints(){
		return completedPoints;
	}

	public String getCompleted(){
		return completed;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setAssignname(String assignname) {
		this.assignname = assignname;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setTotalPoints(Integer totalPoints) {
		this.totalPoints = totalPoints;
	}


	public void setCreated(String created) {
		this.created = created;
	}

	public void setCoworkerId(String coworkerId) {
		this.coworkerId = coworkerId;
	}

	public void setCompletedPoints(Integer completedPoints) {
		this.completedPoints = completedPoints;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

}
