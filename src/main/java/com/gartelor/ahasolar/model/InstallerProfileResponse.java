/*
 * Carries an installer's company profile, read from JSON by Gson and passed between Android
 * components as a Parcelable. Only the region list has an explicit @SerializedName, so every other
 * field matches a JSON key by its own name, and renaming such a field changes which key it reads.
 * writeToParcel and the Parcel constructor must stay in lockstep: they handle the same fields in
 * the same order with matching types. CREATOR is the hook Android calls to rebuild an instance
 * from that stream.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstallerProfileResponse implements Parcelable {
    private String company_name;
    private String logo;
    private String show_in_listing;
    private String landline;
    private String email;
    private String designation;
    private String contact_person;
    private String GST;
    private String pan;
    private String latitude;
    private String longitude;
    /**
     * Pincode, latitude and longitude are kept as strings, exactly as they arrive. Callers that
     * need numbers must parse them and handle null.
     */
    private String pincode;
    private String state;
    private String city;
    private String company_address;
    private String about_company;
    private String active_plan_name;
    /**
     * This is the only primitive field. A missing JSON key leaves it at 0, and it goes into the
     * parcel with writeLong/readLong rather than as a string.
     */
    private long active_plan_id;
    private String mobile;
    private String installer_name;
    /**
     * The Integer element type makes Gson parse each array entry as a number. The parcel path
     * reads the entries back with Integer's class loader.
     */
    private ArrayList<Integer> work_areas;

    /**
     * The JSON key region_states is mapped here, so this is the one field whose name differs from
     * its key.
     */
    @SerializedName("region_states")
    private ArrayList<RegionStates> regionStatesArrayList;

    /**
     * Android requires this static creator. createFromParcel hands the Parcel to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<InstallerProfileResponse> CREATOR = new Creator<InstallerProfileResponse>() {
        @Override
        public InstallerProfileResponse createFromParcel(Parcel in) {
            return new InstallerProfileResponse(in);
        }

        @Override
        public InstallerProfileResponse[] newArray(int size) {
            return new InstallerProfileResponse[size];
        }
    };

    public String getAbout_company() {
        return about_company;
    }

    public long getActive_plan_id() {
        return active_plan_id;
    }

    public String getActive_plan_name() {
        return active_plan_name;
    }

    public String getCity() {
        return city;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getGST() {
        return GST;
    }

    public String getInstaller_name() {
        return installer_name;
    }

    public String getLandline() {
        return landline;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPan() {
        return pan;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Returns the live list, so edits made by callers show up in this object and in anything
     * parceled from it later.
     */
    public ArrayList<RegionStates> getRegionStatesArrayList() {
        return regionStatesArrayList;
    }

    public String getShow_in_listing() {
        return show_in_listing;
    }

    public String getState() {
        return state;
    }

    public ArrayList<Integer> getWork_areas() {
        return work_areas;
    }

    public void setAbout_company(String about_company) {
        this.about_company = about_company;
    }

    public void setActive_plan_id(long active_plan_id) {
        this.active_plan_id = active_plan_id;
    }

    public void setActive_plan_name(String active_plan_name) {
        this.active_plan_name = active_plan_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGST(String GST) {
        this.GST = GST;
    }

    public void setInstaller_name(String installer_name) {
        this.installer_name = installer_name;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setRegionStatesArrayList(ArrayList<RegionStates> regionStatesArrayList) {
        this.regionStatesArrayList = regionStatesArrayList;
    }

    public void setShow_in_listing(String show_in_listing) {
        this.show_in_listing = show_in_listing;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWork_areas(ArrayList<Integer> work_areas) {
        this.work_areas = work_areas;
    }

    /**
     * Public no-argument constructor for plain construction and for Gson. Without it, the only
     * constructor would be the protected Parcel one.
     */
    public InstallerProfileResponse() {
    }



    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout. The constructor below reads
        // strings, then one long, then two lists, in exactly this sequence. Adding or moving a
        // field on only one side shifts every later read.
        dest.writeString(this.company_name);
        dest.writeString(this.logo);
        dest.writeString(this.show_in_listing);
        dest.writeString(this.landline);
        dest.writeString(this.email);
        dest.writeString(this.designation);
        dest.writeString(this.contact_person);
        dest.writeString(this.GST);
        dest.writeString(this.pan);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.pincode);
        dest.writeString(this.state);
        dest.writeString(this.city);
        dest.writeString(this.company_address);
        dest.writeString(this.about_company);
        dest.writeString(this.active_plan_name);
        // active_plan_id sits between active_plan_name and mobile, so the reader must call
        // readLong at this same position.
        dest.writeLong(this.active_plan_id);
        dest.writeString(this.mobile);
        dest.writeString(this.installer_name);
        // writeList sends each element through Parcel.writeValue, so RegionStates elements must be
        // a kind that method accepts, such as Parcelable or Serializable. A null list is written
        // as a length marker of -1.
        dest.writeList(this.work_areas);
        dest.writeList(this.regionStatesArrayList);
    }

    protected InstallerProfileResponse(Parcel in) {
        this.company_name = in.readString();
        this.logo = in.readString();
        this.show_in_listing = in.readString();
        this.landline = in.readString();
        this.email = in.readString();
        this.designation = in.readString();
        this.contact_person = in.readString();
        this.GST = in.readString();
        this.pan = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.pincode = in.readString();
        this.state = in.readString();
        this.city = in.readString();
        this.company_address = in.readString();
        this.about_company = in.readString();
        this.active_plan_name = in.readString();
        this.active_plan_id = in.readLong();
        this.mobile = in.readString();
        this.installer_name = in.readString();
        // Each list is created empty before readList fills it, so after unparceling these two
        // fields are never null. A Gson-parsed instance differs: a missing key there leaves them
        // null, because the fields have no initial value.
        this.work_areas = new ArrayList<Integer>();
        in.readList(this.work_areas, Integer.class.getClassLoader());
        this.regionStatesArrayList = new ArrayList<RegionStates>();
        // The class loader lets Parcel resolve the RegionStates class while rebuilding the
        // elements.
        in.readList(this.regionStatesArrayList, RegionStates.class.getClassLoader());

    }
}
