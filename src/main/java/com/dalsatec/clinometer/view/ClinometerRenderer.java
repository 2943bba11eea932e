/*
 * Draws a circular clinometer dial onto a Canvas from the values in a shared ClinometerState. It
 * switches between a bubble-level layout (mode 102) and a needle dial with ticks, slope labels, an
 * angle wedge, needles and value text. resize has to run before draw. It derives the center, radii
 * and scale from the view size, then sets up the paints, builds the tick path, loads scaled
 * bitmaps and applies the decimal format, in that order, because each step reads sizes written by
 * the ones before it. refreshColors re-reads only the preference colors, and reset clears the
 * stored bubble position.
 */
package com.dalsatec.clinometer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.dalsatec.clinometer.R;

import java.text.DecimalFormat;

public class ClinometerRenderer {

	/**
	 * Side length in pixels that every hard-coded size is written for; resize sets scale to the
	 * smaller view side divided by this, so on a 540 px view every size is halved.
	 */
	private static final float BASE_SIZE = 1080f;

	/**
	 * Read on every draw and asked for the bubble position; the renderer never writes its fields.
	 */
	private ClinometerState state;
	private Context context;

	// Paths
	private Path tickPath;

	// Main dial radius
	protected float dialRadius = 500f;

	// Outer radius
	private float outerRadius = 460f;

	// Label radius
	private float labelRadius = 240f;

	// Bubble radius
	private float bubbleRadius = 80f;

	// Shadow width in px
	private float shadowWidth = 24f;

	// Scaling for different sizes
	private float scale = 1f;

	// Paints
	private Paint arcPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint shadowPaint = new Paint();
	private Paint linePaint = new Paint();
	private Paint labelPaint = new Paint();
	private Paint valuePaint = new Paint();
	private Paint highlightPaint = new Paint();
	private Paint bitmapPaint = new Paint();

	// Measure text bounds
	private Rect textBounds = new Rect();
	/**
	 * Square that holds the angle wedge, set in initPaints to two thirds of labelRadius around the
	 * center (160 px each way at scale 1); drawArcs relies on resize having filled it.
	 */
	private RectF arcBounds = new RectF();

	// Colors
	private int angleMeterColor = Color.WHITE;
	private int indicatorOuterColor = Color.DKGRAY;
	private int indicatorInnerColor = Color.rgb(178, 34, 34);
	private int textColor = Color.rgb(209, 40, 40);
	private int arcColorA = Color.rgb(162, 103, 239);
	private int arcColorB = Color.rgb(247, 243, 118);

	// Formats
	private int decimalDigits = 0;
	/**
	 * Fraction digits are set by setDecimalDigits; until resize applies them the DecimalFormat
	 * defaults apply.
	 */
	private DecimalFormat formatter;

	// Size information
	protected int centerX;
	protected int centerY;
	private int minDimension;
	private int minSize;
	/**
	 * Half the smaller side, the same as the center coordinate; drawLock subtracts dialRadius +
	 * shadowWidth from it to reach the top-left corner of the outer ring.
	 */
	private float lockOffset;

	// Bitmaps
	private Bitmap needleBitmap;
	private Bitmap needleBitmapA;
	private Bitmap needleBitmapB;
	private Bitmap lockBitmap;
	private Bitmap bubbleBitmap;

	// Bubble position
	private PointF bubblePosition;

	/**
	 * Only stores references; the tick path, bitmaps and size-dependent paint setup are created in
	 * resize, which must run before draw.
	 */
	public ClinometerRenderer(Context ctx, ClinometerState state) {
		this.context = ctx;
		formatter = new DecimalFormat();
		this.state = state;
	}

	/**
	 * Fills a pie wedge inside arcBounds. In measurementState 0 it sweeps from the 0 degree line
	 * to needle A; otherwise it spans needles A and B. Canvas angles grow clockwise, so negated
	 * needle angles sweep counter-clockwise. With orientation below 180 and needleAngleA 30, the
	 * sweep is -30, a wedge rising from the right horizontal; at orientation 180 or more it
	 * becomes 360 - 30 = 330.
	 */
	private void drawArcs(Canvas canvas) {
		// Arcs are only drawn in the two-needle mode
		if (state.measurementMode != 101) {
			return;
		}

		// Axis A
		if (state.measurementState == 0) {
			highlightPaint.setColor(arcColorA);

			if (state.orientation < 180f) {
				canvas.drawArc(arcBounds, 0f, -state.needleAngleA, true, highlightPaint);
			} else {
				canvas.drawArc(arcBounds, 0f, 360 - state.needleAngleA, true, highlightPaint);
			}
			// Axis B
		} else {
			highlightPaint.setColor(arcColorB);
			// When the needles are more than 180 degrees apart, the arc is drawn with angleDisplay
			// as the sweep instead of the raw angle difference.
			if (Math.abs(state.needleAngleB - state.needleAngleA) > 180f) {
				// Example: A = 10, B = 200, a difference of 190, and B >= A, so the wedge starts
				// at -10 and sweeps by angleDisplay as supplied by the state.
				if (state.needleAngleB >= state.needleAngleA) {
					canvas.drawArc(arcBounds, -state.needleAngleA, state.angleDisplay, true, highlightPaint);
				} else {
					canvas.drawArc(arcBounds, 360 - state.needleAngleB, state.angleDisplay, true, highlightPaint);
				}
			} else {
				// Example: A = 30, B = 70 gives start -70 and sweep 40, covering canvas angles -70
				// to -30, exactly the span between the needles; with A = 70, B = 30 the sweep is
				// -40 from -30, the same span.
				if (state.needleAngleB >= state.needleAngleA) {
					canvas.drawArc(arcBounds, -state.needleAngleB, state.needleAngleB - state.needleAngleA, true, highlightPaint);
				} else {
					canvas.drawArc(arcBounds, -state.needleAngleB, state.needleAngleB - state.needleAngleA, true, highlightPaint);
				}
			}
		}
	}

	/**
	 * Stores the position for drawValues in the same frame. The x offset is subtracted from
	 * centerX and y added to centerY, and subtracting bubbleRadius turns that center point into
	 * the top-left corner of the 2 * bubbleRadius bitmap.
	 */
	private void drawBubble(Canvas canvas) {
		bubblePosition = state.computeBubblePosition(centerX, centerY, outerRadius, bubbleRadius);

		canvas.drawBitmap(bubbleBitmap,
				centerX - bubblePosition.x - bubbleRadius,
				centerY + bubblePosition.y - bubbleRadius,
				null);
	}

	private void drawBackground(Canvas canvas) {
		fillPaint.setColor(0xFFC5F600);
		canvas.drawCircle(centerX, centerY, dialRadius, fillPaint);
		// The shadow gradient is transparent up to 97% of dialRadius, so this second pass darkens
		// only the rim.
		canvas.drawCircle(centerX, centerY, dialRadius, shadowPaint);
	}

	/**
	 * Each of the four lines stops at bubbleRadius, leaving the small center circle clear for the
	 * bubble.
	 */
	private void drawCrosshair(Canvas canvas) {
		linePaint.setStyle(Style.STROKE);
		canvas.drawCircle(centerX, centerY, bubbleRadius, linePaint);

		canvas.drawLine(centerX - dialRadius, centerY, centerX - bubbleRadius, centerY, linePaint);
		canvas.drawLine(centerX + bubbleRadius, centerY, centerX + dialRadius, centerY, linePaint);

		canvas.drawLine(centerX, centerY - dialRadius, centerX, centerY - bubbleRadius, linePaint);
		canvas.drawLine(centerX, centerY + bubbleRadius, centerX, centerY + dialRadius, linePaint);
	}

	/**
	 * Needs bubblePosition from drawBubble; draw calls drawBubble first, and after reset nothing
	 * is drawn until the bubble has been placed again.
	 */
	private void drawValues(Canvas canvas) {
		// Draw x/y values
		if (bubblePosition != null) {
			String x;
			String y;

			// Values of 1000 or more are shown as infinity instead of a number. Only the
			// horizontal value is tested, and y follows x.
			if (state.angleBubbleHorizontal < 1000) {
				x = (formatter.format(state.angleBubbleHorizontal)) + state.unitString;
				y = (formatter.format(state.angleBubbleVertical)) + state.unitString;
			} else {
				x = "\u221e";
				y = "\u221e";
			}
			// Measure text
			linePaint.getTextBounds(x, 0, x.length(), textBounds);
			// The x label starts 1.5 bubble radii right of the bubble center (120 px at scale 1),
			// with the baseline half the text height below center so it sits vertically centered;
			// the y label is centered horizontally the same distance below.
			canvas.drawText(x, centerX - bubblePosition.x + bubbleRadius * 3 / 2, centerY + bubblePosition.y + textBounds.height() / 2, linePaint);
			linePaint.getTextBounds(y, 0, y.length(), textBounds);
			canvas.drawText(y, centerX - bubblePosition.x - (textBounds.width() / 2), centerY + bubblePosition.y + bubbleRadius * 3 / 2 + textBounds.height(), linePaint);
		}

	}

	private void drawIndicatorCircle(Canvas canvas) {
		fillPaint.setColor(angleMeterColor);
		canvas.drawCircle(centerX, centerY, dialRadius, fillPaint);
		// Drawn 2 px wider than the dial so the darkened rim reaches past the fill edge.
		canvas.drawCircle(centerX, centerY, dialRadius + 2, shadowPaint);
	}

	/**
	 * Switches linePaint back to FILL afterwards, so the degree labels that drawTicks draws with
	 * the same paint come out filled instead of outlined.
	 */
	private void drawPath(Canvas canvas) {
		if (tickPath != null) {
			linePaint.setStyle(Style.STROKE);
			canvas.drawPath(tickPath, linePaint);
			linePaint.setStyle(Style.FILL);
		}
	}

	/**
	 * Places eight pairs of labels, one every 45 degrees: degree text at outerRadius minus 95
	 * scaled pixels and a slope label at labelRadius. Each is translated to its point and rotated
	 * by i + 90 so it lies tangent to the circle.
	 */
	private void drawTicks(Canvas canvas) {
		for (int i = 0; i < 360; i += 45) {
			float sin = (float) Math.sin(Math.toRadians(i));
			float cos = (float) Math.cos(Math.toRadians(i));
			if (i % 45 == 0) {
				canvas.save();
				float offsetX = centerX + (float) ((outerRadius - scaled(95f)) * cos);
				float offsetY = centerY + (float) ((outerRadius - scaled(95f)) * sin);
				canvas.translate(offsetX, offsetY);
				canvas.rotate(i + 90);
				String indicator;
				// i % 90 gives 0 at 0 and 180 and 45 at the diagonals, but 0 at 90 and 270 too, so
				// those two are set to 90 explicitly; e.g. i = 135 gives 45°, i = 270 gives 90°.
				if (i == 90 || i == 270) {
					indicator = 90 + "\u00B0";
				} else {
					indicator = (i % 90) + "\u00B0";
				}
				linePaint.getTextBounds(indicator, 0, indicator.length(), textBounds);
				// drawText takes the left edge and the baseline, so shifting by half the width and
				// half the height centers the text on the translated point.
				canvas.drawText(indicator, -textBounds.width() / 2, textBounds.height() / 2, linePaint);
				canvas.restore();

				canvas.save();
				float tickPosX = centerX + labelRadius * cos;
				float tickPosY = centerY + labelRadius * sin;
				canvas.translate(tickPosX, tickPosY);
				canvas.rotate(i + 90);
				String label;
				// Slope in percent is the tangent of the angle: 0% when level, 100% at 45 degrees,
				// infinite when vertical.
				if (i == 0 || i == 180) {
					label = "0%";
				} else if (i == 90 || i == 270) {
					label = "\u221e";
				} else {
					label = "100%";
				}
				labelPaint.getTextBounds(label, 0, label.length(), textBounds);

				canvas.drawText(label, -textBounds.width() / 2, textBounds.height() / 2, labelPaint);

				canvas.restore();
			}
		}
	}

	private void drawLock(Canvas canvas) {
		if (state.measurementState == 2 && null != lockBitmap) {
			// At 1080 px both coordinates are 540 - (476 + 24) = 40, the top-left corner of the
			// ring's bounding box.
			canvas.drawBitmap(lockBitmap, lockOffset - (dialRadius + shadowWidth), lockOffset - (dialRadius + shadowWidth), null);
		}
	}

	/**
	 * Each needle bitmap is 2 * outerRadius tall and drawn centered on the dial, so it spans the
	 * full diameter before rotation. The single needle is rotated by -needleAngleA and hidden in
	 * textMode; the two mode-101 needles are turned a further 90 degrees.
	 */
	private void drawNeedles(Canvas canvas) {
		if (state.measurementMode == 100) {
			if (!state.textMode && null != needleBitmap) {
				if (state.measurementMode == 100) {
					canvas.save();
					canvas.rotate(-state.needleAngleA, centerX, centerY);
					canvas.drawBitmap(needleBitmap, centerX - needleBitmap.getWidth() / 2, centerY - needleBitmap.getHeight() / 2, bitmapPaint);
					canvas.restore();
				}
			}
		} else if (state.measurementMode == 101) {
			if (null != needleBitmapA) {
				canvas.save();
				canvas.rotate(90 - state.needleAngleA, centerX, centerY);
				canvas.drawBitmap(needleBitmapA, centerX - needleBitmapA.getWidth() / 2, centerY - needleBitmapA.getHeight() / 2, bitmapPaint);
				canvas.restore();
			}

			if (null != needleBitmapB) {
				canvas.save();
				canvas.rotate(90 - state.needleAngleB, centerX, centerY);
				canvas.drawBitmap(needleBitmapB, centerX - needleBitmapB.getWidth() / 2, centerY - needleBitmapB.getHeight() / 2, bitmapPaint);
				canvas.restore();
			}
		}
	}

	private void drawValueText(Canvas canvas) {
		// Values of 1000 or more are shown as the infinity sign instead of a number.
		String angleText = (state.angleDisplay < 1000) ? formatter.format(state.angleDisplay) + state.unitString : "\u221e";

		valuePaint.getTextBounds(angleText, 0, angleText.length(), textBounds);

		// In textMode the value is upright at the center, turned 180 degrees only in mode 100 with
		// flipText on and orientation above 180; otherwise it turns with orientation - 90, so at
		// orientation 90 it is not rotated.
		if (state.textMode) {
			if (state.flipText && state.measurementMode == 100 && state.orientation > 180) {
				canvas.save();
				canvas.rotate(180, centerX, centerY);
				canvas.drawText(angleText, centerX - (textBounds.width() / 2), centerY + (textBounds.height() / 2), valuePaint);
				canvas.restore();
			} else {
				canvas.drawText(angleText, centerX - (textBounds.width() / 2), centerY + (textBounds.height() / 2), valuePaint);
			}

		} else {
			canvas.save();
			canvas.rotate(state.orientation - 90, centerX, centerY);
			canvas.drawText(angleText, centerX - (textBounds.width() / 2), centerY + (textBounds.height() / 2), valuePaint);
			canvas.restore();
		}
	}

	/**
	 * Init all paint object
	 *
	 */
	private void initPaints() {
		// Load colors from preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Each preference falls back to the field's current value, so missing keys keep the
		// defaults or earlier colors.
		angleMeterColor = prefs.getInt(context.getString(R.string.key_clinometer_color_angle_meter), angleMeterColor);
		indicatorOuterColor = prefs.getInt(context.getString(R.string.key_clinometer_color_indicator_outer),
				indicatorOuterColor);
		indicatorInnerColor = prefs.getInt(context.getString(R.string.key_clinometer_color_indicator_inner),
				indicatorInnerColor);
		textColor = prefs.getInt(context.getString(R.string.key_clinometer_color_text), textColor);

		// Setup the paints
		fillPaint.setColor(angleMeterColor);
		linePaint.setColor(indicatorOuterColor);
		labelPaint.setColor(indicatorInnerColor);
		valuePaint.setColor(textColor);

		// The digit count is stored as a string; anything unparsable becomes 0. It only affects
		// the formatter once setDecimalDigits runs, which resize does after this method.
		String decimalDigitsString = prefs.getString(context.getString(R.string.key_clinometer_decimal_digit), "0");
		try {
			decimalDigits = Integer.parseInt(decimalDigitsString);
		} catch (NumberFormatException nfe) {
			decimalDigits = 0;
		}

		// Arc paint Gradient
		float[] speeds = new float[]{
				0.00f, 0.45f, 0.65f, 0.750f
		};

		int[] greys = new int[]{
				Color.rgb(120, 120, 120), Color.rgb(176, 176, 176), Color.rgb(228, 228, 228), Color.rgb(120, 120, 120)
		};

		// Uses minSize from resize, so the grey sheen across the outer ring fits the current view
		// size.
		Shader shader = new LinearGradient(0, 0, minSize, minSize - 100, greys, speeds, TileMode.CLAMP);
		arcPaint.setShader(shader);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeWidth(2 * shadowWidth);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);

		float[] shadows = new float[]{
				0.97f, 0.99f, 0.998f
		};

		int[] shadowsColor = new int[]{
				0x00000000, 0xFF444444, 0xFF000000
		};

		// Centered on the dial with radius dialRadius: transparent to 97%, dark grey at 99%, black
		// at 99.8%, and black beyond because of CLAMP, then drawn at alpha 90.
		RadialGradient shadowGradient = new RadialGradient(centerX, centerY, dialRadius, shadowsColor, shadows,
				TileMode.CLAMP);
		shadowPaint.setShader(shadowGradient);
		shadowPaint.setAlpha(90);

		linePaint.setStyle(Style.STROKE);
		linePaint.setAntiAlias(true);
		// All sizes go through scaled, so on a 1080 px view linePaint text is 64 px and on a 540
		// px view 32 px.
		linePaint.setStrokeWidth(scaled(5));
		linePaint.setTextSize(scaled(64));

		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Style.FILL);
		labelPaint.setTextSize(scaled(36));
		labelPaint.setStrokeWidth(scaled(5));

		valuePaint.setAntiAlias(true);
		valuePaint.setStyle(Style.FILL);
		// The text size of valuePaint is not set here; setDecimalDigits chooses it from the digit
		// count.
		valuePaint.setStrokeWidth(scaled(20));
		valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		valuePaint.setShadowLayer(scaled(6), scaled(6), scaled(6), Color.DKGRAY);

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);

		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.YELLOW);
		highlightPaint.setStyle(Style.FILL);
		highlightPaint.setAlpha(100);

		// Two thirds of labelRadius keeps the wedge well inside the slope labels.
		arcBounds.left = this.centerX - this.labelRadius * 2 / 3;
		arcBounds.right = this.centerX + this.labelRadius * 2 / 3;
		arcBounds.top = this.centerY - this.labelRadius * 2 / 3;
		arcBounds.bottom = this.centerY + this.labelRadius * 2 / 3;
	}

	/**
	 * Scales a value by the current size factor.
	 *
	 * @param n A unscaled value
	 * @return a scaled value
	 */
	private float scaled(float n) {
		return n * scale;
	}

	/**
	 * inScaled = false decodes each resource at its pixel size regardless of screen density, so
	 * only the explicit scaling below sets the final sizes; each decoded original is recycled once
	 * its scaled version exists.
	 */
	private void loadBitmaps() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Config.ARGB_8888;
		Bitmap origNeedleBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.needle_clinometer, options);

		// Width is the resource width times 1.4 times scale; height is the dial's outer diameter,
		// already scaled through outerRadius.
		needleBitmap = Bitmap.createScaledBitmap(origNeedleBitmap, (int) scaled(origNeedleBitmap.getWidth() * 1.4f),
				(int) (outerRadius * 2), true);
		origNeedleBitmap.recycle();

		Bitmap origNeedleBitmapB = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.needle_clinometer_310px, options);

		needleBitmapA = Bitmap.createScaledBitmap(origNeedleBitmapB,
				(int) scaled(origNeedleBitmapB.getWidth() * 1.4f),
				(int) (outerRadius * 2), true);
		// Needle B is made from needle A, so both needles use the same scaled image.
		needleBitmapB = Bitmap.createBitmap(needleBitmapA);
		origNeedleBitmapB.recycle();

		Bitmap origBubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble, options);
		bubbleBitmap = Bitmap.createScaledBitmap(origBubbleBitmap, (int) (bubbleRadius * 2), (int) (bubbleRadius * 2),
				true);
		origBubbleBitmap.recycle();

		Bitmap origLockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lock, options);
		lockBitmap = Bitmap.createScaledBitmap(origLockBitmap, (int) scaled(80), (int) scaled(80), true);
		// At its own size the scaled bitmap is the decoded one, which then has to stay.
		if (lockBitmap != origLockBitmap) origLockBitmap.recycle();
	}

	// Additional setup step after the paints; currently does nothing
	private void onInit() {
	}

	/**
	 * Reuses one Path and resets it, so repeated resizes do not stack old ticks. It draws one tick
	 * per degree from outerRadius inward, with the length chosen by the first matching rule: 90
	 * gives 64 (multiple of 45), 50 gives 48, 15 gives 36 and 7 gives 18, all scaled.
	 */
	private void buildTickPath() {
		if (tickPath == null) {
			tickPath = new Path();
		}

		tickPath.reset();
		for (int i = 0; i < 360; i++) {
			float sin = (float) Math.sin(i * Math.PI / 180.0);
			float cos = (float) Math.cos(i * Math.PI / 180.0);
			tickPath.moveTo(centerX + outerRadius * cos, centerY + outerRadius * sin);

			float tickLength;

			if (i % 45 == 0) {
				tickLength = 64f;
			} else if (i % 10 == 0) {
				tickLength = 48f;
			} else if (i % 5 == 0) {
				tickLength = 36f;
			} else {
				tickLength = 18f;
			}

			tickPath.lineTo(centerX + (float) ((outerRadius - scaled(tickLength)) * cos),
					centerY + (float) ((outerRadius - scaled(tickLength)) * sin));

		}
	}

	/**
	 * Only 0 to 3 change the formatter and text size, with fewer digits getting larger text (150
	 * down to 100 scaled). Other values are still stored but keep the previous format and size.
	 */
	protected void setDecimalDigits(int digits) {
		this.decimalDigits = digits;
		switch (digits) {
			case 0:
				formatter.setMaximumFractionDigits(0);
				formatter.setMinimumFractionDigits(0);
				valuePaint.setTextSize(scaled(150));
				break;
			case 1:
				formatter.setMaximumFractionDigits(1);
				formatter.setMinimumFractionDigits(1);
				valuePaint.setTextSize(scaled(120));
				break;
			case 2:
				formatter.setMaximumFractionDigits(2);
				formatter.setMinimumFractionDigits(2);
				valuePaint.setTextSize(scaled(110));
				break;
			case 3:
				formatter.setMaximumFractionDigits(3);
				formatter.setMinimumFractionDigits(3);
				valuePaint.setTextSize(scaled(100));
				break;
		}
	}

	/** Drops the bubble position, so the bubble values wait for the next bubble drawing. */
	public void reset() {
		bubblePosition = null;
	}

	/**
	 * Releases every bitmap loaded by loadBitmaps; the next resize loads them again.
	 */
	public void recycleBitmaps() {
		if (null != needleBitmap) {
			needleBitmap.recycle();
		}

		if (null != needleBitmapA) {
			needleBitmapA.recycle();
		}

		if (null != needleBitmapB) {
			needleBitmapB.recycle();
		}

		if (null != bubbleBitmap) {
			bubbleBitmap.recycle();
		}

		if (null != lockBitmap) {
			lockBitmap.recycle();
		}
	}

	/**
	 * Later calls paint over earlier ones: dial face, scale, wedge, needles, then text. The lock
	 * icon and outer ring are drawn last in both modes.
	 */
	public void draw(Canvas canvas) {
		// Bubble level view
		if (state.measurementMode == 102) {
			drawBackground(canvas);
			drawBubble(canvas);
			drawCrosshair(canvas);
			drawValues(canvas);
		} else {
			drawIndicatorCircle(canvas);

			// rotateScale turns only the ticks and their labels by 90 degrees; wedge, needles and
			// value text stay in the unrotated frame.
			if (state.rotateScale) {
				canvas.save();
				canvas.rotate(90, centerX, centerY);
				drawPath(canvas);
				drawTicks(canvas);
				canvas.restore();
			} else {
				drawPath(canvas);
				drawTicks(canvas);
			}

			drawArcs(canvas);
			drawNeedles(canvas);
			drawValueText(canvas);
		}

		drawLock(canvas);
		// The stroke is 2 * shadowWidth wide around radius dialRadius + shadowWidth, so at 1080 px
		// it covers radii 476 to 524.
		canvas.drawCircle(centerX, centerY, dialRadius + shadowWidth, arcPaint);
	}

	/**
	 * Repeats only the color part of initPaints; decimal digits, gradients and sizes stay as they
	 * are.
	 */
	public void refreshColors() {
		// Load colors from preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		angleMeterColor = prefs.getInt(context.getString(R.string.key_clinometer_color_angle_meter), angleMeterColor);
		indicatorOuterColor = prefs.getInt(context.getString(R.string.key_clinometer_color_indicator_outer),
				indicatorOuterColor);
		indicatorInnerColor = prefs.getInt(context.getString(R.string.key_clinometer_color_indicator_inner),
				indicatorInnerColor);
		textColor = prefs.getInt(context.getString(R.string.key_clinometer_color_text), textColor);

		// Setup the paints
		fillPaint.setColor(angleMeterColor);
		linePaint.setColor(indicatorOuterColor);
		labelPaint.setColor(indicatorInnerColor);
		valuePaint.setColor(textColor);

	}

	/**
	 * Example: 720 x 1280 gives minDimension 720, scale about 0.667 and center (360, 360), so the
	 * dial fills the top-left square of the view, with dialRadius about 317 and bubbleRadius 53.
	 */
	public void resize(int w, int h, int oldW, int oldH) {
		// Use the smaller side so the circle fits
		minDimension = Math.min(w, h);
		minSize = minDimension;

		// Compute the scaling
		scale = (minDimension / BASE_SIZE);

		// Compute the center
		centerX = minDimension / 2;
		centerY = minDimension / 2;

		lockOffset = minDimension / 2;

		// Configure sizes
		dialRadius = scaled(476f);
		outerRadius = scaled(460f);
		labelRadius = scaled(240f);
		shadowWidth = scaled(24f);
		// The cast drops the fraction, so the bubble bitmap size and its drawing offsets use a
		// whole number.
		bubbleRadius = (int) scaled(80f);

		// Order matters: initPaints reads the center, radii and minSize set above, buildTickPath
		// needs outerRadius and scale, loadBitmaps needs the radii, and setDecimalDigits runs last
		// to apply the digit count parsed in initPaints at the new scale.
		initPaints();
		buildTickPath();
		onInit();
		loadBitmaps();
		setDecimalDigits(decimalDigits);
	}

}
