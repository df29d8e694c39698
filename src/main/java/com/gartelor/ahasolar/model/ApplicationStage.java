package com.gartelor.ahasolar.model;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

/**
 * stageNo and stageFlag are primitives and read as 0 until set. stageTitle stays null until set.
 */
public  class ApplicationStage  {

    @a_2
    @c_2("stage_no")
    private int stageNo;

    @a_2
    @c_2("stage_title")
    private String stageTitle;

    @a_2
    @c_2("stage_flag")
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
