/*
 * Keeps one process-wide map from asset path to Typeface behind a single shared instance, so
 * callers reach the same cache and each path is read from the assets at most once.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each asset font once; a font that cannot be loaded gives the default typeface.
 */
public class TypefaceCache {

    private static final TypefaceCache instance = new TypefaceCache();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static TypefaceCache getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads asking for the same uncached path cannot both load it. A failed
     * load is cached as Typeface.DEFAULT too, so a bad path is tried only once.
     */
    public synchronized Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
