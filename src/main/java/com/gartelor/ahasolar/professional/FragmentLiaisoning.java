/*
 * Edits a project's liaisoning record, which covers registration, estimate, purchase, PPA, CEIG,
 * subsidy and PCR details. When the view is created, it reads the project id and permissions from
 * the arguments and fetches the record with LoadLiaisoningTask. It then fills the text fields and
 * nine file slots and narrows editing through applyEditMode. Taps on date fields and attach icons
 * set dateTarget or selectedDocType before a dialog or picker opens, and those two fields route
 * the later result to the right view and path. Saving posts all text fields, plus only the locally
 * picked files, through SaveLiaisoningTask and pops back on success.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.LiaisoningResponse;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scanlibrary.ScanActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PickerListener so the shared ImageUploadDialog can report the source the user chose;
 * the choice arrives in onGalleryClick, onCameraClick or onDocumentClick, each of which closes the
 * dialog first.
 */
public class FragmentLiaisoning extends SurveyFormFragment implements PickerListener {
    /**
     * Add and edit flags taken from the arguments. readArguments makes sure this is not null, and
     * applyEditMode narrows the flags further once the record has loaded.
     */
    Permissions permissions;

    @BindView(R.id.edtRegDate)
    EditText edtRegDate;
    @BindView(R.id.edtRegFees)
    EditText edtRegFees;
    @BindView(R.id.edPaymentReceipt)
    EditText edPaymentReceipt;
    @BindView(R.id.edEstimateAmount)
    EditText edEstimateAmount;
    /**
     * Despite its name, this field's text is loaded from est_receipt_number and saved back under
     * that same key.
     */
    @BindView(R.id.edEstimatePaymentStatus)
    EditText edEstimatePaymentStatus;
    @BindView(R.id.edPurchaseDate)
    EditText edPurchaseDate;
    @BindView(R.id.edPurchaseRemark)
    EditText edPurchaseRemark;
    @BindView(R.id.edPurchasePaymentReceipt)
    EditText edPurchasePaymentReceipt;
    @BindView(R.id.edDocumentSubmitionDate)
    EditText edDocumentSubmitionDate;
    @BindView(R.id.edDocumentReceiveDate)
    EditText edDocumentReceiveDate;
    /**
     * Each attachment slot has a frame that is visible while the slot holds a path, a preview
     * image that opens the file, a delete icon that empties the path and hides the frame, and a
     * separate attach icon (the img fields below).
     */
    @BindView(R.id.flPaymentDoc)
    FrameLayout flPaymentDoc;
    @BindView(R.id.ivSelectedPaymentDoc)
    ImageView ivSelectedPaymentDoc;
    @BindView(R.id.ivDeletePaymentDoc)
    ImageView ivDeletePaymentDoc;
    @BindView(R.id.flEstimateDoc)
    FrameLayout flEstimateDoc;
    @BindView(R.id.ivSelectedEstimateDoc)
    ImageView ivSelectedEstimateDoc;
    @BindView(R.id.ivDeleteEstimateDoc)
    ImageView ivDeleteEstimateDoc;
    @BindView(R.id.flPurchaseDoc)
    FrameLayout flPurchaseDoc;
    @BindView(R.id.ivSelectedPurchaseDoc)
    ImageView ivSelectedPurchaseDoc;
    @BindView(R.id.ivDeletePurchaseDoc)
    ImageView ivDeletePurchaseDoc;
    @BindView(R.id.flPPADoc)
    FrameLayout flPPADoc;
    @BindView(R.id.ivSelectedPPADoc)
    ImageView ivSelectedPPADoc;
    @BindView(R.id.ivDeletePPADoc)
    ImageView ivDeletePPADoc;
    @BindView(R.id.flPPASignedDoc)
    FrameLayout flPPASignedDoc;
    @BindView(R.id.ivSelectedPPASignedDoc)
    ImageView ivSelectedPPASignedDoc;
    @BindView(R.id.ivDeletePPASignedDoc)
    ImageView ivDeletePPASignedDoc;
    @BindView(R.id.flPPAReceiptDoc)
    FrameLayout flPPAReceiptDoc;
    @BindView(R.id.ivSelectedPPAReceiptDoc)
    ImageView ivSelectedPPAReceiptDoc;
    @BindView(R.id.ivDeletePPAReceiptDoc)
    ImageView ivDeletePPAReceiptDoc;
    @BindView(R.id.txtSave)
    TextView txtSave;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    /**
     * Attach icons: tapping one sets selectedDocType and opens the source dialog with the sources
     * allowed for that slot.
     */
    @BindView(R.id.imgPaymentDoc)
    ImageView imgPaymentDoc;
    @BindView(R.id.imgEstimateDoc)
    ImageView imgEstimateDoc;
    @BindView(R.id.imgPurchaseDoc)
    ImageView imgPurchaseDoc;
    @BindView(R.id.imgPPASignedDoc)
    ImageView imgPPASignedDoc;
    @BindView(R.id.imgPPAReceiptDoc)
    ImageView imgPPAReceiptDoc;
    @BindView(R.id.imgPPADoc)
    ImageView imgPPADoc;
    @BindView(R.id.etPaymentDueDate)
    EditText etPaymentDueDate;
    @BindView(R.id.etPaymentDate)
    EditText etPaymentDate;
    @BindView(R.id.etPPADate)
    EditText etPPADate;
    /**
     * The Yes/No pair drives ceigSelected and the CEIG document block through the group listener
     * installed in setupViews.
     */
    @BindView(R.id.radioButtonNo)
    RadioButton radioButtonNo;
    @BindView(R.id.radioButtonYes)
    RadioButton radioButtonYes;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Holds the two CEIG image slots. It is shown when Yes is checked or when the server's
     * show_ceig_doc is "1".
     */
    @BindView(R.id.llCiegDoc)
    LinearLayout llCiegDoc;
    @BindView(R.id.flImage1)
    FrameLayout flImage1;
    @BindView(R.id.ivSelectedImage1)
    ImageView ivSelectedImage1;
    @BindView(R.id.ivDeleteImage1)
    ImageView ivDeleteImage1;
    @BindView(R.id.imgImage1)
    ImageView imgImage1;
    @BindView(R.id.flImage2)
    FrameLayout flImage2;
    @BindView(R.id.ivSelectedImage2)
    ImageView ivSelectedImage2;
    @BindView(R.id.ivDeleteImage2)
    ImageView ivDeleteImage2;
    @BindView(R.id.imgImage2)
    ImageView imgImage2;
    /**
     * Sent as ceig_approve. It holds "1" after Yes is checked and "0" after No is checked; it is
     * also "0" before the radio group has changed at all.
     */
    String ceigSelected = "0";
    /**
     * Timer started by the latest gallery pick. It holds off the size check and any compression
     * for about 500 ms while the loading dialog is on screen.
     */
    CountDownTimer imageDelayTimer = null;

    @BindView(R.id.flSubsidyFileInward)
    FrameLayout flSubsidyFileInward;
    @BindView(R.id.ivSelectedSubsidyFileInward)
    ImageView ivSelectedSubsidyFileInward;
    @BindView(R.id.ivDeleteSubsidyFileInward)
    ImageView ivDeleteSubsidyFileInward;
    @BindView(R.id.imgSubsidyFileInward)
    ImageView imgSubsidyFileInward;
    @BindView(R.id.edSubsidyClaimNo)
    EditText edSubsidyClaimNo;
    @BindView(R.id.etSubsidyInwardDate)
    EditText etSubsidyInwardDate;
    @BindView(R.id.edSubsidyInwardAmount)
    EditText edSubsidyInwardAmount;
    @BindView(R.id.etSubsidyReceivedDate)
    EditText etSubsidyReceivedDate;
    @BindView(R.id.edSubsidyReceivedAmount)
    EditText edSubsidyReceivedAmount;
    @BindView(R.id.edPcrDate)
    EditText edPcrDate;
    @BindView(R.id.edPcrNumber)
    EditText edPcrNumber;
    /**
     * Visible only when the server's CEIG_approval is "1"; any other non-null value hides it.
     */
    @BindView(R.id.llCieg)
    LinearLayout llCieg;
    /**
     * Hidden only when CEIG_approval and show_ceig_doc both come back as "0".
     */
    @BindView(R.id.rlCeigDrawing)
    RelativeLayout rlCeigDrawing;

    /**
     * Shared by showDatePicker, which resets it before each dialog, and by the date listener,
     * which writes the chosen day into it before formatting.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private String projectId;
    private ImageUploadDialog pickerDialog;
    /**
     * Each path is either empty (nothing attached), a server URL starting with "http" (shown
     * without a delete icon and not resent), or a local file picked in this session (deletable and
     * uploaded on save).
     */
    private String paymentDocPath = "", estimateDocPath = "", purchaseDocPath = "", ppaSignedDocPath = "", ppaReceiptDocPath = "", ppaDocPath = "", ceigImage1Path = "", ceigImage2Path = "";
    /**
     * Follows the same three states as the paths above, for the subsidy inward file.
     */
    private String subsidyFilePath = "";
    /**
     * dateTarget names the field that the next picked date goes to. The other values are fixed
     * codes compared against it in onDateSet. It starts at 0, which matches no field.
     */
    private int dateTarget = 0, regDateTarget = 1, purchaseDateTarget = 2, paymentDueDateTarget = 3, paymentDateTarget = 4, ppaDateTarget = 5, docReceiveDateTarget = 6, docSubmitDateTarget = 7;
    /**
     * Codes for the subsidy and PCR date fields, continuing the sequence above.
     */
    private int subsidyInwardDateTarget = 8, subsidyReceivedDateTarget = 9, pcrDateTarget = 10;
    /**
     * Keeps its value across the camera, scanner and picker round trips, so results arriving in
     * onActivityResult or the gallery timer land in the slot tapped last.
     */
    private int selectedDocType; // 1 : paymentDoc, 2 : estimateDoc, 3 : purchaseDoc , 4 : ppaDoc, 5 : ppaSignedDoc, 6 : ppaReciptDoc, 7:image1, 8:image2, 9:subsidy_file_inward
    /**
     * Size limits in kilobytes, read as strings from preferences. Gallery images above
     * imageSizeLimit are compressed, and picked documents above pdfSizeLimit are rejected.
     */
    private String imageSizeLimit, pdfSizeLimit;

    /**
     * One ButterKnife click handler serves every interactive view. Date fields set dateTarget and
     * open the picker, attach icons set selectedDocType and open the source dialog, previews open
     * the stored file, delete icons clear a path and hide its frame, and Save starts the upload.
     */
    @OnClick({R.id.edtRegDate, R.id.edPurchaseDate, R.id.txtSave, R.id.imgPaymentDoc, R.id.imgEstimateDoc, R.id.imgPurchaseDoc, R.id.imgPPADoc, R.id.imgPPAReceiptDoc,
            R.id.imgPPASignedDoc, R.id.ivSelectedPaymentDoc, R.id.ivDeletePaymentDoc, R.id.ivSelectedEstimateDoc, R.id.ivDeleteEstimateDoc,
            R.id.ivSelectedPurchaseDoc, R.id.ivDeletePurchaseDoc, R.id.ivSelectedPPADoc, R.id.ivDeletePPADoc, R.id.ivSelectedPPASignedDoc, R.id.ivDeletePPASignedDoc, R.id.ivSelectedPPAReceiptDoc, R.id.ivDeletePPAReceiptDoc,
            R.id.etPaymentDueDate, R.id.etPaymentDate, R.id.etPPADate,
            R.id.edDocumentReceiveDate, R.id.edDocumentSubmitionDate, R.id.imgImage1, R.id.imgImage2, R.id.ivSelectedImage1, R.id.ivDeleteImage1, R.id.ivSelectedImage2, R.id.ivDeleteImage2,
            R.id.imgSubsidyFileInward, R.id.ivSelectedSubsidyFileInward, R.id.ivDeleteSubsidyFileInward,
            R.id.etSubsidyInwardDate,R.id.etSubsidyReceivedDate, R.id.edPcrDate})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.edtRegDate:
                // dateTarget must be set before showDatePicker, because onDateSet reads it only
                // when the user confirms a day.
                dateTarget = regDateTarget;
                showDatePicker();
                break;
            case R.id.edPurchaseDate:
                dateTarget = purchaseDateTarget;
                showDatePicker();
                break;
            case R.id.txtSave:
                // Save reads all text fields and paths at the moment of the tap and passes 32
                // strings to SaveLiaisoningTask. Their positions must match the params indexes
                // read in its doInBackground: 0 is the URL, 1 the project id, and 10 to 13, 17,
                // 18, 22, 23 and 29 are file paths. Without a network only a toast is shown.
                if (apiClient.isNetworkAvailable())
                    new SaveLiaisoningTask().execute(ApiConfig.ApiEndpoints.SAVE_LIAISONING_URL, projectId, edtRegFees.getText().toString(), edtRegDate.getText().toString(), edPaymentReceipt.getText().toString(),
                            edEstimateAmount.getText().toString(), edEstimatePaymentStatus.getText().toString(), edPurchaseDate.getText().toString(), edPurchaseRemark.getText().toString(),
                            edPurchasePaymentReceipt.getText().toString(), paymentDocPath, estimateDocPath, purchaseDocPath, ppaDocPath, etPaymentDueDate.getText().toString(),
                            etPaymentDate.getText().toString(), etPPADate.getText().toString(), ppaSignedDocPath, ppaReceiptDocPath, edDocumentSubmitionDate.getText().toString(),
                            edDocumentReceiveDate.getText().toString(), ceigSelected, ceigImage1Path, ceigImage2Path,edSubsidyClaimNo.getText().toString(), etSubsidyInwardDate.getText().toString(),
                            edSubsidyInwardAmount.getText().toString(),etSubsidyReceivedDate.getText().toString(),edSubsidyReceivedAmount.getText().toString(),subsidyFilePath,edPcrDate.getText().toString(),
                            edPcrNumber.getText().toString());
                else
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgPaymentDoc:
                // selectedDocType must be set before the dialog opens, since every result handler
                // later reads it to pick the slot.
                selectedDocType = 1;
                // The flags are gallery, camera and document, in that order. Image slots like this
                // one allow the first two sources and not the document picker.
                showPickerDialog(true, true, false);
                break;
            case R.id.imgEstimateDoc:
                selectedDocType = 2;
                showPickerDialog(true, true, false);
                break;
            case R.id.imgPurchaseDoc:
                selectedDocType = 3;
                showPickerDialog(true, true, false);
                break;
            case R.id.imgPPADoc:
                // The PPA slots allow only the document picker, whose result comes back as request
                // 1024 and is checked against pdfSizeLimit.
                selectedDocType = 4;
                showPickerDialog(false, false, true); //document
                break;
            case R.id.imgPPASignedDoc:
                selectedDocType = 5;
                showPickerDialog(false, false, true); //document
                break;
            case R.id.imgPPAReceiptDoc:
                selectedDocType = 6;
                showPickerDialog(true, true, false);
                break;
            case R.id.imgImage1:
                selectedDocType = 7;
                showPickerDialog(true, true, false);
                break;
            case R.id.imgImage2:
                selectedDocType = 8;
                showPickerDialog(true, true, false);
                break;
            case R.id.ivSelectedPaymentDoc:
                // Previews open both local paths and server URLs; openDocument decides between the
                // PDF viewer and the image dialog.
                openDocument(paymentDocPath);
                break;
            case R.id.ivDeletePaymentDoc:
                // An emptied path is left out of the save request entirely. The preview's drawable
                // stays as it was; only its frame is hidden.
                paymentDocPath = "";
                flPaymentDoc.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedEstimateDoc:
                openDocument(estimateDocPath);
                break;
            case R.id.ivDeleteEstimateDoc:
                // The show methods display delete icons only for local paths, so after loading,
                // this mostly clears a file picked in this session.
                estimateDocPath = "";
                flEstimateDoc.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedPurchaseDoc:
                openDocument(purchaseDocPath);
                break;
            case R.id.ivDeletePurchaseDoc:
                purchaseDocPath = "";
                flPurchaseDoc.setVisibility(View.GONE);
                break;

            case R.id.ivSelectedPPADoc:
                openDocument(ppaDocPath);
                break;
            case R.id.ivDeletePPADoc:
                ppaDocPath = "";
                flPPADoc.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedPPASignedDoc:
                openDocument(ppaSignedDocPath);
                break;
            case R.id.ivDeletePPASignedDoc:
                ppaSignedDocPath = "";
                flPPASignedDoc.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedPPAReceiptDoc:
                openDocument(ppaReceiptDocPath);
                break;
            case R.id.ivDeletePPAReceiptDoc:
                ppaReceiptDocPath = "";
                flPPAReceiptDoc.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedImage1:
                openDocument(ceigImage1Path);
                break;
            case R.id.ivDeleteImage1:
                // Clearing here affects only this CEIG image; switching the radio to No clears
                // both CEIG paths at once.
                ceigImage1Path = "";
                flImage1.setVisibility(View.GONE);
                break;
            case R.id.ivSelectedImage2:
                openDocument(ceigImage2Path);
                break;
            case R.id.ivDeleteImage2:
                ceigImage2Path = "";
                flImage2.setVisibility(View.GONE);
                break;

            case R.id.etPaymentDueDate:
                dateTarget = paymentDueDateTarget;
                showDatePicker();
                break;
            case R.id.etPaymentDate:
                dateTarget = paymentDateTarget;
                showDatePicker();
                break;
            case R.id.etPPADate:
                dateTarget = ppaDateTarget;
                showDatePicker();
                break;
            case R.id.edDocumentReceiveDate:
                dateTarget = docReceiveDateTarget;
                showDatePicker();
                break;
            case R.id.edDocumentSubmitionDate:
                dateTarget = docSubmitDateTarget;
                showDatePicker();
                break;

            case R.id.imgSubsidyFileInward:
                // The subsidy inward file, like the two PPA slots, takes documents only.
                selectedDocType = 9;
                showPickerDialog(false, false, true); //document
                break;
            case R.id.ivSelectedSubsidyFileInward:
                openDocument(subsidyFilePath);
                break;
            case R.id.ivDeleteSubsidyFileInward:
                subsidyFilePath = "";
                flSubsidyFileInward.setVisibility(View.GONE);
                break;
            case R.id.etSubsidyInwardDate:
                dateTarget = subsidyInwardDateTarget;
                showDatePicker();
                break;
            case R.id.etSubsidyReceivedDate:
                dateTarget = subsidyReceivedDateTarget;
                showDatePicker();
                break;
            case R.id.edPcrDate:
                dateTarget = pcrDateTarget;
                showDatePicker();
                break;
        }

    }

    /**
     * Turns the server's edit_mode into the permission set. When mode is true, adding is switched
     * off and editing keeps its granted value; when false, editing is switched off and adding
     * keeps its value. For example, CANADD=true and CANEDIT=true with mode=false end as add only.
     * Save stays visible while either flag remains true. The nine preview icons are enabled after
     * applyPermissions runs, so opening an attachment still works whatever state that call leaves
     * them in.
     */
    private void applyEditMode(Boolean mode) {
        permissions.setCANADD(permissions.getCANADD() && !mode);
        permissions.setCANEDIT(permissions.getCANEDIT() && mode);
        applyPermissions(llMain, permissions);
        txtSave.setVisibility(permissions.getCANADD() || permissions.getCANEDIT() ? View.VISIBLE : View.GONE);
        ivSelectedPaymentDoc.setEnabled(true);
        ivSelectedEstimateDoc.setEnabled(true);
        ivSelectedPurchaseDoc.setEnabled(true);
        ivSelectedPPASignedDoc.setEnabled(true);
        ivSelectedPPAReceiptDoc.setEnabled(true);
        ivSelectedPPADoc.setEnabled(true);
        ivSelectedImage1.setEnabled(true);
        ivSelectedImage2.setEnabled(true);
        ivSelectedSubsidyFileInward.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to come before readArguments and setupViews, because setupViews uses bound
        // views such as radioGroup and starts the load whose results fill them.
        View view = inflater.inflate(R.layout.
                fragment_liaisoning, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        setupViews();
        return view;
    }

    /**
     * Missing arguments leave projectId null. A missing permission entry falls through to the
     * fallback below.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            projectId = arguments.getString("project_id", "");
            permissions = (Permissions) arguments.getSerializable("permission");

        }
        // Falls back to no add, edit or third right, so applyEditMode and applyPermissions always
        // receive an object.
        if (permissions == null)
            permissions = new Permissions(false, false, false);
    }

    /**
     * Prepares the shared calendar and picker dialog, reads the size limits, and installs the date
     * and radio listeners. Only then does it start the load, so the radio listener is already in
     * place when the loaded record checks Yes or No.
     */
    private void setupViews() {
        calendar = Calendar.getInstance();
        pickerDialog = new ImageUploadDialog();
        pickerDialog.setListener(this);
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        // An empty stored value falls back to 5120 KB; a null value is kept as it is. The same
        // rule applies to the document limit below.
        if (imageSizeLimit != null && imageSizeLimit.length() == 0)
            imageSizeLimit = "5120";
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        if (pdfSizeLimit != null && pdfSizeLimit.length() == 0)
            pdfSizeLimit = "5120";
        // Writes the picked day into calendar and formats it as dd-MM-yyyy into whichever field
        // dateTarget names. For example, day 5 of month index 2 becomes "05-03-" followed by the
        // four-digit year, because DatePicker months start at 0 while the MM pattern counts from
        // 1. A dateTarget of 0, or any code not listed, writes nothing.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Locale.US keeps ASCII digits and the fixed pattern whatever the device locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                if (dateTarget == regDateTarget) {
                    edtRegDate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == purchaseDateTarget) {
                    edPurchaseDate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == paymentDueDateTarget) {
                    etPaymentDueDate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == paymentDateTarget) {
                    etPaymentDate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == ppaDateTarget) {
                    etPPADate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == docReceiveDateTarget) {
                    edDocumentReceiveDate.setText(simpleDateFormat.format(calendar.getTime()));
                } else if (dateTarget == docSubmitDateTarget) {
                    edDocumentSubmitionDate.setText(simpleDateFormat.format(calendar.getTime()));
                }else if (dateTarget == subsidyInwardDateTarget) {
                    etSubsidyInwardDate.setText(simpleDateFormat.format(calendar.getTime()));
                }else if (dateTarget == pcrDateTarget) {
                    edPcrDate.setText(simpleDateFormat.format(calendar.getTime()));
                }else if (dateTarget == subsidyReceivedDateTarget) {
                    etSubsidyReceivedDate.setText(simpleDateFormat.format(calendar.getTime()));
                }

            }

        };
        // Runs only when the checked button changes. The branch is decided by
        // radioButtonYes.isChecked(), not by checkedId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Checking Yes shows the CEIG document block and sets ceigSelected to "1", without
                // touching any stored image paths.
                if (radioButtonYes.isChecked()) {
                    llCiegDoc.setVisibility(View.VISIBLE);
                    ceigSelected = "1";
                } else {
                    // Any other state clears both CEIG image paths, hides their frames and the
                    // block, sets "0", and restores the two document-date hints. The hints are
                    // reset only on this branch.
                    ceigImage1Path = "";
                    ceigImage2Path = "";
                    ceigSelected = "0";
                    flImage1.setVisibility(View.GONE);
                    flImage2.setVisibility(View.GONE);
                    llCiegDoc.setVisibility(View.GONE);
                    edDocumentSubmitionDate.setHint(getResources().getString(R.string.document_submition_date));
                    edDocumentReceiveDate.setHint(getResources().getString(R.string.document_receive_date));
                }

            }

        });
        // The record is loaded once per view creation. Without a network only a toast is shown,
        // and applyEditMode never runs for this view.
        if (apiClient.isNetworkAvailable())
            new LoadLiaisoningTask().execute(ApiConfig.ApiEndpoints.LIAISONING_DETAILS_URL, projectId);
        else
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets calendar to its minimum year, month and day, then builds the dialog with those
     * values. setMinDate then bars every day before the current moment, so only today or later can
     * be picked. Each call builds a new dialog bound to the shared dateSetListener.
     */
    private void showDatePicker() {
        calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DATE));
        datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * For a gallery choice, the image picker is asked for at most one image under request 256.
     */
    @Override
    public void onGalleryClick() {
        pickerDialog.dismiss();
        Intent i = new Intent(getActivity(), ImagePickActivity.class);
        i.putExtra("MaxNumber", 1);
        startActivityForResult(i, 256);
    }

    /**
     * For a document choice, at most one file with a doc, docx or pdf suffix is requested, under
     * request 1024.
     */
    @Override
    public void onDocumentClick() {
        pickerDialog.dismiss();
        Intent i = new Intent(getActivity(), NormalFilePickActivity.class);
        i.putExtra("MaxNumber", 1);
        i.putExtra("Suffix", new String[]{"doc", "docx", "pdf"});
        startActivityForResult(i, 1024);
    }

    /**
     * A camera choice hands off to the inherited openCamera.
     */
    @Override
    public void onCameraClick() {
        pickerDialog.dismiss();
        openCamera();
    }

    /**
     * One dialog instance is reused for every slot, so its arguments are replaced with this slot's
     * allowed sources before each show.
     */
    private void showPickerDialog(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);
        pickerDialog.setArguments(bundle);
        pickerDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Routes each returned file into the slot held in selectedDocType. Request 100 goes through
     * the scanner (request 10001) before being stored, gallery images (256) may be compressed
     * after a short delay, and documents (1024) are stored directly if they are small enough.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, picker or scanner leaves every slot
        // unchanged.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 100:
                // Request 100 expects an imagePath extra. Any exception, such as one from a
                // missing extra or an unresolvable path, is printed, and the slot stays as it was.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String path = data.getStringExtra("imagePath");
                        // selectedUri is an inherited field. It is set here and resolved back to a
                        // file path through getPathFromUri.
                        selectedUri = Uri.fromFile(new File(path));
                        File file_path = new File(getPathFromUri(selectedUri));
                        String external_image_path = file_path.getAbsolutePath();
                        // the captured image is passed on to the scanner screen for cropping
                        Intent intent = new Intent(getActivity(), ScanActivity.class);
                        // The scanner receives the absolute path of the resolved file, not the raw
                        // imagePath string.
                        intent.putExtra("external_image_path", external_image_path);
                        startActivityForResult(intent, 10001);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Request 256 is the gallery picker started in `onGalleryClick()`.
            case 256:
                // Only the first picked image is used. An absent or empty list leaves everything
                // unchanged and shows no dialog.
                ArrayList<ImageFile> selectedImages = data.getParcelableArrayListExtra("ResultPickImage");
                if (selectedImages != null && selectedImages.size() != 0) {
                    final String filePath = selectedImages.get(0).getPath();
                    if (filePath != null) {
                        // The loading dialog is kept in the inherited progressHelper so that
                        // onFinish can dismiss it once the file is stored.
                        progressHelper = new LoadingDialog(context, "Please Wait...");
                        progressHelper.show();
                        // Fires once after 500 ms, and the 200 ms ticks do nothing. The size check
                        // and any compression happen in onFinish on the thread that started the
                        // timer.
                        imageDelayTimer = new CountDownTimer(500, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (filePath != null) {
                                    // With the default limit of 5120 KB, a 3000 KB photo is stored
                                    // from its original path, while a 7000 KB one is replaced by
                                    // the path the compressor returns.
                                    String finalImagePath = "";
                                    // Images within `imageSizeLimit` KB are used from where they
                                    // are. Larger ones go through `ApiClient.compressImage`, and
                                    // its returned path is stored instead.
                                    if (fileSizeKb(filePath) <= Integer.valueOf(imageSizeLimit))
                                        finalImagePath = filePath;
                                    else
                                        finalImagePath = ApiClient.compressImage(context, filePath);

                                    // The image goes through setSelectedDocument, which gives it a
                                    // Glide preview rather than the fixed PDF icon.
                                    setSelectedDocument(finalImagePath);
                                    if (progressHelper != null)
                                        progressHelper.dismiss();
                                }
                            }
                        }.start();


                    }

                }
                break;
            case 1024:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first chosen file counts, and its size is compared with
                    // pdfSizeLimit in KB. For example, with 5120 a 4000 KB file is accepted, while
                    // a 6000 KB one only triggers the too-big toast. The limit applies to doc and
                    // docx files too, and nothing is compressed.
                    ArrayList<NormalFile> selectedFiles = data.getParcelableArrayListExtra("ResultPickFILE");
                    if (selectedFiles != null && selectedFiles.size() != 0) {
                        if (fileSizeKb(selectedFiles.get(0).getPath()) <= Integer.valueOf(pdfSizeLimit)) {
                            // Every accepted document gets the PDF icon, whatever its suffix.
                            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf);
                            // Mirrors setSelectedDocument but uses a fixed icon instead of a Glide
                            // preview. A selectedDocType outside 1 to 9 stores nothing.
                            switch (selectedDocType) {
                                case 1:
                                    paymentDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedPaymentDoc.setImageDrawable(drawable);
                                    flPaymentDoc.setVisibility(View.VISIBLE);
                                    ivDeletePaymentDoc.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    estimateDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedEstimateDoc.setImageDrawable(drawable);
                                    flEstimateDoc.setVisibility(View.VISIBLE);
                                    ivDeleteEstimateDoc.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    purchaseDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedPurchaseDoc.setImageDrawable(drawable);
                                    flPurchaseDoc.setVisibility(View.VISIBLE);
                                    ivDeletePurchaseDoc.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    ppaDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedPPADoc.setImageDrawable(drawable);
                                    flPPADoc.setVisibility(View.VISIBLE);
                                    ivDeletePPADoc.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    ppaSignedDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedPPASignedDoc.setImageDrawable(drawable);
                                    flPPASignedDoc.setVisibility(View.VISIBLE);
                                    ivDeletePPASignedDoc.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    ppaReceiptDocPath = selectedFiles.get(0).getPath();
                                    ivSelectedPPAReceiptDoc.setImageDrawable(drawable);
                                    flPPAReceiptDoc.setVisibility(View.VISIBLE);
                                    ivDeletePPAReceiptDoc.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    ceigImage1Path = selectedFiles.get(0).getPath();
                                    ivSelectedImage1.setImageDrawable(drawable);
                                    flImage1.setVisibility(View.VISIBLE);
                                    ivDeleteImage1.setVisibility(View.VISIBLE);
                                    break;
                                case 8:
                                    ceigImage2Path = selectedFiles.get(0).getPath();
                                    ivSelectedImage2.setImageDrawable(drawable);
                                    flImage2.setVisibility(View.VISIBLE);
                                    ivDeleteImage2.setVisibility(View.VISIBLE);
                                    break;
                                case 9:
                                    subsidyFilePath = selectedFiles.get(0).getPath();
                                    ivSelectedSubsidyFileInward.setImageDrawable(drawable);
                                    flSubsidyFileInward.setVisibility(View.VISIBLE);
                                    ivDeleteSubsidyFileInward.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else
                            Toast.makeText(context, "Selected File is too big,Please select file less than " + pdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }


                }
                break;
            // The scanner returns the cropped file's path in scannedResult. It goes into the slot
            // chosen before the camera opened.
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String scannedResult = data.getExtras().getString("scannedResult");
                        setSelectedDocument(scannedResult);
                    }
                }
                break;
        }

    }

    /**
     * Stores filePath in the slot named by selectedDocType, loads it into that slot's preview with
     * Glide, and shows the frame and delete icon. Codes outside 1 to 9 do nothing. It serves the
     * scanner and gallery results, while picked documents use their own switch with the PDF icon.
     */
    private void setSelectedDocument(String filePath) {
        switch (selectedDocType) {
            case 1:
                paymentDocPath = filePath;
                Glide.with(getActivity())
                        .load(paymentDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedPaymentDoc);
                flPaymentDoc.setVisibility(View.VISIBLE);
                ivDeletePaymentDoc.setVisibility(View.VISIBLE);
                break;
            case 2:
                estimateDocPath = filePath;
                Glide.with(getActivity())
                        .load(estimateDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedEstimateDoc);
                flEstimateDoc.setVisibility(View.VISIBLE);
                ivDeleteEstimateDoc.setVisibility(View.VISIBLE);
                break;
            case 3:
                purchaseDocPath = filePath;
                Glide.with(getActivity())
                        .load(purchaseDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedPurchaseDoc);
                flPurchaseDoc.setVisibility(View.VISIBLE);
                ivDeletePurchaseDoc.setVisibility(View.VISIBLE);
                break;
            case 4:
                ppaDocPath = filePath;
                Glide.with(getActivity())
                        .load(ppaDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedPPADoc);
                flPPADoc.setVisibility(View.VISIBLE);
                ivDeletePPADoc.setVisibility(View.VISIBLE);
                break;
            case 5:
                ppaSignedDocPath = filePath;
                Glide.with(getActivity())
                        .load(ppaSignedDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedPPASignedDoc);
                flPPASignedDoc.setVisibility(View.VISIBLE);
                ivDeletePPASignedDoc.setVisibility(View.VISIBLE);
                break;
            case 6:
                ppaReceiptDocPath = filePath;
                Glide.with(getActivity())
                        .load(ppaReceiptDocPath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedPPAReceiptDoc);
                flPPAReceiptDoc.setVisibility(View.VISIBLE);
                ivDeletePPAReceiptDoc.setVisibility(View.VISIBLE);
                break;
            case 7:
                ceigImage1Path = filePath;
                Glide.with(getActivity())
                        .load(ceigImage1Path)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedImage1);
                flImage1.setVisibility(View.VISIBLE);
                ivDeleteImage1.setVisibility(View.VISIBLE);
                break;
            case 8:
                ceigImage2Path = filePath;
                Glide.with(getActivity())
                        .load(ceigImage2Path)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedImage2);
                flImage2.setVisibility(View.VISIBLE);
                ivDeleteImage2.setVisibility(View.VISIBLE);
                break;
            case 9:
                subsidyFilePath = filePath;
                Glide.with(getActivity())
                        .load(subsidyFilePath)
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(ivSelectedSubsidyFileInward);
                flSubsidyFileInward.setVisibility(View.VISIBLE);
                ivDeleteSubsidyFileInward.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Null or empty paths are ignored. Paths that FilePathUtils.isPdf accepts go to any app that
     * views application/pdf, and if none is installed the tap does nothing. Every other path is
     * shown through ApiClient.showImageDialog.
     */
    private void openDocument(String path) {
        if (path == null || path.length() == 0)
            return;
        if (FilePathUtils.isPdf(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The path is parsed directly as a URI, so a server file opens through its http
            // address.
            intent.setDataAndType(Uri.parse(path), "application/pdf");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view the PDF
            }
        } else {
            ApiClient.showImageDialog(context, path);
        }
    }


    /**
     * Displays the payment slot after loading. An empty path shows nothing; otherwise the delete
     * icon appears only for non-http paths, then the slot shows either the PDF icon or a Glide
     * preview with a placeholder. The other show methods repeat these steps for their own slot.
     */
    private void showPaymentDoc() {
        if (paymentDocPath == null || paymentDocPath.length() == 0)
            return;
        if (!paymentDocPath.startsWith("http"))
            ivDeletePaymentDoc.setVisibility(View.VISIBLE);
        else
            ivDeletePaymentDoc.setVisibility(View.GONE);
        flPaymentDoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(paymentDocPath))
            ivSelectedPaymentDoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(paymentDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedPaymentDoc);
    }

    /**
     * An estimate receipt from the server (http) can be viewed here but not deleted.
     */
    private void showEstimateDoc() {
        if (estimateDocPath == null || estimateDocPath.length() == 0)
            return;
        if (!estimateDocPath.startsWith("http"))
            ivDeleteEstimateDoc.setVisibility(View.VISIBLE);
        else
            ivDeleteEstimateDoc.setVisibility(View.GONE);

        flEstimateDoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(estimateDocPath))
            ivSelectedEstimateDoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(estimateDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedEstimateDoc);
    }

    /**
     * Same display rule for the purchase receipt; the delete icon depends only on whether the path
     * starts with "http".
     */
    private void showPurchaseDoc() {
        if (purchaseDocPath == null || purchaseDocPath.length() == 0)
            return;
        if (!purchaseDocPath.startsWith("http"))
            ivDeletePurchaseDoc.setVisibility(View.VISIBLE);
        else
            ivDeletePurchaseDoc.setVisibility(View.GONE);
        flPurchaseDoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(purchaseDocPath))
            ivSelectedPurchaseDoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(purchaseDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedPurchaseDoc);
    }

    /**
     * Shows the signed PPA file. Since this slot takes documents only, a local pick normally
     * renders as the PDF icon.
     */
    private void showPpaSignedDoc() {
        if (ppaSignedDocPath == null || ppaSignedDocPath.length() == 0)
            return;
        if (!ppaSignedDocPath.startsWith("http"))
            ivDeletePPASignedDoc.setVisibility(View.VISIBLE);
        else
            ivDeletePPASignedDoc.setVisibility(View.GONE);
        flPPASignedDoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(ppaSignedDocPath))
            ivSelectedPPASignedDoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(ppaSignedDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedPPASignedDoc);
    }

    /**
     * Shows the PPA receipt, which can be an image or a PDF; isPdf picks the icon or the Glide
     * preview.
     */
    private void showPpaReceiptDoc() {
        if (ppaReceiptDocPath == null || ppaReceiptDocPath.length() == 0)
            return;
        if (!ppaReceiptDocPath.startsWith("http"))
            ivDeletePPAReceiptDoc.setVisibility(View.VISIBLE);
        else
            ivDeletePPAReceiptDoc.setVisibility(View.GONE);
        flPPAReceiptDoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(ppaReceiptDocPath))
            ivSelectedPPAReceiptDoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(ppaReceiptDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedPPAReceiptDoc);
    }

    /**
     * Shows the PPA document, following the same http and isPdf rules as the other slots.
     */
    private void showPpaDoc() {
        if (ppaDocPath == null || ppaDocPath.length() == 0)
            return;
        if (!ppaDocPath.startsWith("http"))
            ivDeletePPADoc.setVisibility(View.VISIBLE);
        else
            ivDeletePPADoc.setVisibility(View.GONE);
        flPPADoc.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(ppaDocPath))
            ivSelectedPPADoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(ppaDocPath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedPPADoc);
    }

    /**
     * The isPdf check also covers a server-side CEIG file stored as a PDF, even though this slot's
     * picker offers only gallery and camera.
     */
    private void showImage1() {
        if (ceigImage1Path == null || ceigImage1Path.length() == 0)
            return;
        if (!ceigImage1Path.startsWith("http"))
            ivDeleteImage1.setVisibility(View.VISIBLE);
        else
            ivDeleteImage1.setVisibility(View.GONE);
        flImage1.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(ceigImage1Path))
            ivSelectedImage1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(ceigImage1Path)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedImage1);
    }

    /**
     * Same rules as showImage1, for the second CEIG image.
     */
    private void showImage2() {
        if (ceigImage2Path == null || ceigImage2Path.length() == 0)
            return;
        if (!ceigImage2Path.startsWith("http"))
            ivDeleteImage2.setVisibility(View.VISIBLE);
        else
            ivDeleteImage2.setVisibility(View.GONE);
        flImage2.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(ceigImage2Path))
            ivSelectedImage2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(ceigImage2Path)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedImage2);
    }


    /**
     * Shows the subsidy inward file under the same rules, after the subsidy text fields have been
     * filled.
     */
    private void showSubsidyFile() {
        if (subsidyFilePath == null || subsidyFilePath.length() == 0)
            return;
        if (!subsidyFilePath.startsWith("http"))
            ivDeleteSubsidyFileInward.setVisibility(View.VISIBLE);
        else
            ivDeleteSubsidyFileInward.setVisibility(View.GONE);
        flSubsidyFileInward.setVisibility(View.VISIBLE);
        if (FilePathUtils.isPdf(subsidyFilePath))
            ivSelectedSubsidyFileInward.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf));
        else
            Glide.with(getActivity())
                    .load(subsidyFilePath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(ivSelectedSubsidyFileInward);
    }

    /**
     * Fetches the record for projectId: params[0] is the endpoint and params[1] the project id.
     * The map is signed and posted as a form with the stored token, and onPostExecute fills the
     * form on the main thread.
     */
    private class LoadLiaisoningTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            // The signature covers the JSON of exactly the map being sent, so any key must be
            // added before this line.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing so that a parse failure does not leave it on
            // screen.
            progressDialog.dismiss();
            try {
                // A response that is not JSON throws JSONException, which is only printed, and the
                // form stays unfilled.
                JSONObject jsonObject = new JSONObject(s);
                System.out.println("GetLiaisoningAsync=" + jsonObject.toString());
                // Only type "ok" carries a result. Its result object is mapped onto
                // LiaisoningResponse with Gson, and each check below skips anything left null.
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject body = jsonObject.getJSONObject("result");
                    Gson gson = new GsonBuilder().create();
                    LiaisoningResponse liaisoningResponse = gson.fromJson(body.toString(), LiaisoningResponse.class);
                    if (liaisoningResponse != null) {
                        // Permissions are applied before any field is filled.
                        applyEditMode(liaisoningResponse.getEdit_mode());
                        // Text fields are set only for non-null values. An empty string still
                        // overwrites the field, while a null leaves it as it was.
                        if (isNotNull(liaisoningResponse.getRegistration_fees()))
                            edtRegFees.setText(liaisoningResponse.getRegistration_fees());
                        if (isNotNull(liaisoningResponse.getRegistration_date()))
                            edtRegDate.setText(liaisoningResponse.getRegistration_date());
                        if (isNotNull(liaisoningResponse.getRegistration_receipt_number()))
                            edPaymentReceipt.setText(liaisoningResponse.getRegistration_receipt_number());
                        if (isNotNull(liaisoningResponse.getEst_duedate()))
                            etPaymentDueDate.setText(liaisoningResponse.getEst_duedate());
                        if (isNotNull(liaisoningResponse.getEst_paiddate()))
                            etPaymentDate.setText(liaisoningResponse.getEst_paiddate());
                        if (isNotNull(liaisoningResponse.getPpa_date()))
                            etPPADate.setText(liaisoningResponse.getPpa_date());
                        if (isNotNull(liaisoningResponse.getEst_amount()))
                            edEstimateAmount.setText(liaisoningResponse.getEst_amount());
                        // File paths are taken only when non-empty. Here they are only stored; the
                        // show calls at the end render them.
                        if (liaisoningResponse.getRegistration_receipt() != null && liaisoningResponse.getRegistration_receipt().length() != 0)
                            paymentDocPath = liaisoningResponse.getRegistration_receipt();
                        if (isNotNull(liaisoningResponse.getEst_receipt_number()))
                            edEstimatePaymentStatus.setText(liaisoningResponse.getEst_receipt_number());
                        if (liaisoningResponse.getEst_receipt() != null && liaisoningResponse.getEst_receipt().length() != 0)
                            estimateDocPath = liaisoningResponse.getEst_receipt();
                        if (isNotNull(liaisoningResponse.getPurchase_date()))
                            edPurchaseDate.setText(liaisoningResponse.getPurchase_date());
                        if (isNotNull(liaisoningResponse.getPurchase_remark()))
                            edPurchaseRemark.setText(liaisoningResponse.getPurchase_remark());
                        if (isNotNull(liaisoningResponse.getPurchase_receipt_number()))
                            edPurchasePaymentReceipt.setText(liaisoningResponse.getPurchase_receipt_number());
                        // show_ceig_doc "1" shows the CEIG document block, and any other non-null
                        // value hides it. The radio listener can show it again if Yes gets checked
                        // below.
                        if (isNotNull(liaisoningResponse.getShow_ceig_doc())) {
                            if (liaisoningResponse.getShow_ceig_doc().equals("1"))
                                llCiegDoc.setVisibility(View.VISIBLE);
                            else
                                llCiegDoc.setVisibility(View.GONE);
                        }
                        if (isNotNull(liaisoningResponse.getCEIG_approval())) {
                            if (liaisoningResponse.getCEIG_approval().equals("1"))
                                llCieg.setVisibility(View.VISIBLE);
                            else
                                llCieg.setVisibility(View.GONE);
                        }
                        // rlCeigDrawing is hidden only when both flags are present and both are
                        // "0". For example, CEIG_approval "0" with show_ceig_doc "1" or null keeps
                        // it visible.
                        if (liaisoningResponse.getCEIG_approval() != null && liaisoningResponse.getShow_ceig_doc() != null &&
                                liaisoningResponse.getCEIG_approval().equals("0") && liaisoningResponse.getShow_ceig_doc().equals("0"))
                            rlCeigDrawing.setVisibility(View.GONE);
                        else
                            rlCeigDrawing.setVisibility(View.VISIBLE);
                        if (liaisoningResponse.getPurchase_receipt() != null && liaisoningResponse.getPurchase_receipt().length() != 0)
                            purchaseDocPath = liaisoningResponse.getPurchase_receipt();
                        if (liaisoningResponse.getPpa_signed_doc() != null && liaisoningResponse.getPpa_signed_doc().length() != 0)
                            ppaSignedDocPath = liaisoningResponse.getPpa_signed_doc();
                        if (liaisoningResponse.getPpa_receipt() != null && liaisoningResponse.getPpa_receipt().length() != 0)
                            ppaReceiptDocPath = liaisoningResponse.getPpa_receipt();
                        if (liaisoningResponse.getPpa_doc() != null && liaisoningResponse.getPpa_doc().length() != 0)
                            ppaDocPath = liaisoningResponse.getPpa_doc();
                        // Setting the radio here fires the group listener when the check changes,
                        // and checking No clears ceigImage1Path and ceigImage2Path. That is why
                        // the CEIG image paths are assigned only after this block.
                        if (isNotNull(liaisoningResponse.getSelected_ceig())) {
                            if (liaisoningResponse.getSelected_ceig().equals("1"))
                                radioButtonYes.setChecked(true);
                            else
                                radioButtonNo.setChecked(true);
                        }
                        if (liaisoningResponse.getCeig_image1() != null && liaisoningResponse.getCeig_image1().length() != 0)
                            ceigImage1Path = liaisoningResponse.getCeig_image1();
                        if (liaisoningResponse.getCeig_image2() != null && liaisoningResponse.getCeig_image2().length() != 0)
                            ceigImage2Path = liaisoningResponse.getCeig_image2();
                        if (isNotNull(liaisoningResponse.getDocument_submission_date()))
                            edDocumentSubmitionDate.setText(liaisoningResponse.getDocument_submission_date());
                        if (isNotNull(liaisoningResponse.getDocument_received_date()))
                            edDocumentReceiveDate.setText(liaisoningResponse.getDocument_received_date());
                        if (isNotNull(liaisoningResponse.getSubsidy_claim_no()))
                            edSubsidyClaimNo.setText(liaisoningResponse.getSubsidy_claim_no());
                        if (isNotNull(liaisoningResponse.getSubsidy_inward_date()))//Subsidy date
                            etSubsidyInwardDate.setText(liaisoningResponse.getSubsidy_inward_date());
                        if (isNotNull(liaisoningResponse.getSubsidy_inward_amount()))//Subsidy amount
                            edSubsidyInwardAmount.setText(liaisoningResponse.getSubsidy_inward_amount());
                        if (isNotNull(liaisoningResponse.getSubsidy_received_date()))//Subsidy date
                            etSubsidyReceivedDate.setText(liaisoningResponse.getSubsidy_received_date());
                        if (isNotNull(liaisoningResponse.getSubsidy_received_amount()))//Subsidy amount
                            edSubsidyReceivedAmount.setText(liaisoningResponse.getSubsidy_received_amount());
                        if (liaisoningResponse.getSubsidy_file_inward() != null && liaisoningResponse.getSubsidy_file_inward().length() != 0)//Subsidy File
                            subsidyFilePath = liaisoningResponse.getSubsidy_file_inward();
                        if (isNotNull(liaisoningResponse.getPcr_date())) //pcr
                            edPcrDate.setText(liaisoningResponse.getPcr_date());
                        if (isNotNull(liaisoningResponse.getPcr_no()))//pcr
                            edPcrNumber.setText(liaisoningResponse.getPcr_no());
                        // Rendering runs once after every path is set, so each slot reflects the
                        // final loaded value.
                        showPaymentDoc();
                        showEstimateDoc();
                        showPurchaseDoc();
                        showPpaSignedDoc();
                        showPpaReceiptDoc();
                        showPpaDoc();
                        showImage1();
                        showImage2();
                        showSubsidyFile();

                    }
                } else {
                    // A 403 is handled apart from other errors. After the message is shown, `popBackStack()`
                    // is also called on the fragment manager, when one exists.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {

                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the host page title to the stored project name when this view goes away. This
        // is done only in the professional flow, where the activity is cast to
        // ProfessionalHomePage.
        if (isProfessional && getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the host title to the liaisoning label and makes it visible;
        // onDestroyView puts the project name back.
        if (isProfessional && getActivity() != null) {
            ProfessionalHomePage homePage = ((ProfessionalHomePage) getActivity());
            homePage.homeTitle.setText(getString(R.string.liaisoning));
            homePage.homeTitle.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Uploads the form. Parameter positions are fixed by the call in onClick: 1 to 9 always go in
     * as text, file paths go in only when local, and the remaining text values go in whenever they
     * are not null.
     */
    private class SaveLiaisoningTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // Keys 1 to 9 are put without any check, so empty fields are sent as empty strings.
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("registration_fees", params[2]);
            paramMap.putValue("registration_date", params[3]);
            paramMap.putValue("registration_receipt_number", params[4]);
            paramMap.putValue("est_amount", params[5]);
            paramMap.putValue("est_receipt_number", params[6]);
            paramMap.putValue("purchase_date", params[7]);
            paramMap.putValue("purchase_remark", params[8]);
            paramMap.putValue("purchase_receipt_number", params[9]);

            // only locally picked files are uploaded, already uploaded ones start with http
            if (params[10] != null && params[10].length() != 0 && !params[10].startsWith("http"))
                paramMap.putValue("registration_receipt", params[10]);
            if (params[11] != null && params[11].length() != 0 && !params[11].startsWith("http"))
                paramMap.putValue("est_receipt", params[11]);
            if (params[12] != null && params[12].length() != 0 && !params[12].startsWith("http"))
                paramMap.putValue("purchase_receipt", params[12]);
            if (params[13] != null && params[13].length() != 0 && !params[13].startsWith("http"))
                paramMap.putValue("ppa_doc", params[13]);
            // Dates and amounts passed from onClick come from getText().toString(), so in practice
            // these checks pass and the keys are sent even when the field is empty.
            if (params[14] != null)
                paramMap.putValue("est_duedate", params[14]);
            if (params[15] != null)
                paramMap.putValue("est_paiddate", params[15]);
            if (params[16] != null)
                paramMap.putValue("ppa_date", params[16]);
            if (params[17] != null && params[17].length() != 0 && !params[17].startsWith("http"))
                paramMap.putValue("ppa_signed_doc", params[17]);
            if (params[18] != null && params[18].length() != 0 && !params[18].startsWith("http"))
                paramMap.putValue("ppa_receipt", params[18]);
            if (params[19] != null)
                paramMap.putValue("document_submission_date", params[19]);
            if (params[20] != null)
                paramMap.putValue("document_received_date", params[20]);
            // ceig_approve carries ceigSelected, "0" or "1".
            if (params[21] != null)
                paramMap.putValue("ceig_approve", params[21]);
            if (params[22] != null && params[22].length() != 0 && !params[22].startsWith("http"))
                paramMap.putValue("ceig_image1", params[22]);
            if (params[23] != null && params[23].length() != 0 && !params[23].startsWith("http"))
                paramMap.putValue("ceig_image2", params[23]);
            if (params[24] != null) //Subsidy claim no
                paramMap.putValue("subsidy_claim_no", params[24]);
            if (params[25] != null) //Subsidy inward date
                paramMap.putValue("subsidy_inward_date", params[25]);
            if (params[26] != null) //Subsidy inward amount
                paramMap.putValue("subsidy_inward_amount", params[26]);
            if (params[27] != null) //Subsidy received date
                paramMap.putValue("subsidy_received_date", params[27]);
            if (params[28] != null) //Subsidy received amount
                paramMap.putValue("subsidy_received_amount", params[28]);
            if (params[29] != null && params[29].length() != 0 && !params[29].startsWith("http")) //Subsidy file
                paramMap.putValue("subsidy_file_inward", params[29]);
            if (params[30] != null) //PCR date
                paramMap.putValue("pcr_date", params[30]);
            if (params[31] != null) //PCR no
                paramMap.putValue("pcr_no", params[31]);

            // Signing happens after every key is put, over the JSON of the whole map with local
            // file paths as plain strings.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            // Multipart is used because the map may contain local file paths. Load, by contrast,
            // uses `postForm`.
            return apiClient.postMultipart(params[0], paramMap, signature, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, as in the load task.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                System.out.println("GetLiaisoningAsync=" + jsonObject.toString());

                // On success the server's message is shown, and then `popBackStack()` is called on the
                // fragment manager, when one exists.
                if (jsonObject.getString("type").equals("ok")) {
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    // A 403 and other errors both show the server message. Only the 403 also
                    // leaves the screen; other errors keep the form so the user can try again.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {

                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

                e.printStackTrace();
                // Unlike the load task, a save response that is not valid JSON also shows the
                // shared server-issue message.
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Plain null check, so an empty string counts as present and still overwrites a field.
     */
    private boolean isNotNull(Object object) {
        return object != null;
    }
}
