// Stand-in for the chart library's v2 API, written for this project from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

/** The entries of a pie chart and the colours its slices cycle through. */
public class PieDataSet {
    private final List<Entry> entries;
    private final String label;
    private int[] colors = ColorTemplate.VORDIPLOM_COLORS;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Colour of the i-th slice; the colours repeat when there are more slices than colours. */
    public int getColor(int i) {
        return colors[i % colors.length];
    }
}
