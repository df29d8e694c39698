/*
 * Shows a one-button message dialog, and builds the PayU hash by joining parameter values in a
 * fixed name order before hashing them.
 */
package com.gartelor.ahasolar.config;

import android.app.AlertDialog;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Message dialogs and the PayU payment hash.
 */
public class DialogUtils {

    /**
     * The joined text follows this order, so reordering the array changes every hash.
     */
    private static final String[] PAYU_HASH_KEYS = {"key", "txnid", "amount", "productinfo", "firstname", "email",
            "udf1", "udf2", "udf3", "udf4", "udf5", "udf6", "udf7", "udf8", "udf9", "udf10"};

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * SHA-512 (lowercase hex) of key|txnid|amount|productinfo|firstname|email|udf1..udf10|salt, a
     * missing parameter counting as "".
     */
    public static String generateHash(HashMap<String, String> params, String salt) {
        // e.g. only key "k" and txnid "t" with salt "s" give "k|t" followed by fifteen pipes and
        // then "s": sixteen values, each closed by a pipe.
        StringBuilder text = new StringBuilder();
        for (String key : PAYU_HASH_KEYS) {
            String value = params.get(key);
            text.append(value == null ? "" : value).append('|');
        }
        text.append(salt == null ? "" : salt);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two digits per byte, negative bytes included: byte -1 gives "ff" and
                // byte 10 gives "0a", so the 64-byte digest becomes 128 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }

    public static String buildHash(HashMap<String, String> params, String salt) {
        return generateHash(params, salt);
    }
}
