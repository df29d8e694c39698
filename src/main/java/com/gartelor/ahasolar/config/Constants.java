/*
 * Result-screen endpoint strings, each fetched once from ApiConfig.api with a key spelled like its
 * field, plus AppState, which only inherits ApiConfig.AppState and adds nothing.
 */
package com.gartelor.ahasolar.config;

/**
 * Holder of the estimate-result endpoints and of the shared screen state (see ApiConfig).
 */
public class Constants {

    public static class ApiEndpoints {
        public static final String changeCapacityUrl = ApiConfig.api("changeCapacityUrl");
        public static final String editProjectUrl = ApiConfig.api("editProjectUrl");
        public static final String emailReportUrl = ApiConfig.api("emailReportUrl");
    }

    public static class AppState extends ApiConfig.AppState {
    }
}
