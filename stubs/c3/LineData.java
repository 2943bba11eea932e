// Stand-in for the chart library's LineData (MPAndroidChart, not served here), under the names its
// callers use: the data sets a chart shows. a(set) = addDataSet.
package c3;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void a(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
