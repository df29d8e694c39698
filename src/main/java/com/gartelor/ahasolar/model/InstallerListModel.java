/*
 * Holds one installer entry as Gson reads it from JSON, with each annotated field filled from the
 * key named in its @SerializedName. The getters and setters pass values through unchanged. Every
 * server field is a String or a list, so values such as id and rating arrive as text. The checkbox
 * flag has no annotations and is per-item selection state kept on the object next to the parsed
 * data.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstallerListModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("installer_name")
    @Expose
    private String installerName;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("fax_no")
    @Expose
    private String faxNo;
    @SerializedName("mnre_image")
    @Expose
    private String mnreImage;
    @SerializedName("surya_image")
    @Expose
    private String suryaImage;
    @SerializedName("pro_image")
    @Expose
    private String proImage;
    @SerializedName("geda_image")
    @Expose
    private String gedaImage;

    private boolean isCheckBoxSelected = false;

    @SerializedName("empanelled_logo")
    @Expose
    private List<EmpanelledLogo> empanelledLogo = null;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list change
     * this object.
     */
    public List<EmpanelledLogo> getEmpanelledLogo() {
        return empanelledLogo;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public String getGedaImage() {
        return gedaImage;
    }

    public String getId() {
        return id;
    }

    public String getInstallerName() {
        return installerName;
    }

    public String getMnreImage() {
        return mnreImage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProImage() {
        return proImage;
    }

    /**
     * The rating is kept as the raw string from the response. Any numeric use needs parsing by the
     * caller, which must handle null and non-numeric text.
     */
    public String getRating() {
        return rating;
    }

    public String getState() {
        return state;
    }

    public String getSuryaImage() {
        return suryaImage;
    }

    public boolean isCheckBoxSelected() {
        return isCheckBoxSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckBoxSelected(boolean checkBoxSelected) {
        isCheckBoxSelected = checkBoxSelected;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmpanelledLogo(List<EmpanelledLogo> empanelledLogo) {
        this.empanelledLogo = empanelledLogo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public void setGedaImage(String gedaImage) {
        this.gedaImage = gedaImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public void setMnreImage(String mnreImage) {
        this.mnreImage = mnreImage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuryaImage(String suryaImage) {
        this.suryaImage = suryaImage;
    }
}
