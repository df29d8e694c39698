package com.gartelor.ahasolar.model;

import c.g.d.x.c_2;

import java.util.ArrayList;

/**
 * applicationStageArrayList has no default. It stays null until set, so callers must check it.
 */
public  class AppTrackDetail {
    @c_2("data")
    private ArrayList<ApplicationStage> applicationStageArrayList;

    public ArrayList<ApplicationStage> getApplicationStageArrayList() {
        return applicationStageArrayList;
    }

    public void setApplicationStageArrayList(ArrayList<ApplicationStage> applicationStageArrayList) {
        this.applicationStageArrayList = applicationStageArrayList;
    }
}
