// Stand-in for MPAndroidChart (not served here): the chart's description label, which this stand-in does not draw.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
