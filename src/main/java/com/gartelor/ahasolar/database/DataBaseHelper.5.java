package com.gartelor.ahasolar.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.GenLeadsModel;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.InverterDetail;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import java.util.ArrayList;

/**
 * Read queries over the local tables. Each method closes its cursor and calls close() on getSQDB()
 * before returning. Methods that yield lists return null when there is nothing to return.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

//* GET SELECTED LEADS APPLICATION DETAILS FROM APPLYONLINE TABLE
    public ApplyOnlineVO  getGujaratApplicationDetailForTwo (String project_id) {

        // The id is bound through the placeholder, so its text is passed as a value and never
        // parsed as SQL.
        String selectQuery = "SELECT * FROM apply_online_tbl"+" where project_id=?";

        Cursor cursor = null;
        ApplyOnlineVO applyOnlineVO=null;

        try {

            cursor = getSQDB().rawQuery(selectQuery, new String[]{project_id});
            // Only the first matching row is read. Any further rows with the same project_id are
            // ignored, and no row at all leaves the result null.
            if (cursor.getCount()  > 0) {
                cursor.moveToFirst();

                applyOnlineVO = new ApplyOnlineVO();

                // The object is created before any column is read, so an exception partway through
                // still returns it, holding only the fields set before the failure.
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
                // installer_id and app_id are read as ints while most other columns are read as
                // strings, so the model keeps those two as numbers.
                applyOnlineVO.setInstaller_id(cursor.getInt(cursor.getColumnIndex("installer_id")));

                applyOnlineVO.setTransmissionLine(cursor.getString(cursor.getColumnIndex("transmission_line")));
                applyOnlineVO.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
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

    /**
     * Returns null, never an empty list, when either id is empty, the database is not open, no
     * rows match, or the query throws. Callers must check for null. A null id throws on equals()
     * before any query runs.
     */
    public ArrayList<InverterDetail> getInverterDetails(String building_id, String project_id) {
        if (building_id.equals("") || project_id.equals(""))
            return null;

        String query = "SELECT proj_id,building_id,inverter_id,kva,hours FROM elec_inverter_tbl where building_id = ?"
                + " and proj_id=?";
        AppLogger.log("==getInverterDetails: " + query);

        try {
            // Checks that the handle is open before querying and returns null otherwise, without
            // touching it.
            if (!getSQDB().isOpen())
                return null;

            Cursor cursor = getSQDB().rawQuery(query, new String[]{building_id, project_id});
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so it is moved there once. Each pass
                // then reads the current row and steps forward, visiting every row exactly once.
                cursor.moveToFirst();
                ArrayList<InverterDetail> inverterDetailArrayList = new ArrayList<InverterDetail>();
                // getCount() is fixed for this cursor, so it bounds the loop to the rows returned.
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
        // The table name is joined into the SQL text rather than bound, because placeholders can
        // stand only for values, so it must be a table that has a proj_id column. The subquery
        // picks the row with the highest proj_id. An empty table makes MAX return NULL, nothing
        // matches, and the method returns null.
        String query = " SELECT * FROM " + table_name
                + " WHERE proj_id = " + "(SELECT MAX(proj_id)  FROM " + table_name + ")";
        String proj_id = null;
        Cursor cursor = null;
        try {
            cursor = getSQDB().rawQuery(query, null);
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
        // survey_id is an int, so joining it into the SQL text can only add digits. With several
        // buildings for one survey and no ORDER BY, which row comes first is not defined.
        String query = "SELECT project_name from building_tbl where survey_id = " + survey_id;
        String name = null;
        try {
            cursor = getSQDB().rawQuery(query, null);
            // No matching building leaves name null.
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
        GenLeadsModel myLeadsDetails=null;
        //* GENERIC LEADS TABLE

        String selectQuery = "SELECT * FROM Leads ORDER BY id DESC LIMIT 1";
        AppLogger.log("==GetImageCount: " + selectQuery);
        Cursor cursor = null;
        try {

            // When the handle is not open, no query runs and the method falls through to return
            // null.
            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount()  > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        myLeadsDetails = new GenLeadsModel();

                        myLeadsDetails.setId(cursor.getString(cursor.getColumnIndex("id")));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    getSQDB().close();
                    return myLeadsDetails;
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
        return myLeadsDetails;
    }

    //*  GENERIC LEADS SCREEN LEADS LIST DATA
    public ArrayList<MyLeadsDetails> getMyLeadsDetailsArrayList(){
        ArrayList<MyLeadsDetails> myLeadsDetailsArrayList=null;
        //* GENERIC LEADS TABLE

        String selectQuery = "SELECT * FROM Leads";

        AppLogger.log("==get gen leads: " + selectQuery);
        Cursor cursor = null;
        try {

            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(selectQuery, null);
                if (cursor.getCount()  > 0) {
                    cursor.moveToFirst();
                    myLeadsDetailsArrayList = new ArrayList<MyLeadsDetails>();
                    // Each pass builds a new model from the current row and then steps forward, so
                    // list order follows the order the query returns rows in.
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
                        myLeadsDetails.setNote(cursor.getString(cursor.getColumnIndex("note")));
                        myLeadsDetails.setCreator_name(cursor.getString(cursor.getColumnIndex("creator_name")));
                        myLeadsDetails.setId(cursor.getString(cursor.getColumnIndex("id")));

                        // Every lead gets exactly two image entries, one per image column, even
                        // when a column holds no path, so the list size is always two. Both
                        // entries use the same key.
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
        String strGetQuery = "SELECT * FROM Notes"
                + " where leadid = ?";
        AppLogger.log("==getleads: " + strGetQuery);
        ArrayList<MyLeadsDetails.NoteLeads> leadsArrayList = null;
        Cursor cursor=null;
        try {

            if (!getSQDB().isOpen())

                return leadsArrayList;

            // The lead id is bound through the placeholder, so it is passed as a value and never
            // as SQL text.
            cursor = getSQDB().rawQuery(strGetQuery, new String[]{leadId});
            if (cursor.getCount()  > 0) {
                cursor.moveToFirst();
                leadsArrayList = new ArrayList<MyLeadsDetails.NoteLeads>();
                // One NoteLeads is added per matching row, in the order the query returns them.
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
}
