package com.gartelor.ahasolar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.BillDetails;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import java.util.ArrayList;

/**
 * SQLite helper that maps the apply-online, bill, media and project models to their tables. Every
 * write method closes the database after its statement, so each call opens it again. The list
 * readers return null, not an empty list, when nothing is found.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Creates no tables. The framework calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so under the
        // framework this check always holds. The whole upgrade is left to db_delete().
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");

            db_delete();
        }
    }

    // Inserts a new apply-online row when proj_id is "-1", otherwise updates the row of userId
    public boolean saveApplyOnlineOne(String proj_id, String userId, ApplyOnlineVO applyOnlineVO) {
        ContentValues cv = new ContentValues();
        cv.put("installer_id", applyOnlineVO.getInstaller_id());
        cv.put("state_id", applyOnlineVO.getState_id());
        cv.put("installer_name", applyOnlineVO.getInstaller_name());
        cv.put("state_name", applyOnlineVO.getState_name());
        cv.put("check_disclaim", applyOnlineVO.isCheck_disclaim());
        cv.put("project_id", applyOnlineVO.getProject_id());

        // The match ignores case, so only the exact text "-1" leads to an insert.
        if (!proj_id.equalsIgnoreCase("-1")) {
            getSQDB().update("apply_online_tbl", cv, "" + "project_id" +
                    "=?", new String[]{userId});

        } else {

            // The insert result is ignored. A failed insert, which returns -1, still reports true.
            getSQDB().insert("apply_online_tbl", null, cv);

        }

        getSQDB().close();

        // The result is always true, even when the update matched no row.
        return true;
    }

    /**
     * Writes the bank, payment and terms fields onto the existing row whose project_id equals
     * userId. It never inserts, so an unknown userId changes nothing.
     */
    public boolean saveApplyOnlineThree(String userId, ApplyOnlineVO applyOnlineVO) {

        try {

            ContentValues cv = new ContentValues();

            cv.put("is_accept_terms", applyOnlineVO.isCheck_terms_conditions());
            cv.put("bank_account_no", applyOnlineVO.getBank_account_no());
            cv.put("account_holder", applyOnlineVO.getAccount_holder());
            cv.put("bank", applyOnlineVO.getBank());
            cv.put("ifsc_code", applyOnlineVO.getIfsc_code());
            cv.put("is_online", applyOnlineVO.getIs_online());
            cv.put("dd_no", applyOnlineVO.getDd_no());
            cv.put("installer_id", applyOnlineVO.getInstaller_id());
            cv.put("installer_name", applyOnlineVO.getInstaller_name());
            cv.put("gst_no", applyOnlineVO.getGst_no());

            getSQDB().update("apply_online_tbl", cv, "" + "project_id" +
                    "=?", new String[]{userId});

            getSQDB().close();

            // The result is true even when no row matched. It is false only when an exception was
            // thrown and printed.
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;

    }

    //save Bill Details
    public void saveBillDetails(ArrayList<BillDetails> bld) {

        // Each bill is a separate insert with no transaction, so a failure partway leaves the
        // earlier rows saved. Duplicate entries become duplicate rows. An empty list inserts
        // nothing but still closes the database.
        for (int i = 0; i < bld.size(); i++) {

            BillDetails b1 = bld.get(i);

            ContentValues cv = new ContentValues();

            cv.put("proj_id", b1.getProj_id());
            cv.put("building_id", b1.getBuilding_id());
            cv.put("month", b1.getMonth());
            cv.put("year", b1.getYear());
            cv.put("power_consume", b1.getPowerConsume());
            cv.put("bill_amount", b1.getBillAmount());

            getSQDB().insert("elec_bill_tbl", null, cv);
        }

        getSQDB().close();

    }

    /**
     * Updates the existing apply-online row for prj_id with the applicant, address, module and
     * inverter details. If no row has that project_id, nothing is stored and the method still
     * returns true.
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
        // ContentValues keeps one value per key, so the repeated profile_photo puts leave a single
        // value.
        cv.put("profile_photo", applyvo.getmProfilePic());
        cv.put("profile_photo", applyvo.getmProfilePic());
        cv.put("disclaimer_subsidy", applyvo.getDisclaimer_subsidy());
        cv.put("taluka", applyvo.getTaluka());
        cv.put("district", applyvo.getDistrict());

        getSQDB().update("apply_online_tbl", cv, "project_id = ?", new String[]{prj_id});

        getSQDB().close();

        return true;
    }

    /**
     * Same update as setApplicationDetailForTwo plus t_no, the agency, net-meter, premises and
     * extra document columns. Unlike that method, it does not write disclaimer_subsidy.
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
        cv.put("t_no", applyvo.gettNo());
        cv.put("district", applyvo.getDistrict());

        cv.put("is_government_agency", applyvo.getIsGovernmentAgency());
        cv.put("netmeter_provider", applyvo.getNetmeterProvider());
        cv.put("common_meter", applyvo.getIsCommonMeter());


        cv.put("premises_owner", applyvo.getPremises_owner());
        cv.put("company_certificate", applyvo.getCompanyCetrificate());
        cv.put("proposed_document", applyvo.getProposedDocument());

        cv.put("app_do_not_renewable", applyvo.getAppDoNotRenewable());
        cv.put("app_do_not_renewable_answer", applyvo.getAppDoNotRenewableAnswer());

        // These values are read as public fields of ApplyOnlineVO, not through getters.
        cv.put("consumer_is", applyvo.consumer_is);
        cv.put("consumer_connection", applyvo.consumer_connection);
        cv.put("obc_sc_st_file", applyvo.obc_sc_st_file);

        cv.put("otherDocTwo", applyvo.otherDocTwo);
        cv.put("otherDocThree", applyvo.otherDocThree);

        cv.put("otherDocOneText", applyvo.otherDocOneText);
        cv.put("otherDocTwoText", applyvo.otherDocTwoText);
        cv.put("otherDocThreeText", applyvo.otherDocThreeText);

        getSQDB().update("apply_online_tbl", cv, "project_id = ?", new String[]{prj_id});

        getSQDB().close();

        return true;
    }

    /**
     * Returns the summary_media_tbl rows whose is_sync equals the given text. It returns null when
     * there is no match or any exception occurs, so callers must check for null.
     */
    public ArrayList<SurveyMediaModel> getSurveyMedia(String isSync) {

        ArrayList<SurveyMediaModel> arryList = null;
        Cursor cursor = null;
        String QUERY = "SELECT * FROM summary_media_tbl where is_sync = ?";
        AppLogger.log("getSurveyMedia: " + QUERY + " [" + isSync + "]");
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // is_sync is bound as a parameter, so the value is compared as given and never spliced
            // into the SQL.
            cursor = db.rawQuery(QUERY, new String[]{isSync});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                arryList = new ArrayList<>();
                // The loop is driven by getCount() after moveToFirst(), which visits each row
                // exactly once.
                for (int i = 0; i < cursor.getCount(); i++) {
                    SurveyMediaModel pModel = new SurveyMediaModel();
                    pModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    pModel.setMediaId(cursor.getString(cursor.getColumnIndex("media_id")));
                    pModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    pModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    pModel.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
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
            // This runs after the close above as well; closing an already closed cursor has no
            // further effect.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arryList;

    }


    /**
     * Returns every execimgtbl row as an ImageModel. It returns null when the database is not
     * open, the table is empty, or a read fails.
     */
    public ArrayList<ImageModel> getexecuteImages() {
        String QUERY_IMAGES = "SELECT * FROM execimgtbl";

        AppLogger.log("getExecuteImages: " + QUERY_IMAGES);
        ArrayList<ImageModel> arryList = null;
        Cursor cursor = null;
        try {

            // When isOpen() is false, no query runs and the database is left as it is.
            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(QUERY_IMAGES, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    arryList = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        ImageModel pModel = new ImageModel();
                        pModel.setProj_id(cursor.getString(cursor
                                .getColumnIndex("project_id")));
                        // The exec_id column fills the image id, and imageurl fills the path.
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

        ContentValues cv = new ContentValues();

        try {
            cv.put("is_sync", "0");
            getSQDB().update("surveyImgtbl", cv, "" + "proj_id" + "=?", new String[]{projectId});
            getSQDB().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets filled_status to 1 on the projects row for projectId. Repeating the call changes
     * nothing further. This method has no try block, so database errors reach the caller.
     */
    public void updateProjectFilledStatus(String projectId) {
        ContentValues cv = new ContentValues();
        cv.put("filled_status", 1);

        getSQDB().update("projects", cv, "" + "proj_id" + "=?", new String[]{projectId});
        getSQDB().close();
    }
}
