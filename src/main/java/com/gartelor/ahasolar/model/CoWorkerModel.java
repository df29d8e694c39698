/*
 * Carries the id and display name of one co-worker as Gson reads them; neither can be changed
 * after parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Co-worker offered in the inspection user filter. */
public class CoWorkerModel {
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
