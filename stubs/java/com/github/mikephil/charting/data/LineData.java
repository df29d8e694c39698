// Stand-in for MPAndroidChart (not served here): the data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * Empty; MPAndroidChart recomputes the data bounds here.
     */
    public void notifyDataChanged() {
    }
}
