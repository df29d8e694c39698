/*
 * Represents a document attached to a lead: an id and filename from JSON, plus a key with no
 * @SerializedName. It implements both Parcelable and Serializable, so an instance can go into a
 * Bundle by either mechanism.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadDoc implements Parcelable, Serializable {

    @SerializedName("id")
    private  String id;

    @SerializedName("filename")
    private  String filename;

    /**
     * Has no annotation, so under default naming Gson matches this field to a JSON key named key.
     */
    private  String key;

    public LeadDoc() {
    }

    public String getFilename() {
        return filename;
    }

    public  String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, filename, key. The Parcel constructor reads in this same order,
        // so the two must change together.
        dest.writeString(this.id);
        dest.writeString(this.filename);
        dest.writeString(this.key);
    }

    protected LeadDoc(Parcel in) {
        this.id = in.readString();
        this.filename = in.readString();
        this.key = in.readString();
    }

    /**
     * Android calls this creator to rebuild parceled instances. createFromParcel passes the Parcel
     * to the protected constructor.
     */
    public static final Parcelable.Creator<LeadDoc> CREATOR = new Parcelable.Creator<LeadDoc>() {
        @Override
        public LeadDoc createFromParcel(Parcel source) {
            return new LeadDoc(source);
        }

        @Override
        public LeadDoc[] newArray(int size) {
            return new LeadDoc[size];
        }
    };
}
