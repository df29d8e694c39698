/*
 * Carries the id and display name of one installer as Gson reads them; neither can be changed
 * after parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Installer offered in the inspection installer filter. */
public class InsInstallerModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
