package com.dalsatec.tools.protractor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.sensor.OrientationSensor;
import app.sensor.SensorMath;

import com.dalsatec.clinometer.R;

import util.AngleFormatter;
import util.DeviceUtils;

/**
 * A half-circle scale from 0 to 180 degrees. In touch mode the user drags the measuring line over
 * the scale and the angle is read off where it points; in plumb mode the line hangs from the
 * centre and the angle is the roll the sensor reports, the angle in the screen plane of an upright
 * device, which reads 90 when the device stands straight.
 */
public class ProtractorView extends View implements OrientationSensor.OrientationListener {

    public interface ProtractorTouchListener {
        void onDoubleTap();
        void onTouchDown();
    }

    /** Draws the scale on a half disc in the background colour, so it reads over the camera. */
    public boolean filled;
    /** The angle shown, in degrees. */
    public float displayAngle;
    /** The last orientation reported by the sensor, in degrees. */
    public float pitch, roll;
    /** 0 touch, 1 plumb. */
    public int mode = 1;
    /** The scale opens downwards from a centre at the top, as plumb mode needs. */
    public boolean upsideDown = true;
    /** The sensor hands on unsmoothed values, so the view smooths them itself. */
    public boolean rawValues;
    /** The roll may go all the way round; otherwise it is held to the scale's 0 to 180 degrees. */
    public boolean fullRange;

    // geometry, set by recomputeLayout
    float centerX, centerY, radius;

    private ProtractorTouchListener touchListener;
    private final GestureDetector gestureDetector;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        loadSettings();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchListener != null) touchListener.onDoubleTap();
                return true;
            }
        });
    }

    public void setOnProtractorTouchListener(ProtractorTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Line thickness in dp, and the colours: lines and text in black or white, whichever stands
     * out from the background colour, which also fills the scale when filled is set.
     */
    public void loadSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int thickness = Integer.parseInt(preferences.getString(getContext().getString(R.string.key_protractor_line_thickness), "2"));
        int background = preferences.getInt(getContext().getString(R.string.key_protractor_color_background), 0xffffff) | 0xff000000;
        int lineColor = ColorUtils.calculateLuminance(background) > 0.5 ? Color.BLACK : Color.WHITE;

        linePaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), thickness));
        linePaint.setColor(lineColor);
        needlePaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), thickness + 1));
        fillPaint.setColor(ColorUtils.setAlphaComponent(background, 0xc0));
        textPaint.setColor(lineColor);
        invalidate();
    }

    /** Places the half circle in the middle of the view, opening up or (upsideDown) down. */
    public void recomputeLayout() {
        float margin = DeviceUtils.dpToPx(getContext(), 24);
        radius = Math.max(0, Math.min(getWidth() / 2f, getHeight()) - margin);
        centerX = getWidth() / 2f;
        centerY = (getHeight() + (upsideDown ? -radius : radius)) / 2f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recomputeLayout();
    }

    @Override
    public void onOrientation(float azimuth, float pitch, float roll) {
        this.pitch = rawValues ? SensorMath.lowPass(pitch, this.pitch, 0.15f) : pitch;
        this.roll = rawValues ? SensorMath.lowPass(roll, this.roll, 0.15f) : roll;
        if (mode == 1) {
            displayAngle = fullRange ? this.roll : Math.max(0, Math.min(180, this.roll));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && touchListener != null) touchListener.onTouchDown();
        if (mode == 0 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            displayAngle = angleAt(event.getX(), event.getY());
            invalidate();
        }
        return true;
    }

    /** The scale mark the line from the centre through (x, y) points at; below the base, 0 or 180. */
    private float angleAt(float x, float y) {
        float dx = x - centerX, dy = centerY - y;
        if (upsideDown) {
            dx = -dx;
            dy = -dy;
        }
        float angle = SensorMath.atan2Degrees(dy, dx);
        if (angle < 0) angle = angle < -90 ? 180 : 0;
        return angle;
    }

    /** The point at the given scale mark and distance from the centre. */
    private float pointX(float mark, float distance) {
        float x = distance * (float) Math.cos(Math.toRadians(mark));
        return centerX + (upsideDown ? -x : x);
    }

    private float pointY(float mark, float distance) {
        float y = distance * (float) Math.sin(Math.toRadians(mark));
        return centerY + (upsideDown ? y : -y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) return;
        float start = upsideDown ? 0 : 180;
        if (filled) canvas.drawArc(arcBounds, start, 180, true, fillPaint);
        canvas.drawArc(arcBounds, start, 180, true, linePaint);

        textPaint.setTextSize(radius / 12);
        for (int mark = 0; mark <= 180; mark++) {
            float length = radius * (mark % 10 == 0 ? 0.12f : mark % 5 == 0 ? 0.08f : 0.04f);
            canvas.drawLine(pointX(mark, radius), pointY(mark, radius),
                    pointX(mark, radius - length), pointY(mark, radius - length), linePaint);
            if (mark % 10 == 0) {
                canvas.drawText(Integer.toString(mark), pointX(mark, radius * 0.8f),
                        pointY(mark, radius * 0.8f) + textPaint.getTextSize() / 3, textPaint);
            }
        }

        canvas.drawLine(centerX, centerY, pointX(displayAngle, radius), pointY(displayAngle, radius), needlePaint);

        textPaint.setTextSize(radius / 7);
        float labelY = centerY + (upsideDown ? -textPaint.getTextSize() / 2 : textPaint.getTextSize() * 1.2f);
        canvas.drawText(AngleFormatter.format(displayAngle, 1) + "°", centerX, labelY, textPaint);
    }
}
