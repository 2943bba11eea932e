// Stand-in for the chart library's LineDataSet (MPAndroidChart, not served here), under the names
// its callers use: a labelled list of entries drawn as one line. n0 = setColor, u0 = setLineWidth,
// w0 = setCircleColor, x0 = setCircleRadius, y0 = setDrawCircleHole.
package c3;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(64, 128, 255);
    private int circleColor = color;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void n0(int color) {
        this.color = color;
    }

    public void u0(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void w0(int circleColor) {
        this.circleColor = circleColor;
    }

    public void x0(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void y0(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public boolean isDrawCircleHole() {
        return drawCircleHole;
    }
}
