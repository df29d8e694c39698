/*
 * Two no-argument hooks, one for each popup outcome; neither passes any data.
 */
package com.gartelor.ahasolar.config;

/**
 * Outcome of a confirm/cancel popup.
 */
public interface ActionCallback {

    void onSuccess();

    void onError();
}
