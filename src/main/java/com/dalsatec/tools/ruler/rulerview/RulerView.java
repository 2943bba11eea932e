/*
 * Draws an on-screen ruler with a metric or inch scale on each half of the view, and handles three
 * touch modes chosen by mode: moving two handles whose gap is shown as a length, sizing a shaded
 * rectangle whose length, width and area are shown in both units, and calibrating the
 * pixels-per-millimetre scale by sliding a finger. dispatchTouchEvent takes every touch, tracks
 * which handle is held, and sends moves to moveHandles, onPointerMoved or adjustZoom, and to
 * handleDrag for scrolling the scale. onDraw then repaints from the shared position and scale
 * fields. setSharedPreferences must be called before the view is first sized, because
 * onSizeChanged runs loadPreferences, which reads stored colours, units and the saved zoom factor
 * and derives every size from the view's width and height. saveCoefficient stores the calibrated
 * zoom factor, while resetCoefficient and resetZoom return to earlier scales.
 */
package com.dalsatec.tools.ruler.rulerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

import com.dalsatec.clinometer.R;

import listener.RulerTouchListener;

import util.AngleFormatter;

/**
 * Extends FrameLayout but draws everything itself in onDraw; because dispatchTouchEvent never
 * calls the superclass, child views receive no touches.
 */
public class RulerView extends FrameLayout {

    public int backgroundColorTop;  // 背景颜色
    public int pointerColorTop;     // 指针颜色
    public int pointerShadowTop;    // 指针阴影
    public int textColorTop;        // 文字颜色
    public int indicatorLineColorTop;    // 指示线颜色
    public int backgroundColorBottom;  // 背景颜色
    public int pointerColorBottom;     // 指针颜色
    public int pointerShadowBottom;    // 指针阴影
    public int textColorBottom;        // 文字颜色
    public int indicatorLineColorBottom;    // 指示线颜色
    public int calibrateColor;      // 测量阴影
    public int calibrateTextColor;  // 测量边框颜色
    private int dashedLineColorTop; // 虚线颜色
    private int dashedLineColorBottom; // 虚线颜色
    /**
     * Tick lengths in pixels, set in loadPreferences from a 720-pixel-high reference: short for
     * plain sixteenths, minor for millimetres and quarter inches, medium for half centimetres and
     * half inches, long for whole units.
     */
    private int shortTickLength;    // 短刻度线长度
    private int minorTickLength;    // 小刻度线长度
    private int mediumTickLength;
    private int longTickLength;
    public int mode = 0;   // mode = 0: 普通模式 1:测量 2:校准
    /**
     * Mode seen by the previous onDraw; onDraw compares it with mode to detect a switch away from
     * 1.
     */
    public int lastMode = 0;

    private SharedPreferences preferences;
    private String themeBackground, themePointer, themeText, themeLine, themeDashedLine;
    private String themePointerBottom, themeBackgroundBottom, themeTextBottom, themeTextTop, themeDashedLineBottom;

    private String unitSystem = "cm";
    private boolean inchFraction = true;
    private boolean showSecondUnit = true;  // 下面显示第二单位与否
    private boolean showSecondColor = true;
    private boolean draggableRuler = false;

    private int viewWidth;             // 视图宽度
    private int viewHeight;             // 视图高度
    private int labelOffset;        // 刻度文字偏移量
    private float textOffset;
    private float handleRadius;     // 指针半径
    /**
     * Hit squares, 2 * handleRadius wide, around the left handle's upper and lower circles;
     * allocated once in initPaints and reset on every touch in mode 0.
     */
    private Rect leftTopRect, leftBottomRect;

    private float leftX;
    private float rightX;
    private float topY;
    private float bottomY, defaultLeftX, defaultRightX, defaultTopY, defaultBottomY;
    /**
     * Results shared by both measuring paths: drawMeasurementLabels writes lengthCm and lengthInch
     * from the handle gap in mode 0, and onPointerMoved writes all six from the rectangle in mode
     * 1, each rounded to two decimals.
     */
    public float lengthCm, widthCm, areaCm, lengthInch, widthInch, areaInch;
    private String lengthInchText = "", widthInchText = "";
    /**
     * Three-slot buffers that AngleFormatter.toFraction fills; slot 0 is printed as the whole
     * inches and slots 1 and 2 as numerator over denominator.
     */
    private int[] lengthFraction = new int[3], widthFraction = new int[3];
    private int usableWidth, usableHeight;
    /**
     * Pixels per millimetre along x after calibration, equal to baseHorizontalScale times
     * zoomFactor; it is also the metric tick spacing and the minimum handle gap.
     */
    private float horizontalScale;
    /**
     * verticalScale is pixels per millimetre along y and calibration never changes it;
     * baseHorizontalScale is the uncalibrated pixels per millimetre; baseScale is the scale
     * resetCoefficient returns to; zoomFactor is the calibration multiplier, kept between 0.3 and
     * 3 by adjustZoom.
     */
    private float verticalScale, baseHorizontalScale, baseScale, zoomFactor = 1.0f;
    /**
     * The paddings keep ticks and handles off the edges; metricTickX and inchTickX are loop
     * cursors reused by the scale drawers.
     */
    private float leftPadding = 0, rightPadding = 0, metricTickX = 0, inchTickX = 0;
    /**
     * Pixels per sixteenth of an inch, horizontally and vertically: the scale times 25.4 divided
     * by ticksPerUnit, so 10 px/mm gives 15.875.
     */
    private float horizontalStep, verticalStep;
    /**
     * Ratios of the view size to a 1280 by 720 reference; offsets, radii and the text size are
     * multiplied by one of them.
     */
    private float densityScaleX = 1.0f, densityScaleY = 1.0f;

    private RulerTouchListener rulerTouchListener;

    private String lengthLabel, widthLabel, areaLabel;
    /**
     * Inch subdivisions; the inch drawers' medium and minor ticks, at multiples of 8 and 4, assume
     * sixteenths.
     */
    private int ticksPerUnit = 16;

    /**
     * Stroke widths in pixels for handle lines and rings; they are not scaled by density.
     */
    int thinPointerWidth = 6;
    int thickPointerWidth = 10;
    /**
     * Set by the first calibration move, so that baseScale captures the scale from before
     * calibration; cleared by saveCoefficient and by both resets.
     */
    private boolean rulerDirty = false;
    //  校准模式变量
    private float previousTouchX, currentTouchX;
    //  测量模式变量
    private float leftTouchX, rightHandleX, topHandleY, bottomHandleY;
    /**
     * Finger positions last applied to each side of the rectangle; onPointerMoved uses them to
     * measure how far the finger has travelled since that side last changed.
     */
    private float lastLeftTouchX, lastRightTouchX, lastTopTouchY, lastBottomTouchY;
    /**
     * Hit squares around the right handle's two circles, refreshed in dispatchTouchEvent like the
     * left ones.
     */
    private Rect rightTopRect, rightBottomRect;
    //  拖动标尺变量
    float downX = 0, moveX = 0, previousMoveX = 0;
    /**
     * Shift of both scales' zero point in pixels; handleDrag only lowers it or clamps it at 0, so
     * it stays at or below 0 and scrolling only reveals ticks beyond the right edge.
     */
    private float scrollOffset = 0;
    /**
     * Direction of the current drag, used to rebase the drag start when the finger reverses.
     */
    boolean scrollingLeft = false, scrollingRight = false;
    /**
     * Allows rightward scrolling; cleared once the offset reaches 0 and set again only by a new
     * ACTION_DOWN.
     */
    private boolean rightDragEnabled;
    //  指针拖动变量
    private float dragX, secondTouchX;
    // 画笔
    private Paint lineScalePaint, handlePaint, textPaint;
    private Paint dashedPaint, shadowPaint;

    /**
     * True while a finger holds that handle; set and cleared in dispatchTouchEvent, read by
     * moveHandles and drawHandles, and blocks ruler scrolling.
     */
    private boolean leftHandleTouched;
    private boolean rightHandleTouched;

    /**
     * Paints, theme colours and labels are built only outside the layout editor; sizes stay at
     * zero until onSizeChanged calls loadPreferences.
     */
    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initPaints(context);
        }
    }

    /**
     * Moves the measurement rectangle in mode 1 and recomputes its size. Two fingers place the
     * left/top corner at pointer 0 and the right/bottom corner at pointer 1 directly. One finger
     * moves the nearer vertical edge and the nearer horizontal edge by a step from adjustStep, not
     * to the finger itself, which allows fine control; a finger equally far from both edges moves
     * neither.
     */
    private void onPointerMoved(MotionEvent event) {
        invalidate();
        if (event.getPointerCount() == 2) {
            leftTouchX = event.getX(0);
            topHandleY = event.getY(0);
            rightHandleX = event.getX(1);
            bottomHandleY = event.getY(1);
        } else if (event.getPointerCount() == 1) {
            float spaceX = 1;
            if (Math.abs(event.getX() - leftTouchX) < Math.abs(event.getX() - rightHandleX)) {
                // Distance the finger travelled since it last moved this edge; adjustStep turns it
                // into the step size.
                spaceX = Math.abs(event.getX() - lastLeftTouchX);
            } else if (Math.abs(event.getX() - leftTouchX) > Math.abs(event.getX() - rightHandleX)) {
                spaceX = Math.abs(event.getX() - lastRightTouchX);
            }
            // The base step is one millimetre in pixels; for example at 10 px/mm a 3-pixel finger
            // move gives a 5 px step and a 10-pixel move gives 20 px.
            float increment = horizontalScale;
            increment = adjustStep(spaceX, increment);

            // The nearer edge is chosen again with the same test; it moves by the step in the
            // direction the finger moved, and only that edge's last touch point is updated.
            if (Math.abs(event.getX() - leftTouchX) < Math.abs(event.getX() - rightHandleX)) {
                if (event.getX() > lastLeftTouchX) {  // 右移
                    leftTouchX += increment;
                } else if (event.getX() < lastLeftTouchX) {
                    leftTouchX -= increment;
                }
                lastLeftTouchX = event.getX();
            } else if (Math.abs(event.getX() - leftTouchX) > Math.abs(event.getX() - rightHandleX)) {
                if (event.getX() > lastRightTouchX) {  // 右移
                    rightHandleX += increment;
                } else if (event.getX() < lastRightTouchX) {
                    rightHandleX -= increment;
                }
                lastRightTouchX = event.getX();
            }
            // Vertical edges stay within the padded scale area, from leftPadding to leftPadding +
            // usableWidth.
            if (leftTouchX < leftPadding) {
                leftTouchX = leftPadding;
            }
            if (leftTouchX > leftPadding + usableWidth) {
                leftTouchX = leftPadding + usableWidth;
            }
            if (rightHandleX < leftPadding) {
                rightHandleX = leftPadding;
            }
            if (rightHandleX > leftPadding + usableWidth) {
                rightHandleX = leftPadding + usableWidth;
            }

            //  上一行命令完成水平方向上的调整，以下开始竖直方向上的调整
            float spaceY = spaceX;
            if (Math.abs(event.getY() - topHandleY) < Math.abs(event.getY() - bottomHandleY)) {
                spaceY = Math.abs(event.getY() - lastTopTouchY);
            } else if (Math.abs(event.getY() - topHandleY) > Math.abs(event.getY() - bottomHandleY)) {
                spaceY = Math.abs(event.getY() - lastBottomTouchY);
            }
            // Same stepping vertically, with one millimetre of height as the base step; for
            // example at 10 px/mm a 1-pixel move steps 1 px.
            increment = verticalScale;
            increment = adjustStep(spaceY, increment);

            if (Math.abs(event.getY() - topHandleY) < Math.abs(event.getY() - bottomHandleY)) {
                if (event.getY() > lastTopTouchY) {  // 下移
                    topHandleY += increment;
                } else if (event.getY() < lastTopTouchY) {
                    topHandleY -= increment;
                }
                lastTopTouchY = event.getY();
            } else if (Math.abs(event.getY() - topHandleY) > Math.abs(event.getY() - bottomHandleY)) {
                if (event.getY() > lastBottomTouchY) {  // 下移
                    bottomHandleY += increment;
                } else if (event.getY() < lastBottomTouchY) {
                    bottomHandleY -= increment;
                }
                lastBottomTouchY = event.getY();
            }
            // Horizontal edges stay between 0 and usableHeight, the full view height.
            if (topHandleY < 0) {
                topHandleY = 0;
            }
            if (topHandleY > usableHeight) {
                topHandleY = usableHeight;
            }
            if (bottomHandleY < 0) {
                bottomHandleY = 0;
            }
            if (bottomHandleY > usableHeight) {
                bottomHandleY = usableHeight;
            }
        }
        // Sizes come from pixel gaps: a 500-pixel gap at 10 px/mm is 50 mm, or 5.0 cm. The inch
        // value divides by pixels per sixteenth and then by 16, which equals dividing by pixels
        // per millimetre and 25.4, so 500 px gives 1.9685, rounded to 1.97.
        lengthCm = Math.abs(rightHandleX - leftTouchX) / horizontalScale / 10;
        lengthCm = Math.round(lengthCm * 100.0) / 100f;
        lengthInch = Math.abs(rightHandleX - leftTouchX) / horizontalStep / ticksPerUnit;
        lengthInch = Math.round(lengthInch * 100.0) / 100f;
        widthCm = Math.abs(bottomHandleY - topHandleY) / verticalScale / 10;
        widthCm = Math.round(widthCm * 100) / 100f;
        widthInch = Math.abs(bottomHandleY - topHandleY) / verticalStep / ticksPerUnit;
        widthInch = Math.round(widthInch * 100) / 100f;
        // Area multiplies the already rounded sides and is rounded again; for example 5.0 cm by
        // 3.5 cm gives 17.5 cm2.
        areaCm = lengthCm * widthCm;
        areaCm = Math.round(areaCm * 100) / 100f;
        areaInch = lengthInch * widthInch;
        areaInch = Math.round(areaInch * 100) / 100f;
    }

    /**
     * Calibrates in mode 2 by changing zoomFactor from the first pointer's horizontal motion since
     * the last event: moving right raises it, moving left lowers it. A move under 8 px changes it
     * by 0.001 once past 0.1 px, and a larger one by 0.01 once past 1 px. For example a 5-pixel
     * move to the right takes 1.000 to 1.001, and at a base of 10 px/mm the millimetre spacing
     * becomes 10.01 px.
     */
    private void adjustZoom(MotionEvent event) {
        // Only the first move after a save or reset records the starting scale, so
        // resetCoefficient can return to it.
        if (!rulerDirty) {
            baseScale = horizontalScale;
            rulerDirty = true;
        }
        currentTouchX = event.getX(0);
        if (Math.abs(currentTouchX - previousTouchX) < 8) {
            if (currentTouchX > previousTouchX + 0.1f) {
                zoomFactor += 0.001f;
            } else if (currentTouchX + 0.1f < previousTouchX) {
                zoomFactor -= 0.001f;
            }
        } else {
            if (currentTouchX > previousTouchX + 1) {
                zoomFactor += 0.01f;
            } else if (currentTouchX + 1 < previousTouchX) {
                zoomFactor -= 0.01f;
            }
        }
        // The factor stays within 0.3 to 3 times the display's own pixels per millimetre.
        if (zoomFactor < 0.3f) {
            zoomFactor = 0.3f;
        }
        if (zoomFactor > 3) {
            zoomFactor = 3;
        }
        // Only the horizontal scales change; verticalScale and verticalStep keep the uncalibrated
        // display value.
        horizontalScale = baseHorizontalScale * zoomFactor;
        horizontalStep = horizontalScale * 25.4f / ticksPerUnit;
        previousTouchX = currentTouchX;
    }

    /**
     * Converts a pixel count to millimetres with the display metrics' pixels per millimetre;
     * loadPreferences divides the size by this result, which gives that per-millimetre figure back
     * for any nonzero size.
     */
    private float pixelsToMm(float pixels, Context context) {
        float pxPerMm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1.0f,
                context.getResources().getDisplayMetrics());
        return pixels / pxPerMm;
    }

    /**
     * Draws mode 1: a translucent filled rectangle with an outline, and two text lines above and
     * below the middle, one in centimetres and one in inches, in the order set by unitSystem. The
     * lower line appears only when showSecondUnit is set.
     */
    private void drawMeasureResult(Canvas canvas) {
        shadowPaint.setColor(calibrateColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // setAlpha follows setColor because setColor replaces the alpha; the later setColor for
        // the outline makes the border opaque again.
        shadowPaint.setAlpha(80);
        // All four at zero marks a fresh entry into mode 1, because onDraw zeroes them on leaving
        // it; the rectangle then starts at the fixed pixel defaults from loadPreferences, 200 to
        // 700 across and 200 to 500 down.
        if (leftTouchX == 0 && rightHandleX == 0
                && topHandleY == 0 && bottomHandleY == 0) {
            leftTouchX = defaultLeftX;
            rightHandleX = defaultRightX;
            bottomHandleY = defaultBottomY;
            topHandleY = defaultTopY;
        }
        canvas.drawRect(leftTouchX, topHandleY, rightHandleX, bottomHandleY, shadowPaint);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(calibrateTextColor);
        canvas.drawRect(leftTouchX, topHandleY, rightHandleX, bottomHandleY, shadowPaint);
        // Reads the shared results as last computed; until onPointerMoved runs in this mode they
        // hold earlier values.
        String centimeters = lengthLabel + " " + lengthCm + " cm, " +
                widthLabel + " " + widthCm + " cm, " +
                areaLabel + " " + areaCm + " cm2";
        String inches;
        String separator;
        // Fraction form: under one inch only numerator/denominator is shown; with a fractional
        // part and a denominator other than 1, the whole inches come before it; otherwise the
        // whole inches appear alone. Each value is followed by the inch mark.
        if (inchFraction) {
            if (inchFraction) {
                AngleFormatter.toFraction(lengthInch, lengthFraction);
                if (lengthInch < 1) {  //  小于 1 英寸，全部按分数显示
                    lengthInchText = lengthFraction[1] + "/" + lengthFraction[2] + "\"";
                } else if (lengthInch % 1 != 0 && lengthFraction[2] != 1) {  //  大于 1 英寸
                    lengthInchText = lengthFraction[0] + " "
                            + lengthFraction[1] + "/" + lengthFraction[2] + "\"";
                } else {
                    lengthInchText = lengthFraction[0] + "\"";
                }
                AngleFormatter.toFraction(widthInch, widthFraction);
                if (widthInch < 1) { //  小于 1 英寸，全部按分数显示
                    widthInchText = widthFraction[1] + "/" + widthFraction[2] + "\"";
                } else if (widthInch % 1 != 0 && widthFraction[2] != 1) {  // 大于 1 英寸，且分数不为零
                    widthInchText = widthFraction[0] + " "
                            + widthFraction[1] + "/" + widthFraction[2] + "\"";
                } else {
                    widthInchText = widthFraction[0] + "\"";
                }
            } else {
                lengthInchText = lengthInch + "inch";
                widthInchText = widthInch + "inch";
            }
            inches = lengthLabel + " " + lengthInchText + ", " +
                    widthLabel + " " + widthInchText;
            separator = ", ";
        } else {
            // Decimal form leaves the width without a unit so that the separator supplies it,
            // giving for example "<length label> 1.97 inch, <width label> 1.38 inch, <area label>
            // 2.72 inch2".
            inches = lengthLabel + " " + lengthInch + " inch, " +
                    widthLabel + " " + widthInch;
            separator = " inch, ";
        }
        inches = inches + separator + areaLabel + " " + areaInch + " inch2";
        textPaint.setColor(textColorTop);
        // loadPreferences sets unitSystem only to "cm" or "inch"; any value other than "cm" puts
        // inches first.
        if (unitSystem.equals("cm")) {    // 公制单位在上方
            // The lines sit 150 reference pixels above and below the vertical centre, scaled by
            // densityScaleY.
            canvas.drawText(centimeters, densityScaleX * 100, viewHeight / 2 - densityScaleY * 150, textPaint);
            if (showSecondUnit) {
                textPaint.setColor(textColorBottom);
                canvas.drawText(inches, densityScaleX * 100, viewHeight / 2 + densityScaleY * 150, textPaint);
            }
        } else {                          // 英制单位在上方
            canvas.drawText(inches, densityScaleX * 100, viewHeight / 2 - densityScaleY * 150, textPaint);
            if (showSecondUnit) {
                textPaint.setColor(textColorBottom);
                canvas.drawText(centimeters, densityScaleX * 100, viewHeight / 2 + densityScaleY * 150, textPaint);
            }
        }
    }

    /**
     * Shows the calibration prompt with the current zoomFactor rounded to three decimals, for
     * example x1.001, below the centre, using textPaint as the scale drawing left it.
     */
    private void drawCalibrateHint(Canvas canvas) {
        // ======== 显示校准提示，当前倍率
        String hint = getContext().getString(R.string.ruler_hint_calibrate);
        hint = hint + "     x" + Math.round(zoomFactor * 1000) / 1000f;
        canvas.drawText(hint, densityScaleX * 30, viewHeight / 2 + densityScaleY * 100 + textOffset, textPaint);
    }

    /**
     * In mode 0, draws a dashed dimension line at the heights of both handle circles: a
     * left-pointing arrowhead at the left circle's right edge, a right-pointing one at the right
     * circle's left edge, and a line joining them.
     */
    private void drawHandleArrows(Canvas canvas) {
        if (this.mode == 0) {
            float lineLength = densityScaleX * 20;
            canvas.drawLine(leftX + handleRadius, topY, leftX + handleRadius + lineLength, topY - lineLength, dashedPaint);
            canvas.drawLine(leftX + handleRadius, topY, leftX + handleRadius + lineLength, topY + lineLength, dashedPaint);
            canvas.drawLine(rightX - handleRadius, topY, rightX - handleRadius - lineLength, topY - lineLength, dashedPaint);
            canvas.drawLine(rightX - handleRadius, topY, rightX - handleRadius - lineLength, topY + lineLength, dashedPaint);
            // The joining line is skipped once the circles' edges meet, that is, when the gap is
            // two radii or less.
            if (rightX - leftX > handleRadius * 2) {
                canvas.drawLine(leftX + handleRadius, topY, rightX - handleRadius, topY, dashedPaint);
            }
            canvas.drawLine(leftX + handleRadius, bottomY, leftX + handleRadius + lineLength, bottomY - lineLength, dashedPaint);
            canvas.drawLine(leftX + handleRadius, bottomY, leftX + handleRadius + lineLength, bottomY + lineLength, dashedPaint);
            canvas.drawLine(rightX - handleRadius, bottomY, rightX - handleRadius - lineLength, bottomY - lineLength, dashedPaint);
            canvas.drawLine(rightX - handleRadius, bottomY, rightX - handleRadius - lineLength, bottomY + lineLength, dashedPaint);
            if (rightX - leftX > handleRadius * 2) {
                canvas.drawLine(leftX + handleRadius, bottomY, rightX - handleRadius, bottomY, dashedPaint);
            }
        }
    }

    /**
     * Draws millimetre ticks upward from the bottom edge: a long tick with the centimetre number
     * every 10, a medium tick every 5. The index counts from the scrolled zero at leftPadding +
     * scrollOffset, and ticks left of leftPadding are skipped but still counted, so labels stay
     * correct after scrolling; for example an offset of -250 px at 10 px/mm puts the 25 mm tick at
     * leftPadding.
     */
    private void drawBottomMetricScale(Canvas canvas) {
        metricTickX = leftPadding + scrollOffset;
        lineScalePaint.setColor(indicatorLineColorBottom);
        textPaint.setColor(textColorBottom);
        int i;

        for (i = 0; metricTickX < viewWidth - rightPadding; i++) {
            if (metricTickX >= leftPadding) {
                int lineLength = (i % 10 == 0) ? longTickLength : (i % 5 == 0) ? mediumTickLength : minorTickLength;
                canvas.drawLine(metricTickX, viewHeight - lineLength, metricTickX, viewHeight, lineScalePaint);
                if (i % 10 == 0) {
                    float labelWidth = textPaint.measureText(i / 10 + "");
                    // Labels are centred on their tick and placed labelOffset above the bottom,
                    // shifted down by half the text size.
                    canvas.drawText(i / 10 + "", metricTickX - labelWidth / 2, viewHeight - labelOffset + textOffset / 2, textPaint);
                }
            }
            metricTickX += horizontalScale;
        }
    }

    /**
     * Mirror of the bottom scale, with ticks hanging from the top edge and labels on a baseline at
     * labelOffset, just under the longest tick.
     */
    private void drawTopMetricScale(Canvas canvas) {
        metricTickX = leftPadding + scrollOffset;
        lineScalePaint.setColor(indicatorLineColorTop);
        textPaint.setColor(textColorTop);
        int i;

        for (i = 0; metricTickX < viewWidth - rightPadding; i++) {
            if (metricTickX >= leftPadding) {
                int lineLength = i % 10 == 0 ? longTickLength
                        : i % 5 == 0 ? mediumTickLength : minorTickLength;
                canvas.drawLine(metricTickX, 0,
                        metricTickX, lineLength, lineScalePaint);
                if (i % 10 == 0) {
                    float labelWidth = textPaint.measureText(i / 10 + "");
                    canvas.drawText(i / 10 + "", metricTickX - labelWidth / 2, labelOffset, textPaint);
                }
            }
            metricTickX += horizontalScale;
        }
    }

    /**
     * Draws an inch scale in sixteenths: long every 16, medium every 8,
     * minor every 4, short otherwise, labelled in whole inches. It runs along the x axis from the
     * same start as the metric scale.
     */
    private void drawBottomInchScale(Canvas canvas) {
        inchTickX = leftPadding + scrollOffset;
        lineScalePaint.setColor(indicatorLineColorBottom);
        textPaint.setColor(textColorBottom);
        int i;

        for (i = 0; inchTickX < viewWidth - rightPadding; i++) {
            if (inchTickX >= leftPadding) {
                // With ticksPerUnit at 16, multiples of 8 mark half inches and multiples of 4
                // quarter inches; for example index 24 gets a medium tick and index 12 a minor
                // one.
                int lineLength = (i % ticksPerUnit == 0) ? longTickLength : (i % 8 == 0) ? mediumTickLength
                        : (i % 4 == 0) ? minorTickLength : shortTickLength;
                canvas.drawLine(inchTickX, viewHeight - lineLength, inchTickX, viewHeight, lineScalePaint);
                if (i % ticksPerUnit == 0) {
                    float labelWidth = textPaint.measureText(i / ticksPerUnit + "");
                    canvas.drawText(i / ticksPerUnit + "", inchTickX - labelWidth / 2, viewHeight - labelOffset + textOffset / 2, textPaint);
                }
            }
            inchTickX += horizontalStep;
        }
    }
    /**
     * Inch scale hanging from the top edge, placed like drawTopMetricScale.
     */
    private void drawTopInchScale(Canvas canvas) {
        inchTickX = leftPadding + scrollOffset;
        lineScalePaint.setColor(indicatorLineColorTop);
        textPaint.setColor(textColorTop);
        int i;

        for (i = 0; inchTickX < viewWidth - rightPadding; i++) {
            if (inchTickX >= leftPadding) {
                int lineLength = (i % ticksPerUnit == 0) ? longTickLength : (i % 8 == 0) ? mediumTickLength
                        : (i % 4 == 0) ? minorTickLength : shortTickLength;
                canvas.drawLine(inchTickX, 0, inchTickX, lineLength, lineScalePaint);
                if (i % ticksPerUnit == 0) {
                    float labelWidth = textPaint.measureText(i / ticksPerUnit + "");
                    canvas.drawText(i / ticksPerUnit + "", inchTickX - labelWidth / 2, labelOffset, textPaint);
                }
            }
            inchTickX += horizontalStep;
        }
    }

    /**
     * Mode 0 length readout: computes the handle gap in cm and inches into the shared fields, then
     * writes one value above the upper arrow line and one above the lower. The upper value is in
     * unitSystem; the lower is in the other unit when showSecondUnit is set and repeats the upper
     * unit otherwise.
     */
    private void drawMeasurementLabels(Canvas canvas) {
        lengthCm = Math.abs(rightX - leftX) / horizontalScale / 10;
        lengthCm = Math.round(lengthCm * 100) / 100f;
        float startPoint = textPaint.measureText(lengthCm + " cm");
        startPoint = (leftX + rightX - startPoint) / 2;
        // Text is centred between the handles unless it would start within 60 reference pixels of
        // the left edge or the handles are under 100 apart, in which case it moves to the right of
        // the right circle. For example handles at 400 and 800 with 120-pixel text start it at
        // 540.
        if (startPoint < densityScaleX * 60 || (rightX - leftX) < densityScaleX * 100) {
            startPoint = rightX + handleRadius + densityScaleX * 10;
        }
        // Same inch value as in mode 1: the gap over pixels per millimetre over 25.4.
        lengthInch = (float) (Math.abs(rightX - leftX) / horizontalScale / 25.4);
        lengthInch = Math.round(lengthInch * 100) / 100f;
        float inchTextWidth, inchStartPoint;
        if (inchFraction) {
            AngleFormatter.toFraction(lengthInch, lengthFraction);
            if (lengthInch < 1) {  //  小于 1 英寸，全部按分数显示
                lengthInchText = lengthFraction[1] + "/" + lengthFraction[2] + "\"";
            } else if (lengthInch % 1 != 0 && lengthFraction[2] != 1) {  //  大于 1 英寸
                lengthInchText = lengthFraction[0] + " "
                        + lengthFraction[1] + "/" + lengthFraction[2] + "\"";
            } else {
                lengthInchText = lengthFraction[0] + "\"";
            }
        } else {
            lengthInchText = lengthInch + "inch";
        }
        inchTextWidth = textPaint.measureText(lengthInchText);
        inchStartPoint = (leftX + rightX - inchTextWidth) / 2;
        if (inchStartPoint < densityScaleX * 60 || (rightX - leftX) < densityScaleX * 100) {
            inchStartPoint = rightX + handleRadius + densityScaleX * 10;
        }
        if (unitSystem.equals("cm")) {
            textPaint.setColor(textColorTop);
            canvas.drawText(lengthCm + "cm",
                    startPoint, topY - 5 * densityScaleY, textPaint);
            textPaint.setColor(textColorBottom);
            if (showSecondUnit) {
                canvas.drawText(lengthInchText,
                        inchStartPoint, bottomY - 5 * densityScaleY, textPaint);
            } else {
                canvas.drawText("" + lengthCm+ "cm",
                        startPoint, bottomY - 5 * densityScaleY, textPaint);
            }
        } else {
            textPaint.setColor(textColorTop);
            canvas.drawText(lengthInchText,
                    inchStartPoint, topY - 5 * densityScaleY, textPaint);
            textPaint.setColor(textColorBottom);
            if (showSecondUnit) {
                canvas.drawText("" + lengthCm + "cm",
                        startPoint, bottomY - 5 * densityScaleY, textPaint);
            } else {
                canvas.drawText(lengthInchText,
                        inchStartPoint, bottomY - 5 * densityScaleY, textPaint);
            }
        }
    }

    /**
     * Mode 0 handles: each handle is a vertical line from the top edge to a ring at topY and from
     * the bottom edge to a ring at viewHeight - topY, which equals bottomY as loadPreferences sets
     * it. A held handle gets a translucent disc under its rings, drawn first so the ring stays on
     * top.
     */
    private void drawHandles(Canvas canvas) {
        if (this.mode == 0) {
            if (this.leftHandleTouched) {
                handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                handlePaint.setColor(pointerShadowTop);
                canvas.drawCircle(leftX, topY, handleRadius, handlePaint);
                handlePaint.setColor(pointerShadowBottom);
                canvas.drawCircle(leftX, viewHeight - topY, handleRadius, handlePaint);
            }
            handlePaint.setColor(pointerColorTop);
            handlePaint.setStyle(Paint.Style.STROKE);
            // ==== 上面板，左侧线，左侧圆环，左上右侧线，右侧圆环，右上
            handlePaint.setStrokeWidth(thinPointerWidth);
            canvas.drawLine(leftX, 0, leftX, topY - handleRadius, handlePaint);
            handlePaint.setStrokeWidth(thickPointerWidth);
            canvas.drawCircle(leftX, topY, handleRadius, handlePaint);
            handlePaint.setColor(pointerColorBottom);
            handlePaint.setStrokeWidth(thinPointerWidth);
            canvas.drawLine(leftX, viewHeight, leftX, viewHeight - (topY - handleRadius), handlePaint);
            handlePaint.setStrokeWidth(thickPointerWidth);
            canvas.drawCircle(leftX, viewHeight - topY, handleRadius, handlePaint);
            if (this.rightHandleTouched) {
                handlePaint.setStyle(Paint.Style.FILL);
                handlePaint.setColor(pointerShadowTop);
                canvas.drawCircle(rightX, topY, handleRadius, handlePaint);
                handlePaint.setColor(pointerShadowBottom);
                canvas.drawCircle(rightX, bottomY, handleRadius, handlePaint);
            }
            handlePaint.setStyle(Paint.Style.STROKE);
            handlePaint.setColor(pointerColorTop);
            handlePaint.setStrokeWidth(thinPointerWidth);
            canvas.drawLine(rightX, 0, rightX, topY - handleRadius, handlePaint);
            handlePaint.setStrokeWidth(thickPointerWidth);
            canvas.drawCircle(rightX, topY, handleRadius, handlePaint);
            handlePaint.setColor(pointerColorBottom);
            handlePaint.setStrokeWidth(thinPointerWidth);
            canvas.drawLine(rightX, viewHeight, rightX, viewHeight - (topY - handleRadius), handlePaint);
            handlePaint.setStrokeWidth(thickPointerWidth);
            canvas.drawCircle(rightX, viewHeight - topY, handleRadius, handlePaint);
        }
    }

    /**
     * Fills the top and bottom halves with their own colours before anything else is drawn.
     */
    private void drawBackground(Canvas canvas) {
        lineScalePaint.setStyle(Paint.Style.FILL);
        lineScalePaint.setColor(backgroundColorTop);
        canvas.drawRect(0, 0, viewWidth, viewHeight / 2f, lineScalePaint);
        lineScalePaint.setColor(backgroundColorBottom);
        canvas.drawRect(0, viewHeight / 2f, viewWidth, viewHeight, lineScalePaint);
    }

    /**
     * The top half always shows unitSystem; the bottom half shows the other unit when
     * showSecondUnit is set and repeats the top unit otherwise.
     */
    private void drawScales(Canvas canvas) {
        if (unitSystem.equals("cm")) {    // 公制单位在上方
            drawTopMetricScale(canvas);
            if (!showSecondUnit) {
                drawBottomMetricScale(canvas);
            } else {
                drawBottomInchScale(canvas);
            }
        } else {                          // 英制单位在上方
            drawTopInchScale(canvas);
            if (showSecondUnit) {
                drawBottomMetricScale(canvas);
            } else {
                drawBottomInchScale(canvas);
            }
        }
    }

    /**
     * Scales a one-millimetre step by the finger's travel since that edge last moved: under 2 px a
     * tenth, 2 to under 4 a half, 4 to under 5 three quarters, 5 to under 6 unchanged, 6 or more
     * double. Slow moves therefore nudge the rectangle by fractions of a millimetre, and fast ones
     * jump.
     */
    private float adjustStep(float spaceX, float increment) {
        if (spaceX < 2) {
            increment /= 10;
        } else if (spaceX >= 2 && spaceX < 4) {
            increment /= 2;
        } else if (spaceX >= 4 && spaceX < 5) {
            increment *= 3f / 4;
        } else if (spaceX >= 5 && spaceX < 6) {
            // 步长不变
        } else {
            increment *= 2;
        }
        return increment;
    }

    /**
     * Builds the paints once from the theme colours, which must be loaded first; the draw methods
     * change colour, style and width on these paints before each use instead of allocating new
     * ones.
     */
    private void initPaints(Context context) {
        loadThemeColors();
        lengthLabel = context.getString(R.string.measurement_length);
        widthLabel = context.getString(R.string.measurement_width);
        areaLabel = context.getString(R.string.measurement_area);
        // Text uses a bold version of a font loaded from the app's assets.
        Typeface segoe = Typeface.createFromAsset(context.getAssets(), "fonts/segoeuil.ttf");
        Typeface boldSegoe = Typeface.create(segoe, Typeface.BOLD);

        lineScalePaint = new Paint();
        lineScalePaint.setStyle(Paint.Style.STROKE);
        lineScalePaint.setColor(indicatorLineColorTop);
        lineScalePaint.setStrokeWidth(2);
        lineScalePaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(pointerColorTop);
        handlePaint.setStrokeWidth(thinPointerWidth);
        handlePaint.setAntiAlias(true);

        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(dashedLineColorTop);
        dashedPaint.setStrokeWidth(5);
        // Dash pattern of 20 pixels drawn and 15 skipped.
        dashedPaint.setPathEffect(new DashPathEffect(new float[] {20, 15}, 0));

        textPaint = new TextPaint();
        textPaint.setTypeface(boldSegoe);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColorTop);

        shadowPaint = new Paint();
        shadowPaint.setAlpha(155);

        // Allocated here and reset in place on each touch, so the hit tests allocate nothing.
        leftTopRect = new Rect();
        leftBottomRect = new Rect();
        rightTopRect = new Rect();
        rightBottomRect = new Rect();
    }

    /**
     * Reads default colours from string resources with Color.parseColor. The bottom half reuses
     * the top strings in crossed roles: its background takes the pointer colour string, and its
     * text, tick lines and pointer take the background string, so by default the bottom panel
     * swaps background and pointer colours. Shadows are the pointer colour at alpha 100 of 255.
     */
    private void loadThemeColors() {
        themeBackground = getResources().getString(R.string.ruler_theme_default_background);
        themePointer = getResources().getString(R.string.ruler_theme_default_pointer);
        themeText = getResources().getString(R.string.ruler_theme_default_text);
        themeLine = getResources().getString(R.string.ruler_theme_default_line);
        themeDashedLine = getResources().getString(R.string.ruler_theme_default_dashed_line);
        themePointerBottom = themePointer;
        themeBackgroundBottom = themeTextTop = themeTextBottom = themeBackground;
        themeDashedLineBottom = themeDashedLine;

        backgroundColorTop = Color.parseColor(themeBackground);
        textColorTop = Color.parseColor(themeText);
        indicatorLineColorTop = Color.parseColor(themeLine);
        dashedLineColorTop = Color.parseColor(themeDashedLine);
        pointerColorTop = Color.parseColor(themePointer);
        int shadowRChannel = Color.red(pointerColorTop);
        int shadowGChannel = Color.green(pointerColorTop);
        int shadowBChannel = Color.blue(pointerColorTop);
        pointerShadowTop = Color.argb(100, shadowRChannel, shadowGChannel, shadowBChannel);

        backgroundColorBottom = Color.parseColor(themePointerBottom);
        textColorBottom = Color.parseColor(themeTextBottom);
        indicatorLineColorBottom = Color.parseColor(themeTextTop);
        dashedLineColorBottom = Color.parseColor(themeDashedLineBottom);
        pointerColorBottom = Color.parseColor(themeBackgroundBottom);
        shadowRChannel = Color.red(pointerColorBottom);
        shadowGChannel = Color.green(pointerColorBottom);
        shadowBChannel = Color.blue(pointerColorBottom);
        pointerShadowBottom = Color.argb(100, shadowRChannel, shadowGChannel, shadowBChannel);

        // Fixed colours for mode 1's rectangle fill and outline; loadPreferences leaves them
        // unchanged.
        calibrateColor = Color.rgb(56, 140, 65);
        calibrateTextColor = Color.YELLOW;
    }

    /**
     * Tests the pointer that caused this event, truncated to whole pixels, against either circle's
     * hit square; for down and pointer actions that is the finger going down or up.
     */
    private boolean isInHandle(Rect topRect, Rect bottomRect, MotionEvent motionEvent) {
        return topRect.contains(
                (int)MotionEventCompat.getX(motionEvent, motionEvent.getActionIndex()),
                (int)MotionEventCompat.getY(motionEvent, motionEvent.getActionIndex())) ||
            bottomRect.contains(
                    (int)MotionEventCompat.getX(motionEvent, motionEvent.getActionIndex()),
                    (int)MotionEventCompat.getY(motionEvent, motionEvent.getActionIndex()));
    }

    /**
     * Mode 0 handle dragging. One finger moves each held handle to its x, limited to the padded
     * scale area; with two fingers the positions are sorted so the left finger drives the left
     * handle and the right finger the right handle. The handles stay more than one millimetre
     * apart: a position that would break this leaves the handle where it was rather than placing
     * it at the limit.
     */
    protected void moveHandles(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 1) {
            dragX = motionEvent.getX();
            if (dragX < leftPadding) {
                dragX = leftPadding;
            }
            if (dragX > leftPadding + usableWidth) {
                dragX = leftPadding + usableWidth;
            }
            // The right handle is tested first; its fallback rewrites dragX, and the left test
            // below then sees the new value.
            if (rightHandleTouched) {
                if(dragX > leftX + horizontalScale) {
                    rightX = dragX;
                } else {
                    dragX = rightX + horizontalScale;
                }
            }
            if (leftHandleTouched) {
                if (dragX < rightX - horizontalScale) {
                    leftX = dragX;
                } else {
                    dragX = rightX - horizontalScale;
                }
            }
        } else if (motionEvent.getPointerCount() == 2) {
            dragX = motionEvent.getX(0);
            secondTouchX = motionEvent.getX(1);
            if (dragX < leftPadding) {
                dragX = leftPadding;
            }
            if (dragX > leftPadding + usableWidth) {
                dragX = leftPadding + usableWidth;
            }
            if (secondTouchX < leftPadding) {
                secondTouchX = leftPadding;
            }
            if (secondTouchX > leftPadding + usableWidth) {
                secondTouchX = leftPadding + usableWidth;
            }
            // Sorting lets the fingers cross without the handles swapping roles.
            if (dragX > secondTouchX) {
                float tempX = dragX;
                dragX = secondTouchX;
                secondTouchX = tempX;
            }
            if (rightHandleTouched) {
                if(secondTouchX > leftX + horizontalScale) {
                    rightX = secondTouchX;
                } else {
                    secondTouchX = rightX + horizontalScale;
                }
            }
            if (leftHandleTouched) {
                if (dragX < rightX - horizontalScale) {
                    leftX = dragX;
                } else {
                    dragX = rightX - horizontalScale;
                }
            }
        }
    }

    /**
     * Restores the scale saved before the first calibration change, and the zoomFactor that gave it.
     */
    public void resetCoefficient() {
        horizontalScale = baseScale;
        // For example a baseScale of 12 px/mm over a base of 10 gives a factor of 1.2.
        zoomFactor = baseScale / baseHorizontalScale;
        horizontalStep = horizontalScale * 25.4f / ticksPerUnit;
        rulerDirty = false;
        invalidate();
    }

    /**
     * Handles every touch here without passing it to the superclass and always returns true, so
     * the view keeps the whole gesture. The hit squares are refreshed first, then the action
     * decides which handles are held, a move is routed by mode, and in mode 0 a gesture that holds
     * no handle scrolls the scale when dragging is enabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // Set before the hit tests below, so that the first touch already finds the handles.
        // 触控应用到两个指针
        if (mode == 0) {
            if (leftTopRect != null && leftBottomRect != null) {
                this.leftTopRect.set((int) (leftX - handleRadius), (int) (topY - handleRadius),
                        (int) (leftX + handleRadius), (int) (topY + handleRadius));
                this.leftBottomRect.set((int) (leftX - handleRadius), (int) (bottomY - handleRadius),
                        (int) (leftX + handleRadius), (int) (bottomY + handleRadius));
            }
            if (rightTopRect != null && rightBottomRect != null) {
                this.rightTopRect.set((int) (rightX - handleRadius), (int) (topY - handleRadius),
                        (int) (rightX + handleRadius), (int) (topY + handleRadius));
                this.rightBottomRect.set((int) (rightX - handleRadius), (int) (bottomY - handleRadius),
                        (int) (rightX + handleRadius), (int) (bottomY + handleRadius));
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(rulerTouchListener != null) {
                    rulerTouchListener.onRulerTouched();
                }
                // Both flags come from the same point, so where the squares overlap one finger
                // holds both handles.
                rightHandleTouched = isInHandle(rightTopRect, rightBottomRect, event);
                leftHandleTouched = isInHandle(leftTopRect, leftBottomRect, event);
                // A calibration move compares with this touch, not with the previous gesture.
                previousTouchX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger adds the handle under it without releasing a handle already
                // held.
                if (event.getPointerCount() == 2) {
                    if(!rightHandleTouched) {
                        rightHandleTouched = isInHandle(rightTopRect, rightBottomRect, event);
                    }
                    if (!leftHandleTouched) {
                        leftHandleTouched = isInHandle(leftTopRect, leftBottomRect, event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still includes the lifting finger, so 2 here means one finger
                // remains; only the handle under the lifting finger is released.
                if (event.getPointerCount() == 2) {
                    if (rightHandleTouched) {
                        rightHandleTouched = !isInHandle(rightTopRect, rightBottomRect, event);
                    }
                    if (leftHandleTouched) {
                        leftHandleTouched = !isInHandle(leftTopRect, leftBottomRect, event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                leftHandleTouched = false;
                rightHandleTouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0) {
                    moveHandles(event);
                } else if (mode == 2) {   //  校准模式
                    adjustZoom(event);
                } else if (mode == 1) {   //  测量模式
                    onPointerMoved(event);
                }
                break;
            default:
                break;
        }
        // Runs after the switch, so a down on a handle is already known and does not start a
        // scroll.
        if (draggableRuler && mode == 0 && !leftHandleTouched && !rightHandleTouched){
            handleDrag(event);
        }
        invalidate();
        return true;
    }

    /**
     * Stores the calibrated zoomFactor as a string under the horizontal-coefficient key and makes
     * the current scale the new reset point; preferences must already be set, and loadPreferences
     * parses this string back on the next sizing.
     */
    public void saveCoefficient() {
        this.rulerDirty = false;
        baseScale = horizontalScale;
        // verticalScale is not calibrated, so verticalStep comes out unchanged.
        verticalStep = verticalScale * 25.4f / ticksPerUnit;
        horizontalStep = horizontalScale * 25.4f / ticksPerUnit;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getResources().getString(
                R.string.key_ruler_coefficient_1mm_horizontal), zoomFactor + "");
        // apply writes in the background and reports no result.
        editor.apply();
        invalidate();
    }

    public void setRulerTouchListener(RulerTouchListener touchListener) {
        this.rulerTouchListener = touchListener;
    }

    public void setSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns to the display's own scale with a factor of 1 and makes it the reset point without
     * writing preferences; the stored factor stays until saveCoefficient runs.
     */
    public void resetZoom() {
        zoomFactor = 1;
        horizontalScale = baseHorizontalScale;
        baseScale = horizontalScale;
        horizontalStep = horizontalScale * 25.4f / ticksPerUnit;
        rulerDirty = false;
        invalidate();
    }

    /**
     * Rebuilds all state that depends on size or settings, so it needs viewWidth, viewHeight and a
     * preferences object; each call also puts the handles back at a third and two thirds of the
     * width. The stored zoom factor is read with Float.parseFloat, which throws on a non-numeric
     * string.
     */
    public void loadPreferences() {
        handlePaint.setColor(pointerColorTop);
        textPaint.setColor(textColorTop);
        lineScalePaint.setColor(indicatorLineColorTop);
        String currentUnit = preferences.getString(
                getResources().getString(R.string.key_unit_system), "metric");
        if (currentUnit.equals("imperial")) {
            unitSystem = "inch";
        } else {
            unitSystem = "cm";
        }
        draggableRuler = preferences.getBoolean(
                getResources().getString(R.string.key_ruler_draggable_ruler), false);
        inchFraction = preferences.getBoolean(
                getResources().getString(R.string.key_ruler_inch_fraction), true);
        showSecondUnit = preferences.getBoolean(
                getResources().getString(R.string.key_ruler_display_second_unit), true);
        showSecondColor = preferences.getBoolean(
                getResources().getString(R.string.key_ruler_display_second_color), true);
        boolean shiftMargin = preferences.getBoolean(
                getResources().getString(R.string.key_ruler_margin_horizontal),
                true);
        String strCoefficient = preferences.getString(
                getResources().getString(R.string.key_ruler_coefficient_1mm_horizontal), "1");
        zoomFactor = Float.parseFloat(strCoefficient);
        // 像素转毫米，得到每毫米的像素数
        float widthMm = pixelsToMm(viewWidth, getContext());
        float heightMm = pixelsToMm(viewHeight, getContext());
        // widthMm is viewWidth over pixels per millimetre, so this is just the display's pixels
        // per millimetre; verticalScale below comes out the same way.
        baseHorizontalScale = viewWidth / widthMm;
        horizontalScale = baseHorizontalScale * zoomFactor;
        baseScale = horizontalScale;
        horizontalStep = horizontalScale * 25.4f / ticksPerUnit;
        verticalScale = viewHeight / heightMm;
        verticalStep = verticalScale * 25.4f / ticksPerUnit;
        leftX =  viewWidth / 3f;
        rightX = viewWidth * 2 / 3f;
        // For example a 1920 by 1080 view gives 1.5 on both axes, so handleRadius is 75 px, topY
        // is 300 px and the text size is 63 px.
        densityScaleX = viewWidth / 1280f;
        densityScaleY = viewHeight / 720f;
        shortTickLength = (int)(20 * densityScaleY);
        minorTickLength = (int)(30 * densityScaleY);
        mediumTickLength = (int)(44 * densityScaleY);
        longTickLength = (int)(60 * densityScaleY);
        handleRadius = 50 * densityScaleX;
        topY = 200 * densityScaleY;
        bottomY = viewHeight - topY;
        textOffset = 42 * densityScaleY;
        textPaint.setTextSize(textOffset);
        // The label baseline sits below the longest tick by one text height plus 5 reference
        // pixels.
        labelOffset = (int)(longTickLength + textOffset + 5 * densityScaleY);
        if (shiftMargin) {
            // The margin is two ticks of the top scale: two sixteenths of an inch for imperial,
            // two millimetres otherwise; at 10 px/mm that is 31.75 or 20 px per side.
            leftPadding = rightPadding = currentUnit.equals("imperial") ? horizontalStep * 2 : horizontalScale * 2;
        } else {
            leftPadding = rightPadding = 0f;
        }
        usableWidth = (int) (viewWidth - leftPadding - rightPadding);
        usableHeight = viewHeight;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Fixed pixel corners for a new mode 1 rectangle, not scaled by density.
        defaultLeftX = 200f;
        defaultRightX = 700;
        defaultTopY = 200f;
        defaultBottomY = 500f;
        // Stored colours replace the theme defaults; each lookup falls back to the current value,
        // so a missing key keeps the default.
        backgroundColorTop = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_background_top), backgroundColorTop);
        pointerColorTop = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_pointer_top), pointerColorTop);
        textColorTop = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_text_top), textColorTop);
        indicatorLineColorTop = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_indicator_lines_top), indicatorLineColorTop);
        dashedLineColorTop = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_dashed_line_top), dashedLineColorTop);
        dashedPaint.setColor(dashedLineColorTop);
        // Shadows are recomputed so they follow a stored pointer colour.
        pointerShadowTop = Color.argb(100, Color.red(pointerColorTop),
                Color.green(pointerColorTop), Color.blue(pointerColorTop));
        backgroundColorBottom = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_background_bottom), backgroundColorBottom);
        pointerColorBottom = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_pointer_bottom), pointerColorBottom);
        textColorBottom = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_text_bottom), textColorBottom);
        indicatorLineColorBottom = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_indicator_lines_bottom), indicatorLineColorBottom);
        dashedLineColorBottom = preferences.getInt(getResources()
                .getString(R.string.key_ruler_color_dashed_line_bottom), dashedLineColorBottom);
        pointerShadowBottom = Color.argb(100, Color.red(pointerColorBottom),
                Color.green(pointerColorBottom), Color.blue(pointerColorBottom));
        // With the second colour off, the bottom half copies every top colour, including the
        // shadow.
        if (!showSecondColor) {
            backgroundColorBottom = backgroundColorTop;
            pointerColorBottom = pointerColorTop;
            textColorBottom = textColorTop;
            indicatorLineColorBottom = indicatorLineColorTop;
            dashedLineColorBottom = dashedLineColorTop;
            pointerShadowBottom = pointerShadowTop;
        }
        invalidate();
    }

    /**
     * Scrolls the scales by changing scrollOffset from horizontal finger motion. Moving left by
     * more than 1 px moves the zero left without limit; moving right moves it back but clamps at 0
     * and then disables rightward scrolling until the next ACTION_DOWN. Reversing direction
     * rebases the start point at the current finger position, so that event moves nothing.
     */
    public void handleDrag(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                rightDragEnabled = true;
                scrollingLeft = false;
                scrollingRight = false;
                downX = event.getX();
                previousMoveX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                if (previousMoveX > moveX){
                    if(scrollingRight) {
                        downX = event.getX();
                        previousMoveX = downX;
                    }
                    scrollingLeft = true;
                    scrollingRight = false;
                    // Motion of 1 px or less is not applied and previousMoveX stays put, so small
                    // steps add up until together they pass 1 px.
                    if (previousMoveX - moveX > 1){
                        scrollOffset += -(previousMoveX - moveX);
                        previousMoveX = moveX;
                        invalidate();
                    }
                } else if (rightDragEnabled){
                    if(scrollingLeft) {
                        downX = event.getX();
                        previousMoveX = downX;
                    }
                    scrollingLeft = false;
                    scrollingRight = true;
                    // This test measures from downX, the start of the rightward run, while the
                    // applied step is measured from previousMoveX. For example, at an offset of
                    // -30 a 50-pixel step to the right would reach 20, so the offset is set to 0.
                    if (moveX - downX > 1){
                        scrollOffset += moveX - previousMoveX;
                        previousMoveX = moveX;
                        if(scrollOffset > 0){
                            scrollOffset = 0;
                            rightDragEnabled = false;
                        }
                        invalidate();
                    }
                }
                break;
        }
    }

    /**
     * Paints in layers: background, scales, handles and arrows, then the text for the current
     * mode. Leaving mode 1 zeroes the rectangle corners, so drawMeasureResult puts the rectangle
     * back at its defaults on the next entry.
     */
    @Override
    public void onDraw(Canvas canvas) {
        lineScalePaint.setStyle(Paint.Style.STROKE);
        drawBackground(canvas);
        // ======= 开始绘制画布 === //
        drawScales(canvas);
        drawHandles(canvas);
        drawHandleArrows(canvas);
        if (this.mode == 0) {         // 普通模式, 显示长度
            drawMeasurementLabels(canvas);
        } else if (this.mode == 1) {  // 测量模式, 画出阴影矩形
            drawMeasureResult(canvas);
        } else if (this.mode == 2) {  // 校准模式
            drawCalibrateHint(canvas);
        }
        if (this.mode != 1 && lastMode == 1) {
            leftTouchX = rightHandleX = bottomHandleY = topHandleY = 0;
        }
        lastMode = this.mode;
    }

    /**
     * Every size change reloads preferences and rebuilds the geometry, which also returns the
     * handles to their default thirds and replaces an unsaved zoomFactor with the stored one.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        this.viewWidth = width;
        this.viewHeight = height;
        loadPreferences();
    }

}
