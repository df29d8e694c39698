/*
 * Represents one barcode or serial entry with public fields that Gson maps by @SerializedName and
 * that Android can pass in a Parcel. There are no accessors, so code reads and writes the fields
 * directly.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SerialNumberList implements Parcelable {

    @Expose
    @SerializedName("barcodeid")
    public String barcodeId;
    @Expose
    @SerializedName("milestone_id")
    public String milestoneId;
    @Expose
    @SerializedName("barcode_type")
    public String barcodeType;
    @Expose
    @SerializedName("other_text")
    public String otherText;
    @Expose
    @SerializedName("is_delete")
    public String isDelete;
    @Expose
    @SerializedName("barcode_number")
    public String barcodeNumber;
    @Expose
    @SerializedName("serial_photo")
    public String serialPhoto;
    /**
     * isInspected is an int with no constructor argument, so a newly constructed entry holds 0
     * until it is assigned.
     */
    @Expose
    @SerializedName("is_inspected")
    public int isInspected;


    /**
     * The argument order is number, type, milestoneId, otherText, barcodeId, isDelete, then photo.
     * This differs from both the declaration order and the parcel order, so swapping two String
     * arguments compiles without error.
     */
    public SerialNumberList( String barcodeNumber,  String barcodeType, String milestoneId, String otherText, String barcodeId, String isDelete, String serialPhoto) {
        this.barcodeNumber = barcodeNumber;
        this.barcodeType = barcodeType;
        this.milestoneId = milestoneId;
        this.otherText = otherText;
        this.barcodeId = barcodeId;
        this.isDelete = isDelete;
        this.serialPhoto = serialPhoto;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is barcodeId, milestoneId, barcodeNumber, barcodeType, otherText,
        // isDelete, serialPhoto, then isInspected. The Parcel constructor reads the same sequence,
        // so both must change together.
        dest.writeString(this.barcodeId);
        dest.writeString(this.milestoneId);
        dest.writeString(this.barcodeNumber);
        dest.writeString(this.barcodeType);
        dest.writeString(this.otherText);
        dest.writeString(this.isDelete);
        dest.writeString(this.serialPhoto);
        dest.writeInt(this.isInspected);
    }

    protected SerialNumberList(Parcel in) {
        this.barcodeId = in.readString();
        this.milestoneId = in.readString();
        this.barcodeNumber = in.readString();
        this.barcodeType = in.readString();
        this.otherText = in.readString();
        this.isDelete = in.readString();
        this.serialPhoto = in.readString();
        this.isInspected = in.readInt();
    }

    /**
     * CREATOR rebuilds entries through the protected Parcel constructor and sizes arrays for
     * Parcel list reads.
     */
    public static final Creator<SerialNumberList> CREATOR = new Creator<SerialNumberList>() {
        @Override
        public SerialNumberList createFromParcel(Parcel source) {
            return new SerialNumberList(source);
        }

        @Override
        public SerialNumberList[] newArray(int size) {
            return new SerialNumberList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
