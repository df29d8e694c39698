/*
 * Holds one scheduled visit with its date, time, status, location, purpose, and acknowledge,
 * reschedule and completion values. Three fields take their JSON keys from @SerializedName, and
 * the rest map under their own field names. The class is Parcelable: writeToParcel flattens the
 * fields, and the Parcel constructor, reached through CREATOR, reads them back in the same order,
 * so the two lists must change together.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScheduleDetail implements Parcelable {
    /**
     * srNo has no annotation, so JSON mapping uses the key srNo exactly as written.
     */
    private int srNo;
    @SerializedName("sid")
    private long sId;
    @SerializedName("s_date")
    private String date;
    @SerializedName("s_time")
    private String time;
    private String status;
    /**
     * The boolean isAcknowledge and the long is_acknowledge are separate fields, each parcelled on
     * its own, and no method here keeps them in step.
     */
    private boolean isAcknowledge;
    private long is_acknowledge;
    private long is_reschedule;
    private long is_completion;
    private String address;
    private String latitude;
    private String longitude;
    private String schedule_purpose_id;
    private String schedule_visit_purpose;

    /**
     * Declaring the Parcel constructor removes Java's implicit default, so this empty constructor
     * keeps plain construction and Gson's no-arg instantiation available.
     */
    public ScheduleDetail() {

    }


    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public long getIs_acknowledge() {
        return is_acknowledge;
    }

    public long getIs_completion() {
        return is_completion;
    }

    public long getIs_reschedule() {
        return is_reschedule;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSchedule_purpose_id() {
        return schedule_purpose_id;
    }

    public String getSchedule_visit_purpose() {
        return schedule_visit_purpose;
    }

    public int getSrNo() {
        return srNo;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public long getsId() {
        return sId;
    }

    public boolean isAcknowledge() {
        return isAcknowledge;
    }

    public void setAcknowledge(boolean acknowledge) {
        isAcknowledge = acknowledge;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIs_acknowledge(long is_acknowledge) {
        this.is_acknowledge = is_acknowledge;
    }

    public void setIs_completion(long is_completion) {
        this.is_completion = is_completion;
    }

    public void setIs_reschedule(long is_reschedule) {
        this.is_reschedule = is_reschedule;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSchedule_purpose_id(String schedule_purpose_id) {
        this.schedule_purpose_id = schedule_purpose_id;
    }

    public void setSchedule_visit_purpose(String schedule_visit_purpose) {
        this.schedule_visit_purpose = schedule_visit_purpose;
    }

    public void setSrNo(int srNo) {
        this.srNo = srNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setsId(long sId) {
        this.sId = sId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is int, long, three strings, one byte, three longs, then five
        // strings. A field added here must be read at the same position, or every later read
        // shifts and yields wrong values.
        dest.writeInt(this.srNo);
        dest.writeLong(this.sId);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.status);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isAcknowledge ? (byte) 1 : (byte) 0);
        dest.writeLong(this.is_acknowledge);
        dest.writeLong(this.is_reschedule);
        dest.writeLong(this.is_completion);
        dest.writeString(this.address);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.schedule_purpose_id);
        dest.writeString(this.schedule_visit_purpose);
    }

    protected ScheduleDetail(Parcel in)
    {
        this.srNo = in.readInt();
        this.sId = in.readLong();
        this.date = in.readString();
        this.time = in.readString();
        this.status = in.readString();
        // Any non-zero byte counts as true, which matches the 1 written for true.
        this.isAcknowledge = in.readByte() != 0;
        this.is_acknowledge = in.readLong();
        this.is_reschedule = in.readLong();
        this.is_completion = in.readLong();
        this.address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.schedule_purpose_id = in.readString();
        this.schedule_visit_purpose = in.readString();
    }

    /**
     * Android finds this field by its exact name CREATOR when rebuilding instances from a Parcel,
     * and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ScheduleDetail> CREATOR = new Creator<ScheduleDetail>() {
        @Override
        public ScheduleDetail createFromParcel(Parcel source) {
            return new ScheduleDetail(source);
        }

        @Override
        public ScheduleDetail[] newArray(int size) {
            return new ScheduleDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }
}
