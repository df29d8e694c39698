package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class RouteParameters {

	@a_2
	@c_2("token")
	private String token;

	@a_2
	@c_2("type")
	private String type;

	/**
	 * The getter and setter take their names from this field, hence the doubled "getGet" prefix.
	 */
	@a_2
	@c_2("result")
	private GetRouteParameters getRouteParameters;

	public GetRouteParameters getGetRouteParameters() {
		return getRouteParameters;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public void setGetRouteParameters(GetRouteParameters getRouteParameters) {
		this.getRouteParameters = getRouteParameters;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}
}
