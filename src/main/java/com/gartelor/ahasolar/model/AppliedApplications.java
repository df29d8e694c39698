/*
 * A Gson model for one page of application records. It holds the list of ApplicationDetails, the
 * limit, page_count and CurrentPage values, and a Dropdown. It is Parcelable, and each list
 * element is parceled through ApplicationDetails.CREATOR.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppliedApplications implements Parcelable {

    /**
     * Has no initializer, so the list is null when the key is missing. writeTypedList writes a
     * null marker for it, and createTypedArrayList returns null again on the way back.
     */
    @SerializedName("result")
    private ArrayList<ApplicationDetails> applicationDetails;


    @SerializedName("limit")
    private int   limit;

    @SerializedName("page_count")
    private int page_count;

    /**
     * The key "CurrentPage" is capitalized, unlike page_count. The annotation must match the
     * server key exactly.
     */
    @SerializedName("CurrentPage")
    private   int CurrentPage;

    @SerializedName("dropdown")
    private Dropdown dropdown;

    public AppliedApplications() {
    }

    public ArrayList<ApplicationDetails> getApplicationDetails() {
        return applicationDetails;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public Dropdown getDropdown() {
        return dropdown;
    }

    public int getLimit() {
        return limit;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setApplicationDetails(ArrayList<ApplicationDetails> applicationDetails) {
        this.applicationDetails = applicationDetails;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setDropdown(Dropdown dropdown) {
        this.dropdown = dropdown;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list, limit, page_count, CurrentPage and dropdown in that order. The Parcel constructor
     * reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.applicationDetails);
        dest.writeInt(this.limit);
        dest.writeInt(this.page_count);
        dest.writeInt(this.CurrentPage);
        // Dropdown holds no fields and is not Parcelable, so only whether it was present is written.
        dest.writeByte((byte) (this.dropdown != null ? 1 : 0));
    }

    /**
     * Reads the same sequence that writeToParcel wrote. The presence byte is read last, and when
     * it is nonzero a new empty Dropdown is created.
     */
    protected AppliedApplications(Parcel in) {
        this.applicationDetails = in.createTypedArrayList(ApplicationDetails.CREATOR);
        this.limit = in.readInt();
        this.page_count = in.readInt();
        this.CurrentPage = in.readInt();
        this.dropdown = in.readByte() != 0 ? new Dropdown() : null;
    }

    /**
     * Android looks up this CREATOR field to rebuild the page. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AppliedApplications> CREATOR = new Parcelable.Creator<AppliedApplications>() {
        @Override
        public AppliedApplications createFromParcel(Parcel source) {
            return new AppliedApplications(source);
        }

        @Override
        public AppliedApplications[] newArray(int size) {
            return new AppliedApplications[size];
        }
    };
}
