// Stand-in for MPAndroidChart (not served here): the points and line color of one line; the other style setters are accepted and not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private int color = Color.rgb(140, 234, 255);

    /**
     * The label is dropped, where MPAndroidChart keeps it for the legend.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    /**
     * Empty; the library recomputes the set's min and max here.
     */
    public void notifyDataSetChanged() {
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * This and the style setters below are ignored; only setColor reaches the drawing.
     */
    public void setDrawIcons(boolean enabled) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setFormLineWidth(float formLineWidth) {
    }

    public void setFormLineDashEffect(DashPathEffect dashPathEffect) {
    }

    public void setFormSize(float formSize) {
    }

    public void setValueTextSize(float size) {
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillFormatter(IFillFormatter formatter) {
    }

    public void setFillDrawable(Drawable drawable) {
    }

    public void setFillColor(int color) {
    }
}
