/*
 * Loads, edits and saves one project's work order. bindViews finds the views, reads the arguments
 * and the stored project id, and starts GetWorkOrderTask; its reply fills the text fields, the two
 * spinners, the permissions, the size limits and up to twelve document slots. Tapping a slot's img
 * view records a slot code in selectedDocType and opens the source dialog. onActivityResult then
 * size-checks the returned file, compresses it if needed, and places it in workOrderDetail and the
 * slot's views. Saving runs SetWorkOrderTask with the form values, and only an "ok" reply chains
 * UploadDocumentsTask with the slot strings; a successful upload reloads the form or moves on to
 * FragmentNewCommercial. workOrderDetail is the state shared by loading, picking, deleting and
 * uploading.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.WorkOrderDetail;
import com.evotarsolar.app.R;
import com.scanlibrary.ScanActivity;

import com.iceteck.silicompressorr.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * The fragment is its own click, spinner and PickerListener handler, so onClick and onItemSelected
 * dispatch on the view id. A tap target registered in bindViews without a matching case does
 * nothing. apiClient, prefs, context, progressHelper and helpers such as stripCommas,
 * formatAmount, fileSizeKb and applyPermissions come from SurveyFormFragment. onResume and
 * onDestroy cast the host to ProfessionalHomePage, so attaching the fragment to another activity
 * throws ClassCastException there.
 */
public class WorkOrderFragment extends SurveyFormFragment implements View.OnClickListener, PickerListener, AdapterView.OnItemSelectedListener {
    /**
     * Each document slot uses three views: a selected*Icon that previews the file and opens it
     * through openDocument, a delete*Icon that empties the slot, and a FrameLayout around both.
     * The FrameLayout stays hidden until the slot gets a file from the server or from a picker.
     */
    ImageView selectedPaymentReceptIcon;

    ImageView selectedPassportIcon;
    ImageView deletePassportIcon;
    FrameLayout passportLayout;
    ImageView selectedAadharIcon;
    ImageView deleteAadharIcon;
    FrameLayout aadharLayout;
    ImageView selectedAadharBackIcon;
    ImageView deleteAadharBackIcon;
    FrameLayout aadharBackLayout;
    ImageView selectedPanIcon;
    ImageView deletePanIcon;
    FrameLayout panLayout;
    ImageView selectedElectBillIcon;
    ImageView deleteElectBillIcon;
    FrameLayout electBillLayout;
    ImageView selectedHouseOwnerIcon;
    ImageView deleteHouseOwnerIcon;

    FrameLayout houseOwnerLayout;

    ImageView selectedAuthorizationIcon;
    ImageView deleteAuthorizationIcon;
    FrameLayout authorizationLayout;

    ImageView selectedShadowReportIcon;
    ImageView deleteShadowReportIcon;
    FrameLayout shadowReportLayout;
    ImageView selectedOtherDocOneIcon;
    ImageView deleteOtherDocOneIcon;
    FrameLayout otherDocOneLayout;
    ImageView selectedOtherDocTwoIcon;
    ImageView deleteOtherDocTwoIcon;
    FrameLayout otherDocTwoLayout;
    ImageView selectedOtherDocThreeIcon;
    ImageView deleteOtherDocThreeIcon;
    FrameLayout otherDocThreeLayout;
    ImageView deletePaymentReceptIcon;
    FrameLayout paymentReceptLayout;
    /**
     * Wraps the shadow report slot; GetWorkOrderTask shows it when the result's canUploadShadow
     * equals "1", ignoring case, and hides it for any other value.
     */
    LinearLayout shadowSection;
    private EditText woDateEdit;
    private EditText projectIdEdit;
    private EditText projectNameEdit;
    private EditText woNumberEdit;
    private EditText woCapacityEdit;
    private Button workOrderButton;
    private Button paymentButton;
    private Button confirmButton;
    private Button cancelButton;
    private EditText applicantNameEdit;
    private EditText docOneNameEdit;
    private EditText docTwoNameEdit;
    private EditText docThreeNameEdit;

    private EditText totalAmountEdit;
    private EditText appSubmitDateEdit;
    private EditText advanceReceivedEdit;
    private EditText warrantyEdit;
    private EditText otherPaymentEdit;
    private EditText referenceNoEdit;
    private EditText netPayableEdit;
    /**
     * The img* views are only tap targets: onClick turns each into a selectedDocType code and
     * opens the source dialog. The chosen file is drawn in the matching selected*Icon, not in
     * these views.
     */
    private ImageView paymentReceptImage;
    private ImageView passportImage;
    private ImageView aadharImage;
    private ImageView aadharBackImage;
    private ImageView panImage;
    private ImageView electBillImage;
    private ImageView houseOwnerImage;
    private ImageView authorizationImage;
    private ImageView shadowReportImage;
    private ImageView otherDocOneImage;
    private ImageView otherDocTwoImage;
    private ImageView otherDocThreeImage;

    /**
     * Both spinners get their adapters in populateSpinners. The positions they report to
     * onItemSelected index into financialYears and paymentMethods, so each list has to be filled
     * before its adapter is set.
     */
    private Spinner financialYearSpinner;
    private Spinner paymentMethodSpinner;
    /**
     * Holds the free-text other payment field; onItemSelected shows it only when the chosen
     * method's name is exactly "Other", case included.
     */
    private LinearLayout otherPaymentLayout;
    private LinearLayout mainLayout;
    /**
     * Created once in bindViews with this fragment as its listener. showImageSourceDialog replaces
     * its arguments before every show, so the three source flags follow the latest tap.
     */
    private ImageUploadDialog imageSourceDialog;
    /**
     * Slot code of the last tapped img view, read later by onActivityResult and applyPickedImage
     * to decide where a returned file goes: 1 aadhar, 2 passport, 3 pan, 4 elect bill, 5 house
     * owner, 6 authorization, 7 to 9 other docs one to three, 10 shadow report, 11 aadhar back, 12
     * payment recept. The start value 0 matches no case, so a result that arrives before any tap
     * is placed in no slot.
     */
    private int selectedDocType=0;

    /**
     * Starts from the "permission" argument, or all false. parsePermissions replaces it from the
     * server reply and applyEditMode then narrows it. After a quick-link upload it is also passed
     * on to FragmentNewCommercial.
     */
    Permissions permissions;

    /**
     * Size limits in kilobytes, kept as the strings the server sent and parsed with
     * Integer.valueOf at each comparison. Both stay null until GetWorkOrderTask succeeds. A null
     * limit sends camera, scan and delayed picks through compressImage, while a null pdf limit
     * lets any file through the document picker.
     */
    private String imageSizeLimit, pdfSizeLimit;
    private DatePickerDialog datePickerDialog;

    /**
     * One Calendar shared by both date listeners and both date-field clicks, so whichever picker
     * runs last leaves its day in it.
     */
    private Calendar calendar;
    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener appSubmitDateListener;

    /**
     * Holds one file string per slot: a show method stores a server URL, a picker stores a local
     * path, and a delete stores an empty string. UploadDocumentsTask reads every slot from here. A
     * new instance is made in each bindViews, so a recreated view starts with empty slots until
     * the reload fills them.
     */
    private WorkOrderDetail workOrderDetail;
    /**
     * selectedFinancialYear keeps the chosen spinner item's name and selectedPaymentMethodId its
     * id; both are written by onItemSelected and sent by submitWorkOrder. projectId is the stored
     * "proj_id", used for loading and for the quick-link arguments. Saving and uploading read
     * projectIdEdit instead.
     */
    private String selectedFinancialYear, selectedPaymentMethodId,projectId;
    /**
     * Order state sent with each save: "" for none, "0" after cancel, "1" after confirm.
     * GetWorkOrderTask sets it from order_confirmed, and the confirm and cancel buttons overwrite
     * it just before submitting.
     */
    String orderConfirmed="";
    /**
     * Item lists behind the spinners; populateSpinners clears and refills them on every load, so a
     * reload replaces the items rather than appending to them.
     */
    private ArrayList<Category> financialYears=new ArrayList<>();
    private ArrayList<Category> paymentMethods=new ArrayList<>();
    /**
     * Delay timer started for a request code 101 result. pickedImagePath is the path it processes,
     * and onFinish reads the field again when the timer ends rather than keeping a copy.
     */
    CountDownTimer pickerTimer =null;
    String pickedImagePath =null;
    /**
     * Read from the "proposal_quick_link" argument. After a successful upload it decides between
     * reloading this form and moving on to FragmentNewCommercial.
     */
    boolean fromQuickLink=false;
    /**
     * Set to false only just before FragmentNewCommercial opens, so that onDestroy does not then
     * put the project name back into the title.
     */
    private boolean showProjectName=true;
    /**
     * Read from the "work_order" argument; it shows the payment button and makes onDestroy restore
     * the projects title and the search view.
     */
    private boolean fromWorkOrderLink=false;

    /**
     * Turns a path or URI string into a file path. The string is parsed as a Uri and queried
     * through the content resolver: with no cursor the Uri's own path is returned, otherwise the
     * DATA column of the first row. compressImage calls this before decoding.
     */
    private String getRealPathFromUri(String selectedUri){
        Uri contentUri = Uri.parse(selectedUri);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Loads the order for projectId. Without a network it only shows a toast, so the form stays
     * blank and both size limits stay null.
     */
    private void fetchWorkOrder() {

        if (apiClient.isNetworkAvailable()) {
            new GetWorkOrderTask()
                    .execute(ApiConfig.ApiEndpoints.GET_WORK_ORDER,projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs once per onCreateView, and its order matters. Arguments and default permissions come
     * first, then every view is found, then projectId is read and the load starts, and the
     * watchers and click listeners are attached last.
     */
    private void bindViews(View rootView){
        if (getArguments() != null) {
            Bundle args=getArguments();
            permissions=(Permissions)args.getSerializable("permission");
            fromQuickLink=args.getBoolean("proposal_quick_link",false);
            fromWorkOrderLink=args.getBoolean("work_order",false);
        }
        // Without a "permission" argument every flag starts false, so code that reads permissions
        // before the server reply never meets null.
        if(permissions==null){
            permissions = new Permissions(false, false, false);
        }
        mainLayout = rootView.findViewById(R.id.llMain);

        deletePaymentReceptIcon = rootView.findViewById(R.id.ivDeletePaymentRecept);
        deletePassportIcon = rootView.findViewById(R.id.ivDeletePassportPhoto);
        deleteAadharIcon = rootView.findViewById(R.id.ivDeleteAadharPhoto);
        deleteAadharBackIcon = rootView.findViewById(R.id.ivDeleteAadharBackPhoto);
        deletePanIcon = rootView.findViewById(R.id.ivDeletePanPhoto);
        deleteElectBillIcon = rootView.findViewById(R.id.ivDeleteElectBillPhoto);
        deleteHouseOwnerIcon = rootView.findViewById(R.id.ivDeleteHouseOwnerPhoto);
        deleteAuthorizationIcon = rootView.findViewById(R.id.ivDeleteAuthorizationPhoto);
        deleteShadowReportIcon = rootView.findViewById(R.id.ivDeleteShadowReport);
        deleteOtherDocOneIcon = rootView.findViewById(R.id.ivDeleteOtherDocOne);
        deleteOtherDocTwoIcon = rootView.findViewById(R.id.ivDeleteOtherDocTwo);
        deleteOtherDocThreeIcon = rootView.findViewById(R.id.ivDeleteOtherDocThree);

        selectedPaymentReceptIcon = rootView.findViewById(R.id.ivSelectedPaymentRecept);
        selectedPassportIcon = rootView.findViewById(R.id.ivSelectedPassportPhoto);
        selectedAadharIcon = rootView.findViewById(R.id.ivSelectedAadharPhoto);
        selectedAadharBackIcon = rootView.findViewById(R.id.ivSelectedAadharBackPhoto);
        selectedPanIcon = rootView.findViewById(R.id.ivSelectedPanPhoto);
        selectedElectBillIcon = rootView.findViewById(R.id.ivSelectedElectBillPhoto);
        selectedHouseOwnerIcon = rootView.findViewById(R.id.ivSelectedHouseOwnerPhoto);
        selectedAuthorizationIcon = rootView.findViewById(R.id.ivSelectedAuthorizationPhoto);
        selectedShadowReportIcon = rootView.findViewById(R.id.ivSelectedShadowReport);
        selectedOtherDocOneIcon = rootView.findViewById(R.id.ivSelectedOtherDocOne);
        selectedOtherDocTwoIcon = rootView.findViewById(R.id.ivSelectedOtherDocTwo);
        selectedOtherDocThreeIcon = rootView.findViewById(R.id.ivSelectedOtherDocThree);

        paymentReceptLayout = rootView.findViewById(R.id.flPaymentRecept);
        passportLayout = rootView.findViewById(R.id.flPassportPhoto);
        aadharLayout = rootView.findViewById(R.id.flAadharPhoto);
        aadharBackLayout = rootView.findViewById(R.id.flAadharBackPhoto);
        panLayout = rootView.findViewById(R.id.flPanPhoto);
        electBillLayout = rootView.findViewById(R.id.flElectBillPhoto);
        houseOwnerLayout = rootView.findViewById(R.id.flHouseOwnerPhoto);
        authorizationLayout = rootView.findViewById(R.id.flAuthorizationPhoto);
        shadowReportLayout = rootView.findViewById(R.id.flShadowReport);
        otherDocOneLayout = rootView.findViewById(R.id.flOtherDocOne);
        otherDocTwoLayout = rootView.findViewById(R.id.flOtherDocTwo);
        otherDocThreeLayout = rootView.findViewById(R.id.flOtherDocThree);
        otherPaymentLayout=rootView.findViewById(R.id.llOtherPaymentMethod);

        shadowSection =rootView.findViewById(R.id.llShadowReport);

        woDateEdit = rootView.findViewById(R.id.edDate);
        projectIdEdit = rootView.findViewById(R.id.edProjectId);
        projectNameEdit = rootView.findViewById(R.id.edName);
        woNumberEdit = rootView.findViewById(R.id.edWONumber);
        woCapacityEdit = rootView.findViewById(R.id.edWoCapacity);
        workOrderButton =rootView.findViewById(R.id.btnWorkOrder);
        paymentButton =rootView.findViewById(R.id.btnPayment);
        confirmButton =rootView.findViewById(R.id.buttonConform);
        cancelButton =rootView.findViewById(R.id.buttonCancle);
        applicantNameEdit = rootView.findViewById(R.id.edApplicantName);
        docOneNameEdit = rootView.findViewById(R.id.edDocOneName);
        docTwoNameEdit = rootView.findViewById(R.id.edDocTwoName);
        docThreeNameEdit = rootView.findViewById(R.id.edDocThreeName);
        totalAmountEdit = rootView.findViewById(R.id.etTotalAmount);
        appSubmitDateEdit=rootView.findViewById(R.id.edtAppSubmitDate);
        advanceReceivedEdit = rootView.findViewById(R.id.etAdvanceReceived);
        warrantyEdit = rootView.findViewById(R.id.etWarranty);
        otherPaymentEdit = rootView.findViewById(R.id.etOtherPaymentMethod);
        referenceNoEdit = rootView.findViewById(R.id.etReferenceNo);
        netPayableEdit = rootView.findViewById(R.id.etNetPayable);

        paymentReceptImage = rootView.findViewById(R.id.imgPaymentRecept);
        passportImage = rootView.findViewById(R.id.imgPassportPhoto);
        aadharImage = rootView.findViewById(R.id.imgAadharPhoto);
        aadharBackImage = rootView.findViewById(R.id.imgAadharBackPhoto);
        panImage = rootView.findViewById(R.id.imgPanPhoto);
        electBillImage = rootView.findViewById(R.id.imgElectBillPhoto);
        houseOwnerImage = rootView.findViewById(R.id.imgHouseOwnerPhoto);
        authorizationImage = rootView.findViewById(R.id.imgAuthorizationPhoto);
        shadowReportImage = rootView.findViewById(R.id.imgShadowReport);
        otherDocOneImage = rootView.findViewById(R.id.imgOtherDocOne);
        otherDocTwoImage = rootView.findViewById(R.id.imgOtherDocTwo);
        otherDocThreeImage = rootView.findViewById(R.id.imgOtherDocThree);

        financialYearSpinner = rootView.findViewById(R.id.spinner_finicial_year);
        paymentMethodSpinner = rootView.findViewById(R.id.spinnerPaymentMethod);
        financialYearSpinner.setOnItemSelectedListener(this);
        paymentMethodSpinner.setOnItemSelectedListener(this);

        // The project id field is read-only. It is filled only from the server's proj_id and is
        // the id that saving and uploading send.
        projectIdEdit.setEnabled(false);
        workOrderDetail=new WorkOrderDetail();

        projectNameEdit.setText(prefs.getValue(context,"proj_name"));
        projectNameEdit.setEnabled(false);
        // The payment button appears only when the fragment was opened with work_order set.
        paymentButton.setVisibility(fromWorkOrderLink?View.VISIBLE:View.GONE);

        calendar = Calendar.getInstance();
        // Both listeners write the picked day into the shared calendar and then format it into
        // their own field. The picker's month is zero-based, which is what Calendar.MONTH expects.
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateStartDateText();
            }

        };
        appSubmitDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateAppSubmitDateText();
            }

        };

        // Must be read before fetchWorkOrder, which hands it to GetWorkOrderTask as para[1].
        projectId=prefs.getValue(getActivity(),"proj_id");
        // The reply is delivered on the main thread after this method returns. By then the amount
        // watchers below are attached, so the server's setText calls on total and advance
        // recompute net payable.
        fetchWorkOrder();

        // Both amount fields get the same watcher type. For example, a total of 50000 and an
        // advance of 20000 put formatAmount(30000.0) into net payable.
        totalAmountEdit.addTextChangedListener(new AdvanceAmountWatcher(totalAmountEdit));
        advanceReceivedEdit.addTextChangedListener(new AdvanceAmountWatcher(advanceReceivedEdit));

        // The dialog reports the chosen source back through PickerListener, which this fragment
        // implements.
        imageSourceDialog=new ImageUploadDialog();
        imageSourceDialog.setListener(this);

        workOrderButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        woDateEdit.setOnClickListener(this);
        appSubmitDateEdit.setOnClickListener(this);

        // Tap targets that choose a slot and open the source dialog.
        paymentReceptImage.setOnClickListener(this);
        passportImage.setOnClickListener(this);
        aadharImage.setOnClickListener(this);
        aadharBackImage.setOnClickListener(this);
        panImage.setOnClickListener(this);
        electBillImage.setOnClickListener(this);
        houseOwnerImage.setOnClickListener(this);
        authorizationImage.setOnClickListener(this);
        shadowReportImage.setOnClickListener(this);
        otherDocOneImage.setOnClickListener(this);
        otherDocTwoImage.setOnClickListener(this);
        otherDocThreeImage.setOnClickListener(this);

        // Preview icons that open the slot's current file, local path or server URL, through
        // openDocument.
        selectedPaymentReceptIcon.setOnClickListener(this);
        selectedAadharIcon.setOnClickListener(this);
        selectedAadharBackIcon.setOnClickListener(this);
        selectedPanIcon.setOnClickListener(this);
        selectedElectBillIcon.setOnClickListener(this);
        selectedHouseOwnerIcon.setOnClickListener(this);
        selectedAuthorizationIcon.setOnClickListener(this);
        selectedShadowReportIcon.setOnClickListener(this);
        selectedOtherDocOneIcon.setOnClickListener(this);
        selectedOtherDocTwoIcon.setOnClickListener(this);
        selectedOtherDocThreeIcon.setOnClickListener(this);
        selectedPassportIcon.setOnClickListener(this);

        // Delete icons that hide the slot's frame and clear its entry in workOrderDetail.
        deletePaymentReceptIcon.setOnClickListener(this);
        deletePassportIcon.setOnClickListener(this);
        deleteAadharIcon.setOnClickListener(this);
        deleteAadharBackIcon.setOnClickListener(this);
        deletePanIcon.setOnClickListener(this);
        deleteElectBillIcon.setOnClickListener(this);
        deleteHouseOwnerIcon.setOnClickListener(this);
        deleteAuthorizationIcon.setOnClickListener(this);
        deleteShadowReportIcon.setOnClickListener(this);
        deleteOtherDocOneIcon.setOnClickListener(this);
        deleteOtherDocTwoIcon.setOnClickListener(this);
        deleteOtherDocThreeIcon.setOnClickListener(this);
    }

    /**
     * Keeps net payable equal to total minus advance. It is attached to both amount fields, and
     * an edit of either one recomputes net payable.
     */
    private class AdvanceAmountWatcher implements TextWatcher {
        private EditText editText;

        AdvanceAmountWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Recomputes from both fields, whichever one changed. An empty field returns early, so
         * clearing total or advance leaves net payable at its previous value.
         */
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                return;
            }

            switch (editText.getId()) {

                case R.id.etTotalAmount:
                case R.id.etAdvanceReceived:
                    double totalAmount = 0, advanceAmount = 0,netPayable=0;
                    // A field that is blank or fails to parse counts as 0 after the stack trace is
                    // printed. With a total of 50000 and advance text "abc", net payable becomes
                    // 50000.
                    if (totalAmountEdit.getText().toString().trim().length() > 0) {
                        try {
                            totalAmount = Double.parseDouble(stripCommas(totalAmountEdit.getText().toString().trim()));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (advanceReceivedEdit.getText().toString().trim().length() > 0) {
                        try {
                            advanceAmount = Double.parseDouble(advanceReceivedEdit.getText().toString().trim());
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }

                     // No clamping is applied: an advance of 60000 against a total of 50000 gives
                     // -10000.
                     netPayable= totalAmount - advanceAmount;
                    netPayableEdit.setText(formatAmount(netPayable));
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Chooses the viewer by the path's ending. Only ".pdf", ignoring case, goes to an external
     * viewer; everything else goes to the image dialog.
     */
    private void openDocument(String imageUrl) {
        if(FilePathUtils.isPdf(imageUrl)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(Uri.parse(imageUrl), "application/pdf");
            // When no app can handle the PDF intent, the ActivityNotFoundException is swallowed
            // and the tap has no visible effect.
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {

            }
        }else{
            // Local paths and server URLs alike are passed to the image dialog as the same string.
            ApiClient.showImageDialog(context,imageUrl);
        }
    }

    /**
     * Loads the order. execute takes the endpoint and the project id, and the reply fills the
     * whole form. The task shares the progressHelper field with SetWorkOrderTask and the
     * onActivityResult flows.
     */
    class GetWorkOrderTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // progressHelper is a shared field, so this replaces whatever dialog it held;
            // onPostExecute dismisses this one.
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... para) {
            ApiClient.randomString(5);
            List<String> keyP = new ArrayList<>();
            List<String> valueP = new ArrayList<>();
            keyP.clear();
            valueP.clear();
            keyP.add("proj_id");
            valueP.add(para[1]);
            ParamMap pro = new ParamMap();
            // Only the ParamMap is sent, with proj_id as its single value.
            pro.putValue("proj_id", para[1]);

            // The signature is taken over the JSON of the same map, so any value added to pro has
            // to be added before this call. The stored token is sent with the request.
            return apiClient.postForm(para[0], pro, apiClient.requestHelper.sign("" + apiClient.toJson(pro)),prefs.getValue(context,"token"));

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("GetWorkOrder", result);
            JSONObject object;
            try {
                // Every key read with get* outside a has() check is required. An absent key
                // throws, the rest of the form stays unfilled, and the catch below calls
                // showServerIssue.
                object = new JSONObject(result);
                // Any type other than "ok", compared ignoring case, skips all form filling.
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // Form values sit under "result". The two spinner source arrays,
                    // ModulePermission, the size limits and upload_image sit at the top level of
                    // the reply.
                    JSONObject array = object.getJSONObject("result");
                    JSONArray financialYearArray=object.getJSONArray("finacial_year_array");
                    JSONArray paymentMethodArray=object.getJSONArray("payment_method");
                    financialYearArray.toString();
                    //Spinner Prefill Starts
                    String selectedFinancialYear= array.getString("finacial_year");
                    String selectedPaymentMethod= array.getString("payment_method");

                    populateSpinners(financialYearArray,selectedFinancialYear,paymentMethodArray,selectedPaymentMethod);

                    projectIdEdit.setText(array.getString("proj_id"));
                    woNumberEdit.setText(array.getString("wo_number"));
                    woCapacityEdit.setText(array.getString("capacity"));
                    woDateEdit.setText(array.getString("wo_date"));
                    // Permissions have to be parsed before applyEditMode, which narrows them. When
                    // edit_mode is absent applyEditMode never runs, so applyPermissions is not
                    // called and the button states stay as the layout or an earlier load left
                    // them.
                    parsePermissions(object.getJSONObject("ModulePermission"));
                    // Both limits are required keys. They are stored as strings for later
                    // comparisons in onActivityResult.
                    pdfSizeLimit=object.getString("workorder_upload_pdf_limit");
                    imageSizeLimit=object.getString("workorder_upload_image_limit");
                    if(array.has("edit_mode")) {
                        applyEditMode(array.getBoolean("edit_mode"));
                    }

                    if(array.has("applicant_name")){
                        if(!array.isNull("applicant_name")) {
                            applicantNameEdit.setText(array.getString("applicant_name"));
                        }
                    }
                    // Setting total here fires AdvanceAmountWatcher, which briefly puts total
                    // minus the current advance into net payable.
                    if(array.has("total_milestone_amount")){
                        if(!array.isNull("total_milestone_amount")) {
                            double amount=Double.parseDouble(array.getString("total_milestone_amount"));
                            totalAmountEdit.setText(formatAmount(amount));
                        }
                    }
                    if(array.has("submbited_date")){
                        if(!array.isNull("submbited_date")) {
                            appSubmitDateEdit.setText(array.getString("submbited_date"));
                        }
                    }

                    // Advance is set after total, so the watcher recomputes net payable with both
                    // values present.
                    if(array.has("advanced_amount")){
                        if(!array.isNull("advanced_amount")) {
                            advanceReceivedEdit.setText(array.getString("advanced_amount"));
                        }
                    }

                    if(array.has("other_payment")){
                            if(!array.isNull("other_payment")) {
                                otherPaymentEdit.setText(array.getString("other_payment"));
                            }
                    }

                    if(array.has("reference_no")){
                        if(!array.isNull("reference_no")) {
                            referenceNoEdit.setText(array.getString("reference_no"));
                        }
                    }
                    // Net payable is applied after total and advance, so the server's value
                    // overwrites what the watchers computed.
                    if(array.has("netpayable_amount")){
                        if(!array.isNull("netpayable_amount")) {
                            double amount=Double.parseDouble(array.getString("netpayable_amount"));
                            netPayableEdit.setText(formatAmount(amount));
                        }
                    }

                    if(array.has("warranty_time")){
                        if(!array.isNull("warranty_time")) {
                            warrantyEdit.setText(array.getString("warranty_time"));
                        }
                    }
                    // Only "1", ignoring case, shows the shadow section.
                    if(array.getString("canUploadShadow").equalsIgnoreCase("1")){
                        shadowSection.setVisibility(View.VISIBLE);
                    }else{
                       shadowSection.setVisibility(View.GONE);
                    }

                    // Only "1" shows the cancel button; any other value hides it.
                    if(array.getString("display_cancelbutton").equalsIgnoreCase("1")){
                        cancelButton.setVisibility(View.VISIBLE);
                    }else{
                        cancelButton.setVisibility(View.GONE);
                    }

                    // Labels and state by order_confirmed: "" gives Confirm and Cancel, "0" gives
                    // Confirm and Cancelled, "1" gives Confirmed and Cancel. Any other value
                    // changes neither the labels nor orderConfirmed.
                    if(array.getString("order_confirmed").equalsIgnoreCase("")){
                        confirmButton.setText("Confirm");
                        cancelButton.setText("Cancel");
                        orderConfirmed="";
                    }else{
                        if(array.getString("order_confirmed").equalsIgnoreCase("0")){
                            confirmButton.setText("Confirm");
                            cancelButton.setText("Cancelled");
                            orderConfirmed="0";
                        }else if(array.getString("order_confirmed").equalsIgnoreCase("1")){
                            confirmButton.setText("Confirmed");
                            cancelButton.setText("Cancel");
                            orderConfirmed="1";
                        }
                    }
                    // upload_image is a required key; an empty object leaves every slot as it was.
                    JSONObject imageRes=object.getJSONObject("upload_image");
                    if(imageRes.length()!=0){
                        // Each image key is optional, and an empty string is skipped. A present
                        // value goes to the matching show method, which stores it and previews it
                        // without a delete icon.
                        if(imageRes.has("aadhar")){
                            if(!imageRes.getString("aadhar").isEmpty()) {
                                showAadhar(imageRes.getString("aadhar"));
                            }
                        }
                        if(imageRes.has("aadhar_back")){
                            if(!imageRes.getString("aadhar_back").isEmpty()) {
                                showAadharBack(imageRes.getString("aadhar_back"));
                            }
                        }
                        // The "profile" key fills the passport slot.
                        if(imageRes.has("profile")){
                            if(!imageRes.getString("profile").isEmpty()) {
                                showPassport(imageRes.getString("profile"));
                            }
                        }
                        if(imageRes.has("pan")){
                            if(!imageRes.getString("pan").isEmpty()) {
                                showPan(imageRes.getString("pan"));
                            }
                        }
                        if(imageRes.has("ebill")){
                            if(!imageRes.getString("ebill").isEmpty()) {
                                showElectBill(imageRes.getString("ebill"));
                            }
                        }

                        if(imageRes.has("ownership")){
                            if(!imageRes.getString("ownership").isEmpty()) {
                                showHouseOwner(imageRes.getString("ownership"));
                            }
                        }

                        if(imageRes.has("authletter")){
                            if(!imageRes.getString("authletter").isEmpty()) {
                                showAuthorizationLetter(imageRes.getString("authletter"));
                            }
                        }
                        if(imageRes.has("shadow")){
                            if(!imageRes.getString("shadow").isEmpty()) {
                                showShadowReport(imageRes.getString("shadow"));
                            }
                        }
                        if(imageRes.has("payment_receipt")){
                            if(!imageRes.getString("payment_receipt").isEmpty()) {
                                showPaymentRecept(imageRes.getString("payment_receipt"));
                            }
                        }

                        // Each other_docs entry carries type, url and title. Types others1 to
                        // others3 fill the three extra slots and their name fields; any other type
                        // is ignored.
                        if(imageRes.has("other_docs")){
                            JSONArray otherDocsArray=imageRes.getJSONArray("other_docs");
                            if(otherDocsArray.length()!=0) {
                                for (int j = 0; j < otherDocsArray.length(); j++) {
                                    JSONObject otherObj = otherDocsArray.getJSONObject(j);
                                    String type = otherObj.getString("type");
                                    switch (type) {
                                        case "others1":
                                            showOtherDocOne(otherObj.getString("url"));
                                            docOneNameEdit.setText(otherObj.getString("title"));
                                            break;
                                        case "others2":
                                            showOtherDocTwo(otherObj.getString("url"));
                                            docTwoNameEdit.setText(otherObj.getString("title"));
                                            break;
                                        case "others3":
                                            showOtherDocThree(otherObj.getString("url"));
                                            docThreeNameEdit.setText(otherObj.getString("title"));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                } else if(object.has("status_code")&&object.getString("status_code").equals("403")){
                    // A 403 status shows the server message and leaves the screen by popping the
                    // back stack, when a fragment manager is attached.
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }else {
                    // Any other refusal only shows the server message.
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception during parsing or filling ends here, including a missing required
                // key. Fields already set before it keep their values.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());

            }
        }
    }

    /**
     * Rebuilds both spinner lists and their adapters from the reply and preselects the saved
     * values.
     */
    private void populateSpinners(JSONArray financialYearArray, String selectedFinancialYear, JSONArray paymentMethodArray, String selectedPaymentMethod) {
        financialYears.clear();
        paymentMethods.clear();
        for (int i=0;i<financialYearArray.length();i++){
            Category category=new Category();
            try {
                // Financial years come as plain strings, so the index becomes the id; the name is
                // what gets matched here and sent on save.
                category.setId(""+i);
                category.setName(""+financialYearArray.getString(i));
            }catch (JSONException ex){
                ex.printStackTrace();
            }
            financialYears.add(category);
        }
        CategoryAdapter2 financialAdapter=new CategoryAdapter2(getActivity(),financialYears);
        financialYearSpinner.setAdapter(financialAdapter);
        // Preselection compares names ignoring case. With no match, or an empty saved value, the
        // spinner keeps its default position.
        if(selectedFinancialYear!=null && !selectedFinancialYear.equals("")){
            for(int k=0;k<financialYears.size();k++){
                if(financialYears.get(k).getName().equalsIgnoreCase(selectedFinancialYear)){
                    financialYearSpinner.setSelection(k);
                    break;
                }
            }
        }

        // Each method needs "id" and "text". An entry that lacks either throws before it is added,
        // so it is skipped and the list still lines up with the adapter positions.
        for (int i=0;i<paymentMethodArray.length();i++){
            try{
                JSONObject object=paymentMethodArray.getJSONObject(i);
                Category category=new Category();
                category.setId(""+object.getString("id"));
                category.setName(""+object.getString("text"));
                paymentMethods.add(category);
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        // The payment adapter is set only when at least one method was parsed.
        if(paymentMethods.size()>0){
            CategoryAdapter2 paymentAdapter=new CategoryAdapter2(getActivity(),paymentMethods);
            paymentMethodSpinner.setAdapter(paymentAdapter);
        }
        // Payment preselection matches on the id, ignoring case, not on the name.
        if(selectedPaymentMethod!=null && !selectedPaymentMethod.equals("")){
            for(int k=0;k<paymentMethods.size();k++){
                if(paymentMethods.get(k).getId().equalsIgnoreCase(selectedPaymentMethod)){
                    paymentMethodSpinner.setSelection(k);
                    break;
                }
            }
        }
    }

    /**
     * Fills the aadhar back slot from a server URL: it stores the URL, shows the frame, hides the
     * delete icon and enables the preview. Glide shows ic_pdf_document when the load fails, for
     * example when the URL is not a decodable image.
     */
    private void showAadharBack(String imageUrl) {
        workOrderDetail.setAadharCardBack(imageUrl);
        aadharBackLayout.setVisibility(View.VISIBLE);
        deleteAadharBackIcon.setVisibility(View.GONE);
        selectedAadharBackIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedAadharBackIcon);
    }

    /**
     * Same steps for the aadhar slot. With the delete icon hidden, a server copy cannot be cleared
     * here; picking a new file replaces it.
     */
    private void showAadhar(String imageUrl) {
        workOrderDetail.setAadharCard(imageUrl);
        aadharLayout.setVisibility(View.VISIBLE);
        deleteAadharIcon.setVisibility(View.GONE);
        selectedAadharIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedAadharIcon);
    }

    /**
     * Same steps for the authorization letter slot.
     */
    private void showAuthorizationLetter(String imageUrl) {
        workOrderDetail.setAuthorizationLetter(imageUrl);
        authorizationLayout.setVisibility(View.VISIBLE);
        deleteAuthorizationIcon.setVisibility(View.GONE);
        selectedAuthorizationIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedAuthorizationIcon);
    }

    /**
     * Same steps for the elect bill slot.
     */
    private void showElectBill(String imageUrl) {
        workOrderDetail.setElectBill(imageUrl);
        electBillLayout.setVisibility(View.VISIBLE);
        deleteElectBillIcon.setVisibility(View.GONE);
        selectedElectBillIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedElectBillIcon);
    }

    /**
     * Same steps for the house owner slot.
     */
    private void showHouseOwner(String imageUrl) {
        workOrderDetail.setHouseOwner(imageUrl);
        houseOwnerLayout.setVisibility(View.VISIBLE);
        deleteHouseOwnerIcon.setVisibility(View.GONE);
        selectedHouseOwnerIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedHouseOwnerIcon);
    }

    /**
     * Places a picked or scanned image in the slot chosen by selectedDocType. It stores the path
     * in workOrderDetail, previews it with Glide, shows the frame and shows the delete icon so the
     * pick can be undone. A null path, which compressImage returns when it fails before choosing
     * an output file, changes nothing.
     */
    private void applyPickedImage(String imagePath){
        switch (selectedDocType) {
            case 1:
                if(imagePath!=null) {
                    workOrderDetail.setAadharCard(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedAadharIcon);
                    aadharLayout.setVisibility(View.VISIBLE);
                    deleteAadharIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(imagePath!=null){
                    workOrderDetail.setPassport(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedPassportIcon);
                    passportLayout.setVisibility(View.VISIBLE);
                    deletePassportIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(imagePath!=null){
                    workOrderDetail.setPanCard(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedPanIcon);
                    panLayout.setVisibility(View.VISIBLE);
                    deletePanIcon.setVisibility(View.VISIBLE);
                }

                break;
            case 4:
                if(imagePath!=null){
                    workOrderDetail.setElectBill(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedElectBillIcon);
                    electBillLayout.setVisibility(View.VISIBLE);
                    deleteElectBillIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if(imagePath!=null){
                    workOrderDetail.setHouseOwner(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedHouseOwnerIcon);
                    houseOwnerLayout.setVisibility(View.VISIBLE);
                    deleteHouseOwnerIcon.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                if(imagePath!=null){
                    workOrderDetail.setAuthorizationLetter(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedAuthorizationIcon);
                    authorizationLayout.setVisibility(View.VISIBLE);
                    deleteAuthorizationIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if(imagePath!=null){
                    workOrderDetail.setOtherDocOne(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedOtherDocOneIcon);
                    otherDocOneLayout.setVisibility(View.VISIBLE);
                    deleteOtherDocOneIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                if(imagePath!=null){
                    workOrderDetail.setOtherDocTwo(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedOtherDocTwoIcon);
                    otherDocTwoLayout.setVisibility(View.VISIBLE);
                    deleteOtherDocTwoIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                if(imagePath!=null){
                    workOrderDetail.setOtherDocThree(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedOtherDocThreeIcon);
                    otherDocThreeLayout.setVisibility(View.VISIBLE);
                    deleteOtherDocThreeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                if(imagePath!=null){
                    workOrderDetail.setShadowReport(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedShadowReportIcon);
                    shadowReportLayout.setVisibility(View.VISIBLE);
                    deleteShadowReportIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
                if(imagePath!=null){
                    workOrderDetail.setAadharCardBack(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedAadharBackIcon);
                    aadharBackLayout.setVisibility(View.VISIBLE);
                    deleteAadharBackIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                if(imagePath!=null){
                    workOrderDetail.setPaymentRecept(imagePath);
                    Glide.with(getActivity())
                            .load(imagePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .into(selectedPaymentReceptIcon);
                    paymentReceptLayout.setVisibility(View.VISIBLE);
                    deletePaymentReceptIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Fills the first extra document slot from a server URL; its title is set separately by
     * GetWorkOrderTask.
     */
    private void showOtherDocOne(String imageUrl) {
        workOrderDetail.setOtherDocOne(imageUrl);
        otherDocOneLayout.setVisibility(View.VISIBLE);
        deleteOtherDocOneIcon.setVisibility(View.GONE);
        selectedOtherDocOneIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedOtherDocOneIcon);
    }

    /**
     * Same steps for the third extra document slot.
     */
    private void showOtherDocThree(String imageUrl) {
        workOrderDetail.setOtherDocThree(imageUrl);
        otherDocThreeLayout.setVisibility(View.VISIBLE);
        deleteOtherDocThreeIcon.setVisibility(View.GONE);
        selectedOtherDocThreeIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedOtherDocThreeIcon);
    }

    /**
     * Same steps for the second extra document slot.
     */
    private void showOtherDocTwo(String imageUrl) {
        workOrderDetail.setOtherDocTwo(imageUrl);
        otherDocTwoLayout.setVisibility(View.VISIBLE);
        deleteOtherDocTwoIcon.setVisibility(View.GONE);
        selectedOtherDocTwoIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedOtherDocTwoIcon);
    }

    /**
     * Same steps for the pan slot.
     */
    private void showPan(String imageUrl) {
        workOrderDetail.setPanCard(imageUrl);
        panLayout.setVisibility(View.VISIBLE);
        deletePanIcon.setVisibility(View.GONE);
        selectedPanIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedPanIcon);
    }

    /**
     * Same steps for the passport slot, which the server fills through its "profile" key.
     */
    private void showPassport(String imageUrl) {
        workOrderDetail.setPassport(imageUrl);
        passportLayout.setVisibility(View.VISIBLE);
        deletePassportIcon.setVisibility(View.GONE);
        selectedPassportIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedPassportIcon);
    }

    /**
     * Reads CANREAD, CANADD and CANEDIT. If any of them is missing or cannot be read as a boolean,
     * all three become false. For example, a reply with only CANREAD true gives no rights at all.
     */
    private void parsePermissions(JSONObject object) {
        try {
            boolean canRead=object.getBoolean("CANREAD");
            boolean canAdd=object.getBoolean("CANADD");
            boolean canEdit=object.getBoolean("CANEDIT");
            permissions=new Permissions(canRead,canAdd,canEdit);
        } catch (JSONException e) {
            e.printStackTrace();
            permissions=new Permissions(false,false,false);
        }
    }

    /**
     * CANADD survives only outside edit mode and CANEDIT only inside it. With both true and edit
     * mode on, CANADD becomes false and CANEDIT stays true, so the save button shows and confirm
     * is enabled. With CANADD false, CANEDIT true and edit mode off, both end false, the save
     * button is hidden and confirm is disabled.
     */
    private void applyEditMode(boolean editMode) {
        permissions.setCANADD(permissions.getCANADD()&&!editMode);
        permissions.setCANEDIT(permissions.getCANEDIT()&&editMode);
        applyPermissions(mainLayout,permissions);
        workOrderButton.setVisibility((permissions.getCANADD()||permissions.getCANEDIT())?View.VISIBLE:View.GONE);
        confirmButton.setEnabled(permissions.getCANADD() || permissions.getCANEDIT());
    }

    /**
     * Same steps for the payment recept slot.
     */
    private void showPaymentRecept(String imageUrl) {
        workOrderDetail.setPaymentRecept(imageUrl);
        paymentReceptLayout.setVisibility(View.VISIBLE);
        deletePaymentReceptIcon.setVisibility(View.GONE);
        selectedPaymentReceptIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedPaymentReceptIcon);
    }

    /**
     * Same steps for the shadow report slot.
     */
    private void showShadowReport(String imageUrl) {
        workOrderDetail.setShadowReport(imageUrl);
        shadowReportLayout.setVisibility(View.VISIBLE);
        deleteShadowReportIcon.setVisibility(View.GONE);
        selectedShadowReportIcon.setEnabled(true);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.photoview_placeholder)
                .error(R.drawable.ic_pdf_document)
                .into(selectedShadowReportIcon);
    }

    /**
     * Uploads the slot files after a successful save. execute takes the endpoint and project id,
     * then the slot strings and titles in a fixed order that SetWorkOrderTask must follow: 2
     * passport, 3 aadhar, 4 pan, 5 elect bill, 6 house owner, 7 authorization, 8 to 10 other docs,
     * 11 to 13 their titles, 14 shadow, 15 aadhar back, 16 payment recept.
     */
    class UploadDocumentsTask extends AsyncTask<String, String, String>{
        LoadingDialog loadingDialog;
        @Override
        protected String doInBackground(String... param) {
            List<String> keyP = new ArrayList<>();
            List<String> valueP = new ArrayList<>();
            keyP.clear();
            valueP.clear();
            ParamMap uploadImageParam=new ParamMap();
            uploadImageParam.putValue("project_id",param[1]);
            // A slot is sent only when it is non-null, non-empty and does not start with "http".
            // Deleted slots and stored values beginning that way are left out, and other values,
            // such as picker paths, are sent.
            if(!(param[2]==null || param[2].length()==0 || param[2].startsWith("http"))){
                uploadImageParam.putValue("profile_image",param[2]);
            }
            if(!(param[3]==null || param[3].length()==0 || param[3].startsWith("http"))){
                uploadImageParam.putValue("aadhar_card",param[3]);
            }
            if(!(param[4]==null || param[4].length()==0 || param[4].startsWith("http"))){
                uploadImageParam.putValue("attached_pan",param[4]);
            }
            if(!(param[5]==null || param[5].length()==0 || param[5].startsWith("http"))){
                uploadImageParam.putValue("electricity_bill",param[5]);
            }
            if(!(param[6]==null || param[6].length()==0 || param[6].startsWith("http"))){
                uploadImageParam.putValue("ownership_doc",param[6]);
            }
            if(!(param[7]==null || param[7].length()==0 || param[7].startsWith("http"))){
                uploadImageParam.putValue("authorization_letter",param[7]);
            }
            // Document titles are sent whether or not the matching file is, so a renamed extra
            // document reaches the server without a new file.
            if(!(param[8]==null || param[8].length()==0 || param[8].startsWith("http"))){
                uploadImageParam.putValue("others1",param[8]);
                uploadImageParam.putValue("doc_title1",param[11]);
            }else{
                uploadImageParam.putValue("doc_title1",param[11]);
            }
            if(!(param[9]==null || param[9].length()==0 || param[9].startsWith("http"))){
                uploadImageParam.putValue("others2",param[9]);
                uploadImageParam.putValue("doc_title2",param[12]);
            }else{
                uploadImageParam.putValue("doc_title2",param[12]);
            }
            if(!(param[10]==null || param[10].length()==0 || param[10].startsWith("http"))){
                uploadImageParam.putValue("others3",param[10]);
                uploadImageParam.putValue("doc_title3",param[13]);
            }else{
                uploadImageParam.putValue("doc_title3",param[13]);
            }
            if(!(param[14]==null || param[14].length()==0 || param[14].startsWith("http"))){
                uploadImageParam.putValue("shadow_report",param[14]);
            }
            if(!(param[15]==null || param[15].length()==0 || param[15].startsWith("http"))){
                uploadImageParam.putValue("aadhar_card_back",param[15]);
            }
            if(!(param[16]==null || param[16].length()==0 || param[16].startsWith("http"))){
                uploadImageParam.putValue("payment_receipt",param[16]);
            }

            // Sent as multipart; the signature covers the JSON of the same map.
            return apiClient.postMultipartWithFiles(param[0],uploadImageParam,apiClient.
                    requestHelper.sign(""+apiClient.toJson(uploadImageParam)),prefs.getValue(context,"token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            Log.i("UploadImageAsync ", result);
            JSONObject object;
            try{
                object=new JSONObject(result);
                // Here "ok" is compared case-sensitively, unlike the other two tasks.
                if(object.getString("type").equals("ok")){
                   // Outside the quick-link flow, a success reloads the form, which refills the
                   // slots from the server's reply.
                   if(!fromQuickLink) {
                       fetchWorkOrder();
                   }else{
                       // Quick-link flow: opens FragmentNewCommercial with the project id, the
                       // current permissions, the quick-link flag and the work order title.
                       Fragment fragment = new FragmentNewCommercial();
                       Bundle args = new Bundle();
                       args.putString("proj_id", projectId);
                       args.putSerializable("permission", permissions);
                       args.putBoolean("proposal_quick_link",fromQuickLink);
                       args.putString("header_title", getString(R.string.work_order));
                       fragment.setArguments(args);
                       if (getFragmentManager() != null&&fromQuickLink) {
                           getFragmentManager().popBackStack();
                       }
                       // Cleared before the replace, so onDestroy skips putting the project name
                       // back into the title.
                       showProjectName=false;
                       replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                   }
                }else if(object.has("status_code")&&object.getString("status_code").equals("403")){
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }else{
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e) {
                // Failures here are only logged; unlike the other tasks, no server issue message
                // is shown.
                Log.e("Error:", "" + e);
            }

        }

        @Override
        protected void onPreExecute() {
            loadingDialog=new LoadingDialog(context,"Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Saves the form fields. execute takes the endpoint and then fifteen values in the order
     * submitWorkOrder passes them, and an "ok" reply chains UploadDocumentsTask.
     */
    class SetWorkOrderTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... para) {

            List<String> keyP = new ArrayList<String>();
            List<String> valueP = new ArrayList<String>();
            keyP.clear();
            valueP.clear();
            keyP.add("proj_id");
            valueP.add(para[1]);
            keyP.add("wo_number");
            valueP.add(para[2]);
            keyP.add("wo_date");
            valueP.add(para[3]);
            keyP.add("Capacity");
            valueP.add(para[4]);
            // Only this map is sent. Keys such as finacial_year, submbited_date and
            // netpayable_amount match those GetWorkOrderTask reads back, and para[1] to para[15]
            // map onto them in order.
            ParamMap pro = new ParamMap();
            pro.putValue("proj_id", para[1]);
            pro.putValue("wo_number", para[2]);
            pro.putValue("wo_date", para[3]);
            pro.putValue("Capacity", para[4]);
            pro.putValue("applicant_name", para[5]);
            pro.putValue("total_milestone_amount", para[6]);
            pro.putValue("submbited_date", para[7]);
            pro.putValue("advanced_amount", para[8]);
            pro.putValue("netpayable_amount", para[9]);
            pro.putValue("order_confirmed", para[10]);
            pro.putValue("finacial_year", para[11]);
            pro.putValue("payment_method", para[12]);
            pro.putValue("reference_no", para[13]);
            pro.putValue("other_payment", para[14]);
            pro.putValue("warranty_time", para[15]);

            return apiClient.postForm(para[0], pro, apiClient.requestHelper.sign("" + apiClient.toJson(pro)),prefs.getValue(context,"token"));

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("SetWorkOrder", result);
            JSONObject object;
            try {
                object = new JSONObject(result);
                // Documents are uploaded only after the fields were saved; a refused save uploads
                // nothing.
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // This argument order must match UploadDocumentsTask's param indexes. The
                    // project id comes from projectIdEdit, the field filled from the server.
                    new UploadDocumentsTask()
                            .execute(ApiConfig.ApiEndpoints.UPLOAD_WORK_ORDER_DOCUMENTS,projectIdEdit.getText().toString(),
                                    workOrderDetail.getPassport(),
                                    workOrderDetail.getAadharCard(),
                                    workOrderDetail.getPanCard(),
                                    workOrderDetail.getElectBill(),
                                    workOrderDetail.getHouseOwner(),
                                    workOrderDetail.getAuthorizationLetter(),
                                    workOrderDetail.getOtherDocOne(),
                                    workOrderDetail.getOtherDocTwo(),
                                    workOrderDetail.getOtherDocThree(),
                                    docOneNameEdit.getText().toString(),
                                    docTwoNameEdit.getText().toString(),
                                    docThreeNameEdit.getText().toString(),
                                    workOrderDetail.getShadowReport(),
                                    workOrderDetail.getAadharCardBack(),
                                    workOrderDetail.getPaymentRecept()
                            );
                }else if(object.has("status_code")&&object.getString("status_code").equals("403")){
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }


    private boolean isValid() {


        return true;

    }

    /**
     * Sends the form; confirm and cancel reach here too, after setting orderConfirmed.
     */
    private void submitWorkOrder(){
        if (isValid()) {
            if (apiClient.isNetworkAvailable()) {
                // Values go in SetWorkOrderTask's para order: 1 project id, 2 number, 3 date, 4
                // capacity, 5 applicant, 6 total, 7 submit date, 8 advance, 9 net payable, 10
                // order state, 11 year name, 12 payment method id, 13 reference, 14 other payment,
                // 15 warranty. Total and net payable go through stripCommas, and the last three
                // are trimmed, with a blank field sent as an empty string.
                new SetWorkOrderTask()
                        .execute(ApiConfig.ApiEndpoints.SET_WORK_ORDER,
                                projectIdEdit.getText().toString(),
                                woNumberEdit.getText().toString(),
                                woDateEdit.getText().toString(),
                                woCapacityEdit.getText().toString(),
                                applicantNameEdit.getText().toString(),
                                stripCommas(totalAmountEdit.getText().toString()),
                                appSubmitDateEdit.getText().toString(),
                                advanceReceivedEdit.getText().toString(),
                                stripCommas(netPayableEdit.getText().toString()),
                                orderConfirmed,
                                selectedFinancialYear,
                                selectedPaymentMethodId,
                                referenceNoEdit.getText().toString().trim().length() > 0 ? referenceNoEdit.getText().toString().trim() : "",
                                otherPaymentEdit.getText().toString().trim().length() > 0 ? otherPaymentEdit.getText().toString().trim() : "",
                                warrantyEdit.getText().toString().trim().length() > 0 ? warrantyEdit.getText().toString().trim() : ""
                        );
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Shows the shared source dialog with flags for which sources it offers; onClick turns off the
     * document option for the passport slot.
     */
    private void showImageSourceDialog(boolean showGallery,boolean showCamera,boolean showPdf){
        Bundle args=new Bundle();
        args.putBoolean("isGallery",showGallery);
        args.putBoolean("isCamera",showCamera);
        args.putBoolean("isDocument",showPdf);
        imageSourceDialog.setArguments(args);
        imageSourceDialog.show(getActivity().getSupportFragmentManager(),"dialog");

    }

    /**
     * Formats the shared calendar as dd-MM-yyyy with Locale.US.
     */
    private void updateStartDateText(){
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        woDateEdit.setText(dateFormat.format(calendar.getTime()));
    }
    /**
     * Uses the same format for the application submit date field.
     */
    private void updateAppSubmitDateText(){
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        appSubmitDateEdit.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Each source callback starts its flow through the base class and then dismisses the dialog;
     * selectedDocType still holds the slot from the tap.
     */
    @Override
    public void onCameraClick(){
        openCamera();
        imageSourceDialog.dismiss();
    }

    @Override
    public void onGalleryClick(){
        pickImage();
        imageSourceDialog.dismiss();
    }

    @Override
    public void onDocumentClick(){
        pickPdf();
        imageSourceDialog.dismiss();
    }

    /**
     * Handles four request codes. 100 passes a returned image path to ScanActivity, 101 resolves a
     * returned Uri and processes it after a delay, the file picker's document code places a
     * document directly, and 10001 takes ScanActivity's output. Results for 101 and 10001 end in
     * applyPickedImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Code 100 continues for any result other than RESULT_CANCELED. The imagePath extra
        // becomes an absolute file path and is handed to ScanActivity, whose answer comes back
        // under 10001.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String imagePath = data.getStringExtra("imagePath");
            selectedUri = Uri.fromFile(new File(imagePath));
            String externalImagePath=null;
            externalImagePath = getPathFromUri(selectedUri);
            externalImagePath= new File(externalImagePath).getAbsolutePath();
            Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
            scanIntent.putExtra("external_image_path", externalImagePath);
            startActivityForResult(scanIntent, 10001);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            // Code 101 turns the returned Uri into a file path with FileUtils.getPath; a null Uri
            // shows an error toast.
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                Uri returnedUri = data.getData();
                pickedImagePath = FileUtils.getPath(context, returnedUri);
            } else {
                Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
            }
            if (pickedImagePath != null) {
                // The progress dialog stays up until onFinish places the image.
                progressHelper=new LoadingDialog(context,"Please Wait...");
                progressHelper.show();

                // Waits 500 ms on the main thread before the size check and compression, and the
                // 200 ms ticks do nothing. onFinish reads pickedImagePath at that time.
                pickerTimer = new CountDownTimer(500, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (pickedImagePath != null) {
                            String resultImagePath;
                            // Passport (code 2) is checked against imageSizeLimit and shrunk to at
                            // most 408 high by 306 wide. Every other slot is checked against
                            // pdfSizeLimit and shrunk to at most 1024 high by 1632 wide. A file
                            // within its limit is used as is: a 300 KB photo with a 500 KB limit
                            // skips compression.
                            if(selectedDocType==2){
                                if (imageSizeLimit != null && ((fileSizeKb(pickedImagePath)) <= Integer.valueOf(imageSizeLimit))) {
                                    resultImagePath=pickedImagePath;
                                }else{
                                    resultImagePath=compressImage(pickedImagePath,408,306);
                                }
                                applyPickedImage(resultImagePath);
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }else{
                                if (pdfSizeLimit != null && ((fileSizeKb(pickedImagePath)) <= Integer.valueOf(pdfSizeLimit))) {
                                    resultImagePath=pickedImagePath;
                                }else{
                                    resultImagePath=compressImage(pickedImagePath,1024,1632);
                                }
                                applyPickedImage(resultImagePath);
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    }
                }.start();
            } else {
                Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
            }

        }else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            // Document picker result: only the first selected path is used. It is accepted when no
            // pdf limit is known or its size is within pdfSizeLimit, and the slot then shows
            // ic_pdf_document instead of a preview. A larger file shows a toast naming the limit
            // and changes nothing.
            try {
                ArrayList<String> pdfPaths2 = null;
                pdfPaths2 = data.getStringArrayListExtra("SELECTED_DOCS");
                String filePath = pdfPaths2.get(0);

                Log.e("FilePath", filePath);
                if (filePath != null) {
                    boolean sizeOk=pdfSizeLimit==null||fileSizeKb(filePath)<=Integer.valueOf(pdfSizeLimit);
                    if(sizeOk) {
                        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pdf_document);
                        switch (selectedDocType) {
                            case 1:
                                if(filePath!=null) {
                                    workOrderDetail.setAadharCard(filePath);
                                    selectedAadharIcon.setImageDrawable(drawable);
                                    aadharLayout.setVisibility(View.VISIBLE);
                                    deleteAadharIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if(filePath!=null){
                                    workOrderDetail.setPassport(filePath);
                                    selectedPassportIcon.setImageDrawable(drawable);
                                    passportLayout.setVisibility(View.VISIBLE);
                                    deletePassportIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if(filePath!=null){
                                    workOrderDetail.setPanCard(filePath);
                                    selectedPanIcon.setImageDrawable(drawable);
                                    panLayout.setVisibility(View.VISIBLE);
                                    deletePanIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 4:
                                if(filePath!=null){
                                    workOrderDetail.setElectBill(filePath);
                                    selectedElectBillIcon.setImageDrawable(drawable);
                                    electBillLayout.setVisibility(View.VISIBLE);
                                    deleteElectBillIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 5:
                                if(filePath!=null){
                                    workOrderDetail.setHouseOwner(filePath);
                                    selectedHouseOwnerIcon.setImageDrawable(drawable);
                                    houseOwnerLayout.setVisibility(View.VISIBLE);
                                    deleteHouseOwnerIcon.setVisibility(View.VISIBLE);
                                }
                                break;

                            case 6:
                                if(filePath!=null){
                                    workOrderDetail.setAuthorizationLetter(filePath);
                                    selectedAuthorizationIcon.setImageDrawable(drawable);
                                    authorizationLayout.setVisibility(View.VISIBLE);
                                    deleteAuthorizationIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 7:
                                if(filePath!=null){
                                    workOrderDetail.setOtherDocOne(filePath);
                                    selectedOtherDocOneIcon.setImageDrawable(drawable);
                                    otherDocOneLayout.setVisibility(View.VISIBLE);
                                    deleteOtherDocOneIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 8:
                                if(filePath!=null){
                                    workOrderDetail.setOtherDocTwo(filePath);
                                    selectedOtherDocTwoIcon.setImageDrawable(drawable);
                                    otherDocTwoLayout.setVisibility(View.VISIBLE);
                                    deleteOtherDocTwoIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 9:
                                if(filePath!=null){
                                    workOrderDetail.setOtherDocThree(filePath);
                                    selectedOtherDocThreeIcon.setImageDrawable(drawable);
                                    otherDocThreeLayout.setVisibility(View.VISIBLE);
                                    deleteOtherDocThreeIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 10:
                                if(filePath!=null){
                                    workOrderDetail.setShadowReport(filePath);
                                    selectedShadowReportIcon.setImageDrawable(drawable);
                                    shadowReportLayout.setVisibility(View.VISIBLE);
                                    deleteShadowReportIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 11:
                                if(filePath!=null){
                                    workOrderDetail.setAadharCardBack(filePath);
                                    selectedAadharBackIcon.setImageDrawable(drawable);
                                    aadharBackLayout.setVisibility(View.VISIBLE);
                                    deleteAadharBackIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 12:
                                if(filePath!=null){
                                    workOrderDetail.setPaymentRecept(filePath);
                                    selectedPaymentReceptIcon.setImageDrawable(drawable);
                                    paymentReceptLayout.setVisibility(View.VISIBLE);
                                    deletePaymentReceptIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }else{
                        // The limit in the message is the raw string the server sent, read as
                        // kilobytes.
                        Toast.makeText(context,"Selected File is too big,Please select file less than "+pdfSizeLimit+" kb",Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                // Errors here, such as an empty or missing selection list, are printed, and the
                // slot is left unchanged.
                e.printStackTrace();
            }

        }else if(requestCode==10001 && resultCode== Activity.RESULT_OK && data!=null){
            // Scan result: the scannedResult extra goes through the same size checks and
            // compression as code 101, without the delay, and then to applyPickedImage. Whatever
            // dialog progressHelper still holds is dismissed.
            String resultImageUri=data.getExtras().getString("scannedResult");
            if(resultImageUri!=null){
                if(selectedDocType==2){
                    String resultImagePath=null;
                    if (imageSizeLimit != null && fileSizeKb(resultImageUri) <= Integer.valueOf(imageSizeLimit)) {
                        resultImagePath=resultImageUri;
                    }else{
                        resultImagePath=compressImage(resultImageUri,408,306);
                    }
                    applyPickedImage(resultImagePath);
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }

                }else {
                    String resultImagePath=null;
                    if (pdfSizeLimit != null && fileSizeKb(resultImageUri) <= Integer.valueOf(pdfSizeLimit)) {
                        resultImagePath=resultImageUri;
                    }else{
                        resultImagePath=compressImage(resultImageUri,1024,1632);
                    }
                    applyPickedImage(resultImagePath);
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                }

            } else {
                Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
            }

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires it; the load request starts inside bindViews.
        View rootView = inflater.inflate(R.layout.fragment_work_order, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        Bundle args;
        // Dispatches on the view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.ivSelectedPaymentRecept:
                openDocument(workOrderDetail.getPaymentRecept());
                break;
            case R.id.ivSelectedPassportPhoto:
                openDocument(workOrderDetail.getPassport());
                break;
            case R.id.ivSelectedAadharPhoto:
                openDocument(workOrderDetail.getAadharCard());
                break;
            case R.id.ivSelectedAadharBackPhoto:
                openDocument(workOrderDetail.getAadharCardBack());
                break;
            case R.id.ivSelectedPanPhoto:
                openDocument(workOrderDetail.getPanCard());
                break;
            case R.id.ivSelectedElectBillPhoto:
                openDocument(workOrderDetail.getElectBill());
                break;
            case R.id.ivSelectedHouseOwnerPhoto:
                openDocument(workOrderDetail.getHouseOwner());
                break;
            case R.id.ivSelectedAuthorizationPhoto:
                openDocument(workOrderDetail.getAuthorizationLetter());
                break;
            case R.id.ivSelectedShadowReport:
                openDocument(workOrderDetail.getShadowReport());
                break;
            case R.id.ivSelectedOtherDocOne:
                openDocument(workOrderDetail.getOtherDocOne());
                break;
            case R.id.ivSelectedOtherDocTwo:
                openDocument(workOrderDetail.getOtherDocTwo());
                break;
            case R.id.ivSelectedOtherDocThree:
                openDocument(workOrderDetail.getOtherDocThree());
                break;
            // Deleting hides the frame and stores an empty string, which UploadDocumentsTask then
            // skips.
            case R.id.ivDeletePaymentRecept:
                paymentReceptLayout.setVisibility(View.GONE);
                workOrderDetail.setPaymentRecept("");
                break;
            case R.id.ivDeletePassportPhoto:
                passportLayout.setVisibility(View.GONE);
                workOrderDetail.setPassport("");
                break;
            case R.id.ivDeleteAadharBackPhoto:
                aadharBackLayout.setVisibility(View.GONE);
                workOrderDetail.setAadharCardBack("");
                break;
            case R.id.ivDeleteAadharPhoto:
                aadharLayout.setVisibility(View.GONE);
                workOrderDetail.setAadharCard("");
                break;
            case R.id.ivDeletePanPhoto:
                panLayout.setVisibility(View.GONE);
                workOrderDetail.setPanCard("");
                break;
            case R.id.ivDeleteElectBillPhoto:
                electBillLayout.setVisibility(View.GONE);
                workOrderDetail.setElectBill("");
                break;
            case R.id.ivDeleteHouseOwnerPhoto:
                houseOwnerLayout.setVisibility(View.GONE);
                workOrderDetail.setHouseOwner("");
                break;
            case R.id.ivDeleteAuthorizationPhoto:
                authorizationLayout.setVisibility(View.GONE);
                workOrderDetail.setAuthorizationLetter("");
                break;
            case R.id.ivDeleteShadowReport:
                shadowReportLayout.setVisibility(View.GONE);
                workOrderDetail.setShadowReport("");
                break;
            case R.id.ivDeleteOtherDocOne:
                otherDocOneLayout.setVisibility(View.GONE);
                workOrderDetail.setOtherDocOne("");
                break;
            case R.id.ivDeleteOtherDocTwo:
                otherDocTwoLayout.setVisibility(View.GONE);
                workOrderDetail.setOtherDocTwo("");
                break;
            case R.id.ivDeleteOtherDocThree:
                otherDocThreeLayout.setVisibility(View.GONE);
                workOrderDetail.setOtherDocThree("");
                break;

            // A plain save keeps the current orderConfirmed, so it resends the state loaded from
            // the server or set by an earlier button.
            case R.id.btnWorkOrder:
                submitWorkOrder();
                break;
            // Confirm and cancel each set the order state and then save the whole form, documents
            // included.
            case R.id.buttonConform:
                orderConfirmed="1";
                submitWorkOrder();
                break;
            case R.id.buttonCancle:
                orderConfirmed="0";
                submitWorkOrder();
                break;
            // Opens AddressEditFragment with work_order set to true.
            case R.id.btnPayment:
                fragment = new AddressEditFragment();
                args=new Bundle();
                args.putBoolean("work_order",true);
                fragment.setArguments(args);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            // Sets the shared calendar's year, month and day to their minimum values and builds
            // the dialog from them. setMinDate then stops the picker from offering days before the
            // current moment.
            case R.id.edDate:
                calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));

                datePickerDialog=new DatePickerDialog(getActivity(),startDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            // Same setup for the application submit date.
            case R.id.edtAppSubmitDate:
                calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));

                datePickerDialog=new DatePickerDialog(getActivity(),appSubmitDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            // Each img tap records its slot code for onActivityResult and opens the source dialog;
            // only the passport slot hides the document option.
            case R.id.imgPaymentRecept:
                selectedDocType=12;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgPassportPhoto:
                selectedDocType=2;
                showImageSourceDialog(true,true,false);
                break;
            case R.id.imgAadharPhoto:
                selectedDocType=1;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgAadharBackPhoto:
                selectedDocType=11;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgPanPhoto:
                selectedDocType=3;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgElectBillPhoto:
                selectedDocType=4;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgHouseOwnerPhoto:
                selectedDocType=5;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgAuthorizationPhoto:
                selectedDocType=6;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgShadowReport:
                selectedDocType=10;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgOtherDocOne:
                selectedDocType=7;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgOtherDocTwo:
                selectedDocType=8;
                showImageSourceDialog(true,true,true);
                break;
            case R.id.imgOtherDocThree:
                selectedDocType=9;
                showImageSourceDialog(true,true,true);
                break;


        }
    }

    /**
     * Restores the host's header when the fragment is destroyed. It sets the project name unless a
     * quick-link navigation cleared showProjectName, then for a work_order entry the projects
     * title and search view, which override the name when both apply. The tabs are hidden in every
     * case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity()!=null){
            ProfessionalHomePage activity=(ProfessionalHomePage)getActivity();
            if(showProjectName){
                activity.homeTitle.setText(prefs.getValue(getActivity(),"proj_name"));
            }
            if(fromWorkOrderLink){
                activity.homeTitle.setText(getString(R.string.drwr_my_projects));
                activity.installerSearch.setVisibility(View.VISIBLE);
            }
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies spinner choices into the fields that submitWorkOrder sends. position indexes the list
     * behind the adapter, and the setSelection calls in populateSpinners also arrive here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_finicial_year:
                selectedFinancialYear = financialYears.get(position).getName();
                break;
            case R.id.spinnerPaymentMethod:
                selectedPaymentMethodId = paymentMethods.get(position).getId();
                // The name comparison is exact and case-sensitive.
                otherPaymentLayout.setVisibility(paymentMethods.get(position).getName().equals("Other")?View.VISIBLE:View.GONE);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each resume hides the host's tabs and sets the work order title, which onDestroy later
     * replaces.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null){
            ProfessionalHomePage activity=(ProfessionalHomePage)getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.work_order));
        }

    }

    /**
     * Picks a decode divisor from the bounds stored in options. For a 3000 wide by 4000 high image
     * with target 306 by 408, both ratios round 9.80 to 10. Then 12,000,000 pixels over 100 is
     * 120,000, below the cap of 249,696, so 10 is returned.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Use the smaller of the rounded height and width ratios.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the divisor one step at a time until the total pixel count divided by the divisor
        // squared is within the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Shrinks an image file to fit within maxWidth by maxHeight, applies the EXIF rotation, and
     * writes it as a JPEG at quality 100 to a path from createTempImageFile, which it returns. Any
     * exception before that path is chosen returns null, and applyPickedImage ignores null.
     */
    public String compressImage(String imageUri, float maxHeight, float maxWidth) {
        String filename=null;
        try {
            String filePath = getRealPathFromUri(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            // by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded.
            // If Options.inJustDecodeBounds set to false, the Bitmap object is returned
            options.inJustDecodeBounds = true;
            // Bounds only: bmp stays null here, and options receives the original width and
            // height.
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            float imgRatio = actualWidth / actualHeight;
            float maxRatio = maxWidth / maxHeight;

            // width and height values are set maintaining the aspect ratio of the image
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // Worked example with the 1024 by 1632 call: a 4000 wide, 2000 high image gives
                // imgRatio 2, above maxRatio 1.59375. The scale is then 1632 / 4000 = 0.408, so
                // the height becomes 816 and the width 1632.
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

            // setting inSampleSize value allows to load a scaled down version of the original image
            options.inSampleSize = calculateSampleSize(options, actualWidth, actualHeight);

            // inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

            // this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
                // load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                // Blank target bitmap at the computed size; the decoded bitmap is drawn into it
                // next.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // Scale factors run from the size options reports after the second decode to the
            // target size; scaling about the centre keeps the drawing centred.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The decoded bitmap is drawn centred on the target, and the matrix stretches it about
            // that centre to the target size.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            // check the rotation of the image and display it properly
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(filePath);
                // EXIF orientation 6, 3 and 8 rotate by 90, 180 and 270 degrees. Any other value,
                // including the default 0, leaves the identity matrix. A 90 or 270 degree turn
                // swaps the output's width and height.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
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
                // Rebuilds the bitmap through the matrix with filtering. An IOException reading
                // EXIF skips the rotation, but the file is still written.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // From this point the method returns this path.
            filename=createTempImageFile();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);

                // write the compressed bitmap at the destination specified by filename.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return filename;

    }

    /**
     * Builds a new path under RegistrationApp/UserProfile on external storage and creates the
     * folders if they are absent. The file itself is created only when compressImage opens it for
     * writing.
     */
    public String createTempImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(),
                "/RegistrationApp/UserProfile");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The name is "temp", then the current time in milliseconds, then ".jpg".
        String mImageName="temp"+System.currentTimeMillis()+".jpg";
        File file=new File(mediaStorageDir.getAbsolutePath() + "/" +mImageName);

        return file.getAbsolutePath();

    }
}
