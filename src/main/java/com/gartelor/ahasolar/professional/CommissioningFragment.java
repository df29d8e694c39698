/*
 * Runs the commissioning form for one project. It loads the saved record from the server, shows
 * fourteen single-document slots and a horizontal list of extra images or PDFs, lets the user
 * attach new files, and posts everything back. fetchCommissioning starts CommissionLoadTask, which
 * fills the inputs and the per-slot path fields that the show methods render. Each picker flow
 * first sets pendingImageType; onActivityResult or setPendingImage then writes the chosen file
 * into the matching path field. Submitting sends one signed request with the form fields, then one
 * request per locally picked document and one ImageUploadTask per local list image, and reloads
 * the record at the end.
 */
package com.gartelor.ahasolar.professional;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ImageSliderActivity;
import com.gartelor.ahasolar.adapter.MediaAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listeners.ImageActionListener2;
import com.gartelor.ahasolar.listeners.MediaActionListener2;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.CommissioningSelectedImageModel;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.scanlibrary.ScanActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.iceteck.silicompressorr.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * Implements the picker dialog callbacks (gallery, camera, document), the media adapter callbacks
 * (open and remove an item), and the photo listener that the home page calls with batches of
 * picked images. Every view click lands in the single onClick switch, keyed by view id.
 */
public class CommissioningFragment extends SurveyFormFragment implements View.OnClickListener, ImageActionListener2, MediaActionListener2, PickerListener, ImageActionListener {

    /**
     * Tap targets that open the picker for a slot. Each one is routed through onClick, which sets
     * pendingImageType and checks the add or edit permission before the dialog opens.
     */
    private ImageView commCerImage, commissionImage, sitePhotoImage, jointInspectionImage, selfCertificateImage, structureReportImage, shadowReportImage, moduleDataSheetImage, inverterDataSheetImage, meterSealingImage, dcrCertificateImage, copyOfInvoiceImage, otherDocOneImage, otherDocTwoImage, otherDocThreeImage;
    /**
     * Preview images for the thirteen document slots. Tapping one passes that slot's current path
     * to openDocument, so a PDF goes to an external viewer and any other file goes to the image
     * dialog.
     */
    private ImageView sitePhotoPreview, jointInspectionPreview, selfCertificatePreview, structureReportPreview, shadowReportPreview, moduleDataSheetPreview, inverterDataSheetPreview, meterSealingPreview, dcrCertificatePreview, copyOfInvoicePreview, otherDocOnePreview, otherDocTwoPreview, otherDocThreePreview;
    private TextView distText, electricalText, energyNodalText;
    RelativeLayout backLayout;
    Button acceptButton, projectCompleteButton;
    EditText projectIdInput, projectNameInput, locationInput, capacityInput, contactNoInput, certificateNoInput, projectSubmitDateInput, warrantyDateInput, docOneNameInput, docTwoNameInput, docThreeNameInput;
    DatePickerDialog.OnDateSetListener projectDateListener, warrantyDateListener;
    private Calendar calendar;
    /**
     * A slot's frame is made VISIBLE by its show method, by setPendingImage or by the PDF branch
     * of onActivityResult. Only the matching clear method hides it again.
     */
    private FrameLayout certificateFrame, sitePhotoFrame, jointInspectionFrame, selfCertificateFrame, structureReportFrame, shadowReportFrame, moduleDataSheetFrame, inverterDataSheetFrame, meterSealingFrame, dcrCertificateFrame, copyOfInvoiceFrame, otherDocOneFrame, otherDocTwoFrame, otherDocThreeFrame;
    /**
     * A delete button is shown for a local file and hidden for a server URL. Because of this, only
     * locally picked files can be cleared from the screen.
     */
    private ImageView certificateImage,sitePhotoDeleteButton,jointInspectionDeleteButton,selfCertificateDeleteButton,structureReportDeleteButton,
            shadowReportDeleteButton,moduleDataSheetDeleteButton,inverterDataSheetDeleteButton,
            meterSealingDeleteButton,dcrCertificateDeleteButton,copyOfInvoiceDeleteButton,otherDocOneDeleteButton,
            otherDocTwoDeleteButton,otherDocThreeDeleteButton,certificateDeleteButton;
    /**
     * These buttons send an approval request of type distribution_company,
     * chief_electrical_inspector or state_energy_nodal_agency through requestApproval.
     */
    private Button reqDistributionButton,reqInspectorButton,reqNodalButton;
    ImageView downloadButton, warrantyDownloadButton;
    private RecyclerView imageRecycler;
    /**
     * selectedImages backs the MediaAdapter list and holds both server entries (http paths) and
     * local picks. certificateImages holds at most one entry, the certificate, and is handed to
     * the image slider when the certificate preview is tapped.
     */
    private ArrayList<ImageModel> selectedImages,certificateImages;
    private MediaAdapter imageAdapter;
    /**
     * A single dialog instance is reused for every slot. openImagePicker replaces its arguments
     * before each show, so the camera, gallery and document options follow the slot that was
     * tapped.
     */
    private ImageUploadDialog imagePickerDialog;
    LinearLayout shadowReportLayout;
    private LinearLayout mainLayout;
    /**
     * All three listener fields point to this fragment; initViews assigns them before the adapter
     * or the home page uses them.
     */
    private ImageActionListener2 imageActionListener;
    private MediaActionListener2 pickerListener;
    private ImageActionListener imagesAddedListener;
    String projectId = "";
    /**
     * Size limits in KB, read from prefs as strings and parsed with Integer.valueOf at the moment
     * they are used. An empty stored value is replaced with "5120" in initViews.
     */
    String imageSizeLimit = "";
    String pdfSizeLimit = "";
    /**
     * Filled asynchronously by fetchLocation. The value stays "" if location permission is
     * missing, and becomes "0.0" if the last-location lookup fails or returns nothing. Both are
     * sent as-is with each submit.
     */
    String latitude = "", longitude = "";
    /**
     * Each path field holds one of three states: "" for an empty slot, a value starting with
     * "http" for the server copy, or a local file path picked on this device. Only the local state
     * is sent as a file on submit.
     */
    String certificatePath = "";
    String sitePhotoPath = "";
    String jointInspectionPath = "";
    String selfCertificatePath = "";
    String structureReportPath = "";
    String shadowReportPath = "";
    String moduleDataSheetPath = "";
    String inverterDataSheetPath = "";
    String meterSealingPath = "";
    String dcrCertificatePath = "";
    String copyOfInvoicePath = "";
    String otherDocOnePath = "";
    String otherDocTwoPath = "";
    String otherDocThreePath = "";
    /**
     * Upper bound for the extra image list. onGalleryClick subtracts the current list size from it
     * to get how many more images the gallery may return.
     */
    private int maxImageCount = 6;
    /**
     * Remembers which approval was last requested, so that CommissionTypeTask reads the matching
     * block of the response.
     */
    private String requestType = "";
    /**
     * Request dates for each approval type. They start as null and are set only after a successful
     * CommissionTypeTask in this fragment instance. A non-empty value makes the next tap on the
     * same button ask before resending.
     */
    private String distributionRequestDate;
    private String nodalRequestDate;
    private String inspectorRequestDate;
    /**
     * Upload queue filled by collectSelectedDocuments, with one entry per slot that holds a local
     * file. CommissionSubmitTask reads it on the main thread to start one follow-up request per
     * entry.
     */
    private ArrayList<CommissioningSelectedImageModel> selectedDocuments = new ArrayList<>();
    /**
     * The remaining codes map to the single slots: 2 site photo, 3 joint inspection, 4 self
     * certificate, 5 structure report, 6 module data sheet, 7 inverter data sheet, 8 shadow
     * report, 9 to 11 the other documents, 12 meter sealing, 13 DCR certificate and 14 invoice. -1
     * means no slot, and none of the result handlers act on it.
     */
    int pendingImageType = -1; /*0->Commissioning certificate 1-> Generic commissioning images*/

    private FusedLocationProviderClient locationClient;
    private Location lastLocation;
    /**
     * Guards the fan-out in CommissionSubmitTask. It is reset to 0 before each submit, so only the
     * first response (the one that sees 0) starts the per-document requests.
     */
    int submitCount = 0;
    /**
     * Holds "0" or "1" and is sent as project_complete. The load task overwrites it with the
     * server value. The complete button sets it to "1" before submitting.
     */
    String projectCompleteFlag = "0";
    /**
     * Form values captured on the main thread in submitCommissioning, so that doInBackground reads
     * plain strings and does not touch the EditText views. completionReportUrl is set only when
     * the loaded record carries completion_report.
     */
    String title1Value = "", projectCompleteDate = "", warrantyCardDate = "", title2Value = "", title3Value = "", completionReportUrl = "";
    /**
     * Controls which picker taps are allowed and which views applyPermissions enables.
     * initPermissions guarantees that it is never null.
     */
    Permissions permissions;
    /**
     * Empty until a record is loaded. While it is empty, picker taps need CANADD; once the record
     * id is known, they need CANEDIT.
     */
    String commissioningId = "";
    /**
     * pickedFilePath is written when a picked file comes back and is read later by the timer's
     * onFinish. The field form lets the delayed callback see the value.
     */
    CountDownTimer pickedImageTimer = null;
    String pickedFilePath = null;
    String projectName = "";

    /**
     * Reads the inputs into fields, queues the local documents, then starts the first submit
     * request. The flag passed in becomes params[7] of the task. If the device is offline, only a
     * toast is shown.
     */
    private void submitCommissioning(String approvalStatus) {
        if (apiClient.isNetworkAvailable()) {
            // Must run before the task is created, because the constructor's reload flag depends
            // on whether the queue is empty.
            collectSelectedDocuments();
            // Resetting the counter lets the first response of this submit start the per-document
            // uploads.
            submitCount = 0;
            projectCompleteDate = projectSubmitDateInput.getText().toString().trim();
            warrantyCardDate = warrantyDateInput.getText().toString().trim();
            // An input that is blank or all spaces becomes "". Otherwise the untrimmed text is
            // sent, so spaces around a real title are kept.
            title1Value = docOneNameInput.getText().toString().trim().length() > 0 ? docOneNameInput.getText().toString() : "";
            title2Value = docTwoNameInput.getText().toString().trim().length() > 0 ? docTwoNameInput.getText().toString() : "";
            title3Value = docThreeNameInput.getText().toString().trim().length() > 0 ? docThreeNameInput.getText().toString() : "";
            // With no queued documents, this first task also dismisses the dialog and reloads the
            // record. Otherwise the last per-document task does that. The certificate goes in this
            // request as params[6] when it is a local file.
            new CommissionSubmitTask(true, selectedDocuments.size() == 0).execute(ApiConfig.ApiEndpoints.COMMISSIONING, projectId, "1", certificateNoInput.getText().toString(), latitude, longitude, certificatePath, approvalStatus);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the approval type as the "type" field on the commissioning endpoint. The response date
     * is stored by CommissionTypeTask for the resend prompt.
     */
    private void requestApproval(String status) {
        if (apiClient.isNetworkAvailable()) {
            new CommissionTypeTask().execute(ApiConfig.ApiEndpoints.COMMISSIONING, projectId, "1", status);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds certificateImages as a one-item list for the slider, then shows the preview. There
     * is no PDF check here: the path is always handed to Glide, while the PDF branch of
     * onActivityResult sets an icon instead.
     */
    private void showCertificate() {
        if (certificatePath != null && certificatePath.length() != 0) {
            certificateImages.clear();
            ImageModel imageModel = new ImageModel();
            imageModel.setImage_path(certificatePath);
            certificateImages.add(imageModel);
            if (!certificatePath.startsWith("http")) {
                certificateDeleteButton.setVisibility(View.VISIBLE);
            } else {
                certificateDeleteButton.setVisibility(View.GONE);
            }
            certificateFrame.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(certificatePath).placeholder(R.drawable.photoview_placeholder).into(certificateImage);
        }
    }

    /**
     * Shows a server URL or a local path for this slot. A server copy (http) hides the delete
     * button; a local file keeps it. A ".pdf" ending, in any case, chooses a PDF icon over a
     * Glide preview. The other show methods follow the same rules.
     */
    private void showInvoice() {
        if (copyOfInvoicePath != null && copyOfInvoicePath.length() != 0) {
            if (!copyOfInvoicePath.startsWith("http")) {
                copyOfInvoiceDeleteButton.setVisibility(View.VISIBLE);
            } else {
                copyOfInvoiceDeleteButton.setVisibility(View.GONE);
            }
            copyOfInvoiceFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(copyOfInvoicePath)) {
                copyOfInvoicePreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(copyOfInvoicePath).placeholder(R.drawable.photoview_placeholder).into(copyOfInvoicePreview);
            }
        }
    }

    private void showDcrCertificate() {
        if (dcrCertificatePath != null && dcrCertificatePath.length() != 0) {
            if (!dcrCertificatePath.startsWith("http")) {
                dcrCertificateDeleteButton.setVisibility(View.VISIBLE);
            } else {
                dcrCertificateDeleteButton.setVisibility(View.GONE);
            }
            dcrCertificateFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(dcrCertificatePath)) {
                dcrCertificatePreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(dcrCertificatePath).placeholder(R.drawable.photoview_placeholder).into(dcrCertificatePreview);
            }
        }
    }

    // Stores a picked or scanned image for the document selected by pendingImageType and shows it
    private void setPendingImage(String path) {
        // Called with a path from the scanner (request 10001) or from the picked-file timer
        // (request 101). Each single slot replaces its previous path, so picking twice keeps only
        // the second file.
        switch (pendingImageType) {
            case 0:
                certificatePath = path;
                Glide.with(getActivity()).load(certificatePath).placeholder(R.drawable.photoview_placeholder).into(certificateImage);
                certificateFrame.setVisibility(View.VISIBLE);
                certificateDeleteButton.setVisibility(View.VISIBLE);
                break;
            // The list slot appends rather than replaces, and rebuilds the adapter so that the new
            // entry is shown.
            case 1: {
                ImageModel imageModel = new ImageModel();
                imageModel.setImage_path(path);
                imageModel.setImage_type("image");
                selectedImages.add(imageModel);
                refreshImageList();
                break;
            }
            case 2:
                sitePhotoPath = path;
                Glide.with(getActivity()).load(sitePhotoPath).placeholder(R.drawable.photoview_placeholder).into(sitePhotoPreview);
                sitePhotoFrame.setVisibility(View.VISIBLE);
                sitePhotoDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                jointInspectionPath = path;
                Glide.with(getActivity()).load(jointInspectionPath).placeholder(R.drawable.photoview_placeholder).into(jointInspectionPreview);
                jointInspectionFrame.setVisibility(View.VISIBLE);
                jointInspectionDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                selfCertificatePath = path;
                Glide.with(getActivity()).load(selfCertificatePath).placeholder(R.drawable.photoview_placeholder).into(selfCertificatePreview);
                selfCertificateFrame.setVisibility(View.VISIBLE);
                selfCertificateDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                structureReportPath = path;
                Glide.with(getActivity()).load(structureReportPath).placeholder(R.drawable.photoview_placeholder).into(structureReportPreview);
                structureReportFrame.setVisibility(View.VISIBLE);
                structureReportDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                moduleDataSheetPath = path;
                Glide.with(getActivity()).load(moduleDataSheetPath).placeholder(R.drawable.photoview_placeholder).into(moduleDataSheetPreview);
                moduleDataSheetFrame.setVisibility(View.VISIBLE);
                moduleDataSheetDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                inverterDataSheetPath = path;
                Glide.with(getActivity()).load(inverterDataSheetPath).placeholder(R.drawable.photoview_placeholder).into(inverterDataSheetPreview);
                inverterDataSheetFrame.setVisibility(View.VISIBLE);
                inverterDataSheetDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 8:
                shadowReportPath = path;
                Glide.with(getActivity()).load(shadowReportPath).placeholder(R.drawable.photoview_placeholder).into(shadowReportPreview);
                shadowReportFrame.setVisibility(View.VISIBLE);
                shadowReportDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                otherDocOnePath = path;
                Glide.with(getActivity()).load(otherDocOnePath).placeholder(R.drawable.photoview_placeholder).into(otherDocOnePreview);
                otherDocOneFrame.setVisibility(View.VISIBLE);
                otherDocOneDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                otherDocTwoPath = path;
                Glide.with(getActivity()).load(otherDocTwoPath).placeholder(R.drawable.photoview_placeholder).into(otherDocTwoPreview);
                otherDocTwoFrame.setVisibility(View.VISIBLE);
                otherDocTwoDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 11:
                otherDocThreePath = path;
                Glide.with(getActivity()).load(otherDocThreePath).placeholder(R.drawable.photoview_placeholder).into(otherDocThreePreview);
                otherDocThreeFrame.setVisibility(View.VISIBLE);
                otherDocThreeDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 12:
                meterSealingPath = path;
                Glide.with(getActivity()).load(meterSealingPath).placeholder(R.drawable.photoview_placeholder).into(meterSealingPreview);
                meterSealingFrame.setVisibility(View.VISIBLE);
                meterSealingDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 13:
                dcrCertificatePath = path;
                Glide.with(getActivity()).load(dcrCertificatePath).placeholder(R.drawable.photoview_placeholder).into(dcrCertificatePreview);
                dcrCertificateFrame.setVisibility(View.VISIBLE);
                dcrCertificateDeleteButton.setVisibility(View.VISIBLE);
                break;
            case 14:
                copyOfInvoicePath = path;
                Glide.with(getActivity()).load(copyOfInvoicePath).placeholder(R.drawable.photoview_placeholder).into(copyOfInvoicePreview);
                copyOfInvoiceFrame.setVisibility(View.VISIBLE);
                copyOfInvoiceDeleteButton.setVisibility(View.VISIBLE);
                break;
            // A code of -1 or any unmapped code drops the picked file without a message.
            default:
                break;
        }
    }

    private void showInverterDataSheet() {
        if (inverterDataSheetPath != null && inverterDataSheetPath.length() != 0) {
            if (!inverterDataSheetPath.startsWith("http")) {
                inverterDataSheetDeleteButton.setVisibility(View.VISIBLE);
            } else {
                inverterDataSheetDeleteButton.setVisibility(View.GONE);
            }
            inverterDataSheetFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(inverterDataSheetPath)) {
                inverterDataSheetPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(inverterDataSheetPath).placeholder(R.drawable.photoview_placeholder).into(inverterDataSheetPreview);
            }
        }
    }

    private void showJointInspection() {
        if (jointInspectionPath != null && jointInspectionPath.length() != 0) {
            if (!jointInspectionPath.startsWith("http")) {
                jointInspectionDeleteButton.setVisibility(View.VISIBLE);
            } else {
                jointInspectionDeleteButton.setVisibility(View.GONE);
            }
            jointInspectionFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(jointInspectionPath)) {
                jointInspectionPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(jointInspectionPath).placeholder(R.drawable.photoview_placeholder).into(jointInspectionPreview);
            }
        }
    }

    private void showMeterSealingReport() {
        if (meterSealingPath != null && meterSealingPath.length() != 0) {
            if (!meterSealingPath.startsWith("http")) {
                meterSealingDeleteButton.setVisibility(View.VISIBLE);
            } else {
                meterSealingDeleteButton.setVisibility(View.GONE);
            }
            meterSealingFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(meterSealingPath)) {
                meterSealingPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(meterSealingPath).placeholder(R.drawable.photoview_placeholder).into(meterSealingPreview);
            }
        }
    }

    private void showModuleDataSheet() {
        if (moduleDataSheetPath != null && moduleDataSheetPath.length() != 0) {
            if (!moduleDataSheetPath.startsWith("http")) {
                moduleDataSheetDeleteButton.setVisibility(View.VISIBLE);
            } else {
                moduleDataSheetDeleteButton.setVisibility(View.GONE);
            }
            moduleDataSheetFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(moduleDataSheetPath)) {
                moduleDataSheetPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(moduleDataSheetPath).placeholder(R.drawable.photoview_placeholder).into(moduleDataSheetPreview);
            }
        }
    }

    private void showOtherDocOne() {
        if (otherDocOnePath != null && otherDocOnePath.length() != 0) {
            if (!otherDocOnePath.startsWith("http")) {
                otherDocOneDeleteButton.setVisibility(View.VISIBLE);
            } else {
                otherDocOneDeleteButton.setVisibility(View.GONE);
            }
            otherDocOneFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(otherDocOnePath)) {
                otherDocOnePreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(otherDocOnePath).placeholder(R.drawable.photoview_placeholder).into(otherDocOnePreview);
            }

        }
    }

    private void showOtherDocThree() {
        if (otherDocThreePath != null && otherDocThreePath.length() != 0) {
            if (!otherDocThreePath.startsWith("http")) {
                otherDocThreeDeleteButton.setVisibility(View.VISIBLE);
            } else {
                otherDocThreeDeleteButton.setVisibility(View.GONE);
            }
            otherDocThreeFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(otherDocThreePath)) {
                otherDocThreePreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(otherDocThreePath).placeholder(R.drawable.photoview_placeholder).into(otherDocThreePreview);
            }
        }
    }

    private void showOtherDocTwo() {
        if (otherDocTwoPath != null && otherDocTwoPath.length() != 0) {
            if (!otherDocTwoPath.startsWith("http")) {
                otherDocTwoDeleteButton.setVisibility(View.VISIBLE);
            } else {
                otherDocTwoDeleteButton.setVisibility(View.GONE);
            }
            otherDocTwoFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(otherDocTwoPath)) {
                otherDocTwoPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(otherDocTwoPath).placeholder(R.drawable.photoview_placeholder).into(otherDocTwoPreview);
            }
        }
    }

    private void showSelfCertificate() {
        if (selfCertificatePath != null && selfCertificatePath.length() != 0) {
            if (!selfCertificatePath.startsWith("http")) {
                selfCertificateDeleteButton.setVisibility(View.VISIBLE);
            } else {
                selfCertificateDeleteButton.setVisibility(View.GONE);
            }
            selfCertificateFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(selfCertificatePath)) {
                selfCertificatePreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(selfCertificatePath).placeholder(R.drawable.photoview_placeholder).into(selfCertificatePreview);
            }
        }
    }

    private void showShadowReport() {
        if (shadowReportPath != null && shadowReportPath.length() != 0) {
            if (!shadowReportPath.startsWith("http")) {
                shadowReportDeleteButton.setVisibility(View.VISIBLE);
            } else {
                shadowReportDeleteButton.setVisibility(View.GONE);
            }
            shadowReportFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(shadowReportPath)) {
                shadowReportPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(shadowReportPath).placeholder(R.drawable.photoview_placeholder).into(shadowReportPreview);
            }
        }
    }

    private void showSitePhoto() {

        if (sitePhotoPath != null && sitePhotoPath.length() != 0) {
            if (!sitePhotoPath.startsWith("http")) {
                sitePhotoDeleteButton.setVisibility(View.VISIBLE);
            } else {
                sitePhotoDeleteButton.setVisibility(View.GONE);
            }
            sitePhotoFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(sitePhotoPath)) {
                sitePhotoPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(sitePhotoPath).placeholder(R.drawable.photoview_placeholder).into(sitePhotoPreview);
            }
        }
    }

    private void showStructureReport() {
        if (structureReportPath != null && structureReportPath.length() != 0) {
            if (!structureReportPath.startsWith("http")) {
                structureReportDeleteButton.setVisibility(View.VISIBLE);
            } else {
                structureReportDeleteButton.setVisibility(View.GONE);
            }
            structureReportFrame.setVisibility(View.VISIBLE);
            if (FilePathUtils.isPdf(structureReportPath)) {
                structureReportPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                Glide.with(getActivity()).load(structureReportPath).placeholder(R.drawable.photoview_placeholder).into(structureReportPreview);
            }
        }
    }

    /**
     * Builds a new MediaAdapter over the same selectedImages list each time, so later changes to
     * the list can be shown through notifyDataSetChanged. An empty list leaves the recycler and
     * its adapter as they were.
     */
    private void refreshImageList() {
        if (selectedImages.size() != 0) {
            imageAdapter = new MediaAdapter(getActivity(), "", selectedImages, imagesAddedListener, pickerListener);
            imageRecycler.setVisibility(View.VISIBLE);
            imageRecycler.setAdapter(imageAdapter);
        }
    }

    /**
     * The three booleans become the dialog's arguments, and decide which picker options it offers.
     * The site photo slot passes false for documents; every other slot passes true.
     */
    private void openImagePicker(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);
        imagePickerDialog.setArguments(bundle);
        imagePickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * The list is cleared before loading because CommissionLoadTask appends the server's image
     * list to it. Without the clear, every reload would duplicate the entries.
     */
    private void fetchCommissioning() {
        if (apiClient.isNetworkAvailable()) {
            selectedImages.clear();
            new CommissionLoadTask().execute(ApiConfig.ApiEndpoints.COMMISSIONING, projectId, "");
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each clear method only acts when its slot has a path. It hides the frame, resets the path to
     * "" so the slot is skipped by the next submit, and resets the preview to the app icon.
     * Clearing changes local state only and sends no request.
     */
    private void clearCertificate() {
        if (certificatePath != null && certificatePath.length() != 0) {
            certificateFrame.setVisibility(View.GONE);
            certificatePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            certificateImage.setImageDrawable(placeholder);
        }
    }
    private void clearCopyOfInvoice() {
        if (copyOfInvoicePath != null && copyOfInvoicePath.length() != 0) {
            copyOfInvoiceFrame.setVisibility(View.GONE);
            copyOfInvoicePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            copyOfInvoicePreview.setImageDrawable(placeholder);
        }
    }
    private void clearDcrCertificate() {
        if (dcrCertificatePath != null && dcrCertificatePath.length() != 0) {
            dcrCertificateFrame.setVisibility(View.GONE);
            dcrCertificatePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            dcrCertificatePreview.setImageDrawable(placeholder);
        }
    }
    private void clearInverterDataSheet() {
        if (inverterDataSheetPath != null && inverterDataSheetPath.length() != 0) {
            inverterDataSheetFrame.setVisibility(View.GONE);
            inverterDataSheetPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            inverterDataSheetPreview.setImageDrawable(placeholder);
        }
    }
    private void clearJointInspection() {
        if (jointInspectionPath != null && jointInspectionPath.length() != 0) {
            jointInspectionFrame.setVisibility(View.GONE);
            jointInspectionPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            jointInspectionPreview.setImageDrawable(placeholder);
        }
    }
    private void clearMeterSealing() {
        if (meterSealingPath != null && meterSealingPath.length() != 0) {
            meterSealingFrame.setVisibility(View.GONE);
            meterSealingPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            meterSealingPreview.setImageDrawable(placeholder);
        }
    }
    private void clearModuleDataSheet() {
        if (moduleDataSheetPath != null && moduleDataSheetPath.length() != 0) {
            moduleDataSheetFrame.setVisibility(View.GONE);
            moduleDataSheetPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            moduleDataSheetPreview.setImageDrawable(placeholder);
        }
    }
    private void clearOtherDocOne() {
        if (otherDocOnePath != null && otherDocOnePath.length() != 0) {
            otherDocOneFrame.setVisibility(View.GONE);
            otherDocOnePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            otherDocOnePreview.setImageDrawable(placeholder);
        }
    }
    private void clearOtherDocThree() {
        if (otherDocThreePath != null && otherDocThreePath.length() != 0) {
            otherDocThreeFrame.setVisibility(View.GONE);
            otherDocThreePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            otherDocThreePreview.setImageDrawable(placeholder);
        }
    }
    private void clearOtherDocTwo() {
        if (otherDocTwoPath != null && otherDocTwoPath.length() != 0) {
            otherDocTwoFrame.setVisibility(View.GONE);
            otherDocTwoPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            otherDocTwoPreview.setImageDrawable(placeholder);
        }
    }
    private void clearSelfCertificate() {
        if (selfCertificatePath != null && selfCertificatePath.length() != 0) {
            selfCertificateFrame.setVisibility(View.GONE);
            selfCertificatePath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            selfCertificatePreview.setImageDrawable(placeholder);
        }
    }
    private void clearShadowReport() {
        if (shadowReportPath != null && shadowReportPath.length() != 0) {
            shadowReportFrame.setVisibility(View.GONE);
            shadowReportPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            shadowReportPreview.setImageDrawable(placeholder);
        }
    }
    private void clearSitePhoto() {
        if (sitePhotoPath != null && sitePhotoPath.length() != 0) {
            sitePhotoFrame.setVisibility(View.GONE);
            sitePhotoPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            sitePhotoPreview.setImageDrawable(placeholder);
        }
    }
    private void clearStructureReport() {
        if (structureReportPath != null && structureReportPath.length() != 0) {
            structureReportFrame.setVisibility(View.GONE);
            structureReportPath = "";
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.aha_solar_icon);
            structureReportPreview.setImageDrawable(placeholder);
        }
    }

    /**
     * Reads the permission set that was passed in the fragment arguments under "permission".
     */
    private void initPermissions() {
        if (getArguments() != null) {
            permissions = (Permissions) getArguments().getSerializable("permission");
        }
        // Missing arguments or a missing entry fall back to a set with all three flags false, so
        // the later permission checks never dereference null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Needs either fine or coarse location permission. With neither, it returns at once and
     * latitude and longitude stay "". The lookup is asynchronous, so a submit made before it
     * completes sends whatever values are present.
     */
    private void fetchLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing the activity ties the listener to that activity's lifecycle, so the callback is
        // dropped if the activity stops first.
        locationClient.getLastLocation().addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    lastLocation = task.getResult();
                    latitude = String.valueOf(lastLocation.getLatitude());
                    longitude = String.valueOf(lastLocation.getLongitude());
                } else {
                    latitude = "0.0";
                    longitude = "0.0";
                }
            }
        });
    }

    /**
     * PDFs go to an external viewer; if none is installed, ActivityNotFoundException is swallowed
     * and nothing happens. Other files open in the image dialog.
     */
    private void openDocument(String docLink) {
        if (FilePathUtils.isPdf(docLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(Uri.parse(docLink), "application/pdf");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            ApiClient.showImageDialog(context, docLink);
        }
    }

    /**
     * Builds the upload queue from every single slot except the certificate, which travels in the
     * first submit request. A slot is queued only if its path is non-empty and does not start with
     * "http". Each entry pairs the server field name with the file path. Example: a local site
     * photo plus a server copy of the invoice gives one entry, site_photo, and the method returns
     * 1.
     */
    private int collectSelectedDocuments() {
        selectedDocuments.clear();
        // This local count shares its name with the field, which is why the list is reached
        // through this.selectedDocuments below. The returned count always equals the list size.
        int selectedDocuments = 0;
        // Every path here is non-null: the fields start as "", the clear methods reset them to "",
        // and JSONObject.getString never returns null.
        if (sitePhotoPath.length() > 0 && !sitePhotoPath.startsWith("http")) {
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("site_photo");
            requestSelectImageModel.setImagePath(sitePhotoPath);
            this.selectedDocuments.add(requestSelectImageModel);
            selectedDocuments++;
        }
        if (jointInspectionPath.length() > 0 && !jointInspectionPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("joint_inspection_report");
            requestSelectImageModel.setImagePath(jointInspectionPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (selfCertificatePath.length() > 0 && !selfCertificatePath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("self_certificate");
            requestSelectImageModel.setImagePath(selfCertificatePath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (structureReportPath.length() > 0 && !structureReportPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("structure_report");
            requestSelectImageModel.setImagePath(structureReportPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (shadowReportPath.length() > 0 && !shadowReportPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("shadow_report");
            requestSelectImageModel.setImagePath(shadowReportPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (moduleDataSheetPath.length() > 0 && !moduleDataSheetPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("module_data_sheet");
            requestSelectImageModel.setImagePath(moduleDataSheetPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (inverterDataSheetPath.length() > 0 && !inverterDataSheetPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("inverter_data_sheet");
            requestSelectImageModel.setImagePath(inverterDataSheetPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (meterSealingPath.length() > 0 && !meterSealingPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("meter_sealing_report");
            requestSelectImageModel.setImagePath(meterSealingPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (dcrCertificatePath.length() > 0 && !dcrCertificatePath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("dcr_certificate");
            requestSelectImageModel.setImagePath(dcrCertificatePath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (copyOfInvoicePath.length() > 0 && !copyOfInvoicePath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("copy_of_invoice");
            requestSelectImageModel.setImagePath(copyOfInvoicePath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (otherDocOnePath.length() > 0 && !otherDocOnePath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("other1");
            requestSelectImageModel.setImagePath(otherDocOnePath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (otherDocTwoPath.length() > 0 && !otherDocTwoPath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("other2");
            requestSelectImageModel.setImagePath(otherDocTwoPath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        if (otherDocThreePath.length() > 0 && !otherDocThreePath.startsWith("http")) {
            selectedDocuments++;
            CommissioningSelectedImageModel requestSelectImageModel = new CommissioningSelectedImageModel();
            requestSelectImageModel.setImageParameter("other3");
            requestSelectImageModel.setImagePath(otherDocThreePath);
            this.selectedDocuments.add(requestSelectImageModel);
        }
        return selectedDocuments;
    }

    /**
     * All single-document slots pick one image through pickImage. The list slot opens the
     * multi-select gallery instead. With pendingImageType -1, nothing happens and the dialog stays
     * open.
     */
    @Override
    public void onGalleryClick() {
        switch (pendingImageType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                pickImage();
                imagePickerDialog.dismiss();
                break;
            case 1:
                // Example: with 2 images already in the list, the gallery may return 6 - 2 = 4
                // more. Request code 111 is the one passed to the gallery.
                openGallery(maxImageCount - selectedImages.size(), 111);
                imagePickerDialog.dismiss();
                break;
        }
    }

    /**
     * Whatever slot is pending, the document option goes through pickPdf. The result arrives in
     * the REQUEST_CODE_DOC branch of onActivityResult.
     */
    @Override
    public void onDocumentClick() {
        pickPdf();
        imagePickerDialog.dismiss();
    }

    /**
     * The camera result is expected back as request 100, which sends the photo through the scanner
     * before it is stored.
     */
    @Override
    public void onCameraClick() {
        openCamera();
        imagePickerDialog.dismiss();
    }

    /**
     * Called by the MediaAdapter with the list that backs it. PDFs open on their own; any other
     * item opens the slider at its position, and the slider receives the whole list, PDFs
     * included.
     */
    @Override
    public void onImageClick(int position, ArrayList<ImageModel> docs) {
        if (FilePathUtils.isPdf(docs.get(position).getImage_path())) {
            openDocument(docs.get(position).getImage_path());
        } else {
            Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
            intent.putParcelableArrayListExtra("media", docs);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Removes the item at the position whatever the action type is. Because the adapter wraps
     * selectedImages itself, notifyDataSetChanged is enough to refresh the list. A server item
     * removed here is only dropped from the screen.
     */
    @Override
    public void onMediaAction(int position, ArrayList<ImageModel> docs, String type) {
        if (selectedImages != null && selectedImages.size() != 0) {
            selectedImages.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only GIF and PNG types are offered. The false argument and the two counts are handed to
     * GalleryActivity as given.
     */
    private void openGallery(int selectionCount, int requestCase) {
        String[] mimeTypes = {"image/gif", "image/png"};
        GalleryActivity.openActivity(getActivity(), mimeTypes, false, selectionCount, requestCase);
    }

    /**
     * Four result paths. Request 100 is a camera photo sent on to the scanner. Request 101 is a
     * picked file, checked for size after a short delay. REQUEST_CODE_DOC is a PDF, checked
     * against the PDF limit. Request 10001 is the scanner output, which is stored directly. All of
     * them read pendingImageType to choose the slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other branches, this one does not check data for null before reading the
        // imagePath extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String imageAddress = data.getStringExtra("imagePath");
            selectedUri = Uri.fromFile(new File(imageAddress));
            Uri contentUri = selectedUri;
            // The path is turned into a file Uri and back into a path through getPathFromUri, and
            // that absolute path is what the scanner receives.
            File file = new File(getPathFromUri(contentUri));
            imageAddress = file.getAbsolutePath();
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", imageAddress);
            startActivityForResult(intent, 10001);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // FileUtils.getPath turns the content Uri into a file path. When the Uri is
                    // null, pickedFilePath keeps whatever value it held before.
                    pickedFilePath = FileUtils.getPath(context, selectedImage);
                }
                if (pickedFilePath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    // A 500 ms timer with 200 ms ticks. The loading dialog stays up for the delay,
                    // and the ticks do nothing; only onFinish does work.
                    pickedImageTimer = new CountDownTimer(500, 200) {
                        @Override
                        public void onTick(long l) {
                        }
                        @Override
                        public void onFinish() {
                            if (pickedFilePath != null) {
                                // Sizes are compared in KB against imageSizeLimit, which defaults
                                // to 5120. A file within the limit is used where it is. A larger
                                // one is replaced by the path ApiClient.compressImage returns. A
                                // non-numeric limit makes Integer.valueOf throw inside onFinish.
                                long size = fileSizeKb(pickedFilePath);
                                long value = Integer.valueOf(imageSizeLimit);
                                if (size <= value) {
                                    setPendingImage(pickedFilePath);
                                } else {
                                    setPendingImage(ApiClient.compressImage(context, pickedFilePath));
                                }
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }
                        }
                    }.start();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            // Any failure in this branch, such as a missing extra or a non-numeric limit, is
            // caught and printed, and no slot changes.
            try {
                String pdfFilePath = null;
                // Only the first selected document is used, even if the picker returned several.
                String filePath = data.getStringArrayListExtra("SELECTED_DOCS").get(0);
                Log.e("FilePath", filePath);
                if (filePath != null) {
                    long pdfSize = fileSizeKb(filePath);
                    // Example: a 6000 KB PDF against the default limit of 5120 KB fails the test
                    // below and produces the toast. A 4000 KB PDF is accepted.
                    long pdfSizeLimitKB = Integer.valueOf(pdfSizeLimit);
                    // PDFs over the limit are refused with a toast, while oversized images go
                    // through compressImage instead. Accepted PDFs get a fixed icon rather than a
                    // Glide preview. Code 1 stores the entry with type "pdf".
                    if (pdfSize <= pdfSizeLimitKB) {
                        Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf);
                        pdfFilePath = filePath;
                        ImageModel response = new ImageModel();
                        switch (pendingImageType) {
                            case 0:
                                Log.e("commisiningCertificate", "" + filePath);
                                certificatePath = pdfFilePath;
                                certificateImage.setImageDrawable(placeholder);
                                certificateFrame.setVisibility(View.VISIBLE);
                                certificateDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                Log.e("selectImage", "" + filePath);
                                response.setImage_path(pdfFilePath);
                                response.setImage_type("pdf");
                                selectedImages.add(response);
                                refreshImageList();
                                break;
                            case 2:
                                Log.e("sitePhoto", "" + filePath);
                                sitePhotoPath = pdfFilePath;
                                sitePhotoPreview.setImageDrawable(placeholder);
                                sitePhotoFrame.setVisibility(View.VISIBLE);
                                sitePhotoDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                Log.e("jointInspectionReport", "" + filePath);
                                jointInspectionPath = pdfFilePath;
                                jointInspectionPreview.setImageDrawable(placeholder);
                                jointInspectionFrame.setVisibility(View.VISIBLE);
                                jointInspectionDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                Log.e("selfCertificate", "" + filePath);
                                selfCertificatePath = pdfFilePath;
                                selfCertificatePreview.setImageDrawable(placeholder);
                                selfCertificateFrame.setVisibility(View.VISIBLE);
                                selfCertificateDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                Log.e("structureReport", "" + filePath);
                                structureReportPath = pdfFilePath;
                                structureReportPreview.setImageDrawable(placeholder);
                                structureReportFrame.setVisibility(View.VISIBLE);
                                structureReportDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                Log.e("moduleDataSheet", "" + filePath);
                                moduleDataSheetPath = pdfFilePath;
                                moduleDataSheetPreview.setImageDrawable(placeholder);
                                moduleDataSheetFrame.setVisibility(View.VISIBLE);
                                moduleDataSheetDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                Log.e("inverterDataSheet", "" + filePath);
                                inverterDataSheetPath = pdfFilePath;
                                inverterDataSheetPreview.setImageDrawable(placeholder);
                                inverterDataSheetFrame.setVisibility(View.VISIBLE);
                                inverterDataSheetDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 8:
                                Log.e("shadowReport", "" + filePath);
                                shadowReportPath = pdfFilePath;
                                shadowReportPreview.setImageDrawable(placeholder);
                                shadowReportFrame.setVisibility(View.VISIBLE);
                                shadowReportDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 9:
                                Log.e("otherDocOne", "" + filePath);
                                otherDocOnePath = pdfFilePath;
                                otherDocOnePreview.setImageDrawable(placeholder);
                                otherDocOneFrame.setVisibility(View.VISIBLE);
                                otherDocOneDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 10:
                                Log.e("otherDocTwo", "" + filePath);
                                otherDocTwoPath = pdfFilePath;
                                otherDocTwoPreview.setImageDrawable(placeholder);
                                otherDocTwoFrame.setVisibility(View.VISIBLE);
                                otherDocTwoDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 11:
                                Log.e("otherDocThree", "" + filePath);
                                otherDocThreePath = pdfFilePath;
                                otherDocThreePreview.setImageDrawable(placeholder);
                                otherDocThreeFrame.setVisibility(View.VISIBLE);
                                otherDocThreeDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 12:
                                Log.e("meterSealingReport", "" + filePath);
                                meterSealingPath = pdfFilePath;
                                meterSealingPreview.setImageDrawable(placeholder);
                                meterSealingFrame.setVisibility(View.VISIBLE);
                                meterSealingDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 13:
                                Log.e("dcrCertificate", "" + filePath);
                                dcrCertificatePath = pdfFilePath;
                                dcrCertificatePreview.setImageDrawable(placeholder);
                                dcrCertificateFrame.setVisibility(View.VISIBLE);
                                dcrCertificateDeleteButton.setVisibility(View.VISIBLE);
                                break;
                            case 14:
                                Log.e("copyOfInvoice", "" + filePath);
                                copyOfInvoicePath = pdfFilePath;
                                copyOfInvoicePreview.setImageDrawable(placeholder);
                                copyOfInvoiceFrame.setVisibility(View.VISIBLE);
                                copyOfInvoiceDeleteButton.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        // The message quotes the limit string from prefs, in KB.
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + pdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner returns the final file path in the "scannedResult" extra, and it is
            // stored like any picked image.
            String filePath = data.getExtras().getString("scannedResult");
            setPendingImage(filePath);
        }
    }

    @Override
    public void onClick(View v) {
        // The cases fall into groups: navigation, submit and complete, date pickers, picker taps
        // guarded by permissions, preview taps that call openDocument, delete taps that call the
        // clear methods, approval requests, and the two downloads.
        switch (v.getId()) {
            case R.id.relative_back_commissioning_request: {
                professionalHomePage.onBackPressed();
                break;
            }
            case R.id.btn_comm_accept_req: {
                // Submits with the current flag, so a project already marked complete is
                // resubmitted with project_complete "1".
                submitCommissioning(projectCompleteFlag);
                break;
            }
            case R.id.buttonProjectComplate: {
                /*marks the project as complete and saves the commissioning details*/
                final String date = projectSubmitDateInput.getText().toString().trim();
                if (date.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select project complete date", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is set before submitting so that CommissionSubmitTask sends
                    // project_complete "1". The button itself is disabled only when the response
                    // is ok.
                    projectCompleteFlag = "1";
                    submitCommissioning(projectCompleteFlag);
                }
                break;
            }
            case R.id.ivWarrantDownload: {
                // The projectId is passed twice: to the constructor, to name the saved file, and
                // as params[1], to put into the request body.
                new WarrantyDownloadTask(projectId).execute(ApiConfig.ApiEndpoints.WARRANTY_CARD, projectId);
                break;
            }
            case R.id.edtProjectSubmitDate: {
                // Both pickers open at the shared calendar's date. A date chosen in one therefore
                // becomes the start date of the other.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), projectDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The completion date cannot be later than the present moment. The warranty picker
                // below has no such bound.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            }
            case R.id.edtWarrantyDate: {
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), warrantyDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            }
            case R.id.imgCommission: {
                // Example: before a record exists (commissioningId "") a user with CANADD may
                // pick; once a loaded record has an id, only CANEDIT allows it. The same test
                // guards every picker tap below.
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    // The literal 6 matches maxImageCount. A full list shows the limit message and
                    // does not open the dialog.
                    if (selectedImages != null && selectedImages.size() < 6) {
                        pendingImageType = 1;
                        openImagePicker(true, true, true);
                    } else {

                        Toast.makeText(getActivity(), R.string.image_limit_installer, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.imgCommCer: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 0;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivModuleDataSheet: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 6;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivInverterDataSheet: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 7;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedInverterDataSheet: {
                openDocument(inverterDataSheetPath);
                break;
            }
            case R.id.ivDeleteInverterDataSheet: {
                clearInverterDataSheet();
                break;
            }
            case R.id.ivMeterSealingReport: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 12;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedMeterSealingReport: {
                openDocument(meterSealingPath);
                break;
            }
            case R.id.ivDeleteMeterSealingReport: {
                clearMeterSealing();
                break;
            }
            case R.id.ivDcrCertificate: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 13;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedDcrCertificate: {
                openDocument(dcrCertificatePath);
                break;
            }
            case R.id.ivDeleteDcrCertificate: {
                clearDcrCertificate();
                break;
            }
            case R.id.ivCopyOfInvoice: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 14;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedCopyOfInvoice: {
                openDocument(copyOfInvoicePath);
                break;
            }
            case R.id.ivDeleteCopyOfInvoice: {
                clearCopyOfInvoice();
                break;
            }
            case R.id.ivSitePhoto: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 2;
                    // This is the only slot that opens the picker without the document option.
                    openImagePicker(true, true, false);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedSitePhoto: {
                openDocument(sitePhotoPath);
                break;
            }
            case R.id.ivDeleteSitePhoto: {
                clearSitePhoto();
                break;
            }
            case R.id.ivJointInspectionReport: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 3;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedJointInspectionReport: {
                openDocument(jointInspectionPath);
                break;
            }
            case R.id.ivDeleteJointInspectionReport: {
                clearJointInspection();
                break;
            }
            case R.id.ivSelefCertificate: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 4;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedSelefCertificate: {
                openDocument(selfCertificatePath);
                break;
            }
            case R.id.ivDeleteSelefCertificate: {
                clearSelfCertificate();
                break;
            }
            case R.id.ivStructureReport: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 5;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedStructureReport: {
                openDocument(structureReportPath);
                break;
            }
            case R.id.ivDeleteStructureReport: {
                clearStructureReport();
                break;
            }
            case R.id.ivShadowReport: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 8;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedShadowReport: {
                openDocument(shadowReportPath);
                break;
            }
            case R.id.ivDeleteShadowReport: {
                clearShadowReport();
                break;
            }
            case R.id.ivSelectedModuleDataSheet: {
                openDocument(moduleDataSheetPath);
                break;
            }
            case R.id.ivDeleteModuleDataSheet: {
                clearModuleDataSheet();
                break;
            }
            case R.id.imgOtherDocOne: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 9;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedOtherDocOne: {
                openDocument(otherDocOnePath);
                break;
            }
            case R.id.ivDeleteOtherDocOne: {
                clearOtherDocOne();
                break;
            }
            case R.id.imgOtherDocTwo: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 10;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedOtherDocTwo: {
                openDocument(otherDocTwoPath);
                break;
            }
            case R.id.ivDeleteOtherDocTwo: {
                clearOtherDocTwo();
                break;
            }
            case R.id.imgOtherDocThree: {
                if ((commissioningId.isEmpty() && permissions.getCANADD()) || (!commissioningId.isEmpty() && permissions.getCANEDIT())) {
                    pendingImageType = 11;
                    openImagePicker(true, true, true);
                } else {
                    showNoPermission();
                }
                break;
            }
            case R.id.ivSelectedOtherDocThree: {
                openDocument(otherDocThreePath);
                break;
            }
            case R.id.ivDeleteOtherDocThree: {
                clearOtherDocThree();
                break;
            }
            case R.id.imgCertificate: {
                // Opens the slider only when showCertificate has filled the one-item list. A
                // certificate picked in this session only goes through setPendingImage or the PDF
                // branch, neither of which fills that list, so it is not shown here.
                if (certificateImages != null && certificateImages.size() != 0) {
                    Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
                    intent.putParcelableArrayListExtra("media", certificateImages);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            }
            case R.id.imgCertificateDelete: {
                clearCertificate();
                break;
            }
            case R.id.btnReqDc: {
                requestType = "distribution_company";
                // With no stored date (null or empty), the request goes out at once. Otherwise a
                // confirm dialog quotes the earlier date, and only the positive button resends.
                // Passing null as the second callback makes the negative button do nothing beyond
                // the dialog's default.
                if (!TextUtils.isEmpty(distributionRequestDate)) {
                    apiClient.showTitledDialog(getActivity(), -1, "Request sent on " + distributionRequestDate + " Do you want resend it", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            requestApproval("distribution_company");
                        }
                    }, null);
                } else {
                    requestApproval("distribution_company");
                }
                break;
            }
            case R.id.ivDownload: {
                // The download starts only for a URL containing "http", which is set when the
                // loaded record carries completion_report.
                if (completionReportUrl != null && !completionReportUrl.equals("") && completionReportUrl.contains("http")) {
                    professionalHomePage.downloadFile(completionReportUrl);
                }
                break;
            }
            case R.id.btnReqCEI: {
                requestType = "chief_electrical_inspector";
                if (!TextUtils.isEmpty(inspectorRequestDate)) {
                    apiClient.showTitledDialog(getActivity(), -1, "Request sent on " + inspectorRequestDate + " Do you want resend it", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            requestApproval("chief_electrical_inspector");
                        }
                    }, null);
                } else {
                    requestApproval("chief_electrical_inspector");
                }
                break;
            }
            case R.id.btnReqSENA: {
                requestType = "state_energy_nodal_agency";
                if (!TextUtils.isEmpty(nodalRequestDate)) {
                    apiClient.showTitledDialog(getActivity(), -1, "Request sent on " + nodalRequestDate + " Do you want resend it", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            requestApproval("state_energy_nodal_agency");
                        }
                    }, null);
                } else {
                    requestApproval("state_energy_nodal_agency");
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commissioning, container, false);
        // Permissions must be read before initViews, because initViews calls applyPermissions and
        // reads the flags for the accept button.
        initPermissions();
        initViews(view);
        return view;
    }


    /**
     * Sets up in a fixed order: location lookup, picker dialog, listener fields, size limits,
     * lists, view binding and click listeners, project id and name from prefs, date listeners,
     * then the record load. The load comes last because its callback writes to the views and lists
     * created earlier.
     */
    private void initViews(View view) {
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fetchLocation();
        imagePickerDialog = new ImageUploadDialog();
        imagePickerDialog.setListener(this);
        imagesAddedListener = this;
        pickerListener = this;
        imageActionListener = this;
        // The image limit is converted with toString, while the PDF limit is assigned directly. If
        // the stored PDF limit is null, it stays null, and parsing it later throws inside the PDF
        // branch's try.
        imageSizeLimit = prefs.getValue(getActivity(), "upload_image_limit").toString();
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        if (imageSizeLimit != null) {
            if (imageSizeLimit.length() == 0) {
                imageSizeLimit = "5120";
            }
        }
        if (pdfSizeLimit != null) {
            if (pdfSizeLimit.length() == 0) {
                pdfSizeLimit = "5120";
            }
        }
        // The lists must exist before fetchCommissioning clears selectedImages and the load
        // callback appends to it.
        selectedImages = new ArrayList<>();
        certificateImages = new ArrayList<>();
        // Registers this fragment with the home page as its photo listener, so picked batches
        // reach onImagesSelected.
        professionalHomePage.setPhotoListener(imageActionListener);
        mainLayout =(LinearLayout) view.findViewById(R.id.llMain);
        locationInput = (EditText) view.findViewById(R.id.edttxt_comm_location);
        projectIdInput = (EditText) view.findViewById(R.id.edttxt_comm_project_id);
        projectNameInput = (EditText) view.findViewById(R.id.edttxt_comm_project_name);
        capacityInput = (EditText) view.findViewById(R.id.edttxt_comm_capacity);
        contactNoInput = (EditText) view.findViewById(R.id.edttxt_comm_contact_no);
        docOneNameInput = (EditText) view.findViewById(R.id.edDocOneName);
        docTwoNameInput = (EditText) view.findViewById(R.id.edDocTwoName);
        docThreeNameInput = (EditText) view.findViewById(R.id.edDocThreeName);
        certificateNoInput = (EditText) view.findViewById(R.id.edtCommCerNo);
        projectSubmitDateInput = (EditText) view.findViewById(R.id.edtProjectSubmitDate);
        warrantyDateInput = (EditText) view.findViewById(R.id.edtWarrantyDate);
        acceptButton = (Button) view.findViewById(R.id.btn_comm_accept_req);
        projectCompleteButton = (Button) view.findViewById(R.id.buttonProjectComplate);
        commCerImage = (ImageView) view.findViewById(R.id.imgCommCer);
        commissionImage = (ImageView) view.findViewById(R.id.imgCommission);
        sitePhotoImage = (ImageView) view.findViewById(R.id.ivSitePhoto);
        jointInspectionImage = (ImageView) view.findViewById(R.id.ivJointInspectionReport);
        selfCertificateImage = (ImageView) view.findViewById(R.id.ivSelefCertificate);
        structureReportImage = (ImageView) view.findViewById(R.id.ivStructureReport);
        shadowReportImage = (ImageView) view.findViewById(R.id.ivShadowReport);
        moduleDataSheetImage = (ImageView) view.findViewById(R.id.ivModuleDataSheet);
        inverterDataSheetImage = (ImageView) view.findViewById(R.id.ivInverterDataSheet);
        meterSealingImage = (ImageView) view.findViewById(R.id.ivMeterSealingReport);
        dcrCertificateImage = (ImageView) view.findViewById(R.id.ivDcrCertificate);
        copyOfInvoiceImage = (ImageView) view.findViewById(R.id.ivCopyOfInvoice);
        otherDocOneImage = (ImageView) view.findViewById(R.id.imgOtherDocOne);
        otherDocTwoImage = (ImageView) view.findViewById(R.id.imgOtherDocTwo);
        otherDocThreeImage = (ImageView) view.findViewById(R.id.imgOtherDocThree);
        //certificate frame
        certificateFrame = (FrameLayout) view.findViewById(R.id.flCertificateImage);
        sitePhotoFrame = (FrameLayout) view.findViewById(R.id.flSitePhoto);
        jointInspectionFrame = (FrameLayout) view.findViewById(R.id.flJointInspectionReport);
        selfCertificateFrame = (FrameLayout) view.findViewById(R.id.flSelefCertificate);
        structureReportFrame = (FrameLayout) view.findViewById(R.id.flStructureReport);
        shadowReportFrame = (FrameLayout) view.findViewById(R.id.flShadowReport);
        moduleDataSheetFrame = (FrameLayout) view.findViewById(R.id.flModuleDataSheet);
        inverterDataSheetFrame = (FrameLayout) view.findViewById(R.id.flInverterDataSheet);
        meterSealingFrame = (FrameLayout) view.findViewById(R.id.flMeterSealingReport);
        dcrCertificateFrame = (FrameLayout) view.findViewById(R.id.flDcrCertificate);
        copyOfInvoiceFrame = (FrameLayout) view.findViewById(R.id.flCopyOfInvoice);
        otherDocOneFrame = (FrameLayout) view.findViewById(R.id.flOtherDocOne);
        otherDocTwoFrame = (FrameLayout) view.findViewById(R.id.flOtherDocTwo);
        otherDocThreeFrame = (FrameLayout) view.findViewById(R.id.flOtherDocThree);


        certificateImage = (ImageView) view.findViewById(R.id.imgCertificate);
        sitePhotoPreview = (ImageView) view.findViewById(R.id.ivSelectedSitePhoto);
        jointInspectionPreview = (ImageView) view.findViewById(R.id.ivSelectedJointInspectionReport);
        selfCertificatePreview = (ImageView) view.findViewById(R.id.ivSelectedSelefCertificate);
        structureReportPreview = (ImageView) view.findViewById(R.id.ivSelectedStructureReport);
        shadowReportPreview = (ImageView) view.findViewById(R.id.ivSelectedShadowReport);
        moduleDataSheetPreview = (ImageView) view.findViewById(R.id.ivSelectedModuleDataSheet);
        inverterDataSheetPreview = (ImageView) view.findViewById(R.id.ivSelectedInverterDataSheet);
        meterSealingPreview = (ImageView) view.findViewById(R.id.ivSelectedMeterSealingReport);
        dcrCertificatePreview = (ImageView) view.findViewById(R.id.ivSelectedDcrCertificate);
        copyOfInvoicePreview = (ImageView) view.findViewById(R.id.ivSelectedCopyOfInvoice);
        otherDocOnePreview = (ImageView) view.findViewById(R.id.ivSelectedOtherDocOne);
        otherDocTwoPreview = (ImageView) view.findViewById(R.id.ivSelectedOtherDocTwo);
        otherDocThreePreview = (ImageView) view.findViewById(R.id.ivSelectedOtherDocThree);

        //delete  button
        certificateDeleteButton = (ImageView) view.findViewById(R.id.imgCertificateDelete);

        sitePhotoDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteSitePhoto);
        jointInspectionDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteJointInspectionReport);
        selfCertificateDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteSelefCertificate);
        structureReportDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteStructureReport);
        shadowReportDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteShadowReport);
        moduleDataSheetDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteModuleDataSheet);
        inverterDataSheetDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteInverterDataSheet);
        meterSealingDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteMeterSealingReport);
        dcrCertificateDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteDcrCertificate);
        copyOfInvoiceDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteCopyOfInvoice);
        otherDocOneDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocOne);
        otherDocTwoDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocTwo);
        otherDocThreeDeleteButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocThree);

        reqDistributionButton = (Button) view.findViewById(R.id.btnReqDc);
        reqInspectorButton = (Button) view.findViewById(R.id.btnReqCEI);
        reqNodalButton = (Button) view.findViewById(R.id.btnReqSENA);
        shadowReportLayout = (LinearLayout) view.findViewById(R.id.linearLayoutShadowReport);
        downloadButton = (ImageView) view.findViewById(R.id.ivDownload);
        warrantyDownloadButton = (ImageView) view.findViewById(R.id.ivWarrantDownload);
        imageRecycler = (RecyclerView) view.findViewById(R.id.rvCommissionImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setVisibility(View.GONE);
        distText = (TextView) view.findViewById(R.id.txtDist);
        electricalText = (TextView) view.findViewById(R.id.txtElectrical);
        energyNodalText = (TextView) view.findViewById(R.id.txtEnergyNodal);
        commCerImage.setOnClickListener(this);
        commissionImage.setOnClickListener(this);
        sitePhotoImage.setOnClickListener(this);
        jointInspectionImage.setOnClickListener(this);
        selfCertificateImage.setOnClickListener(this);
        structureReportImage.setOnClickListener(this);
        shadowReportImage.setOnClickListener(this);
        moduleDataSheetImage.setOnClickListener(this);
        inverterDataSheetImage.setOnClickListener(this);
        meterSealingImage.setOnClickListener(this);
        dcrCertificateImage.setOnClickListener(this);
        copyOfInvoiceImage.setOnClickListener(this);
        otherDocOneImage.setOnClickListener(this);
        otherDocTwoImage.setOnClickListener(this);
        otherDocThreeImage.setOnClickListener(this);
        certificateDeleteButton.setOnClickListener(this);
        sitePhotoPreview.setOnClickListener(this);
        jointInspectionPreview.setOnClickListener(this);
        selfCertificatePreview.setOnClickListener(this);
        structureReportPreview.setOnClickListener(this);
        shadowReportPreview.setOnClickListener(this);
        moduleDataSheetPreview.setOnClickListener(this);
        inverterDataSheetPreview.setOnClickListener(this);
        meterSealingPreview.setOnClickListener(this);
        dcrCertificatePreview.setOnClickListener(this);
        copyOfInvoicePreview.setOnClickListener(this);
        otherDocOnePreview.setOnClickListener(this);
        otherDocTwoPreview.setOnClickListener(this);
        otherDocThreePreview.setOnClickListener(this);
        sitePhotoDeleteButton.setOnClickListener(this);
        jointInspectionDeleteButton.setOnClickListener(this);
        selfCertificateDeleteButton.setOnClickListener(this);
        structureReportDeleteButton.setOnClickListener(this);
        shadowReportDeleteButton.setOnClickListener(this);
        moduleDataSheetDeleteButton.setOnClickListener(this);
        inverterDataSheetDeleteButton.setOnClickListener(this);
        meterSealingDeleteButton.setOnClickListener(this);
        dcrCertificateDeleteButton.setOnClickListener(this);
        copyOfInvoiceDeleteButton.setOnClickListener(this);
        otherDocOneDeleteButton.setOnClickListener(this);
        otherDocTwoDeleteButton.setOnClickListener(this);
        otherDocThreeDeleteButton.setOnClickListener(this);
        certificateImage.setOnClickListener(this);
        reqDistributionButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        warrantyDownloadButton.setOnClickListener(this);
        reqInspectorButton.setOnClickListener(this);
        reqNodalButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        projectCompleteButton.setOnClickListener(this);
        projectSubmitDateInput.setOnClickListener(this);
        warrantyDateInput.setOnClickListener(this);
        backLayout = (RelativeLayout) view.findViewById(R.id.relative_back_commissioning_request);
        backLayout.setOnClickListener(this);
        // projectId is taken from prefs here and then used by every request this fragment sends.
        // The project id and name fields are shown read-only.
        projectId = prefs.getValue(getActivity(), "proj_id");
        projectName = prefs.getValue(getActivity(), "proj_name");
        projectNameInput.setText(projectName);
        projectNameInput.setEnabled(false);
        projectIdInput.setText(projectId);
        projectIdInput.setEnabled(false);

        // One calendar instance is shared by both date listeners and both dialogs.
        calendar = Calendar.getInstance();
        projectDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // The date is written as day-month-year with two digits for day and month. The US
                // locale keeps the digits Western whatever the device language is. This text is
                // what submit sends.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                projectSubmitDateInput.setText(dateFormat.format(calendar.getTime()));
            }
        };
        warrantyDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                warrantyDateInput.setText(dateFormat.format(calendar.getTime()));
            }
        };
        // Loads the record after all the views exist. applyPermissions then adjusts the layout,
        // and the accept button stays visible when either add or edit is allowed.
        fetchCommissioning();
        applyPermissions(mainLayout,permissions);
        acceptButton.setVisibility(permissions.getCANADD() || permissions.getCANEDIT() ? View.VISIBLE: View.GONE);
    }

    /**
     * Restores the home page title to the project name and keeps its tabs hidden when this screen
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            homePage.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the home tabs and sets the commissioning title each time the screen comes back to the
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.commissioning));
        }
    }

    /**
     * Appends a batch of images from the gallery and redraws the list. Adding them does not check
     * maxImageCount.
     */
    @Override
    public void onImagesSelected(ArrayList<ImageModel> dialogSelectedImages) {
        this.selectedImages.addAll(dialogSelectedImages);
        refreshImageList();
    }

    /**
     * One signed submit request. The first instance, from submitCommissioning, shows the progress
     * dialog and on an ok response starts the follow-up requests. Follow-up instances each carry
     * one document. Tasks started with execute run one after another, so the last follow-up
     * finishes last and is the one that reloads.
     */
    class CommissionSubmitTask extends AsyncTask<String, String, String> {
        /**
         * showProgress marks the first request of a submit. reloadAfter marks the request whose
         * completion dismisses the dialog and reloads the record.
         */
        boolean showProgress, reloadAfter;

        CommissionSubmitTask(boolean showProgress, boolean reload) {
            this.showProgress = showProgress;
            this.reloadAfter = reload;
        }

        /**
         * params holds the endpoint, project id, "1", certificate number, latitude, longitude,
         * certificate path, and then either the completion flag (first request) or a field name
         * and file path (follow-ups). The dates and titles come from the fields that
         * submitCommissioning filled.
         */
        @Override
        protected String doInBackground(String... params) {
            ParamMap bodyParams = new ParamMap();
            bodyParams.putValue("project_id", params[1]);
            bodyParams.putValue("submit", params[2]);
            bodyParams.putValue("certificate_no", params[3]);
            bodyParams.putValue("latitude", params[4]);
            bodyParams.putValue("longitude", params[5]);
            bodyParams.putValue("project_complete_date", projectCompleteDate);
            bodyParams.putValue("warrantycard_date", warrantyCardDate);
            bodyParams.putValue("title1", title1Value);
            bodyParams.putValue("title2", title2Value);
            bodyParams.putValue("title3", title3Value);
            // A certificate already on the server is not sent again. An empty path is sent as "",
            // which is how the follow-up requests carry it.
            if (!params[6].startsWith("http")) {
                bodyParams.putValue("certificate_photo", params[6]);
            }
            bodyParams.putValue("project_complete", projectCompleteFlag);
            try {
                // In the first request there is no params[8], so the lookup throws when the queue
                // is non-empty and the catch leaves the body without an extra field. A follow-up
                // request adds its document as fieldName = path, for example site_photo = the
                // local file.
                if (selectedDocuments.size() > 0) {
                    if (params[7] != null) {
                        bodyParams.putValue(params[7], params[8]);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ae) {
                ae.printStackTrace();
            } catch (Exception e) {

            }
            // The signature covers the JSON form of the body, and the token comes from prefs. The
            // request runs on the background thread.
            return apiClient.postMultipart(params[0], bodyParams, apiClient.requestHelper.sign("" + apiClient.toJson(bodyParams)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
            }
            super.onPreExecute();
        }

        /**
         * On an ok response it updates the completion state, starts the follow-up requests once
         * per submit, queues the local list images and shows the server message. A 403 response
         * pops this screen. A result that does not parse, including a null result, shows the
         * server-issue dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("AcceptCommissioning", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // Mirrors the load task: a completed project locks its button and shows the
                    // report download button.
                    if (projectCompleteFlag.equalsIgnoreCase("1")) {
                        projectCompleteButton.setText("Project Completed");
                        projectCompleteButton.setEnabled(false);
                        downloadButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.INVISIBLE);
                    }
                    // Only the response that sees 0 starts the follow-ups; the increment after the
                    // block makes every later response skip it. Example: with 3 queued documents,
                    // three tasks start, and the one at index 2 has reloadAfter true.
                    if (submitCount++ == 0) {
                        for (int i = 0; i < selectedDocuments.size(); i++) {
                            // Blanking the certificate path makes each follow-up carry an empty
                            // certificate_photo, so the certificate file is not uploaded again.
                            certificatePath = "";
                            new CommissionSubmitTask(false, selectedDocuments.size() - 1 == i).execute(ApiConfig.ApiEndpoints.COMMISSIONING, projectId, "1", certificateNoInput.getText().toString(), latitude, longitude, certificatePath, selectedDocuments.get(i).getImageParameter(), selectedDocuments.get(i).getImagePath());
                        }
                    }
                    submitCount++;
                    // Only the first request, the one with showProgress true, queues the list
                    // image uploads.
                    if (showProgress && selectedImages.size() != 0) {
                        // The first loop removes entries whose path starts with "http". The second
                        // loop starts one ImageUploadTask for each entry whose path does not.
                        for (int p = 0; p < selectedImages.size(); p++) {
                            if (selectedImages.get(p).getImage_path().startsWith("http")) {
                                selectedImages.remove(selectedImages.get(p));
                            }
                        }
                        for (int i = 0; i < selectedImages.size(); i++) {
                            if (!selectedImages.get(i).getImage_path().startsWith("http")) {
                                new ImageUploadTask(selectedImages.get(i)).execute(ApiConfig.ApiEndpoints.COMMISSIONING_DOCUMENT_UPLOAD, projectId, "1", selectedImages.get(i).getImage_path());
                            }
                        }
                    }
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    // Status code 403 leaves this screen through the fragment back stack. Any
                    // other error only shows the message.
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
            // The dialog dismissed here is the one the first request opened, since follow-ups do
            // not create their own. The reload clears and refetches the image list.
            if (reloadAfter) {
                progressHelper.dismiss();
                fetchCommissioning();
            }
        }
    }

    /**
     * Fetches the record with submit "" and fills the screen. Any missing required key makes
     * getString throw, which lands in the catch and shows the server-issue dialog after the fields
     * set so far.
     */
    class CommissionLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap bodyParams = new ParamMap();
            bodyParams.putValue("project_id", params[1]);
            bodyParams.putValue("submit", params[2]);
            return apiClient.postForm(params[0], bodyParams, apiClient.requestHelper.sign("" + apiClient.toJson(bodyParams)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("GetAcceptCommissioning", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // project_complete_date, warrantycard_date and completion_report are read only
                    // when present; every other key is required.
                    JSONObject jsonObject = object.getJSONObject("result");
                    locationInput.setText(jsonObject.getString("location"));
                    capacityInput.setText(jsonObject.getString("capacity"));
                    contactNoInput.setText(jsonObject.getString("contact_number"));
                    // Storing the record id switches the picker permission check from CANADD to
                    // CANEDIT.
                    commissioningId = jsonObject.getString("id");
                    acceptButton.setVisibility(permissions.getCANEDIT() || permissions.getCANADD() ? View.VISIBLE : View.GONE);
                    projectCompleteButton.setVisibility(permissions.getCANEDIT() || permissions.getCANADD() ? View.VISIBLE : View.GONE);
                    if (jsonObject.has("project_complete_date")) {
                        projectSubmitDateInput.setText(jsonObject.getString("project_complete_date"));
                    }
                    if (jsonObject.has("warrantycard_date")) {
                        warrantyDateInput.setText(jsonObject.getString("warrantycard_date"));
                    }
                    docOneNameInput.setText(jsonObject.getString("title1"));
                    docTwoNameInput.setText(jsonObject.getString("title2"));
                    docThreeNameInput.setText(jsonObject.getString("title3"));
                    certificateNoInput.setText(jsonObject.getString("certificate_no"));
                    // Server values replace any local picks still held in the path fields. The
                    // show methods below then render each non-empty path and hide the delete
                    // button for http values.
                    certificatePath = jsonObject.getString("certificate_photo");
                    sitePhotoPath = jsonObject.getString("site_photo");
                    jointInspectionPath = jsonObject.getString("joint_inspection_report");
                    selfCertificatePath = jsonObject.getString("self_certificate");
                    structureReportPath = jsonObject.getString("structure_report");
                    shadowReportPath = jsonObject.getString("shadow_report");
                    moduleDataSheetPath = jsonObject.getString("module_data_sheet");
                    inverterDataSheetPath = jsonObject.getString("inverter_data_sheet");
                    meterSealingPath = jsonObject.getString("meter_sealing_report");
                    dcrCertificatePath = jsonObject.getString("dcr_certificate");
                    copyOfInvoicePath = jsonObject.getString("copy_of_invoice");
                    otherDocOnePath = jsonObject.getString("other1");
                    otherDocTwoPath = jsonObject.getString("other2");
                    otherDocThreePath = jsonObject.getString("other3");
                    String canUploadShadowReport = jsonObject.getString("canUploadShadow");
                    projectCompleteFlag = jsonObject.getString("project_complete");
                    if (jsonObject.has("completion_report")) {
                        completionReportUrl = jsonObject.getString("completion_report");
                    }
                    // Only the value "1" (compared without regard to case) shows the shadow report
                    // section; any other value hides it.
                    if (canUploadShadowReport.equalsIgnoreCase("1")) {
                        shadowReportLayout.setVisibility(View.VISIBLE);
                    } else {
                        shadowReportLayout.setVisibility(View.GONE);
                    }
                    if (projectCompleteFlag.equalsIgnoreCase("1")) {
                        projectCompleteButton.setText("Project Completed");
                        projectCompleteButton.setEnabled(false);
                        downloadButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.INVISIBLE);
                    }
                    showCertificate();
                    showSitePhoto();
                    showJointInspection();
                    showSelfCertificate();
                    showStructureReport();
                    showShadowReport();
                    showModuleDataSheet();
                    showInverterDataSheet();
                    showMeterSealingReport();
                    showDcrCertificate();
                    showInvoice();
                    showOtherDocOne();
                    showOtherDocTwo();
                    showOtherDocThree();
                    // Server list items are appended after the clear done in fetchCommissioning,
                    // each with its mediaType and imageurl.
                    JSONArray array = jsonObject.getJSONArray("CommissDocList");
                    for (int i = 0; i < array.length(); i++) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setImage_type(array.getJSONObject(i).getString("mediaType"));
                        imageModel.setImage_path(array.getJSONObject(i).getString("imageurl"));
                        selectedImages.add(imageModel);
                    }
                    if (selectedImages.size() != 0) {
                        refreshImageList();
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
     * Uploads one local list image as file_attach_commision. On success it removes that image from
     * selectedImages, and leaves the screen through onBackPressed when the list becomes empty.
     */
    class ImageUploadTask extends AsyncTask<String, String, String> {

        ImageModel image;

        public ImageUploadTask(ImageModel image) {
            this.image = image;
        }

        @Override
        protected String doInBackground(String... param) {
            ParamMap params = new ParamMap();
            params.putValue("project_id", param[1]);
            params.putValue("submit", param[2]);
            params.putValue("file_attach_commision", param[3]);
            return apiClient.postMultipart(param[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("get imageupload comm", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    if (selectedImages != null && selectedImages.size() != 0) {
                        Log.v("Size", "" + selectedImages.size());
                        // Removal is by object, so it works even after other entries have been
                        // removed and the positions have shifted.
                        selectedImages.remove(image);
                        if (selectedImages != null && selectedImages.size() == 0) {
                            professionalHomePage.onBackPressed();
                        }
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
     * Sends one approval request and stores the returned request date for the type that was asked
     * for. The response keys differ from the request types: state_energy_nodal and
     * chief_electrical_ins.
     */
    class CommissionTypeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap bodyParams = new ParamMap();
            bodyParams.putValue("project_id", params[1]);
            bodyParams.putValue("submit", params[2]);
            bodyParams.putValue("type", params[3]);
            return apiClient.postForm(params[0], bodyParams, apiClient.requestHelper.sign("" + apiClient.toJson(bodyParams)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("comm type", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jobResult = object.getJSONObject("result");
                    // requestType is read when the response arrives, so it names the last button
                    // tapped.
                    if (requestType.equalsIgnoreCase("distribution_company")) {
                        JSONObject jobApproval = jobResult.getJSONObject("distribution_company");
                        distributionRequestDate = jobApproval.getString("request_date");
                    }
                    if (requestType.equalsIgnoreCase("state_energy_nodal_agency")) {
                        JSONObject jobApproval = jobResult.getJSONObject("state_energy_nodal");
                        nodalRequestDate = jobApproval.getString("request_date");
                    }
                    if (requestType.equalsIgnoreCase("chief_electrical_inspector")) {
                        JSONObject jobApproval = jobResult.getJSONObject("chief_electrical_ins");
                        inspectorRequestDate = jobApproval.getString("request_date");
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
     * Downloads the warranty card as a raw body, saves it to a fixed folder under external storage
     * as Warranty_ plus the project id plus .pdf, and opens it when the file is not empty. A null
     * body does nothing beyond closing the dialog.
     */
    class WarrantyDownloadTask extends AsyncTask<String, String, ResponseBody> {

        /**
         * This field shadows the fragment's projectId. It is used only for the file name.
         */
        String projectId = "";

        public WarrantyDownloadTask(String projectId) {
            this.projectId = projectId;
        }

        @Override
        protected ResponseBody doInBackground(String... params) {
            ParamMap bodyParams = new ParamMap();
            bodyParams.putValue("project_id", params[1]);
            return apiClient.postFormForBody(params[0], bodyParams, apiClient.requestHelper.sign("" + apiClient.toJson(bodyParams)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ResponseBody pdf) {
            super.onPostExecute(pdf);
            progressHelper.dismiss();
            if (pdf != null) {
                try {
                    Log.e("pdf", "" + pdf);
                    File dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "PanelWorks" + File.separator + "Warranty card");

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File pdfFile = new File(dir, "Warranty_" + projectId + ".pdf");
                    // An existing file of the same name is reused and overwritten by the stream
                    // below.
                    if (!pdfFile.exists()) {
                        pdfFile.createNewFile();
                    }
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // Copies the body in chunks of up to 4066 bytes until read returns -1. A
                        // read or write error is printed, and the streams are still closed in the
                        // finally block.
                        byte[] fileReader = new byte[4066];
                        inputStream = pdf.byteStream();
                        outputStream = new FileOutputStream(pdfFile);

                        while (true) {
                            int read = inputStream.read(fileReader);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(fileReader, 0, read);
                        }
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    // Only a non-empty file is opened, so a failed or empty download opens
                    // nothing.
                    if (pdfFile.length() > 0) {
                        openFile(pdfFile.getPath());
                    }
                } catch (Exception e) {
                    Log.e("Error:", "" + e);
                    showServerIssue(getActivity());
                }
            }
        }
    }
}
