/*
 * Handles step four of a site survey for one building in a project: the distribution company,
 * customer number, meter, tariff slabs, surcharges and a twelve-month bill table. When the network
 * is up and the pref "is_screen" is "project", the form is filled by LoadSurveyDataTask and saved
 * by SubmitSurveyTask. In every other case it is filled from dbHelper rows for this building, or
 * for the previous building, and saved by submitSurvey. collectSurveyModel builds siteSurveyModel
 * from the widgets before each save. The customer type is cached under the Paper key
 * "SiteSurveyFourModel", and once it is known the customer type spinner is locked for every later
 * building.
 */
package com.gartelor.ahasolar.professional;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.StringSpinnerAdapter;
import com.gartelor.ahasolar.adapter.YearSpinnerAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.BillDetails;
import com.gartelor.ahasolar.model.BuildingModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.SiteSurveyFourModel;
import com.gartelor.ahasolar.model.SurchargeDetail;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that acts as the click, spinner-selection and text listener for its own views, so one
 * onClick switch and one onItemSelected switch serve every widget. Widget state lives in the
 * fields below between the load paths and the save paths. collectSurveyModel must run before
 * either save path reads siteSurveyModel, and setupSpinners must run before any load path calls
 * setSelection on the spinners.
 */
public class SiteSurveyFourFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * Charge-slab inputs and the twelve month rows share this declaration. Each month has a
     * Consume field for power consumed and a Bill field for the amount, and these are read in
     * calendar order by saveYearlyBills and buildYearlyBills. The fixedCharges and energyCharges
     * fields are the twenty tariff-slab inputs that disableFilledFields locks and the
     * fixed-charges edit icon unlocks.
     */
    private EditText fixedCharges1To, januaryConsume, fixedCharges1Rupee, januaryBill, fixedCharges2From, februaryConsume, fixedCharges2To, februaryBill, fixedCharges2Rupee, marchConsume, fixedChargesMore, marchBill,
            fixedChargesMoreRupee, aprilConsume, energyChargesUpto, aprilBill, energyChargesUptoRupee, mayConsume, energyCharges1From, mayBill, energyCharges1To, juneConsume, energyCharges1Rupee, juneBill, energyCharges2From, julyConsume, energyCharges2To, julyBill, energyCharges2Rupee, augustConsume, energyChargesMore, augustBill, energyChargesMoreRupee, septemberConsume, fuelSurcharge, septemberBill, meterAccuClassSpecify, octoberConsume, meterTypeSpecify, octoberBill, electricityDuty, novemberConsume, otherSurcharge, novemberBill, commentSite, decemberConsume, decemberBill, annualBillEdit;
    /**
     * The month labels supply the month text stored in each BillDetails. The four unit labels are
     * set to kW or kVA in onResume.
     */
    private TextView januaryLabel, februaryLabel, marchLabel, aprilLabel, mayLabel, juneLabel, julyLabel, augustLabel, septemberLabel, octoberLabel, novemberLabel, decemberLabel, txtPowerConsume, txtTariff, txtAddMoreSurcharge, txtSnactionKw, txtSnactionKva, txtContractKw, txtContractKva;
    /**
     * Year pickers for the twelve bill rows. All twelve share one adapter built from yearOptions
     * in setupSpinners.
     */
    private Spinner januarySpinner, februarySpinner, marchSpinner, aprilSpinner, maySpinner, juneSpinner, julySpinner, augustSpinner, septemberSpinner, octoberSpinner, novemberSpinner, decemberSpinner;
    private EditText fixedCharges1From, sanctionedLoad, contractDemand, fixedChargesUpto, fixedChargesUptoRupee;
    EditText capacity;
    private EditText distCompName, serviceCustomerNo;
    private LinearLayout mainLayout;
    /**
     * Set from ApiConfig.quickLinkFlag in initViews. After a successful online save it decides
     * whether the flow continues to FragmentNewCommercial or to NewBuildingFragment /
     * CustomizedSurveyFragment.
     */
    private boolean proposalQuickLink = false;
    private ImageView distributionEditIcon, fixedChargesEditIcon, serviceNumberEditIcon;
    private LinearLayout surchargeContainer, addNewLayout;
    private LinearLayout meterTypeLayout, meterAccuLayout, customerTypeLayout, billingCycleLayout, fixedChargesSurveyLayout, energyChargesSurveyLayout, fixedChargesLayout, energyChargeLayout;
    private LinearLayout yearBillsLayout;
    private RelativeLayout backButton, saveButton;
    /**
     * Unit toggles drawn as check images. A click swaps ic_checked and ic_unchecked between the kW
     * and kVA icon of a pair and records the choice in isSnaction or isContract.
     */
    private ImageView snactionKwIcon, snactionKvaIcon, contractKwIcon, contractKvaIcon;
    private StateProgressBar stateProgressBar;
    /**
     * Add/edit rights for the form. They decide whether the in-form save button is shown, and they
     * are passed to applyPermissions and on to FragmentNewCommercial.
     */
    private Permissions permissions;
    /**
     * Common-meter choice. collectSurveyModel stores "0" when the No button is checked and "1"
     * otherwise, including when neither button is checked.
     */
    AppCompatRadioButton commonMeterYesButton, commonMeterNoButton;
    private Spinner billingCycleSpinner;
    private LayoutInflater layoutInflater;
    /**
     * Backing lists for the option spinners, filled in setupSpinners. Index 0 of each list is a
     * prompt entry that means nothing has been selected.
     */
    private ArrayList<String> meterTypeOptions = new ArrayList();
    private ArrayList<String> meterAccuOptions = new ArrayList();
    private ArrayList<String> customerTypeOptions = new ArrayList();
    private ArrayList<String> billingCycleOptions = new ArrayList();
    /**
     * Year choices for the bill rows: a "Year" prompt at index 0, then the current year and the
     * two before it. Restore code finds a stored year by indexOf on this list.
     */
    private ArrayList<String> yearOptions = new ArrayList();
    /**
     * Unit selectors for sanctioned load and contract demand: 0 means the kW icon is checked and 1
     * means kVA. Both start at 0 and are sent as is_snaction and is_contract.
     */
    private int isSnaction = 0, isContract = 0;
    /**
     * Set when the service-number edit icon is tapped. In that same click it lets a new building's
     * form be cleared.
     */
    private boolean serviceNumberEditing = false;
    /**
     * Read from the "project_name" argument. When true, LoadSurveyDataTask does not start
     * CustomerTypeStatusTask for a missing customer type.
     */
    private boolean editProjectName;
    /**
     * Set by the add-new click before the fields are checked. It is not cleared anywhere in this
     * class. submitSurvey and SubmitSurveyTask both branch on it to move to the next building
     * instead of finishing.
     */
    private boolean addNewPressed = false;
    private Spinner meterTypeSpinner;
    private Spinner meterAccuSpinner;
    private Spinner customerTypeSpinner;
    /**
     * Meter type and accuracy hold the spinner position as stored, 0 to 4. Position 4 is "Other
     * (Please Specify)", which shows the matching specify field.
     */
    private int meterType = 0;
    private int meterAccu = 0;
    /**
     * Holds one of the six codes below, or 0 for "not chosen". isCustomerTypeSelected blocks every
     * save while it is 0.
     */
    private int customerType = 0;
    /**
     * Billing cycle spinner position: 0 is the prompt, 1 is Monthly and 2 is Bi-monthly. A nonzero
     * value shows the year bill table, and LoadSurveyDataTask reads month details only for 1 or 2.
     */
    private int billingCycle = 0;
    /**
     * Customer type codes stored and sent in place of spinner positions. The spinner order is
     * Residential, Commercial, Industrial, so Commercial (3003) sits at position 2 and Industrial
     * (3002) at position 3. Every mapping in this class has to keep that swap.
     */
    private int residentialCode = 3001, industrialCode = 3002,
            commercialCode = 3003, governmentCode = 3004,
            nonProfitCode = 3005, socialCode = 3006;
    /**
     * Rows read from dbHelper for this or the previous building. The load loops copy each row into
     * the views, so when there are several rows the last one wins.
     */
    private ArrayList<SiteSurveyFourModel> siteSurveyList = new ArrayList<>();
    /**
     * Surcharge rows read from the local database for this building. initViews replaces it with an
     * empty list before any load runs.
     */
    private ArrayList<SurchargeDetail> surchargeDetails;
    /**
     * Rebuilt from scratch on each call to saveYearlyBills or buildYearlyBills, so it only ever
     * holds the latest twelve-month snapshot.
     */
    private ArrayList<BillDetails> yearlyBillDetails;
    /**
     * Bill rows loaded from the local database. Entry a fills calendar month a, so the rows are
     * assumed to be stored January first.
     */
    private ArrayList<BillDetails> storedBillDetails = new ArrayList<>();
    /**
     * Month rows parsed from the server's month_details array, in the same January-first order as
     * storedBillDetails.
     */
    private ArrayList<BillDetails> serverBillDetails;
    /**
     * Number of extra surcharge rows added so far. It caps the "add more" link, and it is seeded
     * from the stored surcharge count when the form is loaded offline.
     */
    private int surchargeCount = 0;
    /**
     * The model being saved. collectSurveyModel replaces it on every save. The load paths and
     * CustomerTypeStatusTask also replace it with a model that carries only the customer type, so
     * they can cache it in Paper.
     */
    private SiteSurveyFourModel siteSurveyModel;
    /**
     * buildingId and the two project ids come from prefs in initViews. projectId is the server id
     * and offlineProjectId keys the local database rows. The two caches hold the server-loaded
     * distribution company and customer number, which the text watchers compare against.
     */
    private String buildingId = "", projectId = "", offlineProjectId, customerNoCache, distCompNameCache;
    /**
     * True only for the in-form save button. After a successful save it makes the flow leave the
     * form; the toolbar save button sets it false to stay on the form.
     */
    private boolean saveAndExit = false;
    /**
     * Result of the latest collectSurveyModel call, checked before any save goes on.
     */
    boolean fieldsValid = false;
    /**
     * Reused across add-new saves in quick-link mode. It collects proj_id, permissions and the
     * quick-link flag for FragmentNewCommercial.
     */
    private Bundle argumentsBundle = new Bundle();

    /**
     * Saves offline. The order is: replace the bill records, update survey step four with status
     * 1, insert the project details, save bills, then replace the surcharge rows. The add-new
     * branch then computes the next building id and opens NewBuildingFragment for it. The other
     * branch stays or exits depending on saveAndExit. It needs GPS to be on and a customer type to
     * be chosen, and it reads the siteSurveyModel that collectSurveyModel built just before.
     */
    private void submitSurvey() {

        // With GPS off nothing is written and only the location settings dialog is shown.
        if (isGpsEnabled()) {
            if (isCustomerTypeSelected()) {
                // Add-new path. It writes the same records as the edit path and also updates image
                // status for the project, then moves on to a fresh building without exiting.
                if (addNewPressed) {
                    // Old bill records for this building are deleted first. saveYearlyBills only
                    // inserts, so without this delete a resave would leave duplicate months.
                    dbHelper.DeleteElectricBillRecord(buildingId, offlineProjectId);
                    dbHelper.UpdateSiteSurveyFour(offlineProjectId, buildingId, siteSurveyModel, 1);
                    // Location, customer id and screen come from prefs. The null argument is not a
                    // step-four model, and the "" is the last argument as passed here.
                    dbHelper.InsertProjectDetails(offlineProjectId, prefs.getValue(getActivity(), "lat"), prefs.getValue(getActivity(), "lon"), prefs.getValue(getActivity(), "cus_id"), null, siteSurveyModel, prefs.getValue(getActivity(), "is_screen"), "");
                    // Only the add-new branch calls this. The online add-new path calls the same
                    // method with projectId.
                    dbHelper.updateImageStatusByProject(offlineProjectId);

                    // The bill table is saved only while it is visible, which happens when a
                    // nonzero billing cycle was chosen or stored bills were restored. If the table
                    // is hidden, the bill records deleted above stay deleted.
                    if (yearBillsLayout.getVisibility() == View.VISIBLE) {
                        saveYearlyBills();
                    }

                    // Surcharges are fully replaced: the non-empty rows are collected, every
                    // stored row for this building is deleted, and the collected list is inserted.
                    ArrayList<SurchargeDetail> surchargeDetailArrayList = collectSurcharges(surchargeContainer);
                    dbHelper.DeleteSurchargeRecord(buildingId, offlineProjectId);
                    dbHelper.InsertSiteSurveySurcharge(surchargeDetailArrayList);

                    ArrayList<AllSiteSurveyModel> buildingArray = new ArrayList<>();

                    // Offline building list cached in Paper under "building_array_offline". It can
                    // be null if nothing was ever written under that key.
                    buildingArray = (ArrayList<AllSiteSurveyModel>) Paper.book().read("building_array_offline");
                    int currentBuildId = 0;
                    // With no cached list, the building id in prefs is the base. Otherwise the id
                    // of the last cached building is the base. parseInt throws if the stored id is
                    // not numeric.
                    if (buildingArray == null || buildingArray.size() == 0) {
                        currentBuildId = Integer.parseInt(prefs.getValue(getActivity(), "building_id"));
                    } else {
                        currentBuildId = Integer.parseInt(buildingArray.get(buildingArray.size() - 1).getBuilding_id());
                    }

                    // When the list holds fewer entries than the current building number, the
                    // current building wins. Example: 2 entries with last id "2" and buildingId
                    // "3" gives 3, then 4 below. Example: 3 entries with last id "3" and
                    // buildingId "2" keeps 3, then 4. A null list skips this test and keeps the
                    // prefs-based value.
                    if (buildingArray != null && buildingArray.size() < Integer.parseInt(buildingId)) {
                        Log.v("CurrentBuildId", "" + buildingId);
                        currentBuildId = Integer.parseInt(buildingId);
                    } else {
                        Log.v("CurrentBuildId", "" + currentBuildId);
                        currentBuildId = Integer.parseInt("" + currentBuildId);
                    }
                    // The next building number is one past the chosen base.
                    currentBuildId = currentBuildId + 1;

                    Log.v("NewBuildId", "" + currentBuildId);

                    NewBuildingFragment newBuildingFragment = new NewBuildingFragment();
                    Bundle args = new Bundle();
                    // Resets the new-building flag in prefs, so the next form does not copy the
                    // previous building. The new id reaches NewBuildingFragment only through its
                    // arguments and is not written to prefs on this path.
                    prefs.setValue(getActivity(), "IS_NEW_BUILDING", "0");
                    args.putInt("building_id", currentBuildId);
                    args.putBoolean("isNewBuilding", true);
                    newBuildingFragment.setArguments(args);
                    // The back stack is cleared before the replace, so back from the new building
                    // does not return to this survey.
                    professionalHomePage.popAllBackStack();
                    replaceFragment(newBuildingFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    // Edit path. It writes the same survey, bill and surcharge records as the
                    // add-new branch but does not update image status.
                    dbHelper.DeleteElectricBillRecord(buildingId, offlineProjectId);
                    dbHelper.UpdateSiteSurveyFour(offlineProjectId, buildingId, siteSurveyModel, 1);
                    dbHelper.InsertProjectDetails(offlineProjectId, prefs.getValue(getActivity(), "lat"), prefs.getValue(getActivity(), "lon"), prefs.getValue(getActivity(), "cus_id"), null, siteSurveyModel, prefs.getValue(getActivity(), "is_screen"), "");

                    if (yearBillsLayout.getVisibility() == View.VISIBLE) {
                        saveYearlyBills();
                    }

                    ArrayList<SurchargeDetail> surchargeDetailArrayList = collectSurcharges(surchargeContainer);
                    dbHelper.DeleteSurchargeRecord(buildingId, offlineProjectId);
                    dbHelper.InsertSiteSurveySurcharge(surchargeDetailArrayList);

                    // Shown after every offline edit save. When saveAndExit is false the second
                    // toast below follows it.
                    Toast.makeText(getActivity(), "Data Submit", Toast.LENGTH_LONG).show();

                    // The in-form save button exits to ProfessionalHomeFragment. The toolbar save
                    // button stays on the form.
                    if (saveAndExit) {

                        if (getActivity() != null) {
                            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.INVISIBLE);
                        }
                        // Clearing the offline project id ends this offline project session, and
                        // updateProjectFilledStatus then marks the project as filled.
                        prefs.setValue(getActivity(), "offline_project_id", "");
                        dbHelper.updateProjectFilledStatus(offlineProjectId);
                        ProfessionalHomeFragment professionalHomeFragment = new ProfessionalHomeFragment();
                        professionalHomePage.popAllBackStack();
                        replaceFragment(professionalHomeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    } else {
                        Toast.makeText(getActivity(), "Site survey save successfully.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // No survey data is written until location is on and the user saves again.
            showLocationSettingsDialog();
        }
    }

    /**
     * Locks every non-blank distribution, customer-number and tariff-slab field, so loaded values
     * are not edited by accident. The edit icons handled in onClick enable them again. Sanctioned
     * load, capacity, demand, surcharges and the bill table stay editable.
     */
    private void disableFilledFields() {

        // trim() means a field holding only spaces counts as empty and stays enabled.
        if (!distCompName.getText().toString().trim().equals("")) {
            distCompName.setEnabled(false);
        }

        if (!serviceCustomerNo.getText().toString().trim().equals("")) {
            serviceCustomerNo.setEnabled(false);
        }

        // The twenty fixed- and energy-charge slab fields follow the same rule one by one. Only
        // img_edit_icn_survey_four turns them back on, all together.
        if (!fixedChargesUpto.getText().toString().trim().equals("")) {
            fixedChargesUpto.setEnabled(false);
        }

        if (!fixedChargesUptoRupee.getText().toString().trim().equals("")) {
            fixedChargesUptoRupee.setEnabled(false);
        }

        if (!fixedCharges1From.getText().toString().trim().equals("")) {
            fixedCharges1From.setEnabled(false);
        }

        if (!fixedCharges1To.getText().toString().trim().equals("")) {
            fixedCharges1To.setEnabled(false);
        }

        if (!fixedCharges1Rupee.getText().toString().trim().equals("")) {
            fixedCharges1Rupee.setEnabled(false);
        }

        if (!fixedCharges2From.getText().toString().trim().equals("")) {
            fixedCharges2From.setEnabled(false);
        }

        if (!fixedCharges2To.getText().toString().trim().equals("")) {
            fixedCharges2To.setEnabled(false);
        }

        if (!fixedCharges2Rupee.getText().toString().trim().equals("")) {
            fixedCharges2Rupee.setEnabled(false);
        }

        if (!fixedChargesMore.getText().toString().trim().equals("")) {
            fixedChargesMore.setEnabled(false);
        }

        if (!fixedChargesMoreRupee.getText().toString().trim().equals("")) {
            fixedChargesMoreRupee.setEnabled(false);
        }

        if (!energyChargesUpto.getText().toString().trim().equals("")) {
            energyChargesUpto.setEnabled(false);
        }

        if (!energyChargesUptoRupee.getText().toString().trim().equals("")) {
            energyChargesUptoRupee.setEnabled(false);
        }

        if (!energyCharges1From.getText().toString().trim().equals("")) {
            energyCharges1From.setEnabled(false);
        }

        if (!energyCharges1To.getText().toString().trim().equals("")) {
            energyCharges1To.setEnabled(false);
        }

        if (!energyCharges1Rupee.getText().toString().trim().equals("")) {
            energyCharges1Rupee.setEnabled(false);
        }

        if (!energyCharges2From.getText().toString().trim().equals("")) {
            energyCharges2From.setEnabled(false);
        }

        if (!energyCharges2To.getText().toString().trim().equals("")) {
            energyCharges2To.setEnabled(false);
        }

        if (!energyCharges2Rupee.getText().toString().trim().equals("")) {
            energyCharges2Rupee.setEnabled(false);
        }

        if (!energyChargesMore.getText().toString().trim().equals("")) {
            energyChargesMore.setEnabled(false);
        }

        if (!energyChargesMoreRupee.getText().toString().trim().equals("")) {
            energyChargesMoreRupee.setEnabled(false);
        }
        if (!distCompName.getText().toString().trim().equals("")) {
            distCompName.setEnabled(false);
        }

        if (!serviceCustomerNo.getText().toString().trim().equals("")) {
            serviceCustomerNo.setEnabled(false);
        }

    }


    /**
     * Gate used by every save button and by submitSurvey. It shows a toast and returns false while
     * customerType is still 0.
     */
    private boolean isCustomerTypeSelected() {

        if (customerType == 0) {
            Toast.makeText(getActivity(), "Please select customer type.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the current widget text, trimmed, into a new SiteSurveyFourModel and returns true.
     * Spinner-based values come from the fields that onItemSelected keeps, not from the spinners
     * directly.
     */
    private boolean collectSurveyModel() {

        siteSurveyModel = new SiteSurveyFourModel();

        siteSurveyModel.setService_cus_no_survey_four(serviceCustomerNo.getText().toString().trim());
        siteSurveyModel.setSnaction_load_survey_four(sanctionedLoad.getText().toString().trim());
        siteSurveyModel.setCapacity(capacity.getText().toString().trim());
        // Same rule as the toolbar save: "0" only when No is checked, otherwise "1".
        String commonMeterVal = commonMeterNoButton.isChecked() ? "0" : "1";
        siteSurveyModel.setCommon_meter(commonMeterVal);
        siteSurveyModel.setContract_demand_survey_four(contractDemand.getText().toString().trim());
        // These ints were set by onItemSelected or the load paths. Customer type holds a code such
        // as 3001, not a spinner position.
        siteSurveyModel.setMeterType(meterType);
        siteSurveyModel.setMeterAccu(meterAccu);
        siteSurveyModel.setCustomerType(customerType);
        siteSurveyModel.setBillingCycle(billingCycle);
        siteSurveyModel.setmIsSnaction(isSnaction);
        siteSurveyModel.setmIsContract(isContract);
        siteSurveyModel.setFixed_charges_upto_survey_four(fixedChargesUpto.getText().toString().trim());
        siteSurveyModel.setFixed_charges_upto_rupee_survey_four(fixedChargesUptoRupee.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_1_from(fixedCharges1From.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_1_to(fixedCharges1To.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_1_rupee(fixedCharges1Rupee.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_2_from(fixedCharges2From.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_2_to(fixedCharges2To.getText().toString().trim());
        siteSurveyModel.setFixed_charges_between_2_rupee(fixedCharges2Rupee.getText().toString().trim());
        siteSurveyModel.setFixed_charges_more_then_survey_four(fixedChargesMore.getText().toString().trim());
        siteSurveyModel.setFixed_charges_more_then_rupee_survey_four(fixedChargesMoreRupee.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_upto_survey_four(energyChargesUpto.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_upto_rupee_survey_four(energyChargesUptoRupee.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_1_from(energyCharges1From.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_1_to(energyCharges1To.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_1_rupee(energyCharges1Rupee.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_2_from(energyCharges2From.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_2_to(energyCharges2To.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_between_2_rupee(energyCharges2Rupee.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_more_then_survey_four(energyChargesMore.getText().toString().trim());
        siteSurveyModel.setEnergy_charges_more_then_rupee_survey_four(energyChargesMoreRupee.getText().toString().trim());
        siteSurveyModel.setFuel_surcharge_survey_four(fuelSurcharge.getText().toString().trim());
        siteSurveyModel.setElecticity_duty_survey_four(electricityDuty.getText().toString().trim());
        siteSurveyModel.setOther_surcharge_one_survey_four(otherSurcharge.getText().toString().trim());
        // The specify fields are copied even when hidden, so text left in a hidden field is still
        // saved.
        siteSurveyModel.setComment_site_survey_four(commentSite.getText().toString().trim());
        siteSurveyModel.setMeter_accu_class_specify_survey_four(meterAccuClassSpecify.getText().toString().trim());
        siteSurveyModel.setMeter_type_specify_survey_four(meterTypeSpecify.getText().toString().trim());
        siteSurveyModel.setDist_comp_name_survey_four(distCompName.getText().toString().trim());

        return true;
    }

    /**
     * Blanks the whole form, including the distribution company and customer number, and resets
     * three option spinners to their prompt. The customer type spinner, the specify fields, the
     * unit toggles and the bill table are left as they are.
     */
    private void clearAllFields() {

        distCompName.setText("");
        serviceCustomerNo.setText("");
        sanctionedLoad.setText("");
        capacity.setText("");
        contractDemand.setText("");
        commentSite.setText("");

        fixedChargesUpto.setText("");
        fixedChargesUptoRupee.setText("");
        fixedCharges1From.setText("");
        fixedCharges1To.setText("");
        fixedCharges1Rupee.setText("");
        fixedCharges2From.setText("");
        fixedCharges2To.setText("");
        fixedCharges2Rupee.setText("");
        fixedChargesMore.setText("");
        fixedChargesMoreRupee.setText("");

        energyChargesUpto.setText("");
        energyChargesUptoRupee.setText("");
        energyCharges1From.setText("");
        energyCharges1To.setText("");
        energyCharges1Rupee.setText("");
        energyCharges2From.setText("");
        energyCharges2To.setText("");
        energyCharges2Rupee.setText("");
        energyChargesMore.setText("");
        energyChargesMoreRupee.setText("");

        fuelSurcharge.setText("");
        electricityDuty.setText("");
        otherSurcharge.setText("");

        // setSelection(0) also reaches onItemSelected, which resets billingCycle, meterAccu and
        // meterType to 0 and hides the bill table.
        billingCycleSpinner.setSelection(0);
        meterAccuSpinner.setSelection(0);
        meterTypeSpinner.setSelection(0);
    }

    /**
     * Same clearing as clearAllFields except that the distribution company and customer number are
     * kept. The watchers call it when one of those two changes, since the tariff details belong to
     * the old connection.
     */
    private void clearDependentFields(int num) {

        sanctionedLoad.setText("");
        capacity.setText("");
        contractDemand.setText("");
        commentSite.setText("");

        fixedChargesUpto.setText("");
        fixedChargesUptoRupee.setText("");
        fixedCharges1From.setText("");
        fixedCharges1To.setText("");
        fixedCharges1Rupee.setText("");
        fixedCharges2From.setText("");
        fixedCharges2To.setText("");
        fixedCharges2Rupee.setText("");
        fixedChargesMore.setText("");
        fixedChargesMoreRupee.setText("");

        energyChargesUpto.setText("");
        energyChargesUptoRupee.setText("");
        energyCharges1From.setText("");
        energyCharges1To.setText("");
        energyCharges1Rupee.setText("");
        energyCharges2From.setText("");
        energyCharges2To.setText("");
        energyCharges2Rupee.setText("");
        energyChargesMore.setText("");
        energyChargesMoreRupee.setText("");

        fuelSurcharge.setText("");
        electricityDuty.setText("");
        otherSurcharge.setText("");

        billingCycleSpinner.setSelection(0);
        meterAccuSpinner.setSelection(0);
        meterTypeSpinner.setSelection(0);
    }

    /**
     * Adds one empty surcharge input row to the container. collectSurcharges later finds the row's
     * EditText by the id edSurcharge.
     */
    private void addSurchargeRow(LayoutInflater layoutInflater, LinearLayout parent) {

        // Inflated without a parent and added with addView, so the row gets the container's
        // default layout params.
        View row = layoutInflater.inflate(R.layout.surcharge_layout, null);
        EditText edSurcharge = (EditText) row.findViewById(R.id.edSurcharge);
        parent.addView(row);
    }

    /**
     * Adds a surcharge row that shows a stored value. The value is kept in the model's kWh field.
     */
    private void addSurchargeRowWithValue(LayoutInflater layoutInflater, LinearLayout parent, SurchargeDetail surchargeModel) {

        View row = layoutInflater.inflate(R.layout.surcharge_layout, null);
        EditText edSurcharge = (EditText) row.findViewById(R.id.edSurcharge);
        parent.addView(row);
        edSurcharge.setText(surchargeModel.getkWh());
    }

    /**
     * Writes the twelve month rows to the local database under offlineProjectId and buildingId.
     * Callers delete the old records first. The row order is January to December, matching how
     * load code maps index a to month a.
     */
    private void saveYearlyBills() {

        yearlyBillDetails = new ArrayList<>();

        BillDetails januaryBills = new BillDetails();
        januaryBills.setProj_id(offlineProjectId);
        januaryBills.setBuilding_id(buildingId);
        // The month stored is the label's text, not a number.
        januaryBills.setMonth(januaryLabel.getText().toString().trim());
        // The year is the selected item's text, so a row left on the prompt stores "Year".
        januaryBills.setYear(januarySpinner.getSelectedItem().toString());
        januaryBills.setPowerConsume(januaryConsume.getText().toString().trim());
        januaryBills.setBillAmount(januaryBill.getText().toString().trim());
        yearlyBillDetails.add(januaryBills);

        BillDetails februaryBills = new BillDetails();
        februaryBills.setProj_id(offlineProjectId);
        februaryBills.setBuilding_id(buildingId);
        februaryBills.setMonth(februaryLabel.getText().toString().trim());
        februaryBills.setYear(februarySpinner.getSelectedItem().toString());
        februaryBills.setPowerConsume(februaryConsume.getText().toString().trim());
        februaryBills.setBillAmount(februaryBill.getText().toString().trim());
        yearlyBillDetails.add(februaryBills);

        BillDetails marchBills = new BillDetails();
        marchBills.setProj_id(offlineProjectId);
        marchBills.setBuilding_id(buildingId);
        marchBills.setMonth(marchLabel.getText().toString().trim());
        marchBills.setYear(marchSpinner.getSelectedItem().toString());
        marchBills.setPowerConsume(marchConsume.getText().toString().trim());
        marchBills.setBillAmount(marchBill.getText().toString().trim());
        yearlyBillDetails.add(marchBills);

        BillDetails aprilBills = new BillDetails();
        aprilBills.setProj_id(offlineProjectId);
        aprilBills.setBuilding_id(buildingId);
        aprilBills.setMonth(aprilLabel.getText().toString().trim());
        aprilBills.setYear(aprilSpinner.getSelectedItem().toString());
        aprilBills.setPowerConsume(aprilConsume.getText().toString().trim());
        aprilBills.setBillAmount(aprilBill.getText().toString().trim());
        yearlyBillDetails.add(aprilBills);

        BillDetails mayBills = new BillDetails();
        mayBills.setProj_id(offlineProjectId);
        mayBills.setBuilding_id(buildingId);
        mayBills.setMonth(mayLabel.getText().toString().trim());
        mayBills.setYear(maySpinner.getSelectedItem().toString());
        mayBills.setPowerConsume(mayConsume.getText().toString().trim());
        mayBills.setBillAmount(mayBill.getText().toString().trim());
        yearlyBillDetails.add(mayBills);

        BillDetails juneBills = new BillDetails();
        juneBills.setProj_id(offlineProjectId);
        juneBills.setBuilding_id(buildingId);
        juneBills.setMonth(juneLabel.getText().toString().trim());
        juneBills.setYear(juneSpinner.getSelectedItem().toString());
        juneBills.setPowerConsume(juneConsume.getText().toString().trim());
        juneBills.setBillAmount(juneBill.getText().toString().trim());
        yearlyBillDetails.add(juneBills);

        BillDetails julyBills = new BillDetails();
        julyBills.setProj_id(offlineProjectId);
        julyBills.setBuilding_id(buildingId);
        julyBills.setMonth(julyLabel.getText().toString().trim());
        julyBills.setYear(julySpinner.getSelectedItem().toString());
        julyBills.setPowerConsume(julyConsume.getText().toString().trim());
        julyBills.setBillAmount(julyBill.getText().toString().trim());
        yearlyBillDetails.add(julyBills);

        BillDetails augustBills = new BillDetails();
        augustBills.setProj_id(offlineProjectId);
        augustBills.setBuilding_id(buildingId);
        augustBills.setMonth(augustLabel.getText().toString().trim());
        augustBills.setYear(augustSpinner.getSelectedItem().toString());
        augustBills.setPowerConsume(augustConsume.getText().toString().trim());
        augustBills.setBillAmount(augustBill.getText().toString().trim());
        yearlyBillDetails.add(augustBills);

        BillDetails septemberBills = new BillDetails();
        septemberBills.setProj_id(offlineProjectId);
        septemberBills.setBuilding_id(buildingId);
        septemberBills.setMonth(septemberLabel.getText().toString().trim());
        septemberBills.setYear(septemberSpinner.getSelectedItem().toString());
        septemberBills.setPowerConsume(septemberConsume.getText().toString().trim());
        septemberBills.setBillAmount(septemberBill.getText().toString().trim());
        yearlyBillDetails.add(septemberBills);

        BillDetails octoberBills = new BillDetails();
        octoberBills.setProj_id(offlineProjectId);
        octoberBills.setBuilding_id(buildingId);
        octoberBills.setMonth(octoberLabel.getText().toString().trim());
        octoberBills.setYear(octoberSpinner.getSelectedItem().toString());
        octoberBills.setPowerConsume(octoberConsume.getText().toString().trim());
        octoberBills.setBillAmount(octoberBill.getText().toString().trim());
        yearlyBillDetails.add(octoberBills);

        BillDetails novemberBills = new BillDetails();
        novemberBills.setProj_id(offlineProjectId);
        novemberBills.setBuilding_id(buildingId);
        novemberBills.setMonth(novemberLabel.getText().toString().trim());
        novemberBills.setYear(novemberSpinner.getSelectedItem().toString());
        novemberBills.setPowerConsume(novemberConsume.getText().toString().trim());
        novemberBills.setBillAmount(novemberBill.getText().toString().trim());
        yearlyBillDetails.add(novemberBills);

        BillDetails decemberBills = new BillDetails();
        decemberBills.setProj_id(offlineProjectId);
        decemberBills.setBuilding_id(buildingId);
        decemberBills.setMonth(decemberLabel.getText().toString().trim());
        decemberBills.setYear(decemberSpinner.getSelectedItem().toString());
        decemberBills.setPowerConsume(decemberConsume.getText().toString().trim());
        decemberBills.setBillAmount(decemberBill.getText().toString().trim());
        yearlyBillDetails.add(decemberBills);

        // Only inserts; submitSurvey runs DeleteElectricBillRecord beforehand.
        dbHelper.saveBillDetails(yearlyBillDetails);
    }

    /**
     * Builds the same twelve rows for the online request, keyed by the server projectId. No
     * building id is set here, because the request carries building_id separately. The result is
     * serialized by billDetailsToJson.
     */
    private ArrayList<BillDetails> buildYearlyBills() {

        yearlyBillDetails = new ArrayList<>();

        BillDetails januaryBills = new BillDetails();
        januaryBills.setProj_id(projectId);
        januaryBills.setMonth(januaryLabel.getText().toString().trim());
        januaryBills.setYear(januarySpinner.getSelectedItem().toString());
        januaryBills.setPowerConsume(januaryConsume.getText().toString().trim());
        januaryBills.setBillAmount(januaryBill.getText().toString().trim());
        yearlyBillDetails.add(januaryBills);

        BillDetails februaryBills = new BillDetails();
        februaryBills.setProj_id(projectId);
        februaryBills.setMonth(februaryLabel.getText().toString().trim());
        februaryBills.setYear(februarySpinner.getSelectedItem().toString());
        februaryBills.setPowerConsume(februaryConsume.getText().toString().trim());
        februaryBills.setBillAmount(februaryBill.getText().toString().trim());
        yearlyBillDetails.add(februaryBills);

        BillDetails marchBills = new BillDetails();
        marchBills.setProj_id(projectId);
        marchBills.setMonth(marchLabel.getText().toString().trim());
        marchBills.setYear(marchSpinner.getSelectedItem().toString());
        marchBills.setPowerConsume(marchConsume.getText().toString().trim());
        marchBills.setBillAmount(marchBill.getText().toString().trim());
        yearlyBillDetails.add(marchBills);

        BillDetails aprilBills = new BillDetails();
        aprilBills.setProj_id(projectId);
        aprilBills.setMonth(aprilLabel.getText().toString().trim());
        aprilBills.setYear(aprilSpinner.getSelectedItem().toString());
        aprilBills.setPowerConsume(aprilConsume.getText().toString().trim());
        aprilBills.setBillAmount(aprilBill.getText().toString().trim());
        yearlyBillDetails.add(aprilBills);

        BillDetails mayBills = new BillDetails();
        mayBills.setProj_id(projectId);
        mayBills.setMonth(mayLabel.getText().toString().trim());
        mayBills.setYear(maySpinner.getSelectedItem().toString());
        mayBills.setPowerConsume(mayConsume.getText().toString().trim());
        mayBills.setBillAmount(mayBill.getText().toString().trim());
        yearlyBillDetails.add(mayBills);

        BillDetails juneBills = new BillDetails();
        juneBills.setProj_id(projectId);
        juneBills.setMonth(juneLabel.getText().toString().trim());
        juneBills.setYear(juneSpinner.getSelectedItem().toString());
        juneBills.setPowerConsume(juneConsume.getText().toString().trim());
        juneBills.setBillAmount(juneBill.getText().toString().trim());
        yearlyBillDetails.add(juneBills);

        BillDetails julyBills = new BillDetails();
        julyBills.setProj_id(projectId);
        julyBills.setMonth(julyLabel.getText().toString().trim());
        julyBills.setYear(julySpinner.getSelectedItem().toString());
        julyBills.setPowerConsume(julyConsume.getText().toString().trim());
        julyBills.setBillAmount(julyBill.getText().toString().trim());
        yearlyBillDetails.add(julyBills);

        BillDetails augustBills = new BillDetails();
        augustBills.setProj_id(projectId);
        augustBills.setMonth(augustLabel.getText().toString().trim());
        augustBills.setYear(augustSpinner.getSelectedItem().toString());
        augustBills.setPowerConsume(augustConsume.getText().toString().trim());
        augustBills.setBillAmount(augustBill.getText().toString().trim());
        yearlyBillDetails.add(augustBills);

        BillDetails septemberBills = new BillDetails();
        septemberBills.setProj_id(projectId);
        septemberBills.setMonth(septemberLabel.getText().toString().trim());
        septemberBills.setYear(septemberSpinner.getSelectedItem().toString());
        septemberBills.setPowerConsume(septemberConsume.getText().toString().trim());
        septemberBills.setBillAmount(septemberBill.getText().toString().trim());
        yearlyBillDetails.add(septemberBills);

        BillDetails octoberBills = new BillDetails();
        octoberBills.setProj_id(projectId);
        octoberBills.setMonth(octoberLabel.getText().toString().trim());
        octoberBills.setYear(octoberSpinner.getSelectedItem().toString());
        octoberBills.setPowerConsume(octoberConsume.getText().toString().trim());
        octoberBills.setBillAmount(octoberBill.getText().toString().trim());
        yearlyBillDetails.add(octoberBills);

        BillDetails novemberBills = new BillDetails();
        novemberBills.setProj_id(projectId);
        novemberBills.setMonth(novemberLabel.getText().toString().trim());
        novemberBills.setYear(novemberSpinner.getSelectedItem().toString());
        novemberBills.setPowerConsume(novemberConsume.getText().toString().trim());
        novemberBills.setBillAmount(novemberBill.getText().toString().trim());
        yearlyBillDetails.add(novemberBills);

        BillDetails decemberBills = new BillDetails();
        decemberBills.setProj_id(projectId);
        decemberBills.setMonth(decemberLabel.getText().toString().trim());
        decemberBills.setYear(decemberSpinner.getSelectedItem().toString());
        decemberBills.setPowerConsume(decemberConsume.getText().toString().trim());
        decemberBills.setBillAmount(decemberBill.getText().toString().trim());
        yearlyBillDetails.add(decemberBills);

        // The list is also kept in yearlyBillDetails, replacing whatever saveYearlyBills stored
        // there.
        return yearlyBillDetails;
    }

    /**
     * Turns the non-blank surcharge rows of the container into SurchargeDetail objects, in child
     * order. The project id follows the same online or offline rule as the rest of the save.
     */
    private ArrayList<SurchargeDetail> collectSurcharges(LinearLayout llSurchargeContainer) {
        ArrayList<SurchargeDetail> surchargeDetailArrayList = new ArrayList<>();
        // Each child must contain an EditText with id edSurcharge, as every row added by the two
        // add-row methods does.
        for (int id = 0; id < llSurchargeContainer.getChildCount(); id++) {
            View view = llSurchargeContainer.getChildAt(id);
            EditText edSurcharge = (EditText) view.findViewById(R.id.edSurcharge);
            String kWh = edSurcharge.getText().toString().trim();
            // Rows left blank are dropped, so three empty rows give an empty list.
            if (kWh.length() != 0) {
                SurchargeDetail surchargeDetail = new SurchargeDetail();
                // Online project screens use the server projectId, and every other case uses
                // offlineProjectId. If buildingId were null, neither id would be set.
                if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable() &&
                        buildingId != null) {
                    surchargeDetail.setBuilding_id(buildingId);
                    surchargeDetail.setProj_id(projectId);
                } else if (buildingId != null) {
                    surchargeDetail.setBuilding_id(buildingId);
                    surchargeDetail.setProj_id(offlineProjectId);
                }
                // The text is stored as kWh, which addSurchargeRowWithValue reads back when
                // restoring.
                surchargeDetail.setkWh(kWh);
                surchargeDetailArrayList.add(surchargeDetail);
            }
        }
        return surchargeDetailArrayList;
    }

    /**
     * Binds every view and listener, then decides where the data comes from. The server is used
     * for an online "project" screen; local rows for an offline screen; and the previous
     * building's local rows when the "IS_NEW_BUILDING" pref is "1". Permissions are applied last,
     * after all loading.
     */
    private void initViews(View view) {

        // Arguments may be absent. In that case permissions fall back below and proposalQuickLink
        // stays false.
        Bundle args = getArguments();
        if (args != null) {
            permissions = (Permissions) args.getSerializable("permission");
            editProjectName = args.getBoolean("project_name");
            // The quick-link mode comes from a global flag, not from the arguments, but is read
            // only when arguments exist.
            proposalQuickLink = ApiConfig.quickLinkFlag.equalsIgnoreCase("1");
        }
        // With no permission object, add, edit and the third flag all start false.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }

        // Offline, all three flags are forced on, overriding whatever the arguments passed.
        if (!apiClient.isNetworkAvailable()) {
            permissions = new Permissions(true, true, true);
        }

        // Kept for adding surcharge rows later in onClick and in the offline load.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        commonMeterYesButton = (AppCompatRadioButton) view.findViewById(R.id.rdbCommonMeterYes);
        commonMeterNoButton = (AppCompatRadioButton) view.findViewById(R.id.rdbCommonMeteNo);

        meterTypeLayout = (LinearLayout) view.findViewById(R.id.ll_meter_type_survey_four);
        meterAccuLayout = (LinearLayout) view.findViewById(R.id.ll_meter_accu_survey_four);
        customerTypeLayout = (LinearLayout) view.findViewById(R.id.ll_customer_type_survey_four);
        billingCycleLayout = (LinearLayout) view.findViewById(R.id.ll_billing_cycle_survey_four);
        fixedChargesSurveyLayout = (LinearLayout) view.findViewById(R.id.linear_fixed_charges_survey_four);
        energyChargesSurveyLayout = (LinearLayout) view.findViewById(R.id.linear_energy_charges_survey_four);
        fixedChargesLayout = (LinearLayout) view.findViewById(R.id.linear_fixed_charges_layout);
        energyChargeLayout = (LinearLayout) view.findViewById(R.id.linear_energy_charge_layout);
        surchargeContainer = (LinearLayout) view.findViewById(R.id.ll_other_surcharge);
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);

        distCompName = (EditText) view.findViewById(R.id.edittext_dist_comp_name_survey_four);
        serviceCustomerNo = (EditText) view.findViewById(R.id.edittext_service_cus_no_survey_four);
        sanctionedLoad = (EditText) view.findViewById(R.id.edittext_snaction_load_survey_four);
        capacity = (EditText) view.findViewById(R.id.etCapacity);
        contractDemand = (EditText) view.findViewById(R.id.edittext_contract_demand_survey_four);

        fixedChargesUpto = (EditText) view.findViewById(R.id.edittext_fixed_charges_upto_survey_four);
        fixedChargesUptoRupee = (EditText) view.findViewById(R.id.edittext_fixed_charges_upto_rupee_survey_four);
        fixedCharges1From = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_1_from);
        fixedCharges1To = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_1_to);
        fixedCharges1Rupee = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_1_rupee);

        fixedCharges2From = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_2_from);
        fixedCharges2To = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_2_to);
        fixedCharges2Rupee = (EditText) view.findViewById(R.id.edittext_fixed_charges_between_2_rupee);

        fixedChargesMore = (EditText) view.findViewById(R.id.edittext_fixed_charges_more_then_survey_four);
        fixedChargesMoreRupee = (EditText) view.findViewById(R.id.edittext_fixed_charges_more_then_rupee_survey_four);

        energyChargesUpto = (EditText) view.findViewById(R.id.edittext_energy_charges_upto_survey_four);
        energyChargesUptoRupee = (EditText) view.findViewById(R.id.edittext_energy_charges_upto_rupee_survey_four);
        energyCharges1From = (EditText) view.findViewById(R.id.edittext_energy_charges_between_1_from);
        energyCharges1To = (EditText) view.findViewById(R.id.edittext_energy_charges_between_1_to);
        energyCharges1Rupee = (EditText) view.findViewById(R.id.edittext_energy_charges_between_1_rupee);

        energyCharges2From = (EditText) view.findViewById(R.id.edittext_energy_charges_between_2_from);
        energyCharges2To = (EditText) view.findViewById(R.id.edittext_energy_charges_between_2_to);
        energyCharges2Rupee = (EditText) view.findViewById(R.id.edittext_energy_charges_between_2_rupee);

        energyChargesMore = (EditText) view.findViewById(R.id.edittext_energy_charges_more_then_survey_four);
        energyChargesMoreRupee = (EditText) view.findViewById(R.id.edittext_energy_charges_more_then_rupee_survey_four);

        fuelSurcharge = (EditText) view.findViewById(R.id.edittext_fuel_surcharge_survey_four);
        electricityDuty = (EditText) view.findViewById(R.id.edittext_electicity_duty_survey_four);
        otherSurcharge = (EditText) view.findViewById(R.id.edittext_other_surcharge_one_survey_four);

        commentSite = (EditText) view.findViewById(R.id.edittxt_comment_site_survey_four);

        meterAccuClassSpecify = (EditText) view.findViewById(R.id.edittext_meter_accu_class_specify_survey_four);
        meterTypeSpecify = (EditText) view.findViewById(R.id.edittext_meter_type_specify_survey_four);

        annualBillEdit = (EditText) view.findViewById(R.id.edittext_annualBill);

        txtSnactionKw = (TextView) view.findViewById(R.id.txt_snaction_kw);
        txtSnactionKva = (TextView) view.findViewById(R.id.txt_snaction_kva);
        txtContractKw = (TextView) view.findViewById(R.id.txt_contract_kw);
        txtContractKva = (TextView) view.findViewById(R.id.txt_contract_kva);

        snactionKwIcon = (ImageView) view.findViewById(R.id.img_snaction_kw);
        snactionKvaIcon = (ImageView) view.findViewById(R.id.img_snaction_kva);
        contractKwIcon = (ImageView) view.findViewById(R.id.img_contract_kw);
        contractKvaIcon = (ImageView) view.findViewById(R.id.img_contract_kva);
        distributionEditIcon = (ImageView) view.findViewById(R.id.img_edit_distribution);
        fixedChargesEditIcon = (ImageView) view.findViewById(R.id.img_edit_icn_survey_four);
        serviceNumberEditIcon = (ImageView) view.findViewById(R.id.img_edit_service_number);
        yearBillsLayout = (LinearLayout) view.findViewById(R.id.ll_year_bills);

        txtPowerConsume = (TextView) view.findViewById(R.id.txtPowerConsume);
        txtTariff = (TextView) view.findViewById(R.id.txtTariff);
        txtAddMoreSurcharge = (TextView) view.findViewById(R.id.txtAddMoreSurcharge);

        // Hidden until a nonzero billing cycle is selected or stored bills are restored.
        yearBillsLayout.setVisibility(View.GONE);

        // Both project ids are read once here. Saves made later use these values even if prefs
        // change.
        offlineProjectId = prefs.getValue(getActivity(), "offline_project_id");
        projectId = prefs.getValue(getActivity(), "proj_id");
        meterTypeSpinner = (Spinner) view.findViewById(R.id.spinner_meter_type_survey_four);
        meterAccuSpinner = (Spinner) view.findViewById(R.id.spinner_meter_accu_survey_four);
        customerTypeSpinner = (Spinner) view.findViewById(R.id.spinner_customer_type_survey_four);
        billingCycleSpinner = (Spinner) view.findViewById(R.id.spinner_billing_cycle_survey_four);

        // Selecting the TextViews lets marquee ellipsizing scroll long titles.
        txtPowerConsume.setSelected(true);
        txtTariff.setSelected(true);
        txtTariff.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTariff.setSingleLine(true);

        // Labels
        januaryLabel = (TextView) view.findViewById(R.id.txtJanuaryYear);
        februaryLabel = (TextView) view.findViewById(R.id.txtFebruaryYear);
        marchLabel = (TextView) view.findViewById(R.id.txtMarchYear);
        aprilLabel = (TextView) view.findViewById(R.id.txtAprilYear);
        mayLabel = (TextView) view.findViewById(R.id.txtMayYear);
        juneLabel = (TextView) view.findViewById(R.id.txtJuneYear);
        julyLabel = (TextView) view.findViewById(R.id.txtJulyYear);
        augustLabel = (TextView) view.findViewById(R.id.txtAugustYear);
        septemberLabel = (TextView) view.findViewById(R.id.txtSeptemberYear);
        octoberLabel = (TextView) view.findViewById(R.id.txtOctoberYear);
        novemberLabel = (TextView) view.findViewById(R.id.txtNovemberYear);
        decemberLabel = (TextView) view.findViewById(R.id.txtDecemberYear);

        // Year spinners with consumption and bill fields

        januarySpinner = (Spinner) view.findViewById(R.id.spJanuaryYear);
        januaryConsume = (EditText) view.findViewById(R.id.edPCJanuary);
        januaryBill = (EditText) view.findViewById(R.id.edBillJanuary);
        februarySpinner = (Spinner) view.findViewById(R.id.spFebruaryYear);
        februaryConsume = (EditText) view.findViewById(R.id.edPCFebruary);
        februaryBill = (EditText) view.findViewById(R.id.edBillFebruary);
        marchSpinner = (Spinner) view.findViewById(R.id.spMarchYear);
        marchConsume = (EditText) view.findViewById(R.id.edPCMarch);
        marchBill = (EditText) view.findViewById(R.id.edBillMarch);
        aprilSpinner = (Spinner) view.findViewById(R.id.spAprilYear);
        aprilConsume = (EditText) view.findViewById(R.id.edPCApril);
        aprilBill = (EditText) view.findViewById(R.id.edBillApril);
        maySpinner = (Spinner) view.findViewById(R.id.spMayYear);
        mayConsume = (EditText) view.findViewById(R.id.edPCMay);
        mayBill = (EditText) view.findViewById(R.id.edBillMay);
        juneSpinner = (Spinner) view.findViewById(R.id.spJuneYear);
        juneConsume = (EditText) view.findViewById(R.id.edPCJune);
        juneBill = (EditText) view.findViewById(R.id.edBillJune);
        julySpinner = (Spinner) view.findViewById(R.id.spJulyYear);
        julyConsume = (EditText) view.findViewById(R.id.edPCJuly);
        julyBill = (EditText) view.findViewById(R.id.edBillJuly);
        augustSpinner = (Spinner) view.findViewById(R.id.spAugustYear);
        augustConsume = (EditText) view.findViewById(R.id.edPCAugust);
        augustBill = (EditText) view.findViewById(R.id.edBillAugust);
        septemberSpinner = (Spinner) view.findViewById(R.id.spSeptemberYear);
        septemberConsume = (EditText) view.findViewById(R.id.edPCSeptember);
        septemberBill = (EditText) view.findViewById(R.id.edBillSeptember);
        octoberSpinner = (Spinner) view.findViewById(R.id.spOctoberYear);
        octoberConsume = (EditText) view.findViewById(R.id.edPCOctober);
        octoberBill = (EditText) view.findViewById(R.id.edBillOctober);
        novemberSpinner = (Spinner) view.findViewById(R.id.spNovemberYear);
        novemberConsume = (EditText) view.findViewById(R.id.edPCNovember);
        novemberBill = (EditText) view.findViewById(R.id.edBillNovember);
        decemberSpinner = (Spinner) view.findViewById(R.id.spDecemberYear);
        decemberConsume = (EditText) view.findViewById(R.id.edPCDecember);
        decemberBill = (EditText) view.findViewById(R.id.edBillDecember);

        saveButton = (RelativeLayout) view.findViewById(R.id.rl_save);
        backButton = (RelativeLayout) view.findViewById(R.id.rl_back);
        stateProgressBar = (StateProgressBar) view.findViewById(R.id.state_progress);
        addNewLayout = (LinearLayout) view.findViewById(R.id.ll_add_new);

        // The in-form save button is shown only when the user can add or edit.
        if (permissions != null) {
            saveButton.setVisibility(permissions.getCANADD() || permissions.getCANEDIT() ? View.VISIBLE : View.GONE);
        }

        apiClient.hideKeyboard(getActivity());

        // Hands the numeric inputs to the base-class helper limitDecimalInput. The charge-slab
        // fields and surcharge rows are not in this list.
        limitDecimalInput(new EditText[]{
                sanctionedLoad, contractDemand, capacity, januaryConsume,
                januaryBill, februaryConsume, februaryBill, marchConsume, marchBill, aprilConsume, aprilBill,
                mayConsume, mayBill, juneConsume, juneBill, julyConsume, julyBill, augustConsume, augustBill,
                septemberConsume, septemberBill, octoberConsume, octoberBill, novemberConsume, novemberBill,
                decemberConsume, decemberBill
        });

        // Every click is routed to this fragment's onClick switch, keyed by view id.
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addNewLayout.setOnClickListener(this);
        meterAccuSpinner.setOnItemSelectedListener(this);
        meterTypeSpinner.setOnItemSelectedListener(this);
        customerTypeSpinner.setOnItemSelectedListener(this);
        billingCycleSpinner.setOnItemSelectedListener(this);

        snactionKwIcon.setOnClickListener(this);
        snactionKvaIcon.setOnClickListener(this);
        contractKwIcon.setOnClickListener(this);
        contractKvaIcon.setOnClickListener(this);
        fixedChargesEditIcon.setOnClickListener(this);
        serviceNumberEditIcon.setOnClickListener(this);
        distributionEditIcon.setOnClickListener(this);
        txtAddMoreSurcharge.setOnClickListener(this);

        meterTypeLayout.setOnClickListener(this);
        meterAccuLayout.setOnClickListener(this);
        customerTypeLayout.setOnClickListener(this);
        billingCycleLayout.setOnClickListener(this);
        fixedChargesSurveyLayout.setOnClickListener(this);
        energyChargesSurveyLayout.setOnClickListener(this);
        // Registers the fragment's own TextWatcher, whose three methods are empty.
        serviceCustomerNo.addTextChangedListener(this);

        // Building id as a string from prefs. Several checks below treat "" as "no building", and
        // parseInt is applied only after that check.
        buildingId = prefs.getValue(getActivity(), "building_id");
        surchargeDetails = new ArrayList<>();
        // Must run before any load path, because restoring years uses indexOf on yearOptions and
        // setSelection needs the adapters in place.
        setupSpinners();
        // Online project screens fetch step-four data from the server for one building.
        if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
            if (!buildingId.equals("")) {
                // The server request uses the building before this one, unless this is building 1.
                // Example: buildingId "3" fetches building 2, and "1" fetches building 1.
                int prevBuildingId = Integer.parseInt(buildingId);
                if (prevBuildingId > 1) {
                    prevBuildingId = prevBuildingId - 1;
                }
                // Parameters in order: URL, project id, survey step "4", building id.
                // LoadSurveyDataTask reads them by index.
                new LoadSurveyDataTask().execute(ApiConfig.Urls.siteSurvey, projectId, "4", "" + prevBuildingId);
            }
        }


        // The toolbar save button belongs to the activity. Re-registering it here makes it save
        // this step and stay on the form.
        professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCustomerTypeSelected()) {
                    // saveAndExit false keeps the user on the form after a successful save.
                    saveAndExit = false;
                    fieldsValid = collectSurveyModel();

                    if (fieldsValid) {
                        // These offline session prefs are cleared before either save path runs.
                        prefs.setValue(getActivity(), "offline_project_name", null);
                        prefs.setValue(getActivity(), "offline_survey_id", null);
                        // Online project screens post to the server. Every other case saves
                        // locally through submitSurvey.
                        if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {
                            // This path sends the bill table without the fixed-length check that
                            // the in-form save button applies.
                            String yearlyBill = billDetailsToJson(buildYearlyBills());
                            String surchargeDetails = surchargeDetailsToJson(collectSurcharges(surchargeContainer));
                            if (surchargeDetails == null) {
                                surchargeDetails = "";
                            }
                            String commonMeterVal = commonMeterNoButton.isChecked() ? "0" : "1";

                            // Positional arguments read by SubmitSurveyTask.doInBackground: URL,
                            // project id, step "4", submit flag "1", then the form values in the
                            // order of its params. The surcharge JSON is at index 37, the bill
                            // JSON at 39, capacity at 40 and common meter at 41. Adding or moving
                            // an argument means renumbering doInBackground too.
                            new SubmitSurveyTask().execute(ApiConfig.Urls.siteSurvey, projectId, "4", "1",
                                    siteSurveyModel.getDist_comp_name_survey_four(),
                                    siteSurveyModel.getService_cus_no_survey_four(), String.valueOf(siteSurveyModel.getMeterType()), String.valueOf(siteSurveyModel.getMeterAccu()),
                                    String.valueOf(siteSurveyModel.getCustomerType()), siteSurveyModel.getSnaction_load_survey_four(), String.valueOf(siteSurveyModel.getmIsSnaction()),
                                    siteSurveyModel.getContract_demand_survey_four(), String.valueOf(siteSurveyModel.getmIsContract()), String.valueOf(siteSurveyModel.getBillingCycle()), siteSurveyModel
                                            .getFixed_charges_upto_survey_four(),
                                    siteSurveyModel.getFixed_charges_upto_rupee_survey_four(), siteSurveyModel.getFixed_charges_between_1_from(), siteSurveyModel.getFixed_charges_between_1_to(),
                                    siteSurveyModel.getFixed_charges_between_1_rupee(), siteSurveyModel.getFixed_charges_between_2_from(), siteSurveyModel
                                            .getFixed_charges_between_2_to(),
                                    siteSurveyModel.getFixed_charges_between_2_rupee(), siteSurveyModel.getFixed_charges_more_then_survey_four(), siteSurveyModel
                                            .getFixed_charges_more_then_rupee_survey_four(),
                                    siteSurveyModel.getEnergy_charges_upto_survey_four(), siteSurveyModel.getEnergy_charges_upto_rupee_survey_four(), siteSurveyModel
                                            .getEnergy_charges_between_1_from(), siteSurveyModel.getEnergy_charges_between_1_to(), siteSurveyModel
                                            .getEnergy_charges_between_1_rupee(), siteSurveyModel.getEnergy_charges_between_2_from(),
                                    siteSurveyModel.getEnergy_charges_between_2_to(), siteSurveyModel.getEnergy_charges_between_2_rupee(), siteSurveyModel
                                            .getEnergy_charges_more_then_survey_four(), siteSurveyModel.getEnergy_charges_more_then_rupee_survey_four(),
                                    siteSurveyModel.getFuel_surcharge_survey_four(), siteSurveyModel.getElecticity_duty_survey_four(), siteSurveyModel.getOther_surcharge_one_survey_four(),
                                    surchargeDetails, siteSurveyModel.getComment_site_survey_four(), yearlyBill, siteSurveyModel.getCapacity(), commonMeterVal);

                        } else {
                            // submitSurvey checks GPS and the customer type again before writing.
                            submitSurvey();
                        }
                    }
                }
            }
        });

        // Locks the customer type spinner when a type was already cached in Paper, for example by
        // an earlier building of the project.
        restoreCustomerTypeFromCache();
        // Offline screens fill the form from this building's local rows.
        if (!buildingId.equals("") && (prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_internet"))) {
            loadSurveyDataOffline();
        }

        // A new building copies the previous building's local rows as a starting point. Building 1
        // has no previous building and stays blank.
        if (prefs.getValue(getActivity(), "IS_NEW_BUILDING").equals("1")) {
            if (!buildingId.equals("")) {
                int prevBuildingId = Integer.parseInt(buildingId);
                if (prevBuildingId > 1) {
                    loadBuildingSurvey(prevBuildingId - 1);
                }
            }
        }

        // Applied after all loading, so the enable states from permissions are set last.
        applyPermissions(mainLayout, permissions);
    }

    /**
     * Fills the form from local step-four rows for this building and offline project, including
     * surcharge rows and the bill table, then locks the filled fields. It also caches the customer
     * type, or falls back to the project's status-"1" customer type.
     */
    private void loadSurveyDataOffline() {

        // Java binds && before ||. The non-empty building check therefore goes with
        // "sitesurvey_offline_list" only, and the other two screen names pass on their own.
        if (!buildingId.equals("") && prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_internet")) {
            // May return null, in which case nothing is filled but the filled fields are still
            // locked.
            siteSurveyList = dbHelper.getSiteSurveyFourDetails(buildingId, offlineProjectId);

            if (siteSurveyList != null) {
                for (int i = 0; i < siteSurveyList.size(); i++) {

                    distCompName.setText(siteSurveyList.get(i).getDist_comp_name_survey_four());
                    serviceCustomerNo.setText(siteSurveyList.get(i).getService_cus_no_survey_four());
                    sanctionedLoad.setText(siteSurveyList.get(i).getSnaction_load_survey_four());
                    capacity.setText(siteSurveyList.get(i).getCapacity());
                    contractDemand.setText(siteSurveyList.get(i).getContract_demand_survey_four());
                    commentSite.setText(siteSurveyList.get(i).getNotes());

                    fixedChargesUpto.setText(siteSurveyList.get(i).getFixed_charges_upto_survey_four());
                    fixedChargesUptoRupee.setText(siteSurveyList.get(i).getFixed_charges_upto_rupee_survey_four());
                    fixedCharges1From.setText(siteSurveyList.get(i).getFixed_charges_between_1_from());
                    fixedCharges1To.setText(siteSurveyList.get(i).getFixed_charges_between_1_to());
                    fixedCharges1Rupee.setText(siteSurveyList.get(i).getFixed_charges_between_1_rupee());
                    fixedCharges2From.setText(siteSurveyList.get(i).getFixed_charges_between_2_from());
                    fixedCharges2To.setText(siteSurveyList.get(i).getFixed_charges_between_2_to());
                    fixedCharges2Rupee.setText(siteSurveyList.get(i).getFixed_charges_between_2_rupee());
                    fixedChargesMore.setText(siteSurveyList.get(i).getFixed_charges_more_then_survey_four());
                    fixedChargesMoreRupee.setText(siteSurveyList.get(i).getFixed_charges_more_then_rupee_survey_four());

                    energyChargesUpto.setText(siteSurveyList.get(i).getEnergy_charges_upto_survey_four());
                    energyChargesUptoRupee.setText(siteSurveyList.get(i).getEnergy_charges_upto_rupee_survey_four());
                    energyCharges1From.setText(siteSurveyList.get(i).getEnergy_charges_between_1_from());
                    energyCharges1To.setText(siteSurveyList.get(i).getEnergy_charges_between_1_to());
                    energyCharges1Rupee.setText(siteSurveyList.get(i).getEnergy_charges_between_1_rupee());
                    energyCharges2From.setText(siteSurveyList.get(i).getEnergy_charges_between_2_from());
                    energyCharges2To.setText(siteSurveyList.get(i).getEnergy_charges_between_2_to());
                    energyCharges2Rupee.setText(siteSurveyList.get(i).getEnergy_charges_between_2_rupee());
                    energyChargesMore.setText(siteSurveyList.get(i).getEnergy_charges_more_then_survey_four());
                    energyChargesMoreRupee.setText(siteSurveyList.get(i).getEnergy_charges_more_then_rupee_survey_four());

                    fuelSurcharge.setText(siteSurveyList.get(i).getFuel_surcharge_survey_four());
                    electricityDuty.setText(siteSurveyList.get(i).getElecticity_duty_survey_four());
                    otherSurcharge.setText(siteSurveyList.get(i).getOther_surcharge_one_survey_four());

                    // The stored meter type is used directly as a spinner position, so values
                    // above 4 would not match an item.
                    meterType = siteSurveyList.get(i).getMeterType();
                    meterTypeSpinner.setSelection(meterType);

                    // The specify field is shown only when stored text exists. Otherwise it is
                    // hidden whatever the meter type is.
                    if (siteSurveyList.get(i).getMeter_type_specify_survey_four() == null ||
                            siteSurveyList.get(i).getMeter_type_specify_survey_four().trim().equals("")) {
                        meterTypeSpecify.setVisibility(View.GONE);
                    } else {
                        meterTypeSpecify.setVisibility(View.VISIBLE);
                        meterTypeSpecify.setText(siteSurveyList.get(i).getMeter_type_specify_survey_four());
                    }
                    meterAccu = siteSurveyList.get(i).getMeterAccu();

                    meterAccuSpinner.setSelection(meterAccu);

                    if (siteSurveyList.get(i).getMeter_accu_class_specify_survey_four() == null ||
                            siteSurveyList.get(i).getMeter_accu_class_specify_survey_four().trim().equals("")) {
                        meterAccuClassSpecify.setVisibility(View.GONE);
                    } else {
                        meterAccuClassSpecify.setVisibility(View.VISIBLE);
                        meterAccuClassSpecify.setText(siteSurveyList.get(i).getMeter_accu_class_specify_survey_four());
                    }

                    // Stored customer codes are translated back to spinner positions, with the
                    // Commercial/Industrial swap: 3002 selects position 3 and 3003 selects
                    // position 2. An unknown code selects nothing.
                    customerType = siteSurveyList.get(i).getCustomerType();

                    if (customerType == 0) {
                        customerTypeSpinner.setSelection(0);
                    } else if (customerType == residentialCode) {
                        customerTypeSpinner.setSelection(1);
                    } else if (customerType == industrialCode) {
                        customerTypeSpinner.setSelection(3);
                    } else if (customerType == commercialCode) {
                        customerTypeSpinner.setSelection(2);
                    } else if (customerType == governmentCode) {
                        customerTypeSpinner.setSelection(4);
                    } else if (customerType == nonProfitCode) {
                        customerTypeSpinner.setSelection(5);
                    } else if (customerType == socialCode) {
                        customerTypeSpinner.setSelection(6);
                    }

                    // Caching the type in Paper, then restoring it, locks the spinner on this code
                    // for later buildings too.
                    if (customerType != 0) {
                        siteSurveyModel = new SiteSurveyFourModel();
                        siteSurveyModel.setCustomerType(customerType);
                        Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                        restoreCustomerTypeFromCache();
                    } else {
                        // With no stored type, the first project row of status "1" supplies it.
                        // That row's type is cached even if it is 0, and 0 leaves the spinner
                        // enabled.
                        ArrayList<AllSiteSurveyModel> allSiteSurveyModelList = new ArrayList<>();
                        allSiteSurveyModelList = dbHelper.getCustomerTypeForStatus(offlineProjectId, "1");
                        siteSurveyModel = new SiteSurveyFourModel();
                        siteSurveyModel.setCustomerType(allSiteSurveyModelList.get(0).getCustomerType());
                        Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                        restoreCustomerTypeFromCache();
                    }

                    // Restoring the cycle through setSelection also runs onItemSelected, which
                    // shows or hides the bill table to match.
                    billingCycle = siteSurveyList.get(i).getBillingCycle();
                    billingCycleSpinner.setSelection(billingCycle);
                    isContract = siteSurveyList.get(i).getmIsContract();

                    // is_contract 0 means kW and anything else means kVA. Only the icons change
                    // here; isContract holds the value.
                    if (isContract == 0) {
                        contractKwIcon.setImageResource(R.drawable.ic_checked);
                        contractKvaIcon.setImageResource(R.drawable.ic_unchecked);
                        contractKwIcon.refreshDrawableState();
                        contractKvaIcon.refreshDrawableState();
                    } else {
                        contractKvaIcon.setImageResource(R.drawable.ic_checked);
                        contractKwIcon.setImageResource(R.drawable.ic_unchecked);
                        contractKwIcon.refreshDrawableState();
                        contractKvaIcon.refreshDrawableState();
                    }

                    isSnaction = siteSurveyList.get(i).getmIsSnaction();
                    if (isSnaction == 0) {
                        snactionKwIcon.setImageResource(R.drawable.ic_checked);
                        snactionKvaIcon.setImageResource(R.drawable.ic_unchecked);
                        snactionKwIcon.refreshDrawableState();
                        snactionKvaIcon.refreshDrawableState();
                    } else {
                        snactionKvaIcon.setImageResource(R.drawable.ic_checked);
                        snactionKwIcon.setImageResource(R.drawable.ic_unchecked);
                        snactionKvaIcon.refreshDrawableState();
                        snactionKwIcon.refreshDrawableState();
                    }

                    // Surcharge details

                    surchargeDetails = dbHelper.getSurchargeDetails(buildingId, offlineProjectId);
                    // Rows are appended for every survey row the loop visits, and the count seeds
                    // the three-row cap of the add-more link.
                    if (surchargeDetails != null && surchargeDetails.size() != 0) {
                        surchargeCount = surchargeDetails.size();
                        for (int j = 0; j < surchargeDetails.size(); j++) {
                            addSurchargeRowWithValue(layoutInflater, surchargeContainer, surchargeDetails.get(j));
                        }
                    }

                    // Set Monthly Bill Details
                    storedBillDetails = dbHelper.getElectricityBillDetails(buildingId, offlineProjectId);

                    // Any stored bill row makes the table visible, even when the billing cycle is
                    // 0.
                    if (storedBillDetails != null) {

                        for (int a = 0; a < storedBillDetails.size(); a++) {

                            // Set inside the loop, so an empty list leaves the table hidden.
                            yearBillsLayout.setVisibility(View.VISIBLE);

                            // Entry a fills calendar month a. Rows past index 11 are ignored, and
                            // months without a row keep their defaults.
                            switch (a) {
                                case 0:

                                    // Worked case: for a current year Y, yearOptions is [Year, Y,
                                    // Y-1, Y-2], so a stored "Y-1" selects index 2. A year older
                                    // than Y-2 falls back to the "Year" prompt.
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        januarySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        januarySpinner.setSelection(0);
                                    }
                                    januaryBill.setText(storedBillDetails.get(a).getBillAmount());
                                    januaryConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 1:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        februarySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        februarySpinner.setSelection(0);
                                    }
                                    februaryBill.setText(storedBillDetails.get(a).getBillAmount());
                                    februaryConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 2:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        marchSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        marchSpinner.setSelection(0);
                                    }
                                    marchBill.setText(storedBillDetails.get(a).getBillAmount());
                                    marchConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 3:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        aprilSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        aprilSpinner.setSelection(0);
                                    }
                                    aprilBill.setText(storedBillDetails.get(a).getBillAmount());
                                    aprilConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 4:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        maySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        maySpinner.setSelection(0);
                                    }
                                    mayBill.setText(storedBillDetails.get(a).getBillAmount());
                                    mayConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 5:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        juneSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        juneSpinner.setSelection(0);
                                    }
                                    juneBill.setText(storedBillDetails.get(a).getBillAmount());
                                    juneConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 6:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        julySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        julySpinner.setSelection(0);
                                    }
                                    julyBill.setText(storedBillDetails.get(a).getBillAmount());
                                    julyConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 7:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        augustSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        augustSpinner.setSelection(0);
                                    }
                                    augustBill.setText(storedBillDetails.get(a).getBillAmount());
                                    augustConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 8:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        septemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        septemberSpinner.setSelection(0);
                                    }
                                    septemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                    septemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 9:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        octoberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        octoberSpinner.setSelection(0);
                                    }
                                    octoberBill.setText(storedBillDetails.get(a).getBillAmount());
                                    octoberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 10:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        novemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        novemberSpinner.setSelection(0);
                                    }
                                    novemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                    novemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                                case 11:
                                    if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                        decemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                    } else {
                                        decemberSpinner.setSelection(0);
                                    }
                                    decemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                    decemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                    break;
                            }
                        }
                    }
                }
            }

            // Runs after every value is in place, so each non-blank field loaded above is locked.
            disableFilledFields();

        }
    }

    /**
     * Copies another building's local step-four rows, by building number, into this form as
     * defaults for a new building. It covers the common-meter choice and the bill table but not
     * the surcharge rows. Afterwards the filled fields are locked.
     */
    private void loadBuildingSurvey(int prevBuildingId) {

        // Both the survey rows and the bill rows are keyed by the previous building's number as a
        // string.
        siteSurveyList = dbHelper.getSiteSurveyFourDetailsForBuild("" + prevBuildingId, offlineProjectId);

        if (siteSurveyList != null) {
            for (int i = 0; i < siteSurveyList.size(); i++) {

                distCompName.setText(siteSurveyList.get(i).getDist_comp_name_survey_four());
                serviceCustomerNo.setText(siteSurveyList.get(i).getService_cus_no_survey_four());
                sanctionedLoad.setText(siteSurveyList.get(i).getSnaction_load_survey_four());
                capacity.setText(siteSurveyList.get(i).getCapacity());
                // "0" checks No and any other stored value checks Yes. The offline load of this
                // building does not restore this choice.
                if (siteSurveyList.get(i).getCommon_meter().equals("0")) {
                    commonMeterNoButton.setChecked(true);
                } else {
                    commonMeterYesButton.setChecked(true);
                }
                contractDemand.setText(siteSurveyList.get(i).getContract_demand_survey_four());
                commentSite.setText(siteSurveyList.get(i).getNotes());

                fixedChargesUpto.setText(siteSurveyList.get(i).getFixed_charges_upto_survey_four());
                fixedChargesUptoRupee.setText(siteSurveyList.get(i).getFixed_charges_upto_rupee_survey_four());
                fixedCharges1From.setText(siteSurveyList.get(i).getFixed_charges_between_1_from());
                fixedCharges1To.setText(siteSurveyList.get(i).getFixed_charges_between_1_to());
                fixedCharges1Rupee.setText(siteSurveyList.get(i).getFixed_charges_between_1_rupee());
                fixedCharges2From.setText(siteSurveyList.get(i).getFixed_charges_between_2_from());
                fixedCharges2To.setText(siteSurveyList.get(i).getFixed_charges_between_2_to());
                fixedCharges2Rupee.setText(siteSurveyList.get(i).getFixed_charges_between_2_rupee());
                fixedChargesMore.setText(siteSurveyList.get(i).getFixed_charges_more_then_survey_four());
                fixedChargesMoreRupee.setText(siteSurveyList.get(i).getFixed_charges_more_then_rupee_survey_four());

                energyChargesUpto.setText(siteSurveyList.get(i).getEnergy_charges_upto_survey_four());
                energyChargesUptoRupee.setText(siteSurveyList.get(i).getEnergy_charges_upto_rupee_survey_four());
                energyCharges1From.setText(siteSurveyList.get(i).getEnergy_charges_between_1_from());
                energyCharges1To.setText(siteSurveyList.get(i).getEnergy_charges_between_1_to());
                energyCharges1Rupee.setText(siteSurveyList.get(i).getEnergy_charges_between_1_rupee());
                energyCharges2From.setText(siteSurveyList.get(i).getEnergy_charges_between_2_from());
                energyCharges2To.setText(siteSurveyList.get(i).getEnergy_charges_between_2_to());
                energyCharges2Rupee.setText(siteSurveyList.get(i).getEnergy_charges_between_2_rupee());
                energyChargesMore.setText(siteSurveyList.get(i).getEnergy_charges_more_then_survey_four());
                energyChargesMoreRupee.setText(siteSurveyList.get(i).getEnergy_charges_more_then_rupee_survey_four());

                fuelSurcharge.setText(siteSurveyList.get(i).getFuel_surcharge_survey_four());
                electricityDuty.setText(siteSurveyList.get(i).getElecticity_duty_survey_four());
                otherSurcharge.setText(siteSurveyList.get(i).getOther_surcharge_one_survey_four());

                meterType = siteSurveyList.get(i).getMeterType();
                meterTypeSpinner.setSelection(meterType);

                if (siteSurveyList.get(i).getMeter_type_specify_survey_four() == null ||
                        siteSurveyList.get(i).getMeter_type_specify_survey_four().trim().equals("")) {
                    meterTypeSpecify.setVisibility(View.GONE);
                } else {
                    meterTypeSpecify.setVisibility(View.VISIBLE);
                    meterTypeSpecify.setText(siteSurveyList.get(i).getMeter_type_specify_survey_four());
                }
                meterAccu = siteSurveyList.get(i).getMeterAccu();

                meterAccuSpinner.setSelection(meterAccu);

                if (siteSurveyList.get(i).getMeter_accu_class_specify_survey_four() == null ||
                        siteSurveyList.get(i).getMeter_accu_class_specify_survey_four().trim().equals("")) {
                    meterAccuClassSpecify.setVisibility(View.GONE);
                } else {
                    meterAccuClassSpecify.setVisibility(View.VISIBLE);
                    meterAccuClassSpecify.setText(siteSurveyList.get(i).getMeter_accu_class_specify_survey_four());
                }

                // The same code-to-position mapping as the other load paths, including the
                // Commercial/Industrial swap.
                customerType = siteSurveyList.get(i).getCustomerType();

                if (customerType == 0) {
                    customerTypeSpinner.setSelection(0);
                } else if (customerType == residentialCode) {
                    customerTypeSpinner.setSelection(1);
                } else if (customerType == industrialCode) {
                    customerTypeSpinner.setSelection(3);
                } else if (customerType == commercialCode) {
                    customerTypeSpinner.setSelection(2);
                } else if (customerType == governmentCode) {
                    customerTypeSpinner.setSelection(4);
                } else if (customerType == nonProfitCode) {
                    customerTypeSpinner.setSelection(5);
                } else if (customerType == socialCode) {
                    customerTypeSpinner.setSelection(6);
                }

                // The cached type carries forward, so a new building inherits the previous
                // building's customer type, locked.
                if (customerType != 0) {
                    siteSurveyModel = new SiteSurveyFourModel();
                    siteSurveyModel.setCustomerType(customerType);
                    Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                    restoreCustomerTypeFromCache();
                } else {
                    ArrayList<AllSiteSurveyModel> allSiteSurveyModelList = new ArrayList<>();
                    allSiteSurveyModelList = dbHelper.getCustomerTypeForStatus(offlineProjectId, "1");
                    siteSurveyModel = new SiteSurveyFourModel();
                    siteSurveyModel.setCustomerType(allSiteSurveyModelList.get(0).getCustomerType());
                    Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                    restoreCustomerTypeFromCache();
                }

                billingCycle = siteSurveyList.get(i).getBillingCycle();
                billingCycleSpinner.setSelection(billingCycle);
                isContract = siteSurveyList.get(i).getmIsContract();

                if (isContract == 0) {
                    contractKwIcon.setImageResource(R.drawable.ic_checked);
                    contractKvaIcon.setImageResource(R.drawable.ic_unchecked);
                    contractKwIcon.refreshDrawableState();
                    contractKvaIcon.refreshDrawableState();
                } else {
                    contractKvaIcon.setImageResource(R.drawable.ic_checked);
                    contractKwIcon.setImageResource(R.drawable.ic_unchecked);
                    contractKwIcon.refreshDrawableState();
                    contractKvaIcon.refreshDrawableState();
                }

                isSnaction = siteSurveyList.get(i).getmIsSnaction();
                if (isSnaction == 0) {
                    snactionKwIcon.setImageResource(R.drawable.ic_checked);
                    snactionKvaIcon.setImageResource(R.drawable.ic_unchecked);
                    snactionKwIcon.refreshDrawableState();
                    snactionKvaIcon.refreshDrawableState();
                } else {
                    snactionKvaIcon.setImageResource(R.drawable.ic_checked);
                    snactionKwIcon.setImageResource(R.drawable.ic_unchecked);
                    snactionKvaIcon.refreshDrawableState();
                    snactionKwIcon.refreshDrawableState();
                }

                // Set Monthly Bill Details
                storedBillDetails = dbHelper.getElectricityBillDetails("" + prevBuildingId, offlineProjectId);

                // Bills are copied from the previous building's records, using the same
                // month-by-index rule.
                if (storedBillDetails != null) {

                    for (int a = 0; a < storedBillDetails.size(); a++) {

                        yearBillsLayout.setVisibility(View.VISIBLE);

                        switch (a) {
                            case 0:

                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    januarySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    januarySpinner.setSelection(0);
                                }
                                januaryBill.setText(storedBillDetails.get(a).getBillAmount());
                                januaryConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 1:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    februarySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    februarySpinner.setSelection(0);
                                }
                                februaryBill.setText(storedBillDetails.get(a).getBillAmount());
                                februaryConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 2:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    marchSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    marchSpinner.setSelection(0);
                                }
                                marchBill.setText(storedBillDetails.get(a).getBillAmount());
                                marchConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 3:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    aprilSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    aprilSpinner.setSelection(0);
                                }
                                aprilBill.setText(storedBillDetails.get(a).getBillAmount());
                                aprilConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 4:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    maySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    maySpinner.setSelection(0);
                                }
                                mayBill.setText(storedBillDetails.get(a).getBillAmount());
                                mayConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 5:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    juneSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    juneSpinner.setSelection(0);
                                }
                                juneBill.setText(storedBillDetails.get(a).getBillAmount());
                                juneConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 6:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    julySpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    julySpinner.setSelection(0);
                                }
                                julyBill.setText(storedBillDetails.get(a).getBillAmount());
                                julyConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 7:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    augustSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    augustSpinner.setSelection(0);
                                }
                                augustBill.setText(storedBillDetails.get(a).getBillAmount());
                                augustConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 8:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    septemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    septemberSpinner.setSelection(0);
                                }
                                septemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                septemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 9:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    octoberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    octoberSpinner.setSelection(0);
                                }
                                octoberBill.setText(storedBillDetails.get(a).getBillAmount());
                                octoberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 10:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    novemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    novemberSpinner.setSelection(0);
                                }
                                novemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                novemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                            case 11:
                                if (yearOptions.contains(storedBillDetails.get(a).getYear())) {
                                    decemberSpinner.setSelection(yearOptions.indexOf(storedBillDetails.get(a).getYear()));
                                } else {
                                    decemberSpinner.setSelection(0);
                                }
                                decemberBill.setText(storedBillDetails.get(a).getBillAmount());
                                decemberConsume.setText(storedBillDetails.get(a).getPowerConsume());
                                break;
                        }
                    }
                }
            }

            // Locks the copied values. Tapping the service-number edit icon on a new building
            // clears them again.
            disableFilledFields();
        }
    }

    /**
     * Reads the customer type cached in Paper. For a known code it selects the spinner item, sets
     * customerType and disables the spinner so the type cannot change. For 0 it only selects the
     * prompt.
     */
    private void restoreCustomerTypeFromCache() {
        // Nothing happens when the key is absent. The key is deleted after a successful online
        // save that is not add-new.
        if (Paper.book().exist("SiteSurveyFourModel")) {
            siteSurveyModel = (SiteSurveyFourModel) Paper.book().read("SiteSurveyFourModel");
            if (siteSurveyModel != null) {
                // A cached 0 selects the prompt but leaves customerType and the spinner's enabled
                // state as they were.
                if (siteSurveyModel.getCustomerType() == 0) {
                    customerTypeSpinner.setSelection(0);
                } else if (siteSurveyModel.getCustomerType() == residentialCode) {
                    customerTypeSpinner.setSelection(1);
                    customerType = residentialCode;
                    // Each known code disables the spinner. Nothing in this class enables it
                    // again.
                    customerTypeSpinner.setEnabled(false);
                } else if (siteSurveyModel.getCustomerType() == industrialCode) {
                    customerTypeSpinner.setSelection(3);
                    customerType = industrialCode;
                    customerTypeSpinner.setEnabled(false);
                } else if (siteSurveyModel.getCustomerType() == commercialCode) {
                    customerTypeSpinner.setSelection(2);
                    customerType = commercialCode;
                    customerTypeSpinner.setEnabled(false);
                } else if (siteSurveyModel.getCustomerType() == governmentCode) {
                    customerTypeSpinner.setSelection(4);
                    customerType = governmentCode;
                    customerTypeSpinner.setEnabled(false);
                } else if (siteSurveyModel.getCustomerType() == nonProfitCode) {
                    customerTypeSpinner.setSelection(5);
                    customerType = nonProfitCode;
                    customerTypeSpinner.setEnabled(false);
                } else if (siteSurveyModel.getCustomerType() == socialCode) {
                    customerTypeSpinner.setSelection(6);
                    customerType = socialCode;
                    customerTypeSpinner.setEnabled(false);
                }
            }
        }
    }

    // Fills the option spinners and the year spinners of the bill table
    private void setupSpinners() {

        // Meter Type Spinner adapter
        meterTypeOptions.clear();
        // List index equals the stored meter type value. "Other (Please Specify)" is index 4, the
        // position that onItemSelected uses to show the specify field.
        meterTypeOptions.add("Meter Type");
        meterTypeOptions.add("3-, 4-wire, CT-operated");
        meterTypeOptions.add("3-, 4-wire, Direct-connected");
        meterTypeOptions.add("1-, 2-wire");
        meterTypeOptions.add("Other (Please Specify)");
        StringSpinnerAdapter meterTypeAdapter = new StringSpinnerAdapter(getActivity(), meterTypeOptions);
        meterTypeSpinner.setAdapter(meterTypeAdapter);

        // Meter Accuracy Spinner adapter
        meterAccuOptions.clear();
        // The same index rule as meter type, with the specify field tied to index 4.
        meterAccuOptions.add("Meter Accuracy Class");
        meterAccuOptions.add("1s");
        meterAccuOptions.add("0.5s");
        meterAccuOptions.add("0.2s");
        meterAccuOptions.add("Other (Please Specify)");
        StringSpinnerAdapter meterAccuAdapter = new StringSpinnerAdapter(getActivity(), meterAccuOptions);
        meterAccuSpinner.setAdapter(meterAccuAdapter);


        // Customer Type Spinner adapter
        customerTypeOptions.clear();
        // The position order here drives every code mapping in the class: position 2 is Commercial
        // (3003) and position 3 is Industrial (3002).
        customerTypeOptions.add("Type of Customer");
        customerTypeOptions.add("Residential");
        customerTypeOptions.add("Commercial");
        customerTypeOptions.add("Industrial");
        customerTypeOptions.add("Goverment");
        customerTypeOptions.add("Non-profit educational institute");
        customerTypeOptions.add("Social sectors like hospital");
        StringSpinnerAdapter customerTypeAdapter = new StringSpinnerAdapter(getActivity(), customerTypeOptions);
        customerTypeSpinner.setAdapter(customerTypeAdapter);

        // Billing Cycle Spinner adapter
        billingCycleOptions.clear();
        // Positions 1 and 2 are the values that LoadSurveyDataTask treats as having month details.
        billingCycleOptions.add("Billing Cycle");
        billingCycleOptions.add("Monthly");
        billingCycleOptions.add("Bi-monthly");
        StringSpinnerAdapter billingCycleAdapter = new StringSpinnerAdapter(getActivity(), billingCycleOptions);
        billingCycleSpinner.setAdapter(billingCycleAdapter);

        // Setup Year Spinners
        yearOptions.clear();
        // The year list is computed from the device clock each time the form opens. A stored year
        // more than two years old is therefore not in the list.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        yearOptions.add("Year");
        yearOptions.add("" + year);
        yearOptions.add("" + (year - 1));
        yearOptions.add("" + (year - 2));
        // One adapter instance backs all twelve month spinners, because they offer identical
        // choices.
        YearSpinnerAdapter yearAdapter = new YearSpinnerAdapter(getActivity(), yearOptions);
        januarySpinner.setAdapter(yearAdapter);
        // Each month defaults to index 1, the current year, so an untouched row saves the current
        // year.
        januarySpinner.setSelection(1);
        februarySpinner.setAdapter(yearAdapter);
        februarySpinner.setSelection(1);
        marchSpinner.setAdapter(yearAdapter);
        marchSpinner.setSelection(1);
        aprilSpinner.setAdapter(yearAdapter);
        aprilSpinner.setSelection(1);
        maySpinner.setAdapter(yearAdapter);
        maySpinner.setSelection(1);
        juneSpinner.setAdapter(yearAdapter);
        juneSpinner.setSelection(1);
        julySpinner.setAdapter(yearAdapter);
        julySpinner.setSelection(1);
        augustSpinner.setAdapter(yearAdapter);
        augustSpinner.setSelection(1);
        septemberSpinner.setAdapter(yearAdapter);
        septemberSpinner.setSelection(1);
        octoberSpinner.setAdapter(yearAdapter);
        octoberSpinner.setSelection(1);
        novemberSpinner.setAdapter(yearAdapter);
        novemberSpinner.setSelection(1);
        decemberSpinner.setAdapter(yearAdapter);
        decemberSpinner.setSelection(1);
    }

    /**
     * Central click handler for edit icons, unit toggles, row layouts, section headers, back,
     * save, add-new and the add-surcharge link. Dispatch is by view id.
     */
    @Override
    public void onClick(View v) {

        // Used only by the two edit icons that move focus to a field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId()) {

            // Re-enables all twenty slab fields together, undoing disableFilledFields for the
            // tariff section.
            case R.id.img_edit_icn_survey_four:

                fixedChargesUpto.setEnabled(true);
                fixedChargesUptoRupee.setEnabled(true);
                fixedCharges1From.setEnabled(true);
                fixedCharges1To.setEnabled(true);
                fixedCharges1Rupee.setEnabled(true);
                fixedCharges2From.setEnabled(true);
                fixedCharges2To.setEnabled(true);
                fixedCharges2Rupee.setEnabled(true);
                fixedChargesMore.setEnabled(true);
                fixedChargesMoreRupee.setEnabled(true);
                energyChargesUpto.setEnabled(true);
                energyChargesUptoRupee.setEnabled(true);
                energyCharges1From.setEnabled(true);
                energyCharges1To.setEnabled(true);
                energyCharges1Rupee.setEnabled(true);
                energyCharges2From.setEnabled(true);
                energyCharges2To.setEnabled(true);
                energyCharges2Rupee.setEnabled(true);
                energyChargesMore.setEnabled(true);
                energyChargesMoreRupee.setEnabled(true);
                break;

            // Enables and focuses the distribution company field and asks for the soft keyboard.
            case R.id.img_edit_distribution:
                distCompName.setEnabled(true);
                distCompName.requestFocus();
                imm.showSoftInput(distCompName, InputMethodManager.SHOW_IMPLICIT);
                break;

            // Unlocks the customer number for editing. On a new building it also wipes the values
            // copied from the previous building.
            case R.id.img_edit_service_number:
                serviceNumberEditing = true;
                serviceCustomerNo.setEnabled(true);
                serviceCustomerNo.requestFocus();
                imm.showSoftInput(serviceCustomerNo, InputMethodManager.SHOW_IMPLICIT);
                // serviceNumberEditing was just set true, so this runs whenever the new-building
                // pref is "1".
                if (prefs.getValue(getActivity(), "IS_NEW_BUILDING").equals("1")) {
                    if (serviceNumberEditing) {
                        siteSurveyList = new ArrayList<>();
                        clearAllFields();
                    }
                }
                break;

            // Selecting kVA sets the sanctioned-load unit to 1. The kW case below sets 0.
            case R.id.img_snaction_kva:
                snactionKvaIcon.setImageResource(R.drawable.ic_checked);
                snactionKwIcon.setImageResource(R.drawable.ic_unchecked);
                isSnaction = 1;
                snactionKvaIcon.refreshDrawableState();
                snactionKwIcon.refreshDrawableState();
                break;

            case R.id.img_snaction_kw:
                snactionKwIcon.setImageResource(R.drawable.ic_checked);
                snactionKvaIcon.setImageResource(R.drawable.ic_unchecked);
                isSnaction = 0;
                snactionKwIcon.refreshDrawableState();
                snactionKvaIcon.refreshDrawableState();
                break;

            // The contract-demand pair works the same way, through isContract.
            case R.id.img_contract_kva:
                contractKvaIcon.setImageResource(R.drawable.ic_checked);
                contractKwIcon.setImageResource(R.drawable.ic_unchecked);
                isContract = 1;
                contractKwIcon.refreshDrawableState();
                contractKvaIcon.refreshDrawableState();
                break;

            case R.id.img_contract_kw:
                contractKwIcon.setImageResource(R.drawable.ic_checked);
                contractKvaIcon.setImageResource(R.drawable.ic_unchecked);
                isContract = 0;
                contractKwIcon.refreshDrawableState();
                contractKvaIcon.refreshDrawableState();
                break;

            // Tapping the surrounding row opens the spinner's dropdown.
            case R.id.ll_meter_type_survey_four:
                meterTypeSpinner.performClick();
                break;

            case R.id.ll_meter_accu_survey_four:
                meterAccuSpinner.performClick();
                break;

            case R.id.ll_customer_type_survey_four:
                customerTypeSpinner.performClick();
                break;

            case R.id.ll_billing_cycle_survey_four:
                billingCycleSpinner.performClick();
                break;

            // The section header shows or hides its slab fields. Hidden fields are still saved by
            // collectSurveyModel.
            case R.id.linear_fixed_charges_survey_four:
                if (fixedChargesLayout.getVisibility() == View.VISIBLE) {
                    fixedChargesLayout.setVisibility(View.GONE);
                } else {
                    fixedChargesLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.linear_energy_charges_survey_four:
                if (energyChargeLayout.getVisibility() == View.VISIBLE) {
                    energyChargeLayout.setVisibility(View.GONE);
                } else {
                    energyChargeLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Delegates to the activity's back handling, so this step saves nothing.
            case R.id.rl_back:
                professionalHomePage.onBackPressed();
                break;

            // In-form save: a customer type is required, the survey is saved online or offline,
            // and on success the flow leaves the form.
            case R.id.rl_save:
                if (isCustomerTypeSelected()) {
                    // Set before collecting, so the response handler or submitSurvey knows to exit
                    // afterwards.
                    saveAndExit = true;
                    fieldsValid = collectSurveyModel();
                    if (fieldsValid) {
                        prefs.setValue(getActivity(), "offline_project_name", null);
                        prefs.setValue(getActivity(), "offline_survey_id", null);
                        // The online path is taken only when there is network and the screen is
                        // "project". Otherwise the save is local.
                        if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {
                            String yearlyBill = billDetailsToJson(buildYearlyBills());
                            // A serialized bill table of this fixed length is rejected as not filled in
                            if (yearlyBill.length() != 3 * 286) {
                                // Blank surcharge rows are already dropped in collectSurcharges.
                                String surchargeDetails = surchargeDetailsToJson(collectSurcharges(surchargeContainer));
                                if (surchargeDetails == null) {
                                    surchargeDetails = "";
                                }
                                // The common-meter value comes from the model here, which
                                // collectSurveyModel set by the same No-button rule as the toolbar
                                // path.
                                new SubmitSurveyTask().execute(ApiConfig.Urls.siteSurvey, projectId, "4", "1",
                                        siteSurveyModel.getDist_comp_name_survey_four(),
                                        siteSurveyModel.getService_cus_no_survey_four(), String.valueOf(siteSurveyModel.getMeterType()), String.valueOf(siteSurveyModel.getMeterAccu()),
                                        String.valueOf(siteSurveyModel.getCustomerType()), siteSurveyModel.getSnaction_load_survey_four(), String.valueOf(siteSurveyModel.getmIsSnaction()),
                                        siteSurveyModel.getContract_demand_survey_four(), String.valueOf(siteSurveyModel.getmIsContract()), String.valueOf(siteSurveyModel.getBillingCycle()), siteSurveyModel
                                                .getFixed_charges_upto_survey_four(),
                                        siteSurveyModel.getFixed_charges_upto_rupee_survey_four(), siteSurveyModel.getFixed_charges_between_1_from(), siteSurveyModel.getFixed_charges_between_1_to(),
                                        siteSurveyModel.getFixed_charges_between_1_rupee(), siteSurveyModel.getFixed_charges_between_2_from(), siteSurveyModel
                                                .getFixed_charges_between_2_to(),
                                        siteSurveyModel.getFixed_charges_between_2_rupee(), siteSurveyModel.getFixed_charges_more_then_survey_four(), siteSurveyModel
                                                .getFixed_charges_more_then_rupee_survey_four(),
                                        siteSurveyModel.getEnergy_charges_upto_survey_four(), siteSurveyModel.getEnergy_charges_upto_rupee_survey_four(), siteSurveyModel
                                                .getEnergy_charges_between_1_from(), siteSurveyModel.getEnergy_charges_between_1_to(), siteSurveyModel
                                                .getEnergy_charges_between_1_rupee(), siteSurveyModel.getEnergy_charges_between_2_from(),
                                        siteSurveyModel.getEnergy_charges_between_2_to(), siteSurveyModel.getEnergy_charges_between_2_rupee(), siteSurveyModel
                                                .getEnergy_charges_more_then_survey_four(), siteSurveyModel.getEnergy_charges_more_then_rupee_survey_four(),
                                        siteSurveyModel.getFuel_surcharge_survey_four(), siteSurveyModel.getElecticity_duty_survey_four(), siteSurveyModel.getOther_surcharge_one_survey_four(),
                                        surchargeDetails, siteSurveyModel.getComment_site_survey_four(), yearlyBill, siteSurveyModel.getCapacity(), siteSurveyModel.getCommon_meter());
                            } else {
                                // No request is sent and the form keeps its values.
                                DialogUtils.showMessage(getActivity(), "Please add bill cycle details");
                            }
                        } else {
                            // Offline saves skip the bill-length check and rely on submitSurvey's
                            // visibility check instead.
                            submitSurvey();
                        }

                    }
                }
                break;

            // Saves this building, then moves to the next building number instead of leaving the
            // project.
            case R.id.ll_add_new:
                if (isCustomerTypeSelected()) {
                    fieldsValid = collectSurveyModel();
                    // Set before the check below, so the flag stays on even if no save follows.
                    addNewPressed = true;
                    if (fieldsValid) {
                        if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {
                            String yearlyBill = billDetailsToJson(buildYearlyBills());
                            // A serialized bill table of this fixed length is rejected as not filled in
                            if (yearlyBill.length() != 3 * 286) {
                                String surchargeDetails = surchargeDetailsToJson(collectSurcharges(surchargeContainer));
                                if (surchargeDetails == null) {
                                    surchargeDetails = "";
                                }
                                // Image status is updated before the request is sent, so it
                                // changes even if the request later fails.
                                dbHelper.updateImageStatusByProject(projectId);
                                new SubmitSurveyTask().execute(ApiConfig.Urls.siteSurvey, projectId, "4", "1",
                                        siteSurveyModel.getDist_comp_name_survey_four(),
                                        siteSurveyModel.getService_cus_no_survey_four(), String.valueOf(siteSurveyModel.getMeterType()), String.valueOf(siteSurveyModel.getMeterAccu()),
                                        String.valueOf(siteSurveyModel.getCustomerType()), siteSurveyModel.getSnaction_load_survey_four(), String.valueOf(siteSurveyModel.getmIsSnaction()),
                                        siteSurveyModel.getContract_demand_survey_four(), String.valueOf(siteSurveyModel.getmIsContract()), String.valueOf(siteSurveyModel.getBillingCycle()), siteSurveyModel
                                                .getFixed_charges_upto_survey_four(),
                                        siteSurveyModel.getFixed_charges_upto_rupee_survey_four(), siteSurveyModel.getFixed_charges_between_1_from(), siteSurveyModel.getFixed_charges_between_1_to(),
                                        siteSurveyModel.getFixed_charges_between_1_rupee(), siteSurveyModel.getFixed_charges_between_2_from(), siteSurveyModel
                                                .getFixed_charges_between_2_to(),
                                        siteSurveyModel.getFixed_charges_between_2_rupee(), siteSurveyModel.getFixed_charges_more_then_survey_four(), siteSurveyModel
                                                .getFixed_charges_more_then_rupee_survey_four(),
                                        siteSurveyModel.getEnergy_charges_upto_survey_four(), siteSurveyModel.getEnergy_charges_upto_rupee_survey_four(), siteSurveyModel
                                                .getEnergy_charges_between_1_from(), siteSurveyModel.getEnergy_charges_between_1_to(), siteSurveyModel
                                                .getEnergy_charges_between_1_rupee(), siteSurveyModel.getEnergy_charges_between_2_from(),
                                        siteSurveyModel.getEnergy_charges_between_2_to(), siteSurveyModel.getEnergy_charges_between_2_rupee(), siteSurveyModel
                                                .getEnergy_charges_more_then_survey_four(), siteSurveyModel.getEnergy_charges_more_then_rupee_survey_four(),
                                        siteSurveyModel.getFuel_surcharge_survey_four(), siteSurveyModel.getElecticity_duty_survey_four(), siteSurveyModel.getOther_surcharge_one_survey_four(),
                                        surchargeDetails, siteSurveyModel.getComment_site_survey_four(), yearlyBill, siteSurveyModel.getCapacity(), siteSurveyModel.getCommon_meter());
                            } else {
                                DialogUtils.showMessage(getActivity(), "Please add bill cycle details");
                            }
                        } else {
                            // submitSurvey sees addNewPressed and opens NewBuildingFragment after
                            // writing locally.
                            submitSurvey();
                        }
                    }
                }
                break;

            // Extra surcharge rows are capped through surchargeCount.
            case R.id.txtAddMoreSurcharge:
                // From 0, the first three clicks add rows and the fourth hides the link without
                // adding one. After loading two stored rows, only one more can be added.
                if (surchargeCount < 3) {
                    surchargeCount++;
                    addSurchargeRow(layoutInflater, surchargeContainer);
                } else {
                    txtAddMoreSurcharge.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Inflates the step-four layout and wires it. professionalHomePage must be set first, because
     * initViews registers a listener on its save button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_site_survey_four, container, false);
        professionalHomePage = (ProfessionalHomePage) getActivity();
        initViews(view);
        return view;
    }

    /**
     * Keeps the selection ints in step with the spinners. It also fires when code calls
     * setSelection, so the load paths trigger the same visibility changes as user picks.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            // Position 0 resets the value without touching the specify field's visibility.
            case R.id.spinner_meter_type_survey_four:
                if (position != 0) {
                    meterType = position;
                    if (position == 4) {
                        meterTypeSpecify.setVisibility(View.VISIBLE);
                    } else {
                        meterTypeSpecify.setVisibility(View.GONE);
                    }
                } else {
                    meterType = position;
                }
                break;

            case R.id.spinner_meter_accu_survey_four:
                if (position != 0) {
                    meterAccu = position;
                    if (position == 4) {
                        meterAccuClassSpecify.setVisibility(View.VISIBLE);
                    } else {
                        meterAccuClassSpecify.setVisibility(View.GONE);
                    }
                } else {
                    meterAccu = position;
                }
                break;

            // Converts a position into a customer code, with the Commercial/Industrial swap.
            // Example: picking "Industrial" at position 3 stores 3002.
            case R.id.spinner_customer_type_survey_four:
                if (position == 0) {
                    customerType = 0;
                } else if (position == 1) {
                    customerType = residentialCode;
                } else if (position == 2) {
                    customerType = commercialCode;
                } else if (position == 3) {
                    customerType = industrialCode;
                } else if (position == 4) {
                    customerType = governmentCode;
                } else if (position == 5) {
                    customerType = nonProfitCode;
                } else if (position == 6) {
                    customerType = socialCode;
                }
                break;

            // Any real cycle shows the twelve-month table. The annual bill field is hidden in both
            // branches.
            case R.id.spinner_billing_cycle_survey_four:
                if (position != 0) {
                    billingCycle = position;
                    yearBillsLayout.setVisibility(View.VISIBLE);
                    annualBillEdit.setVisibility(View.GONE);
                } else {
                    billingCycle = position;
                    yearBillsLayout.setVisibility(View.GONE);
                    annualBillEdit.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets the activity chrome for this step each time it becomes visible. The toolbar save button
     * is shown here and hidden again after an exiting save.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_site_survey_four));
            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
        }
        // Marks step four on the progress indicator.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
        // The unit captions are set in code on every resume.
        txtSnactionKw.setText("kW");
        txtSnactionKva.setText("kVA");
        txtContractKw.setText("kW");
        txtContractKva.setText("kVA");
    }

    /**
     * The TextWatcher methods for the listener registered on serviceCustomerNo in initViews. All
     * three bodies are empty, and the watchers that react to edits are added in
     * LoadSurveyDataTask.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Fetches one building's step-four data with action GET_PROJECT_SITE_SURVEY_DATA, fills every
     * field, the bill table and the customer type from it, then locks the filled fields.
     * Arguments: URL, project id, step, building id.
     */
    class LoadSurveyDataTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // A loading dialog stays up until onPostExecute dismisses it.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {

            // Params are built on the worker thread from the execute() arguments; the view is not
            // touched here.
            ParamMap params = new ParamMap();
            params.putValue("proj_id", strings[1]);
            params.putValue("survey_step", strings[2]);
            params.putValue("building_id", strings[3]);
            params.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");
            // The request is signed over the JSON form of the params and sent with the stored
            // token.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        /**
         * Runs on the UI thread with the raw response text.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            // Any JSON or parse error in the handling below goes to the catch at the end, which
            // logs it and calls showServerIssue.
            Log.i("GetSurveyFourDetails", result);

            try {
                JSONObject object = new JSONObject(result);
                // Only type "ok" fills the form. Any other type shows the server's msg.
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jsonObject = object.getJSONObject("result");

                    distCompName.setText(jsonObject.getString("distribution_company"));
                    serviceCustomerNo.setText(jsonObject.getString("customer_no"));
                    // The caches hold the loaded values before the watchers are attached, so
                    // filling the fields here does not trigger any clearing.
                    customerNoCache = serviceCustomerNo.getText().toString();
                    distCompNameCache = distCompName.getText().toString();

                    // After load, changing the distribution company to anything other than the
                    // loaded name, ignoring case, clears the dependent tariff fields. Emptying the
                    // field does not.
                    distCompName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            // Every keystroke that differs from the cache clears again, wiping
                            // anything typed into the dependent fields meanwhile.
                            if (charSequence.length() > 0 && !distCompNameCache.equalsIgnoreCase(distCompName.getText().toString()))
                                clearDependentFields(1);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    serviceCustomerNo.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            // The customer number gets the same treatment. For example, editing
                            // "A12" to "A13" clears the load, tariff and surcharge fields.
                            if (charSequence.length() > 0 && !customerNoCache.equalsIgnoreCase(serviceCustomerNo.getText().toString()))
                                clearDependentFields(0);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    // getString throws when a key is missing. The whole fill then stops part way,
                    // and the catch reports a server issue.
                    sanctionedLoad.setText(jsonObject.getString("sanctioned_load"));
                    capacity.setText(jsonObject.getString("survey_capacity"));
                    contractDemand.setText(jsonObject.getString("contract_demand"));
                    commentSite.setText(jsonObject.getString("notes4"));

                    // The fixed-charge section opens only when the server has a first "upto" slab
                    // value. Otherwise it is collapsed.
                    if (!jsonObject.getString("fixcharges_upto").equals("")) {
                        fixedChargesLayout.setVisibility(View.VISIBLE);
                    } else {
                        fixedChargesLayout.setVisibility(View.GONE);
                    }
                    fixedChargesUpto.setText(jsonObject.getString("fixcharges_upto"));
                    fixedChargesUptoRupee.setText(jsonObject.getString("fixcharges_upto_rs"));
                    fixedCharges1From.setText(jsonObject.getString("fxbetween1_from"));
                    fixedCharges1To.setText(jsonObject.getString("fxbetween1_to"));
                    fixedCharges1Rupee.setText(jsonObject.getString("fxbetween1_to_rs"));
                    fixedCharges2From.setText(jsonObject.getString("fxbetween2_from"));
                    fixedCharges2To.setText(jsonObject.getString("fxbetween2_to"));
                    fixedCharges2Rupee.setText(jsonObject.getString("fxbetween2_to_rs"));
                    fixedChargesMore.setText(jsonObject.getString("fxmorethen"));
                    fixedChargesMoreRupee.setText(jsonObject.getString("fxmorethen_rs"));

                    if (!jsonObject.getString("eccharges_upto").equals("")) {
                        energyChargeLayout.setVisibility(View.VISIBLE);
                    } else {
                        energyChargeLayout.setVisibility(View.GONE);
                    }
                    energyChargesUpto.setText(jsonObject.getString("eccharges_upto"));
                    energyChargesUptoRupee.setText(jsonObject.getString("eccharges_upto_rs"));
                    energyCharges1From.setText(jsonObject.getString("ecbetween1_from"));
                    energyCharges1To.setText(jsonObject.getString("ecbetween1_to"));
                    energyCharges1Rupee.setText(jsonObject.getString("ecbetween1_to_rs"));
                    energyCharges2From.setText(jsonObject.getString("ecbetween2_from"));
                    energyCharges2To.setText(jsonObject.getString("ecbetween2_to"));
                    energyCharges2Rupee.setText(jsonObject.getString("ecbetween2_to_rs"));
                    energyChargesMore.setText(jsonObject.getString("ecmorethen"));
                    energyChargesMoreRupee.setText(jsonObject.getString("ecmorethen_rs"));

                    fuelSurcharge.setText(jsonObject.getString("fuel_charges"));
                    electricityDuty.setText(jsonObject.getString("electricity_duty"));
                    otherSurcharge.setText(jsonObject.getString("other_surcharges1"));

                    // Server strings are parsed as ints and used directly as spinner positions. A
                    // non-numeric value throws into the catch.
                    meterType = Integer.parseInt(jsonObject.getString("meter_type"));
                    meterTypeSpinner.setSelection(meterType);
                    meterAccu = Integer.parseInt(jsonObject.getString("meter_accuracy"));
                    meterAccuSpinner.setSelection(meterAccu);

                    // The server returns the customer code, for example 3003, which is mapped back
                    // to spinner position 2.
                    customerType = Integer.parseInt(jsonObject.getString("customer_type"));

                    if (customerType == 0) {
                        customerTypeSpinner.setSelection(0);
                    } else if (customerType == residentialCode) {
                        customerTypeSpinner.setSelection(1);
                    } else if (customerType == industrialCode) {
                        customerTypeSpinner.setSelection(3);
                    } else if (customerType == commercialCode) {
                        customerTypeSpinner.setSelection(2);
                    } else if (customerType == governmentCode) {
                        customerTypeSpinner.setSelection(4);
                    } else if (customerType == nonProfitCode) {
                        customerTypeSpinner.setSelection(5);
                    } else if (customerType == socialCode) {
                        customerTypeSpinner.setSelection(6);
                    }

                    // The cycle restored here also toggles the bill table through onItemSelected.
                    billingCycle = Integer.parseInt(jsonObject.getString("billing_cycle"));
                    billingCycleSpinner.setSelection(billingCycle);
                    isContract = Integer.parseInt(jsonObject.getString("is_contract"));

                    if (isContract == 0) {
                        contractKwIcon.setImageResource(R.drawable.ic_checked);
                        contractKvaIcon.setImageResource(R.drawable.ic_unchecked);
                        contractKwIcon.refreshDrawableState();
                        contractKvaIcon.refreshDrawableState();
                    } else {
                        contractKvaIcon.setImageResource(R.drawable.ic_checked);
                        contractKwIcon.setImageResource(R.drawable.ic_unchecked);
                        contractKwIcon.refreshDrawableState();
                        contractKvaIcon.refreshDrawableState();
                    }

                    isSnaction = Integer.parseInt(jsonObject.getString("is_snaction"));
                    if (isSnaction == 0) {
                        snactionKwIcon.setImageResource(R.drawable.ic_checked);
                        snactionKvaIcon.setImageResource(R.drawable.ic_unchecked);
                        snactionKwIcon.refreshDrawableState();
                        snactionKvaIcon.refreshDrawableState();
                    } else {
                        snactionKvaIcon.setImageResource(R.drawable.ic_checked);
                        snactionKwIcon.setImageResource(R.drawable.ic_unchecked);
                        snactionKvaIcon.refreshDrawableState();
                        snactionKwIcon.refreshDrawableState();
                    }

                    // Month details are read only for Monthly or Bi-monthly. With cycle 0 the
                    // month rows keep their current-year defaults.
                    if (billingCycle == 1 || billingCycle == 2) {
                        JSONArray monthDetails = jsonObject.getJSONObject("month_details").getJSONArray("ElectricityBillDetails");
                        serverBillDetails = new ArrayList<>();

                        // All server rows are kept in serverBillDetails, but only the first twelve
                        // reach the form.
                        for (int a = 0; a < monthDetails.length(); a++) {
                            JSONObject month = monthDetails.getJSONObject(a);
                            BillDetails monthBills = new BillDetails();
                            monthBills.setYear(month.getString("year"));
                            monthBills.setPowerConsume(month.getString("power_consume"));
                            monthBills.setBillAmount(month.getString("bill_amount"));
                            serverBillDetails.add(monthBills);

                            // Index a is treated as calendar month a, the same order that
                            // buildYearlyBills sends.
                            switch (a) {

                                case 0:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        januarySpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        januarySpinner.setSelection(0);
                                    }
                                    januaryBill.setText(serverBillDetails.get(a).getBillAmount());
                                    januaryConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 1:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        februarySpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        februarySpinner.setSelection(0);
                                    }
                                    februaryBill.setText(serverBillDetails.get(a).getBillAmount());
                                    februaryConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 2:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        marchSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        marchSpinner.setSelection(0);
                                    }
                                    marchBill.setText(serverBillDetails.get(a).getBillAmount());
                                    marchConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 3:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        aprilSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        aprilSpinner.setSelection(0);
                                    }
                                    aprilBill.setText(serverBillDetails.get(a).getBillAmount());
                                    aprilConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 4:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        maySpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        maySpinner.setSelection(0);
                                    }
                                    mayBill.setText(serverBillDetails.get(a).getBillAmount());
                                    mayConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 5:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        juneSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        juneSpinner.setSelection(0);
                                    }
                                    juneBill.setText(serverBillDetails.get(a).getBillAmount());
                                    juneConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 6:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        julySpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        julySpinner.setSelection(0);
                                    }
                                    julyBill.setText(serverBillDetails.get(a).getBillAmount());
                                    julyConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 7:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        augustSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        augustSpinner.setSelection(0);
                                    }
                                    augustBill.setText(serverBillDetails.get(a).getBillAmount());
                                    augustConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 8:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        septemberSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        septemberSpinner.setSelection(0);
                                    }
                                    septemberBill.setText(serverBillDetails.get(a).getBillAmount());
                                    septemberConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 9:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        octoberSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        octoberSpinner.setSelection(0);
                                    }
                                    octoberBill.setText(serverBillDetails.get(a).getBillAmount());
                                    octoberConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 10:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        novemberSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        novemberSpinner.setSelection(0);
                                    }
                                    novemberBill.setText(serverBillDetails.get(a).getBillAmount());
                                    novemberConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                                case 11:
                                    if (yearOptions.contains(serverBillDetails.get(a).getYear())) {
                                        decemberSpinner.setSelection(yearOptions.indexOf(serverBillDetails.get(a).getYear()));
                                    } else {
                                        decemberSpinner.setSelection(0);
                                    }
                                    decemberBill.setText(serverBillDetails.get(a).getBillAmount());
                                    decemberConsume.setText(serverBillDetails.get(a).getPowerConsume());
                                    break;
                            }
                        }
                    }

                    // A known type is cached and locks the spinner. With type 0, building 1's type
                    // is fetched instead, unless editProjectName is set or the network has
                    // dropped.
                    if (customerType != 0) {
                        siteSurveyModel = new SiteSurveyFourModel();
                        siteSurveyModel.setCustomerType(customerType);
                        Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                        restoreCustomerTypeFromCache();
                    } else {
                        // Passing building "1" asks for the first building's data only to learn
                        // the project's customer type.
                        if (apiClient.isNetworkAvailable() && !editProjectName) {
                            new CustomerTypeStatusTask().execute(ApiConfig.Urls.siteSurvey, projectId, "4", "1");
                        }
                    }

                    // The loaded values are locked, as in the offline paths.
                    disableFilledFields();

                } else {
                    // On a 403 the server message is shown and popBackStack() is called on the fragment
                    // manager. Other failures only show the message.
                    if (object.has("status_code") && object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Same request as LoadSurveyDataTask, but only customer_type is used. A nonzero code is
     * selected, cached in Paper and locked.
     */
    class CustomerTypeStatusTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {

            // The parameter layout matches LoadSurveyDataTask so the same server action answers
            // both.
            ParamMap params = new ParamMap();
            params.putValue("proj_id", strings[1]);
            params.putValue("survey_step", strings[2]);
            params.putValue("building_id", strings[3]);
            params.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.i("GetSurveyFourStatus", result);

            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {

                    JSONObject jsonObject = object.getJSONObject("result");

                    // A non-numeric customer_type throws into the catch, which reports a server
                    // issue.
                    customerType = Integer.parseInt(jsonObject.getString("customer_type"));

                    if (customerType == 0) {
                        customerTypeSpinner.setSelection(0);
                    } else if (customerType == residentialCode) {
                        customerTypeSpinner.setSelection(1);
                    } else if (customerType == industrialCode) {
                        customerTypeSpinner.setSelection(3);
                    } else if (customerType == commercialCode) {
                        customerTypeSpinner.setSelection(2);
                    } else if (customerType == governmentCode) {
                        customerTypeSpinner.setSelection(4);
                    } else if (customerType == nonProfitCode) {
                        customerTypeSpinner.setSelection(5);
                    } else if (customerType == socialCode) {
                        customerTypeSpinner.setSelection(6);
                    }

                    // A type of 0 leaves the cache untouched and the spinner selectable.
                    if (customerType != 0) {
                        siteSurveyModel = new SiteSurveyFourModel();
                        siteSurveyModel.setCustomerType(customerType);
                        Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                        restoreCustomerTypeFromCache();
                    }

                } else {
                    if (object.has("status_code") && object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Posts the whole step-four form with action ADD_PROJECT_SURVEY. On success it either starts
     * the next building, when addNewPressed is set, or clears the cached survey models and exits
     * or stays depending on saveAndExit.
     */
    class SubmitSurveyTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {

            // Each execute() argument is read by fixed index, so the caller's order must match
            // this list exactly.
            ParamMap params = new ParamMap();
            params.putValue("proj_id", strings[1]);
            params.putValue("survey_step", strings[2]);
            params.putValue("submit", strings[3]);
            params.putValue("distribution_company", strings[4]);
            params.putValue("customer_no", strings[5]);
            params.putValue("meter_type", strings[6]);
            params.putValue("meter_accuracy", strings[7]);
            params.putValue("customer_type", strings[8]);
            params.putValue("sanctioned_load", strings[9]);
            params.putValue("is_snaction", strings[10]);
            params.putValue("contract_demand", strings[11]);
            params.putValue("is_contract", strings[12]);
            params.putValue("billing_cycle", strings[13]);
            params.putValue("fixcharges_upto", strings[14]);
            params.putValue("fixcharges_upto_rs", strings[15]);
            params.putValue("fxbetween1_from", strings[16]);
            params.putValue("fxbetween1_to", strings[17]);
            params.putValue("fxbetween1_to_rs", strings[18]);
            params.putValue("fxbetween2_from", strings[19]);
            params.putValue("fxbetween2_to", strings[20]);
            params.putValue("fxbetween2_to_rs", strings[21]);
            params.putValue("fxmorethen", strings[22]);
            params.putValue("fxmorethen_rs", strings[23]);
            params.putValue("eccharges_upto", strings[24]);
            params.putValue("eccharges_upto_rs", strings[25]);
            params.putValue("ecbetween1_from", strings[26]);
            params.putValue("ecbetween1_to", strings[27]);
            params.putValue("ecbetween1_to_rs", strings[28]);
            params.putValue("ecbetween2_from", strings[29]);
            params.putValue("ecbetween2_to", strings[30]);
            params.putValue("ecbetween2_to_rs", strings[31]);
            params.putValue("ecmorethen", strings[32]);
            params.putValue("ecmorethen_rs", strings[33]);
            params.putValue("fuel_charges", strings[34]);
            params.putValue("electricity_duty", strings[35]);
            params.putValue("other_surcharges1", strings[36]);
            // This slot carries the surcharge rows as the JSON string from surchargeDetailsToJson,
            // or "" when that returned null.
            params.putValue("other_surcharges2", strings[37]);
            params.putValue("notes4", strings[38]);
            // month_details carries the twelve-month JSON from buildYearlyBills.
            params.putValue("month_details", strings[39]);
            params.putValue("survey_capacity", strings[40]);
            params.putValue("common_meter", strings[41]);
            params.putValue("action", "ADD_PROJECT_SURVEY");
            // The building id is read from prefs at send time, not from the buildingId field
            // captured in initViews.
            params.putValue("building_id", prefs.getValue(getActivity(), "building_id"));
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.i("SetSurveyFourDetails", result);

            try {
                // A response that is not valid JSON lands in the catch, which logs it and shows
                // the server-issue message.
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // Fetching "result" requires the key to exist. If it is absent, JSONException
                    // sends the flow to the catch, even though type was "ok".
                    object.getJSONObject("result");

                    // Add-new: work out the next building number, store it in prefs and open the
                    // next building's form.
                    if (addNewPressed) {
                        ArrayList<BuildingModel> buildingArray = new ArrayList<>();

                        // The online flow reads the building list cached under "building_array", a
                        // different key from the offline "building_array_offline".
                        buildingArray = (ArrayList<BuildingModel>) Paper.book().read("building_array");

                        int currentBuildId = 0;
                        if (buildingArray == null || buildingArray.size() == 0) {
                            currentBuildId = Integer.parseInt(prefs.getValue(getActivity(), "building_id"));
                        } else {
                            currentBuildId = Integer.parseInt(buildingArray.get(buildingArray.size() - 1).getBuilding_id());
                        }

                        // The same base rule as submitSurvey. Example: 2 entries, last id "2",
                        // buildingId "3" gives 3, then 4.
                        if (buildingArray != null && buildingArray.size() < Integer.parseInt(buildingId)) {
                            Log.v("CurrentBuildId", "" + buildingId);
                            currentBuildId = Integer.parseInt(buildingId);
                        } else {
                            Log.v("CurrentBuildId", "" + currentBuildId);
                            currentBuildId = Integer.parseInt("" + currentBuildId);
                        }

                        currentBuildId = currentBuildId + 1;

                        Log.v("NewBuildId", "" + currentBuildId);
                        // Unlike the offline path, the new building number is written to prefs,
                        // where the next initViews and the next request read it.
                        prefs.setValue(getActivity(), "building_id", String.valueOf(currentBuildId));
                        // The offline session ids are cleared, because this building was saved on
                        // the server.
                        prefs.setValue(getActivity(), "offline_project_id", null);
                        prefs.setValue(getActivity(), "offline_survey_id", null);

                        // The customer type is cached only when nothing is cached yet, so the
                        // first building's type sticks for the rest of the project.
                        if (!Paper.book().exist("SiteSurveyFourModel")) {
                            Paper.book().write("SiteSurveyFourModel", siteSurveyModel);
                        }

                        // Outside quick-link mode, the back stack is cleared and
                        // NewBuildingFragment opens for the new number, flagged as an online new
                        // building.
                        if (!proposalQuickLink) {
                            Bundle args = new Bundle();
                            args.putInt("building_id", currentBuildId);
                            args.putBoolean("isNewBuildingOnline", true);
                            args.putBoolean("proposal_quick_link", proposalQuickLink);
                            professionalHomePage.popAllBackStack();
                            NewBuildingFragment newBuildingFragment = new NewBuildingFragment();
                            newBuildingFragment.setArguments(args);
                            replaceFragment(newBuildingFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            // In quick-link mode the flow returns to FragmentNewCommercial with
                            // the project id, permissions and flag in the shared bundle.
                            FragmentNewCommercial fragmentNewCommercial = new FragmentNewCommercial();
                            argumentsBundle.putString("proj_id", prefs.getValue(getActivity(), "proj_id"));
                            argumentsBundle.putSerializable("permission", permissions);
                            argumentsBundle.putBoolean("proposal_quick_link", proposalQuickLink);
                            fragmentNewCommercial.setArguments(argumentsBundle);
                            // Four back-stack entries are popped before the replace.
                            // proposalQuickLink is already true in this branch, so only the
                            // fragment-manager null check matters.
                            if (getFragmentManager() != null && proposalQuickLink) {
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                            }
                            replaceFragment(fragmentNewCommercial, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    } else {
                        // A finished, non-add-new save drops both cached survey models, which
                        // unlocks the customer type for the next project.
                        Paper.book().delete("SiteSurveyTwoModel");
                        Paper.book().delete("SiteSurveyFourModel");
                        // Only the in-form save leaves. The toolbar save shows a toast and stays.
                        if (saveAndExit) {
                            if (getActivity() != null) {
                                ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.INVISIBLE);
                            }
                            // Quick-link mode returns to FragmentNewCommercial after popping four
                            // entries. The normal flow opens CustomizedSurveyFragment.
                            if (proposalQuickLink) {
                                FragmentNewCommercial fragmentNewCommercial = new FragmentNewCommercial();
                                Bundle args = new Bundle();
                                args.putString("proj_id", prefs.getValue(getActivity(), "proj_id"));
                                args.putBoolean("proposal_quick_link", proposalQuickLink);
                                fragmentNewCommercial.setArguments(args);
                                if (getFragmentManager() != null && proposalQuickLink) {
                                    getFragmentManager().popBackStack();
                                    getFragmentManager().popBackStack();
                                    getFragmentManager().popBackStack();
                                    getFragmentManager().popBackStack();
                                }
                                replaceFragment(fragmentNewCommercial, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                // Added with back-stack true, so back returns here.
                                replaceFragment(new CustomizedSurveyFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                        } else {
                            // Staying on the form keeps addNewPressed and every field value as
                            // they were.
                            Toast.makeText(context, "Data saved successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // On a 403 the server message is shown and popBackStack() is called on the fragment
                    // manager. Other failures only show the message, and the form keeps its
                    // values.
                    if (object.has("status_code") && object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception in the handling, whether JSON, a number format error or a
                // navigation call, ends here and shows the generic server message.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }
}
