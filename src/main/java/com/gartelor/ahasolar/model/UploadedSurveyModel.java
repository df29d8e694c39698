/*
 * Pairs a local project ID with a server project ID as two independent Strings that start null.
 * Nothing links or checks them, and they carry no JSON annotations.
 */
package com.gartelor.ahasolar.model;

public class UploadedSurveyModel {

    String mLocalProjectID, mServerProjectID;

    public String getmLocalProjectID() {
        return mLocalProjectID;
    }

    public void setmLocalProjectID(String mLocalProjectID) {
        this.mLocalProjectID = mLocalProjectID;
    }

    public String getmServerProjectID() {
        return mServerProjectID;
    }

    public void setmServerProjectID(String mServerProjectID) {
        this.mServerProjectID = mServerProjectID;
    }
}
