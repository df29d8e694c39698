/*
 * Holds the answers from one page of a site survey as plain mutable fields, each read and written
 * through its own getter and setter with no checks or conversion. Unset values get only Java's
 * defaults: 0 for ints, 0.0 for doubles and null for Strings. Some measurements are kept as
 * numbers and others as text. Several values also have a separate int field whose name begins with
 * is or mIs. No method links a value to such a field, so each one must be set on its own.
 */
package com.gartelor.ahasolar.model;

public class SiteSurveyTwoModel {

    /**
     * Rooftype and RoofStrength differ in case from their setter parameters, which is why
     * setRooftype and setRoofStrength can assign them without this.
     */
    private int Rooftype;
    private int RoofStrength;
    private String structureType;
    private String ageOfBuilding;
    private String floorTerrace;
    private int ladder_to_roof;
    private int road_to_site;
    private String structureHeight;
    private String heightOfParapet;
    private String azimuth;
    private String inclination_of_roof;
    private String shadow_free;
    private int placeOfInverter;
    private int commonMeter;
    private int diesel_genset;
    /**
     * The AC cable distance is an int, but the DC cable distance just below is a String, so the
     * two cable distances are read and written with different types.
     */
    private int distanceOfAcCable;
    private String distanceDcCable;
    private String overall;
    private String majorshowdown;
    private String notes;
    /**
     * The two leg heights are the only double fields; an unset leg height reads 0.0, which cannot
     * be told apart from a height that was entered as zero.
     */
    private double heightOfFrontLeg;
    private double heightOfRearLeg;
    private String other_roof_type;

    /**
     * These two flags are separate from isHeightOfFrontLeg and ishHeightOfRearLeg, which are
     * declared at the end of the class; each of the four has its own getter and setter, and
     * nothing copies one into another.
     */
    private int is_height_of_front_leg;
    private int is_height_of_rear_leg;



    /**
     * Each isDistanceOf field has a matching distance field of the same name. The model stores the
     * two independently and never derives one from the other.
     */
    private int isDistanceOfDcEarthing;
    private int isDistanceOfLaEarthing;
    private int isDistanceOfAcEarthing;
    private int isDistanceOfAcCable;


    /**
     * These names echo the String fields heightOfParapet, distanceDcCable, overall and
     * shadow_free, but no method ties a flag to its text value.
     */
    private int  mIsHeightOfParapet;
    private int  mIsDcCableDistance;
    private int  mIsOverall;
    private int  mIsShadowFree;

    /**
     * The three earthing distances are ints, so any fractional figure has to be rounded or
     * truncated before it is passed to their setters.
     */
    private  int distanceOfLaEarthing;
    private  int distanceOfAcEarthing;
    private  int distanceOfDcEarthing;

    public String getAgeOfBuilding() {
        return ageOfBuilding;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public int getCommonMeter() {
        return commonMeter;
    }

    public int getDiesel_genset() {
        return diesel_genset;
    }

    public String getDistanceDcCable() {
        return distanceDcCable;
    }

    public int getDistanceOfAcCable() {
        return distanceOfAcCable;
    }

    public int getDistanceOfAcEarthing() {
        return distanceOfAcEarthing;
    }

    public int getDistanceOfDcEarthing() {
        return distanceOfDcEarthing;
    }

    public int getDistanceOfLaEarthing() {
        return distanceOfLaEarthing;
    }

    public String getFloorTerrace() {
        return floorTerrace;
    }

    public double getHeightOfFrontLeg() {
        return heightOfFrontLeg;
    }

    public String getHeightOfParapet() {
        return heightOfParapet;
    }

    public double getHeightOfRearLeg() {
        return heightOfRearLeg;
    }

    public String getInclination_of_roof() {
        return inclination_of_roof;
    }

    public int getIsDistanceOfAcCable() {
        return isDistanceOfAcCable;
    }

    public int getIsDistanceOfAcEarthing() {
        return isDistanceOfAcEarthing;
    }

    public int getIsDistanceOfDcEarthing() {
        return isDistanceOfDcEarthing;
    }

    public int getIsDistanceOfLaEarthing() {
        return isDistanceOfLaEarthing;
    }

    /**
     * Returns the isHeightOfFrontLeg field declared at the bottom of the class, not
     * is_height_of_front_leg.
     */
    public int getIsHeightOfFrontLeg() {
        return isHeightOfFrontLeg;
    }

    public int getIs_height_of_front_leg() {
        return is_height_of_front_leg;
    }

    public int getIs_height_of_rear_leg() {
        return is_height_of_rear_leg;
    }

    /**
     * Reads ishHeightOfRearLeg, the rear-leg counterpart of isHeightOfFrontLeg, which is spelled
     * with the extra h; it is unrelated to is_height_of_rear_leg.
     */
    public int getIshHeightOfRearLeg() {
        return ishHeightOfRearLeg;
    }

    public int getLadder_to_roof() {
        return ladder_to_roof;
    }

    public String getMajorshowdown() {
        return majorshowdown;
    }

    public String getNotes() {
        return notes;
    }

    public String getOther_roof_type() {
        return other_roof_type;
    }

    public String getOverall() {
        return overall;
    }

    public int getPlaceOfInverter() {
        return placeOfInverter;
    }

    public int getRoad_to_site() {
        return road_to_site;
    }

    public int getRoofStrength() {
        return RoofStrength;
    }

    public int getRooftype() {
        return Rooftype;
    }

    public String getShadow_free() {
        return shadow_free;
    }

    public String getStructureHeight() {
        return structureHeight;
    }

    public String getStructureType() {
        return structureType;
    }

    public int getmIsDcCableDistance() {
        return mIsDcCableDistance;
    }

    public int getmIsHeightOfParapet() {
        return mIsHeightOfParapet;
    }

    public int getmIsOverall() {
        return mIsOverall;
    }

    public int getmIsShadowFree() {
        return mIsShadowFree;
    }

    public void setAgeOfBuilding(String ageOfBuilding) {
        this.ageOfBuilding = ageOfBuilding;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public void setCommonMeter(int commonMeter) {
        this.commonMeter = commonMeter;
    }

    public void setDiesel_genset(int diesel_genset) {
        this.diesel_genset = diesel_genset;
    }

    public void setDistanceDcCable(String distanceDcCable) {
        this.distanceDcCable = distanceDcCable;
    }

    public void setDistanceOfAcCable(int distanceOfAcCable) {
        this.distanceOfAcCable = distanceOfAcCable;
    }

    public void setDistanceOfAcEarthing(int distanceOfAcEarthing) {
        this.distanceOfAcEarthing = distanceOfAcEarthing;
    }

    public void setDistanceOfDcEarthing(int distanceOfDcEarthing) {
        this.distanceOfDcEarthing = distanceOfDcEarthing;
    }

    public void setDistanceOfLaEarthing(int distanceOfLaEarthing) {
        this.distanceOfLaEarthing = distanceOfLaEarthing;
    }

    public void setFloorTerrace(String floorTerrace) {
        this.floorTerrace = floorTerrace;
    }

    public void setHeightOfFrontLeg(double heightOfFrontLeg) {
        this.heightOfFrontLeg = heightOfFrontLeg;
    }

    public void setHeightOfParapet(String heightOfParapet) {
        this.heightOfParapet = heightOfParapet;
    }

    public void setHeightOfRearLeg(double heightOfRearLeg) {
        this.heightOfRearLeg = heightOfRearLeg;
    }

    public void setInclination_of_roof(String inclination_of_roof) {
        this.inclination_of_roof = inclination_of_roof;
    }

    public void setIsDistanceOfAcCable(int isDistanceOfAcCable) {
        this.isDistanceOfAcCable = isDistanceOfAcCable;
    }

    public void setIsDistanceOfAcEarthing(int isDistanceOfAcEarthing) {
        this.isDistanceOfAcEarthing = isDistanceOfAcEarthing;
    }

    public void setIsDistanceOfDcEarthing(int isDistanceOfDcEarthing) {
        this.isDistanceOfDcEarthing = isDistanceOfDcEarthing;
    }

    public void setIsDistanceOfLaEarthing(int isDistanceOfLaEarthing) {
        this.isDistanceOfLaEarthing = isDistanceOfLaEarthing;
    }

    /**
     * Writes only isHeightOfFrontLeg; getIs_height_of_front_leg keeps returning its own separate
     * value.
     */
    public void setIsHeightOfFrontLeg(int isHeightOfFrontLeg) {
        this.isHeightOfFrontLeg = isHeightOfFrontLeg;
    }

    public void setIs_height_of_front_leg(int is_height_of_front_leg) {
        this.is_height_of_front_leg = is_height_of_front_leg;
    }

    public void setIs_height_of_rear_leg(int is_height_of_rear_leg) {
        this.is_height_of_rear_leg = is_height_of_rear_leg;
    }

    /**
     * Writes only ishHeightOfRearLeg; is_height_of_rear_leg is left unchanged.
     */
    public void setIshHeightOfRearLeg(int ishHeightOfRearLeg) {
        this.ishHeightOfRearLeg = ishHeightOfRearLeg;
    }

    public void setLadder_to_roof(int ladder_to_roof) {
        this.ladder_to_roof = ladder_to_roof;
    }

    public void setMajorshowdown(String majorshowdown) {
        this.majorshowdown = majorshowdown;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOther_roof_type(String other_roof_type) {
        this.other_roof_type = other_roof_type;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setPlaceOfInverter(int placeOfInverter) {
        this.placeOfInverter = placeOfInverter;
    }

    public void setRoad_to_site(int road_to_site) {
        this.road_to_site = road_to_site;
    }

    /**
     * No this. is needed here because the field RoofStrength starts with a capital letter and the
     * parameter does not.
     */
    public void setRoofStrength(int roofStrength) {
        RoofStrength = roofStrength;
    }

    public void setRooftype(int rooftype) {
        Rooftype = rooftype;
    }

    public void setShadow_free(String shadow_free) {
        this.shadow_free = shadow_free;
    }

    public void setStructureHeight(String structureHeight) {
        this.structureHeight = structureHeight;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public void setmIsDcCableDistance(int mIsDcCableDistance) {
        this.mIsDcCableDistance = mIsDcCableDistance;
    }

    public void setmIsHeightOfParapet(int mIsHeightOfParapet) {
        this.mIsHeightOfParapet = mIsHeightOfParapet;
    }

    public void setmIsOverall(int mIsOverall) {
        this.mIsOverall = mIsOverall;
    }

    public void setmIsShadowFree(int mIsShadowFree) {
        this.mIsShadowFree = mIsShadowFree;
    }

    /**
     * These are ordinary instance fields even though they follow the methods. Java lets the
     * getters and setters above use them before their declaration.
     */
    private int isHeightOfFrontLeg;
    private int ishHeightOfRearLeg;







}
