/*
 * Stores the app's offline data in one SQLite database that comes from a bundled asset rather than
 * from schema statements: createDatabase copies the asset when no file exists, onCreate adds
 * nothing, and onUpgrade deletes the file. Every data method except getAllImages and
 * getSurveyMedia reaches the database through getSQDB, which lazily builds a second helper on the
 * same context, closes it and reopens a writable connection, so each call hands back a new
 * connection. Writes use ContentValues or execSQL with bound arguments, keyed mostly by proj_id
 * together with building_id, across survey, electrical, image, lead and apply-online tables.
 * Readers turn cursor rows into model objects; every list reader except getSiteSurveyAllDetails
 * returns null rather than an empty list when no row matches. Sync columns such as is_sync, sync1
 * to sync4, is_project_sync and server_proj_id are written here and read back by the queries that
 * pick rows by those values.
 */
package com.gartelor.ahasolar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.BillDetails;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.GenLeadsModel;
import com.gartelor.ahasolar.model.GenSetDetail;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.InverterDetail;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.ReadingDetails;
import com.gartelor.ahasolar.model.SiteSurveyFourModel;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import com.gartelor.ahasolar.model.SiteSurveyThreeModel;
import com.gartelor.ahasolar.model.SiteSurveyTwoModel;
import com.gartelor.ahasolar.model.SurchargeDetail;
import com.gartelor.ahasolar.model.SurveyMediaModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Not a singleton: each instance keeps its own context and its own lazily created inner helper,
 * and every read or write runs through the instance the caller holds. Tables come from the asset
 * copied by createDatabase, so no method here creates or alters a table.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // Database Name
    private static final String DATABASE_NAME = "AhaSolar";
    // Database Version
    private static final int DATABASE_VERSION = 1;


    public SQLiteDatabase myDataBase;
    /**
     * Inner helper that getSQDB creates on first use and reuses after that; closeDataBase closes
     * it. It is a separate SQLiteOpenHelper object, so its connections are not the ones that
     * getReadableDatabase on this instance returns.
     */
    private DataBaseHelper dbHelper = null;
    /**
     * Used for getDatabasePath, for getAssets and to build the inner helper, so it has to stay
     * valid for as long as this helper is used.
     */
    private Context myContext;

    /**
     * A null CursorFactory and version 1 go to SQLiteOpenHelper; no connection is opened here,
     * only on the first getWritableDatabase or getReadableDatabase call.
     */
    public DataBaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    // Checks whether the database file already exists on the device
    private boolean checkDataBase() {
        boolean dbExist = false;
        try {
            // exists() checks only the file, not its contents, so an empty file left by an earlier
            // open counts as present and stops createDatabase from copying the asset.
            dbExist = myContext.getDatabasePath(DATABASE_NAME).exists();
        } catch (SQLiteException e) {
        }
        return dbExist;
    }

    // Copies the bundled database from the assets folder into the databases folder
    private void copyDataBase() throws IOException {
        // The asset must carry the same name as the database file; open throws IOException when it
        // is missing, and createDatabase turns that into an Error.
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(myContext.getDatabasePath(DATABASE_NAME));
        // The buffer size only sets how many bytes move per pass; a 5000-byte asset is copied as
        // chunks of 2024, 2024 and 952 bytes.
        byte[] buffer = new byte[2024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes exactly
        // the count just read, so the last, shorter chunk is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Builds a new helper on every call instead of handing out a shared one, so two callers get
     * two helpers, each with its own inner helper and its own connection state.
     */
    public static DataBaseHelper getInstance(Context context) {
        return new DataBaseHelper(context);
    }

    /**
     * Every call closes the inner helper before getWritableDatabase reopens it, so the connection
     * returned by the previous call is closed and a new one is opened. Code that calls getSQDB()
     * twice in a row, as the isOpen checks and the trailing getSQDB().close() lines do, works on
     * two different connection objects, the second opened only to be used or closed.
     */
    private SQLiteDatabase getSQDB() {
        if (dbHelper == null) {
            // Created once per outer helper and kept in dbHelper, so later calls reuse the same
            // inner helper object even though its connection is reopened each time.
            dbHelper = new DataBaseHelper(myContext);
        }
        try {
            if (dbHelper != null) {
                // SQLiteOpenHelper.close closes the inner helper's open database, if there is one;
                // the catch only prints, so a failure here still goes on to reopen.
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tables exist only if createDatabase copied the asset before this call; otherwise
        // SQLiteOpenHelper creates an empty file and onCreate adds nothing, so later queries find
        // no tables.
        return dbHelper.getWritableDatabase();
    }


    //************************************************************************************************
    // DELETE METHODS HERE
    //************************************************************************************************
    public void DeleteProjectData(String projectID) {

        // Removes every projects row for the id; the id is bound, so its text is not parsed as
        // SQL. sitesurvey, image and electrical rows of the project are left alone;
        // DeleteSurveyData and the per-table deletes handle those.
        String DELETE_PROJECT_REC = "DELETE FROM projects where proj_id = ?";
        // execSQL with bind arguments runs one statement and returns nothing, so the caller cannot
        // learn how many rows matched, and zero matches is not an error.
        getSQDB().execSQL(DELETE_PROJECT_REC, new Object[]{projectID});

    }

    public void DeleteSurveyData(String projectID) {

        // Only proj_id is in the condition, so every building of the project goes from sitesurvey
        // in one statement.
        String DELETE_SITESURVEY_REC = "DELETE FROM sitesurvey where proj_id = ?";
        getSQDB().execSQL(DELETE_SITESURVEY_REC, new Object[]{projectID});

    }

    public void DeleteApplyOnlineRecord(String appId) {
        // An empty appId skips the delete; a null appId throws NullPointerException from equals
        // before any SQL runs.
        if (!appId.equals("")) {
            // Matches app_id, the application's own id, while DeleteApplyOnlineProjectRecord
            // matches every row that carries a given project_id.
            String DELETE_APPLY_ONLINE_REC = "DELETE FROM apply_online_tbl where app_id = ?";
            // The logged text holds the placeholder, not the bound id, so the log does not show
            // which row was targeted.
            AppLogger.log("==delete applyonlinerecord: " + DELETE_APPLY_ONLINE_REC);

            getSQDB().execSQL(DELETE_APPLY_ONLINE_REC, new Object[]{appId});
            // The delete has already run by now; this call closes its connection through getSQDB,
            // opens another and closes that one.
            getSQDB().close();

        }

    }

    public void DeleteApplyOnlineProjectRecord(String project_id) {
        if (!project_id.equals("")) {
            // apply_online_tbl keys projects by project_id, not by the proj_id name the survey
            // tables use, so the two spellings must not be mixed.
            String DELETE_APPLY_ONLINE_REC = "DELETE FROM apply_online_tbl where project_id = ?";
            AppLogger.log("==delete applyonlinerecord: " + DELETE_APPLY_ONLINE_REC);

            getSQDB().execSQL(DELETE_APPLY_ONLINE_REC, new Object[]{project_id});
            getSQDB().close();

        }

    }

    public void DeleteGensetRecord(String building_id, String proj_id) {
        // Both ids must be non-empty or nothing is deleted; together they pick one building of one
        // project, so genset rows of the project's other buildings stay.
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_GENSET_REC = "DELETE FROM elec_genset_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteGensetRecord: " + DELETE_GENSET_REC);

            // Bind order follows the placeholders in the statement: building_id first, then
            // proj_id.
            getSQDB().execSQL(DELETE_GENSET_REC, new Object[]{building_id, proj_id});
            getSQDB().close();
        }

    }

    public void DeleteSurchargeRecord(String building_id, String proj_id) {
        // InsertSiteSurveySurcharge only appends rows, so this delete is the one way, in this
        // helper, to clear a building's earlier surcharge rows before writing new ones.
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_SURCHARGE_REC = "DELETE FROM surcharge_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteSurchargeRecord: " + DELETE_SURCHARGE_REC);

            // Same parameter order as the other building-level deletes: building_id, then proj_id.
            getSQDB().execSQL(DELETE_SURCHARGE_REC, new Object[]{building_id, proj_id});
            getSQDB().close();
        }

    }

    /**
     * InsertSiteSurveyElecReading only appends, and nothing here updates elec_reading_tbl, so a
     * building's readings are replaced only by deleting them here first and inserting again.
     */
    public void DeleteElectricReadingRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_ELEC_READING_REC = "DELETE FROM elec_reading_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteElectricReadingRecord: " + DELETE_ELEC_READING_REC);

            // Unlike the genset and surcharge deletes, no getSQDB().close() follows; the
            // connection stays open until the next getSQDB call closes it.
            getSQDB().execSQL(DELETE_ELEC_READING_REC, new Object[]{building_id, proj_id});
        }

    }

    /**
     * Same guard and key pair as the other building-level deletes, aimed at elec_inverter_tbl, the
     * table InsertSiteSurveyInverter fills.
     */
    public void DeleteInverterRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_INVERTER_REC = "DELETE FROM elec_inverter_tbl where building_id = ?"
                    + " and proj_id=?";
            getSQDB().execSQL(DELETE_INVERTER_REC, new Object[]{building_id, proj_id});
            // The log comes after execSQL here, so a delete that throws never reaches the log
            // line.
            AppLogger.log("==DeleteInverterRecord: " + DELETE_INVERTER_REC);
        }

    }

    /**
     * saveBillDetails only appends to elec_bill_tbl, so clearing a building's bills here is what
     * lets a later save replace them instead of adding to them.
     */
    public void DeleteElectricBillRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_ELEC_BILL_REC = "DELETE FROM elec_bill_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteElectricBillRecord: " + DELETE_ELEC_BILL_REC);

            getSQDB().execSQL(DELETE_ELEC_BILL_REC, new Object[]{building_id, proj_id});

        }

    }

    public void DeleteExecuteImage(String execId) {
        if (!execId.equals("")) {
            // exec_id is the value getexecuteImages places into ImageModel.setImage_id, so an
            // image id read through that method is the key expected here.
            String DELETE_EXE_IMAGE_REC = "DELETE FROM execimgtbl where exec_id = ?";
            AppLogger.log("==Delete exe image Record: " + DELETE_EXE_IMAGE_REC);

            getSQDB().execSQL(DELETE_EXE_IMAGE_REC, new Object[]{execId});
            getSQDB().close();
        }

    }


    /**
     * Counts surveyImgtbl rows for one project, building and image type, whatever their is_sync
     * value. For example, two matching rows for building "3" of project "10" give 2; any error
     * during the query gives 0.
     */
    public int GetImageCount(String proj_id, String building_id, String image_type) {

        int mCount = 0;

        // SELECT * is only used for its row count; all three values are bound, so an image type
        // string cannot change the statement.
        String mygetimage = "SELECT * FROM surveyImgtbl where proj_id=? and building_id=?"
                + " and image_type = ?";

        AppLogger.log("==GetImageCount: " + mygetimage);
        Cursor mycursor = null;
        try {

            mycursor = getSQDB().rawQuery(mygetimage, new String[]{proj_id, building_id, image_type});

            // getCount runs the query and returns the number of matching rows; no row data is
            // read.
            mCount = mycursor.getCount();

            if (mycursor != null) {

                mycursor.close();
                // The count is already in mCount, so closing here cannot change the result.
                getSQDB().close();
            }
            return mCount;

        } catch (Exception e) {
            e.printStackTrace();
            if (mycursor != null) {

                mycursor.close();
                getSQDB().close();
            }
            // Any exception, a missing table included, is reported as zero images rather than
            // thrown to the caller.
            return 0;
        }


    }


    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new SiteSurveyOneData
    public void InsertSiteSurveyOne(String latitude, String longitude, String servey_to_id, SiteSurveyOneModel siteSurveyOneModel, int building_id, String proj_id, int is_sync) {

        // Builds one new sitesurvey row for a building. lat and lon come from the arguments, while
        // site_lat and site_log come from the model's getLat and getLon, so two coordinate pairs
        // are stored; getSiteSurveyAllDetails reads them back as setLat/setLon and
        // setUser_lat/setUser_log.
        ContentValues values = new ContentValues();
        values.put("lat", latitude);
        values.put("lon", longitude);
        values.put("proj_id", proj_id);
        // The surveyed party's id goes into cus_id, the same column that
        // getOfflineProjectBuildings and getSiteSurveyAllDetails read back.
        values.put("cus_id", servey_to_id);
        // This first part sets sync1; the second, third and fourth parts set sync2, sync3 and
        // sync4 through their update methods on the same row.
        values.put("sync1", is_sync);
        // Stored from the int argument; UpdateSiteSurveyOne later finds the row by binding
        // String.valueOf of that int, for example "2" for 2.
        values.put("building_id", building_id);
        // The surveyor name getter fills OrganizationName; getSiteSurveyAllDetails and
        // getSiteSurveyOneDetails read that column back through setmSurveyerName, so the pairing
        // holds in both directions.
        values.put("OrganizationName", siteSurveyOneModel.getmSurveyerName());
        values.put("building_name", siteSurveyOneModel.getBuilding_name());
        values.put("ProjectName", siteSurveyOneModel.getmProjectName());
        values.put("ContactPersonName", siteSurveyOneModel.getmContactName());
        values.put("Designation", siteSurveyOneModel.getmDesignation());
        values.put("MobileNumber", siteSurveyOneModel.getmMobileNumber());
        values.put("Landline", siteSurveyOneModel.getmLandline());
        values.put("EmailAdd", siteSurveyOneModel.getmEmailAdd());
        values.put("Address1", siteSurveyOneModel.getmAddress1());
        values.put("Address2", siteSurveyOneModel.getmAddress2());
        values.put("Address3", siteSurveyOneModel.getmAddress3());
        values.put("Country", siteSurveyOneModel.getCountry());
        values.put("Pincode", siteSurveyOneModel.getPinCode());
        values.put("Notes", siteSurveyOneModel.getmNotes());
        // Date and time are stored exactly as the model holds them; no formatting or clock reading
        // happens here.
        values.put("created_date", siteSurveyOneModel.getCreated_date());
        values.put("created_time", siteSurveyOneModel.getCreated_time());
        values.put("site_lat", siteSurveyOneModel.getLat());
        values.put("site_log", siteSurveyOneModel.getLon());
        // Inserting Row
        getSQDB().insert("sitesurvey", null, values);
        // The insert above reports a failure by returning -1 rather than throwing, and the result
        // is not kept; this line then closes a connection opened through getSQDB.
        getSQDB().close();
    }

    // Inserts a new project, or updates the customer type of an existing one
    public void InsertProjectDetails(String proj_id, String lat, String lon, String cus_id, SiteSurveyOneModel siteSurveyOneModel, SiteSurveyFourModel siteSurveyFourModel, String projectFrom, String location_flag) {

        // The five common columns are always put, so the update branch below also rewrites lat,
        // lon, cus_id and project_from on the existing row, not only customer_type.
        ContentValues values = new ContentValues();
        values.put("proj_id", proj_id);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("cus_id", cus_id);
        values.put("project_from", projectFrom);
        // A non-null first-part model means insert, even when a fourth-part model is also passed;
        // only with a null first-part model does the fourth-part model trigger an update. With
        // both null, nothing is written.
        if (siteSurveyOneModel != null) {
            values.put("Address1", siteSurveyOneModel.getmAddress1());
            values.put("ProjectName", siteSurveyOneModel.getmProjectName());
            values.put("Address2", siteSurveyOneModel.getmAddress2());
            values.put("Address3", siteSurveyOneModel.getmAddress3());
            values.put("Country", siteSurveyOneModel.getCountry());
            values.put("Pincode", siteSurveyOneModel.getPinCode());
            values.put("created_date", siteSurveyOneModel.getCreated_date());
            values.put("created_time", siteSurveyOneModel.getCreated_time());
            // location_flag is set only on insert, so the update branch keeps whatever flag the
            // row already has.
            values.put("location_flag", location_flag);
            // No is_sync value is put, so a new project's is_sync comes from the column default,
            // which decides whether getSiteSurveyProjects lists it.
            getSQDB().insert("projects", null, values);
        } else if (siteSurveyFourModel != null) {
            values.put("customer_type", siteSurveyFourModel.getCustomerType());
            // proj_id in values equals the key being matched, so the row keeps its id while the
            // other columns are overwritten.
            getSQDB().update("projects", values, "proj_id=?", new String[]{proj_id});
        }
        // Runs on both branches and also when neither model was given.
        getSQDB().close();
    }

    // Adding new SiteSurvey images
    public void InsertSiteSurveyImages(String proj_id, String servey_to_id, String image_type, String imagepath, String building_id, String server_proj_id, String isProjectSync) {

        // Each call adds one row; there is no check for an existing row with the same path, so
        // saving the same file twice gives two rows.
        ContentValues values = new ContentValues();
        values.put("proj_id", proj_id);
        values.put("cus_id", servey_to_id);
        values.put("image_type", image_type);
        values.put("image_path", imagepath);
        values.put("building_id", building_id);
        // New images start with is_sync 2. getAllImages and getSiteSurveyImages filter on this
        // column, UpdateImageStatus sets "1" for one image, and updateImageStatusByProject sets
        // "0" for a whole project.
        values.put("is_sync", 2);
        // Stored as passed; UpdateServerIDImageTable later overwrites it, together with
        // server_proj_id, for every image of the project.
        values.put("is_project_sync", isProjectSync);
        // server_proj_id is written only when it is non-empty. With an empty one the column
        // is left out of the insert. A null server_proj_id throws NullPointerException here.
        if (!server_proj_id.equals("") && server_proj_id.length() != 0) {
            // Both tests in the condition reject only the empty string; a non-empty id such as
            // "45" is stored as given.
            values.put("server_proj_id", server_proj_id);
        }

        // Inserting Row
        getSQDB().insert("surveyImgtbl", null, values);
        getSQDB().close();

    }


    //Adding new Execute images data
    public void InsertExecuteImages(String project_id, String installation_id, String filename, String model_type, String issync) {
        // execimgtbl uses project_id and imageurl, not the proj_id and image_path names of
        // surveyImgtbl; getexecuteImages reads the same names back.
        ContentValues values = new ContentValues();
        values.put("project_id", project_id);
        values.put("installation_id", installation_id);
        values.put("imageurl", filename);
        values.put("model_type", model_type);
        // issync is stored as the string passed; getexecuteImages returns every row whatever this
        // value holds.
        values.put("issync", issync);

        // Inserting Row
        getSQDB().insert("execimgtbl", null, values);
        getSQDB().close(); // Closing database connection

    }

    public void InsertSiteSurveyElecReading(ArrayList<ReadingDetails> readingDetailsList) {
        // One elec_reading_tbl row per list element, in list order; each insert goes through
        // getSQDB, so four readings mean four connection reopens plus one more for the close. An
        // empty list inserts nothing.
        for (int i = 0; i < readingDetailsList.size(); i++) {

            ReadingDetails readingDetails = readingDetailsList.get(i);

            ContentValues values = new ContentValues();

            // Each element carries its own proj_id and building_id, so one call can hold readings
            // for more than one building.
            values.put("proj_id", readingDetails.getProj_id());
            values.put("building_id", readingDetails.getBuilding_id());
            // The reading values are stored exactly as the getters return them; no parsing, range
            // check or unit conversion happens here.
            values.put("r_phase", readingDetails.getRPhase());
            values.put("y_phase", readingDetails.getYPhase());
            values.put("b_phase", readingDetails.getBPhase());
            values.put("ry", readingDetails.getRy());
            values.put("yb", readingDetails.getYb());
            values.put("rb", readingDetails.getRb());
            values.put("rn", readingDetails.getRn());
            values.put("yn", readingDetails.getYn());
            values.put("bn", readingDetails.getBn());
            // A failing insert returns -1 and the loop goes on with the next element, so part of a
            // list can be saved while the rest is not.
            getSQDB().insert("elec_reading_tbl", null, values);

        }
        getSQDB().close();

    }

    /**
     * Stores one lead. The id column is not put; getLastLeadId afterwards reads the row with the
     * highest id, and getMyLeadsDetailsArrayList returns that id with each lead.
     */
    public void InsertGenLeads(GenLeadsModel genLeadsModel) {
        ContentValues values = new ContentValues();
        values.put("area", genLeadsModel.getArea());
        values.put("area_type", genLeadsModel.getArea_type());
        values.put("avg_energy_consum", genLeadsModel.getAvg_energy_consum());
        values.put("avg_monthly_bill", genLeadsModel.getAvg_monthly_bill());
        values.put("category_id", genLeadsModel.getCategory_id());
        values.put("category_name", genLeadsModel.getCategory_name());
        values.put("contract_load", genLeadsModel.getContract_load());
        values.put("customer_id", genLeadsModel.getCustomer_id());
        values.put("latitude", genLeadsModel.getLatitude());
        values.put("lead_cold_calling", genLeadsModel.getLead_cold_calling());
        values.put("lead_other", genLeadsModel.getLead_other());
        values.put("lead_reference", genLeadsModel.getLead_reference());
        values.put("location", genLeadsModel.getLocation());
        values.put("longitude", genLeadsModel.getLongitude());
        values.put("organization", genLeadsModel.getOrganization());
        values.put("project_name", genLeadsModel.getProject_name());
        values.put("source_lead", genLeadsModel.getSource_lead());
        values.put("source_lead_name", genLeadsModel.getSource_lead_name());
        values.put("status", genLeadsModel.getStatus());
        values.put("status_archived", genLeadsModel.getStatus_archived());
        values.put("status_name", genLeadsModel.getStatus_name());
        // is_sync is copied from the model; no method here updates it for Leads afterwards.
        values.put("is_sync", genLeadsModel.getIs_sync());
        values.put("note", genLeadsModel.getNote());
        // The two image paths go into image_one and image_two; getMyLeadsDetailsArrayList turns
        // them back into a two-element image list.
        values.put("image_one", genLeadsModel.getLeads_image1());
        values.put("image_two", genLeadsModel.getLeads_image2());
        values.put("creator_name", genLeadsModel.getCreator_name());
        getSQDB().insert("Leads", null, values);
        getSQDB().close(); // Closing database connection
    }

    /**
     * One surcharge_tbl row per element holding only proj_id, building_id and kWh; surcharge_id is
     * not set here, yet getSurchargeDetails reads it back.
     */
    public void InsertSiteSurveySurcharge(ArrayList<SurchargeDetail> surchargeDetails) {
        for (int i = 0; i < surchargeDetails.size(); i++) {

            SurchargeDetail surchargeDetail = surchargeDetails.get(i);
            ContentValues values = new ContentValues();
            values.put("proj_id", surchargeDetail.getProj_id());
            values.put("building_id", surchargeDetail.getBuilding_id());
            // kWh is stored as the getter returns it, with no conversion.
            values.put("kWh", surchargeDetail.getkWh());

            getSQDB().insert("surcharge_tbl", null, values);
        }
        getSQDB().close();

    }

    /**
     * Same kva and hours shape as InsertSiteSurveyInverter, but into elec_genset_tbl; genset_id is
     * not set here and getGenSetDetails reads it back.
     */
    public void InsertSiteSurveyGenset(ArrayList<GenSetDetail> genSetDetails) {
        for (int i = 0; i < genSetDetails.size(); i++) {

            GenSetDetail genSetDetail = genSetDetails.get(i);
            ContentValues values = new ContentValues();
            values.put("proj_id", genSetDetail.getProj_id());
            values.put("building_id", genSetDetail.getBuilding_id());
            // kva and hours are stored as the getters return them, with no conversion.
            values.put("kva", genSetDetail.getKva());
            values.put("hours", genSetDetail.getHours());
            getSQDB().insert("elec_genset_tbl", null, values);
        }
        getSQDB().close();

    }


    /**
     * Appends notes keyed by leadid; DeleteNoteLeadData is the only method here that removes Notes
     * rows, and it removes all of them.
     */
    public void InsertLeadNotes(ArrayList<MyLeadsDetails.NoteLeads> myNotesLeads) {
        for (int i = 0; i < myNotesLeads.size(); i++) {

            MyLeadsDetails.NoteLeads note_lead = myNotesLeads.get(i);
            ContentValues values = new ContentValues();

            // leadid is the link that getNoteLead filters on, so each note must carry the id of
            // the lead it belongs to.
            values.put("leadid", note_lead.getLeadid());
            values.put("created_date", note_lead.getCreated_date());
            values.put("notes", note_lead.getNotes());

            getSQDB().insert("Notes", null, values);
        }
        getSQDB().close();

    }

    /**
     * Copies id and name of each category; getCategoryLead returns them in the same two fields.
     * The table is emptied only by DeleteLeadCategoryData.
     */
    public void InsertLeadCategory(ArrayList<Category> category_list) {
        for (int i = 0; i < category_list.size(); i++) {

            Category category = category_list.get(i);
            ContentValues values = new ContentValues();

            // The category id is given by the caller, not produced by the database.
            values.put("id", category.getId());
            values.put("name", category.getName());

            getSQDB().insert("Lead_Category", null, values);
        }
        getSQDB().close();

    }

    /**
     * Writes the fourth part onto the existing sitesurvey row of one building; it never inserts,
     * so InsertSiteSurveyOne must have created the row first or the update matches nothing.
     */
    public void UpdateSiteSurveyFour(String proj_id, String building_id, SiteSurveyFourModel siteSurveyFourModel, int is_sync) {
        ContentValues values = new ContentValues();
        // The fx... columns and the ec... columns below form the same slab layout, once for fixed
        // charges and once for energy charges: an upto pair, two between ranges with from, to and
        // rupee value, and a more-then pair, matching the getter names.
        values.put("distribution_company", siteSurveyFourModel.getDist_comp_name_survey_four());
        values.put("customer_no", siteSurveyFourModel.getService_cus_no_survey_four());
        values.put("meter_type", siteSurveyFourModel.getMeterType());
        values.put("other_meter_type", siteSurveyFourModel.getMeter_type_specify_survey_four());
        values.put("other_meter_accuracy", siteSurveyFourModel.getMeter_accu_class_specify_survey_four());
        values.put("meter_accuracy", siteSurveyFourModel.getMeterAccu());
        values.put("customer_type", siteSurveyFourModel.getCustomerType());
        values.put("sanctioned_load", siteSurveyFourModel.getSnaction_load_survey_four());
        values.put("contract_demand", siteSurveyFourModel.getContract_demand_survey_four());
        // is_snaction and is_contract sit beside sanctioned_load and contract_demand;
        // getStatusSiteSurveyTwo does not read them, but getSiteSurveyFourDetails and
        // getSiteSurveyAllDetails do.
        values.put("is_snaction", siteSurveyFourModel.getmIsSnaction());
        values.put("is_contract", siteSurveyFourModel.getmIsContract());
        values.put("billing_cycle", siteSurveyFourModel.getBillingCycle());
        values.put("fixcharges_upto", siteSurveyFourModel.getFixed_charges_upto_survey_four());
        values.put("fixcharges_upto_rs", siteSurveyFourModel.getFixed_charges_upto_rupee_survey_four());
        values.put("fxbetween1_from", siteSurveyFourModel.getFixed_charges_between_1_from());
        values.put("fxbetween1_to", siteSurveyFourModel.getFixed_charges_between_1_to());
        values.put("fxbetween1_to_rs", siteSurveyFourModel.getFixed_charges_between_1_rupee());
        values.put("fxbetween2_from", siteSurveyFourModel.getFixed_charges_between_2_from());
        values.put("fxbetween2_to", siteSurveyFourModel.getFixed_charges_between_2_to());
        values.put("fxbetween2_to_rs", siteSurveyFourModel.getFixed_charges_between_2_rupee());
        values.put("fxmorethen", siteSurveyFourModel.getFixed_charges_more_then_survey_four());
        values.put("fxmorethen_rs", siteSurveyFourModel.getFixed_charges_more_then_rupee_survey_four());
        values.put("eccharges_upto", siteSurveyFourModel.getEnergy_charges_upto_survey_four());
        values.put("eccharges_upto_rs", siteSurveyFourModel.getEnergy_charges_upto_rupee_survey_four());
        values.put("ecbetween1_from", siteSurveyFourModel.getEnergy_charges_between_1_from());
        values.put("ecbetween1_to", siteSurveyFourModel.getEnergy_charges_between_1_to());
        values.put("ecbetween1_to_rs", siteSurveyFourModel.getEnergy_charges_between_1_rupee());
        values.put("ecbetween2_from", siteSurveyFourModel.getEnergy_charges_between_2_from());
        values.put("ecbetween2_to", siteSurveyFourModel.getEnergy_charges_between_2_to());
        values.put("ecbetween2_to_rs", siteSurveyFourModel.getEnergy_charges_between_2_rupee());
        values.put("ecmorethen", siteSurveyFourModel.getEnergy_charges_more_then_survey_four());
        values.put("ecmorethen_rs", siteSurveyFourModel.getEnergy_charges_more_then_rupee_survey_four());
        values.put("fuel_charges", siteSurveyFourModel.getFuel_surcharge_survey_four());
        values.put("electricity_duty", siteSurveyFourModel.getElecticity_duty_survey_four());
        values.put("other_surcharges1", siteSurveyFourModel.getOther_surcharge_one_survey_four());
        values.put("other_surcharges2", siteSurveyFourModel.getOther_surcharge_two_survey_four());
        values.put("other_rebate", siteSurveyFourModel.getOther_rebate_two_survey_four());
        values.put("notes4", siteSurveyFourModel.getComment_site_survey_four());
        // sync4 marks this part of the row; the other parts' sync columns stay unchanged.
        values.put("sync4", is_sync);
        values.put("survey_capacity", siteSurveyFourModel.getCapacity());
        // survey_capacity and common_meter are read back by both fourth-part readers and by
        // getSiteSurveyAllDetails.
        values.put("common_meter", siteSurveyFourModel.getCommon_meter());
        // Updating Row
        getSQDB().update("sitesurvey", values, "building_id=? and proj_id=?", new String[]{building_id, proj_id});
        // The update above matches on building_id and proj_id, in that bind order.
        getSQDB().close();
    }

    /**
     * proj_id is the tenth argument here, not the first as in the other update methods, so calls
     * must follow this exact order. single_phase is written, but getSiteSurveyThreeDetails does
     * not select it; getSiteSurveyAllDetails does.
     */
    public void UpdateSiteSurveyThree(String building_id, String voltage_pahse, String single_phase, String critical_load, String notes, String measured_frequency, String avg_diesel_consumption, String approx_power_consumed, String working_day_week, String proj_id, int is_sync, String mcb_on_load_side, String mcb_on_solar_meter_side) {
        ContentValues values = new ContentValues();
        values.put("voltage_pahse_level", voltage_pahse);
        values.put("single_phase", single_phase);
        values.put("critical_load", critical_load);
        // The third part's notes go into notes3, separate from Notes, notes2 and notes4 of the
        // other parts.
        values.put("notes3", notes);
        values.put("measured_frequency", measured_frequency);
        values.put("avg_diesel_consumption", avg_diesel_consumption);
        values.put("approx_power_consumed", approx_power_consumed);
        values.put("working_day_week", working_day_week);
        // sync3 marks this part; sync1, sync2 and sync4 stay as they were.
        values.put("sync3", is_sync);
        // The MCB values are stored as the strings passed; getSiteSurveyThreeDetails reads them
        // with getInt, so only numeric text comes back as its number, and SQLite turns other text
        // into 0.
        values.put("mcb_on_load_side", mcb_on_load_side);
        values.put("mcb_on_solar_meter_side", mcb_on_solar_meter_side);
        // Like UpdateSiteSurveyFour, this only updates an existing sitesurvey row keyed by
        // building_id and proj_id. If no row matches, the values are silently not written.
        getSQDB().update("sitesurvey", values, "building_id=? and proj_id=?", new String[]{building_id, proj_id});
        getSQDB().close();
    }

    /**
     * One elec_inverter_tbl row per element; inverter_id is not set here, yet getInverterDetails
     * reads it back.
     */
    public void InsertSiteSurveyInverter(ArrayList<InverterDetail> inverterDetails) {
        for (int i = 0; i < inverterDetails.size(); i++) {

            InverterDetail inverterDetail = inverterDetails.get(i);

            ContentValues values = new ContentValues();

            // Each element brings its own proj_id and building_id, so the caller decides which
            // building every row belongs to.
            values.put("proj_id", inverterDetail.getProj_id());
            values.put("building_id", inverterDetail.getBuilding_id());
            values.put("kva", inverterDetail.getKva());
            values.put("hours", inverterDetail.getHours());
            getSQDB().insert("elec_inverter_tbl", null, values);
        }
        getSQDB().close();

    }

    /**
     * Empties status_lead with no condition. InsertStatusLead only appends, so this is the only
     * method here that removes those rows.
     */
    public void DeleteStatusLeadData() {
        getSQDB().execSQL("DELETE FROM status_lead");


    }

    /**
     * Empties source_lead; InsertSourceLead only appends, so repeated inserts without this call
     * add the same entries again.
     */
    public void DeleteSourceLeadData() {
        getSQDB().execSQL("DELETE FROM source_lead");


    }

    /**
     * Empties Lead_Category; InsertLeadCategory only appends, so this is the only way here to drop
     * categories.
     */
    public void DeleteLeadCategoryData() {

        getSQDB().execSQL("DELETE FROM Lead_Category");

    }

    /**
     * Removes the notes of every lead, not of one; getNoteLead and getNoteLeadList return null
     * afterwards.
     */
    public void DeleteNoteLeadData() {
        getSQDB().execSQL("DELETE FROM Notes");


    }

    public void DeleteLeadRecord(String lead_id) {
        if (!lead_id.equals("")) {
            // Only the Leads row goes; Notes rows with this leadid stay until DeleteNoteLeadData
            // clears the whole table.
            String DELETE_MY_LEAD_REC = "DELETE FROM Leads where id = ?";
            AppLogger.log("==DeleteGen lead Record: " + DELETE_MY_LEAD_REC);

            getSQDB().execSQL(DELETE_MY_LEAD_REC, new Object[]{lead_id});
            getSQDB().close();

        }

    }

    /**
     * Synchronized on this helper; closes only the inner helper's connection, not one obtained
     * from getReadableDatabase on this instance. Nothing happens if getSQDB has never run.
     */
    public synchronized void closeDataBase() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public void db_delete() {

        // Deletes the database file directly on disk; open connections are not closed first.
        // onUpgrade calls this.
        File file = myContext.getDatabasePath(DATABASE_NAME);
        // Does nothing when the file is absent. Only the app's database file is touched.
        if (file.exists()) {
            // The boolean from File.delete is not checked, so the log line below is printed
            // whether or not the file went away.
            file.delete();
            System.out.println("delete database file.");
        }

    }

    /**
     * Create Database if not exists by copying it from the assets
     */
    public void createDatabase() throws IOException {
        // Must run before any other method touches data, because onCreate creates no tables; the
        // copy happens only when no file is at the database path. An existing file, even one from
        // an older install, is kept as it is.
        boolean dbExist = checkDataBase();

        // This branch only logs; the copy decision is made by the second check below.
        if (dbExist) {
            //do nothing - database already exist
            Log.v("DB Exists", "db exists");
        }
        boolean dbExist1 = checkDataBase();
        // Only the missing-file case copies; once a file exists, later calls of createDatabase do
        // nothing.
        if (!dbExist1) {
            //By calling this method an empty database will be created into the default system path of your application.
            this.getReadableDatabase();
            // The getReadableDatabase call just above opened, and so created, the database at the
            // target path and its databases folder, which lets FileOutputStream open that path for
            // overwriting.
            try {
                // Closing before the copy releases this helper's connection, so the file is not
                // held open while its bytes are replaced.
                close();
                copyDataBase();

            } catch (IOException e) {
                // The IOException becomes an Error, which catch (Exception) blocks in callers do
                // not catch.
                throw new Error("Error copying database");
            }
        }
    }

    //Insert methods are below

    public void InsertSurveySummaryMediaDetails(SurveyMediaModel surveyMediaModel, int i) {
        // Stores one media item with is_sync 0, the value that getSurveyMedia selects when passed
        // "0"; UpdateSurveyMediaStatus later sets it to "1" by id.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("project_id", surveyMediaModel.getProjectId());
        contentvalues.put("title", surveyMediaModel.getTitle());
        contentvalues.put("media_path", surveyMediaModel.getMediaPath());
        contentvalues.put("media_type", surveyMediaModel.getMediaType());
        contentvalues.put("media_id", surveyMediaModel.getMediaId());
        // i is the caller's zero-based position; storing i+1 makes the first item index 1, the
        // second index 2, and so on.
        contentvalues.put("media_index", i+1);
        contentvalues.put("is_sync", 0);
        getSQDB().insert("summary_media_tbl", null, contentvalues);
        getSQDB().close();
    }

    /**
     * Same id and name copy as InsertLeadCategory but into source_lead; DeleteSourceLeadData
     * empties that table.
     */
    public void InsertSourceLead(ArrayList<Category> arrayList){
        for (int i = 0; i < arrayList.size(); i++) {
            Category category = arrayList.get(i);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("id", category.getId());
            contentvalues.put("name", category.getName());
            getSQDB().insert("source_lead", null, contentvalues);
        }
        getSQDB().close();
    }

    /**
     * Same id and name copy into status_lead; DeleteStatusLeadData empties that table.
     */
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

    /**
     * Replaces a local project id with the server id. In sitesurvey only the named building's row
     * changes, while in projects every row with the old id changes; other buildings of the project
     * keep the old proj_id.
     */
    public void UpdateServerProjectId(String proj_id, String buildingId, String serverProjId) {
        ContentValues cv = new ContentValues();
        // The new id goes into proj_id itself, so after this the row is found by serverProjId, not
        // by the old value.
        cv.put("proj_id", serverProjId);
        // Matches the old id and the building, in that bind order.
        getSQDB().update("sitesurvey", cv, "building_id=? and proj_id=?", new String[]{buildingId, proj_id});
        // Both updates match on the old id and neither changes the other's table, so their order
        // does not affect the result.
        getSQDB().update("projects", cv, "proj_id=?", new String[]{proj_id});
    }

    /**
     * Sets is_sync and server_proj_id on the project row. getSiteSurveyProjects selects only rows
     * with is_sync 0, so passing any other value, for example "1", drops the project from that
     * list.
     */
    public void UpdateProjectStatus(String projectId, String sync, String serverProjId) {
        ContentValues cv = new ContentValues();
        try {
            // sync is stored as the string passed; SQLite compares it with the 0 in
            // getSiteSurveyProjects under the column's type rules.
            cv.put("is_sync",sync);
            cv.put("server_proj_id", serverProjId);
            // Unlike UpdateServerProjectId, proj_id keeps its local value and the server id goes
            // into a separate column.
            getSQDB().update("projects", cv, "proj_id=?", new String[]{projectId});
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks one image by image_id with "1"; after that getAllImages("1") returns it and
     * getAllImages("2") does not.
     */
    public void UpdateImageStatus(String imageId){
        try{
            ContentValues cv = new ContentValues();
            // "1" is the same marker getSurveyMedia and UpdateSurveyMediaStatus use for media
            // rows.
            cv.put("is_sync", "1");
            getSQDB().update("surveyImgtbl", cv, "image_id=?", new String[]{imageId});
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks one media row with "1"; the id is the database id that getSurveyMedia sets through
     * setId.
     */
    public void UpdateSurveyMediaStatus(int id){
        try{
            ContentValues cv = new ContentValues();
            cv.put("is_sync", "1");
            // The int id is joined into the where clause, so id 7 gives "id=7"; being an int, it
            // cannot carry SQL text, and no bind arguments are used.
            getSQDB().update("summary_media_tbl", cv, "id=" + id, null);
            getSQDB().close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies to every image of the local proj_id across all buildings, unlike
     * UpdateServerProjectId, which targets one building's survey row.
     */
    public void UpdateServerIDImageTable(String proj_id, String serverProjId, String isProjectSync) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("server_proj_id", serverProjId);
            cv.put("is_project_sync",isProjectSync);
            // proj_id in surveyImgtbl keeps its local value; the server id sits in server_proj_id
            // beside it.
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
        // TABLE_NAME is joined into the SQL as text while both ids are bound, so it must be an
        // existing table that has building_id and proj_id columns; otherwise the query throws and
        // the method returns false.
        String selectQuery = "SELECT building_id,proj_id FROM " + TABLE_NAME
                + " WHERE building_id = ? and proj_id=?";
        Cursor cursor= null;
        try {

            // Bind order follows the placeholders: building first, then project.
            cursor= getSQDB().rawQuery(selectQuery, new String[]{buildingID, projId});
            int count = cursor.getCount();
            cursor.close();
            getSQDB().close();
            // Any positive count means present, so two matching rows still give true and zero
            // gives false.
            return count > 0;

        } catch (Exception e) {

            if (cursor != null) {
                cursor.close();
            }
            // Reached on any exception, so an unknown table and an absent building both look the
            // same to the caller.
            getSQDB().close();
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
        // Rewrites the first-part fields of one existing row; cus_id, sync1, created_date,
        // created_time, site_lat and site_log stay as InsertSiteSurveyOne stored them.
        ContentValues cv = new ContentValues();
        cv.put("lat", lat);
        cv.put("lon", lon);
        // building_id is rewritten with the same value that selects the row, so the key does not
        // change.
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
        // Same key pair and order as the other sitesurvey updates.
        String whereClause = "building_id=? and proj_id=?";
        // String.valueOf turns the int into text for binding, for example 2 becomes "2".
        getSQDB().update("sitesurvey", cv, whereClause, new String[]{String.valueOf(building_id), proj_id});
        getSQDB().close();

    }

    /**
     * Update SiteSurvey2  Data
     * @param mBuildingId building id
     * @param siteSurveyTwoModel survey values
     */
    public void UpdateSiteSurveyTwo(String proj_id, String mBuildingId, SiteSurveyTwoModel siteSurveyTwoModel, int sync) {
        // Only updates; the sitesurvey row must already exist, otherwise nothing is written and no
        // error is raised.
        ContentValues cv = new ContentValues();
        cv.put("roof_type", siteSurveyTwoModel.getRooftype());
        cv.put("roof_strenght", siteSurveyTwoModel.getRoofStrength());
        cv.put("overall", siteSurveyTwoModel.getOverall());
        cv.put("is_overall", siteSurveyTwoModel.getmIsOverall());
        cv.put("shadow_free", siteSurveyTwoModel.getShadow_free());
        cv.put("is_shadow_free", siteSurveyTwoModel.getmIsShadowFree());
        cv.put("age_of_builing", siteSurveyTwoModel.getAgeOfBuilding());
        // azimuth and inclination_of_roof are set to empty strings on every save, whatever they
        // held before; the readers still return them.
        cv.put("azimuth", "");
        cv.put("inclination_of_roof", "");
        // The object-on-roof column is filled from getMajorshowdown and read back through
        // setMajorshowdown by getSiteSurveyTwoDetails and getSiteSurveyAllDetails.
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
        // sync2 marks this part of the row; the other sync columns stay as they were.
        cv.put("sync2", sync);
        getSQDB().update("sitesurvey", cv, "building_id=? and proj_id=?", new String[]{mBuildingId, proj_id});
        getSQDB().close();
    }

    /**
     * Returns only the first row of Leads, or null when the table is empty or the read fails. It
     * maps fewer fields than getMyLeadsDetailsArrayList: no id, note, creator or images.
     */
    public MyLeadsDetails genLeadsModel(){
        MyLeadsDetails myLeadsDetails=null;
        try {
            String query = "SELECT * FROM Leads";
            Cursor cursor = getSQDB().rawQuery(query, null);
            // A new cursor sits before the first row, so moveToFirst is needed before any column
            // can be read.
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
    public ArrayList<AllSiteSurveyModel> getOfflineProjectBuildings(String proj_id) {
        // Lists proj_id, building_id and cus_id of each building of a project; null when none
        // matches.
        ArrayList<AllSiteSurveyModel> modelArrayList = null;

        String query = "SELECT proj_id,building_id,cus_id FROM sitesurvey where proj_id=?";


        AppLogger.log("==getAllOfflineProjectsAndBuildings: " + query);
        Cursor cursor = null;
        try {
            // isOpen is asked of a connection that getSQDB has just opened; the query below runs
            // on a further one from the next getSQDB call.
            if(getSQDB().isOpen()) {

                cursor = getSQDB().rawQuery(query, new String[]{proj_id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    modelArrayList = new ArrayList<>();

                    // The loop is bounded by getCount and moves the cursor at the end of each
                    // pass, so pass i reads row i.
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
        // Null for no rows or an error before the list exists; an error mid-loop returns the rows
        // read so far.
        return modelArrayList;
    }

    /** Get all images with the given sync state
     * @param isSync is_sync value to match
     * @return Image Model Arraylist
     * @see ImageModel
     */
    public ArrayList<ImageModel> getAllImages(String isSync) {
        // Uses getReadableDatabase on this helper rather than getSQDB, and closes that connection
        // before returning. Returns every image with the given is_sync text, for example "2" for
        // rows added by InsertSiteSurveyImages and not changed since; null when none.
        ArrayList<ImageModel> imageModelArrayList = null;
        Cursor cursor = null;
        String query = "SELECT * FROM surveyImgtbl where is_sync = ?";
        AppLogger.log("==getAllImages: " + query);

        try {
            SQLiteDatabase database = getReadableDatabase();
            // The sync value is bound, so the caller passes it as a string such as "0", "1" or
            // "2".
            cursor = database.rawQuery(query, new String[]{isSync});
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
                    // server_proj_id and is_project_sync come back as stored, so an image inserted
                    // with an empty server id reads back the column default.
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
            // The finally block closes the cursor on every path, including when an exception stops
            // the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageModelArrayList;
    }

    /**
     * Deletes one image row by its image id
     */
    public boolean deleteSurveyImage(String imageId){
        // Returns true once execSQL completes, whether or not a row matched; false only when an
        // exception is thrown.
        try{
            String query = "DELETE FROM surveyImgtbl where image_id = ?";
            AppLogger.log("==deleteInverterImage: " + query);
            // The image id is bound, so only the row with exactly that image_id is removed.
            getSQDB().execSQL(query, new Object[]{imageId});
            getSQDB().close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            getSQDB().close();
            // On the error path the connection is also cycled through getSQDB before false is
            // returned.
            return false;

        }
    }

    /**
     * Fetch Application status
     *
     * @param projId project id
     */
    public ApplyOnlineVO getApplicationDetail(String projId) {
        // Reads the first-step fields of the project's apply_online_tbl row, the ones
        // saveApplyOnlineOne writes; null when the project has no row.
        ApplyOnlineVO applyOnlineVO = null;
        // The select list names exactly the seven columns read below; a read of any other column
        // would get index -1 from getColumnIndex.
        String query = "SELECT app_id,project_id,state_id,installer_id,installer_name,state_name,check_disclaim FROM apply_online_tbl where project_id=?";
        Cursor cursor = null;

        try {
            cursor = getSQDB().rawQuery(query, new String[]{projId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();
                // installer_id, app_id and project_id are read with getInt; the other columns are
                // read as strings.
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

        // The cursor, when one was obtained, is closed here on every path, including after a read
        // error.
        if (cursor != null) {
            cursor.close();
            getSQDB().close();
        }

        return applyOnlineVO;
    }

    /**
     * Reads the second-step fields of the project's application, the ones
     * setApplicationDetailForTwo writes, plus app_id, project_id and installer_id; null when no
     * row exists.
     */
    public ApplyOnlineVO getApplicationDetailForTwo(String project_id) {
        // Every column read below must also appear in this list: getColumnIndex returns -1 for one
        // that is missing, the getter then throws, the catch prints it and the partly filled
        // object is returned. The empty "" pieces and leading spaces only add whitespace to the
        // SQL.
        String selectQuery = "SELECT " + "app_id," + "project_id," + "prifix," + "consumer_name," + "mobile," + "landline," + "email_id," + "" + " avg_monthly_bill," + " avg_monthly_unit," + "" + " iscommunication_address," + " communication_address," + "" + " aadhar_no," + " pancard_no," + "" + " is_social_sector," + "" + " discom_id," + " discom_name," + " division_id," + " division_name," + "" + " consumer_no," + " sanction_load," + "" + " house_tax_no," + "" + " is_house_tax_paid," + "pv_capacity," + "proposed_location," + "is_consumer," + "is_consumer_third_party," + "aadhar_card_photo," + "pancard_photo," + "recent_bill_photo," + "category_id," + "category_name," + "latest_receipt_photo," + "other_document ," + "other_document_one ," + "addressline_one ," + "addressline_two ," + "state_name ," + "city," + "pincode," + "" + "lastname," + "middlename," + "" + "module_capacity," + "module_count," + "module_make," + "module_type," + "module_other," + "" + "inverters_capacity," + "inverters_count," + "inverters_make_type," + "inverters_type," + "inverters_type_other," + "profile_photo," + "installer_mobile," + "installer_email," + "consumer_email," + "consumer_mobile," + "installer_id," + "inverters_make_other," + "profile_photo," + " taluka,district," + " transmission_line "
                + " FROM apply_online_tbl where project_id=?";

        ApplyOnlineVO applyOnlineVO = null;
        Cursor cursor = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{project_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();

                // Rows with the same project_id beyond the first are ignored; only the first row
                // is mapped.
                applyOnlineVO.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                applyOnlineVO.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
                applyOnlineVO.setDropdown_prifix_apply(cursor.getString(cursor.getColumnIndex("prifix")));
                applyOnlineVO.setEdt_consumer_name(cursor.getString(cursor.getColumnIndex("consumer_name")));
                applyOnlineVO.setEdt_mobile_apply(cursor.getString(cursor.getColumnIndex("mobile")));
                applyOnlineVO.setEdt_landline_apply(cursor.getString(cursor.getColumnIndex("landline")));
                applyOnlineVO.setEdt_email_apply(cursor.getString(cursor.getColumnIndex("email_id")));

                applyOnlineVO.setEdttxt_monthly_bill(cursor.getString(cursor.getColumnIndex("avg_monthly_bill")));
                applyOnlineVO.setEdttxt_energy_consumed(cursor.getString(cursor.getColumnIndex("avg_monthly_unit")));
                applyOnlineVO.setCheck_communicatio_address(cursor.getString(cursor.getColumnIndex("iscommunication_address")));
                applyOnlineVO.setEdttxt_communication(cursor.getString(cursor.getColumnIndex("communication_address")));
                applyOnlineVO.setAadharNo(cursor.getString(cursor.getColumnIndex("aadhar_no")));
                applyOnlineVO.setEdt_id_proof_pan(cursor.getString(cursor.getColumnIndex("pancard_no")));
                applyOnlineVO.setCheckSocialConsumer(cursor.getString(cursor.getColumnIndex("is_social_sector")));
                applyOnlineVO.setDiscom_id(cursor.getString(cursor.getColumnIndex("discom_id")));
                applyOnlineVO.setDiscom_name(cursor.getString(cursor.getColumnIndex("discom_name")));
                applyOnlineVO.setDivision_id(cursor.getString(cursor.getColumnIndex("division_id")));
                applyOnlineVO.setDivision_name(cursor.getString(cursor.getColumnIndex("division_name")));
                applyOnlineVO.setEdt_consumer_no(cursor.getString(cursor.getColumnIndex("consumer_no")));
                applyOnlineVO.setEdt_sanction(cursor.getString(cursor.getColumnIndex("sanction_load")));
                applyOnlineVO.setEdt_house_tax(cursor.getString(cursor.getColumnIndex("house_tax_no")));
                applyOnlineVO.setCheck_house_tax(cursor.getString(cursor.getColumnIndex("is_house_tax_paid")));
                applyOnlineVO.setEdt_pv_capacity(cursor.getString(cursor.getColumnIndex("pv_capacity")));
                applyOnlineVO.setEdt_location_rooftop(cursor.getString(cursor.getColumnIndex("proposed_location")));
                applyOnlineVO.setIs_consumer(cursor.getString(cursor.getColumnIndex("is_consumer")));
                applyOnlineVO.setIs_consumer_third_party(cursor.getString(cursor.getColumnIndex("is_consumer_third_party")));
                applyOnlineVO.setAadhar_card_photo(cursor.getString(cursor.getColumnIndex("aadhar_card_photo")));
                applyOnlineVO.setPancard_photo(cursor.getString(cursor.getColumnIndex("pancard_photo")));
                applyOnlineVO.setRecent_bill_photo(cursor.getString(cursor.getColumnIndex("recent_bill_photo")));
                // category_id feeds the spinner field and category_name the text field, the same
                // split setApplicationDetailForTwo uses when writing.
                applyOnlineVO.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));

                applyOnlineVO.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                applyOnlineVO.setLatest_receipt_photo(cursor.getString(cursor.getColumnIndex("latest_receipt_photo")));

                applyOnlineVO.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));
                applyOnlineVO.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
                applyOnlineVO.setEdt_address_one_apply(cursor.getString(cursor.getColumnIndex("addressline_one")));
                applyOnlineVO.setEdt_add_two(cursor.getString(cursor.getColumnIndex("addressline_two")));
                applyOnlineVO.setEdt_text_city(cursor.getString(cursor.getColumnIndex("city")));
                applyOnlineVO.setState_name(cursor.getString(cursor.getColumnIndex("state_name")));
                applyOnlineVO.setEdt_pincodee(cursor.getString(cursor.getColumnIndex("pincode")));
                applyOnlineVO.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));
                applyOnlineVO.setModule_capacity(cursor.getString(cursor.getColumnIndex("module_capacity")));
                applyOnlineVO.setModule_count(cursor.getString(cursor.getColumnIndex("module_count")));
                applyOnlineVO.setModule_make(cursor.getString(cursor.getColumnIndex("module_make")));
                applyOnlineVO.setModule_type(cursor.getString(cursor.getColumnIndex("module_type")));
                applyOnlineVO.setModule_other(cursor.getString(cursor.getColumnIndex("module_other")));

                applyOnlineVO.setInverters_capacity(cursor.getString(cursor.getColumnIndex("inverters_capacity")));
                applyOnlineVO.setInverters_count(cursor.getString(cursor.getColumnIndex("inverters_count")));
                applyOnlineVO.setInverters_type(cursor.getString(cursor.getColumnIndex("inverters_type")));
                applyOnlineVO.setInverters_type_other(cursor.getString(cursor.getColumnIndex("inverters_type_other")));
                applyOnlineVO.setInverters_make_type(cursor.getString(cursor.getColumnIndex("inverters_make_type")));
                applyOnlineVO.setInverters_make_other(cursor.getString(cursor.getColumnIndex("inverters_make_other")));
                applyOnlineVO.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));
                applyOnlineVO.setmProfilePic(cursor.getString(cursor.getColumnIndex("profile_photo")));
                applyOnlineVO.setConsumerEmail(cursor.getString(cursor.getColumnIndex("consumer_email")));
                applyOnlineVO.setConsumerMobile(cursor.getString(cursor.getColumnIndex("consumer_mobile")));
                applyOnlineVO.setInstallerEmail(cursor.getString(cursor.getColumnIndex("installer_email")));
                applyOnlineVO.setInstallerMobile(cursor.getString(cursor.getColumnIndex("installer_mobile")));
                // installer_id comes back as an int here, while installer_mobile and
                // installer_email are strings.
                applyOnlineVO.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));
                applyOnlineVO.setTransmissionLine(cursor.getString(cursor.getColumnIndex("transmission_line")));
                applyOnlineVO.setmProfilePic(cursor.getString(cursor.getColumnIndex("profile_photo")));
                applyOnlineVO.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                applyOnlineVO.setDistrict(cursor.getString(cursor.getColumnIndex("district")));

            } else {
                if (cursor != null) {
                    cursor.close();
                    this.getSQDB().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
            this.getSQDB().close();
        }
        return applyOnlineVO;
    }

    public ApplyOnlineVO getApplicationDetailThree(String project_id) {
        // Adds the third-step columns that saveApplyOnlineThree writes (is_accept_terms, bank
        // fields, is_online, dd_no) to the first- and second-step fields. The same rule applies: a
        // column read below but not listed here gives index -1 and the read fails.
        String selectQuery = "SELECT " + "app_id," + "project_id," + "state_id," + "installer_id," + "installer_name," + "state_name," + "check_disclaim," + "prifix," + "consumer_name," + "mobile," + "landline," + "email_id," + " avg_monthly_bill," + "" + " avg_monthly_unit," + "" + " iscommunication_address," + "" + " communication_address," + "" + " aadhar_no," + " pancard_no," + "" + " is_social_sector," + " discom_id," + " discom_name," + " division_id," + " division_name," + "" + " consumer_no," + " sanction_load," + " house_tax_no," + "" + " is_house_tax_paid," + "pv_capacity," + "proposed_location," + "is_consumer," + "is_consumer_third_party," + "aadhar_card_photo," + "pancard_photo," + "recent_bill_photo," + "category_id," + "category_name," + "latest_receipt_photo," + "other_document," + "other_document_one ," + "is_accept_terms," + "bank_account_no," + "account_holder," + "bank," + "ifsc_code," + "is_online," + "lastname," + "middlename," + "" + "module_capacity," + "module_count," + "module_make," + "module_type," + "module_other," + "" + "inverters_capacity," + "inverters_count," + "inverters_make_type," + "inverters_type," + "inverters_type_other," + "" + "installer_mobile," + "installer_email," + "consumer_email," + "consumer_mobile," + "profile_photo," + "inverters_make_other," + " transmission_line," + "disclaimer_subsidy,taluka, district," + "dd_no"
                + " FROM apply_online_tbl where project_id=?";

        ApplyOnlineVO applyOnlineVO = null;
        Cursor cursor = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{project_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();
                // Only the first matching row is mapped, as in the other application readers.
                applyOnlineVO.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));
                applyOnlineVO.setInstaller_name(cursor.getString(cursor.getColumnIndex("installer_name")));
                applyOnlineVO.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                applyOnlineVO.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
                applyOnlineVO.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
                applyOnlineVO.setState_name(cursor.getString(cursor.getColumnIndex("state_name")));
                applyOnlineVO.setCheck_disclaim(cursor.getString(cursor.getColumnIndex("check_disclaim")));
                applyOnlineVO.setDropdown_prifix_apply(cursor.getString(cursor.getColumnIndex("prifix")));
                applyOnlineVO.setEdt_consumer_name(cursor.getString(cursor.getColumnIndex("consumer_name")));
                applyOnlineVO.setEdt_mobile_apply(cursor.getString(cursor.getColumnIndex("mobile")));
                applyOnlineVO.setEdt_landline_apply(cursor.getString(cursor.getColumnIndex("landline")));
                applyOnlineVO.setEdt_email_apply(cursor.getString(cursor.getColumnIndex("email_id")));
                applyOnlineVO.setEdttxt_monthly_bill(cursor.getString(cursor.getColumnIndex("avg_monthly_bill")));
                applyOnlineVO.setEdttxt_energy_consumed(cursor.getString(cursor.getColumnIndex("avg_monthly_unit")));
                applyOnlineVO.setCheck_communicatio_address(cursor.getString(cursor.getColumnIndex("iscommunication_address")));
                applyOnlineVO.setEdttxt_communication(cursor.getString(cursor.getColumnIndex("communication_address")));
                applyOnlineVO.setAadharNo(cursor.getString(cursor.getColumnIndex("aadhar_no")));
                applyOnlineVO.setEdt_id_proof_pan(cursor.getString(cursor.getColumnIndex("pancard_no")));
                applyOnlineVO.setCheckSocialConsumer(cursor.getString(cursor.getColumnIndex("is_social_sector")));
                applyOnlineVO.setDiscom_id(cursor.getString(cursor.getColumnIndex("discom_id")));
                applyOnlineVO.setDiscom_name(cursor.getString(cursor.getColumnIndex("discom_name")));
                applyOnlineVO.setDivision_id(cursor.getString(cursor.getColumnIndex("division_id")));
                applyOnlineVO.setDivision_name(cursor.getString(cursor.getColumnIndex("division_name")));
                applyOnlineVO.setEdt_consumer_no(cursor.getString(cursor.getColumnIndex("consumer_no")));
                applyOnlineVO.setEdt_sanction(cursor.getString(cursor.getColumnIndex("sanction_load")));
                applyOnlineVO.setEdt_house_tax(cursor.getString(cursor.getColumnIndex("house_tax_no")));
                applyOnlineVO.setCheck_house_tax(cursor.getString(cursor.getColumnIndex("is_house_tax_paid")));
                applyOnlineVO.setEdt_pv_capacity(cursor.getString(cursor.getColumnIndex("pv_capacity")));
                applyOnlineVO.setEdt_location_rooftop(cursor.getString(cursor.getColumnIndex("proposed_location")));
                applyOnlineVO.setIs_consumer(cursor.getString(cursor.getColumnIndex("is_consumer")));
                applyOnlineVO.setIs_consumer_third_party(cursor.getString(cursor.getColumnIndex("is_consumer_third_party")));
                applyOnlineVO.setAadhar_card_photo(cursor.getString(cursor.getColumnIndex("aadhar_card_photo")));
                applyOnlineVO.setPancard_photo(cursor.getString(cursor.getColumnIndex("pancard_photo")));
                applyOnlineVO.setRecent_bill_photo(cursor.getString(cursor.getColumnIndex("recent_bill_photo")));
                applyOnlineVO.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));
                applyOnlineVO.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                applyOnlineVO.setLatest_receipt_photo(cursor.getString(cursor.getColumnIndex("latest_receipt_photo")));

                applyOnlineVO.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));
                applyOnlineVO.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
                // is_accept_terms is read as a string into the terms check field.
                applyOnlineVO.setCheck_terms_conditions(cursor.getString(cursor.getColumnIndex("is_accept_terms")));

                applyOnlineVO.setBank_account_no(cursor.getString(cursor.getColumnIndex("bank_account_no")));
                applyOnlineVO.setAccount_holder(cursor.getString(cursor.getColumnIndex("account_holder")));
                applyOnlineVO.setBank(cursor.getString(cursor.getColumnIndex("bank")));
                applyOnlineVO.setIfsc_code(cursor.getString(cursor.getColumnIndex("ifsc_code")));
                applyOnlineVO.setDd_no(cursor.getString(cursor.getColumnIndex("dd_no")));
                applyOnlineVO.setIs_online(cursor.getString(cursor.getColumnIndex("is_online")));
                applyOnlineVO.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));
                applyOnlineVO.setModule_capacity(cursor.getString(cursor.getColumnIndex("module_capacity")));
                applyOnlineVO.setModule_count(cursor.getString(cursor.getColumnIndex("module_count")));
                applyOnlineVO.setModule_make(cursor.getString(cursor.getColumnIndex("module_make")));
                applyOnlineVO.setModule_type(cursor.getString(cursor.getColumnIndex("module_type")));
                applyOnlineVO.setModule_other(cursor.getString(cursor.getColumnIndex("module_other")));

                applyOnlineVO.setInverters_capacity(cursor.getString(cursor.getColumnIndex("inverters_capacity")));
                applyOnlineVO.setInverters_count(cursor.getString(cursor.getColumnIndex("inverters_count")));
                applyOnlineVO.setInverters_type(cursor.getString(cursor.getColumnIndex("inverters_type")));
                applyOnlineVO.setInverters_type_other(cursor.getString(cursor.getColumnIndex("inverters_type_other")));
                applyOnlineVO.setInverters_make_type(cursor.getString(cursor.getColumnIndex("inverters_make_type")));
                applyOnlineVO.setInverters_make_other(cursor.getString(cursor.getColumnIndex("inverters_make_other")));
                applyOnlineVO.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));
                applyOnlineVO.setmProfilePic(cursor.getString(cursor.getColumnIndex("profile_photo")));
                applyOnlineVO.setConsumerEmail(cursor.getString(cursor.getColumnIndex("consumer_email")));
                applyOnlineVO.setConsumerMobile(cursor.getString(cursor.getColumnIndex("consumer_mobile")));
                applyOnlineVO.setInstallerEmail(cursor.getString(cursor.getColumnIndex("installer_email")));
                applyOnlineVO.setInstallerMobile(cursor.getString(cursor.getColumnIndex("installer_mobile")));
                applyOnlineVO.setTransmissionLine(cursor.getString(cursor.getColumnIndex("transmission_line")));
                // disclaimer_subsidy is written by setApplicationDetailForTwo and read here, not
                // by getApplicationDetailForTwo.
                applyOnlineVO.setDisclaimer_subsidy(cursor.getString(cursor.getColumnIndex("disclaimer_subsidy")));

                applyOnlineVO.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                applyOnlineVO.setDistrict(cursor.getString(cursor.getColumnIndex("district")));

            } else {
                // Reached only when the query returned no rows; the cursor is not null here
                // because rawQuery returned it.
                cursor.close();
                this.getSQDB().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the cursor on both the found and the error paths; the no-row path has closed it
        // already.
        if (cursor != null) {
            cursor.close();
            this.getSQDB().close();
        }
        return applyOnlineVO;
    }

    public ArrayList<AllSiteSurveyModel> getBuildingsFromProjectID(String projectId) {
        // Lists id and name of every building of a project from sitesurvey; null when none
        // matches.
        String selectQuery = "SELECT " +
                "building_name," +
                "proj_id," +
                "building_id" +
                " FROM sitesurvey" +
                " where proj_id=?";

        // Logs the statement with its placeholder, not the project id.
        AppLogger.log("==getBuildingsFromProjectID: " + selectQuery);
        Cursor cursor = null;
        ArrayList<AllSiteSurveyModel> siteSurveyModels = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{projectId});
            if (cursor.getCount() > 0) {
                // Rows come in the order SQLite returns them; there is no ORDER BY.
                cursor.moveToFirst();
                siteSurveyModels = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    AllSiteSurveyModel model = new AllSiteSurveyModel();
                    model.setmProjectId(cursor.getString(cursor.getColumnIndex("proj_id")));
                    model.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                    model.setBuilding_name(cursor.getString(cursor.getColumnIndex("building_name")));
                    siteSurveyModels.add(model);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                    this.getSQDB().close();
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                    this.getSQDB().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteSurveyModels;
    }

    /**
     * Returns all Lead_Category rows as Category objects; null when the table is empty, the
     * connection is not open or the read fails.
     */
    public ArrayList<Category> getCategoryLead() {
        Cursor cursor = null;
        String selectQuery = "SELECT * FROM Lead_Category";
        ArrayList<Category> modelGetLeads = null;
        AppLogger.log("==getcategory: " + selectQuery);
        try {
            // The check runs on a connection getSQDB has just opened, and the query uses a new one
            // from the next call.
            if (this.getSQDB().isOpen()) {
                cursor = this.getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    modelGetLeads = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Category modelLead = new Category();
                        modelLead.setId(cursor.getString(cursor.getColumnIndex("id")));
                        modelLead.setName(cursor.getString(cursor.getColumnIndex("name")));
                        modelGetLeads.add(modelLead);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    this.getSQDB().close();
                } else {
                    cursor.close();
                    this.getSQDB().close();
                    return modelGetLeads;
                }
            } else {
                return modelGetLeads;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, so none of the returns inside the
            // try leave it open.
            if (cursor != null)
                cursor.close();
        }
        return modelGetLeads;
    }

    /**
     * Returns one model per matching sitesurvey row, carrying only customer_type as an int; null
     * when nothing matches.
     */
    public ArrayList<AllSiteSurveyModel> getCustomerTypeForStatus(String projID, String bldgID) {

        ArrayList<AllSiteSurveyModel> listCustType = null;

        // proj_id is bound first and building_id second, following the placeholder order.
        String selectQuery = "SELECT customer_type FROM sitesurvey where proj_id=? and building_id=?";

        AppLogger.log("==getCustomerTypeForStatus: " + selectQuery);

        try {

            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{projID, bldgID});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                listCustType = new ArrayList<AllSiteSurveyModel>();

                for (int i = 0; i < cursor.getCount(); i++) {

                    AllSiteSurveyModel model = new AllSiteSurveyModel();
                    // customer_type is read with getInt, the same way getSiteSurveyFourDetails and
                    // getSiteSurveyProjects read it.
                    model.setCustomerType(cursor.getInt(cursor.getColumnIndex("customer_type")));
                    listCustType.add(model);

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

        return listCustType;
    }

    /**
     * An empty building or project id returns null at once, and so does an empty result. There is
     * no ORDER BY, so bills come back in SQLite's row order, not sorted by month or year.
     */
    public ArrayList<BillDetails> getElectricityBillDetails(String bldgid, String projectid) {
        ArrayList<BillDetails> listEleBill = null;
        // A null id throws NullPointerException from equals before any query runs.
        if (!bldgid.equals("") && !projectid.equals("")) {
            String selectQuery = "SELECT proj_id,building_id,month,year,power_consume,bill_amount FROM elec_bill_tbl where building_id = ? and proj_id=?";

            AppLogger.log("==getElectricityBillDetails" + selectQuery);

            try {

                Cursor cursor = null;

                // The list is returned from inside this block, so the later close lines are
                // reached only when no bills matched.
                if (getSQDB().isOpen()) {
                    cursor = getSQDB().rawQuery(selectQuery, new String[]{bldgid, projectid});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        listEleBill = new ArrayList<BillDetails>();

                        for (int i = 0; i < cursor.getCount(); i++) {

                            BillDetails ebill = new BillDetails();
                            ebill.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                            ebill.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                            ebill.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                            ebill.setYear(cursor.getString(cursor.getColumnIndex("year")));
                            ebill.setPowerConsume(cursor.getString(cursor.getColumnIndex("power_consume")));
                            ebill.setBillAmount(cursor.getString(cursor.getColumnIndex("bill_amount")));
                            listEleBill.add(ebill);

                            cursor.moveToNext();
                        }
                        cursor.close();
                        getSQDB().close();
                        // A non-null result always holds at least one bill, since the list is
                        // created only after a positive count.
                        return listEleBill;
                    } else {
                        cursor.close();
                        getSQDB().close();
                    }
                }
                // When the database is not open the cursor is still null here and the exception is caught below
                cursor.close();
                getSQDB().close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return listEleBill;
    }

    /**
     * Lists every genset row of one building; null for empty ids, no rows or an error.
     */
    public ArrayList<GenSetDetail> getGenSetDetails(String bldgid, String projectid) {

        ArrayList<GenSetDetail> listGenset = null;

        if (!bldgid.equals("") && !projectid.equals("")) {

            // genset_id is read back here though InsertSiteSurveyGenset does not write it.
            String selectQuery = "SELECT proj_id,building_id,genset_id,kva,hours FROM elec_genset_tbl where building_id = ? and proj_id=?";

            AppLogger.log("==getGensetDetails: " + selectQuery);

            try {

                Cursor cursor = null;

                if (getSQDB().isOpen()) {
                    cursor = getSQDB().rawQuery(selectQuery, new String[]{bldgid, projectid});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        listGenset = new ArrayList<GenSetDetail>();

                        for (int i = 0; i < cursor.getCount(); i++) {

                            GenSetDetail grnset = new GenSetDetail();
                            grnset.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                            grnset.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                            // kva and hours are read as strings, the same way
                            // InsertSiteSurveyGenset stored them.
                            grnset.setGenset_id(cursor.getString(cursor.getColumnIndex("genset_id")));
                            grnset.setKva(cursor.getString(cursor.getColumnIndex("kva")));
                            grnset.setHours(cursor.getString(cursor.getColumnIndex("hours")));

                            listGenset.add(grnset);
                            cursor.moveToNext();
                        }
                        cursor.close();
                        getSQDB().close();
                        return listGenset;
                    } else {
                        cursor.close();
                        getSQDB().close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return listGenset;
    }

    /**
     * Uses SELECT *, so any column of apply_online_tbl can be read without changing the query. It
     * reads first-, second- and third-step fields together with the extra columns
     * setGujaratApplicationDetailForTwo writes and the gst_no that saveApplyOnlineThree writes;
     * address lines, city and pincode are not read. Null when the project has no row.
     */
    public ApplyOnlineVO getGujApplicationDetailThree(String projectId) {

        ApplyOnlineVO objOnlineFormDetails = null;

        Cursor cursor = null;

        // With SELECT *, getColumnIndex finds every column of the table, so a read fails only if
        // the column does not exist at all.
        String selectQuery = "SELECT * FROM apply_online_tbl where project_id=?";

        try {

            cursor = getSQDB().rawQuery(selectQuery, new String[]{projectId});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                objOnlineFormDetails = new ApplyOnlineVO();

                objOnlineFormDetails.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));
                objOnlineFormDetails.setInstaller_name(cursor.getString(cursor.getColumnIndex("installer_name")));
                objOnlineFormDetails.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                objOnlineFormDetails.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
                objOnlineFormDetails.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
                objOnlineFormDetails.setState_name(cursor.getString(cursor.getColumnIndex("state_name")));
                objOnlineFormDetails.setCheck_disclaim(cursor.getString(cursor.getColumnIndex("check_disclaim")));
                objOnlineFormDetails.setDropdown_prifix_apply(cursor.getString(cursor.getColumnIndex("prifix")));
                objOnlineFormDetails.setEdt_consumer_name(cursor.getString(cursor.getColumnIndex("consumer_name")));
                objOnlineFormDetails.setEdt_mobile_apply(cursor.getString(cursor.getColumnIndex("mobile")));
                objOnlineFormDetails.setEdt_landline_apply(cursor.getString(cursor.getColumnIndex("landline")));
                objOnlineFormDetails.setEdt_email_apply(cursor.getString(cursor.getColumnIndex("email_id")));
                objOnlineFormDetails.setEdttxt_monthly_bill(cursor.getString(cursor.getColumnIndex("avg_monthly_bill")));
                objOnlineFormDetails.setEdttxt_energy_consumed(cursor.getString(cursor.getColumnIndex("avg_monthly_unit")));
                objOnlineFormDetails.setCheck_communicatio_address(cursor.getString(cursor.getColumnIndex("iscommunication_address")));
                objOnlineFormDetails.setEdttxt_communication(cursor.getString(cursor.getColumnIndex("communication_address")));
                objOnlineFormDetails.setAadharNo(cursor.getString(cursor.getColumnIndex("aadhar_no")));
                objOnlineFormDetails.setEdt_id_proof_pan(cursor.getString(cursor.getColumnIndex("pancard_no")));
                objOnlineFormDetails.setCheckSocialConsumer(cursor.getString(cursor.getColumnIndex("is_social_sector")));
                objOnlineFormDetails.setDiscom_id(cursor.getString(cursor.getColumnIndex("discom_id")));
                objOnlineFormDetails.setDiscom_name(cursor.getString(cursor.getColumnIndex("discom_name")));
                objOnlineFormDetails.setDivision_id(cursor.getString(cursor.getColumnIndex("division_id")));
                objOnlineFormDetails.setDivision_name(cursor.getString(cursor.getColumnIndex("division_name")));
                objOnlineFormDetails.setEdt_consumer_no(cursor.getString(cursor.getColumnIndex("consumer_no")));
                objOnlineFormDetails.setEdt_sanction(cursor.getString(cursor.getColumnIndex("sanction_load")));
                objOnlineFormDetails.setEdt_house_tax(cursor.getString(cursor.getColumnIndex("house_tax_no")));
                objOnlineFormDetails.setCheck_house_tax(cursor.getString(cursor.getColumnIndex("is_house_tax_paid")));
                objOnlineFormDetails.setEdt_pv_capacity(cursor.getString(cursor.getColumnIndex("pv_capacity")));
                objOnlineFormDetails.setEdt_location_rooftop(cursor.getString(cursor.getColumnIndex("proposed_location")));
                objOnlineFormDetails.setIs_consumer(cursor.getString(cursor.getColumnIndex("is_consumer")));
                objOnlineFormDetails.setIs_consumer_third_party(cursor.getString(cursor.getColumnIndex("is_consumer_third_party")));
                objOnlineFormDetails.setAadhar_card_photo(cursor.getString(cursor.getColumnIndex("aadhar_card_photo")));
                objOnlineFormDetails.setPancard_photo(cursor.getString(cursor.getColumnIndex("pancard_photo")));
                objOnlineFormDetails.setRecent_bill_photo(cursor.getString(cursor.getColumnIndex("recent_bill_photo")));
                objOnlineFormDetails.setLatest_receipt_photo(cursor.getString(cursor.getColumnIndex("latest_receipt_photo")));
                objOnlineFormDetails.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));
                objOnlineFormDetails.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                objOnlineFormDetails.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));

                objOnlineFormDetails.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
                // The third-step fields follow: terms, bank details, dd_no and is_online.
                objOnlineFormDetails.setCheck_terms_conditions(cursor.getString(cursor.getColumnIndex("is_accept_terms")));
                objOnlineFormDetails.setBank_account_no(cursor.getString(cursor.getColumnIndex("bank_account_no")));
                objOnlineFormDetails.setAccount_holder(cursor.getString(cursor.getColumnIndex("account_holder")));
                objOnlineFormDetails.setBank(cursor.getString(cursor.getColumnIndex("bank")));
                objOnlineFormDetails.setIfsc_code(cursor.getString(cursor.getColumnIndex("ifsc_code")));
                objOnlineFormDetails.setDd_no(cursor.getString(cursor.getColumnIndex("dd_no")));
                objOnlineFormDetails.setIs_online(cursor.getString(cursor.getColumnIndex("is_online")));
                objOnlineFormDetails.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));

                objOnlineFormDetails.setModule_capacity(cursor.getString(cursor.getColumnIndex("module_capacity")));
                objOnlineFormDetails.setModule_count(cursor.getString(cursor.getColumnIndex("module_count")));
                objOnlineFormDetails.setModule_make(cursor.getString(cursor.getColumnIndex("module_make")));
                objOnlineFormDetails.setModule_type(cursor.getString(cursor.getColumnIndex("module_type")));
                objOnlineFormDetails.setModule_other(cursor.getString(cursor.getColumnIndex("module_other")));

                objOnlineFormDetails.setInverters_capacity(cursor.getString(cursor.getColumnIndex("inverters_capacity")));
                objOnlineFormDetails.setInverters_count(cursor.getString(cursor.getColumnIndex("inverters_count")));
                objOnlineFormDetails.setInverters_type(cursor.getString(cursor.getColumnIndex("inverters_type")));
                objOnlineFormDetails.setInverters_type_other(cursor.getString(cursor.getColumnIndex("inverters_type_other")));
                objOnlineFormDetails.setInverters_make_type(cursor.getString(cursor.getColumnIndex("inverters_make_type")));
                objOnlineFormDetails.setInverters_make_other(cursor.getString(cursor.getColumnIndex("inverters_make_other")));

                objOnlineFormDetails.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));

                objOnlineFormDetails.setmProfilePic(cursor.getString(cursor.getColumnIndex("profile_photo")));

                objOnlineFormDetails.setConsumerEmail(cursor.getString(cursor.getColumnIndex("consumer_email")));
                objOnlineFormDetails.setConsumerMobile(cursor.getString(cursor.getColumnIndex("consumer_mobile")));

                objOnlineFormDetails.setInstallerEmail(cursor.getString(cursor.getColumnIndex("installer_email")));
                objOnlineFormDetails.setInstallerMobile(cursor.getString(cursor.getColumnIndex("installer_mobile")));
                objOnlineFormDetails.setTransmissionLine(cursor.getString(cursor.getColumnIndex("transmission_line")));
                objOnlineFormDetails.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                objOnlineFormDetails.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                // The columns from here on are the extra ones that
                // setGujaratApplicationDetailForTwo writes, such as t_no, agency and net meter
                // fields.
                objOnlineFormDetails.settNo(cursor.getString(cursor.getColumnIndex("t_no")));
                objOnlineFormDetails.setIsGovernmentAgency(cursor.getString(cursor.getColumnIndex("is_government_agency")));
                objOnlineFormDetails.setNetmeterProvider(cursor.getString(cursor.getColumnIndex("netmeter_provider")));
                objOnlineFormDetails.setGst_no(cursor.getString(cursor.getColumnIndex("gst_no")));
                objOnlineFormDetails.setPremises_owner(cursor.getString(cursor.getColumnIndex("premises_owner")));
                objOnlineFormDetails.setIsCommonMeter(cursor.getString(cursor.getColumnIndex("common_meter")));
                objOnlineFormDetails.setPremises_owner(cursor.getString(cursor.getColumnIndex("premises_owner")));
                objOnlineFormDetails.setCompanyCetrificate(cursor.getString(cursor.getColumnIndex("company_certificate")));
                objOnlineFormDetails.setProposedDocument(cursor.getString(cursor.getColumnIndex("proposed_document")));
                objOnlineFormDetails.setAppDoNotRenewable(cursor.getString(cursor.getColumnIndex("app_do_not_renewable")));
                objOnlineFormDetails.setAppDoNotRenewableAnswer(cursor.getString(cursor.getColumnIndex("app_do_not_renewable_answer")));
                objOnlineFormDetails.setGst_no(cursor.getString(cursor.getColumnIndex("gst_no")));
                objOnlineFormDetails.setObc_sc_st_file(cursor.getString(cursor.getColumnIndex("obc_sc_st_file")));

                objOnlineFormDetails.setConsumer_is(cursor.getString(cursor.getColumnIndex("consumer_is")));
                objOnlineFormDetails.setConsumer_connection(cursor.getString(cursor.getColumnIndex("consumer_connection")));
                objOnlineFormDetails.setOtherDocTwo(cursor.getString(cursor.getColumnIndex("otherDocTwo")));
                objOnlineFormDetails.setOtherDocThree(cursor.getString(cursor.getColumnIndex("otherDocThree")));
                objOnlineFormDetails.setOtherDocOneText(cursor.getString(cursor.getColumnIndex("otherDocOneText")));
                objOnlineFormDetails.setOtherDocTwoText(cursor.getString(cursor.getColumnIndex("otherDocTwoText")));
                objOnlineFormDetails.setOtherDocThreeText(cursor.getString(cursor.getColumnIndex("otherDocThreeText")));

            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cursor is closed whenever one was obtained, and the connection is cycled and closed
        // on every path.
        if (cursor != null) {
            cursor.close();
        }
        getSQDB().close();

        return objOnlineFormDetails;
    }

//* GET SELECTED LEADS APPLICATION DETAILS FROM APPLYONLINE TABLE
    public ApplyOnlineVO  getGujaratApplicationDetailForTwo (String project_id) {

        // Uses SELECT * as well and reads what setGujaratApplicationDetailForTwo writes, including
        // address lines, city and pincode, plus app_id, project_id and installer_id; it does not
        // read bank or terms fields. Null when no row exists.
        String selectQuery = "SELECT * FROM apply_online_tbl"+" where project_id=?";

        Cursor cursor = null;
        ApplyOnlineVO applyOnlineVO=null;

        try {

            cursor = getSQDB().rawQuery(selectQuery, new String[]{project_id});
            if (cursor.getCount()  > 0) {
                cursor.moveToFirst();

                applyOnlineVO = new ApplyOnlineVO();

                // Only the first row of the project is mapped.
                applyOnlineVO.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                applyOnlineVO.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
                applyOnlineVO.setDropdown_prifix_apply(cursor.getString(cursor.getColumnIndex("prifix")));
                applyOnlineVO.setEdt_consumer_name(cursor.getString(cursor.getColumnIndex("consumer_name")));
                applyOnlineVO.setEdt_mobile_apply(cursor.getString(cursor.getColumnIndex("mobile")));
                applyOnlineVO.setEdt_landline_apply(cursor.getString(cursor.getColumnIndex("landline")));
                applyOnlineVO.setEdt_email_apply(cursor.getString(cursor.getColumnIndex("email_id")));
                applyOnlineVO.setEdttxt_monthly_bill(cursor.getString(cursor.getColumnIndex("avg_monthly_bill")));
                applyOnlineVO.setEdttxt_energy_consumed(cursor.getString(cursor.getColumnIndex("avg_monthly_unit")));
                applyOnlineVO.setCheck_communicatio_address(cursor.getString(cursor.getColumnIndex("iscommunication_address")));
               applyOnlineVO.setEdttxt_communication(cursor.getString(cursor.getColumnIndex("communication_address")));
                applyOnlineVO.setAadharNo(cursor.getString(cursor.getColumnIndex("aadhar_no")));
                applyOnlineVO.setEdt_id_proof_pan(cursor.getString(cursor.getColumnIndex("pancard_no")));
                applyOnlineVO.setCheckSocialConsumer(cursor.getString(cursor.getColumnIndex("is_social_sector")));
                applyOnlineVO.setDiscom_id(cursor.getString(cursor.getColumnIndex("discom_id")));
                applyOnlineVO.setDiscom_name(cursor.getString(cursor.getColumnIndex("discom_name")));
                applyOnlineVO.setDivision_id(cursor.getString(cursor.getColumnIndex("division_id")));
                applyOnlineVO.setDivision_name(cursor.getString(cursor.getColumnIndex("division_name")));
                applyOnlineVO.setEdt_consumer_no(cursor.getString(cursor.getColumnIndex("consumer_no")));
                applyOnlineVO.setEdt_sanction(cursor.getString(cursor.getColumnIndex("sanction_load")));
                applyOnlineVO.setEdt_house_tax(cursor.getString(cursor.getColumnIndex("house_tax_no")));
                applyOnlineVO.setCheck_house_tax(cursor.getString(cursor.getColumnIndex("is_house_tax_paid")));
                applyOnlineVO.setEdt_pv_capacity(cursor.getString(cursor.getColumnIndex("pv_capacity")));
                applyOnlineVO.setEdt_location_rooftop(cursor.getString(cursor.getColumnIndex("proposed_location")));
                applyOnlineVO.setIs_consumer(cursor.getString(cursor.getColumnIndex("is_consumer")));
                applyOnlineVO.setIs_consumer_third_party(cursor.getString(cursor.getColumnIndex("is_consumer_third_party")));
                applyOnlineVO.setAadhar_card_photo(cursor.getString(cursor.getColumnIndex("aadhar_card_photo")));
                applyOnlineVO.setPancard_photo(cursor.getString(cursor.getColumnIndex("pancard_photo")));
                applyOnlineVO.setRecent_bill_photo(cursor.getString(cursor.getColumnIndex("recent_bill_photo")));
                applyOnlineVO.setLatest_receipt_photo(cursor.getString(cursor.getColumnIndex("latest_receipt_photo")));
                applyOnlineVO.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));
                applyOnlineVO.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                applyOnlineVO.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));
                applyOnlineVO.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
                // Address fields are read here, unlike in getGujApplicationDetailThree.
                applyOnlineVO.setEdt_address_one_apply(cursor.getString(cursor.getColumnIndex("addressline_one")));
                applyOnlineVO.setEdt_add_two(cursor.getString(cursor.getColumnIndex("addressline_two")));
                applyOnlineVO.setEdt_text_city(cursor.getString(cursor.getColumnIndex("city")));
                applyOnlineVO.setState_name(cursor.getString(cursor.getColumnIndex("state_name")));
                applyOnlineVO.setEdt_pincodee(cursor.getString(cursor.getColumnIndex("pincode")));
                applyOnlineVO.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));
                applyOnlineVO.setModule_capacity(cursor.getString(cursor.getColumnIndex("module_capacity")));
                applyOnlineVO.setModule_count(cursor.getString(cursor.getColumnIndex("module_count")));
                applyOnlineVO.setModule_make(cursor.getString(cursor.getColumnIndex("module_make")));
                applyOnlineVO.setModule_type(cursor.getString(cursor.getColumnIndex("module_type")));
                applyOnlineVO.setModule_other(cursor.getString(cursor.getColumnIndex("module_other")));
                applyOnlineVO.setInverters_capacity(cursor.getString(cursor.getColumnIndex("inverters_capacity")));
                applyOnlineVO.setInverters_count(cursor.getString(cursor.getColumnIndex("inverters_count")));
                applyOnlineVO.setInverters_type(cursor.getString(cursor.getColumnIndex("inverters_type")));
                applyOnlineVO.setInverters_type_other(cursor.getString(cursor.getColumnIndex("inverters_type_other")));
                applyOnlineVO.setInverters_make_type(cursor.getString(cursor.getColumnIndex("inverters_make_type")));
                applyOnlineVO.setInverters_make_other(cursor.getString(cursor.getColumnIndex("inverters_make_other")));

                applyOnlineVO.setMiddleName(cursor.getString(cursor.getColumnIndex("middlename")));
                applyOnlineVO.setmProfilePic(cursor.getString(cursor.getColumnIndex("profile_photo")));
                applyOnlineVO.setConsumerEmail(cursor.getString(cursor.getColumnIndex("consumer_email")));
                applyOnlineVO.setConsumerMobile(cursor.getString(cursor.getColumnIndex("consumer_mobile")));
                applyOnlineVO.setInstallerEmail(cursor.getString(cursor.getColumnIndex("installer_email")));
                applyOnlineVO.setInstallerMobile(cursor.getString(cursor.getColumnIndex("installer_mobile")));
                applyOnlineVO.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));

                applyOnlineVO.setTransmissionLine(cursor.getString(cursor.getColumnIndex("transmission_line")));
                applyOnlineVO.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                // t_no is written by setGujaratApplicationDetailForTwo and is not written by
                // setApplicationDetailForTwo.
                applyOnlineVO.settNo(cursor.getString(cursor.getColumnIndex("t_no")));
                applyOnlineVO.setDistrict(cursor.getString(cursor.getColumnIndex("district")));

                applyOnlineVO.setIsGovernmentAgency(cursor.getString(cursor.getColumnIndex("is_government_agency")));
                applyOnlineVO.setNetmeterProvider(cursor.getString(cursor.getColumnIndex("netmeter_provider")));
                applyOnlineVO.setIsCommonMeter(cursor.getString(cursor.getColumnIndex("common_meter")));
                applyOnlineVO.setPremises_owner(cursor.getString(cursor.getColumnIndex("premises_owner")));
                applyOnlineVO.setCompanyCetrificate(cursor.getString(cursor.getColumnIndex("company_certificate")));
                applyOnlineVO.setProposedDocument(cursor.getString(cursor.getColumnIndex("proposed_document")));

                applyOnlineVO.setAppDoNotRenewable(cursor.getString(cursor.getColumnIndex("app_do_not_renewable")));
                applyOnlineVO.setAppDoNotRenewableAnswer(cursor.getString(cursor.getColumnIndex("app_do_not_renewable_answer")));
                applyOnlineVO.setObc_sc_st_file(cursor.getString(cursor.getColumnIndex("obc_sc_st_file")));
                applyOnlineVO.setConsumer_is(cursor.getString(cursor.getColumnIndex("consumer_is")));
                applyOnlineVO.setConsumer_connection(cursor.getString(cursor.getColumnIndex("consumer_connection")));

                applyOnlineVO.setOtherDocTwo(cursor.getString(cursor.getColumnIndex("otherDocTwo")));
                applyOnlineVO.setOtherDocThree(cursor.getString(cursor.getColumnIndex("otherDocThree")));
                applyOnlineVO.setOtherDocOneText(cursor.getString(cursor.getColumnIndex("otherDocOneText")));
                applyOnlineVO.setOtherDocTwoText(cursor.getString(cursor.getColumnIndex("otherDocTwoText")));
                applyOnlineVO.setOtherDocThreeText(cursor.getString(cursor.getColumnIndex("otherDocThreeText")));
            } else {
                if (cursor != null)     {   cursor.close();
                    getSQDB().close();}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null)     {   cursor.close();
            getSQDB().close();}

        return applyOnlineVO;
    }

    public ArrayList<InverterDetail> getInverterDetails(String building_id, String project_id) {
        // Returns null for an empty id, a connection that is not open, no matching rows or a read
        // error; a non-null result always holds at least one inverter.
        if (building_id.equals("") || project_id.equals(""))
            return null;

        String query = "SELECT proj_id,building_id,inverter_id,kva,hours FROM elec_inverter_tbl where building_id = ?"
                + " and proj_id=?";
        AppLogger.log("==getInverterDetails: " + query);

        try {
            // Null is returned before any query when the connection getSQDB returns is not open.
            if (!getSQDB().isOpen())
                return null;

            Cursor cursor = getSQDB().rawQuery(query, new String[]{building_id, project_id});
            // The list is built only after a positive count, which is why a returned list is never
            // empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<InverterDetail> inverterDetailArrayList = new ArrayList<InverterDetail>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    InverterDetail inverterDetail = new InverterDetail();
                    inverterDetail.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                    inverterDetail.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                    inverterDetail.setInverter_id(cursor.getString(cursor.getColumnIndex("inverter_id")));
                    inverterDetail.setKva(cursor.getString(cursor.getColumnIndex("kva")));
                    inverterDetail.setHours(cursor.getString(cursor.getColumnIndex("hours")));

                    inverterDetailArrayList.add(inverterDetail);
                    cursor.moveToNext();
                }
                cursor.close();
                getSQDB().close();

                // Returned only after the whole loop has run; an error mid-loop goes to the catch
                // and ends in null.
                return inverterDetailArrayList;
            } else {
                cursor.close();
                getSQDB().close();
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getLastInsertedProjectID(String table_name) {
        // The table name is joined into the SQL and must have a proj_id column. The subquery picks
        // the largest proj_id and the outer query fetches that row, so with integer ids 3, 7 and
        // 12 the result is "12"; with an empty table it is null.
        String query = " SELECT * FROM " + table_name
                + " WHERE proj_id = " + "(SELECT MAX(proj_id)  FROM " + table_name + ")";
        // Stays null when the table is empty or the query fails.
        String proj_id = null;
        Cursor cursor = null;
        try {
            cursor = getSQDB().rawQuery(query, null);
            // Several rows can share the largest proj_id, for example buildings of one project in
            // sitesurvey; only the first is read, and all of them carry the same id.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                proj_id = cursor.getString(cursor.getColumnIndex("proj_id"));
            }
        } catch (Exception exceptin) {
            exceptin.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor.close();
        getSQDB().close();
        return proj_id;
    }

    public String getLastInsertedProjectName(int survey_id) {
        Cursor cursor = null;
        // survey_id is joined in as an int, so 5 gives "where survey_id = 5"; building_tbl is not
        // written by any method here. Null when no row matches.
        String query = "SELECT project_name from building_tbl where survey_id = " + survey_id;
        String name = null;
        try {
            cursor = getSQDB().rawQuery(query, null);
            // Only the first matching row's project_name is read.
            if (cursor.getCount() != 0)
            { cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex("project_name"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        getSQDB().close();
        return name;
    }

    //*  LAST INSERTED LEAD ID
    public GenLeadsModel getLastLeadId() {
        // ORDER BY id DESC LIMIT 1 yields at most one row, so the loop below runs at most once and
        // the model holds only the highest id, for example "5" when ids 1 to 5 exist. Null when
        // Leads is empty.
        GenLeadsModel lastLead=null;
        //* GENERIC LEADS TABLE

        String selectQuery = "SELECT * FROM Leads ORDER BY id DESC LIMIT 1";
        AppLogger.log("==GetImageCount: " + selectQuery);
        Cursor cursor = null;
        try {

            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount()  > 0) {
                    cursor.moveToFirst();
                    // With at most one row, this loop creates at most one model.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        lastLead = new GenLeadsModel();

                        // Only the id is filled; the rest of the GenLeadsModel keeps its defaults.
                        lastLead.setId(cursor.getString(cursor.getColumnIndex("id")));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                    return lastLead;
                }
                cursor.close();
                getSQDB().close();
            }
            cursor.close();
            getSQDB().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        getSQDB().close();
        return lastLead;
    }

    //*  GENERIC LEADS SCREEN LEADS LIST DATA
    public ArrayList<MyLeadsDetails> getMyLeadsDetailsArrayList(){
        // Returns all leads with their fields, id and images; null when Leads is empty or the
        // connection is not open.
        ArrayList<MyLeadsDetails> myLeadsDetailsArrayList=null;
        //* GENERIC LEADS TABLE

        String selectQuery = "SELECT * FROM Leads";

        AppLogger.log("==get gen leads: " + selectQuery);
        Cursor cursor = null;
        try {

            // The check runs on a connection getSQDB has just opened; the query uses the next one.
            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount()  > 0) {
                    cursor.moveToFirst();
                    myLeadsDetailsArrayList = new ArrayList<MyLeadsDetails>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        MyLeadsDetails myLeadsDetails = new MyLeadsDetails();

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
                        // note, creator_name and id are mapped here but not by genLeadsModel, so
                        // only this reader gives a lead's id.
                        myLeadsDetails.setNote(cursor.getString(cursor.getColumnIndex("note")));
                        myLeadsDetails.setCreator_name(cursor.getString(cursor.getColumnIndex("creator_name")));
                        myLeadsDetails.setId(cursor.getString(cursor.getColumnIndex("id")));

                        // Each lead always gets two ImageModel entries keyed "leads_image", one
                        // per image column, even when a stored path is null, so the list has size
                        // 2 for every lead.
                        ImageModel imageModel = new ImageModel();
                        //* IMAGE ONE
                        imageModel.setImage_path(cursor.getString(cursor.getColumnIndex("image_one")));
                        imageModel.setKey("leads_image");
                        ImageModel imageModel2 = new ImageModel();
                        //* IMAGE TWO
                        imageModel2.setImage_path(cursor.getString(cursor.getColumnIndex("image_two")));
                        imageModel2.setKey("leads_image");

                        ArrayList<ImageModel> ImageModelArrayList = new ArrayList<ImageModel>();
                        ImageModelArrayList.add(imageModel);
                        ImageModelArrayList.add(imageModel2);

                        myLeadsDetails.setImageModelArrayList(ImageModelArrayList);

                        myLeadsDetailsArrayList.add(myLeadsDetails);

                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                    return myLeadsDetailsArrayList;
                }
                cursor.close();
                getSQDB().close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myLeadsDetailsArrayList;
    }

    // GET NOTES OF A LEAD
    public ArrayList<MyLeadsDetails.NoteLeads> getNoteLead(String leadId) {
        // Returns the notes of one lead in table order; null when the lead has none or the
        // connection is not open.
        String strGetQuery = "SELECT * FROM Notes"
                + " where leadid = ?";
        AppLogger.log("==getleads: " + strGetQuery);
        ArrayList<MyLeadsDetails.NoteLeads> leadsArrayList = null;
        Cursor cursor=null;
        try {

            // Returns null before querying when the connection from getSQDB is not open.
            if (!getSQDB().isOpen())

                return leadsArrayList;

            // leadId is bound, so the lead id text is matched exactly against leadid.
            cursor = getSQDB().rawQuery(strGetQuery, new String[]{leadId});
            if (cursor.getCount()  > 0) {
                cursor.moveToFirst();
                leadsArrayList = new ArrayList<MyLeadsDetails.NoteLeads>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    MyLeadsDetails.NoteLeads NoteLeads = new MyLeadsDetails.NoteLeads();

                    NoteLeads.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    NoteLeads.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                    NoteLeads.setLeadid(cursor.getString(cursor.getColumnIndex("leadid")));
                    leadsArrayList.add(NoteLeads);
                    cursor.moveToNext();
                }
                cursor.close();
                getSQDB().close();
                return leadsArrayList;
            }
            cursor.close();
            getSQDB().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return leadsArrayList;

    }

    /**
     * Returns the notes of all leads in table order with the same three fields as getNoteLead;
     * null when Notes is empty.
     */
    public ArrayList<MyLeadsDetails.NoteLeads> getNoteLeadList() {
        String query = "SELECT * FROM Notes";
        Cursor projCursor = null;
        AppLogger.log("==getleads: "+query);
        ArrayList<MyLeadsDetails.NoteLeads> data = null;
        try{
            // Returns null before any query if the connection from getSQDB is not open.
            if (!getSQDB().isOpen()) {
                   return data;
            }else{
                projCursor = getSQDB().rawQuery(query, null);
            }

            if(projCursor.getCount()>0){
                projCursor.moveToFirst();
                data = new ArrayList<>();
                for (int i = 0; i< projCursor.getCount(); i++){
                    MyLeadsDetails.NoteLeads det = new MyLeadsDetails.NoteLeads();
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
            e.printStackTrace();
        }finally {
            if(projCursor != null)
                projCursor.close();
        }
        return data;
    }

    /**
     * Returns only the building ids of a project as strings; null when the project has no
     * buildings.
     */
    public ArrayList<String> getProjectBuildings(String projectId){
        String query = "SELECT building_id FROM sitesurvey where proj_id=?";
        AppLogger.log("==getProjectBuildings: "+query);
        ArrayList<String> data = null;
        try{

            // Each id is read as a string even though InsertSiteSurveyOne stored building_id from
            // an int.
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
     * Returns 0 when the project has no row or the read fails; updateProjectFilledStatus writes 1,
     * so a project marked by it returns 1.
     */
    public int getProjectFilledStatus(String projectId){
        String query = "SELECT filled_status FROM projects where proj_id=?";
        Cursor projCursor = null;
        AppLogger.log("==getProjectFilledStatus: "+query);
        int status=0;
        try{

            // Only the first matching row's filled_status is read.
            projCursor = getSQDB().rawQuery(query, new String[]{projectId});

            if(projCursor.getCount()>0){
                projCursor.moveToFirst();

                status = projCursor.getInt(projCursor.getColumnIndex("filled_status"));

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(projCursor != null)
            projCursor.close();
        getSQDB().close();
        // The connection is cycled and closed on every path before the status is returned.
        return status;
    }

    /**
     * Returns every reading row of one building, including reading_id, which
     * InsertSiteSurveyElecReading does not write; null for empty ids, a connection that is not
     * open or no rows.
     */
    public ArrayList<ReadingDetails> getReadingDetails(String builId, String projId){
        // A null id throws NullPointerException from equals before the query.
        if(builId.equals("") || projId.equals(""))
            return null;
        // The select list names exactly the twelve columns read below.
        String query = "SELECT proj_id,reading_id,building_id,r_phase,y_phase,b_phase,ry,yb,rb,rn,yn,bn FROM elec_reading_tbl"+
                " where building_id = ? and proj_id=?";
        AppLogger.log("==getReadingDetails: "+query);

        ArrayList<ReadingDetails> data = null;
        try{
            Cursor projCursor = null;
            if (getSQDB().isOpen()) {
                projCursor = getSQDB().rawQuery(query, new String[]{builId, projId});
            }else{
                return data;
            }


            // Reached only with a cursor, since the not-open case returned above.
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
            projCursor.close();
            getSQDB().close();
            return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    public ArrayList<AllSiteSurveyModel> getSiteSurveyAllDetails(String buildingId,String projectId){
        // Starts with an empty list rather than null, so callers get an empty list when nothing
        // matches, and the rows read so far on error; every other list reader here returns null
        // when nothing matches.
        ArrayList<AllSiteSurveyModel> data = new ArrayList<>();
        // The parameters arrive as building then project, but the placeholders are proj_id then
        // building_id, so the bind array below is in that reversed order.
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
                        // Maps all four survey parts of the row into one model, so this is the
                        // only reader here that returns every sitesurvey column together.
                        model.setmProjectName(cursorProj.getString(cursorProj.getColumnIndex("ProjectName")));
                        model.setmProjectId(cursorProj.getString(cursorProj.getColumnIndex("proj_id")));
                        model.setCus_id(cursorProj.getString(cursorProj.getColumnIndex("cus_id")));
                        model.setBuilding_id(cursorProj.getString(cursorProj.getColumnIndex("building_id")));
                        model.setLat(cursorProj.getString(cursorProj.getColumnIndex("lat")));
                        model.setLon(cursorProj.getString(cursorProj.getColumnIndex("lon")));
                        // site_lat and site_log go to setUser_lat and setUser_log, while lat and
                        // lon go to setLat and setLon.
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
                        // Columns read with getInt, such as types, flags and distances, come back
                        // as numbers only when they hold numeric values; SQLite turns other text
                        // into 0.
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

                        // The fourth-part fields follow, in the same column names
                        // UpdateSiteSurveyFour writes.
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
                        // The MCB columns written by UpdateSiteSurveyThree are read here as
                        // strings, while getSiteSurveyThreeDetails reads them as ints.
                        model.setMcb_load(cursorProj.getString(cursorProj.getColumnIndex("mcb_on_load_side")));
                        model.setMcb_solar(cursorProj.getString(cursorProj.getColumnIndex("mcb_on_solar_meter_side")));
                        model.setNote4(cursorProj.getString(cursorProj.getColumnIndex("notes4")));
                        model.setSurvey_capacity(cursorProj.getString(cursorProj.getColumnIndex("survey_capacity")));
                        model.setCommon_meter(cursorProj.getString(cursorProj.getColumnIndex("common_meter")));
                        data.add(model);
                        cursorProj.moveToNext();
                    }
                }
                cursorProj.close();
                getSQDB().close();

            }else
                return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        // With a connection that is not open the empty list is returned at once; otherwise
        // whatever was collected comes back.
        return data;
    }

    public ArrayList<ImageModel> getSiteSurveyImages(String issync, String projId, String build_id, String imgageType) {
        // The four values are bound in placeholder order, is_sync, building_id, proj_id,
        // image_type, while the parameters come as issync, projId, build_id, imgageType, so the
        // bind array reorders them.
        String selectQuery = "SELECT * FROM surveyImgtbl where is_sync = ? and building_id=? and proj_id=? and image_type=?";
        AppLogger.log("getSiteSurveyImages: " + selectQuery);
        Cursor cursor = null;
        ArrayList<ImageModel> surveyImgMdlList = null;
        try {
            if (getSQDB().isOpen()) {
                // A sync value such as "2" picks images that have not been marked by
                // UpdateImageStatus or updateImageStatusByProject.
                cursor = getSQDB().rawQuery(selectQuery, new String[]{issync, build_id, projId, imgageType});
            } else {
                return surveyImgMdlList;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                surveyImgMdlList = new ArrayList<ImageModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ImageModel surveyImgMdl = new ImageModel();
                    surveyImgMdl.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                    surveyImgMdl.setImage_id(cursor.getString(cursor.getColumnIndex("image_id")));
                    surveyImgMdl.setImage_type(cursor.getString(cursor.getColumnIndex("image_type")));
                    surveyImgMdl.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                    surveyImgMdl.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                    surveyImgMdl.setCus_id(cursor.getString(cursor.getColumnIndex("cus_id")));
                    surveyImgMdl.setIs_sync(cursor.getString(cursor.getColumnIndex("is_sync")));
                    // Unlike getAllImages, is_project_sync is not read, so that field of each
                    // model keeps its default.
                    surveyImgMdl.setServer_proj_id(cursor.getString(cursor.getColumnIndex("server_proj_id")));

                    surveyImgMdlList.add(surveyImgMdl);
                    cursor.moveToNext();
                }
                cursor.close();
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return surveyImgMdlList;
    }

    /**
     * Returns the first-part fields of one building; null when none matches. Created date, time
     * and site coordinates are not read.
     */
    public ArrayList<SiteSurveyOneModel> getSiteSurveyOneDetails(String build_id, String projId) {
        // SELECT * returns every column, but only first-part columns are mapped below.
        String selectQuery = "SELECT * FROM sitesurvey where building_id = ? and proj_id=?";
        AppLogger.log("==getSiteSurveyOneDetails" + selectQuery);
        ArrayList<SiteSurveyOneModel> siteSurveyOneModels = null;
        try {
            // building_id is bound first and proj_id second, following the placeholders.
            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{build_id, projId});
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                siteSurveyOneModels = new ArrayList<SiteSurveyOneModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyOneModel siteSurveyOneModel = new SiteSurveyOneModel();
                    siteSurveyOneModel.setmProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
                    siteSurveyOneModel.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                    siteSurveyOneModel.setLon(cursor.getString(cursor.getColumnIndex("lon")));

                    siteSurveyOneModel.setmSurveyerName(cursor.getString(cursor.getColumnIndex("OrganizationName")));
                    siteSurveyOneModel.setBuilding_name(cursor.getString(cursor.getColumnIndex("building_name")));
                    siteSurveyOneModel.setmContactName(cursor.getString(cursor.getColumnIndex("ContactPersonName")));
                    siteSurveyOneModel.setmDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                    siteSurveyOneModel.setmMobileNumber(cursor.getString(cursor.getColumnIndex("MobileNumber")));
                    siteSurveyOneModel.setmLandline(cursor.getString(cursor.getColumnIndex("Landline")));
                    siteSurveyOneModel.setmEmailAdd(cursor.getString(cursor.getColumnIndex("EmailAdd")));
                    siteSurveyOneModel.setmAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                    siteSurveyOneModel.setmAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                    siteSurveyOneModel.setmAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
                    siteSurveyOneModel.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
                    siteSurveyOneModel.setPinCode(cursor.getString(cursor.getColumnIndex("Pincode")));

                    siteSurveyOneModel.setmNotes(cursor.getString(cursor.getColumnIndex("Notes")));
                    siteSurveyOneModels.add(siteSurveyOneModel);
                    cursor.moveToNext();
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

        return siteSurveyOneModels;
    }

    /**
     * Uses SELECT * but maps only the fourth-part fields; null when the building has no row.
     */
    public ArrayList<SiteSurveyFourModel> getSiteSurveyFourDetails(String build_id, String projId) {
        // With SELECT *, adding a mapped column needs no change to the query.
        String selectQuery = "SELECT * FROM sitesurvey where building_id = ? and proj_id =?";
        AppLogger.log("==getSiteSurveyFourDetails" + selectQuery);
        ArrayList<SiteSurveyFourModel> siteSurveyFourModels = null;
        try {
            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{build_id, projId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                siteSurveyFourModels = new ArrayList<SiteSurveyFourModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyFourModel siteSurveyFourModel = new SiteSurveyFourModel();

                    siteSurveyFourModel.setDist_comp_name_survey_four(cursor.getString(cursor.getColumnIndex("distribution_company")));
                    siteSurveyFourModel.setService_cus_no_survey_four(cursor.getString(cursor.getColumnIndex("customer_no")));
                    siteSurveyFourModel.setMeterType(cursor.getInt(cursor.getColumnIndex("meter_type")));
                    siteSurveyFourModel.setMeter_type_specify_survey_four(cursor.getString(cursor.getColumnIndex("other_meter_type")));

                    siteSurveyFourModel.setMeterAccu(cursor.getInt(cursor.getColumnIndex("meter_accuracy")));
                    siteSurveyFourModel.setMeter_accu_class_specify_survey_four(cursor.getString(cursor.getColumnIndex("other_meter_accuracy")));
                    siteSurveyFourModel.setCustomerType(cursor.getInt(cursor.getColumnIndex("customer_type")));
                    siteSurveyFourModel.setSnaction_load_survey_four(cursor.getString(cursor.getColumnIndex("sanctioned_load")));
                    siteSurveyFourModel.setmIsSnaction(cursor.getInt(cursor.getColumnIndex("is_snaction")));

                    siteSurveyFourModel.setContract_demand_survey_four(cursor.getString(cursor.getColumnIndex("contract_demand")));
                    siteSurveyFourModel.setmIsContract(cursor.getInt(cursor.getColumnIndex("is_contract")));
                    siteSurveyFourModel.setBillingCycle(cursor.getInt(cursor.getColumnIndex("billing_cycle")));
                    siteSurveyFourModel.setFixed_charges_upto_survey_four(cursor.getString(cursor.getColumnIndex("fixcharges_upto")));
                    siteSurveyFourModel.setFixed_charges_upto_rupee_survey_four(cursor.getString(cursor.getColumnIndex("fixcharges_upto_rs")));

                    siteSurveyFourModel.setFixed_charges_between_1_from(cursor.getString(cursor.getColumnIndex("fxbetween1_from")));
                    siteSurveyFourModel.setFixed_charges_between_1_to(cursor.getString(cursor.getColumnIndex("fxbetween1_to")));
                    siteSurveyFourModel.setFixed_charges_between_1_rupee(cursor.getString(cursor.getColumnIndex("fxbetween1_to_rs")));
                    siteSurveyFourModel.setFixed_charges_between_2_from(cursor.getString(cursor.getColumnIndex("fxbetween2_from")));
                    siteSurveyFourModel.setFixed_charges_between_2_to(cursor.getString(cursor.getColumnIndex("fxbetween2_to")));
                    siteSurveyFourModel.setFixed_charges_between_2_rupee(cursor.getString(cursor.getColumnIndex("fxbetween2_to_rs")));
                    siteSurveyFourModel.setFixed_charges_more_then_survey_four(cursor.getString(cursor.getColumnIndex("fxmorethen")));
                    siteSurveyFourModel.setFixed_charges_more_then_rupee_survey_four(cursor.getString(cursor.getColumnIndex("fxmorethen_rs")));
                    siteSurveyFourModel.setEnergy_charges_upto_survey_four(cursor.getString(cursor.getColumnIndex("eccharges_upto")));
                    siteSurveyFourModel.setEnergy_charges_upto_rupee_survey_four(cursor.getString(cursor.getColumnIndex("eccharges_upto_rs")));

                    siteSurveyFourModel.setEnergy_charges_between_1_to(cursor.getString(cursor.getColumnIndex("ecbetween1_to")));
                    siteSurveyFourModel.setEnergy_charges_between_1_rupee(cursor.getString(cursor.getColumnIndex("ecbetween1_to_rs")));
                    siteSurveyFourModel.setEnergy_charges_between_1_from(cursor.getString(cursor.getColumnIndex("ecbetween1_from")));
                    siteSurveyFourModel.setEnergy_charges_between_2_to(cursor.getString(cursor.getColumnIndex("ecbetween2_to")));
                    siteSurveyFourModel.setEnergy_charges_between_2_rupee(cursor.getString(cursor.getColumnIndex("ecbetween2_to_rs")));
                    siteSurveyFourModel.setEnergy_charges_between_2_from(cursor.getString(cursor.getColumnIndex("ecbetween2_from")));
                    siteSurveyFourModel.setEnergy_charges_more_then_survey_four(cursor.getString(cursor.getColumnIndex("ecmorethen")));
                    siteSurveyFourModel.setEnergy_charges_more_then_rupee_survey_four(cursor.getString(cursor.getColumnIndex("ecmorethen_rs")));
                    siteSurveyFourModel.setFuel_surcharge_survey_four(cursor.getString(cursor.getColumnIndex("fuel_charges")));
                    siteSurveyFourModel.setElecticity_duty_survey_four(cursor.getString(cursor.getColumnIndex("electricity_duty")));
                    siteSurveyFourModel.setOther_surcharge_one_survey_four(cursor.getString(cursor.getColumnIndex("other_surcharges1")));
                    siteSurveyFourModel.setOther_surcharge_two_survey_four(cursor.getString(cursor.getColumnIndex("other_surcharges2")));
                    siteSurveyFourModel.setOther_rebate_two_survey_four(cursor.getString(cursor.getColumnIndex("other_rebate")));
                    // notes4 goes into setNotes here, while getSiteSurveyAllDetails puts it into
                    // setNote4.
                    siteSurveyFourModel.setNotes(cursor.getString(cursor.getColumnIndex("notes4")));
                    siteSurveyFourModel.setCapacity(cursor.getString(cursor.getColumnIndex("survey_capacity")));
                    siteSurveyFourModel.setCommon_meter(cursor.getString(cursor.getColumnIndex("common_meter")));
                    siteSurveyFourModels.add(siteSurveyFourModel);
                    cursor.moveToNext();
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

        return siteSurveyFourModels;
    }

    /**
     * Same mapping as getSiteSurveyFourDetails but with an explicit column list naming exactly the
     * columns read below.
     */
    public ArrayList<SiteSurveyFourModel> getSiteSurveyFourDetailsForBuild(String build_id, String projId) {
        // Adding a read below needs the column added here too, since getColumnIndex returns -1 for
        // a column the query did not return.
        String selectQuery = "SELECT distribution_company,customer_no,meter_type,other_meter_type,meter_accuracy,other_meter_accuracy,customer_type,sanctioned_load,is_snaction,contract_demand,is_contract,billing_cycle,fixcharges_upto,fixcharges_upto_rs,fxbetween1_from,fxbetween1_to,fxbetween1_to_rs,fxbetween2_from,fxbetween2_to,fxbetween2_to_rs,fxmorethen,fxmorethen_rs,eccharges_upto,eccharges_upto_rs,ecbetween1_from,ecbetween1_to,ecbetween1_to_rs,ecbetween2_from,ecbetween2_to,ecbetween2_to_rs,ecmorethen,ecmorethen_rs,fuel_charges,electricity_duty,other_surcharges1,other_surcharges2,other_rebate,notes4,survey_capacity,common_meter FROM sitesurvey where building_id = ? and proj_id =?";
        AppLogger.log("==getSiteSurveyFourDetails" + selectQuery);
        ArrayList<SiteSurveyFourModel> siteSurveyFourModels = null;
        try {
            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{build_id, projId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                siteSurveyFourModels = new ArrayList<SiteSurveyFourModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyFourModel siteSurveyFourModel = new SiteSurveyFourModel();

                    siteSurveyFourModel.setDist_comp_name_survey_four(cursor.getString(cursor.getColumnIndex("distribution_company")));
                    siteSurveyFourModel.setService_cus_no_survey_four(cursor.getString(cursor.getColumnIndex("customer_no")));
                    siteSurveyFourModel.setMeterType(cursor.getInt(cursor.getColumnIndex("meter_type")));
                    siteSurveyFourModel.setMeter_type_specify_survey_four(cursor.getString(cursor.getColumnIndex("other_meter_type")));

                    siteSurveyFourModel.setMeterAccu(cursor.getInt(cursor.getColumnIndex("meter_accuracy")));
                    siteSurveyFourModel.setMeter_accu_class_specify_survey_four(cursor.getString(cursor.getColumnIndex("other_meter_accuracy")));
                    siteSurveyFourModel.setCustomerType(cursor.getInt(cursor.getColumnIndex("customer_type")));
                    siteSurveyFourModel.setSnaction_load_survey_four(cursor.getString(cursor.getColumnIndex("sanctioned_load")));
                    siteSurveyFourModel.setmIsSnaction(cursor.getInt(cursor.getColumnIndex("is_snaction")));

                    siteSurveyFourModel.setContract_demand_survey_four(cursor.getString(cursor.getColumnIndex("contract_demand")));
                    siteSurveyFourModel.setmIsContract(cursor.getInt(cursor.getColumnIndex("is_contract")));
                    siteSurveyFourModel.setBillingCycle(cursor.getInt(cursor.getColumnIndex("billing_cycle")));
                    siteSurveyFourModel.setFixed_charges_upto_survey_four(cursor.getString(cursor.getColumnIndex("fixcharges_upto")));
                    siteSurveyFourModel.setFixed_charges_upto_rupee_survey_four(cursor.getString(cursor.getColumnIndex("fixcharges_upto_rs")));

                    siteSurveyFourModel.setFixed_charges_between_1_from(cursor.getString(cursor.getColumnIndex("fxbetween1_from")));
                    siteSurveyFourModel.setFixed_charges_between_1_to(cursor.getString(cursor.getColumnIndex("fxbetween1_to")));
                    siteSurveyFourModel.setFixed_charges_between_1_rupee(cursor.getString(cursor.getColumnIndex("fxbetween1_to_rs")));
                    siteSurveyFourModel.setFixed_charges_between_2_from(cursor.getString(cursor.getColumnIndex("fxbetween2_from")));
                    siteSurveyFourModel.setFixed_charges_between_2_to(cursor.getString(cursor.getColumnIndex("fxbetween2_to")));
                    siteSurveyFourModel.setFixed_charges_between_2_rupee(cursor.getString(cursor.getColumnIndex("fxbetween2_to_rs")));
                    siteSurveyFourModel.setFixed_charges_more_then_survey_four(cursor.getString(cursor.getColumnIndex("fxmorethen")));
                    siteSurveyFourModel.setFixed_charges_more_then_rupee_survey_four(cursor.getString(cursor.getColumnIndex("fxmorethen_rs")));
                    siteSurveyFourModel.setEnergy_charges_upto_survey_four(cursor.getString(cursor.getColumnIndex("eccharges_upto")));
                    siteSurveyFourModel.setEnergy_charges_upto_rupee_survey_four(cursor.getString(cursor.getColumnIndex("eccharges_upto_rs")));

                    siteSurveyFourModel.setEnergy_charges_between_1_to(cursor.getString(cursor.getColumnIndex("ecbetween1_to")));
                    siteSurveyFourModel.setEnergy_charges_between_1_rupee(cursor.getString(cursor.getColumnIndex("ecbetween1_to_rs")));
                    siteSurveyFourModel.setEnergy_charges_between_1_from(cursor.getString(cursor.getColumnIndex("ecbetween1_from")));
                    siteSurveyFourModel.setEnergy_charges_between_2_to(cursor.getString(cursor.getColumnIndex("ecbetween2_to")));
                    siteSurveyFourModel.setEnergy_charges_between_2_rupee(cursor.getString(cursor.getColumnIndex("ecbetween2_to_rs")));
                    siteSurveyFourModel.setEnergy_charges_between_2_from(cursor.getString(cursor.getColumnIndex("ecbetween2_from")));
                    siteSurveyFourModel.setEnergy_charges_more_then_survey_four(cursor.getString(cursor.getColumnIndex("ecmorethen")));
                    siteSurveyFourModel.setEnergy_charges_more_then_rupee_survey_four(cursor.getString(cursor.getColumnIndex("ecmorethen_rs")));
                    siteSurveyFourModel.setFuel_surcharge_survey_four(cursor.getString(cursor.getColumnIndex("fuel_charges")));
                    siteSurveyFourModel.setElecticity_duty_survey_four(cursor.getString(cursor.getColumnIndex("electricity_duty")));
                    siteSurveyFourModel.setOther_surcharge_one_survey_four(cursor.getString(cursor.getColumnIndex("other_surcharges1")));
                    siteSurveyFourModel.setOther_surcharge_two_survey_four(cursor.getString(cursor.getColumnIndex("other_surcharges2")));
                    siteSurveyFourModel.setOther_rebate_two_survey_four(cursor.getString(cursor.getColumnIndex("other_rebate")));
                    // notes4 feeds setNotes, as in getSiteSurveyFourDetails.
                    siteSurveyFourModel.setNotes(cursor.getString(cursor.getColumnIndex("notes4")));
                    siteSurveyFourModel.setCapacity(cursor.getString(cursor.getColumnIndex("survey_capacity")));
                    siteSurveyFourModel.setCommon_meter(cursor.getString(cursor.getColumnIndex("common_meter")));
                    siteSurveyFourModels.add(siteSurveyFourModel);
                    cursor.moveToNext();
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

        return siteSurveyFourModels;
    }

    /**
     * Returns the first-part fields of every building of a project, one model per building; null
     * when none.
     */
    public ArrayList<SiteSurveyOneModel> getSiteSurveyOneForProject(String projectId) {
        // The select list holds exactly the sixteen columns read below.
        String query = "SELECT lat,lon,OrganizationName,building_name,ProjectName,ContactPersonName,Designation,MobileNumber,Landline,EmailAdd,Address1,Address2,Address3,Country,Pincode,Notes FROM sitesurvey where proj_id=?";
        AppLogger.log("==getSiteSurveyOneDetails" + query);
        ArrayList<SiteSurveyOneModel> arrayList = null;
        try {
            // Only the project id is bound, so every building row of that project is returned.
            Cursor cursor = getSQDB().rawQuery(query, new String[]{projectId});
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
                    cursor.moveToNext();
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
     * Returns projects whose is_sync is 0; UpdateProjectStatus takes a project out of this set by
     * writing another value. Null when none match or the connection is not open.
     */
    public ArrayList<AllSiteSurveyModel> getSiteSurveyProjects() {
        // The 0 is part of the SQL text rather than bound, so every call uses the same filter.
        String query = "SELECT * FROM projects where is_sync = 0";
        AppLogger.log("==getSiteSurveyProjects: " + query);
        ArrayList<AllSiteSurveyModel> arrayList = null;
        try {
            if (getSQDB().isOpen()) {
                Cursor cursor = getSQDB().rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arrayList = new ArrayList<AllSiteSurveyModel>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        AllSiteSurveyModel model = new AllSiteSurveyModel();

                        model.setmProjectId(cursor.getString(cursor.getColumnIndex("proj_id")));
                        // The id column is the projects table's own id, separate from proj_id.
                        model.setId(cursor.getString(cursor.getColumnIndex("id")));
                        model.setCus_id(cursor.getString(cursor.getColumnIndex("cus_id")));
                        model.setmProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
                        model.setCustomerType(cursor.getInt(cursor.getColumnIndex("customer_type")));
                        model.setmAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                        model.setmAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                        model.setmAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
                        model.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
                        model.setPincode(cursor.getString(cursor.getColumnIndex("Pincode")));
                        model.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                        model.setCreated_time(cursor.getString(cursor.getColumnIndex("created_time")));
                        // is_sync comes back as a string even though the filter above compared it
                        // with the number 0.
                        model.setIsSynced(cursor.getString(cursor.getColumnIndex("is_sync")));
                        // location_flag is the value InsertProjectDetails set on the insert
                        // branch.
                        model.setLocation_flag(cursor.getString(cursor.getColumnIndex("location_flag")));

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
        } catch (

                Exception e)

        {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the third-part fields of one building, without single_phase; null when none.
     */
    public ArrayList<SiteSurveyThreeModel> getSiteSurveyThreeDetails(String building_id, String proj_id) {

        ArrayList<SiteSurveyThreeModel> arrayList = null;
        // The select list names exactly the columns read below.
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
                    // getInt on the MCB columns returns the number for numeric text and 0 for
                    // other text, because UpdateSiteSurveyThree stores the raw strings.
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
     * Returns the second-part fields of one building; null when none.
     */
    public ArrayList<SiteSurveyTwoModel> getSiteSurveyTwoDetails(String building_id, String proj_id) {
        ArrayList<SiteSurveyTwoModel> arrayList = null;
        // The select list names exactly the columns read below, is_height_of_parapet included.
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
                "distance_of_ac_cable,is_distance_of_ac_cable,distance_of_dc_earthing,is_distance_of_dc_earthing," +
                "distance_of_la_earthing,is_distance_of_la_earthing,distance_of_ac_earthing,is_distance_of_ac_earthing," +
                "structure_type,structure_height," +
                "notes2" +
                " FROM sitesurvey where building_id = ? and proj_id = ?";
        AppLogger.log("==getSiteSurveyTwoDetails" + sitesurvey);
        try {
            Cursor cursor = getSQDB().rawQuery(sitesurvey, new String[]{building_id, proj_id});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyTwoModel model = new SiteSurveyTwoModel();
                    model.setRooftype(cursor.getInt(cursor.getColumnIndex("roof_type")));
                    model.setRoofStrength(cursor.getInt(cursor.getColumnIndex("roof_strenght")));
                    model.setOverall(cursor.getString(cursor.getColumnIndex("overall")));
                    model.setmIsOverall(cursor.getInt(cursor.getColumnIndex("is_overall")));
                    model.setShadow_free(cursor.getString(cursor.getColumnIndex("shadow_free")));
                    model.setmIsShadowFree(cursor.getInt(cursor.getColumnIndex("is_shadow_free")));
                    model.setRoad_to_site(cursor.getInt(cursor.getColumnIndex("road_to_site")));
                    model.setLadder_to_roof(cursor.getInt(cursor.getColumnIndex("ladder_to_roof")));
                    model.setAgeOfBuilding(cursor.getString(cursor.getColumnIndex("age_of_builing")));
                    // After UpdateSiteSurveyTwo has run, azimuth and inclination_of_roof read back
                    // as empty strings, since that method writes "" to both.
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
     * Returns all source_lead rows as Category objects; null when the table is empty or the
     * connection is not open.
     */
    public ArrayList<Category> getSourceLead() {
        String query = "SELECT * FROM source_lead";
        AppLogger.log("==getsource: " + query);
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
     * Returns all status_lead rows as Category objects; null when the table is empty or the
     * connection is not open.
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
     * Reads only the four is_ flags of the second part for one building, as ints.
     */
    public ArrayList<AllSiteSurveyModel> getStatusSiteSurveyTwo(String proj_id, String buildingId) {
        ArrayList<AllSiteSurveyModel> arrayList = null;
        // proj_id is bound first and building_id second, following the placeholders.
        String statusSiteSurveyTwo = "SELECT is_overall,is_shadow_free,is_height_of_parapet,is_dc_cable_distance FROM sitesurvey where proj_id=? and building_id=?";
        AppLogger.log("==getStatusSiteSurveyTwo: " + statusSiteSurveyTwo);
        Cursor cursor = null;
        try {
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
     * Returns all surcharge rows of one building; null for empty ids, no rows, a connection that
     * is not open or an error.
     */
    public ArrayList<SurchargeDetail> getSurchargeDetails(String building_id, String proj_id) {
        ArrayList<SurchargeDetail> arrayList = null;
        // A null id throws NullPointerException from equals before any query.
        if (!building_id.equals("") && !proj_id.equals("")) {
            String selectQuery = "SELECT proj_id,building_id,surcharge_id,kWh FROM surcharge_tbl where building_id = ? and proj_id=?";
            AppLogger.log("==getSurchargeDetails: " + selectQuery);
            try {
                if (getSQDB().isOpen()) {
                    Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{building_id, proj_id});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        arrayList = new ArrayList<SurchargeDetail>();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            SurchargeDetail model = new SurchargeDetail();
                            model.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                            model.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                            // surcharge_id is read back here though InsertSiteSurveySurcharge does
                            // not write it.
                            model.setSurcharge_id(cursor.getString(cursor.getColumnIndex("surcharge_id")));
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

    /**
     * Left empty because the tables come from the copied asset; a file newly created by
     * SQLiteOpenHelper has no tables until createDatabase copies over it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs only when the stored version is lower than DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");

            // db_delete removes the file but creates no tables and copies no asset; that happens
            // only when createDatabase later runs and finds no file.
            db_delete();
        }
    }

    // Inserts a new apply-online row when appId is "-1", otherwise updates the row of projectId
    public boolean saveApplyOnlineOne(String appId, String projectId, ApplyOnlineVO applyOnlineVO) {
        // Writes the first-step fields. An appId of "-1" means insert, using project_id from
        // applyOnlineVO; any other value updates the row whose project_id equals the projectId
        // argument. Returns true in both cases, whether or not a row was written.
        ContentValues cv = new ContentValues();
        cv.put("installer_id", applyOnlineVO.getInstaller_id());
        cv.put("state_id", applyOnlineVO.getState_id());
        cv.put("installer_name", applyOnlineVO.getInstaller_name());
        cv.put("state_name", applyOnlineVO.getState_name());
        cv.put("check_disclaim", applyOnlineVO.isCheck_disclaim());
        // project_id from the model is written on both branches, so on update it can also change
        // the row's key if it differs from projectId.
        cv.put("project_id", applyOnlineVO.getProject_id());

        // A null appId throws NullPointerException here.
        if (!appId.equalsIgnoreCase("-1")) {
            getSQDB().update("apply_online_tbl", cv, "" + "project_id" +
                    "=?", new String[]{projectId});

        } else {

            // The new row holds only the six first-step columns; later steps fill the rest through
            // updates keyed on project_id.
            getSQDB().insert("apply_online_tbl", null, cv);

        }

        getSQDB().close();

        // true does not mean a row changed: an update that matches no project also ends here.
        return true;
    }

    /**
     * Writes the bank, payment and terms fields onto the existing row whose project_id equals
     * projectId. It never inserts, so an unknown projectId changes nothing.
     */
    public boolean saveApplyOnlineThree(String projectId, ApplyOnlineVO applyOnlineVO) {

        // Returns true after the update runs even when no row matched; false only when an
        // exception is thrown.
        try {

            ContentValues cv = new ContentValues();

            cv.put("is_accept_terms", applyOnlineVO.isCheck_terms_conditions());
            cv.put("bank_account_no", applyOnlineVO.getBank_account_no());
            cv.put("account_holder", applyOnlineVO.getAccount_holder());
            cv.put("bank", applyOnlineVO.getBank());
            cv.put("ifsc_code", applyOnlineVO.getIfsc_code());
            cv.put("is_online", applyOnlineVO.getIs_online());
            cv.put("dd_no", applyOnlineVO.getDd_no());
            // installer_id and installer_name are written again here, replacing what
            // saveApplyOnlineOne stored.
            cv.put("installer_id", applyOnlineVO.getInstaller_id());
            cv.put("installer_name", applyOnlineVO.getInstaller_name());
            // gst_no written here is read by getGujApplicationDetailThree and
            // getGujaratApplicationDetailForTwo, not by getApplicationDetailThree.
            cv.put("gst_no", applyOnlineVO.getGst_no());

            getSQDB().update("apply_online_tbl", cv, "" + "project_id" +
                    "=?", new String[]{projectId});

            getSQDB().close();

            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only through the catch block.
        return false;

    }

    //save Bill Details
    public void saveBillDetails(ArrayList<BillDetails> bld) {

        // One elec_bill_tbl row per bill, in list order; rows are only appended, and
        // DeleteElectricBillRecord removes a building's earlier ones. An empty list inserts
        // nothing.
        for (int i = 0; i < bld.size(); i++) {

            BillDetails b1 = bld.get(i);

            ContentValues cv = new ContentValues();

            cv.put("proj_id", b1.getProj_id());
            cv.put("building_id", b1.getBuilding_id());
            cv.put("month", b1.getMonth());
            cv.put("year", b1.getYear());
            cv.put("power_consume", b1.getPowerConsume());
            cv.put("bill_amount", b1.getBillAmount());

            // Each insert goes through getSQDB, so every bill reopens the connection.
            getSQDB().insert("elec_bill_tbl", null, cv);
        }

        getSQDB().close();

    }

    /**
     * Updates only, keyed on project_id, so saveApplyOnlineOne must have inserted the row first.
     * Returns true whether or not a row matched.
     */
    public boolean setApplicationDetailForTwo(String prj_id, ApplyOnlineVO applyvo) {

        ContentValues cv = new ContentValues();
        cv.put("prifix", applyvo.getDropdown_prifix_apply());
        cv.put("consumer_name", applyvo.getEdt_consumer_name());
        cv.put("mobile", applyvo.getEdt_mobile_apply());
        cv.put("landline", applyvo.getEdt_landline_apply());
        cv.put("email_id", applyvo.getEdt_email_apply());
        cv.put("avg_monthly_bill", applyvo.getEdttxt_monthly_bill());
        cv.put("avg_monthly_unit", applyvo.getEdttxt_energy_consumed());
        // The boolean getter fills iscommunication_address, which the readers return as a string.
        cv.put("iscommunication_address", applyvo.isCheck_communicatio_address());
        cv.put("communication_address", applyvo.getEdttxt_communication());
        cv.put("aadhar_no", applyvo.getAadharNo());
        cv.put("pancard_no", applyvo.getEdt_id_proof_pan());
        cv.put("is_social_sector", applyvo.getCheckSocialConsumer());
        cv.put("discom_id", applyvo.getDiscom_id());
        cv.put("discom_name", applyvo.getDiscom_name());
        cv.put("division_id", applyvo.getDivision_id());
        cv.put("division_name", applyvo.getDivision_name());
        cv.put("consumer_no", applyvo.getEdt_consumer_no());
        cv.put("sanction_load", applyvo.getEdt_sanction());
        cv.put("house_tax_no", applyvo.getEdt_house_tax());
        cv.put("is_house_tax_paid", applyvo.getCheck_house_tax());
        cv.put("pv_capacity", applyvo.getEdt_pv_capacity());
        cv.put("proposed_location", applyvo.getEdt_location_rooftop());
        cv.put("is_consumer", applyvo.getIs_consumer());
        cv.put("is_consumer_third_party", applyvo.getIs_consumer_third_party());
        cv.put("aadhar_card_photo", applyvo.getAadhar_card_photo());
        cv.put("pancard_photo", applyvo.getPancard_photo());
        cv.put("recent_bill_photo", applyvo.getRecent_bill_photo());
        cv.put("latest_receipt_photo", applyvo.getLatest_receipt_photo());
        cv.put("category_id", applyvo.getSpinner_select_category_apply());
        cv.put("category_name", applyvo.getTv_select_category_apply());
        cv.put("other_document", applyvo.getDocument_photo());
        cv.put("other_document_one", applyvo.getDocumentImageone());

        cv.put("state_name", applyvo.getState_name());
        cv.put("addressline_one", applyvo.getEdt_address_one_apply());
        cv.put("addressline_two", applyvo.getEdt_add_two());
        cv.put("city", applyvo.getEdt_text_city());
        cv.put("pincode", applyvo.getEdt_pincodee());

        cv.put("lastname", applyvo.getLastname());

        cv.put("module_capacity", applyvo.getModule_capacity());
        cv.put("module_count", applyvo.getModule_count());
        cv.put("module_make", applyvo.getModule_make());
        cv.put("module_type", applyvo.getModule_type());
        cv.put("module_other", applyvo.getModule_other());

        cv.put("inverters_capacity", applyvo.getInverters_capacity());
        cv.put("inverters_count", applyvo.getInverters_count());
        cv.put("inverters_type", applyvo.getInverters_type());
        cv.put("inverters_type_other", applyvo.getInverters_type_other());
        cv.put("inverters_make_type", applyvo.getInverters_make_type());
        cv.put("inverters_make_other", applyvo.getInverters_make_other());

        cv.put("middlename", applyvo.getMiddleName());
        cv.put("profile_photo", applyvo.getmProfilePic());
        cv.put("installer_mobile", applyvo.getInstallerMobile());
        cv.put("installer_email", applyvo.getInstallerEmail());
        cv.put("consumer_email", applyvo.getConsumerEmail());
        cv.put("consumer_mobile", applyvo.getConsumerMobile());
        cv.put("transmission_line", applyvo.getTransmissionLine());
        cv.put("profile_photo", applyvo.getmProfilePic());
        cv.put("profile_photo", applyvo.getmProfilePic());
        // disclaimer_subsidy is written here and read by getApplicationDetailThree.
        cv.put("disclaimer_subsidy", applyvo.getDisclaimer_subsidy());
        cv.put("taluka", applyvo.getTaluka());
        cv.put("district", applyvo.getDistrict());

        // Matches project_id with the prj_id text; no row is created when none matches.
        getSQDB().update("apply_online_tbl", cv, "project_id = ?", new String[]{prj_id});

        getSQDB().close();

        return true;
    }

    /**
     * Writes the same core fields as setApplicationDetailForTwo plus t_no, agency, net meter,
     * common meter, ownership, certificate, renewable answers and extra documents; it does not
     * write disclaimer_subsidy. Returns true whether or not a row matched.
     */
    public boolean setGujaratApplicationDetailForTwo(String prj_id, ApplyOnlineVO applyvo) {

        ContentValues cv = new ContentValues();
        cv.put("prifix", applyvo.getDropdown_prifix_apply());
        cv.put("consumer_name", applyvo.getEdt_consumer_name());
        cv.put("mobile", applyvo.getEdt_mobile_apply());
        cv.put("landline", applyvo.getEdt_landline_apply());
        cv.put("email_id", applyvo.getEdt_email_apply());
        cv.put("avg_monthly_bill", applyvo.getEdttxt_monthly_bill());
        cv.put("avg_monthly_unit", applyvo.getEdttxt_energy_consumed());
        cv.put("iscommunication_address", applyvo.isCheck_communicatio_address());
        cv.put("communication_address", applyvo.getEdttxt_communication());
        cv.put("aadhar_no", applyvo.getAadharNo());
        cv.put("pancard_no", applyvo.getEdt_id_proof_pan());
        cv.put("is_social_sector", applyvo.getCheckSocialConsumer());
        cv.put("discom_id", applyvo.getDiscom_id());
        cv.put("discom_name", applyvo.getDiscom_name());
        cv.put("division_id", applyvo.getDivision_id());
        cv.put("division_name", applyvo.getDivision_name());
        cv.put("consumer_no", applyvo.getEdt_consumer_no());
        cv.put("sanction_load", applyvo.getEdt_sanction());
        cv.put("house_tax_no", applyvo.getEdt_house_tax());
        cv.put("is_house_tax_paid", applyvo.getCheck_house_tax());
        cv.put("pv_capacity", applyvo.getEdt_pv_capacity());
        cv.put("proposed_location", applyvo.getEdt_location_rooftop());
        cv.put("is_consumer", applyvo.getIs_consumer());
        cv.put("is_consumer_third_party", applyvo.getIs_consumer_third_party());
        cv.put("aadhar_card_photo", applyvo.getAadhar_card_photo());
        cv.put("pancard_photo", applyvo.getPancard_photo());
        cv.put("recent_bill_photo", applyvo.getRecent_bill_photo());
        cv.put("latest_receipt_photo", applyvo.getLatest_receipt_photo());
        cv.put("category_id", applyvo.getSpinner_select_category_apply());
        cv.put("category_name", applyvo.getTv_select_category_apply());
        cv.put("other_document", applyvo.getDocument_photo());
        cv.put("other_document_one", applyvo.getDocumentImageone());

        cv.put("state_name", applyvo.getState_name());
        cv.put("addressline_one", applyvo.getEdt_address_one_apply());
        cv.put("addressline_two", applyvo.getEdt_add_two());
        cv.put("city", applyvo.getEdt_text_city());
        cv.put("pincode", applyvo.getEdt_pincodee());

        cv.put("lastname", applyvo.getLastname());

        cv.put("module_capacity", applyvo.getModule_capacity());
        cv.put("module_count", applyvo.getModule_count());
        cv.put("module_make", applyvo.getModule_make());
        cv.put("module_type", applyvo.getModule_type());
        cv.put("module_other", applyvo.getModule_other());

        cv.put("inverters_capacity", applyvo.getInverters_capacity());
        cv.put("inverters_count", applyvo.getInverters_count());
        cv.put("inverters_type", applyvo.getInverters_type());
        cv.put("inverters_type_other", applyvo.getInverters_type_other());
        cv.put("inverters_make_type", applyvo.getInverters_make_type());
        cv.put("inverters_make_other", applyvo.getInverters_make_other());

        cv.put("middlename", applyvo.getMiddleName());
        cv.put("profile_photo", applyvo.getmProfilePic());
        cv.put("installer_mobile", applyvo.getInstallerMobile());
        cv.put("installer_email", applyvo.getInstallerEmail());
        cv.put("consumer_email", applyvo.getConsumerEmail());
        cv.put("consumer_mobile", applyvo.getConsumerMobile());
        cv.put("transmission_line", applyvo.getTransmissionLine());

        cv.put("taluka", applyvo.getTaluka());
        // t_no is read back by both getGujApplicationDetailThree and
        // getGujaratApplicationDetailForTwo.
        cv.put("t_no", applyvo.gettNo());
        cv.put("district", applyvo.getDistrict());

        // These extra columns are read only by the two readers that use SELECT *.
        cv.put("is_government_agency", applyvo.getIsGovernmentAgency());
        cv.put("netmeter_provider", applyvo.getNetmeterProvider());
        cv.put("common_meter", applyvo.getIsCommonMeter());


        cv.put("premises_owner", applyvo.getPremises_owner());
        cv.put("company_certificate", applyvo.getCompanyCetrificate());
        cv.put("proposed_document", applyvo.getProposedDocument());

        cv.put("app_do_not_renewable", applyvo.getAppDoNotRenewable());
        cv.put("app_do_not_renewable_answer", applyvo.getAppDoNotRenewableAnswer());

        // These values come from public fields of ApplyOnlineVO rather than getters; the readers
        // set them back through setters such as setConsumer_is.
        cv.put("consumer_is", applyvo.consumer_is);
        cv.put("consumer_connection", applyvo.consumer_connection);
        cv.put("obc_sc_st_file", applyvo.obc_sc_st_file);

        cv.put("otherDocTwo", applyvo.otherDocTwo);
        cv.put("otherDocThree", applyvo.otherDocThree);

        cv.put("otherDocOneText", applyvo.otherDocOneText);
        cv.put("otherDocTwoText", applyvo.otherDocTwoText);
        cv.put("otherDocThreeText", applyvo.otherDocThreeText);

        // Updates only, keyed on project_id, like setApplicationDetailForTwo.
        getSQDB().update("apply_online_tbl", cv, "project_id = ?", new String[]{prj_id});

        getSQDB().close();

        return true;
    }

    /**
     * Returns media rows whose is_sync equals the given text, for example "0" for rows from
     * InsertSurveySummaryMediaDetails and "1" after UpdateSurveyMediaStatus; null when none.
     */
    public ArrayList<SurveyMediaModel> getSurveyMedia(String isSync) {

        ArrayList<SurveyMediaModel> arryList = null;
        Cursor cursor = null;
        String QUERY = "SELECT * FROM summary_media_tbl where is_sync = ?";
        AppLogger.log("getSurveyMedia: " + QUERY + " [" + isSync + "]");
        try {
            // Uses getReadableDatabase on this helper rather than getSQDB, and closes it before
            // returning.
            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.rawQuery(QUERY, new String[]{isSync});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arryList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SurveyMediaModel pModel = new SurveyMediaModel();
                    // The database id set here is the key UpdateSurveyMediaStatus takes.
                    pModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    pModel.setMediaId(cursor.getString(cursor.getColumnIndex("media_id")));
                    pModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    pModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    pModel.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
                    // media_index comes back as stored, starting at 1 for the first item.
                    pModel.setMediaIndex(cursor.getInt(cursor.getColumnIndex("media_index")));
                    pModel.setMediaPath(cursor.getString(cursor.getColumnIndex("media_path")));
                    arryList.add(pModel);

                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
            } else {
                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arryList;

    }

    /**
     * Returns every execimgtbl row whatever its issync value; null when the table is empty or the
     * connection is not open.
     */
    public ArrayList<ImageModel> getexecuteImages() {
        String QUERY_IMAGES = "SELECT * FROM execimgtbl";

        AppLogger.log("getExecuteImages: " + QUERY_IMAGES);
        ArrayList<ImageModel> arryList = null;
        Cursor cursor = null;
        try {

            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(QUERY_IMAGES, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arryList = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        ImageModel pModel = new ImageModel();
                        pModel.setProj_id(cursor.getString(cursor
                                .getColumnIndex("project_id")));
                        // exec_id goes into image_id, which is the key DeleteExecuteImage takes.
                        pModel.setImage_id(cursor.getString(cursor
                                .getColumnIndex("exec_id")));
                        pModel.setImage_path(cursor.getString(cursor
                                .getColumnIndex("imageurl")));
                        pModel.setModel_type(cursor.getString(cursor
                                .getColumnIndex("model_type")));
                        pModel.setInstallationId(cursor.getString(cursor
                                .getColumnIndex("installation_id")));
                        arryList.add(pModel);

                        cursor.moveToNext();
                    }

                    cursor.close();
                    getSQDB().close();
                } else {
                    cursor.close();
                    getSQDB().close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arryList;
    }

    //update image status for sync
    public void updateImageStatusByProject(String projectId) {

        // Sets is_sync to "0" for every image of the project across all buildings; those rows then
        // match getAllImages("0") instead of the value they had.
        ContentValues cv = new ContentValues();

        try {
            // "0" differs from the 2 given to new rows and the "1" set by UpdateImageStatus.
            cv.put("is_sync", "0");
            getSQDB().update("surveyImgtbl", cv, "" + "proj_id" + "=?", new String[]{projectId});
            getSQDB().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes 1 to filled_status, the value getProjectFilledStatus returns afterwards; unlike the
     * other status updates, exceptions are not caught here and reach the caller.
     */
    public void updateProjectFilledStatus(String projectId) {
        ContentValues cv = new ContentValues();
        cv.put("filled_status", 1);

        // Matches the project's proj_id; a project with no row is left unchanged and no error is
        // raised.
        getSQDB().update("projects", cv, "" + "proj_id" + "=?", new String[]{projectId});
        getSQDB().close();
    }
}
