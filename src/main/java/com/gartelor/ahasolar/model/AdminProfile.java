/*
 * A mutable holder for seven string fields that can travel between Android components inside a
 * Parcel. writeToParcel flattens the fields, and CREATOR rebuilds an object by passing the Parcel
 * to the protected constructor. Any field left unset is written as null and read back as null.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdminProfile implements Parcelable {


    private String company_name;
    private String installer_name ;
    private String mobile;
    private String active_plan_id;
    private String active_plan_name;
    private String about_company;
    private String company_address;

    /**
     * The fields start as null here and are filled only through the setters. writeString and
     * readString carry null through, so an unset field is still null after a round trip.
     */
    public AdminProfile() {
    }

    /**
     * Returns the same object as the public static CREATOR field, so using either one rebuilds
     * instances in the same way.
     */
    public static Creator<AdminProfile> getCREATOR() {
        return CREATOR;
    }

    public String getAbout_company() {
        return about_company;
    }

    public String getActive_plan_id() {
        return active_plan_id;
    }

    public String getActive_plan_name() {
        return active_plan_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getInstaller_name() {
        return installer_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAbout_company(String about_company) {
        this.about_company = about_company;
    }

    public void setActive_plan_id(String active_plan_id) {
        this.active_plan_id = active_plan_id;
    }

    public void setActive_plan_name(String active_plan_name) {
        this.active_plan_name = active_plan_name;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setInstaller_name(String installer_name) {
        this.installer_name = installer_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    /**
     * Returns 0 because every field is a plain String and none holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are read by position. The seven strings written here must be read back in the
     * same order by the Parcel constructor, or each field receives its neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company_name);
        dest.writeString(this.installer_name);
        dest.writeString(this.mobile);
        dest.writeString(this.active_plan_id);
        dest.writeString(this.active_plan_name);
        dest.writeString(this.about_company);
        dest.writeString(this.company_address);
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them. A new field must go in at the
     * same position in both places.
     */
    protected AdminProfile(Parcel in) {
        this.company_name = in.readString();
        this.installer_name = in.readString();
        this.mobile = in.readString();
        this.active_plan_id = in.readString();
        this.active_plan_name = in.readString();
        this.about_company = in.readString();
        this.company_address = in.readString();
    }

    /**
     * Android looks for a public static field named exactly CREATOR when it unparcels this type,
     * so renaming or removing it breaks unparceling. createFromParcel hands the Parcel to the
     * protected constructor. newArray only allocates an array of the requested size, with every
     * slot null.
     */
    public static final Parcelable.Creator<AdminProfile> CREATOR = new Parcelable.Creator<AdminProfile>() {
        @Override
        public AdminProfile createFromParcel(Parcel source) {
            return new AdminProfile(source);
        }

        @Override
        public AdminProfile[] newArray(int size) {
            return new AdminProfile[size];
        }
    };
}
