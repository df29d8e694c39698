/*
 * Drives the second step of a site survey form. The step covers roof type and strength, two access
 * switches, measurements that each carry a metre-or-feet unit code, free-text notes, and photos in
 * five categories. bindViews fills the form from the local database when the "is_screen"
 * preference names an offline screen, or starts GetSiteSurveyTwoTask when that preference is
 * "project" and the network is up. Unit choices pass through a SiteSurveyTwoModel written under
 * the Paper key "SiteSurveyTwoModel" and read back by restoreSavedModel, which sets the icons and
 * option fields. The Next and Save handlers rebuild that model from the widgets, then post it with
 * postSiteSurvey or store it through saveAndNavigate, and only Next moves on to
 * SiteSurveyThreeFragment. Camera, gallery and file results reach addImage, and per-category
 * counts are checked against limits before another capture or pick opens.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.adapter.MediaAdapter2;
import com.gartelor.ahasolar.adapter.StringSpinnerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.AzimuthFaqDialog;
import com.gartelor.ahasolar.dialogs.CompassDialog;
import com.gartelor.ahasolar.dialogs.PhotographFaqDialog;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listener.MediaActionListener3;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.SiteSurveyTwoModel;
import com.gartelor.ahasolar.api.ContactService;
import com.gartelor.ahasolar.api.RetrofitClient;
import com.evotarsolar.app.R;
import com.iceteck.silicompressorr.FileUtils;
import com.kofigyan.stateprogressbar.StateProgressBar;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance handles clicks for every bound view and for the activity's save button, and it
 * listens to both spinners. Through imageActionListener and imageCallback it also receives
 * onImageClick and onMediaDelete from each MediaAdapter2. Most state lives in fields shared
 * between these callbacks, so one handler often depends on values another set earlier, such as
 * imageType, the unit options or siteSurveyModel.
 */
public class SiteSurveyTwoFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        ImageActionListener, MediaActionListener3 {

    private RelativeLayout backLayout;
    private LinearLayout nextLayout;
    private Button azimuthButton, inclinationButton;
    private ImageView azimuthTips, inclinationRoofTips;
    private RadioButton radioButtonGroundTerrace, radioButtonGround;
    private RadioGroup inverterPlaceGroup;
    private EditText edtOverall, edtShadow, edtAgeOfBuilding, edtMajorShowdown, edtHeightOfParapet, edtAcCable, edtDcCable,
            edtDcEarthing, edtLaEarthing, edtAcEarthing, edtFloors, edtStructureType, edtStructureHeight, edtHeightOfFrontLeg, edtHeightOfRearLeg;
    private EditText edtNotes, edtOtherRoofType;
    private SwitchCompat switchRoadSite, switchLadderRoof;
    private Spinner roofTypeSpinner, roofStrengthSpinner;
    /**
     * roofType mirrors the roof type spinner position and is written only by onItemSelected;
     * position 0 is the placeholder that validateInputs rejects. The count fields track how many
     * images each category holds and are compared with the limits below before the camera or
     * picker opens. addImage raises them, onMediaDelete lowers them, and the local and server load
     * paths overwrite them.
     */
    private int roofType = 0, inverterCount, batteryCount, acdbCount, meteringCount, photoCount;
    /**
     * Default per-category image limits. bindViews resets them to these same values on offline
     * screens, and GetSiteSurveyTwoTask replaces them with the server's "_img_limit" values when
     * those keys are present.
     */
    private int inverterLimit = 4, batteryLimit = 4, acdbLimit = 4, meteringLimit = 4, photoLimit = 7;
    private ArrayList<String> roofTypes = new ArrayList<>();
    private ArrayList<String> roofStrengths = new ArrayList<>();
    /**
     * Category tag for the next stored image: "place_inverter", "place_battery",
     * "place_for_ac_distribution_box", "metering_box" or "take_photographs". The click handlers
     * set it before opening the camera or picker, and addImage copies it into the ImageModel. It
     * must still hold the right tag when the activity result arrives.
     */
    private String imageType = "";
    /**
     * Path most recently passed to addImage by the gallery or file-pick branches of
     * onActivityResult; the camera branch uses pickedImagePath directly.
     */
    private String imagePath = "";
    /**
     * Spinner position for roof strength, 0 being the "Roof Strength" prompt; written only by
     * onItemSelected and read when Next or Save builds the model.
     */
    private int roofStrength = 0;
    /**
     * 0 or 1, following the road-to-site switch through its change listener or a loaded value.
     */
    private int roadToSite = 0;
    /**
     * 0 when the ground radio button is chosen and 1 for any other choice; also sent as
     * "place_of_inverter" by submitSurveyToServer.
     */
    private int inverterPlace = 0;
    // Unit options: 2001 = metre, 2002 = feet
    private int overallOption = 2002;
    private int shadowFreeOption = 2002;
    private int parapetOption = 2002;
    private int dcCableOption = 2002;
    /**
     * 0 or 1, following the ladder-to-roof switch through its change listener or a loaded value.
     */
    private int ladderToRoof = 0;
    private int frontLegOption = 2002;
    private int rearLegOption = 2002;
    private int acCableOption = 2002;
    private int dcEarthingOption = 2002;
    private int laEarthingOption = 2002;
    private int acEarthingOption = 2002;
    private LinearLayout mainLayout;
    private LinearLayout collapsibleBoxLinear, collapsibleLayout, roofSpinnerLayout, strengthSpinnerLayout;
    private RelativeLayout collapsibleBoxLayout;
    private ImageView inverterIcon, batteryIcon, acDistributionBoxIcon, meteringIcon, takePhotoIcon, arrowsImage;
    private ImageView imgDistanceFt, imgDistanceM, imgFaq;
    private ImageView imgHeightFt, imgHeightM;
    private ImageView imgShadowFt, imgShadowM;
    private ImageView imgOverallFt, imgOverallM;
    private TextView txtDistanceFt, txtDistanceM;
    private TextView txtHeightFt, txtHeightM, txtFrontLegMeter, txtFrontLegFeet, txtRearLegMeter, txtRearLegFeet;
    private TextView txtShadowFt, txtShadowM;
    private TextView txtOverallFt, txtOverallM;
    private ImageView imgPlaceForInverter, imgPlaceForBattery, imgPlaceForAcDistributionBox, imgMeteringBox, imgTakePhotographs;
    private ImageView imgFrontLegMeter, imgFrontLegFeet, imgRearLegMeter, imgRearLegFeet, imgAcCableMeter, imgDcEarthingMeter, imgLaEarthingMeter, imgAcEarthingMeter, imgAcCableFeet, imgDcEarthingFeet, imgLaEarthingFeet, imgAcEarthingFeet;

    private RecyclerView rvInverter, rvBattery, rvDistributionBox, rvMetering, rvSolarGallery;
    private MediaAdapter2 inverterAdapter, batteryAdapter, acDistributionAdapter, meteringAdapter, photoAdapter;

    /**
     * Rows read from the local database for this building. bindViews copies each row into the form
     * in turn, so with several rows the last one decides every field.
     */
    private ArrayList<SiteSurveyTwoModel> siteSurveyList = new ArrayList<>();

    /**
     * Set to true by the Next handler and to false by Save. saveAndNavigate and the postSiteSurvey
     * callback read it to choose between moving to step three and staying on this screen.
     */
    private boolean fromNext = false;

    /**
     * Read from preferences in bindViews. projId is used when "is_screen" is "project" and
     * offlineProjectId otherwise, both as the project key for image queries and as the id stored
     * on new images.
     */
    private String offlineProjectId, projId;
    private String buildingId = "";
    /**
     * Current images per category as last read by loadImages. Each list is handed to its
     * MediaAdapter2, onMediaDelete removes from it by position, and restoreImages deletes every
     * entry it holds before re-adding the server's images.
     */
    private ArrayList<ImageModel> inverterImageList = new ArrayList<>();
    private ArrayList<ImageModel> batteryImageList = new ArrayList<>();
    private ArrayList<ImageModel> acDistImageList = new ArrayList<>();
    private ArrayList<ImageModel> meteringImageList = new ArrayList<>();
    private ArrayList<ImageModel> photoImageList = new ArrayList<>();
    /**
     * Delay timer created for each gallery result; onActivityResult keeps a reference only to the
     * latest one.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Path from the latest camera or gallery result; the gallery branch reads it again when its
     * timer finishes.
     */
    String pickedImagePath = null;
    /**
     * Model built from the widgets by Next and Save, or from loaded data. validateInputs,
     * saveAndNavigate and submitSurveyToServer all read it, so it must be set before any of them
     * runs.
     */
    SiteSurveyTwoModel siteSurveyModel;
    private Permissions permissions;
    /**
     * Progress dialog shown for the whole postSiteSurvey request and dismissed in both the failure
     * and the response callbacks.
     */
    public LoadingDialog uploadDialog;
    /**
     * Taken from the "project_name" argument and passed on unchanged to SiteSurveyThreeFragment by
     * saveAndNavigate.
     */
    private boolean projectFlag;

    private StateProgressBar stateProgressBar;

    /**
     * Both point at this fragment and are handed to every MediaAdapter2, so taps and deletes in
     * the galleries come back to onImageClick and onMediaDelete here.
     */
    private ImageActionListener imageActionListener;
    private MediaActionListener3 imageCallback;
    /**
     * Size threshold in kilobytes. It is kept as the preference string and parsed with
     * Integer.valueOf at each size check in onActivityResult.
     */
    private String uploadImageLimit;

    /**
     * Passed to SiteSurveyThreeFragment as "proposal_quick_link" only by the success path of
     * postSiteSurvey; saveAndNavigate does not add it to its bundle.
     */
    boolean proposalQuickLink = false;

    /**
     * Only inflates the layout. bindViews then binds the views, restores data and wires listeners
     * before the view is returned, while the spinner listeners and the activity's title and save
     * button wait for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_survey_two, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Runs in a fixed order: arguments, view lookups, gallery layouts, spinners, preference
     * values, the local restore for offline screens, click and change listeners, image loading,
     * the server fetch for the project screen, and finally applyPermissions. The restore steps
     * touch almost every view field, so all lookups must come before them.
     */
    private void bindViews(View view) {
        // With no arguments, permissions stays null and proposalQuickLink keeps false. With
        // arguments but no "permission" entry, permissions becomes a Permissions built with three
        // false flags.
        if (getArguments() != null) {
            permissions = (Permissions) getArguments().getSerializable("permission");
            projectFlag = getArguments().getBoolean("project_name");
            // proposalQuickLink is true only when ApiConfig.quickLinkFlag is "1", ignoring
            // case, and it is read only when arguments exist.
            proposalQuickLink = ApiConfig.quickLinkFlag.equalsIgnoreCase("1");
            if (permissions == null) {
                permissions = new Permissions(false, false, false);
            }
        }
        imageActionListener = this;
        imageCallback = this;
        radioButtonGroundTerrace = (RadioButton) view.findViewById(R.id.radioButtonGroundTerrace);
        radioButtonGround = (RadioButton) view.findViewById(R.id.radioButtonGround);
        inverterPlaceGroup = (RadioGroup) view.findViewById(R.id.radiogroupPlaceOfInveter);
        roofTypeSpinner = (Spinner) view.findViewById(R.id.spinner_roof_type);
        roofStrengthSpinner = (Spinner) view.findViewById(R.id.spinner_roof_strength);

        stateProgressBar = (StateProgressBar) view.findViewById(R.id.state_progress);

        txtOverallM = (TextView) view.findViewById(R.id.txt_overall_m);
        txtOverallFt = (TextView) view.findViewById(R.id.txt_overall_ft);

        txtFrontLegMeter = (TextView) view.findViewById(R.id.tv_height_of_front_leg_meter);
        txtFrontLegFeet = (TextView) view.findViewById(R.id.tv_height_of_front_leg_feet);
        txtRearLegMeter = (TextView) view.findViewById(R.id.tv_height_of_rear_leg_meter);
        txtRearLegFeet = (TextView) view.findViewById(R.id.tv_height_of_rear_leg_feet);
        txtShadowM = (TextView) view.findViewById(R.id.txt_shadow_m);
        txtShadowFt = (TextView) view.findViewById(R.id.txt_shadow_ft);

        txtHeightM = (TextView) view.findViewById(R.id.txt_height_m);
        txtHeightFt = (TextView) view.findViewById(R.id.txt_height_ft);

        txtDistanceFt = (TextView) view.findViewById(R.id.txt_distance_ft);
        txtDistanceM = (TextView) view.findViewById(R.id.txt_distance_m);

        imgOverallM = (ImageView) view.findViewById(R.id.img_overall_m);
        imgOverallFt = (ImageView) view.findViewById(R.id.img_overall_ft);
        imgShadowM = (ImageView) view.findViewById(R.id.img_shadow_m);
        imgShadowFt = (ImageView) view.findViewById(R.id.img_shadow_ft);
        imgHeightM = (ImageView) view.findViewById(R.id.img_height_m);
        imgHeightFt = (ImageView) view.findViewById(R.id.img_height_ft);
        imgDistanceM = (ImageView) view.findViewById(R.id.img_distance_m);
        imgDistanceFt = (ImageView) view.findViewById(R.id.img_distance_ft);

        imgFrontLegMeter = (ImageView) view.findViewById(R.id.iv_height_of_front_leg_meter);
        imgFrontLegFeet = (ImageView) view.findViewById(R.id.iv_height_of_front_leg_feet);
        imgRearLegMeter = (ImageView) view.findViewById(R.id.iv_height_of_rear_leg_meter);
        imgRearLegFeet = (ImageView) view.findViewById(R.id.iv_height_of_rear_leg_feet);

        imgAcCableMeter = (ImageView) view.findViewById(R.id.ivDistanceOfAcCableMeter);
        imgDcEarthingMeter = (ImageView) view.findViewById(R.id.ivDistanceOfDcEarthingMeter);
        imgLaEarthingMeter = (ImageView) view.findViewById(R.id.ivDistanceOfLaEarthingMeter);
        imgAcEarthingMeter = (ImageView) view.findViewById(R.id.ivDistanceOfAcEarthingMeter);

        imgAcCableFeet = (ImageView) view.findViewById(R.id.ivDistanceOfAcCableFeet);
        imgDcEarthingFeet = (ImageView) view.findViewById(R.id.ivDistanceOfDcEarthingFeet);
        imgLaEarthingFeet = (ImageView) view.findViewById(R.id.ivDistanceOfLaEarthingFeet);
        imgAcEarthingFeet = (ImageView) view.findViewById(R.id.ivDistanceOfAcEarthingFeet);

        inverterIcon = (ImageView) view.findViewById(R.id.img_inverter_icon);
        batteryIcon = (ImageView) view.findViewById(R.id.img_battery_icon);
        acDistributionBoxIcon = (ImageView) view.findViewById(R.id.img_ac_distribution_box_icon);
        meteringIcon = (ImageView) view.findViewById(R.id.img_metering_icon);
        takePhotoIcon = (ImageView) view.findViewById(R.id.img_take_photo_icon);

        //EditText
        edtOverall = (EditText) view.findViewById(R.id.edttxt_overall);
        edtShadow = (EditText) view.findViewById(R.id.edttxt_shadow);
        edtAgeOfBuilding = (EditText) view.findViewById(R.id.edttxt_age_of_building);
        edtMajorShowdown = (EditText) view.findViewById(R.id.edttxt_major_showdown);
        edtHeightOfParapet = (EditText) view.findViewById(R.id.edttxt_height_of_parapet);
        edtHeightOfFrontLeg = (EditText) view.findViewById(R.id.editText_height_of_front_leg);
        edtHeightOfRearLeg = (EditText) view.findViewById(R.id.editText_height_of_rear_leg);
        edtAcCable = (EditText) view.findViewById(R.id.edttxt_ac_cable);
        edtDcEarthing = (EditText) view.findViewById(R.id.edttxt_Dc_Earthing_cable);
        edtLaEarthing = (EditText) view.findViewById(R.id.edttxt_La_Earthing_cable);
        edtAcEarthing = (EditText) view.findViewById(R.id.edttxt_Ac_Earthing_cable);
        edtStructureType = (EditText) view.findViewById(R.id.edtStructureType);
        edtStructureHeight = (EditText) view.findViewById(R.id.edtStructureHeight);
        edtFloors = (EditText) view.findViewById(R.id.edttxt_floors);
        edtDcCable = (EditText) view.findViewById(R.id.edttxt_dc_cable);
        edtNotes = (EditText) view.findViewById(R.id.edttxt_ss2_note);

        backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
        nextLayout = (LinearLayout) view.findViewById(R.id.rl_next);
        azimuthTips = (ImageView) view.findViewById(R.id.azimuth_tips);
        inclinationRoofTips = (ImageView) view.findViewById(R.id.incliation_roof_tips);
        nextLayout = (LinearLayout) view.findViewById(R.id.rl_next);
        switchRoadSite = (SwitchCompat) view.findViewById(R.id.switch_road_site);
        switchLadderRoof = (SwitchCompat) view.findViewById(R.id.switch_ladder_roof);
        azimuthButton = (Button) view.findViewById(R.id.btn_azimuth);
        inclinationButton = (Button) view.findViewById(R.id.btn_inclination_of_roof);

        imgPlaceForInverter = (ImageView) view.findViewById(R.id.img_place_for_inverter);
        imgPlaceForBattery = (ImageView) view.findViewById(R.id.img_place_for_battery);
        imgPlaceForAcDistributionBox = (ImageView) view.findViewById(R.id.img_place_for_ac_distribution_box);
        imgMeteringBox = (ImageView) view.findViewById(R.id.img_metering_box);
        imgTakePhotographs = (ImageView) view.findViewById(R.id.img_take_photographs);
        imgFaq = (ImageView) view.findViewById(R.id.img_faq);
        roofSpinnerLayout = (LinearLayout) view.findViewById(R.id.ll_spinner_roof);
        strengthSpinnerLayout = (LinearLayout) view.findViewById(R.id.ll_spinner_strength);

        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        collapsibleBoxLinear = (LinearLayout) view.findViewById(R.id.llcollapsibleBox);
        collapsibleLayout = (LinearLayout) view.findViewById(R.id.llcollapsible);
        collapsibleBoxLayout = (RelativeLayout) view.findViewById(R.id.rlcollapsibleBox);
        arrowsImage = (ImageView) view.findViewById(R.id.imgArrows);

        rvInverter = (RecyclerView) view.findViewById(R.id.rv_inverter);
        rvBattery = (RecyclerView) view.findViewById(R.id.rv_battery);
        rvDistributionBox = (RecyclerView) view.findViewById(R.id.rv_distribution_box);
        rvMetering = (RecyclerView) view.findViewById(R.id.rv_metering);
        rvSolarGallery = (RecyclerView) view.findViewById(R.id.rv_solar_gallery);


        //Set Decimal EditText filter
        EditText[] decimalEdts = {edtOverall, edtShadow, edtAgeOfBuilding, edtHeightOfParapet, edtHeightOfFrontLeg, edtHeightOfRearLeg};
        // Only these six fields get limitDecimalInput. The cable and earthing distance fields are
        // not in this array, and the Next and Save handlers later read them with Integer.parseInt.
        limitDecimalInput(decimalEdts);

        // Each of the five galleries gets its own horizontal LinearLayoutManager because
        // RecyclerView does not allow one layout manager to be attached to two views at once.
        LinearLayoutManager layoutManager_inverter = new LinearLayoutManager(getActivity());
        layoutManager_inverter.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvInverter.setLayoutManager(layoutManager_inverter);
        rvInverter.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager layoutManager_battery = new LinearLayoutManager(getActivity());
        layoutManager_battery.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBattery.setLayoutManager(layoutManager_battery);
        rvBattery.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager layoutManager_distribution_box = new LinearLayoutManager(getActivity());
        layoutManager_distribution_box.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDistributionBox.setLayoutManager(layoutManager_distribution_box);
        rvDistributionBox.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager layoutManager_metering = new LinearLayoutManager(getActivity());
        layoutManager_metering.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMetering.setLayoutManager(layoutManager_metering);
        rvMetering.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager layoutManager_solar = new LinearLayoutManager(getActivity());
        layoutManager_solar.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSolarGallery.setLayoutManager(layoutManager_solar);
        rvSolarGallery.setItemAnimator(new DefaultItemAnimator());

        // ApiClient.init does nothing; the network checks and dialogs below do not depend on it.
        apiClient.init(getActivity());
        // setupSpinners only fills the adapters and sets the row click listeners. edtOtherRoofType
        // is looked up just after, which is enough because onItemSelected toggles that field and
        // is not registered until onResume.
        setupSpinners();
        edtOtherRoofType = (EditText) view.findViewById(R.id.edttxt_type_of_roof);

        // These preference values are read once here, and most later queries, uploads and image
        // records use these copies. addImage and postSiteSurvey read "building_id" from
        // preferences again.
        offlineProjectId = prefs.getValue(getActivity(), "offline_project_id");
        projId = prefs.getValue(getActivity(), "proj_id");
        uploadImageLimit = prefs.getValue(context, "upload_image_limit");
        // An empty preference falls back to "5120" kilobytes; a non-empty value is kept as stored.
        if (uploadImageLimit != null && uploadImageLimit.length() == 0) {
            uploadImageLimit = "5120";
        }
        buildingId = prefs.getValue(getActivity(), "building_id");
        // Java binds && tighter than ||, so this holds when the building id is non-empty and
        // "is_screen" is "sitesurvey_offline_list". It also holds whenever "is_screen" is
        // "sitesurvey_offline" or "sitesurvey_offline_internet", whatever the building id.
        // Example: building id "" with screen "sitesurvey_offline" still loads rows.
        if (!buildingId.equals("") && prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_internet")) {
            // Rows are matched by building id and offline project id. A null result skips the
            // whole restore, including the image counts and limit resets below.
            siteSurveyList = dbHelper.getSiteSurveyTwoDetails(buildingId, offlineProjectId);
            if (siteSurveyList != null) {
                // Each row is applied in turn and later rows overwrite what earlier ones set, so
                // only the last row's values remain visible.
                for (int i = 0; i < siteSurveyList.size(); i++) {
                    edtFloors.setText(siteSurveyList.get(i).getFloorTerrace());
                    edtNotes.setText(siteSurveyList.get(i).getNotes());
                    edtDcCable.setText(siteSurveyList.get(i).getDistanceDcCable());

                    edtHeightOfParapet.setText(siteSurveyList.get(i).getHeightOfParapet());
                    // These numeric getters go through String.valueOf, so a stored zero shows as
                    // "0.0" for the leg heights and "0" for the distances rather than an empty
                    // field.
                    edtHeightOfFrontLeg.setText(String.valueOf(siteSurveyList.get(i).getHeightOfFrontLeg()));
                    edtHeightOfRearLeg.setText(String.valueOf(siteSurveyList.get(i).getHeightOfRearLeg()));
                    edtAcCable.setText(String.valueOf(siteSurveyList.get(i).getDistanceOfAcCable()));
                    edtDcEarthing.setText(String.valueOf(siteSurveyList.get(i).getDistanceOfDcEarthing()));
                    edtLaEarthing.setText(String.valueOf(siteSurveyList.get(i).getDistanceOfLaEarthing()));
                    edtAcEarthing.setText(String.valueOf(siteSurveyList.get(i).getDistanceOfAcEarthing()));
                    edtStructureType.setText(siteSurveyList.get(i).getStructureType());
                    edtStructureHeight.setText(siteSurveyList.get(i).getStructureHeight());
                    edtMajorShowdown.setText(siteSurveyList.get(i).getMajorshowdown());
                    edtAgeOfBuilding.setText(siteSurveyList.get(i).getAgeOfBuilding());
                    edtOverall.setText(siteSurveyList.get(i).getOverall());
                    edtShadow.setText(siteSurveyList.get(i).getShadow_free());

                    // Only the overall area unit turns a stored 0 into metres. The other units
                    // keep whatever the row holds, and a code other than 2001 or 2002 leaves that
                    // pair's icons as they were.
                    overallOption = siteSurveyList.get(i).getmIsOverall();
                    if (overallOption == 0) {
                        overallOption = 2001;
                    }
                    if (overallOption == 2001) {
                        imgOverallM.setImageResource(R.drawable.ic_checked);
                        imgOverallFt.setImageResource(R.drawable.ic_unchecked);
                        imgOverallM.refreshDrawableState();
                        imgOverallFt.refreshDrawableState();
                    } else if (overallOption == 2002) {
                        imgOverallM.setImageResource(R.drawable.ic_unchecked);
                        imgOverallFt.setImageResource(R.drawable.ic_checked);
                        imgOverallM.refreshDrawableState();
                        imgOverallFt.refreshDrawableState();
                    }

                    // Set value of front leg option
                    frontLegOption = siteSurveyList.get(i).getIsHeightOfFrontLeg();

                    // 0 checks the ground button and 1 the terrace button; any other stored value
                    // leaves both unchecked.
                    inverterPlace = siteSurveyList.get(i).getPlaceOfInverter();
                    if (inverterPlace == 0) {
                        radioButtonGround.setChecked(true);
                    } else {
                        radioButtonGround.setChecked(false);
                    }
                    if (inverterPlace == 1) {
                        radioButtonGroundTerrace.setChecked(true);
                    } else {
                        radioButtonGroundTerrace.setChecked(false);
                    }

                    // Set Value of front leg
                    if (frontLegOption == 2001) {
                        imgFrontLegMeter.setImageResource(R.drawable.ic_checked);
                        imgFrontLegFeet.setImageResource(R.drawable.ic_unchecked);
                        imgFrontLegMeter.refreshDrawableState();
                        imgFrontLegFeet.refreshDrawableState();
                    } else if (frontLegOption == 2002) {
                        imgFrontLegFeet.setImageResource(R.drawable.ic_checked);
                        imgFrontLegMeter.setImageResource(R.drawable.ic_unchecked);
                        imgFrontLegMeter.refreshDrawableState();
                        imgFrontLegFeet.refreshDrawableState();
                    }

                    // Set value of rear leg option
                    rearLegOption = siteSurveyList.get(i).getIshHeightOfRearLeg();
                    // Set value of rear leg
                    if (rearLegOption == 2001) {
                        imgRearLegMeter.setImageResource(R.drawable.ic_checked);
                        imgRearLegFeet.setImageResource(R.drawable.ic_unchecked);
                        imgRearLegMeter.refreshDrawableState();
                        imgRearLegFeet.refreshDrawableState();
                    } else if (rearLegOption == 2002) {
                        imgRearLegFeet.setImageResource(R.drawable.ic_checked);
                        imgRearLegMeter.setImageResource(R.drawable.ic_unchecked);
                        imgRearLegMeter.refreshDrawableState();
                        imgRearLegFeet.refreshDrawableState();
                    }


                    shadowFreeOption = siteSurveyList.get(i).getmIsShadowFree();
                    if (shadowFreeOption == 2001) {
                        imgShadowM.setImageResource(R.drawable.ic_checked);
                        imgShadowFt.setImageResource(R.drawable.ic_unchecked);
                        imgShadowM.refreshDrawableState();
                        imgShadowFt.refreshDrawableState();
                    } else if (shadowFreeOption == 2002) {
                        imgShadowFt.setImageResource(R.drawable.ic_checked);
                        imgShadowM.setImageResource(R.drawable.ic_unchecked);
                        imgShadowM.refreshDrawableState();
                        imgShadowFt.refreshDrawableState();
                    }


                    parapetOption = siteSurveyList.get(i).getmIsHeightOfParapet();
                    if (parapetOption == 2001) {
                        imgHeightM.setImageResource(R.drawable.ic_checked);
                        imgHeightFt.setImageResource(R.drawable.ic_unchecked);
                        imgHeightM.refreshDrawableState();
                        imgHeightFt.refreshDrawableState();
                    } else if (parapetOption == 2002) {
                        imgHeightFt.setImageResource(R.drawable.ic_checked);
                        imgHeightM.setImageResource(R.drawable.ic_unchecked);
                        imgHeightFt.refreshDrawableState();
                        imgHeightM.refreshDrawableState();
                    }

                    dcCableOption = siteSurveyList.get(i).getmIsDcCableDistance();

                    if (dcCableOption == 2001) {
                        imgDistanceM.setImageResource(R.drawable.ic_checked);
                        imgDistanceFt.setImageResource(R.drawable.ic_unchecked);
                        imgDistanceM.refreshDrawableState();
                        imgDistanceFt.refreshDrawableState();
                    } else if (dcCableOption == 2002) {
                        imgDistanceFt.setImageResource(R.drawable.ic_checked);
                        imgDistanceM.setImageResource(R.drawable.ic_unchecked);
                        imgDistanceFt.refreshDrawableState();
                        imgDistanceM.refreshDrawableState();
                    }

                    acCableOption = siteSurveyList.get(i).getIsDistanceOfAcCable();
                    if (acCableOption == 2001) {
                        imgAcCableMeter.setImageResource(R.drawable.ic_checked);
                        imgAcCableFeet.setImageResource(R.drawable.ic_unchecked);
                        imgAcCableMeter.refreshDrawableState();
                        imgAcCableFeet.refreshDrawableState();
                    } else if (acCableOption == 2002) {
                        imgAcCableFeet.setImageResource(R.drawable.ic_checked);
                        imgAcCableMeter.setImageResource(R.drawable.ic_unchecked);
                        imgAcCableFeet.refreshDrawableState();
                        imgAcCableMeter.refreshDrawableState();
                    }

                    dcEarthingOption = siteSurveyList.get(i).getIsDistanceOfDcEarthing();
                    if (dcEarthingOption == 2001) {
                        imgDcEarthingMeter.setImageResource(R.drawable.ic_checked);
                        imgDcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                        imgDcEarthingMeter.refreshDrawableState();
                        imgDcEarthingFeet.refreshDrawableState();
                    } else if (dcEarthingOption == 2002) {
                        imgDcEarthingFeet.setImageResource(R.drawable.ic_checked);
                        imgDcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                        imgDcEarthingFeet.refreshDrawableState();
                        imgDcEarthingMeter.refreshDrawableState();
                    }

                    laEarthingOption = siteSurveyList.get(i).getIsDistanceOfLaEarthing();
                    if (laEarthingOption == 2001) {
                        imgLaEarthingMeter.setImageResource(R.drawable.ic_checked);
                        imgLaEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                        imgLaEarthingMeter.refreshDrawableState();
                        imgLaEarthingFeet.refreshDrawableState();
                    } else if (laEarthingOption == 2002) {
                        imgLaEarthingFeet.setImageResource(R.drawable.ic_checked);
                        imgLaEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                        imgLaEarthingFeet.refreshDrawableState();
                        imgLaEarthingMeter.refreshDrawableState();
                    }

                    acEarthingOption = siteSurveyList.get(i).getIsDistanceOfAcEarthing();
                    if (acEarthingOption == 2001) {
                        imgAcEarthingMeter.setImageResource(R.drawable.ic_checked);
                        imgAcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                        imgAcEarthingMeter.refreshDrawableState();
                        imgAcEarthingFeet.refreshDrawableState();
                    } else if (acEarthingOption == 2002) {
                        imgAcEarthingFeet.setImageResource(R.drawable.ic_checked);
                        imgAcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                        imgAcEarthingFeet.refreshDrawableState();
                        imgAcEarthingMeter.refreshDrawableState();
                    }

                    // overallOption was already changed from 0 to 2001 above, so this branch is
                    // reached only through a zero parapet, shadow-free or DC cable unit code.
                    if (overallOption == 0 || parapetOption == 0 || shadowFreeOption == 0 || dcCableOption == 0) {

                        ArrayList<AllSiteSurveyModel> allSiteSurveyModelsList = new ArrayList<>();
                        // The four main unit codes are then taken from the first entry returned
                        // for this offline project with building "1". The call needs at least one
                        // entry because get(0) throws on an empty list.
                        allSiteSurveyModelsList = dbHelper.getStatusSiteSurveyTwo(offlineProjectId, "1");

                        siteSurveyModel = new SiteSurveyTwoModel();
                        siteSurveyModel.setmIsOverall(allSiteSurveyModelsList.get(0).getmIsOverall());
                        Log.e("setmIsOverall3:", "" + allSiteSurveyModelsList.get(0).getmIsOverall());
                        siteSurveyModel.setmIsShadowFree(allSiteSurveyModelsList.get(0).getmIsShadowFree());
                        siteSurveyModel.setmIsDcCableDistance(allSiteSurveyModelsList.get(0).getmIsDcCableDistance());
                        siteSurveyModel.setmIsHeightOfParapet(allSiteSurveyModelsList.get(0).getmIsHeightOfParapet());
                        // Writing the model to Paper and then calling restoreSavedModel routes the
                        // icons and option fields through that method, which reads the key back
                        // instead of taking the model as an argument.
                        Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                        restoreSavedModel();

                    } else {

                        // The model here carries only the four main unit codes; the leg, cable and
                        // earthing pairs were already set directly from the row above.
                        siteSurveyModel = new SiteSurveyTwoModel();
                        siteSurveyModel.setmIsOverall(overallOption);
                        Log.e("setmIsOverall2:", "" + overallOption);
                        siteSurveyModel.setmIsShadowFree(shadowFreeOption);
                        siteSurveyModel.setmIsDcCableDistance(dcCableOption);
                        siteSurveyModel.setmIsHeightOfParapet(parapetOption);
                        Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                        restoreSavedModel();
                    }

                    // Any non-zero stored value turns the switch on. The change listeners are
                    // attached further down, and roadToSite and ladderToRoof already hold the
                    // row's values by then.
                    roadToSite = siteSurveyList.get(i).getRoad_to_site();
                    if (roadToSite == 0) {
                        switchRoadSite.setChecked(false);
                    } else {
                        switchRoadSite.setChecked(true);
                    }
                    ladderToRoof = siteSurveyList.get(i).getLadder_to_roof();
                    if (ladderToRoof == 0) {
                        switchLadderRoof.setChecked(false);
                    } else {
                        switchLadderRoof.setChecked(true);
                    }
                    // Stored integers are used directly as spinner positions in the order built by
                    // setupSpinners; for roof type, 1 is Flat RCC, 2 Tilt Roof, 3 Sheet Metal and
                    // 4 Other. roofType and roofStrength follow only once onItemSelected reports
                    // the selection.
                    roofTypeSpinner.setSelection(siteSurveyList.get(i).getRooftype());
                    roofStrengthSpinner.setSelection(siteSurveyList.get(i).getRoofStrength());
                }

                // Counts come from the local image table for this offline project and building, so
                // the limit checks in onClick start from what is already stored.
                inverterCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "place_inverter");
                batteryCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "place_battery");
                acdbCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "place_for_ac_distribution_box");
                meteringCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "metering_box");
                photoCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "take_photographs");

                // Offline screens use these fixed limits; server-side limits apply only after
                // GetSiteSurveyTwoTask runs on the project screen.
                inverterLimit = 4;
                batteryLimit = 4;
                acdbLimit = 4;
                meteringLimit = 4;
                photoLimit = 7;

            }
        }

        // Every unit icon, the navigation controls, the tip icons, the capture and pick icons and
        // the collapse controls send their clicks to the single onClick below, which switches on
        // the view id.
        imgOverallM.setOnClickListener(this);
        imgOverallFt.setOnClickListener(this);
        imgShadowM.setOnClickListener(this);
        imgShadowFt.setOnClickListener(this);
        imgHeightM.setOnClickListener(this);
        imgFrontLegMeter.setOnClickListener(this);
        imgFrontLegFeet.setOnClickListener(this);
        imgRearLegMeter.setOnClickListener(this);
        imgRearLegFeet.setOnClickListener(this);
        imgHeightFt.setOnClickListener(this);
        imgDistanceM.setOnClickListener(this);
        imgDistanceFt.setOnClickListener(this);

        imgAcCableMeter.setOnClickListener(this);
        imgDcEarthingMeter.setOnClickListener(this);
        imgLaEarthingMeter.setOnClickListener(this);
        imgAcEarthingMeter.setOnClickListener(this);
        imgAcCableFeet.setOnClickListener(this);
        imgDcEarthingFeet.setOnClickListener(this);
        imgLaEarthingFeet.setOnClickListener(this);
        imgAcEarthingFeet.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        azimuthButton.setOnClickListener(this);
        inclinationButton.setOnClickListener(this);
        imgFaq.setOnClickListener(this);
        azimuthTips.setOnClickListener(this);
        inclinationRoofTips.setOnClickListener(this);

        imgPlaceForInverter.setOnClickListener(this);
        imgPlaceForBattery.setOnClickListener(this);
        imgPlaceForAcDistributionBox.setOnClickListener(this);
        imgMeteringBox.setOnClickListener(this);
        imgTakePhotographs.setOnClickListener(this);

        inverterIcon.setOnClickListener(this);
        batteryIcon.setOnClickListener(this);
        acDistributionBoxIcon.setOnClickListener(this);
        meteringIcon.setOnClickListener(this);
        takePhotoIcon.setOnClickListener(this);
        arrowsImage.setOnClickListener(this);
        collapsibleBoxLinear.setOnClickListener(this);
        collapsibleLayout.setOnClickListener(this);
        collapsibleBoxLayout.setOnClickListener(this);
        //Get the package manager
        PackageManager pm = getActivity().getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
            pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        nextLayout = view.findViewById(R.id.rl_next);
        nextLayout.setOnClickListener(this);
        // The switch listeners keep roadToSite and ladderToRoof in step with the user's toggles,
        // and the Next and Save handlers read those fields rather than the switches.
        switchRoadSite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    roadToSite = 1;
                } else {
                    roadToSite = 0;
                }
            }
        });
        // Any checked id other than the ground button maps to 1. The model is updated too when it
        // exists, although Next rebuilds the model and reads the ground button directly.
        inverterPlaceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                inverterPlace = checkedId == R.id.radioButtonGround ? 0 : 1;
                if (siteSurveyModel != null) {
                    siteSurveyModel.setPlaceOfInverter(inverterPlace);
                }
            }
        });
        switchLadderRoof.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ladderToRoof = 1;
                } else {
                    ladderToRoof = 0;
                }
            }
        });

        // loadImages with an empty type reads all five categories. The choice between the project
        // id and the offline id is made inside loadImages, so both branches here end the same way.
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            loadImages("");
        } else {
            loadImages("");
        }

        // The arguments are the URL, project id, survey step "2" and building id, in the order
        // GetSiteSurveyTwoTask reads its params. Without a network nothing is fetched, and the
        // form keeps its empty fields and default units.
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            if (apiClient.isNetworkAvailable()) {
                new GetSiteSurveyTwoTask().
                        execute(ApiConfig.ApiEndpoints.SITE_SURVEY_URL, projId,
                                "2", prefs.getValue(getActivity(), "building_id"));
            }
        }
        // Runs last, after the fields are filled and the listeners set, and covers the whole main
        // layout.
        applyPermissions(mainLayout, permissions);
    }

    /**
     * Checks three rules in order and stops at the first failure: a roof type other than the
     * placeholder 0, a non-blank overall value and a non-blank shadow-free value. Only the roof
     * type failure shows a toast; the other two set an error on their field. The method reads
     * siteSurveyModel, so the caller must build the model from the widgets first.
     */
    private boolean validateInputs() {
        boolean isNext = true;
        if (!(siteSurveyModel.getRooftype() != 0)) {
            Toast.makeText(getActivity(), "Please select roof type", Toast.LENGTH_SHORT).show();
            isNext = false;
        } else if (siteSurveyModel.getOverall().trim().equals("")) {
            edtOverall.setError(getString(R.string.require_field));
            isNext = false;
        } else if (siteSurveyModel.getShadow_free().trim().equals("")) {
            edtShadow.setError(getString(R.string.require_field));
            isNext = false;
        }
        return isNext;
    }

    /**
     * Requires GPS to be on; otherwise it only shows the location settings dialog and nothing is
     * saved. When the inputs pass, it writes the model to the local survey table with flag 0,
     * updates the image status of the offline project and shows "Data Saved". It moves to step
     * three only when fromNext is set, so Save stores without leaving the screen.
     */
    private void saveAndNavigate() {
        if (isGpsEnabled()) {
            Fragment fragment = new SiteSurveyThreeFragment();
            Bundle bundle = new Bundle();
            // The bundle is built before validation but is attached to the fragment only on the
            // Next path.
            bundle.putBoolean("project_name", projectFlag);
            if (validateInputs()) {
                // Saves against offlineProjectId and buildingId from bindViews, including when the
                // screen is "project" but there is no network.
                dbHelper.UpdateSiteSurveyTwo(offlineProjectId, buildingId, siteSurveyModel, 0);
                dbHelper.updateImageStatusByProject(offlineProjectId);
                Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                if (fromNext) {
                    bundle.putString("proj_id", projId);
                    bundle.putString("offline_list_proj_id", offlineProjectId);
                    bundle.putSerializable("permission", permissions);
                    fragment.setArguments(bundle);
                    if (professionalHomePage == null) {
                        professionalHomePage = (ProfessionalHomePage) getActivity();
                    }
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        } else {
            showLocationSettingsDialog();
        }
    }

    //Load images
    private void loadImages(String type) {
        // An empty type refreshes all five galleries, a known category tag refreshes only that
        // one, and any other tag does nothing. Each refresh reads the step "2" images for the
        // chosen project and building, builds a new MediaAdapter2 over the returned list and shows
        // the gallery. A null or empty list hides the gallery instead.
        String projectId = "";
        String buildingId2 = "";
        // "project" uses the server project id and any other screen the offline one; the building
        // id is the same either way.
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            projectId = projId;
            buildingId2 = buildingId;
        } else {
            projectId = offlineProjectId;
            buildingId2 = buildingId;
        }
        if (type.length() != 0) {
            switch (type) {
                case "place_inverter":
                    inverterImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_inverter");
                    if (inverterImageList != null && inverterImageList.size() != 0) {
                        rvInverter.setVisibility(View.VISIBLE);
                        inverterAdapter = new MediaAdapter2(getActivity(), inverterImageList, "place_inverter", imageActionListener, imageCallback);
                        rvInverter.setAdapter(inverterAdapter);
                    } else {
                        rvInverter.setVisibility(View.GONE);
                    }
                    break;
                case "place_battery":
                    batteryImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_battery");
                    if (batteryImageList != null && batteryImageList.size() != 0) {
                        rvBattery.setVisibility(View.VISIBLE);
                        batteryAdapter = new MediaAdapter2(getActivity(), batteryImageList, "place_battery", imageActionListener, imageCallback);
                        rvBattery.setAdapter(batteryAdapter);
                    } else {
                        rvBattery.setVisibility(View.GONE);
                    }
                    break;
                case "place_for_ac_distribution_box":
                    acDistImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_for_ac_distribution_box");
                    if (acDistImageList != null && acDistImageList.size() != 0) {
                        rvDistributionBox.setVisibility(View.VISIBLE);
                        acDistributionAdapter = new MediaAdapter2(getActivity(), acDistImageList, "place_for_ac_distribution_box", imageActionListener, imageCallback);
                        rvDistributionBox.setAdapter(acDistributionAdapter);
                    } else {
                        rvDistributionBox.setVisibility(View.GONE);
                    }
                    break;
                case "metering_box":
                    meteringImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "metering_box");
                    if (meteringImageList != null && meteringImageList.size() != 0) {
                        rvMetering.setVisibility(View.VISIBLE);
                        meteringAdapter = new MediaAdapter2(getActivity(), meteringImageList, "metering_box", imageActionListener, imageCallback);
                        rvMetering.setAdapter(meteringAdapter);
                    } else {
                        rvMetering.setVisibility(View.GONE);
                    }
                    break;
                case "take_photographs":
                    photoImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "take_photographs");
                    if (photoImageList != null && photoImageList.size() != 0) {
                        rvSolarGallery.setVisibility(View.VISIBLE);
                        photoAdapter = new MediaAdapter2(getActivity(), photoImageList, "take_photographs", imageActionListener, imageCallback);
                        rvSolarGallery.setAdapter(photoAdapter);
                    } else {
                        rvSolarGallery.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // All five lists are replaced before any adapter is set, so restoreImages and
            // onMediaDelete later work on the same lists the new adapters were given.
            inverterImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_inverter");
            batteryImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_battery");
            acDistImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "place_for_ac_distribution_box");
            meteringImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "metering_box");
            photoImageList = dbHelper.getSiteSurveyImages("2", projectId, buildingId2, "take_photographs");
            if (inverterImageList != null && inverterImageList.size() != 0) {
                rvInverter.setVisibility(View.VISIBLE);
                inverterAdapter = new MediaAdapter2(getActivity(), inverterImageList, "place_inverter", imageActionListener, imageCallback);
                rvInverter.setAdapter(inverterAdapter);
            } else {
                rvInverter.setVisibility(View.GONE);
            }

            if (batteryImageList != null && batteryImageList.size() != 0) {
                rvBattery.setVisibility(View.VISIBLE);
                batteryAdapter = new MediaAdapter2(getActivity(), batteryImageList, "place_battery", imageActionListener, imageCallback);
                rvBattery.setAdapter(batteryAdapter);
            } else {
                rvBattery.setVisibility(View.GONE);
            }


            if (acDistImageList != null && acDistImageList.size() != 0) {
                rvDistributionBox.setVisibility(View.VISIBLE);
                acDistributionAdapter = new MediaAdapter2(getActivity(), acDistImageList, "place_for_ac_distribution_box", imageActionListener, imageCallback);
                rvDistributionBox.setAdapter(acDistributionAdapter);
            } else {
                rvDistributionBox.setVisibility(View.GONE);
            }


            if (meteringImageList != null && meteringImageList.size() != 0) {
                rvMetering.setVisibility(View.VISIBLE);
                meteringAdapter = new MediaAdapter2(getActivity(), meteringImageList, "metering_box", imageActionListener, imageCallback);
                rvMetering.setAdapter(meteringAdapter);
            } else {
                rvMetering.setVisibility(View.GONE);
            }


            if (photoImageList != null && photoImageList.size() != 0) {
                rvSolarGallery.setVisibility(View.VISIBLE);
                photoAdapter = new MediaAdapter2(getActivity(), photoImageList, "take_photographs", imageActionListener, imageCallback);
                rvSolarGallery.setAdapter(photoAdapter);
            } else {
                rvSolarGallery.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an ImageModel from the path, the current imageType and the "building_id" and "cus_id"
     * preferences, stores it through saveSiteImage and queues a copy in the Paper book
     * "images_To_Upload". It then raises that category's count and reloads only its gallery. The
     * category comes from imageType, so callers must set imageType first, as restoreImages does
     * before every call.
     */
    private void addImage(String image) {
        ImageModel imageModel = new ImageModel();
        imageModel.setImage_path(image);
        imageModel.setImage_type(imageType);
        imageModel.setBuilding_id(prefs.getValue(getActivity(), "building_id"));
        imageModel.setCus_id(prefs.getValue(getActivity(), "cus_id"));
        // Both project id fields get the same value: projId on the "project" screen and
        // offlineProjectId elsewhere.
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            imageModel.setServer_proj_id(projId);
            imageModel.setProj_id(projId);
        } else {
            imageModel.setServer_proj_id(offlineProjectId);
            imageModel.setProj_id(offlineProjectId);
        }
        // saveSiteImage receives "0" on the project screen and "1" on every other screen.
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            saveSiteImage(imageModel, "0");
        } else {
            saveSiteImage(imageModel, "1");
        }
        // The queue key is the current time in milliseconds, as a string.
        Paper.book("images_To_Upload").write("" + System.currentTimeMillis(), imageModel);


        // This query result serves only as the null check below; the gallery itself is reloaded
        // through loadImages.
        ArrayList<ImageModel> imageModelList = new ArrayList<>();
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            imageModelList = dbHelper.getSiteSurveyImages("2",
                    projId, buildingId, imageModel.getImage_type());
        } else {
            imageModelList = dbHelper.getSiteSurveyImages("2",
                    offlineProjectId, buildingId, imageModel.getImage_type());
        }

        // The count rises by one per added image. Example: three inverter photos added from an
        // inverterCount of 0 leave it at 3, and the next click compares 3 with inverterLimit. An
        // unknown imageType changes no count and reloads nothing.
        if (imageModelList != null) {
            switch (imageModel.getImage_type()) {
                case "place_inverter": {
                    inverterCount = inverterCount + 1;
                    loadImages("place_inverter");
                    break;
                }
                case "place_battery": {
                    batteryCount = batteryCount + 1;
                    loadImages("place_battery");
                    break;
                }
                case "place_for_ac_distribution_box": {
                    acdbCount = acdbCount + 1;
                    loadImages("place_for_ac_distribution_box");
                    break;
                }
                case "metering_box": {
                    meteringCount = meteringCount + 1;
                    loadImages("metering_box");
                    break;
                }
                case "take_photographs": {
                    photoCount = photoCount + 1;
                    loadImages("take_photographs");
                    break;
                }
            }
        }
    }

    /**
     * Updates the image status for projId, then posts the model with submit "1" and survey step
     * "2". The arguments follow postSiteSurvey's parameter order exactly, so a new field must go
     * in at the same position in both. The place of inverter comes from the inverterPlace field,
     * not from the model. String concatenation turns a null model value into the text "null".
     */
    private void submitSurveyToServer() {
        dbHelper.updateImageStatusByProject(projId);
        postSiteSurvey(ApiConfig.ApiEndpoints.SITE_SURVEY_URL, "" + projId, "1", "2", "" + siteSurveyModel.getOverall(),
                "" + siteSurveyModel.getShadow_free(), "" + String.valueOf(siteSurveyModel.getmIsOverall()),
                "" + String.valueOf(siteSurveyModel.getmIsShadowFree()), "" + String.valueOf(siteSurveyModel.getmIsHeightOfParapet()),
                "" + String.valueOf(siteSurveyModel.getmIsDcCableDistance()), "" + String.valueOf(siteSurveyModel.getRooftype()),
                "" + String.valueOf(siteSurveyModel.getRoad_to_site()), "" + String.valueOf(siteSurveyModel.getLadder_to_roof()),
                "" + String.valueOf(siteSurveyModel.getRoofStrength()), "" + siteSurveyModel.getAgeOfBuilding(), "" + siteSurveyModel.getMajorshowdown(),
                "" + siteSurveyModel.getHeightOfParapet(),
                "" + siteSurveyModel.getFloorTerrace(), "" + siteSurveyModel.getDistanceDcCable(),
                "" + siteSurveyModel.getNotes(), "" + siteSurveyModel.getOther_roof_type(), "" + String.valueOf(siteSurveyModel.getHeightOfFrontLeg()),
                "" + String.valueOf(siteSurveyModel.getHeightOfRearLeg()), "" + String.valueOf(siteSurveyModel.getIsHeightOfFrontLeg()), "" + String.valueOf(siteSurveyModel.getIshHeightOfRearLeg()),
                "" + String.valueOf(inverterPlace), "" + String.valueOf(siteSurveyModel.getDistanceOfAcCable()), "" + String.valueOf(siteSurveyModel.getDistanceOfDcEarthing()),
                "" + String.valueOf(siteSurveyModel.getDistanceOfLaEarthing()), "" + String.valueOf(siteSurveyModel.getDistanceOfAcEarthing()),
                "" + String.valueOf(siteSurveyModel.getIsDistanceOfAcCable()), "" + String.valueOf(siteSurveyModel.getIsDistanceOfDcEarthing()),
                "" + String.valueOf(siteSurveyModel.getIsDistanceOfLaEarthing()), "" + String.valueOf(siteSurveyModel.getIsDistanceOfAcEarthing()),
                "" + siteSurveyModel.getStructureType(), "" + siteSurveyModel.getStructureHeight());
    }

    // Posts the step two survey data to the server
    public void postSiteSurvey(String apiUrl, String proj_id, String subMit, String surveyStep, String overAll, String shadowFree,
                               String isOverAll, String isShadowFree, String isHeightOfParapet, String isDcCableDistance, String roofType,
                               String roadToSite, String ladderToRoof, String roofStrength, String ageOfBuilding,
                               String objectOnRoof, String heightOfParapet, String floorBelowTerrace, String dcCableDistance, String notes,
                               String otherRoofType, String heightOfFrontLeg, String heightOfRearLeg, String isHeightOfFrontLeg, String isHeightOfRearLeg,
                               String placeOfInverter2, String distanceOfAcCable2, String distanceOfDcEarthing2, String distanceOfLaEarthing2,
                               String distanceOfAcEarthing2, String isDistanceOfAcCable2, String isDistanceOfDcEarthing2, String isDistanceOfLaEarthing2,
                               String isDistanceOfAcEarthing2, String structureType2, String structureHeight2) {
        // Shows a progress dialog, builds the form fields and signed headers, and sends the
        // request asynchronously; the result is handled only in the callbacks below.
        uploadDialog = new LoadingDialog(context, "Please Wait...");
        uploadDialog.show();
        ContactService contactService = RetrofitClient.getClient().create(ContactService.class);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        // proj_id is left out entirely when it is null or empty, rather than sent blank.
        if (proj_id != null && proj_id.length() != 0) {
            params.put("proj_id", proj_id);
        }
        params.put("submit", subMit);
        params.put("survey_step", surveyStep);
        params.put("overall", overAll);
        params.put("shadow_free", shadowFree);
        params.put("is_overall", isOverAll);
        params.put("is_shadow_free", isShadowFree);
        params.put("is_height_of_parapet", isHeightOfParapet);
        params.put("is_dc_cable_distance", isDcCableDistance);
        params.put("roof_type", roofType);
        params.put("road_to_site", roadToSite);
        params.put("ladder_to_roof", ladderToRoof);
        params.put("roof_strenght", roofStrength);
        params.put("age_of_building", ageOfBuilding);
        params.put("object_on_roof", objectOnRoof);
        params.put("height_of_parapet", heightOfParapet);
        params.put("floor_below_tarrace", floorBelowTerrace);
        params.put("dc_cabel_distance", dcCableDistance);
        params.put("notes2", notes);
        params.put("other_roof_type", otherRoofType);
        params.put("place_of_inverter", placeOfInverter2);
        params.put("distance_of_ac_cable", distanceOfAcCable2);
        params.put("distance_of_dc_earthing", distanceOfDcEarthing2);
        params.put("distance_of_la_earthing", distanceOfLaEarthing2);
        params.put("distance_of_ac_earthing", distanceOfAcEarthing2);
        params.put("is_distance_of_ac_cable", isDistanceOfAcCable2);
        params.put("is_distance_of_dc_earthing", isDistanceOfDcEarthing2);
        params.put("is_distance_of_la_earthing", isDistanceOfLaEarthing2);
        params.put("is_distance_of_ac_earthing", isDistanceOfAcEarthing2);
        params.put("structure_type", structureType2);
        params.put("structure_height", structureHeight2);
        // The action and the building id are fixed here rather than passed in; the building id is
        // read from preferences at call time.
        params.put("action", "ADD_PROJECT_SURVEY");
        params.put("building_id", prefs.getValue(getActivity(), "building_id"));
        params.put("height_of_front_leg", heightOfFrontLeg);
        params.put("height_of_rear_leg", heightOfRearLeg);
        params.put("is_height_of_front_leg", isHeightOfFrontLeg);
        params.put("is_height_of_rear_leg", isHeightOfRearLeg);

        // TOKEN carries the stored "token" preference as it is.
        headerMap.put("TOKEN", prefs.getValue(context, "token"));
        // The hash is computed over the JSON form of params, so every field must be put into
        // params before this line. A field added after it would still be sent but would not be
        // covered by X-Hash.
        headerMap.put("X-Hash", apiClient.requestHelper.sign(new JSONObject(params).toString()));
        // A null or empty device id is sent as the literal text "null".
        headerMap.put("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null");
        headerMap.put("X-merchant-key", "YOUR_MERCHANT_KEY");
        Call<String> call = contactService.submitForm(params, headerMap, "application/x-www-form-urlencoded");
        call.enqueue(new Callback<String>() {

            // On a network failure the error is only logged and the dialog closed; no message is
            // shown, and the form stays as it is.
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                Log.e("error", error.toString());
                uploadDialog.dismiss();

            }

            // A null body makes toString throw, and the catch turns that into the server issue
            // dialog. Type "ok" moves to step three when the post started from Next, or shows the
            // server's message when it started from Save. A "403" status code shows the message
            // and pops the back stack, and any other reply only shows the message.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("Res:", "" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                        Fragment fragment = new SiteSurveyThreeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("permission", permissions);
                        bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                        fragment.setArguments(bundle);
                        if (fromNext) {
                            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed after whichever branch ran; the catch dismisses it when parsing
                    // fails.
                    uploadDialog.dismiss();
                } catch (Exception e) {
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                    uploadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the locally stored images with the server's lists. First every image in the five
     * current lists, as last filled by loadImages, is deleted through the same deleteSurveyImage
     * call whatever its category. Then each server path is added back through addImage. addImage
     * takes its category from imageType, so imageType has to be set before every call. An array
     * entry that cannot be read as a string is logged and skipped, and the remaining entries are
     * still added.
     */
    private void restoreImages(JSONArray inverterImagesArray, JSONArray batteryImagesArray,
                               JSONArray acdbImagesArray, JSONArray meteringImagesArray, JSONArray photoImagesArray) {

        if (inverterImageList != null) {
            for (int i = 0; i < inverterImageList.size(); i++) {
                dbHelper.deleteSurveyImage(inverterImageList.get(i).getImage_id());
            }
        }

        if (batteryImageList != null) {
            for (int i = 0; i < batteryImageList.size(); i++) {
                dbHelper.deleteSurveyImage(batteryImageList.get(i).getImage_id());
            }
        }

        if (acDistImageList != null) {
            for (int i = 0; i < acDistImageList.size(); i++) {
                dbHelper.deleteSurveyImage(acDistImageList.get(i).getImage_id());
            }
        }

        if (meteringImageList != null) {
            for (int i = 0; i < meteringImageList.size(); i++) {
                dbHelper.deleteSurveyImage(meteringImageList.get(i).getImage_id());
            }
        }

        if (photoImageList != null) {
            for (int i = 0; i < photoImageList.size(); i++) {
                dbHelper.deleteSurveyImage(photoImageList.get(i).getImage_id());
            }
        }

        // Counts start from zero because addImage adds one per call. After the loops, each count
        // equals the number of server paths added; for example, 2 inverter paths give
        // inverterCount 2.
        inverterCount = batteryCount = acdbCount = meteringCount = photoCount = 0;
        // Each addImage call also reloads its category, so a gallery is refreshed once for each
        // image added to it.
        for (int i = 0; i < inverterImagesArray.length(); i++) {
            try {
                imageType = "place_inverter";
                addImage("" + inverterImagesArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < batteryImagesArray.length(); i++) {
            try {
                imageType = "place_battery";
                addImage("" + batteryImagesArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < acdbImagesArray.length(); i++) {
            try {
                imageType = "place_for_ac_distribution_box";
                addImage("" + acdbImagesArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < meteringImagesArray.length(); i++) {
            try {
                imageType = "metering_box";
                addImage("" + meteringImagesArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < photoImagesArray.length(); i++) {
            try {
                imageType = "take_photographs";
                addImage("" + photoImagesArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Get data from Get status Site Survey two from server
    class GetStatusSiteSurveyTwoTask extends AsyncTask<String, String, String> {

        /**
         * progressHelper is a shared field. This task, GetSiteSurveyTwoTask and the gallery branch
         * of onActivityResult all assign it, so a later assignment replaces the dialog that an
         * earlier dismiss would close.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        /**
         * Expects params in this order: URL, project id, survey step, building id. Only postParam
         * is sent, with a signature over its JSON form and the stored "token" preference. The
         * action is fixed to GET_PROJECT_SITE_SURVEY_DATA.
         */
        @Override
        protected String doInBackground(String... params) {
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            keys.clear();
            values.clear();
            ParamMap postParam = new ParamMap();
            keys.add("proj_id");
            values.add(params[1]);

            keys.add("survey_step");
            values.add(params[2]);

            keys.add("building_id");
            values.add(params[3]);

            keys.add("action");
            values.add("GET_PROJECT_SITE_SURVEY_DATA");

            postParam.putValue("proj_id", (params[1]));
            postParam.putValue("survey_step", params[2]);
            postParam.putValue("building_id", (params[3]));
            postParam.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");

            return apiClient.postForm(params[0], postParam,
                    apiClient.requestHelper.sign("" + apiClient.toJson(postParam)), prefs.getValue(context, "token"));
        }

        /**
         * Runs on the main thread with the raw reply. Unlike GetSiteSurveyTwoTask, it reads only
         * the unit codes and the place of inverter, not the text fields, counts or images. Any
         * parse failure, including a missing key or a non-numeric code, ends in the catch and
         * shows the server issue dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("GetStatusSiteSurveyTwo", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jResult = jsonObject.getJSONObject("result");

                    // These four parsed values decide below whether the model is rebuilt; the
                    // option fields are updated separately.
                    int isOverAll = Integer.parseInt(jResult.getString("is_overall"));
                    int isShadowFree = Integer.parseInt(jResult.getString("is_shadow_free"));
                    int isHeightOfParapet = Integer.parseInt(jResult.getString("is_height_of_parapet"));
                    int isDcCableDistance = Integer.parseInt(jResult.getString("is_dc_cable_distance"));

                    // A server value of "0" leaves the current option unchanged. Example:
                    // "is_distance_of_ac_cable" = "2001" sets acCableOption to 2001, while "0"
                    // keeps the default 2002 or a value restored earlier.
                    if (!jResult.getString("is_distance_of_ac_cable").equals("0")) {
                        acCableOption = Integer.parseInt(jResult.getString("is_distance_of_ac_cable"));
                    }

                    if (!jResult.getString("is_distance_of_dc_earthing").equals("0")) {
                        dcEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_dc_earthing"));
                    }

                    if (!jResult.getString("is_distance_of_la_earthing").equals("0")) {
                        laEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_la_earthing"));
                    }

                    if (!jResult.getString("is_distance_of_ac_earthing").equals("0")) {
                        acEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_ac_earthing"));
                    }

                    // place_of_inverter must be present and numeric; otherwise getInt throws and
                    // the rest of the method is skipped.
                    inverterPlace = jResult.getInt("place_of_inverter");

                    if (!jResult.getString("is_height_of_front_leg").equals("0")) {
                        frontLegOption = Integer.parseInt(jResult.getString("is_height_of_front_leg"));
                    }

                    if (!jResult.getString("is_height_of_rear_leg").equals("0")) {
                        rearLegOption = Integer.parseInt(jResult.getString("is_height_of_rear_leg"));
                    }

                    if (!jResult.getString("is_overall").equals("0")) {
                        overallOption = Integer.parseInt(jResult.getString("is_overall"));
                    }

                    if (!jResult.getString("is_shadow_free").equals("0")) {
                        shadowFreeOption = Integer.parseInt(jResult.getString("is_shadow_free"));
                    }


                    if (!jResult.getString("is_overall").equals("0")) {
                        overallOption = Integer.parseInt(jResult.getString("is_overall"));
                    }

                    if (!jResult.getString("is_shadow_free").equals("0")) {
                        shadowFreeOption = Integer.parseInt(jResult.getString("is_shadow_free"));
                    }

                    if (!jResult.getString("is_height_of_parapet").equals("0")) {
                        parapetOption = Integer.parseInt(jResult.getString("is_height_of_parapet"));
                    }

                    if (!jResult.getString("is_dc_cable_distance").equals("0")) {
                        dcCableOption = Integer.parseInt(jResult.getString("is_dc_cable_distance"));
                    }


                    // The model is rebuilt only when all four main unit codes are non-zero.
                    // Otherwise the option fields keep their new values, but restoreSavedModel is
                    // not called and the icons are not refreshed.
                    if (isOverAll != 0 && isShadowFree != 0 && isHeightOfParapet != 0 && isDcCableDistance != 0) {

                        siteSurveyModel = new SiteSurveyTwoModel();
                        siteSurveyModel.setmIsOverall(overallOption);
                        Log.e("setmIsOverall5:", "" + overallOption);
                        siteSurveyModel.setPlaceOfInverter(inverterPlace);
                        siteSurveyModel.setmIsShadowFree(shadowFreeOption);
                        siteSurveyModel.setmIsDcCableDistance(dcCableOption);
                        siteSurveyModel.setmIsHeightOfParapet(parapetOption);

                        siteSurveyModel.setIsDistanceOfAcCable(acCableOption);
                        siteSurveyModel.setIsDistanceOfDcEarthing(dcEarthingOption);
                        siteSurveyModel.setIsDistanceOfLaEarthing(laEarthingOption);
                        siteSurveyModel.setIsDistanceOfAcEarthing(acEarthingOption);
                        siteSurveyModel.setIsHeightOfFrontLeg(frontLegOption);
                        siteSurveyModel.setIshHeightOfRearLeg(rearLegOption);

                        // The same write-then-restore step as in bindViews: restoreSavedModel sets
                        // the icons from the model and checks the inverter radio buttons from
                        // inverterPlace.
                        Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                        restoreSavedModel();

                    }

                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // The same 403 handling as postSiteSurvey: show the message, then leave this
                    // screen by popping the back stack when a fragment manager exists.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());

            }
        }
    }

    // Get data from Site Survey two from server
    class GetSiteSurveyTwoTask extends AsyncTask<String, String, String> {

        /**
         * Shows the shared progressHelper dialog; see the note on the status task about that field
         * being reassigned.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        /**
         * The same request as the status task. bindViews passes the current building id, so this
         * reads the current building's step two data.
         */
        @Override
        protected String doInBackground(String... params) {
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            keys.clear();
            values.clear();
            ParamMap postParam = new ParamMap();
            keys.add("proj_id");
            values.add(params[1]);

            keys.add("survey_step");
            values.add(params[2]);

            keys.add("building_id");
            values.add(params[3]);

            keys.add("action");
            values.add("GET_PROJECT_SITE_SURVEY_DATA");

            postParam.putValue("proj_id", (params[1]));
            postParam.putValue("survey_step", params[2]);
            postParam.putValue("building_id", (params[3]));
            postParam.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");

            return apiClient.postForm(params[0], postParam,
                    apiClient.requestHelper.sign("" + apiClient.toJson(postParam)), prefs.getValue(context, "token"));
        }

        /**
         * Fills the text fields, spinners, counts and limits, unit options, switches and images
         * from the "result" object. The steps run in order inside one try, so a missing or
         * malformed key stops everything after it and keeps what was already applied.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("GetSiteSurveyTwo", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jResult = jsonObject.getJSONObject("result");
                    // The server's roof_type and roof_strenght values are used as spinner
                    // positions in the order built by setupSpinners.
                    roofTypeSpinner.setSelection(Integer.parseInt(jResult.getString("roof_type")));
                    roofStrengthSpinner.setSelection(Integer.parseInt(jResult.getString("roof_strenght")));
                    edtNotes.setText(jResult.getString("notes2"));
                    edtDcCable.setText(jResult.getString("dc_cabel_distance"));
                    edtHeightOfParapet.setText(jResult.getString("height_of_parapet"));

                    edtHeightOfFrontLeg.setText(jResult.getString("height_of_front_leg"));
                    edtHeightOfRearLeg.setText(jResult.getString("height_of_rear_leg"));
                    edtAcCable.setText(jResult.getString("distance_of_ac_cable"));
                    edtDcEarthing.setText(jResult.getString("distance_of_dc_earthing"));
                    edtLaEarthing.setText(jResult.getString("distance_of_la_earthing"));
                    edtAcEarthing.setText(jResult.getString("distance_of_ac_earthing"));

                    edtStructureType.setText(jResult.getString("structure_type"));
                    edtStructureHeight.setText(jResult.getString("structure_height"));

                    edtMajorShowdown.setText(jResult.getString("object_on_roof"));
                    edtAgeOfBuilding.setText(jResult.getString("age_of_building"));
                    edtOverall.setText(jResult.getString("overall"));
                    edtShadow.setText(jResult.getString("shadow_free"));
                    edtFloors.setText(jResult.getString("floor_below_tarrace"));

                    // Unlike the status task, this task tolerates a missing place_of_inverter and
                    // keeps the current inverterPlace.
                    if (jResult.has("place_of_inverter")) {
                        inverterPlace = jResult.getInt("place_of_inverter");
                    }

                    // Counts and limits share a nested try, so the first missing key ends that
                    // block only. Example: if "battery_count" is absent, inverterCount is updated,
                    // but batteryCount, the later counts and all five limits keep their previous
                    // values, and the rest of the response is still processed.
                    try {
                        inverterCount = jResult.getInt("inverter_count");
                        batteryCount = jResult.getInt("battery_count");
                        acdbCount = jResult.getInt("acdb_count");
                        meteringCount = jResult.getInt("metering_count");
                        photoCount = jResult.getInt("take_photograph_count");

                        inverterLimit = jResult.getInt("inverter_img_limit");
                        batteryLimit = jResult.getInt("battery_img_limit");
                        acdbLimit = jResult.getInt("acdb_img_limit");
                        meteringLimit = jResult.getInt("metering_img_limit");
                        photoLimit = jResult.getInt("take_photograph_img_limit");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Parsed outside the nested try, so a missing or non-numeric code here stops
                    // the whole rest of the method.
                    int isOverAll = Integer.parseInt(jResult.getString("is_overall"));
                    int isShadowFree = Integer.parseInt(jResult.getString("is_shadow_free"));
                    int isHeightOfParapet = Integer.parseInt(jResult.getString("is_height_of_parapet"));
                    int isDcCableDistance = Integer.parseInt(jResult.getString("is_dc_cable_distance"));

                    // As in the status task, "0" means no stored choice and leaves each option at
                    // its current value.
                    if (!jResult.getString("is_distance_of_ac_cable").equals("0")) {
                        acCableOption = Integer.parseInt(jResult.getString("is_distance_of_ac_cable"));
                    }

                    if (!jResult.getString("is_distance_of_dc_earthing").equals("0")) {
                        dcEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_dc_earthing"));
                    }

                    if (!jResult.getString("is_distance_of_la_earthing").equals("0")) {
                        laEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_la_earthing"));
                    }

                    if (!jResult.getString("is_distance_of_ac_earthing").equals("0")) {
                        acEarthingOption = Integer.parseInt(jResult.getString("is_distance_of_ac_earthing"));
                    }


                    if (!jResult.getString("is_height_of_front_leg").equals("0")) {
                        frontLegOption = Integer.parseInt(jResult.getString("is_height_of_front_leg"));
                    }

                    if (!jResult.getString("is_height_of_rear_leg").equals("0")) {
                        rearLegOption = Integer.parseInt(jResult.getString("is_height_of_rear_leg"));
                    }

                    if (!jResult.getString("is_overall").equals("0")) {
                        overallOption = Integer.parseInt(jResult.getString("is_overall"));
                    }

                    if (!jResult.getString("is_shadow_free").equals("0")) {
                        shadowFreeOption = Integer.parseInt(jResult.getString("is_shadow_free"));
                    }

                    if (!jResult.getString("is_height_of_parapet").equals("0")) {
                        parapetOption = Integer.parseInt(jResult.getString("is_height_of_parapet"));
                    }

                    if (!jResult.getString("is_dc_cable_distance").equals("0")) {
                        dcCableOption = Integer.parseInt(jResult.getString("is_dc_cable_distance"));
                    }


                    // With all four main unit codes present, the model is rebuilt from the option
                    // fields and applied. Otherwise, if the network is up,
                    // GetStatusSiteSurveyTwoTask requests step "2" data with building id "1" and
                    // takes the unit codes from that reply.
                    if (isOverAll != 0 && isShadowFree != 0 && isHeightOfParapet != 0 && isDcCableDistance != 0) {

                        siteSurveyModel = new SiteSurveyTwoModel();

                        siteSurveyModel.setPlaceOfInverter(inverterPlace);
                        siteSurveyModel.setIsDistanceOfAcCable(acCableOption);
                        siteSurveyModel.setIsDistanceOfDcEarthing(dcEarthingOption);
                        siteSurveyModel.setIsDistanceOfLaEarthing(laEarthingOption);
                        siteSurveyModel.setIsDistanceOfAcEarthing(acEarthingOption);
                        siteSurveyModel.setIsHeightOfFrontLeg(frontLegOption);
                        siteSurveyModel.setIshHeightOfRearLeg(rearLegOption);


                        siteSurveyModel.setmIsOverall(overallOption);
                        siteSurveyModel.setmIsShadowFree(shadowFreeOption);
                        siteSurveyModel.setmIsDcCableDistance(dcCableOption);
                        siteSurveyModel.setmIsHeightOfParapet(parapetOption);
                        Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                        restoreSavedModel();

                    } else {
                        if (apiClient.isNetworkAvailable()) {
                            new GetStatusSiteSurveyTwoTask().execute(ApiConfig.ApiEndpoints.SITE_SURVEY_URL, projId, "2", "1");
                        }
                    }


                    // The switches are set to match roadToSite and ladderToRoof; their change
                    // listeners, already attached, store the same values again.
                    roadToSite = Integer.parseInt(jResult.getString("road_to_site"));
                    if (roadToSite == 0) {
                        switchRoadSite.setChecked(false);
                    } else {
                        switchRoadSite.setChecked(true);
                    }

                    ladderToRoof = Integer.parseInt(jResult.getString("ladder_to_roof"));
                    if (ladderToRoof == 0) {
                        switchLadderRoof.setChecked(false);
                    } else {
                        switchLadderRoof.setChecked(true);
                    }


                    // All five arrays must be present. getJSONArray throws on a missing one,
                    // restoreImages is skipped, and the previously loaded images stay in place.
                    JSONArray jInverterArray = jResult.getJSONArray("inverter_images");
                    JSONArray jBatteryArray = jResult.getJSONArray("battery_images");
                    JSONArray jAcdbArray = jResult.getJSONArray("acdb_images");
                    JSONArray jMeteringArray = jResult.getJSONArray("metering_images");
                    JSONArray jPhotoArray = jResult.getJSONArray("take_photograph_images");
                    // restoreImages deletes the images now in the five lists and re-adds the
                    // server's paths, so the local galleries match the server after each load.
                    restoreImages(jInverterArray, jBatteryArray, jAcdbArray, jMeteringArray, jPhotoArray);

                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Anything thrown above, including parse errors and missing keys, ends here with
                // the server issue dialog; fields already filled stay filled.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());

            }
        }
    }

    /**
     * Reads "SiteSurveyTwoModel" back from Paper into siteSurveyModel. For each measurement it
     * checks the chosen unit's icon and copies the code into that option field. Only 2001 and 2002
     * are acted on; any other code leaves that pair's icons and field untouched. A missing key or
     * a null read changes nothing.
     */
    private void restoreSavedModel() {
        if (Paper.book().exist("SiteSurveyTwoModel")) {
            // siteSurveyModel is replaced by the copy read from Paper, so code that reads the
            // model afterwards sees exactly what was last written.
            siteSurveyModel = Paper.book().read(("SiteSurveyTwoModel"));
            if (siteSurveyModel != null) {

                // Example: a stored 2002 checks the feet icon, unchecks the metre icon and sets
                // overallOption to 2002, so a later Next or Save sends 2002 again.
                if (siteSurveyModel.getmIsOverall() == 2001) {
                    imgOverallM.setImageResource(R.drawable.ic_checked);
                    imgOverallFt.setImageResource(R.drawable.ic_unchecked);
                    imgOverallM.refreshDrawableState();
                    imgOverallFt.refreshDrawableState();
                    overallOption = 2001;
                } else if (siteSurveyModel.getmIsOverall() == 2002) {
                    imgOverallM.setImageResource(R.drawable.ic_unchecked);
                    imgOverallFt.setImageResource(R.drawable.ic_checked);
                    imgOverallM.refreshDrawableState();
                    imgOverallFt.refreshDrawableState();
                    overallOption = 2002;
                }


                // Set value of front leg
                if (siteSurveyModel.getIsHeightOfFrontLeg() == 2001) {
                    imgFrontLegMeter.setImageResource(R.drawable.ic_checked);
                    imgFrontLegFeet.setImageResource(R.drawable.ic_unchecked);
                    imgFrontLegMeter.refreshDrawableState();
                    imgFrontLegFeet.refreshDrawableState();
                    frontLegOption = 2001;
                } else if (siteSurveyModel.getIsHeightOfFrontLeg() == 2002) {
                    imgFrontLegFeet.setImageResource(R.drawable.ic_checked);
                    imgFrontLegMeter.setImageResource(R.drawable.ic_unchecked);
                    imgFrontLegMeter.refreshDrawableState();
                    imgFrontLegFeet.refreshDrawableState();
                    frontLegOption = 2002;
                }

                // Set value of place of inverter
                if (inverterPlace == 0) {
                    // The inverter radio buttons follow the inverterPlace field, not the model, so
                    // callers set inverterPlace before calling this method.
                    radioButtonGround.setChecked(true);
                } else {
                    radioButtonGround.setChecked(false);
                }
                if (inverterPlace == 1) {
                    radioButtonGroundTerrace.setChecked(true);
                } else {
                    radioButtonGroundTerrace.setChecked(false);
                }


                // Set value of Distance of Ac cable
                if (siteSurveyModel.getIsDistanceOfAcCable() == 2001) {
                    imgAcCableMeter.setImageResource(R.drawable.ic_checked);
                    imgAcCableFeet.setImageResource(R.drawable.ic_unchecked);
                    imgAcCableMeter.refreshDrawableState();
                    imgAcCableFeet.refreshDrawableState();
                    acCableOption = 2001;
                } else if (siteSurveyModel.getIsDistanceOfAcCable() == 2002) {
                    imgAcCableFeet.setImageResource(R.drawable.ic_checked);
                    imgAcCableMeter.setImageResource(R.drawable.ic_unchecked);
                    imgAcCableMeter.refreshDrawableState();
                    imgAcCableFeet.refreshDrawableState();
                    acCableOption = 2002;
                }

                // Set value of Distance of Dc Earthing
                if (siteSurveyModel.getIsDistanceOfDcEarthing() == 2001) {
                    imgDcEarthingMeter.setImageResource(R.drawable.ic_checked);
                    imgDcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                    imgDcEarthingMeter.refreshDrawableState();
                    imgDcEarthingFeet.refreshDrawableState();
                    dcEarthingOption = 2001;
                } else if (siteSurveyModel.getIsDistanceOfDcEarthing() == 2002) {
                    imgDcEarthingFeet.setImageResource(R.drawable.ic_checked);
                    imgDcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                    imgDcEarthingMeter.refreshDrawableState();
                    imgDcEarthingFeet.refreshDrawableState();
                    dcEarthingOption = 2002;
                }

                // Set value of Distance of La Earthing
                if (siteSurveyModel.getIsDistanceOfLaEarthing() == 2001) {
                    imgLaEarthingMeter.setImageResource(R.drawable.ic_checked);
                    imgLaEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                    imgLaEarthingMeter.refreshDrawableState();
                    imgLaEarthingFeet.refreshDrawableState();
                    laEarthingOption = 2001;
                } else if (siteSurveyModel.getIsDistanceOfLaEarthing() == 2002) {
                    imgLaEarthingFeet.setImageResource(R.drawable.ic_checked);
                    imgLaEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                    imgLaEarthingMeter.refreshDrawableState();
                    imgLaEarthingFeet.refreshDrawableState();
                    laEarthingOption = 2002;
                }

                // Set value of Distance of Ac Earthing
                if (siteSurveyModel.getIsDistanceOfAcEarthing() == 2001) {
                    imgAcEarthingMeter.setImageResource(R.drawable.ic_checked);
                    imgAcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                    imgAcEarthingMeter.refreshDrawableState();
                    imgAcEarthingFeet.refreshDrawableState();
                    acEarthingOption = 2001;
                } else if (siteSurveyModel.getIsDistanceOfAcEarthing() == 2002) {
                    imgAcEarthingFeet.setImageResource(R.drawable.ic_checked);
                    imgAcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                    imgAcEarthingMeter.refreshDrawableState();
                    imgAcEarthingFeet.refreshDrawableState();
                    acEarthingOption = 2002;
                }

                // Set value of Rear Leg
                if (siteSurveyModel.getIshHeightOfRearLeg() == 2001) {
                    imgRearLegMeter.setImageResource(R.drawable.ic_checked);
                    imgRearLegFeet.setImageResource(R.drawable.ic_unchecked);
                    imgRearLegMeter.refreshDrawableState();
                    imgRearLegFeet.refreshDrawableState();
                    rearLegOption = 2001;
                } else if (siteSurveyModel.getIshHeightOfRearLeg() == 2002) {
                    imgRearLegFeet.setImageResource(R.drawable.ic_checked);
                    imgRearLegMeter.setImageResource(R.drawable.ic_unchecked);
                    imgRearLegMeter.refreshDrawableState();
                    imgRearLegFeet.refreshDrawableState();
                    rearLegOption = 2002;
                }


                if (siteSurveyModel.getmIsShadowFree() == 2001) {
                    imgShadowM.setImageResource(R.drawable.ic_checked);
                    imgShadowFt.setImageResource(R.drawable.ic_unchecked);
                    imgShadowM.refreshDrawableState();
                    imgShadowFt.refreshDrawableState();
                    shadowFreeOption = 2001;
                } else if (siteSurveyModel.getmIsShadowFree() == 2002) {
                    imgShadowFt.setImageResource(R.drawable.ic_checked);
                    imgShadowM.setImageResource(R.drawable.ic_unchecked);
                    imgShadowM.refreshDrawableState();
                    imgShadowFt.refreshDrawableState();
                    shadowFreeOption = 2002;
                }

                if (siteSurveyModel.getmIsHeightOfParapet() == 2001) {
                    imgHeightM.setImageResource(R.drawable.ic_checked);
                    imgHeightFt.setImageResource(R.drawable.ic_unchecked);
                    imgHeightM.refreshDrawableState();
                    imgHeightFt.refreshDrawableState();
                    parapetOption = 2001;
                } else if (siteSurveyModel.getmIsHeightOfParapet() == 2002) {
                    imgHeightFt.setImageResource(R.drawable.ic_checked);
                    imgHeightM.setImageResource(R.drawable.ic_unchecked);
                    imgHeightFt.refreshDrawableState();
                    imgHeightM.refreshDrawableState();
                    parapetOption = 2002;
                }

                if (siteSurveyModel.getmIsDcCableDistance() == 2001) {
                    imgDistanceM.setImageResource(R.drawable.ic_checked);
                    imgDistanceFt.setImageResource(R.drawable.ic_unchecked);
                    imgDistanceM.refreshDrawableState();
                    imgDistanceFt.refreshDrawableState();
                    dcCableOption = 2001;
                } else if (siteSurveyModel.getmIsDcCableDistance() == 2002) {
                    imgDistanceFt.setImageResource(R.drawable.ic_checked);
                    imgDistanceM.setImageResource(R.drawable.ic_unchecked);
                    imgDistanceFt.refreshDrawableState();
                    imgDistanceM.refreshDrawableState();
                    dcCableOption = 2002;
                }
            }
        }
    }

    /**
     * Fills both spinners with fixed labels whose positions are the codes stored and sent for roof
     * type and roof strength, so reordering or inserting labels changes what saved data means.
     * Position 0 of each list is a prompt. Taps on the two row layouts open their spinner through
     * onClick.
     */
    private void setupSpinners() {
        roofTypes.clear();
        roofTypes.add("Type of Roof");
        roofTypes.add("Flat RCC");
        roofTypes.add("Tilt Roof");
        roofTypes.add("Sheet Metal");
        roofTypes.add("Other (Please Specify)");
        StringSpinnerAdapter customRoofTypeSpinnerAdapter = new StringSpinnerAdapter(getActivity(), roofTypes);
        roofTypeSpinner.setAdapter(customRoofTypeSpinnerAdapter);


        roofStrengths.clear();
        roofStrengths.add("Roof Strength");
        roofStrengths.add("Yes, roof is strong enough to support PV module & MMS");
        roofStrengths.add("Maybe, structural validation would be required");
        roofStrengths.add("No, roof is not strong");
        StringSpinnerAdapter customRoofStrengthSpinnerAdapter = new StringSpinnerAdapter(getActivity(), roofStrengths);
        roofStrengthSpinner.setAdapter(customRoofStrengthSpinnerAdapter);

        roofSpinnerLayout.setOnClickListener(this);
        strengthSpinnerLayout.setOnClickListener(this);
    }

    /**
     * Records the spinner position as the roof type or roof strength code. Position 0 is stored
     * too, and validateInputs rejects it for roof type. Position 4, "Other (Please Specify)",
     * shows the free-text roof type field, and any other position hides it. Example: "Sheet Metal"
     * is position 3, so roofType becomes 3 and the other-type field is hidden.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_roof_type:
                if (position != 0) {
                    roofType = position;
                } else {
                    roofType = position;
                }
                if (position == 4) {
                    edtOtherRoofType.setVisibility(View.VISIBLE);
                } else {
                    edtOtherRoofType.setVisibility(View.GONE);
                }
                break;
            case R.id.spinner_roof_strength:
                if (position != 0) {
                    roofStrength = position;
                } else {
                    roofStrength = position;
                }
                break;
        }
    }

    /**
     * Nothing is reset here; roofType and roofStrength keep their last positions.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Deletes by position from this fragment's list for the category named by type. The entry is
     * removed, the count lowered and the adapter notified only when the database delete returns
     * true, so a failed delete leaves the gallery and the limit check unchanged.
     */
    @Override
    public void onMediaDelete(int position, ArrayList<ImageModel> imageList, String type) {

        switch (type) {
            case "place_inverter":
                if (inverterImageList != null && inverterImageList.size() != 0) {
                    if (dbHelper.deleteSurveyImage(inverterImageList.get(position).getImage_id())) {
                        inverterImageList.remove(position);
                        inverterCount = inverterCount - 1;
                        inverterAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "place_battery":
                if (batteryImageList != null && batteryImageList.size() != 0) {
                    if (dbHelper.deleteSurveyImage(batteryImageList.get(position).getImage_id())) {
                        batteryImageList.remove(position);
                        batteryCount = batteryCount - 1;
                        batteryAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "place_for_ac_distribution_box":
                if (acDistImageList != null && acDistImageList.size() != 0) {
                    if (dbHelper.deleteSurveyImage(acDistImageList.get(position).getImage_id())) {
                        acDistImageList.remove(position);
                        acdbCount = acdbCount - 1;
                        acDistributionAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "metering_box":
                if (meteringImageList != null && meteringImageList.size() != 0) {
                    if (dbHelper.deleteSurveyImage(meteringImageList.get(position).getImage_id())) {
                        meteringImageList.remove(position);
                        meteringCount = meteringCount - 1;
                        meteringAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "take_photographs":
                if (photoImageList != null && photoImageList.size() != 0) {
                    if (dbHelper.deleteSurveyImage(photoImageList.get(position).getImage_id())) {
                        photoImageList.remove(position);
                        photoCount = photoCount - 1;
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Opens ImageSliderActivity on the tapped image, passing the gallery's list and the tapped
     * position.
     */
    @Override
    public void onImageClick(int position, ArrayList<ImageModel> imageList) {
        Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
        intent.putParcelableArrayListExtra("media", imageList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Handles three request codes. 100 is a camera capture whose path comes in the "imagePath"
     * extra, 101 is a gallery pick whose URI is resolved to a path, and 203 is a file pick. Camera
     * and gallery images over the size limit are compressed before addImage, while an oversized
     * file pick is refused with a toast. imageType, set by the click that started the request,
     * decides the category.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCodes, Intent data) {
        if (resultCodes == Activity.RESULT_OK && requestCode == 100) {
            pickedImagePath = data.getStringExtra("imagePath");
            // uploadImageLimit is in KB. With the default "5120", a 3000 KB photo is added from
            // its own path. A 6000 KB photo is first passed to ApiClient.compressImage, and the
            // path it returns is the one stored.
            addImage(fileSizeKb(pickedImagePath) <= Integer.valueOf(uploadImageLimit)
                    ? pickedImagePath : ApiClient.compressImage(context, pickedImagePath));

        } else if (resultCodes == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCodes == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // FileUtils.getPath turns the returned content URI into a file path that the
                    // size check and ApiClient.compressImage can read.
                    pickedImagePath = FileUtils.getPath(context, selectedImageUri);
                }
                if (pickedImagePath != null) {
                    // The progress dialog stays up until the timer finishes and the image has been
                    // added.
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    // A 500 ms timer with 200 ms ticks delays the size check and addImage; the
                    // ticks do nothing, and all the work happens in onFinish.
                    countDownTimer = new CountDownTimer(500, 200) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (pickedImagePath != null) {

                                // The same size rule as the camera branch: at or below
                                // uploadImageLimit kilobytes the picked file is used as it is,
                                // otherwise the path of the compressed copy.
                                if (fileSizeKb(pickedImagePath) <= Integer.valueOf(uploadImageLimit)) {
                                    imagePath = pickedImagePath;
                                } else {
                                    imagePath = ApiClient.compressImage(context, pickedImagePath);
                                }

                                capturedImage = null;
                                // Asks the media scanner to index the file so it appears in the
                                // device gallery, then stores it through addImage.
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                                addImage(imagePath);
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }
                        }
                    }.start();
                }
            }
        } else if (requestCode == 203 && resultCodes == Activity.RESULT_OK) {
            String path = null;
            Uri uri = data.getData();
            if (uri != null) {
                path = FileUtils.getPath(context, uri);
            }

            // Example with the default "5120": a 4000 KB file is added from its absolute path,
            // while an 8000 KB file is not added and the toast names the limit.
            if (fileSizeKb(path) <= Integer.valueOf(uploadImageLimit)) {
                imagePath = new File(path).getAbsolutePath();
                capturedImage = null;
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                addImage(imagePath);
            } else {
                Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadImageLimit + " kb", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Dispatches on view id: back and Next, the toolbar Save button, capture and pick buttons
     * gated by category limits, sensor tools and tips, the metre-or-feet unit pairs, the spinner
     * rows and the collapsible section.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Hides the activity's save button before going back, so the previous screen does not
            // keep it.
            case R.id.rl_back:
                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.GONE);
                    ((ProfessionalHomePage) getActivity()).onBackPressed();
                }
                break;

            // Sets fromNext, rebuilds siteSurveyModel from every widget and option field, and
            // writes it to Paper. On the project screen with a network connection it then posts
            // the model to the server; otherwise saveAndNavigate stores it locally. Both routes
            // end on step three when they succeed.
            case R.id.rl_next:
                fromNext = true;
                // Unlike Save, Next re-reads the inverter place from the ground radio button
                // instead of relying on the field.
                inverterPlace = radioButtonGround.isChecked() ? 0 : 1;
                siteSurveyModel = new SiteSurveyTwoModel();
                siteSurveyModel.setOverall(edtOverall.getText().toString().trim());
                siteSurveyModel.setShadow_free(edtShadow.getText().toString().trim());
                siteSurveyModel.setmIsOverall(overallOption);
                Log.e("setmIsOverall6:", "" + overallOption);
                siteSurveyModel.setIsHeightOfFrontLeg(frontLegOption);
                siteSurveyModel.setIshHeightOfRearLeg(rearLegOption);
                siteSurveyModel.setPlaceOfInverter(inverterPlace);
                siteSurveyModel.setIsDistanceOfAcCable(acCableOption);
                siteSurveyModel.setIsDistanceOfAcEarthing(acEarthingOption);
                siteSurveyModel.setIsDistanceOfDcEarthing(dcEarthingOption);
                siteSurveyModel.setIsDistanceOfLaEarthing(laEarthingOption);

                // Empty distance fields become "0" so the parses below receive a number.
                String acCable = "", dcEarthing = "", laEarthing = "", acEarthing = "";
                if (edtAcCable.getText().toString().trim() == null || edtAcCable.getText().toString().trim().equals("")) {
                    acCable = "0";
                } else {
                    acCable = edtAcCable.getText().toString().trim();
                }

                if (edtDcEarthing.getText().toString().trim() == null || edtDcEarthing.getText().toString().trim().equals("")) {
                    dcEarthing = "0";
                } else {
                    dcEarthing = edtDcEarthing.getText().toString().trim();
                }

                if (edtLaEarthing.getText().toString().trim() == null || edtLaEarthing.getText().toString().trim().equals("")) {
                    laEarthing = "0";
                } else {
                    laEarthing = edtLaEarthing.getText().toString().trim();
                }

                if (edtAcEarthing.getText().toString().trim() == null || edtAcEarthing.getText().toString().trim().equals("")) {
                    acEarthing = "0";
                } else {
                    acEarthing = edtAcEarthing.getText().toString().trim();
                }

                siteSurveyModel.setStructureType(edtStructureType.getText().toString().trim());
                siteSurveyModel.setStructureHeight(edtStructureHeight.getText().toString().trim());

                // Integer.parseInt accepts only whole numbers. Example: "15" stores 15 and an
                // emptied field stores 0.
                siteSurveyModel.setDistanceOfAcCable(Integer.parseInt(acCable));
                siteSurveyModel.setDistanceOfDcEarthing(Integer.parseInt(dcEarthing));
                siteSurveyModel.setDistanceOfLaEarthing(Integer.parseInt(laEarthing));
                siteSurveyModel.setDistanceOfAcEarthing(Integer.parseInt(acEarthing));

                siteSurveyModel.setmIsShadowFree(shadowFreeOption);
                siteSurveyModel.setmIsHeightOfParapet(parapetOption);
                siteSurveyModel.setmIsDcCableDistance(dcCableOption);
                siteSurveyModel.setRooftype(roofType);
                siteSurveyModel.setRoad_to_site(roadToSite);
                siteSurveyModel.setLadder_to_roof(ladderToRoof);
                siteSurveyModel.setRoofStrength(roofStrength);
                siteSurveyModel.setAgeOfBuilding(edtAgeOfBuilding.getText().toString().trim());
                siteSurveyModel.setMajorshowdown(edtMajorShowdown.getText().toString().trim());
                siteSurveyModel.setHeightOfParapet((edtHeightOfParapet.getText().toString().trim()));
                // Both leg heights are parsed together, and if either fails both become 0.0.
                // Example: front "2.5" with an empty rear field fails on the rear, so both heights
                // are stored as 0.0.
                try {
                    siteSurveyModel.setHeightOfFrontLeg(Double.parseDouble(edtHeightOfFrontLeg.getText().toString().trim()));
                    siteSurveyModel.setHeightOfRearLeg(Double.parseDouble(edtHeightOfRearLeg.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    siteSurveyModel.setHeightOfFrontLeg(0.0);
                    siteSurveyModel.setHeightOfRearLeg(0.0);
                }

                siteSurveyModel.setFloorTerrace(edtFloors.getText().toString().trim());
                siteSurveyModel.setDistanceDcCable(edtDcCable.getText().toString().trim());
                siteSurveyModel.setNotes(edtNotes.getText().toString().trim());
                siteSurveyModel.setOther_roof_type(edtOtherRoofType.getText().toString().trim());
                // The Paper copy is written before validation, so a model that fails validation is
                // still what a later restoreSavedModel reads.
                Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                // On the project screen with a network connection the model is validated and
                // posted, and a failed validation stops here. Every other case goes to
                // saveAndNavigate, which runs its own GPS check and validation.
                if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                    if (validateInputs()) {
                        submitSurveyToServer();
                    }
                } else {
                    saveAndNavigate();
                }
                break;

            // Save from the activity toolbar builds the same model as Next but sets fromNext to
            // false, so neither the server reply nor the local save moves to step three.
            case R.id.btn_tool_save:
                fromNext = false;
                siteSurveyModel = new SiteSurveyTwoModel();
                siteSurveyModel.setOverall(edtOverall.getText().toString().trim());
                siteSurveyModel.setShadow_free(edtShadow.getText().toString().trim());
                siteSurveyModel.setmIsOverall(overallOption);
                Log.e("setmIsOverall1:", "" + overallOption);
                // Uses the inverterPlace field as the radio group listener or the last load left
                // it.
                siteSurveyModel.setPlaceOfInverter(inverterPlace);
                siteSurveyModel.setIsHeightOfFrontLeg(frontLegOption);
                siteSurveyModel.setIshHeightOfRearLeg(rearLegOption);
                siteSurveyModel.setIsDistanceOfAcCable(acCableOption);
                siteSurveyModel.setIsDistanceOfAcEarthing(acEarthingOption);
                siteSurveyModel.setIsDistanceOfDcEarthing(dcEarthingOption);
                siteSurveyModel.setIsDistanceOfLaEarthing(laEarthingOption);

                siteSurveyModel.setmIsShadowFree(shadowFreeOption);
                siteSurveyModel.setmIsHeightOfParapet(parapetOption);
                siteSurveyModel.setmIsDcCableDistance(dcCableOption);
                siteSurveyModel.setRooftype(roofType);
                siteSurveyModel.setRoad_to_site(roadToSite);
                siteSurveyModel.setLadder_to_roof(ladderToRoof);
                siteSurveyModel.setRoofStrength(roofStrength);
                siteSurveyModel.setAgeOfBuilding(edtAgeOfBuilding.getText().toString().trim());
                siteSurveyModel.setMajorshowdown(edtMajorShowdown.getText().toString().trim());
                siteSurveyModel.setHeightOfParapet((edtHeightOfParapet.getText().toString().trim()));

                // Unlike Next, empty leg heights are replaced by "0" here, so an empty field
                // becomes 0.0 and a value such as "2.5" is parsed as it is.
                String frontLeg = "", rearLeg = "", acCable2 = "", dcEarthing2 = "", laEarthing2 = "", acEarthing2 = "";
                if (edtHeightOfFrontLeg.getText().toString().trim() == null || edtHeightOfFrontLeg.getText().toString().trim().equals("")) {
                    frontLeg = "0";
                } else {
                    frontLeg = edtHeightOfFrontLeg.getText().toString().trim();
                }
                if (edtHeightOfRearLeg.getText().toString().trim() == null || edtHeightOfRearLeg.getText().toString().trim().equals("")) {
                    rearLeg = "0";
                } else {
                    rearLeg = edtHeightOfRearLeg.getText().toString().trim();
                }

                if (edtAcCable.getText().toString().trim() == null || edtAcCable.getText().toString().trim().equals("")) {
                    acCable2 = "0";
                } else {
                    acCable2 = edtAcCable.getText().toString().trim();
                }

                if (edtDcEarthing.getText().toString().trim() == null || edtDcEarthing.getText().toString().trim().equals("")) {
                    dcEarthing2 = "0";
                } else {
                    dcEarthing2 = edtDcEarthing.getText().toString().trim();
                }

                if (edtLaEarthing.getText().toString().trim() == null || edtLaEarthing.getText().toString().trim().equals("")) {
                    laEarthing2 = "0";
                } else {
                    laEarthing2 = edtLaEarthing.getText().toString().trim();
                }

                if (edtAcEarthing.getText().toString().trim() == null || edtAcEarthing.getText().toString().trim().equals("")) {
                    acEarthing2 = "0";
                } else {
                    acEarthing2 = edtAcEarthing.getText().toString().trim();
                }

                siteSurveyModel.setStructureType(edtStructureType.getText().toString().trim());
                siteSurveyModel.setStructureHeight(edtStructureHeight.getText().toString().trim());

                siteSurveyModel.setDistanceOfAcCable(Integer.parseInt(acCable2));
                siteSurveyModel.setDistanceOfDcEarthing(Integer.parseInt(dcEarthing2));
                siteSurveyModel.setDistanceOfLaEarthing(Integer.parseInt(laEarthing2));
                siteSurveyModel.setDistanceOfAcEarthing(Integer.parseInt(acEarthing2));

                siteSurveyModel.setHeightOfFrontLeg(Double.parseDouble(frontLeg));
                siteSurveyModel.setHeightOfRearLeg(Double.parseDouble(rearLeg));
                siteSurveyModel.setFloorTerrace(edtFloors.getText().toString().trim());
                siteSurveyModel.setDistanceDcCable(edtDcCable.getText().toString().trim());
                siteSurveyModel.setNotes(edtNotes.getText().toString().trim());
                siteSurveyModel.setOther_roof_type(edtOtherRoofType.getText().toString().trim());
                Paper.book().write("SiteSurveyTwoModel", siteSurveyModel);
                // The same routing as Next. With fromNext false, a successful post only shows the
                // server's message, and saveAndNavigate only saves.
                if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                    if (validateInputs()) {
                        submitSurveyToServer();
                    }
                } else {
                    saveAndNavigate();
                }

                break;
            // Camera capture is allowed only below the category limit. Example: inverterCount 3
            // with inverterLimit 4 sets imageType and opens the camera; at 4 the toast shows the
            // limit instead. imageType changes only when capture goes ahead.
            case R.id.img_place_for_inverter:
                if (inverterCount < inverterLimit) {
                    imageType = "place_inverter";
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + inverterLimit + " limit allow for Inverter Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_place_for_battery:
                if (batteryCount < batteryLimit) {
                    imageType = "place_battery";
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + batteryLimit + " limit allow for Battery Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_place_for_ac_distribution_box:
                if (acdbCount < acdbLimit) {
                    imageType = "place_for_ac_distribution_box";
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + acdbLimit + " limit allow for AC Distribution Box Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_metering_box:
                if (meteringCount < meteringLimit) {
                    imageType = "metering_box";
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + meteringLimit + " limit allow for Metering Point Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_take_photographs:
                if (photoCount < photoLimit) {
                    imageType = "take_photographs";
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + photoLimit + " limit allow for Take Photograph Image", Toast.LENGTH_LONG).show();
                }
                break;

            // The icon buttons make the same limit check as the capture buttons but open the
            // picker instead of the camera; the result reaches onActivityResult with imageType
            // already set.
            case R.id.img_inverter_icon:
                if (inverterCount < inverterLimit) {
                    imageType = "place_inverter";
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + inverterLimit + " limit allow for Inverter Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_battery_icon:
                if (batteryCount < batteryLimit) {
                    imageType = "place_battery";
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + batteryLimit + " limit allow for Battery Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_ac_distribution_box_icon:
                if (acdbCount < acdbLimit) {
                    imageType = "place_for_ac_distribution_box";
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + acdbLimit + " limit allow for AC Distribution Box Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_metering_icon:
                if (meteringCount < meteringLimit) {
                    imageType = "metering_box";
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + meteringLimit + " limit allow for Metering Point Image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_take_photo_icon:
                if (photoCount < photoLimit) {
                    imageType = "take_photographs";
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have maximum " + photoLimit + " limit allow for Take Photograph Image", Toast.LENGTH_LONG).show();
                }
                break;

            // Azimuth needs a rotation vector sensor and opens CompassDialog tagged "azimuth".
            // Without that sensor, a dialog asks for the values to be entered through the web
            // portal.
            case R.id.btn_azimuth:
                if (hasSensor(getActivity(), Sensor.TYPE_ROTATION_VECTOR)) {
                    new CompassDialog().show(getFragmentManager(), "azimuth");
                } else {
                    apiClient.showTitledDialog(getActivity(), -1, "Your device is not compatible to calculate azimuth. Kindly enter the values manually through the web portal of your account.", -1, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, null);
                }
                break;
            // Roof inclination needs only an accelerometer and opens the same CompassDialog tagged
            // "roof".
            case R.id.btn_inclination_of_roof:
                if (hasSensor(getActivity(), Sensor.TYPE_ACCELEROMETER)) {
                    new CompassDialog().show(getFragmentManager(), "roof");
                } else {
                    apiClient.showTitledDialog(getActivity(), -1, "Your device is not compatible to calculate incliation of roof. Kindly enter the values manually through the web portal of your account.", -1, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, null);
                }

                break;
            // The tip icons open FAQ dialogs. AzimuthFaqDialog serves both azimuth and roof
            // inclination, and the tag tells the two apart.
            case R.id.img_faq:
                new PhotographFaqDialog().show(getFragmentManager(), "photo");
                break;
            case R.id.azimuth_tips:
                new AzimuthFaqDialog().show(getFragmentManager(), "azimuth");
                break;
            case R.id.incliation_roof_tips:
                new AzimuthFaqDialog().show(getFragmentManager(), "incliation_roof");
                break;
            // Every unit pair works the same way: tapping one side checks its icon, unchecks the
            // other and sets the option to 2001 for metres or 2002 for feet. Nothing is saved
            // here; the option reaches the model only when Next or Save runs.
            case R.id.img_overall_m:
                imgOverallM.setImageResource(R.drawable.ic_checked);
                imgOverallFt.setImageResource(R.drawable.ic_unchecked);
                overallOption = 2001;
                imgOverallM.refreshDrawableState();
                imgOverallFt.refreshDrawableState();
                break;

            case R.id.img_overall_ft:
                imgOverallM.setImageResource(R.drawable.ic_unchecked);
                imgOverallFt.setImageResource(R.drawable.ic_checked);
                overallOption = 2002;
                imgOverallM.refreshDrawableState();
                imgOverallFt.refreshDrawableState();
                break;
            case R.id.img_shadow_m:
                imgShadowM.setImageResource(R.drawable.ic_checked);
                imgShadowFt.setImageResource(R.drawable.ic_unchecked);
                shadowFreeOption = 2001;
                imgShadowM.refreshDrawableState();
                imgShadowFt.refreshDrawableState();
                break;
            case R.id.img_shadow_ft:
                imgShadowFt.setImageResource(R.drawable.ic_checked);
                imgShadowM.setImageResource(R.drawable.ic_unchecked);
                shadowFreeOption = 2002;
                imgShadowM.refreshDrawableState();
                imgShadowFt.refreshDrawableState();
                break;
            case R.id.img_height_m:
                imgHeightM.setImageResource(R.drawable.ic_checked);
                imgHeightFt.setImageResource(R.drawable.ic_unchecked);
                parapetOption = 2001;
                imgHeightM.refreshDrawableState();
                imgHeightFt.refreshDrawableState();
                break;
            case R.id.img_height_ft:
                imgHeightFt.setImageResource(R.drawable.ic_checked);
                imgHeightM.setImageResource(R.drawable.ic_unchecked);
                parapetOption = 2002;
                imgHeightFt.refreshDrawableState();
                imgHeightM.refreshDrawableState();
                break;

            case R.id.iv_height_of_front_leg_meter:
                imgFrontLegMeter.setImageResource(R.drawable.ic_checked);
                imgFrontLegFeet.setImageResource(R.drawable.ic_unchecked);
                frontLegOption = 2001;
                imgFrontLegMeter.refreshDrawableState();
                imgFrontLegFeet.refreshDrawableState();
                break;

            case R.id.iv_height_of_front_leg_feet:
                imgFrontLegFeet.setImageResource(R.drawable.ic_checked);
                imgFrontLegMeter.setImageResource(R.drawable.ic_unchecked);
                frontLegOption = 2002;
                imgFrontLegFeet.refreshDrawableState();
                imgFrontLegMeter.refreshDrawableState();
                break;
            case R.id.iv_height_of_rear_leg_meter:
                imgRearLegMeter.setImageResource(R.drawable.ic_checked);
                imgRearLegFeet.setImageResource(R.drawable.ic_unchecked);
                rearLegOption = 2001;
                imgRearLegMeter.refreshDrawableState();
                imgRearLegFeet.refreshDrawableState();
                break;
            case R.id.iv_height_of_rear_leg_feet:
                imgRearLegFeet.setImageResource(R.drawable.ic_checked);
                imgRearLegMeter.setImageResource(R.drawable.ic_unchecked);
                rearLegOption = 2002;
                imgRearLegFeet.refreshDrawableState();
                imgRearLegMeter.refreshDrawableState();
                break;
            case R.id.img_distance_m:
                imgDistanceM.setImageResource(R.drawable.ic_checked);
                imgDistanceFt.setImageResource(R.drawable.ic_unchecked);
                dcCableOption = 2001;
                imgDistanceM.refreshDrawableState();
                imgDistanceFt.refreshDrawableState();
                break;
            case R.id.img_distance_ft:
                imgDistanceFt.setImageResource(R.drawable.ic_checked);
                imgDistanceM.setImageResource(R.drawable.ic_unchecked);
                dcCableOption = 2002;
                imgDistanceFt.refreshDrawableState();
                imgDistanceM.refreshDrawableState();
                break;

            case R.id.ivDistanceOfAcCableMeter:
                imgAcCableMeter.setImageResource(R.drawable.ic_checked);
                imgAcCableFeet.setImageResource(R.drawable.ic_unchecked);
                acCableOption = 2001;
                imgAcCableMeter.refreshDrawableState();
                imgAcCableFeet.refreshDrawableState();
                break;

            case R.id.ivDistanceOfAcCableFeet:
                imgAcCableFeet.setImageResource(R.drawable.ic_checked);
                imgAcCableMeter.setImageResource(R.drawable.ic_unchecked);
                acCableOption = 2002;
                imgAcCableFeet.refreshDrawableState();
                imgAcCableMeter.refreshDrawableState();
                break;
            case R.id.ivDistanceOfDcEarthingMeter:
                imgDcEarthingMeter.setImageResource(R.drawable.ic_checked);
                imgDcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                dcEarthingOption = 2001;
                imgDcEarthingMeter.refreshDrawableState();
                imgDcEarthingFeet.refreshDrawableState();
                break;
            case R.id.ivDistanceOfDcEarthingFeet:
                imgDcEarthingFeet.setImageResource(R.drawable.ic_checked);
                imgDcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                dcEarthingOption = 2002;
                imgDcEarthingMeter.refreshDrawableState();
                imgDcEarthingFeet.refreshDrawableState();
                break;
            case R.id.ivDistanceOfLaEarthingMeter:
                imgLaEarthingMeter.setImageResource(R.drawable.ic_checked);
                imgLaEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                laEarthingOption = 2001;
                imgLaEarthingMeter.refreshDrawableState();
                imgLaEarthingFeet.refreshDrawableState();
                break;
            case R.id.ivDistanceOfLaEarthingFeet:
                imgLaEarthingFeet.setImageResource(R.drawable.ic_checked);
                imgLaEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                laEarthingOption = 2002;
                imgLaEarthingFeet.refreshDrawableState();
                imgLaEarthingMeter.refreshDrawableState();
                break;
            case R.id.ivDistanceOfAcEarthingMeter:
                imgAcEarthingMeter.setImageResource(R.drawable.ic_checked);
                imgAcEarthingFeet.setImageResource(R.drawable.ic_unchecked);
                acEarthingOption = 2001;
                imgAcEarthingMeter.refreshDrawableState();
                imgAcEarthingFeet.refreshDrawableState();
                break;
            case R.id.ivDistanceOfAcEarthingFeet:
                imgAcEarthingFeet.setImageResource(R.drawable.ic_checked);
                imgAcEarthingMeter.setImageResource(R.drawable.ic_unchecked);
                acEarthingOption = 2002;
                imgAcEarthingFeet.refreshDrawableState();
                imgAcEarthingMeter.refreshDrawableState();
                break;
            // Tapping anywhere on the spinner row opens the spinner's dropdown, so the whole row
            // acts as the touch target.
            case R.id.ll_spinner_roof:
                roofTypeSpinner.performClick();
                break;
            case R.id.ll_spinner_strength:
                roofStrengthSpinner.performClick();
                break;

            // The arrow and the header box toggle the same section. A rotation of 180 marks the
            // section open and 360 marks it closed, which looks the same as no rotation.
            case R.id.imgArrows:
                if (collapsibleLayout.getVisibility() == View.VISIBLE) {
                    collapsibleLayout.setVisibility(View.GONE);
                    arrowsImage.setRotation(360);
                } else {
                    collapsibleLayout.setVisibility(View.VISIBLE);
                    arrowsImage.setRotation(180);
                }
                break;

            case R.id.rlcollapsibleBox:
                if (collapsibleLayout.getVisibility() == View.VISIBLE) {
                    collapsibleLayout.setVisibility(View.GONE);
                    arrowsImage.setRotation(360);
                } else {
                    collapsibleLayout.setVisibility(View.VISIBLE);
                    arrowsImage.setRotation(180);
                }
                break;
        }
    }

    /**
     * Runs on every return to this screen. It sets up the activity's header and save button, marks
     * step two, refreshes the unit labels and attaches the spinner listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's tabs, sets the step two title, shows the save button and sends its
        // clicks to this fragment's onClick.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_site_survay_two));
            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
            ((ProfessionalHomePage) getActivity()).saveButton.setOnClickListener(this);
        }
        // Marks step two as current in the progress bar.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        // The unit labels pass through Html.fromHtml, so markup in these string resources is
        // rendered rather than shown as text.
        txtOverallM.setText(Html.fromHtml(getString(R.string.m2)));
        txtOverallFt.setText(Html.fromHtml(getString(R.string.ft2)));
        txtShadowM.setText(Html.fromHtml(getString(R.string.m2)));
        txtShadowFt.setText(Html.fromHtml(getString(R.string.ft2)));
        txtHeightFt.setText(Html.fromHtml(getString(R.string.height_ft)));
        txtHeightM.setText(Html.fromHtml(getString(R.string.m)));
        txtDistanceFt.setText(Html.fromHtml(getString(R.string.ft)));
        txtDistanceM.setText(Html.fromHtml(getString(R.string.m)));
        txtFrontLegMeter.setText(Html.fromHtml(getString(R.string.m)));
        txtFrontLegFeet.setText(Html.fromHtml(getString(R.string.height_ft)));
        txtRearLegMeter.setText(Html.fromHtml(getString(R.string.m)));
        txtRearLegFeet.setText(Html.fromHtml(getString(R.string.height_ft)));
        // The spinner listeners are attached here rather than in bindViews, so roofType and
        // roofStrength start following the spinners only once the fragment has resumed.
        roofTypeSpinner.setOnItemSelectedListener(this);
        roofStrengthSpinner.setOnItemSelectedListener(this);
    }
}
