package com.gartelor.ahasolar.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.SiteSurveyFourModel;
import com.gartelor.ahasolar.model.SiteSurveyOneModel;
import java.util.ArrayList;

/**
 * Reads site survey rows and survey image rows from the local SQLite database into model lists.
 * Each query binds its filter values as arguments rather than placing them in the SQL text.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The arguments are bound in the order of the placeholders (is_sync, building_id, proj_id,
     * image_type), not the order of the parameters. projId comes before build_id in the signature
     * but is bound after it, so keep the two in step when either one changes.
     */
    public ArrayList<ImageModel> getSiteSurveyImages(String issync, String projId, String build_id, String imgageType) {
        String selectQuery = "SELECT * FROM surveyImgtbl where is_sync = ? and building_id=? and proj_id=? and image_type=?";
        // Only the query text with its placeholders is logged, not the bound values.
        AppLogger.log("getSiteSurveyImages: " + selectQuery);
        Cursor cursor = null;
        ArrayList<ImageModel> surveyImgMdlList = null;
        try {
            // If the handle from getSQDB() is not open, the method returns null at once and runs
            // no query.
            if (getSQDB().isOpen()) {
                cursor = getSQDB().rawQuery(selectQuery, new String[]{issync, build_id, projId, imgageType});
            } else {
                return surveyImgMdlList;
            }
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so it must be moved here before any
                // getString call. The loop then runs getCount() times, calling moveToNext after
                // each row.
                cursor.moveToFirst();
                // The list is created before any row is read, so a failure partway through still
                // returns the rows added up to that point.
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
                    surveyImgMdl.setServer_proj_id(cursor.getString(cursor.getColumnIndex("server_proj_id")));

                    surveyImgMdlList.add(surveyImgMdl);
                    cursor.moveToNext();
                }
                cursor.close();
                // The database handle is closed on both the match and no-match paths once the
                // cursor has been read.
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This covers the exception path, where the close calls inside the try are skipped. On
            // the normal paths the cursor has already been closed above.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null, not an empty list, when the handle is not open, when nothing matches, or
        // when an exception is thrown before the list is created. If the exception comes during
        // the row loop, the list holds only the rows read so far.
        return surveyImgMdlList;
    }

    /**
     * Maps each sitesurvey row for the building and project to a SiteSurveyOneModel holding the
     * contact, address, location and notes fields.
     */
    public ArrayList<SiteSurveyOneModel> getSiteSurveyOneDetails(String build_id, String projId) {
        String selectQuery = "SELECT * FROM sitesurvey where building_id = ? and proj_id=?";
        AppLogger.log("==getSiteSurveyOneDetails" + selectQuery);
        ArrayList<SiteSurveyOneModel> siteSurveyOneModels = null;
        try {
            Cursor cursor = getSQDB().rawQuery(selectQuery, new String[]{build_id, projId});
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                siteSurveyOneModels = new ArrayList<SiteSurveyOneModel>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SiteSurveyOneModel siteSurveyOneModel = new SiteSurveyOneModel();
                    siteSurveyOneModel.setmProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
                    siteSurveyOneModel.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                    siteSurveyOneModel.setLon(cursor.getString(cursor.getColumnIndex("lon")));

                    // The surveyor name on the model is filled from the OrganizationName column.
                    // Keep this pairing if either name changes.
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
                // The database handle is closed on both the match and no-match paths once the
                // cursor has been read.
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when no row matches building_id and proj_id, or when the query fails before
        // the list exists. Otherwise it returns one model per matching row.
        return siteSurveyOneModels;
    }

    /**
     * Maps each sitesurvey row for the building and project to a SiteSurveyFourModel holding the
     * meter, tariff slab, charge and surcharge fields. It selects every column of the table.
     */
    public ArrayList<SiteSurveyFourModel> getSiteSurveyFourDetails(String build_id, String projId) {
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
                    // getInt on a NULL column gives 0. An unset meter_type, meter_accuracy,
                    // customer_type, is_snaction, is_contract or billing_cycle reads the same as a
                    // stored 0.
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

                    // These calls run in to, rupee, from order, but each one reads its column by
                    // name, so the order makes no difference to the result.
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
                    siteSurveyFourModel.setNotes(cursor.getString(cursor.getColumnIndex("notes4")));
                    siteSurveyFourModel.setCapacity(cursor.getString(cursor.getColumnIndex("survey_capacity")));
                    siteSurveyFourModel.setCommon_meter(cursor.getString(cursor.getColumnIndex("common_meter")));
                    siteSurveyFourModels.add(siteSurveyFourModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // The database handle is closed on both the match and no-match paths once the
                // cursor has been read.
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when no row matches or when the query fails before the list exists. A
        // failure inside the loop returns the rows read before it.
        return siteSurveyFourModels;
    }

    /**
     * Reads the same fields as getSiteSurveyFourDetails and fills SiteSurveyFourModel the same
     * way, but selects only the listed columns rather than every column of sitesurvey.
     */
    public ArrayList<SiteSurveyFourModel> getSiteSurveyFourDetailsForBuild(String build_id, String projId) {
        // Every column read below through getColumnIndex must appear in this explicit select list.
        // For a name left out, getColumnIndex gives -1, the read throws, and the catch returns
        // whatever rows were collected so far.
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
                    // getInt on a NULL column gives 0. An unset meter_type and the other integer
                    // flags read below can't be told apart from a stored 0.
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
                    siteSurveyFourModel.setNotes(cursor.getString(cursor.getColumnIndex("notes4")));
                    siteSurveyFourModel.setCapacity(cursor.getString(cursor.getColumnIndex("survey_capacity")));
                    siteSurveyFourModel.setCommon_meter(cursor.getString(cursor.getColumnIndex("common_meter")));
                    siteSurveyFourModels.add(siteSurveyFourModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // The database handle is closed on both the match and no-match paths once the
                // cursor has been read.
                getSQDB().close();
            } else {
                cursor.close();
                getSQDB().close();
            }

        } catch (Exception e) {
           e.printStackTrace();
        }

        // Returns null when no row matches or when the query fails before the list exists. A
        // failure inside the loop returns the rows read before it.
        return siteSurveyFourModels;
    }


}
