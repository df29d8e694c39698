/*
 * Hosts a PreferenceFragment built in code, with one checkbox per filter and text fields for the
 * three complementary-filter coefficients. The framework's preference manager saves the values in
 * default shared preferences under the exact key strings used here. Changing a key string
 * therefore orphans the value stored under the old one. Each coefficient field rejects input that
 * is not a number from 0 to 1, so readers can expect stored coefficients in that range.
 */
package com.gartelor.ahasolar.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;

/**
 * Settings of the compass filters, kept in the default shared preferences under the keys the
 * compass dialog reads. When several filters are ticked, the dialog uses the Kalman one, then
 * quaternion, rotation matrix, orientation.
 */
public class ConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Compass filter");
        // On re-creation the fragment manager restores the fragment, so it is kept rather than
        // replaced by a new one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FilterPreferences()).commit();
        }
    }

    /** The preference list, built in code. */
    public static class FilterPreferences extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Context context = getActivity();
            // The order of addPreference calls is the on-screen order; each coefficient follows
            // its filter's checkbox.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
            // Only the calibrated-gyroscope box defaults to on. Every filter box defaults to off,
            // so by default none of them is chosen.
            screen.addPreference(checkBox(context, "calibrated_gyroscope_preference", "Calibrated gyroscope", true));
            // Key strings are stored exactly as written here, and reading code must use the same
            // spelling.
            screen.addPreference(checkBox(context, "imuocf_orienation_enabled_preference", "Orientation complementary filter", false));
            screen.addPreference(coeff(context, "imuocf_orienation_coeff_preference", "Orientation filter coefficient"));
            screen.addPreference(checkBox(context, "imuocf_rotation_matrix_enabled_preference", "Rotation matrix complementary filter", false));
            screen.addPreference(coeff(context, "imuocf_rotation_matrix_coeff_preference", "Rotation matrix filter coefficient"));
            screen.addPreference(checkBox(context, "imuocf_quaternion_enabled_preference", "Quaternion complementary filter", false));
            screen.addPreference(coeff(context, "imuocf_quaternion_coeff_preference", "Quaternion filter coefficient"));
            screen.addPreference(checkBox(context, "imuokf_quaternion_enabled_preference", "Quaternion Kalman filter", false));
            setPreferenceScreen(screen);
        }

        /**
         * The default applies only while no value is stored; once the user toggles the box, the
         * stored boolean is used.
         */
        private static Preference checkBox(Context context, String key, String title, boolean defaultValue) {
            CheckBoxPreference preference = new CheckBoxPreference(context);
            preference.setKey(key);
            preference.setTitle(title);
            preference.setDefaultValue(defaultValue);
            return preference;
        }

        /** Weight of the gyroscope between 0 and 1, stored as text. */
        private static Preference coeff(Context context, String key, String title) {
            EditTextPreference preference = new EditTextPreference(context);
            preference.setKey(key);
            preference.setTitle(title);
            preference.setSummary("Gyroscope weight, 0 to 1");
            // The default is the string "0.5" because EditTextPreference stores text. Readers must
            // parse it to a float.
            preference.setDefaultValue("0.5");
            // Opens a numeric keyboard that allows a decimal point.
            preference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Returning false rejects the change and keeps the old value. For example, "0.98" is
            // saved, while "1.5" or "abc" leave the previous value in place.
            preference.setOnPreferenceChangeListener((changed, value) -> isCoeff(value.toString()));
            return preference;
        }

        /**
         * Both bounds are inclusive, so 0 and 1 pass. parseFloat also accepts forms like "1e-1"
         * and "NaN". NaN fails both comparisons and is rejected.
         */
        private static boolean isCoeff(String value) {
            try {
                float coeff = Float.parseFloat(value);
                return coeff >= 0 && coeff <= 1;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
