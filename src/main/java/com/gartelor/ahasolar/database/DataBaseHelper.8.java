package com.gartelor.ahasolar.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import com.gartelor.ahasolar.model.SiteSurveyThreeModel;
import com.gartelor.ahasolar.model.SiteSurveyTwoModel;
import com.gartelor.ahasolar.model.SurchargeDetail;
import java.util.ArrayList;

/**
 * Read-side helpers over the local tables sitesurvey, projects, source_lead, status_lead and
 * surcharge_tbl. Every method here returns null, not an empty list, when no row matches, when the
 * database is not open or when the read throws, so callers must null-check.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Returns one model per matching sitesurvey row, or null when there are none or the read
     * fails.
     */
    public ArrayList<SiteSurveyOneModel> getSiteSurveyOneForBuilding(String buildingId) {
        String query = "SELECT lat,lon,OrganizationName,building_name,ProjectName,ContactPersonName,Designation,MobileNumber,Landline,EmailAdd,Address1,Address2,Address3,Notes FROM sitesurvey where proj_id=?";
        AppLogger.log("==getSiteSurveyOneDetails" + query);
        // Stays null until at least one row is found, so an empty result and a failed query look
        // the same to the caller.
        ArrayList<SiteSurveyOneModel> arrayList = null;
        try {
            // The id is bound through the placeholder rather than joined into the SQL text, so
            // quotes in it cannot change the statement.
            Cursor cursor = getSQDB().rawQuery(query, new String[]{buildingId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<SiteSurveyOneModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyOneModel model = new SiteSurveyOneModel();
                    model.setmProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
                    model.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                    model.setLon(cursor.getString(cursor.getColumnIndex("lon")));
                    model.setmSurveyerName(cursor.getString(cursor.getColumnIndex("OrganizationName")));
                    model.setBuilding_name(cursor.getString(cursor.getColumnIndex("building_name")));
                    model.setmContactName(cursor.getString(cursor.getColumnIndex("ContactPersonName")));
                    model.setmDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                    model.setmMobileNumber(cursor.getString(cursor.getColumnIndex("MobileNumber")));
                    model.setmLandline(cursor.getString(cursor.getColumnIndex("Landline")));
                    model.setmEmailAdd(cursor.getString(cursor.getColumnIndex("EmailAdd")));
                    model.setmAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                    model.setmAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                    model.setmAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
                    model.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
                    model.setPinCode(cursor.getString(cursor.getColumnIndex("Pincode")));
                    model.setmNotes(cursor.getString(cursor.getColumnIndex("Notes")));
                    arrayList.add(model);
                }
                cursor.close();
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception e) {
            // Exceptions are only printed; the method still returns normally with whatever the
            // list holds at that point.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Lists the projects whose is_sync is 0. Rows with any other is_sync value are left out.
     */
    public ArrayList<AllSiteSurveyModel> getSiteSurveyProjects() {
        // SELECT * is used, so the getColumnIndex lookups below depend on the projects table
        // keeping these exact column names.
        String query = "SELECT * FROM projects where is_sync = 0";
        AppLogger.log("==getSiteSurveyProjects: " + query);
        ArrayList<AllSiteSurveyModel> arrayList = null;
        try {
            // When the handle is not open, no query runs and the method returns null.
            if (getSQDB().isOpen()) {
                Cursor cursor = getSQDB().rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arrayList = new ArrayList<AllSiteSurveyModel>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        AllSiteSurveyModel model = new AllSiteSurveyModel();

                        model.setmProjectId(cursor.getString(cursor.getColumnIndex("proj_id")));
                        model.setId(cursor.getString(cursor.getColumnIndex("id")));
                        model.setCus_id(cursor.getString(cursor.getColumnIndex("cus_id")));
                        model.setmProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
                        // customer_type is read as an int, while the other fields here are kept as
                        // strings.
                        model.setCustomerType(cursor.getInt(cursor.getColumnIndex("customer_type")));
                        model.setmAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                        model.setmAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                        model.setmAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
                        model.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
                        model.setPincode(cursor.getString(cursor.getColumnIndex("Pincode")));
                        model.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                        model.setCreated_time(cursor.getString(cursor.getColumnIndex("created_time")));
                        // is_sync is stored on the model as a string even though the filter above
                        // compares it with the number 0.
                        model.setIsSynced(cursor.getString(cursor.getColumnIndex("is_sync")));
                        model.setLocation_flag(cursor.getString(cursor.getColumnIndex("location_flag")));

                        arrayList.add(model);
                        // Moving last in the loop body means the first pass reads the row that
                        // moveToFirst selected. The count taken from getCount bounds the loop, so
                        // the cursor is never read past its last row.
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                } else {
                    cursor.close();
                    getSQDB().close();
                }
            }
        } catch (

                Exception e)

        {
            e.printStackTrace();
        }
        // If an exception happens after the list is created, the rows read up to that point are
        // returned.
        return arrayList;
    }

    /**
     * Reads the third survey section for one building of one project. Bind values go in
     * placeholder order: building_id first, then proj_id.
     */
    public ArrayList<SiteSurveyThreeModel> getSiteSurveyThreeDetails(String building_id, String proj_id) {

        ArrayList<SiteSurveyThreeModel> arrayList = null;
        String queryForSiteThree = "SELECT voltage_pahse_level," +
                "measured_frequency," +
                "avg_diesel_consumption," +
                "critical_load," +
                "approx_power_consumed," +
                "working_day_week," +
                "notes3," +
                "mcb_on_load_side," +
                "mcb_on_solar_meter_side" +
                " FROM sitesurvey where building_id = ? and proj_id = ?";
        AppLogger.log("==getSiteSurveyThreeDetails: " + queryForSiteThree);
        try {
            // The argument array order must match the order of the placeholders in the WHERE
            // clause.
            Cursor cursor = getSQDB().rawQuery(queryForSiteThree, new String[]{building_id, proj_id});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyThreeModel model = new SiteSurveyThreeModel();
                    model.setVoltage_pahse_level(cursor.getString(cursor.getColumnIndex("voltage_pahse_level")));
                    model.setCritical_load(cursor.getString(cursor.getColumnIndex("critical_load")));
                    model.setMeasured_frequency(cursor.getString(cursor.getColumnIndex("measured_frequency")));
                    model.setAvg_diesel_consumption(cursor.getString(cursor.getColumnIndex("avg_diesel_consumption")));
                    model.setApprox_power_consumed(cursor.getString(cursor.getColumnIndex("approx_power_consumed")));
                    model.setWorking_day_week(cursor.getString(cursor.getColumnIndex("working_day_week")));
                    model.setNotes(cursor.getString(cursor.getColumnIndex("notes3")));
                    // The two MCB flags are read as ints. The other fields in this section stay
                    // strings.
                    model.setMcb_on_load_side(cursor.getInt(cursor.getColumnIndex("mcb_on_load_side")));
                    model.setMcb_on_solar_meter_side(cursor.getInt(cursor.getColumnIndex("mcb_on_solar_meter_side")));
                    arrayList.add(model);
                }
                cursor.close();
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads the second survey section for one building of one project and returns null when
     * nothing matches.
     */
    public ArrayList<SiteSurveyTwoModel> getSiteSurveyTwoDetails(String building_id, String proj_id) {
        ArrayList<SiteSurveyTwoModel> arrayList = null;
        String sitesurvey = "SELECT " +
                "roof_type," +
                "roof_strenght," +
                "overall," +
                "is_overall," +
                "shadow_free," +
                "is_shadow_free," +
                "road_to_site," +
                "ladder_to_roof," +
                "age_of_builing," +
                "azimuth," +
                "inclination_of_roof," +
                "object_on_roof," +
                "height_of_parapet," +
                "is_height_of_parapet," +
                "floor_below_tarrace," +
                "dc_cabel_distance," +
                "is_dc_cable_distance," +
                "notes2" +
                " FROM sitesurvey where building_id = ? and proj_id = ?";
        AppLogger.log("==getSiteSurveyTwoDetails" + sitesurvey);
        try {
            // building_id binds to the first placeholder and proj_id to the second, the same order
            // as the WHERE clause.
            Cursor cursor = getSQDB().rawQuery(sitesurvey, new String[]{building_id, proj_id});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyTwoModel model = new SiteSurveyTwoModel();
                    // Fields that hold choices or yes/no markers are read with getInt. Measured or
                    // free-text values are read with getString.
                    model.setRooftype(cursor.getInt(cursor.getColumnIndex("roof_type")));
                    model.setRoofStrength(cursor.getInt(cursor.getColumnIndex("roof_strenght")));
                    model.setOverall(cursor.getString(cursor.getColumnIndex("overall")));
                    model.setmIsOverall(cursor.getInt(cursor.getColumnIndex("is_overall")));
                    model.setShadow_free(cursor.getString(cursor.getColumnIndex("shadow_free")));
                    model.setmIsShadowFree(cursor.getInt(cursor.getColumnIndex("is_shadow_free")));
                    model.setRoad_to_site(cursor.getInt(cursor.getColumnIndex("road_to_site")));
                    model.setLadder_to_roof(cursor.getInt(cursor.getColumnIndex("ladder_to_roof")));
                    model.setAgeOfBuilding(cursor.getString(cursor.getColumnIndex("age_of_builing")));
                    model.setAzimuth(cursor.getString(cursor.getColumnIndex("azimuth")));
                    model.setInclination_of_roof(cursor.getString(cursor.getColumnIndex("inclination_of_roof")));
                    model.setMajorshowdown(cursor.getString(cursor.getColumnIndex("object_on_roof")));
                    model.setHeightOfParapet(cursor.getString(cursor.getColumnIndex("height_of_parapet")));
                    model.setFloorTerrace(cursor.getString(cursor.getColumnIndex("floor_below_tarrace")));
                    model.setDistanceDcCable(cursor.getString(cursor.getColumnIndex("dc_cabel_distance")));
                    model.setmIsDcCableDistance(cursor.getInt(cursor.getColumnIndex("is_dc_cable_distance")));
                    model.setDistanceOfAcCable(cursor.getInt(cursor.getColumnIndex("distance_of_ac_cable")));
                    model.setIsDistanceOfAcCable(cursor.getInt(cursor.getColumnIndex("is_distance_of_ac_cable")));
                    model.setDistanceOfDcEarthing(cursor.getInt(cursor.getColumnIndex("distance_of_dc_earthing")));
                    model.setIsDistanceOfDcEarthing(cursor.getInt(cursor.getColumnIndex("is_distance_of_dc_earthing")));
                    model.setDistanceOfLaEarthing(cursor.getInt(cursor.getColumnIndex("distance_of_la_earthing")));
                    model.setIsDistanceOfLaEarthing(cursor.getInt(cursor.getColumnIndex("is_distance_of_la_earthing")));
                    model.setDistanceOfAcEarthing(cursor.getInt(cursor.getColumnIndex("distance_of_ac_earthing")));
                    model.setIsDistanceOfAcEarthing(cursor.getInt(cursor.getColumnIndex("is_distance_of_ac_earthing")));
                    model.setStructureType(cursor.getString(cursor.getColumnIndex("structure_type")));
                    model.setStructureHeight(cursor.getString(cursor.getColumnIndex("structure_height")));
                    model.setmIsHeightOfParapet(cursor.getInt(cursor.getColumnIndex("is_height_of_parapet")));
                    model.setNotes(cursor.getString(cursor.getColumnIndex("notes2")));
                    arrayList.add(model);
                }
                cursor.close();
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns every row of source_lead as id/name pairs, or null when the table is empty or
     * unreadable.
     */
    public ArrayList<Category> getSourceLead() {
        String query = "SELECT * FROM source_lead";
        AppLogger.log("==getsource: " + query);
        ArrayList<Category> arrayList = null;
        // Declared outside the try so that the finally block can reach it.
        Cursor cursor = null;
        try {

            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arrayList = new ArrayList<Category>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Category category = new Category();
                        category.setId(cursor.getString(cursor.getColumnIndex("id")));
                        category.setName(cursor.getString(cursor.getColumnIndex("name")));
                        arrayList.add(category);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                } else {
                    cursor.close();
                    getSQDB().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Same shape as getSourceLead, but reads status_lead.
     */
    public ArrayList<Category> getStatusLead() {
        String query = "SELECT * FROM status_lead";
        AppLogger.log("==getstatus: " + query);
        ArrayList<Category> arrayList = null;
        Cursor cursor = null;
        try {
            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arrayList = new ArrayList<Category>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Category category = new Category();
                        category.setId(cursor.getString(cursor.getColumnIndex("id")));
                        category.setName(cursor.getString(cursor.getColumnIndex("name")));
                        arrayList.add(category);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                } else {
                    cursor.close();
                    getSQDB().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns only the four is_* flags for one building. Here proj_id binds to the first
     * placeholder and buildingId to the second, which is the opposite argument order from the
     * other per-building reads.
     */
    public ArrayList<AllSiteSurveyModel> getStatusSiteSurveyTwo(String proj_id, String buildingId) {
        ArrayList<AllSiteSurveyModel> arrayList = null;
        String statusSiteSurveyTwo = "SELECT is_overall,is_shadow_free,is_height_of_parapet,is_dc_cable_distance FROM sitesurvey where proj_id=? and building_id=?";
        AppLogger.log("==getStatusSiteSurveyTwo: " + statusSiteSurveyTwo);
        Cursor cursor = null;
        try {
            // The argument order follows this query's WHERE clause (proj_id then building_id), not
            // this class's other per-building methods.
            cursor = getSQDB().rawQuery(statusSiteSurveyTwo, new String[]{proj_id, buildingId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<AllSiteSurveyModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    AllSiteSurveyModel model = new AllSiteSurveyModel();
                    model.setmIsOverall(cursor.getInt(cursor.getColumnIndex("is_overall")));
                    model.setmIsShadowFree(cursor.getInt(cursor.getColumnIndex("is_shadow_free")));
                    model.setmIsHeightOfParapet(cursor.getInt(cursor.getColumnIndex("is_height_of_parapet")));
                    model.setmIsDcCableDistance(cursor.getInt(cursor.getColumnIndex("is_dc_cable_distance")));
                    arrayList.add(model);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                    getSQDB().close();
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                    getSQDB().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the surcharge rows for one building of one project. An empty id skips the query and
     * returns null.
     */
    public ArrayList<SurchargeDetail> getSurchargeDetails(String building_id, String proj_id) {
        ArrayList<SurchargeDetail> arrayList = null;
        // The check runs outside the try, so a null id throws NullPointerException to the caller
        // instead of being printed.
        if (!building_id.equals("") && !proj_id.equals("")) {
            String statusSiteSurveyTwo = "SELECT proj_id,building_id,surcharge_id,kWh FROM surcharge_tbl where building_id = ? and proj_id=?";
            AppLogger.log("==getSurchargeDetails: " + statusSiteSurveyTwo);
            try {
                if (getSQDB().isOpen()) {
                    // building_id is bound first and proj_id second, matching the WHERE clause.
                    Cursor cursor = getSQDB().rawQuery(statusSiteSurveyTwo, new String[]{building_id, proj_id});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        arrayList = new ArrayList<SurchargeDetail>();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            SurchargeDetail model = new SurchargeDetail();
                            model.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                            model.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                            model.setSurcharge_id(cursor.getString(cursor.getColumnIndex("surcharge_id")));
                            // kWh is kept as a string, exactly as stored, with no numeric parsing
                            // here.
                            model.setkWh(cursor.getString(cursor.getColumnIndex("kWh")));
                            arrayList.add(model);
                            cursor.moveToNext();
                        }
                        cursor.close();
                        getSQDB().close();
                    } else {
                        cursor.close();
                        getSQDB().close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

}
