/*
 * Builds and sends the app's signed form requests to the backend, one synchronized method per
 * operation. Each method picks an endpoint from ApiConfig.ApiEndpoints, fills a ParamMap from its
 * arguments and from values read through PreferenceHelper, serializes the map with
 * ApiClient.toJson, and signs that text with Encryptor. It then hands the map, the signature and
 * the stored "token" preference to ApiClient.postForm and returns the response string unchanged.
 * The three login variants and getToken follow the same pattern but also compute login flags, and
 * the login variants attach device details. Callers must store every preference value a method
 * reads before calling it.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one PreferenceHelper bound to the Context given at construction, and the
 * endpoint field serves as scratch state that most request methods overwrite before posting.
 */
public class ApiService {
    /**
     * Created per instance; every request is signed by this encryptor and sent by this client.
     */
    Encryptor encryptor = new Encryptor();
    ApiClient client = new ApiClient();
    /**
     * Written at the start of most request methods and read by postForm in the same call; because
     * the methods are synchronized on this instance, one call cannot replace the value another
     * call is about to send. The login methods and getToken post to their endpoints directly and
     * leave this field as the previous request set it.
     */
    String endpoint;
    /**
     * Source of nearly every request parameter and of the token passed with every request.
     */
    PreferenceHelper prefs;

    /**
     * Static and shared by all instances, seeded once from the current time in milliseconds when
     * the class loads; java.util.Random tolerates concurrent use, so the static randomString needs
     * no lock.
     */
    private static Random random = new Random((new Date()).getTime());
    Context context;

    /**
     * The context is kept because every PreferenceHelper.getValue call here takes it as an
     * argument.
     */
    public ApiService(Context context) {
        this.context = context;
        prefs = new PreferenceHelper(context);

    }

    /**
     * Draws each of the len characters independently from the 36-symbol alphabet of lower-case
     * letters and digits, so randomString(5) returns something like "k3x9a"; a len of zero or
     * below skips the loop and returns an empty string.
     */
    public static String randomString(int len) {
        final String AB = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(random.nextInt(AB.length())));
        return sb.toString();

    }

    /**
     * Sends the stored proj_id together with the caller's page string, which is passed through as
     * given, without parsing or range checks.
     */
    public synchronized String findProjectInstaller(String page) {

        endpoint = ApiConfig.ApiEndpoints.projectFindInstaller;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));
        paramMap.putValue("page", page);
        Log.e("proj find installer", "" + client.toJson(paramMap));
        // The signature covers the JSON text of exactly the parameters in paramMap at this point,
        // so a key added to the map after this line would still be posted but would not be signed.
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        // postForm receives the raw map, its signature and the stored token, and its result is
        // returned without inspection.
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Same request shape as findProjectInstaller, but sent to projectInstaller and without paging.
     */
    public synchronized String getProjectInstaller() {

        endpoint = ApiConfig.ApiEndpoints.projectInstaller;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));

        Log.e("get project installer :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Second step of OTP login: verify_otp=1 and login_with_otp=0 tell the shared login endpoint
     * to check loginOtp for this mobile number.
     */
    public synchronized String requestLoginWithOTP(String mobile, String loginOtp) {

        // Device details are gathered the same way in all three login methods; only the
        // credentials and the login flags differ between them.
        JSONObject deviceInfo = new JSONObject();
        try {
            String serialNo = Build.SERIAL;
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            String brand = Build.BRAND;
            int version = Build.VERSION.SDK_INT;
            String versionCode = Build.VERSION.RELEASE;
            // This literal is repeated in login, loginWithMobileOtp and getToken. All copies
            // must change together.
            String appVersion = "10.5.5";

            deviceInfo.put("SerialNo", serialNo);
            deviceInfo.put("Model", model);
            deviceInfo.put("Manufacturer", manufacturer);
            deviceInfo.put("Brand", brand);
            deviceInfo.put("SDK", "" + version);
            deviceInfo.put("VersionCode", "" + versionCode);
            deviceInfo.put("AppVersion", "" + appVersion);
            deviceInfo.put("android_token", prefs.getValue(context, "fcm_token"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject dataObject = new JSONObject();

        try {

            dataObject.put("device_info", String.valueOf(deviceInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParamMap paramMap = new ParamMap();

        paramMap.putValue("mobile", mobile);
        paramMap.putValue("login_otp", loginOtp);
        // device_info travels as the JSON object's string form, that is, a nested JSON document
        // inside one string parameter.
        paramMap.putValue("device_info", String.valueOf(deviceInfo));
        // Flag combinations on the shared login endpoint: login sends login_with_otp=0,
        // verify_otp=0 and a computed auto_login_otp, while loginWithMobileOtp sends 1, 0, 0.
        paramMap.putValue("login_with_otp", 0);
        paramMap.putValue("verify_otp", 1);
        paramMap.putValue("auto_login_otp", 0);

        String dataObject2 = encryptor.sign("" + client.toJson(paramMap));
        // Posts to the login endpoint directly, so the endpoint field keeps whatever the previous
        // request set.
        String responce = client.postForm(ApiConfig.ApiEndpoints.login, paramMap, dataObject2, prefs.getValue(context, "token"));

        return responce;
    }


    /**
     * Requires proj_id to be stored first; the project to fetch is identified by nothing else.
     */
    public synchronized String getAssumption() {

        endpoint = ApiConfig.ApiEndpoints.assumption;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));

        Log.e("Assumption :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Sends both the current and the new password from preferences; setNewPassword posts to the
     * same endpoint with only new_pass.
     */
    public synchronized String changePass() {

        endpoint = ApiConfig.ApiEndpoints.changePassword;

        ParamMap paramMap = new ParamMap();
        paramMap.putValue("pass", prefs.getValue(context, "pass"));
        paramMap.putValue("new_pass", prefs.getValue(context, "new_pass"));

        // These parameters are signed and posted but, unlike most methods here, not logged.
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Acts on whichever project id is currently stored, so the caller must store the proj_id of
     * the project to delete before calling.
     */
    public synchronized String deleteProject() {

        endpoint = ApiConfig.ApiEndpoints.deleteProject;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));

        Log.e("Delete Project :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Shares the projectEstimation endpoint with getProjectEstimation; this variant adds proj_id
     * and omits location_flag, which are the only differences in what the two send.
     */
    public synchronized String updateProjectEstimation() {
        endpoint = ApiConfig.ApiEndpoints.projectEstimation;
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));
        paramMap.putValue("proj_name", prefs.getValue(context, "proj_name"));
        paramMap.putValue("lat", prefs.getValue(context, "lat"));
        paramMap.putValue("lon", prefs.getValue(context, "lon"));
        paramMap.putValue("c_type", prefs.getValue(context, "c_type"));
        paramMap.putValue("roof_area", prefs.getValue(context, "roof_area"));
        paramMap.putValue("area_type", prefs.getValue(context, "area_type"));
        paramMap.putValue("bill", prefs.getValue(context, "bill"));
        paramMap.putValue("energy_con", prefs.getValue(context, "energy_con"));
        paramMap.putValue("backup_type", prefs.getValue(context, "backup_type"));
        paramMap.putValue("hours", prefs.getValue(context, "hours"));
        Log.e(" GETPROJECTESTIMATION:", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Sends only the stored proj_id; the fields to edit are not part of this request.
     */
    public synchronized String editProject() {

        endpoint = ApiConfig.ApiEndpoints.editProject;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));

        Log.e("Edit Project :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    public synchronized String editProjectEstimation() {

        endpoint = ApiConfig.ApiEndpoints.editProjectEstimation;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));
        Log.e(" EditProjectEstimarion:", "" + client.toJson(paramMap));
        Log.i("URL = ", endpoint);
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Searches around the stored lat and lon, sent as stored, with the caller's page string.
     */
    public synchronized String getInstallers(String page) {

        endpoint = ApiConfig.ApiEndpoints.installers;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("lat", prefs.getValue(context, "lat"));
        paramMap.putValue("lon", prefs.getValue(context, "lon"));
        paramMap.putValue("page", page);

        Log.e("get installer :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Identifies the account by the stored email alone.
     */
    public synchronized String forgotPassword() {

        endpoint = ApiConfig.ApiEndpoints.forgotPassword;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("email", prefs.getValue(context, "email"));

        Log.e("ForgotPassword :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Builds an estimate from the stored project inputs without any proj_id; location_flag is sent
     * only by this variant.
     */
    public synchronized String getProjectEstimation() {

        endpoint = ApiConfig.ApiEndpoints.projectEstimation;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_name", prefs.getValue(context, "proj_name"));
        paramMap.putValue("lat", prefs.getValue(context, "lat"));
        paramMap.putValue("lon", prefs.getValue(context, "lon"));
        paramMap.putValue("c_type", prefs.getValue(context, "c_type"));
        paramMap.putValue("roof_area", prefs.getValue(context, "roof_area"));
        paramMap.putValue("area_type", prefs.getValue(context, "area_type"));
        paramMap.putValue("bill", prefs.getValue(context, "bill"));
        paramMap.putValue("energy_con", prefs.getValue(context, "energy_con"));
        paramMap.putValue("backup_type", prefs.getValue(context, "backup_type"));
        paramMap.putValue("hours", prefs.getValue(context, "hours"));
        paramMap.putValue("location_flag", prefs.getValue(context, "location_flag"));
        Log.e(" :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Mixes sources: state comes from the caller and city from preferences.
     */
    public synchronized String getIncentive(String state) {

        endpoint = ApiConfig.ApiEndpoints.incentive;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("state", state);
        paramMap.putValue("city", prefs.getValue(context, "city"));
        Log.e("Get Incentive :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Its only parameter is a fresh 5-character random value, so two calls sign different
     * payloads.
     */
    public synchronized String getOfferList() {

        endpoint = ApiConfig.ApiEndpoints.offers;

        // This local shadows the static Random field inside this method.
        String random = randomString(5);
        ParamMap paramMap = new ParamMap();

        paramMap.putValue("random", random);
        Log.e("Get Offers List :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Same random-only body as getOfferList, sent to the profile endpoint.
     */
    public synchronized String getProfile() {

        endpoint = ApiConfig.ApiEndpoints.profile;
        String random = randomString(5);
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("random", random);
        HashMap hashMap = new HashMap();
        hashMap.put("random", random);
        Log.e("getProfile :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Same random-only body as getOfferList, sent to the stateList endpoint.
     */
    public synchronized String getStateList() {

        endpoint = ApiConfig.ApiEndpoints.stateList;
        String random = randomString(5);
        ParamMap paramMap = new ParamMap();

        paramMap.putValue("random", random);
        Log.e("StateList :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Logs in with credentials read entirely from preferences, unlike the OTP variants, which take
     * the mobile number as an argument.
     */
    public synchronized String login() {


        JSONObject deviceInfo = new JSONObject();
        try {
            String serialNo = Build.SERIAL;
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            String brand = Build.BRAND;
            int version = Build.VERSION.SDK_INT;
            String versionCode = Build.VERSION.RELEASE;
            String appVersion = "10.5.5";

            deviceInfo.put("SerialNo", serialNo);
            deviceInfo.put("Model", model);
            deviceInfo.put("Manufacturer", manufacturer);
            deviceInfo.put("Brand", brand);
            deviceInfo.put("SDK", "" + version);
            deviceInfo.put("VersionCode", "" + versionCode);
            deviceInfo.put("AppVersion", "" + appVersion);
            deviceInfo.put("android_token", prefs.getValue(context, "fcm_token"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // getValue must return a non-null string for login_with, because equals and isEmpty are
        // called on it directly.
        String automatic = prefs.getValue(context, "login_with");
        JSONObject dataObject = new JSONObject();


        try {


            if (automatic.equals("login_with_email")) {
                dataObject.put("email", prefs.getValue(context, "email"));
                dataObject.put("pass", prefs.getValue(context, "pass"));
            } else if (automatic.equals("login_with_mobile")) {
                dataObject.put("mobile", prefs.getValue(context, "mobile"));

            } else {
                dataObject.put("email", prefs.getValue(context, "email"));
                dataObject.put("pass", prefs.getValue(context, "pass"));
            }

            dataObject.put("device_info", String.valueOf(deviceInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParamMap paramMap = new ParamMap();
        // login_with_mobile sends only mobile, while login_with_email and any other value,
        // including an empty one, send email and pass.
        if (automatic.equals("login_with_email")) {
            paramMap.putValue("email", prefs.getValue(context, "email"));
            paramMap.putValue("pass", prefs.getValue(context, "pass"));
        } else if (automatic.equals("login_with_mobile")) {
            paramMap.putValue("mobile", prefs.getValue(context, "mobile"));
        } else {
            paramMap.putValue("email", prefs.getValue(context, "email"));
            paramMap.putValue("pass", prefs.getValue(context, "pass"));
        }
        paramMap.putValue("login_with_otp", 0);
        paramMap.putValue("verify_otp", 0);
        // automatic OTP login for any stored login type other than email
        int autoLoginOtp = 0;
        // Worked cases: a stored "login_with_mobile" gives 1, "login_with_email" gives 0, and an
        // empty string gives 0; any other non-empty value also gives 1.
        if (automatic.equals("login_with_email")) {
            autoLoginOtp = 0;
        } else if (!automatic.isEmpty()) {
            autoLoginOtp = 1;
        } else {
            autoLoginOtp = 0;
        }
        paramMap.putValue("auto_login_otp", autoLoginOtp);

        paramMap.putValue("device_info", String.valueOf(deviceInfo));

        // The signed JSON covers the credentials, the three flags and device_info together.
        String dataObject2 = encryptor.sign("" + client.toJson(paramMap));
        String responce = client.postForm(ApiConfig.ApiEndpoints.login, paramMap, dataObject2, prefs.getValue(context, "token"));

        return responce;
    }

    /**
     * First OTP step: sends only the mobile number with login_with_otp=1, and the OTP is then
     * submitted through requestLoginWithOTP with the same mobile.
     */
    public synchronized String loginWithMobileOtp(String mobile) {

        JSONObject deviceInfo = new JSONObject();
        try {
            String serialNo = Build.SERIAL;
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            String brand = Build.BRAND;
            int version = Build.VERSION.SDK_INT;
            String versionCode = Build.VERSION.RELEASE;
            String appVersion = "10.5.5";

            deviceInfo.put("SerialNo", serialNo);
            deviceInfo.put("Model", model);
            deviceInfo.put("Manufacturer", manufacturer);
            deviceInfo.put("Brand", brand);
            deviceInfo.put("SDK", "" + version);
            deviceInfo.put("VersionCode", "" + versionCode);
            deviceInfo.put("AppVersion", "" + appVersion);
            deviceInfo.put("android_token", prefs.getValue(context, "fcm_token"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("device_info", String.valueOf(deviceInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParamMap paramMap = new ParamMap();

        paramMap.putValue("mobile", mobile);
        paramMap.putValue("device_info", String.valueOf(deviceInfo));
        paramMap.putValue("login_with_otp", 1);
        paramMap.putValue("verify_otp", 0);
        paramMap.putValue("auto_login_otp", 0);

        String dataObject2 = encryptor.sign("" + client.toJson(paramMap));
        String responce = client.postForm(ApiConfig.ApiEndpoints.login, paramMap, dataObject2, prefs.getValue(context, "token"));

        return responce;
    }

    /**
     * Sends page together with a fresh random value, so requests for the same page still sign
     * different payloads.
     */
    public synchronized String getProjects(String page) {

        endpoint = ApiConfig.ApiEndpoints.myProjects;

        String random = randomString(5);
        ParamMap paramMap = new ParamMap();

        paramMap.putValue("random", random);
        paramMap.putValue("page", page);
        Log.e("MyProjects :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Sends only new_pass to the changePassword endpoint, without the current password that
     * changePass includes.
     */
    public synchronized String setNewPassword() {

        endpoint = ApiConfig.ApiEndpoints.changePassword;

        ParamMap paramMap = new ParamMap();
        paramMap.putValue("new_pass", prefs.getValue(context, "new_pass"));

        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Pairs the stored otp with the stored email; both must be saved before calling.
     */
    public synchronized String verifyOtp() {

        endpoint = ApiConfig.ApiEndpoints.verifyOtp;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("otp", prefs.getValue(context, "otp"));
        paramMap.putValue("email", prefs.getValue(context, "email"));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Reads name, email, mobile and pass from preferences and sends them without any check here.
     */
    public synchronized String register() {

        endpoint = ApiConfig.ApiEndpoints.registration;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("name", prefs.getValue(context, "name"));
        paramMap.putValue("email", prefs.getValue(context, "email"));
        paramMap.putValue("mobile", prefs.getValue(context, "mobile"));
        paramMap.putValue("pass", prefs.getValue(context, "pass"));

        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Its only parameter is a random value; the only other data sent is the stored token.
     */
    public synchronized String resendOtp() {

        endpoint = ApiConfig.ApiEndpoints.resendOtp;

        String random = randomString(5);

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("random", random);

        Log.e("ResendOtp :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * installer_name comes from the searchInstaller preference, and proj_id is added only when the
     * argument is non-null and non-empty, so passing null or "" sends the search without a
     * project.
     */
    public synchronized String searchInstaller(String proj_id) {

        endpoint = ApiConfig.ApiEndpoints.searchInstaller;
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("installer_name", prefs.getValue(context, "searchInstaller"));
        if (proj_id != null && proj_id.length() != 0) {
            paramMap.putValue("proj_id", proj_id);

        }
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * The search text is read from the key searchproject, written with a lower-case p, which is a
     * different key from the one searchInstaller reads.
     */
    public synchronized String searchProject() {

        endpoint = ApiConfig.ApiEndpoints.searchProject;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_name", prefs.getValue(context, "searchproject"));

        Log.e("Search My Project :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Needs both proj_id and installer_id to be stored first.
     */
    public synchronized String sendQuery() {

        endpoint = ApiConfig.ApiEndpoints.sendQuery;

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("proj_id", prefs.getValue(context, "proj_id"));
        paramMap.putValue("installer_id", prefs.getValue(context, "installer_id"));
        Log.e("Send Query :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Unlike the other random-only requests, this one takes its value from ApiClient.randomString
     * and signs a JSONObject built with org.json rather than client.toJson output; both carry the
     * single random key with the same value.
     */
    public synchronized String postRandomRequest(){

        endpoint = ApiConfig.ApiEndpoints.randomRequest;
        String random = ApiClient.randomString(5);
        ParamMap paramMap= new ParamMap();
        paramMap.putValue("random",random);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("random",random);
        }catch (JSONException e){
            e.printStackTrace();
        }



        String dataObject=encryptor.sign(""+jsonObject);
        String responce=client.postForm(endpoint,paramMap,  dataObject, prefs.getValue(context,"token"));
        return responce;
    }

    /**
     * Sends the stored rate and comment as stored, with no range check on rate.
     */
    public synchronized String thankYou() {

        endpoint = ApiConfig.ApiEndpoints.thankYou;

        ParamMap paramMap = new ParamMap();
        paramMap.putValue("rate", prefs.getValue(context, "rate"));
        paramMap.putValue("comment", prefs.getValue(context, "comment"));

        Log.e("Thank You :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(endpoint, paramMap, dataObject, prefs.getValue(context, "token"));

    }

    /**
     * Sends no device info: only the app version, the stored coordinates and the auto_login_otp
     * flag. It reads login_with directly, so that value must be non-null.
     */
    public synchronized String getToken() {


        String automatic = prefs.getValue(context, "login_with");

        ParamMap paramMap = new ParamMap();

        paramMap.putValue("version", "10.5.5");
        paramMap.putValue("lat", prefs.getValue(context, "lat"));
        paramMap.putValue("lon", prefs.getValue(context, "lon"));

        // automatic OTP login for any stored login type other than email
        int autoLoginOtp = 0;
        // Same rule as in login: an empty value or login_with_email gives 0, and any other value
        // gives 1.
        if (automatic.equals("login_with_email")) {
            autoLoginOtp = 0;
        } else if (!automatic.isEmpty()) {
            autoLoginOtp = 1;
        } else {
            autoLoginOtp = 0;
        }
        paramMap.putValue("auto_login_otp", autoLoginOtp);

        Log.e("Token :", "" + client.toJson(paramMap));
        String dataObject = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(ApiConfig.ApiEndpoints.token, paramMap, dataObject, prefs.getValue(context, "token"));

    }
}
