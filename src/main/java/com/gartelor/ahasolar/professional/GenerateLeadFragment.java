/*
 * Drives a lead form that either creates a new lead or edits an existing one, online against the
 * API or offline against the local database. initViews reads the arguments. When online with a
 * lead id, LeadDetailTask fetches the lead and then calls fetchDropDownData; otherwise
 * fetchDropDownData runs at once. DropDownLoadTask fills the spinners, caches their lists in
 * leadsDbHelper, then applies the lead and any ProjectInquiry, while offline loadOfflineData fills
 * them from that cache. On submit, validateForm gates either SaveLeadTask, which posts the fields
 * with imageModels, or saveOfflineLead, which inserts a GenLeadsModel.
 */
package com.gartelor.ahasolar.professional;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ImageMediaAdapter;
import com.gartelor.ahasolar.adapter.NotesAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppUtils;
import com.gartelor.ahasolar.config.InputValidator;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listeners.ImageActionListener2;
import com.gartelor.ahasolar.listener.MediaActionListener3;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.GenLeadsModel;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.LeadDoc;
import com.gartelor.ahasolar.model.LeadDropDownDetails;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProjectInquiry;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;
import com.scanlibrary.ScanActivity;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * The fragment is its own click, spinner, media-row and picker-dialog listener, so every callback
 * below reads and writes the same fields. The spinner index fields, the selected id strings and
 * imageModels are the state that submitLead and saveOfflineLead finally read, so anything that
 * changes a selection must keep those fields in step with what the spinners show.
 */
public class GenerateLeadFragment extends SurveyFormFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, ImageActionListener, MediaActionListener3, PickerListener {

    private EditText accountNameEdit, clientNameEdit, mobileEdit, alternateMobileEdit, emailEdit, addressEdit, avgMonthlyBillEdit,
            avgConsumptionEdit, rooftopArea, contractLoadEdit,
            otherSourceEdit, otherStatusEdit, noteEdit, pvCapacityEdit, pvEnhancementEdit;
    /**
     * Request code given to MapLocationFragment through setTargetFragment; onActivityResult
     * compares against it to take the picked address and coordinates back. It must differ from the
     * media request codes 100, 101 and 10001 handled in the same method.
     */
    private int locationRequestCode = 1;
    private Spinner categorySpinner, sourceLeadSpinner, leadStatusSpinner, branchSpinner, dealerSpinner, projectTypeSpinner;
    private NotesAdapter noteAdapter;
    private RecyclerView notesRecycler, mediaRecycler;
    private CheckBox organizationCheckBox;
    private TextView generateLeadButton, leadStatusMessage,leadNoteLabel;
    private ImageView locationIcon, addIcon,cameraIconView;
    /**
     * Coordinates are kept as strings and sent unchanged as latitude and longitude. Whichever of
     * LeadDetailTask, the offline last known location, fillFromInquiry or the map result runs last
     * decides their value; both start as "" for a new lead until one of those runs.
     */
    private String latitude = "", longitude = "";
    private LinearLayoutManager linearLayoutManager;
    private MyLeadsDetails leadDetails;
    private LinearLayout mainLayout;
    private ImageMediaAdapter mediaAdapter;
    private ArrayList<MyLeadsDetails.NoteLeads> noteLeads;
    private ArrayList<LeadDoc> leadDocs;
    /**
     * Media shown in mediaRecycler and uploaded by SaveLeadTask. The same list object is handed to
     * each ImageMediaAdapter, so adds and removals made here change what the adapter shows once it
     * is notified or rebuilt, and the adapter's callbacks receive this same list.
     */
    private ArrayList<ImageModel> imageModels;
    ImageView m2Icon, ft2Icon;
    private AppCompatRadioButton ruralRadio, cityRadio,cameraIcon,noRadio,loanYesRadio,loanNoRadio;
    private LeadDropDownDetails dropDownDetails;
    /**
     * Spinner-backed lists whose position 0 is a placeholder with id "-1". A spinner position
     * indexes them directly, and position i in branchCategories corresponds to
     * getBranchArrayList().get(i - 1) because of that extra first entry.
     */
    private ArrayList<Category> branchCategories = new ArrayList<>(),
            dealerCategories = new ArrayList<>();
    /**
     * Selected spinner positions, where 0 means the placeholder is showing. validateForm rejects
     * categoryIndex 0, rejects statusIndex 0 for non-reason statuses, and rejects branchIndex 0
     * once the online lists are loaded; submitLead then uses them as list indexes.
     */
    private int statusIndex = 0, categoryIndex = 0, branchIndex = 0,projectTypeIndex=0;
    /**
     * areaType is "2001" when the m2 icon is checked and "2002" for ft2, the default. organization
     * is "1" or "0" and is recomputed from the checkbox before every online or offline save, so
     * its initial value only matters until then.
     */
    String areaType = "2002", organization = "0";
    /**
     * Read from the IsOfflineLead argument; the value "yes" hides the submit button and disables
     * both media icons once the lead detail arrives in LeadDetailTask.
     */
    private String offlineFlag = "no";
    private String scannedPath = "";
    String image1Path = "", image2Path = "";
    private GenLeadsModel leadModel;
    /**
     * Empty unless fillFromInquiry copies a ProjectInquiry id into it; SaveLeadTask adds
     * inquiry_id to the request only when it is non-empty.
     */
    String inquiryId = "";
    /**
     * dealerId, branchId, categoryId and projectTypeId hold the saved lead's values from
     * LeadDetailTask so that DropDownLoadTask and the branch listener can preselect them once the
     * lists exist. selectedDealerId is the value actually submitted as dealer_id.
     */
    private String dealerId = "", branchId = "", selectedDealerId = "",
            categoryId = "",projectTypeId="";
    /**
     * isFromMap "yes" makes onDestroyView restore routeName as the host title instead of the
     * customer leads title.
     */
    private String isFromMap = "", routeName = "";
    /**
     * String flags "0" or "1" recomputed from the radio buttons in submitLead just before posting;
     * the initial "0" values are never sent as they stand.
     */
    private String commonMeter = "0", network = "0";
    private String loanRequired="0";
    Permissions permissions;
    private RadioGroup enhancementGroup;
    private AppCompatRadioButton enhancementYesRadio,enhancementNoRadio;
    LinearLayout enhancementLayout;
    TextView meterLabel, feetLabel;
    public DataBaseHelper leadsDbHelper;
    private String isEnhancement="0";
    String leadId, createdDate;
    private ImageUploadDialog imagePickerDialog;
    private ImageActionListener pickerListener;
    private ImageActionListener2 pickerCallbackRef;
    private MediaActionListener3 mediaListener;
    ProjectInquiry projectInquiry;
    int position;
    /**
     * Ids of the selected status and source items, or "" while the placeholder is selected.
     * validateForm, submitLead and saveOfflineLead compare against these to decide which reason or
     * source-text rules apply.
     */
    private String statusValue="",sourceValue="";
    private ArrayList<MyLeadsDetails> leadList = new ArrayList<>();
    /**
     * Size threshold in kilobytes, read from prefs key upload_image_limit in initViews.
     * onActivityResult parses it with Integer.valueOf, so it must hold an integer string whenever
     * a picked file is processed.
     */
    private String uploadLimit = "0";
    /**
     * countDownTimer delays the handling of a picked file by 500 ms; cameraFilePath holds that
     * file's resolved path until the timer finishes and is kept between picks.
     */
    CountDownTimer countDownTimer = null;
    String cameraFilePath = null;
    /**
     * Address parts from the map result, posted by SaveLeadTask as city, state, country and
     * postal_code. They stay "" when no location was picked, and addressLine is only used to build
     * the address text.
     */
    String addressLine = "", city = "", state = "", pinCode = "", country = "";

    /**
     * Inflates the form and hands the view to initViews, which binds the views and also starts the
     * first network or cache load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_generate_lead, container, false);
        initViews(v);

        return v;
    }

    /**
     * Binds every view, restores arguments, wires listeners and starts loading. All views must be
     * bound before the load at the end, because the tasks and loadOfflineData write straight into
     * them when they finish.
     */
    private void initViews(View v) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A null lead_id marks a new lead; a non-null id makes initViews start LeadDetailTask
            // when online and ends up in the id parameter of the save.
            leadId = bundle.getString("lead_id", null);
            isFromMap = bundle.getString("isFromMap", "");
            routeName = bundle.getString("route_name", "");
            // ProjectInquiry and Permissions arrive as Serializable extras; without a
            // ProjectInquiry the body of fillFromInquiry is skipped.
            projectInquiry = (ProjectInquiry) bundle.getSerializable("ProjectInquiry");
            position = bundle.getInt("position");
            Log.e("position+++++++" , "" + position);
            offlineFlag = getArguments().getString("IsOfflineLead", "no");
            permissions = (Permissions) bundle.getSerializable("permission");
        }
        // Without a permission argument the stored mPermissionLead entry is used, defaulting to a
        // Permissions with all three flags false when nothing was saved, which makes the location
        // icon show the no-permission message.
        if (permissions == null) {
            String key = "mPermissionLead";
            permissions = Paper.book().read(key, new Permissions(false, false, false));
        }
        imagePickerDialog = new ImageUploadDialog();
        imagePickerDialog.setListener(this);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Log.e("deviceBrand", manufacturer + " " + model);
        noteLeads = new ArrayList<>();
        leadDocs = new ArrayList<>();
        // imageModels is created only when absent, so if the view is rebuilt on the same fragment
        // instance the picked media survive, while noteLeads and leadDocs above start empty again.
        if (imageModels == null)
            imageModels = new ArrayList<>();

        // Both listener fields point at this fragment; refreshMediaAdapter passes them to every
        // ImageMediaAdapter so that row taps reach onImageClick and onMediaDelete here.
        pickerListener = this;

        mediaListener = this;

        leadsDbHelper = new DataBaseHelper(context);
        mainLayout = v.findViewById(R.id.llMain);
        accountNameEdit = v.findViewById(R.id.edtAccountName);

        cameraIconView = v.findViewById(R.id.img_camera_icon);
        cameraIconView.setOnClickListener(this);
        otherSourceEdit = v.findViewById(R.id.edtOtherSource);
        otherStatusEdit = v.findViewById(R.id.edtOtherStatus);
        clientNameEdit = v.findViewById(R.id.edttxtClientName);

        mobileEdit = v.findViewById(R.id.edttxtClientMobile);
        alternateMobileEdit = v.findViewById(R.id.etAlternateMobileNo);
        emailEdit = v.findViewById(R.id.editTextEmailId);
        addressEdit = v.findViewById(R.id.edtLeadAddress);
        avgMonthlyBillEdit = v.findViewById(R.id.edtLeadAvgBill);
        noteEdit = v.findViewById(R.id.edttxt_lead_note);
        avgConsumptionEdit = v.findViewById(R.id.edtLeadAvgConsumption);
        contractLoadEdit = v.findViewById(R.id.edtLeadContractLoad);
        pvCapacityEdit = v.findViewById(R.id.edPvCapacity);
        pvEnhancementEdit = v.findViewById(R.id.edPvEnhancement);
        categorySpinner = v.findViewById(R.id.spinnerCategory);
        projectTypeSpinner = v.findViewById(R.id.spinnerProjectType);
        sourceLeadSpinner = v.findViewById(R.id.spinnerSourceLead);
        branchSpinner = v.findViewById(R.id.spinnerBranch);
        dealerSpinner = v.findViewById(R.id.spinnerDealer);
        leadStatusSpinner = v.findViewById(R.id.spinnerLeadStatus);
        organizationCheckBox = v.findViewById(R.id.checkIsOrganization);
        generateLeadButton = v.findViewById(R.id.txtGenerateLead);
        leadStatusMessage = v.findViewById(R.id.tvLeadStatusMessage);
        locationIcon = v.findViewById(R.id.imgLocation);
        addIcon = v.findViewById(R.id.img_add_icon);
        mediaRecycler = v.findViewById(R.id.rvMedia);
        enhancementLayout = v.findViewById(R.id.llPvEnhancement);
        LinearLayoutManager mediaLayoutManager = new LinearLayoutManager(getActivity());
        mediaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mediaRecycler.setLayoutManager(mediaLayoutManager);
        mediaRecycler.setItemAnimator(new DefaultItemAnimator());
        // Sets an adapter only if imageModels already holds items; on a first open with no media
        // it does nothing and the recycler stays empty until a file or lead document is added.
        refreshMediaAdapter();

        notesRecycler = v.findViewById(R.id.rvNote);
        leadNoteLabel = v.findViewById(R.id.txtLeadNote);

        // The account name comes from the stored user_name and is locked with the gray background,
        // so the user cannot edit it on this form.
        accountNameEdit.setText(prefs.getValue(context, "user_name"));
        accountNameEdit.setEnabled(false);
        accountNameEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));

        rooftopArea = v.findViewById(R.id.edttxt_rooftopArea);
        meterLabel = v.findViewById(R.id.textview_meter);
        feetLabel = v.findViewById(R.id.textview_feet);
        m2Icon = v.findViewById(R.id.img_m2);
        ft2Icon = v.findViewById(R.id.img_ft2);
        ruralRadio  = v.findViewById(R.id.radioButtonRural);
        cityRadio = v.findViewById(R.id.radioButtonCity);
        cameraIcon = v.findViewById(R.id.radioButtonYes);
        noRadio = v.findViewById(R.id.radioButtonNo);
        loanYesRadio = v.findViewById(R.id.rbNeedSolarLoanYes);
        loanNoRadio = v.findViewById(R.id.rbNeedSolarLoanNo);
        enhancementGroup = v.findViewById(R.id.rgProjectEnhancement);
        enhancementYesRadio = v.findViewById(R.id.rbProjectEnhancementYes);
        enhancementNoRadio = v.findViewById(R.id.rbProjectEnhancementNo);

        m2Icon.setOnClickListener(this);
        ft2Icon.setOnClickListener(this);
        // createdDate is stamped once per view creation in the pattern yyyy-MM-dd HH:mm:ss, for
        // example 2 seconds past 9 am giving a time part of 09:00:02, and is used as the date of
        // the note written by saveOfflineLead.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        createdDate = df.format(c.getTime());

        // The unit label strings are parsed with Html.fromHtml before display, so their resources
        // may carry formatting markup.
        meterLabel.setText(Html.fromHtml(getString(R.string.m2)));
        feetLabel.setText(Html.fromHtml(getString(R.string.ft2)));

        locationIcon.setOnClickListener(this);
        generateLeadButton.setOnClickListener(this);
        addIcon.setOnClickListener(this);

        categorySpinner.setOnItemSelectedListener(this);
        projectTypeSpinner.setOnItemSelectedListener(this);
        sourceLeadSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        dealerSpinner.setOnItemSelectedListener(this);
        leadStatusSpinner.setOnItemSelectedListener(this);
        professionalHomePage.setPhotoListener(pickerCallbackRef);
        // Read once here; the timer in onActivityResult compares each picked file's size against
        // this value.
        uploadLimit = prefs.getValue(context, "upload_image_limit");
        // Shows the existing-capacity block only while the Yes enhancement radio is checked and
        // hides it for No. LeadDetailTask sets the same visibility directly when it checks these
        // radios for a loaded lead.
        enhancementGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (enhancementGroup.getCheckedRadioButtonId()){

                    case R.id.rbProjectEnhancementNo:
                        enhancementLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rbProjectEnhancementYes:
                        enhancementLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Nothing to do

                }

            }
        });
        // limitDecimalInput from the base fragment is applied to the enhancement capacity field
        // only; the other numeric fields keep their layout input rules.
        EditText[] numberEdits = {pvEnhancementEdit};
        limitDecimalInput(numberEdits);

        // Dropdowns load after the lead detail because LeadDetailTask calls fetchDropDownData at
        // its end; that order lets DropDownLoadTask preselect the saved category, branch and
        // project type from the ids the detail left behind. A new lead, or no network, loads them
        // at once.
        if (AppUtils.isNetworkAvailable() && leadId != null)
            new LeadDetailTask().execute(
                    ApiConfig.ApiEndpoints.leadDetailUrl,
                    "" + leadId
            );
        else fetchDropDownData();
        // applyPermissions from the base fragment runs against the whole layout with the
        // permissions taken from the arguments or the stored fallback.
        applyPermissions(mainLayout, permissions);
    }

    /**
     * Online, fetches the lists from the API and enables the location icon; offline,
     * loadOfflineData fills the spinners from the cached lists and disables that icon instead.
     */
    private void fetchDropDownData() {
        if (AppUtils.isNetworkAvailable()) {
            new DropDownLoadTask().execute(ApiConfig.ApiEndpoints.dropDownUrl);
            locationIcon.setEnabled(true);
        } else
            loadOfflineData();
    }

    /**
     * Prefills the form from a ProjectInquiry argument. It runs at the end of DropDownLoadTask, so
     * dropDownDetails and its placeholders already exist and list positions equal spinner
     * positions. Any exception is printed and leaves the fields set so far in place.
     */
    private void fillFromInquiry(){
        if(projectInquiry != null){
            try{
                clientNameEdit.setText(projectInquiry.getsName());
                mobileEdit.setText(projectInquiry.getsMobile());
                emailEdit.setText(projectInquiry.getsMail());
                addressEdit.setText(projectInquiry.getAddress());
                rooftopArea.setText(projectInquiry.getRooftopArea());
                avgMonthlyBillEdit.setText(projectInquiry.getMonthlyBill());
                // String concatenation turns the capacity value into text, so a null object would
                // appear as the text "null" in the field.
                pvCapacityEdit.setText(""+ projectInquiry.getPvCapacity());
                String categoryid = projectInquiry.getCategoryId();
                String sourceLead = String.valueOf(projectInquiry.getSource());
                String leadRefClientName = projectInquiry.getSourceText();
                // Setting inquiryId here makes SaveLeadTask add inquiry_id to the request when
                // this form is submitted.
                inquiryId = ""+projectInquiry.getId();
                // Only "1" selects Yes; any other value, including the text "null" that
                // String.valueOf gives for a null object, selects No.
                loanRequired = (String.valueOf(projectInquiry.getLoanRequired()));
                boolean loanRequiredStatus = loanRequired.equalsIgnoreCase("1");
                if(loanRequiredStatus){
                    loanYesRadio.setChecked(true);
                    loanNoRadio.setChecked(false);
                }else {
                    loanYesRadio.setChecked(false);
                    loanNoRadio.setChecked(true);
                }

                latitude = ""+projectInquiry.getLatitude();
                longitude = ""+projectInquiry.getLongitude();

                // There is no break, so if several entries share the id the last one is selected.
                // Changing the selection lets onItemSelected update categoryIndex, which
                // validateForm and submitLead read.
                for (int i = 0; i < dropDownDetails.getCategoryArrayList().size(); i++) {
                    if (dropDownDetails.getCategoryArrayList().get(i).getId().equals(categoryid)) {
                        categorySpinner.setSelection(i);
                    }
                }
                // A matching source also copies the inquiry's source text into otherSourceEdit;
                // whether that field is visible is left to onItemSelected for spinnerSourceLead,
                // which shows it for ids 1, 2 and 7.
                for (int i = 0; i < dropDownDetails.getSourceLeadArrayList().size(); i++) {
                    if (dropDownDetails.getSourceLeadArrayList().get(i).getId().equals(sourceLead)) {
                        sourceLeadSpinner.setSelection(i);
                        otherSourceEdit.setText(leadRefClientName);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies a lead's text fields, organization flag and area unit into the form. It clears both
     * free-text fields first, so callers set the source and reason texts after this call, as
     * loadOfflineData and DropDownLoadTask do.
     */
    private void fillFields(MyLeadsDetails details) {
        otherSourceEdit.setText("");
        otherStatusEdit.setText("");
        // organization is only raised to "1" here; submitLead and saveOfflineLead recompute it
        // from the checkbox, so the checkbox state is what matters.
        if (details.getOrganization().equals("1")) {
            organizationCheckBox.setChecked(true);
            organization = "1";
        }
        else organizationCheckBox.setChecked(false);
        // Only "2001" chooses square metres; any other value, including an empty one, falls back
        // to square feet with areaType "2002".
        if (details.getArea_type().equalsIgnoreCase("2001")) {
            ft2Icon.setImageResource(R.drawable.ic_unchecked);
            m2Icon.setImageResource(R.drawable.ic_checked);
            areaType = "2001";
            m2Icon.refreshDrawableState();
            ft2Icon.refreshDrawableState();
        } else {
            ft2Icon.setImageResource(R.drawable.ic_checked);
            m2Icon.setImageResource(R.drawable.ic_unchecked);
            areaType = "2002";
            m2Icon.refreshDrawableState();
            ft2Icon.refreshDrawableState();
        }
        clientNameEdit.setText(details.getProject_name());
        addressEdit.setText(details.getLocation());
        avgMonthlyBillEdit.setText(details.getAvg_monthly_bill());
        avgConsumptionEdit.setText(details.getAvg_energy_consum());
        contractLoadEdit.setText(details.getContract_load());

        pvCapacityEdit.setText(details.getcapacity_kw());
        pvEnhancementEdit.setText(details.getExistingCapacity());
        rooftopArea.setText(details.getArea());
        mobileEdit.setText(details.getContact_no());
        alternateMobileEdit.setText(details.getMobile_no());
        emailEdit.setText(details.getEmail());

    }

    /**
     * Builds a fresh ImageMediaAdapter over the shared imageModels list each time, tagged
     * "myLeads". With an empty or null list it keeps whatever adapter is already attached, so a
     * list that becomes empty is only redrawn through notifyDataSetChanged.
     */
    private void refreshMediaAdapter() {
        if (imageModels != null && imageModels.size() != 0) {
            mediaAdapter = new ImageMediaAdapter(getActivity(), imageModels, "myLeads",pickerListener,mediaListener);
            mediaRecycler.setAdapter(mediaAdapter);
        }
    }

    /**
     * Applies a fetched lead: media from its documents, then the form fields, then its notes.
     * loadLeadDocs reads the leadDetails field rather than the parameter, so the two must be the
     * same object, as they are at the single call in DropDownLoadTask.
     */
    private void setLeadDetails(MyLeadsDetails details) {
        loadLeadDocs();
        fillFields(details);
        if (details.getAllnotes().size() > 0) {
            noteLeads = details.getAllnotes();

            // Each note is tagged with the lead id before it is shown and written to
            // leadsDbHelper, so the cached rows carry the lead they belong to.
            for (int x = 0; x < noteLeads.size(); x++) {
                noteLeads.get(x).setLeadid(details.getId());
            }
            showNotes();
            leadsDbHelper.DeleteNoteLeadData();
            leadsDbHelper.InsertLeadNotes(noteLeads);
        } else {
            notesRecycler.setVisibility(View.GONE);
            leadNoteLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to delete one lead document. args[0] is the endpoint and args[1] the
     * document id; the form is signed over its JSON with apiClient.requestHelper and sent with the
     * stored token.
     */
    class DeleteImageTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();

            params.putValue("lead_doc_id", args[1]);

            Log.e("Delete image :", "" + apiClient.toJson(params));
            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String s) {
            // On "ok" the adapter is only notified, since onMediaDelete has already removed the
            // item from the list. A malformed response is printed and ignored, and the loading
            // dialog is dismissed before parsing either way.
            Log.i("Delete image", s);
            progressHelper.dismiss();
            JSONObject j;
            try {
                j = new JSONObject(s);
                String status = j.getString("type");
                if (status.equals("ok")) {
                    if (mediaAdapter != null)
                        mediaAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // progressHelper is one field shared by all tasks in this fragment; each onPreExecute
            // replaces it, so an onPostExecute dismisses whichever dialog was created last.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();

            super.onPreExecute();
        }
    }

    /**
     * Fetches one lead by id, fills and locks the form, then starts fetchDropDownData. args[0] is
     * the endpoint and args[1] the lead id as a string.
     */
    class LeadDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            ParamMap params = new ParamMap();

            params.putValue("leadid", args[1]);

            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("lead detail:", s);

            try {
                JSONObject j = new JSONObject(s);
                String type = j.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    JSONObject obj = j.getJSONObject("result");
                    // The single result object is wrapped in a JSONArray so Gson can parse it with
                    // the List TypeToken; leadDetails is then the first and only element.
                    JSONArray array = new JSONArray();
                    array.put(obj);
                    Gson gson = new GsonBuilder().create();
                    leadList.clear();
                    leadList = gson.fromJson(array.toString(),
                            new TypeToken<List<MyLeadsDetails>>() {
                            }.getType());
                    if (leadList.size() > 0) {
                        leadDetails = leadList.get(0);
                        if (leadDetails != null) {
                            noteEdit.setEnabled(true);
                            leadStatusSpinner.setEnabled(true);
                            latitude = leadDetails.getLatitude();
                            longitude = leadDetails.getLongitude();

                            // These ids wait for DropDownLoadTask, which selects the matching
                            // spinner items once the lists arrive; until then the spinners have no
                            // adapter.
                            dealerId = leadDetails.getDealerId();
                            branchId = leadDetails.getBranchId();
                            categoryId = leadDetails.getCategory_id();
                            projectTypeId = leadDetails.getProject_type();
                            // Fields describing the lead itself are locked for an existing lead,
                            // while contact, load, status and note fields stay editable so they
                            // can still be updated.
                            disableFields();
                            // comman_meter "0" checks noRadio and any other value checks
                            // cameraIcon; submitLead maps them back, sending "0" when noRadio is
                            // checked and "1" otherwise.
                            if(leadDetails.getComman_meter().equals("0")){
                                noRadio.setChecked(true);
                            }else {
                                cameraIcon.setChecked(true);
                            }
                            // network "0" checks ruralRadio and anything else checks cityRadio,
                            // mirrored by submitLead when it builds the network parameter.
                            if(leadDetails.getNetwork().equals("0")){
                                ruralRadio.setChecked(true);
                            }else {
                                cityRadio.setChecked(true);
                            }
                            // A convert_enquiry lead also locks the status spinner and the note
                            // field, on top of the fields disableFields already locked.
                            if(leadDetails.getStatus().equals("convert_enquiry")){
                                leadStatusSpinner.setEnabled(false);
                                noteEdit.setEnabled(false);
                                noteEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
                            }
                            loanRequired = leadDetails.getLoanRequired();
                            if(loanRequired.equalsIgnoreCase("1")){
                                loanYesRadio.setChecked(true);
                                loanNoRadio.setChecked(false);
                            }else {
                                loanYesRadio.setChecked(false);
                                loanNoRadio.setChecked(true);
                            }
                            isEnhancement = leadDetails.getIsEnhancement();
                            if(isEnhancement.equalsIgnoreCase("1")){
                                enhancementYesRadio.setChecked(true);
                                enhancementNoRadio.setChecked(false);
                                enhancementLayout.setVisibility(View.VISIBLE);
                            }else {
                                enhancementYesRadio.setChecked(false);
                                enhancementNoRadio.setChecked(true);
                                enhancementLayout.setVisibility(View.GONE);
                            }
                            pvEnhancementEdit.setText(leadDetails.getExistingCapacity());
                        }
                        // offlineFlag "yes" hides submit and disables both media pickers; any
                        // other value shows the submit button.
                        if (offlineFlag.equals("yes")) {
                            generateLeadButton.setVisibility(View.GONE);
                            addIcon.setEnabled(false);
                            cameraIconView.setEnabled(false);
                        }
                        else
                            generateLeadButton.setVisibility(View.VISIBLE);
                        // not_qualified and convert_enquiry leads cannot be resubmitted from here:
                        // the button is hidden and the server's status_message, or "" when it is
                        // null, is shown instead. This runs after the offline check, so it can
                        // hide a button that check just showed.
                        if (leadDetails != null && (leadDetails.getStatus().equals("not_qualified") || leadDetails.getStatus().equals("convert_enquiry"))) {
                            generateLeadButton.setVisibility(View.GONE);
                            leadStatusMessage.setVisibility(View.VISIBLE);
                            leadStatusMessage.setText(
                                    leadDetails.getStatus_message() != null ?
                                            leadDetails.getStatus_message() : "");
                        } else
                            leadStatusMessage.setVisibility(View.GONE);
                    }
                } else Toast.makeText(context, j.getString("msg"), Toast.LENGTH_SHORT).show();
                // Runs for both ok and error responses, so the spinners load even when the lead
                // could not be fetched; an exception thrown earlier in the try skips it and is
                // only logged.
                fetchDropDownData();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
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
     * Locks the fields that describe the site and source of an existing lead and grays the edit
     * texts among them. Mobile, email, contract load, capacity, branch, dealer and status controls
     * stay editable.
     */
    private void disableFields(){
        categorySpinner.setEnabled(false);
        projectTypeSpinner.setEnabled(false);
        organizationCheckBox.setEnabled(false);
        clientNameEdit.setEnabled(false);
        addressEdit.setEnabled(false);
        rooftopArea.setEnabled(false);
        m2Icon.setEnabled(false);
        ft2Icon.setEnabled(false);
        avgMonthlyBillEdit.setEnabled(false);
        avgConsumptionEdit.setEnabled(false);
        sourceLeadSpinner.setEnabled(false);
        otherSourceEdit.setEnabled(false);
        clientNameEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        addressEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        rooftopArea.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        avgMonthlyBillEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        avgConsumptionEdit.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));

    }

    /**
     * Routes every click registered in initViews by view id; ids without a case fall to default
     * and are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtGenerateLead:
                // Online submission waits for dropDownDetails, because submitLead indexes its
                // lists; before they load the tap does nothing. Offline, saveOfflineLead uses the
                // cached lists instead.
                if(AppUtils.isNetworkAvailable()) {
                    if (dropDownDetails != null)
                        submitLead();

                }else {
                    saveOfflineLead();
                }
                break;

            case R.id.imgLocation:
                // The map picker opens only with edit or add permission. Its result returns to
                // onActivityResult under locationRequestCode because this fragment is set as its
                // target.
                if (permissions.getCANEDIT() || permissions.getCANADD()) {
                    Fragment mapFragment = new MapLocationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocation", true);
                    mapFragment.setArguments(bundle);
                    mapFragment.setTargetFragment(GenerateLeadFragment.this, locationRequestCode);
                    replaceFragment(mapFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else showNoPermission();
                break;

            case R.id.img_add_icon:
                // Both media icons open the same picker with gallery, camera and document sources.
                // With two items already in imageModels a file limit toast is shown instead of the
                // picker.
                if (imageModels.size() == 2) {
                    Toast.makeText(context, getString(R.string.file_limit), Toast.LENGTH_SHORT).show();
                } else {
                    showImagePicker(true, true, true);
                }
                break;

            case R.id.img_camera_icon:

                if (imageModels.size() == 2) {
                    Toast.makeText(context, getString(R.string.file_limit), Toast.LENGTH_SHORT).show();
                } else {
                    showImagePicker(true, true, true);
                }
                break;

            // The two unit icons act as a radio pair: each checks itself, unchecks the other and
            // sets areaType, as fillFields does for a loaded lead.
            case R.id.img_m2:
                ft2Icon.setImageResource(R.drawable.ic_unchecked);
                m2Icon.setImageResource(R.drawable.ic_checked);
                areaType = "2001";
                m2Icon.refreshDrawableState();
                ft2Icon.refreshDrawableState();

                break;

            case R.id.img_ft2:
                ft2Icon.setImageResource(R.drawable.ic_checked);
                m2Icon.setImageResource(R.drawable.ic_unchecked);
                areaType = "2002";
                m2Icon.refreshDrawableState();
                ft2Icon.refreshDrawableState();

                break;
            default:
                break;
        }
    }

    /**
     * Records the choice made on each spinner, dispatching on the spinner's view id. Position 0 is
     * the placeholder that DropDownLoadTask inserts or that the cached lists carry.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {

            case R.id.spinnerCategory:
                if (i!=0) {
                    categoryIndex = i;
                }else {
                    categoryIndex = 0;
                }

                break;
            case R.id.spinnerProjectType:
                // Project type cannot stay on the placeholder: choosing it moves the selection
                // back to position 1 when a real type exists, and projectTypeIndex becomes 1 in
                // either case.
                if (i!=0) {
                    projectTypeIndex = i;
                }else {
                    projectTypeIndex =1;
                    if(dropDownDetails.getProjectTypeArrayList().size()>1) {
                        projectTypeSpinner.setSelection(1);
                    }
                }

                break;
            case R.id.spinnerSourceLead:
                // Source ids "1", "2" and "7" need free text, so otherSourceEdit is shown for
                // them; submitLead sends that text as lead_cold_calling, lead_reference or
                // lead_other respectively.
                if (i!=0) {
                    sourceValue = ((Category) adapterView.getItemAtPosition(i)).getId();
                    if (sourceValue.equals("1")|| sourceValue.equals("2")|| sourceValue.equals("7")){
                        otherSourceEdit.setVisibility(View.VISIBLE);
                    }else {
                        otherSourceEdit.setVisibility(View.GONE);
                    }

                }else{
                    sourceValue = "";
                }

                break;
            case R.id.spinnerDealer:
                // Choosing the dealer placeholder leaves selectedDealerId at its previous value.
                if(i!=0) {
                    selectedDealerId = dealerCategories.get(i).getId();
                }
                break;
            case R.id.spinnerBranch:
                // Rebuilds dealerCategories from the chosen branch with its own placeholder. The
                // branch list has a placeholder at 0, so position i reads
                // getBranchArrayList().get(i - 1): choosing position 2 lists the dealers of the
                // second branch the server returned.
                if (i!=0) {
                    branchIndex = i;
                    dealerCategories.clear();
                    Category all1 = new Category();
                    all1.setId("-1");
                    all1.setName("Select Dealer");
                    dealerCategories.add(all1);
                    for (int j = 0; j < dropDownDetails.getBranchArrayList().get(i-1).getDealerList().size(); j++) {
                        Category categories1 = new Category();
                        categories1.setId(String.valueOf
                                (dropDownDetails.getBranchArrayList().
                                        get(i - 1).
                                        getDealerList().get(j).getId()));
                        categories1.setName(dropDownDetails.
                                getBranchArrayList().
                                get(i - 1).
                                getDealerList()
                                .get(j).
                                getText());
                        dealerCategories.add(categories1);
                    }
                    CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), dealerCategories);
                    dealerSpinner.setAdapter(adapter);
                    // The saved lead's dealer is preselected once, then dealerId is cleared so a
                    // later branch change does not try to reselect it.
                    for (int x = 0; x < dealerCategories.size(); x++) {
                        if (dealerCategories.get(x).getId().equals(dealerId))
                            dealerSpinner.setSelection(x);
                    }
                    dealerId = "";
                }else {
                    branchIndex = 0;
                }

                break;
            case R.id.spinnerLeadStatus:
                // Statuses archived, not_intrested and not_qualified need a reason, so
                // otherStatusEdit is shown for them; its text is later sent as status_archived.
                if(i!=0) {
                    statusIndex = i;
                    statusValue = ((Category) adapterView.getItemAtPosition(statusIndex)).getId();

                    if (statusValue.equals("archived") || statusValue.equals("not_intrested")|| statusValue.equals("not_qualified")){
                        otherStatusEdit.setVisibility(View.VISIBLE);
                    }else {
                        otherStatusEdit.setVisibility(View.GONE);
                    }
                }else {
                    statusValue = "";
                    statusIndex = 0;
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * True if any current media item already carries this id. A null id never matches, so
     * loadLeadDocs treats a document without an id as new each time.
     */
    private boolean hasImageId(String id) {
        for (ImageModel model : imageModels) {
            if (id != null && id.equals(model.getImage_id())) return true;
        }
        return false;
    }

    /**
     * Turns the server's lead documents into ImageModels, keeping the document id so they can be
     * deleted later. Models are appended to imageModels, not replacing it. Documents already in
     * the list are skipped.
     */
    private void loadLeadDocs() {

        // Reads the leadDetails field; an empty document list leaves imageModels and the adapter
        // untouched.
        if (leadDetails.getLeadDocArrayList().size() != 0) {
            leadDocs = leadDetails.getLeadDocArrayList();
            for (int x = 0; x < leadDocs.size(); x++) {
                // Skipping known ids keeps a repeated call, such as when the view is rebuilt and
                // the lists load again, from showing the same document twice.
                if (hasImageId(leadDocs.get(x).getId())) continue;
                ImageModel imageModel = new ImageModel();
                imageModel.setImage_path(leadDocs.get(x).getFilename());
                imageModel.setImage_id(leadDocs.get(x).getId());
                imageModels.add(imageModel);

            }
            refreshMediaAdapter();
        }
    }

    /**
     * Offline fallback: makes the address typeable and the location icon unusable, takes
     * coordinates from the last known network location, then fills notes, media and the three
     * cached spinners, and applies leadDetails when it is set.
     */
    private void loadOfflineData() {
        addressEdit.setEnabled(true);
        locationIcon.setEnabled(false);
        LocationManager locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission, the location lookup is skipped. The cached
        // spinners, notes and media below are still loaded.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only the network provider's cached fix is read and no update is requested, so with
            // no cached fix latitude and longitude keep their previous values.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location != null) {

                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
        }


        if (leadDetails != null) {
            // Notes for this lead come from the leadsDbHelper cache that setLeadDetails wrote on
            // an earlier online load; with no rows the notes list stays as it was.
            if (leadDetails.getId() != null && leadsDbHelper.getNoteLead(leadDetails.getId()) != null) {
                noteLeads = leadsDbHelper.getNoteLead(leadDetails.getId());

                if (noteLeads.size() > 0 && noteLeads != null) {
                    showNotes();
                } else {
                    notesRecycler.setVisibility(View.GONE);
                }
            }
        }

        if (leadDetails != null) {
            // Replaces the imageModels reference with the lead's own list, so later additions from
            // the picker go into that list and the adapter is rebuilt over it.
            imageModels = leadDetails.getImageModelArrayList();
            refreshMediaAdapter();
        }


        // The cached lists were stored with their "Select …" placeholder at 0 (see
        // DropDownLoadTask), so spinner positions line up with the leadsDbHelper lists.
        if (leadsDbHelper.getCategoryLead() != null) {
            CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), leadsDbHelper.getCategoryLead());
            categorySpinner.setAdapter(adapter);

        }
        if (leadsDbHelper.getSourceLead() != null) {
            CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), leadsDbHelper.getSourceLead());
            sourceLeadSpinner.setAdapter(adapter);

        }
        if (leadsDbHelper.getStatusLead() != null) {
            CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), leadsDbHelper.getStatusLead());
            leadStatusSpinner.setAdapter(adapter);

        }
        if (leadDetails != null) {
            fillFields(leadDetails);
            // Selects the lead's saved category, source and status by matching ids against the
            // cached lists.
            for (int x = 0; x < leadsDbHelper.getCategoryLead().size(); x++) {
                if (leadsDbHelper.getCategoryLead().get(x).getId().equals(leadDetails.getCategory_id()))
                    categorySpinner.setSelection(x);
            }
            for (int x = 0; x < leadsDbHelper.getSourceLead().size(); x++) {
                if (leadsDbHelper.getSourceLead().get(x).getId().equals(leadDetails.getSource_lead())) {
                    sourceLeadSpinner.setSelection(x);
                    String sourceId = leadsDbHelper.getSourceLead().get(x).getId();
                    // For a free-text source the field gets the first non-null of
                    // lead_cold_calling, lead_reference and lead_other, and sourceValue is set
                    // here as well as by the listener.
                    if (sourceId.equals("1") || sourceId.equals("2")||sourceId.equals("7")) {
                        sourceValue = sourceId;
                        otherSourceEdit.setVisibility(View.VISIBLE);
                        if (leadDetails.getLead_cold_calling() != null) {
                            otherSourceEdit.setText(leadDetails.getLead_cold_calling());
                        } else if (leadDetails.getLead_reference() != null) {
                            otherSourceEdit.setText(leadDetails.getLead_reference());
                        }
                        else if (leadDetails.getLead_other() != null) {
                            otherSourceEdit.setText(leadDetails.getLead_other());
                        }
                    }else {
                        otherSourceEdit.setVisibility(View.GONE);
                    }
                }
            }
            for (int x = 0; x < leadsDbHelper.getStatusLead().size(); x++) {

                if (leadsDbHelper.getStatusLead().get(x).getId().equals(leadDetails.getStatus())) {
                    leadStatusSpinner.setSelection(x);
                    String statusId = leadsDbHelper.getStatusLead().get(x).getId();
                    // A reason status shows otherStatusEdit and records statusIndex. The text
                    // comes from status_archived but is only copied when status_name is non-null.
                    if (statusId.equals("archived") || statusId.equals("not_intrested")|| statusId.equals("not_qualified")) {
                        statusIndex = x;
                        otherStatusEdit.setVisibility(View.VISIBLE);
                        if (leadDetails.getStatus_name() != null) {
                            otherStatusEdit.setText(leadDetails.getStatus_archived());
                        }
                    }else {
                        otherStatusEdit.setVisibility(View.GONE);
                    }

                }



            }

        }
    }

    /**
     * Offline save: after validateForm, copies the form into a GenLeadsModel and inserts it
     * through leadsDbHelper with coordinates stored as "0.0". Spinner positions index the cached
     * lists directly, which lines up because those lists keep their placeholders.
     */
    private void saveOfflineLead() {
        if (validateForm()) {
            leadModel = new GenLeadsModel();

            if (organizationCheckBox.isChecked()) organization = "1";
            else organization = "0";
            leadModel.setOrganization(organization);
            leadModel.setProject_name(clientNameEdit.getText().toString().trim());
            leadModel.setLocation(addressEdit.getText().toString().trim());
            leadModel.setLatitude("0.0");
            leadModel.setLongitude("0.0");
            leadModel.setArea_type(areaType);
            leadModel.setNote(noteEdit.getText().toString());
            leadModel.setArea(rooftopArea.getText().toString());
            leadModel.setAvg_monthly_bill(avgMonthlyBillEdit.getText().toString());
            leadModel.setAvg_energy_consum(avgConsumptionEdit.getText().toString());
            leadModel.setContract_load(contractLoadEdit.getText().toString());
            leadModel.setCategory_id(leadsDbHelper.getCategoryLead().get(categorySpinner.getSelectedItemPosition()).getId());
            leadModel.setCategory_name(leadsDbHelper.getCategoryLead().get(categorySpinner.getSelectedItemPosition()).getName());
            leadModel.setSource_lead(leadsDbHelper.getSourceLead().get(sourceLeadSpinner.getSelectedItemPosition()).getId());
            leadModel.setSource_lead_name(leadsDbHelper.getSourceLead().get(sourceLeadSpinner.getSelectedItemPosition()).getName());
            leadModel.setStatus(leadsDbHelper.getStatusLead().get(leadStatusSpinner.getSelectedItemPosition()).getId());
            leadModel.setStatus_name(leadsDbHelper.getStatusLead().get(leadStatusSpinner.getSelectedItemPosition()).getName());
            leadModel.setCreator_name(prefs.getValue(context, "user_name"));
            // Only the first two media paths are stored, as the model's first and second image;
            // further items in imageModels are not saved.
            if (imageModels.size() != 0) {
                image1Path = imageModels.get(0).getImage_path();
                leadModel.setLeads_image1(image1Path);
                if (imageModels.size() > 1) {
                    image2Path = imageModels.get(1).getImage_path();
                    leadModel.setLeads_image2(image2Path);
                }
            }
            // validateForm has already required the reason text for these statuses and the source
            // text for ids 1, 2 and 7, so the text is present when these blocks run.
            if (statusValue.equals("archived")||statusValue.equals("not_intrested")|| statusValue.equals("not_qualified")) {
                if(otherStatusEdit.getText().toString().trim().length()!=0) {
                    leadModel.setStatus_archived(otherStatusEdit.getText().toString().trim());
                }else {
                    Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_SHORT).show();
                }
            } else {
                leadModel.setStatus_archived("");
            }

            if (sourceValue.equals("1")) {
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    leadModel.setLead_cold_calling(otherSourceEdit.getText().toString().trim());
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();

                }
            } else if (sourceValue.equals("2")) {
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    leadModel.setLead_reference(otherSourceEdit.getText().toString().trim());
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();

                }
            }else if (sourceValue.equals("7")) {
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    leadModel.setLead_other(otherSourceEdit.getText().toString().trim());
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();

                }
            }
            else {
                leadModel.setLead_cold_calling("");
                leadModel.setLead_reference("");
                leadModel.setLead_other("");
            }

            leadsDbHelper.InsertGenLeads(leadModel);
            // A note row is written only when no notes were loaded. It takes the id of the row
            // getLastLeadId returns, the text from noteEdit and createdDate from initViews, and
            // nothing is written if that lookup returns null.
            if (noteLeads.size() == 0) {
                GenLeadsModel model = leadsDbHelper.getLastLeadId();
                if (model != null) {
                    MyLeadsDetails.NoteLeads noteLeads1 = new MyLeadsDetails.NoteLeads();
                    noteLeads1.setNotes(noteEdit.getText().toString());
                    noteLeads1.setLeadid(model.getId());
                    noteLeads1.setCreated_date(createdDate);
                    noteLeads.add(noteLeads1);
                    leadsDbHelper.InsertLeadNotes(noteLeads);
                }
            }
        }

    }

    /**
     * Attaches a new NotesAdapter and a vertical layout manager over noteLeads each time, and
     * shows the list together with its label.
     */
    private void showNotes() {
        notesRecycler.setVisibility(View.VISIBLE);
        leadNoteLabel.setVisibility(View.VISIBLE);
        noteAdapter = new NotesAdapter(getActivity(), noteLeads);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        notesRecycler.setLayoutManager(linearLayoutManager);
        notesRecycler.setAdapter(noteAdapter);
    }

    /**
     * Passes the three source switches to ImageUploadDialog as arguments and shows it under the
     * tag "dialog"; the user's choice comes back through onCameraClick, onGalleryClick or
     * onDocumentClick.
     */
    private void showImagePicker(boolean gallery, boolean camera, boolean showDoc) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", gallery);
        bundle.putBoolean("isCamera", camera);
        bundle.putBoolean("isDocument", showDoc);
        imagePickerDialog.setArguments(bundle);
        imagePickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Each picker callback starts the base fragment's capture or pick flow and then closes the
     * dialog; the chosen file arrives later in onActivityResult.
     */
    @Override
    public void onCameraClick() {
        openCamera();
        imagePickerDialog.dismiss();
    }

    @Override
    public void onGalleryClick() {
        pickImage();
        imagePickerDialog.dismiss();
    }



    @Override
    public void onDocumentClick() {
        pickPdf();
        imagePickerDialog.dismiss();
    }

    /**
     * Handles five results by request code: the map location, request 100 with an image for
     * scanning, 101 with a picked file, 10001 with a scanned image, and the document picker. Every
     * branch that yields a file appends it to imageModels and rebuilds the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location branch checks only the request code and that data is present, not
        // resultCode. It then resets the host title to the customer leads text and shows the
        // toolbar.
        if (requestCode == locationRequestCode && data != null) {
            addressLine = data.getStringExtra("address");
            city = data.getStringExtra("city");
            state = data.getStringExtra("state");
            pinCode = data.getStringExtra("pinCode");
            country = data.getStringExtra("country");
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");
            // With an address line the text is line, city, state and pin code joined by ", ".
            // Without one, for example city "A", state "B" and pin "1", it becomes "A, B, 1".
            if(addressLine != null && addressLine.length()!=0) {
                addressEdit.setText(addressLine + ", " + city + ", " + state + ", " + pinCode);
            }else {
                addressEdit.setText(city + ", " + state + ", " + pinCode);
            }
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage =
                        (ProfessionalHomePage) getActivity();
                professionalHomePage.homeTitle.setText(getString(R.string.customer_leads));
            }
            toolbar.setVisibility(View.VISIBLE);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Request 100 carries an image path that is passed to ScanActivity as
            // external_image_path; the scan result comes back under request code 10001.
            String imagePath = data.getStringExtra("imagePath");
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", imagePath);
            startActivityForResult(intent, 10001);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            Uri fileUri = data.getData();
            if (fileUri != null) {
                cameraFilePath = FileUtils.getPath(context, fileUri);
            }
            if (cameraFilePath != null) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
                // Handling waits 500 ms on a CountDownTimer behind a loading dialog; the 200 ms
                // ticks do nothing.
                countDownTimer = new CountDownTimer(500, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (cameraFilePath != null) {
                            long fileSize = fileSizeKb(cameraFilePath);
                            // Example: with uploadLimit "500", a 300 KB file keeps its own path,
                            // while a 900 KB file is replaced by the path ApiClient.compressImage
                            // returns.
                            String cameraPath = "";
                            // Files above the upload limit are handed to ApiClient instead of being used directly
                            if (fileSize <= Integer.valueOf(uploadLimit))
                                cameraPath = cameraFilePath;
                            else
                                cameraPath = ApiClient.compressImage(context, cameraFilePath);
                            ImageModel model = new ImageModel();
                            model.setImage_path(cameraPath);
                            // Key leads_image tags items added from the picker; items built from
                            // lead documents carry an image id instead and no key.
                            model.setKey("leads_image");
                            imageModels.add(model);
                            refreshMediaAdapter();
                            if (progressHelper != null)
                                progressHelper.dismiss();
                        }
                    }
                }.start();
            }

        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned file path is read from the scannedResult extra and added like a camera
            // image, with the same key.
            scannedPath = data.getExtras().getString("scannedResult");
            ImageModel model = new ImageModel();
            model.setImage_path(scannedPath);
            model.setKey("leads_image");
            imageModels.add(model);
            refreshMediaAdapter();
        } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            try {
                // Only the first selected document is used, marked with image type pdf; a missing
                // extra throws, is printed, and adds nothing.
                String filepath = data.getStringArrayListExtra("SELECTED_DOCS").get(0);
                Log.e("FilePath", filepath);
                if (filepath != null) {
                    ImageModel model = new ImageModel();
                    model.setImage_path(filepath);
                    model.setImage_type("pdf");
                    model.setKey("leads_image");
                    imageModels.add(model);
                    refreshMediaAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the form top to bottom and stops at the first failure, so the user sees one message
     * at a time; errors from a previous run are cleared first. Example: online with every field
     * filled but the branch spinner on its placeholder, it shows "Please select branch" and
     * returns false.
     */
    private boolean validateForm() {
        clientNameEdit.setError(null);
        rooftopArea.setError(null);
        addressEdit.setError(null);
        avgMonthlyBillEdit.setError(null);
        avgConsumptionEdit.setError(null);
        contractLoadEdit.setError(null);
        otherSourceEdit.setError(null);
        otherStatusEdit.setError(null);



        if (categoryIndex == 0) {
            Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();
            return false;
        } else if (clientNameEdit.getText().toString().trim().length() == 0) {
            showFieldError(clientNameEdit, "Please enter client name");
            return false;
        }else if (!InputValidator.isValidMobile(mobileEdit)) {
            mobileEdit.requestFocus();
            return false;
        }
        else if (addressEdit.getText().toString().trim().length() == 0) {
            showFieldError(addressEdit, "Please enter address");
            return false;
        }

        else if (rooftopArea.getText().toString().trim().length() == 0) {
            showFieldError(rooftopArea, "Please enter Rooftop Area");
            return false;
        }

        else if (avgMonthlyBillEdit.getText().toString().trim().length() == 0) {
            showFieldError(avgMonthlyBillEdit, "Please enter average monthly bill");
            return false;
        } else if (avgConsumptionEdit.getText().toString().trim().length() == 0) {
            showFieldError(avgConsumptionEdit, "Please enter average energy consumption");
            return false;
        } else if (contractLoadEdit.getText().toString().trim().length() == 0) {
            showFieldError(contractLoadEdit, "Please enter contract load");
            return false;
        }
        else if (sourceValue.equals("1")|| sourceValue.equals("2")||sourceValue.equals("7")) {
            if (otherSourceEdit.getText().toString().trim().length() == 0) {
                showFieldError(otherSourceEdit, "Please enter source of lead");
                return false;
            }
        }
        else if (sourceValue.equals("")) {
            Toast.makeText(getActivity(), "Please select source of lead", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reason statuses need otherStatusEdit text; for every other status only the placeholder
        // position is rejected.
        if (statusValue.equals("archived")||statusValue.equals("not_intrested")|| statusValue.equals("not_qualified")){
            if (otherStatusEdit.getText().toString().trim().length() == 0){
                showFieldError(otherStatusEdit, "Please enter reason");
                return false;
            }
        }
        else if (statusIndex == 0){
            Toast.makeText(getActivity(), "Please select status of lead", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Branch is required only when dropDownDetails exists, so offline saves, which never load
        // it, skip this check.
        if (branchIndex == 0 && dropDownDetails != null){
            Toast.makeText(getActivity(), "Please select branch", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }



    /**
     * Online save: validates, gathers every value, drops excluded files from imageModels and
     * starts SaveLeadTask. The varargs order must match the strings[] indexes read in
     * SaveLeadTask.doInBackground, with the endpoint at 0 and existing_capacity at 33.
     */
    private void submitLead(){
        if (validateForm()) {
            String coldCallReference = "";
            String leadRef = "";
            String leadOthers = "";
            String status_archived = "";


            // Exactly one of coldCallReference, leadRef and leadOthers receives the source text,
            // chosen by sourceValue; the other two are sent as "".
            if(sourceValue.equals("1")){
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    coldCallReference = otherSourceEdit.getText().toString().trim();
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();
                }
            }else if (sourceValue.equals("2")){
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    leadRef = otherSourceEdit.getText().toString().trim();
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();
                }
            }else if (sourceValue.equals("7")){
                if(otherSourceEdit.getText().toString().trim().length()!=0) {
                    leadOthers = otherSourceEdit.getText().toString().trim();
                }else {
                    Toast.makeText(getActivity(), "Please enter source of lead", Toast.LENGTH_SHORT).show();
                }
            }
            if (statusValue.equals("archived")||statusValue.equals("not_intrested")|| statusValue.equals("not_qualified")) {
                if(otherStatusEdit.getText().toString().trim().length()!=0) {
                    status_archived = otherStatusEdit.getText().toString().trim();
                }else {
                    Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_SHORT).show();

                }
            }

            // This local categoryId hides the field filled by LeadDetailTask. categoryIndex is a
            // spinner position and indexes dropDownDetails directly because the placeholder sits
            // at 0 in both.
            String categoryId = dropDownDetails.getCategoryArrayList().get(categoryIndex).getId();
            String projectName = clientNameEdit.getText().toString().trim();

            if (organizationCheckBox.isChecked()) organization = "1";
            else organization = "0";

            if (imageModels.size() != 0) {
                // Removing shifts the next item into index x, so x is decremented to check it: for
                // [a, b] with a excluded, a is removed and b is then read at index 0. The list is
                // the shared imageModels, so excluded files also leave the form's media.
                for (int x = 0; x < imageModels.size(); x++) {
                    if (getActivity() != null) {
                        if (((ProfessionalHomePage) getActivity()).isExcludedFile(imageModels.get(x).getImage_path())) {
                            imageModels.remove(x);
                            x--;
                        }
                    }
                }
            }
            // statusIndex and projectTypeIndex index the dropDownDetails lists, whose placeholders
            // keep them equal to spinner positions.
            String status = dropDownDetails.getStatusLeadArrayList().get(statusIndex).getId();
            String project_type = dropDownDetails.getProjectTypeArrayList().get(projectTypeIndex).getId();
            // branchIndex indexes branchCategories, which carries the same placeholder as the
            // branch spinner; validateForm has already rejected position 0.
            String branch = branchCategories.get(branchIndex).getId();
            String location = addressEdit.getText().toString().trim();
            String lat = latitude, lon = longitude;
            String monthlyBill = avgMonthlyBillEdit.getText().toString().trim();
            String avgEngyConsumption = avgConsumptionEdit.getText().toString().trim();
            String contractLoad = contractLoadEdit.getText().toString().trim();
            String source = sourceValue;
            String capacity = pvCapacityEdit.getText().toString().trim();
            String pvEnhancement1 = pvEnhancementEdit.getText().toString().trim();
            String area = rooftopArea.getText().toString().trim();
            String newNotes = noteEdit.getText().toString().trim();
            // The user's own stored location is read from prefs and sent alongside the lead's
            // coordinates as userlat and userlong.
            String userLat = prefs.getValue(context, "user_location_lat");
            String userlot = prefs.getValue(context, "user_location_lon");
            if (noRadio.isChecked()) {
                commonMeter = "0";
            }else {
                commonMeter = "1";
            }
            if (ruralRadio.isChecked()) {
                network = "0";
            }else {
                network = "1";
            }
            if (loanYesRadio.isChecked()) {
                loanRequired = "1";
            }else {
                loanRequired = "0";
            }
            if (enhancementYesRadio.isChecked()) {
                isEnhancement = "1";
            }else {
                isEnhancement = "0";
            }
            // A null leadId creates a new lead; SaveLeadTask then leaves out the id parameter.
            String leadId = null;
            if (leadDetails != null) {
                leadId = leadDetails.getId();
            }
            new SaveLeadTask(imageModels).execute(
                    ApiConfig.ApiEndpoints.saveLeadUrl,
                    categoryId, projectName, organization, location,
                    lat, lon, monthlyBill, avgEngyConsumption, contractLoad, source, coldCallReference, leadRef, leadOthers,
                    status, status_archived, leadId, area, areaType, newNotes, userLat, userlot
                    , mobileEdit.getText().toString(), emailEdit.getText().toString(),
                    branch, alternateMobileEdit.getText().toString(), selectedDealerId,project_type,commonMeter,network,capacity,loanRequired,
                    isEnhancement,pvEnhancement1);
        }



    }

    /**
     * Opens a PDF in an external viewer and any other file in the in-app slider.
     */
    @Override
    public void onImageClick(int position, ArrayList<ImageModel> imageModels) {
        String imagePath = imageModels.get(position).getImage_path();
        if (FilePathUtils.isPdf(imagePath)) {
            // The path is parsed as a URI and handed to any app that views PDFs; when none exists
            // the ActivityNotFoundException is swallowed and nothing opens.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setDataAndType(
                    Uri.parse(imagePath),
                    "application/pdf"
            );
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No app available to display the PDF
            }
        } else {
            // Non-PDF files open in ImageSliderActivity with the whole list passed by the adapter
            // and the tapped position.
            Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
            intent.putParcelableArrayListExtra("media", imageModels);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * For a loaded lead, deletion only happens online and when the lead has server documents: the
     * server delete starts for the item's image id and the item leaves the list at once. Otherwise
     * a loaded lead's item is kept. For a new lead the item is removed locally only.
     */
    @Override
    public void onMediaDelete(int position, ArrayList<ImageModel> imageModels, String from) {
        if (leadDetails != null) {
            if (AppUtils.isNetworkAvailable() && leadDetails.getLeadDocArrayList().size() != 0) {
                new DeleteImageTask().execute(
                        ApiConfig.ApiEndpoints.deleteImageUrl,
                        imageModels.get(position).getImage_id()
                );
                imageModels.remove(position);
                mediaAdapter.notifyDataSetChanged();
            }
        } else {
            imageModels.remove(position);
            mediaAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Each time the fragment resumes it hides the host's tabs and search view and sets the
     * create-leads title, then shows the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage =
                    (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.menu_create_leads));
            professionalHomePage.installerSearch.setVisibility(View.GONE);

        }
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses onResume on the host: shows the title, setting it to routeName when opened from the
     * map and to the customer leads text otherwise, and restores the search view with its hint.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage =
                    (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
            String title = isFromMap.equals("yes") ? routeName : getString(R.string.customer_leads);
            professionalHomePage.homeTitle.setText(title);
            professionalHomePage.installerSearch.setVisibility(View.VISIBLE);
            professionalHomePage.installerSearch.setQueryHint("Search ");
        }
    }

    /**
     * Posts the lead with its media. It holds the list passed by submitLead and reads city, state,
     * country, pinCode and inquiryId from the fragment at the time it runs.
     */
    private class SaveLeadTask extends android.os.AsyncTask<String, String, String> {
        private ArrayList<ImageModel> imageList;


        public SaveLeadTask(ArrayList<ImageModel> imageList) {
            this.imageList = imageList;
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("category_id", strings[1]);
            params.putValue("project_name", strings[2]);
            params.putValue("organization", strings[3]);
            params.putValue("location", strings[4]);
            params.putValue("latitude", strings[5]);
            params.putValue("longitude", strings[6]);
            params.putValue("avg_monthly_bill", strings[7]);
            params.putValue("avg_energy_consum", strings[8]);
            params.putValue("contract_load", strings[9]);
            params.putValue("source_lead", strings[10]);
            params.putValue("lead_cold_calling", strings[11]);
            params.putValue("lead_reference", strings[12]);
            params.putValue("lead_other", strings[13]);
            params.putValue("status", strings[14]);
            params.putValue("status_archived", strings[15]);
            // strings[16] is null for a new lead, so the id key is sent only when editing an
            // existing one.
            if (strings[16] != null)
                params.putValue("id", strings[16]);
            params.putValue("area", strings[17]);
            params.putValue("area_type", strings[18]);
            params.putValue("new_notes", strings[19]);
            params.putValue("userlat", strings[20]);
            params.putValue("userlong", strings[21]);
            params.putValue("contact_no", strings[22]);
            params.putValue("email", strings[23]);
            params.putValue("branch_id", strings[24]);
            // Prefixing "" turns a null argument into the text "null" rather than leaving the key
            // out.
            params.putValue("mobile_no", "" + strings[25]);
            params.putValue("dealer_id", "" + strings[26]);
            params.putValue("project_type_id", "" + strings[27]);
            params.putValue("comman_meter", "" + strings[28]);
            params.putValue("network", "" + strings[29]);
            params.putValue("capacity_kw", "" + strings[30]);
            params.putValue("loan_required",""+ strings[31]);
            params.putValue("is_enhancement",""+ strings[32]);
            params.putValue("existing_capacity",""+ strings[33]);
            params.putValue("city", "" + city);
            params.putValue("state", "" + state);
            params.putValue("state_short_name", "");
            params.putValue("country", "" + country);
            params.putValue("postal_code", "" + pinCode);
            if (!inquiryId.equals(""))
                params.putValue("inquiry_id", inquiryId);


            Log.e("++++++++++", "Json:" + apiClient.toJson(params));
            // The signature is computed over the JSON of params, so every parameter has to be
            // added before this call; the image list is handed to postImageList separately.
            return apiClient.postImageList(strings[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"), imageList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.i("GenerateLeadsAsync: ", response);
            progressHelper.dismiss();
            try {

                JSONObject j = new JSONObject(response);
                // On "ok" the form is popped from the back stack and UserLeadsFragment replaces it
                // with isFromlead false. An "error" type only shows its message, and any other
                // type is ignored.
                if (j.getString("type").equals("ok")) {
                    Toast.makeText(context, j.getString("msg"), Toast.LENGTH_SHORT).show();

                    if (getActivity() != null) {
                        // A failing popBackStack is printed so the replacement below still
                        // happens.
                        if (getFragmentManager() != null) {
                            try {
                                getFragmentManager().popBackStack();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Fragment fragment = new UserLeadsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromlead", false);
                        fragment.setArguments(bundle);
                        professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    }
                } else if (j.getString("type").equals("error")) {
                    Toast.makeText(context, j.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Loads every dropdown list, adds placeholders, caches the lists for offline use, preselects
     * saved values and finally applies the lead and any inquiry. The only request parameter is a
     * 5-character value from ApiClient.randomString.
     */
    private class DropDownLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            String top = ApiClient.randomString(5);

            ParamMap params = new ParamMap();
            params.putValue("random", top);
            Log.e("Installer Leads :", "" + apiClient.toJson(params));
            return apiClient.postForm(args[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("DropDownDetailsAsync: ", s);
            progressHelper.dismiss();
            try {
                JSONObject j = new JSONObject(s);
                String status = j.getString("type");
                if (status.equals("ok")) {
                    Gson gson = new GsonBuilder().create();
                    // The whole response is parsed into LeadDropDownDetails, so its lists are read
                    // from the top level of the JSON beside type.
                    dropDownDetails = gson.fromJson(j.toString(), LeadDropDownDetails.class);
                    Category category = new Category();
                    category.setId("-1");
                    category.setName("Select Category");
                    // Each placeholder uses id "-1" and goes to index 0, shifting server items to
                    // positions from 1; validateForm relies on position 0 meaning nothing is
                    // chosen.
                    dropDownDetails.getCategoryArrayList().add(0, category);
                    CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(),
                            dropDownDetails.getCategoryArrayList());

                    categorySpinner.setAdapter(adapter);
                    // Matches the categoryId left by LeadDetailTask; for a new lead it is "" and
                    // nothing matches, so the placeholder stays selected.
                    for (int x = 0; x < dropDownDetails.getCategoryArrayList().size(); x++) {
                        if (dropDownDetails.getCategoryArrayList().get(x).getId().equals(categoryId))
                            categorySpinner.setSelection(x);
                    }

                    Category leadSourceCategory = new Category();
                    leadSourceCategory.setId("-1");
                    leadSourceCategory.setName("Select Source");
                    dropDownDetails.getSourceLeadArrayList().add(0, leadSourceCategory);
                    CategorySpinnerAdapter adapter2 = new CategorySpinnerAdapter(getActivity(),
                            dropDownDetails.getSourceLeadArrayList());
                    sourceLeadSpinner.setAdapter(adapter2);

                    Category statusCategory = new Category();
                    statusCategory.setId("-1");
                    statusCategory.setName("Select Status");
                    dropDownDetails.getStatusLeadArrayList().add(0, statusCategory);
                    CategorySpinnerAdapter adapter3 = new CategorySpinnerAdapter(getActivity(),
                            dropDownDetails.getStatusLeadArrayList());
                    leadStatusSpinner.setAdapter(adapter3);


                    Category projectTypeCategory = new Category();
                    projectTypeCategory.setId("-1");
                    projectTypeCategory.setName("Select Project Type");
                    dropDownDetails.getProjectTypeArrayList().add(0, projectTypeCategory);
                    CategorySpinnerAdapter adapter4 = new CategorySpinnerAdapter(getActivity(),
                            dropDownDetails.getProjectTypeArrayList());
                    projectTypeSpinner.setAdapter(adapter4);
                    // The first real project type is the default, replaced by the saved
                    // projectTypeId when one matches in the loop below.
                    if(dropDownDetails.getProjectTypeArrayList().size()>1) {
                        projectTypeSpinner.setSelection(1);
                    }

                    for (int y = 0; y < dropDownDetails.getProjectTypeArrayList().size(); y++) {
                        if (dropDownDetails.getProjectTypeArrayList().get(y).getId().equals(projectTypeId))
                            projectTypeSpinner.setSelection(y);
                    }

                    Category branchCategory = new Category();
                    branchCategory.setId("-1");
                    branchCategory.setName("Select Branch");
                    // branchCategories is rebuilt on every load, so its placeholder and the
                    // offset of one described in spinnerBranch always hold.
                    branchCategories.clear();
                    branchCategories.add(branchCategory);

                    for (int x = 0; x < dropDownDetails.getBranchArrayList().size(); x++) {
                        Category categories = new Category();
                        categories.setId(String.valueOf(dropDownDetails.getBranchArrayList().get(x).getId()));
                        categories.setName(dropDownDetails.getBranchArrayList().get(x).getText());
                        branchCategories.add(categories);
                    }
                    CategorySpinnerAdapter adapter1 = new CategorySpinnerAdapter(getActivity(), branchCategories);
                    branchSpinner.setAdapter(adapter1);
                    // Selecting the saved branch makes the branch listener build its dealer list
                    // and preselect the saved dealer.
                    for (int y = 0; y < branchCategories.size(); y++) {
                        if (branchCategories.get(y).getId().equals(branchId))
                            branchSpinner.setSelection(y);
                    }
                    // The cache is replaced, placeholders included, only after the spinners are
                    // filled; loadOfflineData reads these lists later.
                    leadsDbHelper.DeleteLeadCategoryData();
                    leadsDbHelper.DeleteStatusLeadData();
                    leadsDbHelper.DeleteSourceLeadData();
                    leadsDbHelper.InsertLeadCategory(dropDownDetails.getCategoryArrayList());
                    leadsDbHelper.InsertStatusLead(dropDownDetails.getStatusLeadArrayList());
                    leadsDbHelper.InsertSourceLead(dropDownDetails.getSourceLeadArrayList());

                    if (leadDetails != null) {

                        // With a loaded lead, its documents, fields and notes are applied now that
                        // the lists exist, and its category, source and status are selected again.
                        setLeadDetails(leadDetails);

                        for (int x = 0; x < dropDownDetails.getCategoryArrayList().size(); x++) {
                            if (dropDownDetails.getCategoryArrayList().get(x).getId().equals(leadDetails.getCategory_id()))
                                categorySpinner.setSelection(x);
                        }

                        for (int x = 0; x < dropDownDetails.getSourceLeadArrayList().size(); x++) {
                            if (dropDownDetails.getSourceLeadArrayList().get(x).getId().equals(leadDetails.getSource_lead())) {
                                sourceLeadSpinner.setSelection(x);
                                String sourceId = dropDownDetails.getSourceLeadArrayList().get(x).getId();
                                if (sourceId.equals("1") || sourceId.equals("2") || sourceId.equals("7")){
                                    // Server text that is empty or the literal "null" is skipped,
                                    // so the first usable one of cold calling, reference and other
                                    // text fills otherSourceEdit.
                                    if (leadDetails.getLead_cold_calling() != null && leadDetails.getLead_cold_calling().length() != 0 && !leadDetails.getLead_cold_calling().equalsIgnoreCase("null")) {
                                        otherSourceEdit.setText(leadDetails.getLead_cold_calling());

                                    } else if(leadDetails.getLead_reference() != null && leadDetails.getLead_reference().length() != 0 && !leadDetails.getLead_reference().equalsIgnoreCase("null")){
                                        otherSourceEdit.setText(leadDetails.getLead_reference());
                                    }
                                    else if(leadDetails.getLead_other() != null && leadDetails.getLead_other().length() != 0 && !leadDetails.getLead_other().equalsIgnoreCase("null")){
                                        otherSourceEdit.setText(leadDetails.getLead_other());
                                    }
                                }
                            }
                        }
                        for (int x =0 ;x< dropDownDetails.getStatusLeadArrayList().size(); x++) {

                            if (dropDownDetails.getStatusLeadArrayList().get(x).getId().equals(leadDetails.getStatus())){
                                leadStatusSpinner.setSelection(x);
                                String leadStatus = leadDetails.getStatus();
                                // The reason text is copied only for reason statuses with a usable
                                // status_name; the text itself comes from status_archived.
                                if ((leadStatus.equals("archived")||leadStatus.equals("not_intrested")|| leadStatus.equals("not_qualified")) && leadDetails.getStatus_name() != null && leadDetails.getStatus_name().length() != 0 && !leadDetails.getStatus_name().equalsIgnoreCase("null")) {
                                    otherStatusEdit.setText(leadDetails.getStatus_archived());
                                }
                            }
                        }

                    }
                    // fillFromInquiry runs last, so its values overwrite any that the lead-detail
                    // steps above set for the same fields.
                    fillFromInquiry();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }


}
