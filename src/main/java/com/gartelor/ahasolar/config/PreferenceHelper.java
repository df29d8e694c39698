/*
 * Reads and writes text values in the default SharedPreferences, using the context passed to each
 * call or, when that is null, the one given at construction.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's string settings, kept in the default SharedPreferences. A missing key reads as "".
 */
public class PreferenceHelper {

    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context : this.context);
    }

    public String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public void setValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            // Every value is stored as text, e.g. 5 becomes "5" and true becomes "true", so
            // getValue can read all of them back.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously before it returns.
        editor.commit();
    }

    /**
     * The stored text if it is a whole number, else "0".
     */
    public String getNumericString(Context context, String key) {
        String value = getValue(context, key).trim();
        // e.g. " 42 " gives "42", "-7" stays "-7", and "4.5" or "" gives "0".
        return value.matches("-?\\d+") ? value : "0";
    }
}
