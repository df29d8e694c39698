/*
 * Carries one status entry that Gson fills from the JSON keys named in @SerializedName, and that
 * Android can pass between components as a Parcelable. The Parcel constructor and writeToParcel
 * walk the same eight fields in the same order, so a new field must be added at the same position
 * in both. getPermissions never returns null; it hands back an all-false Permissions when none was
 * parsed.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectStatusList implements Parcelable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("executionAllowed")
    @Expose
    private Integer executionAllowed;
    @SerializedName("executionText")
    @Expose
    private String executionText;
    @SerializedName("app_form_id")
    @Expose
    private String app_form_id;
    @SerializedName("app_id_encode")
    @Expose
    private String app_id_encode;
    /**
     * Stays null when the JSON has no permissions key. It is written with writeValue, which throws
     * at runtime for types a Parcel cannot write, so Permissions must remain a Parcel-writable
     * type.
     */
    @SerializedName("permissions")
    @Expose
    private Permissions permissions;

    /**
     * Leaves every field null, and Gson can use it and then set only the keys present in the JSON.
     */
    public ProjectStatusList() {
    }

    /**
     * Values come back in the order writeToParcel wrote them, and readValue keeps nulls, so a
     * missing name returns as null. Swapping two reads would cast, for example, a String into an
     * Integer and throw ClassCastException.
     */
    protected ProjectStatusList(Parcel in) {
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        executionAllowed = (Integer) in.readValue(Integer.class.getClassLoader());
        executionText = (String) in.readValue(String.class.getClassLoader());
        app_form_id = (String) in.readValue(String.class.getClassLoader());
        app_id_encode = (String) in.readValue(String.class.getClassLoader());
        permissions = (Permissions) in.readValue(Permissions.class.getClassLoader());

    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ProjectStatusList> CREATOR = new Parcelable.Creator<ProjectStatusList>() {
        @Override
        public ProjectStatusList createFromParcel(Parcel in) {
            return new ProjectStatusList(in);
        }

        @Override
        public ProjectStatusList[] newArray(int size) {
            return new ProjectStatusList[size];
        }
    };

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getExecutionAllowed() {
        return executionAllowed;
    }

    public void setExecutionAllowed(Integer executionAllowed) {
        this.executionAllowed = executionAllowed;
    }

    public String getExecutionText() {
        return executionText;
    }

    public void setExecutionText(String executionText) {
        this.executionText = executionText;
    }

    public String getApp_form_id() {
        return app_form_id;
    }

    public void setApp_form_id(String app_form_id) {
        this.app_form_id = app_form_id;
    }

    public String getApp_id_encode() {
        return app_id_encode;
    }

    public void setApp_id_encode(String app_id_encode) {
        this.app_id_encode = app_id_encode;
    }

    /**
     * When permissions is null, this builds a new Permissions(false, false, false) on every call
     * without storing it. Changes made to the returned default are therefore lost, and the next
     * call returns a fresh object.
     */
    public Permissions getPermissions() {
        return permissions != null ? permissions : new Permissions(false, false, false);
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(executionAllowed);
        dest.writeValue(executionText);
        dest.writeValue(app_form_id);
        dest.writeValue(app_id_encode);
        dest.writeValue(permissions);
    }
}
