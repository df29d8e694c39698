/*
 * Holds four image strings as public fields, each of which also has a getter and a setter. The
 * object is parceled in a fixed order: latest receipt, Adhar card, recent bill, then PAN card.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyOnlineDocuments implements Parcelable {

    /**
     * Each field starts as "", so a new object parcels four empty strings. A setter called with
     * null stores null, which readString returns as null.
     */
    public String mLatestRecieptImage="";
    public String mAdharCardImage="";
    public String mRecentBillImage="";
    public String mPanCardImage="";

    public ApplyOnlineDocuments() {
    }


    public String getmAdharCardImage() {
        return mAdharCardImage;
    }

    public String getmLatestRecieptImage() {
        return mLatestRecieptImage;
    }

    public String getmPanCardImage() {
        return mPanCardImage;
    }

    public String getmRecentBillImage() {
        return mRecentBillImage;
    }

    public void setmAdharCardImage(String mAdharCardImage) {
        this.mAdharCardImage = mAdharCardImage;
    }

    public void setmLatestRecieptImage(String mLatestRecieptImage) {
        this.mLatestRecieptImage = mLatestRecieptImage;
    }

    public void setmPanCardImage(String mPanCardImage) {
        this.mPanCardImage = mPanCardImage;
    }

    public void setmRecentBillImage(String mRecentBillImage) {
        this.mRecentBillImage = mRecentBillImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes must match the reads in the Parcel constructor, or the images swap
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLatestRecieptImage);
        dest.writeString(this.mAdharCardImage);
        dest.writeString(this.mRecentBillImage);
        dest.writeString(this.mPanCardImage);
    }

    /**
     * Reads in the same order as writeToParcel. A new field needs the same position in both
     * methods.
     */
    protected ApplyOnlineDocuments(Parcel in) {
        this.mLatestRecieptImage = in.readString();
        this.mAdharCardImage = in.readString();
        this.mRecentBillImage = in.readString();
        this.mPanCardImage = in.readString();
    }

    /**
     * Android looks up this CREATOR field to unparcel the object, and createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<ApplyOnlineDocuments> CREATOR = new Parcelable.Creator<ApplyOnlineDocuments>() {
        @Override
        public ApplyOnlineDocuments createFromParcel(Parcel source) {
            return new ApplyOnlineDocuments(source);
        }

        @Override
        public ApplyOnlineDocuments[] newArray(int size) {
            return new ApplyOnlineDocuments[size];
        }
    };
}
