/*
 * Holds the id, name and address of one project as Gson reads them; all are read-only strings and
 * stay null when their key is absent.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Project of another installer that can be linked. */
public class ExternalProject {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
