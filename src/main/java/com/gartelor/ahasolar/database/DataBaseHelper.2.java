package com.gartelor.ahasolar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import com.gartelor.ahasolar.model.SiteSurveyTwoModel;
import com.gartelor.ahasolar.model.SurveyMediaModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    private DataBaseHelper dbHelper = null;

    public synchronized void closeDataBase() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public void db_delete() {

        File file = new File("/data/data/com.evotarsolar.app/databases/AhaSolar");
        // Does nothing when the file is absent. Only this fixed path is touched.
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }

    }

    /**
     * Create Database if not exists by copying it from the assets
     */
    public void createDatabase() {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
            Log.v("DB Exists", "db exists");
        }
        boolean dbExist1 = checkDataBase();
        if (!dbExist1) {
            //By calling this method an empty database will be created into the default system path of your application.
            this.getReadableDatabase();
            try {
                close();
                copyDataBase();

            } catch (IOException e) {
                // IOException becomes an Error, which is not an Exception. A caller's catch
                // (Exception) will not stop it.
                throw new Error("Error copying database");
            }
        }
    }

    //Insert methods are below

    public void InsertSurveySummaryMediaDetails(SurveyMediaModel surveyMediaModel, int i) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("project_id", surveyMediaModel.getProjectId());
        contentvalues.put("title", surveyMediaModel.getTitle());
        contentvalues.put("media_path", surveyMediaModel.getMediaPath());
        contentvalues.put("media_type", surveyMediaModel.getMediaType());
        contentvalues.put("media_id", surveyMediaModel.getMediaId());
        // media_index is stored 1-based. For example, i = 0 is saved as 1 and i = 2 as 3.
        contentvalues.put("media_index", i+1);
        // New media always starts unsynced. UpdateSurveyMediaStatus later sets it to "1".
        contentvalues.put("is_sync", 0);
        getSQDB().insert("summary_media_tbl", null, contentvalues);
        getSQDB().close();
    }

    public void InsertSourceLead(ArrayList<Category> arrayList){
        // An empty list inserts nothing and only closes the database.
        for (int i = 0; i < arrayList.size(); i++) {
            Category category = arrayList.get(i);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("id", category.getId());
            contentvalues.put("name", category.getName());
            // insert() returns -1 instead of throwing when a row is rejected. A rejected category
            // is skipped and the loop carries on.
            getSQDB().insert("source_lead", null, contentvalues);
        }
        getSQDB().close();
    }

    public void InsertStatusLead(ArrayList<Category> arrayList){
        for (int i = 0; i < arrayList.size(); i++) {
            Category category = arrayList.get(i);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("id", category.getId());
            contentvalues.put("name", category.getName());
            getSQDB().insert("status_lead", null, contentvalues);
        }
        getSQDB().close();
    }

    public void UpdateServerProjectId(String proj_id, String buildingId, String serverProjId) {
        ContentValues cv = new ContentValues();
        cv.put("proj_id", serverProjId);
        // Only this building's sitesurvey row gets the server id. Other buildings of the same
        // project keep the local proj_id until this is called for each of them.
        getSQDB().update("sitesurvey", cv, "building_id=? and proj_id=?", new String[]{buildingId, proj_id});
        // Every projects row with the local id is renumbered. After this, lookups by the old
        // proj_id in projects find nothing.
        getSQDB().update("projects", cv, "proj_id=?", new String[]{proj_id});
    }

    public void UpdateProjectStatus(String projectId, String sync, String serverProjId) {
        ContentValues cv = new ContentValues();
        try {
            // The sync value is stored exactly as passed. Failures below are only printed, so the
            // caller is not told.
            cv.put("is_sync",sync);
            cv.put("server_proj_id", serverProjId);
            getSQDB().update("projects", cv, "proj_id=?", new String[]{projectId});
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void UpdateImageStatus(String imageId){
        try{
            ContentValues cv = new ContentValues();
            // Stored as the string "1". getAllImages("1") then returns these rows and skips the
            // rest.
            cv.put("is_sync", "1");
            getSQDB().update("surveyImgtbl", cv, "image_id=?", new String[]{imageId});
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void UpdateSurveyMediaStatus(int id){
        try{
            ContentValues cv = new ContentValues();
            cv.put("is_sync", "1");
            // id is an int, so the clause contains only digits. For example, id = 7 gives "id=7".
            getSQDB().update("summary_media_tbl", cv, "id=" + id, null);
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void UpdateServerIDImageTable(String proj_id, String serverProjId, String isProjectSync) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("server_proj_id", serverProjId);
            cv.put("is_project_sync",isProjectSync);
            // Every image of the local project gets the server id and project sync state, not just
            // one image.
            getSQDB().update("surveyImgtbl", cv, "proj_id=?", new String[]{proj_id});
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Use to check building is exist in the given table or not.
     *
     * @param TABLE_NAME Name of the table
     * @param buildingID Unique BuildingID
     * @param projId project id
     * @return true/false , check Building id and project id available
     */
    public boolean checkBuildingAndProjectIdExist(String TABLE_NAME, String buildingID,String projId) {
        // A table name cannot be bound as a parameter, so it is concatenated. The table must have
        // building_id and proj_id columns. The two values themselves are bound.
        String selectQuery = "SELECT building_id,proj_id FROM " + TABLE_NAME
                + " WHERE building_id = ? and proj_id=?";
        Cursor cursor= null;
        try {

            cursor= getSQDB().rawQuery(selectQuery, new String[]{buildingID, projId});
            int count = cursor.getCount();
            cursor.close();
            getSQDB().close();
            // Any number of matching rows counts as present. For example, two duplicate rows still
            // give true.
            return count > 0;

        } catch (Exception e) {

            if (cursor != null) {
                cursor.close();
            }
            getSQDB().close();
            // A failed query is reported the same way as a missing row, so false does not tell the
            // caller which happened.
            return false;
        }

    }

    /**
     * Update SiteSurveyOne
     * @param lat latitude
     * @param lon longitude
     * @param editSurevyOneModel edited survey values
     */
    public void UpdateSiteSurveyOne(String lat, String lon, SiteSurveyOneModel editSurevyOneModel, int building_id, String proj_id) {
        ContentValues cv = new ContentValues();
        cv.put("lat", lat);
        cv.put("lon", lon);
        // building_id is also in the WHERE clause with the same value, so the matched row keeps
        // its id.
        cv.put("building_id", building_id);
        cv.put("OrganizationName", editSurevyOneModel.getmSurveyerName());
        cv.put("building_name", editSurevyOneModel.getBuilding_name());
        cv.put("ProjectName", editSurevyOneModel.getmProjectName());
        cv.put("ContactPersonName", editSurevyOneModel.getmContactName());
        cv.put("Designation", editSurevyOneModel.getmDesignation());
        cv.put("MobileNumber", editSurevyOneModel.getmMobileNumber());
        cv.put("Landline", editSurevyOneModel.getmLandline());
        cv.put("EmailAdd", editSurevyOneModel.getmEmailAdd());
        cv.put("Address1", editSurevyOneModel.getmAddress1());
        cv.put("Address2", editSurevyOneModel.getmAddress2());
        cv.put("Address3", editSurevyOneModel.getmAddress3());
        cv.put("Country", editSurevyOneModel.getCountry());
        cv.put("Pincode", editSurevyOneModel.getPinCode());
        cv.put("Notes", editSurevyOneModel.getmNotes());
        String whereClause = "building_id=? and proj_id=?";
        // If no row matches building_id and proj_id, nothing changes and no row is added.
        getSQDB().update("sitesurvey", cv, whereClause, new String[]{String.valueOf(building_id), proj_id});
        getSQDB().close();

    }

    /**
     * Update SiteSurvey2  Data
     * @param mBuildingId building id
     * @param siteSurveyTwoModel survey values
     */
    public void InsertSiteSurveyTwo(String proj_id, String mBuildingId, SiteSurveyTwoModel siteSurveyTwoModel, int sync) {
        // Writes the step-two fields into the sitesurvey row that already exists for this building
        // and project. Nothing is inserted, so if no row matches, none of these values are stored.
        ContentValues cv = new ContentValues();
        cv.put("roof_type", siteSurveyTwoModel.getRooftype());
        cv.put("roof_strenght", siteSurveyTwoModel.getRoofStrength());
        cv.put("overall", siteSurveyTwoModel.getOverall());
        cv.put("is_overall", siteSurveyTwoModel.getmIsOverall());
        cv.put("shadow_free", siteSurveyTwoModel.getShadow_free());
        cv.put("is_shadow_free", siteSurveyTwoModel.getmIsShadowFree());
        cv.put("age_of_builing", siteSurveyTwoModel.getAgeOfBuilding());
        // Azimuth and roof inclination are always blanked here, whatever the model holds.
        cv.put("azimuth", "");
        cv.put("inclination_of_roof", "");
        cv.put("object_on_roof", siteSurveyTwoModel.getMajorshowdown());
        cv.put("road_to_site", siteSurveyTwoModel.getRoad_to_site());
        cv.put("ladder_to_roof", siteSurveyTwoModel.getLadder_to_roof());
        cv.put("height_of_parapet", siteSurveyTwoModel.getHeightOfParapet());
        cv.put("is_height_of_parapet", siteSurveyTwoModel.getmIsHeightOfParapet());
        cv.put("floor_below_tarrace", siteSurveyTwoModel.getFloorTerrace());
        cv.put("dc_cabel_distance", siteSurveyTwoModel.getDistanceDcCable());
        cv.put("height_of_front_leg", siteSurveyTwoModel.getHeightOfFrontLeg());
        cv.put("height_of_rear_leg", siteSurveyTwoModel.getHeightOfRearLeg());
        cv.put("is_height_of_front_leg", siteSurveyTwoModel.getIsHeightOfFrontLeg());
        cv.put("is_height_of_rear_leg", siteSurveyTwoModel.getIshHeightOfRearLeg());
        cv.put("place_of_inverter", siteSurveyTwoModel.getPlaceOfInverter());
        cv.put("is_dc_cable_distance", siteSurveyTwoModel.getmIsDcCableDistance());
        cv.put("distance_of_ac_cable", siteSurveyTwoModel.getDistanceOfAcCable());
        cv.put("is_distance_of_ac_cable", siteSurveyTwoModel.getIsDistanceOfAcCable());
        cv.put("distance_of_dc_earthing", siteSurveyTwoModel.getDistanceOfDcEarthing());
        cv.put("is_distance_of_dc_earthing", siteSurveyTwoModel.getIsDistanceOfDcEarthing());
        cv.put("distance_of_la_earthing", siteSurveyTwoModel.getDistanceOfLaEarthing());
        cv.put("is_distance_of_la_earthing", siteSurveyTwoModel.getIsDistanceOfLaEarthing());
        cv.put("distance_of_ac_earthing", siteSurveyTwoModel.getDistanceOfAcEarthing());
        cv.put("is_distance_of_ac_earthing", siteSurveyTwoModel.getIsDistanceOfAcEarthing());
        cv.put("structure_type", siteSurveyTwoModel.getStructureType());
        cv.put("structure_height", siteSurveyTwoModel.getStructureHeight());
        cv.put("notes2", siteSurveyTwoModel.getNotes());
        // This flag is sync2, kept apart from the project and image is_sync columns.
        cv.put("sync2", sync);
        getSQDB().update("sitesurvey", cv, "building_id=? and proj_id=?", new String[]{mBuildingId, proj_id});
        getSQDB().close();
    }


    public MyLeadsDetails genLeadsModel(){
        MyLeadsDetails myLeadsDetails=null;
        try {
            String query = "SELECT * FROM Leads";
            Cursor cursor = getSQDB().rawQuery(query, null);
            // Only the first Leads row is read. Null is returned when the table is empty or the
            // query throws.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                myLeadsDetails=new MyLeadsDetails();
                myLeadsDetails.setCategory_id(cursor.getString(cursor.getColumnIndex("category_id")));
                myLeadsDetails.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
                myLeadsDetails.setOrganization(cursor.getString(cursor.getColumnIndex("organization")));
                myLeadsDetails.setProject_name(cursor.getString(cursor.getColumnIndex("project_name")));
                myLeadsDetails.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                myLeadsDetails.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                myLeadsDetails.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                myLeadsDetails.setArea_type(cursor.getString(cursor.getColumnIndex("area_type")));
                myLeadsDetails.setArea(cursor.getString(cursor.getColumnIndex("area")));
                myLeadsDetails.setAvg_monthly_bill(cursor.getString(cursor.getColumnIndex("avg_monthly_bill")));
                myLeadsDetails.setAvg_energy_consum(cursor.getString(cursor.getColumnIndex("avg_energy_consum")));
                myLeadsDetails.setContract_load(cursor.getString(cursor.getColumnIndex("contract_load")));
                myLeadsDetails.setSource_lead(cursor.getString(cursor.getColumnIndex("source_lead")));
                myLeadsDetails.setSource_lead_name(cursor.getString(cursor.getColumnIndex("source_lead_name")));
                myLeadsDetails.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                myLeadsDetails.setStatus_name(cursor.getString(cursor.getColumnIndex("status_name")));
                myLeadsDetails.setStatus_archived(cursor.getString(cursor.getColumnIndex("status_archived")));
                myLeadsDetails.setLead_cold_calling(cursor.getString(cursor.getColumnIndex("lead_cold_calling")));
                myLeadsDetails.setLead_reference(cursor.getString(cursor.getColumnIndex("lead_reference")));
                myLeadsDetails.setLead_other(cursor.getString(cursor.getColumnIndex("lead_other")));
            }else{
                cursor.close();
                getSQDB().close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return myLeadsDetails;
    }

    /** Fetch all buildings of one project stored in the database
     * @param proj_id project id
     * @return buildings of the project, or null if none
     */
    public ArrayList<AllSiteSurveyModel> getAllOfflineProjectsAndBuildings(String proj_id) {
        // Stays null, not an empty list, when the project has no buildings or the query throws.
        ArrayList<AllSiteSurveyModel> modelArrayList = null;

        String query = "SELECT proj_id,building_id,cus_id FROM sitesurvey where proj_id=?";


        AppLogger.log("==getAllOfflineProjectsAndBuildings: " + query);
        Cursor cursor = null;
        try {
            if(getSQDB().isOpen()) {

                cursor = getSQDB().rawQuery(query, new String[]{proj_id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    modelArrayList = new ArrayList<>();

                    // Reads exactly getCount() rows, moving one row forward on each pass.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        AllSiteSurveyModel siteSurveyOneModel = new AllSiteSurveyModel();
                        siteSurveyOneModel.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                        siteSurveyOneModel.setmProjectId(cursor.getString(cursor.getColumnIndex("proj_id")));
                        siteSurveyOneModel.setCus_id(cursor.getString(cursor.getColumnIndex("cus_id")));
                        modelArrayList.add(siteSurveyOneModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                }
            }else{
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelArrayList;
    }



    /** Get all images with the given sync state
     * @param query1 is_sync value to match
     * @return Image Model Arraylist
     * @see ImageModel
     */
    public ArrayList<ImageModel> getAllImages(String query1) {
        // Null when no image has the given is_sync value.
        ArrayList<ImageModel> imageModelArrayList = null;
        Cursor cursor = null;
        String query = "SELECT * FROM surveyImgtbl where is_sync = ?";
        AppLogger.log("==getAllImages: " + query);

        try {
            // Uses getReadableDatabase() directly and closes that handle itself on both paths.
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.rawQuery(query, new String[]{query1});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                imageModelArrayList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                    imageModel.setImage_id(cursor.getString(cursor.getColumnIndex("image_id")));
                    imageModel.setImage_type(cursor.getString(cursor.getColumnIndex("image_type")));
                    imageModel.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                    imageModel.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                    imageModel.setCus_id(cursor.getString(cursor.getColumnIndex("cus_id")));
                    imageModel.setIs_sync(cursor.getString(cursor.getColumnIndex("is_sync")));
                    imageModel.setServer_proj_id(cursor.getString(cursor.getColumnIndex("server_proj_id")));
                    imageModel.setIs_project_sync(cursor.getString(cursor.getColumnIndex("is_project_sync")));
                    imageModelArrayList.add(imageModel);
                    cursor.moveToNext();
                }
                cursor.close();
                database.close();
            }else{
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also reached after the cursor was closed above, and on the exception path, where it
            // is the only close.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageModelArrayList;
    }


    /**
     * Deletes one image row by its image id
     */
    public boolean deleteInverterImage(String buildingId){
        try{
            String query = "DELETE FROM surveyImgtbl where image_id = ?";
            AppLogger.log("==deleteInverterImage: " + query);
            getSQDB().execSQL(query, new Object[]{buildingId});
            getSQDB().close();
            // execSQL does not report a row count, so true is returned even when no row matched.
            // False means only that the statement threw.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            getSQDB().close();
            return false;

        }
    }

    /**
     * Fetch Application status
     *
     * @param projId project id
     */
    public ApplyOnlineVO getApplicationDetail(String projId) {
        // Null when no apply_online_tbl row exists for the project. Only the first matching row is
        // used.
        ApplyOnlineVO applyOnlineVO = null;
        String query = "SELECT app_id,project_id,state_id,installer_id,installer_name,state_name,check_disclaim FROM apply_online_tbl where project_id=?";
        Cursor cursor = null;

        try {
            cursor = getSQDB().rawQuery(query, new String[]{projId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();
                // installer_id, app_id and project_id are read as ints. The other columns are read
                // as strings.
                applyOnlineVO.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));
                applyOnlineVO.setInstaller_name(cursor.getString(cursor.getColumnIndex("installer_name")));
                applyOnlineVO.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
                applyOnlineVO.setState_name(cursor.getString(cursor.getColumnIndex("state_name")));
                applyOnlineVO.setCheck_disclaim(cursor.getString(cursor.getColumnIndex("check_disclaim")));
                applyOnlineVO.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                applyOnlineVO.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
            }else if (cursor != null) {
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the cursor and database on every path, including after a row was read into the
        // result.
        if (cursor != null) {
            cursor.close();
            getSQDB().close();
        }

        return applyOnlineVO;
    }

}
