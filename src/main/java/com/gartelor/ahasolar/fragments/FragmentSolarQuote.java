/*
 * Collects a quote request in a form and submits it to the server. onCreateView binds the views
 * and calls initViews, which wires the spinner listeners, reads upload size limits from prefs and
 * starts FetchDropDownTask. That task fills the four spinners, putting a placeholder at position 0
 * in each, and onItemSelected turns the chosen position into an id kept in a field.
 * onActivityResult and onClick fill in the address, coordinates, area unit and visitingCardPath
 * fields. The submit click validates the form and hands everything to SubmitQuoteTask, which posts
 * it and pops the back stack on success; both tasks and the image timer share progressHelper for
 * the loading dialog.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.config.InputValidator;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.LeadDropDownDetails;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scanlibrary.ScanActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.iceteck.silicompressorr.FileUtils;

/**
 * Listens to its own four spinners and to the picker dialog's gallery and camera callbacks; the
 * host activity is cast to HomePage or ProfessionalHomePage depending on the inherited
 * isProfessional flag.
 */
public class FragmentSolarQuote extends SurveyFormFragment implements AdapterView.OnItemSelectedListener, PickerListener {

    /**
     * Given to MapLocationFragment as its target request code and matched in onActivityResult to
     * recognise the returned location.
     */
    private int locationRequestCode = 1;
    /**
     * Area unit code sent as area_type; img_m2 sets "2001" and img_ft2 sets "2002".
     */
    String areaUnit = "2001";
    /**
     * Ids picked in the spinners, sent as source, category_id, project_type and priority; they
     * stay empty until an entry other than the placeholder is chosen.
     */
    String sourceId = "", categoryId = "", projectTypeId = "",priorityId = "";

    /**
     * Size limits are in KB and read from prefs; visitingCardPath is the attached file, sent as
     * visiting_card only when non-empty.
     */
    private String pdfSizeLimit, imageSizeLimit, visitingCardPath = "";
    private LeadDropDownDetails leadDropDownDetails;
    private ImageUploadDialog pickerDialog;
    /**
     * Created in initViews and started from onActivityResult once a picked image path is known;
     * its onFinish does the size check and preview.
     */
    CountDownTimer countDownTimer = null;
    /**
     * imagePath holds the last picked image path for the timer; latitude and longitude stay empty
     * until a location result arrives and are sent with the quote.
     */
    String imagePath = null, latitude = "", longitude = "";
    ImageView visitingCardImage;
    private AppCompatRadioButton loanYesRadio;
    private AppCompatRadioButton loanNoRadio;

    Spinner spinnerSource;

    Spinner spinnerCategory;

    Spinner spinnerProjectType;

    Spinner spinnerPriority;

    RelativeLayout priorityLayout;

    @BindView(R.id.edtAddress)
    EditText edtAddress;

    @BindView(R.id.imgLocation)
    ImageView imgLocation;

    @BindView(R.id.edName)
    EditText edName;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.edMobileNo)
    EditText edMobileNo;

    @BindView(R.id.editTectCity)
    EditText editTectCity;

    @BindView(R.id.edCapacity)
    EditText edCapacity;

    @BindView(R.id.etMonthlyBill)
    EditText etMonthlyBill;

    @BindView(R.id.etAreaOfRoofTop)
    EditText etAreaOfRoofTop;

    @BindView(R.id.textview_meter)
    TextView textviewMeter;

    @BindView(R.id.textview_feet)
    TextView textviewFeet;

    @BindView(R.id.img_m2)
    ImageView img_m2;

    @BindView(R.id.img_ft2)
    ImageView img_ft2;

    @BindView(R.id.edtRemark)
    EditText edtRemark;

    @BindView(R.id.edtOtherSource)
    EditText edtOtherSource;

    @BindView(R.id.txtSubmitQuote)
    TextView txtSubmitQuote;

    @BindView(R.id.llVisitingCard)
    LinearLayout llVisitingCard;

    @BindView(R.id.flVisitingCard)
    FrameLayout flVisitingCard;

    @BindView(R.id.ivDeleteVisitingCard)
    ImageView ivDeleteVisitingCard;

    @BindView(R.id.ivSelectedVisitingCard)
    ImageView ivSelectedVisitingCard;

    /**
     * Looks up the views not bound by ButterKnife and sets up listeners, limits, the drop-down
     * fetch and the image timer. It runs from onCreateView after ButterKnife.bind, because it also
     * uses bound fields such as textviewMeter.
     */
    private void initViews(View v) {
        spinnerSource = v.findViewById(R.id.spinnerSource);
        spinnerCategory = v.findViewById(R.id.spinnerCategory);
        spinnerProjectType = v.findViewById(R.id.spinnerProjectType);
        spinnerPriority = v.findViewById(R.id.spinnerPriority);
        priorityLayout = v.findViewById(R.id.rlPriority);
        visitingCardImage = v.findViewById(R.id.ivVisitingCard);
        loanYesRadio = v.findViewById(R.id.rbNeedSolarLoanYes);
        loanNoRadio = v.findViewById(R.id.rbNeedSolarLoanNo);


        // All four spinners report to onItemSelected, which tells them apart by view id.
        spinnerSource.setOnItemSelectedListener(this);
        spinnerCategory.setOnItemSelectedListener(this);
        spinnerProjectType.setOnItemSelectedListener(this);
        spinnerPriority.setOnItemSelectedListener(this);

        // One picker dialog instance is kept and shown again on every tap, with fresh arguments
        // each time.
        pickerDialog = new ImageUploadDialog();
        pickerDialog.setListener(this);

        // An empty stored limit falls back to 5120 KB; a null one is left as null.
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        if (pdfSizeLimit != null) {
            if (pdfSizeLimit.length() == 0) {
                pdfSizeLimit = "5120";
            }
        }
        if (imageSizeLimit != null) {
            if (imageSizeLimit.length() == 0) {
                imageSizeLimit = "5120";
            }
        }
        // areaUnit starts at "2001", the value img_m2 sets, each time the view is created.
        areaUnit = "2001";
        try {
            // Html.fromHtml renders the markup in the m2 and ft2 strings; any failure is only
            // logged, so the rest of setup still runs.
            textviewMeter.setText(Html.fromHtml(getString(R.string.m2)));
            textviewFeet.setText(Html.fromHtml(getString(R.string.ft2)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Without a network the fetch is skipped, the spinners stay without options and their ids
        // stay empty.
        if (apiClient.isNetworkAvailable()) {
            new FetchDropDownTask().execute(ApiConfig.ApiEndpoints.dropDownUrl);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        // Runs once for 500 ms with empty ticks; only onFinish does work, after onActivityResult
        // has shown the loading dialog.
        countDownTimer = new CountDownTimer(500, 200) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The null check mirrors onActivityResult, which starts the timer only after
                // imagePath is set.
                if (imagePath != null) {
                    // Use the picked image as is unless it exceeds the upload size limit
                    long file_size = fileSizeKb(imagePath);
                    // Both values are in KB. With the default limit of 5120, a 4000 KB image is
                    // used in place and a 6000 KB image goes through compressImage first.
                    long max_size = Integer.valueOf(imageSizeLimit);
                    if (file_size <= max_size) {
                        visitingCardPath = imagePath;
                    } else {
                        // compressImage returns the path that is then previewed and uploaded in
                        // place of the original.
                        visitingCardPath = ApiClient.compressImage(context, imagePath);
                    }
                    // Shows the chosen image in ivSelectedVisitingCard and reveals its frame and
                    // delete icon, which onClick hides again when the card is deleted.
                    Glide.with(getActivity()).load(visitingCardPath).placeholder(R.drawable.photoview_placeholder)
                            .into(ivSelectedVisitingCard);

                    flVisitingCard.setVisibility(View.VISIBLE);
                    ivDeleteVisitingCard.setVisibility(View.VISIBLE);
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                }
            }
        };


    }

    /**
     * Passes the three source flags to the picker dialog as arguments before showing it;
     * llVisitingCard asks for gallery and camera but not documents.
     */
    private void showImagePickerDialog(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);
        pickerDialog.setArguments(bundle);
        pickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one field shows an
     * error at a time. Name, mobile, capacity and city are required, and email is optional but
     * must be valid when given. Name, capacity and city are tested without trimming, so text of
     * only spaces passes, while email is trimmed first.
     */
    private boolean validateForm() {

        if (TextUtils.isEmpty(edName.getText().toString())) {
            edName.setError(getString(R.string.enter_name));
            showFieldError(edName, getString(R.string.enter_name));
            return false;
        }

        if (!InputValidator.isValidMobile(edMobileNo)) {
            showFieldError(edMobileNo, getString(R.string.invalid_mobile_number));
            return false;
        }

        if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {

            if (!InputValidator.isValidEmail(etEmail)) {
                showFieldError(etEmail, "Invalid Email Address");
                return false;
            }

        }

        if (TextUtils.isEmpty(edCapacity.getText().toString())) {
            showFieldError(edCapacity, getString(R.string.enter_capacity));
            return false;
        }

        if (TextUtils.isEmpty(editTectCity.getText().toString())) {
            showFieldError(editTectCity, getString(R.string.enter_city));
            return false;
        }

        return true;
    }

    /**
     * Starts the inherited pickImage and closes the picker dialog; onCameraClick does the same
     * with openCamera.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        pickerDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        openCamera();
        pickerDialog.dismiss();
    }

    public void onDialogDismissed() {

    }

    /**
     * Dispatches on request code: the location result, a scan request (100), a picked image (101),
     * a picked file (110) and the scan output (10001). The location branch needs only a non-null
     * intent and ignores resultCode, while the others check resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == locationRequestCode && intent != null) {
            String address = intent.getStringExtra("address");
            intent.getStringExtra("city");
            intent.getStringExtra("state");
            intent.getStringExtra("pinCode");
            // Coordinates are kept as the returned strings and sent unchanged with the quote.
            latitude = intent.getStringExtra("lat");
            longitude = intent.getStringExtra("lon");

            // An empty or absent address leaves any text already in edtAddress.
            if (address != null && address.length() != 0) {

                edtAddress.setText(address);
            }
            // Coming back from the map screen restores this screen's title on the host and hides
            // the home title and tabs. The cast follows isProfessional without checking the
            // activity's class, unlike onResume.
            if (!isProfessional) {
                if (getActivity() != null) {
                    ((HomePage) getActivity()).leftTitle.setText(getString(R.string.get_solar_quote));
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                    ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
                toolbar.setVisibility(View.VISIBLE);
            } else {

                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.get_solar_quote));
                    ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                    ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
                toolbar.setVisibility(View.VISIBLE);

            }

        } else if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            // Resolves the returned image path to an absolute local path and hands it to
            // ScanActivity, whose result comes back under request code 10001.
            String scanImagePath = intent.getStringExtra("imagePath");
            selectedUri = Uri.fromFile(new File(scanImagePath));
            String localFilePath = getPathFromUri(selectedUri);
            String final_path = new File(localFilePath).getAbsolutePath();
            Intent sIntent = new Intent(getActivity(), ScanActivity.class);
            sIntent.putExtra("external_image_path", final_path);
            startActivityForResult(sIntent, 10001);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri returnUri = intent.getData();

                if (returnUri != null) {
                    // FileUtils.getPath turns the returned Uri into a file path for the size check
                    // in the timer.
                    imagePath = FileUtils.getPath(context, returnUri);
                }
                // The size check and preview are deferred to countDownTimer.onFinish, which
                // dismisses this loading dialog when done.
                if (imagePath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    countDownTimer.start();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            // The Uri is logged and resolved with FilePathUtils; any exception in this branch is
            // only printed.
            Uri uri = intent.getData();
            Log.e("", "File Uri: " + uri.toString());
            // Get the path
            try {
                // Files within the image size limit become visitingCardPath, and larger ones are
                // ignored. With the 5120 KB default, a 6000 KB file leaves the previous attachment
                // in place.
                String path = FilePathUtils.getPath(getActivity(), uri);
                if (path != null) {
                    long file_size = fileSizeKb(path);
                    long max_size = Integer.valueOf(imageSizeLimit);
                    String fileName = "";

                    if (file_size <= max_size) {

                        visitingCardPath = path;

                        // For content paths the display name is read and visitingCardImage
                        // switches to the green gallery icon.
                        if (path.startsWith("content://")) {
                            Cursor cursor = null;
                            try {
                                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                    visitingCardImage.setImageResource(R.drawable.solar_gallery_green);
                                }
                            } finally {
                                cursor.close();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // The scan output path replaces any earlier attachment and is previewed like a
                // picked image.
                visitingCardPath = intent.getExtras().getString("scannedResult");

                Glide.with(getActivity()).load(visitingCardPath).placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedVisitingCard);

                flVisitingCard.setVisibility(View.VISIBLE);
                ivDeleteVisitingCard.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * One handler for all bound clickables, dispatched by view id.
     */
    @OnClick({R.id.img_m2, R.id.img_ft2, R.id.txtSubmitQuote,
            R.id.imgLocation, R.id.llVisitingCard, R.id.ivSelectedVisitingCard,
            R.id.ivDeleteVisitingCard})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgLocation:
                // Opens the map screen with isLocation set; making this fragment the target with
                // locationRequestCode is what lets onActivityResult recognise the returned
                // address.
                Fragment addInstaller = new MapLocationFragment();
                Bundle b = new Bundle();
                b.putBoolean("isLocation", true);
                addInstaller.setArguments(b);

                // Deliver the picked location back to this fragment
                addInstaller.setTargetFragment(FragmentSolarQuote.this, locationRequestCode);
                replaceFragment(addInstaller, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            // The two unit icons act as a radio pair: each tap checks one, unchecks the other and
            // sets areaUnit.
            case R.id.img_m2:
                img_m2.setImageResource(R.drawable.ic_checked);
                img_ft2.setImageResource(R.drawable.ic_unchecked);
                areaUnit = "2001";
                img_ft2.refreshDrawableState();
                img_m2.refreshDrawableState();
                break;

            case R.id.img_ft2:
                img_m2.setImageResource(R.drawable.ic_unchecked);
                img_ft2.setImageResource(R.drawable.ic_checked);
                areaUnit = "2002";
                img_ft2.refreshDrawableState();
                img_m2.refreshDrawableState();
                break;

            case R.id.llVisitingCard:
                showImagePickerDialog(true, true, false);
                break;

            // Opens the current visitingCardPath in an image dialog.
            case R.id.ivSelectedVisitingCard:
                ApiClient.showImageDialog(context, visitingCardPath);
                break;

            // Clearing the path makes SubmitQuoteTask leave out visiting_card; the frame and icon
            // are hidden to match.
            case R.id.ivDeleteVisitingCard:
                visitingCardPath = "";
                flVisitingCard.setVisibility(View.GONE);
                ivDeleteVisitingCard.setVisibility(View.GONE);
                break;

            case R.id.txtSubmitQuote:
                // The loan flag is "1" only when the yes radio is checked, so with neither radio
                // checked it is sent as "0".
                String needLoan = "0";
                if (loanYesRadio.isChecked()) {

                    needLoan = "1";
                }

                // Validation runs before the network check, so field errors still show when
                // offline.
                if (validateForm()) {
                    if (apiClient.isNetworkAvailable()) {

                        // Argument order must match the params indexes in
                        // SubmitQuoteTask.doInBackground: the URL at 0, then name, address and
                        // mobile and so on, up to needLoan at index 16.
                        new SubmitQuoteTask().execute(ApiConfig.ApiEndpoints.submitUrl,
                                edName.getText().toString(),
                                edtAddress.getText().toString(), edMobileNo.getText().toString(),
                                edCapacity.getText().toString(), edtRemark.getText().toString(),
                                editTectCity.getText().toString(), "" + etMonthlyBill.getText().toString(),
                                "" + etAreaOfRoofTop.getText().toString(), areaUnit, etEmail.getText().toString(), sourceId, edtOtherSource.getText().toString(),
                                categoryId, projectTypeId, priorityId, needLoan);
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_solar_quote, container, false);
        ButterKnife.bind(this, v);
        initViews(v);
        return v;
    }

    /**
     * Clears the title and hides the home title and tabs on the host when leaving; the class name
     * check keeps the cast from failing when the fragment sits in another activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).leftTitle.setText("");
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
        }
        // The toolbar is shown again whichever host is in use.
        if (toolbar != null) {

            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position 0 in each list is the placeholder added by FetchDropDownTask, so a spinner position
     * maps straight to the same index in leadDropDownDetails.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        switch (adapterView.getId()) {
            case R.id.spinnerSource:
                if (pos != 0) {
                    sourceId = leadDropDownDetails.getSourceLeadArrayList().get(pos).getId();
                    // Only source entries with ids "1", "2" and "7" show edtOtherSource. For
                    // example, picking an entry with id "7" shows it, and then picking one with id
                    // "3" hides it again.
                    if (sourceId.equals("1")||sourceId.equals("2")||sourceId.equals("7")) {
                        edtOtherSource.setVisibility(View.VISIBLE);
                    } else {
                        edtOtherSource.setVisibility(View.GONE);
                    }
                } else {
                    sourceId = "";
                    edtOtherSource.setVisibility(View.GONE);
                }
                break;
            case R.id.spinnerCategory:
                if (pos != 0) {
                    categoryId = leadDropDownDetails.getCategoryArrayList().get(pos).getId();
                } else {
                    categoryId = "";
                }
                break;
            case R.id.spinnerProjectType:
                if (pos != 0) {
                    projectTypeId = leadDropDownDetails.getProjectTypeArrayList().get(pos)
                            .getId();
                } else {
                    // Choosing the project type placeholder stores its id "-1" and moves the
                    // selection back to the first real entry when one exists. That selection
                    // change calls this listener again with pos 1, which overwrites the id.
                    projectTypeId = leadDropDownDetails.getProjectTypeArrayList().get(pos)
                            .getId();
                    if (leadDropDownDetails.getProjectTypeArrayList().size()>1){
                        spinnerProjectType.setSelection(1);
                    }
                }
                break;
            case R.id.spinnerPriority:
                // Priority falls back to an empty id on the placeholder, like source and category.
                if (pos != 0) {
                    priorityId = leadDropDownDetails.getPriorityList().get(pos)
                            .getId();
                } else {
                    priorityId = "";
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Restores this screen's title on the host each time it resumes, with the same class check as
     * onDestroyView, and shows the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.get_solar_quote));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
            toolbar.setVisibility(View.VISIBLE);
        } else {

            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.get_solar_quote));
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
            toolbar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads the option lists for the four spinners and the flag for showing the priority row.
     */
    private class FetchDropDownTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            // The request body holds only a five-character random string; the map's JSON is signed
            // and posted together with the stored token.
            String random = ApiClient.randomString(5);

            ParamMap map = new ParamMap();
            map.putValue("random", random);
            Log.e("Installer Leads :", "" + apiClient.toJson(map));
            return apiClient.postForm(
                    params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        /**
         * Expects a JSON object with a type field; Gson then maps the whole object onto
         * LeadDropDownDetails.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("DropDownDetailsAsync: ", result);
            // Dismisses the dialog created in onPreExecute before parsing, so it closes even when
            // parsing fails.
            progressHelper.dismiss();
            try {
                JSONObject jObj = new JSONObject(result);
                // Only a type of exactly "ok" fills the spinners; any other type leaves them
                // without adapters.
                String type = jObj.getString("type");

                if (type.equals("ok")) {

                    Gson gson = new GsonBuilder().create();
                    leadDropDownDetails = gson.fromJson(jObj.toString(), LeadDropDownDetails.class);
                    // The priority row is shown only when displayPriority equals "1".
                    if (leadDropDownDetails.getDisplayPriority().equals("1")) {
                        priorityLayout.setVisibility(View.VISIBLE);
                    } else {
                        priorityLayout.setVisibility(View.GONE);
                    }
                    // A placeholder with id "-1" is inserted at index 0 of each list, so the
                    // server entries start at index 1 to match the spinner positions used in
                    // onItemSelected.
                    Category source = new Category();
                    source.setId("-1");
                    source.setName("Select Source");

                    leadDropDownDetails.getSourceLeadArrayList().add(0, source);

                    CategorySpinnerAdapter sourceAdapter = new CategorySpinnerAdapter(getActivity(),
                            leadDropDownDetails.getSourceLeadArrayList());
                    spinnerSource.setAdapter(sourceAdapter);


                    Category category = new Category();
                    category.setId("-1");
                    category.setName("Select Category");

                    leadDropDownDetails.getCategoryArrayList().add(0, category);

                    CategorySpinnerAdapter categoryAdapter = new CategorySpinnerAdapter(getActivity(),
                            leadDropDownDetails.getCategoryArrayList());
                    spinnerCategory.setAdapter(categoryAdapter);

                    Category projectTypeCategory = new Category();
                    projectTypeCategory.setId("-1");
                    projectTypeCategory.setName("Select Project Type");

                    leadDropDownDetails.getProjectTypeArrayList().add(0, projectTypeCategory);

                    CategorySpinnerAdapter projectTypeAdapter = new CategorySpinnerAdapter(getActivity(),
                            leadDropDownDetails.getProjectTypeArrayList());
                    spinnerProjectType.setAdapter(projectTypeAdapter);
                    // With at least one real project type, the first one is preselected, so
                    // projectTypeId is filled without user input.
                    if (leadDropDownDetails.getProjectTypeArrayList().size()>1){
                        spinnerProjectType.setSelection(1);
                    }

                    Category priorityCategory = new Category();
                    priorityCategory.setId("-1");
                    priorityCategory.setName("Select Priority");

                    leadDropDownDetails.getPriorityList().add(0, priorityCategory);

                    CategorySpinnerAdapter priorityAdapter = new CategorySpinnerAdapter(getActivity(),
                            leadDropDownDetails.getPriorityList());
                    spinnerPriority.setAdapter(priorityAdapter);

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
     * Posts the quote built from the onClick arguments plus latitude, longitude and
     * visitingCardPath, read from the fragment's fields when the task runs.
     */
    class SubmitQuoteTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            ParamMap map = new ParamMap();

            map.putValue("s_name", params[1]);
            map.putValue("address", params[2]);
            map.putValue("s_mobile", params[3]);
            map.putValue("pv_capacity", params[4]);
            map.putValue("remark", params[5]);
            map.putValue("city", params[6]);
            map.putValue("monthly_bill", params[7]);
            map.putValue("rooftop_area", params[8]);
            map.putValue("area_type", params[9]);
            map.putValue("s_mail", params[10]);
            map.putValue("source", params[11]);
            map.putValue("source_other", params[12]);
            map.putValue("category_id", params[13]);
            map.putValue("project_type", params[14]);
            map.putValue("priority", params[15]);
            map.putValue("loan_required", params[16]);
            // Empty strings are sent when no location was picked.
            map.putValue("latitude", latitude);
            map.putValue("longitude", longitude);
            // visiting_card is added only for a non-empty path; the signature below is computed
            // over the map including it.
            if (visitingCardPath != null && !visitingCardPath.equalsIgnoreCase("")) {
                map.putValue("visiting_card", visitingCardPath);
            }

            // Sends the map as multipart with the signature and stored token; the raw response
            // string goes to onPostExecute.
            return apiClient.postMultipartWithFiles(
                    params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            JSONObject jObj = null;
            Log.i("GetUseList", result);

            try {
                jObj = new JSONObject(result);
                String type = jObj.getString("type");

                // Unlike FetchDropDownTask, the type is compared without regard to case. On
                // success the server's msg is shown and this screen is popped off the back stack.
                if (type.equalsIgnoreCase("ok")) {

                    Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();

                } else {
                    Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Any failure, including a missing type or msg key, ends in showServerIssue.
                Log.e("Error:", "" + ex);
                showServerIssue(getActivity());
            }
        }

        /**
         * Replaces progressHelper with a new loading dialog that onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }
}
