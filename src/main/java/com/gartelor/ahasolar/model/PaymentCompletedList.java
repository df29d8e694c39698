/*
 * Carries an id and text pair that can be read from JSON through its Gson-annotated public fields
 * and passed between Android components as a Parcelable, with CREATOR rebuilding instances from a
 * Parcel.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentCompletedList implements Parcelable {

    protected PaymentCompletedList(Parcel in) {
        // Same order as writeToParcel
        id = in.readString();
        text = in.readString();
    }

    public static final Creator<PaymentCompletedList> CREATOR = new Creator<PaymentCompletedList>() {
        @Override
        public PaymentCompletedList createFromParcel(Parcel in) {
            return new PaymentCompletedList(in);
        }

        @Override
        public PaymentCompletedList[] newArray(int size) {
            return new PaymentCompletedList[size];
        }
    };

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Writes id before text, and the Parcel constructor reads them back in that order, so adding a
     * field means changing both methods in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(text);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
