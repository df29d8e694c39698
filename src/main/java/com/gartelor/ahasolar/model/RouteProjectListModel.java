/*
 * Describes one project stop as Gson maps it from JSON, plus two local flags that no JSON key
 * feeds. It implements Serializable, so Java serialization writes every non-transient field, and
 * that includes the two flags.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteProjectListModel implements Serializable {

    /**
     * These initializers run when an instance is built through the implicit no-arg constructor, so
     * a JSON object that lacks a key keeps the empty string or 0. An explicit JSON null, or a null
     * passed to a setter, still replaces the default.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("address")
    private String address = "";

    /**
     * Coordinates stay as strings, and callers must parse them before any numeric use.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude = "";

    @Expose
    @SerializedName("longitude")
    private String longitude = "";

    @Expose
    @SerializedName("search_type")
    private Integer searchType = 0;

    @Expose
    @SerializedName("scheduletime")
    private String scheduletime = "";

    private boolean isChecked = false;

    private boolean isEditable = false;


    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getScheduletime() {
        return scheduletime;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduletime(String scheduletime) {
        this.scheduletime = scheduletime;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }
}
