/*
 * Overrides nothing, so it keeps SensorFilter's own usesGyroscope and onGyroscope behaviour.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;

/** Orientation from the accelerometer and magnetometer only, unfiltered. */
public class DefaultSensorFilter extends SensorFilter {

    public DefaultSensorFilter(Context context) {
        super(context);
    }
}
