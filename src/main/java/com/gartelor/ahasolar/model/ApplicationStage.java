/*
 * One entry of the "data" array held by AppTrackDetail, with a stage number, title and flag mapped
 * by Gson.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class ApplicationStage  {

    @Expose
    @SerializedName("stage_no")
    private int stageNo;

    @Expose
    @SerializedName("stage_title")
    private String stageTitle;

    /**
     * A primitive int, so a missing key gives 0. Only the server's data decides which values it
     * takes.
     */
    @Expose
    @SerializedName("stage_flag")
    private int stageFlag;

    public int getStageFlag() {
        return stageFlag;
    }

    public int getStageNo() {
        return stageNo;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public void setStageFlag(int stageFlag) {
        this.stageFlag = stageFlag;
    }

    public void setStageNo(int stageNo) {
        this.stageNo = stageNo;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }
}
