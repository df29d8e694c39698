package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

import java.util.List;

/**
 * Plain holder for one installer entry. Every getter returns the stored value as is, so any field
 * left unset reads back as null.
 */
public class InstallerListModel {

    @c_2("id")
    @a_2
    private String id;
    @c_2("installer_name")
    @a_2
    private String installerName;
    @c_2("contact")
    @a_2
    private String contact;
    @c_2("address")
    @a_2
    private String address;
    @c_2("city")
    @a_2
    private String city;
    @c_2("state")
    @a_2
    private String state;
    @c_2("email")
    @a_2
    private String email;
    @c_2("rating")
    @a_2
    private String rating;
    @c_2("mobile")
    @a_2
    private String mobile;
    @c_2("fax_no")
    @a_2
    private String faxNo;
    @c_2("mnre_image")
    @a_2
    private String mnreImage;
    @c_2("surya_image")
    @a_2
    private String suryaImage;
    @c_2("pro_image")
    @a_2
    private String proImage;
    @c_2("geda_image")
    @a_2
    private String gedaImage;

    /**
     * Not annotated like the other fields, so it is only ever set through the setter. It starts
     * false on every new instance.
     */
    private boolean isCheckBoxSelected = false;

    @c_2("empanelled_logo")
    @a_2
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
     * The rating is kept as text. Callers must parse it, and must handle null or non-numeric
     * values themselves.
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
