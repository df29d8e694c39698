package com.gartelor.ahasolar.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.ReadingDetails;
import java.util.ArrayList;

// Queries that read notes, project buildings, filled status, electricity readings
// and site survey details from the local database.
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Returns every Notes row as a NoteLeads. Returns null when the database is not open or the
     * table is empty, so callers must check for null rather than for an empty list.
     */
    public ArrayList<MyLeadsDetails.NoteLeads> getNoteLeadList() {
        String query = "SELECT * FROM Notes";
        Cursor projCursor = null;
        AppLogger.log("==getleads: "+query);
        ArrayList<MyLeadsDetails.NoteLeads> data = null;
        try{
            // Checked before querying so that a closed handle gives null instead of a failure from
            // rawQuery.
            if (!getSQDB().isOpen()) {
                   return data;
            }else{
                projCursor = getSQDB().rawQuery(query, null);
            }

            // Both branches close the cursor and the handle from getSQDB(), so the database is
            // closed after every call that reaches the query.
            if(projCursor.getCount()>0){
                projCursor.moveToFirst();
                data = new ArrayList<>();
                for (int i = 0; i< projCursor.getCount(); i++){
                    MyLeadsDetails.NoteLeads det = new MyLeadsDetails.NoteLeads();
                    // getColumnIndex gives -1 for a column the cursor lacks. Reading index -1
                    // throws, which lands in the catch below, and the rows added so far are
                    // returned.
                    det.setCreated_date(projCursor.getString(projCursor.getColumnIndex("created_date")));
                    det.setNotes(projCursor.getString(projCursor.getColumnIndex("notes")));
                    det.setLeadid(projCursor.getString(projCursor.getColumnIndex("leadid")));
                    data.add(det);
                    projCursor.moveToNext();
                }
                projCursor.close();
                getSQDB().close();
            }else {
                projCursor.close();
                getSQDB().close();
            }
        }catch (Exception e){
            // Errors are only printed, so the caller gets null or a partly filled list, never the
            // exception.
            e.printStackTrace();
        }finally {
            // Closes the cursor when an exception skipped the close calls above.
            if(projCursor != null)
                projCursor.close();
        }
        return data;
    }

    /**
     * Returns the building_id of every sitesurvey row for the project, in cursor order. Duplicate
     * ids are kept as stored. Returns null when nothing matches or the query fails before the list
     * is made.
     */
    public ArrayList<String> getProjectBuildings(String projectId){
        String query = "SELECT building_id FROM sitesurvey where proj_id=?";
        AppLogger.log("==getProjectBuildings: "+query);
        ArrayList<String> data = null;
        try{

            Cursor projCursor = getSQDB().rawQuery(query, new String[]{projectId});

            if(projCursor.getCount()>0){
                projCursor.moveToFirst();
                data = new ArrayList<>();
                for (int i = 0; i< projCursor.getCount(); i++){
                    data.add(projCursor.getString(projCursor.getColumnIndex("building_id")));
                    projCursor.moveToNext();
                }
                projCursor.close();
                getSQDB().close();
            }else {
                projCursor.close();
                getSQDB().close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns filled_status of the first matching projects row; later rows with the same proj_id
     * are ignored. Returns 0 when no row matches or the read fails, so 0 cannot tell a missing
     * project from a stored 0.
     */
    public int getProjectFilledStatus(String projectId){
        String query = "SELECT filled_status FROM projects where proj_id=?";
        Cursor projCursor = null;
        AppLogger.log("==getProjectFilledStatus: "+query);
        int status=0;
        try{

            projCursor = getSQDB().rawQuery(query, new String[]{projectId});

            if(projCursor.getCount()>0){
                projCursor.moveToFirst();

                status = projCursor.getInt(projCursor.getColumnIndex("filled_status"));

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Placed after the try so the cursor and database are closed even when the query or the
        // read threw.
        if(projCursor != null)
            projCursor.close();
        getSQDB().close();
        return status;
    }

    /**
     * Returns the electricity readings for one building of one project. Returns null when either
     * id is empty, the database is not open, no row matches, or the query fails before the list is
     * made. A null id throws NullPointerException here, because equals is called on it.
     */
    public ArrayList<ReadingDetails> getReadingDetails(String builId, String projId){
        if(builId.equals("") || projId.equals(""))
            return null;
        // Columns are listed explicitly, so every name read below must also appear in this select
        // list.
        String query = "SELECT proj_id,reading_id,building_id,r_phase,y_phase,b_phase,ry,yb,rb,rn,yn,bn FROM elec_reading_tbl"+
                " where building_id = ? and proj_id=?";
        AppLogger.log("==getReadingDetails: "+query);

        ArrayList<ReadingDetails> data = null;
        try{
            Cursor projCursor = null;
            if (getSQDB().isOpen()) {
                // Bind order follows the placeholders: builId fills building_id, then projId fills
                // proj_id.
                projCursor = getSQDB().rawQuery(query, new String[]{builId, projId});
            }else{
                return data;
            }


            if(projCursor.getCount() > 0){
                projCursor.moveToFirst();
                data = new ArrayList<>();
                for(int i=0;i<projCursor.getCount();i++) {
                    ReadingDetails det = new ReadingDetails();
                    det.setProj_id(projCursor.getString(projCursor.getColumnIndex("proj_id")));
                    det.setReading_id(projCursor.getString(projCursor.getColumnIndex("reading_id")));
                    det.setBuilding_id(projCursor.getString(projCursor.getColumnIndex("building_id")));
                    det.setRPhase(projCursor.getString(projCursor.getColumnIndex("r_phase")));
                    det.setYPhase(projCursor.getString(projCursor.getColumnIndex("y_phase")));
                    det.setBPhase(projCursor.getString(projCursor.getColumnIndex("b_phase")));
                    det.setRy(projCursor.getString(projCursor.getColumnIndex("ry")));
                    det.setYb(projCursor.getString(projCursor.getColumnIndex("yb")));
                    det.setRb(projCursor.getString(projCursor.getColumnIndex("rb")));
                    det.setRn(projCursor.getString(projCursor.getColumnIndex("rn")));
                    det.setYn(projCursor.getString(projCursor.getColumnIndex("yn")));
                    det.setBn(projCursor.getString(projCursor.getColumnIndex("bn")));
                    data.add(det);
                    projCursor.moveToNext();
                }
            }
            // Also reached with zero rows, so the handle is closed on the empty path too.
            projCursor.close();
            getSQDB().close();
            return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns every sitesurvey row for the project and building. The list is created up front, so
     * it is empty, not null, when the database is closed, nothing matches, or the first row fails
     * to read.
     */
    public ArrayList<AllSiteSurveyModel> getSiteSurveyAllDetails(String buildingId,String projectId){
        ArrayList<AllSiteSurveyModel> data = new ArrayList<>();
        // Placeholders bind projectId first and buildingId second, the reverse of the parameter
        // order.
        String query = "SELECT *  FROM sitesurvey where proj_id = ? and building_id=?";
        System.out.println("**** SQL"+query);
        AppLogger.log("==getSiteSurveyAllDetails"+query);
        try {
            if(getSQDB().isOpen()){
                Cursor cursorProj = getSQDB().rawQuery(query,new String[]{projectId, buildingId});

                if(cursorProj.getCount()>0){
                    cursorProj.moveToFirst();
                    for(int i=0;i<cursorProj.getCount();i++){

                        AllSiteSurveyModel model = new AllSiteSurveyModel();
                        // With SELECT *, each name below must match the sitesurvey column spelling
                        // exactly. A missing column makes getColumnIndex return -1, the read
                        // throws, and the list keeps only the rows finished before it.
                        model.setmProjectName(cursorProj.getString(cursorProj.getColumnIndex("ProjectName")));
                        model.setmProjectId(cursorProj.getString(cursorProj.getColumnIndex("proj_id")));
                        model.setCus_id(cursorProj.getString(cursorProj.getColumnIndex("cus_id")));
                        model.setBuilding_id(cursorProj.getString(cursorProj.getColumnIndex("building_id")));
                        model.setLat(cursorProj.getString(cursorProj.getColumnIndex("lat")));
                        model.setLon(cursorProj.getString(cursorProj.getColumnIndex("lon")));
                        model.setUser_lat(cursorProj.getString(cursorProj.getColumnIndex("site_lat")));
                        model.setUser_log(cursorProj.getString(cursorProj.getColumnIndex("site_log")));
                        model.setmSurveyerName(cursorProj.getString(cursorProj.getColumnIndex("OrganizationName")));
                        model.setBuilding_name(cursorProj.getString(cursorProj.getColumnIndex("building_name")));
                        model.setmContactName(cursorProj.getString(cursorProj.getColumnIndex("ContactPersonName")));
                        model.setmDesignation(cursorProj.getString(cursorProj.getColumnIndex("Designation")));
                        model.setmMobileNumber(cursorProj.getString(cursorProj.getColumnIndex("MobileNumber")));
                        model.setmLandline(cursorProj.getString(cursorProj.getColumnIndex("Landline")));
                        model.setmEmailAdd(cursorProj.getString(cursorProj.getColumnIndex("EmailAdd")));
                        model.setmAddress1(cursorProj.getString(cursorProj.getColumnIndex("Address1")));
                        model.setmAddress2(cursorProj.getString(cursorProj.getColumnIndex("Address2")));
                        model.setmAddress3(cursorProj.getString(cursorProj.getColumnIndex("Address3")));
                        model.setCountry(cursorProj.getString(cursorProj.getColumnIndex("Country")));
                        model.setPincode(cursorProj.getString(cursorProj.getColumnIndex("Pincode")));
                        model.setNote1(cursorProj.getString(cursorProj.getColumnIndex("Notes")));
                        // Columns read with getInt feed int setters and those read with getString
                        // feed String setters. Changing a setter's type means changing the getter
                        // used here too.
                        model.setRooftype(cursorProj.getInt(cursorProj.getColumnIndex("roof_type")));
                        model.setRoofStrength(cursorProj.getInt(cursorProj.getColumnIndex("roof_strenght")));
                        model.setOverall(cursorProj.getString(cursorProj.getColumnIndex("overall")));
                        model.setmIsOverall(cursorProj.getInt(cursorProj.getColumnIndex("is_overall")));
                        model.setShadow_free(cursorProj.getString(cursorProj.getColumnIndex("shadow_free")));
                        model.setmIsShadowFree(cursorProj.getInt(cursorProj.getColumnIndex("is_shadow_free")));
                        model.setRoad_to_site(cursorProj.getInt(cursorProj.getColumnIndex("road_to_site")));
                        model.setLadder_to_roof(cursorProj.getInt(cursorProj.getColumnIndex("ladder_to_roof")));
                        model.setAgeOfBuilding(cursorProj.getString(cursorProj.getColumnIndex("age_of_builing")));
                        model.setAzimuth(cursorProj.getString(cursorProj.getColumnIndex("azimuth")));
                        model.setInclination_of_roof(cursorProj.getString(cursorProj.getColumnIndex("inclination_of_roof")));
                        model.setMajorshowdown(cursorProj.getString(cursorProj.getColumnIndex("object_on_roof")));
                        model.setHeightOfParapet(cursorProj.getString(cursorProj.getColumnIndex("height_of_parapet")));
                        model.setFloorTerrace(cursorProj.getString(cursorProj.getColumnIndex("floor_below_tarrace")));
                        model.setDistanceDcCable(cursorProj.getString(cursorProj.getColumnIndex("dc_cabel_distance")));
                        model.setmIsDcCableDistance(cursorProj.getInt(cursorProj.getColumnIndex("is_dc_cable_distance")));
                        model.setHeightOfFrontLeg(cursorProj.getInt(cursorProj.getColumnIndex("height_of_front_leg")));
                        model.setIsHeightOfFrontLeg(cursorProj.getInt(cursorProj.getColumnIndex("is_height_of_front_leg")));
                        model.setHeightOfRearLeg(cursorProj.getInt(cursorProj.getColumnIndex("height_of_rear_leg")));
                        model.setIsHeightOfRearLeg(cursorProj.getInt(cursorProj.getColumnIndex("is_height_of_rear_leg")));
                        model.setDistanceOfAcCable(cursorProj.getInt(cursorProj.getColumnIndex("distance_of_ac_cable")));
                        model.setIsDistanceOfAcCable(cursorProj.getInt(cursorProj.getColumnIndex("is_distance_of_ac_cable")));
                        model.setDistanceOfDcEarthing(cursorProj.getInt(cursorProj.getColumnIndex("distance_of_dc_earthing")));
                        model.setIsDistanceOfDcEarthing(cursorProj.getInt(cursorProj.getColumnIndex("is_distance_of_dc_earthing")));
                        model.setDistanceOfLaEarthing(cursorProj.getInt(cursorProj.getColumnIndex("distance_of_la_earthing")));
                        model.setIsDistanceOfLaEarthing(cursorProj.getInt(cursorProj.getColumnIndex("is_distance_of_la_earthing")));
                        model.setDistanceOfAcEarthing(cursorProj.getInt(cursorProj.getColumnIndex("distance_of_ac_earthing")));
                        model.setIsDistanceOfAcEarthing(cursorProj.getInt(cursorProj.getColumnIndex("is_distance_of_ac_earthing")));
                        model.setStructureType(cursorProj.getString(cursorProj.getColumnIndex("structure_type")));
                        model.setStructureHeight(cursorProj.getString(cursorProj.getColumnIndex("structure_height")));
                        model.setmIsHeightOfParapet(cursorProj.getInt(cursorProj.getColumnIndex("is_height_of_parapet")));

                        model.setNotes2(cursorProj.getString(cursorProj.getColumnIndex("notes2")));
                        model.setVoltage_pahse_level(cursorProj.getString(cursorProj.getColumnIndex("voltage_pahse_level")));
                        model.setSingle_phase(cursorProj.getString(cursorProj.getColumnIndex("single_phase")));
                        model.setCritical_load(cursorProj.getString(cursorProj.getColumnIndex("critical_load")));
                        model.setMeasured_frequency(cursorProj.getString(cursorProj.getColumnIndex("measured_frequency")));
                        model.setAvg_diesel_consumption(cursorProj.getString(cursorProj.getColumnIndex("avg_diesel_consumption")));
                        model.setApprox_power_consumed(cursorProj.getString(cursorProj.getColumnIndex("approx_power_consumed")));
                        model.setWorking_day_week(cursorProj.getString(cursorProj.getColumnIndex("working_day_week")));
                        model.setNote3(cursorProj.getString(cursorProj.getColumnIndex("notes3")));

                        model.setDist_comp_name_survey_four(cursorProj.getString(cursorProj.getColumnIndex("distribution_company")));
                        model.setService_cus_no_survey_four(cursorProj.getString(cursorProj.getColumnIndex("customer_no")));
                        model.setMeterType(cursorProj.getInt(cursorProj.getColumnIndex("meter_type")));
                        model.setMeterAccu(cursorProj.getInt(cursorProj.getColumnIndex("meter_accuracy")));
                        model.setCustomerType(cursorProj.getInt(cursorProj.getColumnIndex("customer_type")));
                        model.setSnaction_load_survey_four(cursorProj.getString(cursorProj.getColumnIndex("sanctioned_load")));
                        model.setmIsSnaction(cursorProj.getInt(cursorProj.getColumnIndex("is_snaction")));
                        model.setContract_demand_survey_four(cursorProj.getString(cursorProj.getColumnIndex("contract_demand")));
                        model.setmIsContract(cursorProj.getInt(cursorProj.getColumnIndex("is_contract")));
                        model.setBillingCycle(cursorProj.getInt(cursorProj.getColumnIndex("billing_cycle")));
                        model.setFixed_charges_upto_survey_four(cursorProj.getString(cursorProj.getColumnIndex("fixcharges_upto")));
                        model.setFixed_charges_upto_rupee_survey_four(cursorProj.getString(cursorProj.getColumnIndex("fixcharges_upto_rs")));
                        model.setFixed_charges_between_1_from(cursorProj.getString(cursorProj.getColumnIndex("fxbetween1_from")));
                        model.setFixed_charges_between_1_to(cursorProj.getString(cursorProj.getColumnIndex("fxbetween1_to")));
                        model.setFixed_charges_between_1_rupee(cursorProj.getString(cursorProj.getColumnIndex("fxbetween1_to_rs")));
                        model.setFixed_charges_between_2_from(cursorProj.getString(cursorProj.getColumnIndex("fxbetween2_from")));
                        model.setFixed_charges_between_2_to(cursorProj.getString(cursorProj.getColumnIndex("fxbetween2_to")));
                        model.setFixed_charges_between_2_rupee(cursorProj.getString(cursorProj.getColumnIndex("fxbetween2_to_rs")));
                        model.setFixed_charges_more_then_survey_four(cursorProj.getString(cursorProj.getColumnIndex("fxmorethen")));
                        model.setFixed_charges_more_then_rupee_survey_four(cursorProj.getString(cursorProj.getColumnIndex("fxmorethen_rs")));
                        model.setEnergy_charges_upto_survey_four(cursorProj.getString(cursorProj.getColumnIndex("eccharges_upto")));
                        model.setEnergy_charges_upto_rupee_survey_four(cursorProj.getString(cursorProj.getColumnIndex("eccharges_upto_rs")));
                        model.setEnergy_charges_between_1_to(cursorProj.getString(cursorProj.getColumnIndex("ecbetween1_to")));
                        model.setEnergy_charges_between_1_rupee(cursorProj.getString(cursorProj.getColumnIndex("ecbetween1_to_rs")));
                        model.setEnergy_charges_between_1_from(cursorProj.getString(cursorProj.getColumnIndex("ecbetween1_from")));
                        model.setEnergy_charges_between_2_to(cursorProj.getString(cursorProj.getColumnIndex("ecbetween2_to")));
                        model.setEnergy_charges_between_2_rupee(cursorProj.getString(cursorProj.getColumnIndex("ecbetween2_to_rs")));
                        model.setEnergy_charges_between_2_from(cursorProj.getString(cursorProj.getColumnIndex("ecbetween2_from")));
                        model.setEnergy_charges_more_then_survey_four(cursorProj.getString(cursorProj.getColumnIndex("ecmorethen")));
                        model.setEnergy_charges_more_then_rupee_survey_four(cursorProj.getString(cursorProj.getColumnIndex("ecmorethen_rs")));
                        model.setFuel_surcharge_survey_four(cursorProj.getString(cursorProj.getColumnIndex("fuel_charges")));
                        model.setElecticity_duty_survey_four(cursorProj.getString(cursorProj.getColumnIndex("electricity_duty")));
                        model.setOther_surcharge_one_survey_four(cursorProj.getString(cursorProj.getColumnIndex("other_surcharges1")));
                        model.setOther_surcharge_two_survey_four(cursorProj.getString(cursorProj.getColumnIndex("other_surcharges2")));
                        model.setOther_rebate_two_survey_four(cursorProj.getString(cursorProj.getColumnIndex("other_rebate")));
                        model.setNote4(cursorProj.getString(cursorProj.getColumnIndex("notes4")));
                        model.setMcb_load(cursorProj.getString(cursorProj.getColumnIndex("mcb_on_load_side")));
                        model.setMcb_solar(cursorProj.getString(cursorProj.getColumnIndex("mcb_on_solar_meter_side")));
                        model.setNote4(cursorProj.getString(cursorProj.getColumnIndex("notes4")));
                        model.setSurvey_capacity(cursorProj.getString(cursorProj.getColumnIndex("survey_capacity")));
                        model.setCommon_meter(cursorProj.getString(cursorProj.getColumnIndex("common_meter")));
                        data.add(model);
                        cursorProj.moveToNext();
                    }
                }
                // Also runs for an empty result, so the database handle is closed whenever the
                // query ran.
                cursorProj.close();
                getSQDB().close();

            }else
                return data;
        }catch (Exception e){
            // Printed only; rows added before the failure stay in the returned list.
            e.printStackTrace();
        }
        return data;
    }

}
