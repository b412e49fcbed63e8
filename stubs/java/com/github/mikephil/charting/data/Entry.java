// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.data;

/**
 * One value of a chart, paired by index with the label at that position of the chart's x values.
 */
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
