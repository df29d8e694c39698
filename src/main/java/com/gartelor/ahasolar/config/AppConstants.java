/*
 * Endpoint strings, each fetched once from ApiConfig.api with a key spelled like its field; Java
 * runs these lookups when the nested class holding the field is first used.
 */
package com.gartelor.ahasolar.config;

/**
 * Holder of the profile and generation-monitoring endpoints (see ApiConfig).
 */
public class AppConstants {

    public static class Urls {
        public static final String PROFILE = ApiConfig.api("PROFILE");
        public static final String STATE_LIST = ApiConfig.api("STATE_LIST");
        public static final String UPDATE_PROFILE = ApiConfig.api("UPDATE_PROFILE");
    }

    public static class ApiEndpoints {
        public static final String GENERATION_MONITORING = ApiConfig.api("GENERATION_MONITORING");
    }
}
