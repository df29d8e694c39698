/*
 * Shows and edits an installer's company profile, with a plan picker and a company logo. When the
 * view is first created, bindViews wires the fields and starts PlanListLoadTask. Only if that load
 * succeeds does it start ProfileLoadTask, which fills the fields, logoUrl, installerProfile and
 * the listing switch. A logo goes from the image picker to the crop screen, is compressed, and is
 * then passed to saveSurveyImage, whose result becomes logoUrl. Next either hands the edited
 * installerProfile to FragmentCompanyDetail or posts the profile with ProfileSubmitTask and opens
 * FragmentPaymentMilestone on success.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.SpinnerRowAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PlanModel;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.AdminProfile;
import com.gartelor.ahasolar.model.InstallerProfileResponse;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick tells the back, logo and next layouts apart
 * by view id.
 */
public class InstallerProfileFragment extends SurveyFormFragment implements View.OnClickListener{
    private View rootView;
    /**
     * Index 0 is always a placeholder with id "-1" and the server plans follow it, so a spinner
     * position is used directly as a list index.
     */
    private ArrayList<PlanModel> planList;
    private RelativeLayout backLayout, nextLayout, companyLogoLayout;
    private EditText  companyNameField, installerNameField, activePlanField, mobileField, emailField;
    private EditText amountField;
    private EditText websiteField;
    private EditText panField;
    private EditText gstField;
    private ImageView logoView;
    private Spinner planSpinner;
    /**
     * Null until ProfileLoadTask parses a successful response; while it is null, the listing path
     * in onClick stops with a toast.
     */
    private InstallerProfileResponse installerProfile;
    /**
     * "-1" marks that no plan is chosen. logoUrl holds either the server logo or the value
     * returned by saveSurveyImage. uploadLimitKb is a kilobyte count kept as text.
     */
    private String planId ="-1", planName="-1", logoUrl, uploadLimitKb;
    private AdminProfile adminProfile;
    private SwitchCompat showListingSwitch;

    private void bindViews(View rootView) {
        companyNameField = (EditText) rootView.findViewById(R.id.edttxtCompanyName);
        installerNameField = (EditText) rootView.findViewById(R.id.edttxtMainUser);
        mobileField = (EditText) rootView.findViewById(R.id.edttxtAdminPhone);
        activePlanField = (EditText) rootView.findViewById(R.id.edttxtPlanActive);
        amountField = (EditText) rootView.findViewById(R.id.edttxt_amount_rs);
        companyLogoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_companyImage);
        nextLayout = (RelativeLayout) rootView.findViewById(R.id.rl_next);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        planSpinner = (Spinner) rootView.findViewById(R.id.spinner_choose_plan);
        websiteField = (EditText) rootView.findViewById(R.id.edtWebSite);
        panField = (EditText) rootView.findViewById(R.id.edtPanCard);
        gstField = (EditText) rootView.findViewById(R.id.edtGST);
        logoView = (ImageView) rootView.findViewById(R.id.imgCompanyLogo);
        showListingSwitch = (SwitchCompat) rootView.findViewById(R.id.switchListCompany);
        emailField = (EditText) rootView.findViewById(R.id.edtEmailId);
        adminProfile = new AdminProfile();
        // A stored empty string falls back to 5120 KB. The value is parsed with Integer.valueOf
        // only when a cropped image is checked.
        uploadLimitKb = prefs.getValue(context, "upload_image_limit");
        if(uploadLimitKb!=null && uploadLimitKb.length()==0){
            uploadLimitKb = "5120";
        }

        // The profile load is chained from a successful plan load, so with no network neither
        // request runs and the form stays empty.
        if (apiClient.isNetworkAvailable()) {
            new PlanListLoadTask().execute(ApiConfig.ApiEndpoints.PLAN_LIST);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        // Spinner item selection Listener
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so the plan is cleared and the amount emptied.
                // For example, position 2 reads planList.get(2), which is the second plan from the
                // server.
                if (position == 0) {
                    planId ="-1";
                    planName ="-1";
                    amountField.setText("");
                } else {

                    planId = planList.get(position).getId();
                    planName = planList.get(position).getPlanName();
                    amountField.setText(planList.get(position).getPlanPrice());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        nextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        companyLogoLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. A picker result carries the "ResultPickImage"
        // list and a crop result does not, and that difference is how the two steps are told
        // apart.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<ImageFile> picArr = data.getParcelableArrayListExtra("ResultPickImage");
            // With no picked images the result can only come from the crop screen. Any other
            // request code without a list is dropped by the return.
            if (picArr == null || picArr.size() == 0) {
                // Result of the crop screen
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    Uri uri = CropImage.getActivityResult(data).getUri();
                    // The cropped image's Uri is turned into a file path so it can be compressed
                    // as a File.
                    File sourceFile = new File(FilePathUtils.getPath(getActivity(), uri));
                    try {
                        ImageCompressor imageCompressor = new ImageCompressor(context);
                        File compressedImage = imageCompressor.compress(sourceFile);
                        // The compressed size is compared in kilobytes. For example, with a limit
                        // of 5120 a 6000 KB result skips the whole block, so logoUrl and the shown
                        // logo stay unchanged and no message appears.
                        long fileSize = fileSizeKb(compressedImage.getAbsolutePath());
                        if(fileSize<=Integer.valueOf(uploadLimitKb)){
                            Bitmap thumbnailBtmp = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                            try {
                                // The returned value becomes logoUrl. ProfileSubmitTask treats a
                                // logo that does not start with "http" as a new image and sends it
                                // as profile_pic.
                                logoUrl = apiClient.saveSurveyImage(thumbnailBtmp);
                                Glide.with(getActivity())
                                        .load(logoUrl)
                                        .placeholder(R.drawable.aha_solar_icon)
                                        .into(logoView);
                                // The compressed copy is removed only after its bitmap has been
                                // decoded and passed on.
                                if (compressedImage.exists()) {
                                    if (compressedImage.delete()) {
                                        System.out.println("Original Image Deleted");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Only the first picked image is cropped. Passing this fragment to start() routes the
            // crop result back here with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if (getActivity() != null) {
                Uri outputUri = Uri.fromFile(new File(picArr.get(0).getPath()));
                CropImage.ActivityBuilder cropImageBuilder = CropImage.activity(outputUri);
                cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropImageBuilder.setCropShape(CropImageView.CropShape.RECTANGLE);
                cropImageBuilder.start(getActivity(), this);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                professionalHomePage.onBackPressed();
                break;

            case R.id.rl_companyImage:
                Intent intent1 = new Intent(getActivity(), ImagePickActivity.class);
                intent1.putExtra("MaxNumber", 1);
                // Request code 256 is never checked on return; the picker result is recognised by
                // its extra instead.
                startActivityForResult(intent1, 256);
                break;

            case R.id.rl_next:
                // Nothing happens on Next unless the company name passes validation.
                if (inputValidator.validate_companyName(companyNameField)) {
                    // With listing on, no request is sent here. The edits are copied into
                    // installerProfile with show_in_listing "1", and the object is passed as a
                    // parcelable to FragmentCompanyDetail.
                    if (showListingSwitch.isChecked()) {
                        if (installerProfile == null) {
                            Toast.makeText(context, "Profile details are not available", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        installerProfile.setCompany_name(companyNameField.getText().toString());
                        installerProfile.setInstaller_name(installerNameField.getText().toString());
                        installerProfile.setMobile(mobileField.getText().toString());
                        installerProfile.setEmail(emailField.getText().toString());
                        installerProfile.setShow_in_listing("1");
                        installerProfile.setLogo(logoUrl);
                        FragmentCompanyDetail fragment = new FragmentCompanyDetail();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("installerProfileResponse", installerProfile);
                        fragment.setArguments(bundle);
                        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        // The argument order must match the indexes read in doInBackground: 0
                        // endpoint, 1 company, 2 installer, 3 mobile, 4 logo, 5 listing flag ("0"
                        // here), 6 email.
                        if (apiClient.isNetworkAvailable()) {
                            new ProfileSubmitTask().execute(ApiConfig.ApiEndpoints.UPDATE_PROFILE,
                                    companyNameField.getText().toString(),
                                    installerNameField.getText().toString(),
                                    mobileField.getText().toString(),
                                    logoUrl,
                                    "0",
                                    emailField.getText().toString());
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused. A View can have only one parent, so it is first
        // detached from the old one. bindViews and the loads run only on the first inflation, and
        // if inflation fails null is returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.fragment_admin_one, container, false);
                bindViews(rootView);
            } catch (InflateException exception) {
                AppLogger.log(exception.getMessage());
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isProfessional decides which host activity the fragment is cast to. Only the
        // professional host has its header hidden.
        if(!isProfessional){
            if(getActivity()!=null){
                HomePage homePage = (HomePage) getActivity();
                homePage.titleText.setText(getString(R.string.drwr_profile));
            }
        } else {
            if(getActivity()!=null){
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.headerView.setVisibility(View.GONE);
                homePage.titleText.setText(getString(R.string.installer_profile));
            }
        }
    }

    /**
     * Sends the edited profile. It returns the raw response text, which onPostExecute parses.
     */
    class ProfileSubmitTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            ParamMap map1 = new ParamMap();
            map1.put("company_name", f_url[1]);
            map1.put("installer_name", f_url[2]);
            map1.put("mobile", f_url[3]);
            // profile_pic is added only for a non-null logo that is not an http URL. The request
            // signature covers the JSON of the map, so it covers this key too.
            if (f_url[4] != null && !f_url[4].startsWith("http"))
                map1.put("profile_pic", f_url[4]);
            map1.put("show_in_listing", f_url[5]);
            map1.put("email", f_url[6]);
            // a logo that is not a URL is a new local image and is uploaded with the request
            if (f_url[4] != null && !f_url[4].startsWith("http"))
                return apiClient.postMultipart(f_url[0], map1, apiClient.requestHelper.sign("" + apiClient.toJson(map1)), prefs.getValue(context, "token"));
            else
                return apiClient.postForm(f_url[0], map1, apiClient.requestHelper.sign("" + apiClient.toJson(map1)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            Log.i("Prof Registration", file_url);
            progressHelper.dismiss();
            // Only type "ok" sets status. A JSON error leaves it false, which skips both the toast
            // and the navigation.
            Boolean status = false;
            try {
                JSONObject jobj = new JSONObject(file_url);
                if (jobj.getString("type").equals("ok")) {
                    status = true;
                }
                String msg = jobj.getString("msg");
                // company_logo is optional in the response and is stored in preferences only when
                // present.
                if(jobj.has("company_logo")){
                    prefs.setValue(getActivity(), "installer_company_logo", jobj.getString("company_logo"));
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (status) {
                // After a successful update the shared SolarApp.adminProfile is reset to null, and
                // FragmentPaymentMilestone opens with showListing false.
                SolarApp.adminProfile = null;
                Fragment paymentMilestoneFragment = new FragmentPaymentMilestone();
                Bundle bundle=new Bundle();
                bundle.putBoolean("showListing",false);
                paymentMilestoneFragment.setArguments(bundle);


                professionalHomePage.replaceFragment(paymentMilestoneFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }

        @Override
        protected void onPreExecute() {
            // Each task creates a new LoadingDialog in the shared progressHelper, and its
            // onPostExecute dismisses it. ProfileLoadTask replaces the plan list's dialog only
            // after that dialog has been dismissed.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    class PlanListLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            // The only parameter is a random five-character string. The signature is computed over
            // the JSON of this map and sent along with the stored token.
            String number = ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.put("random", number);
            Log.e("Installer Plans :", "" + apiClient.toJson(map));
            return apiClient.postForm(f_url[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressHelper.dismiss();
            Log.i("Plan list", file_url);
            String result, Type, msg;
            try {
                JSONObject jobj = new JSONObject(file_url);
                Type = jobj.getString("type");
                if (Type.equals("ok")) {
                    result = jobj.getString("result");
                    JSONArray planarr = new JSONArray(result);
                    planList = new ArrayList<>();
                    // The placeholder goes in before the server plans so the spinner opens on a
                    // prompt and the position-0 check in the listener applies.
                    PlanModel dummy = new PlanModel();
                    dummy.setId("-1");
                    dummy.setPlanName("Plan Type (Select One)");
                    dummy.setPlanPrice("");
                    dummy.setStatus("");
                    planList.add(dummy);
                    // Every plan must have id, plan_name, plan_price and status. A missing key
                    // throws a JSONException, which the catch below turns into showServerIssue.
                    for (int i = 0; i < planarr.length(); i++) {
                        JSONObject plan = planarr.getJSONObject(i);
                        PlanModel info = new PlanModel();
                        info.setId(plan.getString("id"));
                        info.setPlanName(plan.getString("plan_name"));
                        info.setPlanPrice(plan.getString("plan_price"));
                        info.setStatus(plan.getString("status"));
                        planList.add(info);
                    }
                    SpinnerRowAdapter adapter = new SpinnerRowAdapter(professionalHomePage, planList);
                    planSpinner.setAdapter(adapter);
                    // The profile is requested only after the spinner has its adapter.
                    if (apiClient.isNetworkAvailable()) {
                        new ProfileLoadTask().execute(ApiConfig.ApiEndpoints.INSTALLER_PROFILE);
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    msg = jobj.getString("msg");
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("change Capacity Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    class ProfileLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            String number = ApiClient.randomString(5);
            ParamMap map = new ParamMap();
            map.put("random", number);
            Log.e("Installer Profile :", "" + apiClient.toJson(map));
            String serverResult = apiClient.postForm(f_url[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
            return serverResult;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressHelper.dismiss();
            Log.i("Installer Profile:", file_url);
            String result, Type, msg;
            try {
                JSONObject jobj = new JSONObject(file_url);
                Type = jobj.getString("type");
                if (Type.equals("ok")) {
                    result = jobj.getString("result");
                    // result arrives as a JSON string and is parsed a second time into an object.
                    JSONObject jObject = new JSONObject(result);
                    companyNameField.setText(jObject.getString("company_name"));
                    installerNameField.setText(jObject.getString("installer_name"));
                    mobileField.setText(jObject.getString("mobile"));
                    activePlanField.setText(jObject.getString("active_plan_name"));
                    // planId and planName take the active plan, but the spinner selection is not
                    // moved to match it.
                    planId = jObject.getString("active_plan_id");
                    planName = jObject.getString("active_plan_name");
                    adminProfile.setActive_plan_id(planId);
                    adminProfile.setActive_plan_name(planName);
                    adminProfile.setCompany_name(jObject.getString("company_name"));
                    adminProfile.setInstaller_name(jObject.getString("installer_name"));
                    adminProfile.setMobile(jObject.getString("mobile"));
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the whole result object, and the listing path in onClick edits and
                    // forwards that object.
                    installerProfile = gson.fromJson(jObject.toString(), InstallerProfileResponse.class);
                    Glide.with(getActivity())
                            .load(installerProfile.getLogo())
                            .into(logoView);
                    // logoUrl starts as the server logo. While it is unchanged, a submit sends no
                    // profile_pic and uses postForm.
                    logoUrl = installerProfile.getLogo();
                    emailField.setText(installerProfile.getEmail());
                    // Only the exact string "1" turns the listing switch on; any other value turns
                    // it off.
                    if(installerProfile.getShow_in_listing().equals("1")){
                        showListingSwitch.setChecked(true);
                    } else {
                        showListingSwitch.setChecked(false);
                    }
                } else {
                    msg = jobj.getString("msg");
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Installer Plans Error:", "" + e);
                showServerIssue(getActivity());
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }
}
