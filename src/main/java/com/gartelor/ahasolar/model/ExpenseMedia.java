/*
 * Pairs a document id with a file URL and parcels both as strings, so ExpenseDetail can embed a
 * list of them.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseMedia implements Parcelable {
    private String doc_id;
    private String file_url;

    public ExpenseMedia() {
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    /**
     * ExpenseDetail's createTypedArrayList calls this CREATOR to rebuild each list element.
     */
    public static final Parcelable.Creator<ExpenseMedia> CREATOR = new Parcelable.Creator<ExpenseMedia>() {
        @Override
        public ExpenseMedia createFromParcel(Parcel source) {
            return new ExpenseMedia(source);
        }

        @Override
        public ExpenseMedia[] newArray(int size) {
            return new ExpenseMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * doc_id is written before file_url, and the Parcel constructor reads them in that same order.
     * Reordering only one side swaps the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doc_id);
        dest.writeString(this.file_url);
    }

    protected ExpenseMedia(Parcel in) {
        this.doc_id = in.readString();
        this.file_url = in.readString();
    }
}
