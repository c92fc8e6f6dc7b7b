// Stand-in for the chart library's v2 API, written for this project from its callers.
package com.github.mikephil.charting.highlight;

/** Which entry (x-index) of which data set a selection points at. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
