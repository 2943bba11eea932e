// Stand-in for the chart library's Highlight (MPAndroidChart, not served here): which point of
// which data set a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
