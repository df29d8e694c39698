// Stand-in for MPAndroidChart (not served here): a value axis; only its minimum is used (NaN = from the data).
package com.github.mikephil.charting.components;

public class YAxis {
    /**
     * NaN until set; the library reports a computed minimum.
     */
    private float axisMinimum = Float.NaN;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
