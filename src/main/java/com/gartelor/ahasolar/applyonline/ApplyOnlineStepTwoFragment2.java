/*
 * Runs the second step of an online solar application for one project, collecting consumer,
 * address, connection, category and document details into one ApplyOnlineVO. onCreateView reads
 * the arguments and binds the views. In edit mode it then fills the form from the app_detail JSON;
 * otherwise it loads a local draft through dbHelper. Last it starts ProjectDetailTask, whose reply
 * fills the district, category and division spinners. Selections that must wait for an adapter are
 * kept in pending fields and applied by Handler runnables 500 ms later. The Next button saves the
 * draft, runs validateForm, asks the server to check the PV capacity through CapacityCheckTask,
 * and on success opens ApplyOnlineStepThreeFragment with the VO.
 */
package com.gartelor.ahasolar.applyonline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.dialogs.InstallerDialog;
import com.gartelor.ahasolar.dialogs.TooltipDialog;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.interfaces.InstallerSelectListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.professional.MyProjectsFragment;
import com.evotarsolar.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;

/**
 * The fragment is its own listener for spinners, clicks, radio groups and the picker dialog, so
 * every handler dispatches on the view id. Members used here but not declared, such as context,
 * apiClient, prefs, dbHelper, toolbar, isProfessional, professionalHomePage, progressHelper,
 * inputValidator, selectedUri, replaceFragment, showFieldError, openFile, pickImage, openCamera,
 * fileSizeKb and showServerIssue, are inherited through SurveyFormFragment.
 */
public class ApplyOnlineStepTwoFragment2 extends SurveyFormFragment implements
        AdapterView.OnItemSelectedListener, View.OnClickListener, PickerListener, RadioGroup.OnCheckedChangeListener {

    private ScrollView scroll;
    /**
     * This single value object is what the rest of the step reads and writes. It is replaced by
     * loadApplicationDetail or by the edit branch of onCreateView, filled by saveFormToVo and
     * saveFormData, stored in the local database, and handed to step three as a parcelable.
     */
    private ApplyOnlineVO applyOnlineVo;
    /**
     * Both values come from the arguments and are passed unchanged to step three. appDetailJson is
     * parsed only when isEditMode is true.
     */
    private String appId, appDetailJson;

    /**
     * The discom and division spinners are opened by clicks on their surrounding layouts. The
     * prefix spinner is opened the same way, by a click on ll_spinner_installer_online.
     */
    private Spinner prefixSpinner, districtSpinner, categorySpinner, discomSpinner,
            divisionSpinner, moduleTypeSpinner, inverterTypeSpinner, inverterMakeSpinner;

    private RadioGroup transmissionLineGroup, netMeterGroup, premisesGroup, consumerTypeGroup, renewableGroup;
    private RadioButton singlePhaseRadio, threePhaseRadio, netMeterDiscomRadio, netMeterPartnerRadio,
            premisesOwnedRadio, premisesRentedRadio, renewableYesRadio, renewableNoRadio, recNoRadio,
            generalRadio, scRadio, stRadio, obcRadio;

    private TextView prefixText, installerNameText, categoryText, discomNameText, divisionNameText;
    private CheckBox socialConsumerCheck, governmentAgencyCheck, commonMeterCheck,
            communicationAddressCheck, houseTaxCheck, declareBillCheck, declareDepreciationCheck,
            renewableCheck, recApplicationCheck;

    private EditText consumerEmailEdit, consumerMobileEdit, installerEmailEdit, installerMobileEdit,
            lastNameEdit, middleNameEdit, docOneNameEdit, docTwoNameEdit, docThreeNameEdit;
    /**
     * Only the category spinner's onItemSelected sets this to true. The Next button starts
     * CapacityCheckTask only while it is true, and otherwise does nothing more after validation.
     */
    private boolean canSubmit = false;

    private HomePage homePage;
    /**
     * This holds the picked map address split on commas. Only the first four parts are used to
     * fill the two address lines.
     */
    private String[] addressParts;

    private EditText mobileEdit, landlineEdit, emailEdit;
    private EditText tnoEdit, talukaEdit;

    private EditText consumerNameEdit;
    private EditText stateEdit;
    private EditText houseTaxEdit, addressOneEdit, addressTwoEdit, cityEdit, pincodeEdit, communicationEdit;
    private EditText idProofEdit, panEdit, consumerNoEdit, sanctionEdit, energyConsumedEdit, monthlyBillEdit;
    private EditText pvCapacityEdit, rooftopLocationEdit;
    private ImageView profilePicIcon, aadharIcon, premisesOwnerIcon, panCardIcon, billIcon, authorizationPhotoView, electricityBillView,
            idProofView, panCardView, castCertificateView, otherDocTwoView, otherDocThreeView, otherDocumentsView,
            documentIcon, locationIcon;
    private ImageView castCertificateIcon, otherDocTwoIcon, otherDocThreeIcon;
    private ImageView deleteProposedDocumentsIcon, deleteAuthorizationIcon, deleteElectricityBillIcon, deleteIdProofIcon,
            deletePanIcon, deleteCompanyCertificateIcon, deletePremisesIcon, deleteOtherDocumentsIcon, deleteCastCertificateIcon,
            deleteOtherDocTwoIcon, deleteOtherDocThreeIcon, companyCertificateView, companyCertificateIcon,
            premisesDocumentView, proposedDocumentsView, proposedDocumentsIcon;
    private RelativeLayout backLayout, categoryLayout, discomLayout, divisionLayout,
            installerSpinnerLayout;
    private LinearLayout nextButtonLayout;
    private LinearLayout middleNameLayout, aadharLayout, panLayout, industrialDocsLayout, installerSelectLayout,
            moduleLayout, invertersLayout;
    private FrameLayout authorizationPhotoFrame, electricityBillFrame, idProofFrame, panCardFrame,
            premisesDocumentFrame, otherDocumentsFrame, companyCertificateFrame, proposedDocumentsFrame,
            castCertificateFrame, otherDocTwoFrame, otherDocThreeFrame;

    //Module
    private EditText moduleCapacityEdit, moduleCountEdit, moduleMakeEdit, otherModuleEdit;

    //Inverter
    private EditText inverterCapacityEdit, inverterCountEdit, otherInverterTypeEdit, otherInverterMakeEdit;
    private LinearLayout layout1, layout2, layout3, tnoLayout, recApplicationLayout;
    LinearLayout castCertificateLayout, vendorDetailLayout, topLevelLayout, addOtherDocLayout, otherDocTwoLayout, otherDocThreeLayout;
    /**
     * Copied from the project detail reply when the key is present, and forwarded to step three in
     * the bundle.
     */
    private String displayApplyOnline = "";

    /**
     * Holds the consumer number most recently sent to the fetch call or accepted by the edit-mode
     * pre-check. It is also reloaded from a local draft.
     */
    private String consumerNo = "";
    /**
     * capacityWithinHalfLoad is written only by the PV capacity watcher, and only when the
     * category text reads Government. isEditMode comes from the edit_app argument and chooses
     * between the JSON and draft loading paths.
     */
    private boolean capacityWithinHalfLoad, isEditMode = false;
    /**
     * Holds "", SC, ST, OBC or General. The consumer type radio listener sets it, as does
     * loadApplicationDetail from a draft. An empty value fails validateForm with "Please select
     * Consumer is".
     */
    String consumerType = "";
    private ImageView socialInfoIcon, netMeterInfoIcon, ownershipInfoIcon, pvCapacityInfoIcon;
    private Button searchDetailsButton;
    /**
     * Both limits are kept as strings and parsed with Integer.valueOf at each comparison. The
     * limits are inclusive, so a 200 kb profile image or a 1024 kb document passes.
     */
    private String maxProfileSizeKb = "200", maxDocSizeKb = "1024";

    private ArrayList<String> capacityOptions;
    /**
     * Filled from R.array.prefix_array in onCreateView. The delayed prefix runnables compare the
     * trimmed entries against a saved prefix to pick a position.
     */
    private ArrayList<String> prefixOptionsList = new ArrayList<>();
    /**
     * In edit mode this holds the customer_name_prefixed value from the JSON. populateSpinners
     * selects the matching prefix 500 ms after the adapters are set.
     */
    private String pendingCustomerPrefix = "";
    private String locationPinCode;
    private String locationState;
    /**
     * This is the id of the chosen division spinner entry, and "" means none is chosen. The ids
     * "15" and "16" make the TNo field visible and required.
     */
    private String selectedDiscomId = "";
    /**
     * Holds a division id to select once the division adapter exists. In edit mode it comes from
     * the JSON discom key, and from a draft it comes from the stored division id.
     */
    private String pendingDivisionId = "";
    /**
     * Comes from the project data's customer_type, or from category_id in edit mode. When it is
     * "3001" the Aadhaar fields are shown; any other value shows the PAN fields and requires the
     * company and board documents.
     */
    private String categoryId = "";
    /**
     * installerId is the default, taken from the project detail, the edit JSON or prefs for
     * professionals. When selectedInstallerId is non-empty, it wins wherever the VO's installer_id
     * is written.
     */
    private int installerId = 0;
    private String installerName = "";
    private String projectId = "";
    /**
     * Chooses the pickerType that onCameraClick sets before opening the camera. It is true after
     * the profile picture icon is tapped and false after the other-documents icon.
     */
    private boolean isProfilePicPick = false;
    private String selectedDocPath;
    /**
     * The request code given to MapLocationFragment as its target request code. onActivityResult
     * matches on it to read the picked address.
     */
    private int locationRequestCode = 1;
    private String locationCity;
    private ImageUploadDialog imageUploadDialog;
    /**
     * The document path fields below use "" for no file. companyCertificatePath and
     * proposedDocumentPath start as null instead, which is why validateForm tests them for null
     * and for empty separately.
     */
    private String aadharPath = "";
    private String recentBillPath = "";
    private String latestReceiptPath = "";
    private String panPath = "";
    private String documentPath = "";
    private String profilePicPath = "";
    private String companyCertificatePath;
    private String proposedDocumentPath;
    private String castCertificatePath = "";
    private String otherDocTwoPath = "";
    private String otherDocThreePath = "";
    /**
     * Set by each document icon before pickDocument is called. The document branch of
     * onActivityResult switches on it to decide which path field and frame receive the chosen PDF.
     */
    private String pickerType = "";
    /**
     * Set only by the InstallerDialog callback. When non-empty, Integer.parseInt turns it into the
     * VO's installer_id, so it must hold digits.
     */
    private String selectedInstallerId = "";
    private String latitude;
    private String longitude;
    /**
     * Read from the IS_FROM_SURYA_GUJRAT argument and passed on to step three. It also controls
     * whether the vendor detail layout can show and whether onDestroy navigates back to a projects
     * list.
     */
    private boolean isFromSuryaGujarat;

    /**
     * categoryNames carries a "Select Category" header at index 0 that categoryIds lacks. As a
     * result, spinner position p maps to categoryIds.get(p - 1).
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Only populateSpinners touches these two lists. discomNames receives just the "Select Discom"
     * header when the discom array is empty, and the discom spinner is given no adapter in this
     * class.
     */
    private ArrayList<String> discomNames = new ArrayList<>();
    private ArrayList<String> discomIds = new ArrayList<>();
    /**
     * Both lists start with a header, "Select Discom" with id "00", so one index serves both. The
     * division spinner is built from the JSON discoms array.
     */
    private ArrayList<String> divisionNames = new ArrayList<>();
    private ArrayList<String> divisionIds = new ArrayList<>();
    /**
     * Despite the names, these hold only 0 for the header row and 1 for any real row. validateForm
     * treats 0 as nothing chosen.
     */
    private int selectedPrefixIndex, selectedCategoryIndex;

    /**
     * The defaults match the radio meanings in onCheckedChanged: single phase "1", discom net
     * meter "1", owned premises "0" and a renewable answer of "0".
     */
    private String transmissionLineValue = "1", netMeterValue = "1",
            premisesOwnedValue = "0", renewableRecValue = "0";

    /**
     * The first entry is always a placeholder with id "-1" named "Select District", which
     * populateDistricts adds before the server rows.
     */
    private ArrayList<Category> districts = new ArrayList<>();
    /**
     * selectedDistrict holds the chosen district name, or "" when the placeholder is chosen.
     * pendingDistrict is set only in edit mode and is applied once the district adapter exists.
     */
    String selectedDistrict = "";
    String pendingDistrict = "";

    public ApplyOnlineStepTwoFragment2() {
    }

    /**
     * Shows a one-button dialog with a transparent window background. Tapping OK or the outside
     * area closes it. It is used for the message returned when a consumer fetch finds no name.
     */
    private void showInfoDialog(String title, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_custom_information);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView messageText = (TextView) dialog.findViewById(R.id.textDialogDescription);
        titleText.setText(title);
        messageText.setText(message);

        TextView textOk = (TextView) dialog.findViewById(R.id.textViewOk);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the file picker for a single PDF. The result comes back to onActivityResult with
     * FilePickerConst.REQUEST_CODE_DOC and a SELECTED_DOCS list. pickerType must be set first,
     * because it alone tells the result handler which document the file belongs to.
     */
    private void pickDocument() {
        String[] docs = new String[]{".pdf"};

        FilePickerBuilder picker = FilePickerBuilder.getInstance();
        picker.setMaxCount(1);
        picker.setActivityTheme(R.style.FilePickerTheme);
        picker.setActivityTitle("Select Document");
        picker.addFileSupport("", docs, R.drawable.icon_file_pdf);
        // Turning off the built-in document types leaves the .pdf entry added above as the one
        // file type on offer.
        picker.enableDocSupport(false);
        picker.enableSelectAll(true);
        picker.sortDocumentsBy(SortingTypes.name);
        picker.withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        picker.pickFile(this);
    }

    /**
     * Without a bundle every field keeps its default, and projectId stays null. Both saveFormToVo
     * and saveFormData parse projectId as an int, so a real project_id argument is needed before
     * either runs.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("project_id");
            isFromSuryaGujarat = bundle.getBoolean("IS_FROM_SURYA_GUJRAT", false);
            isEditMode = bundle.getBoolean("edit_app", false);
            appId = bundle.getString("app_id", null);
            appDetailJson = bundle.getString("app_detail", null);
        }
    }

    /**
     * Turns a string into a file path. The string is parsed as a Uri and queried through the
     * content resolver. With no cursor, the Uri's path component is returned. With a cursor, the
     * DATA column of the first row is returned.
     */
    private String resolveFilePath(String path) {
        Uri u = Uri.parse(path);
        Cursor cursor = getActivity().getContentResolver().query(u, null, null, null, null);
        if (cursor == null) {
            return u.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * One rule drives both optional rows. When all four values are empty, both rows are hidden.
     * When any value has content, both rows are shown. The arguments must be non-null, because
     * isEmpty is called on each.
     */
    private void toggleOtherDocsVisibility(String docTwoText, String docThreeText, String docTwoPath, String docThreePath) {
        if (docTwoText.isEmpty() && docThreeText.isEmpty() && docTwoPath.isEmpty() && docThreePath.isEmpty()) {
            otherDocTwoLayout.setVisibility(View.GONE);
            otherDocThreeLayout.setVisibility(View.GONE);
        } else {
            otherDocTwoLayout.setVisibility(View.VISIBLE);
            otherDocThreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the screen into applyOnlineVo without touching the database; it is used by the
     * edit-mode Next path. A field whose trimmed text is empty leaves the VO's earlier value in
     * place, except the consumer number, which is cleared. A checkbox writes "1" only when it is
     * checked, so an unchecked box keeps whatever the VO already held.
     */
    private boolean saveFormToVo() {
        // Position 0 is the "Select Discom" header, so only a real division is copied.
        if (divisionSpinner.getSelectedItemPosition() != 0) {
            applyOnlineVo.spinner_select_discom_apply = divisionSpinner.getSelectedItem() + "";
        }
        if (prefixText.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_prifix_apply = prefixText.getText().toString().trim();
        }
        if (panEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_id_proof_pan = panEdit.getText().toString().trim();
        }

        if (docOneNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocOneText = docOneNameEdit.getText().toString().trim();
        }
        if (docTwoNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocTwoText = docTwoNameEdit.getText().toString().trim();
        }
        if (docThreeNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocThreeText = docThreeNameEdit.getText().toString().trim();
        }
        if (houseTaxEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_house_tax = houseTaxEdit.getText().toString().trim();
        }
        if (consumerNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_consumer_name = consumerNameEdit.getText().toString().trim();
        }
        if (mobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_mobile_apply = mobileEdit.getText().toString().trim();
        }
        if (landlineEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_landline_apply = landlineEdit.getText().toString().trim();
        }
        if (emailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_email_apply = emailEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_add_two = addressTwoEdit.getText().toString().trim();
        }
        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        if (latitude != null) {
            applyOnlineVo.setLatitude(latitude);
        }
        if (longitude != null) {
            applyOnlineVo.setLongitude(longitude);
        }
        if (communicationEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_communication = communicationEdit.getText().toString().trim();
        }
        if (idProofEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.aadharNo = idProofEdit.getText().toString().trim();
        }
        if (discomNameText.getText().toString().trim().length() > 0) {
            applyOnlineVo.discom_name = discomNameText.getText().toString().trim();
        }
        if (divisionNameText.getText().toString().trim().length() > 0) {
            applyOnlineVo.division_name = divisionNameText.getText().toString().trim();
        }

        if (consumerNoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_consumer_no = consumerNoEdit.getText().toString().trim();
        } else {
            applyOnlineVo.edt_consumer_no = "";
        }
        if (sanctionEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_sanction = sanctionEdit.getText().toString().trim();
        }
        if (monthlyBillEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_monthly_bill = monthlyBillEdit.getText().toString().trim();
        }
        if (energyConsumedEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_energy_consumed = energyConsumedEdit.getText().toString().trim();
        }
        if (categoryText.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_select_category_apply = categoryText.getText().toString().trim();
        }
        if (pvCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pv_capacity = pvCapacityEdit.getText().toString().trim();
        }
        if (rooftopLocationEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_location_rooftop = rooftopLocationEdit.getText().toString().trim();
        }
        // The prefix spinner is given its adapter in onCreateView before any save can run, so
        // getSelectedItem has an item here.
        if (prefixSpinner.getSelectedItem().toString().trim().length() > 0) {
            applyOnlineVo.dropdown_prifix_apply = prefixSpinner.getSelectedItem() + "";
        }
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_select_state_apply = stateEdit.getText().toString().trim();
        }
        // The header offset applies here. Position 2, for example, stores categoryIds.get(1).
        if (categorySpinner.getSelectedItem().toString().trim().length() > 0
                && categorySpinner.getSelectedItemPosition() != 0) {
            applyOnlineVo.spinner_select_category_apply = categoryIds.get(categorySpinner.getSelectedItemPosition() - 1);
        }
        if (communicationAddressCheck.isChecked() == true) {
            applyOnlineVo.check_communicatio_address = communicationAddressCheck.isChecked() == true ? "1" : "0";
        }
        if (socialConsumerCheck.isChecked() == true) {
            applyOnlineVo.checkSocialConsumer = socialConsumerCheck.isChecked() == true ? "1" : "0";
        }
        if (houseTaxCheck.isChecked() == true) {
            applyOnlineVo.check_house_tax = houseTaxCheck.isChecked() == true ? "1" : "0";
        }
        if (declareBillCheck.isChecked() == true) {
            applyOnlineVo.is_consumer = declareBillCheck.isChecked() == true ? "1" : "0";
        }
        if (declareDepreciationCheck.isChecked() == true) {
            applyOnlineVo.is_consumer_third_party = declareDepreciationCheck.isChecked() == true ? "1" : "0";
        }

        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_add_two = addressTwoEdit.getText().toString().trim();
        }
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.state_name = stateEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        if (lastNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setLastname(lastNameEdit.getText().toString().trim());
        }
        if (middleNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setMiddleName(middleNameEdit.getText().toString().trim());
        }
        if (moduleCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_capacity(moduleCapacityEdit.getText().toString().trim());
        }

        // These document paths are copied whenever they are non-null, so a path cleared to "" by a
        // delete icon also clears the VO's value. The recent bill alone is copied only when it is
        // non-empty.
        if (aadharPath != null) {
            applyOnlineVo.setAadhar_card_photo(aadharPath);
        }
        if (profilePicPath != null) {
            applyOnlineVo.setmProfilePic(profilePicPath);
        }
        if (panPath != null) {
            applyOnlineVo.setPancard_photo(panPath);
        }
        if (recentBillPath != null && recentBillPath.length() != 0) {
            applyOnlineVo.setRecent_bill_photo(recentBillPath);
        }
        if (latestReceiptPath != null) {
            applyOnlineVo.setLatest_receipt_photo(latestReceiptPath);
        }
        if (companyCertificatePath != null) {
            applyOnlineVo.setCompanyCetrificate(companyCertificatePath);
        }
        if (proposedDocumentPath != null) {
            applyOnlineVo.setProposedDocument(proposedDocumentPath);
        }

        if (documentPath != null) {
            applyOnlineVo.setDocument_photo(documentPath);
        }

        if (moduleCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_count(moduleCountEdit.getText().toString().trim());
        }
        if (moduleMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_make(moduleMakeEdit.getText().toString().trim());
        }
        if (consumerMobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setConsumerMobile(consumerMobileEdit.getText().toString().trim());
        }
        if (consumerEmailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setConsumerEmail(consumerEmailEdit.getText().toString().trim());
        }
        if (installerMobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInstallerMobile(installerMobileEdit.getText().toString().trim());
        }
        if (installerEmailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInstallerEmail(installerEmailEdit.getText().toString().trim());
        }
        if (otherModuleEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_other(otherModuleEdit.getText().toString().trim());
        }
        if (inverterCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_count(inverterCountEdit.getText().toString().trim());
        }
        if (inverterCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_capacity(inverterCapacityEdit.getText().toString().trim());
        }
        if (otherInverterTypeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_type_other(otherInverterTypeEdit.getText().toString().trim());
        }
        if (otherInverterMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_make_other(otherInverterMakeEdit.getText().toString().trim());
        }
        if (tnoEdit.getText().toString().trim().length() != 0) {
            applyOnlineVo.settNo(tnoEdit.getText().toString());
        }
        if (talukaEdit.getText().toString().trim().length() != 0) {
            applyOnlineVo.setTaluka(talukaEdit.getText().toString());
        }

        if (selectedDistrict.length() != 0) {
            applyOnlineVo.setDistrict(selectedDistrict);
        }

        if (governmentAgencyCheck.isChecked()) {
            applyOnlineVo.setIsGovernmentAgency(governmentAgencyCheck.isChecked() == true ? "1" : "0");
        }

        // The checkboxes and radio values from here on are written on every call, whatever their
        // state.
        applyOnlineVo.setIsCommonMeter(commonMeterCheck.isChecked() ? "1" : "0");
        applyOnlineVo.setAppDoNotRenewable(renewableCheck.isChecked() ? "1" : "0");
        applyOnlineVo.setAppDoNotRenewableAnswer(renewableRecValue);
        applyOnlineVo.setPremises_owner(premisesOwnedValue);
        applyOnlineVo.setCat_id(categoryId);
        applyOnlineVo.setNetmeterProvider(netMeterValue);
        applyOnlineVo.setTransmissionLine(transmissionLineValue);
        // check_disclaim is set to "1" on every save, independent of any control on this screen.
        applyOnlineVo.check_disclaim = "1";
        // For example, an installer picked in the dialog with id "57" sets installer_id to 57,
        // while an empty selectedInstallerId keeps installerId.
        applyOnlineVo.installer_id = selectedInstallerId.isEmpty() ? installerId : Integer.parseInt(selectedInstallerId);
        // locationState is set only by a map location result, so it stays null until a location
        // has been picked.
        applyOnlineVo.state_id = locationState;
        applyOnlineVo.installer_name = installerName;
        applyOnlineVo.project_id = Integer.parseInt(projectId);

        // Reaching this line means every step completed; a bad projectId or installer id throws
        // NumberFormatException instead of returning.
        return true;
    }

    /**
     * Compares names case-insensitively and selects the first match. No match, or an empty list,
     * leaves the spinner as it is. Before populateDistricts has run the list is empty, so calls
     * from loadApplicationDetail change nothing on first creation.
     */
    private void selectDistrict(String district) {
        if (districts.size() > 0) {
            for (int i = 0; districts.size() > i; i++) {
                if (districts.get(i).getName().equalsIgnoreCase(district)) {
                    districtSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the district list each time a project detail reply arrives.
     */
    private void populateDistricts(JSONArray districtArray) {
        districts.clear();
        Category cat = new Category();
        cat.setId("-1");
        cat.setName("Select District");
        districts.add(cat);
        try {
            for (int i = 0; districtArray.length() > i; i++) {
                cat = new Category();
                cat.setId(districtArray.getJSONObject(i).getString("id"));
                cat.setName(districtArray.getJSONObject(i).getString("title"));
                districts.add(cat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // CategoryAdapter receives the same list object, so later edits to districts show up on
        // the next refresh.
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), districts);
        districtSpinner.setAdapter(adapter);
        // pendingDistrict is filled only in edit mode. In other cases it stays "", which matches
        // no name, and the placeholder stays selected.
        selectDistrict(pendingDistrict);
    }

    /**
     * Builds the category and division spinners from the project detail reply. Both branches fill
     * the lists the same way. The edit branch then restores a division by id and the prefix from
     * pendingCustomerPrefix. The other branch restores the category and division from values
     * stored in applyOnlineVo.
     */
    private void populateSpinners(JSONArray category, JSONArray discom, String catId, boolean isEdit) {
        if (isEdit) {
            try {
                categoryNames = new ArrayList<>();
                categoryIds = new ArrayList<>();
                discomNames = new ArrayList<>();
                discomIds = new ArrayList<>();
                divisionNames = new ArrayList<>();
                divisionIds = new ArrayList<>();
                String value;
                // An empty category array gives an empty spinner with no header. In that case the
                // categoryIds.get(p - 1) mapping never runs.
                if (category.length() != 0) {
                    categoryNames.add("Select Category");
                    for (int i = 0; i < category.length(); i++) {
                        value = category.getJSONObject(i).getString("name");
                        categoryNames.add(value);
                        value = category.getJSONObject(i).getString("id");
                        categoryIds.add(value);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, categoryNames);
                categorySpinner.setAdapter(adapter);
                // When the discom array is empty, only discomNames gets a header, and
                // divisionNames stays empty. The division spinner is then shown with no rows.
                if (discom.length() == 0) {
                    discomNames.add("Select Discom");
                } else {
                    divisionNames.add("Select Discom");
                    divisionIds.add("00");
                    for (int i = 0; i < discom.length(); i++) {
                        value = discom.getJSONObject(i).getString("title");
                        divisionNames.add(value);
                        value = discom.getJSONObject(i).getString("id");
                        divisionIds.add(value);
                    }
                }

                ArrayAdapter<String> divisionAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, divisionNames);
                divisionSpinner.setAdapter(divisionAdapter);
                // Ids are trimmed before comparison and catId is not. Each match selects i + 1 to
                // skip the header, so "3001" at categoryIds index 0 selects position 1.
                if (catId != null && catId.length() != 0) {
                    for (int i = 0; i < categoryIds.size(); i++) {
                        if (categoryIds.get(i).trim().equals(catId)) {
                            categorySpinner.setSelection(i + 1);
                            categoryText.setText(categoryNames.get(i + 1));
                        }
                    }
                }
                // The division id is applied 500 ms later on the main thread, after this method
                // has returned. The selection and the VO's division id and name all use the same
                // index, for example "00" at 0 or the first real id at 1.
                if (pendingDivisionId != null && !TextUtils.isEmpty(pendingDivisionId)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            String pDiv = pendingDivisionId.trim();
                            if (divisionIds.contains(pDiv.trim())) {
                                divisionSpinner.setSelection(divisionIds.indexOf(pDiv.trim()));
                                applyOnlineVo.setDivision_id(divisionIds.get(divisionIds.indexOf(pDiv.trim())));
                                applyOnlineVo.setDivision_name(divisionNames.get(divisionIds.indexOf(pDiv.trim())));
                            }
                        }
                    }, 500);
                }

                // The loop has no break, so if two prefix entries trim to the same text, the later
                // one ends up selected.
                if (pendingCustomerPrefix != null && pendingCustomerPrefix.length() != 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            for (int i = 0; i < prefixOptionsList.size(); i++) {
                                if (prefixOptionsList.get(i).trim().equals(pendingCustomerPrefix)) {
                                    prefixSpinner.setSelection(i);
                                }
                            }
                        }
                    }, 500);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // This is the non-edit path, where catId is the project's customer_type and
            // applyOnlineVo holds a draft or a new object.
            try {
                categoryNames = new ArrayList<>();
                categoryIds = new ArrayList<>();
                discomNames = new ArrayList<>();
                discomIds = new ArrayList<>();
                divisionNames = new ArrayList<>();
                divisionIds = new ArrayList<>();
                String value;
                if (category.length() != 0) {
                    categoryNames.add("Select Category");
                    for (int i = 0; i < category.length(); i++) {
                        value = category.getJSONObject(i).getString("name");
                        categoryNames.add(value);
                        value = category.getJSONObject(i).getString("id");
                        categoryIds.add(value);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, categoryNames);
                categorySpinner.setAdapter(adapter);
                if (discom.length() == 0) {
                    discomNames.add("Select Discom");
                } else {
                    divisionNames.add("Select Discom");
                    divisionIds.add("00");
                    for (int i = 0; i < discom.length(); i++) {
                        value = discom.getJSONObject(i).getString("title");
                        divisionNames.add(value);
                        value = discom.getJSONObject(i).getString("id");
                        divisionIds.add(value);
                    }
                }

                ArrayAdapter<String> divisionAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, divisionNames);
                divisionSpinner.setAdapter(divisionAdapter);
                if (catId != null && catId.length() != 0) {
                    for (int i = 0; i < categoryIds.size(); i++) {
                        if (categoryIds.get(i).trim().equals(catId)) {
                            categorySpinner.setSelection(i + 1);
                            categoryText.setText(categoryNames.get(i + 1));
                        }
                    }
                }
                // A customer_type from the server takes priority. The category id saved in the
                // draft is used only when catId is empty, and then only after the same 500 ms
                // delay.
                if (applyOnlineVo != null) {
                    if (catId != null && catId.length() != 0) {
                        for (int i = 0; i < categoryIds.size(); i++) {
                            if (categoryIds.get(i).trim().equals(catId)) {
                                categorySpinner.setSelection(i + 1);
                                categoryText.setText(categoryNames.get(i + 1));
                            }
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (applyOnlineVo.spinner_select_category_apply != null && applyOnlineVo.spinner_select_category_apply.length() != 0) {
                                    for (int i = 0; i < categoryIds.size(); i++) {
                                        if (categoryIds.get(i).trim().equals(applyOnlineVo.spinner_select_category_apply)) {
                                            categorySpinner.setSelection(i + 1);
                                            categoryText.setText(categoryNames.get(i + 1));
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                    // Unlike the edit branch, the division is matched by the stored name. A draft
                    // whose division name is no longer in the server list keeps the header
                    // selected.
                    if (applyOnlineVo.getDivision_name() != null && !TextUtils.isEmpty(applyOnlineVo.getDivision_name())) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                String pDiv = applyOnlineVo.getDivision_name().trim();
                                if (divisionNames.contains(pDiv.trim())) {
                                    divisionSpinner.setSelection(divisionNames.indexOf(pDiv.trim()));
                                    applyOnlineVo.setDivision_id(divisionIds.get(divisionNames.indexOf(pDiv.trim())));
                                    applyOnlineVo.setDivision_name(divisionNames.get(divisionNames.indexOf(pDiv.trim())));
                                }
                            }
                        }, 500);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows documents already uploaded for the application or work order, under the keys ebill,
     * profile, aadhar, ownership and obc_certificate. Each key with a value fills both the VO and
     * the matching path field and shows its frame; a missing key or a JSON null leaves them as
     * they were.
     */
    private void loadDocuments(JSONObject documents) {
        try {
            if (!documents.isNull("ebill")) {
                applyOnlineVo.setRecent_bill_photo(documents.getString("ebill"));
                // Each document key updates three things together: the VO field, the matching path
                // field that validateForm reads, and the frame that shows the attachment.
                if ((recentBillPath = documents.getString("ebill")) != null) {
                    electricityBillFrame.setVisibility(View.VISIBLE);
                }
            }
            if (!documents.isNull("profile")) {
                applyOnlineVo.setmProfilePic(documents.getString("profile"));
                if ((profilePicPath = applyOnlineVo.getmProfilePic()) != null) {
                    Glide.with(getActivity()).load(profilePicPath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(authorizationPhotoView);
                    authorizationPhotoFrame.setVisibility(View.VISIBLE);
                }
            }
            if (!documents.isNull("aadhar")) {
                applyOnlineVo.setAadhar_card_photo(documents.getString("aadhar"));
                if ((aadharPath = applyOnlineVo.getAadhar_card_photo()) != null) {
                    idProofFrame.setVisibility(View.VISIBLE);
                }
            }
            if (!documents.isNull("ownership")) {
                applyOnlineVo.setPremises_owner(documents.getString("ownership"));
                if ((latestReceiptPath = applyOnlineVo.getPremises_owner()) != null) {
                    premisesDocumentFrame.setVisibility(View.VISIBLE);
                }
            }
            if (!documents.isNull("obc_certificate")) {
                castCertificatePath = documents.getString("obc_certificate");
                applyOnlineVo.setObc_sc_st_file(castCertificatePath);
                if (castCertificatePath != null) {
                    castCertificateFrame.setVisibility(View.VISIBLE);
                }
            }

            // Setting a consumer radio here fires the consumerTypeGroup listener registered in
            // onCreateView, so consumerType is updated as well. For example, "consumer_is": "OBC"
            // checks the OBC radio and shows the certificate row. A value that matches no case
            // changes no radio but still shows the certificate row.
            if (documents.has("consumer_is")) {
                if (documents.getString("consumer_is") != null) {
                    switch (documents.getString("consumer_is")) {
                        case "SC": {
                            scRadio.setChecked(true);
                        }
                        break;
                        case "ST": {
                            stRadio.setChecked(true);
                        }
                        break;
                        case "OBC": {
                            obcRadio.setChecked(true);
                        }
                        break;
                        case "General": {
                            generalRadio.setChecked(true);
                        }
                        break;
                    }
                    castCertificateLayout.setVisibility(documents.getString("consumer_is").equals("General") ? View.GONE : View.VISIBLE);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {

        }
    }

    /**
     * Sets the profile picture from an image URI. The bitmap is saved through apiClient,
     * checked against maxProfileSizeKb (200), compressed with ImageCompressor and shown. On an
     * IOException, profilePicPath becomes "", so validateForm asks for the photo again. An
     * oversize image only shows a toast and keeps the previous picture.
     */
    private void handleProfileImageUri(Uri imgUri) {
        try {
            Bitmap bitmap = null;
            // The URI is read into a full-size bitmap before anything is checked.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgUri);

            // The size limit is tested on the file written by saveSurveyImage, which is the file
            // before ImageCompressor runs on it.
            String imgPath = apiClient.saveSurveyImage(bitmap);
            long fileSize = fileSizeKb(imgPath);
            if (fileSize <= Integer.valueOf(maxProfileSizeKb)) {

                File img = new File(imgPath);

                try {
                    // Only the compressed file's path is stored, both in profilePicPath and in the
                    // VO.
                    File compressedImageFile = new ImageCompressor(context).compress(img);
                    profilePicPath = compressedImageFile.getAbsolutePath();
                    applyOnlineVo.setmProfilePic(profilePicPath);
                    if ((profilePicPath) != null) {
                        Glide.with(getActivity()).load(profilePicPath)
                                .placeholder(R.drawable.photoview_placeholder)
                                .into(authorizationPhotoView);
                        authorizationPhotoFrame.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    // Clearing the path makes validateForm stop at "Please Upload profile image"
                    // until a new picture succeeds.
                    profilePicPath = "";
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Selected File is too big,Please select file less than " + maxProfileSizeKb + " kb",  Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            profilePicPath = "";
            Log.e("E", e.toString());
        }
    }

    /**
     * Fills up to three extra document slots by position in the array: index 0 fills documentPath,
     * index 1 otherDocTwoPath and index 2 otherDocThreePath. Entries past the third are ignored. A
     * missing title or filename throws, and the catch skips every entry that remains.
     */
    private void loadOtherDocuments(JSONArray documents) {
        try {
            for (int i = 0; i < documents.length(); i++) {
                JSONObject ob = documents.getJSONObject(i);
                switch (i) {
                    case 0: {
                        docOneNameEdit.setText("" + ob.getString("title"));
                        // org.json getString throws rather than returning null, so this branch
                        // runs whenever the key exists.
                        if (ob.getString("filename") != null) {
                            documentPath = ob.getString("filename");
                            applyOnlineVo.setDocument_photo(documentPath);
                            otherDocumentsFrame.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 1: {
                        docTwoNameEdit.setText("" + ob.getString("title"));
                        if (ob.getString("filename") != null) {
                            otherDocTwoPath = ob.getString("filename");
                            applyOnlineVo.setDocument_photo(otherDocTwoPath);
                            otherDocTwoFrame.setVisibility(View.VISIBLE);
                            otherDocTwoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 2: {
                        // Only slots two and three reveal their row layouts. The first slot's row
                        // is part of the base layout.
                        docThreeNameEdit.setText("" + ob.getString("title"));
                        if (ob.getString("filename") != null) {
                            otherDocThreePath = ob.getString("filename");
                            applyOnlineVo.setOtherDocThree(otherDocThreePath);
                            otherDocThreeFrame.setVisibility(View.VISIBLE);
                            otherDocThreeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-edit loading. Draft lookup is keyed by projectId. A stored draft fills every field,
     * checkbox and radio, and its paths show their frames. Without a draft, a new VO is created
     * with app_id "-1" and the default installer. This runs in onCreateView before the project
     * detail reply, so spinner choices are kept in pending fields or applied by delayed runnables.
     */
    private void loadApplicationDetail() {
        if (dbHelper.getGujaratApplicationDetailForTwo(projectId) != null) {
            applyOnlineVo = dbHelper.getGujaratApplicationDetailForTwo(projectId);
            if (applyOnlineVo != null) {
                inverterCapacityEdit.setText(applyOnlineVo.getInverters_capacity());
                inverterCountEdit.setText(applyOnlineVo.getInverters_count());
                otherInverterMakeEdit.setText(applyOnlineVo.getInverters_make_other());
                otherInverterTypeEdit.setText(applyOnlineVo.getInverters_type_other());

                // The text fields are set directly from the draft, and null getters leave a box
                // empty.
                prefixText.setText(applyOnlineVo.getTv_prifix_apply());
                consumerNameEdit.setText(applyOnlineVo.getEdt_consumer_name());
                mobileEdit.setText(applyOnlineVo.getEdt_mobile_apply());
                landlineEdit.setText(applyOnlineVo.getEdt_landline_apply());
                emailEdit.setText(applyOnlineVo.getEdt_email_apply());
                communicationEdit.setText(applyOnlineVo.getEdttxt_communication());
                idProofEdit.setText(applyOnlineVo.getAadharNo());
                discomNameText.setText(applyOnlineVo.getEdt_discon_name());
                divisionNameText.setText(applyOnlineVo.getDivision_name());
                consumerNoEdit.setText(applyOnlineVo.getEdt_consumer_no());
                sanctionEdit.setText(applyOnlineVo.getEdt_sanction());
                monthlyBillEdit.setText(applyOnlineVo.getEdttxt_monthly_bill());
                energyConsumedEdit.setText(applyOnlineVo.getEdttxt_energy_consumed());
                categoryText.setText(applyOnlineVo.getTv_select_category_apply());
                pvCapacityEdit.setText(applyOnlineVo.getEdt_pv_capacity());
                rooftopLocationEdit.setText(applyOnlineVo.getEdt_location_rooftop());
                houseTaxEdit.setText(applyOnlineVo.getEdt_house_tax());

                installerMobileEdit.setText(applyOnlineVo.getInstallerMobile());
                installerEmailEdit.setText(applyOnlineVo.getInstallerEmail());
                consumerMobileEdit.setText(applyOnlineVo.getConsumerMobile());
                consumerEmailEdit.setText(applyOnlineVo.getConsumerEmail());

                pincodeEdit.setText(applyOnlineVo.getEdt_pincodee());
                addressOneEdit.setText(applyOnlineVo.getEdt_address_one_apply());
                addressTwoEdit.setText(applyOnlineVo.getEdt_add_two());
                cityEdit.setText(applyOnlineVo.getEdt_text_city());
                stateEdit.setText(applyOnlineVo.getState_name());

                moduleCapacityEdit.setText(applyOnlineVo.getModule_capacity());
                moduleCountEdit.setText(applyOnlineVo.getModule_count());
                moduleMakeEdit.setText(applyOnlineVo.getModule_make());
                otherModuleEdit.setText(applyOnlineVo.getModule_other());

                lastNameEdit.setText(applyOnlineVo.getLastname());
                middleNameEdit.setText(applyOnlineVo.getMiddleName());

                // The draft's division id is kept for later, but in the non-edit branch
                // populateSpinners matches the division by name.
                if (applyOnlineVo.getDivision_id() != null && applyOnlineVo.getDivision_id().length() != 0) {
                    pendingDivisionId = applyOnlineVo.getDivision_id();
                }

                // The prefix is matched after 500 ms. By then onCreateView has filled
                // prefixOptionsList and set the prefix adapter.
                if (applyOnlineVo.getDropdown_prifix_apply() != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            String prefix = applyOnlineVo.getDropdown_prifix_apply().trim();
                            for (int i = 0; i < prefixOptionsList.size(); i++) {
                                if (prefixOptionsList.get(i).trim().equals(prefix.trim())) {
                                    prefixSpinner.setSelection(i);
                                }
                            }
                        }
                    }, 500);
                }
                // Each stored flag must be exactly "1" to check its box. Null or any other value
                // unchecks it.
                if (applyOnlineVo.getIsCommonMeter() != null && applyOnlineVo.getIsCommonMeter().equals("1")) {
                    commonMeterCheck.setChecked(true);
                } else {
                    commonMeterCheck.setChecked(false);
                }
                if (applyOnlineVo.isCheck_communicatio_address() != null && applyOnlineVo.isCheck_communicatio_address().equals("1")) {
                    communicationAddressCheck.setChecked(true);
                } else {
                    communicationAddressCheck.setChecked(false);
                }
                if (applyOnlineVo.getCheckSocialConsumer() != null && applyOnlineVo.getCheckSocialConsumer().equals("1")) {
                    socialConsumerCheck.setChecked(true);
                } else {
                    socialConsumerCheck.setChecked(false);
                }
                if (applyOnlineVo.getIs_consumer() != null && applyOnlineVo.getIs_consumer().equals("1")) {
                    declareBillCheck.setChecked(true);
                } else {
                    declareBillCheck.setChecked(false);
                }

                if (applyOnlineVo.getCheck_house_tax() != null && applyOnlineVo.getCheck_house_tax().equals("1")) {
                    houseTaxCheck.setChecked(true);
                } else {
                    houseTaxCheck.setChecked(false);
                }
                if (applyOnlineVo.getIs_consumer_third_party() != null && applyOnlineVo.getIs_consumer_third_party().equals("1")) {
                    declareDepreciationCheck.setChecked(true);
                } else {
                    declareDepreciationCheck.setChecked(false);
                }

                panEdit.setText(applyOnlineVo.getEdt_id_proof_pan());
                docOneNameEdit.setText(applyOnlineVo.getOtherDocOneText());
                docTwoNameEdit.setText(applyOnlineVo.getOtherDocTwoText());
                docThreeNameEdit.setText(applyOnlineVo.getOtherDocThreeText());
                // The visibility of the optional document rows follows the saved names and paths.
                // The VO's four values must be non-null here.
                toggleOtherDocsVisibility(applyOnlineVo.getOtherDocTwoText(), applyOnlineVo.getOtherDocThreeText(),
                        applyOnlineVo.getOtherDocTwo(), applyOnlineVo.getOtherDocThree());

                if (!applyOnlineVo.getOtherDocTwoText().isEmpty()) {
                    otherDocTwoLayout.setVisibility(View.VISIBLE);
                }
                if (!applyOnlineVo.getOtherDocThreeText().isEmpty()) {
                    otherDocTwoLayout.setVisibility(View.VISIBLE);
                }

                // These checks copy only non-empty values. The assignments further down copy each
                // path again whatever its content.
                if (applyOnlineVo.getAadhar_card_photo() != null && applyOnlineVo.getAadhar_card_photo().length() != 0) {
                    aadharPath = applyOnlineVo.getAadhar_card_photo();
                }
                if (applyOnlineVo.getmProfilePic() != null && applyOnlineVo.getmProfilePic().length() != 0) {
                    profilePicPath = applyOnlineVo.getmProfilePic();
                }
                if (applyOnlineVo.getDocument_photo() != null && applyOnlineVo.getDocument_photo().length() != 0) {
                    documentPath = applyOnlineVo.getDocument_photo();
                }
                if (applyOnlineVo.getLatest_receipt_photo() != null && applyOnlineVo.getLatest_receipt_photo().length() != 0) {
                    latestReceiptPath = applyOnlineVo.getLatest_receipt_photo();
                }
                if (applyOnlineVo.getPancard_photo() != null && applyOnlineVo.getPancard_photo().length() != 0) {
                    panPath = applyOnlineVo.getPancard_photo();
                }
                if (applyOnlineVo.getRecent_bill_photo() != null && applyOnlineVo.getRecent_bill_photo().length() != 0) {
                    recentBillPath = applyOnlineVo.getRecent_bill_photo();
                }
                if (applyOnlineVo.getCompanyCetrificate() != null && applyOnlineVo.getCompanyCetrificate().length() != 0) {
                    companyCertificatePath = applyOnlineVo.getCompanyCetrificate();
                }
                if (applyOnlineVo.getProposedDocument() != null && applyOnlineVo.getProposedDocument().length() != 0) {
                    proposedDocumentPath = applyOnlineVo.getProposedDocument();
                }
                // A stored value of "1" means single phase. Any other non-empty value checks three
                // phase.
                if (applyOnlineVo.getTransmissionLine() != null && applyOnlineVo.getTransmissionLine().length() != 0) {
                    if (applyOnlineVo.getTransmissionLine().equals("1")) {
                        singlePhaseRadio.setChecked(true);
                        threePhaseRadio.setChecked(false);
                    } else {
                        threePhaseRadio.setChecked(true);
                        singlePhaseRadio.setChecked(false);
                    }
                }
                if (applyOnlineVo.getTaluka() != null) {
                    talukaEdit.setText(applyOnlineVo.getTaluka());
                }
                // districts is still empty at this point on first creation, so this selection only
                // takes effect if the list was filled earlier.
                if (applyOnlineVo.getDistrict() != null) {
                    selectDistrict(applyOnlineVo.getDistrict());
                }
                if (applyOnlineVo.gettNo() != null) {
                    tnoEdit.setText(applyOnlineVo.gettNo());
                }
                if (applyOnlineVo.getIsGovernmentAgency() != null) {
                    if (applyOnlineVo.getIsGovernmentAgency().equals("1")) {
                        governmentAgencyCheck.setChecked(true);
                    } else {
                        governmentAgencyCheck.setChecked(false);
                    }
                }

                // Each frame is shown for any non-null path, including an empty one, so an empty
                // attachment can show an empty frame. The other-documents frame is the exception,
                // because it uses TextUtils.isEmpty.
                if ((aadharPath = applyOnlineVo.getAadhar_card_photo()) != null) {
                    idProofFrame.setVisibility(View.VISIBLE);
                }
                if ((recentBillPath = applyOnlineVo.getRecent_bill_photo()) != null) {
                    electricityBillFrame.setVisibility(View.VISIBLE);
                }
                if ((latestReceiptPath = applyOnlineVo.getLatest_receipt_photo()) != null) {
                    premisesDocumentFrame.setVisibility(View.VISIBLE);
                }
                if ((panPath = applyOnlineVo.getPancard_photo()) != null) {
                    panCardFrame.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(documentPath = applyOnlineVo.getDocument_photo())) {
                    otherDocumentsFrame.setVisibility(View.VISIBLE);
                }
                if ((castCertificatePath = applyOnlineVo.getObc_sc_st_file()) != null) {
                    castCertificateFrame.setVisibility(View.VISIBLE);
                }
                if ((otherDocTwoPath = applyOnlineVo.getOtherDocTwo()) != null) {
                    otherDocTwoFrame.setVisibility(View.VISIBLE);
                }
                if ((otherDocThreePath = applyOnlineVo.getOtherDocThree()) != null) {
                    otherDocThreeFrame.setVisibility(View.VISIBLE);
                }
                if ((companyCertificatePath = applyOnlineVo.getCompanyCetrificate()) != null) {
                    companyCertificateFrame.setVisibility(View.VISIBLE);
                }
                if ((proposedDocumentPath = applyOnlineVo.getProposedDocument()) != null) {
                    proposedDocumentsFrame.setVisibility(View.VISIBLE);
                }
                // getConsumer_is must return non-null here. Its value is copied into consumerType
                // because the consumer type listener is registered later in onCreateView, so
                // checking the radio here does not fire it.
                if ((consumerType = applyOnlineVo.getConsumer_is()).equals("SC")) {
                    scRadio.setChecked(true);
                } else if (consumerType.equals("ST")) {
                    stRadio.setChecked(true);
                } else if (consumerType.equals("OBC")) {
                    obcRadio.setChecked(true);
                } else if (consumerType.equals("General")) {
                    generalRadio.setChecked(true);
                }
                // General hides the caste certificate row. Any other value, including "", shows
                // it.
                castCertificateLayout.setVisibility(consumerType.equals("General") ? View.GONE : View.VISIBLE);

                if (applyOnlineVo.getIsCommonMeter() != null && applyOnlineVo.getIsCommonMeter().equals("1")) {
                    commonMeterCheck.setChecked(true);
                } else {
                    commonMeterCheck.setChecked(false);
                }

                // Stored "1" means the discom provides the net meter. Any other value means the
                // partner, stored as "2".
                if (applyOnlineVo.getNetmeterProvider() != null) {
                    if (applyOnlineVo.getNetmeterProvider().equals("1")) {
                        netMeterValue = "1";
                        netMeterPartnerRadio.setChecked(false);
                        netMeterDiscomRadio.setChecked(true);
                    } else {
                        netMeterValue = "2";
                        netMeterPartnerRadio.setChecked(true);
                        netMeterDiscomRadio.setChecked(false);
                    }
                }
                // "0" means owned and any other non-empty value means rented. An empty value
                // leaves the default "0".
                if (applyOnlineVo.getPremises_owner() != null && applyOnlineVo.getPremises_owner().length() != 0) {
                    if (applyOnlineVo.getPremises_owner().equals("0")) {
                        premisesOwnedValue = "0";
                        premisesOwnedRadio.setChecked(true);
                        premisesRentedRadio.setChecked(false);
                    } else {
                        premisesOwnedValue = "1";
                        premisesOwnedRadio.setChecked(false);
                        premisesRentedRadio.setChecked(true);
                    }
                }

                // The yes/no answer is restored only when the renewable box was checked. A "0"
                // answer also shows the REC application row.
                if (applyOnlineVo.getAppDoNotRenewable() != null && applyOnlineVo.getAppDoNotRenewable().length() != 0) {
                    if (applyOnlineVo.getAppDoNotRenewable().equals("1")) {
                        renewableCheck.setChecked(true);
                        renewableGroup.setVisibility(View.VISIBLE);
                        if (applyOnlineVo.getAppDoNotRenewableAnswer() != null && applyOnlineVo.getAppDoNotRenewableAnswer().length() != 0) {
                            if (applyOnlineVo.getAppDoNotRenewableAnswer().equals("1")) {
                                recApplicationLayout.setVisibility(View.GONE);
                                renewableRecValue = "1";
                                renewableYesRadio.setChecked(true);
                                renewableNoRadio.setChecked(false);
                            } else {
                                recApplicationLayout.setVisibility(View.VISIBLE);
                                renewableRecValue = "0";
                                renewableYesRadio.setChecked(false);
                                renewableNoRadio.setChecked(true);
                            }
                        }
                    } else {
                        renewableCheck.setChecked(false);
                    }
                }
                // A draft loaded here locks the energy consumed field against editing.
                energyConsumedEdit.setEnabled(false);
                // app_id becomes the text of the stored application id. saveFormData later uses it
                // as the draft's first database key.
                applyOnlineVo.app_id = applyOnlineVo.getApplication_id() + "";
                // Restoring selectedDiscomId lets validateForm and the TNo rule see the draft's
                // division before the user touches the spinner.
                selectedDiscomId = applyOnlineVo.getDivision_id();
                consumerNo = applyOnlineVo.getEdt_consumer_no();
            }
        } else {
            // With no draft, app_id "-1" marks a new application, and the installer comes from the
            // dialog selection if there is one, or from installerId.
            applyOnlineVo = new ApplyOnlineVO();
            applyOnlineVo.setApp_id("-1");
            applyOnlineVo.setInstaller_id(selectedInstallerId.isEmpty() ? installerId : Integer.parseInt(selectedInstallerId));
            applyOnlineVo.setInstaller_name(installerName);
        }
    }

    /**
     * Updates the header of whichever host activity owns the fragment. The save button stays
     * hidden in edit mode. INVISIBLE keeps its space in the toolbar, whereas GONE would let the
     * toolbar reflow. Runs on every resume and after a location is picked.
     */
    private void updateToolbarTitle() {
        if (!isProfessional) {
            homePage.homeTitle.setText(getString(R.string.title_apply_online));
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.installerSearch.setVisibility(View.GONE);
            if (!isEditMode) {
                homePage.saveButton.setVisibility(View.VISIBLE);
            } else {
                homePage.saveButton.setVisibility(View.INVISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
        } else {
            professionalHomePage.homeTitle.setText(getString(R.string.title_apply_online));
            professionalHomePage.installerSearch.setVisibility(View.GONE);
            if (!isEditMode) {
                professionalHomePage.saveButton.setVisibility(View.VISIBLE);
            } else {
                professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The dialog instance is created in setClickListeners, so that must run first. The flags
     * choose which sources it offers, and the choice comes back through onGalleryClick,
     * onCameraClick or onDocumentClick.
     */
    private void showImageSourceDialog(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);
        imageUploadDialog.setArguments(bundle);
        imageUploadDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Pre-check for the Search button. A division must be chosen and a consumer number entered.
     * For divisions "15" and "16" a TNo is also required. The first failure shows its message and
     * returns false.
     */
    private boolean validateDiscomAndConsumer() {
        if (selectedDiscomId == null || selectedDiscomId.equals("")) {
            Toast.makeText(context, "Please select discom", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (consumerNoEdit.getText().toString().length() == 0) {
            showFieldError(consumerNoEdit, "Enter consumer no");
            return false;
        }
        if (selectedDiscomId.equals("15") || selectedDiscomId.equals("16")) {
            if (tnoEdit.getText().toString().length() == 0) {
                showFieldError(tnoEdit, "Please enter TNo.");
                return false;
            }
        }
        return true;
    }

    /**
     * For example, after compressImage trims a 4000x3000 image to a 306x229 target, both ratios
     * round to 13. The cap is 306*229*2 = 140,148 pixels. 12,000,000 / 169 = 71,006 is within the
     * cap, so 13 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

//          take the smaller of the height and width ratios
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // width * height is computed in int arithmetic before the float conversion.
        final float totalPixels = width * height;

//      anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step adds one to the factor, not doubling it. The loop stops at the first factor
        // whose sampled pixel count fits within twice the requested area.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Shrinks an image to fit within 306 by 408 pixels and writes it as a JPEG file. The path is
     * resolved, the bounds are read, and a target size is computed. The image is decoded
     * subsampled, scaled onto a new bitmap around the centre, rotated to match EXIF, and saved to
     * a new temp file. The return value is the new file's path.
     */
    public String compressImage(String imageUri) {
        String filePath = resolveFilePath(imageUri);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        // Because only the bounds are decoded, this bitmap is not used; the real decode comes
        // later.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = (float) 306 / (float) 408;
        //      width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > 408 || actualWidth > 306) {
            // The image is scaled to fit its longer side. A 4000x3000 image gives imgRatio 1,
            // above 0.75, so the width branch runs. It computes 306/4000 = 0.0765 and a height of
            // (int)(0.0765*3000) = 229, giving 306x229. An image within 306x408 keeps its own
            // size.
            if (imgRatio < maxRatio) {
                imgRatio = (float) 408 / (float) actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = 408;
            } else if (imgRatio > maxRatio) {
                imgRatio = (float) 306 / (float) actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = 306;
            } else {
                actualHeight = 408;
                actualWidth = 306;
            }

        }

//      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        // Turning bounds-only mode off makes the next decode load pixels, at the sample size just
        // computed.
        options.inJustDecodeBounds = false;

        // inPurgeable and inInputShareable are deprecated flags that newer Android versions
        // ignore. inTempStorage gives the decoder a 16 KB scratch buffer.
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        // The target bitmap has exactly the computed size. The decoded bitmap is drawn into it.
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, options.outWidth and outHeight hold the sampled bitmap's size.
        // The ratios therefore scale that bitmap, not the original file, to the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The sampled bitmap is drawn centred on the target. The matrix scales it around the same
        // centre, so it fills the target area.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        //      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            // The EXIF data is read from the original file, because the new bitmap carries no
            // metadata.
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // These are the standard EXIF orientation values for images rotated by 90, 180 and 270
            // degrees. Any other value leaves the matrix as identity. A 90-degree turn swaps the
            // sides, so 306x229 becomes 229x306.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // Each call creates a new file name, so earlier compressed copies stay on disk.
        String filename = getTempImageFile();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The path is returned even when opening the stream failed, so callers receive a name that
        // may not exist.
        return filename;
    }

    /**
     * Builds a JPEG path in a RegistrationApp/UserProfile folder on external storage, creating the
     * folder when needed. The file name is temp followed by the current time in milliseconds, so
     * two calls within the same millisecond produce the same name.
     */
    public String getTempImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "/RegistrationApp/UserProfile");

//      create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String path = mediaStorageDir.getAbsolutePath() + "/temp" + System.currentTimeMillis() + ".jpg";

        return path;

    }

    /**
     * Wires every tap, spinner and radio group to this fragment's handlers. It also creates the
     * one ImageUploadDialog with this fragment as its listener. onCreateView calls it before any
     * data is loaded, so the selections made while loading reach onItemSelected and
     * onCheckedChanged.
     */
    public void setClickListeners() {
        installerSpinnerLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        nextButtonLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        aadharIcon.setOnClickListener(this);
        premisesOwnerIcon.setOnClickListener(this);
        billIcon.setOnClickListener(this);
        castCertificateIcon.setOnClickListener(this);
        otherDocTwoIcon.setOnClickListener(this);
        otherDocThreeIcon.setOnClickListener(this);
        panCardIcon.setOnClickListener(this);
        discomLayout.setOnClickListener(this);
        divisionLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        documentIcon.setOnClickListener(this);
        profilePicIcon.setOnClickListener(this);
        netMeterInfoIcon.setOnClickListener(this);
        socialInfoIcon.setOnClickListener(this);
        ownershipInfoIcon.setOnClickListener(this);
        governmentAgencyCheck.setOnClickListener(this);
        socialConsumerCheck.setOnClickListener(this);
        searchDetailsButton.setOnClickListener(this);
        pvCapacityInfoIcon.setOnClickListener(this);
        renewableCheck.setOnClickListener(this);
        renewableYesRadio.setOnClickListener(this);
        renewableNoRadio.setOnClickListener(this);
        companyCertificateIcon.setOnClickListener(this);
        proposedDocumentsIcon.setOnClickListener(this);
        prefixSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        discomSpinner.setOnItemSelectedListener(this);
        divisionSpinner.setOnItemSelectedListener(this);
        moduleTypeSpinner.setOnItemSelectedListener(this);
        inverterTypeSpinner.setOnItemSelectedListener(this);
        inverterMakeSpinner.setOnItemSelectedListener(this);
        transmissionLineGroup.setOnCheckedChangeListener(this);
        netMeterGroup.setOnCheckedChangeListener(this);
        premisesGroup.setOnCheckedChangeListener(this);
        imageUploadDialog = new ImageUploadDialog();
        imageUploadDialog.setListener(this);
        authorizationPhotoView.setOnClickListener(this);
        electricityBillView.setOnClickListener(this);
        idProofView.setOnClickListener(this);
        panCardView.setOnClickListener(this);
        companyCertificateView.setOnClickListener(this);
        premisesDocumentView.setOnClickListener(this);
        otherDocumentsView.setOnClickListener(this);
        otherDocTwoView.setOnClickListener(this);
        otherDocThreeView.setOnClickListener(this);
        proposedDocumentsView.setOnClickListener(this);
        castCertificateView.setOnClickListener(this);
        deleteProposedDocumentsIcon.setOnClickListener(this);
        deleteAuthorizationIcon.setOnClickListener(this);
        deleteElectricityBillIcon.setOnClickListener(this);
        deleteIdProofIcon.setOnClickListener(this);
        deletePanIcon.setOnClickListener(this);
        deleteCompanyCertificateIcon.setOnClickListener(this);
        deletePremisesIcon.setOnClickListener(this);
        deleteOtherDocumentsIcon.setOnClickListener(this);
        deleteCastCertificateIcon.setOnClickListener(this);
        deleteOtherDocTwoIcon.setOnClickListener(this);
        vendorDetailLayout.setOnClickListener(this);
        deleteOtherDocThreeIcon.setOnClickListener(this);
        // These two REC controls are always disabled. They only display state inside the REC
        // application row.
        recApplicationCheck.setEnabled(false);
        recNoRadio.setEnabled(false);
        installerSelectLayout.setOnClickListener(this);
        addOtherDocLayout.setOnClickListener(this);
    }

    /**
     * The gallery result returns to onActivityResult under the gallery request code, where it is
     * compressed and then handled as the profile picture.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        imageUploadDialog.dismiss();
    }

    /**
     * pickerType is left as it was, so the chosen PDF goes to the slot named by the last document
     * icon tapped.
     */
    @Override
    public void onDocumentClick() {
        pickDocument();
        imageUploadDialog.dismiss();
    }

    /**
     * pickerType is set before the camera opens. The camera result path in onActivityResult treats
     * every image as the profile picture.
     */
    @Override
    public void onCameraClick() {

        if (isProfilePicPick == true) {
            pickerType = "profile_pic_type";
            openCamera();
            imageUploadDialog.dismiss();
        } else {
            pickerType = "document_type";
            openCamera();
            imageUploadDialog.dismiss();
        }
    }

    /**
     * Checks the whole form in a fixed order and stops at the first failure, showing its message
     * and returning false. Discom, consumer number, sanction, capacity and consumer type come
     * first, then contacts, name, address, district and state. After those come the communication
     * address, category, division and uploads, then the Aadhaar or PAN rule for the visible
     * layout, the company documents for categories other than "3001", and the premises number,
     * premises document and capex declaration.
     */
    public boolean validateForm() {
        // For divisions "15" and "16", an empty TNo only shows the field error here and checking
        // continues. A filled TNo stores the consumer number.
        if (selectedDiscomId != null && selectedDiscomId.length() != 0
                && (selectedDiscomId.equals("15") || selectedDiscomId.equals("16"))) {
            if (tnoEdit.getText().toString().length() == 0) {
                showFieldError(tnoEdit, "Please enter TNo.");
            } else {
                consumerNo = consumerNoEdit.getText().toString();
            }
        }
        // A null selectedDiscomId passes this check, because only an empty one is rejected.
        if (selectedDiscomId != null && selectedDiscomId.length() == 0) {
            Toast.makeText(context, "Please select discom", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (consumerNoEdit.getText().toString().length() == 0) {
            showFieldError(consumerNoEdit, "Enter consumer no");
            return false;
        } else if (sanctionEdit.getText().toString().length() == 0) {
            return false;
        } else if (pvCapacityEdit.getText().toString().length() == 0) {
            showFieldError(pvCapacityEdit, "Enter pv capacity");
            return false;
        } else if (consumerType.isEmpty()) {
            Toast.makeText(context, "Please select Consumer is", Toast.LENGTH_SHORT).show();
            return false;
        } else if (installerEmailEdit.getText().toString().length() == 0) {
            showFieldError(installerEmailEdit, "Enter email");
            return false;
        } else if (!inputValidator.isValidEmail(installerEmailEdit)) {
            Toast.makeText(context, "Please enter valid email.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (installerMobileEdit.getText().toString().length() == 0) {
            showFieldError(installerMobileEdit, "Enter mobile");
            return false;
        } else if (!inputValidator.isValidMobile(installerMobileEdit)) {
            Toast.makeText(context, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (consumerMobileEdit.getText().toString().length() == 0) {
            showFieldError(consumerMobileEdit, "Enter mobile");
            return false;
        } else if (!inputValidator.isValidMobile(consumerMobileEdit)) {
            Toast.makeText(context, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedPrefixIndex == 0) {
            Toast.makeText(context, "Please select prefix", Toast.LENGTH_SHORT).show();
            return false;
        } else if (consumerNameEdit.getText().toString().length() == 0) {
            showFieldError(consumerNameEdit, "Enter name");
            return false;
        } else if (lastNameEdit.getText().toString().length() == 0) {
            showFieldError(lastNameEdit, "Enter name");
            return false;
        } else if (addressOneEdit.getText().toString().length() == 0) {
            showFieldError(addressOneEdit, "Enter address");
            return false;
        } else if (cityEdit.getText().toString().length() == 0) {
            showFieldError(cityEdit, "Enter city");
            return false;
        } else if (talukaEdit.getText().toString().length() == 0) {
            showFieldError(talukaEdit, "Please enter taluka");
            return false;
        } else if (districts.size() > 0 && selectedDistrict.length() == 0) {
            Toast.makeText(context, "Please select district", Toast.LENGTH_SHORT).show();
            return false;
        } else if (stateEdit.getText().toString().length() == 0) {
            showFieldError(stateEdit, "enter state");
            return false;
        } else if (pincodeEdit.getText().toString().length() == 0) {
            showFieldError(pincodeEdit, "Enter Pincode");
            return false;
        } else if (!inputValidator.isValidPincode(pincodeEdit)) {
            Toast.makeText(context, "Please enter valid digit Pincode.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checking the box hides the address field, so a hidden field with an unchecked box means
        // the two have fallen out of step.
        if (communicationEdit.getVisibility() == View.GONE && !communicationAddressCheck.isChecked()) {
            Toast.makeText(context, "Check communication address", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (communicationEdit.getVisibility() == View.VISIBLE && communicationEdit.getText().toString().length() == 0) {
            Toast.makeText(context, "Enter communication address", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedCategoryIndex == 0) {
            Toast.makeText(context, "please select category", Toast.LENGTH_SHORT).show();
            return false;
        } else if (divisionNameText.getText().toString().equals("Select Discom")) {
            Toast.makeText(context, "Please select discom", Toast.LENGTH_SHORT).show();
            return false;
        } else if (profilePicPath == null || profilePicPath.length() == 0) {
            Toast.makeText(context, "Please Upload profile image", Toast.LENGTH_SHORT).show();
            return false;
        } else if (recentBillPath == null || recentBillPath.length() == 0) {
            Toast.makeText(context, "Please Upload RecentBill image", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((netMeterValue == null)) {
            Toast.makeText(context, "Please select provider of net meter.", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((netMeterValue.length() == 0)) {
            Toast.makeText(context, "Please select provider of net meter.", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((transmissionLineValue == null)) {
            Toast.makeText(context, "Please select phase of proposed solar inverter.", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((transmissionLineValue.length() == 0)) {
            Toast.makeText(context, "Please select phase of proposed solar inverter.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (aadharLayout.getVisibility() == View.VISIBLE) {
            if (!inputValidator.isValidAadhar(idProofEdit)) {
                showFieldError(idProofEdit, "Please enter 12 digit adharcardno");
                return false;
            } else if (idProofEdit.getText().toString().length() == 0) {
                showFieldError(idProofEdit, "Please enter 12 digit adharcardno");
                return false;
            } else if (aadharPath == null || aadharPath.length() == 0) {
                Toast.makeText(context, "Please Upload Aadhaar Card", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (panLayout.getVisibility() == View.VISIBLE) {
            if (!inputValidator.isValidPan(panEdit)) {
                showFieldError(panEdit, "Please Enter valid pan card Number");
                return false;
            } else if (applyOnlineVo.getPancard_photo() == null || applyOnlineVo.getPancard_photo().length() == 0) {
                Toast.makeText(context, "Please Upload Pancard photo", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // For example, with categoryId "3002", validation fails here until both the company
        // certificate and the board document have a non-empty path.
        if (categoryId != null && !categoryId.equals("3001") && (companyCertificatePath == null)) {
            Toast.makeText(context, "Company Incorporation / Registration Certificate or Partnership deed file required",  Toast.LENGTH_SHORT).show();
            return false;
        } else if (categoryId != null && !categoryId.equals("3001") && (companyCertificatePath.length() == 0)) {
            Toast.makeText(context, "Company Incorporation / Registration Certificate or Partnership deed file required",  Toast.LENGTH_SHORT).show();
            return false;
        } else if (categoryId != null && !categoryId.equals("3001") && (proposedDocumentPath == null)) {
            Toast.makeText(context, "Copy of Board resolution authorizing person for signing all the documents related to proposed project file required",  Toast.LENGTH_SHORT).show();
            return false;
        } else if (categoryId != null && !categoryId.equals("3001") && (proposedDocumentPath.length() == 0)) {
            Toast.makeText(context, "Copy of Board resolution authorizing person for signing all the documents related to proposed project file required",  Toast.LENGTH_SHORT).show();
            return false;
        } else if ((houseTaxEdit.getText().toString().length() == 0)) {
            showFieldError(houseTaxEdit, getResources().getString(R.string.please_enter_permises_number));
            return false;
        } else if (latestReceiptPath == null || latestReceiptPath.length() == 0) {
            Toast.makeText(context, getResources().getString(R.string.please_upload_permises_document),  Toast.LENGTH_SHORT).show();
            return false;
        } else if (declareBillCheck.isChecked() == false) {
            Toast.makeText(context, "Please check capex mode",  Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sorts results by request code. 100 carries an imagePath extra from the camera. 101 is a
     * gallery pick. The document request code carries chosen PDFs. The crop code carries a cropped
     * image. locationRequestCode carries a picked address. Every image branch ends as the profile
     * picture, and PDFs go to the slot named by pickerType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than canceled is accepted here, and data must then carry the
        // imagePath extra.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String mImagePath = data.getStringExtra("imagePath");
            selectedUri = Uri.fromFile(new File(mImagePath));

            // The path is resolved twice, through getPathFromUri and again through
            // resolveFilePath, before compressImage reads the file.
            String path = getPathFromUri(selectedUri);
            File imgFile = new File(path);
            String imgPath = imgFile.getAbsolutePath();
            String resPath = resolveFilePath(imgPath);
            String compImgPath = compressImage(resPath);
            File file = new File(compImgPath);
            Uri uri = Uri.fromFile(file);
            // The compressed JPEG then goes through the 200 kb check and ImageCompressor.
            handleProfileImageUri(uri);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {

            // The gallery branch looks up the file path through the media store's DATA column.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

//          Get the cursor
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // A missing column gives a null path, and then nothing happens.
                String imgDecodableString = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (imgDecodableString != null) {
                    String resPath = resolveFilePath(imgDecodableString);
                    String compImgPath = compressImage(resPath);
                    File file = new File(compImgPath);
                    Uri uri = Uri.fromFile(file);
                    handleProfileImageUri(uri);
                    Log.d("SelectedImageGallery", imgDecodableString);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {

            // The picker allows one file, so only the first entry is read.
            ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
            selectedDocPath = docPaths.get(0);
            if (selectedDocPath != null) {
                File file = new File(selectedDocPath);
                long size = file.length();
                // Sizes are floored to whole kilobytes. 1,049,599 bytes gives 1024 kb and passes,
                // while 1,049,600 bytes gives 1025 and fails.
                long fileSize = size / 1024;
                long fileInMb = fileSize / 1024;
                // The Aadhaar slot is handled before the switch. A file within the limit is
                // stored, and then the switch below finds no matching case. A file over the limit
                // shows the toast and returns at once.
                if (fileSize <= Integer.valueOf(maxDocSizeKb) && pickerType.equals("adhar_type")) {
                    aadharPath = selectedDocPath;
                    applyOnlineVo.setAadhar_card_photo(aadharPath);
                    if (aadharPath != null) {
                        idProofFrame.setVisibility(View.VISIBLE);
                    }
                } else if (pickerType.equals("adhar_type")) {
                    Toast.makeText(getActivity(), "Selected File is too big,Please select file less than " + maxDocSizeKb + " kb", Toast.LENGTH_LONG).show();
                    return;
                }
                // Every other slot shares this size check, and too large a file shows the toast in
                // the else branch below.
                if (fileSize <= Integer.valueOf(maxDocSizeKb)) {
                    switch (pickerType) {
                        case "bill_type": {
                            recentBillPath = selectedDocPath;
                            applyOnlineVo.setRecent_bill_photo(recentBillPath);
                            if (recentBillPath != null) {
                                electricityBillFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "latest_reciept_type": {
                            latestReceiptPath = selectedDocPath;
                            applyOnlineVo.setLatest_receipt_photo(latestReceiptPath);
                            if (latestReceiptPath != null) {
                                premisesDocumentFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "pan_card_type": {
                            panPath = selectedDocPath;
                            applyOnlineVo.setPancard_photo(panPath);
                            if (panPath != null) {
                                panCardFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "other_documents": {
                            documentPath = selectedDocPath;
                            applyOnlineVo.setDocument_photo(documentPath);
                            otherDocumentsFrame.setVisibility(View.VISIBLE);
                        }
                        break;
                        // Only the path field is set here. The save methods copy it into the VO.
                        case "company_certificate": {
                            if (selectedDocPath != null) {
                                companyCertificatePath = selectedDocPath;
                                companyCertificateFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "proposed_documents": {
                            if (selectedDocPath != null) {
                                proposedDocumentPath = selectedDocPath;
                                proposedDocumentsFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "cast_certificate": {
                            if (selectedDocPath != null) {
                                castCertificatePath = selectedDocPath;
                                applyOnlineVo.setObc_sc_st_file(castCertificatePath);
                                castCertificateFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "other_document_two": {
                            if (selectedDocPath != null) {
                                otherDocTwoPath = selectedDocPath;
                                applyOnlineVo.setOtherDocTwo(otherDocTwoPath);
                                otherDocTwoFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case "other_document_three": {
                            if (selectedDocPath != null) {
                                otherDocThreePath = selectedDocPath;
                                applyOnlineVo.setOtherDocThree(otherDocThreePath);
                                otherDocThreeFrame.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                        // Unknown types, including adhar_type and the camera pickerType values,
                        // fall through without effect.
                        default:
                    }
                } else {
                    Toast.makeText(getActivity(), "Selected File is too big,Please select file less than " + maxDocSizeKb + " kb", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A cropped image goes through the same steps as handleProfileImageUri: save, check
            // against 200 kb, compress and show.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri imgUri = result.getUri();

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgUri);

                    String imgPath = apiClient.saveSurveyImage(bitmap);
                    long fileSize = fileSizeKb(imgPath);
                    if (fileSize <= Integer.valueOf(maxProfileSizeKb)) {

                        File img = new File(imgPath);

                        try {
                            File compressedImageFile = new ImageCompressor(context).compress(img);
                            profilePicPath = compressedImageFile.getAbsolutePath();
                            applyOnlineVo.setmProfilePic(profilePicPath);
                            if ((profilePicPath) != null) {
                                Glide.with(getActivity()).load(profilePicPath)
                                        .placeholder(R.drawable.photoview_placeholder)
                                        .into(authorizationPhotoView);
                                authorizationPhotoFrame.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            profilePicPath = "";
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + maxProfileSizeKb + " kb",  Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    profilePicPath = "";
                    Log.e("E", e.toString());
                }
            }
        } else if (requestCode == locationRequestCode) {
            // A missing result intent leaves the address fields unchanged.
            if (data != null) {
                // The address must be present when data is not null, because split is called on
                // it.
                String address = data.getStringExtra("address");
                locationCity = data.getStringExtra("city");
                locationState = data.getStringExtra("state");
                locationPinCode = data.getStringExtra("pinCode");
                latitude = data.getStringExtra("lat");
                longitude = data.getStringExtra("lon");
                System.out.print("Location Address => " + address);

                // For an address whose comma-separated parts are p0 to p4, line one becomes "p0,
                // p1" and line two "p2, p3", and p4 is dropped. Parts keep their leading spaces.
                // Fewer than four parts leaves both lines unchanged.
                addressParts = address.split(",");
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                // Returning from the map screen restores this screen's header.
                updateToolbarTitle();
                if (addressParts != null && addressParts.length >= 4) {
                    addressOneEdit.setText(String.format("%s, %s", addressParts[0], addressParts[1]));
                    addressTwoEdit.setText(String.format("%s, %s", addressParts[2], addressParts[3]));
                }
                // City, pincode and state are written whether or not the address had four parts.
                cityEdit.setText(locationCity);
                pincodeEdit.setText(locationPinCode);
                stateEdit.setText(locationState);
            }
        }
    }

    /**
     * One handler serves the transmission, net meter and premises groups, because their radio ids
     * are distinct. The consumer type group has its own listener, and the renewable radios are
     * handled in onClick.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioSinglePhase:
                transmissionLineValue = "1";
                break;
            case R.id.radioThreePhase:
                transmissionLineValue = "3";
                break;
            case R.id.radioNetMeterDiscom:
                netMeterValue = "1";
                break;
            case R.id.radioNetMeterPartner:
                netMeterValue = "2";
                break;
            case R.id.radioPremisesOwned:
                premisesOwnedValue = "0";
                break;
            case R.id.radioPremisesRented:
                premisesOwnedValue = "1";
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered view id is dispatched here.
        switch (v.getId()) {
            case R.id.rl_back_two:
                if (!isProfessional) {
                    getFragmentManager().popBackStack();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            // Each document icon names its slot in pickerType and then opens the PDF picker. The
            // result is routed on that name.
            case R.id.imgOtherDocTwo:
                pickerType = "other_document_two";
                pickDocument();
                break;
            // The map screen is opened with this fragment as its target, so its result returns
            // through onActivityResult with locationRequestCode.
            case R.id.imgLocation: {
                Fragment fragment = new MapLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLocation", true);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this, locationRequestCode);
                if (!isProfessional) {
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            }
            case R.id.imgOtherDocThree:
                pickerType = "other_document_three";
                pickDocument();
                break;
            case R.id.img_icon_pan_card_photo:
                pickerType = "pan_card_type";
                pickDocument();
                break;
            case R.id.img_icon_bill_photo:
                pickerType = "bill_type";
                pickDocument();
                break;
            case R.id.imgPremiseOwnerDoc:
                pickerType = "latest_reciept_type";
                pickDocument();
                break;
            case R.id.img_icon_adhar_photo:
                pickerType = "adhar_type";
                pickDocument();
                break;
            case R.id.img_icon_document_photo:
                pickerType = "other_documents";
                isProfilePicPick = false;
                pickDocument();
                break;
            // The profile picture can come from the gallery or the camera, but not from a
            // document.
            case R.id.img_profile_pic:
                isProfilePicPick = true;
                showImageSourceDialog(true, true, false);
                break;
            case R.id.imgCompanyCertificate:
                pickerType = "company_certificate";
                pickDocument();
                break;
            case R.id.imgProposedDocuments:
                pickerType = "proposed_documents";
                pickDocument();
                break;
            case R.id.imgCastCertificate:
                pickerType = "cast_certificate";
                pickDocument();
                break;
            // The spinners are opened through their surrounding layouts.
            case R.id.ll_select_discom_apply:
                discomSpinner.performClick();
                break;
            case R.id.ll_select_discom_division_apply:
                divisionSpinner.performClick();
                break;
            // This layout id opens the name prefix spinner.
            case R.id.ll_spinner_installer_online:
                prefixSpinner.performClick();
                break;
            // The dialog's callback overwrites the installer id and contacts. The id must be
            // numeric, because it is parsed at once.
            case R.id.ll_select_installer:
                InstallerDialog.newInstance(getContext(), new InstallerSelectListener() {
                    @Override
                    public void onInstallerSelected(String installerId, String installerName, String installerEmail, String installerMobile) {
                        selectedInstallerId = installerId;
                        applyOnlineVo.setInstaller_id(Integer.parseInt(selectedInstallerId));
                        installerNameText.setText(installerName);
                        installerEmailEdit.setText(installerEmail);
                        installerMobileEdit.setText(installerMobile);
                    }
                }).show(getChildFragmentManager(), "selectInstaller");
                break;
            // The consumer lookup runs only after the pre-check passes, and it sends the current
            // division id, consumer number and TNo.
            case R.id.btnSearchDetails:
                if (validateDiscomAndConsumer()) {
                    consumerNo = consumerNoEdit.getText().toString();
                    new ConsumerFetchTask(selectedDiscomId, consumerNo, tnoEdit.getText().toString())
                            .execute(ApiConfig.ApiEndpoints.FETCH_CONSUMER_DATA);
                }

                break;
            // The government agency and social consumer boxes exclude each other. Checking
            // government also selects the category named Government, ignoring case, which fires
            // onItemSelected for that category.
            case R.id.checkGovernmentAgency:
                if (((CheckBox) v).isChecked()) {
                    socialConsumerCheck.setChecked(false);
                    for (int i = 0; i < categoryNames.size(); i++) {
                        if (categoryNames.get(i).equalsIgnoreCase("Government")) {
                            categorySpinner.setSelection(i);
                        }
                    }
                }
                break;
            case R.id.checkSocialConsumer:
                if (((CheckBox) v).isChecked()) {
                    governmentAgencyCheck.setChecked(false);
                }
                break;
            case R.id.imgApplicantSocialOrGovInfo:
                TooltipDialog.newInstance(getString(R.string.tips), getString(R.string.social_tips))
                        .show(getFragmentManager(), "tooltip");
                break;
            // The slots text saved in prefs is appended directly after the label.
            case R.id.imgPVCapacityInfo: {
                String slots = prefs.getValue(getActivity(), "pv_capacity_slots");
                TooltipDialog.newInstance(getString(R.string.tips), "PV capacity available slots" + slots)
                        .show(getFragmentManager(), "tooltip");
                break;
            }
            case R.id.imgNetMeterInfo:
                TooltipDialog.newInstance(getString(R.string.tips), getString(R.string.net_meter_tips))
                        .show(getFragmentManager(), "tooltip");
                break;
            case R.id.imgOwnershipInfo:
                TooltipDialog.newInstance(getString(R.string.tips), getString(R.string.owner_doc_tip))
                        .show(getFragmentManager(), "tooltip");
                break;
            // Yes hides the REC application row, and No shows it.
            case R.id.radioDontWantRenewableYes:
                renewableRecValue = "1";
                recApplicationLayout.setVisibility(View.GONE);
                break;
            case R.id.radioDontWantRenewableNo:
                renewableRecValue = "0";
                recApplicationLayout.setVisibility(View.VISIBLE);
                // Scrolling is posted so it runs after the newly visible row has been laid out.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll to bottom
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            // Next saves the draft before anything else, so the entered data is kept even when
            // validation fails. In edit mode a passing form goes through saveFormToVo and the
            // capacity check. In other modes every field is copied into the VO unconditionally
            // before the same check. An edit-mode form that fails validateForm falls through to
            // the second block, where it is saved and validated again.
            case R.id.ll_next_apply_online_two: {
                saveFormData();
                if (isEditMode && validateForm()) {
                    if (saveFormToVo()) {
                        String capacity = pvCapacityEdit.getText().toString();
                        // Until a category selection has set canSubmit, a valid form goes no
                        // further and no message is shown.
                        if (canSubmit) {
                            if (apiClient.isNetworkAvailable()) {
                                new CapacityCheckTask().execute(ApiConfig.ApiEndpoints.CHECK_CAPACITY, capacity);
                                break;
                            }
                            // With no network, the toast is shown and the case ends without the
                            // capacity check.
                            Toast.makeText(context,
                                    "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                saveFormData();
                if (validateForm()) {
                    if (prefixText.getText().toString().trim().length() > 0) {
                        applyOnlineVo.tv_prifix_apply = prefixText.getText().toString().trim();
                    }
                    applyOnlineVo.tv_prifix_apply = prefixText.getText().toString().trim();
                    applyOnlineVo.edt_id_proof_pan = panEdit.getText().toString().trim();
                    applyOnlineVo.otherDocOneText = docOneNameEdit.getText().toString().trim();
                    applyOnlineVo.otherDocTwoText = docTwoNameEdit.getText().toString().trim();
                    applyOnlineVo.otherDocThreeText = docThreeNameEdit.getText().toString().trim();
                    applyOnlineVo.edt_house_tax = houseTaxEdit.getText().toString().trim();
                    applyOnlineVo.edt_consumer_name = consumerNameEdit.getText().toString().trim();
                    applyOnlineVo.edt_mobile_apply = mobileEdit.getText().toString().trim();
                    applyOnlineVo.edt_landline_apply = landlineEdit.getText().toString().trim();
                    applyOnlineVo.edt_email_apply = emailEdit.getText().toString().trim();
                    applyOnlineVo.edt_address_one_apply = addressOneEdit.getText().toString().trim();
                    applyOnlineVo.edt_add_two = addressTwoEdit.getText().toString().trim();
                    applyOnlineVo.edt_text_city = cityEdit.getText().toString().trim();
                    applyOnlineVo.edt_pincodee = pincodeEdit.getText().toString().trim();
                    applyOnlineVo.edttxt_communication = communicationEdit.getText().toString().trim();
                    applyOnlineVo.aadharNo = idProofEdit.getText().toString().trim();
                    applyOnlineVo.edt_discon_name = discomNameText.getText().toString().trim();
                    applyOnlineVo.discom_name = discomNameText.getText().toString().trim();

                    applyOnlineVo.edt_consumer_no = consumerNoEdit.getText().toString().trim();
                    applyOnlineVo.edt_sanction = sanctionEdit.getText().toString().trim();
                    applyOnlineVo.edttxt_monthly_bill = monthlyBillEdit.getText().toString().trim();
                    applyOnlineVo.edttxt_energy_consumed = energyConsumedEdit.getText().toString().trim();
                    applyOnlineVo.tv_select_category_apply = categoryText.getText().toString().trim();
                    applyOnlineVo.edt_pv_capacity = pvCapacityEdit.getText().toString().trim();
                    applyOnlineVo.edt_location_rooftop = rooftopLocationEdit.getText().toString().trim();
                    applyOnlineVo.dropdown_prifix_apply = prefixSpinner.getSelectedItem() + "";
                    applyOnlineVo.tv_select_state_apply = stateEdit.getText().toString().trim();
                    // validateForm has confirmed a category row is selected, so the position is at
                    // least 1 and the header offset stays in range.
                    applyOnlineVo.spinner_select_category_apply = categoryIds.get(categorySpinner.getSelectedItemPosition() - 1);
                    applyOnlineVo.check_communicatio_address = communicationAddressCheck.isChecked() == true ? "1" : "0";
                    applyOnlineVo.checkSocialConsumer = socialConsumerCheck.isChecked() == true ? "1" : "0";
                    applyOnlineVo.check_house_tax = houseTaxCheck.isChecked() == true ? "1" : "0";
                    applyOnlineVo.is_consumer = declareBillCheck.isChecked() == true ? "1" : "0";
                    applyOnlineVo.is_consumer_third_party = declareDepreciationCheck.isChecked() == true ? "1" : "0";

                    // consumerType and the caste certificate and extra document paths are copied
                    // as they are, including "".
                    applyOnlineVo.consumer_is = consumerType;
                    applyOnlineVo.consumer_connection = "";
                    applyOnlineVo.obc_sc_st_file = castCertificatePath;
                    applyOnlineVo.otherDocTwo = otherDocTwoPath;
                    applyOnlineVo.otherDocThree = otherDocThreePath;

                    applyOnlineVo.otherDocOneText = docOneNameEdit.getText().toString().trim();
                    applyOnlineVo.otherDocTwoText = docTwoNameEdit.getText().toString().trim();
                    applyOnlineVo.otherDocThreeText = docThreeNameEdit.getText().toString().trim();

                    // The capacity sent to the server is the trimmed text just stored in the VO.
                    String pvCapacity = applyOnlineVo.getEdt_pv_capacity().trim();
                    if (canSubmit) {
                        if (apiClient.isNetworkAvailable()) {
                            new CapacityCheckTask().execute(ApiConfig.ApiEndpoints.CHECK_CAPACITY, pvCapacity);
                            break;
                        }
                        Toast.makeText(context,
                                "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Unchecking hides the yes/no group and the REC row, but renewableRecValue keeps its
            // last value.
            case R.id.checkDontWantRenewable:
                if (((CheckBox) v).isChecked()) {
                    renewableGroup.setVisibility(View.VISIBLE);
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scroll to bottom
                            scroll.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    renewableGroup.setVisibility(View.GONE);
                    recApplicationLayout.setVisibility(View.GONE);
                }
                break;
            // The profile picture opens in an image dialog, and each other attachment is passed to
            // openFile with its stored path.
            case R.id.ivSelectedAuthorizationPhoto:
                ApiClient.showImageDialog(context, profilePicPath);
                break;
            case R.id.ivAttachElectricityBill:
                openFile(applyOnlineVo.getRecent_bill_photo());
                break;
            case R.id.ivIdProofOrAdharCardPhoto:
                openFile(applyOnlineVo.getAadhar_card_photo());
                break;
            case R.id.ivPanCard:
                openFile(applyOnlineVo.getPancard_photo());
                break;
            case R.id.ivCompanyCertificate:
                openFile(companyCertificatePath);
                break;
            case R.id.ivPremisesOwnershipDocument:
                openFile(latestReceiptPath);
                break;
            // When document_photo is empty, the fallback is documentImageone, which saveFormData
            // fills with otherDocTwoPath.
            case R.id.ivOtherDocuments:
                openFile(applyOnlineVo.getDocument_photo().isEmpty()
                        ? applyOnlineVo.getDocumentImageone()
                        : applyOnlineVo.getDocument_photo());
                break;
            case R.id.ivProposedDocuments:
                openFile(proposedDocumentPath);
                break;
            case R.id.ivCastCertificate:
                openFile(castCertificatePath);
                break;
            case R.id.ivSelectedOtherDocTwo:
                openFile(otherDocTwoPath);
                break;
            case R.id.ivSelectedOtherDocThree:
                openFile(otherDocThreePath);
                break;
            // Each delete icon hides its frame and sets the path to "". validateForm then asks for
            // the file again where that file is required.
            case R.id.ivDeleteProposedDocuments:
                proposedDocumentsFrame.setVisibility(View.GONE);
                proposedDocumentPath = "";
                break;
            case R.id.ivDeleteAuthorizationPhoto:
                authorizationPhotoFrame.setVisibility(View.GONE);
                profilePicPath = "";
                applyOnlineVo.setmProfilePic("");
                break;
            case R.id.ivDeleteAttachElectricityBill:
                electricityBillFrame.setVisibility(View.GONE);
                applyOnlineVo.setRecent_bill_photo("");
                recentBillPath = "";
                break;
            case R.id.ivDeleteIdProofOrAdharCardPhoto:
                idProofFrame.setVisibility(View.GONE);
                applyOnlineVo.setAadhar_card_photo("");
                aadharPath = "";
                break;
            case R.id.ivDeletePanCard:
                panCardFrame.setVisibility(View.GONE);
                applyOnlineVo.setPancard_photo("");
                panPath = "";
                break;
            case R.id.ivDeleteCompanyCertificate:
                companyCertificateFrame.setVisibility(View.GONE);
                companyCertificatePath = "";
                applyOnlineVo.setCompanyCetrificate("");
                break;
            // Deleting the premises document clears latestReceiptPath and the VO's premises_owner.
            // saveFormData rewrites premises_owner from premisesOwnedValue on its next run.
            case R.id.ivDeletePremisesOwnershipDocument:
                premisesDocumentFrame.setVisibility(View.GONE);
                latestReceiptPath = "";
                applyOnlineVo.setPremises_owner("");
                break;
            case R.id.ivDeleteOtherDocuments:
                otherDocumentsFrame.setVisibility(View.GONE);
                applyOnlineVo.setDocument_photo("");
                applyOnlineVo.setDocumentImageone("");
                documentPath = "";
                break;
            case R.id.ivDeleteCastCertificate:
                castCertificateFrame.setVisibility(View.GONE);
                castCertificatePath = "";
                applyOnlineVo.setObc_sc_st_file("");
                break;
            case R.id.ivDeleteOtherDocTwo:
                otherDocTwoFrame.setVisibility(View.GONE);
                otherDocTwoPath = "";
                applyOnlineVo.setOtherDocTwo("");
                break;
            case R.id.ivDeleteOtherDocThree:
                otherDocThreeFrame.setVisibility(View.GONE);
                otherDocThreePath = "";
                applyOnlineVo.setOtherDocThree("");
                break;
            // Rows two and three are revealed one per tap. Once both are visible, a toast reports
            // the limit of three.
            case R.id.llAddOtherDocument:
                if (otherDocTwoLayout.getVisibility() == View.GONE) {
                    otherDocTwoLayout.setVisibility(View.VISIBLE);
                } else if (otherDocThreeLayout.getVisibility() == View.GONE) {
                    otherDocThreeLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.you_can_max_three_other_document), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the project detail. params[0] is the endpoint and params[1] the project id. The reply
     * sets which parts of the form are visible, loads any uploaded documents, fills the district,
     * category and division spinners and sets categoryId. For a new application it also fills
     * contact and address fields from the project.
     */
    class ProjectDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The request is signed with requestHelper and posted with the token saved in prefs.
            ParamMap requestParams = new ParamMap();
            requestParams.putValue("proj_id", params[1]);
            String enParam = apiClient.requestHelper.sign("" + apiClient.toJson(requestParams));
            return apiClient.postForm(params[0], requestParams, enParam, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            // progressHelper is the inherited dialog field created in onPreExecute, and it is
            // dismissed before the reply is parsed.
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.i("GetProjectDetailAsync", response);
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("type").equals("ok")) {
                    JSONObject resultObject = responseObject.getJSONObject("result");
                    // With fetchButtonDisp "1", the Search button is shown. For new applications
                    // it also hides the detail sections until a consumer fetch succeeds. In edit
                    // mode the sections stay visible.
                    searchDetailsButton.setVisibility(resultObject.getString("fetchButtonDisp").equals("1") ? View.VISIBLE : View.GONE);
                    if (resultObject.getString("fetchButtonDisp").equals("1") && !isEditMode) {
                        layout2.setVisibility(View.GONE);
                        layout3.setVisibility(View.GONE);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.VISIBLE);
                    }


                    try {
                        // The vendor row needs installerDropdown "1" and the isFromSuryaGujarat
                        // argument.
                        vendorDetailLayout.setVisibility(resultObject.getString("installerDropdown").equals("1")
                                && isFromSuryaGujarat ? View.VISIBLE : View.GONE);
                        JSONObject projectDetail = resultObject.getJSONObject("projectData");
                        // The result is not kept, but getJSONObject throws when customerData is
                        // missing. That skips the rest of this block.
                        resultObject.getJSONObject("customerData");
                        JSONObject installerDetail = resultObject.getJSONObject("installerdeatil");
                        // bill_category, and discoms below, arrive as JSON text inside a string
                        // field, so each is parsed a second time.
                        JSONArray category = new JSONArray(resultObject.getString("bill_category"));
                        JSONArray districtArray = resultObject.getJSONArray("district");
                        // Edit mode shows the application's uploaded documents and up to three
                        // extra ones. New applications show the work order documents instead.
                        if (isEditMode) {
                            if (resultObject.has("applyonlineDocs")) {
                                JSONObject docs = resultObject.getJSONObject("applyonlineDocs");
                                loadDocuments(docs);
                                if (docs.has("others")) {
                                    JSONArray otherDocs = docs.getJSONArray("others");
                                    loadOtherDocuments(otherDocs);
                                }
                            }
                        } else {
                            if (resultObject.has("workorder_docs")) {
                                JSONObject docs = resultObject.getJSONObject("workorder_docs");
                                loadDocuments(docs);
                            }
                        }

                        populateDistricts(districtArray);

                        // categoryId must be set before the switch below and before
                        // populateSpinners selects the matching category.
                        JSONArray discoms = new JSONArray(resultObject.getString("discoms"));
                        categoryId = projectDetail.getString("customer_type");
                        // Installer id and name are optional in the reply. When absent they keep
                        // their earlier values.
                        if (installerDetail.has("id")) {
                            installerId = installerDetail.getInt("id");
                        }
                        if (installerDetail.has("installer_name")) {
                            installerName = installerDetail.getString("installer_name");
                        }
                        if (resultObject.has("displayApplyOnline")) {
                            displayApplyOnline = resultObject.getString("displayApplyOnline");
                        }
                        // "3001" shows the Aadhaar input, and any other category shows PAN and the
                        // company documents. The category spinner can change these layouts again.
                        switch (categoryId) {
                            case "3001":
                                applyOnlineVo.cat_id = categoryId;
                                aadharLayout.setVisibility(View.VISIBLE);
                                idProofEdit.setVisibility(View.VISIBLE);
                                panLayout.setVisibility(View.GONE);
                                industrialDocsLayout.setVisibility(View.GONE);
                                break;
                            default:
                                applyOnlineVo.cat_id = categoryId;
                                aadharLayout.setVisibility(View.GONE);
                                idProofEdit.setVisibility(View.GONE);
                                panLayout.setVisibility(View.VISIBLE);
                                industrialDocsLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        // Only new applications take the installer contacts, project address and
                        // coordinates from the server. In edit mode those fields already hold the
                        // saved application's values.
                        if (isEditMode) {
                            populateSpinners(category, discoms, categoryId, isEditMode);
                        } else {
                            if (installerDetail.has("email")) {
                                installerEmailEdit.setText(installerDetail.getString("email"));
                            }
                            if (installerDetail.has("mobile")) {
                                installerMobileEdit.setText(installerDetail.getString("mobile"));
                            }
                            consumerMobileEdit.setText(projectDetail.getString("customer_mobile"));
                            cityEdit.setText(projectDetail.getString("city"));
                            stateEdit.setText(projectDetail.getString("state"));
                            pincodeEdit.setText(projectDetail.getString("pincode"));
                            addressOneEdit.setText(projectDetail.getString("address"));

                            latitude = projectDetail.getString("latitude");
                            longitude = projectDetail.getString("longitude");

                            populateSpinners(category, discoms, categoryId, isEditMode);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A 403 status shows the server message and leaves this screen. Other failures
                    // only show the message.
                    if (responseObject.has("status_code") &&
                            responseObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, responseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, responseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the inherited progressHelper field, so a second task started
            // before the first finishes would replace it.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Looks up consumer details by division, consumer number and TNo. A reply with a first name
     * fills the name, address, sanction load and category, and shows the Next button and first
     * details section. A reply with an empty first name shows its response message in a dialog.
     */
    class ConsumerFetchTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        String discomId, consumerNoValue, tnoValue;

        /**
         * The values are captured when the task is built, so edits made while the request is
         * running are not sent.
         */
        public ConsumerFetchTask(String discomId, String consumerNoValue, String tnoValue) {
            this.discomId = discomId;
            this.consumerNoValue = consumerNoValue;
            this.tnoValue = tnoValue;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap requestParams = new ParamMap();
            // discom carries the division id held in selectedDiscomId.
            requestParams.putValue("discom", discomId);
            requestParams.putValue("consumer_no", consumerNoValue);
            requestParams.putValue("tno", tnoValue);
            String enParam = apiClient.requestHelper.sign("" + apiClient.toJson(requestParams));
            return apiClient.postForm(params[0], requestParams, enParam, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Log.d("FetchConsumerData:", response);
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // The Next button appears on any "ok" reply, even when the lookup found no
                    // consumer.
                    nextButtonLayout.setVisibility(View.VISIBLE);
                    JSONObject dataObject = object.getJSONObject("result");
                    // The consumer fields sit two levels down, under result.result.
                    JSONObject resultObject = dataObject.getJSONObject("result");
                    if (!resultObject.getString("first_name").isEmpty()) {
                        layout2.setVisibility(View.VISIBLE);
                        consumerNameEdit.setText(resultObject.getString("first_name"));
                        middleNameEdit.setText(resultObject.getString("middle_name"));
                        lastNameEdit.setText(resultObject.getString("last_name"));
                        addressOneEdit.setText(resultObject.getString("address1"));
                        sanctionEdit.setText(resultObject.getString("sanction_load"));
                        categoryText.setText(resultObject.getString("category"));

                        applyOnlineVo.edt_consumer_name = resultObject.getString("first_name");
                        applyOnlineVo.setMiddleName(resultObject.getString("middle_name"));
                        applyOnlineVo.setLastname(resultObject.getString("last_name"));
                        applyOnlineVo.edt_address_one_apply = resultObject.getString("address1");
                        applyOnlineVo.edt_sanction = resultObject.getString("sanction_load");
                        applyOnlineVo.tv_select_category_apply = resultObject.getString("category");
                        // Selecting the category fires onItemSelected, which updates the ID
                        // layouts and sets canSubmit.
                        for (int i = 0; i < categoryIds.size(); i++) {
                            if (categoryIds.get(i).trim().equals(resultObject.getString("category"))) {
                                categorySpinner.setSelection(i + 1);
                                categoryText.setText(categoryNames.get(i + 1));
                            }
                        }
                    } else {
                        showInfoDialog("Error", resultObject.getString("response_msg"));
                    }
                } else {
                    if (object.has("status_code") &&
                            object.getString("status_code").equals("403")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a missing key or a reply that is not JSON, ends in
                // showServerIssue.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends the PV capacity to the server. On an "ok" reply it builds the arguments for step three
     * and replaces this fragment. They include the capacity figures from the reply, the project
     * and edit flags, the address text and the VO as a parcelable. params[0] is the endpoint and
     * params[1] the capacity text.
     */
    class CapacityCheckTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap requestParams = new ParamMap();
            requestParams.putValue("capacity", params[1]);
            String enParam = apiClient.requestHelper.sign("" + apiClient.toJson(requestParams));
            return apiClient.postForm(params[0], requestParams, enParam, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Log.i("Capacity ", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                capacityOptions = new ArrayList<>();
                if (jsonObject.getString("type").equals("ok")) {
                    // data arrives as JSON text and is parsed again. Missing jreda, discom, total
                    // or is_payment_required keys throw and end in showServerIssue.
                    String dataString = jsonObject.getString("data");
                    JSONObject data = new JSONObject(dataString);
                    Bundle bundle = new Bundle();
                    bundle.putString("displayApplyOnline", displayApplyOnline);
                    bundle.putString("jreda", data.getString("jreda"));
                    bundle.putString("discom", data.getString("discom"));
                    bundle.putString("total", data.getString("total"));

                    // The address fields are read from the screen at reply time, not from the VO.
                    bundle.putString("project_id", projectId);
                    bundle.putString("address", addressOneEdit.getText().toString());
                    bundle.putString("city", cityEdit.getText().toString());
                    bundle.putString("state", stateEdit.getText().toString());
                    bundle.putString("pincode", pincodeEdit.getText().toString());

                    bundle.putBoolean("edit_app", isEditMode);
                    bundle.putBoolean("IS_FROM_SURYA_GUJRAT", isFromSuryaGujarat);
                    bundle.putString("app_id", appId);
                    bundle.putString("app_detail", appDetailJson);
                    // The VO goes to step three as a parcelable, so that step's edits apply to its
                    // own copy unless it writes back.
                    bundle.putParcelable("edit_application", applyOnlineVo);
                    bundle.putString("is_payment_required", data.getString("is_payment_required"));
                    Fragment fragment = new ApplyOnlineStepThreeFragment();
                    fragment.setArguments(bundle);
                    // The transaction is added to the back stack, so Back returns to this step.
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    if (jsonObject.has("status_code") &&
                            jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Builds the step. The host activity is cast according to isProfessional and the arguments are
     * read first. All views are bound and wired before any data load. The form is filled from the
     * edit JSON or a draft, the consumer type listener is registered only after that, and the
     * project detail request is started last.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apply_online_step_two_guj, container, false);
        // isProfessional must already be set on the inherited field, because the cast depends on
        // it.
        if (!isProfessional) {
            homePage = (HomePage) getActivity();
        } else {
            professionalHomePage = (ProfessionalHomePage) getActivity();
        }

        // isEditMode is used throughout the rest of this method, so the arguments must be read
        // here, before the views are set up.
        readArguments();

        castCertificateLayout = (LinearLayout) rootView.findViewById(R.id.llCastCertificate);
        vendorDetailLayout = (LinearLayout) rootView.findViewById(R.id.llVendorDetail);
        topLevelLayout = (LinearLayout) rootView.findViewById(R.id.llTopLevel);
        addOtherDocLayout = (LinearLayout) rootView.findViewById(R.id.llAddOtherDocument);
        otherDocTwoLayout = (LinearLayout) rootView.findViewById(R.id.llOtherDoc2);
        otherDocThreeLayout = (LinearLayout) rootView.findViewById(R.id.llOtherDoc3);

        consumerTypeGroup = (RadioGroup) rootView.findViewById(R.id.rgConsumerType);
        generalRadio = (RadioButton) rootView.findViewById(R.id.radioButtonGeneral);
        scRadio = (RadioButton) rootView.findViewById(R.id.radioButtonSC);
        stRadio = (RadioButton) rootView.findViewById(R.id.radioButtonST);
        obcRadio = (RadioButton) rootView.findViewById(R.id.radioButtonOBC);
        prefixSpinner = (Spinner) rootView.findViewById(R.id.dropdown_prifix_apply);
        districtSpinner = (Spinner) rootView.findViewById(R.id.spDistrict);
        categorySpinner = (Spinner) rootView.findViewById(R.id.spinner_select_category_apply);
        discomSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_discom_apply);
        divisionSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_discom_division_apply);
        installerSpinnerLayout = (RelativeLayout) rootView.findViewById(R.id.ll_spinner_installer_online);
        categoryLayout = (RelativeLayout) rootView.findViewById(R.id.ll_select_category_apply);
        nextButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_next_apply_online_two);
        discomLayout = (RelativeLayout) rootView.findViewById(R.id.ll_select_discom_apply);
        divisionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_select_discom_division_apply);

        authorizationPhotoFrame = (FrameLayout) rootView.findViewById(R.id.flAuthorizationPhoto);
        electricityBillFrame = (FrameLayout) rootView.findViewById(R.id.flAttachElectricityBill);
        idProofFrame = (FrameLayout) rootView.findViewById(R.id.flIdProofOrAdharCardPhoto);
        panCardFrame = (FrameLayout) rootView.findViewById(R.id.flPanCard);
        premisesDocumentFrame = (FrameLayout) rootView.findViewById(R.id.flPremisesOwnershipDocument);
        otherDocumentsFrame = (FrameLayout) rootView.findViewById(R.id.flOtherDocuments);
        companyCertificateFrame = (FrameLayout) rootView.findViewById(R.id.flCompanyCertificate);
        proposedDocumentsFrame = (FrameLayout) rootView.findViewById(R.id.flProposedDocuments);
        castCertificateFrame = (FrameLayout) rootView.findViewById(R.id.flCastCertificate);
        otherDocTwoFrame = (FrameLayout) rootView.findViewById(R.id.flOtherDocTwo);
        otherDocThreeFrame = (FrameLayout) rootView.findViewById(R.id.flOtherDocThree);

        lastNameEdit = (EditText) rootView.findViewById(R.id.edt_consumer_lastname);
        middleNameEdit = (EditText) rootView.findViewById(R.id.edt_consumer_middlename);

        consumerEmailEdit = (EditText) rootView.findViewById(R.id.edt_con_email);
        consumerMobileEdit = (EditText) rootView.findViewById(R.id.edt_con_mobile);
        installerEmailEdit = (EditText) rootView.findViewById(R.id.edt_install_email);
        installerMobileEdit = (EditText) rootView.findViewById(R.id.edt_install_mobile);

        docOneNameEdit = (EditText) rootView.findViewById(R.id.edDocOneName);
        docTwoNameEdit = (EditText) rootView.findViewById(R.id.edDocTwoName);

        aadharLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_layout);
        panLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan_layout);

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.moduleLL);
        invertersLayout = (LinearLayout) rootView.findViewById(R.id.LLinverters);

        profilePicIcon = (ImageView) rootView.findViewById(R.id.img_profile_pic);
        aadharIcon = (ImageView) rootView.findViewById(R.id.img_icon_adhar_photo);
        premisesOwnerIcon = (ImageView) rootView.findViewById(R.id.imgPremiseOwnerDoc);
        billIcon = (ImageView) rootView.findViewById(R.id.img_icon_bill_photo);
        castCertificateIcon = (ImageView) rootView.findViewById(R.id.imgCastCertificate);
        otherDocTwoIcon = (ImageView) rootView.findViewById(R.id.imgOtherDocTwo);
        otherDocThreeIcon = (ImageView) rootView.findViewById(R.id.imgOtherDocThree);
        documentIcon = (ImageView) rootView.findViewById(R.id.img_icon_document_photo);
        authorizationPhotoView = (ImageView) rootView.findViewById(R.id.ivSelectedAuthorizationPhoto);
        electricityBillView = (ImageView) rootView.findViewById(R.id.ivAttachElectricityBill);
        idProofView = (ImageView) rootView.findViewById(R.id.ivIdProofOrAdharCardPhoto);
        panCardView = (ImageView) rootView.findViewById(R.id.ivPanCard);
        companyCertificateView = (ImageView) rootView.findViewById(R.id.ivCompanyCertificate);
        premisesDocumentView = (ImageView) rootView.findViewById(R.id.ivPremisesOwnershipDocument);
        otherDocumentsView = (ImageView) rootView.findViewById(R.id.ivOtherDocuments);
        proposedDocumentsView = (ImageView) rootView.findViewById(R.id.ivProposedDocuments);
        castCertificateView = (ImageView) rootView.findViewById(R.id.ivCastCertificate);
        otherDocTwoView = (ImageView) rootView.findViewById(R.id.ivSelectedOtherDocTwo);
        otherDocThreeView = (ImageView) rootView.findViewById(R.id.ivSelectedOtherDocThree);

        deleteProposedDocumentsIcon = (ImageView) rootView.findViewById(R.id.ivDeleteProposedDocuments);
        deleteAuthorizationIcon = (ImageView) rootView.findViewById(R.id.ivDeleteAuthorizationPhoto);
        deleteElectricityBillIcon = (ImageView) rootView.findViewById(R.id.ivDeleteAttachElectricityBill);
        deleteIdProofIcon = (ImageView) rootView.findViewById(R.id.ivDeleteIdProofOrAdharCardPhoto);
        deletePanIcon = (ImageView) rootView.findViewById(R.id.ivDeletePanCard);
        deleteCompanyCertificateIcon = (ImageView) rootView.findViewById(R.id.ivDeleteCompanyCertificate);
        deletePremisesIcon = (ImageView) rootView.findViewById(R.id.ivDeletePremisesOwnershipDocument);
        deleteOtherDocumentsIcon = (ImageView) rootView.findViewById(R.id.ivDeleteOtherDocuments);
        deleteCastCertificateIcon = (ImageView) rootView.findViewById(R.id.ivDeleteCastCertificate);
        deleteOtherDocTwoIcon = (ImageView) rootView.findViewById(R.id.ivDeleteOtherDocTwo);
        deleteOtherDocThreeIcon = (ImageView) rootView.findViewById(R.id.ivDeleteOtherDocThree);

        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_two);

        prefixText = (TextView) rootView.findViewById(R.id.tv_prifix_apply);
        installerNameText = (TextView) rootView.findViewById(R.id.textviewSelectInstaller);
        categoryText = (TextView) rootView.findViewById(R.id.tv_select_category_apply);
        stateEdit = (EditText) rootView.findViewById(R.id.tv_select_state_apply);

        socialConsumerCheck = (CheckBox) rootView.findViewById(R.id.checkSocialConsumer);
        governmentAgencyCheck = (CheckBox) rootView.findViewById(R.id.checkGovernmentAgency);
        commonMeterCheck = (CheckBox) rootView.findViewById(R.id.checkCommonMeter);
        communicationAddressCheck = (CheckBox) rootView.findViewById(R.id.check_communicatio_address);
        houseTaxCheck = (CheckBox) rootView.findViewById(R.id.check_house_tax);
        declareBillCheck = (CheckBox) rootView.findViewById(R.id.check_i_declare_bill);
        declareDepreciationCheck = (CheckBox) rootView.findViewById(R.id.check_i_declare_depreciation);

        consumerNameEdit = (EditText) rootView.findViewById(R.id.edt_consumer_name);
        //Module
        moduleCapacityEdit = (EditText) rootView.findViewById(R.id.edtMcapacityWP);
        moduleCountEdit = (EditText) rootView.findViewById(R.id.edtMnoModules);
        moduleMakeEdit = (EditText) rootView.findViewById(R.id.edtMmake);
        otherModuleEdit = (EditText) rootView.findViewById(R.id.edtOtherModule);

        layout1 = (LinearLayout) rootView.findViewById(R.id.ll1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.ll3);

        // The detail sections start hidden. Edit mode, a consumer fetch or the project detail
        // reply reveals them.
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);

        //Inverter
        inverterCapacityEdit = (EditText) rootView.findViewById(R.id.edtInvPowCapWP);
        inverterCountEdit = (EditText) rootView.findViewById(R.id.edtInvNoModule);
        otherInverterTypeEdit = (EditText) rootView.findViewById(R.id.edtOtherInverters);
        otherInverterMakeEdit = (EditText) rootView.findViewById(R.id.edtOtherMakeInverters);

        inverterMakeSpinner = (Spinner) rootView.findViewById(R.id.spMakeInverters);
        inverterTypeSpinner = (Spinner) rootView.findViewById(R.id.spTypeOfInverters);
        moduleTypeSpinner = (Spinner) rootView.findViewById(R.id.spTypeOfModule);

        middleNameLayout = (LinearLayout) rootView.findViewById(R.id.middleNameLL);


        mobileEdit = (EditText) rootView.findViewById(R.id.edt_mobile_apply);
        landlineEdit = (EditText) rootView.findViewById(R.id.edt_landline_apply);
        emailEdit = (EditText) rootView.findViewById(R.id.edt_email_apply);
        addressOneEdit = (EditText) rootView.findViewById(R.id.edt_address_one_apply);
        addressTwoEdit = (EditText) rootView.findViewById(R.id.edt_add_two);
        cityEdit = (EditText) rootView.findViewById(R.id.edt_text_city);
        pincodeEdit = (EditText) rootView.findViewById(R.id.edt_pincodee);
        communicationEdit = (EditText) rootView.findViewById(R.id.edttxt_communication);
        idProofEdit = (EditText) rootView.findViewById(R.id.edt_id_proof);
        discomNameText = (TextView) rootView.findViewById(R.id.edt_discon_name);
        divisionNameText = (TextView) rootView.findViewById(R.id.edt_discon_division_name);
        consumerNoEdit = (EditText) rootView.findViewById(R.id.edt_consumer_no);
        sanctionEdit = (EditText) rootView.findViewById(R.id.edt_sanction);
        houseTaxEdit = (EditText) rootView.findViewById(R.id.edt_house_tax);
        pvCapacityEdit = (EditText) rootView.findViewById(R.id.edt_pv_capacity);
        rooftopLocationEdit = (EditText) rootView.findViewById(R.id.edt_location_rooftop);
        panEdit = (EditText) rootView.findViewById(R.id.edt_id_proof_pan);
        docOneNameEdit = (EditText) rootView.findViewById(R.id.edDocOneName);
        docTwoNameEdit = (EditText) rootView.findViewById(R.id.edDocTwoName);
        docThreeNameEdit = (EditText) rootView.findViewById(R.id.edDocThreeName);
        monthlyBillEdit = (EditText) rootView.findViewById(R.id.edttxt_monthly_bill_applyonline);
        energyConsumedEdit = (EditText) rootView.findViewById(R.id.edttxt_energy_consumed_applyonline);

        // The database helper is created before loadApplicationDetail and the save listeners use
        // it.
        dbHelper = new DataBaseHelper(getActivity());

        panCardIcon = (ImageView) rootView.findViewById(R.id.img_icon_pan_card_photo);
        locationIcon = (ImageView) rootView.findViewById(R.id.imgLocation);

        transmissionLineGroup = (RadioGroup) rootView.findViewById(R.id.rdGroupTransmissionLine);
        netMeterGroup = (RadioGroup) rootView.findViewById(R.id.rdGroupNetMeter);
        premisesGroup = (RadioGroup) rootView.findViewById(R.id.rdGroupPremises);
        singlePhaseRadio = (RadioButton) rootView.findViewById(R.id.radioSinglePhase);
        threePhaseRadio = (RadioButton) rootView.findViewById(R.id.radioThreePhase);
        netMeterDiscomRadio = (RadioButton) rootView.findViewById(R.id.radioNetMeterDiscom);
        premisesOwnedRadio = (RadioButton) rootView.findViewById(R.id.radioPremisesOwned);
        premisesRentedRadio = (RadioButton) rootView.findViewById(R.id.radioPremisesRented);
        netMeterPartnerRadio = (RadioButton) rootView.findViewById(R.id.radioNetMeterPartner);
        tnoEdit = (EditText) rootView.findViewById(R.id.edt_tno);
        tnoLayout = (LinearLayout) rootView.findViewById(R.id.llTNo);

        installerSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_installer);
        netMeterInfoIcon = (ImageView) rootView.findViewById(R.id.imgNetMeterInfo);
        socialInfoIcon = (ImageView) rootView.findViewById(R.id.imgApplicantSocialOrGovInfo);
        ownershipInfoIcon = (ImageView) rootView.findViewById(R.id.imgOwnershipInfo);
        searchDetailsButton = (Button) rootView.findViewById(R.id.btnSearchDetails);
        talukaEdit = (EditText) rootView.findViewById(R.id.edtTaluka);
        pvCapacityInfoIcon = (ImageView) rootView.findViewById(R.id.imgPVCapacityInfo);
        renewableCheck = (CheckBox) rootView.findViewById(R.id.checkDontWantRenewable);
        renewableGroup = (RadioGroup) rootView.findViewById(R.id.rdDontWantRenewable);
        renewableYesRadio = (RadioButton) rootView.findViewById(R.id.radioDontWantRenewableYes);
        renewableNoRadio = (RadioButton) rootView.findViewById(R.id.radioDontWantRenewableNo);
        recApplicationLayout = (LinearLayout) rootView.findViewById(R.id.llRecApplication);
        recApplicationCheck = (CheckBox) rootView.findViewById(R.id.checkRECApplication);
        recNoRadio = (RadioButton) rootView.findViewById(R.id.radioRECApplicationNo);
        scroll = (ScrollView) rootView.findViewById(R.id.scrollAppView);
        industrialDocsLayout = (LinearLayout) rootView.findViewById(R.id.llIndustrialDocs);
        companyCertificateIcon = (ImageView) rootView.findViewById(R.id.imgCompanyCertificate);
        proposedDocumentsIcon = (ImageView) rootView.findViewById(R.id.imgProposedDocuments);

        // For new applications Next stays hidden until a consumer fetch returns "ok". Edit mode
        // shows it at once.
        nextButtonLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // This sets a shared static flag in ApiConfig, visible to other classes.
        ApiConfig.isApplyOnlineFlow = Boolean.TRUE;
        setClickListeners();
        // Checking "same as above" hides the communication address field, and validateForm relies
        // on that link.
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
        //add items in prefix spinner dropdown list

        prefixOptionsList = new ArrayList<String>();
        // The prefix list is filled before the delayed prefix runnables fire 500 ms later.
        String[] prefixList = getResources().getStringArray(R.array.prefix_array);
        for (int i = 0; i < prefixList.length; i++) {
            prefixOptionsList.add(prefixList[i]);
        }

        ArrayAdapter<String> prefixAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, prefixOptionsList);
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prefixSpinner.setAdapter(prefixAdapter);

        // For professionals the default installer id comes from prefs and must parse as an int.
        // The login mobile and email prefill the applicant contact fields.
        if (isProfessional) {
            installerId = Integer.parseInt(prefs.getValue(getActivity(), "installer_id_login"));
            mobileEdit.setText(prefs.getValue(getActivity(), "installer_mobile"));
            emailEdit.setText(prefs.getValue(getActivity(), "installer_email"));
        }
        // The toolbar save button stores the current form as a draft without validating it.
        if (!isProfessional) {
            homePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveFormData()) {
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For installers this first swaps in the draft stored under "-1", if there is
                    // one. The form is then saved on top of it.
                    if (prefs.getValue(getActivity(), "is_installer").equals("true") &&
                            dbHelper.getGujaratApplicationDetailForTwo("-1") != null) {
                        applyOnlineVo = dbHelper.getGujaratApplicationDetailForTwo("-1");
                        if (applyOnlineVo != null) {
                            applyOnlineVo.app_id = applyOnlineVo.getApplication_id() + "";
                        }
                    }
                    if (saveFormData()) {
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        // Each email field gets its own watcher, and the watcher checks the field by its view id.
        consumerEmailEdit.addTextChangedListener(new EmailWatcher(consumerEmailEdit));
        emailEdit.addTextChangedListener(new EmailWatcher(emailEdit));
        installerEmailEdit.addTextChangedListener(new EmailWatcher(installerEmailEdit));
        consumerEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pvCapacityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For categories other than Residential, with both fields filled, the capacity is
                // compared with half the sanctioned load, and capacityWithinHalfLoad is updated
                // only for Government. Example: a sanction of 10 gives a half of 5; a capacity of
                // 5 compares equal and sets true, while 5.5 sets false. Dividing by 2 always
                // terminates, so divide without a scale cannot throw. When either field does not
                // hold a plain number, the comparison is skipped and the flag keeps its value.
                if (!categoryText.getText().toString().equals("Residential")) {
                    if (s.length() != 0 && sanctionEdit.getText().toString().length() != 0) {
                        try {
                            BigDecimal sanction = new BigDecimal(sanctionEdit.getText().toString());
                            BigDecimal capacity = new BigDecimal(s.toString());
                            BigDecimal sanctionHalf = sanction.divide(new BigDecimal("2"));
                            int diff = capacity.compareTo(sanctionHalf);
                            if (categoryText.getText().toString().equals("Government")) {
                                capacityWithinHalfLoad = (diff == -1) || (diff == 0);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Edit mode fills a new VO and the form from the application JSON. The JSON's last_name
        // goes into the middle name box, third_name into the last name box, and address2 into both
        // address two and taluka. A missing key throws, and the rest of the block is skipped.
        if (isEditMode) {
            try {
                // Spinner choices in this block are kept as pending values, because the adapters
                // are not built until the project detail reply.
                applyOnlineVo = new ApplyOnlineVO();
                JSONObject appDetailObject = new JSONObject(appDetailJson);
                JSONObject applyOnlineData = appDetailObject.getJSONObject("applyOnlinesData");
                JSONObject installerObject = applyOnlineData.getJSONObject("installer");

                installerId = applyOnlineData.getInt("installer_id");
                pendingCustomerPrefix = applyOnlineData.getString("customer_name_prefixed");
                installerName = installerObject.getString("installer_name");
                applyOnlineVo.setInstaller_name(installerObject.getString("installer_name"));
                applyOnlineVo.setInstaller_id(applyOnlineData.getInt("installer_id"));
                applyOnlineVo.setApp_id(applyOnlineData.getString("id"));
                applyOnlineVo.setGst_no(applyOnlineData.getString("gstno"));
                addressOneEdit.setText(applyOnlineData.getString("address1"));
                addressTwoEdit.setText(applyOnlineData.getString("address2"));
                cityEdit.setText(applyOnlineData.getString("city"));
                stateEdit.setText(applyOnlineData.getString("state"));
                pincodeEdit.setText(applyOnlineData.getString("pincode"));

                consumerEmailEdit.setText(applyOnlineData.getString("consumer_email"));
                consumerMobileEdit.setText(applyOnlineData.getString("consumer_mobile"));
                installerEmailEdit.setText(applyOnlineData.getString("installer_email"));
                installerMobileEdit.setText(applyOnlineData.getString("installer_mobile"));
                pvCapacityEdit.setText(applyOnlineData.getString("pv_capacity"));

                consumerNoEdit.setText(applyOnlineData.getString("consumer_no"));

                consumerNameEdit.setText(applyOnlineData.getString("name_of_consumer_applicant"));
                // The pairing here is the reverse of the VO setters used by the save methods.
                middleNameEdit.setText(applyOnlineData.getString("last_name"));
                lastNameEdit.setText(applyOnlineData.getString("third_name"));

                if (applyOnlineData.getString("district") != null) {
                    pendingDistrict = applyOnlineData.getString("district");
                }
                // Both the Aadhaar and PAN fields are filled. Only the one visible for the
                // category is checked by validateForm.
                idProofEdit.setText(applyOnlineData.getString("aadhar_no_or_pan_card_no"));
                panEdit.setText(applyOnlineData.getString("pan_card_no"));
                sanctionEdit.setText(applyOnlineData.getString("sanction_load_contract_demand"));
                houseTaxEdit.setText(applyOnlineData.getString("house_tax_holding_no"));
                tnoEdit.setText(applyOnlineData.getString("tno"));
                talukaEdit.setText(applyOnlineData.getString("address2"));


                // The checkbox and the field visibility are set together to keep the pair
                // consistent for validateForm.
                if (applyOnlineData.getString("comunication_address_as_above").equals("1")) {
                    communicationAddressCheck.setChecked(true);
                    communicationEdit.setVisibility(View.GONE);
                    communicationEdit.setText(applyOnlineData.getString("comunication_address"));
                } else {
                    communicationAddressCheck.setChecked(false);
                    communicationEdit.setVisibility(View.VISIBLE);
                    communicationEdit.setText(applyOnlineData.getString("comunication_address"));
                }
                // A transmission_line other than "1" or "3" leaves the default "1" and both radios
                // as they were.
                if (applyOnlineData.getString("transmission_line").equals("1")) {
                    transmissionLineValue = "1";
                    singlePhaseRadio.setChecked(true);
                    threePhaseRadio.setChecked(false);
                } else if (applyOnlineData.getString("transmission_line").equals("3")) {
                    transmissionLineValue = "3";
                    singlePhaseRadio.setChecked(false);
                    threePhaseRadio.setChecked(true);
                }

                // Any net_meter value other than "1" is treated as "2".
                if (applyOnlineData.getString("net_meter").equals("1")) {
                    netMeterValue = "1";
                    netMeterPartnerRadio.setChecked(false);
                    netMeterDiscomRadio.setChecked(true);
                } else {
                    netMeterValue = "2";
                    netMeterPartnerRadio.setChecked(true);
                    netMeterDiscomRadio.setChecked(false);
                }
                // Any owned_rented value other than "0" is treated as rented.
                if (applyOnlineData.getString("owned_rented").equals("0")) {
                    premisesOwnedValue = "0";
                    premisesOwnedRadio.setChecked(true);
                    premisesRentedRadio.setChecked(false);
                } else {
                    premisesOwnedValue = "1";
                    premisesOwnedRadio.setChecked(false);
                    premisesRentedRadio.setChecked(true);
                }

                if (applyOnlineData.getString("capexmode").equals("1")) {
                    declareBillCheck.setChecked(true);
                } else {
                    declareBillCheck.setChecked(false);
                }
                if (applyOnlineData.getString("disclaimer_subsidy").equals("1")) {
                    declareDepreciationCheck.setChecked(true);
                } else {
                    declareDepreciationCheck.setChecked(false);
                }
                if (applyOnlineData.getString("common_meter").equals("1")) {
                    commonMeterCheck.setChecked(true);
                } else {
                    commonMeterCheck.setChecked(false);
                }

                // categoryId and pendingDivisionId drive the layout switch and the delayed
                // division selection once the project detail reply arrives.
                categoryId = applyOnlineData.getString("category_id");
                pendingDivisionId = applyOnlineData.getString("discom");
                pendingCustomerPrefix = applyOnlineData.getString("customer_name_prefixed");
                // The saved attachment paths are loaded so validateForm counts them as uploaded.
                recentBillPath = applyOnlineData.getString("attach_recent_bill");
                latestReceiptPath = applyOnlineData.getString("attach_latest_receipt");
                aadharPath = applyOnlineData.getString("attach_photo_scan_of_aadhar");
                panPath = applyOnlineData.getString("attach_pan_card_scan");
                profilePicPath = applyOnlineData.getString("profile_image");

                companyCertificatePath = applyOnlineData.getString("file_company_incorporation");
                proposedDocumentPath = applyOnlineData.getString("file_board");

                // This pre-check mirrors validateDiscomAndConsumer, showing an error without
                // stopping loading. It sets consumerNo when the required fields are present.
                if (pendingDivisionId != null && pendingDivisionId.length() == 0) {
                    Toast.makeText(context, "Please select discom", Toast.LENGTH_SHORT).show();
                } else if (consumerNoEdit.getText().toString().length() == 0) {
                    showFieldError(consumerNoEdit, "Enter consumer no");
                } else {
                    if (pendingDivisionId.equals("15") || pendingDivisionId.equals("16")) {
                        if (tnoEdit.getText().toString().length() == 0) {
                            showFieldError(tnoEdit, "Please enter TNo.");
                        } else {
                            consumerNo = consumerNoEdit.getText().toString();
                        }
                    } else {
                        consumerNo = consumerNoEdit.getText().toString();
                    }
                }
                // The REC answer is restored only when renewable_attr is "1"; otherwise only the
                // box is unchecked.
                renewableRecValue = applyOnlineData.getString("renewable_rec");
                if (applyOnlineData.getString("renewable_attr").equals("1")) {
                    renewableCheck.setChecked(true);
                    renewableGroup.setVisibility(View.VISIBLE);
                    if (!(renewableRecValue == null || renewableRecValue.length() == 0)) {
                        if (renewableRecValue.equals("1")) {
                            recApplicationLayout.setVisibility(View.GONE);
                            renewableRecValue = "1";
                            renewableYesRadio.setChecked(true);
                            renewableNoRadio.setChecked(false);
                        } else {
                            recApplicationLayout.setVisibility(View.VISIBLE);
                            renewableRecValue = "0";
                            renewableYesRadio.setChecked(false);
                            renewableNoRadio.setChecked(true);
                        }
                    }
                } else {
                    renewableCheck.setChecked(false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // In edit mode both detail sections are shown at once.
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
        } else {
            loadApplicationDetail();
        }
        // Registered after the loading step, so the radios checked by loadApplicationDetail do not
        // pass through here. The radios checked later by loadDocuments do.
        consumerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group returns -1, which falls to the default case and sets General.
                int selectedId = consumerTypeGroup.getCheckedRadioButtonId();
                // Choosing any consumer type reveals the second details section.
                layout3.setVisibility(View.VISIBLE);
                switch (selectedId) {
                    case R.id.radioButtonSC: {
                        consumerType = "SC";
                    }
                    break;
                    case R.id.radioButtonST: {
                        consumerType = "ST";
                    }
                    break;
                    case R.id.radioButtonOBC: {
                        consumerType = "OBC";
                    }
                    break;
                    default: {
                        consumerType = "General";
                    }
                }
                castCertificateLayout.setVisibility(consumerType.equals("General") ? View.GONE : View.VISIBLE);
            }
        });
        // The project detail request is sent last, so its reply always finds the views bound and
        // the VO created.
        if (apiClient.isNetworkAvailable()) {
            new ProjectDetailTask().execute(ApiConfig.ApiEndpoints.GET_PROJECT_DETAIL, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        try {
            // This clears any bank details stored in Paper under bankDetail. An error is only
            // logged.
            Paper.book().delete("bankDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Restores the host toolbar. When the step was opened with isFromSuryaGujarat, it also
     * replaces the content with the projects list and clears the back stack. The two hosts use
     * different MyProjectsFragment classes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isProfessional) {
            homePage.leftTitle.setText(getString(R.string.drwr_my_projects));
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setVisibility(View.GONE);
            homePage.leftTitle.setVisibility(View.VISIBLE);
            homePage.saveButton.setVisibility(View.GONE);
            if (isFromSuryaGujarat) {
                homePage.replaceFragment(new com.gartelor.ahasolar.fragments.MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                homePage.clearBackStack();
            }
        } else {
            // The professional branch checks that the fragment is still attached before casting
            // the activity.
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                homePage.tabsLayout.setVisibility(View.GONE);
                homePage.saveButton.setVisibility(View.INVISIBLE);
                if (isFromSuryaGujarat) {
                    homePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    homePage.popAllBackStack();
                }

            }
        }
    }

    /**
     * Checks an email field after each edit and shows a field error while the text is not valid.
     * An empty field is not checked.
     */
    private class EmailWatcher implements TextWatcher {

        private EditText editText;

        EmailWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (editable.length() != 0) {
                // The shared watcher dispatches on the view id of the field it was created for.
                switch (editText.getId()) {
                    case R.id.edt_con_email:
                        if (!isValidEmail(consumerEmailEdit.getText().toString().trim()))
                            showFieldError(consumerEmailEdit, "Please enter valid email ID");
                        break;
                    case R.id.edt_email_apply:
                        if (!isValidEmail(emailEdit.getText().toString().trim()))
                            showFieldError(emailEdit, "Please enter valid email ID");
                        break;
                    case R.id.edt_install_email:
                        if (!isValidEmail(installerEmailEdit.getText().toString().trim()))
                            showFieldError(installerEmailEdit, "Please enter valid email ID");
                        break;
                }
            }
        }
    }

    /**
     * The toolbar is refreshed on every resume, including the return from the map screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateToolbarTitle();
    }

    /**
     * Copies the screen into applyOnlineVo and saves it locally. The copy follows saveFormToVo and
     * adds consumer type, extra document paths and names, and documentImageone, which is set to
     * otherDocTwoPath. Every call that gets this far writes saveApplyOnlineOne keyed by app_id and
     * project id. Only new applications also write the step-two draft, returning that write's
     * result; edit mode returns true.
     */
    public boolean saveFormData() {
        // As in saveFormToVo, empty fields leave earlier VO values in place, and unchecked boxes
        // leave earlier flags.
        if (divisionSpinner.getSelectedItemPosition() != 0) {
            applyOnlineVo.spinner_select_discom_apply = divisionSpinner.getSelectedItem() + "";
        }
        if (prefixText.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_prifix_apply = prefixText.getText().toString().trim();
        }
        if (panEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_id_proof_pan = panEdit.getText().toString().trim();
        }

        if (docOneNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocOneText = docOneNameEdit.getText().toString().trim();
        }
        if (docTwoNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocTwoText = docTwoNameEdit.getText().toString().trim();
        }
        if (docThreeNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.otherDocThreeText = docThreeNameEdit.getText().toString().trim();
        }
        if (houseTaxEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_house_tax = houseTaxEdit.getText().toString().trim();
        }
        if (consumerNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_consumer_name = consumerNameEdit.getText().toString().trim();
        }
        if (mobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_mobile_apply = mobileEdit.getText().toString().trim();
        }
        if (landlineEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_landline_apply = landlineEdit.getText().toString().trim();
        }
        if (emailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_email_apply = emailEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_add_two = addressTwoEdit.getText().toString().trim();
        }
        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        if (latitude != null) {
            applyOnlineVo.setLatitude(latitude);
        }
        if (longitude != null) {
            applyOnlineVo.setLongitude(longitude);
        }
        if (communicationEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_communication = communicationEdit.getText().toString().trim();
        }
        if (idProofEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.aadharNo = idProofEdit.getText().toString().trim();
        }
        if (discomNameText.getText().toString().trim().length() > 0) {
            applyOnlineVo.discom_name = discomNameText.getText().toString().trim();
        }
        if (divisionNameText.getText().toString().trim().length() > 0) {
            applyOnlineVo.division_name = divisionNameText.getText().toString().trim();
        }

        // The consumer number is cleared when empty, so a stale number is not kept in the draft.
        if (consumerNoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_consumer_no = consumerNoEdit.getText().toString().trim();
        } else {
            applyOnlineVo.edt_consumer_no = "";
        }
        if (sanctionEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_sanction = sanctionEdit.getText().toString().trim();
        }
        if (monthlyBillEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_monthly_bill = monthlyBillEdit.getText().toString().trim();
        }
        if (energyConsumedEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edttxt_energy_consumed = energyConsumedEdit.getText().toString().trim();
        }
        if (categoryText.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_select_category_apply = categoryText.getText().toString().trim();
        }
        if (pvCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pv_capacity = pvCapacityEdit.getText().toString().trim();
        }
        if (rooftopLocationEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_location_rooftop = rooftopLocationEdit.getText().toString().trim();
        }
        if (prefixSpinner.getSelectedItem().toString().trim().length() > 0) {
            applyOnlineVo.dropdown_prifix_apply = prefixSpinner.getSelectedItem() + "";
        }
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.tv_select_state_apply = stateEdit.getText().toString().trim();
        }
        if (communicationAddressCheck.isChecked() == true) {
            applyOnlineVo.check_communicatio_address = communicationAddressCheck.isChecked() == true ? "1" : "0";
        }
        if (socialConsumerCheck.isChecked() == true) {
            applyOnlineVo.checkSocialConsumer = socialConsumerCheck.isChecked() == true ? "1" : "0";
        }
        if (houseTaxCheck.isChecked() == true) {
            applyOnlineVo.check_house_tax = houseTaxCheck.isChecked() == true ? "1" : "0";
        }
        if (declareBillCheck.isChecked() == true) {
            applyOnlineVo.is_consumer = declareBillCheck.isChecked() == true ? "1" : "0";
        }
        if (declareDepreciationCheck.isChecked() == true) {
            applyOnlineVo.is_consumer_third_party = declareDepreciationCheck.isChecked() == true ? "1" : "0";
        }

        if (cityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_text_city = cityEdit.getText().toString().trim();
        }
        if (addressOneEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_address_one_apply = addressOneEdit.getText().toString().trim();
        }
        if (addressTwoEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_add_two = addressTwoEdit.getText().toString().trim();
        }
        if (stateEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.state_name = stateEdit.getText().toString().trim();
        }
        if (pincodeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.edt_pincodee = pincodeEdit.getText().toString().trim();
        }
        if (lastNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setLastname(lastNameEdit.getText().toString().trim());
        }
        if (middleNameEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setMiddleName(middleNameEdit.getText().toString().trim());
        }
        if (moduleCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_capacity(moduleCapacityEdit.getText().toString().trim());
        }

        // Non-null paths are copied even when empty, so a deleted attachment is cleared in the
        // draft.
        if (aadharPath != null) {
            applyOnlineVo.setAadhar_card_photo(aadharPath);
        }
        if (profilePicPath != null) {
            applyOnlineVo.setmProfilePic(profilePicPath);
        }
        if (panPath != null) {
            applyOnlineVo.setPancard_photo(panPath);
        }
        if (recentBillPath != null && recentBillPath.length() != 0) {
            applyOnlineVo.setRecent_bill_photo(recentBillPath);
        }
        if (latestReceiptPath != null) {
            applyOnlineVo.setLatest_receipt_photo(latestReceiptPath);
        }
        if (companyCertificatePath != null) {
            applyOnlineVo.setCompanyCetrificate(companyCertificatePath);
        }
        if (proposedDocumentPath != null) {
            applyOnlineVo.setProposedDocument(proposedDocumentPath);
        }

        if (documentPath != null) {
            applyOnlineVo.setDocument_photo(documentPath);
        }

        if (moduleCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_count(moduleCountEdit.getText().toString().trim());
        }
        if (moduleMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_make(moduleMakeEdit.getText().toString().trim());
        }
        if (consumerMobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setConsumerMobile(consumerMobileEdit.getText().toString().trim());
        }
        if (consumerEmailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setConsumerEmail(consumerEmailEdit.getText().toString().trim());
        }
        if (installerMobileEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInstallerMobile(installerMobileEdit.getText().toString().trim());
        }
        if (installerEmailEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInstallerEmail(installerEmailEdit.getText().toString().trim());
        }
        if (otherModuleEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setModule_other(otherModuleEdit.getText().toString().trim());
        }
        if (inverterCountEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_count(inverterCountEdit.getText().toString().trim());
        }
        if (inverterCapacityEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_capacity(inverterCapacityEdit.getText().toString().trim());
        }
        if (otherInverterTypeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_type_other(otherInverterTypeEdit.getText().toString().trim());
        }
        if (otherInverterMakeEdit.getText().toString().trim().length() > 0) {
            applyOnlineVo.setInverters_make_other(otherInverterMakeEdit.getText().toString().trim());
        }
        if (tnoEdit.getText().toString().trim().length() != 0) {
            applyOnlineVo.settNo(tnoEdit.getText().toString());
        }
        if (talukaEdit.getText().toString().trim().length() != 0) {
            applyOnlineVo.setTaluka(talukaEdit.getText().toString());
        }
        // selectedDistrict is "" while the placeholder is selected, and then the VO's district is
        // left as it was.
        if (selectedDistrict.length() != 0) {
            applyOnlineVo.setDistrict(selectedDistrict);
        }
        if (governmentAgencyCheck.isChecked()) {
            applyOnlineVo.setIsGovernmentAgency(governmentAgencyCheck.isChecked() == true ? "1" : "0");
        }

        // These values are written on every save, whatever the state of their controls.
        applyOnlineVo.setIsCommonMeter(commonMeterCheck.isChecked() ? "1" : "0");
        applyOnlineVo.setAppDoNotRenewable(renewableCheck.isChecked() ? "1" : "0");
        applyOnlineVo.setAppDoNotRenewableAnswer(renewableRecValue);
        applyOnlineVo.setPremises_owner(premisesOwnedValue);

        applyOnlineVo.setCat_id(categoryId);
        applyOnlineVo.setNetmeterProvider(netMeterValue);
        applyOnlineVo.setTransmissionLine(transmissionLineValue);
        applyOnlineVo.check_disclaim = "1";
        // A numeric selectedInstallerId from the dialog overrides the default installer.
        applyOnlineVo.installer_id = selectedInstallerId.isEmpty() ? installerId : Integer.parseInt(selectedInstallerId);
        applyOnlineVo.state_id = locationState;
        applyOnlineVo.installer_name = installerName;
        // projectId must parse as an int, or saving throws NumberFormatException.
        applyOnlineVo.project_id = Integer.parseInt(projectId);

        // From here the values are copied as they stand, including empty strings.
        applyOnlineVo.consumer_is = consumerType;
        applyOnlineVo.consumer_connection = "";
        applyOnlineVo.obc_sc_st_file = castCertificatePath;
        // documentImageone takes the second extra document's path. The other-documents viewer
        // falls back to it when document_photo is empty.
        applyOnlineVo.setDocumentImageone(otherDocTwoPath);
        applyOnlineVo.otherDocTwo = otherDocTwoPath;
        applyOnlineVo.otherDocThree = otherDocThreePath;

        applyOnlineVo.otherDocOneText = docOneNameEdit.getText().toString().trim();
        applyOnlineVo.otherDocTwoText = docTwoNameEdit.getText().toString().trim();
        applyOnlineVo.otherDocThreeText = docThreeNameEdit.getText().toString().trim();

        // For a new application app_id is "-1" until the server assigns one.
        dbHelper.saveApplyOnlineOne(applyOnlineVo.app_id, applyOnlineVo.project_id + "", applyOnlineVo);

        // The step-two draft is keyed by the project id, which is what loadApplicationDetail reads
        // back.
        return !isEditMode ? dbHelper.setGujaratApplicationDetailForTwo(applyOnlineVo.project_id + "", applyOnlineVo) : true;
    }

    /**
     * Handles every spinner by id, storing the choice in fields and the VO and updating dependent
     * layouts. Spinners also report their initial selection once an adapter is shown, so these
     * cases run during loading too.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spDistrict: {
                // Position 0 is the placeholder, and it clears the district in the VO.
                selectedDistrict = position != 0 ? districts.get(position).getName() : "";
                applyOnlineVo.setDistrict(selectedDistrict);
            }
            break;
            case R.id.spinner_select_category_apply: {
                String item = parent.getItemAtPosition(position).toString();
                // Records only whether a real category row is chosen.
                if (parent.getSelectedItemPosition() == 0) {
                    selectedCategoryIndex = 0;
                } else {
                    selectedCategoryIndex = 1;
                }
                categoryText.setText(item);
                // Positions 1 to 4 map to categoryIds 0 to 3. Position 1 shows Aadhaar, and
                // positions 2 to 4 show PAN. Positions above 4 store no cat_id and leave the
                // layouts unchanged.
                if (position == 1) {
                    applyOnlineVo.cat_id = categoryIds.get(0);
                    aadharLayout.setVisibility(View.VISIBLE);
                    idProofEdit.setVisibility(View.VISIBLE);
                    panLayout.setVisibility(View.GONE);
                    panEdit.setVisibility(View.GONE);
                }
                if (position == 2) {
                    applyOnlineVo.cat_id = categoryIds.get(1);
                    aadharLayout.setVisibility(View.GONE);
                    idProofEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }
                if (position == 3) {
                    applyOnlineVo.cat_id = categoryIds.get(2);
                    aadharLayout.setVisibility(View.GONE);
                    idProofEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }
                if (position == 4) {
                    applyOnlineVo.cat_id = categoryIds.get(3);
                    aadharLayout.setVisibility(View.GONE);
                    idProofEdit.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    panEdit.setVisibility(View.VISIBLE);
                }
                // Any category selection event sets this, including the header row shown when the
                // adapter is first set.
                canSubmit = true;

                break;
            }
            // This case reads discomNames and discomIds by position, so it depends on those lists
            // matching the discom spinner's rows.
            case R.id.spinner_select_discom_apply:
                if (position != 0) {
                    discomNameText.setText(discomNames.get(position));
                    applyOnlineVo.discom_id = discomIds.get(position);
                    applyOnlineVo.discom_name = discomNames.get(position);
                } else {
                    discomNameText.setText(discomNames.get(position));
                }
                break;
            // Division position 0 clears selectedDiscomId and hides the TNo row. A real row stores
            // its id and name in the VO and field. Ids "15" and "16" show the TNo row, and any
            // other id hides it and clears its text.
            case R.id.spinner_select_discom_division_apply: {
                String itemDivision = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    divisionNameText.setText(itemDivision);
                    applyOnlineVo.division_id = divisionIds.get(position);
                    applyOnlineVo.division_name = divisionNames.get(position);

                    selectedDiscomId = divisionIds.get(position);
                    if (selectedDiscomId.equals("15") || selectedDiscomId.equals("16")) {
                        tnoLayout.setVisibility(View.VISIBLE);
                    } else {
                        tnoLayout.setVisibility(View.GONE);
                        tnoEdit.setText("");
                    }
                } else {
                    selectedDiscomId = "";
                    divisionNameText.setText(divisionNames.get(position));
                    tnoLayout.setVisibility(View.GONE);
                }
                break;
            }
            // The selected prefix text is copied into prefixText, which saves and validation read.
            case R.id.dropdown_prifix_apply: {
                String itemPrefix = parent.getItemAtPosition(position).toString();
                if (parent.getSelectedItemPosition() == 0) {
                    selectedPrefixIndex = 0;
                } else {
                    selectedPrefixIndex = 1;
                }
                prefixText.setText(itemPrefix);

                break;
            }
            default:
                break;
        }
    }

    /**
     * An empty selection needs no handling, because the stored fields keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
