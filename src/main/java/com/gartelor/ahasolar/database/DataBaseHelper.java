package com.gartelor.ahasolar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.GenLeadsModel;
import com.gartelor.ahasolar.model.GenSetDetail;
import com.gartelor.ahasolar.model.InverterDetail;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.ReadingDetails;
import com.gartelor.ahasolar.model.SiteSurveyFourModel;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import com.gartelor.ahasolar.model.SurchargeDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static final String DATABASE_PATH = "/data/data/com.evotarsolar.app/databases/";
    // Database Name
    private static final String DATABASE_NAME = "AhaSolar";
    // Database Version
    private static final int DATABASE_VERSION = 1;


    public SQLiteDatabase myDataBase;
    private DataBaseHelper dbHelper = null;
    private Context myContext;

    public DataBaseHelper(Context context) {

        // A null cursor factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    // Checks whether the database file already exists on the device
    private boolean checkDataBase() {
        boolean dbExist = false;
        try {
            // The check looks only at whether the file exists, not at whether it is a valid
            // database. A missing file gives false.
            dbExist = new File(DATABASE_PATH + DATABASE_NAME).exists();
        } catch (SQLiteException e) {
        }
        return dbExist;
    }

    // Copies the bundled database from the assets folder into the databases folder
    private void copyDataBase() throws IOException {
        // The asset must have the same name as the database file. open throws IOException if it is
        // absent.
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        // The copy uses a 2024-byte buffer. For example, a 5000-byte asset is copied in three
        // reads of 2024, 2024 and 952 bytes.
        byte[] buffer = new byte[2024];
        int length;
        // The loop stops when read returns 0 or -1. A 0 can only occur at end of stream for a
        // non-empty buffer.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Every call builds a new helper; no instance is shared between callers.
     */
    public static DataBaseHelper getInstance(Context context) {
        return new DataBaseHelper(context);
    }

    /**
     * Each call closes whatever connection the nested helper holds and then opens a writable one
     * again. A handle returned by an earlier call is therefore closed by the next call, so a
     * handle must be used before getSQDB is called again.
     */
    private SQLiteDatabase getSQDB() {
        // The nested helper is created on the first call and reused afterwards. The connection it
        // hands out belongs to that helper, not to this instance.
        if (dbHelper == null) {
            dbHelper = new DataBaseHelper(myContext);
        }
        try {
            if (dbHelper != null) {
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handle comes from the nested helper that was just closed, so getWritableDatabase
        // opens a new connection here.
        return dbHelper.getWritableDatabase();
    }


    //************************************************************************************************
    // DELETE METHODS HERE
    //************************************************************************************************
    public void DeleteProjectData(String projectID) {

        // There is no empty-id check here. An empty string is bound as a value and deletes only
        // rows whose proj_id is exactly that empty string.
        String DELETE_SITESURVEY_REC = "DELETE FROM projects where proj_id = ?";
        // Binding the id as a parameter keeps its text out of the SQL, so quotes in the id cannot
        // change the statement.
        getSQDB().execSQL(DELETE_SITESURVEY_REC, new Object[]{projectID});

    }

    public void DeleteSurveyData(String projectID) {

        String DELETE_SITESURVEY_REC = "DELETE FROM sitesurvey where proj_id = ?";
        getSQDB().execSQL(DELETE_SITESURVEY_REC, new Object[]{projectID});

    }

    public void DeleteApplyOnlineRecord(String appId) {
        // An empty id skips the delete entirely. A null id throws NullPointerException from equals
        // before any query runs.
        if (!appId.equals("")) {
            String DELETE_MY_LEAD_REC = "DELETE FROM apply_online_tbl where app_id = ?";
            AppLogger.log("==delete applyonlinerecord: " + DELETE_MY_LEAD_REC);

            getSQDB().execSQL(DELETE_MY_LEAD_REC, new Object[]{appId});
            getSQDB().close();

        }

    }

    public void DeleteApplyOnlineProjectRecord(String project_id) {
        if (!project_id.equals("")) {
            String DELETE_MY_LEAD_REC = "DELETE FROM apply_online_tbl where project_id = ?";
            AppLogger.log("==delete applyonlinerecord: " + DELETE_MY_LEAD_REC);

            getSQDB().execSQL(DELETE_MY_LEAD_REC, new Object[]{project_id});
            getSQDB().close();

        }

    }

    public void DeleteGensetRecord(String building_id, String proj_id) {
        // Both ids must be non-empty for the delete to run. If either is empty, no rows are
        // touched and no connection is opened.
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_GENSET_REC = "DELETE FROM elec_genset_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteGensetRecord: " + DELETE_GENSET_REC);

            getSQDB().execSQL(DELETE_GENSET_REC, new Object[]{building_id, proj_id});
            getSQDB().close();
        }

    }

    public void DeleteSurchargeRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_SURCHARGE_REC = "DELETE FROM surcharge_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteSurchargeRecord: " + DELETE_SURCHARGE_REC);

            getSQDB().execSQL(DELETE_SURCHARGE_REC, new Object[]{building_id, proj_id});
            getSQDB().close();
        }

    }

    public void DeleteElectricReadingRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_ELEC_READING_REC = "DELETE FROM elec_reading_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteElectricReadingRecord: " + DELETE_ELEC_READING_REC);

            // Unlike the genset and surcharge deletes, this method does not close the connection
            // afterwards.
            getSQDB().execSQL(DELETE_ELEC_READING_REC, new Object[]{building_id, proj_id});
        }

    }

    public void DeleteInverterRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_INVERTER_REC = "DELETE FROM elec_inverter_tbl where building_id = ?"
                    + " and proj_id=?";
            getSQDB().execSQL(DELETE_INVERTER_REC, new Object[]{building_id, proj_id});
            // The log line is written only after the delete succeeds. If execSQL throws, nothing
            // is logged.
            AppLogger.log("==DeleteInverterRecord: " + DELETE_INVERTER_REC);
        }

    }

    public void DeleteElectricBillRecord(String building_id, String proj_id) {
        if (!proj_id.equals("") && !building_id.equals("")) {
            String DELETE_ELEC_BILL_REC = "DELETE FROM elec_bill_tbl where building_id = ?"
                    + " and proj_id=?";
            AppLogger.log("==DeleteElectricBillRecord: " + DELETE_ELEC_BILL_REC);

            getSQDB().execSQL(DELETE_ELEC_BILL_REC, new Object[]{building_id, proj_id});

        }

    }

    public void DeleteExecuteImage(String installation_id) {
        if (!installation_id.equals("")) {
            String DELETE_EXE_IMAGE_REC = "DELETE FROM execimgtbl where exec_id = ?";
            AppLogger.log("==Delete exe image Record: " + DELETE_EXE_IMAGE_REC);

            getSQDB().execSQL(DELETE_EXE_IMAGE_REC, new Object[]{installation_id});
            getSQDB().close();
        }

    }


    public int GetImageCount(String proj_id, String site_id, String image_type) {

        int mCount = 0;

        String mygetimage = "SELECT * FROM surveyImgtbl where proj_id=? and building_id=?"
                + " and image_type = ?";

        AppLogger.log("==GetImageCount: " + mygetimage);
        Cursor mycursor = null;
        try {

            mycursor = getSQDB().rawQuery(mygetimage, new String[]{proj_id, site_id, image_type});

            // The count is the number of rows matching all three values. For example, two rows for
            // the same project and building with image_type matching gives 2.
            mCount = mycursor.getCount();

            if (mycursor != null) {

                // The cursor is closed before the database it reads from.
                mycursor.close();
                getSQDB().close();
            }
            return mCount;

        } catch (Exception e) {
            e.printStackTrace();
            if (mycursor != null) {

                mycursor.close();
                getSQDB().close();
            }
            // Any failure during the query or count is reported as zero images, so a caller cannot
            // tell an error from an empty result.
            return 0;
        }


    }


    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new SiteSurveyOneData
    public void InsertSiteSurveyOne(String latitude, String longitude, String servey_to_id, SiteSurveyOneModel siteSurveyOneModel, int building_id, String proj_id, int is_sync) {

        ContentValues values = new ContentValues();
        values.put("lat", latitude);
        values.put("lon", longitude);
        values.put("proj_id", proj_id);
        values.put("cus_id", servey_to_id);
        values.put("sync1", is_sync);
        values.put("building_id", building_id);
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
        values.put("created_date", siteSurveyOneModel.getCreated_date());
        values.put("created_time", siteSurveyOneModel.getCreated_time());
        values.put("site_lat", siteSurveyOneModel.getLat());
        values.put("site_log", siteSurveyOneModel.getLon());
        // Inserting Row
        getSQDB().insert("sitesurvey", null, values);
        getSQDB().close();
    }

    // Inserts a new project, or updates the customer type of an existing one
    public void InsertProjectDetails(String proj_id, String lat, String lon, String cus_id, SiteSurveyOneModel siteSurveyOneModel, SiteSurveyFourModel siteSurveyFourModel, String projectFrom, String location_flag) {

        ContentValues values = new ContentValues();
        values.put("proj_id", proj_id);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("cus_id", cus_id);
        values.put("project_from", projectFrom);
        // An insert happens only when the step-one model is given. If both models are given, this
        // branch wins and customer_type is not stored.
        if (siteSurveyOneModel != null) {
            values.put("Address1", siteSurveyOneModel.getmAddress1());
            values.put("ProjectName", siteSurveyOneModel.getmProjectName());
            values.put("Address2", siteSurveyOneModel.getmAddress2());
            values.put("Address3", siteSurveyOneModel.getmAddress3());
            values.put("Country", siteSurveyOneModel.getCountry());
            values.put("Pincode", siteSurveyOneModel.getPinCode());
            values.put("created_date", siteSurveyOneModel.getCreated_date());
            values.put("created_time", siteSurveyOneModel.getCreated_time());
            values.put("location_flag", location_flag);
            getSQDB().insert("projects", null, values);
        } else if (siteSurveyFourModel != null) {
            values.put("customer_type", siteSurveyFourModel.getCustomerType());
            // If no project row has this proj_id, the update changes nothing and no row is
            // created.
            getSQDB().update("projects", values, "proj_id=?", new String[]{proj_id});
        }
        getSQDB().close();
    }

    // Adding new SiteSurvey images
    public void InsertSiteSurveyImages(String site_id, String servey_to_id, String image_type, String imagepath, String building_id, String project_id, String IsProjecSync) {

        ContentValues values = new ContentValues();
        // The proj_id column receives site_id, not project_id. project_id goes to server_proj_id
        // instead.
        values.put("proj_id", site_id);
        values.put("cus_id", servey_to_id);
        values.put("image_type", image_type);
        values.put("image_path", imagepath);
        values.put("building_id", building_id);
        // New image rows always start with is_sync set to 2, whatever the caller passes.
        values.put("is_sync", 2);
        values.put("is_project_sync", IsProjecSync);
        // server_proj_id is written only for a non-empty project_id. With an empty one the column
        // is left out of the insert. A null project_id throws NullPointerException here.
        if (!project_id.equals("") && project_id.length() != 0) {
            values.put("server_proj_id", project_id);
        }

        // Inserting Row
        getSQDB().insert("surveyImgtbl", null, values);
        getSQDB().close();

    }


    //Adding new Execute images data
    public void InsertExecuteImages(String project_id, String installation_id, String filename, String model_type, String issync) {
        ContentValues values = new ContentValues();
        values.put("project_id", project_id);
        values.put("installation_id", installation_id);
        values.put("imageurl", filename);
        values.put("model_type", model_type);
        values.put("issync", issync);

        // Inserting Row
        getSQDB().insert("execimgtbl", null, values);
        getSQDB().close(); // Closing database connection

    }

    public void InsertSiteSurveyElecReading(ArrayList<ReadingDetails> readingDetailsList) {
        // Each element is inserted as its own statement with no enclosing transaction. A failure
        // on one row does not undo rows already written. An empty list inserts nothing but still
        // closes the connection.
        for (int i = 0; i < readingDetailsList.size(); i++) {

            ReadingDetails readingDetails = readingDetailsList.get(i);

            ContentValues values = new ContentValues();

            values.put("proj_id", readingDetails.getProj_id());
            values.put("building_id", readingDetails.getBuilding_id());
            values.put("r_phase", readingDetails.getRPhase());
            values.put("y_phase", readingDetails.getYPhase());
            values.put("b_phase", readingDetails.getBPhase());
            values.put("ry", readingDetails.getRy());
            values.put("yb", readingDetails.getYb());
            values.put("rb", readingDetails.getRb());
            values.put("rn", readingDetails.getRn());
            values.put("yn", readingDetails.getYn());
            values.put("bn", readingDetails.getBn());
            // All rows in the loop use the handle from a fresh getSQDB call. The connection is
            // closed once, after the loop.
            getSQDB().insert("elec_reading_tbl", null, values);

        }
        getSQDB().close();

    }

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
        values.put("is_sync", genLeadsModel.getIs_sync());
        values.put("note", genLeadsModel.getNote());
        values.put("image_one", genLeadsModel.getLeads_image1());
        values.put("image_two", genLeadsModel.getLeads_image2());
        values.put("creator_name", genLeadsModel.getCreator_name());
        // is_sync is copied from the model, so the caller decides whether the lead counts as
        // synced.
        getSQDB().insert("Leads", null, values);
        getSQDB().close(); // Closing database connection
    }

    public void InsertSiteSurveySurcharge(ArrayList<SurchargeDetail> surchargeDetails) {
        for (int i = 0; i < surchargeDetails.size(); i++) {

            SurchargeDetail surchargeDetail = surchargeDetails.get(i);
            ContentValues values = new ContentValues();
            values.put("proj_id", surchargeDetail.getProj_id());
            values.put("building_id", surchargeDetail.getBuilding_id());
            values.put("kWh", surchargeDetail.getkWh());

            // One row is written per list element, keyed by that element's proj_id and
            // building_id. Nothing here removes older rows for the same building.
            getSQDB().insert("surcharge_tbl", null, values);
        }
        getSQDB().close();

    }

    public void InsertSiteSurveyGenset(ArrayList<GenSetDetail> genSetDetails) {
        for (int i = 0; i < genSetDetails.size(); i++) {

            GenSetDetail genSetDetail = genSetDetails.get(i);
            ContentValues values = new ContentValues();
            values.put("proj_id", genSetDetail.getProj_id());
            values.put("building_id", genSetDetail.getBuilding_id());
            values.put("kva", genSetDetail.getKva());
            values.put("hours", genSetDetail.getHours());
            // Old rows for this building are not replaced, so repeated calls add duplicate rows.
            // DeleteGensetRecord clears them first.
            getSQDB().insert("elec_genset_tbl", null, values);
        }
        getSQDB().close();

    }


    public void InsertLeadNotes(ArrayList<MyLeadsDetails.NoteLeads> myNotesLeads) {
        for (int i = 0; i < myNotesLeads.size(); i++) {

            MyLeadsDetails.NoteLeads note_lead = myNotesLeads.get(i);
            ContentValues values = new ContentValues();

            values.put("leadid", note_lead.getLeadid());
            values.put("created_date", note_lead.getCreated_date());
            values.put("notes", note_lead.getNotes());

            getSQDB().insert("Notes", null, values);
        }
        getSQDB().close();

    }

    public void InsertLeadCategory(ArrayList<Category> category_list) {
        for (int i = 0; i < category_list.size(); i++) {

            Category category = category_list.get(i);
            ContentValues values = new ContentValues();

            values.put("id", category.getId());
            values.put("name", category.getName());

            // The id from the category is stored as given. Clearing old rows is left to
            // DeleteLeadCategoryData.
            getSQDB().insert("Lead_Category", null, values);
        }
        getSQDB().close();

    }

    public void InsertSiteSurveyFour(String proj_id, String building_id, SiteSurveyFourModel siteSurveyFourModel, int is_sync) {
        ContentValues values = new ContentValues();
        values.put("distribution_company", siteSurveyFourModel.getDist_comp_name_survey_four());
        values.put("customer_no", siteSurveyFourModel.getService_cus_no_survey_four());
        values.put("meter_type", siteSurveyFourModel.getMeterType());
        values.put("other_meter_type", siteSurveyFourModel.getMeter_type_specify_survey_four());
        values.put("other_meter_accuracy", siteSurveyFourModel.getMeter_accu_class_specify_survey_four());
        values.put("meter_accuracy", siteSurveyFourModel.getMeterAccu());
        values.put("customer_type", siteSurveyFourModel.getCustomerType());
        values.put("sanctioned_load", siteSurveyFourModel.getSnaction_load_survey_four());
        values.put("contract_demand", siteSurveyFourModel.getContract_demand_survey_four());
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
        values.put("sync4", is_sync);
        values.put("survey_capacity", siteSurveyFourModel.getCapacity());
        values.put("common_meter", siteSurveyFourModel.getCommon_meter());
        // Updating Row
        getSQDB().update("sitesurvey", values, "building_id=? and proj_id=?", new String[]{building_id, proj_id});
        getSQDB().close();
    }

    public void InsertSiteSurveyThree(String building_id, String voltage_pahse, String single_phase, String critical_load, String notes, String measured_frequency, String avg_diesel_consumption, String approx_power_consumed, String working_day_week, String proj_id, int is_sync, String mcb_on_load_side, String mcb_on_solar_meter_side) {
        ContentValues values = new ContentValues();
        values.put("voltage_pahse_level", voltage_pahse);
        values.put("single_phase", single_phase);
        values.put("critical_load", critical_load);
        values.put("notes3", notes);
        values.put("measured_frequency", measured_frequency);
        values.put("avg_diesel_consumption", avg_diesel_consumption);
        values.put("approx_power_consumed", approx_power_consumed);
        values.put("working_day_week", working_day_week);
        // Each step keeps its own sync flag on the same sitesurvey row: sync1 from step one, sync3
        // here, sync4 from step four.
        values.put("sync3", is_sync);
        values.put("mcb_on_load_side", mcb_on_load_side);
        values.put("mcb_on_solar_meter_side", mcb_on_solar_meter_side);
        // Like InsertSiteSurveyFour, this only updates an existing sitesurvey row keyed by
        // building_id and proj_id. If no row matches, the values are silently not written.
        getSQDB().update("sitesurvey", values, "building_id=? and proj_id=?", new String[]{building_id, proj_id});
        getSQDB().close();
    }

    public void InsertSiteSurveyInverter(ArrayList<InverterDetail> inverterDetails) {
        for (int i = 0; i < inverterDetails.size(); i++) {

            InverterDetail inverterDetail = inverterDetails.get(i);

            ContentValues values = new ContentValues();

            values.put("proj_id", inverterDetail.getProj_id());
            values.put("building_id", inverterDetail.getBuilding_id());
            values.put("kva", inverterDetail.getKva());
            values.put("hours", inverterDetail.getHours());
            getSQDB().insert("elec_inverter_tbl", null, values);
        }
        getSQDB().close();

    }

    public void DeleteStatusLeadData() {
        // This removes every row in status_lead and leaves the connection open.
        getSQDB().execSQL("DELETE FROM status_lead");


    }

    public void DeleteSourceLeadData() {
        getSQDB().execSQL("DELETE FROM source_lead");


    }

    public void DeleteLeadCategoryData() {

        // This removes every row in Lead_Category. It is meant to run before InsertLeadCategory
        // reloads the list.
        getSQDB().execSQL("DELETE FROM Lead_Category");

    }

    public void DeleteNoteLeadData() {
        getSQDB().execSQL("DELETE FROM Notes");


    }

    public void DeleteLeadRecord(String lead_id) {
        if (!lead_id.equals("")) {
            String DELETE_MY_LEAD_REC = "DELETE FROM Leads where id = ?";
            AppLogger.log("==DeleteGen lead Record: " + DELETE_MY_LEAD_REC);

            getSQDB().execSQL(DELETE_MY_LEAD_REC, new Object[]{lead_id});
            getSQDB().close();

        }

    }


}
