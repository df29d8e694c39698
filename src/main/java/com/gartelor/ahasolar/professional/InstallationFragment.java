/*
 * Loads one project's installation record from the server into an editable form and saves it back.
 * LoadInstallationTask fills the text fields, the grid connectivity switch, four category
 * spinners, three media strips and the PV module and inverter tables; the tables are backed by
 * moduleList and inverterList and are edited through add and edit dialogs. Media from the picker
 * dialog, gallery, camera and scan, crop or document picker goes to a list chosen by whichever of
 * five pick-mode flags the last button set. Saving validates dates and coordinates, turns the two
 * tables into JSON and posts the form with SaveInstallationTask. On success it queues each locally
 * picked file in imagesDbHelper with the returned installation id, then leaves the screen.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.MediaAdapter;
import com.gartelor.ahasolar.adapter.PvInverterAdapter;
import com.gartelor.ahasolar.adapter.PvModuleListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listeners.ImageActionListener2;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.MediaActionListener2;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.listener.PvInverterActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.PvInveterListModel;
import com.gartelor.ahasolar.model.PvModuleListModel;
import com.gartelor.ahasolar.util.FixedGridLayoutManager;
import com.evotarsolar.app.R;
import com.google.android.gms.location.LocationServices;
import com.iceteck.silicompressorr.FileUtils;
import com.scanlibrary.ScanActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * One instance is the listener for everything on the screen: the four form spinners report to
 * onItemSelected, which switches on the spinner id, and every clickable view reports to
 * onClick(View), which switches on the view id. The picker, image, media and row interfaces are
 * implemented so that ImageUploadDialog, each MediaAdapter and the two PV row adapters call
 * straight back into the fragment's own lists.
 */
public class InstallationFragment extends SurveyFormFragment implements AdapterView.OnItemSelectedListener, PickerListener, View.OnClickListener, ImageActionListener2, ImageActionListener, MediaActionListener2, ItemActionListener, PvInverterActionListener {
    /**
     * Ids and free-text values read from the load response; they are used only after the category
     * lists are built, to preselect the main spinners and fill the matching "other" fields.
     */
    String moduleTypeId, otherModuleType, inverterTypeId, phaseId, inverterOtherType;
    private LinearLayout netMeterDetailLayout, solarMeterDetailLayout;
    private ImageUploadDialog imagePickerDialog;
    /**
     * Tags handed to MediaAdapter with each list. The adapter passes the tag back as fileType in
     * onMediaAction, which is how a delete tap finds its list: "1" for module media, "2" for
     * inverter media and "4" for documents.
     */
    private String moduleTypeFlag = "1";
    private String inverterTypeFlag = "2";
    private String documentTypeFlag = "4";
    private String gridImageType;
    /**
     * Request code given to MapLocationFragment through setTargetFragment; onActivityResult
     * compares requestCode with this value to recognise the returned coordinates.
     */
    private int locationRequestCode = 1;
    private EditText stateSubsidyField, installationCostField, contactNumberField, aadharNoField,
            capacityField, addressField, startDateField, endDateField, applicantNameField, projectIdField, moduleCapacityField,
            moduleNoOfModulesField, moduleMakeField, inverterCapacityField, inverterNoOfModulesField,
            longitudeField, latitudeField, mnreSubsidyField, meterFactNameField, meterSerialNoField,
            solarMeterFactNameField, solarMeterSerialNoField, otherPhaseField;
    private RecyclerView gridRecyclerView;
    private String latitudeValue, longitudeValue;
    private String moduleTypeSelection, otherModuleText, inverterTypeSelection, otherInverterText, makeSelection, otherMakeText;
    /**
     * Receives the path of the file chosen while aadhaarPickMode is set; it stays empty until such
     * a pick succeeds and is passed along in the save arguments.
     */
    private String pictureFilePath = "";
    private Button saveButton;
    private RelativeLayout backLayout;
    /**
     * Path of the latest gallery or crop file; its length on disk gives the size in KB that is
     * checked against maxImageSizeLimit, and the path is broadcast to the media scanner.
     */
    private String lastFilePath = "";
    private Spinner moduleTypeSpinner, inverterTypeSpinner, inverterMakeSpinner, phaseSpinner;
    private ImageView inverterSyncIcon, moduleSyncIcon, otherSyncIcon;
    private EditText projectNameField;
    private EditText otherModuleField, otherInverterField, otherMakeInverterField;
    private ImageActionListener2 photoListener;
    private ImageActionListener imageListener;
    private PvInverterActionListener pvModuleListener;
    private MediaActionListener2 moduleListener;
    private TextView addModuleImageText, addInverterImageText, addMoreText, moreInverterText;
    private ImageView aadhaarImage, docGalleryImage, locationIcon, gridPhotoImage;
    /**
     * Upload caps in kilobytes, read from preferences in initViews and parsed with Integer.valueOf
     * at each comparison, so they must hold plain integer text.
     */
    private String maxImageSizeLimit, maxPdfSizeLimit;
    public DataBaseHelper imagesDbHelper;
    private RecyclerView moduleRecyclerView, inverterRecyclerView, attachImageRecyclerView, documentRecyclerView;
    private MediaAdapter moduleImageAdapter, inverterImageAdapter, docImageAdapter, phaseImageAdapter;
    /**
     * The module, inverter and document lists each feed one horizontal strip and are scanned by
     * saveImages; pendingImages collects the rows that saveImages then writes to the local image
     * table.
     */
    private ArrayList<ImageModel> moduleImages, inverterImages, documentImages, pendingImages, phaseImages;
    /**
     * Each list gets a placeholder with id "-1" first in onPostExecute, so spinner position 0
     * means nothing chosen and server entries start at position 1. The last position of a list is
     * treated as the "other" choice that shows a free-text field.
     */
    private ArrayList<Category> moduleCategories, makeCategories, inverterTypeCategories, phaseCategories;
    private LinearLayout mainLayout, moreModuleLayout, moreInverterLayout;

    /**
     * Millisecond time of the date last picked through startDateListener. Zero means none was
     * picked in this view; a start date filled in by the load does not set it, so the end-date
     * field will not open its picker until the user picks a start date.
     */
    private long startDateMillis = 0;
    /**
     * Positions chosen in the main form spinners, kept by onItemSelected and read in onClick to
     * fetch the ids sent on save. Each stays 0 while the placeholder is shown, which sends the id
     * "-1".
     */
    private int moduleIndex = 0;
    private int inverterTypeIdx = 0;
    private int inverterMakeIdx = 0;
    private int phaseIndex;
    /**
     * Positions chosen in the add and edit dialog spinners. They live on the fragment rather than
     * the dialog, so a value set in one dialog remains until a later dialog's spinner reports a
     * selection; the dialogs' save handlers read them when Save is tapped.
     */
    private int dialogModuleTypeIdx = 0;
    private int dialogInverterTypeIdx = 0;
    private int dialogMakeIdx = 0;
    /**
     * Tells updateStartDateText which field receives the picked date, because the start and end
     * fields share startDateListener.
     */
    private boolean isStartDatePick;
    private DatePickerDialog datePickerDialog;
    private EditText installDateField;
    private EditText gridLevelField, gridVoltageField;
    /**
     * After any of the five pick-mode setters runs, exactly one of these is true, and that one
     * decides where a picked, scanned or cropped file lands. All start false, so a result that
     * arrives before any pick button is tapped is dropped by addToPickedList.
     */
    private boolean aadhaarPickMode = false;
    private boolean docPickMode = false;
    private boolean modulePickMode = false;
    private boolean inverterPickMode = false;
    private boolean phasePickMode = false;

    /**
     * Per-section caps. onGalleryClick asks the gallery only for the room left, e.g. a limit of 6
     * with 4 module items opens it for 2 more.
     */
    private int moduleImageLimit = 6;
    private int inverterImageLimit = 6;
    private int docImageLimit = 6;
    private int phaseImageLimit = 6;

    /**
     * Taken from the "permission" argument or set to all false in initViews; LoadInstallationTask
     * applies it to mainLayout after every load.
     */
    Permissions permissions;

    /**
     * Empty until the load or save response supplies an id. saveImages copies it onto every queued
     * row, which is why SaveInstallationTask stores the id from the response before it calls
     * saveImages.
     */
    private String installationId = "";

    RecyclerView pvModuleRecyclerView;
    HorizontalScrollView moduleHeaderScroll;
    PvModuleListAdapter pvModuleAdapter;
    RecyclerView inverterPvRecyclerView;
    HorizontalScrollView inverterHeaderScroll;
    PvInverterAdapter inverterAdapter;
    SwitchCompat voltageLevelSwitch;
    EditText cumulativeModuleCapacityField;
    EditText cumulativeInverterCapacityField;
    /**
     * Running horizontal offset of the module table, summed from each onScrolled dx; the header
     * scroll view is moved to it so the column titles stay above their columns. inverterScrollX
     * does the same for the inverter table.
     */
    int moduleScrollX = 0;
    /**
     * Rows of the PV module table. The same list object is given to PvModuleListAdapter, so
     * changes here show after notifyDataSetChanged, and buildModuleJson turns it into JSON on
     * save.
     */
    List<PvModuleListModel> moduleList = new ArrayList<>();
    int inverterScrollX = 0;
    /**
     * Rows of the inverter table, shared with PvInverterAdapter in the same way and turned into
     * JSON by buildInverterJson.
     */
    List<PvInveterListModel> inverterList = new ArrayList<>();
    /**
     * Phase count sent as connectivity_level_phase: "1" while the voltage switch is checked and
     * "3" while it is not. Both the load response and the switch listener set it.
     */
    String connectivityPhase = "1";
    /**
     * Timer started for each picked file; its onFinish does the size check, optional compression
     * and list insertion about 500 ms later on the main thread.
     */
    CountDownTimer countDownTimer = null;
    /**
     * File path resolved from the latest picked URI and read again when the timer finishes.
     */
    String pickedFilePath = null;

    /**
     * Attached to both the module capacity field and the module count field. Whichever one
     * changes, it recomputes from both fields, so the stored value is capacity times count rather
     * than a per-field value.
     */
    private class ModuleTextWatcher implements TextWatcher {
        private EditText watchedField;

        ModuleTextWatcher(EditText field) {
            watchedField = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field skips the recalculation, so clearing either field leaves the product
            // stored earlier unchanged.
            if (editable.length() != 0) {
                recalcModuleCapacity(moduleCapacityField, moduleNoOfModulesField);

            }
        }

    }

    /**
     * Counterpart of ModuleTextWatcher for the inverter capacity and count fields; each non-empty
     * edit of either one recomputes from both.
     */
    private class InverterTextWatcher implements TextWatcher {
        private EditText watchedField;

        InverterTextWatcher(EditText field) {
            watchedField = field;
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
                recalcInverterCapacity(inverterCapacityField, inverterNoOfModulesField);
            }
        }

    }

    /**
     * Checks the required fields in the order start date, latitude, longitude, end date and stops
     * at the first one that is empty after trimming, so one tap shows at most one toast. A field
     * holding only spaces counts as empty.
     */
    private boolean validateInputs() {
        if (startDateField.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(),
                    getString(R.string.err_select_start_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (latitudeField.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(),
                    getString(R.string.err_latitude), Toast.LENGTH_SHORT).show();
            return false;
        } else if (longitudeField.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(),
                    getString(R.string.err_longitude), Toast.LENGTH_SHORT).show();
            return false;
        } else if (endDateField.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(),
                    getString(R.string.err_select_end_date), Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    /**
     * One Calendar is shared by all three date pickers: each click resets it before building its
     * dialog, and the chosen listener writes the picked day back into it before formatting.
     */
    private Calendar calendar;
    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener installDateListener;

    /**
     * Fetches the installation for a project. The first argument is the endpoint and the second
     * the project id; the raw response text goes to onPostExecute.
     */
    class LoadInstallationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            // Only the project id is sent in the request body.
            ParamMap params = new ParamMap();

            params.putValue("project_id", strings[1]);

            String paramsJson = apiClient.toJson(params);

            // The signature is computed over the JSON of the same params map that is posted, so a
            // parameter has to be added before this call to be covered by it.
            String hashData = apiClient.requestHelper.sign("" + paramsJson);

            return apiClient.postForm(strings[0], params, hashData, prefs.getValue(context, "token"));
        }

        /**
         * Fills the form from the response. Status "ok" populates fields, media lists, category
         * spinners and the module and inverter rows. Otherwise the server message is shown. Any
         * exception, including a missing key or unparsable JSON, is logged and handed to
         * showServerIssue.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog from onPreExecute is closed before any parsing, so a parse failure does
            // not leave it on screen.
            progressHelper.dismiss();

            Log.i("getInstallation", s);

            try {
                JSONObject root = new JSONObject(s);
                // A type of "ok", ignoring case, marks success; any other value goes to the
                // message branch, which also reads "msg".
                if (root.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jobj = root.getJSONObject("result");

                    // The media arrays live in ExecutionDocList beside result at the root, not
                    // inside result; both objects are required, and a missing one ends parsing in
                    // the catch below.
                    JSONObject jobj1 = root.getJSONObject("ExecutionDocList");

                    // latitudeValue and longitudeValue stay null until either the map result or
                    // the first load sets them. After that, a reload does not replace them, so a
                    // location picked on the map survives the view being rebuilt. onResume copies
                    // these values into the fields.
                    if (latitudeValue == null) {
                        latitudeField.setText(jobj.getString("latitude"));
                        latitudeValue = jobj.getString("latitude");
                    }
                    if (longitudeValue == null) {
                        longitudeField.setText(jobj.getString("longitude"));
                        longitudeValue = jobj.getString("longitude");
                    }

                    gridLevelField.setText(jobj.getString("connectivity_level"));

                    // Server values are used only when both phase and voltage are non-empty.
                    // setChecked runs before gridVoltageField.setText because a change of the
                    // switch fires its listener, which writes 230V or 415V; setting the text
                    // afterwards keeps the server voltage. A phase other than "1" or "3" leaves
                    // the switch and the voltage untouched.
                    if (jobj.getString("connectivity_level_phase") != null && jobj.getString("connectivity_level_voltage") != null
                            && jobj.getString("connectivity_level_phase").length() > 0 && jobj.getString("connectivity_level_voltage").length() > 0) {
                        if (jobj.getString("connectivity_level_phase").equals("1")) {
                            voltageLevelSwitch.setChecked(true);
                            connectivityPhase = "1";
                            gridVoltageField.setText(jobj.getString("connectivity_level_voltage"));
                        } else if (jobj.getString("connectivity_level_phase").equals("3")) {
                            voltageLevelSwitch.setChecked(false);
                            connectivityPhase = "3";
                            gridVoltageField.setText(jobj.getString("connectivity_level_voltage"));
                        }
                    } else {
                        // With no stored phase or voltage the form falls back to single phase at
                        // 230V, the same pair the checked switch produces.
                        gridVoltageField.setText("230V");
                        connectivityPhase = "1";
                        voltageLevelSwitch.setChecked(true);
                    }

                    addressField.setText(jobj.getString("address"));
                    capacityField.setText(jobj.getString("capacity"));

                    // isNull is true both for an absent key and for JSON null, so either case,
                    // like an empty string, shows the "-" placeholder. The same rule covers the
                    // three cost and subsidy fields below.
                    if (!jobj.isNull("name_of_applicant") && jobj.getString("name_of_applicant").length() > 0) {
                        applicantNameField.setText(jobj.getString("name_of_applicant"));
                    } else {
                        applicantNameField.setText("-");
                    }

                    if (!jobj.isNull("total_cost_installation") && jobj.getString("total_cost_installation").length() > 0) {
                        installationCostField.setText(jobj.getString("total_cost_installation"));
                    } else {
                        installationCostField.setText("-");
                    }

                    if (!jobj.isNull("amount_of_state_subsidy") && jobj.getString("amount_of_state_subsidy").length() > 0) {
                        stateSubsidyField.setText(jobj.getString("amount_of_state_subsidy"));
                    } else {
                        stateSubsidyField.setText("-");
                    }

                    if (!jobj.isNull("amount_of_mnre_subsidy") && jobj.getString("amount_of_mnre_subsidy").length() > 0) {
                        mnreSubsidyField.setText(jobj.getString("amount_of_mnre_subsidy"));
                    } else {
                        mnreSubsidyField.setText("-");
                    }
                    // These keys, unlike aadhar_card_no below, must exist: getString throws for an
                    // absent key, and the catch then keeps the fields already set and shows the
                    // server-issue message.
                    contactNumberField.setText(jobj.getString("contact"));
                    startDateField.setText(jobj.getString("is_startdate"));
                    endDateField.setText(jobj.getString("is_enddate"));
                    installDateField.setText(jobj.getString("bi_date"));
                    if (jobj.has("aadhar_card_no")) {
                        aadharNoField.setText(jobj.getString("aadhar_card_no"));
                    }
                    meterFactNameField.setText(jobj.getString("meter_manufacture"));
                    meterSerialNoField.setText(jobj.getString("meter_serial_no"));
                    solarMeterFactNameField.setText(jobj.getString("solar_meter_manufacture"));
                    solarMeterSerialNoField.setText(jobj.getString("solar_meter_serial_no"));
                    // The id from the load is replaced by the id the save response returns.
                    installationId = jobj.getString("id");
                    moduleTypeId = jobj.getString("m_type_modules");
                    otherModuleType = jobj.getString("m_type_other");
                    inverterTypeId = jobj.getString("i_type_modules");
                    inverterOtherType = jobj.getString("i_type_other");
                    phaseId = jobj.getString("i_phase");

                    // All six arrays are required; getJSONArray throws if a key is absent or does
                    // not hold an array.
                    JSONArray modulesArr = jobj.getJSONArray("type_modules");

                    JSONArray inverterArr = jobj.getJSONArray("type_inverters");

                    JSONArray makeArr = jobj.getJSONArray("make_inverters");

                    JSONArray phaseArr = jobj.getJSONArray("type_phase_inverter");

                    JSONArray inverterDetailsArr = jobj.getJSONArray("inverter_details");

                    JSONArray moduleDetailsArr = jobj.getJSONArray("module_details");

                    JSONArray moduleArr = jobj1.getJSONArray("modules");
                    JSONArray inverterArray = jobj1.getJSONArray("inverters");
                    JSONArray otherArr = jobj1.getJSONArray("others");
                    // initViews creates these media lists fresh for each view, so appending here
                    // does not duplicate items from an earlier load. Each server item keeps its
                    // imageurl as its path, and saveImages skips paths that start with "http", so
                    // loaded media are never queued again.
                    for (int i = 0; i < moduleArr.length(); i++) {

                        ImageModel mediaModel = new ImageModel();
                        mediaModel.setImage_path(moduleArr.getJSONObject(i).getString("imageurl"));
                        mediaModel.setImage_type(moduleArr.getJSONObject(i).getString("mediaType"));
                        moduleImages.add(mediaModel);
                    }
                    if (moduleImages.size() != 0) {
                        refreshModuleList();
                    }
                    for (int i = 0; i < inverterArray.length(); i++) {
                        ImageModel mediaModel1 = new ImageModel();
                        mediaModel1.setImage_path(inverterArray.getJSONObject(i).getString("imageurl"));
                        mediaModel1.setImage_type(inverterArray.getJSONObject(i).getString("mediaType"));
                        inverterImages.add(mediaModel1);
                    }
                    if (inverterImages.size() != 0) {
                        refreshInverterList();
                    }
                    for (int i = 0; i < otherArr.length(); i++) {
                        ImageModel mediaModel2 = new ImageModel();
                        mediaModel2.setImage_path(otherArr.getJSONObject(i).getString("imageurl"));
                        mediaModel2.setImage_type(otherArr.getJSONObject(i).getString("mediaType"));
                        documentImages.add(mediaModel2);
                    }
                    if (documentImages.size() != 0) {
                        refreshDocumentList();
                    }

                    // The placeholder goes in first so that it sits at position 0, and the spinner
                    // listeners treat the last server entry, at size minus one, as the "other"
                    // choice.
                    Category defModuleType = new Category();
                    defModuleType.setId("-1");
                    defModuleType.setName("Select type of Modules");
                    moduleCategories.add(defModuleType);

                    // Each server entry supplies an id and a display text; its spinner position is
                    // its array index plus one because of the placeholder.
                    for (int i = 0; i < modulesArr.length(); i++) {
                        Category moduleType = new Category();
                        moduleType.setId(modulesArr.getJSONObject(i).getString("id"));
                        moduleType.setName(modulesArr.getJSONObject(i).getString("text"));
                        moduleCategories.add(moduleType);
                    }
                    if (moduleCategories.size() != 0) {
                        bindModuleTypeSpinner();
                    }

                    Category defInverterType = new Category();
                    defInverterType.setId("-1");
                    defInverterType.setName("Select type of Inverters");
                    inverterTypeCategories.add(defInverterType);

                    for (int i = 0; i < inverterArr.length(); i++) {
                        Category inverterCategory = new Category();
                        inverterCategory.setId(inverterArr.getJSONObject(i).getString("id"));
                        inverterCategory.setName(inverterArr.getJSONObject(i).getString("text"));

                        inverterTypeCategories.add(inverterCategory);
                    }

                    if (inverterTypeCategories.size() != 0) {
                        bindInverterTypeSpinner();
                    }

                    Category defMake = new Category();
                    defMake.setId("-1");
                    defMake.setName("Select Make of Inverters");
                    makeCategories.add(defMake);

                    for (int i = 0; i < makeArr.length(); i++) {
                        Category makeCategory = new Category();
                        makeCategory.setId(makeArr.getJSONObject(i).getString("id"));
                        makeCategory.setName(makeArr.getJSONObject(i).getString("text"));

                        makeCategories.add(makeCategory);
                    }

                    if (makeCategories.size() != 0) {
                        bindMakeSpinner();
                    }

                    Category defPhase = new Category();
                    defPhase.setId("-1");
                    defPhase.setName("Select Type of Phase");
                    phaseCategories.add(defPhase);

                    for (int i = 0; i < phaseArr.length(); i++) {
                        Category phaseCategory = new Category();
                        phaseCategory.setId(phaseArr.getJSONObject(i).getString("id"));
                        phaseCategory.setName(phaseArr.getJSONObject(i).getString("text"));

                        phaseCategories.add(phaseCategory);
                    }

                    if (phaseCategories.size() != 0) {
                        bindPhaseSpinner();
                    }

                    // Rebuilds the inverter table and its total. Each row's index is its 1-based
                    // position at insertion. The total adds capacity times count divided by 1000
                    // for each row, e.g. 5000 and 2 give 10.00; a row whose numbers do not parse
                    // is still listed but left out of the sum.
                    if (inverterDetailsArr.length() != 0) {
                        double calc = 0;
                        for (int i = 0; i < inverterDetailsArr.length(); i++) {
                            PvInveterListModel inverterModel = new PvInveterListModel();
                            inverterModel.setIndex(String.valueOf(inverterList.size() + 1));
                            inverterModel.setCapacityPowerKva(inverterDetailsArr.getJSONObject(i).getString("i_capacity"));
                            inverterModel.setNoOfModules(inverterDetailsArr.getJSONObject(i).getString("i_modules"));
                            inverterModel.setTypesOfInveterID(inverterDetailsArr.getJSONObject(i).getString("i_type_modules"));
                            inverterModel.setOtherInveter(inverterDetailsArr.getJSONObject(i).getString("i_type_other"));
                            inverterModel.setMakeInveterID(inverterDetailsArr.getJSONObject(i).getString("i_make"));
                            inverterModel.setOtherMake(inverterDetailsArr.getJSONObject(i).getString("i_make_other"));
                            inverterModel.setSerialNoOfInverter(inverterDetailsArr.getJSONObject(i).getString("i_sr_no"));
                            inverterModel.setMilestoneId(inverterDetailsArr.getJSONObject(i).getString("milestone_id"));
                            // Names are looked up in the category lists built above, so this block
                            // has to stay after them. Ids are compared ignoring case and the first
                            // match wins; an id with no match leaves the name unset.
                            for (int j = 0; j < inverterTypeCategories.size(); j++) {
                                if (inverterDetailsArr.getJSONObject(i).getString("i_type_modules")
                                        .equalsIgnoreCase(inverterTypeCategories.get(j).getId())) {
                                    inverterModel.setTypesOfInveterName(inverterTypeCategories.get(j).getName());
                                    break;
                                }
                            }
                            for (int j = 0; j < makeCategories.size(); j++) {
                                if (inverterDetailsArr.getJSONObject(i).getString("i_make")
                                        .equalsIgnoreCase(makeCategories.get(j).getId())) {
                                    inverterModel.setMakeInveterName(makeCategories.get(j).getName());
                                    break;
                                }
                            }
                            inverterModel.setSerialNoOfInverter("");
                            inverterList.add(inverterModel);
                            try {
                                calc += Double.parseDouble(inverterDetailsArr.getJSONObject(i).getString("i_capacity"))
                                        * Double.parseDouble(inverterDetailsArr.getJSONObject(i).getString("i_modules")) / 1000.0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The table is refreshed once after all rows are added, and the total is
                        // written with two decimal places.
                        inverterAdapter.notifyDataSetChanged();
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        cumulativeInverterCapacityField.setText(decimalFormat.format(calc));
                    }

                    // Same rebuild for the module table; the total uses m_capacity times m_modules
                    // divided by 1000, e.g. 330 and 12 give 3.96, and only type names are looked
                    // up because make is kept as plain text.
                    if (moduleDetailsArr.length() != 0) {
                        double calc = 0;
                        for (int i = 0; i < moduleDetailsArr.length(); i++) {
                            PvModuleListModel moduleModel = new PvModuleListModel();
                            moduleModel.setIndex(String.valueOf(moduleList.size() + 1));
                            moduleModel.setCapacityPowerKva(moduleDetailsArr.getJSONObject(i).getString("m_capacity"));
                            moduleModel.setNoOfModules(moduleDetailsArr.getJSONObject(i).getString("m_modules"));
                            moduleModel.setMake(moduleDetailsArr.getJSONObject(i).getString("m_make"));
                            moduleModel.setOtherModule(moduleDetailsArr.getJSONObject(i).getString("m_type_other"));
                            moduleModel.setTypesOfModuleID(moduleDetailsArr.getJSONObject(i).getString("m_type_modules"));
                            moduleModel.setStrSerialNoOfModule(moduleDetailsArr.getJSONObject(i).getString("m_sr_no"));
                            moduleModel.setMilestoneId(moduleDetailsArr.getJSONObject(i).getString("milestone_id"));
                            for (int j = 0; j < moduleCategories.size(); j++) {
                                if (moduleDetailsArr.getJSONObject(i).getString("m_type_modules")
                                        .equalsIgnoreCase(moduleCategories.get(j).getId())) {
                                    moduleModel.setStrTypesOfModuleName(moduleCategories.get(j).getName());
                                    break;
                                }
                            }
                            moduleModel.setStrSerialNoOfModule("");
                            moduleList.add(moduleModel);
                            try {
                                calc += Double.parseDouble(moduleDetailsArr.getJSONObject(i).getString("m_capacity"))
                                        * Double.parseDouble(moduleDetailsArr.getJSONObject(i).getString("m_modules")) / 1000.0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        pvModuleAdapter.notifyDataSetChanged();
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        cumulativeModuleCapacityField.setText(decimalFormat.format(calc));
                    }

                    // Preselection runs after the spinners are bound, since selectModuleType and
                    // the other select methods search the category lists the adapters now show.
                    selectModuleType(moduleCategories, moduleTypeId);

                    otherModuleField.setText(otherModuleType);

                    selectInverterType(inverterTypeCategories, inverterTypeId);

                    otherInverterField.setText(inverterOtherType);

                    selectPhase(phaseCategories, phaseId);

                } else {
                    // A 403 status shows the message and pops this screen off the back stack; any
                    // other failure only shows the message and leaves the form as it is.
                    if (root.has("status_code")) {
                        if (root.getString("status_code").equals("403")) {
                            Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (getFragmentManager() != null)
                                getFragmentManager().popBackStack();
                        } else {
                            Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
            // Runs after success, failure and exceptions alike, so the permission limits apply to
            // whatever the form holds.
            applyPermissions(mainLayout, permissions);
        }

        @Override
        protected void onPreExecute() {
            // progressHelper is a single shared field that SaveInstallationTask and the file-pick
            // timer also use; each assignment replaces the dialog reference that is dismissed
            // later.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

    }

    /**
     * Binds the module categories to the main spinner. With no stored moduleTypeSelection it shows
     * position 0, the placeholder; the "other" field is shown only when otherModuleText holds
     * text. selectModuleType moves the selection to the loaded id afterwards.
     */
    private void bindModuleTypeSpinner() {
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), moduleCategories);
        moduleTypeSpinner.setAdapter(spinnerAdapter);

        if (!TextUtils.isEmpty(moduleTypeSelection)) {
            moduleTypeSpinner.setSelection(Integer.parseInt(moduleTypeSelection));
        } else {
            moduleTypeSpinner.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherModuleText)) {
            otherModuleField.setVisibility(View.VISIBLE);
            otherModuleField.setText(otherModuleText);
        } else {
            otherModuleField.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog form of bindModuleTypeSpinner: it gives the spinner and field passed in a fresh
     * adapter over the same moduleCategories list, so the main spinner and the dialog spinner keep
     * separate selections.
     */
    private void bindModuleTypeSpinnerWithText(Spinner spinnerWithText, EditText texts) {
        spinnerWithText.setAdapter(new CategorySpinnerAdapter(getActivity(), moduleCategories));

        if (!TextUtils.isEmpty(moduleTypeSelection)) {
            spinnerWithText.setSelection(Integer.parseInt(moduleTypeSelection));
        } else {
            spinnerWithText.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherModuleText)) {
            texts.setVisibility(View.VISIBLE);
            texts.setText(otherModuleText);
        } else {
            texts.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as bindModuleTypeSpinner for inverter types, driven by inverterTypeSelection
     * and otherInverterText.
     */
    private void bindInverterTypeSpinner() {
        CategorySpinnerAdapter inverterSpinnerAdapter = new CategorySpinnerAdapter(getActivity(), inverterTypeCategories);
        inverterTypeSpinner.setAdapter(inverterSpinnerAdapter);

        if (!TextUtils.isEmpty(inverterTypeSelection)) {
            inverterTypeSpinner.setSelection(Integer.parseInt(inverterTypeSelection));
        } else {
            inverterTypeSpinner.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherInverterText)) {
            otherInverterField.setVisibility(View.VISIBLE);
            otherInverterField.setText(otherInverterText);
        } else {
            otherInverterField.setVisibility(View.GONE);
        }
    }

    /**
     * Used by showInverterDialog to fill its own type spinner and other-inverter field from
     * inverterTypeCategories.
     */
    private void bindInverterTypeSpinnerWithText(Spinner spinnerWithText, EditText texts) {
        spinnerWithText.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterTypeCategories));

        if (!TextUtils.isEmpty(inverterTypeSelection)) {
            spinnerWithText.setSelection(Integer.parseInt(inverterTypeSelection));
        } else {
            spinnerWithText.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherInverterText)) {
            texts.setVisibility(View.VISIBLE);
            texts.setText(otherInverterText);
        } else {
            texts.setVisibility(View.GONE);
        }
    }

    /**
     * Binds inverter makes to the main make spinner, using makeSelection and otherMakeText the
     * same way the type spinners use their values.
     */
    private void bindMakeSpinner() {
        CategorySpinnerAdapter makeCategorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(), makeCategories);
        inverterMakeSpinner.setAdapter(makeCategorySpinnerAdapter);

        if (!TextUtils.isEmpty(makeSelection)) {
            inverterMakeSpinner.setSelection(Integer.parseInt(makeSelection));
        } else {
            inverterMakeSpinner.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherMakeText)) {
            otherMakeInverterField.setVisibility(View.VISIBLE);
            otherMakeInverterField.setText(otherMakeText);
        } else {
            otherMakeInverterField.setVisibility(View.GONE);
        }

    }

    /**
     * Used by showInverterDialog for its make spinner and other-make field.
     */
    private void bindMakeSpinnerWithText(Spinner spinnerWithText, EditText texts) {
        CategorySpinnerAdapter makeCategorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(), makeCategories);
        spinnerWithText.setAdapter(makeCategorySpinnerAdapter);

        if (!TextUtils.isEmpty(makeSelection)) {
            spinnerWithText.setSelection(Integer.parseInt(makeSelection));
        } else {
            spinnerWithText.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherMakeText)) {
            texts.setVisibility(View.VISIBLE);
            texts.setText(otherMakeText);
        } else {
            texts.setVisibility(View.GONE);
        }

    }

    private void bindPhaseSpinner() {
        CategorySpinnerAdapter phaseAdapter = new CategorySpinnerAdapter(getActivity(), phaseCategories);
        phaseSpinner.setAdapter(phaseAdapter);

        if (!TextUtils.isEmpty(makeSelection)) {
            phaseSpinner.setSelection(Integer.parseInt(makeSelection));
        } else {
            phaseSpinner.setSelection(0);
        }

        if (!TextUtils.isEmpty(otherMakeText)) {
            otherPhaseField.setVisibility(View.VISIBLE);
            otherPhaseField.setText(otherMakeText);
        } else {
            otherPhaseField.setVisibility(View.GONE);
        }
    }

    /**
     * Moves moduleTypeSpinner to the entry whose id matches, ignoring case. The loop does not stop
     * at a match, so with duplicate ids the last one wins; a null or unknown id matches nothing
     * and keeps the current selection.
     */
    private void selectModuleType(ArrayList<Category> moduleCategories1, String moduleTypeId) {
        for (int i = 0; i < moduleCategories1.size(); i++) {
            if (moduleCategories1.get(i).getId().equalsIgnoreCase(moduleTypeId)) {
                moduleTypeSpinner.setSelection(i);
            }
        }
    }

    /**
     * Same search as selectModuleType, applied to the inverter type spinner.
     */
    private void selectInverterType(ArrayList<Category> inverterTypeCategories1, String inverterTypeId) {
        for (int i = 0; i < inverterTypeCategories1.size(); i++) {
            if (inverterTypeCategories1.get(i).getId().equalsIgnoreCase(inverterTypeId)) {
                inverterTypeSpinner.setSelection(i);
            }
        }
    }

    /**
     * Same search as selectModuleType, applied to the phase spinner.
     */
    private void selectPhase(ArrayList<Category> phaseCategories1, String phaseId) {
        for (int i = 0; i < phaseCategories1.size(); i++) {
            if (phaseCategories1.get(i).getId().equalsIgnoreCase(phaseId)) {
                phaseSpinner.setSelection(i);
            }
        }
    }

    /**
     * Posts the form. It reads fixed positions of the argument array built in onClick, e.g.
     * strings[8] is the module type id, strings[21] the phase count and strings[30] the phase id,
     * so the argument order there and the indices here must change together.
     */
    class SaveInstallationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();

            params.putValue("project_id", strings[1]);
            params.putValue("submit", strings[2]);
            params.putValue("start_date", strings[3]);
            params.putValue("end_date", strings[4]);
            params.putValue("m_type_modules", strings[8]);
            params.putValue("i_type_modules", strings[12]);
            params.putValue("latitude", strings[13]);
            params.putValue("longitude", strings[14]);
            params.putValue("m_type_other", strings[16]);
            params.putValue("i_type_other", strings[18]);
            params.putValue("connectivity_level", strings[20]);
            params.putValue("connectivity_level_phase", strings[21]);
            params.putValue("connectivity_level_voltage", strings[22]);
            params.putValue("meter_manufacture", strings[23]);
            params.putValue("meter_serial_no", strings[24]);
            params.putValue("solar_meter_manufacture", strings[25]);
            params.putValue("solar_meter_serial_no", strings[26]);
            params.putValue("bi_date", strings[27]);
            params.putValue("module_details", strings[28]);
            params.putValue("inverter_details", strings[29]);
            params.putValue("i_phase", strings[30]);

            String paramsJson = apiClient.toJson(params);

            String hashData = apiClient.requestHelper.sign("" + paramsJson);

            // Signed the same way as the load, but sent with postMultipart and the stored token.
            return apiClient.postMultipart(strings[0], params, hashData, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();

            Log.i("SaveInstallation", s);

            try {
                JSONObject root = new JSONObject(s);
                if (root.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jobj = root.getJSONObject("result");
                    // The returned id is stored before saveImages runs, because that method stamps
                    // it on each queued row.
                    installationId = jobj.getString("id");

                    // saveImages only records local files in the database with status "0"; nothing
                    // is uploaded here. The screen is then left through the host page's back
                    // handling.
                    saveImages();

                    professionalHomePage.onBackPressed();

                } else {

                    if (root.has("status_code")) {
                        if (root.getString("status_code").equals("403")) {
                            Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (getFragmentManager() != null)
                                getFragmentManager().popBackStack();
                        } else {
                            Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, root.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Reuses the single ImageUploadDialog and replaces its arguments each time: gallery and camera
     * are always offered, and the document option only when isDoc is true. The module, inverter
     * and document buttons pass true; the Aadhaar and grid-photo buttons pass false.
     */
    private void openImagePicker(boolean isDoc) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", true);
        bundle.putBoolean("isCamera", true);
        bundle.putBoolean("isDocument", isDoc);
        imagePickerDialog.setArguments(bundle);
        imagePickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Each of the five mode setters clears the other four flags, so the flags never point at two
     * lists at once.
     */
    private void setAadhaarPickMode() {
        aadhaarPickMode = true;
        docPickMode = false;
        modulePickMode = false;
        inverterPickMode = false;
        phasePickMode = false;
    }

    private void setDocumentPickMode() {
        aadhaarPickMode = false;
        docPickMode = true;
        modulePickMode = false;
        inverterPickMode = false;
        phasePickMode = false;
    }

    private void setModulePickMode() {
        aadhaarPickMode = false;
        docPickMode = false;
        inverterPickMode = false;
        modulePickMode = true;
        phasePickMode = false;
    }

    private void setInverterPickMode() {
        aadhaarPickMode = false;
        docPickMode = false;
        modulePickMode = false;
        inverterPickMode = true;
        phasePickMode = false;
    }

    private void setGridPickMode() {
        aadhaarPickMode = false;
        docPickMode = false;
        inverterPickMode = false;
        modulePickMode = false;
        phasePickMode = true;
    }

    /**
     * The MIME filter goes to the gallery together with imageCount as the number of further items
     * allowed and key as the request number the caller chose for its section.
     */
    private void openGallery(int imageCount, int key) {
        GalleryActivity.openActivity(getActivity(), new String[]{"image/gif", "image/png"}, false, imageCount, key);
    }

    /**
     * Formats the shared calendar as day, month and four-digit year joined by hyphens, using
     * Locale.US so the digits do not depend on the device locale, and writes it to the start or
     * end field as isStartDatePick says.
     */
    private void updateStartDateText() {
        String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);

        if (isStartDatePick) {
            startDateField.setText(simpleDateFormat.format(calendar.getTime()));
        } else {
            endDateField.setText(simpleDateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Writes the shared calendar to the meter installation date field in the same format as the
     * start and end dates.
     */
    private void updateMeterDateText() {
        String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);

        installDateField.setText(simpleDateFormat.format(calendar.getTime()));

    }

    /**
     * Multiplies the two field values as BigDecimal so decimal input keeps its exact value, rounds
     * to two places half up and stores the result in moduleCapacities at the slot named by the
     * capacity field's tag. E.g. 330 and 12 give 3960.00 in slot 0, the tag initViews sets. The
     * text "null", which org.json returns for a JSON null, is skipped like empty text.
     */
    private void recalcModuleCapacity(EditText capacityPower, EditText numberModules) {
        if (!TextUtils.isEmpty(capacityPower.getText().toString()) && !TextUtils.isEmpty(numberModules.getText().toString())
                && !capacityPower.getText().toString().equals("null") && !numberModules.getText().toString().equals("null")) {
            int index = Integer.parseInt(capacityPower.getTag().toString());
            BigDecimal value1 = new BigDecimal(capacityPower.getText().toString());
            BigDecimal value2 = new BigDecimal(numberModules.getText().toString());
            System.out.println("Calc " + value1.toString() + " x " + value2.toString());
            BigDecimal result = value1.multiply(value2);
            BigDecimal factor = new BigDecimal("1000");
            result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
            moduleCapacities.set(index, result);
        }
    }

    /**
     * Same as recalcModuleCapacity for the inverter fields, except that the product is stored
     * without rescaling, e.g. 5 and 2 give 10 in inverterCapacities at the slot named by the
     * capacity field's tag.
     */
    private void recalcInverterCapacity(EditText value1, EditText value2) {
        if (!TextUtils.isEmpty(value1.getText().toString()) && !TextUtils.isEmpty(value2.getText().toString())
                && !value1.getText().toString().equals("null") && !value2.getText().toString().equals("null")) {
            int index = Integer.parseInt(value1.getTag().toString());
            BigDecimal val1 = new BigDecimal(value1.getText().toString());
            BigDecimal val2 = new BigDecimal(value2.getText().toString());
            System.out.println("Calc " + val1.toString() + " x " + val2.toString());
            BigDecimal product = val1.multiply(val2);
            inverterCapacities.set(index, product);
            System.out.println("Calc " + value1.getText().toString());
        }
    }

    /**
     * The capacity lists get three zero slots before initViews attaches the text watchers, because
     * the recalc methods call set(index), and set on an absent slot throws
     * IndexOutOfBoundsException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_installation, container, false);

        moduleCapacities = new ArrayList<>();
        moduleCapacities.add(new BigDecimal("0"));
        moduleCapacities.add(new BigDecimal("0"));
        moduleCapacities.add(new BigDecimal("0"));
        inverterCapacities = new ArrayList<>();
        inverterCapacities.add(new BigDecimal("0"));
        inverterCapacities.add(new BigDecimal("0"));
        inverterCapacities.add(new BigDecimal("0"));
        initViews(view);
        return view;
    }

    /**
     * Wires every view, listener and adapter, then starts the load. The lists and the picker
     * dialog are created before the listeners that touch them are attached, and the row adapters
     * are in place before the load result arrives.
     */
    private void initViews(View v) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.getString("proj_id");
            permissions = (Permissions) bundle.getSerializable("permission");

        }
        // Without a "permission" argument every permission is false, and that object is what
        // applyPermissions receives after the load.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }

        photoListener = this;
        moduleImages = new ArrayList<ImageModel>();
        documentImages = new ArrayList<ImageModel>();
        inverterImages = new ArrayList<ImageModel>();

        // Setup array list
        moduleCategories = new ArrayList<Category>();
        makeCategories = new ArrayList<Category>();
        phaseCategories = new ArrayList<Category>();
        inverterTypeCategories = new ArrayList<Category>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        phaseImages = new ArrayList<ImageModel>();
        imageListener = this;
        pvModuleListener = this;
        moduleListener = this;

        LocationServices.getFusedLocationProviderClient(getActivity());

        pendingImages = new ArrayList<ImageModel>();
        imagePickerDialog = new ImageUploadDialog();

        maxPdfSizeLimit = prefs.getValue(getActivity(), "upload_pdf_limit");
        maxImageSizeLimit = prefs.getValue(getActivity(), "upload_image_limit");

        // An empty stored limit becomes 5120, which is compared as kilobytes against the size of
        // picked files.
        if (maxPdfSizeLimit != null) {
            if (maxPdfSizeLimit.length() == 0) {
                maxPdfSizeLimit = "5120";
            }
        }
        if (maxImageSizeLimit != null) {
            if (maxImageSizeLimit.length() == 0) {
                maxImageSizeLimit = "5120";
            }
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imagesDbHelper = new DataBaseHelper(getActivity());
        imagePickerDialog.setListener(this);

        moduleCapacityField = (EditText) v.findViewById(R.id.edtMcapacityWP);

        moduleNoOfModulesField = (EditText) v.findViewById(R.id.edtMnoModules);

        // The recalc methods read tag 0 as the index into the capacity lists.
        moduleCapacityField.setTag(0);
        moduleNoOfModulesField.setTag(0);

        moduleMakeField = (EditText) v.findViewById(R.id.edtMmake);

        longitudeField = (EditText) v.findViewById(R.id.edtLog);
        latitudeField = (EditText) v.findViewById(R.id.edtLat);

        inverterCapacityField = (EditText) v.findViewById(R.id.edtInvPowCapWP);

        cumulativeModuleCapacityField = (EditText) v.findViewById(R.id.etCumulativeCapacityOfPvModule);

        cumulativeInverterCapacityField = (EditText) v.findViewById(R.id.etCumulativeCapacityOfPvInverter);

        // Only the inverter capacity field gets a tag here, and recalcInverterCapacity reads the
        // tag from its first argument, which the watcher always passes as this field.
        inverterCapacityField.setTag(0);

        mainLayout = (LinearLayout) v.findViewById(R.id.llMain);

        inverterNoOfModulesField = (EditText) v.findViewById(R.id.edtInvNoModule);

        aadharNoField = (EditText) v.findViewById(R.id.edtAdharNo);

        applicantNameField = (EditText) v.findViewById(R.id.etNameOfApplicant);

        installationCostField = (EditText) v.findViewById(R.id.etTotalCostOfInstallation);

        stateSubsidyField = (EditText) v.findViewById(R.id.etAmountOfStateSubsidy);

        mnreSubsidyField = (EditText) v.findViewById(R.id.etAmountOfMNRE_Sunsidy);

        projectIdField = (EditText) v.findViewById(R.id.edttext_project_id_installation);

        projectNameField = (EditText) v.findViewById(R.id.edttext_project_id_name);

        addressField = (EditText) v.findViewById(R.id.edttext_location_installation);

        capacityField = (EditText) v.findViewById(R.id.edttext_capacity_installation);

        contactNumberField = (EditText) v.findViewById(R.id.edttext_contact_number_installation);

        startDateField = (EditText) v.findViewById(R.id.edttext_start_date_installation);

        endDateField = (EditText) v.findViewById(R.id.edttext_end_date_installation);

        installDateField = (EditText) v.findViewById(R.id.edtMeterInstallationDate);

        saveButton = (Button) v.findViewById(R.id.btn_save_installation);

        backLayout = (RelativeLayout) v.findViewById(R.id.relative_back_installation);

        addModuleImageText = (TextView) v.findViewById(R.id.AddmoduleImage);

        addInverterImageText = (TextView) v.findViewById(R.id.AddInverterImg);

        aadhaarImage = (ImageView) v.findViewById(R.id.imgAadhaar);

        docGalleryImage = (ImageView) v.findViewById(R.id.imgdocGallery);

        moduleTypeSpinner = (Spinner) v.findViewById(R.id.spTypeOfModule);

        inverterTypeSpinner = (Spinner) v.findViewById(R.id.spTypeOfInverters);

        inverterMakeSpinner = (Spinner) v.findViewById(R.id.spMakeInverters);

        otherInverterField = (EditText) v.findViewById(R.id.edtOtherInverters);

        phaseSpinner = (Spinner) v.findViewById(R.id.spPhase);

        otherPhaseField = (EditText) v.findViewById(R.id.edtOtherPhase);

        otherInverterField.setText("");

        otherMakeInverterField = (EditText) v.findViewById(R.id.edtOtherMakeInverters);

        otherMakeInverterField.setText("");

        otherModuleField = (EditText) v.findViewById(R.id.edtOtherModule);

        otherModuleField.setText("");

        moduleTypeSpinner.setOnItemSelectedListener(this);

        inverterTypeSpinner.setOnItemSelectedListener(this);

        inverterMakeSpinner.setOnItemSelectedListener(this);

        phaseSpinner.setOnItemSelectedListener(this);

        otherSyncIcon = (ImageView) v.findViewById(R.id.imgOthersyn);

        inverterSyncIcon = (ImageView) v.findViewById(R.id.imgIsyn);

        moduleSyncIcon = (ImageView) v.findViewById(R.id.imgMsyn);

        locationIcon = (ImageView) v.findViewById(R.id.imgLocation);

        moduleRecyclerView = (RecyclerView) v.findViewById(R.id.moduleRV);
        // All five media strips use horizontal LinearLayoutManagers with the default item
        // animator, so added items appear in a single scrolling row.
        LinearLayoutManager moduleLayoutManager = new LinearLayoutManager(getActivity());
        moduleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRecyclerView.setLayoutManager(moduleLayoutManager);
        moduleRecyclerView.setItemAnimator(new DefaultItemAnimator());

        inverterRecyclerView = (RecyclerView) v.findViewById(R.id.inverterRV);
        LinearLayoutManager inverterLayoutManager = new LinearLayoutManager(getActivity());
        inverterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        inverterRecyclerView.setLayoutManager(inverterLayoutManager);
        inverterRecyclerView.setItemAnimator(new DefaultItemAnimator());

        attachImageRecyclerView = (RecyclerView) v.findViewById(R.id.attachImageRV);
        LinearLayoutManager attachLayoutManager = new LinearLayoutManager(getActivity());
        attachLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachImageRecyclerView.setLayoutManager(attachLayoutManager);
        attachImageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        documentRecyclerView = (RecyclerView) v.findViewById(R.id.documetImageRV);
        LinearLayoutManager docLayoutManager = new LinearLayoutManager(getActivity());
        docLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        documentRecyclerView.setLayoutManager(docLayoutManager);
        documentRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gridRecyclerView = (RecyclerView) v.findViewById(R.id.gridRV);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gridLevelField = (EditText) v.findViewById(R.id.edtGridConnLeavel);

        gridVoltageField = (EditText) v.findViewById(R.id.edtGridConnVoltage);

        gridPhotoImage = (ImageView) v.findViewById(R.id.imgGridPhotos);

        moreModuleLayout = (LinearLayout) v.findViewById(R.id.llMoreModule);

        moreInverterLayout = (LinearLayout) v.findViewById(R.id.llMoreInverter);

        addMoreText = (TextView) v.findViewById(R.id.textvw_add_more);

        moreInverterText = (TextView) v.findViewById(R.id.txtMoreInverter);

        pvModuleRecyclerView = (RecyclerView) v.findViewById(R.id.rv_pv_module);
        moduleHeaderScroll = (HorizontalScrollView) v.findViewById(R.id.headerScroll);
        moduleHeaderScroll.setOnTouchListener(new TouchIgnoreListener()); // module header scroll not scrolling manually

        inverterPvRecyclerView = (RecyclerView) v.findViewById(R.id.rv_inverter_module);
        inverterHeaderScroll = (HorizontalScrollView) v.findViewById(R.id.headerScrollForInveter);
        inverterHeaderScroll.setOnTouchListener(new TouchIgnoreListener()); // inverter header scroll not scrolling manually

        netMeterDetailLayout = (LinearLayout) v.findViewById(R.id.llNetMeterDetail);

        solarMeterDetailLayout = (LinearLayout) v.findViewById(R.id.llSolarMeterDetail);

        meterFactNameField = (EditText) v.findViewById(R.id.edtMeterFactName);

        meterSerialNoField = (EditText) v.findViewById(R.id.edtMeterSrNo);

        solarMeterFactNameField = (EditText) v.findViewById(R.id.edtSolarMeterFactName);

        solarMeterSerialNoField = (EditText) v.findViewById(R.id.edtSolarMeterSrNo);

        voltageLevelSwitch = (SwitchCompat) v.findViewById(R.id.switch_voltage_level);
        voltageLevelSwitch.setOnClickListener(this);
        // checked means single phase, otherwise three phase
        voltageLevelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    connectivityPhase = "1";
                    gridVoltageField.setText("230V");
                } else {
                    connectivityPhase = "3";
                    gridVoltageField.setText("415V");
                }
            }
        });

        // The project id comes from preferences, not from the fragment arguments, and is reused
        // for the load, the save, each queued image row and the milestone screens.
        projectId = prefs.getValue(getActivity(), "proj_id");
        projectIdField.setText(projectId);
        projectIdField.setEnabled(false);

        projectNameField.setText(prefs.getValue(context, "proj_name"));
        projectNameField.setEnabled(false);

        professionalHomePage.setPhotoListener(photoListener);


        // A sync icon appears for each section that has rows from getexecuteImages with model type
        // modules, inverters or others, the same tags saveImages writes.
        if ((imagesDbHelper.getexecuteImages() != null && imagesDbHelper.getexecuteImages().size() != 0)) {
            for (int i = 0; i < imagesDbHelper.getexecuteImages().size(); i++) {
                if (imagesDbHelper.getexecuteImages().get(i).getModel_type().equalsIgnoreCase("modules")) {
                    moduleSyncIcon.setVisibility(View.VISIBLE);
                } else if (imagesDbHelper.getexecuteImages().get(i).getModel_type().equalsIgnoreCase("inverters")) {
                    inverterSyncIcon.setVisibility(View.VISIBLE);
                } else if (imagesDbHelper.getexecuteImages().get(i).getModel_type().equalsIgnoreCase("others")) {
                    otherSyncIcon.setVisibility(View.VISIBLE);
                }
            }
        }


        calendar = Calendar.getInstance();
        // Serves both the start and end fields: it stores the picked time in startDateMillis and
        // lets updateStartDateText pick the target field from isStartDatePick.
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                startDateMillis = calendar.getTimeInMillis();
                updateStartDateText();
            }

        };

        // Used only by the meter installation date field.
        installDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateMeterDateText();
            }
        };

        setupClickListeners();


        ModuleTextWatcher watcher = new ModuleTextWatcher(moduleCapacityField);
        moduleCapacityField.addTextChangedListener(watcher);

        ModuleTextWatcher watcher2 = new ModuleTextWatcher(moduleNoOfModulesField);
        moduleNoOfModulesField.addTextChangedListener(watcher2);

        InverterTextWatcher watcher3 = new InverterTextWatcher(inverterCapacityField);
        inverterCapacityField.addTextChangedListener(watcher3);

        InverterTextWatcher watcher4 = new InverterTextWatcher(inverterNoOfModulesField);
        inverterNoOfModulesField.addTextChangedListener(watcher4);

        // The load runs only with a network; without one the toast is the only feedback and the
        // spinners stay unbound.
        if (apiClient.isNetworkAvailable()) {
            new LoadInstallationTask().execute(ApiConfig.ApiEndpoints.INSTALLATION, projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // The row adapters are created after the load is started, but onPostExecute runs later on
        // the main thread, after initViews has returned, so pvModuleAdapter and inverterAdapter
        // exist when it uses them.
        setupListAdapters();

        pvModuleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is a delta, so adding it keeps a running offset; the header cannot be
                // scrolled by touch, so this scrollTo is its only movement.
                moduleScrollX = moduleScrollX + dx;
                moduleHeaderScroll.scrollTo(moduleScrollX, 0);
            }
        });

        inverterPvRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same running offset for the inverter table and its header.
                inverterScrollX = inverterScrollX + dx;
                inverterHeaderScroll.scrollTo(inverterScrollX, 0);
            }
        });
    }

    /**
     * Each table uses a single-column FixedGridLayoutManager and gets the fragment as its
     * PvInverterActionListener. The adapters hold the same list objects as moduleList and
     * inverterList, so notifyDataSetChanged is enough after a list change.
     */
    private void setupListAdapters() {
        pvModuleAdapter = new PvModuleListAdapter(context, moduleList, pvModuleListener);
        FixedGridLayoutManager moduleManager = new FixedGridLayoutManager();
        moduleManager.setColumnCount(1);
        pvModuleRecyclerView.setLayoutManager(moduleManager);
        pvModuleRecyclerView.setAdapter(pvModuleAdapter);
        pvModuleRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        inverterAdapter = new PvInverterAdapter(context, inverterList, pvModuleListener);
        FixedGridLayoutManager inverterManager = new FixedGridLayoutManager();
        inverterManager.setColumnCount(1);
        inverterPvRecyclerView.setLayoutManager(inverterManager);
        inverterPvRecyclerView.setAdapter(inverterAdapter);
        inverterPvRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    /**
     * Returning true consumes every touch, so the header only follows its table through scrollTo.
     */
    private class TouchIgnoreListener implements View.OnTouchListener { // touch ignoring class
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Every view here reports to onClick(View), which switches on the view id.
     */
    private void setupClickListeners() {
        saveButton.setOnClickListener(this);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        installDateField.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addModuleImageText.setOnClickListener(this);
        aadhaarImage.setOnClickListener(this);
        docGalleryImage.setOnClickListener(this);
        addInverterImageText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        gridPhotoImage.setOnClickListener(this);
        addMoreText.setOnClickListener(this);
        moreInverterText.setOnClickListener(this);
    }

    /**
     * Opens the add or edit dialog for an inverter row. position is the row to edit and is read
     * only when isEdit is true; the add callers pass -1. The dialog spinners get their own
     * adapters over the shared category lists.
     */
    private void showInverterDialog(final boolean isEdit, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_pv_inverter);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        Spinner typeSpinner = (Spinner) dialog.findViewById(R.id.spTypeOfInverters);
        Spinner makeSpinner = (Spinner) dialog.findViewById(R.id.spMakeInverters);
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout_inverter);
        Button saveDialogButton = (Button) dialog.findViewById(R.id.button_save);
        Button deleteButton = (Button) dialog.findViewById(R.id.button_delete);
        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancle);
        final EditText capacityText = (EditText) dialog.findViewById(R.id.edtInvPowCapWP);
        final EditText noOfModulesText = (EditText) dialog.findViewById(R.id.edtInvNoModule);
        final EditText otherInverterText = (EditText) dialog.findViewById(R.id.edtOtherInverters);
        final EditText otherMakeText = (EditText) dialog.findViewById(R.id.edtOtherMakeInverters);
        final EditText serialNoText = (EditText) dialog.findViewById(R.id.editText_serial_no_of_inverter);

        // An empty category list means the load has not filled it yet, so the spinner is left
        // without an adapter.
        if (inverterTypeCategories.size() != 0) {
            bindInverterTypeSpinnerWithText(typeSpinner, otherInverterText);
        }
        if (makeCategories.size() != 0) {
            bindMakeSpinnerWithText(makeSpinner, otherMakeText);
        }

        if (isEdit) {
            // In edit mode the delete button is shown, and a weight sum of 3 shares the row
            // between save, delete and cancel.
            buttonLayout.setWeightSum(3.0F);
            deleteButton.setVisibility(View.VISIBLE);
            capacityText.setText(inverterList.get(position).getCapacityPowerKva());
            noOfModulesText.setText(inverterList.get(position).getNoOfModules());
            otherInverterText.setText(inverterList.get(position).getOtherInveter());
            otherMakeText.setText(inverterList.get(position).getOtherMake());
            serialNoText.setText(inverterList.get(position).getSerialNoOfInverter());
            for (int i = 0; i < inverterTypeCategories.size(); i++) {
                if (inverterList.get(position).getTypesOfInveterID().equalsIgnoreCase(inverterTypeCategories.get(i).getId())) {
                    typeSpinner.setSelection(i);
                }
            }
            for (int i = 0; i < makeCategories.size(); i++) {
                if (inverterList.get(position).getMakeInveterID().equalsIgnoreCase(makeCategories.get(i).getId())) {
                    makeSpinner.setSelection(i);
                }
            }
        }

        // Reads trimmed text from the dialog fields; the type and make come from
        // dialogInverterTypeIdx and dialogMakeIdx, which the spinner listeners below keep current.
        // The table is refreshed before the dialog closes.
        saveDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String capacity = capacityText.getText().toString().trim();
                String noOfModules = noOfModulesText.getText().toString().trim();
                String otherInverter = otherInverterText.getText().toString().trim();
                String otherMake = otherMakeText.getText().toString().trim();
                String serialNo = serialNoText.getText().toString().trim();
                addOrUpdateInverter(capacity, noOfModules, otherInverter, otherMake, serialNo, isEdit, position);
                inverterAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Removes the row at position, the row the dialog was opened for.
                inverterList.remove(position);
                inverterAdapter.notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                // Position 0 is the placeholder and resets the index. The last position is the
                // "other" entry and shows the free-text field; any other choice hides it and
                // clears its text so an old value is not saved. E.g. with the placeholder and four
                // makes the size is 5, and position 4 shows the field.
                if (selected != 0) {
                    dialogMakeIdx = selected;
                    if (selected == makeCategories.size() - 1) {
                        otherMakeText.setVisibility(View.VISIBLE);
                    } else {
                        otherMakeText.setVisibility(View.GONE);
                        otherMakeText.setText("");
                    }
                } else {
                    dialogMakeIdx = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                if (selected != 0) {
                    dialogInverterTypeIdx = selected;
                    if (selected == inverterTypeCategories.size() - 1) {
                        otherInverterText.setVisibility(View.VISIBLE);
                    } else {
                        otherInverterText.setVisibility(View.GONE);
                        otherInverterText.setText("");
                    }
                } else {
                    dialogInverterTypeIdx = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialog.show();
    }

    /**
     * Module counterpart of showInverterDialog, with a single type spinner and a free-text make
     * field.
     */
    private void showModuleDialog(final boolean isEdit, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_pv_module);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        Spinner typeSpinner = (Spinner) dialog.findViewById(R.id.spTypeOfModule);
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout_pv_module);
        final EditText otherModuleText = (EditText) dialog.findViewById(R.id.edtOtherModule);
        final EditText capacityText = (EditText) dialog.findViewById(R.id.edtMcapacityWP);
        final EditText noOfModulesText = (EditText) dialog.findViewById(R.id.edtMnoModules);
        final EditText makeText = (EditText) dialog.findViewById(R.id.edtMmake);
        final EditText serialNoText = (EditText) dialog.findViewById(R.id.editText_serial_no_of_module);
        Button saveDialogButton = (Button) dialog.findViewById(R.id.button_save);
        Button deleteButton = (Button) dialog.findViewById(R.id.button_delete);
        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancle);

        if (moduleCategories.size() != 0) {
            bindModuleTypeSpinnerWithText(typeSpinner, otherModuleText);
        }

        // Edit mode copies the row's values into the fields and selects the spinner entry whose id
        // matches the row's type id.
        if (isEdit) {
            buttonLayout.setWeightSum(3.0F);
            deleteButton.setVisibility(View.VISIBLE);
            capacityText.setText(moduleList.get(position).getCapacityPowerKva());
            noOfModulesText.setText(moduleList.get(position).getNoOfModules());
            makeText.setText(moduleList.get(position).getMake());
            serialNoText.setText(moduleList.get(position).getStrSerialNoOfModule());
            otherModuleText.setText(moduleList.get(position).getOtherModule());
            for (int i = 0; i < moduleCategories.size(); i++) {
                if (moduleList.get(position).getTypesOfModuleID().equalsIgnoreCase(moduleCategories.get(i).getId())) {
                    typeSpinner.setSelection(i);
                }
            }
        }

        saveDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typeName;
                String typeId;
                // The placeholder id "-1" becomes a null type id and name, so the row holds no
                // type.
                if (!moduleCategories.get(dialogModuleTypeIdx).getId().equalsIgnoreCase("-1")) {
                    typeId = moduleCategories.get(dialogModuleTypeIdx).getId();
                    typeName = moduleCategories.get(dialogModuleTypeIdx).getName();
                } else {
                    typeId = null;
                    typeName = null;
                }
                addOrUpdateModule(capacityText.getText().toString().trim(), noOfModulesText.getText().toString().trim(),
                        makeText.getText().toString().trim(), otherModuleText.getText().toString().trim(),
                        serialNoText.getText().toString(), typeId, typeName, isEdit, position);
                pvModuleAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                moduleList.remove(position);
                pvModuleAdapter.notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                if (selected != 0) {
                    dialogModuleTypeIdx = selected;
                    if (selected == moduleCategories.size() - 1) {
                        otherModuleText.setVisibility(View.VISIBLE);
                    } else {
                        otherModuleText.setVisibility(View.GONE);
                        otherModuleText.setText("");
                    }
                } else {
                    dialogModuleTypeIdx = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialog.show();
    }

    /**
     * Builds a new row object from the dialog values and the dialog spinner indices, mapping the
     * "-1" placeholder to null ids and names. In edit mode the new object replaces the row at
     * position; otherwise it is appended with an index equal to the new list size.
     */
    private void addOrUpdateInverter(String strCapacity, String strNoOfModules, String strOtherInveter, String strOtherMake,
                                     String serialNoOfInverter, boolean isEdit, int position) {
        Log.e("strCapacity", ":" + strCapacity);
        Log.e("strNoOfModules", ":" + strNoOfModules);
        Log.e("strOtherInveter", ":" + strOtherInveter);
        Log.e("strOtherMake", ":" + strOtherMake);
        Log.e("serialNoOfInverter", ":" + serialNoOfInverter);
        String typeId;
        String typeName;
        if (!inverterTypeCategories.get(dialogInverterTypeIdx).getId().equalsIgnoreCase("-1")) {
            typeId = inverterTypeCategories.get(dialogInverterTypeIdx).getId();
            typeName = inverterTypeCategories.get(dialogInverterTypeIdx).getName();
        } else {
            typeId = null;
            typeName = null;
        }
        // makeId starts null and keeps that value when the placeholder is chosen.
        String makeId = null;
        String makeName;
        if (!makeCategories.get(dialogMakeIdx).getId().equalsIgnoreCase("-1")) {
            makeId = makeCategories.get(dialogMakeIdx).getId();
            makeName = makeCategories.get(dialogMakeIdx).getName();
        } else {
            makeName = null;
        }
        PvInveterListModel inverterModel = new PvInveterListModel();
        inverterModel.setIndex(String.valueOf(inverterList.size() + 1));
        inverterModel.setCapacityPowerKva(strCapacity);
        inverterModel.setNoOfModules(strNoOfModules);
        inverterModel.setOtherInveter(strOtherInveter);
        inverterModel.setOtherMake(strOtherMake);
        inverterModel.setTypesOfInveterID(typeId);
        inverterModel.setTypesOfInveterName(typeName);
        inverterModel.setMakeInveterID(makeId);
        inverterModel.setMakeInveterName(makeName);
        inverterModel.setSerialNoOfInverter(serialNoOfInverter);
        if (isEdit) {
            inverterList.set(position, inverterModel);
        } else {
            inverterList.add(inverterModel);
        }
    }

    /**
     * Module counterpart of addOrUpdateInverter; the type id and name arrive already resolved by
     * the dialog's save handler.
     */
    private void addOrUpdateModule(String strCapacity, String strNoOfModule, String strMake, String strOtherModule,
                                   String serialNoOfModule, String strTypesOfModule, String strTypesOfModuleName,
                                   boolean isEdit, int position) {
        Log.e("strCapacity:", "" + strCapacity);
        Log.e("strNoOfModule:", "" + strNoOfModule);
        Log.e("strMake:", "" + strMake);
        Log.e("strOtherModule:", "" + strOtherModule);
        Log.e("strTypesOfModule:", "" + strTypesOfModule);
        Log.e("strTypesOfModuleName:", "" + strTypesOfModuleName);
        PvModuleListModel moduleModel = new PvModuleListModel();
        moduleModel.setIndex(String.valueOf(moduleList.size() + 1));
        moduleModel.setCapacityPowerKva(strCapacity);
        moduleModel.setNoOfModules(strNoOfModule);
        moduleModel.setMake(strMake);
        moduleModel.setOtherModule(strOtherModule);
        moduleModel.setTypesOfModuleID(strTypesOfModule);
        moduleModel.setStrTypesOfModuleName(strTypesOfModuleName);
        moduleModel.setStrSerialNoOfModule(serialNoOfModule);
        if (isEdit) {
            moduleList.set(position, moduleModel);
        } else {
            moduleList.add(moduleModel);
        }
    }

    /**
     * Routes one picked file by pick mode. In Aadhaar mode only the path is kept; in the other
     * modes the item is appended and the strip gets a new adapter. With no mode set the file is
     * ignored.
     */
    private void addToPickedList(ImageModel mediaModel, String imagePath) {
        if (aadhaarPickMode) {
            pictureFilePath = imagePath;
        } else if (docPickMode) {
            documentImages.add(mediaModel);
            refreshDocumentList();
        } else if (modulePickMode) {
            moduleImages.add(mediaModel);
            refreshModuleList();
        } else if (inverterPickMode) {
            inverterImages.add(mediaModel);
            refreshInverterList();
        } else if (phasePickMode) {
            phaseImages.add(mediaModel);
            refreshPhaseList();
        }
    }

    /**
     * Request code 100 sends the captured image to ScanActivity, and its result comes back as
     * 10001. Code 101 is a picked file. 203 is a crop result. 234 is a document pick.
     * locationRequestCode is the map result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result carries the file path as "imagePath"; selectedUri keeps it so a later
        // gallery or crop result can delete that file, and the path is handed on to ScanActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String path = data.getStringExtra("imagePath");
            selectedUri = Uri.fromFile(new File(path));
            File capturedFile = new File(getPathFromUri(selectedUri));
            String capturedPath = capturedFile.getAbsolutePath();

            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", capturedPath);
            startActivityForResult(intent, 10001);
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 101) && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // FileUtils.getPath turns the returned URI into a file path, which the size check
                // and compression below need.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    pickedFilePath = FileUtils.getPath(context, selectedImageUri);
                }

                // The earlier captured file at selectedUri is deleted and forgotten before the
                // picked file is used, so at most one temporary capture is kept.
                if (pickedFilePath != null) {
                    if (selectedUri != null) {
                        new File(selectedUri.getPath()).delete();
                    }
                    selectedUri = null;
                    lastFilePath = pickedFilePath;

                    // Broadcasting the file to the media scanner lets gallery apps list it.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastFilePath))));

                    File imgFile = new File(lastFilePath);
                    long fileSizeBytes = imgFile.length();
                    // Integer division gives whole kilobytes, e.g. 5,300,000 bytes become 5175 KB,
                    // which is over a 5120 KB limit.
                    long fileSizeKB = fileSizeBytes / 1024;

                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();

                    // The work is deferred to onFinish, 500 ms later, while the loading dialog
                    // shows; onTick does nothing.
                    countDownTimer = new CountDownTimer(500, 200) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (pickedFilePath != null) {
                                // A file within maxImageSizeLimit is used in place. A larger one
                                // is replaced by the path that ApiClient.compressImage returns.
                                // Integer.valueOf throws if the stored limit is not a number.
                                long fileSize = fileSizeKb(pickedFilePath);
                                long sizeLimit = Integer.valueOf(maxImageSizeLimit);
                                String imagePath;
                                if (fileSize <= sizeLimit) {
                                    imagePath = pickedFilePath;
                                } else {
                                    imagePath = ApiClient.compressImage(context, pickedFilePath);
                                }

                                ImageModel mediaModel = new ImageModel();
                                mediaModel.setImage_path(imagePath);
                                mediaModel.setImage_type("image");

                                addToPickedList(mediaModel, imagePath);

                                // The dialog is dismissed only after the item has been added.
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }

                        }
                    }.start();
                    // This warning shows as soon as the timer starts; the timer still adds the
                    // file, using the compressed copy when it is over the limit.
                    if (fileSizeKB > Integer.valueOf(maxImageSizeLimit)) {
                        Toast.makeText(getActivity(), "Selected File is too big,Please select file less than  " + maxImageSizeLimit + " kb", Toast.LENGTH_LONG).show();

                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is read into a bitmap and saved through saveSurveyImage as a
                // new file, and any earlier capture at selectedUri is deleted.
                Uri resultUri = result.getUri();
                Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);

                    if (selectedUri != null) {
                        new File(selectedUri.getPath()).delete();
                    }
                    selectedUri = null;

                    lastFilePath = apiClient.saveSurveyImage(bitmap);
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastFilePath))));

                    File imgFile = new File(lastFilePath);
                    long fileSizeBytes = imgFile.length();
                    long fileSizeKB = fileSizeBytes / 1024;

                    // Unlike the gallery path, a cropped file within the limit is always passed
                    // through ImageCompressor, and one over the limit is refused with a toast
                    // instead of being compressed. If compression throws, the uncompressed file is
                    // used.
                    if (fileSizeKB <= Integer.valueOf(maxImageSizeLimit)) {
                        ImageModel mediaModel = new ImageModel();
                        File compressedImage = new File(lastFilePath);
                        try {
                            compressedImage = new ImageCompressor(getActivity())
                                    .compress(compressedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mediaModel.setImage_path(compressedImage.getAbsolutePath());
                        mediaModel.setImage_type("image");

                        addToPickedList(mediaModel, compressedImage.getAbsolutePath());

                    } else {
                        Toast.makeText(getActivity(), "Selected File is too big,Please select file less than  " + maxImageSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    Log.e("E", e.toString());
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println(error);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {

            // Only the first returned path is used, and only a name ending in .pdf; any other file
            // is ignored without a message.
            ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");

            String docPath = docPaths.get(0);
            Log.e("FilePath", docPath);

            if (docPath != null && docPath.endsWith(".pdf")) {

                File imgFile = new File(docPath);
                long fileSizeBytes = imgFile.length();
                long fileSizeKB = fileSizeBytes / 1024;
                Log.d("", "File Path: " + docPath);
                // A PDF within maxPdfSizeLimit joins the module, inverter or document list by pick
                // mode; in Aadhaar and grid modes it is dropped.
                if (fileSizeKB <= Integer.valueOf(maxPdfSizeLimit)) {

                    ImageModel mediaModel = new ImageModel();
                    mediaModel.setImage_path(docPath);
                    mediaModel.setImage_type("pdf");

                    if (modulePickMode) {
                        moduleImages.add(mediaModel);
                        refreshModuleList();
                    } else if (inverterPickMode) {
                        inverterImages.add(mediaModel);
                        refreshInverterList();
                    } else if (docPickMode) {
                        documentImages.add(mediaModel);
                        refreshDocumentList();
                    }

                } else {
                    Toast.makeText(getActivity(), "Selected File is too big,Please select file less than " + maxPdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == locationRequestCode && data != null) {
            ((ParentInstallationFragment) getParentFragment()).finishParentStep();
            // Unlike the other branches, this one does not check resultCode, so any result that
            // carries data is taken.
            latitudeValue = data.getStringExtra("lat");
            longitudeValue = data.getStringExtra("lon");
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned file path is added as an image with no size check, and selectedUri now
            // points at it.
            String result = data.getExtras().getString("scannedResult");
            selectedUri = Uri.fromFile(new File(result));
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, selectedUri));

            ImageModel mediaModel = new ImageModel();
            mediaModel.setImage_path(result);
            mediaModel.setImage_type("image");

            addToPickedList(mediaModel, result);
        }
    }

    /**
     * Queues each local file of the module, inverter and document lists for later upload. A path
     * starting with "http" came from the server and is skipped. Each row gets its section type,
     * projectId and installationId and is inserted with status "0"; phaseImages is not part of the
     * queue.
     */
    private void saveImages() {
        for (int i = 0; i < moduleImages.size(); i++) {
            if (!moduleImages.get(i).getImage_path().startsWith("http")) {
                ImageModel itm = new ImageModel();
                itm.setModel_type("modules");
                itm.setImage_path(moduleImages.get(i).getImage_path());
                itm.setProj_id(projectId);
                itm.setInstallationId(installationId);

                pendingImages.add(itm);
            }
        }
        for (int i = 0; i < inverterImages.size(); i++) {
            if (!inverterImages.get(i).getImage_path().startsWith("http")) {
                ImageModel itm = new ImageModel();
                itm.setModel_type("inverters");
                itm.setImage_path(inverterImages.get(i).getImage_path());
                itm.setProj_id(projectId);
                itm.setInstallationId(installationId);

                pendingImages.add(itm);
            }
        }
        for (int i = 0; i < documentImages.size(); i++) {
            if (!documentImages.get(i).getImage_path().startsWith("http")) {
                ImageModel itm = new ImageModel();
                itm.setModel_type("others");
                itm.setImage_path(documentImages.get(i).getImage_path());
                itm.setProj_id(projectId);
                itm.setInstallationId(installationId);

                pendingImages.add(itm);
            }
        }

        // Rows are written only after all three lists have been scanned, in list order: modules,
        // inverters, documents.
        for (int i = 0; i < pendingImages.size(); i++) {
            imagesDbHelper.InsertExecuteImages(pendingImages.get(i).getProj_id(), pendingImages.get(i).getInstallationId(), pendingImages.get(i).getImage_path(), pendingImages.get(i).getModel_type(), "0");
        }
    }

    /**
     * Builds a new adapter on every change instead of notifying the old one; with no items the
     * previous adapter stays. The "1" flag lets a delete tap from this strip reach the module
     * branch of onMediaAction.
     */
    private void refreshModuleList() {
        if (moduleImages.size() != 0) {
            moduleImageAdapter = new MediaAdapter(getActivity(), moduleTypeFlag, moduleImages, imageListener, moduleListener);
            moduleRecyclerView.setAdapter(moduleImageAdapter);
        }

    }

    /**
     * Inverter strip, built the same way with flag "2".
     */
    private void refreshInverterList() {
        if (inverterImages.size() != 0) {
            inverterImageAdapter = new MediaAdapter(getActivity(), inverterTypeFlag, inverterImages, imageListener, moduleListener);
            inverterRecyclerView.setAdapter(inverterImageAdapter);
        }
    }

    /**
     * whichList 1 opens the module row's milestone and 2 the inverter row's; any other value does
     * nothing.
     */
    @Override
    public void onItemAction(int clickedItemPosition, int whichList) { // go to particular milestone
        switch (whichList) {
            case 1:
                openModuleMilestone(clickedItemPosition);
                break;

            case 2:
                openInverterMilestone(clickedItemPosition);
                break;
        }
    }

    /**
     * Opens SerialNumberListFragment with the project id and the row's milestone id; rows loaded
     * from the server carry that id, while rows added through the dialog are created without
     * setting one.
     */
    private void openModuleMilestone(int position) {
        Fragment fragment = new SerialNumberListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("milestone_id", moduleList.get(position).getMilestoneId());
        fragment.setArguments(args);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Inverter counterpart of openModuleMilestone.
     */
    private void openInverterMilestone(int position) {
        Fragment fragment = new SerialNumberListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("milestone_id", inverterList.get(position).getMilestoneId());
        fragment.setArguments(args);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The gallery is asked only for the room left in the active section, e.g. 6 minus 5 inverter
     * items gives 1; Aadhaar mode uses pickImage instead, and the picker dialog closes in every
     * case.
     */
    @Override
    public void onGalleryClick() {
        if (modulePickMode) {
            openGallery(moduleImageLimit - moduleImages.size(), 105);
        } else if (inverterPickMode) {
            openGallery(inverterImageLimit - inverterImages.size(), 108);
        } else if (docPickMode) {
            openGallery(docImageLimit - documentImages.size(), 107);
        } else if (aadhaarPickMode) {
            pickImage();
        } else if (phasePickMode) {
            openGallery(phaseImageLimit - phaseImages.size(), 112);
        }
        imagePickerDialog.dismiss();
    }

    /**
     * Turns each module row into a JSON object and, as a side effect, refreshes the cumulative
     * module capacity. The total uses the same capacity times count over 1000 as the load, but is
     * written with String.valueOf, so 330 and 12 show as 3.96 and a whole total as e.g. 10.0. A
     * null value, such as a type id left at the placeholder, makes JSONObject.put drop that key
     * from the row.
     */
    private String buildModuleJson(LinearLayout layouts) {
        JSONArray moduleArr = new JSONArray();
        double cumulTotal = 0;
        for (int k = 0; k < moduleList.size(); k++) {
            JSONObject itm = new JSONObject();
            try {
                itm.put("m_capacity", moduleList.get(k).getCapacityPowerKva());
                itm.put("m_modules", moduleList.get(k).getNoOfModules());
                itm.put("m_type_other", moduleList.get(k).getOtherModule());
                itm.put("m_make", moduleList.get(k).getMake());
                itm.put("m_type_modules", moduleList.get(k).getTypesOfModuleID());
                itm.put("m_sr_no", moduleList.get(k).getStrSerialNoOfModule());
                moduleArr.put(itm);

                try {
                    cumulTotal += ((Double.parseDouble(moduleList.get(k).getCapacityPowerKva()) * Double.parseDouble(moduleList.get(k).getNoOfModules())) / 1000.0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cumulativeModuleCapacityField.setText(String.valueOf(cumulTotal));

        return moduleArr.toString();

    }

    /**
     * Turns each inverter row into JSON with the keys the load reads back; unlike the module
     * version it does not touch the cumulative field.
     */
    private String buildInverterJson(LinearLayout layouts) {
        JSONArray inverterArr = new JSONArray();
        for (int k = 0; k < inverterList.size(); k++) {
            JSONObject itm = new JSONObject();
            try {
                itm.put("i_capacity", inverterList.get(k).getCapacityPowerKva());
                itm.put("i_modules", inverterList.get(k).getNoOfModules());
                itm.put("i_make", inverterList.get(k).getMakeInveterID());
                itm.put("i_make_other", inverterList.get(k).getOtherMake());
                itm.put("i_type_modules", inverterList.get(k).getTypesOfInveterID());
                itm.put("i_type_other", inverterList.get(k).getOtherInveter());
                itm.put("i_sr_no", inverterList.get(k).getSerialNoOfInverter());
                inverterArr.put(itm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return inverterArr.toString();
    }


    /**
     * Both picker callbacks close the dialog after starting the chosen source.
     */
    @Override
    public void onDocumentClick() {
        pickPdf();
        imagePickerDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        openCamera();
        imagePickerDialog.dismiss();
    }

    /**
     * Handles only the four main form spinners registered in initViews; the dialog spinners have
     * their own listeners. Position 0 resets the stored index to the placeholder, and the last
     * position shows the matching "other" field, while any other position hides and clears it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spTypeOfModule:
                if (position != 0) {
                    moduleIndex = position;
                    if (position == moduleCategories.size() - 1) {
                        otherModuleField.setVisibility(View.VISIBLE);
                    } else {
                        otherModuleField.setVisibility(View.GONE);
                        otherModuleField.setText("");
                    }
                } else {
                    moduleIndex = 0;
                }

                break;
            case R.id.spTypeOfInverters:
                if (position != 0) {
                    inverterTypeIdx = position;
                    if (position == inverterTypeCategories.size() - 1) {
                        otherInverterField.setVisibility(View.VISIBLE);
                    } else {
                        otherInverterField.setVisibility(View.GONE);
                        otherInverterField.setText("");
                    }
                } else {
                    inverterTypeIdx = 0;
                }

                break;
            case R.id.spMakeInverters:
                if (position != 0) {
                    inverterMakeIdx = position;
                    if (position == makeCategories.size() - 1) {
                        otherMakeInverterField.setVisibility(View.VISIBLE);
                    } else {
                        otherMakeInverterField.setVisibility(View.GONE);
                        otherMakeInverterField.setText("");
                    }
                } else {
                    inverterMakeIdx = 0;
                }

                break;

            case R.id.spPhase:
                if (position != 0) {
                    phaseIndex = position;
                    if (position == makeCategories.size() - 1) {
                        otherPhaseField.setVisibility(View.VISIBLE);
                    } else {
                        otherPhaseField.setVisibility(View.GONE);
                        otherPhaseField.setText("");
                    }
                } else {
                    phaseIndex = 0;
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * PDF items open through openFile; any other item opens ImageSliderActivity with the whole
     * list and the tapped position.
     */
    @Override
    public void onImageClick(int position, ArrayList<ImageModel> images) {
        if (images.get(position).getImage_type().equalsIgnoreCase("pdf")) {
            openFile(images.get(position).getImage_path());
        } else {
            Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
            intent.putParcelableArrayListExtra("media", images);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * fileType is the flag the tapped strip's adapter was built with, so "1", "2" and "4" remove
     * from the module, inverter and document lists; any other flag removes nothing.
     */
    @Override
    public void onMediaAction(int position, ArrayList<ImageModel> images, String fileType) {
        if (fileType.equalsIgnoreCase("1")) {
            moduleImages.remove(position);
            moduleImageAdapter.notifyDataSetChanged();
        } else if (fileType.equalsIgnoreCase("2")) {
            inverterImages.remove(position);
            inverterImageAdapter.notifyDataSetChanged();
        } else if (fileType.equalsIgnoreCase("4")) {
            documentImages.remove(position);
            docImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each time the fragment returns to the foreground it shows the toolbar, hides the host tabs
     * and sets the screen title.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ProfessionalHomePage baseProfessionalActivity = (ProfessionalHomePage) getActivity();
            baseProfessionalActivity.tabsLayout.setVisibility(View.GONE);
            baseProfessionalActivity.homeTitle.setText(getString(R.string.execution));
        }

        // Before any value is known these are null, and setText(null) shows an empty field.
        latitudeField.setText(latitudeValue);
        longitudeField.setText(longitudeValue);
    }

    /**
     * When the fragment is destroyed, the project name goes back in as the host title.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage baseProfessionalActivity = (ProfessionalHomePage) getActivity();
            baseProfessionalActivity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            baseProfessionalActivity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends every selected image to the list of the active mode; Aadhaar mode has no branch
     * here, so gallery results in that mode are ignored.
     */
    @Override
    public void onImagesSelected(ArrayList<ImageModel> images) {
        if (docPickMode) {
            documentImages.addAll(images);
            refreshDocumentList();
        } else if (modulePickMode) {
            moduleImages.addAll(images);
            refreshModuleList();
        } else if (inverterPickMode) {
            inverterImages.addAll(images);
            refreshInverterList();
        } else if (phasePickMode) {
            phaseImages.addAll(images);
            refreshPhaseList();
        }
    }

    /**
     * Document strip with flag "4"; as with the other strips, an empty list keeps the previous
     * adapter.
     */
    private void refreshDocumentList() {
        if (documentImages.size() != 0) {
            docImageAdapter = new MediaAdapter(getActivity(), documentTypeFlag, documentImages, imageListener, moduleListener);
            documentRecyclerView.setAdapter(docImageAdapter);
        }
    }

    /**
     * Grid-photo strip, built the same way as the others.
     */
    private void refreshPhaseList() {
        if (phaseImages.size() != 0) {
            phaseImageAdapter = new MediaAdapter(getActivity(), gridImageType, phaseImages, imageListener, moduleListener);
            gridRecyclerView.setAdapter(phaseImageAdapter);
        }
    }

    /**
     * Dispatches on the id of the clicked view; ids without a case fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textvw_add_more:
                showModuleDialog(false, -1);
                break;
            case R.id.txtMoreInverter:
                showInverterDialog(false, -1);

                break;
            case R.id.btn_save_installation:
                if (apiClient.isNetworkAvailable()) {
                    if (validateInputs()) {

                        // Both JSON strings are built before the task starts; building the module
                        // one also rewrites the cumulative module capacity field.
                        String moreModuleData = buildModuleJson(moreModuleLayout);

                        String moreInverterData = buildInverterJson(moreInverterLayout);

                        Log.v("moreModuleData", moreModuleData);
                        Log.v("moreInverterData", moreInverterData);

                        // The argument order must match the indices SaveInstallationTask reads.
                        // The category lookups need the lists filled by a successful load, and the
                        // third argument "1" is sent as the submit value.
                        new SaveInstallationTask().execute(ApiConfig.ApiEndpoints.INSTALLATION, projectId, "1",
                                startDateField.getText().toString(),
                                endDateField.getText().toString(),
                                moduleCapacityField.getText().toString(),
                                moduleNoOfModulesField.getText().toString(),
                                moduleMakeField.getText().toString(),
                                moduleCategories.get(moduleIndex).getId(),
                                inverterCapacityField.getText().toString(),
                                inverterNoOfModulesField.getText().toString(),
                                makeCategories.get(inverterMakeIdx).getId(),
                                inverterTypeCategories.get(inverterTypeIdx).getId(),
                                latitudeField.getText().toString(),
                                longitudeField.getText().toString(),
                                aadharNoField.getText().toString(),
                                otherModuleField.getText().toString(),
                                otherMakeInverterField.getText().toString(),
                                otherInverterField.getText().toString(),
                                pictureFilePath,
                                gridLevelField.getText().toString(),
                                connectivityPhase,
                                gridVoltageField.getText().toString(),
                                meterFactNameField.getText().toString(),
                                meterSerialNoField.getText().toString(),
                                solarMeterFactNameField.getText().toString(),
                                solarMeterSerialNoField.getText().toString(),
                                installDateField.getText().toString(),
                                moreModuleData,
                                moreInverterData,
                                phaseCategories.get(phaseIndex).getId());
                    }

                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.relative_back_installation:
                professionalHomePage.onBackPressed();
                break;
            case R.id.AddmoduleImage:
                // A section opens the picker only while it holds fewer than 6 items, the same
                // figure as its image limit.
                if (moduleImages != null && moduleImages.size() < 6) {
                    setModulePickMode();
                    openImagePicker(true);
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit_installer, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.AddInverterImg:
                if (inverterImages != null && inverterImages.size() < 6) {
                    setInverterPickMode();
                    openImagePicker(true);
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit_installer, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgdocGallery:
                if (documentImages != null && documentImages.size() < 6) {
                    setDocumentPickMode();
                    openImagePicker(true);
                } else {
                    Toast.makeText(getActivity(), R.string.image_limit_installer, Toast.LENGTH_SHORT).show();
                }
                break;
            // Aadhaar and grid-photo picks offer only gallery and camera, without the document
            // option.
            case R.id.imgAadhaar:
                setAadhaarPickMode();
                openImagePicker(false);
                break;
            case R.id.imgLocation:
                // The map screen is shown inside the parent fragment with this fragment as its
                // target, so its result reaches onActivityResult with locationRequestCode.
                // getParentFragment must return a ParentInstallationFragment or the cast fails.
                ParentInstallationFragment parentFragment = (ParentInstallationFragment) getParentFragment();
                Fragment locationFragment = new MapLocationFragment();
                Bundle locationArgs = new Bundle();
                locationArgs.putBoolean("isLocation", true);
                locationFragment.setArguments(locationArgs);
                locationFragment.setTargetFragment(InstallationFragment.this, locationRequestCode);
                if (!isProfessional) {
                    parentFragment.showParentStep();
                    parentFragment.replaceChildFragment(locationFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    parentFragment.showParentStep();
                    parentFragment.replaceChildFragment(locationFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case R.id.imgGridPhotos:
                setGridPickMode();
                openImagePicker(false);
                break;

            case R.id.edttext_start_date_installation:
                isStartDatePick = true;
                // The calendar is reset to its minimum fields before the dialog reads them, and
                // setMinDate then stops any day before today from being picked.
                calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DATE));
                datePickerDialog = new DatePickerDialog(getActivity(), startDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(
                        System.currentTimeMillis());
                datePickerDialog.show();

                // Opening the start picker clears the end date, so the end date has to be picked
                // again against the new start.
                if (!TextUtils.isEmpty(endDateField.getText().toString())) {
                    endDateField.setText("");
                }
                break;

            case R.id.edttext_end_date_installation:
                // The end picker opens only after a start date has been picked in this view, and
                // its earliest day is that start date.
                if (startDateMillis != 0) {
                    calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DATE));
                    datePickerDialog = new DatePickerDialog(getActivity(), startDateListener, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));

                    datePickerDialog.getDatePicker().setMinDate(startDateMillis);
                    datePickerDialog.show();

                    // Set after show() because the listener runs only when the user confirms, so
                    // the end field still receives the picked date.
                    isStartDatePick = false;
                } else {
                    Toast.makeText(getActivity(), "Please select start date", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.edtMeterInstallationDate:


                calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DATE));
                datePickerDialog = new DatePickerDialog(getActivity(), installDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                // The meter installation date cannot be earlier than today, and opening the picker
                // clears any date already in the field.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

                if (!TextUtils.isEmpty(installDateField.getText().toString())) {
                    installDateField.setText("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Products kept by the capacity watchers, one BigDecimal per slot; onCreateView seeds three
     * zero slots, and the watchers write slot 0 through the field tags.
     */
    private ArrayList<BigDecimal> inverterCapacities;
    private ArrayList<BigDecimal> moduleCapacities;

}
