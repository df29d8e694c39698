/*
 * Passes the parameters and salt unchanged to DialogUtils.generateHash and returns its result.
 */
package com.gartelor.ahasolar.config;

import java.util.HashMap;

/**
 * PayU payment hash (see DialogUtils.generateHash).
 */
public class PayUHashGenerator {

    public static String generateHash(HashMap<String, String> params, String salt) {
        return DialogUtils.generateHash(params, salt);
    }
}
