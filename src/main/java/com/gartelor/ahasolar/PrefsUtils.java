package com.gartelor.ahasolar;

import com.google.gson.annotations.SerializedName;

/**
 * Holder of types shared by several screens.
 */
public class PrefsUtils {

    /**
     * The installer's own lead counters on the dashboard; each title is the lead-status id that
     * the counter's list is filtered by.
     */
    public static class MyDashboardLead {
        @SerializedName("TotalAndCapacity")
        private String totalAndCapacity;
        @SerializedName("StillLead_count")
        private String stillLeadCount;
        @SerializedName("StillLead_title")
        private String stillLeadTitle;
        @SerializedName("Converted_count")
        private String convertedCount;
        @SerializedName("Converted_title")
        private String convertedTitle;
        @SerializedName("Lost_count")
        private String lostCount;
        @SerializedName("Lost_title")
        private String lostTitle;
        @SerializedName("NotInterested_count")
        private String notInterestedCount;
        @SerializedName("NotInterested_title")
        private String notInterestedTitle;
        @SerializedName("NotQualified_count")
        private String notQualifiedCount;
        @SerializedName("NotQualified_title")
        private String notQualifiedTitle;

        public String getTotalAndCapacity() {
            return totalAndCapacity;
        }

        public String getStillLeadCount() {
            return stillLeadCount;
        }

        public String getStillLeadTitle() {
            return stillLeadTitle;
        }

        public String getConvertedCount() {
            return convertedCount;
        }

        public String getConvertedTitle() {
            return convertedTitle;
        }

        public String getLostCount() {
            return lostCount;
        }

        public String getLostTitle() {
            return lostTitle;
        }

        public String getNotInterestedCount() {
            return notInterestedCount;
        }

        public String getNotInterestedTitle() {
            return notInterestedTitle;
        }

        public String getNotQualifiedCount() {
            return notQualifiedCount;
        }

        public String getNotQualifiedTitle() {
            return notQualifiedTitle;
        }
    }
}
