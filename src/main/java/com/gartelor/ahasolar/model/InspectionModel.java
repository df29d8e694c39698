/*
 * Bean for one inspection row with getters and setters. Only id is numeric, an int that defaults
 * to 0 when unset. The remaining values, including yes/no style flags, are strings returned as
 * stored, null when never set.
 */
package com.gartelor.ahasolar.model;

public class InspectionModel {
	private String geda_application_no;
	private String customername;
	/**
	 * Permission-like values such as this, is_downloadable and is_editable are text, so callers
	 * compare strings instead of reading booleans.
	 */
	private String can_approve_inspection;
	/**
	 * An int, so a missing value reads as 0, which cannot be told apart from a real id of 0.
	 */
	private int id;
	private String empaneled_vendor;
	/**
	 * Stored exactly as received, with no parsing or validation of the address.
	 */
	private String download_url;
	private String is_downloadable;
	private String is_editable;
	private String status;

	public String getCan_approve_inspection() {
		return can_approve_inspection;
	}

	public String getCustomername() {
		return customername;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getEmpaneled_vendor() {
		return empaneled_vendor;
	}

	public String getGeda_application_no() {
		return geda_application_no;
	}

	/**
	 * Returns a primitive, never null.
	 */
	public int getId() {
		return id;
	}

	public String getIs_downloadable() {
		return is_downloadable;
	}

	public String getIs_editable() {
		return is_editable;
	}

	public String getStatus() {
		return status;
	}

	public void setCan_approve_inspection(String can_approve_inspection) {
		this.can_approve_inspection = can_approve_inspection;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setEmpaneled_vendor(String empaneled_vendor) {
		this.empaneled_vendor = empaneled_vendor;
	}

	public void setGeda_application_no(String geda_application_no) {
		this.geda_application_no = geda_application_no;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_downloadable(String is_downloadable) {
		this.is_downloadable = is_downloadable;
	}

	public void setIs_editable(String is_editable) {
		this.is_editable = is_editable;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
