/*
 * Holds one building, filled by Gson from the server keys and carried between screens as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, six strings
 * and then three doubles. Changing one side alone corrupts every later field. Only the id and name
 * have setters; the other fields are read-only once filled.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Building of a site survey; parcelable so the building list can go into fragment arguments. */
public class BuildingModel implements Parcelable {
    @SerializedName("building_id")
    private String building_id;
    @SerializedName("building_name")
    private String building_name;
    @SerializedName("contact_name")
    private String contact_name;
    @SerializedName("address")
    private String address;
    @SerializedName("mobile")
    private String mobile = "";
    @SerializedName("surveyer_name")
    private String surveyer_name;
    /**
     * The numeric fields default to 0 when their keys are absent.
     */
    @SerializedName("capacity")
    private double capacity;
    @SerializedName("site_lat")
    private double site_lat;
    @SerializedName("site_log")
    private double site_log;

    public BuildingModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then capacity, site_lat and
     * site_log.
     */
    protected BuildingModel(Parcel in) {
        building_id = in.readString();
        building_name = in.readString();
        contact_name = in.readString();
        address = in.readString();
        mobile = in.readString();
        surveyer_name = in.readString();
        capacity = in.readDouble();
        site_lat = in.readDouble();
        site_log = in.readDouble();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<BuildingModel> CREATOR = new Creator<BuildingModel>() {
        @Override
        public BuildingModel createFromParcel(Parcel in) {
            return new BuildingModel(in);
        }

        @Override
        public BuildingModel[] newArray(int size) {
            return new BuildingModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(building_id);
        dest.writeString(building_name);
        dest.writeString(contact_name);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(surveyer_name);
        dest.writeDouble(capacity);
        dest.writeDouble(site_lat);
        dest.writeDouble(site_log);
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSurveyer_name() {
        return surveyer_name;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getSite_lat() {
        return site_lat;
    }

    public double getSite_log() {
        return site_log;
    }
}
