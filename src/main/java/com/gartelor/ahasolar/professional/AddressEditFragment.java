/*
 * Lists a project's payment milestones and lets the user add or edit them. FetchPaymentTask loads
 * totals, payment methods, milestone types, rights and the milestone list into fields read by the
 * list adapter and the add/edit dialog. When the response marks the application unsubmitted and
 * the user can add, it asks for a submit date instead, which SubmitDateTask posts before fetching
 * again. The dialog copies its inputs into a PaymentReminderDetail, updates the list and posts it
 * with SaveMilestoneTask. A picked receipt returns through onActivityResult, passes a size check
 * and reaches showReceiptPreview, which sets the path the next submit sends.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter2;
import com.gartelor.ahasolar.adapter.MilestoneTypeSpinnerAdapter;
import com.gartelor.ahasolar.adapter.PaymentMilestoneAdapter;
import com.gartelor.ahasolar.adapter.PaymentReminderAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.AppSubmitDateDialog;
import com.gartelor.ahasolar.dialogs.DatePickerFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listeners.AppSubmitListener;
import com.gartelor.ahasolar.listener.DateSelectListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listener.PaymentActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.Milestonetype;
import com.gartelor.ahasolar.model.PaymentMilestoneDetail;
import com.gartelor.ahasolar.model.PaymentReminderDetail;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * Acts as its own listener for the app-submit dialog, list rows, picker choices and sub milestone
 * rows; each role's callback is the matching override below.
 */
public class AddressEditFragment extends SurveyFormFragment implements View.OnClickListener, AppSubmitListener, ItemActionListener, PickerListener, PaymentActionListener {
    /**
     * HTML message from the server shown under the list; it is made visible only in the branch
     * that lists milestones.
     */
    TextView remainAmountMessage;
    /**
     * Set to this fragment in initViews and handed to AppSubmitDateDialog, whose result comes back
     * to onSubmit.
     */
    AppSubmitListener paymentListener;
    /**
     * Holds the add/edit dialog opened last; SaveMilestoneTask dismisses it when the server
     * accepts the save.
     */
    Dialog paymentDialog;
    /**
     * This fragment, given to PaymentReminderAdapter so row taps arrive in onItemAction.
     */
    ItemActionListener milestoneListener;
    /**
     * This fragment, given to PaymentMilestoneAdapter so sub milestone taps arrive in
     * onPaymentAction.
     */
    PaymentActionListener subMilestoneListener;
    /**
     * Built over paymentReminders in initViews; the code edits that list in place and calls
     * notifyDataSetChanged afterwards.
     */
    PaymentReminderAdapter reminderAdapter;
    /**
     * Runs for 500 ms after a picked file arrives in onActivityResult, before the file's size is
     * checked.
     */
    CountDownTimer fileTimer = null;
    /**
     * Path resolved from the content Uri of request 101; when resolution gives null, no timer is
     * started.
     */
    String selectedFilePath = null;
    /**
     * Both flags come from the arguments and only decide the title that onDestroy puts back on the
     * host.
     */
    private boolean fromPaymentReminder;
    private boolean fromWorkOrder;
    private RecyclerView recyclerView;
    private LinearLayout paymentReminderLayout;
    private TextView submitDateText, totalAmountText, receivedAmountText, pendingAmountText;
    private FloatingActionButton addMilestoneButton;
    /**
     * Read from the "proj_id" preference in initViews and sent as project_id in every request.
     */
    private String projectId;
    /**
     * Starts from the "permission" argument, or all false, and is replaced by the ModulePermission
     * object of each fetch response.
     */
    private Permissions permissions;
    /**
     * Rows of the milestone list: filled by the fetch, changed in place by the dialog submit, and
     * indexed by the positions the adapter reports.
     */
    private ArrayList<PaymentReminderDetail> paymentReminders = new ArrayList<>();
    /**
     * Totals kept as the server's strings, which can be the text "null"; the dialog derives the
     * remaining amount and the amount/percent conversions from them.
     */
    private String netAmount = "0", receiveAmount = "0", pendingAmount = "0";
    private Calendar calendar;
    /**
     * Payment method choices from the payment_method array; spinner positions index this list
     * directly, and it is cleared at the start of every fetch result.
     */
    private ArrayList<Category> paymentMethods = new ArrayList<>();
    /**
     * Replaced only when the response's dropdown value is an array; spinner positions and the "6"
     * custom-title rule index it.
     */
    private ArrayList<Milestonetype> milestoneTypes = new ArrayList<>();
    /**
     * Looked up again in each showPaymentDialog, so showReceiptPreview draws into the dialog
     * opened last.
     */
    private FrameLayout receiptLayout;
    private ImageView receiptImageView;
    /**
     * One picker dialog reused for every receipt pick; showImagePicker replaces its arguments
     * before each show.
     */
    private ImageUploadDialog uploadDialog;
    /**
     * Receipt path picked in the current dialog; cleared each time the dialog opens, and empty
     * means the submit keeps the detail's earlier file name and sends no file_name.
     */
    private String receiptFileName = "";
    /**
     * Upload size limits in KB, parsed with Integer.valueOf at check time; an empty stored value
     * becomes "5120".
     */
    private String imageSizeLimit, pdfSizeLimit;

    /**
     * Adding needs either the add or the edit right; the position passed is ignored because isEdit
     * is false.
     */
    private void onAddMilestone() {
        if (permissions.getCANADD() || permissions.getCANEDIT()) {
            showPaymentDialog(0, false);
        } else {
            showNoPermission();
        }
    }

    /**
     * Builds the full-screen add/edit dialog and wires all its listeners. In edit mode the detail
     * is the very object held in paymentReminders, so the spinner listeners change the list entry
     * as soon as a choice is made, even if the dialog is then cancelled; in add mode a new detail
     * joins the list only on submit.
     */
    private void showPaymentDialog(int pos, boolean isEdit) {
        PaymentReminderDetail reminderDetail = null;
        if (isEdit) {
            reminderDetail = paymentReminders.get(pos);
        } else {
            reminderDetail = new PaymentReminderDetail();
        }
        paymentDialog = new Dialog(context);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        paymentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        paymentDialog.setContentView(R.layout.dialog_payment_reminders);
        paymentDialog.setCancelable(true);
        paymentDialog.setCanceledOnTouchOutside(true);
        paymentDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        EditText edMilestone = paymentDialog.findViewById(R.id.edtPaymentMilestone);
        EditText edPaymentPer = paymentDialog.findViewById(R.id.edtPaymentPer);
        Spinner spinnerSelectMileStone = paymentDialog.findViewById(R.id.spinnerSelectMileStone);
        RelativeLayout rlSelectMileStone = paymentDialog.findViewById(R.id.rlSelectMileStone);
        TextView tvSelectMileStone = paymentDialog.findViewById(R.id.tvSelectMileStone);

        EditText etPreviousReceiveAmount = paymentDialog.findViewById(R.id.etPrevioudReceivedAmount);
        EditText etRemainingAmount = paymentDialog.findViewById(R.id.etRemainingAmount);
        EditText editTextPreviousPendingAmount = paymentDialog.findViewById(R.id.editTextPreviousPendingAmount);
        EditText editTextTotalReceivableAmount = paymentDialog.findViewById(R.id.editTextTotalReceivableAmount);
        EditText editTextPendingAmount = paymentDialog.findViewById(R.id.editTextPendingAmount);

        EditText edPaymentAmount = paymentDialog.findViewById(R.id.edtPaymentAmount);
        EditText edReceivedAmount = paymentDialog.findViewById(R.id.edtReceivedAmount);

        EditText edDueDate = paymentDialog.findViewById(R.id.edtPaymentDueDate);
        EditText edPaymentReceiptDate = paymentDialog.findViewById(R.id.edtPaymentActualDate);
        EditText edOtherPaymentMethod = paymentDialog.findViewById(R.id.edOtherPaymentMethod);
        EditText edReferenceNo = paymentDialog.findViewById(R.id.edReferenceNo);
        CheckBox checkBoxMilestoneComplete = paymentDialog.findViewById(R.id.checkBoxMilestoneComplete);
        CheckBox checkBoxWaveOff = paymentDialog.findViewById(R.id.checkBoxWaveOff);
        // receiptLayout and receiptImageView are fields rebound to this dialog, and
        // receiptFileName is reset so a receipt picked for an earlier dialog is not sent with this
        // one.
        receiptLayout = paymentDialog.findViewById(R.id.flPaymentReceipt);
        receiptFileName = "";
        ImageView imgCancle = paymentDialog.findViewById(R.id.imgCancle);
        ImageView imgPaymentRecept = paymentDialog.findViewById(R.id.imgPaymentRecept);
        ImageView ivDeletePaymentReceipt = paymentDialog.findViewById(R.id.ivDeletePaymentReceipt);
        receiptImageView = paymentDialog.findViewById(R.id.ivSelectedPaymentReceipt);
        Button btnSubmit = paymentDialog.findViewById(R.id.btnSubmit);
        Spinner spinnerPaymentMethod = paymentDialog.findViewById(R.id.spinnerPaymentMethod);
        LinearLayout llOtherPaymentMethod = paymentDialog.findViewById(R.id.llOtherPaymentMethod);
        LinearLayout llWaveOff = paymentDialog.findViewById(R.id.llWaveOff);
        LinearLayout llRemainingAmount = paymentDialog.findViewById(R.id.llRemainingAmount);

        if (netAmount != null && !netAmount.equals("null")) {
            // Remaining = net minus received minus pending; for example net 100000, received 40000
            // and pending 25000 give 35000.0. receiveAmount and pendingAmount must parse as
            // numbers here.
            double remainingAmount = Double.parseDouble(netAmount) - (Double.parseDouble(receiveAmount) + Double.parseDouble(pendingAmount));

            etRemainingAmount.setText(String.valueOf(remainingAmount));
        }
        // A completed milestone ("1") opens read only: no submit button, and the block below
        // disables the input fields.
        if(reminderDetail.getIsCompleted().equalsIgnoreCase("1")){
            btnSubmit.setVisibility(View.GONE);
        }else {
            btnSubmit.setVisibility(View.VISIBLE);
        }


        // The amount and percent fields are left to the getReadOnlyDetail flag set in edit mode,
        // and the wave-off box is not disabled here.
        if (reminderDetail.getIsCompleted().equalsIgnoreCase("1")) {
            rlSelectMileStone.setEnabled(false);
            spinnerSelectMileStone.setEnabled(false);
            edMilestone.setEnabled(false);
            edReceivedAmount.setEnabled(false);
            edDueDate.setEnabled(false);
            edPaymentReceiptDate.setEnabled(false);
            spinnerPaymentMethod.setEnabled(false);
            edReferenceNo.setEnabled(false);
            edOtherPaymentMethod.setEnabled(false);
            imgPaymentRecept.setEnabled(false);
            checkBoxMilestoneComplete.setEnabled(false);
        }

        // Derives the percentage from the typed amount as amount × 100 ÷ net, so 50000 against a
        // net of 200000 gives 25.0. Skipped while the percent field has focus, so the two watchers
        // don't keep rewriting each other; parse failures such as a lone "." are caught and leave
        // the percent as it was.
        edPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!edPaymentAmount.getText().toString().isEmpty()) {
                    if (!edPaymentPer.hasFocus()) {
                        try {
                            double per = ((Double.parseDouble(edPaymentAmount.getText().toString()) * 100) / Double.parseDouble(netAmount));
                            edPaymentPer.setText(String.valueOf(per));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Pending = total receivable minus received, e.g. 50000 − 20000 shows 30000 through
        // ApiClient.formatNumber. The previous pending field only has to be non-empty for the sum
        // to run.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String receivedAmountStr = edReceivedAmount.getText().toString().trim();
                String previousPendingAmountStr = editTextPreviousPendingAmount.getText().toString().trim();
                String totalReceivableAmountStr = editTextTotalReceivableAmount.getText().toString().trim();

                if (!receivedAmountStr.isEmpty() && !previousPendingAmountStr.isEmpty() && !totalReceivableAmountStr.isEmpty()) {
                    double receivedAmount = Double.parseDouble(receivedAmountStr);
                    double totalReceivableAmount = Double.parseDouble(totalReceivableAmountStr);

                    // Calculate pending amount
                    double pendingAmount = totalReceivableAmount - receivedAmount;
                    editTextPendingAmount.setText(ApiClient.formatNumber(pendingAmount));
                } else {
                    // Clear the editTextPendingAmount if any field is empty
                    editTextPendingAmount.setText("");
                }
            }
        };
        // Only the received field triggers this recomputation; edits to the other two fields do
        // not.
        edReceivedAmount.addTextChangedListener(watcher);

        // Spinner positions map one-to-one onto paymentMethods and milestoneTypes, which the
        // selection listeners and the submit index by position.
        spinnerPaymentMethod.setAdapter(new CategoryAdapter2(context, paymentMethods));
        spinnerSelectMileStone.setAdapter(new MilestoneTypeSpinnerAdapter(context, milestoneTypes));

        if (isEdit) {
            // The wave-off option appears only on the milestone the server flags as last ("1").
            if (reminderDetail.getIsLastMilestoneId().equalsIgnoreCase("1")) {
                llWaveOff.setVisibility(View.VISIBLE);
            }else {
                llWaveOff.setVisibility(View.GONE);
            }
            edMilestone.setText(reminderDetail.getMilestone());
            // Order matters: the percent watcher is attached only further down, so this setText
            // does not recompute the amount, while setting the amount two lines later fires the
            // amount watcher, which rewrites the percent from the amount unless the percent field
            // has focus.
            edPaymentPer.setText(reminderDetail.getPercentage());
            edDueDate.setText(reminderDetail.getDueDate());
            edPaymentAmount.setText(reminderDetail.getAmount());
            editTextTotalReceivableAmount.setText(reminderDetail.getTotalReceiveableAmount());
            // An empty previous pending counts as 0; the previous received value has no such
            // fallback and must hold a number.
            editTextPreviousPendingAmount.setText(ApiClient.formatNumber(Double.parseDouble(reminderDetail.getPreviousPendingAmount().isEmpty() ? "0" : reminderDetail.getPreviousPendingAmount())));
            etPreviousReceiveAmount.setText(ApiClient.formatNumber(Double.parseDouble(reminderDetail.getPreviousReceiveAmount())));
            // Both fields are enabled exactly when getReadOnlyDetail returns true.
            edPaymentAmount.setEnabled(reminderDetail.getReadOnlyDetail());
            edPaymentPer.setEnabled(reminderDetail.getReadOnlyDetail());
            // Same sum as the watcher, run once because setText on the total and previous fields
            // does not fire it; it fills the pending field only if the received field already
            // holds text.
            String receivedAmountStr = edReceivedAmount.getText().toString().trim();
            String previousPendingAmountStr = editTextPreviousPendingAmount.getText().toString().trim();
            String totalReceivableAmountStr = editTextTotalReceivableAmount.getText().toString().trim();
            if (!receivedAmountStr.isEmpty() && !previousPendingAmountStr.isEmpty() && !totalReceivableAmountStr.isEmpty()) {
                double receivedAmount = Double.parseDouble(receivedAmountStr);
                double totalReceivableAmount = Double.parseDouble(totalReceivableAmountStr);
                // Calculate pending amount
                double pendingAmount = totalReceivableAmount - receivedAmount;
                editTextPendingAmount.setText(ApiClient.formatNumber(pendingAmount));
            }
            // Selects the row whose id matches the saved dropdown id, ignoring case; with no match
            // the spinner keeps its first row.
            for (int index = 0; milestoneTypes.size() > index; index++) {
                if (milestoneTypes.get(index).getId().equalsIgnoreCase(reminderDetail.getMilestoneDropdownId())) {
                    spinnerSelectMileStone.setSelection(index);
                    break;
                }
            }
            // The remaining-amount row is shown only when adding a milestone.
            llRemainingAmount.setVisibility(View.GONE);
        }else {
            llRemainingAmount.setVisibility(View.VISIBLE);
        }

        EditText finalEdPaymentPer = edPaymentPer;
        EditText finalEdPaymentAmount = edPaymentAmount;
        EditText finalEdOtherPaymentMethod = edOtherPaymentMethod;
        PaymentReminderDetail finalReminderDetail = reminderDetail;

        // The whole row opens the spinner's dropdown, not just the spinner itself.
        rlSelectMileStone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerSelectMileStone != null) {
                    spinnerSelectMileStone.performClick();
                }
            }
        });
        imgPaymentRecept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three sources are offered; the choice returns through onGalleryClick,
                // onDocumentClick or onCameraClick.
                showImagePicker(true, true, true);
            }
        });
        spinnerSelectMileStone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Milestone type id "6" is the only one with a free-text title; selecting any row
                // also puts the detail's saved title back in the field, replacing what was typed.
                edMilestone.setVisibility(milestoneTypes.get(i).getId().equals("6") ? View.VISIBLE : View.GONE);
                edMilestone.setText(finalReminderDetail.getMilestone());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The choice is written into the detail straight away; id "3" reveals the
                // other-method field, and its text is read again at submit.
                finalReminderDetail.setPaymentMethodId(paymentMethods.get(i).getId());
                finalReminderDetail.setPaymentMethodName(paymentMethods.get(i).getName());
                if (paymentMethods.get(i).getId().equals("3")) {
                    llOtherPaymentMethod.setVisibility(View.VISIBLE);
                    finalReminderDetail.setOtherPayment(finalEdOtherPaymentMethod.getText().toString());
                } else {
                    llOtherPaymentMethod.setVisibility(View.GONE);
                    finalReminderDetail.setOtherPayment("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });
        EditText finalEdDueDate = edDueDate;
        EditText finalEdPaymentAmount1 = edPaymentAmount;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: a title for type "6", a due
                // date, then a receipt date whenever a received amount was typed.
                if (milestoneTypes.get(spinnerSelectMileStone.getSelectedItemPosition()).getId().equals("6")) {
                    if (TextUtils.isEmpty(edMilestone.getText().toString())) {
                        edMilestone.setError(getString(R.string.err_enter_milestone_title));
                        return;
                    }
                }

                if (TextUtils.isEmpty(finalEdDueDate.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.err_enter_due_date), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!TextUtils.isEmpty(edReceivedAmount.getText().toString())) {
                    if (TextUtils.isEmpty(edPaymentReceiptDate.getText().toString())) {
                        Toast.makeText(getActivity(), getString(R.string.err_enter_receipt_date), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // For type "6" the title is the typed text; for any other type it is the label the
                // spinner currently displays.
                finalReminderDetail.setMilestone(milestoneTypes.get(spinnerSelectMileStone.getSelectedItemPosition()).getId().equals("6") ? edMilestone.getText().toString() : tvSelectMileStone.getText().toString());
                finalReminderDetail.setMilestoneDropdownId(milestoneTypes.get(spinnerSelectMileStone.getSelectedItemPosition()).getId());
                finalReminderDetail.setPercentage(finalEdPaymentPer.getText().toString());
                finalReminderDetail.setDueDate(finalEdDueDate.getText().toString());
                finalReminderDetail.setReceiptDate(edPaymentReceiptDate.getText().toString());
                finalReminderDetail.setAmount(finalEdPaymentAmount1.getText().toString());
                finalReminderDetail.setReceiveAmount(edReceivedAmount.getText().toString());
                finalReminderDetail.setOtherPayment(finalEdOtherPaymentMethod.getText().toString());
                finalReminderDetail.setReferenceNo(edReferenceNo.getText().toString());
                // Without a new pick the detail keeps its earlier file name.
                finalReminderDetail.setFileName(receiptFileName.isEmpty() ? finalReminderDetail.getFileName() : receiptFileName);
                // If both boxes are ticked the wave-off block runs last and wins, leaving
                // isCompleted "0" and waveOff "1"; with neither ticked the flags stay as loaded.
                if (checkBoxMilestoneComplete.isChecked()) {
                    finalReminderDetail.setIsCompleted("1");
                    finalReminderDetail.setWaveOff("0");
                }
                if (checkBoxWaveOff.isChecked()) {
                    finalReminderDetail.setIsCompleted("0");
                    finalReminderDetail.setWaveOff("1");
                }
                // The local list changes before the server answers and is not rolled back if the
                // save fails.
                if (isEdit) {
                    paymentReminders.set(pos, finalReminderDetail);
                } else {
                    paymentReminders.add(finalReminderDetail);
                }
                if (reminderAdapter != null) {
                    reminderAdapter.notifyDataSetChanged();
                }

                if (apiClient.isNetworkAvailable()) {
                    // Sixteen values whose order must match the indexes SaveMilestoneTask reads:
                    // endpoint, project, id, dropdown id, title, percent, amount, received,
                    // receipt date, due date, method, reference, other method, receipt path,
                    // completed, wave-off. The receipt path is receiptFileName, so an empty one
                    // sends no file_name.
                    new SaveMilestoneTask().execute(ApiConfig.ApiEndpoints.SAVE_PAYMENT_MILESTONE, projectId, finalReminderDetail.getId(), finalReminderDetail.getMilestoneDropdownId(), finalReminderDetail.getMilestoneDropdownId().equals("6") ? finalReminderDetail.getMilestone() : finalReminderDetail.getMilestoneDropdownName(), finalReminderDetail.getPercentage(),
                            finalReminderDetail.getAmount(), finalReminderDetail.getReceiveAmount(),finalReminderDetail.getReceiptDate(), finalReminderDetail.getDueDate(),finalReminderDetail.getPaymentMethodId(), finalReminderDetail.getReferenceNo(),
                            finalReminderDetail.getOtherPayment(), receiptFileName,finalReminderDetail.getIsCompleted(),finalReminderDetail.getWaveOff());
                }else {
                    Toast.makeText(getActivity(),"No Network Connection Available",Toast.LENGTH_SHORT).show();
                }
            }
        };
        btnSubmit.setOnClickListener(onClickListener);

        edDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is the field's view id; the listener ignores it and writes the
                // date string as the picker formats it.
                DatePickerFragment.newInstance(new DateSelectListener() {
                    @Override
                    public void onDateSelected(int requestCode, String date) {
                        finalEdDueDate.setText(date);
                    }
                }, edDueDate.getId()).show(getChildFragmentManager(), "Date Dialog");
            }
        });
        edPaymentReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.newInstance(new DateSelectListener() {
                    @Override
                    public void onDateSelected(int requestCode, String date) {
                        edPaymentReceiptDate.setText(date);
                    }
                }, edPaymentReceiptDate.getId()).show(getChildFragmentManager(), "Date Dialog");
            }
        });
        // Derives the amount from the typed percentage through calculatePercentAmount, skipped
        // while the amount field has focus or while the net amount is the text "null".
        edPaymentPer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    if (!finalEdPaymentAmount.hasFocus() && !netAmount.equals("null")) {
                        String amount = calculatePercentAmount(s.toString(), netAmount);
                        finalEdPaymentAmount.setText(amount);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        paymentDialog.show();
    }

    /**
     * Reads the "permission", "paymentReminder" and "work_order" arguments. Without a permission
     * argument every right is false until a fetch response supplies ModulePermission.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissions = (Permissions) bundle.getSerializable("permission");
            fromPaymentReminder = bundle.getBoolean("paymentReminder", false);
            fromWorkOrder = bundle.getBoolean("work_order", false);
        }
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Loads the screen's data only when a network is available; otherwise a toast is all that
     * happens and the list stays empty.
     */
    private void fetchPaymentDetails() {
        if (apiClient.isNetworkAvailable()) {
            new FetchPaymentTask().execute(ApiConfig.ApiEndpoints.PAYMENT_REMINDER, projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns amount × percent ÷ 100 as BigDecimal text with two decimals, rounded half up:
     * percent "12.5" of "80000" gives 1000000.0 ÷ 100 = "10000.00". A null or empty percent gives
     * "0"; text that is not a number makes the BigDecimal constructor throw NumberFormatException.
     */
    private String calculatePercentAmount(String per, String amount) {
        if (per != null && per.length() != 0) {
            BigDecimal p = new BigDecimal(per);
            BigDecimal hundred = new BigDecimal("100");
            BigDecimal onePercent = new BigDecimal(amount);
            BigDecimal value = onePercent.multiply(p);
            BigDecimal percentAmount = value.divide(hundred, 2, BigDecimal.ROUND_HALF_UP);
            System.out.println("Per Amount=" + percentAmount.toString());
            return percentAmount.toString();
        }
        return "0";
    }

    private void initViews(View view) {
        // The fragment registers itself for every callback role before the adapters and dialogs
        // below receive those references.
        paymentListener = this;
        milestoneListener = this;
        subMilestoneListener = this;
        calendar = Calendar.getInstance();
        uploadDialog = new ImageUploadDialog();
        uploadDialog.setListener(this);
        projectId = prefs.getValue(getActivity(), "proj_id");
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        // Only an empty stored value gets the 5120 KB default; a null one stays null.
        if (pdfSizeLimit != null && pdfSizeLimit.length() == 0) {
            pdfSizeLimit = "5120";
        }
        if (imageSizeLimit != null && imageSizeLimit.length() == 0) {
            imageSizeLimit = "5120";
        }
        submitDateText = view.findViewById(R.id.txtAppSubmitDate);
        totalAmountText = view.findViewById(R.id.txtAppTotalAmount);
        receivedAmountText = view.findViewById(R.id.txtAppTotalReceivedAmount);
        pendingAmountText = view.findViewById(R.id.txtAppPendingTotalAmount);
        recyclerView = view.findViewById(R.id.recyclePaymentReminder);
        addMilestoneButton = view.findViewById(R.id.fabAddPaymentMilestone);
        paymentReminderLayout = view.findViewById(R.id.llPaymentReminder);
        remainAmountMessage = view.findViewById(R.id.tvRemainAmountMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is off so the list scrolls with its parent rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list objects that the fetch fills later, after which
        // notifyDataSetChanged refreshes it.
        reminderAdapter = new PaymentReminderAdapter(context, paymentReminders, milestoneListener, paymentMethods);
        recyclerView.setAdapter(reminderAdapter);
        addMilestoneButton.setOnClickListener(this);
        // The fetch starts last, after every view it writes to has been found.
        fetchPaymentDetails();
    }

    /**
     * A ".pdf" ending, in any case, goes to an external viewer and is dropped silently if none is
     * installed; anything else opens in ApiClient.showImageDialog.
     */
    private void openFile3(String filePath) {
        // A null or empty path does nothing.
        if (filePath != null && filePath.length() != 0) {
            if (FilePathUtils.isPdf(filePath)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(Uri.parse(filePath), "application/pdf");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }
            } else {
                ApiClient.showImageDialog(context, filePath);
            }
        }
    }

    /**
     * Shows the sub milestones of the row at pos in a full-screen dialog; an empty list swaps the
     * recycler for a no-record text.
     */
    private void showSubMilestones(int pos) {
        List<PaymentMilestoneDetail> milestoneDetails = new ArrayList<>();
        milestoneDetails = paymentReminders.get(pos).getPaymentMilestoneDetail();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_sub_milestone);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvSubMilestone);
        TextView tvMilestoneName = dialog.findViewById(R.id.tvMilestoneName);
        ImageView imgCancel = dialog.findViewById(R.id.ivCancle);
        TextView textViewNoRecordFound = dialog.findViewById(R.id.textViewNoRecordFound);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tvMilestoneName.setText(paymentReminders.get(pos).getMilestone());
        if (milestoneDetails.size() > 0) {
            textViewNoRecordFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Taps inside this list reach onPaymentAction through subMilestoneListener.
        recyclerView.setAdapter(new PaymentMilestoneAdapter(context, subMilestoneListener, milestoneDetails));
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Non-empty paths become receiptFileName, the value sent on the next submit. An empty path
     * only hides the image and keeps the previous receiptFileName.
     */
    private void showReceiptPreview(String imagePath) {
        if (imagePath.isEmpty()) {
            receiptImageView.setVisibility(View.GONE);
        }
        else {
            receiptImageView.setVisibility(View.VISIBLE);
            // The receipt frame is shown only here; an empty path hides just the image.
            receiptLayout.setVisibility(View.VISIBLE);
            receiptFileName = imagePath;
            // PDFs get a fixed document icon; other files are loaded by Glide with a placeholder
            // while loading.
            if (FilePathUtils.isPdf(imagePath)) {
                receiptImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_document));
            } else {
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(imagePath).placeholder(R.drawable.photoview_placeholder);
                drawableTypeRequest.into(receiptImageView);
            }
        }
    }

    /**
     * Rebuilds the rights from the CANREAD, CANADD and CANEDIT booleans; if any is missing or not
     * a boolean, all three become false.
     */
    private void parsePermissions(JSONObject object) {
        try {
            boolean r = object.getBoolean("CANREAD");
            boolean a = object.getBoolean("CANADD");
            boolean e = object.getBoolean("CANEDIT");
            permissions = new Permissions(r, a, e);
        } catch (JSONException e) {
            e.printStackTrace();
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Passes the enabled sources to the upload dialog as isGallery, isCamera and isDocument, then
     * shows it on the activity's fragment manager.
     */
    private void showImagePicker(boolean isGallery, boolean isCamera, boolean isFile) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isFile);
        uploadDialog.setArguments(bundle);
        uploadDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Row action 0 edits and needs only the edit right, unlike adding; action 5 opens the sub
     * milestones; any other code is ignored.
     */
    @Override
    public void onItemAction(int pos, int action) {
        switch (action) {
            case 0:
                if (permissions.getCANEDIT()) {
                    showPaymentDialog(pos, true);
                } else {
                    showNoPermission();
                }
                break;
            case 5:
                showSubMilestones(pos);
                break;
        }
    }

    /**
     * Each of the three picker callbacks starts the matching inherited flow, pickImage here, and
     * then closes the upload dialog.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        uploadDialog.dismiss();
    }

    @Override
    public void onDocumentClick() {
        pickPdf();
        uploadDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        openCamera();
        uploadDialog.dismiss();
    }

    /**
     * Result of AppSubmitDateDialog: a date is posted with the amount and submit flag "1" to the
     * payment endpoint; a null date leaves the screen by popping the back stack.
     */
    @Override
    public void onSubmit(String date, String amount) {
        if (date != null) {
            if (apiClient.isNetworkAvailable()) {
                new SubmitDateTask().execute(ApiConfig.ApiEndpoints.PAYMENT_REMINDER, projectId, date, amount, "1");
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
        }
    }

    /**
     * Four request codes: 100 is an image path sent on to ScanActivity, 101 a content Uri for a
     * picked file, the file picker code a document, and 10001 the scanned image. Each accepted
     * path ends in showReceiptPreview, which makes it the receipt of the open dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100 only a cancelled result is ignored; any other result code is treated as
        // success.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String selectedImagePath = data.getStringExtra("imagePath");
            // The path is round-tripped through a file Uri and getPathFromUri so ScanActivity
            // receives an absolute path.
            selectedUri = Uri.fromFile(new File(selectedImagePath));
            File file = new File(getPathFromUri(selectedUri));
            String imagePath = file.getAbsolutePath();
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", imagePath);
            startActivityForResult(intent, 10001);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            Uri contentUri = data.getData();
            if (contentUri != null)
                selectedFilePath = FileUtils.getPath(context, contentUri);
            if (selectedFilePath != null) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
                // The loading dialog covers the 500 ms wait; ticks do nothing and onFinish does
                // the work.
                fileTimer = new CountDownTimer(500, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (selectedFilePath != null) {
                            String selectedPath = "";
                            long len = fileSizeKb(selectedFilePath);
                            // A file within imageSizeLimit KB is used as is; a larger one goes
                            // through ApiClient.compressImage first. Example: with limit 5120, a
                            // 6000 KB file is copied.
                            if (len <= Integer.valueOf(imageSizeLimit)) {
                                selectedPath = selectedFilePath;
                            } else {
                                selectedPath = ApiClient.compressImage(context, selectedFilePath);
                            }
                            showReceiptPreview(selectedPath);
                            if (progressHelper != null) {
                                progressHelper.dismiss();
                            }
                        }
                    }
                }.start();
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            try {
                ArrayList<String> docPaths = new ArrayList<>();
                // Only the first selected document is used; a missing extra or empty list throws
                // and is caught below with a stack trace.
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                String path = docPaths.get(0);
                Log.e("FilePath", path);
                if (path != null) {
                    long fileSize = fileSizeKb(path);
                    // A document is rejected rather than compressed when over pdfSizeLimit: with a
                    // limit of 5120, a 6000 KB PDF only triggers a toast and keeps the earlier
                    // receipt.
                    if (fileSize <= Integer.valueOf(pdfSizeLimit)) {
                        showReceiptPreview(path);
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + pdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The scanned image path comes back in the "scannedResult" extra.
                Bundle extras = data.getExtras();
                String scannedImagePath = extras.getString("scannedResult");
                showReceiptPreview(scannedImagePath);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the add-milestone button is routed here; other ids fall through.
        switch (view.getId()) {
            case R.id.fabAddPaymentMilestone:
                onAddMilestone();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_reminders_layout, container, false);
        final LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // readArguments runs before initViews so permissions is non-null before the fetch or any
        // click reads it.
        readArguments();
        initViews(view);
        return view;
    }

    /**
     * Restores the host's title: the project name by default, the projects title with search shown
     * when opened from payment reminders, or the work order title, which wins if both flags are
     * set. Casting getActivity assumes the host is ProfessionalHomePage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            homePage.tabsLayout.setVisibility(View.GONE);
            if (fromPaymentReminder) {
                homePage.homeTitle.setText(getString(R.string.drwr_my_projects));
                homePage.installerSearch.setVisibility(View.VISIBLE);
            }
            if (fromWorkOrder) {
                homePage.homeTitle.setText(getString(R.string.work_order));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            // Each resume hides the host's tabs and titles the screen as payments.
            homePage.tabsLayout.setVisibility(View.GONE);
            homePage.homeTitle.setText(getString(R.string.payments));
        }
    }

    @Override
    public void onPaymentAction(int pos, int action, PaymentMilestoneDetail milestoneDetail) {
        // Action 0 opens the receipt link and action 1 the stored file through openFile3; empty
        // values and other actions do nothing.
        if (action == 0) {
            if (!milestoneDetail.getPaymentReceiptLink().isEmpty()) {
                NavigationHelper.openLink(milestoneDetail.getPaymentReceiptLink());
            }
        } else if (action == 1) {
            if (!milestoneDetail.getFileName().isEmpty()) {
                openFile3(milestoneDetail.getFileName());
            }
        }
    }

    /**
     * Arguments are the endpoint and the project id. The parameters are signed as JSON and posted
     * as a form with the stored token; the result rebuilds every field the screen and dialog read.
     */
    private class FetchPaymentTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap localParamMap = new ParamMap();
            localParamMap.putValue("project_id", strings[1]);
            String url = strings[0];
            String localSign = apiClient.requestHelper.sign("" + apiClient.toJson(localParamMap));
            return apiClient.postForm(url, localParamMap, localSign, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("GetPaymentDetailAsync: ", result);
            progressHelper.dismiss();
            // Both lists are cleared before parsing, so a non-ok or unparseable response leaves
            // them empty.
            paymentMethods.clear();
            paymentReminders.clear();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("type");
                if (status.equals("ok")) {
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    resultObject.getString("estimated_cost");
                    // org.json getString turns a JSON null into the text "null", which is why the
                    // totals are compared against that string before parsing.
                    netAmount = resultObject.getString("net_amount");
                    receiveAmount = resultObject.getString("receive_amount");
                    pendingAmount = resultObject.getString("pending_amount");
                    parsePermissions(jsonObject.getJSONObject("ModulePermission"));
                    String submitDate = resultObject.getString("application_submited_date");
                    // Received and pending labels reset to "0.0" here and are overwritten below
                    // when their keys exist.
                    if (netAmount != null && !netAmount.equals("null")) {
                        double total = Double.parseDouble(netAmount);
                        totalAmountText.setText(formatAmount(total));
                        receivedAmountText.setText("0.0");
                        pendingAmountText.setText("0.0");
                    }
                    if (resultObject.has("receive_amount")) {
                        // A null or empty received amount counts as 0.0, e.g. "" shows
                        // formatAmount(0.0).
                        double received = Double.parseDouble((!resultObject.isNull("receive_amount") && !resultObject.getString("receive_amount").isEmpty()) ? resultObject.getString("receive_amount") : "0.0");
                        receivedAmountText.setText(formatAmount(received));
                    }
                    if (resultObject.has("pending_amount")) {
                        double pending = Double.parseDouble((!resultObject.isNull("pending_amount") && !resultObject.getString("pending_amount").isEmpty()) ? resultObject.getString("pending_amount") : "0.0");
                        pendingAmountText.setText(formatAmount(pending));
                    }
                    JSONArray paymentMethodArray = jsonObject.getJSONArray("payment_method");
                    for (int index = 0; index < paymentMethodArray.length(); index++) {
                        // A malformed method entry is skipped alone; the rest of the array still
                        // loads.
                        try {
                            JSONObject methodObject = paymentMethodArray.getJSONObject(index);
                            Category category = new Category();
                            category.setId("" + methodObject.getString("id"));
                            category.setName("" + methodObject.getString("text"));
                            paymentMethods.add(category);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonObject.get("MiltestoneDropDown") instanceof JSONArray) {
                        Type arlType3 = new TypeToken<List<Milestonetype>>() {
                        }.getType();
                        // Gson maps the array straight into Milestonetype objects; a non-array
                        // value keeps the previous list.
                        milestoneTypes = new Gson().fromJson(jsonObject.getJSONArray("MiltestoneDropDown").toString(), arlType3);
                    }

                    submitDateText.setText(submitDate);
                    String appSubmitted = resultObject.getString("is_submited");
                    // The date dialog appears only when is_submited is "0" and the user can add;
                    // e.g. "0" with CANADD true asks for the date, while "1", or "0" without add
                    // rights, lists milestone_data.
                    if (appSubmitted == null || !appSubmitted.equals("0") || !permissions.getCANADD()) {
                        addMilestoneButton.setVisibility(View.VISIBLE);
                        remainAmountMessage.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = resultObject.getJSONArray("milestone_data");
                        Type arlType = new TypeToken<ArrayList<PaymentReminderDetail>>() {
                        }.getType();
                        paymentReminders.addAll(new Gson().fromJson(jsonArray.toString(), arlType));
                        reminderAdapter.notifyDataSetChanged();
                    } else {
                        addMilestoneButton.setVisibility(View.GONE);
                        remainAmountMessage.setVisibility(View.GONE);
                        // The dialog can't be dismissed by back or outside taps and gets the net
                        // amount as estimated_cost; its result returns to onSubmit.
                        AppSubmitDateDialog appSubmitDateDialog = AppSubmitDateDialog.newInstance(paymentListener);
                        Bundle b = new Bundle();
                        b.putString("estimated_cost", netAmount);
                        appSubmitDateDialog.setArguments(b);
                        appSubmitDateDialog.setCancelable(false);
                        appSubmitDateDialog.show(getChildFragmentManager(), "Payment Dialog");
                    }
                    // A missing remain_amount_message key throws JSONException and ends in
                    // showServerIssue; a JSON null or empty text leaves the label unchanged.
                    String messageText = resultObject.getString("remain_amount_message");
                    if (!resultObject.isNull("remain_amount_message") && !messageText.isEmpty()) {
                        // The message is rendered as HTML, with legacy mode on API 24 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            remainAmountMessage.setText(Html.fromHtml(messageText, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            remainAmountMessage.setText(Html.fromHtml(messageText));
                        }
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // Status 403 shows the server's message and leaves the screen; any other
                    // non-ok type only shows the message.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Any JSON parse failure, including missing keys read with getString, ends in the
                // server-issue dialog.
                e.printStackTrace();
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Arguments are endpoint, project id, date, amount and the submit flag, posted to the same
     * endpoint as the fetch with submbited_date, total_milestone_amount and submit added. On
     * success it fetches again, so the screen reloads with the server's new state.
     */
    private class SubmitDateTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap localParamMap = new ParamMap();
            localParamMap.putValue("project_id", strings[1]);
            localParamMap.putValue("submbited_date", strings[2]);
            localParamMap.putValue("total_milestone_amount", strings[3]);
            localParamMap.putValue("submit", strings[4]);
            String url = strings[0];
            String localSign = apiClient.requestHelper.sign("" + apiClient.toJson(localParamMap));
            return apiClient.postForm(url, localParamMap, localSign, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("SubmitDateAsync: ", result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("type");
                if (status.equals("ok")) {
                    if (apiClient.isNetworkAvailable()) {
                        new FetchPaymentTask().execute(ApiConfig.ApiEndpoints.PAYMENT_REMINDER, projectId);
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    // A 403 leaves the screen; other failures show the message; parse errors are
                    // only logged.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one milestone as multipart with the sixteen values from the submit handler, read by
     * index. On an ok type it closes the dialog and leaves the screen; a failure type keeps the
     * dialog open with the message; any exception also leaves the screen with a generic error.
     */
    class SaveMilestoneTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap localParamMap = new ParamMap();
            localParamMap.putValue("project_id", strings[1]);
            localParamMap.putValue("id", strings[2]);
            localParamMap.putValue("milestone_dropdown_id", strings[3]);
            localParamMap.putValue("milestone", strings[4]);
            localParamMap.putValue("percentage", strings[5]);
            localParamMap.putValue("amount", strings[6]);
            localParamMap.putValue("receive_amount", strings[7]);
            localParamMap.putValue("receipt_date", strings[8]);
            localParamMap.putValue("due_date", strings[9]);
            localParamMap.putValue("payment_method", strings[10]);
            localParamMap.putValue("reference_no", strings[11]);
            localParamMap.putValue("other_payment", strings[12]);
            // file_name is added only for a non-empty receipt path.
            if(strings[13] != null && !strings[13].isEmpty()){
                localParamMap.putValue("file_name", strings[13]);
            }
            localParamMap.putValue("is_completed",strings[14]);
            localParamMap.putValue("wave_off",strings[15]);
            String url = strings[0];
            String localSign = apiClient.requestHelper.sign("" + apiClient.toJson(localParamMap));
            return apiClient.postMultipart(url, localParamMap, localSign, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("payment_reminder_image:", result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On success the screen is left; the list is not refreshed here.
                    paymentDialog.dismiss();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack();
                Toast.makeText(context, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                Log.e("Error:", "" + e);
            }
        }
    }
}
