/*
 * Bean for one installer entry, with package-private string fields and plain accessors.
 * is_connected is text rather than a boolean, and unset fields return null.
 */
package com.gartelor.ahasolar.model;

public class InstallerList {
	/**
	 * Package-private, so code in this package can also set these directly, bypassing the setters.
	 */
	String installer_name;
	String mobile;
	String address;
	String is_connected;
	String email;
	String installer_id;

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getInstaller_id() {
		return installer_id;
	}

	public String getInstaller_name() {
		return installer_name;
	}

	public String getIs_connected() {
		return is_connected;
	}

	public String getMobile() {
		return mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setInstaller_id(String installer_id) {
		this.installer_id = installer_id;
	}

	public void setInstaller_name(String installer_name) {
		this.installer_name = installer_name;
	}

	public void setIs_connected(String is_connected) {
		this.is_connected = is_connected;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
