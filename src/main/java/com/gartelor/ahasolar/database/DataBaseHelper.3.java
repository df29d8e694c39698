package com.gartelor.ahasolar.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.Category;
import java.util.ArrayList;

/**
 * Reads rows from local SQLite tables into model objects. Each read method below calls close on
 * both the cursor and getSQDB() before it returns, so every call starts a fresh query through
 * getSQDB().
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Returns null when no row has this project_id, or when the query itself throws. If several
     * rows share the id, only the first is read. The id is bound to the "?" placeholder rather
     * than spliced into the SQL text.
     */
    public ApplyOnlineVO getApplicationDetailForTwo(String project_id) {
        // Every column read by name below must appear in this list. A missing name makes
        // getColumnIndex return -1, the getter then throws, and the catch returns the object
        // filled only up to that field. The empty "" pieces add nothing. The last entry must not
        // end with a comma, because " FROM" follows it directly.
        String selectQuery = "SELECT " + "app_id," + "project_id," + "prifix," + "consumer_name," + "mobile," + "landline," + "email_id," + "" + " avg_monthly_bill," + " avg_monthly_unit," + "" + " iscommunication_address," + " communication_address," + "" + " aadhar_no," + " pancard_no," + "" + " is_social_sector," + "" + " discom_id," + " discom_name," + " division_id," + " division_name," + "" + " consumer_no," + " sanction_load," + "" + " house_tax_no," + "" + " is_house_tax_paid," + "pv_capacity," + "proposed_location," + "is_consumer," + "is_consumer_third_party," + "aadhar_card_photo," + "pancard_photo," + "recent_bill_photo," + "category_id," + "category_name," + "latest_receipt_photo," + "other_document ," + "other_document_one ," + "addressline_one ," + "addressline_two ," + "state_name ," + "city," + "pincode," + "" + "lastname," + "middlename," + "" + "module_capacity," + "module_count," + "module_make," + "module_type," + "module_other," + "" + "inverters_capacity," + "inverters_count," + "inverters_make_type," + "inverters_type," + "inverters_type_other," + "profile_photo," + "installer_mobile," + "installer_email," + "consumer_email," + "consumer_mobile," + "installer_id," + "inverters_make_other," + "profile_photo," + " taluka,district," + " transmission_line "
                + " FROM apply_online_tbl where project_id=?";

        ApplyOnlineVO applyOnlineVO = null;
        Cursor cursor = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{project_id});
            // The count check makes sure moveToFirst lands on a real row before any getter runs.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();

                // app_id, project_id and installer_id are read with getInt. Every other column is
                // read as a String, even numeric-looking ones such as pv_capacity or module_count.
                applyOnlineVO.setApplication_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                applyOnlineVO.setProject_id(cursor.getInt(cursor.getColumnIndex("project_id")));
                applyOnlineVO.setDropdown_prifix_apply(cursor.getString(cursor.getColumnIndex("prifix")));
                applyOnlineVO.setEdt_consumer_name(cursor.getString(cursor.getColumnIndex("consumer_name")));
                applyOnlineVO.setEdt_mobile_apply(cursor.getString(cursor.getColumnIndex("mobile")));
                applyOnlineVO.setEdt_landline_apply(cursor.getString(cursor.getColumnIndex("landline")));
                applyOnlineVO.setEdt_email_apply(cursor.getString(cursor.getColumnIndex("email_id")));

                // Column names and setter names often differ, for example avg_monthly_unit goes to
                // setEdttxt_energy_consumed. Keep this pairing when renaming either side.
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
                // category_id goes to the spinner setter and category_name to the text setter.
                // Both come from the same row, so they stay consistent.
                applyOnlineVO.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));

                applyOnlineVO.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                applyOnlineVO.setLatest_receipt_photo(cursor.getString(cursor.getColumnIndex("latest_receipt_photo")));

                applyOnlineVO.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));
                applyOnlineVO.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
                applyOnlineVO.setEdt_address_one_apply(cursor.getString(cursor.getColumnIndex("addressline_one")));
                applyOnlineVO.setEdt_add_two(cursor.getString(cursor.getColumnIndex("addressline_two")));
                // The order of reads here need not match the SELECT order, because each value is
                // located by column name and not by position.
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
        // This runs after both the row and no-row branches and after the catch. On the no-row
        // path, the cursor was already closed once in the else block.
        if (cursor != null) {
            cursor.close();
            this.getSQDB().close();
        }
        return applyOnlineVO;
    }
    /**
     * Same lookup as getApplicationDetailForTwo, but it also reads state_id, installer_name, the
     * disclaimer and terms flags, bank details, dd_no, is_online and disclaimer_subsidy. It
     * returns null when no row matches or the query throws.
     */
    public ApplyOnlineVO getApplicationDetailThree(String project_id) {
        // The names here must match the getColumnIndex calls below; a missing name throws inside
        // the try. dd_no is last and carries no trailing comma before " FROM".
        String selectQuery = "SELECT " + "app_id," + "project_id," + "state_id," + "installer_id," + "installer_name," + "state_name," + "check_disclaim," + "prifix," + "consumer_name," + "mobile," + "landline," + "email_id," + " avg_monthly_bill," + "" + " avg_monthly_unit," + "" + " iscommunication_address," + "" + " communication_address," + "" + " aadhar_no," + " pancard_no," + "" + " is_social_sector," + " discom_id," + " discom_name," + " division_id," + " division_name," + "" + " consumer_no," + " sanction_load," + " house_tax_no," + "" + " is_house_tax_paid," + "pv_capacity," + "proposed_location," + "is_consumer," + "is_consumer_third_party," + "aadhar_card_photo," + "pancard_photo," + "recent_bill_photo," + "category_id," + "category_name," + "latest_receipt_photo," + "other_document," + "other_document_one ," + "is_accept_terms," + "bank_account_no," + "account_holder," + "bank," + "ifsc_code," + "is_online," + "lastname," + "middlename," + "" + "module_capacity," + "module_count," + "module_make," + "module_type," + "module_other," + "" + "inverters_capacity," + "inverters_count," + "inverters_make_type," + "inverters_type," + "inverters_type_other," + "" + "installer_mobile," + "installer_email," + "consumer_email," + "consumer_mobile," + "profile_photo," + "inverters_make_other," + " transmission_line," + "disclaimer_subsidy,taluka, district," + "dd_no"
                + " FROM apply_online_tbl where project_id=?";

        ApplyOnlineVO applyOnlineVO = null;
        Cursor cursor = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{project_id});
            // If rawQuery returned null, getCount would throw here and the catch would return
            // null. So past this line the cursor is non-null, which is why the else block closes
            // it without a check.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                applyOnlineVO = new ApplyOnlineVO();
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
                // is_accept_terms goes to setCheck_terms_conditions, and check_disclaim goes to
                // setCheck_disclaim above. Both are read as Strings, not booleans.
                applyOnlineVO.setCheck_terms_conditions(cursor.getString(cursor.getColumnIndex("is_accept_terms")));

                applyOnlineVO.setBank_account_no(cursor.getString(cursor.getColumnIndex("bank_account_no")));
                applyOnlineVO.setAccount_holder(cursor.getString(cursor.getColumnIndex("account_holder")));
                applyOnlineVO.setBank(cursor.getString(cursor.getColumnIndex("bank")));
                applyOnlineVO.setIfsc_code(cursor.getString(cursor.getColumnIndex("ifsc_code")));
                // dd_no is read here but listed last in the SELECT. Lookup is by name, so the
                // position does not matter.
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
                applyOnlineVO.setDisclaimer_subsidy(cursor.getString(cursor.getColumnIndex("disclaimer_subsidy")));

                applyOnlineVO.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                applyOnlineVO.setDistrict(cursor.getString(cursor.getColumnIndex("district")));

            } else {
                cursor.close();
                this.getSQDB().close();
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

    /**
     * Returns null, not an empty list, when the project has no sitesurvey rows or the query
     * throws. Callers must check for null before iterating.
     */
    public ArrayList<AllSiteSurveyModel> getBuildingsFromProjectID(String projectId) {
        String selectQuery = "SELECT " +
                "building_name," +
                "proj_id," +
                "building_id" +
                " FROM sitesurvey" +
                " where proj_id=?";

        // Only the query text with its "?" placeholder is logged; the bound projectId does not
        // appear in the log.
        AppLogger.log("==getBuildingsFromProjectID: " + selectQuery);
        Cursor cursor = null;
        ArrayList<AllSiteSurveyModel> siteSurveyModels = null;
        try {
            cursor = this.getSQDB().rawQuery(selectQuery, new String[]{projectId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                siteSurveyModels = new ArrayList<>();
                // The loop runs exactly getCount times, with one moveToNext after each row. The
                // last moveToNext steps past the end, which is harmless because the loop stops
                // there.
                for (int i = 0; i < cursor.getCount(); i++) {
                    AllSiteSurveyModel model = new AllSiteSurveyModel();
                    // Each row becomes one AllSiteSurveyModel. proj_id, building_id and
                    // building_name are all read as Strings.
                    model.setmProjectId(cursor.getString(cursor.getColumnIndex("proj_id")));
                    model.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
                    model.setBuilding_name(cursor.getString(cursor.getColumnIndex("building_name")));
                    siteSurveyModels.add(model);
                    cursor.moveToNext();
                }
                // There is no close after the catch in this method, so these branch-local closes
                // are the only place the cursor and getSQDB() are closed.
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
     * Returns null when the database is not open, when Lead_Category is empty, or when the query
     * throws. Otherwise it returns one Category per row.
     */
    public ArrayList<Category> getCategoryLead() {
        Cursor cursor = null;
        // SELECT * is used, but only id and name are read by column name, so any other columns in
        // Lead_Category are ignored.
        String selectQuery = "SELECT * FROM Lead_Category";
        ArrayList<Category> modelGetLeads = null;
        AppLogger.log("==getcategory: " + selectQuery);
        try {
            // When getSQDB() reports the database as not open, no query runs and null is returned
            // straight away.
            if (this.getSQDB().isOpen()) {
                cursor = this.getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    modelGetLeads = new ArrayList<>();
                    // The loop runs exactly getCount times, with one moveToNext after each row, so
                    // each row is read once in table order.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Category modelLead = new Category();
                        modelLead.setId(cursor.getString(cursor.getColumnIndex("id")));
                        modelLead.setName(cursor.getString(cursor.getColumnIndex("name")));
                        modelGetLeads.add(modelLead);
                        cursor.moveToNext();
                    }
                    // The cursor is closed here and again in finally. On this path, getSQDB() is
                    // closed once, after the list is complete.
                    cursor.close();
                    this.getSQDB().close();
                } else {
                    cursor.close();
                    this.getSQDB().close();
                    // A return inside try still runs the finally block, so this cursor gets a
                    // second close call there.
                    return modelGetLeads;
                }
            } else {
                return modelGetLeads;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return modelGetLeads;
    }
}
