/*
 * Shows ten document slots for one project, each made of a trigger view, a preview frame holding
 * an image and a delete button, and keeps the chosen local path or server URL of every slot in
 * documentDetail. onCreateView reads project_id, binds the views and runs DocumentsLoadTask, whose
 * reply fills slots through the show methods. Tapping a trigger stores a slot number in
 * selectedDocType and opens ImageUploadDialog. The dialog's callbacks start a picker, and
 * onActivityResult writes the returned path into the slot that number names. Submit hands every
 * slot to UploadDocumentsTask, which sends only values that are non-empty and do not start with
 * "http".
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.WorkOrderDetail;
import com.evotarsolar.app.R;
import com.scanlibrary.ScanActivity;

import com.iceteck.silicompressorr.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * Besides its own fields it uses prefs, context, apiClient, progressHelper, selectedUri and
 * isProfessional. It also calls pickImage, openCamera, pickPdf, fileSizeKb and getPathFromUri, all
 * of which come from SurveyFormFragment or its ancestors.
 */
public class UploadDocumentFragment extends SurveyFormFragment implements View.OnClickListener ,
        PickerListener
{

    /**
     * Each frame holds one slot's preview and delete button. The show methods and picker results
     * make it visible, and the slot's delete button hides it again.
     */
    FrameLayout flPassport;
    FrameLayout flAadharFront;
    FrameLayout flAadharBack;
    FrameLayout flPanCard;
    FrameLayout flElectBill;
    FrameLayout flHouseOwner;
    FrameLayout flAuthorization;

    /**
     * Frames for the free-form slots 7 to 9, handled the same way as the fixed slots above.
     */
    FrameLayout flOtherDocOne;
    FrameLayout flOtherDocTwo;
    FrameLayout flOtherDocThree;



    /**
     * Previews inside the frames. Tapping one passes the slot's current value from documentDetail
     * to openDocument.
     */
    ImageView selectedPassportImage;
    ImageView selectedAadharFrontImage;
    ImageView selectedAadharBackImage;
    ImageView selectedPanCardImage;
    ImageView selectedElectBillImage;
    ImageView selectedHouseOwnerImage;
    ImageView selectedAuthorizationImage;


    ImageView selectedOtherDocOneImage;
    ImageView selectedOtherDocTwoImage;
    ImageView selectedOtherDocThreeImage;


    /**
     * A show method hides a slot's delete button when the slot holds a value starting with "http",
     * so only locally picked files can be removed from the screen.
     */
    ImageView deletePassportButton;
    ImageView deleteAadharFrontButton;
    ImageView deleteAadharBackButton;
    ImageView deletePanCardButton;
    ImageView deleteElectBillButton;
    ImageView deleteHouseOwnerButton;
    ImageView deleteAuthorizationButton;

    ImageView deleteOtherDocOneButton;
    ImageView deleteOtherDocTwoButton;
    ImageView deleteOtherDocThreeButton;


    ImageView otherDocOneImage;
    ImageView otherDocTwoImage;
    ImageView otherDocThreeImage;


    /**
     * Name inputs for slots 7 to 9. DocumentsLoadTask fills them from each other_docs entry's
     * "title", and uploadDocuments reads them back as the three titles.
     */
    EditText docOneNameInput;
    EditText docTwoNameInput;
    EditText docThreeNameInput;



    Button submitButton;

    /**
     * Triggers for slots 1 to 6 and 11. onClick maps each one to its slot number before opening
     * the source dialog.
     */
    ImageView passportImage;
    ImageView aadharFrontImage;
    ImageView aadharBackImage;
    ImageView panCardImage;
    ImageView electBillImage;
    ImageView houseOwnerImage;
    ImageView authorizationImage;



    /**
     * One dialog instance serves every slot. showImageSourceDialog replaces its arguments on each
     * tap, and each of the three source callbacks dismisses it.
     */
    private ImageUploadDialog imagePickerDialog;
    /**
     * Holds one string per slot: a local file path after a pick, a server URL after loading, or
     * null after a delete. uploadDocuments and openDocument both read from it, and initViews
     * replaces it with a fresh object each time the view is built.
     */
    private WorkOrderDetail documentDetail;
    // 1-9 and 11 identify the document slot the picker result belongs to
    private int selectedDocType = 0;
    /**
     * Size limits in kilobytes, read from preferences as strings and parsed only when a pick is
     * checked. imageSizeLimit guards request 101 and pdfSizeLimit guards the document picker
     * result.
     */
    String imageSizeLimit, pdfSizeLimit;

    /**
     * Started for each request-101 result. The size check and slot update run in its onFinish,
     * about 500 ms later.
     */
    CountDownTimer fileCheckTimer = null;
    /**
     * Path of the latest request-101 pick, read by the timer callback when it fires.
     */
    String pickedFilePath = null;
    /**
     * Taken from the "project_id" argument. It stays null when the fragment has no arguments, and
     * is then passed as null to both tasks.
     */
    String projectId;



    /**
     * Routes every trigger, delete button, preview and the submit button to onClick. It must run
     * after initViews, because each of these fields is null until then.
     */
    private void bindClickListeners() {

        this.passportImage.setOnClickListener(this);
        this.aadharFrontImage.setOnClickListener(this);
        this.aadharBackImage.setOnClickListener(this);
        this.panCardImage.setOnClickListener(this);
        this.electBillImage.setOnClickListener(this);
        this.houseOwnerImage.setOnClickListener(this);
        this.authorizationImage.setOnClickListener(this);
        this.otherDocOneImage.setOnClickListener(this);
        this.otherDocTwoImage.setOnClickListener(this);
        this.otherDocThreeImage.setOnClickListener(this);

        this.deletePassportButton.setOnClickListener(this);
        this.deleteAadharFrontButton.setOnClickListener(this);
        this.deleteAadharBackButton.setOnClickListener(this);
        this.deletePanCardButton.setOnClickListener(this);
        this.deleteElectBillButton.setOnClickListener(this);
        this.deleteHouseOwnerButton.setOnClickListener(this);
        this.deleteAuthorizationButton.setOnClickListener(this);

        this.deleteOtherDocOneButton.setOnClickListener(this);
        this.deleteOtherDocTwoButton.setOnClickListener(this);
        this.deleteOtherDocThreeButton.setOnClickListener(this);

        this.selectedPassportImage.setOnClickListener(this);
        this.selectedAadharFrontImage.setOnClickListener(this);
        this.selectedAadharBackImage.setOnClickListener(this);
        this.selectedPanCardImage.setOnClickListener(this);
        this.selectedElectBillImage.setOnClickListener(this);
        this.selectedHouseOwnerImage.setOnClickListener(this);
        this.selectedAuthorizationImage.setOnClickListener(this);
        this.selectedOtherDocOneImage.setOnClickListener(this);
        this.selectedOtherDocTwoImage.setOnClickListener(this);
        this.selectedOtherDocThreeImage.setOnClickListener(this);



        this.submitButton.setOnClickListener(this);
    }


    /**
     * Must run before the load task starts in onCreateView, because that task and uploadDocuments
     * both send projectId.
     */
    private void readArguments()
    {
        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
        }
    }


    /**
     * Turns a Uri string into a file path. When the content resolver returns no cursor, the Uri's
     * own path is used; otherwise the DATA column of the first row is used. compressImage calls it
     * on its input, so a request-100 path passes through it twice.
     */
    private String resolveFilePath(String filePath) {
        String resolvedPath;
        Uri uri = Uri.parse(filePath);

        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            resolvedPath = uri.getPath();
        } else {
            // The first row is read without checking moveToFirst's result, so the query is
            // expected to match a row.
            cursor.moveToFirst();

            resolvedPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

        }
        return resolvedPath;
    }



    /**
     * Must run before bindClickListeners and before DocumentsLoadTask touches the views. Both size
     * limits are read here, once per view, so a preference changed later takes effect only when
     * the view is next created.
     */
    private void initViews(View view) {
        imagePickerDialog = new ImageUploadDialog();
        // The fragment itself receives onGalleryClick, onCameraClick and onDocumentClick from the
        // dialog.
        imagePickerDialog.setListener(this);

        // A fresh object here drops any slots picked before the view was rebuilt. The load task
        // then refills the slots that exist on the server.
        documentDetail = new WorkOrderDetail();
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");

        this.passportImage = (ImageView) view.findViewById(R.id.imgPassportPhoto);
        this.aadharFrontImage = (ImageView) view.findViewById(R.id.imgAadharCardFront);
        this.aadharBackImage = (ImageView) view.findViewById(R.id.imgAadharBackPhoto);
        this.panCardImage = (ImageView) view.findViewById(R.id.imgPanCardPhoto);
        this.electBillImage = (ImageView) view.findViewById(R.id.imgElectBillPhoto);
        this.houseOwnerImage = (ImageView) view.findViewById(R.id.imgHouseOwnerPhoto);
        this.authorizationImage = (ImageView) view.findViewById(R.id.imgAuthorizationPhoto);

        // These three views open the picker for slots 7 to 9, as onClick shows.
        this.otherDocOneImage = (ImageView) view.findViewById(R.id.imgOtherDocOne);
        this.otherDocTwoImage = (ImageView) view.findViewById(R.id.imgOtherDocTwo);
        this.otherDocThreeImage = (ImageView) view.findViewById(R.id.imgOtherDocThree);


        this.flPassport = (FrameLayout) view.findViewById(R.id.flPassportPhoto);
        this.flAadharFront = (FrameLayout) view.findViewById(R.id.flAadharCardFront);
        this.flAadharBack = (FrameLayout) view.findViewById(R.id.flAadharBackPhoto);
        this.flPanCard = (FrameLayout) view.findViewById(R.id.flPanCardPhoto);
        this.flElectBill = (FrameLayout) view.findViewById(R.id.flElectBillPhoto);
        this.flHouseOwner = (FrameLayout) view.findViewById(R.id.flHouseOwnerPhoto);
        this.flAuthorization = (FrameLayout) view.findViewById(R.id.flAuthorizationPhoto);


        this.flOtherDocOne = (FrameLayout) view.findViewById(R.id.flOtherDocOne);
        this.flOtherDocTwo = (FrameLayout) view.findViewById(R.id.flOtherDocTwo);
        this.flOtherDocThree = (FrameLayout) view.findViewById(R.id.flOtherDocThree);

        this.selectedPassportImage = (ImageView) view.findViewById(R.id.ivSelectedPassportPhoto);
        this.selectedAadharFrontImage = (ImageView) view.findViewById(R.id.ivSelectedAadharCardFront);
        this.selectedAadharBackImage = (ImageView) view.findViewById(R.id.ivSelectedAadharBackPhoto);
        this.selectedPanCardImage = (ImageView) view.findViewById(R.id.ivSelectedPanCardPhoto);
        this.selectedElectBillImage = (ImageView) view.findViewById(R.id.ivSelectedElectBillPhoto);
        this.selectedHouseOwnerImage = (ImageView) view.findViewById(R.id.ivSelectedHouseOwnerPhoto);
        this.selectedAuthorizationImage = (ImageView) view.findViewById(R.id.ivSelectedAuthorizationPhoto);

        this.selectedOtherDocOneImage = (ImageView) view.findViewById(R.id.ivSelectedOtherDocOne);
        this.selectedOtherDocTwoImage = (ImageView) view.findViewById(R.id.ivSelectedOtherDocTwo);
        this.selectedOtherDocThreeImage = (ImageView) view.findViewById(R.id.ivSelectedOtherDocThree);


        this.deletePassportButton = (ImageView) view.findViewById(R.id.ivDeletePassportPhoto);
        this.deleteAadharFrontButton = (ImageView) view.findViewById(R.id.ivDeleteAadharCardFront);
        this.deleteAadharBackButton = (ImageView) view.findViewById(R.id.ivDeleteAadharBackPhoto);
        this.deletePanCardButton = (ImageView) view.findViewById(R.id.ivDeletePanCardPhoto);
        this.deleteElectBillButton = (ImageView) view.findViewById(R.id.ivDeleteElectBillPhoto);
        this.deleteHouseOwnerButton = (ImageView) view.findViewById(R.id.ivDeleteHouseOwnerPhoto);
        this.deleteAuthorizationButton = (ImageView) view.findViewById(R.id.ivDeleteAuthorizationPhoto);

        this.deleteOtherDocOneButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocOne);
        this.deleteOtherDocTwoButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocTwo);
        this.deleteOtherDocThreeButton = (ImageView) view.findViewById(R.id.ivDeleteOtherDocThree);

        this.docOneNameInput = (EditText) view.findViewById(R.id.edDocOneName);
        this.docTwoNameInput = (EditText) view.findViewById(R.id.edDocTwoName);
        this.docThreeNameInput = (EditText) view.findViewById(R.id.edDocThreeName);
        this.submitButton = (Button) view.findViewById(R.id.btnSubmit);
    }


    /**
     * Null or empty paths are ignored. PDFs open in any app registered for application/pdf, and
     * nothing happens when none exists. Other files go to Chrome only, falling back to
     * ApiClient.showImageDialog when Chrome cannot take the intent. A path ending in ".pdf", in
     * any case, counts as a PDF, as in the show methods.
     */
    private void openDocument(String documentPath) {
        if (documentPath == null || documentPath.length() == 0) {
            return ;
        }


        if (FilePathUtils.isPdf(documentPath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(Uri.parse(documentPath), "application/pdf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
            }

        } else {
            // Any value that does not end in ".pdf", whether a local path or a server URL, is
            // offered to Chrome.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(documentPath));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage("com.android.chrome");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                try {
                    // Reached only when no activity takes the Chrome-bound intent. A failure of
                    // the dialog is printed and otherwise dropped.
                    ApiClient.showImageDialog(context, documentPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Builds the array whose positions UploadDocumentsTask reads. Index 0 is the endpoint and 1
     * the project id. Indices 2 to 10 hold passport, Aadhar front, PAN, electricity bill, house
     * owner, authorization letter and other docs one to three. Indices 11 to 13 hold the three
     * titles and 14 the Aadhar back. Reordering here means changing the indices there.
     */
    private void uploadDocuments() {
        // The task starts only when apiClient reports a connection.
        if (apiClient.isNetworkAvailable())  {
            new UploadDocumentsTask().execute(new String[]{
                    ApiConfig.ApiEndpoints.UPLOAD_DOCUMENT, projectId,
                    documentDetail.getPassport(), documentDetail.getAadharCard(), documentDetail.getPanCard(), documentDetail.getElectBill(),
                    documentDetail.getHouseOwner(), documentDetail.getAuthorizationLetter(),
                    documentDetail.getOtherDocOne(), documentDetail.getOtherDocTwo(), documentDetail.getOtherDocThree(),
                    docOneNameInput.getText().toString() , docTwoNameInput.getText().toString(), docThreeNameInput.getText().toString(), documentDetail.getAadharCardBack() });
            return;
        }
        // Nothing is sent while offline, and documentDetail keeps its values, so the user can
        // submit again.
        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a slot that was loaded from the server or picked on the device. A value starting with
     * "http" counts as already uploaded: its delete button is hidden, and storing it in
     * documentDetail is left to the caller. Any other value is stored here and can be deleted.
     * Null or empty input is ignored. A ".pdf" ending in any case shows the PDF icon, and anything
     * else goes to Glide.
     */
    private void showAadharBack(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setAadharCardBack(imageURL);
                this.deleteAadharBackButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteAadharBackButton.setVisibility(View.GONE);
            }
            // The frame is shown for both kinds of value; only the delete button depends on the
            // prefix.
            flAadharBack.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedAadharBackImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                // Glide shows the placeholder until the local file or the URL has loaded.
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedAadharBackImage);
            }
        }
    }

    /**
     * Slot 1. It is filled from the "aadhar" key on load and sent as "aadhar_card", under the same
     * http and PDF rules as showAadharBack.
     */
    private void showAadharFront(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setAadharCard(imageURL);
                this.deleteAadharFrontButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteAadharFrontButton.setVisibility(View.GONE);
            }

            flAadharFront.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedAadharFrontImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedAadharFrontImage);
            }
        }

    }


    /**
     * Slot 6. It is filled from the "authletter" key on load and sent as "authorization_letter",
     * under the same rules as showAadharBack.
     */
    private void showAuthorization(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setAuthorizationLetter(imageURL);
                this.deleteAuthorizationButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteAuthorizationButton.setVisibility(View.GONE);
            }

            flAuthorization.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedAuthorizationImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedAuthorizationImage);
            }
        }

    }

    /**
     * Slot 4. It is filled from the "ebill" key on load and sent as "electricity_bill", under the
     * same rules as showAadharBack.
     */
    private void showElectBill(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setElectBill(imageURL);
                this.deleteElectBillButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteElectBillButton.setVisibility(View.GONE);
            }

            flElectBill.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedElectBillImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedElectBillImage);
            }
        }

    }

    /**
     * Called from onResume. It retitles the host activity's toolbar and hides its other header
     * views. The activity is cast to HomePage or ProfessionalHomePage depending on isProfessional,
     * so the host must be the matching type. Nothing happens while the fragment is detached.
     */
    private void updateToolbarForState() {
        if (!this.isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.upload_documents));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).searchLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.leftTitle.setText(getString(R.string.upload_documents));
            professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
            professionalHomePage.homeTitle.setVisibility(View.GONE);
        }
    }



    /**
     * Slot 5. It is filled from the "ownership" key on load and sent as "ownership_doc", under the
     * same rules as showAadharBack.
     */
    private void showHouseOwner(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setHouseOwner(imageURL);
                this.deleteHouseOwnerButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteHouseOwnerButton.setVisibility(View.GONE);
            }

            flHouseOwner.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedHouseOwnerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedHouseOwnerImage);
            }
        }

    }

    /**
     * Stores a picked image path in the slot named by selectedDocType, previews it with Glide and
     * shows its delete button. Null paths are ignored, and a number outside 1 to 9 and 11 changes
     * nothing. It checks neither the ".pdf" ending nor the "http" prefix. It is called only for
     * request-101 picks and scanner results.
     */
    private void setImageForType(String imageURL) {
        switch (this.selectedDocType) {
            case 1:
                if (imageURL != null) {
                    this.documentDetail.setAadharCard(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedAadharFrontImage);

                    flAadharFront.setVisibility(View.VISIBLE);
                    deleteAadharFrontButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 2:
                if (imageURL != null) {
                    this.documentDetail.setPassport(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedPassportImage);

                    flPassport.setVisibility(View.VISIBLE);
                    deletePassportButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 3:
                if (imageURL != null) {
                    this.documentDetail.setPanCard(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedPanCardImage);

                    flPanCard.setVisibility(View.VISIBLE);
                    deletePanCardButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 4:
                if (imageURL != null) {
                    this.documentDetail.setElectBill(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedElectBillImage);

                    flElectBill.setVisibility(View.VISIBLE);
                    deleteElectBillButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 5:
                if (imageURL != null) {
                    this.documentDetail.setHouseOwner(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedHouseOwnerImage);

                    flHouseOwner.setVisibility(View.VISIBLE);
                    deleteHouseOwnerButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 6:
                if (imageURL != null) {
                    this.documentDetail.setAuthorizationLetter(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedAuthorizationImage);

                    flAuthorization.setVisibility(View.VISIBLE);
                    deleteAuthorizationButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 7:
                if (imageURL != null) {
                    this.documentDetail.setOtherDocOne(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedOtherDocOneImage);

                    flOtherDocOne.setVisibility(View.VISIBLE);
                    deleteOtherDocOneButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 8:
                if (imageURL != null) {
                    this.documentDetail.setOtherDocTwo(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedOtherDocTwoImage);

                    flOtherDocTwo.setVisibility(View.VISIBLE);
                    deleteOtherDocTwoButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            case 9:
                if (imageURL != null) {
                    this.documentDetail.setOtherDocThree(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedOtherDocThreeImage);

                    flOtherDocThree.setVisibility(View.VISIBLE);
                    deleteOtherDocThreeButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
            // Slot 11, not 10, is the Aadhar back; no case in this file uses 10.
            case 11:
                if (imageURL != null) {
                    this.documentDetail.setAadharCardBack(imageURL);
                    RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                    requestCreator.placeholder(R.drawable.photoview_placeholder)
                            .into(this.selectedAadharBackImage);

                    this.flAadharBack.setVisibility(View.VISIBLE);
                    this.deleteAadharBackButton.setVisibility(View.VISIBLE);

                    break;
                }
                break;
        }
    }


    /**
     * Slot 7. It is filled from an other_docs entry of type "others1" and sent as "others1" with
     * doc_title1, under the same rules as showAadharBack.
     */
    private void showOtherDocOne(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setOtherDocOne(imageURL);
                this.deleteOtherDocOneButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteOtherDocOneButton.setVisibility(View.GONE);
            }


            flOtherDocOne.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedOtherDocOneImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedOtherDocOneImage);
            }
        }

    }


    /**
     * Slot 9. It is filled from an "others3" entry and sent as "others3" with doc_title3, under
     * the same rules as showAadharBack.
     */
    private void showOtherDocThree(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setOtherDocThree(imageURL);
                this.deleteOtherDocThreeButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteOtherDocThreeButton.setVisibility(View.GONE);
            }

            flOtherDocThree.setVisibility(View.VISIBLE);


            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedOtherDocThreeImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedOtherDocThreeImage);
            }
        }

    }







    /**
     * Slot 8. It is filled from an "others2" entry and sent as "others2" with doc_title2, under
     * the same rules as showAadharBack.
     */
    private void showOtherDocTwo(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setOtherDocTwo(imageURL);
                this.deleteOtherDocTwoButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteOtherDocTwoButton.setVisibility(View.GONE);
            }

            flOtherDocTwo.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedOtherDocTwoImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);
                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedOtherDocTwoImage);
            }
        }

    }

    /**
     * Slot 3. It is filled from the "pan" key on load and sent as "attached_pan", under the same
     * rules as showAadharBack.
     */
    private void showPanCard(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setPanCard(imageURL);
                this.deletePanCardButton.setVisibility(View.VISIBLE);
            } else {
                this.deletePanCardButton.setVisibility(View.GONE);
            }

            flPanCard.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedPanCardImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            }  else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedPanCardImage);
            }
        }

    }

    /**
     * Slot 2. It is filled from the "profile" key on load and sent as "profile_image", under the
     * same rules as showAadharBack.
     */
    private void showPassport(String imageURL) {
        if (imageURL != null && imageURL.length() != 0) {
            if (!imageURL.startsWith("http")) {
                this.documentDetail.setPassport(imageURL);
                this.deletePassportButton.setVisibility(View.VISIBLE);
            } else {
                this.deletePassportButton.setVisibility(View.GONE);
            }

            flPassport.setVisibility(View.VISIBLE);

            if(FilePathUtils.isPdf(imageURL)) {
                this.selectedPassportImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> requestCreator = Glide.with(getActivity()).load(imageURL);

                requestCreator.placeholder(R.drawable.photoview_placeholder)
                        .into(this.selectedPassportImage);
            }

        }

    }



    /**
     * Every caller in onClick passes true for all three flags. They reach the dialog as its
     * arguments under isGallery, isCamera and isDocument. Because the same dialog instance is
     * reused, its arguments are replaced on each tap.
     */
    private void showImageSourceDialog(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);

        imagePickerDialog.setArguments(bundle);
        imagePickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }


    /**
     * Chooses a decode divisor in two steps. When the source exceeds the target, it takes the
     * smaller of the rounded height and width ratios. It then raises the divisor until the decoded
     * pixel count is at most twice the target's. Example: a 4000x3000 source with a 1224x918
     * target gives ratios round(3.27) = 3 for both, so 3. Then 12,000,000 / 9 = 1,333,333 is under
     * 2 x 1,123,632 = 2,247,264, so 3 is returned. BitmapFactory may round the divisor down to a
     * power of two.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            // Keeps the smaller ratio, so the decoded image stays at least as large as the target
            // in the dimension that needs the least reduction.
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }
        // Cap of twice the target's pixel count. The loop only increases the divisor; it never
        // lowers it below the ratio result.
        float maxSize = ((float) (reqWidth * reqHeight)) * 2.0f;
        while (((float) (width * height)) / ((float) (inSampleSize * inSampleSize)) > maxSize) {
            inSampleSize++;
        }
        return inSampleSize;
    }


    // Scales the image down to at most 1224x1632, applies the EXIF rotation and saves it as a temporary JPEG
    public String compressImage(String imageUri) {
        // The resolved path is the one used by both decodes and by the EXIF read.
        String file = resolveFilePath(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; the bitmap it returns is null and is
        // replaced below.
        options.inJustDecodeBounds = true;
        Bitmap bmpPic = BitmapFactory.decodeFile(file, options);

        float maxHeight = 1632.0f;
        float maxWidth = 1224.0f;
        // The division is on ints before the cast. So 4000x3000 gives 1.0 and any portrait image
        // gives 0.0, and the comparison with 0.75 (1224/1632) still sends them to the landscape
        // and portrait branches.
        float imgRatio = (float) (options.outWidth / options.outHeight);
        int actualHeight;
        int actualWidth;

        // Example: a 3000x4000 portrait gives height 1632 and width 1632/4000*3000 = 1224. A
        // 4000x3000 landscape gives height 1224/4000*3000 = 918 and width 1224. Images within both
        // bounds keep their size.
        if (((float) options.outHeight) > maxHeight || ((float) options.outWidth) > maxWidth) {

            if (imgRatio < maxWidth / maxHeight) {
                actualHeight = (int) maxHeight;
                actualWidth = (int) ((maxHeight / ((float) options.outHeight)) * ((float) options.outWidth));
            } else if (imgRatio > maxWidth / maxHeight) {
                actualHeight = (int) ((maxWidth / ((float) options.outWidth)) * ((float) options.outHeight));
                actualWidth = (int)maxWidth;
            } else {
                actualHeight = (int)maxHeight;
                actualWidth = (int)maxWidth;
            }
        } else {
            actualHeight = options.outHeight;
            actualWidth = options.outWidth;
        }

        // options still holds the original size here, so the divisor is measured from the source
        // to the target computed above.
        options.inSampleSize = calculateSampleSize(options, actualWidth, actualHeight);
        // Switches to a real pixel decode. inPurgeable and inInputShareable are deprecated flags
        // that newer Android versions ignore. inTempStorage gives the decoder a 16 KB buffer.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];

        try {
            bmpPic = BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }

        // After the second decode, options holds the sampled bitmap's size, so these ratios map
        // the decoded image onto the target. Example: 4000x3000 sampled by 3 decodes to about
        // 1333x1000, giving 1224/1333 and 918/1000, both about 0.918.
        float ratioX = ((float) actualWidth) / ((float) options.outWidth);
        float ratioY = ((float) actualHeight) / ((float) options.outHeight);
        float middleX = ((float) actualWidth) / 2.0f;
        float middleY = ((float) actualHeight) / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // The scale is centred on the target's middle, and the bitmap is drawn centred on that
        // same point, so the scaled image fills the target.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.drawBitmap(bmpPic, middleX - ((float) (bmpPic.getWidth() / 2)), middleY - ((float) (bmpPic.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));

        Bitmap rotatedBitmap = scaledBitmap;
        try {
            // EXIF orientations 6, 3 and 8 rotate by 90, 180 and 270 degrees. Any other value,
            // including a missing tag read as 0, keeps the identity matrix, but createBitmap still
            // makes a copy.
            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270.0f);
                Log.d("EXIF", "Exif: " + orientation);
            }
            rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The output is a new cache file at JPEG quality 100. The returned path always names that
        // file, whatever the input was.
        String filename = createTempImageFile();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filename;
    }


    /**
     * Only builds a name under the cache folder "UserProfile", creating the folder if needed. The
     * file itself appears when something writes to the path. Names come from the current time in
     * milliseconds, so two calls in the same millisecond yield the same path.
     */
    public String createTempImageFile() {
        File mediaStorageDir = new File(context.getCacheDir(), "UserProfile");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String imgname = "temp" + System.currentTimeMillis() + ".jpg";
        return mediaStorageDir.getAbsolutePath() + "/" + imgname;
    }

    /**
     * Each source callback starts its picker and then dismisses the shared dialog. The slot number
     * chosen in onClick stays in selectedDocType until the result arrives.
     */
    @Override
    public void onGalleryClick()
    {
        pickImage();
        imagePickerDialog.dismiss();
    }

    @Override
    public void onCameraClick()
    {
        openCamera();
        imagePickerDialog.dismiss();
    }

    @Override
    public void onDocumentClick()
    {
        pickPdf();
        imagePickerDialog.dismiss();
    }

    /**
     * Uploads the slots in the background behind a loading dialog. On an "ok" reply it closes this
     * screen by popping the back stack.
     */
    class UploadDocumentsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        /**
         * Runs off the main thread and touches no views. It reads only the strings it is given,
         * prefs and apiClient.
         */
        @Override protected String doInBackground(String... values)
        {
            ArrayList<String> imagePaths = new ArrayList<>();
            ArrayList<String> imageFieldNames = new ArrayList<>();
            imagePaths.clear();
            imageFieldNames.clear();

            ParamMap params = new ParamMap();
            // values[1] is the project id, placed second by uploadDocuments.
            params.putValue("project_id", values[1]);

            // A slot is sent only when it holds a local path. Null, empty and "http" values, which
            // are files already on the server, are left out of the request.
            if (values[2] != null && values[2].length() != 0 && !values[2].startsWith("http"))
            {
                params.putValue("profile_image", values[2]);
            }
            if (values[3] != null && values[3].length() != 0 && !values[3].startsWith("http"))
            {
                params.putValue("aadhar_card", values[3]);
            }
            if (values[4] != null && values[4].length() != 0 && !values[4].startsWith("http"))
            {
                params.putValue("attached_pan", values[4]);
            }
            if (values[5] != null && values[5].length() != 0 && !values[5].startsWith("http"))
            {
                params.putValue("electricity_bill", values[5]);
            }
            if (values[6] != null && values[6].length() != 0 && !values[6].startsWith("http"))
            {
                params.putValue("ownership_doc", values[6]);
            }
            if (values[7] != null && values[7].length() != 0 && !values[7].startsWith("http"))
            {
                params.putValue("authorization_letter", values[7]);
            }
            // The title is sent in both branches, so each of the three titles goes out even when
            // its slot has no new file.
            if (values[8] != null && values[8].length() != 0 && !values[8].startsWith("http")){
                params.putValue("others1", values[8]);
                params.putValue("doc_title1",values[11]);
            }
            else{
                params.putValue("doc_title1",values[11]);
            }
            if (values[9] != null && values[9].length() != 0 && !values[9].startsWith("http")){
                params.putValue("others2", values[9]);
                params.putValue("doc_title2",values[12]);
            }
            else{
                params.putValue("doc_title2",values[12]);
            }
            if (values[10] != null && values[10].length() != 0 && !values[10].startsWith("http")){
                params.putValue("others3", values[10]);
                params.putValue("doc_title3",values[13]);
            }
            else{
                params.putValue("doc_title3",values[13]);
            }



            // values[14] is the Aadhar back, which uploadDocuments places last in the array.
            if (values[14] != null && values[14].length() != 0 && !values[14].startsWith("http"))
            {
                params.putValue("aadhar_card_back", values[14]);
            }

            // The signature covers the JSON of exactly these params, so every putValue must happen
            // before this line. The token comes from preferences.
            return apiClient.postMultipart(values[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        /**
         * An "ok" type closes the screen. A "403" status_code shows the server message and closes
         * the screen when a fragment manager is still present. Anything else shows the message and
         * stays. Any JSON error, such as a missing "type" or "msg", is only logged.
         */
        @Override protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("UploadImageAsync ", result);
            try {
                JSONObject obj = new JSONObject(result);
                // Matched exactly, whereas DocumentsLoadTask compares "type" ignoring case.
                if (obj.getString("type").equals("ok"))
                {
                    getFragmentManager().popBackStack();
                }
                else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
                else
                {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override protected void onPreExecute() {
            // Created before the request starts, and dismissed first in onPostExecute.
            this.progressDialog = new LoadingDialog(context, "Please Wait...");
            this.progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Loads the project's existing documents and fills the slots with their server URLs.
     */
    class DocumentsLoadTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            // A fresh five-character random value goes into each request alongside proj_id, and
            // the signature covers both.
            String randomString = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", randomString);
            paramMap.putValue("proj_id", strings[1]);

            return apiClient.postForm(strings[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                    prefs.getValue(context, "token"));
        }

        /**
         * Runs on the main thread, so the show methods it calls may change views directly.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String JSON_RESULT = "get_upload_document:";
            Log.e(JSON_RESULT, result);

            try {
                JSONObject jobject_all = new JSONObject(result);
                if (jobject_all.getString("type").equalsIgnoreCase("ok")) {

                    // Each known key fills its slot only when the key is present and non-empty.
                    JSONObject jobject = jobject_all.getJSONObject("result");

                    if (jobject.has("profile") && jobject.getString("profile").length()!=0) {
                        // The show method does not store "http" values, so the setter after it is
                        // what records a server URL. For a local path, both calls store the same
                        // value.
                        showPassport(jobject.getString("profile"));
                        documentDetail.setPassport(jobject.getString("profile"));
                    }

                    if (jobject.has("aadhar") && jobject.getString("aadhar").length()!=0) {
                        showAadharFront(jobject.getString("aadhar"));
                        documentDetail.setAadharCard(jobject.getString("aadhar"));
                    }

                    if (jobject.has("aadhar_back") && jobject.getString("aadhar_back").length()!=0) {
                        showAadharBack(jobject.getString("aadhar_back"));
                        documentDetail.setAadharCardBack(jobject.getString("aadhar_back"));
                    }

                    if (jobject.has("pan") && jobject.getString("pan").length()!=0) {
                        showPanCard(jobject.getString("pan"));
                        documentDetail.setPanCard(jobject.getString("pan"));
                    }

                    if (jobject.has("ebill") && jobject.getString("ebill").length()!=0){
                        showElectBill(jobject.getString("ebill"));
                        documentDetail.setElectBill(jobject.getString("ebill"));
                    }

                    if (jobject.has("ownership") && jobject.getString("ownership").length()!=0){
                        showHouseOwner(jobject.getString("ownership"));
                        documentDetail.setHouseOwner(jobject.getString("ownership"));
                    }

                    if (jobject.has("authletter") && jobject.getString("authletter").length()!=0){
                        showAuthorization(jobject.getString("authletter"));
                        documentDetail.setAuthorizationLetter(jobject.getString("authletter"));
                    }

                    // other_docs entries are matched by their "type": others1 to others3 fill
                    // slots 7 to 9 and their titles, and other types are skipped. A later entry of
                    // the same type overwrites an earlier one. An entry without "url" or "title"
                    // throws, and the catch below then ends all remaining parsing.
                    if (jobject.has("other_docs")) {
                        JSONArray jArray = jobject.getJSONArray("other_docs");

                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonobject = jArray.getJSONObject(i);

                                switch (jsonobject.getString("type")) {
                                    case "others1":
                                        showOtherDocOne(jsonobject.getString("url"));
                                        // The title goes into the name input, which
                                        // uploadDocuments later reads back as doc_title1.
                                        docOneNameInput.setText(jsonobject.getString("title"));
                                        documentDetail.setOtherDocOne(jsonobject.getString("url"));
                                        break;
                                    case "others2":
                                        showOtherDocTwo(jsonobject.getString("url"));
                                        docTwoNameInput.setText(jsonobject.getString("title"));
                                        documentDetail.setOtherDocTwo(jsonobject.getString("url"));
                                        break;
                                    case "others3":
                                        showOtherDocThree(jsonobject.getString("url"));
                                        docThreeNameInput.setText(jsonobject.getString("title"));
                                        documentDetail.setOtherDocThree(jsonobject.getString("url"));
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }

                    }

                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
            // Dismissed after the catch, whether or not parsing succeeded.
            progressHelper.dismiss();
        }

        /**
         * Uses the shared progressHelper field, which the request-101 branch of onActivityResult
         * also assigns.
         */
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Routes results by request code. 100 goes to compression and then the scanner; 101 goes to a
     * delayed size check; the document picker's code goes to the PDF branch; 10001 returns the
     * scanner's result. Every branch writes into the slot that selectedDocType names when the
     * result arrives.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch accepts any result code except RESULT_CANCELED and expects data to carry an
        // "imagePath" extra.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String imageUri = data.getStringExtra("imagePath");
            // The image is first scaled and saved as a cache JPEG. The scanner then gets that
            // copy's absolute path, and its result comes back as request 10001.
            selectedUri = Uri.fromFile(new File(compressImage(resolveFilePath(imageUri))));
            String selectedFilePath = new File(getPathFromUri(selectedUri)).getAbsolutePath();

            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", selectedFilePath);
            startActivityForResult(intent, 10001);
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == 101){
            // A null result ends here before pickedFilePath is touched.
            if (data == null) {
                return;
            }
            Uri uri = data.getData(); // Uri of the picked file
            // When the Uri is null, pickedFilePath keeps whatever value an earlier pick left in
            // it.
            if (uri != null) {
                pickedFilePath = FileUtils.getPath(this.context, uri); // Path of the picked File
            }
            if (pickedFilePath != null){
                // Shown now and dismissed in onFinish. It uses the same progressHelper field as
                // DocumentsLoadTask.
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();

                // A 500 ms countdown with 200 ms ticks. Only onFinish does work, so the slot is
                // filled after the delay while the loading dialog shows.
                fileCheckTimer = new CountDownTimer(500, 200) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Read again at finish time, since another result can replace the field
                        // while the timer runs.
                        if (pickedFilePath != null) {

                            String imagePath;

                            // imageSizeLimit is parsed here as a whole number and compared with
                            // fileSizeKb. A missing or non-numeric preference throws, and nothing
                            // in this callback catches it. Files above the limit go through
                            // ApiClient.compressImage instead of being used directly.
                            if (fileSizeKb(pickedFilePath) <= Integer.valueOf(imageSizeLimit)){
                                imagePath = pickedFilePath;
                            }else {
                                imagePath=  ApiClient.compressImage(context, pickedFilePath);
                            }
                            // Stores either the original path or the compressed copy in the
                            // selected slot and previews it.
                            setImageForType(imagePath);
                            if (progressHelper != null) {
                                progressHelper.dismiss();
                            }
                        }
                    }
                }.start();
            }
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC){
            // Loaded once before the try, so each case below can show the same icon.
            Drawable pdficon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document);

            try{
                // Only the first selected document is used. An empty list, a missing extra or a
                // non-numeric pdfSizeLimit throws, is printed by the catch, and leaves every slot
                // unchanged.
                ArrayList<String> selectedDocs = data.getStringArrayListExtra("SELECTED_DOCS");
                String selectedFilePath = selectedDocs.get(0);
                Log.e("FilePath",selectedFilePath);
                if (selectedFilePath != null) {

                    // Example: with pdfSizeLimit "2048", a file measured at 2048 kb is accepted
                    // and one at 2049 kb gets the toast.
                    if (fileSizeKb(selectedFilePath) <= Integer.valueOf(pdfSizeLimit)) {
                        // Uses the same slot numbers as setImageForType, but the preview is the
                        // PDF icon instead of a Glide load. Numbers outside 1 to 9 and 11 do
                        // nothing.
                        switch (this.selectedDocType) {
                            case 1:
                                this.documentDetail.setAadharCard(selectedFilePath);

                                this.selectedAadharFrontImage.setImageDrawable(pdficon);
                                this.flAadharFront.setVisibility(View.VISIBLE);
                                this.deleteAadharFrontButton.setVisibility(View.VISIBLE);

                                break;
                            case 2:
                                this.documentDetail.setPassport(selectedFilePath);

                                this.selectedPassportImage.setImageDrawable(pdficon);
                                this.flPassport.setVisibility(View.VISIBLE);
                                this.deletePassportButton.setVisibility(View.VISIBLE);

                                break;
                            case 3:
                                this.documentDetail.setPanCard(selectedFilePath);

                                this.selectedPanCardImage.setImageDrawable(pdficon);
                                this.flPanCard.setVisibility(View.VISIBLE);
                                this.deletePanCardButton.setVisibility(View.VISIBLE);

                                break;
                            case 4:
                                this.documentDetail.setElectBill(selectedFilePath);

                                this.selectedElectBillImage.setImageDrawable(pdficon);
                                this.flElectBill.setVisibility(View.VISIBLE);
                                this.deleteElectBillButton.setVisibility(View.VISIBLE);

                                break;
                            case 5:
                                this.documentDetail.setHouseOwner(selectedFilePath);

                                this.selectedHouseOwnerImage.setImageDrawable(pdficon);
                                this.flHouseOwner.setVisibility(View.VISIBLE);
                                this.deleteHouseOwnerButton.setVisibility(View.VISIBLE);

                                break;
                            case 6:
                                this.documentDetail.setAuthorizationLetter(selectedFilePath);

                                this.selectedAuthorizationImage.setImageDrawable(pdficon);
                                this.flAuthorization.setVisibility(View.VISIBLE);
                                this.deleteAuthorizationButton.setVisibility(View.VISIBLE);

                                break;

                            case 7:
                                this.documentDetail.setOtherDocOne(selectedFilePath);

                                this.selectedOtherDocOneImage.setImageDrawable(pdficon);
                                this.flOtherDocOne.setVisibility(View.VISIBLE);
                                this.deleteOtherDocOneButton.setVisibility(View.VISIBLE);

                                break;
                            case 8:
                                this.documentDetail.setOtherDocTwo(selectedFilePath);

                                this.selectedOtherDocTwoImage.setImageDrawable(pdficon);
                                this.flOtherDocTwo.setVisibility(View.VISIBLE);
                                this.deleteOtherDocTwoButton.setVisibility(View.VISIBLE);

                                break;
                            case 9:
                                this.documentDetail.setOtherDocThree(selectedFilePath);

                                this.selectedOtherDocThreeImage.setImageDrawable(pdficon);
                                this.flOtherDocThree.setVisibility(View.VISIBLE);
                                this.deleteOtherDocThreeButton.setVisibility(View.VISIBLE);

                                break;
                            case 11:
                                this.documentDetail.setAadharCardBack(selectedFilePath);

                                this.selectedAadharBackImage.setImageDrawable(pdficon);
                                this.flAadharBack.setVisibility(View.VISIBLE);
                                this.deleteAadharBackButton.setVisibility(View.VISIBLE);

                                break;
                        }
                    } else {
                        // The toast names the limit exactly as read from preferences.
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + pdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setImageForType(data.getExtras().getString("scannedResult"));
            }
        }
    }

    /**
     * Triggers set the slot number and open the source dialog. Delete buttons hide the frame and
     * null the slot, so uploads skip it. Previews open the slot's current value. The
     * electricity-bill cases end with break instead of return, which has the same effect because
     * nothing follows the switch.
     */
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btnSubmit :
                this.uploadDocuments();
                return;
            case R.id.imgAadharBackPhoto :
                // The Aadhar back uses 11, matching case 11 in setImageForType and in the PDF
                // branch.
                this.selectedDocType = 11;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgAadharCardFront :
                this.selectedDocType = 1;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgAuthorizationPhoto :
                this.selectedDocType = 6;
                this.showImageSourceDialog(true, true, true);
                return;

            case R.id.imgElectBillPhoto :
            {
                this.selectedDocType = 4;
                this.showImageSourceDialog(true, true, true);
                break;
            }
            case R.id.imgHouseOwnerPhoto :
                this.selectedDocType = 5;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgOtherDocOne :
                this.selectedDocType = 7;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgOtherDocThree :
                this.selectedDocType = 9;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgOtherDocTwo :
                this.selectedDocType = 8;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgPanCardPhoto :
                this.selectedDocType = 3;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.imgPassportPhoto :
                this.selectedDocType = 2;
                this.showImageSourceDialog(true, true, true);
                return;
            case R.id.ivDeleteAadharBackPhoto :
                // Deleting only hides the frame and clears the stored value. The preview image and
                // delete button keep their state until the slot is filled again.
                this.flAadharBack.setVisibility(View.GONE);
                this.documentDetail.setAadharCardBack(null);
                return;
            case R.id.ivDeleteAadharCardFront :
                this.flAadharFront.setVisibility(View.GONE);
                this.documentDetail.setAadharCard(null);
                return;
            case R.id.ivDeleteAuthorizationPhoto :
                this.flAuthorization.setVisibility(View.GONE);
                this.documentDetail.setAuthorizationLetter(null);
                return;
            case R.id.ivDeleteOtherDocOne :
                this.flOtherDocOne.setVisibility(View.GONE);
                this.documentDetail.setOtherDocOne(null);
                return;
            case R.id.ivDeleteOtherDocTwo :
                this.flOtherDocTwo.setVisibility(View.GONE);
                this.documentDetail.setOtherDocTwo(null);
                return;

            case R.id.ivDeleteOtherDocThree :
                this.flOtherDocThree.setVisibility(View.GONE);
                this.documentDetail.setOtherDocThree(null);
                return;

            case R.id.ivDeleteElectBillPhoto :
            {
                this.flElectBill.setVisibility(View.GONE);
                this.documentDetail.setElectBill(null);
                break;
            }
            case R.id.ivDeleteHouseOwnerPhoto :
                this.flHouseOwner.setVisibility(View.GONE);
                this.documentDetail.setHouseOwner(null);
                return;
            case R.id.ivDeletePanCardPhoto :
                this.flPanCard.setVisibility(View.GONE);
                this.documentDetail.setPanCard(null);
                return;
            case R.id.ivDeletePassportPhoto :
                this.flPassport.setVisibility(View.GONE);
                this.documentDetail.setPassport(null);
                return;
            case R.id.ivSelectedAadharBackPhoto :
                this.openDocument(this.documentDetail.getAadharCardBack());
                return;
            case R.id.ivSelectedAadharCardFront :
                this.openDocument(this.documentDetail.getAadharCard());
                return;
            case R.id.ivSelectedAuthorizationPhoto :
                this.openDocument(this.documentDetail.getAuthorizationLetter());
                return;
            case R.id.ivSelectedElectBillPhoto :
            {
                this.openDocument(this.documentDetail.getElectBill());
                break;
            }
            case R.id.ivSelectedHouseOwnerPhoto :
                this.openDocument(this.documentDetail.getHouseOwner());
                return;
            case R.id.ivSelectedOtherDocOne :
                this.openDocument(this.documentDetail.getOtherDocOne());
                return;
            case R.id.ivSelectedOtherDocThree :
                this.openDocument(this.documentDetail.getOtherDocThree());
                return;
            case R.id.ivSelectedOtherDocTwo :
                this.openDocument(this.documentDetail.getOtherDocTwo());
                return;
            case R.id.ivSelectedPanCardPhoto :
                this.openDocument(this.documentDetail.getPanCard());
                return;
            case R.id.ivSelectedPassportPhoto :
                this.openDocument(this.documentDetail.getPassport());
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here: arguments first so projectId is set, then views, then listeners, then
     * the load task. The task's callbacks use the views and the documentDetail that initViews
     * built. The task runs on every view creation, so returning to this screen reloads from the
     * server.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_upload_document, container, false);
        readArguments();
        initViews(view);
        bindClickListeners();


        // While offline, the slots stay empty until the view is created again with a connection.
        if (apiClient.isNetworkAvailable()) {
            new DocumentsLoadTask().execute(new String[]{ApiConfig.ApiEndpoints.GET_UPLOAD_DOCUMENT, projectId});
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Undoes updateToolbarForState when the view goes. It restores the home title text and clears
     * and hides the left title, using the same HomePage or ProfessionalHomePage cast.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (!this.isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setText(getString(R.string.drwr_my_projects));
            professionalHomePage.leftTitle.setText("");
            professionalHomePage.leftTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar is set on every resume, not only at creation, so it is set again when the user
     * comes back from a picker or another screen.
     */
    public void onResume() {
        super.onResume();
        updateToolbarForState();
    }
}
