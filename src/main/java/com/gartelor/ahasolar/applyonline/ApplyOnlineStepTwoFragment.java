/*
 * Runs the second step of an apply-online form for a solar application. It binds the consumer,
 * address, category, discom and document fields, and fills them from one of three sources: a
 * record saved in DataBaseHelper, JSON passed in the fragment arguments, or installer preferences.
 * CategoriesFetchTask loads the category, discom and division lists from the server, and
 * populateSpinners puts them into the dropdowns and restores saved selections 500 ms later.
 * Document slots are filled through the ImageUploadDialog callbacks and onActivityResult, and
 * imageTarget names the slot that the next result belongs to. On Next, the screen is copied into
 * applyOnlineData, saved and validated, and then CapacityFetchTask posts the PV capacity and opens
 * ApplyOnlineThreeFragment with the server's figures.
 */
package com.gartelor.ahasolar.applyonline;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.evotarsolar.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * Acts as the item-selected listener for the module and inverter spinners, the click listener for
 * every tappable layout and icon, and the PickerListener for ImageUploadDialog. applyOnlineData is
 * the one object that the spinner listeners, the restore code, the picker results and
 * saveApplicationDetails all write into, so it must exist before the user can interact with the
 * form.
 */
public class ApplyOnlineStepTwoFragment extends SurveyFormFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, PickerListener {
    /**
     * Filled from the map picker's result extras and kept so that onResume can write them into the
     * city, state and pincode fields again.
     */
    private String state, city, pinCode;
    /**
     * Holds the comma-separated pieces of the picked address. They are used only when there are at
     * least four pieces, and only the first two are shown, in the two address lines.
     */
    private String[] addressParts;
    private TextView discomNameText, prefixText, categoryText, divisionNameText, houseTaxImageText;
    EditText stateEdit, pvCapacityEdit, rooftopLocationEdit, monthlyBillEdit, energyConsumedEdit, cityEdit, pincodeEdit, communicationEdit;
    EditText aadharEdit, addressOneEdit, addressTwoEdit, emailEdit, landlineEdit, mobileEdit, consumerNameEdit;
    EditText consumerNoEdit, sanctionLoadEdit, panEdit, houseTaxEdit;
    EditText moduleCapacityEdit,moduleCountEdit,moduleMakeEdit,otherModuleEdit,inverterCapacityEdit,inverterCountEdit,otherInverterTypeEdit ;
    EditText otherInverterMakeEdit,lastNameEdit,middleNameEdit,talukaEdit,districtEdit;
    CheckBox socialConsumerCheck, communicationAddressCheck, houseTaxCheck, billDeclareCheck, depreciationCheck, noSubsidyCheck;
    ImageView aadharImage, receiptImage, billImage, panImage, profileImage,locationImage, documentImage;
    Spinner prefixSpinner, categorySpinner, discomSpinner, divisionSpinner;
    private LinearLayout installerLayout, categoryLayout, nextLayout, discomLayout, discomDivisionLayout, aadharLayout, panLayout,moduleLayout,inverterLayout,middleNameLayout;
    private RelativeLayout backLayout;
    private ApplyOnlineVO applyOnlineData;
    /**
     * Holds the path of the latest cropped image, which is replaced by the path of its compressed
     * copy when compression succeeds.
     */
    private String imagePath;
    /**
     * The document paths start as empty strings rather than null. validateForm treats an empty
     * string as not uploaded, while saveApplicationDetails writes any non-null path, empty ones
     * included.
     */
    private String profilePicPath = "";
    /**
     * pdfPath holds the first entry of the file picker's selection and is read once the document
     * result arrives.
     */
    private String aadharPath = "", billPath = "", pdfPath;
    private String receiptPath = "";
    private String panPath = "";
    /**
     * documentPath and secondDocumentPath are the two slots for extra documents. A new file goes
     * into the first slot while it is empty and into the second otherwise. Once the second slot is
     * filled, the pickers refuse more files and show the image_limit message.
     */
    private String documentPath = "";
    private String secondDocumentPath = "";
    /**
     * categoryNames has a "Select Category" placeholder at index 0 and categoryIds does not, so
     * spinner position p maps to categoryIds.get(p - 1). For example, position 3 reads
     * categoryIds.get(2).
     */
    ArrayList<String> categoryNames = new ArrayList<>(), categoryIds = new ArrayList<>();
    /**
     * Filled from the server's division array and shown in discomSpinner. When the array has
     * entries, names and ids both get a placeholder at index 0 ("Select Division" and "00"), so a
     * spinner position reads the id at the same index.
     */
    ArrayList<String> discomNames = new ArrayList<>(), discomIds = new ArrayList<>();
    /**
     * Filled from the server's discoms array and shown in divisionSpinner. When the array is
     * non-empty, index 0 is "Select Discom" with id "00".
     */
    ArrayList<String> divisionNames = new ArrayList<>(), divisionIds = new ArrayList<>();
    /**
     * Holds the prefix dropdown entries. Index 0 is a placeholder, and the delayed prefix restore
     * matches the saved text against these strings.
     */
    ArrayList<String> prefixOptions = new ArrayList<>();
    /**
     * categoryChosen and prefixSelected are 0 while their spinner shows the placeholder and 1
     * after any other choice, and validateForm rejects the form on 0. selectedCategoryPosition
     * records the last category position.
     */
    int categoryChosen, prefixSelected, selectedCategoryPosition;
    /**
     * Set by every category selection callback, including the ones fired by the delayed
     * setSelection calls in populateSpinners. Next sends the capacity request only when this is
     * true.
     */
    private boolean categorySelectedByUser = false;
    private Spinner moduleTypeSpinner,inverterTypeSpinner,inverterMakeSpinner;
    /**
     * Set only for non-professional users; professional users get professionalHomePage instead,
     * and the save button listener is attached to whichever host was set.
     */
    HomePage hostHomePage;
    /**
     * A single dialog instance reused for every document slot. openImagePicker replaces its
     * arguments before each show, so the options shown follow the latest call.
     */
    ImageUploadDialog imageDialog;
    /**
     * Names the slot the next picker result belongs to. The keys are "profile_pic", "adhar_type",
     * "bill_type", "latest_reciept_type", "pan_card_type", "other_document", and "document_type"
     * for camera documents. onActivityResult compares against these exact strings.
     */
    String imageTarget = "";
    /**
     * Sent with the categories request when non-null. saveApplicationDetails parses it into
     * project_id, and an empty value becomes -1.
     */
    private String projectId = "";
    /**
     * Starts from the state_id preference and is replaced by the fragment argument when one is
     * passed. It is sent as the "state" parameter of the categories request.
     */
    private String stateId;
    /**
     * Request code given to MapLocationFragment through setTargetFragment, and matched in
     * onActivityResult for the picked address.
     */
    private int locationRequestCode = 1;
    /**
     * Stays "-1" unless a saved dashboard record supplies its id. For a new dashboard record,
     * Integer.parseInt turns "-1" into the application id -1.
     */
    private String applicationId = "-1";
    /**
     * Installer list parsed from the "installerData" argument, or an empty array for an installer
     * opened without arguments. CapacityFetchTask passes its text to the next step for
     * non-professional users.
     */
    private JSONArray installerJson;
    /**
     * divisionId and consumerNo are sent with the categories request from onCreateView, so their
     * values at that point are what the server receives. The division listener later updates
     * divisionId.
     */
    private String divisionId = "", consumerNo = "";
    /**
     * divisionChosen turns true when a saved division name is found in the loaded list. showLoader
     * decides whether CategoriesFetchTask shows its loading dialog.
     */
    private boolean divisionChosen, showLoader = true;
    /**
     * Category id fixed by the project JSON. When it is set, the category row is disabled and
     * populateSpinners selects the matching category ahead of any saved one.
     */
    private String customerType;
    /**
     * Upload limits read from prefs as strings, defaulting to "5120" when empty, and compared with
     * a file's size in whole kilobytes.
     */
    private String imageSizeLimit;
    private String pdfSizeLimit;
    /**
     * Read from the "is_from_project_dashboard" argument. In onDestroy it makes the professional
     * host show the stored project name and hide its save button.
     */
    private boolean fromProjectDashboard;
    /**
     * Replaced with an empty list each time a capacity response arrives, before the response is
     * inspected.
     */
    ArrayList<String> pendingList;

    /**
     * Copies every listed form value into applyOnlineData without skipping empty ones, so a
     * cleared field becomes an empty string. onClick calls this before saveApplicationDetails,
     * which adds only non-empty values, so the record saved on Next mirrors the screen. The
     * checkboxes become "1" or "0". Names, taluka, district, module and inverter values are not
     * handled here; they come only from saveApplicationDetails.
     */
    private void fillApplyOnlineVo() {
        if (prefixText.getText().toString().trim().length() > 0) {
            applyOnlineData.tv_prifix_apply = prefixText.getText().toString().trim();
        }
        applyOnlineData.tv_prifix_apply = prefixText.getText().toString().trim();
        applyOnlineData.edt_id_proof_pan = panEdit.getText().toString().trim();
        applyOnlineData.edt_house_tax = houseTaxEdit.getText().toString().trim();
        applyOnlineData.edt_consumer_name = consumerNameEdit.getText().toString().trim();
        applyOnlineData.edt_mobile_apply = mobileEdit.getText().toString().trim();
        applyOnlineData.edt_landline_apply = landlineEdit.getText().toString().trim();
        applyOnlineData.edt_email_apply = emailEdit.getText().toString().trim();
        applyOnlineData.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        applyOnlineData.edt_add_two = addressTwoEdit.getText().toString().trim();
        applyOnlineData.edt_text_city = cityEdit.getText().toString().trim();
        applyOnlineData.edt_pincodee = pincodeEdit.getText().toString().trim();
        applyOnlineData.edttxt_communication = communicationEdit.getText().toString().trim();
        applyOnlineData.aadharNo = aadharEdit.getText().toString().trim();
        applyOnlineData.edt_discon_name = discomNameText.getText().toString().trim();
        applyOnlineData.discom_name = discomNameText.getText().toString().trim();
        applyOnlineData.edt_consumer_no = consumerNoEdit.getText().toString().trim();
        applyOnlineData.edt_sanction = sanctionLoadEdit.getText().toString().trim();
        applyOnlineData.edttxt_monthly_bill = monthlyBillEdit.getText().toString().trim();
        applyOnlineData.edttxt_energy_consumed = energyConsumedEdit.getText().toString().trim();
        applyOnlineData.tv_select_category_apply = categoryText.getText().toString().trim();
        applyOnlineData.edt_pv_capacity = pvCapacityEdit.getText().toString().trim();
        applyOnlineData.edt_location_rooftop = rooftopLocationEdit.getText().toString().trim();
        // Concatenation with an empty string turns a missing selection into the text "null" rather
        // than throwing.
        applyOnlineData.dropdown_prifix_apply = prefixSpinner.getSelectedItem() + "";
        applyOnlineData.tv_select_state_apply = stateEdit.getText().toString().trim();
        // Position 0 is the placeholder, so only a real choice writes an id, read one index lower
        // because categoryIds has no placeholder. With no real choice, the id already stored
        // stays.
        if (categorySpinner.getSelectedItem() != null && categorySpinner.getSelectedItem().toString().trim().length() > 0 && categorySpinner.getSelectedItemPosition() != 0) {
            applyOnlineData.spinner_select_category_apply = categoryIds.get(categorySpinner.getSelectedItemPosition()-1);
        }
        // Stores the discom spinner's visible text, not its id. The id is written by the discom
        // listener into discom_id.
        applyOnlineData.spinner_select_discom_apply = discomSpinner.getSelectedItem() + "";
        applyOnlineData.check_communicatio_address = communicationAddressCheck.isChecked() ? "1" : "0";
        applyOnlineData.checkSocialConsumer = socialConsumerCheck.isChecked() ? "1" : "0";
        applyOnlineData.check_house_tax = houseTaxCheck.isChecked() ? "1" : "0";
        applyOnlineData.is_consumer = billDeclareCheck.isChecked() ? "1" : "0";
        applyOnlineData.is_consumer_third_party = depreciationCheck.isChecked() ? "1" : "0";
        applyOnlineData.setDisclaimer_subsidy(noSubsidyCheck.isChecked() ? "1" : "0");
    }

    /**
     * Rebuilds all six lists from scratch and attaches new adapters, so a second call replaces the
     * first rather than adding to it. The division array feeds discomSpinner and the discoms array
     * feeds divisionSpinner. When applyOnlineData exists, three Runnables posted 500 ms later
     * select the saved category, discom and division. Each setSelection fires the matching
     * listener from setupListeners, which writes ids into applyOnlineData. A JSONException from a
     * malformed entry ends the method where it happens and is only printed, leaving later spinners
     * with their old adapters.
     */
    private void populateSpinners(JSONArray category, JSONArray division, JSONArray discom) {
        try {

            categoryNames = new ArrayList<>();
            categoryIds = new ArrayList<>();
            discomNames = new ArrayList<>();
            discomIds = new ArrayList<>();
            divisionNames = new ArrayList<>();
            divisionIds = new ArrayList<>();

            // Values dropdown for Category spinner
            if (category.length() != 0) {
                // An empty category array leaves the adapter with no entries at all, not even this
                // placeholder, so no category can be chosen and validateForm keeps failing on the
                // category.
                categoryNames.add("Select Category");

                // Each category entry must have "name" and "id". A missing key throws
                // JSONException and skips every spinner after this one.
                for (int i = 0; i < category.length(); i++) {
                    categoryNames.add(category.getJSONObject(i).getString("name"));
                    categoryIds.add(category.getJSONObject(i).getString("id"));
                }
            }
            ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryNames);
            categorySpinner.setAdapter(categoryArrayAdapter);

            // Discom entries, shown in the division spinner
            if (discom.length() == 0) {
                divisionNames.add("Select Discom");
            } else {
                divisionNames.add("Select Discom");
                // "00" keeps divisionIds aligned with divisionNames, so the listener's position n
                // reads divisionIds.get(n). When the array is empty, only the name placeholder is
                // added and the id list stays empty.
                divisionIds.add("00");

                for (int i = 0; i < discom.length(); i++) {
                    // Discom and division entries are read from "title", while categories use
                    // "name".
                    divisionNames.add(discom.getJSONObject(i).getString("title"));
                    divisionIds.add(discom.getJSONObject(i).getString("id"));
                }
            }
            ArrayAdapter<String> divisionArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, divisionNames);
            divisionSpinner.setAdapter(divisionArrayAdapter);

            // Division entries, shown in the discom spinner
            if (division.length() == 0) {
                discomNames.add("Select Division");
            } else {
                discomNames.add("Select Division");
                // Same alignment rule as above: with a non-empty array, discomIds index n belongs
                // to discomNames index n because both lists start with a placeholder.
                discomIds.add("00");

                for (int i = 0; i < division.length(); i++) {
                    discomNames.add(division.getJSONObject(i).getString("title"));
                    discomIds.add(division.getJSONObject(i).getString("id"));
                }
            }
            ArrayAdapter<String> discomArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, discomNames);
            discomSpinner.setAdapter(discomArrayAdapter);

            // to fill previously filled data in the Apply Online Form in case user has partially filled it
            if (applyOnlineData != null) {
                // customerType takes precedence over the saved category id. A match at categoryIds
                // index j selects spinner position j + 1 because of the placeholder. For example,
                // j = 0 selects position 1, and the category listener then shows the Aadhaar row
                // and sets cat_id to categoryIds.get(0).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (customerType != null && customerType.length() != 0) {
                            for (int j = 0; j < categoryIds.size(); j++) {
                                if (categoryIds.get(j).trim().equals(customerType)) {
                                    categorySpinner.setSelection(j + 1);
                                    categoryText.setText(categoryNames.get(j + 1));
                                }
                            }
                        } else if (applyOnlineData.getSpinner_select_category_apply() != null && applyOnlineData.getSpinner_select_category_apply().length() != 0) {
                            // Used only when no project customer type is set. It matches the saved
                            // category id against the freshly loaded ids.
                            for (int j = 0; j < categoryIds.size(); j++) {
                                if (categoryIds.get(j).trim().equals(applyOnlineData.getSpinner_select_category_apply())) {
                                    categorySpinner.setSelection(j + 1);
                                    categoryText.setText(categoryNames.get(j + 1));
                                }
                            }
                        }
                    }
                }, 500);

                // Runs only when a saved discom name exists. The Runnable also requires the saved
                // category text to be non-empty before it looks anything up.
                if (applyOnlineData.getDiscom_name() != null && !TextUtils.isEmpty(applyOnlineData.getDiscom_name())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!applyOnlineData.getTv_select_category_apply().equals("")) {
                                String discom = applyOnlineData.getDiscom_name().trim();
                                if (discomNames.contains(discom.trim())) {
                                    // A match at index 0 is the placeholder, so only the name is
                                    // written back. A later index also copies the id at that
                                    // index, and the setSelection afterwards fires the discom
                                    // listener, which writes the same id and name again.
                                    if (discomNames.indexOf(discom.trim()) == 0) {
                                        discomSpinner.setSelection(discomNames.indexOf(discom.trim()));
                                        applyOnlineData.setDiscom_name(discomNames.get(discomNames.indexOf(discom.trim())));
                                    } else {
                                        applyOnlineData.setDiscom_id(discomIds.get(discomNames.indexOf(discom.trim())));
                                        applyOnlineData.setDiscom_name(discomNames.get(discomNames.indexOf(discom.trim())));
                                        discomSpinner.setSelection(discomNames.indexOf(discom.trim()));
                                    }
                                }
                            }
                        }
                    }, 500);
                }

                // The restore is scheduled whenever a division name is stored. The Runnable
                // returns at once if that name is empty.
                if (applyOnlineData.getDivision_name() != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (applyOnlineData.getDivision_name().equals("")) {
                                return;
                            }
                            if (applyOnlineData.getDivision_name() != null) {
                                String div = applyOnlineData.getDivision_name().trim();
                                if (divisionNames.contains(div.trim())) {
                                    // A match sets divisionChosen. Beyond the placeholder, it also
                                    // copies the id at the same index, and the setSelection that
                                    // follows fires the division listener, which updates
                                    // divisionId as well.
                                    divisionChosen = true;
                                    if (divisionNames.indexOf(div.trim()) == 0) {
                                        divisionSpinner.setSelection(divisionNames.indexOf(div.trim()));
                                        applyOnlineData.setDivision_name(divisionNames.get(divisionNames.indexOf(div.trim())));
                                    } else {
                                        applyOnlineData.setDivision_id(divisionIds.get(divisionNames.indexOf(div.trim())));
                                        applyOnlineData.setDivision_name(divisionNames.get(divisionNames.indexOf(div.trim())));
                                        divisionSpinner.setSelection(divisionNames.indexOf(div.trim()));
                                    }
                                }
                            }
                        }
                    }, 500);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the fragment has no arguments and the user is an installer. The record saved under
     * project id "-1" holds an application that is not tied to a project. When that row exists,
     * every text field and checkbox is restored, and each non-empty photo path is copied into its
     * field with the green icon, which marks the slot as filled. Without a row, a new
     * ApplyOnlineVO with app_id "-1" is started.
     */
    private void loadSavedApplication() {
        if(dbHelper.getApplicationDetailForTwo("-1") != null) {
            applyOnlineData = dbHelper.getApplicationDetailForTwo("-1");
            if (applyOnlineData != null) {

                inverterCapacityEdit.setText(applyOnlineData.getInverters_capacity());
                inverterCountEdit.setText(applyOnlineData.getInverters_count());
                otherInverterMakeEdit.setText(applyOnlineData.getInverters_make_other());
                otherInverterTypeEdit.setText(applyOnlineData.getInverters_type_other());
                prefixText.setText(applyOnlineData.getTv_prifix_apply());
                consumerNameEdit.setText(applyOnlineData.getEdt_consumer_name());
                mobileEdit.setText(applyOnlineData.getEdt_mobile_apply());
                landlineEdit.setText(applyOnlineData.getEdt_landline_apply());
                emailEdit.setText(applyOnlineData.getEdt_email_apply());
                communicationEdit.setText(applyOnlineData.getEdttxt_communication());
                aadharEdit.setText(applyOnlineData.getAadharNo());
                discomNameText.setText(applyOnlineData.getEdt_discon_name());
                divisionNameText.setText(applyOnlineData.getDivision_name());
                consumerNoEdit.setText(applyOnlineData.getEdt_consumer_no());
                sanctionLoadEdit.setText(applyOnlineData.getEdt_sanction());
                monthlyBillEdit.setText(applyOnlineData.getEdttxt_monthly_bill());
                energyConsumedEdit.setText(applyOnlineData.getEdttxt_energy_consumed());
                categoryText.setText(applyOnlineData.getTv_select_category_apply());
                pvCapacityEdit.setText(applyOnlineData.getEdt_pv_capacity());
                rooftopLocationEdit.setText(applyOnlineData.getEdt_location_rooftop());
                houseTaxEdit.setText(applyOnlineData.getEdt_house_tax());
                pincodeEdit.setText(applyOnlineData.getEdt_pincodee());
                addressOneEdit.setText(applyOnlineData.getEdt_address_one_apply());
                addressTwoEdit.setText(applyOnlineData.getEdt_add_two());
                cityEdit.setText(applyOnlineData.getEdt_text_city());
               stateEdit.setText(applyOnlineData.getState_name());
               moduleCapacityEdit.setText(applyOnlineData.getModule_capacity());
               moduleCountEdit.setText(applyOnlineData.getModule_count());
               moduleMakeEdit.setText(applyOnlineData.getModule_make());
               otherModuleEdit.setText(applyOnlineData.getModule_other());
               lastNameEdit.setText(applyOnlineData.getLastname());
               middleNameEdit.setText(applyOnlineData.getMiddleName());
               talukaEdit.setText(applyOnlineData.getTaluka());
               districtEdit.setText(applyOnlineData.getDistrict());

                // Flags are stored as the strings "1" or "0". Any other value, null included,
                // leaves the box unchecked.
                if (applyOnlineData.isCheck_communicatio_address() != null && applyOnlineData.isCheck_communicatio_address().equals("1")) {
                    communicationAddressCheck.setChecked(true);
                } else
                    communicationAddressCheck.setChecked(false);

                if (applyOnlineData.getCheckSocialConsumer() != null && applyOnlineData.getCheckSocialConsumer().equals("1")) {
                    socialConsumerCheck.setChecked(true);
                } else
                    socialConsumerCheck.setChecked(false);

                if (applyOnlineData.getIs_consumer() != null && applyOnlineData.getIs_consumer().equals("1")) {
                    billDeclareCheck.setChecked(true);
                } else
                    billDeclareCheck.setChecked(false);

                if (applyOnlineData.getCheck_house_tax() != null && applyOnlineData.getCheck_house_tax().equals("1")) {
                    houseTaxCheck.setChecked(true);
                } else
                    houseTaxCheck.setChecked(false);

                if (applyOnlineData.getIs_consumer_third_party() != null && applyOnlineData.getIs_consumer_third_party().equals("1")) {
                    depreciationCheck.setChecked(true);
                } else
                    depreciationCheck.setChecked(false);

                if (applyOnlineData.getDisclaimer_subsidy() != null && applyOnlineData.getDisclaimer_subsidy().equals("1")) {
                    noSubsidyCheck.setChecked(true);
                } else
                    noSubsidyCheck.setChecked(false);

                panEdit.setText(applyOnlineData.getEdt_id_proof_pan());
                // A non-empty stored path fills the slot and sets the green icon, so validateForm
                // accepts it without a new upload.
                if (applyOnlineData.getAadhar_card_photo() != null && applyOnlineData.getAadhar_card_photo().length() != 0) {
                    aadharPath = applyOnlineData.getAadhar_card_photo();
                    aadharImage.setImageResource(R.drawable.solar_gallery_green);
                }
                if (applyOnlineData.getmProfilePic() != null && applyOnlineData.getmProfilePic().length() != 0) {
                    profilePicPath = applyOnlineData.getmProfilePic();
                    profileImage.setImageResource(R.drawable.solar_gallery_green);
                }
                if (applyOnlineData.getDocument_photo() != null && applyOnlineData.getDocument_photo().length() != 0) {
                    documentPath = applyOnlineData.getDocument_photo();
                    documentImage.setImageResource(R.drawable.solar_gallery_green);
                }
                // The second document path is restored without changing any icon, because
                // documentImage reflects only the first slot.
                if (applyOnlineData.getDocumentImageone() != null && applyOnlineData.getDocumentImageone().length() != 0) {
                    secondDocumentPath = applyOnlineData.getDocumentImageone();
                }
                if (applyOnlineData.getLatest_receipt_photo() != null && applyOnlineData.getLatest_receipt_photo().length() != 0) {
                    receiptPath = applyOnlineData.getLatest_receipt_photo();
                    receiptImage.setImageResource(R.drawable.solar_gallery_green);
                }
                if (applyOnlineData.getPancard_photo() != null && applyOnlineData.getPancard_photo().length() != 0) {
                    panPath = applyOnlineData.getPancard_photo();
                    panImage.setImageResource(R.drawable.solar_gallery_green);
                }
                if (applyOnlineData.getRecent_bill_photo() != null && applyOnlineData.getRecent_bill_photo().length() != 0) {
                    billPath = applyOnlineData.getRecent_bill_photo();
                    billImage.setImageResource(R.drawable.solar_gallery_green);
                }
                if (applyOnlineData.getAadhar_card_photo() != null && applyOnlineData.getAadhar_card_photo().length() != 0) {
                    aadharPath = applyOnlineData.getAadhar_card_photo();
                    aadharImage.setImageResource(R.drawable.solar_gallery_green);
                }
                // app_id is the text form of the stored application id. saveApplicationDetails
                // passes it as the first key to saveApplyOnlineOne.
                applyOnlineData.app_id = "" + applyOnlineData.getApplication_id();
            }

        } else {
            applyOnlineData = new ApplyOnlineVO();
            applyOnlineData.app_id = "-1";
        }

    }

    /**
     * Casts the host activity according to isProfessional, so the fragment must sit in HomePage
     * when that flag is false and in ProfessionalHomePage when it is true; a different host throws
     * ClassCastException. onActivityResult calls this after a location result so that the title
     * and save button are set again.
     */
    private void updateActionBarTitle() {
        if (!isProfessional) {
            // Set application toolbar title
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
                // toolbar is checked for null before use; only its visibility is changed here.
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Set application toolbar title
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(getString(R.string.title_apply_online));
                homePage.saveButton.setVisibility(View.VISIBLE);
            }
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Puts the source options into the shared dialog's arguments and shows it. The dialog answers
     * through onGalleryClick, onCameraClick or onDocumentClick. The document icons pass only the
     * document flag, and the profile photo passes gallery and camera. getActivity must be non-null
     * at this point.
     */
    private void openImagePicker(boolean isGallery, boolean isCamera, boolean isDocumentRequired) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument",isDocumentRequired);
        imageDialog.setArguments(bundle);
        imageDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Must run after onCreateView has bound every view, because it registers click handlers and
     * four anonymous spinner listeners on them. Those listeners are where applyOnlineData gets its
     * ids: the prefix and category flags for validateForm, plus cat_id, discom_id and division_id.
     */
    public void setupListeners() {
        installerLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        aadharImage.setOnClickListener(this);
        receiptImage.setOnClickListener(this);
        billImage.setOnClickListener(this);
        panImage.setOnClickListener(this);
        discomLayout.setOnClickListener(this);
        discomDivisionLayout.setOnClickListener(this);
        locationImage.setOnClickListener(this);
        documentImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // respond to input on prefix dropdown
        prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 0 is "Select Prefix". Any other choice sets prefixSelected to 1, and the
            // chosen text is copied into prefixText, which fillApplyOnlineVo and
            // saveApplicationDetails read.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = parent.getItemAtPosition(position).toString();
                if (parent.getSelectedItemPosition() == 0) {
                    prefixSelected = 0;
                } else {
                    prefixSelected = 1;
                }
                prefixText.setText(selectedItemText);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // respond to input on category dropdown
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirrors the chosen text into categoryText and decides which identity fields the form
            // shows.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = parent.getItemAtPosition(position).toString();

                if (parent.getSelectedItemPosition() == 0) {
                    categoryChosen = 0;
                } else {
                    categoryChosen = 1;
                }

                categoryText.setText(selectedItemText);
                selectedCategoryPosition = position;

                // the first category asks for Aadhaar, the other ones for PAN
                if (position == 1) {
                    // Positions 1 to 4 map to categoryIds 0 to 3. Position 1 shows the Aadhaar row
                    // and hides PAN, while positions 2, 3 and 4 show PAN and hide Aadhaar.
                    // Position 0, or any position above 4, leaves cat_id and both rows as they
                    // were.
                    applyOnlineData.cat_id = categoryIds.get(0);
                    aadharLayout.setVisibility(View.VISIBLE);
                    aadharEdit.setVisibility(View.VISIBLE);
                    panLayout.setVisibility(View.GONE);
                    panEdit.setVisibility(View.GONE);
                }
                else if (position == 2) {
                    applyOnlineData.cat_id = categoryIds.get(1);
                    aadharLayout.setVisibility(View.GONE);
                    aadharEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }
                else if (position == 3) {
                    applyOnlineData.cat_id = categoryIds.get(2);
                    aadharLayout.setVisibility(View.GONE);
                    aadharEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }
                else if (position == 4) {
                    applyOnlineData.cat_id = categoryIds.get(3);
                    aadharLayout.setVisibility(View.GONE);
                    aadharEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }

                // Set even for position 0, so any callback, whether from a tap or from a
                // setSelection call, unlocks the capacity request on Next.
                categorySelectedByUser = true;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // respond to input on Discom dropdown
        discomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Reads discomNames and discomIds, which came from the server's division array.
            // Position 0 only refreshes the label and leaves any earlier discom_id in
            // applyOnlineData.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    discomNameText.setText(discomNames.get(position));

                    applyOnlineData.discom_id = discomIds.get(position);
                    applyOnlineData.discom_name = discomNames.get(position);
                } else {
                    discomNameText.setText(discomNames.get(position));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // respond to input on Division spinner
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A real choice stores the id and name in applyOnlineData and also in divisionId.
            // Position 0 writes "Select Discom" into the label, which is the exact text
            // validateForm rejects.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = parent.getItemAtPosition(position).toString();

                if (position != 0) {
                    divisionNameText.setText(selectedItemText);

                    applyOnlineData.division_id = divisionIds.get(position);
                    applyOnlineData.division_name = divisionNames.get(position);

                    // divisionId is sent only with the categories request from onCreateView, so a
                    // later change here takes effect only if that request is sent again.
                    divisionId = divisionIds.get(position);

                } else {
                    divisionNameText.setText(divisionNames.get(position));
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing either an inline
     * error or a toast and returning false; this order decides which message the user sees when
     * several fields are missing. The identity checks depend on which row the category listener
     * made visible: Aadhaar number and photo, or PAN number and photo. A null document path passes
     * the upload checks, and only an empty string fails them. Returns true only after the rooftop
     * location, the last check, passes.
     */
    public boolean validateForm() {
        if (prefixSelected == 0) {
            Toast.makeText(context, "Please select prefix", Toast.LENGTH_SHORT).show();
            return false;
        } else if (consumerNameEdit.getText().toString().length() == 0) {
            consumerNameEdit.setError("Enter name");
            return false;
        } else if (mobileEdit.getText().toString().length() == 0) {
            mobileEdit.setError("Enter mobile");
            return false;
        } else if (!inputValidator.validate_phoneNumber(mobileEdit)) {
            // The empty-field test comes first, so an empty mobile gets an inline error, and only
            // non-empty text reaches the validator's toast.
            Toast.makeText(context, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (emailEdit.getText().toString().length() == 0) {
            emailEdit.setError("Enter email");
            return false;
        } else if (!inputValidator.validate_email(emailEdit)) {
            Toast.makeText(context, "Please enter valid email.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (profilePicPath == null || profilePicPath.length() == 0) {
            Toast.makeText(context, "Please Upload profile image", Toast.LENGTH_SHORT).show();
            return false;
        }else if (addressOneEdit.getText().toString().length() == 0) {
            addressOneEdit.setError("Enter address");
            return false;
        } else if (cityEdit.getText().toString().length() == 0) {
            cityEdit.setError("Enter city");
            return false;
        }else if (talukaEdit.getText().toString().length() == 0) {
            talukaEdit.setError("Please enter taluka");
            return false;
        }
        else if (stateEdit.getText().toString().length() == 0) {
            stateEdit.setError("enter state");
            return false;
        }
        else if (pincodeEdit.getText().toString().length() == 0) {
            pincodeEdit.setError("Enter Pincode");
            return false;
        } else if (!inputValidator.validate_pincode(pincodeEdit)) {
            Toast.makeText(context, "Please enter valid digit Pincode.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (communicationEdit.getVisibility() == View.GONE && !communicationAddressCheck.isChecked()) {
            // The communication box is hidden while its checkbox is ticked, so this check and the
            // next one together require either the tick or a non-empty communication address.
            Toast.makeText(context, "Check communication address", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (communicationEdit.getVisibility() == View.VISIBLE && communicationEdit.getText().toString().length() == 0) {
            Toast.makeText(context, "Enter communication address", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (categoryChosen == 0) {
            // Zero means the category spinner was never moved off its placeholder, including the
            // case where the category list is empty.
            Toast.makeText(context, "please select category", Toast.LENGTH_SHORT).show();
            return false;

        } else if (aadharLayout.getVisibility() == View.VISIBLE) {
            // The inner branches return only on failure. A passing Aadhaar or PAN block falls
            // through to the separate chain below, and if neither row is visible, no identity
            // check runs.
            if (!inputValidator.validate_aadaar(aadharEdit)) {
                aadharEdit.setError("Please enter 12 digit adharcardno");
                return false;
            } else if (aadharEdit.getText().toString().length() == 0) {
                aadharEdit.setError("Please enter 12 digit adharcardno");
                return false;
            } else if (aadharPath != null && aadharPath.length() == 0) {
                Toast.makeText(context, "Please Upload Aadharcard photo", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (panLayout.getVisibility() == View.VISIBLE) {
            if (!inputValidator.validate_panCard(panEdit)) {
                panEdit.setError("Please enter pancard no  and It Should be in Capital Letter");
                return false;
            } else if (panEdit.getText().toString().length() == 0) {
                panEdit.setError("Please enter pancard no  and It Should be in Capital Letter");
                return false;
            } else if (panPath != null && panPath.length() == 0) {
                Toast.makeText(context, "Please Upload Pancard photo", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        // Compares the division label with its placeholder text. Any other text, including a
        // restored name that was never matched in the spinner, passes.
        if (divisionNameText.getText().toString().equals("Select Discom")) {
            Toast.makeText(context, "Please select discom", Toast.LENGTH_SHORT).show();
            return false;
        } else if (consumerNoEdit.getText().toString().length() == 0) {

            consumerNoEdit.setError("Enter consumer no");
            return false;
        } else if (sanctionLoadEdit.getText().toString().length() == 0) {

            sanctionLoadEdit.setError("Enter sanction load");
            return false;

        } else if (billPath != null && billPath.length() == 0) {
            Toast.makeText(context, "Please Upload RecentBill image", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!houseTaxCheck.isChecked()) {
            // houseTaxCheck serves as the required declaration box; an unticked box stops the form
            // here.
            Toast.makeText(context, "Disclaimer must be check", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pvCapacityEdit.getText().toString().length() == 0) {

            pvCapacityEdit.setError("Enter pv capacity");
            return false;
        } else if (rooftopLocationEdit.getText().toString().length() == 0) {
            Toast.makeText(context, "Enter location of proposed rooftop", Toast.LENGTH_SHORT).show();
            return false;

        }

        return true;
    }

    /**
     * Called by ImageUploadDialog when the gallery option is chosen. The other_document slot takes
     * an image only while secondDocumentPath is empty, and every branch dismisses the dialog.
     * imageTarget keeps the value set in onClick, so the crop result later lands in the slot it
     * names.
     */
    @Override
    public void onGalleryClick() {
        switch (imageTarget) {
            case "profile_pic":
                pickImage();
                imageDialog.dismiss();
                break;

            case "other_document":
                if (TextUtils.isEmpty(secondDocumentPath)) {
                    pickImage();
                    imageDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit, Toast.LENGTH_SHORT).show();
                    imageDialog.dismiss();
                }
                break;
            default:
                pickImage();
                imageDialog.dismiss();
                break;
        }

    }


    /**
     * Called when the document option is chosen. It follows the same two-slot limit for
     * other_document, and any other target opens the PDF picker directly. The size check and slot
     * assignment happen in the REQUEST_CODE_DOC branch of onActivityResult.
     */
    @Override
    public void onDocumentClick() {
        switch (imageTarget) {
            case "other_document":
                if (TextUtils.isEmpty(secondDocumentPath)) {
                    pickPdf();
                    imageDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit, Toast.LENGTH_SHORT).show();
                    imageDialog.dismiss();
                }
                break;

            default:
                pickPdf();
                imageDialog.dismiss();
                break;
        }

    }

    /**
     * For other_document, imageTarget becomes "document_type" before the camera opens; that is the
     * key the request-100 branch of onActivityResult uses to fill the two document slots, while
     * the crop branch uses "other_document". Targets other than these two match no case, so
     * nothing opens and the dialog stays up.
     */
    @Override
    public void onCameraClick() {
        switch (imageTarget) {
            case "other_document":
                if (TextUtils.isEmpty(secondDocumentPath)) {
                    imageTarget = "document_type";
                    openCamera();
                    imageDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit, Toast.LENGTH_SHORT).show();
                    imageDialog.dismiss();
                }
                break;

            case "profile_pic":
                openCamera();
                imageDialog.dismiss();
                break;
        }

    }


    /**
     * Routes five kinds of result by request code and writes each file path into the field and
     * applyOnlineData setter that imageTarget names, turning that slot's icon green. Code 100
     * carries an "imagePath" extra that is compressed at once. Code 101 is a gallery URI that is
     * resolved to a file and sent to the cropper. The crop result is size-checked, compressed and
     * stored. REQUEST_CODE_DOC carries picked documents, and locationRequestCode carries the map
     * picker's address. Paths reach the database only when saveApplicationDetails runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any result code other than RESULT_CANCELED and expects data to carry the
        // "imagePath" extra.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String result = data.getStringExtra("imagePath");
            // The file URI is kept in selectedUri so that the crop branch can delete that file
            // later.
            selectedUri = Uri.fromFile(new File(result));
            if (selectedUri != null) {
                File imageFile = new File(getPathFromUri(selectedUri));
                // If compression throws, compressedPath keeps the original uncompressed path, so
                // the slot still gets a file.
                String compressedPath = result;

                try {
                    compressedPath = new ImageCompressor(context).compress(imageFile).getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // These are separate if statements rather than a switch, but only one can match
                // because imageTarget holds a single key.
                if (imageTarget.equals("profile_pic")) {
                    try {
                        profilePicPath = compressedPath;
                        Log.e("imagePath", compressedPath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    applyOnlineData.setmProfilePic(profilePicPath);
                    if (profilePicPath != null) {
                        profileImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                }

                if (imageTarget.equals("adhar_type")) {
                    aadharPath = compressedPath;
                    applyOnlineData.setAadhar_card_photo(compressedPath);
                    if (aadharPath != null) {
                        aadharImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                }

                if (imageTarget.equals("bill_type")) {
                    billPath = compressedPath;
                    applyOnlineData.setRecent_bill_photo(compressedPath);
                    if (billPath != null) {
                        billImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                }

                if (imageTarget.equals("latest_reciept_type")) {
                    receiptPath = compressedPath;
                    applyOnlineData.setLatest_receipt_photo(compressedPath);
                    if (receiptPath != null) {
                        receiptImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                }

                if (imageTarget.equals("pan_card_type")) {
                    panPath = compressedPath;
                    applyOnlineData.setPancard_photo(compressedPath);
                    if (panPath != null) {
                        panImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                }

                // "document_type" fills the first slot while it is empty and the second one after
                // that. No icon changes here, unlike the PDF branch.
                if (imageTarget.equals("document_type")) {
                    if(TextUtils.isEmpty(documentPath)) {
                        documentPath = compressedPath;
                        applyOnlineData.setDocument_photo(compressedPath);
                    } else {
                        secondDocumentPath = compressedPath;
                        applyOnlineData.setDocumentImageone(compressedPath);
                    }

                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            // The gallery pick arrives as a content URI and is resolved to a file path through the
            // MediaStore DATA column.
            Uri uri = data.getData();

            // If the provider has no such column, columnIndex is negative, filePath stays null,
            // and the crop is skipped with no message.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();

                if (filePath != null) {
                    // The cropper is started with this fragment as its result target, so its
                    // result comes back to this method under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(new File(filePath)));
                    builder.setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .start(getActivity(), this);

                    Log.d("SelectedImageGallery", filePath);
                }
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Matched on request code alone. Only RESULT_OK goes on, so a cancelled crop leaves
            // every slot unchanged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                imagePath = resultUri.getPath();

                try {
                    // Decoding the cropped image throws IOException for an unreadable file; that
                    // jumps to the log below and stores nothing. The decoded bitmap is not kept.
                    MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    File fdelete = null;
                    // The file behind selectedUri is deleted before the size check, whether or not
                    // the crop then passes, and selectedUri is cleared.
                    if (selectedUri != null) {
                        fdelete = new File(selectedUri.getPath());
                        fdelete.delete();
                    }
                    selectedUri = null;
                    // Size in whole kilobytes through a truncating integer division. For
                    // example, 5,767,168 bytes is 5632 KB. The limit string is parsed at this
                    // point, with "5120" as the default set in onCreateView.
                    long fileSize = new File(imagePath).length();
                    long fileSizeInKB = (fileSize / 1024);
                    if (fileSizeInKB <= Integer.valueOf(imageSizeLimit)) {
                        File file = new File(imagePath);
                        try {
                            // The size limit is checked on the cropped file, before compression,
                            // so a file just over the limit is refused even if it would compress
                            // below it.
                            imagePath = new ImageCompressor(context).compress(file).getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Stores the compressed path under imageTarget. A key with no case here,
                        // such as "document_type", stores nothing.
                        switch (imageTarget) {
                            case "profile_pic":
                                profilePicPath = imagePath;
                                applyOnlineData.setmProfilePic(imagePath);
                                if (profilePicPath != null) {
                                    profileImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                                break;
                            case "adhar_type":
                                aadharPath = imagePath;
                                applyOnlineData.setAadhar_card_photo(imagePath);
                                if (aadharPath != null) {
                                    aadharImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                                break;
                            case "bill_type":
                                billPath = imagePath;
                                applyOnlineData.setRecent_bill_photo(imagePath);
                                if (billPath != null) {
                                    billImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                                break;
                            case "latest_reciept_type":
                                receiptPath = imagePath;
                                applyOnlineData.setLatest_receipt_photo(imagePath);
                                if (receiptPath != null) {
                                    receiptImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                                break;
                            case "pan_card_type":
                                panPath = imagePath;
                                applyOnlineData.setPancard_photo(imagePath);
                                if (panPath != null) {
                                    panImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                                break;
                            // An extra document from the gallery fills the first slot while it is
                            // empty and then the second. documentImage is not changed here.
                            case "other_document":
                                if (TextUtils.isEmpty(documentPath)) {
                                    documentPath = imagePath;
                                    applyOnlineData.setDocument_photo(imagePath);
                                } else {
                                    secondDocumentPath = imagePath;
                                    applyOnlineData.setDocumentImageone(imagePath);
                                }
                                break;
                        }
                    } else {
                        // The message quotes imageSizeLimit in kilobytes. For example, with the
                        // "5120" default, a 6000 KB crop is refused.
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + imageSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    Log.e("E", e.toString());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            try {
                // Only the first entry of the "SELECTED_DOCS" list is used; any further picks are
                // ignored.
                pdfPath = data.getStringArrayListExtra("SELECTED_DOCS").get(0);
                System.out.println("PDF file=" + pdfPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The size is whole kilobytes by truncating division. For example, 1,049,600 bytes
            // gives 1025 KB.
            if (pdfPath != null) {
                long fileSize = new File(pdfPath).length();
                long fileSizeInKB = (fileSize / 1024);
                // Truncating kilobyte arithmetic, compared with pdfSizeLimit.
                if (fileSizeInKB <= Integer.valueOf(pdfSizeLimit)) {
                    // There is no profile_pic case, so a document picked for the profile photo
                    // passes the size check but is stored nowhere. In the other_document case,
                    // only the first slot turns documentImage green.
                    switch (imageTarget) {
                        case "other_document":
                            if (TextUtils.isEmpty(documentPath)) {
                                documentPath = pdfPath;
                                applyOnlineData.setDocument_photo(pdfPath);
                                documentImage.setImageResource(R.drawable.solar_gallery_green);
                            } else {
                                secondDocumentPath = pdfPath;
                                applyOnlineData.setDocumentImageone(pdfPath);
                            }
                            break;
                        case "bill_type":
                            billPath = pdfPath;
                            applyOnlineData.setRecent_bill_photo(pdfPath);
                            if (billPath != null) {
                                billImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            break;
                        case "latest_reciept_type":
                            receiptPath = pdfPath;
                            applyOnlineData.setLatest_receipt_photo(pdfPath);
                            if (receiptPath != null) {
                                receiptImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            break;
                        case "pan_card_type":
                            panPath = pdfPath;
                            applyOnlineData.setPancard_photo(pdfPath);
                            if (panPath != null) {
                                panImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            break;
                        case "adhar_type":
                            aadharPath = pdfPath;
                            applyOnlineData.setAadhar_card_photo(pdfPath);
                            if (aadharPath != null) {
                                aadharImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            break;
                    }
                } else {
                    Toast.makeText(getActivity(), "Selected File is too big,Please select file less than " + imageSizeLimit + " kb", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == locationRequestCode && data != null) {
            // Accepts any result code as long as data is present. For example, "Plot 4, Sector 2,
            // Town, State" splits into four parts, so addressOneEdit gets "Plot 4" and
            // addressTwoEdit gets " Sector 2" with its leading space. City, state and pincode come
            // from their own extras, not from the split.
            String address = data.getStringExtra("address");
            city = data.getStringExtra("city");
            state = data.getStringExtra("state");
            pinCode = data.getStringExtra("pinCode");
            System.out.print("Location Address => " + address);
            addressParts = address.split(",");
            // With fewer than four parts, no field changes here, but addressParts is still kept
            // for onResume, which applies the same four-part test.
            if (addressParts.length >= 4) {
                addressOneEdit.setText(addressParts[0]);
                addressTwoEdit.setText(addressParts[1]);
                cityEdit.setText(city);
                pincodeEdit.setText(pinCode);
                stateEdit.setText(state);
            }
            // Runs for every location result, so the title and save button are set again even when
            // the address was not applied.
            updateActionBarTitle();
        }
    }

    /**
     * Dispatches taps by view id. The layouts open their spinners, the icons set imageTarget and
     * open the picker, and Next runs the save, validate and capacity sequence.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_spinner_installer_online:
                prefixSpinner.performClick();
                break;
            case R.id.ll_select_category_apply:
                categorySpinner.performClick();
                break;

            // fillApplyOnlineVo and saveApplicationDetails run before validation, so even an
            // invalid form is stored locally. The capacity text comes from the object that
            // fillApplyOnlineVo has just filled.
            case R.id.ll_next_apply_online_two:
                fillApplyOnlineVo();
                // The server request starts only when saving succeeded, validateForm passes, a
                // category callback has fired and the network is available. Any failure stops
                // silently here, apart from validateForm's own message.
                boolean saved = saveApplicationDetails();
                String capacity = applyOnlineData.getEdt_pv_capacity().trim();
                if (saved) {
                    if (validateForm() && categorySelectedByUser) {
                        if (apiClient.isNetworkAvailable()) {
                              new CapacityFetchTask().execute(ApiConfig.ApiEndpoints.capacity,capacity);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.ll_select_discom_apply:
                discomSpinner.performClick();
                break;
            case R.id.ll_select_discom_division_apply:
                divisionSpinner.performClick();
                break;

            // Both branches pop the back stack the same way; isProfessional makes no difference to
            // this action.
            case R.id.rl_back_two:
                if (!isProfessional) {
                    getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().popBackStack();
                }

                break;
            // Each document icon sets its slot key and opens the dialog with only the document
            // option enabled.
            case R.id.img_icon_adhar_photo:
                imageTarget = "adhar_type";
                openImagePicker(false, false, true);
                break;

            case R.id.img_icon_house_tax_photo:
                imageTarget = "latest_reciept_type";
                openImagePicker(false, false, true);
                break;

            case R.id.img_icon_bill_photo:
                imageTarget = "bill_type";
                openImagePicker(false, false, true);
                break;

            case R.id.img_icon_pan_card_photo:
                imageTarget = "pan_card_type";
                openImagePicker(false, false, true);
                break;

            case R.id.img_icon_document_photo:
                imageTarget = "other_document";
                // Once the second extra-document slot is filled, the dialog is not shown at all
                // and the limit message appears instead.
                if (TextUtils.isEmpty(secondDocumentPath)) {
                    openImagePicker(false, false, true);
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.imgLocation:
                MapLocationFragment mapFragment = new MapLocationFragment();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isLocation", true);
                mapFragment.setArguments(mBundle);
                // Making this fragment the target with locationRequestCode is what routes the
                // picked address back into onActivityResult.
                mapFragment.setTargetFragment(this, locationRequestCode);
                replaceFragment(mapFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            // The profile photo offers gallery and camera but not documents, matching the
            // profile_pic cases in the gallery and camera callbacks.
            case R.id.img_profile_pic:
                imageTarget = "profile_pic";
                openImagePicker(true, true, false);

                break;
        }
    }

    /**
     * Sets the host's title and save button again on every resume. For non-professional users the
     * last picked address is written back each time, and for professional users only when
     * applyOnlineData is null. addressParts is null until a location result arrives, so nothing is
     * written before that.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set application page title
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }


                // Rewrites the address fields on every resume while addressParts holds four or
                // more pieces, replacing any edits the user made to those fields since the pick.
                if (addressParts != null && addressParts.length >= 4) {
                    addressOneEdit.setText(addressParts[0]);
                    addressTwoEdit.setText(addressParts[1]);
                    cityEdit.setText(city);
                    pincodeEdit.setText(pinCode);
                    stateEdit.setText(state);
                }
            }
        } else {
            // Set application page title
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(getString(R.string.title_apply_online));
                homePage.saveButton.setVisibility(View.VISIBLE);
            }
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
            // For professional users the picked address is reapplied only when no application
            // object exists.
            if (applyOnlineData == null) {
                if (addressParts != null && addressParts.length >= 4) {
                    addressOneEdit.setText(addressParts[0]);
                    addressTwoEdit.setText(addressParts[1]);
                    cityEdit.setText(city);
                    pincodeEdit.setText(pinCode);
                    stateEdit.setText(state);
                }
            }
        }

    }

    /**
     * Binds the views, reads upload limits and the state from preferences, and then loads data
     * along one of three paths: a project-dashboard record from the database, JSON arguments
     * merged with any saved record, or, with no arguments, installer details plus the "-1" record.
     * It then starts CategoriesFetchTask, schedules the prefix restore and wires the host's save
     * button. Every view must be bound before setupListeners and before any restore sets text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_apply_online_step_two, container, false);

        prefixSpinner = (Spinner) rootView.findViewById(R.id.dropdown_prifix_apply);
        categorySpinner = (Spinner) rootView.findViewById(R.id.spinner_select_category_apply);
        discomSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_discom_apply);
        divisionSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_discom_division_apply);
        // The dialog reports each choice back through this fragment's PickerListener methods.
        imageDialog = new ImageUploadDialog();
        imageDialog.setListener(this);
        installerLayout = (LinearLayout) rootView.findViewById(R.id.ll_spinner_installer_online);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_category_apply);
        nextLayout = (LinearLayout) rootView.findViewById(R.id.ll_next_apply_online_two);
        discomLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_discom_apply);
        discomDivisionLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_discom_division_apply);
        lastNameEdit=(EditText) rootView.findViewById(R.id.edt_consumer_lastname);
        middleNameEdit=(EditText) rootView.findViewById(R.id.edt_consumer_middlename);
        aadharLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_layout);
        panLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan_layout);
        moduleLayout = (LinearLayout) rootView.findViewById(R.id.moduleLL);
        inverterLayout = (LinearLayout) rootView.findViewById(R.id.LLinverters);
        aadharImage = (ImageView) rootView.findViewById(R.id.img_icon_adhar_photo);
        receiptImage = (ImageView) rootView.findViewById(R.id.img_icon_house_tax_photo);
        billImage = (ImageView) rootView.findViewById(R.id.img_icon_bill_photo);
        documentImage = (ImageView) rootView.findViewById(R.id.img_icon_document_photo);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_two);
        prefixText = (TextView) rootView.findViewById(R.id.tv_prifix_apply);
        houseTaxImageText = (TextView) rootView.findViewById(R.id.txthouseTaxImage);
        categoryText = (TextView) rootView.findViewById(R.id.tv_select_category_apply);
        stateEdit = (EditText) rootView.findViewById(R.id.tv_select_state_apply);
        socialConsumerCheck = (CheckBox) rootView.findViewById(R.id.checkSocialConsumer);
        communicationAddressCheck = (CheckBox) rootView.findViewById(R.id.check_communicatio_address);
        houseTaxCheck = (CheckBox) rootView.findViewById(R.id.check_house_tax);
        billDeclareCheck = (CheckBox) rootView.findViewById(R.id.check_i_declare_bill);
        depreciationCheck = (CheckBox) rootView.findViewById(R.id.check_i_declare_depreciation);
        noSubsidyCheck = (CheckBox) rootView.findViewById(R.id.check_i_dont_want_subsidy);
        consumerNameEdit = (EditText) rootView.findViewById(R.id.edt_consumer_name);

        moduleCapacityEdit = (EditText) rootView.findViewById(R.id.edtMcapacityWP);
        moduleCountEdit = (EditText) rootView.findViewById(R.id.edtMnoModules);
        moduleMakeEdit = (EditText) rootView.findViewById(R.id.edtMmake);
        otherModuleEdit = (EditText) rootView.findViewById(R.id.edtOtherModule);

        inverterCapacityEdit = (EditText) rootView.findViewById(R.id.edtInvPowCapWP);
        inverterCountEdit = (EditText) rootView.findViewById(R.id.edtInvNoModule);
        otherInverterTypeEdit = (EditText) rootView.findViewById(R.id.edtOtherInverters);
        otherInverterMakeEdit = (EditText) rootView.findViewById(R.id.edtOtherMakeInverters);

        inverterMakeSpinner = (Spinner)rootView.findViewById(R.id.spMakeInverters);
        inverterTypeSpinner = (Spinner)rootView.findViewById(R.id.spTypeOfInverters);
        moduleTypeSpinner = (Spinner)rootView.findViewById(R.id.spTypeOfModule);
        middleNameLayout = (LinearLayout)rootView.findViewById(R.id.middleNameLL);

        mobileEdit = (EditText) rootView.findViewById(R.id.edt_mobile_apply);
        landlineEdit = (EditText) rootView.findViewById(R.id.edt_landline_apply);
        emailEdit = (EditText) rootView.findViewById(R.id.edt_email_apply);
        addressOneEdit = (EditText) rootView.findViewById(R.id.edt_address_one_apply);
        addressTwoEdit = (EditText) rootView.findViewById(R.id.edt_add_two);
        cityEdit = (EditText) rootView.findViewById(R.id.edt_text_city);
        pincodeEdit = (EditText) rootView.findViewById(R.id.edt_pincodee);
        communicationEdit = (EditText) rootView.findViewById(R.id.edttxt_communication);
        aadharEdit = (EditText) rootView.findViewById(R.id.edt_id_proof);
        discomNameText = (TextView) rootView.findViewById(R.id.edt_discon_name);
        divisionNameText = (TextView) rootView.findViewById(R.id.edt_discon_division_name);
        consumerNoEdit = (EditText) rootView.findViewById(R.id.edt_consumer_no);
        sanctionLoadEdit = (EditText) rootView.findViewById(R.id.edt_sanction);
        houseTaxEdit = (EditText) rootView.findViewById(R.id.edt_house_tax);
        pvCapacityEdit = (EditText) rootView.findViewById(R.id.edt_pv_capacity);
        rooftopLocationEdit = (EditText) rootView.findViewById(R.id.edt_location_rooftop);
        panEdit = (EditText) rootView.findViewById(R.id.edt_id_proof_pan);
        monthlyBillEdit = (EditText) rootView.findViewById(R.id.edttxt_monthly_bill_applyonline);
        energyConsumedEdit = (EditText) rootView.findViewById(R.id.edttxt_energy_consumed_applyonline);
        dbHelper = new DataBaseHelper(getActivity());
        panImage = (ImageView)rootView.findViewById(R.id.img_icon_pan_card_photo);
        profileImage = (ImageView)rootView.findViewById(R.id.img_profile_pic);
        locationImage=(ImageView)rootView.findViewById(R.id.imgLocation);
        talukaEdit=(EditText)rootView.findViewById(R.id.edtTaluka);
        districtEdit=(EditText)rootView.findViewById(R.id.edtDistrict);

        // The module and inverter spinners share this fragment's onItemSelected, which stores
        // nothing. Their layouts are hidden further down.
        moduleTypeSpinner.setOnItemSelectedListener(this);
        inverterTypeSpinner.setOnItemSelectedListener(this);
        inverterMakeSpinner.setOnItemSelectedListener(this);


        // The host cast follows isProfessional, and the save button wiring at the end relies on
        // the matching host field being set.
        if (!isProfessional) {
            hostHomePage = (HomePage) getActivity();
        } else {
            professionalHomePage = (ProfessionalHomePage) getActivity();
        }

        // An empty limit becomes "5120" kilobytes. The strings are parsed with Integer.valueOf
        // only when a file is checked.
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");

        // Only an empty string is replaced; a null value is left as it is.
        if(pdfSizeLimit != null && pdfSizeLimit.length() == 0) {
            pdfSizeLimit = "5120";
        }

        if(imageSizeLimit != null && imageSizeLimit.length() == 0) {
            imageSizeLimit = "5120";
        }

        // This preference value is the state id used when the arguments do not supply one.
        stateId = prefs.getValue(context, "state_id");

        // The flag stays true from here until onDestroyView or onDestroy sets it back to false.
        ApiConfig.isApplyOnlineOpen = true;
        // Called after the view lookups so that every view it touches is bound.
        setupListeners();


        // hide the communication address box while the checkbox is ticked
        communicationAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (communicationAddressCheck.isChecked()) {
                    communicationEdit.setVisibility(View.GONE);
                } else {
                    communicationEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        //initializing prefix options
        prefixOptions = new ArrayList<>();
        // Index 0 is the placeholder that keeps prefixSelected at 0 until the user picks a real
        // prefix.
        prefixOptions.add("Select Prefix");
        prefixOptions.add("Mr");
        prefixOptions.add("Mrs");
        prefixOptions.add("Ms");

        // sets up spinner adapter for prefix
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                prefixOptions
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prefixSpinner.setAdapter(adapter);

        // The module, inverter and middle-name sections stay hidden, although
        // saveApplicationDetails still copies any text their fields hold.
        moduleLayout.setVisibility(View.GONE);
        inverterLayout.setVisibility(View.GONE);
        middleNameLayout.setVisibility(View.GONE);

        // With arguments, the dashboard flag chooses between loading from the database and parsing
        // the JSON arguments. Without arguments, only the installer path runs.
        Bundle bundle = getArguments();
        if (bundle != null) {

            // A missing key reads as false, so only an explicit true takes the dashboard path.
            fromProjectDashboard = bundle.getBoolean("is_from_project_dashboard");
            applyOnlineData = new ApplyOnlineVO();

            // code to load previously saved data when user comes from project dashboard
            if (fromProjectDashboard) {
                // projectId must be numeric on this path, because it is parsed with
                // Integer.valueOf and Integer.parseInt below.
                projectId = bundle.getString("project_id");
                stateId = bundle.getString("state_id");
                String state = bundle.getString("state");

                // Loads the record stored for this project. On this path the spinners are filled
                // only when CategoriesFetchTask returns.
                applyOnlineData = dbHelper.getApplicationDetailForTwo(projectId);
                if (applyOnlineData != null) {
                    // applicationId takes the stored id, so later saves of this record keep the
                    // same application.
                    applicationId = applyOnlineData.getApplication_id() + "";

                    applyOnlineData.project_id = Integer.valueOf(projectId);

                    prefixText.setText(applyOnlineData.getTv_prifix_apply());
                    consumerNameEdit.setText(applyOnlineData.getEdt_consumer_name());
                    lastNameEdit.setText(applyOnlineData.getLastname());
                    middleNameEdit.setText(applyOnlineData.getMiddleName());
                    mobileEdit.setText(applyOnlineData.getEdt_mobile_apply());
                    landlineEdit.setText(applyOnlineData.getEdt_landline_apply());
                    emailEdit.setText(applyOnlineData.getEdt_email_apply());
                    communicationEdit.setText(applyOnlineData.getEdttxt_communication());
                    aadharEdit.setText(applyOnlineData.getAadharNo());
                    discomNameText.setText(applyOnlineData.getEdt_discon_name());
                    divisionNameText.setText(applyOnlineData.getDivision_name());
                    consumerNoEdit.setText(applyOnlineData.getEdt_consumer_no());
                    sanctionLoadEdit.setText(applyOnlineData.getEdt_sanction());
                    monthlyBillEdit.setText(applyOnlineData.getEdttxt_monthly_bill());
                    energyConsumedEdit.setText(applyOnlineData.getEdttxt_energy_consumed());
                    categoryText.setText(applyOnlineData.getTv_select_category_apply());
                    pvCapacityEdit.setText(applyOnlineData.getEdt_pv_capacity());
                    rooftopLocationEdit.setText(applyOnlineData.getEdt_location_rooftop());
                    houseTaxEdit.setText(applyOnlineData.getEdt_house_tax());

                    moduleCapacityEdit.setText(applyOnlineData.getModule_capacity());
                    moduleCountEdit.setText(applyOnlineData.getModule_count());
                    moduleMakeEdit.setText(applyOnlineData.getModule_make());
                    otherModuleEdit.setText(applyOnlineData.getModule_other());

                    inverterCapacityEdit.setText(applyOnlineData.getInverters_capacity());
                    inverterCountEdit.setText(applyOnlineData.getInverters_count());
                    otherInverterMakeEdit.setText(applyOnlineData.getInverters_make_other());
                    otherInverterTypeEdit.setText(applyOnlineData.getInverters_type_other());
                    talukaEdit.setText(applyOnlineData.getTaluka());
                    districtEdit.setText(applyOnlineData.getDistrict());
                    addressOneEdit.setText(applyOnlineData.getEdt_address_one_apply());
                    addressTwoEdit.setText(applyOnlineData.getEdt_add_two());
                    cityEdit.setText(applyOnlineData.getEdt_text_city());
                    stateEdit.setText(applyOnlineData.state_name);
                    pincodeEdit.setText(applyOnlineData.getEdt_pincodee());


                    if (applyOnlineData.isCheck_communicatio_address() != null && applyOnlineData.isCheck_communicatio_address().equals("1")) {
                        communicationAddressCheck.setChecked(true);
                    } else communicationAddressCheck.setChecked(false);

                    if (applyOnlineData.getCheckSocialConsumer() != null && applyOnlineData.getCheckSocialConsumer().equals("1")) {
                        socialConsumerCheck.setChecked(true);
                    } else socialConsumerCheck.setChecked(false);

                    if (applyOnlineData.getIs_consumer() != null && applyOnlineData.getIs_consumer().equals("1")) {
                        billDeclareCheck.setChecked(true);
                    } else
                        billDeclareCheck.setChecked(false);

                    if (applyOnlineData.getCheck_house_tax() != null && applyOnlineData.getCheck_house_tax().equals("1")) {
                        houseTaxCheck.setChecked(true);
                    } else
                        houseTaxCheck.setChecked(false);


                    if (applyOnlineData.getIs_consumer_third_party() != null && applyOnlineData.getIs_consumer_third_party().equals("1")) {
                        depreciationCheck.setChecked(true);
                    } else
                        depreciationCheck.setChecked(false);

                    if (applyOnlineData.getDisclaimer_subsidy() != null && applyOnlineData.getDisclaimer_subsidy().equals("1")) {
                        noSubsidyCheck.setChecked(true);
                    } else
                        noSubsidyCheck.setChecked(false);


                    panEdit.setText(applyOnlineData.getEdt_id_proof_pan());

                    if (applyOnlineData.getmProfilePic() != null && applyOnlineData.getmProfilePic().length() != 0) {
                        profilePicPath = applyOnlineData.getmProfilePic();
                        profileImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                    if (applyOnlineData.getAadhar_card_photo() != null && applyOnlineData.getAadhar_card_photo().length() != 0) {
                        aadharPath = applyOnlineData.getAadhar_card_photo();
                        aadharImage.setImageResource(R.drawable.solar_gallery_green);
                    }

                    // The document paths are restored without touching documentImage, and only the
                    // first slot ever turns it green.
                    if (applyOnlineData.getDocument_photo() != null && applyOnlineData.getDocument_photo().length() != 0) {
                        documentPath = applyOnlineData.getDocument_photo();
                    }

                    if (applyOnlineData.getDocumentImageone() != null && applyOnlineData.getDocumentImageone().length() != 0) {
                        secondDocumentPath = applyOnlineData.getDocumentImageone();
                    }

                    if (applyOnlineData.getLatest_receipt_photo() != null && applyOnlineData.getLatest_receipt_photo().length() != 0) {
                        receiptPath = applyOnlineData.getLatest_receipt_photo();
                        receiptImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                    if (applyOnlineData.getPancard_photo() != null && applyOnlineData.getPancard_photo().length() != 0) {
                        panPath = applyOnlineData.getPancard_photo();
                        panImage.setImageResource(R.drawable.solar_gallery_green);
                    }
                    if (applyOnlineData.getRecent_bill_photo() != null && applyOnlineData.getRecent_bill_photo().length() != 0) {
                        billPath = applyOnlineData.getRecent_bill_photo();
                        billImage.setImageResource(R.drawable.solar_gallery_green);
                    }

                } else {
                    // no saved application for this project yet: create one and store it in the local database
                    applyOnlineData = new ApplyOnlineVO();
                    // applicationId is still "-1" here, so the new record gets application id -1.
                    // The installer id preference must be numeric, or Integer.valueOf throws.
                    applyOnlineData.project_id = Integer.valueOf(projectId);
                    applyOnlineData.setApplication_id(Integer.parseInt(applicationId));

                    applyOnlineData.setProject_id(Integer.parseInt(projectId));
                    applyOnlineData.setInstaller_id(Integer.valueOf(prefs.getValue(getActivity(), "installer_id_login")));
                    applyOnlineData.setInstaller_name(prefs.getValue(getActivity(), "installer_name"));

                    applyOnlineData.setState_name(state);
                    applyOnlineData.setState_id(stateId);

                    // New dashboard records start with check_disclaim set to "1".
                    applyOnlineData.setCheck_disclaim("1");

                    // Saving at once means later lookups by this project id find the record.
                    dbHelper.saveApplyOnlineOne(applicationId, projectId, applyOnlineData);
                }


            } else { // when the user isn't coming from the project dashboard
                // data passed in the fragment arguments
                String projectData = bundle.getString("projectData");
                // Each argument is a JSON string: the customer and project are objects, and the
                // category, division, discom and installer lists are arrays.
                String customerData = bundle.getString("customerData");
                String categories = bundle.getString("billCategoty");
                String discomList = bundle.getString("discomList");
                String discoms = bundle.getString("discoms");
                String installerData = bundle.getString("installerData");
                projectId = bundle.getString("project_id");
                stateId = bundle.getString("state_id");

                try {
                    // All six argument strings must be valid JSON. A null or malformed one throws,
                    // and the catch below skips the rest of this block, populateSpinners included.
                    JSONObject customerJson = new JSONObject(customerData);
                    JSONObject projectJson = new JSONObject(projectData);
                    JSONArray category = new JSONArray(categories);
                    JSONArray division = new JSONArray(discomList);
                    JSONArray discom = new JSONArray(discoms);
                    installerJson = new JSONArray(installerData);

                    // A record saved for this project is reused, and otherwise a fresh object is
                    // made, so applyOnlineData is non-null from here on.
                    applyOnlineData = dbHelper.getApplicationDetailForTwo(projectId);
                    if (applyOnlineData == null) {
                        applyOnlineData = new ApplyOnlineVO();
                    }

                    // Both address lines get the project's single "address" value. These fields
                    // are disabled further down, so the user cannot change them.
                    addressOneEdit.setText(projectJson.getString("address"));
                    addressTwoEdit.setText(projectJson.getString("address"));
                    cityEdit.setText(projectJson.getString("city"));
                    stateEdit.setText(projectJson.getString("state"));
                    pincodeEdit.setText(projectJson.getString("pincode"));

                    // A missing key throws JSONException, which skips everything below, including
                    // populateSpinners. A non-null customer_type locks the category row, and
                    // populateSpinners later selects that category.
                    customerType = projectJson.get("customer_type") == JSONObject.NULL ? null : projectJson.getString("customer_type");
                    projectJson.getString("estimated_kwh_year");

                    // Disabling the layout blocks the tap that opens the category spinner. The
                    // selection itself is made by the delayed Runnable in populateSpinners.
                    if(customerType != null) {
                        categoryLayout.setEnabled(false);
                    }

                    if (applyOnlineData != null) {
                        // A null saved mobile number counts as no saved form, so name, contact
                        // details, bill, capacity and yearly energy come from the customer and
                        // project JSON. Otherwise every field, checkbox and path is restored from
                        // the record.
                        if (applyOnlineData.getEdt_mobile_apply() == null) {
                            consumerNameEdit.setText(customerJson.getString("name"));
                            mobileEdit.setText(customerJson.getString("mobile"));
                            landlineEdit.setText(customerJson.getString("landline"));
                            emailEdit.setText(customerJson.getString("email"));
                            monthlyBillEdit.setText(projectJson.getString("avg_monthly_bill"));
                            pvCapacityEdit.setText(projectJson.getString("capacity_kw"));
                            energyConsumedEdit.setText(projectJson.getString("estimated_kwh_year"));
                        } else {
                            applyOnlineData.project_id = Integer.valueOf(projectId);
                            prefixText.setText(applyOnlineData.getTv_prifix_apply());
                            consumerNameEdit.setText(applyOnlineData.getEdt_consumer_name());
                            lastNameEdit.setText(applyOnlineData.getLastname());
                            middleNameEdit.setText(applyOnlineData.getMiddleName());
                            mobileEdit.setText(applyOnlineData.getEdt_mobile_apply());
                            landlineEdit.setText(applyOnlineData.getEdt_landline_apply());
                            emailEdit.setText(applyOnlineData.getEdt_email_apply());
                            communicationEdit.setText(applyOnlineData.getEdttxt_communication());
                            aadharEdit.setText(applyOnlineData.getAadharNo());
                            discomNameText.setText(applyOnlineData.getEdt_discon_name());
                            divisionNameText.setText(applyOnlineData.getDivision_name());
                            consumerNoEdit.setText(applyOnlineData.getEdt_consumer_no());
                            sanctionLoadEdit.setText(applyOnlineData.getEdt_sanction());
                            monthlyBillEdit.setText(applyOnlineData.getEdttxt_monthly_bill());
                            energyConsumedEdit.setText(applyOnlineData.getEdttxt_energy_consumed());
                            categoryText.setText(applyOnlineData.getTv_select_category_apply());
                            pvCapacityEdit.setText(applyOnlineData.getEdt_pv_capacity());
                            rooftopLocationEdit.setText(applyOnlineData.getEdt_location_rooftop());
                            houseTaxEdit.setText(applyOnlineData.getEdt_house_tax());

                            moduleCapacityEdit.setText(applyOnlineData.getModule_capacity());
                            moduleCountEdit.setText(applyOnlineData.getModule_count());
                            moduleMakeEdit.setText(applyOnlineData.getModule_make());
                            otherModuleEdit.setText(applyOnlineData.getModule_other());

                            inverterCapacityEdit.setText(applyOnlineData.getInverters_capacity());
                            inverterCountEdit.setText(applyOnlineData.getInverters_count());
                            otherInverterMakeEdit.setText(applyOnlineData.getInverters_make_other());
                            otherInverterTypeEdit.setText(applyOnlineData.getInverters_type_other());
                            talukaEdit.setText(applyOnlineData.getTaluka());
                            districtEdit.setText(applyOnlineData.getDistrict());

                            if (applyOnlineData.isCheck_communicatio_address() != null && applyOnlineData.isCheck_communicatio_address().equals("1")) {
                                communicationAddressCheck.setChecked(true);
                            } else communicationAddressCheck.setChecked(false);

                            if (applyOnlineData.getCheckSocialConsumer() != null && applyOnlineData.getCheckSocialConsumer().equals("1")) {
                                socialConsumerCheck.setChecked(true);
                            } else socialConsumerCheck.setChecked(false);

                            if (applyOnlineData.getIs_consumer() != null && applyOnlineData.getIs_consumer().equals("1")) {
                                billDeclareCheck.setChecked(true);
                            } else
                                billDeclareCheck.setChecked(false);

                            if (applyOnlineData.getCheck_house_tax() != null && applyOnlineData.getCheck_house_tax().equals("1")) {
                                houseTaxCheck.setChecked(true);
                            } else
                                houseTaxCheck.setChecked(false);

                            if (applyOnlineData.getIs_consumer_third_party() != null && applyOnlineData.getIs_consumer_third_party().equals("1")) {
                                depreciationCheck.setChecked(true);
                            } else
                                depreciationCheck.setChecked(false);

                            if (applyOnlineData.getDisclaimer_subsidy() != null && applyOnlineData.getDisclaimer_subsidy().equals("1")) {
                                noSubsidyCheck.setChecked(true);
                            } else
                                noSubsidyCheck.setChecked(false);

                            panEdit.setText(applyOnlineData.getEdt_id_proof_pan());

                            if (applyOnlineData.getmProfilePic() != null && applyOnlineData.getmProfilePic().length() != 0) {
                                profilePicPath = applyOnlineData.getmProfilePic();
                                profileImage.setImageResource(R.drawable.solar_gallery_green);
                            }

                            if (applyOnlineData.getAadhar_card_photo() != null && applyOnlineData.getAadhar_card_photo().length() != 0) {
                                aadharPath = applyOnlineData.getAadhar_card_photo();
                                aadharImage.setImageResource(R.drawable.solar_gallery_green);
                            }

                            if (applyOnlineData.getDocument_photo() != null && applyOnlineData.getDocument_photo().length() != 0) {
                                documentPath = applyOnlineData.getDocument_photo();
                            }

                            if (applyOnlineData.getDocumentImageone() != null && applyOnlineData.getDocumentImageone().length() != 0) {
                                secondDocumentPath = applyOnlineData.getDocumentImageone();
                            }

                            if (applyOnlineData.getLatest_receipt_photo() != null && applyOnlineData.getLatest_receipt_photo().length() != 0) {
                                receiptPath = applyOnlineData.getLatest_receipt_photo();
                                receiptImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            if (applyOnlineData.getPancard_photo() != null && applyOnlineData.getPancard_photo().length() != 0) {
                                panPath = applyOnlineData.getPancard_photo();
                                panImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                            if (applyOnlineData.getRecent_bill_photo() != null && applyOnlineData.getRecent_bill_photo().length() != 0) {
                                billPath = applyOnlineData.getRecent_bill_photo();
                                billImage.setImageResource(R.drawable.solar_gallery_green);
                            }
                        }
                        // The project supplies the address and yearly energy, so the location
                        // picker is hidden and these fields are locked.
                        locationImage.setVisibility(View.GONE);
                        addressOneEdit.setEnabled(false);
                        addressTwoEdit.setEnabled(false);
                        cityEdit.setEnabled(false);
                        stateEdit.setEnabled(false);
                        pincodeEdit.setEnabled(false);
                        energyConsumedEdit.setEnabled(false);
                    }

                    // Fills the dropdowns from the argument lists right away. The server response
                    // from CategoriesFetchTask may rebuild them again later.
                    populateSpinners(category, division, discom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no arguments, only an installer gets data: name, mobile and email come from
            // preferences first, then loadSavedApplication overwrites them if a "-1" record
            // exists. For any other user, applyOnlineData stays null.
            if (prefs.getValue(getActivity(), "is_installer").equals("true")) {
                consumerNameEdit.setText(prefs.getValue(getActivity(), "installer_name"));
                mobileEdit.setText(prefs.getValue(getActivity(), "installer_mobile"));
                emailEdit.setText(prefs.getValue(getActivity(), "installer_email"));
                loadSavedApplication();
                installerJson = new JSONArray();
            }
        }
        // Read after the restores, so a saved consumer number is sent with the categories request.
        consumerNo = consumerNoEdit.getText().toString();

        // Gets and sets values of the categories, division, and discom dropdowns from server
        if (apiClient.isNetworkAvailable()) {
            // Both branches send the same request, passing the endpoint, state id, consumer number
            // and division id in the order doInBackground reads them as params[0] to params[3].
            showLoader = true;
            if (!isProfessional) {
                new CategoriesFetchTask(showLoader).execute(ApiConfig.ApiEndpoints.categories, stateId, consumerNo, divisionId);
            } else {
                new CategoriesFetchTask(showLoader).execute(ApiConfig.ApiEndpoints.categories, stateId, consumerNo, divisionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // to fill previously filled data in the Apply Online Form in case user has partially filled it
        if (applyOnlineData != null && applyOnlineData.getDropdown_prifix_apply() != null) {
            // After 500 ms, the saved prefix text is matched against the options. For example,
            // "Mrs" selects position 2, and the prefix listener then sets prefixSelected to 1 and
            // fills prefixText.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    String prefix = applyOnlineData.getDropdown_prifix_apply().trim();

                    // The loop does not stop at the first match, but the options are distinct, so
                    // at most one position is selected.
                    for (int i = 0; i < prefixOptions.size(); i++) {
                        if (prefixOptions.get(i).trim().equals(prefix.trim())) {
                            prefixSpinner.setSelection(i);
                        }
                    }
                }
            }, 500);
        }

        // Save data
        if (!isProfessional) {
            // Non-professional saves use the object currently in memory, and the toast appears
            // only when setApplicationDetailForTwo reports success.
            hostHomePage.saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (saveApplicationDetails())
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The save button belongs to the host activity, so this listener stays attached after
            // the fragment leaves until another fragment replaces it.
            professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // For a professional installer with a "-1" record, the object is first
                    // reloaded from the database. saveApplicationDetails then lays the non-empty
                    // screen values over it, while the empty fields keep their stored values.
                    if (prefs.getValue(getActivity(), "is_installer").equals("true") && dbHelper.getApplicationDetailForTwo("-1") != null) {
                        applyOnlineData = dbHelper.getApplicationDetailForTwo("-1");
                        if(applyOnlineData != null ) {
                            applyOnlineData.app_id = applyOnlineData.getApplication_id() + "";
                        }
                    }

                    if (saveApplicationDetails())
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                }
            });
        }

        return rootView;
    }

    /**
     * Clears the open flag and resets the host's title and save button. A professional host
     * reached from the project dashboard shows the stored project name instead and hides the save
     * button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiConfig.isApplyOnlineOpen = false;
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
            }
        } else {
            if(getActivity()!= null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(getString(R.string.title_apply_online));
                homePage.saveButton.setVisibility(View.VISIBLE);
                // INVISIBLE hides the save button but keeps its space in the toolbar layout.
                if(fromProjectDashboard) {
                    String proj_name=prefs.getValue(getActivity(),"proj_name");
                    homePage.homeTitle.setText(proj_name);
                    homePage.saveButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Also clears the flag when only the view is destroyed, for example when the fragment moves to
     * the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiConfig.isApplyOnlineOpen = false;
    }

    /**
     * Handles the module and inverter spinners. It reads the parent's id and stores nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    // fetches bill categories, discoms and divisions for the form
    class CategoriesFetchTask extends AsyncTask<String, String, String> {

        /**
         * Chosen by the caller; onPreExecute and onPostExecute both test it, so the dialog is
         * created and dismissed in pairs.
         */
        private boolean isShowingDialog;
        LoadingDialog progressDialog;

        /**
         * onCreateView passes showLoader, which is true there, so the loading dialog appears on
         * that request.
         */
        public CategoriesFetchTask(boolean isShowingDialog) {
            this.isShowingDialog = isShowingDialog;
        }

        /**
         * Runs off the main thread. It builds the form parameters, signs their JSON form with
         * requestHelper and posts them with the stored token. The raw response string goes to
         * onPostExecute unchanged.
         */
        @Override
        protected String doInBackground(String... params) {
            // creating Map of string params
            ParamMap paramDataMap = new ParamMap();
            // collecting form data in Param Map
            paramDataMap.putValue("state", params[1]);
            paramDataMap.putValue("consumer_no", params[2]);
            paramDataMap.putValue("discom_id", params[3]);
            // project_id is added whenever it is non-null, an empty string included.
            if (projectId != null) {
                paramDataMap.putValue("project_id", projectId);
            }

            // fetching JSON output
            String serverOutput = apiClient.postForm(params[0], paramDataMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramDataMap)), prefs.getValue(context, "token"));
            return serverOutput;
        }

        /**
         * Runs on the main thread once the response is back. It dismisses the loader, then expects
         * a JSON object with "type" and, on success, a "data" string that holds another JSON
         * object with the three list arrays. Any parse error is logged, and the form keeps its
         * current lists.
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            if (isShowingDialog) {
                progressDialog.dismiss();
            }
            Log.i("CategoriesAsync: ", strFromDoInBg);

            try {
                JSONObject result = new JSONObject(strFromDoInBg);

                // On "ok" without a "data" key, nothing changes and no message is shown.
                if (result.getString("type").equals("ok")) {
                    if (result.has("data")) {

                        try {
                            JSONObject json = new JSONObject(result.getString("data"));
                            JSONArray category = new JSONArray(json.getString("bill_category"));
                            JSONArray division = new JSONArray(json.getString("discom_list"));
                            JSONArray discom = new JSONArray(json.getString("discoms"));

                            // An installer gets populateSpinners, and a non-professional user gets
                            // it again. Each call rebuilds the lists, so the last one wins, and a
                            // professional user who is not an installer gets no lists from this
                            // response.
                            if (prefs.getValue(getActivity(), "is_installer").equals("true")) {
                                populateSpinners(category, division, discom);
                            }
                            if (!isProfessional) {
                                // calling function to populate dropdowns
                                populateSpinners(category, division, discom);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A 403 status shows the server's message and leaves this screen by popping
                    // the back stack. Any other failure only shows the message.
                    if (result.has("status_code") && result.getString("status_code").equals("403")) {
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

        }

        /**
         * Creates the dialog only when requested; onPostExecute dismisses it under the same flag.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowingDialog) {
                progressDialog = new LoadingDialog(context, "Please Wait...");
                progressDialog.show();
            }
        }
    }

    // fetches the capacity details and opens the next step
    class CapacityFetchTask extends AsyncTask<String, String, String> {

        /**
         * Always created in onPreExecute, so onPostExecute can dismiss it without a test.
         */
        LoadingDialog progressDialog;

        /**
         * Sends only the trimmed PV capacity, signed and posted with the stored token like the
         * categories request.
         */
        @Override
        protected String doInBackground(String... params) {
            // creating Map of string params
            ParamMap paramDataMap = new ParamMap();
            // collecting form data in Param Map
            paramDataMap.putValue("capacity", params[1]);

            // fetching JSON output
            String serverOutput = apiClient.postForm(params[0], paramDataMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramDataMap)), prefs.getValue(context, "token"));
            return serverOutput;
        }

        /**
         * On "ok", parses "data" as a JSON object and passes its jreda, discom, total and
         * is_payment_required values, together with the project id, the installer list for
         * non-professional users and the address shown on screen, to ApplyOnlineThreeFragment.
         * That fragment replaces this one with a back-stack entry, so Back returns here. Any
         * exception, including a missing key, calls showServerIssue.
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            progressDialog.dismiss();
            Log.i("Capacity ", strFromDoInBg);

            try {
                JSONObject result = new JSONObject(strFromDoInBg);
                // pendingList is renewed before the type check, so it is empty after every
                // response.
                pendingList = new ArrayList<>();

                if(result.getString("type").equals("ok")) {
                    String data = result.getString("data");

                    JSONObject dt = new JSONObject(data);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("jreda", dt.getString("jreda"));
                    mBundle.putString("discom", dt.getString("discom"));
                    mBundle.putString("total", dt.getString("total"));
                    mBundle.putString("project_id", projectId);
                    if (!isProfessional) {
                        // The installer list is sent only for non-professional users and is taken
                        // from installerJson.
                        mBundle.putString("installerData", installerJson.toString());
                    }
                    mBundle.putString("address", addressOneEdit.getText().toString());
                    mBundle.putString("city", cityEdit.getText().toString());
                    mBundle.putString("state", stateEdit.getText().toString());
                    mBundle.putString("pincode", pincodeEdit.getText().toString());
                    mBundle.putString("is_payment_required", dt.getString("is_payment_required"));

                    // Both branches replace the fragment the same way; only the installer data
                    // above depends on isProfessional.
                    Fragment fragment = new ApplyOnlineThreeFragment();
                    fragment.setArguments(mBundle);
                    if (!isProfessional) {
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }

                } else if (result.has("status_code") && result.getString("status_code").equals("403")) {
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }

        }

        /**
         * The dialog is shown before the request starts, for every capacity request.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }



    /**
     * Merges the screen into applyOnlineData and writes it to the local database, returning the
     * result of setApplicationDetailForTwo. Text values are copied only when non-empty after
     * trimming, so clearing a field keeps the stored value unless fillApplyOnlineVo ran first, as
     * it does on Next. applyOnlineData must already exist when this runs.
     */
    public boolean saveApplicationDetails() {
        if (prefixText.getText().toString().trim().length() > 0) {
            applyOnlineData.tv_prifix_apply = prefixText.getText().toString().trim();
        }
        if (panEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_id_proof_pan = panEdit.getText().toString().trim();
        }
        if (houseTaxEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_house_tax = houseTaxEdit.getText().toString().trim();
        }
        if (consumerNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_consumer_name = consumerNameEdit.getText().toString().trim();
        }
        if (mobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_mobile_apply = mobileEdit.getText().toString().trim();
        }
        if (landlineEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_landline_apply = landlineEdit.getText().toString().trim();
        }
        if (emailEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_email_apply = emailEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_add_two = addressTwoEdit.getText().toString().trim();
        }
        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        if (communicationEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edttxt_communication = communicationEdit.getText().toString().trim();
        }
        if (aadharEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.aadharNo = aadharEdit.getText().toString().trim();
        }
        if (discomNameText.getText().toString().trim().length() > 0) {
            applyOnlineData.discom_name = discomNameText.getText().toString().trim();
        }
        if (divisionNameText.getText().toString().trim().length() > 0) {
            applyOnlineData.division_name = divisionNameText.getText().toString().trim();
        }
        if (consumerNoEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_consumer_no = consumerNoEdit.getText().toString().trim();
        }
        if (sanctionLoadEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_sanction = sanctionLoadEdit.getText().toString().trim();
        }
        if (monthlyBillEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edttxt_monthly_bill = monthlyBillEdit.getText().toString().trim();
        }
        if (energyConsumedEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edttxt_energy_consumed = energyConsumedEdit.getText().toString().trim();
        }
        if (categoryText.getText().toString().trim().length() > 0) {
            applyOnlineData.tv_select_category_apply = categoryText.getText().toString().trim();
        }
        if (pvCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_pv_capacity = pvCapacityEdit.getText().toString().trim();
        }
        if (rooftopLocationEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_location_rooftop = rooftopLocationEdit.getText().toString().trim();
        }
        // The placeholder "Select Prefix" is saved as well, because only empty text is skipped;
        // validateForm is what rejects it.
        if (prefixSpinner.getSelectedItem().toString().trim().length() > 0) {
            applyOnlineData.dropdown_prifix_apply = prefixSpinner.getSelectedItem() + "";
        }
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.tv_select_state_apply = stateEdit.getText().toString().trim();
        }

        // Uses the same one-lower mapping as fillApplyOnlineVo. For example, position 1 stores
        // categoryIds.get(0).
        if (categorySpinner.getSelectedItem() != null && categorySpinner.getSelectedItem().toString().trim().length() > 0 && categorySpinner.getSelectedItemPosition() != 0) {
            applyOnlineData.spinner_select_category_apply = categoryIds.get(categorySpinner.getSelectedItemPosition()-1);
        }
        if (discomSpinner.getSelectedItem() != null && discomSpinner.getSelectedItem().toString().trim().length() > 0) {
            applyOnlineData.spinner_select_discom_apply = discomSpinner.getSelectedItem() + "";
        }
        // The communication and house-tax flags are written only when ticked, so unticking leaves
        // a stored "1" as it was. The other three checkbox flags are always written.
        if (communicationAddressCheck.isChecked()) {
            applyOnlineData.check_communicatio_address = communicationAddressCheck.isChecked() ? "1" : "0";
        }
        applyOnlineData.checkSocialConsumer = socialConsumerCheck.isChecked() ? "1" : "0";

        if (houseTaxCheck.isChecked()) {
            applyOnlineData.check_house_tax = houseTaxCheck.isChecked() ? "1" : "0";
        }

        applyOnlineData.is_consumer = billDeclareCheck.isChecked() ? "1" : "0";
        applyOnlineData.is_consumer_third_party = depreciationCheck.isChecked() ? "1" : "0";
        applyOnlineData.setDisclaimer_subsidy(noSubsidyCheck.isChecked() ? "1" : "0");
        // Taluka and district are always written, untrimmed, so clearing either field does clear
        // the stored value.
        applyOnlineData.setTaluka(talukaEdit.getText().toString());
        applyOnlineData.setDistrict(districtEdit.getText().toString());

        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_add_two = addressTwoEdit.getText().toString().trim();
        }

        // The state text is saved as state_name, which the restore paths read, in addition to
        // tv_select_state_apply above.
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.state_name = stateEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        // Middle name and other module and inverter values are saved even though their layouts are
        // hidden, because only empty text is skipped.
        if (lastNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setLastname(lastNameEdit.getText().toString().trim());}
        if (middleNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setMiddleName(middleNameEdit.getText().toString().trim());}

        if (moduleCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setModule_capacity(moduleCapacityEdit.getText().toString().trim());
        }


        // Paths are skipped only when null. An unchosen slot holds an empty string, and that empty
        // string is written.
        if (aadharPath != null) {
            applyOnlineData.setAadhar_card_photo(aadharPath);
        }
        if (profilePicPath != null) {
            applyOnlineData.setmProfilePic(profilePicPath);
        }
        if (panPath != null) {
            applyOnlineData.setPancard_photo(panPath);
        }
        if (billPath != null) {
            applyOnlineData.setRecent_bill_photo(billPath);
        }
        if (receiptPath != null) {
            applyOnlineData.setLatest_receipt_photo(receiptPath);
        }

        if (moduleCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setModule_count(moduleCountEdit.getText().toString().trim());
        }
        if (moduleMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setModule_make(moduleMakeEdit.getText().toString().trim());
        }
        if (otherModuleEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setModule_other(otherModuleEdit.getText().toString().trim());
        }
        if (inverterCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setInverters_count(inverterCountEdit.getText().toString().trim());
        }
        if (inverterCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setInverters_capacity(inverterCapacityEdit.getText().toString().trim());
        }
        if (otherInverterTypeEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setInverters_type_other(otherInverterTypeEdit.getText().toString().trim());
        }
        if (otherInverterMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineData.setInverters_make_other(otherInverterMakeEdit.getText().toString().trim());
        }

        // Only installers fill installer_id, state_id, installer_name and project_id here and also
        // write through saveApplyOnlineOne.
        if (prefs.getValue(getActivity(), "is_installer").equals("true")) {

            // check_disclaim is set to "1" for every installer save, whatever the checkboxes show.
            applyOnlineData.check_disclaim = "1";

            // setting installer id and state id
            try {
                // A non-numeric installer id throws NumberFormatException, which is caught;
                // state_id is assigned after it, so that failure also skips state_id.
                applyOnlineData.installer_id = Integer.valueOf(prefs.getValue(getActivity(), "installer_id_login"));
                applyOnlineData.state_id = prefs.getValue(getActivity(), "applyonline_state_id");
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }

            applyOnlineData.installer_name = prefs.getValue(getActivity(), "installer_name");

            // setting project id, -1 when there is no project
            if (projectId != null && projectId.length() != 0) {
                // An empty or null projectId stores the record under -1, the key
                // loadSavedApplication reads. For example, projectId "" gives project_id -1 and
                // the key "-1".
                applyOnlineData.project_id = Integer.valueOf(projectId);
            } else {
                applyOnlineData.project_id = -1;
            }

            // Installers write twice: first saveApplyOnlineOne keyed by app_id and project id,
            // then setApplicationDetailForTwo keyed by project id, whose result is returned.
            dbHelper.saveApplyOnlineOne( applyOnlineData.app_id , "" + applyOnlineData.project_id,applyOnlineData);
            return dbHelper.setApplicationDetailForTwo("" + applyOnlineData.project_id, applyOnlineData);
        } else {
            // Other users skip the installer fields, and the record is keyed by whatever
            // project_id the object already carries.
            return dbHelper.setApplicationDetailForTwo("" + applyOnlineData.project_id, applyOnlineData);
        }

    }
}
