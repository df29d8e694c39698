package com.gartelor.ahasolar.config;

import android.content.Context;

/**
 * The ApiService the screens hold, plus the version check under the name the screens use and the
 * project-installer request for a given project id. Requests are built by ApiService from stored
 * preferences.
 */
public class AhaSolarApi extends ApiService {

    public AhaSolarApi(Context context) {
        super(context);
    }

    public String checkVersion() {
        return getToken();
    }

    public synchronized String getProjectInstallers(String projId) {
        ParamMap paramMap = new ParamMap();
        paramMap.putValue("proj_id", projId);
        String hash = encryptor.sign("" + client.toJson(paramMap));
        return client.postForm(ApiConfig.ApiEndpoints.projectInstaller, paramMap, hash, prefs.getValue(context, "token"));
    }
}
