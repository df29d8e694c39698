package com.gartelor.ahasolar.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.BillDetails;
import com.gartelor.ahasolar.model.GenSetDetail;
import java.util.ArrayList;

/**
 * Read helpers over the local SQLite tables. Each method calls close() on getSQDB() once it is
 * done with the cursor. When nothing matches, or an exception is caught, the result is null rather
 * than an empty list or object, so callers must null-check.
 */
public class DataBaseHelper extends SQLiteOpenHelper {


    /**
     * Returns one model per sitesurvey row matching both ids, holding only customer_type. Returns
     * null when no row matches or the query throws.
     */
    public ArrayList<AllSiteSurveyModel> getCustomerTypeForStatus(String projID, String bldgID) {

        ArrayList<AllSiteSurveyModel> listCustType = null;

        // Placeholder order is proj_id then building_id, which matches the order of the argument
        // array below. Swapping either one would silently match no rows.
        String selectQuery = "SELECT customer_type FROM sitesurvey where proj_id=? and building_id=?";

        // Only the SQL text is logged; the bound id values never appear in the log.
        AppLogger.log("==getCustomerTypeForStatus: " + selectQuery);

        try {

            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{projID, bldgID});

            // The list is created only when at least one row exists, which is why an empty result
            // comes back as null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                listCustType = new ArrayList<AllSiteSurveyModel>();

                // Walks exactly getCount() rows from the first one, advancing after each copy. The
                // column index is looked up again on every row.
                for (int i = 0; i < cursor.getCount(); i++) {

                    AllSiteSurveyModel model = new AllSiteSurveyModel();
                    // customer_type is read as an int, so a non-numeric stored value is coerced by
                    // SQLite rather than rejected here.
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
     * Returns the bill rows for one building in one project, with every column copied as a string.
     * Both ids must be non-null, because equals() is called before the try block. If either id is
     * empty, no query runs and null is returned.
     */
    public ArrayList<BillDetails> getElectricityBillDetails(String bldgid, String projectid) {
        ArrayList<BillDetails> listEleBill = null;
        if (!bldgid.equals("") && !projectid.equals("")) {
            // The placeholders put building_id first, then proj_id. This matches the (bldgid,
            // projectid) parameter order.
            String selectQuery = "SELECT proj_id,building_id,month,year,power_consume,bill_amount FROM elec_bill_tbl where building_id = ? and proj_id=?";

            AppLogger.log("==getElectricityBillDetails" + selectQuery);

            try {

                Cursor cursor = null;

                // Queries only while the database reports itself open. Otherwise the existing note
                // below applies and null is returned.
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
                        // Closes the cursor and the database before the early return, so the
                        // shared close calls further down are reached only on the no-row and
                        // not-open paths.
                        cursor.close();
                        getSQDB().close();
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
     * Returns the genset rows for one building in one project. The rules match
     * getElectricityBillDetails: both ids must be non-null, an empty id yields null, and kva and
     * hours stay as strings.
     */
    public ArrayList<GenSetDetail> getGenSetDetails(String bldgid, String projectid) {

        ArrayList<GenSetDetail> listGenset = null;

        if (!bldgid.equals("") && !projectid.equals("")) {

            // The placeholders put building_id first, then proj_id, matching the (bldgid,
            // projectid) parameter order.
            String selectQuery = "SELECT proj_id,building_id,genset_id,kva,hours FROM elec_genset_tbl where building_id = ? and proj_id=?";

            AppLogger.log("==getGensetDetails: " + selectQuery);

            try {

                Cursor cursor = null;

                // When the database is not open, nothing is queried or closed here, and null is
                // returned.
                if (getSQDB().isOpen()) {
                    cursor = getSQDB().rawQuery(selectQuery, new String[]{bldgid, projectid});
                    // No matching rows leaves listGenset null after the close calls below.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        listGenset = new ArrayList<GenSetDetail>();

                        for (int i = 0; i < cursor.getCount(); i++) {

                            GenSetDetail grnset = new GenSetDetail();
                            grnset.setProj_id(cursor.getString(cursor.getColumnIndex("proj_id")));
                            grnset.setBuilding_id(cursor.getString(cursor.getColumnIndex("building_id")));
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
     * Loads the apply_online_tbl row for one project into an ApplyOnlineVO. Returns null when no
     * row matches. If several rows share the project_id, only the first is read.
     */
    public ApplyOnlineVO getGujApplicationDetailThree(String projectId) {

        ApplyOnlineVO objOnlineFormDetails = null;

        Cursor cursor = null;

        String selectQuery = "SELECT * FROM apply_online_tbl where project_id=?";

        try {

            // The cursor is declared outside the try so the cleanup after the catch can reach it.
            cursor = getSQDB().rawQuery(selectQuery, new String[]{projectId});

            if (cursor.getCount() > 0) {
                // Only this first row is used; the cursor never advances.
                cursor.moveToFirst();

                objOnlineFormDetails = new ApplyOnlineVO();

                // installer_id, app_id and project_id are read as ints. Every other column is read
                // as a string, including ids, flags and photo paths.
                objOnlineFormDetails.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));
                objOnlineFormDetails.setInstaller_name(cursor.getString(cursor.getColumnIndex("installer_name")));
                // The table column names must match apply_online_tbl exactly, and several differ
                // from the setter names. For example, app_id feeds setApplication_id, prifix feeds
                // setDropdown_prifix_apply, and other_document feeds setDocument_photo.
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
                // category_id fills the spinner field and category_name fills the text view field.
                objOnlineFormDetails.setSpinner_select_category_apply(cursor.getString(cursor.getColumnIndex("category_id")));
                objOnlineFormDetails.setTv_select_category_apply(cursor.getString(cursor.getColumnIndex("category_name")));
                objOnlineFormDetails.setDocument_photo(cursor.getString(cursor.getColumnIndex("other_document")));

                objOnlineFormDetails.setDocumentImageone(cursor.getString(cursor.getColumnIndex("other_document_one")));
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
                // These columns use camelCase names, unlike the snake_case names used elsewhere in
                // the table.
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

        // Runs on every path, including after a caught exception, so the cursor opened above is
        // released before returning.
        if (cursor != null) {
            cursor.close();
        }
        // Called unconditionally, even when the query itself threw.
        getSQDB().close();

        return objOnlineFormDetails;
    }




}
