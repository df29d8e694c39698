// Stand-in for MPAndroidChart (not served here): a view that draws each data set of its LineData as a line over the x/y range of the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored here, so touch stays the plain View default; in MPAndroidChart this turns all chart
     * gestures (drag, zoom, highlight) on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored; in MPAndroidChart it lets one pinch zoom both axes at once.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, where MPAndroidChart shows its no-data text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            minY = Math.min(minY, axisLeft.getAxisMinimum());
        }
        float spanX = maxX > minX ? maxX - minX : 1;
        float spanY = maxY > minY ? maxY - minY : 1;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                canvas.drawLine(getPaddingLeft() + (a.getX() - minX) / spanX * w, getPaddingTop() + h - (a.getY() - minY) / spanY * h,
                        getPaddingLeft() + (b.getX() - minX) / spanX * w, getPaddingTop() + h - (b.getY() - minY) / spanY * h, paint);
            }
        }
    }
}
