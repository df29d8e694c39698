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

    public synchronized String getProjectInstallers(String projId) {
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("proj_id", projId);
        String hash = encryptor.encrypt("" + client.toJson(paramMap));
        return client.postForm(ApiConfig.ApiEndpoints.projectInstaller, paramMap, hash, prefs.getValue(context, "token"));
    }
}
