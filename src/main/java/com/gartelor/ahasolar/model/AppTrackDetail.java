/*
 * A Gson wrapper that reads the response's "data" array into a list of ApplicationStage. The field
 * has no initializer, so the getter returns null if the key is missing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public  class AppTrackDetail {
    @SerializedName("data")
    private ArrayList<ApplicationStage> applicationStageArrayList;

    public ArrayList<ApplicationStage> getApplicationStageArrayList() {
        return applicationStageArrayList;
    }

    public void setApplicationStageArrayList(ArrayList<ApplicationStage> applicationStageArrayList) {
        this.applicationStageArrayList = applicationStageArrayList;
    }
}
