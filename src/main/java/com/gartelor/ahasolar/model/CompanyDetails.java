/*
 * Holds the id and name of one company found by the search, as Gson reads them.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** A company found by the registration company search. */
public class CompanyDetails {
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

    /**
     * Returns the name, so any list or text that prints this object shows the company name; it
     * returns null when name is absent.
     */
    @Override
    public String toString() {
        return name;
    }
}
