// Stand-in for the chart library's OnChartValueSelectedListener (MPAndroidChart, not served here):
// told which entry a tap on the chart selected, or that the tap selected none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
