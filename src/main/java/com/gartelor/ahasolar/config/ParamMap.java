/*
 * Insertion-ordered map; putting an existing key replaces its value but keeps the key in its first
 * position.
 */
package com.gartelor.ahasolar.config;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order; values are sent as their text.
 */
public class ParamMap extends LinkedHashMap<String, Object> {

    public void putValue(String key, Object value) {
        put(key, value);
    }
}
