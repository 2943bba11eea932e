// Stand-in for MPAndroidChart's LineChart (not served here): a View that keeps its data and draws
// each data set as a polyline of its entries in its colour, with a legend and the description text.
// animateX draws at once (no animation).
// A tap selects the entry nearest to it and reports it to the OnChartValueSelectedListener.
// getChartBitmap renders the chart into a Bitmap of its size. No panning or zooming.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

    /** The text drawn at the bottom right of the chart. */
    public static class Description {
        /**
         * The text starts out empty here, whereas MPAndroidChart's Description starts with
         * "Description Label" and draws it unless the text is changed.
         */
        private String text = "";

        public void setText(String text) {
            this.text = text;
        }
    }

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    // bounds of all entries, set by computeBounds
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    private float margin() {
        return 24 * density;
    }

    private boolean computeBounds() {
        boolean any = false;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    if (!any) {
                        xMin = xMax = e.getX();
                        yMin = yMax = e.getY();
                        any = true;
                    }
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        return any;
    }

    private float toPixelX(float x) {
        float left = margin(), right = getWidth() - margin();
        return xMax == xMin ? (left + right) / 2 : left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float toPixelY(float y) {
        float top = margin(), bottom = getHeight() - 2 * margin();
        return yMax == yMin ? (top + bottom) / 2 : bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float m = margin();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(m, m, m, getHeight() - 2 * m, paint);
        canvas.drawLine(m, getHeight() - 2 * m, getWidth() - m, getHeight() - 2 * m, paint);
        paint.setTextSize(12 * density);
        // With no data or no entries, this stub draws only the axes and the description, whereas
        // MPAndroidChart draws its no-data text ("No chart data available.") in place of the
        // chart.
        if (computeBounds()) {
            float legendX = m;
            for (LineDataSet set : data.getDataSets()) {
                drawSet(canvas, set);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, getHeight() - 1.25f * m, legendX + m / 2, getHeight() - 0.75f * m, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), legendX + m * 0.75f, getHeight() - 0.75f * m, paint);
                legendX += m * 1.5f + paint.measureText(set.getLabel());
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(yMax), m + density * 4, m - density * 4, paint);
            canvas.drawText(String.valueOf(yMin), m + density * 4, getHeight() - 2 * m - density * 4, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description.text, getWidth() - m - paint.measureText(description.text),
                getHeight() - 2.5f * m, paint);
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getValues();
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float px = toPixelX(entries.get(i).getX()), py = toPixelY(entries.get(i).getY());
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        for (Entry e : entries) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), set.getCircleRadius() * density, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), set.getCircleRadius() * density / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap selection here picks the entry nearest to the touch point in straight-line pixel
        // distance, across all data sets, and reports it on ACTION_UP; an empty chart reports
        // onNothingSelected. MPAndroidChart's own highlighter works differently and also draws a
        // highlight mark, which this stub never does.
        if (!touchEnabled) return false;
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (listener == null) return true;
        Entry nearest = null;
        int nearestSet = -1;
        double best = Double.MAX_VALUE;
        if (computeBounds()) {
            List<LineDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getValues()) {
                    double d = Math.hypot(toPixelX(e.getX()) - event.getX(), toPixelY(e.getY()) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest == null) listener.onNothingSelected();
        else listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        return true;
    }
}
