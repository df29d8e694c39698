// Stand-in for MPAndroidChart (not served here): the chart legend, which this stand-in does not draw.
package com.github.mikephil.charting.components;

public class Legend {
    public void setForm(LegendForm form) {
    }

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }
}
