/*
 * Holds every answer gathered for one site survey as plain String and int fields, and lets a
 * filled-in record be flattened into an Android Parcel and rebuilt from it, for example when
 * passed between screens in an Intent. Callers build an empty record with the no-argument
 * constructor and fill it through the setters, or receive one from CREATOR, which hands the Parcel
 * to the protected constructor. writeToParcel and that constructor share one fixed sequence of 90
 * values, 76 written as strings and 14 as ints, so the two lists must change together. The 22
 * fields outside that sequence, survey_capacity and everything from common_meter through Pincode,
 * live only in the object and come back from a parcel as null or 0.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class carries no logic beyond storage: setters assign what they are given, null included,
 * with no checks, and getters hand the field back unchanged. A fresh instance starts with every
 * String null and every int 0.
 */
public  class AllSiteSurveyModel implements Parcelable {
    /**
     * First value in the parcel sequence; the reader takes it with the first readString, so any
     * field inserted ahead of it in writeToParcel shifts all 90 reads unless the constructor is
     * changed in the same place.
     */
    private String mProjectId;
    private String id;
    private String cus_id;
    /**
     * isSynced is kept as text, not a boolean, and travels through the parcel as a string at
     * position 4, so whatever text a caller stores comes back unchanged after a round trip.
     */
    private String isSynced;
    private String user_lat;
    private String user_log;
    private String mSurveyerName;
    private String building_name;
    private String mProjectName;
    private String location_flag;
    private String mContactName;
    private String mDesignation;
    private String mMobileNumber;
    private String mLandline;
    private String mEmailAdd;
    private String mAddress1;
    private String mAddress2;
    private String mAddress3;
    private String note1;
    /**
     * lat and lon are held as strings alongside user_lat and user_log; the class neither parses
     * nor compares them, and all four are parceled independently as strings at positions 20, 21, 5
     * and 6.
     */
    private String lat;
    private String lon;
    private String building_id;
    private String overall;
    private String shadow_free;
    private String ageOfBuilding;
    private String majorshowdown;
    private String heightOfParapet;
    private String floorTerrace;
    private String distanceDcCable;
    private String notes2;

    /**
     * Rooftype and RoofStrength are the first ints in the parcel, written with writeInt at
     * positions 31 and 32 right after notes2; changing either to a String without changing both
     * parcel methods would make the reader call readInt where a string was written.
     */
    private int Rooftype;
    private int RoofStrength;

    /**
     * mIsOverall sits in the parcel at position 33, between RoofStrength and azimuth, while the
     * String field overall is written earlier at position 23; the two are stored and parceled
     * separately and the class does not keep them in step.
     */
    private int mIsOverall;

    private String azimuth;
    private String inclination_of_roof;
    /**
     * These four ints follow inclination_of_roof in the parcel at positions 36 to 39; the
     * similarly named String fields shadow_free, heightOfParapet and distanceDcCable were written
     * earlier, at positions 24, 27 and 29.
     */
    private int mIsShadowFree;
    private int mIsHeightOfParapet;
    private int mIsDcCableDistance;
    private int road_to_site;

    private int ladder_to_roof;
    /**
     * proj_id is a project field separate from mProjectId; each has its own accessors and parcel
     * slot (41 and 1), and nothing in this class copies one into the other.
     */
    private String proj_id;
    private String voltage_pahse_level;
    private String single_phase;
    private String measured_frequency;
    private String avg_diesel_consumption;
    private String critical_load;
    private String approx_power_consumed;
    private String working_day_week;
    private String note3;
    private String dist_comp_name_survey_four;
    private String service_cus_no_survey_four;
    private String snaction_load_survey_four;
    private String contract_demand_survey_four;
    /**
     * These four ints are parceled together at positions 54 to 57, after
     * contract_demand_survey_four and before the fixed-charge strings.
     */
    private int MeterType;
    private int  MeterAccu;
    private int CustomerType;
    private int BillingCycle;
    /**
     * The fixed-charge fields form an ordered run of ten strings at positions 58 to 67: an up-to
     * pair, two between groups of from, to and rupee, and a more-than pair. The reader takes them
     * in the same order, so adding another group means inserting matching write and read calls at
     * the same point in both lists.
     */
    private String fixed_charges_upto_survey_four;
    private String fixed_charges_upto_rupee_survey_four;
    private String fixed_charges_between_1_from;
    private String fixed_charges_between_1_to;
    private String fixed_charges_between_1_rupee;
    private String fixed_charges_between_2_from;
    private String fixed_charges_between_2_to;
    private String fixed_charges_between_2_rupee;
    private String fixed_charges_more_then_survey_four;
    private String fixed_charges_more_then_rupee_survey_four;
    /**
     * The energy-charge fields repeat the same ten-string layout at positions 68 to 77, directly
     * after the fixed-charge run.
     */
    private String energy_charges_upto_survey_four;
    private String energy_charges_upto_rupee_survey_four;
    private String energy_charges_between_1_from;
    private String energy_charges_between_1_to;
    private String energy_charges_between_1_rupee;
    private String energy_charges_between_2_from;
    private String energy_charges_between_2_to;
    private String energy_charges_between_2_rupee;

    private String energy_charges_more_then_survey_four;
    private String energy_charges_more_then_rupee_survey_four;
    /**
     * Positions 78 to 83 are these six strings, ending with comment_site_survey_four, after which
     * the writer jumps to the two meter specify fields declared further down.
     */
    private String fuel_surcharge_survey_four;
    private String electicity_duty_survey_four;
    private String other_surcharge_one_survey_four;
    private String other_surcharge_two_survey_four;
    private String other_rebate_two_survey_four;
    private String comment_site_survey_four;
    /**
     * mIsContract and mIsSnaction are parceled at positions 86 and 87, after the two specify
     * strings, not next to contract_demand_survey_four and snaction_load_survey_four at 53 and 52.
     */
    private int mIsContract;
    private int mIsSnaction;
    private String note4;
    /**
     * created_date and created_time close the parcel sequence at positions 89 and 90; the class
     * stores whatever text is set and does not fill them itself.
     */
    private String created_date;
    private String created_time;
    /**
     * survey_capacity is declared among parceled fields but is neither written nor read, so a
     * record rebuilt from a parcel returns null from getSurvey_capacity whatever the sender had
     * set.
     */
    private String survey_capacity;

    /**
     * Declared after survey_capacity but parceled at position 84, straight after
     * comment_site_survey_four, with meter_type_specify_survey_four at 85. Declaration order does
     * not match parcel order here, so edits must follow the writeToParcel list, not the field
     * list.
     */
    private String meter_accu_class_specify_survey_four;

    private String meter_type_specify_survey_four;
    /**
     * From common_meter to Pincode, none of these fields appears in writeToParcel or the Parcel
     * constructor; they hold values only for the lifetime of this object, and a copy from CREATOR
     * reports null for the Strings and 0 for the ints.
     */
    private String common_meter;
    private String mcb_load;
    private String mcb_solar;
    private int commonMeter;
    private String structureType;
    private String structureHeight;
    /**
     * The leg heights are ints while structureHeight is a String, so only whole numbers are kept
     * for the legs.
     */
    private int HeightOfFrontLeg;
    private int HeightOfRearLeg;

    private String Country;
    private int isHeightOfFrontLeg;
    private int isHeightOfRearLeg;

    /**
     * Each distance int is declared next to an is-prefixed int of the same name; the class stores
     * both independently and never checks one against the other.
     */
    private int distanceOfAcCable;
    private int isDistanceOfAcCable;
    private int distanceOfLaEarthing;
    private int isDistanceOfLaEarthing;
    private int distanceOfDcEarthing;
    private int isDistanceOfDcEarthing;
    private int distanceOfAcEarthing;
    private int isDistanceOfAcEarthing;
    private int placeOfInverter;
    private String Pincode;

    /**
     * Leaves every field at its Java default so callers can fill the record piecemeal through
     * setters; nothing here makes any field required.
     */
    public AllSiteSurveyModel() {
    }

    /**
     * Rebuilds a record by reading the 90 parceled values in exactly the order writeToParcel wrote
     * them; a Parcel carries no field names, so position alone decides where each value lands. For
     * example, the 31st value is taken with readInt into Rooftype because the 31st call in
     * writeToParcel is writeInt(Rooftype). Fields outside the sequence keep their defaults.
     */
    protected AllSiteSurveyModel(Parcel in) {
        mProjectId = in.readString();
        id = in.readString();
        cus_id = in.readString();
        isSynced = in.readString();
        user_lat = in.readString();
        user_log = in.readString();
        mSurveyerName = in.readString();
        building_name = in.readString();
        mProjectName = in.readString();
        location_flag = in.readString();
        mContactName = in.readString();
        mDesignation = in.readString();
        mMobileNumber = in.readString();
        mLandline = in.readString();
        mEmailAdd = in.readString();
        mAddress1 = in.readString();
        mAddress2 = in.readString();
        mAddress3 = in.readString();
        note1 = in.readString();
        lat = in.readString();
        lon = in.readString();
        building_id = in.readString();
        overall = in.readString();
        shadow_free = in.readString();
        ageOfBuilding = in.readString();
        majorshowdown = in.readString();
        heightOfParapet = in.readString();
        floorTerrace = in.readString();
        distanceDcCable = in.readString();
        notes2 = in.readString();
        // The switch from readString to readInt here must match writeToParcel exactly; reading an
        // int where a string was written throws every later field out of step.
        Rooftype = in.readInt();
        RoofStrength = in.readInt();
        mIsOverall = in.readInt();
        azimuth = in.readString();
        inclination_of_roof = in.readString();
        mIsShadowFree = in.readInt();
        mIsHeightOfParapet = in.readInt();
        mIsDcCableDistance = in.readInt();
        road_to_site = in.readInt();
        ladder_to_roof = in.readInt();
        proj_id = in.readString();
        voltage_pahse_level = in.readString();
        single_phase = in.readString();
        measured_frequency = in.readString();
        avg_diesel_consumption = in.readString();
        critical_load = in.readString();
        approx_power_consumed = in.readString();
        working_day_week = in.readString();
        note3 = in.readString();
        dist_comp_name_survey_four = in.readString();
        service_cus_no_survey_four = in.readString();
        snaction_load_survey_four = in.readString();
        contract_demand_survey_four = in.readString();
        // Four consecutive ints, matching writeInt calls 54 to 57 in writeToParcel.
        MeterType = in.readInt();
        MeterAccu = in.readInt();
        CustomerType = in.readInt();
        BillingCycle = in.readInt();
        fixed_charges_upto_survey_four = in.readString();
        fixed_charges_upto_rupee_survey_four = in.readString();
        fixed_charges_between_1_from = in.readString();
        fixed_charges_between_1_to = in.readString();
        fixed_charges_between_1_rupee = in.readString();
        fixed_charges_between_2_from = in.readString();
        fixed_charges_between_2_to = in.readString();
        fixed_charges_between_2_rupee = in.readString();
        fixed_charges_more_then_survey_four = in.readString();
        fixed_charges_more_then_rupee_survey_four = in.readString();
        energy_charges_upto_survey_four = in.readString();
        energy_charges_upto_rupee_survey_four = in.readString();
        energy_charges_between_1_from = in.readString();
        energy_charges_between_1_to = in.readString();
        energy_charges_between_1_rupee = in.readString();
        energy_charges_between_2_from = in.readString();
        energy_charges_between_2_to = in.readString();
        energy_charges_between_2_rupee = in.readString();

        energy_charges_more_then_survey_four = in.readString();
        energy_charges_more_then_rupee_survey_four = in.readString();
        fuel_surcharge_survey_four = in.readString();
        electicity_duty_survey_four = in.readString();
        other_surcharge_one_survey_four = in.readString();
        other_surcharge_two_survey_four = in.readString();
        other_rebate_two_survey_four = in.readString();
        comment_site_survey_four = in.readString();
        // Read here, not at their declaration position, because writeToParcel emits these two
        // right after comment_site_survey_four.
        meter_accu_class_specify_survey_four = in.readString();
        meter_type_specify_survey_four = in.readString();
        mIsContract = in.readInt();
        mIsSnaction = in.readInt();
        note4 = in.readString();
        created_date = in.readString();
        // Reading stops at created_time; survey_capacity and the fields declared after Pincode's
        // group start are not read and stay null or 0.
        created_time = in.readString();
    }

    /**
     * The framework looks up this public static field named CREATOR to rebuild instances;
     * createFromParcel delegates all decoding to the protected constructor so the read order lives
     * in one place.
     */
    public static final Creator<AllSiteSurveyModel> CREATOR = new Creator<AllSiteSurveyModel>() {
        @Override
        public AllSiteSurveyModel createFromParcel(Parcel in) {
            return new AllSiteSurveyModel(in);
        }

        @Override
        public AllSiteSurveyModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the caller fills
            // them.
            return new AllSiteSurveyModel[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance, so callers can reach it through a method instead
     * of the field.
     */
    public static Creator<AllSiteSurveyModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Both accessors pass the reference through untouched; a null set here is written to the
     * parcel as a null string and read back as null.
     */
    public String getmProjectId() {
        return mProjectId;
    }

    public void setmProjectId(String mProjectId) {
        this.mProjectId = mProjectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCus_id() {
        return cus_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    public String getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public String getUser_log() {
        return user_log;
    }

    public void setUser_log(String user_log) {
        this.user_log = user_log;
    }

    /**
     * The contact fields from mSurveyerName through mEmailAdd go into the parcel as written; the
     * class does no trimming or format checks on names, numbers or email text.
     */
    public String getmSurveyerName() {
        return mSurveyerName;
    }

    public void setmSurveyerName(String mSurveyerName) {
        this.mSurveyerName = mSurveyerName;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getmProjectName() {
        return mProjectName;
    }

    public void setmProjectName(String mProjectName) {
        this.mProjectName = mProjectName;
    }

    public String getLocation_flag() {
        return location_flag;
    }

    public void setLocation_flag(String location_flag) {
        this.location_flag = location_flag;
    }

    public String getmContactName() {
        return mContactName;
    }

    public void setmContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public String getmDesignation() {
        return mDesignation;
    }

    public void setmDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmLandline() {
        return mLandline;
    }

    public void setmLandline(String mLandline) {
        this.mLandline = mLandline;
    }

    public String getmEmailAdd() {
        return mEmailAdd;
    }

    public void setmEmailAdd(String mEmailAdd) {
        this.mEmailAdd = mEmailAdd;
    }

    public String getmAddress1() {
        return mAddress1;
    }

    public void setmAddress1(String mAddress1) {
        this.mAddress1 = mAddress1;
    }

    public String getmAddress2() {
        return mAddress2;
    }

    public void setmAddress2(String mAddress2) {
        this.mAddress2 = mAddress2;
    }

    public String getmAddress3() {
        return mAddress3;
    }

    public void setmAddress3(String mAddress3) {
        this.mAddress3 = mAddress3;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    /**
     * overall is a String parceled at position 23; mIsOverall is a separate int, so setting one
     * leaves the other unchanged.
     */
    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getShadow_free() {
        return shadow_free;
    }

    public void setShadow_free(String shadow_free) {
        this.shadow_free = shadow_free;
    }

    public String getAgeOfBuilding() {
        return ageOfBuilding;
    }

    public void setAgeOfBuilding(String ageOfBuilding) {
        this.ageOfBuilding = ageOfBuilding;
    }

    public String getMajorshowdown() {
        return majorshowdown;
    }

    public void setMajorshowdown(String majorshowdown) {
        this.majorshowdown = majorshowdown;
    }

    public String getHeightOfParapet() {
        return heightOfParapet;
    }

    public void setHeightOfParapet(String heightOfParapet) {
        this.heightOfParapet = heightOfParapet;
    }

    public String getFloorTerrace() {
        return floorTerrace;
    }

    public void setFloorTerrace(String floorTerrace) {
        this.floorTerrace = floorTerrace;
    }

    public String getDistanceDcCable() {
        return distanceDcCable;
    }

    public void setDistanceDcCable(String distanceDcCable) {
        this.distanceDcCable = distanceDcCable;
    }

    public String getNotes2() {
        return notes2;
    }

    public void setNotes2(String notes2) {
        this.notes2 = notes2;
    }

    public int getRooftype() {
        return Rooftype;
    }

    /**
     * The parameter differs from the field only by its capital letter, so assignment without this
     * still reaches the field; the other capitalised int setters below work the same way.
     */
    public void setRooftype(int rooftype) {
        Rooftype = rooftype;
    }

    public int getRoofStrength() {
        return RoofStrength;
    }

    public void setRoofStrength(int roofStrength) {
        RoofStrength = roofStrength;
    }

    public int getmIsOverall() {
        return mIsOverall;
    }

    public void setmIsOverall(int mIsOverall) {
        this.mIsOverall = mIsOverall;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public String getInclination_of_roof() {
        return inclination_of_roof;
    }

    public void setInclination_of_roof(String inclination_of_roof) {
        this.inclination_of_roof = inclination_of_roof;
    }

    public int getmIsShadowFree() {
        return mIsShadowFree;
    }

    public void setmIsShadowFree(int mIsShadowFree) {
        this.mIsShadowFree = mIsShadowFree;
    }

    public int getmIsHeightOfParapet() {
        return mIsHeightOfParapet;
    }

    public void setmIsHeightOfParapet(int mIsHeightOfParapet) {
        this.mIsHeightOfParapet = mIsHeightOfParapet;
    }

    public int getmIsDcCableDistance() {
        return mIsDcCableDistance;
    }

    public void setmIsDcCableDistance(int mIsDcCableDistance) {
        this.mIsDcCableDistance = mIsDcCableDistance;
    }

    public int getRoad_to_site() {
        return road_to_site;
    }

    public void setRoad_to_site(int road_to_site) {
        this.road_to_site = road_to_site;
    }

    /**
     * ladder_to_roof ends the first run of ints at position 40; proj_id, which follows it, is read
     * back with readString.
     */
    public int getLadder_to_roof() {
        return ladder_to_roof;
    }

    public void setLadder_to_roof(int ladder_to_roof) {
        this.ladder_to_roof = ladder_to_roof;
    }

    /**
     * getProj_id reads proj_id, not mProjectId; getmProjectId returns the first parceled value.
     */
    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getVoltage_pahse_level() {
        return voltage_pahse_level;
    }

    public void setVoltage_pahse_level(String voltage_pahse_level) {
        this.voltage_pahse_level = voltage_pahse_level;
    }

    public String getSingle_phase() {
        return single_phase;
    }

    public void setSingle_phase(String single_phase) {
        this.single_phase = single_phase;
    }

    public String getMeasured_frequency() {
        return measured_frequency;
    }

    public void setMeasured_frequency(String measured_frequency) {
        this.measured_frequency = measured_frequency;
    }

    public String getAvg_diesel_consumption() {
        return avg_diesel_consumption;
    }

    public void setAvg_diesel_consumption(String avg_diesel_consumption) {
        this.avg_diesel_consumption = avg_diesel_consumption;
    }

    public String getCritical_load() {
        return critical_load;
    }

    public void setCritical_load(String critical_load) {
        this.critical_load = critical_load;
    }

    public String getApprox_power_consumed() {
        return approx_power_consumed;
    }

    public void setApprox_power_consumed(String approx_power_consumed) {
        this.approx_power_consumed = approx_power_consumed;
    }

    public String getWorking_day_week() {
        return working_day_week;
    }

    public void setWorking_day_week(String working_day_week) {
        this.working_day_week = working_day_week;
    }

    public String getNote3() {
        return note3;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    public String getDist_comp_name_survey_four() {
        return dist_comp_name_survey_four;
    }

    public void setDist_comp_name_survey_four(String dist_comp_name_survey_four) {
        this.dist_comp_name_survey_four = dist_comp_name_survey_four;
    }

    public String getService_cus_no_survey_four() {
        return service_cus_no_survey_four;
    }

    public void setService_cus_no_survey_four(String service_cus_no_survey_four) {
        this.service_cus_no_survey_four = service_cus_no_survey_four;
    }

    public String getSnaction_load_survey_four() {
        return snaction_load_survey_four;
    }

    public void setSnaction_load_survey_four(String snaction_load_survey_four) {
        this.snaction_load_survey_four = snaction_load_survey_four;
    }

    public String getContract_demand_survey_four() {
        return contract_demand_survey_four;
    }

    public void setContract_demand_survey_four(String contract_demand_survey_four) {
        this.contract_demand_survey_four = contract_demand_survey_four;
    }

    /**
     * Returns the stored int for the meter type; the text field meter_type_specify_survey_four is
     * held separately and parceled much later, at position 85.
     */
    public int getMeterType() {
        return MeterType;
    }

    public void setMeterType(int meterType) {
        MeterType = meterType;
    }

    public int  getMeterAccu() {
        return MeterAccu;
    }

    public void setMeterAccu(int meterAccu) {
        MeterAccu = meterAccu;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    public int getBillingCycle() {
        return BillingCycle;
    }

    public void setBillingCycle(int billingCycle) {
        BillingCycle = billingCycle;
    }

    /**
     * Charge bands are kept as strings; no arithmetic or from/to ordering check happens here, so a
     * from of 100 and a to of 50 are both stored as given.
     */
    public String getFixed_charges_upto_survey_four() {
        return fixed_charges_upto_survey_four;
    }

    public void setFixed_charges_upto_survey_four(String fixed_charges_upto_survey_four) {
        this.fixed_charges_upto_survey_four = fixed_charges_upto_survey_four;
    }

    public String getFixed_charges_upto_rupee_survey_four() {
        return fixed_charges_upto_rupee_survey_four;
    }

    public void setFixed_charges_upto_rupee_survey_four(String fixed_charges_upto_rupee_survey_four) {
        this.fixed_charges_upto_rupee_survey_four = fixed_charges_upto_rupee_survey_four;
    }

    public String getFixed_charges_between_1_from() {
        return fixed_charges_between_1_from;
    }

    public void setFixed_charges_between_1_from(String fixed_charges_between_1_from) {
        this.fixed_charges_between_1_from = fixed_charges_between_1_from;
    }

    public String getFixed_charges_between_1_to() {
        return fixed_charges_between_1_to;
    }

    public void setFixed_charges_between_1_to(String fixed_charges_between_1_to) {
        this.fixed_charges_between_1_to = fixed_charges_between_1_to;
    }

    public String getFixed_charges_between_1_rupee() {
        return fixed_charges_between_1_rupee;
    }

    public void setFixed_charges_between_1_rupee(String fixed_charges_between_1_rupee) {
        this.fixed_charges_between_1_rupee = fixed_charges_between_1_rupee;
    }

    public String getFixed_charges_between_2_from() {
        return fixed_charges_between_2_from;
    }

    public void setFixed_charges_between_2_from(String fixed_charges_between_2_from) {
        this.fixed_charges_between_2_from = fixed_charges_between_2_from;
    }

    public String getFixed_charges_between_2_to() {
        return fixed_charges_between_2_to;
    }

    public void setFixed_charges_between_2_to(String fixed_charges_between_2_to) {
        this.fixed_charges_between_2_to = fixed_charges_between_2_to;
    }

    public String getFixed_charges_between_2_rupee() {
        return fixed_charges_between_2_rupee;
    }

    public void setFixed_charges_between_2_rupee(String fixed_charges_between_2_rupee) {
        this.fixed_charges_between_2_rupee = fixed_charges_between_2_rupee;
    }

    public String getFixed_charges_more_then_survey_four() {
        return fixed_charges_more_then_survey_four;
    }

    public void setFixed_charges_more_then_survey_four(String fixed_charges_more_then_survey_four) {
        this.fixed_charges_more_then_survey_four = fixed_charges_more_then_survey_four;
    }

    public String getFixed_charges_more_then_rupee_survey_four() {
        return fixed_charges_more_then_rupee_survey_four;
    }

    public void setFixed_charges_more_then_rupee_survey_four(String fixed_charges_more_then_rupee_survey_four) {
        this.fixed_charges_more_then_rupee_survey_four = fixed_charges_more_then_rupee_survey_four;
    }

    public String getEnergy_charges_upto_survey_four() {
        return energy_charges_upto_survey_four;
    }

    public void setEnergy_charges_upto_survey_four(String energy_charges_upto_survey_four) {
        this.energy_charges_upto_survey_four = energy_charges_upto_survey_four;
    }

    public String getEnergy_charges_upto_rupee_survey_four() {
        return energy_charges_upto_rupee_survey_four;
    }

    public void setEnergy_charges_upto_rupee_survey_four(String energy_charges_upto_rupee_survey_four) {
        this.energy_charges_upto_rupee_survey_four = energy_charges_upto_rupee_survey_four;
    }

    public String getEnergy_charges_between_1_from() {
        return energy_charges_between_1_from;
    }

    public void setEnergy_charges_between_1_from(String energy_charges_between_1_from) {
        this.energy_charges_between_1_from = energy_charges_between_1_from;
    }

    public String getEnergy_charges_between_1_to() {
        return energy_charges_between_1_to;
    }

    public void setEnergy_charges_between_1_to(String energy_charges_between_1_to) {
        this.energy_charges_between_1_to = energy_charges_between_1_to;
    }

    public String getEnergy_charges_between_1_rupee() {
        return energy_charges_between_1_rupee;
    }

    public void setEnergy_charges_between_1_rupee(String energy_charges_between_1_rupee) {
        this.energy_charges_between_1_rupee = energy_charges_between_1_rupee;
    }

    public String getEnergy_charges_between_2_from() {
        return energy_charges_between_2_from;
    }

    public void setEnergy_charges_between_2_from(String energy_charges_between_2_from) {
        this.energy_charges_between_2_from = energy_charges_between_2_from;
    }

    public String getEnergy_charges_between_2_to() {
        return energy_charges_between_2_to;
    }

    public void setEnergy_charges_between_2_to(String energy_charges_between_2_to) {
        this.energy_charges_between_2_to = energy_charges_between_2_to;
    }

    public String getEnergy_charges_between_2_rupee() {
        return energy_charges_between_2_rupee;
    }

    public void setEnergy_charges_between_2_rupee(String energy_charges_between_2_rupee) {
        this.energy_charges_between_2_rupee = energy_charges_between_2_rupee;
    }

    public String getEnergy_charges_more_then_survey_four() {
        return energy_charges_more_then_survey_four;
    }

    public void setEnergy_charges_more_then_survey_four(String energy_charges_more_then_survey_four) {
        this.energy_charges_more_then_survey_four = energy_charges_more_then_survey_four;
    }

    public String getEnergy_charges_more_then_rupee_survey_four() {
        return energy_charges_more_then_rupee_survey_four;
    }

    public void setEnergy_charges_more_then_rupee_survey_four(String energy_charges_more_then_rupee_survey_four) {
        this.energy_charges_more_then_rupee_survey_four = energy_charges_more_then_rupee_survey_four;
    }

    /**
     * Each surcharge, duty and rebate value is text; summing or comparing them is left to callers,
     * since the class performs no arithmetic.
     */
    public String getFuel_surcharge_survey_four() {
        return fuel_surcharge_survey_four;
    }

    public void setFuel_surcharge_survey_four(String fuel_surcharge_survey_four) {
        this.fuel_surcharge_survey_four = fuel_surcharge_survey_four;
    }

    public String getElecticity_duty_survey_four() {
        return electicity_duty_survey_four;
    }

    public void setElecticity_duty_survey_four(String electicity_duty_survey_four) {
        this.electicity_duty_survey_four = electicity_duty_survey_four;
    }

    public String getOther_surcharge_one_survey_four() {
        return other_surcharge_one_survey_four;
    }

    public void setOther_surcharge_one_survey_four(String other_surcharge_one_survey_four) {
        this.other_surcharge_one_survey_four = other_surcharge_one_survey_four;
    }

    public String getOther_surcharge_two_survey_four() {
        return other_surcharge_two_survey_four;
    }

    public void setOther_surcharge_two_survey_four(String other_surcharge_two_survey_four) {
        this.other_surcharge_two_survey_four = other_surcharge_two_survey_four;
    }

    public String getOther_rebate_two_survey_four() {
        return other_rebate_two_survey_four;
    }

    public void setOther_rebate_two_survey_four(String other_rebate_two_survey_four) {
        this.other_rebate_two_survey_four = other_rebate_two_survey_four;
    }

    public String getComment_site_survey_four() {
        return comment_site_survey_four;
    }

    public void setComment_site_survey_four(String comment_site_survey_four) {
        this.comment_site_survey_four = comment_site_survey_four;
    }

    /**
     * mIsContract is stored separately from contract_demand_survey_four; setting either does not
     * touch the other.
     */
    public int getmIsContract() {
        return mIsContract;
    }

    public void setmIsContract(int mIsContract) {
        this.mIsContract = mIsContract;
    }

    public int getmIsSnaction() {
        return mIsSnaction;
    }

    public void setmIsSnaction(int mIsSnaction) {
        this.mIsSnaction = mIsSnaction;
    }

    /**
     * note4 is parceled at position 88; note1, notes2 and note3 occupy positions 19, 30 and 49.
     */
    public String getNote4() {
        return note4;
    }

    public void setNote4(String note4) {
        this.note4 = note4;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    /**
     * Returns 0, telling the framework the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 90 values in the fixed order the Parcel constructor reads them: 30 strings first,
     * then ints and strings interleaved as listed below, each with the write call matching its
     * Java type.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mProjectId);
        dest.writeString(id);
        dest.writeString(cus_id);
        dest.writeString(isSynced);
        dest.writeString(user_lat);
        dest.writeString(user_log);
        dest.writeString(mSurveyerName);
        dest.writeString(building_name);
        dest.writeString(mProjectName);
        dest.writeString(location_flag);
        dest.writeString(mContactName);
        dest.writeString(mDesignation);
        dest.writeString(mMobileNumber);
        dest.writeString(mLandline);
        dest.writeString(mEmailAdd);
        dest.writeString(mAddress1);
        dest.writeString(mAddress2);
        dest.writeString(mAddress3);
        dest.writeString(note1);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(building_id);
        dest.writeString(overall);
        dest.writeString(shadow_free);
        dest.writeString(ageOfBuilding);
        dest.writeString(majorshowdown);
        dest.writeString(heightOfParapet);
        dest.writeString(floorTerrace);
        dest.writeString(distanceDcCable);
        dest.writeString(notes2);
        // First writeInt of the sequence; the constructor switches to readInt at the same
        // position.
        dest.writeInt(Rooftype);
        dest.writeInt(RoofStrength);
        dest.writeInt(mIsOverall);
        dest.writeString(azimuth);
        dest.writeString(inclination_of_roof);
        dest.writeInt(mIsShadowFree);
        dest.writeInt(mIsHeightOfParapet);
        dest.writeInt(mIsDcCableDistance);
        dest.writeInt(road_to_site);
        dest.writeInt(ladder_to_roof);
        dest.writeString(proj_id);
        dest.writeString(voltage_pahse_level);
        dest.writeString(single_phase);
        dest.writeString(measured_frequency);
        dest.writeString(avg_diesel_consumption);
        dest.writeString(critical_load);
        dest.writeString(approx_power_consumed);
        dest.writeString(working_day_week);
        dest.writeString(note3);
        dest.writeString(dist_comp_name_survey_four);
        dest.writeString(service_cus_no_survey_four);
        dest.writeString(snaction_load_survey_four);
        dest.writeString(contract_demand_survey_four);
        dest.writeInt(MeterType);
        dest.writeInt(MeterAccu);
        dest.writeInt(CustomerType);
        dest.writeInt(BillingCycle);
        dest.writeString(fixed_charges_upto_survey_four);
        dest.writeString(fixed_charges_upto_rupee_survey_four);
        dest.writeString(fixed_charges_between_1_from);
        dest.writeString(fixed_charges_between_1_to);
        dest.writeString(fixed_charges_between_1_rupee);
        dest.writeString(fixed_charges_between_2_from);
        dest.writeString(fixed_charges_between_2_to);
        dest.writeString(fixed_charges_between_2_rupee);
        dest.writeString(fixed_charges_more_then_survey_four);
        dest.writeString(fixed_charges_more_then_rupee_survey_four);
        dest.writeString(energy_charges_upto_survey_four);
        dest.writeString(energy_charges_upto_rupee_survey_four);
        dest.writeString(energy_charges_between_1_from);
        dest.writeString(energy_charges_between_1_to);
        dest.writeString(energy_charges_between_1_rupee);
        dest.writeString(energy_charges_between_2_from);
        dest.writeString(energy_charges_between_2_to);
        dest.writeString(energy_charges_between_2_rupee);
        dest.writeString(energy_charges_more_then_survey_four);
        dest.writeString(energy_charges_more_then_rupee_survey_four);
        dest.writeString(fuel_surcharge_survey_four);
        dest.writeString(electicity_duty_survey_four);
        dest.writeString(other_surcharge_one_survey_four);
        dest.writeString(other_surcharge_two_survey_four);
        dest.writeString(other_rebate_two_survey_four);
        dest.writeString(comment_site_survey_four);
        // Written here after comment_site_survey_four even though declared later in the class; the
        // constructor reads them at the same point.
        dest.writeString(meter_accu_class_specify_survey_four);
        dest.writeString(meter_type_specify_survey_four);
        dest.writeInt(mIsContract);
        dest.writeInt(mIsSnaction);
        dest.writeString(note4);
        dest.writeString(created_date);
        // Last write; a field added to the parcel goes after this line and must be read after
        // created_time in the constructor, in the same position and with the matching type.
        dest.writeString(created_time);
    }

    /**
     * survey_capacity lives outside the parcel sequence; a value set here reads back as null on a
     * copy rebuilt through CREATOR.
     */
    public void setSurvey_capacity(String survey_capacity) {
        this.survey_capacity = survey_capacity;
    }
    public String getSurvey_capacity() {
        return survey_capacity;
    }
    /**
     * Unlike survey_capacity just above, this field and meter_type_specify_survey_four are
     * parceled, at positions 84 and 85.
     */
    public void setMeter_accu_class_specify_survey_four(String meter_accu_class_specify_survey_four) {
        this.meter_accu_class_specify_survey_four = meter_accu_class_specify_survey_four;
    }
    public String getMeter_accu_class_specify_survey_four() {
        return meter_accu_class_specify_survey_four;
    }
    public void setMeter_type_specify_survey_four(String meter_type_specify_survey_four) {
        this.meter_type_specify_survey_four = meter_type_specify_survey_four;
    }
    public String getMeter_type_specify_survey_four() {
        return meter_type_specify_survey_four;
    }
    /**
     * common_meter (String) and commonMeter (int) are two distinct fields whose accessors differ
     * only by naming style; setting one leaves the other at null or 0, and neither is parceled.
     */
    public void setCommon_meter(String common_meter) {
        this.common_meter = common_meter;
    }
    public String getCommon_meter() {
        return common_meter;
    }
    public void setMcb_load(String mcb_load) {
        this.mcb_load = mcb_load;
    }
    public String getMcb_load() {
        return mcb_load;
    }
    public void setMcb_solar(String mcb_solar) {
        this.mcb_solar = mcb_solar;
    }
    public String getMcb_solar() {
        return mcb_solar;
    }
    public void setCommonMeter(int commonMeter) {
        this.commonMeter = commonMeter;
    }
    public int getCommonMeter() {
        return commonMeter;
    }
    /**
     * The structure and leg-height accessors below follow the same plain assign-and-return pattern
     * in one-line form; none of their fields is parceled.
     */
    public void setStructureType(String structureType) {this.structureType = structureType;}
    public String getStructureType() {return structureType;}
    public String getStructureHeight() {
        return structureHeight;
    }
    public void setStructureHeight(String structureHeight) {this.structureHeight = structureHeight;}
    public int getHeightOfFrontLeg() {
        return HeightOfFrontLeg;
    }
    public void setHeightOfFrontLeg(int heightOfFrontLeg) {this.HeightOfFrontLeg = heightOfFrontLeg;}
    /**
     * Leg heights are ints, so a value such as 1.5 has to be converted by the caller before
     * setHeightOfRearLeg; the class only assigns.
     */
    public int getHeightOfRearLeg() {return HeightOfRearLeg;}
    public void setHeightOfRearLeg(int heightOfRearLeg) {this.HeightOfRearLeg = heightOfRearLeg;}
    public String getCountry() {
        return Country;
    }
    public void setCountry(String country) {this.Country = country;}
    /**
     * The is-prefixed int for each measurement is set and read independently of the measurement
     * itself; for instance setIsHeightOfFrontLeg(1) leaves HeightOfFrontLeg at whatever it held, 0
     * by default.
     */
    public void setIsHeightOfFrontLeg(int isHeightOfFrontLeg) {this.isHeightOfFrontLeg = isHeightOfFrontLeg;}
    public int getIsHeightOfFrontLeg() {return isHeightOfFrontLeg;}
    public void setIsHeightOfRearLeg(int isHeightOfRearLeg) {this.isHeightOfRearLeg = isHeightOfRearLeg;}
    public int getIsHeightOfRearLeg() {return isHeightOfRearLeg;}
    /**
     * Distances are held as ints, so fractional values cannot be stored; callers must round or
     * convert before calling these setters.
     */
    public void setDistanceOfAcCable(int distanceOfAcCable) {this.distanceOfAcCable = distanceOfAcCable;}
    public int getDistanceOfAcCable() {return distanceOfAcCable;}
    public void setIsDistanceOfAcCable(int isDistanceOfAcCable) {this.isDistanceOfAcCable = isDistanceOfAcCable;}
    public int getIsDistanceOfAcCable() {return isDistanceOfAcCable;}
    public void setDistanceOfLaEarthing(int distanceOfLaEarthing) {this.distanceOfLaEarthing = distanceOfLaEarthing;}
    public int getDistanceOfLaEarthing() {return distanceOfLaEarthing;}
    public void setIsDistanceOfLaEarthing(int isDistanceOfLaEarthing) {this.isDistanceOfLaEarthing = isDistanceOfLaEarthing;}
    public int getIsDistanceOfLaEarthing() {return isDistanceOfLaEarthing;}
    public void setDistanceOfDcEarthing(int distanceOfDcEarthing) {this.distanceOfDcEarthing = distanceOfDcEarthing;}
    public int getDistanceOfDcEarthing() {return distanceOfDcEarthing;}
    public void setIsDistanceOfDcEarthing(int isDistanceOfDcEarthing) {this.isDistanceOfDcEarthing = isDistanceOfDcEarthing;}
    public int getIsDistanceOfDcEarthing() {return isDistanceOfDcEarthing;}
    public void setDistanceOfAcEarthing(int distanceOfAcEarthing) {this.distanceOfAcEarthing = distanceOfAcEarthing;}
    public int getDistanceOfAcEarthing() {return distanceOfAcEarthing;}
    public void setIsDistanceOfAcEarthing(int isDistanceOfAcEarthing) {this.isDistanceOfAcEarthing = isDistanceOfAcEarthing;}
    public int getIsDistanceOfAcEarthing() {return isDistanceOfAcEarthing;}
    /**
     * placeOfInverter is an int with no range check; any value, negative included, is stored and
     * returned as given.
     */
    public void setPlaceOfInverter(int placeOfInverter) {this.placeOfInverter = placeOfInverter;}
    public int getPlaceOfInverter() {return placeOfInverter;}
    /**
     * Pincode is kept as a String, so any leading zeros a caller supplies survive; like the other
     * fields from common_meter onward it is absent from the parcel and reads back null from
     * CREATOR.
     */
    public String getPincode() {return Pincode;}
    public void setPincode(String pincode) {this.Pincode = pincode;}
}
