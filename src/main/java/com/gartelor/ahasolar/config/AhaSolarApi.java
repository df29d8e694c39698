package com.gartelor.ahasolar.config;

import android.content.Context;

/**
 * The API calls the screens make directly (login, version check, customer lists), under the names
 * the screens use. Requests are built by ApiService from stored preferences.
 */
public class AhaSolarApi extends ApiService {

    public AhaSolarApi(Context context) {
        super(context);
    }

    public String checkVersion() {
        return getToken();
    }

    public String loginWithMobileOtp(String mobile) {
        return requestLoginWithOTP2(mobile);
    }

    public String loginWithOtp(String mobile, String otp) {
        return requestLoginWithOTP(mobile, otp);
    }

    public String getForgotPasswordResponse() {
        return forgotPassword();
    }

    public String getNewPasswordResponse() {
        return setNewPassword();
    }

    public String getRegisterResponse() {
        return register();
    }

    public String getResendOtpResponse() {
        return resendOtp();
    }

    public String getStateListResponse() {
        return getStateList();
    }

    public String getDefaultResponse() {
        return postRandomRequest();
    }

    public String getProjects(String page) {
        return MyProjects(page);
    }

    public String searchProjects() {
        return searchProject();
    }

    public String deleteProject() {
        return del();
    }

    public String getEstimationResponse() {
        return getProjectEstimation();
    }

    public String getEditEstimationResponse() {
        return updateProjectEstimation();
    }

    public String fetchEditEstimation() {
        return editProjectEstimation();
    }

    public String fetchProject() {
        return editProject();
    }

    public String getMoreInstallers(String page) {
        return findProjectInstaller(page);
    }

    public String getContactedInstallers() {
        return getProjectInstaller();
    }

    public synchronized String getProjectInstallers(String projId) {
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("proj_id", projId);
        String hash = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(ApiConfig.ApiEndpoints.projectInstaller, paramMap, hash, prefs.getValue(context, "token"));
    }

    public String contactInstallers() {
        return sendQuery();
    }

    public String fetchOffers() {
        return getOfferList();
    }

    public String getIncentives(String state) {
        return getIncentive(state);
    }

    public String loadOfflineAssumption() {
        return getAssumption();
    }
}
