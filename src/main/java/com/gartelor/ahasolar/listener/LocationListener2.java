/*
 * Hands the receiver a single string to open or display.
 */
package com.gartelor.ahasolar.listener;

/** Tap on a location; the text is the map URL or address to show. */
public interface LocationListener2 {
    void onLocationClick(String location);
}
