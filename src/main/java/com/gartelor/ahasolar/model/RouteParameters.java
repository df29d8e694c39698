/*
 * Carries a token and a type together with a nested GetRouteParameters object, which Gson reads
 * from and writes to the JSON key result.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteParameters {

	@Expose
	@SerializedName("token")
	private String token;

	@Expose
	@SerializedName("type")
	private String type;

	/**
	 * The field name differs from its key, so renaming the field leaves the wire format unchanged,
	 * but editing the annotation changes it.
	 */
	@Expose
	@SerializedName("result")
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
