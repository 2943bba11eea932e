// Stand-in for the chart library's OnChartValueSelectedListener (MPAndroidChart, not served here):
// told which entry a tap on the chart selected, or that the tap selected none.
package h3;

import c3.Entry;
import e3.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
