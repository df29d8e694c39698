package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

import java.io.Serializable;

/**
 * String fields start as "" and searchType as 0, so getters return non-null values unless a setter
 * is handed null.
 */
public class RouteProjectListModel implements Serializable {

    @a_2
    @c_2("id")
    private String id = "";

    @a_2
    @c_2("name")
    private String name = "";

    @a_2
    @c_2("address")
    private String address = "";

    /**
     * Coordinates are text; parse them before numeric use, and expect "" when never set.
     */
    @a_2
    @c_2("latitude")
    private String latitude = "";

    @a_2
    @c_2("longitude")
    private String longitude = "";

    @a_2
    @c_2("search_type")
    private Integer searchType = 0;

    @a_2
    @c_2("scheduletime")
    private String scheduletime = "";

    /**
     * These two flags carry no annotations like the fields above; being non-transient, they still
     * travel with Java serialization.
     */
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
