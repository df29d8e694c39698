/*
 * AsyncTask that runs one of three login calls on the API client, then on the main thread turns
 * the JSON reply into stored session state and the next screen. Two boolean flags choose the call:
 * mobileLogin asks for a mobile OTP and only reports the result to the listener; emailLogin sends
 * two values for an OTP login; with neither set, it performs the plain login. For a non-mobile ok
 * reply it caches the parsed LoginResponse and the module permissions with Paper and copies many
 * reply fields into PreferenceHelper. It also sets SharedCounter.count and starts HomePage,
 * ProfessionalHomePage or Otp before finishing the caller. The progress dialog passed in is shown
 * before the request and dismissed when the reply arrives.
 */
package com.gartelor.ahasolar.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.Otp;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.AhaSolarApi;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.config.SharedCounter;
import com.gartelor.ahasolar.listener.LoginListener;
import com.gartelor.ahasolar.model.LoginResponse;
import com.gartelor.ahasolar.model.Permissions;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, String, String> {
    /**
     * Used for preferences, toasts, and starting and finishing screens, so it has to be alive when
     * the reply arrives.
     */
    Activity activity;
    public Intent nextIntent;
    public LoadingDialog progressDialog;
    public AhaSolarApi api;
    public PreferenceHelper preferences;
    private LoginListener listener;
    private ApiClient api_class = new ApiClient();

    String stateId = "";

    /**
     * If both flags are true, mobileLogin wins, both in doInBackground and in onPostExecute.
     */
    private boolean mobileLogin = false, emailLogin = false;
    String activeStatus = "";


    public LoginTask(Activity activity, LoadingDialog progressDialog, AhaSolarApi api, PreferenceHelper preferences,
                     boolean mobileLogin, boolean emailLogin, boolean flag) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.api = api;
        this.preferences = preferences;
        this.mobileLogin = mobileLogin;
        this.emailLogin = emailLogin;
    }


    @Override
    protected String doInBackground(String... data) {
        String res = "";
        // data[1] goes to the mobile OTP call, and data[1] and data[2] go to the email OTP call;
        // the plain login reads nothing from data.
        if (mobileLogin)
            res = this.api.loginWithMobileOtp(data[1]);
        else if (emailLogin)
            res = this.api.requestLoginWithOTP(data[1], data[2]);
        else
            res = this.api.login();

        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The response carries the session token and payment credentials, so it is not logged
        Log.i("Login: ", "response received");
        // Dismissed first, so the dialog closes even if the parsing below throws.
        progressDialog.dismiss();
        try {
            JSONObject statusObj = new JSONObject(s);

            // The mobile branch ends once it reports whether type equals ok, along with msg: no
            // state is saved and no screen is started.
            if (mobileLogin) {
                if (listener != null)
                    listener.onLoginResult(statusObj.getString("type").equals("ok"), statusObj.getString("msg"));

            } else {
                // The listener hears the outcome before any state is stored, so it is told ok even
                // if a required field read later turns out to be missing.
                if (listener != null)
                    listener.onLoginResult(statusObj.getString("type").equals("ok"), statusObj.getString("msg"));

                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equals("ok")) {

                    Gson gson = new GsonBuilder().create();
                    // The whole reply is also mapped onto LoginResponse; its token is stored and
                    // the object is cached under login_response.
                    com.gartelor.ahasolar.model.LoginResponse response = gson.fromJson(jsonObject.toString(), com.gartelor.ahasolar.model.LoginResponse.class);

                    try {
                        // Any earlier cached response is removed before the new one is written; a
                        // failed delete is only logged.
                        Paper.book().delete("login_response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    preferences.setValue(activity, "token", response.getToken());
                    Paper.book().write("login_response", response);

                    // When this block exists, all four module objects must be present; otherwise
                    // getJSONObject throws and the outer catch shows the server-issue toast.
                    if(jsonObject.has("MobileDashboardModulePermission") ) {
                        String permissionJson = jsonObject.getJSONObject("MobileDashboardModulePermission").getJSONObject("Permission")
                                .getJSONObject("enquiry").toString();
                        Permissions mpermissionEnquiry = gson.fromJson(permissionJson, Permissions.class);
                        permissionJson = jsonObject.getJSONObject("MobileDashboardModulePermission").getJSONObject("Permission")
                                .getJSONObject("lead").toString();
                        Permissions mpermissionLead = gson.fromJson(permissionJson, Permissions.class);
                        permissionJson = jsonObject.getJSONObject("MobileDashboardModulePermission").getJSONObject("Permission")
                                .getJSONObject("service").toString();
                        Permissions mpermissionService = gson.fromJson(permissionJson, Permissions.class);
                        permissionJson = jsonObject.getJSONObject("MobileDashboardModulePermission").getJSONObject("Permission")
                                .getJSONObject("site_survey").toString();
                        Permissions mpermissionSitesurvey = gson.fromJson(permissionJson, Permissions.class);

                        // The old entries are deleted before the four new Permissions objects are
                        // written under fixed keys.
                        try {
                            Paper.book().delete("mPermissionEnquiry");
                            Paper.book().delete("mPermissionLead");
                            Paper.book().delete("mPermissionService");
                            Paper.book().delete("mPermissionSitesurvey");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Paper.book().write("mPermissionEnquiry", mpermissionEnquiry);
                        Paper.book().write("mPermissionLead", mpermissionLead);
                        Paper.book().write("mPermissionService", mpermissionService);
                        Paper.book().write("mPermissionSitesurvey", mpermissionSitesurvey);
                    }


                    // Keys read with get or getString are required. A missing key throws
                    // JSONException, the outer catch shows the server-issue toast, and any
                    // preferences already written in this block stay written.
                    preferences.setValue(activity, "ShowPaymentRequestMenu", jsonObject.get("ShowPaymentRequestMenu").toString());
                    // The preference key differs from the JSON key here:
                    // access_payment_milestone_request is stored as ShowReceivePaymentMenu.
                    preferences.setValue(activity, "ShowReceivePaymentMenu", jsonObject.get("access_payment_milestone_request").toString());
                    preferences.setValue(activity, "cus_id", jsonObject.get("cus_id").toString());
                    preferences.setValue(activity, "active_status", jsonObject.get("active_status").toString());
                    preferences.setValue(activity, "is_installer", jsonObject.get("is_installer").toString());

                    //pdf and image limit save in preference
                    preferences.setValue(activity, "upload_pdf_limit", jsonObject.get("upload_pdf_limit").toString());
                    preferences.setValue(activity, "upload_image_limit", jsonObject.get("upload_image_limit").toString());

                    // installer_id is stored as installer_id_login, and the name and email values
                    // are each saved under two keys.
                    preferences.setValue(activity, "installer_id_login", jsonObject.get("installer_id").toString());
                    preferences.setValue(activity, "installer_name", jsonObject.get("name").toString());
                    preferences.setValue(activity, "installer_mobile", jsonObject.get("mobile").toString());
                    preferences.setValue(activity, "installer_email", jsonObject.get("email").toString());
                    preferences.setValue(activity, "email", jsonObject.get("email").toString());
                    preferences.setValue(activity, "applyonline_state_id", jsonObject.get("state_id").toString());
                    preferences.setValue(activity, "state_id", jsonObject.get("state_id").toString());
                    preferences.setValue(activity, "allow_online_payment", jsonObject.get("allow_online_payment").toString());
                    // Optional fields are guarded by has() and left untouched when absent, so a
                    // value from an earlier login remains.
                    if (jsonObject.has("flag_state_jharkhand"))
                        preferences.setValue(activity, "flag_state_jharkhand", jsonObject.get("flag_state_jharkhand").toString());

                    if (jsonObject.has("show_track_application")) {
                        preferences.setValue(activity, "show_track_application", jsonObject.get("show_track_application").toString());
                        preferences.setValue(activity, "track_application_msg", jsonObject.get("track_application_msg").toString());
                    }

                    // expense_media_size decides whether all three keys are read; if it is
                    // present, the other two must be present as well.
                    if (jsonObject.has("expense_media_size")) {
                        preferences.setValue(activity, "expense_media_size", jsonObject.get("expense_media_size").toString());
                        preferences.setValue(activity, "expense_media_limit", jsonObject.get("expense_media_limit").toString());
                        preferences.setValue(activity, "allow_default_milestone", jsonObject.get("allow_default_milestone").toString());

                    }

                    // Both dialog flags are reset to 1 on every successful login.
                    preferences.setValue(activity, "show_track_dialog", "1");
                    preferences.setValue(activity, "show_jreda_dialog", "1");

                    preferences.setValue(activity, "installer_company_logo", jsonObject.get("installer_company_logo").toString());
                    preferences.setValue(activity, "build_version", jsonObject.getString("build_version"));
                    preferences.setValue(activity, "is_connected", jsonObject.getString("is_connected"));
                    preferences.setValue(activity, "is_solarcalculator", jsonObject.getString("is_solarcalculator"));
                    preferences.setValue(activity, "is_inquiry", jsonObject.getString("is_inquiry"));
                    preferences.setValue(activity, "important_docs_url", jsonObject.getString("important_docs_url"));
                    preferences.setValue(activity, "faq_url", jsonObject.getString("faq_url"));
                    preferences.setValue(activity, "about_us", jsonObject.getString("about_us"));
                    // Unlike the other optional flags, guvnl_flag is reset to 0 when it is absent.
                    if (jsonObject.has("guvnl_flag"))
                        preferences.setValue(activity, "guvnl_flag", jsonObject.get("guvnl_flag").toString());
                    else
                        preferences.setValue(activity, "guvnl_flag", "0");


                    preferences.setValue(activity, "user_name", jsonObject.get("name").toString());
                    // Read back from the value just stored, so it equals the reply's active_status
                    // as a string.
                    activeStatus = preferences.getValue(activity, "active_status").toString();

                    if (jsonObject.has("state_logo_arr")) {
                        // state_logo_arr is itself a JSON string that is parsed again. Reading id
                        // only demands that it exists, and each image entry is trimmed before the
                        // list is cached under image.
                        JSONObject stateLogo = new JSONObject(jsonObject.getString("state_logo_arr"));
                        stateLogo.getString("id");
                        JSONArray jsonArray = stateLogo.getJSONArray("image");
                        ArrayList<String> al_state = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            System.out.println("*****" + jsonArray.get(i));
                            al_state.add(jsonArray.getString(i).trim());
                        }
                        Paper.book().write("image", al_state);
                    }

                    if (jsonObject.has("banner_images")) {
                        // Banner entries are stored without trimming, under banner_image.
                        JSONArray jsonArray = jsonObject.getJSONArray("banner_images");
                        ArrayList<String> al_state = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++)
                            al_state.add(jsonArray.getString(i));
                        Paper.book().write("banner_image", al_state);
                    }
                    stateId = jsonObject.getString("state_id");
                    preferences.setValue(activity, "state_id", stateId);
                    preferences.setValue(activity, "state_name", jsonObject.getString("state_name"));
                    if (jsonObject.has("rights"))
                        preferences.setValue(activity, "access_roles", jsonObject.getString("rights"));
                    preferences.setValue(activity, "merchant_key", jsonObject.getString("merchant_key"));
                    preferences.setValue(activity, "merchant_salt", jsonObject.getString("merchant_salt"));
                    preferences.setValue(activity, "payumoneyurl", jsonObject.getString("payumoneyurl"));
                    preferences.setValue(activity, "PAYU_SANDBOX", jsonObject.getString("PAYU_SANDBOX"));
                    preferences.setValue(activity, "is_admin", jsonObject.getString("is_admin"));
                    preferences.setValue(activity, "flag_jreda", jsonObject.getString("flag_jreda"));
                    preferences.setValue(activity, "jredaMsg", jsonObject.getString("jredaMsg"));
                    preferences.setValue(activity, "android_url", jsonObject.getString("android_url"));
                    preferences.setValue(activity, "display_inspection", jsonObject.getString("display_inspection"));
                    // The scheduleVisit array is stored as its JSON text.
                    preferences.setValue(activity, "scheduleVisitPurpose", jsonObject.getJSONArray("scheduleVisit").toString());

                    // PAYU_SANDBOX must hold an integer string, for example "1" sets count to 1.
                    // Anything else makes parseInt throw, and the outer catch shows the toast
                    // after all preferences above are saved but before any navigation.
                    SharedCounter.count = Integer.parseInt(preferences.getValue(activity, "PAYU_SANDBOX"));

                    // is_installer is compared with the exact text true. For example, true with
                    // active_status 1 opens ProfessionalHomePage, while false with active_status 0
                    // opens Otp with from set to login; every route finishes the calling activity.
                    if (!preferences.getValue(activity, "is_installer").toString().equals("true")) {
                        // home page
                        if (activeStatus.equalsIgnoreCase("1")) {
                            nextIntent = new Intent(activity, HomePage.class);
                            activity.startActivity(nextIntent);
                            activity.finish();
                        } else {
                            nextIntent = new Intent(activity, Otp.class);
                            nextIntent.putExtra("from", "login");
                            activity.startActivity(nextIntent);
                            activity.finish();
                        }


                    } else {
                        if (activeStatus.equalsIgnoreCase("1")) {
                            nextIntent = new Intent(activity, ProfessionalHomePage.class);
                            activity.startActivity(nextIntent);
                            activity.finish();
                        } else {
                            nextIntent = new Intent(activity, Otp.class);
                            nextIntent.putExtra("from", "login");
                            activity.startActivity(nextIntent);
                            activity.finish();
                        }
                    }

                    // finish() does not stop the rest of this method, so this still runs. Only the
                    // plain login records login_with_email; the email OTP path leaves login_with
                    // as it was.
                    if (!mobileLogin && !emailLogin) {
                        preferences.setValue(activity, "login_with", "login_with_email");
                    }

                } else {
                    // A non-ok reply clears login_with and shows the server's msg.
                    preferences.setValue(activity, "login_with", "");
                    Toast.makeText(activity, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e1) {
            // Catches unparsable replies and any missing required field from every branch.
            Log.e("Error:", "" + e1);
            Toast.makeText(activity, "There is some server issue. Please try after some time.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Optional; when it is null, the result is not reported. It has to be set before the reply
     * reaches onPostExecute.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Made cancelable so the user can dismiss it while the request runs; cancelling the dialog
        // does not stop the task.
        progressDialog.show();
        progressDialog.setCancelable(true);
        super.onPreExecute();
    }
}
