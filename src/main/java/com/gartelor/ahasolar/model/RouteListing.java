package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * Every field is a boxed or String type with no initial value, so any getter returns null for a
 * value that was never set.
 */
public class RouteListing{
	/**
	 * Distance is kept as text, so parse it before any arithmetic or ordering by value.
	 */
	@a_2
	@c_2("distance")
	private String distance;

	@a_2
	@c_2("id")
	private Integer id;

	@a_2
	@c_2("assignname")
	private String assignname;

	@a_2
	@c_2("status")
	private String status;

	@a_2
	@c_2("route_name")
	private String routeName;

	/**
	 * Counts are Integer rather than int; unbox or compare them only after a null check, or a
	 * NullPointerException follows.
	 */
	@a_2
	@c_2("total_points")
	private Integer totalPoints;

	@a_2
	@c_2("created")
	private String created;

	@a_2
	@c_2("coworker_id")
	private String coworkerId;

	@a_2
	@c_2("completed_points")
	private Integer completedPoints;

	@a_2
	@c_2("completed")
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
