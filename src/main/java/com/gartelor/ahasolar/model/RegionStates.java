/*
 * Groups a region id and name with its list of States, and can be passed between Android
 * components as a Parcelable. writeToParcel writes the id, region and list in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RegionStates implements Parcelable {

    private long id;
    private String region;
    private ArrayList<States> states;

    public RegionStates() {
    }

    public long getId() {
        return id;
    }

    public String getRegion() {
        return region;
    }

    public ArrayList<States> getStates() {
        return states;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStates(ArrayList<States> states) {
        this.states = states;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.region);
        // writeList writes each States element through writeValue, so States must stay a type a
        // Parcel can write, and its class loader is supplied again when reading.
        dest.writeList(this.states);
    }

    protected RegionStates(Parcel in) {
        this.id = in.readLong();
        this.region = in.readString();
        // readList adds into an existing list, so one is created first; as a result, states is
        // never null after unparceling.
        this.states = new ArrayList<States>();
        in.readList(this.states, States.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegionStates> CREATOR = new Parcelable.Creator<RegionStates>() {
        @Override
        public RegionStates createFromParcel(Parcel source) {
            return new RegionStates(source);
        }

        @Override
        public RegionStates[] newArray(int size) {
            return new RegionStates[size];
        }
    };
}
