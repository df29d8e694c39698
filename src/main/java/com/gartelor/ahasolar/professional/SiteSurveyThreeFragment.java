/*
 * Drives the third step of a site survey: per-phase electrical readings, optional genset and
 * inverter rows, consumption figures, two MCB switches and electricity-bill photos. initViews
 * binds the form and restores earlier answers, either from the local database on offline screens
 * or from the server through FetchSurveyTask, and then attaches the listeners. The save button and
 * the next link both gather the fixed first rows plus any added rows into lists. With a project
 * screen and network they post through SaveSurveyTask; otherwise saveSurvey writes the local
 * database. The prefs key is_screen decides whether records carry projectId or offlineProjectId,
 * and bill photos flow from onActivityResult through saveImage into loadElectricityBills.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.adapter.MediaAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.PhotographFaqDialog;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listener.MediaActionListener3;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.GenSetDetail;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.InverterDetail;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ReadingDetails;
import com.gartelor.ahasolar.model.SiteSurveyThreeModel;
import com.evotarsolar.app.R;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.iceteck.silicompressorr.FileUtils;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, image-action and media-action listener. initViews stores this in
 * imageActionListener and imageViewListener, so each MediaAdapter2 built here calls back into
 * onMediaDelete and onImageClick.
 */
public class SiteSurveyThreeFragment extends SurveyFormFragment implements View.OnClickListener, ImageActionListener, MediaActionListener3 {
    RadioGroup phaseRadioGroup;
    RadioButton onePhaseRadio;
    RadioButton threePhaseRadio;
    private SwitchCompat gensetSwitch;
    private SwitchCompat inverterSwitch;
    private EditText criticalLoadInput;
    private EditText inverter1Input;
    private EditText inverter2Input;
    private EditText measuredFrequencyInput;
    /**
     * These lists are built fresh from the on-screen rows on each save and then handed to the JSON
     * converters or to the local insert calls in saveSurvey.
     */
    private ArrayList<ReadingDetails> readingDetailsList;
    private ArrayList<GenSetDetail> gensetDetailsList;
    private ArrayList<InverterDetail> inverterDetailsList;
    ReadingDetails currentReading;
    private GenSetDetail currentGenset;
    private InverterDetail currentInverter;
    private LinearLayout nextLayout;
    private RelativeLayout backLayout;
    private StateProgressBar stateProgressBar;
    private LinearLayout elecParamLayout;
    private LinearLayout gensetLayout;
    private LinearLayout inverterLayout;
    private LinearLayout gensetViewLayout;
    private LinearLayout inverterViewLayout;
    private TextView addReadingText;
    private TextView addGensetText;
    private ImageView faqImage;
    private ImageView cameraImage;
    private ImageView galleryImage;
    private LayoutInflater layoutInflater;
    private EditText rPhase3Input;
    private EditText rPhase1Input;
    private EditText rNeutral1Input;
    private EditText ryInput3;
    private EditText rNeutral3Input;
    private EditText yPhase3Input;
    private EditText ybInput3;
    private EditText ynInput3;
    private EditText bPhase3Input;
    private EditText rbInput3;
    private EditText bPhaseNeutral3Input;
    private EditText gensetKvaInput;
    private EditText gensetHoursInput;
    private EditText commentInput;
    private EditText avgDieselInput;
    private EditText approxPowerInput;
    private TextView addInverterText;
    /**
     * Phase label sent to the server and the local database, either "3ph." or "1ph.". It is set by
     * the radio group listener or by the offline restore, and it stays three-phase until one of
     * them runs.
     */
    private String phaseLevel = "3ph.";
    private RecyclerView billRecyclerView;
    /**
     * Image type stamped on each ImageModel in saveImage. loadImagesFromJson sets it again before
     * every save, and only the electricity_bill case is handled by the gallery refresh.
     */
    private String billImageType = "electricity_bill";
    /**
     * Path of the most recent bill photo. It is used for the media scanner broadcast just before
     * the photo is saved.
     */
    private String lastImagePath = "";
    LinearLayout phase1Layout;
    private LinearLayout phaseLayout;
    private EditText workingDaysInput;
    private LinearLayout mainLayout;
    private SwitchCompat mcbLoadSwitch;
    private SwitchCompat mcbSolarSwitch;
    /**
     * Counts of extra rows added through the add links in onClick, which cap readings at 2 and
     * gensets and inverters at 9 each. The phase listener resets readingCount to 0 when it clears
     * the reading rows.
     */
    private int readingCount = 0;
    private int gensetCount = 0;
    private int inverterCount = 0;
    /**
     * Rows read from the local database for an offline screen in initViews. They are used only to
     * fill the form.
     */
    private ArrayList<SiteSurveyThreeModel> surveyThreeList = new ArrayList<>();
    private ArrayList<ReadingDetails> readingList = new ArrayList<>();
    private ArrayList<GenSetDetail> gensetList = new ArrayList<>();
    private ArrayList<InverterDetail> inverterList = new ArrayList<>();
    /**
     * Entries parsed from the server response in FetchSurveyTask. Each fetch appends to these
     * lists.
     */
    private ArrayList<ReadingDetails> savedReadingList = new ArrayList<>();
    private ArrayList<GenSetDetail> savedGensetList = new ArrayList<>();
    private ArrayList<InverterDetail> savedInverterList = new ArrayList<>();
    private String readingJson = "";
    private String gensetJson = "";
    private String inverterJson = "";
    private String singlePhaseFlag = "";
    private String criticalLoadValue = "";
    private String measuredFrequencyValue = "";
    private String notesValue = "";
    private String avgDieselValue = "";
    private String approxPowerValue = "";
    private String workingDaysValue = "";
    /**
     * The next link sets this to true and the save button sets it to false. After a successful
     * save it decides between opening step four and showing a toast, on both the online and the
     * offline path.
     */
    private boolean isNextPressed = false;
    private String buildingId = "";
    private String projectId = "";
    private ImageActionListener imageActionListener;
    private MediaAdapter2 billAdapter;
    /**
     * Bill images currently shown in the gallery. onMediaDelete indexes into this same list, so it
     * has to match the list the current adapter was built with.
     */
    private ArrayList<ImageModel> surveyImages = new ArrayList<>();
    /**
     * True when single phase is selected. When rows are filled or read, it picks the single-phase
     * R-phase and R-neutral fields over the three-phase ones.
     */
    boolean isSinglePhase;
    private String offlineProjectId;
    private boolean projectNameFlag;
    private MediaActionListener3 imageViewListener;
    CountDownTimer importTimer = null;
    /**
     * Gallery result path, kept until the CountDownTimer in onActivityResult fires and saves it.
     * The camera path also records its path here.
     */
    String pendingImagePath = null;
    private ImageModel siteImageModel;
    /**
     * Bill photos already stored, and their cap. The camera and gallery clicks allow a new photo
     * while imageCount <= imageLimit. imageCount grows in saveImage and is reset from the local
     * count or from the server figures.
     */
    private int imageCount;
    private int imageLimit;
    /**
     * Upload size cap in KB, read from prefs. An empty value becomes 5120 in initViews, and
     * onActivityResult compares it with fileSizeKb.
     */
    private String uploadLimitKb;
    private Permissions permissions;
    /**
     * Set from ApiConfig.quickLinkFlag being "1" when arguments exist, then forwarded to step
     * four.
     */
    boolean proposalQuickLink = false;
    /**
     * Rebuilds the bill gallery from the local database for the current project and building. The
     * empty-string case and the electricity_bill case run the same query and create a new
     * MediaAdapter2 each time. The RecyclerView is shown when any image exists and hidden on null
     * or empty, and any other argument changes nothing. The project id is projectId on the project
     * screen and offlineProjectId otherwise.
     */
    private void loadElectricityBills(String newImagePath) {
        String projectId;
        String buildingId;
        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            projectId = this.projectId;
            buildingId = this.buildingId;
        } else {
            projectId = this.offlineProjectId;
            buildingId = this.buildingId;
        }
        switch (newImagePath) {
            case "":
                surveyImages = dbHelper.getSiteSurveyImages("2", projectId, buildingId, "electricity_bill");

                if (surveyImages != null && surveyImages.size() != 0) {
                    billRecyclerView.setVisibility(View.VISIBLE);

                    billAdapter = new MediaAdapter2(getActivity(), surveyImages, "electricity_bill", imageActionListener, imageViewListener);
                    billRecyclerView.setAdapter(billAdapter);
                } else {
                    billRecyclerView.setVisibility(View.GONE);
                }
                break;
            case "electricity_bill":
                surveyImages = dbHelper.getSiteSurveyImages("2", projectId, buildingId, "electricity_bill");
                if (surveyImages != null && surveyImages.size() != 0) {
                    billRecyclerView.setVisibility(View.VISIBLE);

                    billAdapter = new MediaAdapter2(getActivity(), surveyImages, "electricity_bill", imageActionListener, imageViewListener);
                    billRecyclerView.setAdapter(billAdapter);
                } else {
                    billRecyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Records one bill photo path. It builds an ImageModel tagged with the current image type, the
     * building and customer ids from prefs, and the screen's project id. It stores the model
     * through saveSiteImage with "0" on the project screen and "1" otherwise, and queues it in the
     * Paper book images_To_Upload. Finally it re-queries the images of that type to update the
     * count and the gallery.
     */
    private void saveImage(String finalMediaPath) {

        ImageModel imageModel = new ImageModel();
        imageModel.setImage_path(finalMediaPath);
        imageModel.setImage_type(billImageType);

        // The building id comes from prefs here rather than from the buildingId field. initViews
        // reads both from the same key, and saveSurvey writes the key back before leaving for step
        // four.
        imageModel.setBuilding_id(prefs.getValue(getActivity(), "building_id"));
        imageModel.setCus_id(prefs.getValue(getActivity(), "cus_id"));

        if (prefs.getValue(getActivity(), "is_screen").equals("project")) {
            imageModel.setServer_proj_id(projectId);
            imageModel.setProj_id(projectId);
        } else {
            imageModel.setServer_proj_id(offlineProjectId);
            imageModel.setProj_id(offlineProjectId);
        }

        if (prefs.getValue(getActivity(), "is_screen").equals("project"))
            saveSiteImage(imageModel, "0");
        else
            saveSiteImage(imageModel, "1");

        // The Paper key is the current time in milliseconds, and the whole ImageModel is the
        // stored value.
        Paper.book("images_To_Upload").write("" + System.currentTimeMillis(), imageModel);
        ArrayList<ImageModel> imageModel2;
        if (prefs.getValue(getActivity(), "is_screen").equals("project"))
            imageModel2 = dbHelper.getSiteSurveyImages("2", projectId, buildingId, imageModel.getImage_type());
        else
            imageModel2 = dbHelper.getSiteSurveyImages("2", offlineProjectId, buildingId, imageModel.getImage_type());

        // imageCount rises only for the electricity_bill type, and only when the re-query returned
        // a list. The gallery then refreshes through loadElectricityBills.
        if (imageModel2 != null) {
            switch (imageModel.getImage_type()) {
                case "electricity_bill":
                    imageCount++;

                    loadElectricityBills("electricity_bill");
                    break;

            }
        }
    }
    /**
     * Offline save path. With location services off, it opens the location settings dialog and
     * saves nothing. With a building id and with lat and lon both present in prefs, it deletes
     * this building's genset, inverter and reading rows, updates the step-three record and then
     * inserts the new rows. A repeat save therefore replaces the earlier data rather than adding
     * to it. The lists must already be filled by the caller's collect steps.
     */
    private void saveSurvey(String phase_level, String single_phase_flag, String critical_load, String notes, String measured_frequency, String avg_diesel_consumption_value, String approx_power_consumed_value, String working_day_week_value, String mcb_load, String mcb_solar) {

        if (isGpsEnabled()) {


            if (buildingId != null) {
                SiteSurveyFourFragment siteSurveyFourFragment = new SiteSurveyFourFragment();
                Bundle bundle3 = new Bundle();

                if (prefs.getValue(getActivity(), "lat") != null && prefs.getValue(getActivity(), "lon") != null) {
                    dbHelper.DeleteGensetRecord(buildingId, offlineProjectId);
                    dbHelper.DeleteInverterRecord(buildingId, offlineProjectId);
                    dbHelper.DeleteElectricReadingRecord(buildingId, offlineProjectId);
                    dbHelper.UpdateSiteSurveyThree(buildingId, phase_level, single_phase_flag, critical_load, notes, measured_frequency, avg_diesel_consumption_value, approx_power_consumed_value, working_day_week_value, offlineProjectId, 1, mcb_load, mcb_solar);
                    // Genset and inverter rows are inserted only when their switch is on, while
                    // readings are always inserted. The deletes above run regardless, so turning a
                    // switch off removes that group's saved rows.
                    if (gensetSwitch.isChecked()) {
                        dbHelper.InsertSiteSurveyGenset(gensetDetailsList);
                    }
                    if (inverterSwitch.isChecked()) {
                        dbHelper.InsertSiteSurveyInverter(inverterDetailsList);
                    }
                    dbHelper.InsertSiteSurveyElecReading(readingDetailsList);
                }

                // After a next press, step four gets the project-name flag, the offline id, the
                // permissions and the quick-link flag, and building_id is written back to prefs
                // before the swap. This happens whether or not lat and lon were present.
                if (isNextPressed) {
                    bundle3.putBoolean("project_name", projectNameFlag);
                    bundle3.putString("offline_list_proj_id", offlineProjectId);
                    bundle3.putSerializable("permission", permissions);
                    bundle3.putBoolean("proposal_quick_link", proposalQuickLink);
                    siteSurveyFourFragment.setArguments(bundle3);
                    prefs.setValue(getActivity(), "building_id", buildingId);

                    // Ensures professionalHomePage holds the host activity before the fragment is
                    // replaced.
                    if (professionalHomePage == null)
                        professionalHomePage = (ProfessionalHomePage) getActivity();
                    replaceFragment(siteSurveyFourFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else
                    Toast.makeText(getActivity(), "Site survey save successfully.", Toast.LENGTH_SHORT).show();
            }

        } else {
            showLocationSettingsDialog();
        }
    }
    /**
     * Replaces the local bill images with the server's list. Every stored electricity_bill image
     * for projectId and buildingId is deleted first, and then each path in the array goes through
     * saveImage, which stores, queues and counts it. Example: with three local images and two
     * server images, the gallery ends with the two, and imageCount rises by two before
     * FetchSurveyTask overwrites it.
     */
    private void loadImagesFromJson(JSONArray images) {

        surveyImages = dbHelper.getSiteSurveyImages("2", projectId, buildingId, "electricity_bill");

        if (surveyImages != null) {
            for (int j = 0; j < surveyImages.size(); j++)
                dbHelper.deleteSurveyImage(surveyImages.get(j).getImage_id());
        }
        // An entry that cannot be read as a string is logged and skipped, and the later entries
        // are still saved.
        for (int i = 0; i < images.length(); i++) {

            try {
                String imageType = "electricity_bill";
                // billImageType is shared with the photo flow, so it is set before every saveImage
                // call.
                billImageType = imageType;
                saveImage("" + images.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Appends a blank extra reading row to the given layout. Only the part matching the checked
     * phase radio is shown: llMorePhase1 for single phase, llMorePhase for three phase. Deleting
     * the row removes it and lowers readingCount, which frees a slot under the cap of two in
     * onClick.
     */
    private void addEmptyReadingRow(LayoutInflater layoutInflater, LinearLayout layout) {
        View view = layoutInflater.inflate(R.layout.elec_param_layout, null);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.imgview_delete_reading);

        LinearLayout llMorePhase = (LinearLayout) view.findViewById(R.id.llMorePhase);
        LinearLayout llMorePhase1 = (LinearLayout) view.findViewById(R.id.llMorePhase1);
        if (onePhaseRadio.isChecked()) {
            llMorePhase.setVisibility(View.GONE);
            llMorePhase1.setVisibility(View.VISIBLE);

        } else if (threePhaseRadio.isChecked()) {
            llMorePhase.setVisibility(View.VISIBLE);
            llMorePhase1.setVisibility(View.GONE);

        }
        layout.addView(view);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(view);
                readingCount--;
            }
        });
    }

    /**
     * Appends a row pre-filled from a saved reading when restoring from the database or the
     * server. The R-phase and R-neutral values go to the single-phase fields when isSinglePhase is
     * set and to the three-phase ones otherwise, so callers must set isSinglePhase first. The
     * other seven values always fill the three-phase fields.
     */
    private void addReadingRow(LayoutInflater layoutInflater, LinearLayout layout, ReadingDetails readingDetail) {
        View view = layoutInflater.inflate(R.layout.elec_param_layout, null);
        EditText rPhaseEdit = (EditText) view.findViewById(R.id.ed_RPhase);
        EditText rPhase1Edit = (EditText) view.findViewById(R.id.ed_RPhase1);
        EditText ryEdit = (EditText) view.findViewById(R.id.ed_RY);
        EditText rNeuEdit = (EditText) view.findViewById(R.id.ed_RN);
        EditText rNeuEdit1 = (EditText) view.findViewById(R.id.ed_RN1);
        EditText yPhaseEdit = (EditText) view.findViewById(R.id.ed_YPhase);
        EditText ybEdit = (EditText) view.findViewById(R.id.ed_YB);
        EditText ynEdit = (EditText) view.findViewById(R.id.ed_YN);
        EditText bPhaseEdit = (EditText) view.findViewById(R.id.ed_BPhase);
        EditText rbEdit = (EditText) view.findViewById(R.id.ed_RB);
        EditText bnEdit = (EditText) view.findViewById(R.id.ed_BN);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.imgview_delete_reading);

        LinearLayout llMorePhase = (LinearLayout) view.findViewById(R.id.llMorePhase);
        LinearLayout llMorePhase1 = (LinearLayout) view.findViewById(R.id.llMorePhase1);
        layout.addView(view);

        if (isSinglePhase) {
            rPhase1Edit.setText(readingDetail.getRPhase());
            rNeuEdit1.setText(readingDetail.getRn());
        } else {
            rPhaseEdit.setText(readingDetail.getRPhase());
            rNeuEdit.setText(readingDetail.getRn());
        }

        ryEdit.setText(readingDetail.getRy());
        yPhaseEdit.setText(readingDetail.getYPhase());
        ybEdit.setText(readingDetail.getYb());
        ynEdit.setText(readingDetail.getYn());
        bPhaseEdit.setText(readingDetail.getBPhase());
        rbEdit.setText(readingDetail.getRb());
        bnEdit.setText(readingDetail.getBn());

        // Visibility here follows the radio buttons rather than isSinglePhase. Both restore paths
        // set the two together before calling this method.
        if (onePhaseRadio.isChecked()) {
            llMorePhase.setVisibility(View.GONE);
            llMorePhase1.setVisibility(View.VISIBLE);

        } else if (threePhaseRadio.isChecked()) {
            llMorePhase.setVisibility(View.VISIBLE);
            llMorePhase1.setVisibility(View.GONE);

        }

        // Delete removes only the view. collectReadings reads whichever rows remain at save time.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(view);
            }
        });
    }

    /**
     * Appends a blank genset row whose hours field rejects values above 24 as the user types.
     */
    private void addEmptyGensetRow(LayoutInflater layoutInflater, LinearLayout layout) {
        View view = layoutInflater.inflate(R.layout.backup_item_layout, null);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.imgview_delete_backup_layout);
        EditText genHourEdit = (EditText) view.findViewById(R.id.ed_diesel_genset_hours);
        genHourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check also ends the recursion: clearing the text re-fires this
                // watcher with an empty string, which is skipped. Example: typing 2 then 5 gives
                // 25, which is above 24, so the error is set and the field empties.
                if (s.length() != 0) {
                    if (Integer.parseInt(s.toString()) > 24) {
                        genHourEdit.setError("Please event valid hours");
                        genHourEdit.setText("");
                    } else
                        genHourEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        layout.addView(view);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(view);
            }
        });
    }

    /**
     * Appends a genset row filled with the saved kva and hours. It is used for every restored
     * entry after the first, since the first entry goes into the fixed inputs.
     */
    private void addGensetRow(LayoutInflater layoutInflater, LinearLayout gensetLayout, GenSetDetail genSetDetail) {
        View view = layoutInflater.inflate(R.layout.backup_item_layout, null);
        EditText kvaEdit = (EditText) view.findViewById(R.id.ed_diesel_genset);
        EditText genHourEdit = (EditText) view.findViewById(R.id.ed_diesel_genset_hours);
        gensetLayout.addView(view);
        kvaEdit.setText(genSetDetail.getKva());
        genHourEdit.setText(genSetDetail.getHours());
    }

    /**
     * Works like the blank genset row but parses hours as a double, so values such as 7.5 pass.
     * Text that fails to parse counts as 0 and is accepted. The field ids are the genset ones
     * because both row kinds inflate backup_item_layout.
     */
    private void addEmptyInverterRow(LayoutInflater layoutInflater, LinearLayout layout) {
        View view = layoutInflater.inflate(R.layout.backup_item_layout, null);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.imgview_delete_backup_layout);
        EditText genHourEdit = (EditText) view.findViewById(R.id.ed_diesel_genset_hours);

        genHourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    double hourValue = 0.0d;
                    try {
                        hourValue = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (hourValue > 24) {
                        genHourEdit.setError("Please event valid hours");
                        genHourEdit.setText("");
                    } else
                        genHourEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        layout.addView(view);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(view);
            }
        });
    }

    /**
     * Fills an inverter row from saved data. The row shares backup_item_layout and its
     * genset-named field ids, which collectInverters reads back.
     */
    private void addInverterRow(LayoutInflater layoutInflater, LinearLayout layout, InverterDetail inverterDetail) {
        View view = layoutInflater.inflate(R.layout.backup_item_layout, null);
        EditText kvaEdit = (EditText) view.findViewById(R.id.ed_diesel_genset);
        EditText genHourEdit = (EditText) view.findViewById(R.id.ed_diesel_genset_hours);

        layout.addView(view);
        kvaEdit.setText(inverterDetail.getKva());
        genHourEdit.setText(inverterDetail.getHours());
    }
    /**
     * Turns each extra reading row into a ReadingDetails and appends it to readingDetailsList,
     * after the fixed first row that the caller has already added. Example: the fixed row plus two
     * added rows gives three entries, in on-screen order. Both phase groups are read, so fields
     * hidden by the current phase still carry whatever text they hold.
     */
    private void collectReadings(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            ReadingDetails reading = new ReadingDetails();
            EditText rPhaseEdit = (EditText) childView.findViewById(R.id.ed_RPhase);
            EditText rPhaseEdit1 = (EditText) childView.findViewById(R.id.ed_RPhase1);
            EditText ryEdit = (EditText) childView.findViewById(R.id.ed_RY);
            EditText rnEdit = (EditText) childView.findViewById(R.id.ed_RN);
            EditText rnEdit1 = (EditText) childView.findViewById(R.id.ed_RN1);
            EditText yPhaseEdit = (EditText) childView.findViewById(R.id.ed_YPhase);
            EditText ybEdit = (EditText) childView.findViewById(R.id.ed_YB);
            EditText ynEdit = (EditText) childView.findViewById(R.id.ed_YN);
            EditText bPhaseEdit = (EditText) childView.findViewById(R.id.ed_BPhase);
            EditText rbEdit = (EditText) childView.findViewById(R.id.ed_RB);
            EditText bnEdit = (EditText) childView.findViewById(R.id.ed_BN);
            // Rows get projectId only on the project screen with network; otherwise they get
            // offlineProjectId. With a null buildingId, neither id is set.
            if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                if (buildingId != null) {
                    reading.setBuilding_id(buildingId);
                    reading.setProj_id(projectId);
                }
            } else if (buildingId != null) {
                reading.setBuilding_id(buildingId);
                reading.setProj_id(offlineProjectId);
            }
            // The phase choice decides which R-phase and R-neutral fields are read, matching how
            // addReadingRow filled them.
            if (isSinglePhase) {
                reading.setRPhase(rPhaseEdit1.getText().toString().trim());
                reading.setRn(rnEdit1.getText().toString().trim());
            } else {
                reading.setRPhase(rPhaseEdit.getText().toString().trim());
                reading.setRn(rnEdit.getText().toString().trim());
            }
            reading.setRy(ryEdit.getText().toString().trim());
            reading.setYPhase(yPhaseEdit.getText().toString().trim());
            reading.setYb(ybEdit.getText().toString().trim());
            reading.setYn(ynEdit.getText().toString().trim());
            reading.setBPhase(bPhaseEdit.getText().toString().trim());
            reading.setRb(rbEdit.getText().toString().trim());
            reading.setBn(bnEdit.getText().toString().trim());
            readingDetailsList.add(reading);
        }
    }

    /**
     * Adds extra genset rows whose hours value is non-empty and at most 24. A blank hours field
     * skips the row, and a value above 24 is flagged, cleared and also skipped. Example: rows with
     * 8, empty and 30 hours add only the first. The caller adds the fixed first genset row without
     * this check.
     */
    private void collectGensets(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            EditText kvaEdit = (EditText) childView.findViewById(R.id.ed_diesel_genset);

            EditText genHourEdit = (EditText) childView.findViewById(R.id.ed_diesel_genset_hours);
            if (genHourEdit.getText().toString().trim().length() != 0) {

                // The value is parsed as an integer here, unlike the double parsing used by the
                // fixed hours field.
                if (Integer.parseInt(genHourEdit.getText().toString().trim()) > 24) {
                    genHourEdit.setError("Please event valid hours");
                    genHourEdit.setText("");
                } else {
                    genHourEdit.setError(null);
                    GenSetDetail genSetDetail = new GenSetDetail();
                    if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                        if (buildingId != null) {
                            genSetDetail.setBuilding_id(buildingId);
                            genSetDetail.setProj_id(projectId);
                        }
                    } else if (buildingId != null) {
                        genSetDetail.setBuilding_id(buildingId);
                        genSetDetail.setProj_id(offlineProjectId);
                    }
                    genSetDetail.setKva(kvaEdit.getText().toString().trim());
                    genSetDetail.setHours(genHourEdit.getText().toString().trim());
                    gensetDetailsList.add(genSetDetail);
                }
            }
        }
    }

    /**
     * Adds every extra inverter row, blank or not, and does no hours check here. The row watchers
     * clear values above 24 while the user types.
     */
    private void collectInverters(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            InverterDetail inverterDetail = new InverterDetail();
            EditText kvaEdit = (EditText) childView.findViewById(R.id.ed_diesel_genset);
            EditText genHourEdit = (EditText) childView.findViewById(R.id.ed_diesel_genset_hours);
            if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                if (buildingId != null) {
                    inverterDetail.setBuilding_id(buildingId);
                    inverterDetail.setProj_id(projectId);
                }
            } else if (buildingId != null) {
                inverterDetail.setBuilding_id(buildingId);
                inverterDetail.setProj_id(offlineProjectId);
            }
            inverterDetail.setKva(kvaEdit.getText().toString().trim());
            inverterDetail.setHours(genHourEdit.getText().toString().trim());
            inverterDetailsList.add(inverterDetail);
        }
    }

    /**
     * Binds all views and sets up state in a fixed order. Arguments and ids from prefs come first,
     * then view lookups, then the offline restore, then the server fetch, and then the listeners.
     * Because the radio group and switch listeners are attached after the offline restore, its
     * setChecked calls do not fire them. FetchSurveyTask's later calls on the main thread do fire
     * them.
     */
    private void initViews(View view) {

        if (getArguments() != null) {
            permissions = (Permissions) (getArguments().getSerializable("permission"));
            proposalQuickLink = ApiConfig.quickLinkFlag.equalsIgnoreCase("1");
        }
        // Without arguments or without a permission entry, all three permission flags default to
        // false, and applyPermissions at the end receives that object.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
        imageActionListener = this;
        imageViewListener = this;
        // These lists are created each time the view is built, and both save handlers clear and
        // refill them.
        readingDetailsList = new ArrayList<>();
        gensetDetailsList = new ArrayList<>();
        inverterDetailsList = new ArrayList<>();
        currentReading = new ReadingDetails();
        if (getArguments() != null) {
            projectNameFlag = getArguments().getBoolean("project_name");

        }
        // These three prefs values drive every id below. buildingId is later compared with an
        // empty string, so the key must yield a non-null value.
        offlineProjectId = prefs.getValue(getActivity(), "offline_project_id");
        projectId = prefs.getValue(getActivity(), "proj_id");
        buildingId = prefs.getValue(getActivity(), "building_id");
        phaseRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group_phase);
        onePhaseRadio = (RadioButton) view.findViewById(R.id.radio_1phase);
        threePhaseRadio = (RadioButton) view.findViewById(R.id.radio_3phase);
        gensetSwitch = (SwitchCompat) view.findViewById(R.id.switch_genset);
        inverterSwitch = (SwitchCompat) view.findViewById(R.id.switch_inverter);
        criticalLoadInput = (EditText) view.findViewById(R.id.ed_Critical_load);
        inverter1Input = (EditText) view.findViewById(R.id.ed_inverter1_3);
        inverter2Input = (EditText) view.findViewById(R.id.ed_inverter2_3);
        measuredFrequencyInput = (EditText) view.findViewById(R.id.ed_measured_frequency);
        nextLayout = (LinearLayout) view.findViewById(R.id.rl_next);
        backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
        stateProgressBar = (StateProgressBar) view.findViewById(R.id.state_progress);
        elecParamLayout = (LinearLayout) view.findViewById(R.id.ll_elec_param);
        gensetLayout = (LinearLayout) view.findViewById(R.id.ll_genset);
        gensetViewLayout = (LinearLayout) view.findViewById(R.id.ll_genset_view);
        inverterViewLayout = (LinearLayout) view.findViewById(R.id.ll_inverter_view);
        inverterLayout = (LinearLayout) view.findViewById(R.id.ll_inverter);
        addReadingText = (TextView) view.findViewById(R.id.txtAddMoreReading);
        addGensetText = (TextView) view.findViewById(R.id.txtAddMoreGenset);
        addInverterText = (TextView) view.findViewById(R.id.txtAddMoreInverter);
        faqImage = (ImageView) view.findViewById(R.id.img_faq);
        cameraImage = (ImageView) view.findViewById(R.id.img_camera_electricity_photo);
        galleryImage = (ImageView) view.findViewById(R.id.img_icon_electricity_photo);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rPhase3Input = (EditText) view.findViewById(R.id.ed_RPhase_3);
        rPhase1Input = (EditText) view.findViewById(R.id.ed_RPhase_1);
        ryInput3 = (EditText) view.findViewById(R.id.ed_RY_3);
        rNeutral3Input = (EditText) view.findViewById(R.id.ed_RN_3);
        rNeutral1Input = (EditText) view.findViewById(R.id.ed_RN_1);
        yPhase3Input = (EditText) view.findViewById(R.id.ed_YPhase_3);
        ybInput3 = (EditText) view.findViewById(R.id.ed_YB_3);
        ynInput3 = (EditText) view.findViewById(R.id.ed_YN_3);
        bPhase3Input = (EditText) view.findViewById(R.id.ed_BPhase_3);
        rbInput3 = (EditText) view.findViewById(R.id.ed_RB_3);
        bPhaseNeutral3Input = (EditText) view.findViewById(R.id.ed_BN_3);
        avgDieselInput = (EditText) view.findViewById(R.id.ed_avg_diesel_consumption);
        approxPowerInput = (EditText) view.findViewById(R.id.ed_approx_power_consumed);
        workingDaysInput = (EditText) view.findViewById(R.id.ed_working_day_week);
        gensetKvaInput = (EditText) view.findViewById(R.id.ed_diesel_genset_3);
        gensetHoursInput = (EditText) view.findViewById(R.id.ed_diesel_genset_hours_3);
        commentInput = (EditText) view.findViewById(R.id.edittxt_comment_site_survey_three);
        phase1Layout = (LinearLayout) view.findViewById(R.id.llPhase1);
        phaseLayout = (LinearLayout) view.findViewById(R.id.llPhase);
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        mcbLoadSwitch = (SwitchCompat) view.findViewById(R.id.switchMcbLoad);
        mcbSolarSwitch = (SwitchCompat) view.findViewById(R.id.switchMcbSolar);
        billRecyclerView = (RecyclerView) view.findViewById(R.id.rvElectricityBill);

        apiClient.isNetworkAvailable();
        // limitDecimalInput is applied to the fixed reading fields, the frequency field and the
        // critical load field listed here.
        EditText[] decimalEditList = new EditText[]{rPhase1Input, rNeutral1Input, rPhase3Input, ryInput3,
                rNeutral3Input, yPhase3Input, ybInput3, ynInput3, bPhase3Input, rbInput3,
                bPhaseNeutral3Input, measuredFrequencyInput, criticalLoadInput};
        limitDecimalInput(decimalEditList);

        // The bill thumbnails scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        billRecyclerView.setLayoutManager(linearLayoutManager);
        billRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only an empty stored value falls back to 5120 KB.
        uploadLimitKb = prefs.getValue(context, "upload_image_limit");
        if (uploadLimitKb != null && uploadLimitKb.length() == 0) {
            uploadLimitKb = "5120";
        }

        nextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addReadingText.setOnClickListener(this);
        addGensetText.setOnClickListener(this);
        addInverterText.setOnClickListener(this);
        faqImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        galleryImage.setOnClickListener(this);
        mcbLoadSwitch.setOnClickListener(this);
        mcbSolarSwitch.setOnClickListener(this);
        // siteImageModel gets projectId only with network on the project screen, and
        // offlineProjectId otherwise. This is the same rule the collect methods use.
        if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {
            siteImageModel = new ImageModel();
            siteImageModel.setBuilding_id(buildingId);

            siteImageModel.setCus_id(prefs.getValue(getActivity(), "cus_id"));
            siteImageModel.setProj_id(projectId);
        } else {
            siteImageModel = new ImageModel();
            siteImageModel.setBuilding_id(buildingId);

            siteImageModel.setCus_id(prefs.getValue(getActivity(), "cus_id"));
            siteImageModel.setProj_id(offlineProjectId);
        }
        // The offline restore runs only for a non-empty building id and one of the three offline
        // screen values. It reads the readings, the step-three record, the gensets and the
        // inverters for this building and offline project id. In each list the first entry fills
        // the fixed inputs and any later entries become extra rows.
        if (!buildingId.equals("") && (prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline")
                || prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_internet"))) {

            readingList = dbHelper.getReadingDetails(buildingId, offlineProjectId);
            surveyThreeList = dbHelper.getSiteSurveyThreeDetails(buildingId, offlineProjectId);
            gensetList = dbHelper.getGenSetDetails(buildingId, offlineProjectId);
            inverterList = dbHelper.getInverterDetails(buildingId, offlineProjectId);

            if (surveyThreeList != null) {
                // Inverter rows appear only when the saved list is non-empty. The switch is turned
                // on and the layouts are shown by hand, because the switch listener is not
                // attached yet.
                if (inverterList != null && inverterList.size() != 0) {
                    inverterViewLayout.setVisibility(View.VISIBLE);
                    addInverterText.setVisibility(View.VISIBLE);
                    inverterSwitch.setChecked(true);
                    for (int i = 0; i < inverterList.size(); i++) {
                        if (i == 0) {
                            inverter1Input.setText(inverterList.get(i).getKva());
                            inverter2Input.setText(inverterList.get(i).getHours());
                        } else {
                            addInverterRow(layoutInflater, inverterLayout, inverterList.get(i));
                        }
                    }
                }
                for (int i = 0; i < surveyThreeList.size(); i++) {
                    // These setChecked calls run before the radio group listener is attached near
                    // the end of initViews. They do not clear elecParamLayout, so the two phase
                    // layouts and isSinglePhase are set by hand here.
                    phaseLevel = surveyThreeList.get(i).getVoltage_pahse_level();
                    if (phaseLevel != null) {
                        if (phaseLevel.equals("3ph.")) {
                            threePhaseRadio.setChecked(true);
                            phaseLayout.setVisibility(View.VISIBLE);
                            phase1Layout.setVisibility(View.GONE);
                            isSinglePhase = false;
                        } else {
                            onePhaseRadio.setChecked(true);
                            phaseLayout.setVisibility(View.GONE);
                            phase1Layout.setVisibility(View.VISIBLE);
                            isSinglePhase = true;
                        }
                    }
                    measuredFrequencyInput.setText(surveyThreeList.get(i).getMeasured_frequency());
                    criticalLoadInput.setText(surveyThreeList.get(i).getCritical_load());
                    avgDieselInput.setText(surveyThreeList.get(i).getAvg_diesel_consumption());
                    approxPowerInput.setText(surveyThreeList.get(i).getApprox_power_consumed());
                    workingDaysInput.setText(surveyThreeList.get(i).getWorking_day_week());
                    commentInput.setText(surveyThreeList.get(i).getNotes());
                    if (surveyThreeList.get(i).getMcb_on_load_side() == 1)
                        mcbLoadSwitch.setChecked(true);
                    else
                        mcbLoadSwitch.setChecked(false);
                    if (surveyThreeList.get(i).getMcb_on_solar_meter_side() == 1)
                        mcbSolarSwitch.setChecked(true);
                    else
                        mcbSolarSwitch.setChecked(false);
                }
            }
            // isSinglePhase was set from the step-three record above, so this loop must stay after
            // it for the R-phase values to land in the right fields.
            if (readingList != null) {
                for (int i = 0; i < readingList.size(); i++) {
                    if (i == 0) {
                        if (isSinglePhase) {
                            rPhase1Input.setText(readingList.get(i).getRPhase());
                            rNeutral1Input.setText(readingList.get(i).getRn());
                        } else {
                            rPhase3Input.setText(readingList.get(i).getRPhase());
                            rNeutral3Input.setText(readingList.get(i).getRn());
                        }
                        ryInput3.setText(readingList.get(i).getRy());
                        yPhase3Input.setText(readingList.get(i).getYPhase());
                        ybInput3.setText(readingList.get(i).getYb());
                        ynInput3.setText(readingList.get(i).getYn());
                        bPhase3Input.setText(readingList.get(i).getBPhase());
                        rbInput3.setText(readingList.get(i).getRb());
                        bPhaseNeutral3Input.setText(readingList.get(i).getBn());
                    } else {
                        addReadingRow(layoutInflater, elecParamLayout, readingList.get(i));
                    }
                }
                // On this path imageCount comes from the local database and the limit is fixed at
                // 8. Both are set only when the reading list is non-null.
                imageCount = dbHelper.GetImageCount(offlineProjectId, buildingId, "electricity_bill");
                imageLimit = 8;
            }
            // The genset restore mirrors the inverter one: a non-empty list turns the switch on
            // and shows the block directly.
            if (gensetList != null && gensetList.size() != 0) {
                gensetViewLayout.setVisibility(View.VISIBLE);
                addGensetText.setVisibility(View.VISIBLE);
                gensetSwitch.setChecked(true);
                for (int i = 0; i < gensetList.size(); i++) {
                    if (i == 0) {
                        gensetKvaInput.setText(gensetList.get(i).getKva());
                        gensetHoursInput.setText(gensetList.get(i).getHours());
                    } else {
                        addGensetRow(layoutInflater, gensetLayout, gensetList.get(i));
                    }
                }
            }
        }
        // The server fetch runs only on the project screen with network, passing step 3 and the
        // building id from prefs. The project screen without network shows a toast and leaves the
        // server-backed fields empty.
        if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
            new FetchSurveyTask().execute(ApiConfig.ApiEndpoints.siteSurveyUrl, projectId, "3", prefs.getValue(getActivity(), "building_id"));
        } else if (prefs.getValue(getActivity(), "is_screen").equals("project") && !apiClient.isNetworkAvailable())
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

        // The host activity's shared save button is rebound to this step each time the view is
        // built. It saves without moving on, since isNextPressed is false. Otherwise it repeats
        // the next link's gathering: clear the lists, read the scalar fields, add the fixed first
        // reading, genset and inverter rows, then collect the extra rows.
        professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNextPressed = false;
                readingDetailsList.clear();
                gensetDetailsList.clear();
                inverterDetailsList.clear();
                criticalLoadValue = criticalLoadInput.getText().toString().trim();
                measuredFrequencyValue = measuredFrequencyInput.getText().toString().trim();
                // singlePhaseFlag is always "0" here; the phase itself travels in phaseLevel.
                singlePhaseFlag = "0";
                notesValue = commentInput.getText().toString().trim();
                avgDieselValue = avgDieselInput.getText().toString().trim();
                approxPowerValue = approxPowerInput.getText().toString().trim();
                workingDaysValue = workingDaysInput.getText().toString().trim();
                String mcbLoad;
                String mcbSolar;

                // Online branch: the rows are tagged with projectId and posted through
                // SaveSurveyTask.
                if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project")) {
                    currentReading = new ReadingDetails();
                    if (buildingId != null) {
                        currentReading.setBuilding_id(buildingId);
                        currentReading.setProj_id(projectId);
                    }
                    if (isSinglePhase) {
                        currentReading.setRPhase(rPhase1Input.getText().toString().trim());
                        currentReading.setRn(rNeutral1Input.getText().toString().trim());
                    } else {
                        currentReading.setRPhase(rPhase3Input.getText().toString().trim());
                        currentReading.setRn(rNeutral3Input.getText().toString().trim());
                    }
                    currentReading.setRy(ryInput3.getText().toString().trim());
                    currentReading.setYPhase(yPhase3Input.getText().toString().trim());
                    currentReading.setYb(ybInput3.getText().toString().trim());
                    currentReading.setYn(ynInput3.getText().toString().trim());
                    currentReading.setBPhase(bPhase3Input.getText().toString().trim());
                    currentReading.setRb(rbInput3.getText().toString().trim());
                    currentReading.setBn(bPhaseNeutral3Input.getText().toString().trim());
                    // The fixed reading goes in first, so it is always entry 0 of the list, ahead
                    // of the collected rows.
                    readingDetailsList.add(currentReading);
                    collectReadings(elecParamLayout);
                    currentGenset = new GenSetDetail();
                    if (buildingId != null) {
                        currentGenset.setBuilding_id(buildingId);
                        currentGenset.setProj_id(projectId);
                    }
                    currentGenset.setKva(gensetKvaInput.getText().toString().trim());
                    currentGenset.setHours(gensetHoursInput.getText().toString().trim());
                    // The fixed genset row is added even when the genset switch is off or its
                    // fields are blank. Only the offline insert in saveSurvey checks the switch.
                    gensetDetailsList.add(currentGenset);
                    collectGensets(gensetLayout);
                    currentInverter = new InverterDetail();
                    if (buildingId != null) {
                        if (apiClient.isNetworkAvailable()) {
                            currentInverter.setBuilding_id(buildingId);
                            currentInverter.setProj_id(projectId);
                        } else {
                            currentInverter.setBuilding_id(buildingId);
                            currentInverter.setProj_id(projectId);
                        }
                    }
                    currentInverter.setKva(inverter1Input.getText().toString().trim());
                    currentInverter.setHours(inverter2Input.getText().toString().trim());
                    inverterDetailsList.add(currentInverter);

                    collectInverters(inverterLayout);


                    // JSON is built only after every row is in the lists, so the JSON strings
                    // match the lists in content and order.
                    readingJson = readingDetailsToJson(readingDetailsList);
                    gensetJson = genSetDetailsToJson(gensetDetailsList);
                    inverterJson = inverterDetailsToJson(inverterDetailsList);
                    mcbLoad = mcbLoadSwitch.isChecked() ? "1" : "0";
                    mcbSolar = mcbSolarSwitch.isChecked() ? "1" : "0";
                    // Argument order is positional. SaveSurveyTask reads values[0] as the URL and
                    // values[16] as mcb_solar, so this list and the map in doInBackground must
                    // change together.
                    new SaveSurveyTask().execute(ApiConfig.ApiEndpoints.siteSurveyUrl,
                            projectId, "3", "1", phaseLevel, measuredFrequencyValue, avgDieselValue, criticalLoadValue,
                            approxPowerValue, workingDaysValue, notesValue, readingJson, gensetJson, inverterJson, singlePhaseFlag, mcbLoad, mcbSolar);
                } else {
                    // Offline branch: the same gathering, with rows tagged with offlineProjectId,
                    // then saved locally through saveSurvey.
                    currentReading = new ReadingDetails();
                    if (buildingId != null) {
                        currentReading.setBuilding_id(buildingId);
                        currentReading.setProj_id(offlineProjectId);
                    }
                    if (isSinglePhase) {
                        currentReading.setRPhase(rPhase1Input.getText().toString().trim());
                        currentReading.setRn(rNeutral1Input.getText().toString().trim());
                    } else {
                        currentReading.setRPhase(rPhase3Input.getText().toString().trim());
                        currentReading.setRn(rNeutral3Input.getText().toString().trim());
                    }
                    currentReading.setRy(ryInput3.getText().toString().trim());
                    currentReading.setYPhase(yPhase3Input.getText().toString().trim());
                    currentReading.setYb(ybInput3.getText().toString().trim());
                    currentReading.setYn(ynInput3.getText().toString().trim());
                    currentReading.setBPhase(bPhase3Input.getText().toString().trim());
                    currentReading.setRb(rbInput3.getText().toString().trim());
                    currentReading.setBn(bPhaseNeutral3Input.getText().toString().trim());
                    readingDetailsList.add(currentReading);
                    collectReadings(elecParamLayout);
                    currentGenset = new GenSetDetail();
                    if (buildingId != null) {
                        currentGenset.setBuilding_id(buildingId);
                        currentGenset.setProj_id(offlineProjectId);
                    }
                    currentGenset.setKva(gensetKvaInput.getText().toString().trim());
                    currentGenset.setHours(gensetHoursInput.getText().toString().trim());
                    gensetDetailsList.add(currentGenset);
                    collectGensets(gensetLayout);
                    currentInverter = new InverterDetail();
                    if (buildingId != null) {
                        if (apiClient.isNetworkAvailable()) {
                            currentInverter.setBuilding_id(buildingId);
                            currentInverter.setProj_id(offlineProjectId);
                        } else {
                            currentInverter.setBuilding_id(buildingId);
                            currentInverter.setProj_id(offlineProjectId);
                        }
                    }
                    currentInverter.setKva(inverter1Input.getText().toString().trim());
                    currentInverter.setHours(inverter2Input.getText().toString().trim());
                    inverterDetailsList.add(currentInverter);

                    collectInverters(inverterLayout);

                    readingJson = readingDetailsToJson(readingDetailsList);
                    gensetJson = genSetDetailsToJson(gensetDetailsList);
                    inverterJson = inverterDetailsToJson(inverterDetailsList);
                    mcbLoad = mcbLoadSwitch.isChecked() ? "1" : "0";
                    mcbSolar = mcbSolarSwitch.isChecked() ? "1" : "0";
                    saveSurvey(phaseLevel, singlePhaseFlag, criticalLoadValue, notesValue, measuredFrequencyValue,
                            avgDieselValue, approxPowerValue, workingDaysValue, mcbLoad, mcbSolar);
                }
            }
        });
        // Keeps the genset block and its add link in step with the switch. The setChecked(false)
        // in the off branch matches the current state, so CompoundButton does not call the
        // listener again.
        gensetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gensetViewLayout.setVisibility(View.VISIBLE);
                    addGensetText.setVisibility(View.VISIBLE);
                } else {
                    gensetViewLayout.setVisibility(View.GONE);
                    addGensetText.setVisibility(View.GONE);
                    gensetSwitch.setChecked(false);
                }
            }
        });
        // Any phase change swaps the visible fixed-field group, updates phaseLevel and
        // isSinglePhase, and discards every extra reading row, since those rows were laid out for
        // the old phase. readingCount returns to 0, so two rows may be added again. This also
        // fires when FetchSurveyTask changes the checked radio.
        phaseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onePhaseRadio.isChecked()) {
                    phaseLevel = "1ph.";
                    phaseLayout.setVisibility(View.GONE);
                    phase1Layout.setVisibility(View.VISIBLE);
                    isSinglePhase = true;
                    elecParamLayout.removeAllViews();
                    readingCount = 0;
                } else {
                    phaseLevel = "3ph.";
                    phaseLayout.setVisibility(View.VISIBLE);
                    phase1Layout.setVisibility(View.GONE);
                    isSinglePhase = false;
                    elecParamLayout.removeAllViews();
                    readingCount = 0;
                }
            }
        });

        // Shows or hides the inverter block and its add link. Text already typed stays in the
        // hidden fields and is still read on save.
        inverterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inverterViewLayout.setVisibility(View.VISIBLE);
                    addInverterText.setVisibility(View.VISIBLE);
                } else {
                    inverterViewLayout.setVisibility(View.GONE);
                    addInverterText.setVisibility(View.GONE);
                }
            }
        });
        // Fixed genset hours field: values above 24 are flagged and cleared. Text that fails
        // Double.parseDouble counts as 0 and is kept, and the length check stops the re-entry
        // caused by setText("").
        gensetHoursInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    double hourValue = 0.0d;
                    try {
                        hourValue = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (hourValue > 24) {
                        gensetHoursInput.setError("Please event valid hours");
                        gensetHoursInput.setText("");
                    } else
                        gensetHoursInput.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the same 24-hour rule to the fixed inverter hours field, with the same double
        // parsing and re-entry guard.
        inverter2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    double hourValue = 0.0d;
                    try {
                        hourValue = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (hourValue > 24) {
                        inverter2Input.setError("Please event valid hours");
                        inverter2Input.setText("");
                    } else
                        inverter2Input.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Permissions are applied last, to the whole main layout, after all listeners are
        // attached.
        applyPermissions(mainLayout, permissions);
    }

    /**
     * MediaAdapter2 calls this when a bill image is deleted. The database row is removed by image
     * id first, and only if that returns true does the item leave surveyImages and the adapter
     * refresh. An empty or null list ignores the call.
     */
    @Override
    public void onMediaDelete(int index, ArrayList<ImageModel> listMain, String s) {
        switch (s) {
            case "electricity_bill":
                if (surveyImages != null && surveyImages.size() != 0) {
                    boolean result = dbHelper.deleteSurveyImage(surveyImages.get(index).getImage_id());
                    if (result) {
                        surveyImages.remove(index);
                        billAdapter.notifyDataSetChanged();
                    }
                }
                break;

        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 into Pictures/<app name>/<selectedPath> on
     * external storage and returns the absolute path. File.mkdir creates only the last directory,
     * so the parent folders must already exist. An IOException while writing is logged and the
     * path is still returned, and the stream is closed in finally.
     */
    public String saveBitmapToFile(Bitmap croppedImage) throws IOException {
        String fileNameWithExt = null;
        File dir = new File(Environment.getExternalStorageDirectory() + "/Pictures" + "/" + getString(R.string.app_name) + "/" + selectedPath);
        if (!dir.exists())
            dir.mkdir();

        // The file name is the current time in milliseconds followed by .jpg.
        File file = new java.io.File(dir.getPath(), System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        fileNameWithExt = file.getAbsolutePath();

        return fileNameWithExt;
    }

    /**
     * Opens ImageSliderActivity on the tapped image, passing the whole list as parcelables and the
     * tapped index as position.
     */
    @Override
    public void onImageClick(int index, ArrayList<ImageModel> listMain) {
        Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
        intent.putParcelableArrayListExtra("media", listMain);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    /**
     * Posts step three to the server off the main thread and handles the reply on the main thread.
     * It shares the fragment's progressHelper: onPreExecute creates and shows a loading dialog,
     * and onPostExecute dismisses it.
     */
    class SaveSurveyTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {

            // Keys map to execute's arguments by position. building_id comes from prefs rather
            // than from the argument list, and action is fixed.
            ParamMap map = new ParamMap();


            map.putValue("proj_id", values[1]);
            map.putValue("survey_step", values[2]);
            map.putValue("submit", values[3]);
            map.putValue("voltage_pahse_level", values[4]);
            map.putValue("measured_frequency", values[5]);
            map.putValue("avg_diesel_consumption", values[6]);
            map.putValue("critical_load", values[7]);
            map.putValue("approx_power_consumed", values[8]);
            map.putValue("working_day_week", values[9]);
            map.putValue("notes3", values[10]);
            map.putValue("reading_details", values[11]);
            map.putValue("genset_details", values[12]);
            map.putValue("inverter_details", values[13]);
            map.putValue("single_phase", values[14]);
            map.putValue("mcb_load", values[15]);
            map.putValue("mcb_solar", values[16]);
            map.putValue("action", "ADD_PROJECT_SURVEY");
            map.putValue("building_id", prefs.getValue(getActivity(), "building_id"));
            // The signature covers the map serialized as JSON, so every value must be put before
            // this call. postForm sends the map, the signature and the stored token to the URL in
            // values[0].
            String hash = apiClient.requestHelper.sign("" + apiClient.toJson(map));
            return apiClient.postForm(values[0], map, hash, prefs.getValue(context, "token"));
        }

        /**
         * A type of ok, in any case, either opens step four or shows Data Saved, depending on
         * isNextPressed. Otherwise a status_code of 403 shows the message and pops the back stack,
         * and any other failure only shows msg. Anything that throws, including unparsable output,
         * falls to showServerIssue.
         */
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            progressHelper.dismiss();

            Log.i("SetSiteSurveyThree", output);
            try {
                JSONObject outputJSON = new JSONObject(output);

                if (outputJSON.getString("type").equalsIgnoreCase("ok")) {
                    if (isNextPressed) {
                        // Unlike the offline path, only the permissions and the quick-link flag
                        // are passed to step four here.
                        SiteSurveyFourFragment siteSurveyFourFragment = new SiteSurveyFourFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("permission", permissions);
                        bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                        siteSurveyFourFragment.setArguments(bundle);
                        replaceFragment(siteSurveyFourFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else
                        Toast.makeText(context, "Data Saved", Toast.LENGTH_SHORT).show();
                } else {
                    if (outputJSON.has("status_code") && outputJSON.getString("status_code").equals("403")) {
                        Toast.makeText(context, outputJSON.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, outputJSON.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Loads saved step-three data for the project and building from the server and fills the form.
     * doInBackground signs and posts the map with action GET_PROJECT_SITE_SURVEY_DATA, using the
     * same loading dialog handling as SaveSurveyTask.
     */
    class FetchSurveyTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {
            ArrayList<String> keysList = new ArrayList<>();
            ArrayList<String> valuesList = new ArrayList<>();
            keysList.clear();
            valuesList.clear();

            ParamMap map = new ParamMap();


            keysList.add("proj_id");
            valuesList.add(values[1]);
            keysList.add("survey_step");
            valuesList.add(values[2]);
            keysList.add("building_id");
            valuesList.add(values[3]);
            keysList.add("action");
            valuesList.add("GET_PROJECT_SITE_SURVEY_DATA");
            map.putValue("proj_id", values[1]);
            map.putValue("survey_step", values[2]);
            map.putValue("building_id", values[3]);
            map.putValue("action", "GET_PROJECT_SITE_SURVEY_DATA");
            String hash = apiClient.requestHelper.sign("" + apiClient.toJson(map));
            return apiClient.postForm(values[0], map, hash, prefs.getValue(context, "token"));
        }

        /**
         * The fill order matters: scalar fields, bill images, counts, gensets, inverters, the
         * phase radio, and then the readings. The phase has to be set before reading rows are
         * added, because a changed radio fires the group listener, which clears elecParamLayout.
         */
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            progressHelper.dismiss();

            Log.i("GetSiteSurveyThree", output);
            try {
                JSONObject outputJSON = new JSONObject(output);

                if (outputJSON.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject surveyThreeJSON = outputJSON.getJSONObject("result");

                    measuredFrequencyInput.setText(surveyThreeJSON.getString("measured_frequency"));
                    criticalLoadInput.setText(surveyThreeJSON.getString("critical_load"));
                    avgDieselInput.setText(surveyThreeJSON.getString("avg_diesel_consumption"));
                    approxPowerInput.setText(surveyThreeJSON.getString("approx_power_consumed"));
                    workingDaysInput.setText(surveyThreeJSON.getString("working_day_week"));
                    commentInput.setText(surveyThreeJSON.getString("notes3"));
                    JSONArray readingDetailsJSON = surveyThreeJSON.getJSONObject("reading_details").getJSONArray("ReadingDetails");

                    // loadImagesFromJson stores each server image locally and raises imageCount.
                    // The try below then overwrites imageCount and imageLimit with the server's
                    // values. If the limit key is missing, only imageCount is updated, and the
                    // exception is logged.
                    JSONArray images = surveyThreeJSON.getJSONArray("electricity_bill_images");
                    loadImagesFromJson(images);

                    try {
                        imageCount = surveyThreeJSON.getInt("electricity_bill_count");
                        imageLimit = surveyThreeJSON.getInt("electricity_bill_img_limit");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray gensetDetailsJSON = surveyThreeJSON.getJSONObject("genset_details").getJSONArray("GensetDetails");
                    // This pass only sets the visibility and the switch, and each entry overrides
                    // the one before, so the last entry decides. Example: a first entry with kva 5
                    // and hours 4 and a second with both empty ends with the switch off. An empty
                    // array leaves everything as it was.
                    for (int i = 0; i < gensetDetailsJSON.length(); i++) {
                        JSONObject gensetJSON = gensetDetailsJSON.getJSONObject(i);

                        if (gensetDetailsJSON.length() > 0) {
                            String kva = gensetJSON.getString("kva");
                            String hours = gensetJSON.getString("hours");
                            if (!kva.equals("") && !hours.equals("")) {
                                gensetViewLayout.setVisibility(View.VISIBLE);
                                addGensetText.setVisibility(View.VISIBLE);
                                gensetSwitch.setChecked(true);
                            } else {
                                gensetViewLayout.setVisibility(View.GONE);
                                addGensetText.setVisibility(View.GONE);
                                gensetSwitch.setChecked(false);
                            }
                        } else {
                            gensetViewLayout.setVisibility(View.GONE);
                            addGensetText.setVisibility(View.GONE);
                            gensetSwitch.setChecked(false);
                        }
                    }
                    // The second pass fills the form: entry 0 goes into the fixed inputs and later
                    // entries become extra rows, and every entry is also appended to
                    // savedGensetList.
                    for (int i = 0; i < gensetDetailsJSON.length(); i++) {
                        JSONObject gensetJSON = gensetDetailsJSON.getJSONObject(i);

                        currentGenset = new GenSetDetail();
                        currentGenset.setHours(gensetJSON.getString("hours"));
                        currentGenset.setKva(gensetJSON.getString("kva"));
                        savedGensetList.add(currentGenset);
                        if (i == 0) {
                            gensetKvaInput.setText(currentGenset.getKva());
                            gensetHoursInput.setText(currentGenset.getHours());
                        } else {
                            addGensetRow(layoutInflater, gensetLayout, currentGenset);
                        }
                    }

                    // Inverters follow the same two passes as gensets: visibility from the last
                    // entry, then the fill.
                    JSONArray inverterDetailsJSON = surveyThreeJSON.getJSONObject("inverter_details").getJSONArray("InverterDetails");
                    for (int i = 0; i < inverterDetailsJSON.length(); i++) {
                        JSONObject inverterJSON = inverterDetailsJSON.getJSONObject(i);
                        if (inverterDetailsJSON.length() > 0) {
                            String kva = inverterJSON.getString("kva");
                            String hours = inverterJSON.getString("hours");
                            if (!kva.equals("") && !hours.equals("")) {
                                inverterViewLayout.setVisibility(View.VISIBLE);
                                addInverterText.setVisibility(View.VISIBLE);
                                inverterSwitch.setChecked(true);
                            } else {
                                inverterViewLayout.setVisibility(View.GONE);
                                addInverterText.setVisibility(View.GONE);
                                inverterSwitch.setChecked(false);
                            }
                        } else {
                            inverterViewLayout.setVisibility(View.GONE);
                            addInverterText.setVisibility(View.GONE);
                            inverterSwitch.setChecked(false);
                        }
                    }
                    for (int i = 0; i < inverterDetailsJSON.length(); i++) {
                        JSONObject inverterJSON = inverterDetailsJSON.getJSONObject(i);

                        currentInverter = new InverterDetail();
                        currentInverter.setHours(inverterJSON.getString("hours"));
                        currentInverter.setKva(inverterJSON.getString("kva"));
                        savedInverterList.add(currentInverter);
                        if (i == 0) {
                            inverter1Input.setText(currentInverter.getKva());
                            inverter2Input.setText(currentInverter.getHours());
                        } else {
                            addInverterRow(layoutInflater, inverterLayout, currentInverter);
                        }
                    }
                    // Any value other than "1ph." selects three phase, including an empty string.
                    if (surveyThreeJSON.getString("voltage_pahse_level").equals("1ph.")) {
                        onePhaseRadio.setChecked(true);
                        phaseLayout.setVisibility(View.GONE);
                        phase1Layout.setVisibility(View.VISIBLE);
                        isSinglePhase = true;
                    } else {
                        threePhaseRadio.setChecked(true);
                        phaseLayout.setVisibility(View.VISIBLE);
                        phase1Layout.setVisibility(View.GONE);
                        isSinglePhase = false;
                    }
                    // Entry 0 fills the fixed inputs and later entries become extra rows. The
                    // R-phase and R-neutral fields are chosen by the isSinglePhase value just set.
                    for (int i = 0; i < readingDetailsJSON.length(); i++) {
                        JSONObject readingJSON = readingDetailsJSON.getJSONObject(i);

                        currentReading = new ReadingDetails();
                        currentReading.setRPhase(readingJSON.getString("r_phase"));
                        currentReading.setRy(readingJSON.getString("r_phase_ry"));
                        currentReading.setRn(readingJSON.getString("r_phase_rn"));
                        currentReading.setYPhase(readingJSON.getString("y_phase"));
                        currentReading.setYb(readingJSON.getString("y_phase_yb"));
                        currentReading.setYn(readingJSON.getString("y_phase_yn"));
                        currentReading.setBPhase(readingJSON.getString("b_phase"));
                        currentReading.setRb(readingJSON.getString("b_phase_rb"));
                        currentReading.setBn(readingJSON.getString("b_phase_bn"));
                        savedReadingList.add(currentReading);
                        if (i == 0) {
                            if (isSinglePhase) {
                                rPhase1Input.setText(currentReading.getRPhase());
                                rNeutral1Input.setText(currentReading.getRn());
                            } else {
                                rNeutral3Input.setText(currentReading.getRn());

                                rPhase3Input.setText(currentReading.getRPhase());
                            }
                            ryInput3.setText(currentReading.getRy());
                            yPhase3Input.setText(currentReading.getYPhase());
                            ybInput3.setText(currentReading.getYb());
                            ynInput3.setText(currentReading.getYn());
                            bPhase3Input.setText(currentReading.getBPhase());
                            rbInput3.setText(currentReading.getRb());
                            bPhaseNeutral3Input.setText(currentReading.getBn());
                        } else {
                            addReadingRow(layoutInflater, elecParamLayout, currentReading);
                        }
                    }
                    // The MCB flags are read from result again, and only the string "1" switches
                    // them on.
                    if (outputJSON.getJSONObject("result").getString("mcb_load").equals("1"))
                        mcbLoadSwitch.setChecked(true);
                    else
                        mcbLoadSwitch.setChecked(false);
                    if (outputJSON.getJSONObject("result").getString("mcb_solar").equals("1"))
                        mcbSolarSwitch.setChecked(true);
                    else
                        mcbSolarSwitch.setChecked(false);
                } else {
                    if (outputJSON.has("status_code") && outputJSON.getString("status_code").equals("403")) {
                        Toast.makeText(context, outputJSON.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, outputJSON.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Handles three results: the camera (request 100) with its path in the imagePath extra, the
     * gallery (101) with a content URI, and the cropper's own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {
            String fileName = data.getStringExtra("imagePath");
            pendingImagePath = fileName;
            // Files above the upload limit go through ApiClient.compressImage and its returned
            // path is used from here on. With the default 5120, a 6000 KB file takes the copy's
            // path.
            if (fileSizeKb(fileName) > Integer.valueOf(uploadLimitKb)) {
                fileName = ApiClient.compressImage(context, fileName);
            }
            // The path, compressed or not, is announced to the media scanner and then saved as a
            // bill image.
            lastImagePath = fileName;
            selectedUri = null;

            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastImagePath))));
            saveImage(fileName);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    String filePath = FileUtils.getPath(context, uri);
                    pendingImagePath = filePath;
                }
                if (pendingImagePath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    // The work is deferred 500 ms behind the loading dialog, and the ticks do
                    // nothing. onFinish then applies the same size check and compression as the
                    // camera path, saves the image and dismisses the dialog.
                    importTimer = new CountDownTimer(500, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {

                            if (pendingImagePath != null) {
                                String fileName = pendingImagePath;
                                if (fileSizeKb(fileName) > Integer.valueOf(uploadLimitKb)) {
                                    fileName = ApiClient.compressImage(context, pendingImagePath);
                                }
                                lastImagePath = fileName;
                                selectedUri = null;

                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastImagePath))));
                                saveImage(fileName);

                                if (progressHelper != null)
                                    progressHelper.dismiss();
                            }
                        }
                    }.start();
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropped file is compressed with ImageCompressor. Only if the result is within
            // uploadLimitKb is it decoded and rewritten through saveBitmapToFile. Example: with
            // 5120, a 4000 KB result is saved and a 6000 KB result shows the too-big toast. If the
            // compressor throws an IOException, the uncompressed file is the one checked.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                File myFile = new File(getPathFromUri(resultUri));
                ImageCompressor imageCompressor = null;
                try {
                    imageCompressor = new ImageCompressor(context);
                    myFile = imageCompressor.compress(myFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fileSizeKb(myFile.getAbsolutePath()) <= Integer.valueOf(uploadLimitKb)) {
                    try {
                        Bitmap croppedImage = BitmapFactory.decodeFile(myFile.getAbsolutePath());
                        String fileName = saveBitmapToFile(croppedImage);
                        lastImagePath = fileName;
                        selectedUri = null;
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastImagePath))));
                        saveImage(lastImagePath);
                    } catch (IOException e) {
                        Log.e("E", e.toString());
                    }
                } else {
                    Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadLimitKb + " kb", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println(error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtAddMoreReading:
                // At most two extra reading rows: a readingCount of 0 or 1 adds a row, and at 2
                // the click does nothing until a row is deleted or the phase changes.
                if (readingCount < 2) {
                    addEmptyReadingRow(layoutInflater, elecParamLayout);
                    readingCount++;
                }

                break;
            case R.id.txtAddMoreGenset:
                // At most nine extra genset rows are added; once gensetCount reaches 9, the next
                // click hides the add link instead.
                if (gensetCount < 9) {
                    addEmptyGensetRow(layoutInflater, gensetLayout);
                    gensetCount++;
                } else {
                    addGensetText.setVisibility(View.GONE);
                }

                break;
            case R.id.txtAddMoreInverter:
                // The inverter add link follows the same nine-row rule with inverterCount.
                if (inverterCount < 9) {
                    addEmptyInverterRow(layoutInflater, inverterLayout);
                    inverterCount++;
                } else {
                    addInverterText.setVisibility(View.GONE);
                }

                break;
            // The next link does the same gathering as the save button but sets isNextPressed to
            // true, so a successful save moves to step four. The online branch needs the project
            // screen and network; otherwise the offline saveSurvey path runs.
            case R.id.rl_next:
                isNextPressed = true;
                readingDetailsList.clear();
                gensetDetailsList.clear();
                inverterDetailsList.clear();
                criticalLoadValue = criticalLoadInput.getText().toString().trim();
                measuredFrequencyValue = measuredFrequencyInput.getText().toString().trim();
                singlePhaseFlag = "0";
                notesValue = commentInput.getText().toString().trim();
                avgDieselValue = avgDieselInput.getText().toString().trim();
                approxPowerValue = approxPowerInput.getText().toString().trim();
                workingDaysValue = workingDaysInput.getText().toString().trim();
                String mcbLoad;
                String mcbSolar;

                if (prefs.getValue(getActivity(), "is_screen").equals("project") && apiClient.isNetworkAvailable()) {
                    currentReading = new ReadingDetails();
                    if (buildingId != null) {
                        currentReading.setBuilding_id(buildingId);
                        currentReading.setProj_id(projectId);
                    }
                    if (isSinglePhase) {
                        currentReading.setRPhase(rPhase1Input.getText().toString().trim());
                        currentReading.setRn(rNeutral1Input.getText().toString().trim());
                    } else {
                        currentReading.setRPhase(rPhase3Input.getText().toString().trim());
                        currentReading.setRn(rNeutral3Input.getText().toString().trim());
                    }
                    currentReading.setRy(ryInput3.getText().toString().trim());
                    currentReading.setYPhase(yPhase3Input.getText().toString().trim());
                    currentReading.setYb(ybInput3.getText().toString().trim());
                    currentReading.setYn(ynInput3.getText().toString().trim());
                    currentReading.setBPhase(bPhase3Input.getText().toString().trim());
                    currentReading.setRb(rbInput3.getText().toString().trim());
                    currentReading.setBn(bPhaseNeutral3Input.getText().toString().trim());
                    readingDetailsList.add(currentReading);
                    collectReadings(elecParamLayout);
                    currentGenset = new GenSetDetail();
                    if (buildingId != null) {
                        currentGenset.setBuilding_id(buildingId);
                        currentGenset.setProj_id(projectId);
                    }
                    currentGenset.setKva(gensetKvaInput.getText().toString().trim());
                    currentGenset.setHours(gensetHoursInput.getText().toString().trim());
                    gensetDetailsList.add(currentGenset);
                    collectGensets(gensetLayout);
                    currentInverter = new InverterDetail();
                    if (buildingId != null) {
                        currentInverter.setBuilding_id(buildingId);
                        currentInverter.setProj_id(projectId);
                    }
                    currentInverter.setKva(inverter1Input.getText().toString().trim());
                    currentInverter.setHours(inverter2Input.getText().toString().trim());
                    inverterDetailsList.add(currentInverter);

                    collectInverters(inverterLayout);

                    readingJson = readingDetailsToJson(readingDetailsList);
                    gensetJson = genSetDetailsToJson(gensetDetailsList);
                    inverterJson = inverterDetailsToJson(inverterDetailsList);
                    mcbLoad = mcbLoadSwitch.isChecked() ? "1" : "0";
                    mcbSolar = mcbSolarSwitch.isChecked() ? "1" : "0";

                    // The arguments follow the same positional order as the save button's call.
                    new SaveSurveyTask().execute(ApiConfig.ApiEndpoints.siteSurveyUrl,
                            projectId, "3", "1", phaseLevel, measuredFrequencyValue, avgDieselValue, criticalLoadValue,
                            approxPowerValue, workingDaysValue, notesValue, readingJson, gensetJson, inverterJson, singlePhaseFlag, mcbLoad, mcbSolar);
                } else {
                    currentReading = new ReadingDetails();
                    if (buildingId != null) {
                        currentReading.setBuilding_id(buildingId);
                        currentReading.setProj_id(offlineProjectId);
                    }
                    if (isSinglePhase) {
                        currentReading.setRPhase(rPhase1Input.getText().toString().trim());
                        currentReading.setRn(rNeutral1Input.getText().toString().trim());
                    } else {
                        currentReading.setRPhase(rPhase3Input.getText().toString().trim());
                        currentReading.setRn(rNeutral3Input.getText().toString().trim());
                    }
                    currentReading.setRy(ryInput3.getText().toString().trim());
                    currentReading.setYPhase(yPhase3Input.getText().toString().trim());
                    currentReading.setYb(ybInput3.getText().toString().trim());
                    currentReading.setYn(ynInput3.getText().toString().trim());
                    currentReading.setBPhase(bPhase3Input.getText().toString().trim());
                    currentReading.setRb(rbInput3.getText().toString().trim());
                    currentReading.setBn(bPhaseNeutral3Input.getText().toString().trim());
                    readingDetailsList.add(currentReading);
                    collectReadings(elecParamLayout);
                    currentGenset = new GenSetDetail();
                    if (buildingId != null) {
                        currentGenset.setBuilding_id(buildingId);
                        currentGenset.setProj_id(offlineProjectId);
                    }
                    currentGenset.setKva(gensetKvaInput.getText().toString().trim());
                    currentGenset.setHours(gensetHoursInput.getText().toString().trim());
                    gensetDetailsList.add(currentGenset);
                    collectGensets(gensetLayout);
                    currentInverter = new InverterDetail();
                    if (buildingId != null) {
                        currentInverter.setBuilding_id(buildingId);
                        currentInverter.setProj_id(offlineProjectId);
                    }
                    currentInverter.setKva(inverter1Input.getText().toString().trim());
                    currentInverter.setHours(inverter2Input.getText().toString().trim());
                    inverterDetailsList.add(currentInverter);

                    collectInverters(inverterLayout);

                    readingJson = readingDetailsToJson(readingDetailsList);
                    gensetJson = genSetDetailsToJson(gensetDetailsList);
                    inverterJson = inverterDetailsToJson(inverterDetailsList);
                    mcbLoad = mcbLoadSwitch.isChecked() ? "1" : "0";
                    mcbSolar = mcbSolarSwitch.isChecked() ? "1" : "0";
                    saveSurvey(phaseLevel, singlePhaseFlag, criticalLoadValue, notesValue, measuredFrequencyValue,
                            avgDieselValue, approxPowerValue, workingDaysValue, mcbLoad, mcbSolar);
                }
                break;
            case R.id.rl_back:
                // Back goes through the host activity's back handling.
                professionalHomePage.onBackPressed();
                break;
            case R.id.img_faq:
                // Shows the photo FAQ dialog as a child fragment tagged photo.
                PhotographFaqDialog photographFaqDialog = new PhotographFaqDialog();
                photographFaqDialog.show(getChildFragmentManager(), "photo");
                break;
            case R.id.img_camera_electricity_photo:
                // A photo may be added while imageCount <= imageLimit. Example: with a limit of 8,
                // counts 0 through 8 open the camera and 9 shows the limit toast. imageLimit stays
                // 0 until a restore or a fetch sets it, so only a count of 0 passes before then.
                if (imageCount <= imageLimit) {
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "You have uploaded maximum limit " + imageLimit + " images.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_icon_electricity_photo:
                // The gallery uses the same count check as the camera.
                if (imageCount <= imageLimit) {
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "You have uploaded maximum limit " + imageLimit + " images.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * professionalHomePage must be set before initViews, which rebinds its saveButton.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_survey_three, container, false);
        professionalHomePage = (ProfessionalHomePage) getActivity();
        initViews(view);
        return view;
    }


    /**
     * Each resume restores the host activity's chrome for this step: tabs hidden, title set, save
     * button shown, and the progress bar at state three.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.site_survey_three));
            homePage.saveButton.setVisibility(View.VISIBLE);
        }
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
    }

    public void resetForm() {

    }
}
