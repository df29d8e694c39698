/*
 * Holds the first survey step as a plain mutable record: survey identity, creation date and time,
 * two coordinate pairs, location fields, and the project and contact details grouped under the
 * STEP ONE marker. Every field is a String that starts null, and each accessor only reads or
 * overwrites its field, with no validation or format check.
 */
package com.gartelor.ahasolar.model;

/**
 * Only the implicit no-argument constructor exists, so callers build an empty instance and fill it
 * through the setters.
 */
public class SiteSurveyOneModel {
    /**
     * Date and time are separate Strings with no format enforced; combining or sorting them is
     * left to callers, and text order only matches time order if every caller writes the same
     * fixed-width format.
     */
    private String created_date;
    private String created_time;


    private String survey_id;
    /**
     * user_lat and user_log form one coordinate pair and lat and lon another; they are stored
     * independently and nothing here copies one pair into the other.
     */
    private String user_lat;
    private String user_log;
    private String country;
    private String lat;
    private String lon;
    private String pinCode;
    private String building_name;


    //STEP ONE......
    private String mProjectName;
    /**
     * mProjectId and survey_id are unrelated fields; setting one never fills in the other.
     */
    private String mProjectId;
    private String mSurveyerName;
    private String mContactName;
    private String mDesignation;
    /**
     * Phone numbers are Strings, which keeps a leading zero or a plus sign that a numeric type
     * would drop.
     */
    private String mMobileNumber;
    private String mLandline;
    private String mEmailAdd;
    /**
     * The three address lines are held separately and never joined here; any of them may be null.
     */
    private String mAddress1;
    private String mAddress2;
    private String mAddress3;
    private String mNotes;



    public String getBuilding_name() {
        return building_name;
    }

    public String getCountry() {
        return country;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public String getUser_log() {
        return user_log;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public void setUser_log(String user_log) {
        this.user_log = user_log;
    }

    public String getmProjectName() {
        return mProjectName;
    }

    public String getmProjectId() {
        return mProjectId;
    }

    public String getmSurveyerName() {
        return mSurveyerName;
    }

    public String getmContactName() {
        return mContactName;
    }

    public String getmDesignation() {
        return mDesignation;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public String getmLandline() {
        return mLandline;
    }

    public String getmEmailAdd() {
        return mEmailAdd;
    }

    public String getmAddress1() {
        return mAddress1;
    }

    public String getmAddress2() {
        return mAddress2;
    }

    public String getmAddress3() {
        return mAddress3;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmProjectName(String mProjectName) {
        this.mProjectName = mProjectName;
    }

    public void setmProjectId(String mProjectId) {
        this.mProjectId = mProjectId;
    }

    public void setmSurveyerName(String mSurveyerName) {
        this.mSurveyerName = mSurveyerName;
    }

    public void setmContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public void setmDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public void setmLandline(String mLandline) {
        this.mLandline = mLandline;
    }

    public void setmEmailAdd(String mEmailAdd) {
        this.mEmailAdd = mEmailAdd;
    }

    public void setmAddress1(String mAddress1) {
        this.mAddress1 = mAddress1;
    }

    public void setmAddress2(String mAddress2) {
        this.mAddress2 = mAddress2;
    }

    public void setmAddress3(String mAddress3) {
        this.mAddress3 = mAddress3;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    //END STEP ONE.....
}
