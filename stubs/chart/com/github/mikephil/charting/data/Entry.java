// Stand-in for the chart library's v2 API, written for this project from its callers.
package com.github.mikephil.charting.data;

/** One value of a data set, placed at an x-index (the index of its label). */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
