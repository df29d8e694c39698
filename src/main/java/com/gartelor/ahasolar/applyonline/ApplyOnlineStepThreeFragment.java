/*
 * Runs the last step of an online solar application: it takes bank details and acceptance of the
 * terms, then sends the application, its documents and, if asked, a final submit. A click on next
 * validates the form and copies the bank fields into applyOnlineVO. It then starts
 * ApplyOnlineSubmitTask, whose "ok" reply starts UploadApplyDocumentsTask, whose "ok" reply either
 * starts SubmitApplyOnlineTask or pops back. Text watchers mirror the bank fields into bankDetail,
 * which is saved with Paper under "bankDetail" on back and in onDestroyView and read back in
 * onCreateView. The inherited isProfessional flag picks whether HomePage or ProfessionalHomePage
 * hosts the screen and gets its toolbar changes.
 */
package com.gartelor.ahasolar.applyonline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.custom_class.RandomStringGenerator;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.fragments.ApplicationDetailFragment;
import com.gartelor.ahasolar.fragments.MyApplicationsFragment;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.BankDetailModel;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view is routed to onClick below through setClickListeners, and the view id picks
 * the action.
 */
public class ApplyOnlineStepThreeFragment extends SurveyFormFragment implements View.OnClickListener {

    private TextView consumerNameView,submitButton;
    private ImageView changeInstallerImage;
    private LinearLayout installerSpinnerLayout;
    private Spinner installerSpinner;
    /**
     * Replaced in onCreateView by the "edit_application" parcelable, so it carries every field
     * entered on the earlier steps; the submit task reads all request values from it.
     */
    ApplyOnlineVO applyOnlineVO;
    private RelativeLayout backButtonLayout;
    /**
     * Assigned in onCreateView only when the host is not professional; onDestroyView uses it to
     * clear the back button listener.
     */
    HomePage hostHomePage;
    TextView installerNameDisplay;
    private ArrayList<String> installerNames = new ArrayList<>();

    /**
     * "1" means online payment and "0" means offline. It starts as online.
     */
    private String paymentMode = "1";
    /**
     * Falls back to "-1" when the argument is missing or empty; after a successful upload it names
     * the local draft record to delete.
     */
    private String projectId;
    private Map<String,String> installerDataMap = new HashMap<>();
    /**
     * Read from the "edit_app" argument; when true the submit request also carries application_id,
     * and the host's back or save button is made invisible instead of visible on leaving.
     */
    private boolean isEditing = false;
    /**
     * Read from "IS_FROM_SURYA_GUJRAT"; after the final info dialog it makes the screen open
     * MyApplicationsFragment instead of popping two entries.
     */
    private boolean isFromSuryaGujarat = false;
    private EditText accountNoEdit, accountHolderEdit, bankNameEdit, ifscEdit;
    /**
     * appDetailJson holds the "app_detail" argument, whose applyOnlinesData object prefills the
     * bank fields; total prefills the total fee field.
     */
    private String appDetailJson, total;
    private LinearLayout installerLayout, feesLayout, bankDetailLayout;
    private RadioGroup paymentModeGroup;
    /**
     * Set from encoded_application_id in the first submit reply, then passed as
     * "application_form_id" to ApplicationDetailFragment in onActivityResult.
     */
    private String applicationFormId;
    /**
     * Only the value "1" makes a successful upload go on to SubmitApplyOnlineTask; it starts empty
     * so the isEmpty check never meets null unless the argument is absent.
     */
    private String displayApplyOnline = "";
    TextView installerNameEdit;
    private AppCompatRadioButton onlineRadio, offlineRadio;
    private TextView captchaText;
    private ImageView refreshCaptchaImage;
    private EditText captchaEdit,  totalFeeEdit,gstEdit , checkNoEdit;
    /**
     * Makes the 5-character captcha text shown on open and on each refresh.
     */
    private RandomStringGenerator captchaGenerator;
    private TextView processingFeeView, discomView;
    private LinearLayout nextButtonLayout;
    /**
     * Cleared on each path where the submit flow ends normally.
     */
    boolean isSubmitting;
    /**
     * Holds the last non-empty value typed in each bank field; it is the object written to Paper,
     * so it outlives this view.
     */
    BankDetailModel bankDetail = new BankDetailModel();
    private CheckBox termsCheckBox;

    @Override
    public void onClick(View v) {
        // The id picks one action; ids not listed fall through the switch and do nothing.
        int id = v.getId();
        switch (id){
            case R.id.ll_next_apply_onlinthree :

                // The communication-address flag counts as "same" only when it equals "1"; null or
                // empty gives false. For example "0" gives false, so the task later also sends
                // comunication_address.
                boolean same;
                if(applyOnlineVO.isCheck_communicatio_address() == null || applyOnlineVO.isCheck_communicatio_address().length() ==0 ){
                    same = false;
                }else {
                    same = applyOnlineVO.isCheck_communicatio_address().equals("1") ;
                }
                // The network check comes before validation, so with no connection only the toast
                // shows and no field message appears.
                if (apiClient.isNetworkAvailable()) {
                    if(validateBankDetails()) {

                        // The edited values are copied into the VO here, on the main thread,
                        // because doInBackground reads them from the VO and not from the views.
                        applyOnlineVO.setTotal_fee(totalFeeEdit.getText().toString());
                        applyOnlineVO.setBank_account_no(accountNoEdit.getText().toString());
                        applyOnlineVO.setAccount_holder(accountHolderEdit.getText().toString());
                        applyOnlineVO.setBank(bankNameEdit.getText().toString());
                        applyOnlineVO.setIfsc_code(ifscEdit.getText().toString());

                        // The two-argument constructor sets sameAddress to true; the one-argument
                        // one leaves it false, and only then does the request add
                        // comunication_address.
                        if(same) {
                            new ApplyOnlineSubmitTask(true, applyOnlineVO).execute(ApiEndpoints.APPLY_ONLINE);
                        }else {
                            new ApplyOnlineSubmitTask(applyOnlineVO).execute(ApiEndpoints.APPLY_ONLINE);
                        }
                    }
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }

            break;

            case R.id.rl_back_three: {

                // The stored entry is deleted and then rewritten with the current bankDetail, so a
                // later onCreateView restores what was typed before going back.
                try {
                    Paper.book().delete("bankDetail");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Paper.book().write("bankDetail", bankDetail);
                getFragmentManager().popBackStack();
                break;
            }
            // Swaps the consumer name and edit icon for the installer spinner row.
            case R.id.iv_change_name_installer:
                installerSpinnerLayout.setVisibility(View.VISIBLE);
                consumerNameView.setVisibility(View.GONE);
                changeInstallerImage.setVisibility(View.GONE);
                break;
            // Tapping the row opens the spinner's dropdown by forwarding the click to it.
            case R.id.ll_spinner_installer_aponline_edit:
                installerSpinner.performClick();
                break;

            // Offline mode shows the bank section and labels the button plain submit;
            // validateBankDetails checks the bank fields in either mode.
            case R.id.rdbOffOnline:
                paymentMode = "0";
                bankDetailLayout.setVisibility(View.VISIBLE);
                submitButton.setText(getString(R.string.submit));
                break;

            // Online mode hides the bank section and labels the button as submit and pay.
            case R.id.rdbOnline:
                paymentMode = "1";
                bankDetailLayout.setVisibility(View.GONE);
                submitButton.setText(getString(R.string.submit_and_pay));
                break;

            // The old captcha input is cleared so it never sits next to a new 5-character code.
            case R.id.imgRefresh:
                captchaEdit.setText("");
                captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String resultTxt = data.getStringExtra("result");
                        Log.v("success", resultTxt);
                        Toast.makeText(getActivity(), "Payment successfully paid", Toast.LENGTH_SHORT).show();
                        Fragment fragment = new ApplicationDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("application_form_id",applicationFormId);
                        bundle.putBoolean("isNewApp",true);
                        fragment.setArguments(bundle);

                        // navHomePage used here is assigned in onResume, while the professional
                        // branch uses the inherited professionalHomePage.
                        if (!isProfessional){
                            navHomePage.clearBackStack();
                            navHomePage.replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }else {
                            professionalHomePage.popAllBackStack();
                            professionalHomePage.replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String resultTxt = data.getStringExtra("result");
                        Log.v("failed", resultTxt);
                        Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                        Fragment fragment = new ApplicationDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("application_form_id",applicationFormId);
                        bundle.putBoolean("isNewApp",true);
                        fragment.setArguments(bundle);

                        if (!isProfessional){
                            navHomePage.clearBackStack();
                            navHomePage.replaceFragment(fragment,false,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }else {
                            professionalHomePage.popAllBackStack();
                            professionalHomePage.replaceFragment(fragment,false,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    }
                }
            }
        }

    }

    HomePage navHomePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity type depends on isProfessional. Later calls use hostHomePage/navHomePage
        // or professionalHomePage to match, so the cast must agree with the activity that really
        // hosts this fragment.
        View rootView = inflater.inflate(R.layout.fragment_apply_online_step_three_guj, container,
                false);

        // Sets the host reference that matches the branch; the other reference is left untouched
        // here.
        if (!isProfessional){
            hostHomePage = (HomePage) getActivity();
        }else {
            professionalHomePage =  (ProfessionalHomePage) getActivity();
        }

        termsCheckBox = rootView.findViewById(R.id.check_terms_conditions);
        checkNoEdit = rootView.findViewById(R.id.edtt_check_no);
        processingFeeView = rootView.findViewById(R.id.edt_proce_fee);
        discomView = rootView.findViewById(R.id.edtt_disvcom_app);
        installerNameEdit = rootView.findViewById(R.id.tv_installer_name_edit);
        installerNameDisplay = rootView.findViewById(R.id.tv_display_installer_name);
        totalFeeEdit = rootView.findViewById(R.id.edt_total_fee);
        nextButtonLayout = rootView.findViewById(R.id.ll_next_apply_onlinthree);
        backButtonLayout = rootView.findViewById(R.id.rl_back_three);
        consumerNameView = rootView.findViewById(R.id.tv_consumer_name);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        changeInstallerImage = rootView.findViewById(R.id.iv_change_name_installer);
        installerSpinnerLayout = rootView.findViewById(R.id.ll_spinner_installer_aponline_edit);
        installerSpinner = rootView.findViewById(R.id.dropdown_select_installer_edit);
        installerLayout = rootView.findViewById(R.id.installerLL);
        feesLayout = rootView.findViewById(R.id.llFees);

        gstEdit = rootView.findViewById(R.id.edtGSTNo);

        accountNoEdit = rootView.findViewById(R.id.edtt_account_no);
        accountHolderEdit = rootView.findViewById(R.id.edtAcHolderName);
        bankNameEdit = rootView.findViewById(R.id.edtBankName);
        ifscEdit = rootView.findViewById(R.id.edtBankIfsc);

        captchaText = rootView.findViewById(R.id.txtCaptcha);
        refreshCaptchaImage = rootView.findViewById(R.id.imgRefresh);
        captchaEdit = rootView.findViewById(R.id.edtCaptcha);

        bankDetailLayout = rootView.findViewById(R.id.llBankDetail);
        onlineRadio = rootView.findViewById(R.id.rdbOnline);
        offlineRadio = rootView.findViewById(R.id.rdbOffOnline);
        paymentModeGroup = rootView.findViewById(R.id.radioGroupPaymentMode);

        captchaGenerator = new RandomStringGenerator();

        // Used after a successful upload to delete the local draft record for projectId.
        dbHelper = new DataBaseHelper(getActivity());
        // The captcha text is drawn with a font loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/captcha.ttf");
        captchaText.setTypeface(typeface);
        captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));

        applyOnlineVO = new ApplyOnlineVO();
        Bundle bundle = getArguments();
         String discom1, address, city, state, pincode, jreda, isPaymentRequired;

        // With no arguments the VO stays the empty object made above, projectId stays null and the
        // fields keep their layout defaults.
        if (bundle != null) {
            projectId = bundle.getString("project_id");
            if (TextUtils.isEmpty(projectId)) {
                projectId = "-1";
            }
            displayApplyOnline = bundle.getString("displayApplyOnline");
            jreda = bundle.getString("jreda");
            discom1 = bundle.getString("discom");
            total = bundle.getString("total");
            address = bundle.getString("address");
            city = bundle.getString("city");
            state = bundle.getString("state");
            pincode = bundle.getString("pincode");
            isPaymentRequired = bundle.getString("is_payment_required");
            isEditing = bundle.getBoolean("edit_app", false);
            isFromSuryaGujarat = bundle.getBoolean("IS_FROM_SURYA_GUJRAT", false);
            appDetailJson = bundle.getString("app_detail", null);
            // This replaces the empty VO made above; the whole submit flow reads the earlier
            // steps' data from it.
            applyOnlineVO = bundle.getParcelable("edit_application");

            totalFeeEdit.setText(total);

            // A null appDetailJson or a missing key ends in the catch. Because the setText calls
            // run in order, fields set before the failing key keep their values.
            try {
                JSONObject jsonObj = new JSONObject(appDetailJson);
                jsonObj = jsonObj.getJSONObject("applyOnlinesData");
                accountNoEdit.setText(jsonObj.getString("bank_ac_no"));
                accountHolderEdit.setText(jsonObj.getString("ac_holder_name"));
                bankNameEdit.setText(jsonObj.getString("bank_name"));
                ifscEdit.setText(jsonObj.getString("ifsc_code"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The watchers are attached after the JSON prefill, so those values reach bankDetail only
        // after an edit. The Paper restore below runs after attachment, and its setText calls do
        // fire the watchers.
        accountNoEdit.addTextChangedListener(new BankDetailTextWatcher(accountNoEdit));
        accountHolderEdit.addTextChangedListener(new BankDetailTextWatcher(accountHolderEdit));
        bankNameEdit.addTextChangedListener(new BankDetailTextWatcher(bankNameEdit));
        ifscEdit.addTextChangedListener(new BankDetailTextWatcher(ifscEdit));

        setClickListeners();

        // The fee section is shown only to professionals, matching the request, which sends
        // total_fee only when isProfessional is true.
        if (isProfessional){
            feesLayout.setVisibility(View.VISIBLE);
        }else {
            feesLayout.setVisibility(View.GONE);
        }

        // This runs after the JSON prefill, so saved values from a previous visit replace the
        // server values in all four bank fields.
        try {
            if (Paper.book().read("bankDetail") != null) {
                bankDetail = Paper.book().read("bankDetail");

                accountNoEdit.setText(bankDetail.getAccountNo());
                accountHolderEdit.setText(bankDetail.getAccountHolderName());
                bankNameEdit.setText(bankDetail.getBankName());
                ifscEdit.setText(bankDetail.getIfscCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            Paper.book().delete("bankDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Paper.book().write("bankDetail", bankDetail);

        if (!isProfessional){
            navHomePage.homeTitle.setText(getString(R.string.title_apply_online));
            navHomePage.tabsLayout.setVisibility(View.GONE);
            if (!isEditing) {
                navHomePage.backButton.setVisibility(View.VISIBLE);
            } else {
                navHomePage.backButton.setVisibility(View.INVISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            hostHomePage.backButton.setOnClickListener(null);
        }else {
            professionalHomePage.homeTitle.setText(getString(R.string.title_apply_online));
            if (!isEditing) {
                professionalHomePage.saveButton.setVisibility(View.VISIBLE);
            } else {
                professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            professionalHomePage.saveButton.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                navHomePage = (HomePage)getActivity();
                navHomePage.homeTitle.setText(getString(R.string.title_apply_online));
                navHomePage.tabsLayout.setVisibility(View.GONE);
                if (!isEditing) {
                    navHomePage.backButton.setVisibility(View.GONE);
                } else {
                    navHomePage.backButton.setVisibility(View.GONE);
                }
                toolbar.setVisibility(View.VISIBLE);
            }
        }else {
            if (getActivity() != null) {
                professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.homeTitle.setText(getString(R.string.title_apply_online));
                if (!isEditing) {
                    professionalHomePage.saveButton.setVisibility(View.GONE);
                } else {
                    professionalHomePage.saveButton.setVisibility(View.GONE);
                }
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One watcher per bank field; the id of the field it was made for picks which bankDetail
     * setter gets the trimmed text.
     */
    private class BankDetailTextWatcher implements TextWatcher {

        private EditText editText;

        BankDetailTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is ignored, so clearing a field keeps its last non-empty value. For
            // example, deleting "SBI" one character at a time leaves "S" in bankDetail.
            if (editable.length() != 0) {
                switch (editText.getId()) {

                    case R.id.edtt_account_no:
                        bankDetail.setAccountNo(accountNoEdit.getText().toString().trim());
                        break;

                    case R.id.edtAcHolderName:
                        bankDetail.setAccountHolderName(accountHolderEdit.getText().toString().trim());
                        break;

                    case R.id.edtBankName:
                        bankDetail.setBankName(bankNameEdit.getText().toString().trim());
                        break;

                    case R.id.edtBankIfsc:
                        bankDetail.setIfscCode(ifscEdit.getText().toString().trim());
                        break;
                }
            }
        }
    }

    /*
     * This method sets the click listeners to the respective views.
     */
    public void setClickListeners() {
        // Must run after the views are found in onCreateView, because each listener is set on a
        // field that is null before then.
        nextButtonLayout.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        changeInstallerImage.setOnClickListener(this);
        installerSpinnerLayout.setOnClickListener(this);
        onlineRadio.setOnClickListener(this);
        offlineRadio.setOnClickListener(this);
        refreshCaptchaImage.setOnClickListener(this);
    }

    /*
        This method validates user input
     */
    private boolean validateBankDetails(){

        if (!termsCheckBox.isChecked()) {
            Toast.makeText(context, "check Terms and conditions", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(accountNoEdit.getText().toString())) {
            Toast.makeText(context, getString(R.string.please_enter_valid_account_no), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(accountHolderEdit.getText().toString())) {
            Toast.makeText(context, getString(R.string.please_enter_account_holder_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
            Toast.makeText(context, getString(R.string.please_enter_bank_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
            Toast.makeText(context, getString(R.string.please_enter_ifsc_code), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The dialog cannot be cancelled, so OK is its only way out. OK either opens
     * MyApplicationsFragment or pops two back-stack entries.
     */
    private void showInfoDialog(String title, String message){
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom_information);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleTxt = dialog.findViewById(R.id.tvTitle);
        TextView messageTxt = dialog.findViewById(R.id.textDialogDescription);

        titleTxt.setText(title);
        messageTxt.setText(message);

        TextView ok = dialog.findViewById(R.id.textViewOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (isFromSuryaGujarat){
                    replaceFragment(new MyApplicationsFragment(),true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }else {
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            }
        });
        dialog.show();
    }

    /**
     * The same layout as showInfoDialog, but it can be cancelled and OK only closes it, so the
     * user stays on this screen to correct the errors.
     */
    private void showDismissableDialog(String title, String message){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_custom_information);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleTxt = dialog.findViewById(R.id.tvTitle);
        TextView messageTxt = dialog.findViewById(R.id.textDialogDescription);

        titleTxt.setText(title);
        messageTxt.setText(message);

        TextView ok = dialog.findViewById(R.id.textViewOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the application fields from the VO given to its constructor, which is the same object
     * as the fragment's applyOnlineVO when started from onClick.
     */
    class ApplyOnlineSubmitTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        boolean sameAddress;
        ApplyOnlineVO applyOnlineVO;

        /**
         * Used when the communication address equals the first address; it sets sameAddress to
         * true.
         */
        ApplyOnlineSubmitTask(boolean b, ApplyOnlineVO vo) {
            sameAddress = b;
            applyOnlineVO = vo;
        }

        /**
         * Leaves sameAddress at its default false, so doInBackground also sends the separate
         * communication address.
         */
        ApplyOnlineSubmitTask(ApplyOnlineVO vo) {
            applyOnlineVO = vo;
        }

        @Override
        protected String doInBackground(String... params) {
            // Each getter value is put in the map as read; only tno, the Aadhar or PAN numbers,
            // GST, total_fee and application_id are optional.
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("installer_id", applyOnlineVO.getInstaller_id());
            paramMap.putValue("project_id", applyOnlineVO.getProject_id());
            paramMap.putValue("discom", applyOnlineVO.getDivision_id()); //getDivision_id
            paramMap.putValue("consumer_no", applyOnlineVO.getEdt_consumer_no());

            // tno is sent only when non-null and non-empty.
            if(applyOnlineVO.gettNo() != null && applyOnlineVO.gettNo().length() != 0){
                paramMap.putValue("tno", applyOnlineVO.gettNo());
            }

            paramMap.putValue("sanction_load_contract_demand", applyOnlineVO.getEdt_sanction());
            paramMap.putValue("category", applyOnlineVO.getCat_id()); // getCat_id
            paramMap.putValue("pv_capacity", applyOnlineVO.getEdt_pv_capacity());
            paramMap.putValue("transmission_line", applyOnlineVO.getTransmissionLine());
            paramMap.putValue("net_meter", applyOnlineVO.getNetmeterProvider());
            paramMap.putValue("consumer_email", applyOnlineVO.getConsumerEmail());
            paramMap.putValue("consumer_mobile", applyOnlineVO.getConsumerMobile());
            paramMap.putValue("installer_email", applyOnlineVO.getInstallerEmail());
            paramMap.putValue("installer_mobile", applyOnlineVO.getInstallerMobile());
            paramMap.putValue("customer_name_prefixed", applyOnlineVO.getDropdown_prifix_apply());
            paramMap.putValue("name_of_consumer_applicant", applyOnlineVO.getEdt_consumer_name());
            paramMap.putValue("last_name", applyOnlineVO.getMiddleName());
            paramMap.putValue("third_name", applyOnlineVO.getLastname());
            paramMap.putValue("address1", applyOnlineVO.getEdt_address_one_apply());
            paramMap.putValue("address2", applyOnlineVO.getTaluka());
            paramMap.putValue("district", applyOnlineVO.getDistrict());
            paramMap.putValue("city", applyOnlineVO.getEdt_text_city());
            paramMap.putValue("ac_holder_name",  applyOnlineVO.getAccount_holder());
            paramMap.putValue("bank_name",  applyOnlineVO.getBank());
            paramMap.putValue("ifsc_code",  applyOnlineVO.getIfsc_code());
            paramMap.putValue("bank_ac_no",  applyOnlineVO.getBank_account_no());
            paramMap.putValue("state", applyOnlineVO.getTv_select_state_apply());
            paramMap.putValue("taluko", applyOnlineVO.getTaluka());
            paramMap.putValue("pincode", applyOnlineVO.getEdt_pincodee());

            // Both branches send the flag; only the second adds the communication address text.
            if(sameAddress){
                paramMap.putValue("comunication_address_as_above", applyOnlineVO.isCheck_communicatio_address());
            }else {
                paramMap.putValue("comunication_address_as_above", applyOnlineVO.isCheck_communicatio_address());
                paramMap.putValue("comunication_address", applyOnlineVO.getEdttxt_communication());
            }

            paramMap.putValue("common_meter", applyOnlineVO.getIsCommonMeter());
            paramMap.putValue("owned_rented", applyOnlineVO.getPremises_owner());

            // Aadhar needs only to be non-null, so an empty string is still sent, while
            // pan_card_no must also be non-empty.
            if(applyOnlineVO.getAadharNo() != null){
                paramMap.putValue("aadhar_no_or_pan_card_no", applyOnlineVO.getAadharNo());
            }

            if(applyOnlineVO.getEdt_id_proof_pan() != null && applyOnlineVO.getEdt_id_proof_pan().length() != 0){
                paramMap.putValue("pan_card_no", applyOnlineVO.getEdt_id_proof_pan());
            }

            paramMap.putValue("house_tax_holding_no", applyOnlineVO.getEdt_house_tax());
            paramMap.putValue("capexmode", applyOnlineVO.getIs_consumer());
            paramMap.putValue("disclaimer_subsidy", applyOnlineVO.getIs_consumer_third_party());
            paramMap.putValue("renewable_attr",applyOnlineVO.getAppDoNotRenewable());
            paramMap.putValue("renewable_rec",applyOnlineVO.getAppDoNotRenewableAnswer());

            if(applyOnlineVO.getGst_no() != null){
                paramMap.putValue("gstno", applyOnlineVO.getGst_no());
            }

            // total_fee is sent only for professionals and application_id only when editing an
            // existing application.
            if (isProfessional) {
                paramMap.putValue("total_fee", applyOnlineVO.getTotal_fee());
            }
            if (isEditing) {
                paramMap.putValue("application_id", applyOnlineVO.getApp_id());
            }

            paramMap.putValue("consumer_is", applyOnlineVO.getConsumer_is());

            // The map is turned into JSON and signed, and the same map is posted with that
            // signature and the stored token, so no value may change between signing and posting.
            String paramsJson = "" + apiClient.toJson(paramMap);

            String signature = apiClient.requestHelper.sign(paramsJson);
            return apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context,"token"));

        }

        /**
         * On "ok" the returned application_id starts the document upload. A 403 status shows the
         * server message and pops one entry. Any other reply only shows its message. A parse
         * failure goes to showServerIssue.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("Apply Online", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String type = jsonObject.getString("type");
                if (type.equalsIgnoreCase("ok")){

                    // application_id becomes the upload task's id parameter. The encoded id is
                    // kept in the VO for the final submit and in applicationFormId for
                    // onActivityResult.
                    String application_id = jsonObject.getString("application_id");

                    applyOnlineVO.encoded_application_id =jsonObject.getString("encoded_application_id");
                    applicationFormId = applyOnlineVO.encoded_application_id;

                    // The upload task reads these by position: 0 url, 1 id, 2 Aadhar photo, 3
                    // recent bill, 4 latest receipt, 5 PAN photo, 6 category, 7 document photo, 8
                    // other doc two, 9 profile picture, 10 company certificate, 11 proposed
                    // document, 12 caste file, 13 other doc three. Changing the order changes
                    // which file goes under which key.
                    new UploadApplyDocumentsTask().execute(ApiEndpoints.UPLOAD_APPLY_ONLINE_DOCUMENTS,application_id,applyOnlineVO.getAadhar_card_photo(),applyOnlineVO.getRecent_bill_photo(),applyOnlineVO.getLatest_receipt_photo(),applyOnlineVO.getPancard_photo(),applyOnlineVO.getSpinner_select_category_apply(),applyOnlineVO.getDocument_photo()
                            ,applyOnlineVO.getOtherDocTwo(),applyOnlineVO.getmProfilePic(),applyOnlineVO.getCompanyCetrificate(),applyOnlineVO.getProposedDocument(),applyOnlineVO.getObc_sc_st_file(),applyOnlineVO.getOtherDocThree());

                }
                else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showServerIssue(getActivity());
                Log.e("Error:", e + "");

            }


        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is created here on the main thread; onPostExecute dismisses it,
            // so the two must stay paired.
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Uploads the application's files as multipart; every argument is positional, matching the
     * call in ApplyOnlineSubmitTask.
     */
    class UploadApplyDocumentsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();

            paramMap.putValue("id", params[1]);

            // A file value is sent only when non-null, non-empty and not containing "http"; any
            // other value is left out of the map.
            if(params[3] !=null &&  params[3].length() != 0 && !params[3].contains("http")) {
                paramMap.putValue("file_attach_recent_bill", params[3]);
            }

            if(params[4] !=null &&  params[4].length() != 0 && !params[4].contains("http") ) {
                paramMap.putValue("file_attach_latest_receipt", params[4]);
            }

            // params[6] is the category, and its value "3001" picks the Aadhar scan, while any
            // other value picks the PAN scan.
            if (params[6].equalsIgnoreCase("3001")) {
                if(params[2] !=null &&  params[2].length() != 0&& !params[2].contains("http")) {
                    paramMap.putValue("file_attach_photo_scan_of_aadhar", params[2]);
                }
            } else {
                if(params[5] !=null &&  params[5].length() != 0&& !params[5].contains("http"))
                paramMap.putValue("file_attach_pan_card_scan", params[5]);
            }

            // Other documents one and two are sent whenever non-empty, without the "http" check
            // the other files get.
            if(params[7] !=null &&  params[7].length() != 0 )
                paramMap.putValue("aplication_doc_file1", params[7]);


            if(params[8] !=null &&  params[8].length() != 0 )
                paramMap.putValue("aplication_doc_file2", params[8]);

            if(params[9] !=null &&  params[9].length() != 0 && !params[9].contains("http"))
                paramMap.putValue("profile_image", params[9]);


            // The company incorporation file is sent only when the category is not "3001", so it
            // goes with the PAN branch above.
            if (!params[6].equalsIgnoreCase("3001")){
                if(params[10] !=null &&  params[10].length() != 0 && !params[10].contains("http"))
                    paramMap.putValue("file_company_incorporation", params[10]);
            }



            // params[11] is not read, so the proposed document is never part of this request.
            if(params[12] !=null &&  params[12].length() != 0 &&  !params[12].contains("http")){
                paramMap.putValue("obc_sc_st_file",params[12]);
            }

            if(params[13] !=null &&  params[13].length() != 0 &&  !params[13].contains("http")){
                paramMap.putValue("aplication_doc_file3",params[13]);
            }

            // The three document titles are always sent, even when their files were left out.
            paramMap.putValue("aplication_doc_title1", applyOnlineVO.getOtherDocOneText());
            paramMap.putValue("aplication_doc_title2", applyOnlineVO.getOtherDocTwoText());
            paramMap.putValue("aplication_doc_title3", applyOnlineVO.getOtherDocThreeText());

            String paramsJson = "" + apiClient.toJson(paramMap);

            String signature = apiClient.requestHelper.sign(paramsJson);
            // Signed the same way as the first request but posted as multipart so the file entries
            // can be sent.
            return apiClient.postMultipart(params[0], paramMap, signature,prefs.getValue(context,"token"));

        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            progressDialog.dismiss();

            Log.i("Images ", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String type = jsonObject.getString("type");
                // Here "ok" is matched case-sensitively, while the other two tasks use
                // equalsIgnoreCase.
                if (type.equals("ok")) {

                    // The local draft for projectId is deleted and the stored proj_id is cleared
                    // only after the upload succeeds.
                    dbHelper.DeleteApplyOnlineProjectRecord(projectId);
                    prefs.setValue(context, "proj_id", "");

                    // The final submit runs only when displayApplyOnline is "1". It uses the
                    // encoded id, which ApplyOnlineSubmitTask stores in either payment mode.
                    if(!displayApplyOnline.isEmpty() && displayApplyOnline.equals("1")) {
                        new SubmitApplyOnlineTask().execute(ApiEndpoints.SUBMIT_APPLY_ONLINE, applyOnlineVO.getEncoded_application_id());
                    }else{
                        // Without a final submit the flow ends here and pops two entries, and only
                        // while the fragment is still attached.
                        isSubmitting = false;
                        if (getActivity() != null) {
                            getFragmentManager().popBackStack();
                            getFragmentManager().popBackStack();
                        }
                    }

                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e) {
                // A reply that fails to parse, or lacks type or msg, ends here with the shared
                // server-issue message.
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();

        }
    }

    /**
     * Sends only the encoded application id from params[1] to the endpoint in params[0], and reads
     * a nested result object.
     */
    class SubmitApplyOnlineTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();

            paramMap.putValue("application_form_id", params[1]);

            String paramsJson = "" + apiClient.toJson(paramMap);
            String signature = apiClient.requestHelper.sign(paramsJson);
            return apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context,"token"));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            Log.i("submitApplyonline", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String type = jsonObject.getString("type");

                // An outer "ok" means the request was accepted; the nested result's own type then
                // says whether the submit passed.
                if (type.equalsIgnoreCase("ok")) {
                    jsonObject = jsonObject.getJSONObject("result");
                    String resultType = jsonObject.getString("type");
                    // An error result is shown only when error_data is a JSON array; otherwise
                    // nothing is shown and the user stays on this screen.
                    if(resultType.equalsIgnoreCase("error")) {
                        if (jsonObject.has("error_data")) {
                            if (jsonObject.get("error_data") instanceof JSONArray) {
                                JSONArray errorArray = jsonObject.getJSONArray("error_data");
                                String messageString = "";

                                // Items are joined with newlines and no leading separator: ["a",
                                // "b"] gives "a\nb".
                                for (int i = 0; i < errorArray.length(); i++) {
                                    if (messageString.isEmpty()) {
                                        messageString = messageString + errorArray.get(i);
                                    } else {
                                        messageString = messageString + "\n" + errorArray.get(i);
                                    }
                                }

                                showDismissableDialog("Error", messageString);
                            }
                        }
                    }else {
                        // On success a msg opens the info dialog, whose OK does the navigation;
                        // without msg two entries are popped at once.
                        isSubmitting = false;
                        if (jsonObject.has("msg")) {
                            String message = jsonObject.getString("msg");
                            showInfoDialog("Info", message);
                        } else {
                            getFragmentManager().popBackStack();
                            getFragmentManager().popBackStack();
                        }
                    }
                }else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                    }

                }else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog here is built on getActivity, while the other two tasks use
            // context.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
            super.onPreExecute();

        }
    }
}
