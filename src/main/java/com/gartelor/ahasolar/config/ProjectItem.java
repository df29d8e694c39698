/*
 * Holds project-list fields as public strings that start empty, so text nobody set is never null,
 * plus six long counters and a selection flag that start at 0 and false. To cross a Parcel the
 * whole object is written with Java serialization and read back as a new object.
 */
package com.gartelor.ahasolar.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One project row of a project list, filled field by field from the server's JSON.
 */
public class ProjectItem implements Parcelable, Serializable {

    public String id = "", projectId = "", uniqueId = "", srn = "";
    public String name = "", projectName = "";
    public String address = "";
    public String city = "", state = "", stateId = "", country = "", landmark = "";
    public String lat = "", lon = "", latitude = "", longitude = "";
    public String customerType = "", cusType = "";
    public String date = "", projDate = "", projectDate = "";
    public String time = "", projTime = "", projectTime = "";
    public String creator = "", projectCreator = "";
    public String mobile = "", customerMobile = "";
    public String capacity = "", capacityKw = "", stages = "";
    public String isExternal = "", isFollowup = "", hasInstaller = "";
    public String lastComment = "", lastCommentCreated = "", lastCommentCustomers = "", lastCommentTime = "";
    public String applyOnline = "", detailApplyOnline = "", appIdEncode = "", appFormId = "", canMakePayment = "";
    public long comments, documentReceived, findMoreInstaller, raiseComplaint, requestOandM, schedule;
    public boolean selected;

    public ProjectItem() {
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one serialized blob, so every field, selected included, travels
        // without any field-by-field code.
        dest.writeSerializable(this);
    }

    public static final Creator<ProjectItem> CREATOR = new Creator<ProjectItem>() {
        @Override
        public ProjectItem createFromParcel(Parcel in) {
            // The cast holds for parcels written by writeToParcel above.
            return (ProjectItem) in.readSerializable();
        }

        @Override
        public ProjectItem[] newArray(int size) {
            return new ProjectItem[size];
        }
    };
}
