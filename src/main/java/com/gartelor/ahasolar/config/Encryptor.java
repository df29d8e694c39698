/*
 * Computes an HMAC-SHA256 of the text with a fixed key and formats the 32-byte result as 64
 * lowercase hex characters; a null text is signed as the string "null".
 */
package com.gartelor.ahasolar.config;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request text for the X-hash header: HMAC-SHA256 with the app's signing key, as lowercase
 * hex.
 */
public class Encryptor {

    private static final String SIGNING_KEY = "ahasolar-request-signature";

    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure in the Mac setup returns an empty string instead of throwing.
            return "";
        }
    }
}
