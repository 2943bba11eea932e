/*
 * Draws the compass face onto a Canvas from the values in a CompassData. resize must run before
 * draw. It sets the square size, the centre and a scale of size/1080 that multiplies every radius,
 * text size and stroke width, then rebuilds the paints and drops the cached tick paths. draw
 * paints a fixed background, then rotates the canvas by minus the azimuth to draw the ticks,
 * degree numbers and cardinal letters. It restores the canvas before drawing the heading text,
 * bezel, two sensor gauges and the fixed needle. Each drawing step shares the same paints and
 * arrowPath, so each step sets the colour and style it needs before using them.
 */
package com.dalsatec.tools.compass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.dalsatec.clinometer.R;

import java.util.Locale;

public class CompassRenderer {

	/**
	 * These radii are in design pixels for a 1080 px dial; resize replaces them with scaled
	 * values, e.g. at size 540 outerRadius becomes 240.
	 */
	private float outerRadius = 480; // outer of outer ring
	private float ringRadius = 480 - 48; // outer of inner ring
	private float tickRadius = 480 - 51; // inner of inner ring
	private float labelRadius = 480 - 111; // inner of labels at edge of dial
	/**
	 * Larger than outerRadius, so the gauge arcs sit outside the bezel; at full scale 504 is still
	 * inside the 540 px half-width.
	 */
	private float arcRadius = 504; // for gauge arcs and their labels
	private float strokeWidth = 24;
	private float dialRadius = 329;
	private float hubRadius = dialRadius - 120;
	/**
	 * Midway between the hub and dial circles, where the cardinal letters are drawn: (209 + 329) /
	 * 2 = 269 at full scale.
	 */
	protected float readoutRadius = hubRadius + (dialRadius - hubRadius) / 2;

	/**
	 * Side length of the square drawing area: the smaller of the view's width and height.
	 */
	private int size;
	private int minSize;
	private float scale = 1f;
	private float cardinalTextSize = 60;
	private float smallTextSize = 36;
	private float tickTextSize = 28;
	private Paint ringPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint tickPaint;
	private Paint majorTickPaint;
	private Paint textPaint;
	private Paint headingTextPaint;
	private Paint arcPaint;
	/**
	 * Tick geometry is cached across frames; null means the path is rebuilt on the next draw.
	 */
	private Path dialTicksPath;
	private Path majorTicksPath;
	/**
	 * Reused by the needle and by both gauge arcs; every user resets it before adding segments.
	 */
	private Path arrowPath;
	private Rect textBounds;

	private int backgroundColor;
	private int dialColor;
	private int innerColor;
	private int textColor;
	private int secondaryTextColor;
	private int accentColor;
	private int trackColor;
	private int headingColor;

	/**
	 * Both coordinates are size / 2, so when the view is not square the dial sits in its top-left
	 * square.
	 */
	protected int centerX;
	protected int centerY;
	private CompassData data;

	private String lightLabel;

	private Context context;

	/**
	 * Only colours and paint objects are set here; sizes, stroke widths and shaders wait for
	 * resize.
	 */
	CompassRenderer(Context passedContext, CompassData data) {
		arrowPath = new Path();
		headingTextPaint = new Paint();
		arcPaint = new Paint();
		tickPaint = new Paint();
		majorTickPaint = new Paint();
		textPaint = new Paint();
		textBounds = new Rect();

		backgroundColor = 0xFF000000;
		dialColor = Color.rgb(35, 32, 32);
		innerColor = Color.rgb(125, 125, 125);
		textColor = 0xFFFFFFFF;
		secondaryTextColor = 0xFFCCCCCC;
		accentColor = Color.rgb(40, 204, 245);
		trackColor = Color.rgb(80, 80, 80);
		headingColor = 0xFFFFFFFF;

		// Replaced by the compass_light string resource when initPaints runs during resize.
		lightLabel = "stringLight";

		//store current element
		context = passedContext;
		this.data = data;
	}

	/**
	 * face number on rim
     */
	private void drawDegreeNumbers(Canvas canvas) {

		textPaint.setTextSize(tickTextSize);
		String str;

		// Canvas angle r runs clockwise from the right (0 is right, 90 is down) and is labelled (r
		// + 90) % 360. So the top position, r = 270, reads 0 and the right-hand position, r = 0,
		// reads 90; each label is rotated r + 90 so its top faces outward.
		for (int r = 0; r < 360; r += 10) {

			float cosr = (float) Math.cos(Math.toRadians(r));
			float sinr = (float) Math.sin(Math.toRadians(r));

			float x = centerX + labelRadius * cosr;
			float y = centerY + labelRadius * sinr;

			// The save/restore pair around each label keeps the translate and rotate calls from
			// building up across the loop.
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(r + 90);
			str = ""+((r+90) % 360);
			textPaint.getTextBounds(str, 0, str.length(), textBounds);

			// Offsetting by half the measured bounds centres the text on the point.
			canvas.drawText(str, -textBounds.width()/2, textBounds.height()/2, textPaint);
			canvas.restore();
		}
	}

	/**
	 *  cardinal numbers NESW direction
	 */
	private void drawCardinalPoints(Canvas canvas) {

        int angle;
		String text;
        boolean bigStyle;

		// Eight points every 45° on the same canvas angles as the degree numbers: 0 is E, 90 is S
		// and 180 is W. The final else covers 270, which is N and is drawn in red; the
		// intercardinal letters use the smaller text size.
		for (int r = 0; r < 360; r += 45) {

			angle = r;
			float cosr = (float) Math.cos(Math.toRadians(r));
			float sinr = (float) Math.sin(Math.toRadians(r));

			float x = centerX + readoutRadius * cosr;
			float y = centerY + readoutRadius * sinr;

			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(angle + 90);
			bigStyle = true;
			// The colour is reset on every pass because the N branch leaves the paint red.
			textPaint.setColor(textColor);

            if (angle == 0) text ="E";
            else if (angle == 45) {
                text ="SE"; bigStyle = false;
            }
            else if (angle == 90) text ="S";
            else if (angle == 135) {
				text = "SW"; bigStyle = false;
            }
            else if (angle == 180) text ="W";
            else if (angle == 225) {
                text = "NW"; bigStyle = false;
            }
            else if (angle == 315) {
                text = "NE"; bigStyle = false;

            } else {text ="N"; textPaint.setColor(0xFFFF0000);}

			textPaint.setTextSize(bigStyle ? cardinalTextSize : smallTextSize);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			canvas.drawText(text, -textBounds.width()/2, textBounds.height()/2, textPaint);

			canvas.restore();
		}
	}

	// one tick per degree, longer every 5 and 10 degrees
	private void drawTicks(Canvas canvas) {

		double angle;
		float h;
		float cosa;
		float sina;
		float x2;
		float y2;

		// Ticks are built on the first draw after a resize and cached until the next resize.
		if (dialTicksPath == null) {

			dialTicksPath = new Path();

			for (int r = 0; r < 360; r += 1) {

				angle = r * Math.PI / 180.0;
				cosa = (float)Math.cos(angle);
				sina = (float)Math.sin(angle);

				// Tick length is 30 on multiples of 10, 24 on other multiples of 5 and 18
				// otherwise, before scaling; e.g. r = 15 gives 24.
				h = r % 10 == 0 ? 30 : r % 5 == 0 ? 24 : 18;

				// Each tick runs inward from tickRadius by its scaled length.
				dialTicksPath.moveTo(centerX + tickRadius * cosa, centerY + tickRadius * sina);
				x2 = (float) ((tickRadius - scaleValue(h)) * cosa);
				y2 = (float) ((tickRadius - scaleValue(h)) * sina);
				dialTicksPath.lineTo(centerX + x2, centerY + y2);
			}
		}

		canvas.drawPath(dialTicksPath, tickPaint);
	}

	// highlighted tick every 10 degrees
	private void drawMajorTicks(Canvas canvas) {

		double angle;
		float cosa;
		float sina;
		float x2;
		float y2;

		// Draws thicker, white full-length ticks over the 10° positions already in dialTicksPath.
		if (majorTicksPath == null) {

			majorTicksPath = new Path();

			for (int r = 0; r < 360; r += 10) {

				angle = r * Math.PI / 180.0;
				cosa = (float)Math.cos(angle);
				sina = (float)Math.sin(angle);

				majorTicksPath.moveTo(centerX + tickRadius* cosa, centerY + tickRadius * sina);
				x2 = (float) ((tickRadius - scaleValue(30)) * cosa);
				y2 = (float) ((tickRadius - scaleValue(30)) * sina);
				majorTicksPath.lineTo(centerX + x2, centerY + y2);
			}
		}

		canvas.drawPath(majorTicksPath, majorTickPaint);
	}

	/**
	 * compass direction number
	 */
	private void drawHeadingText(Canvas canvas) {
		// The azimuth is truncated to whole degrees, e.g. 359.7 shows as "359° " followed by the
		// direction label. This text is drawn outside the rotation, so it stays upright at the
		// centre.
		String text = ((int) data.azimuth) +"\u00b0 " + data.label ;
		headingTextPaint.getTextBounds(text, 0, text.length(), textBounds);
		canvas.drawText(text, centerX - (textBounds.width() / 2), centerY + textBounds.height() / 2, headingTextPaint);
	}

	private void drawBackground(Canvas canvas) {
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(backgroundColor);
		// Three discs are drawn largest first, so each smaller one covers the middle of the
		// previous one.
		canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);

		fillPaint.setColor(dialColor);
		canvas.drawCircle(centerX, centerY, dialRadius, fillPaint);

		fillPaint.setColor(innerColor);
		canvas.drawCircle(centerX, centerY, hubRadius, fillPaint);
	}

	/**
	 * draw needle
	 */
	// 針
	private void drawNeedle(Canvas canvas) {

		// Needle
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setColor(accentColor);

		arrowPath.reset(); // only needed when reusing this path for a new build
		// A fixed triangle pointing down toward the centre, one scaled 30 px wide and high. It
		// marks the top position, which draw rotates the current heading into.
		float arrowWidth = scaleValue(30);
		float arrowRadius = arrowWidth / 2;

		float x1 = centerX - arrowRadius;
		// The triangle's base sits one arrow height above the inner edge of the bezel band.
		float y1 = centerY - ringRadius - arrowWidth;
		arrowPath.reset();
		arrowPath.moveTo(x1, y1);
		arrowPath.lineTo(x1, y1);
		arrowPath.lineTo(x1+arrowRadius+arrowRadius, y1);
		arrowPath.lineTo(x1+arrowRadius, y1+arrowWidth);
		canvas.drawPath(arrowPath, arcPaint);


	}

	/**
	 * Ring
	 */
	private void drawBezel(Canvas canvas) {
		// ringPaint strokes a band twice strokeWidth wide, centred on ringRadius + strokeWidth. At
		// full scale the band spans 432 to 480 and meets the outer outline.
		canvas.drawCircle(centerX, centerY, ringRadius + strokeWidth, ringPaint);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(Color.rgb(150, 150, 150));
		canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
	}

	/**
	 * gouge ring clock wise
	 */
	private void drawLightGauge(Canvas canvas) {

		// A negative illuminance skips the whole gauge, track included.
		if (data.illuminance < 0) return;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(trackColor);

		float degree = 80f; // sweep of the gauge arc in degrees
		float min = 0;
		float max = 500;

		// The fill fraction is capped at 1, e.g. 250 lx gives 0.5 and a 40° fill of the 80° sweep,
		// and 800 lx fills the whole arc.
		float range = Math.min(1f, data.illuminance / (max - min));
		float rangeValue = range * degree;

		// track color
		arrowPath.reset();
		RectF light = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
		// Arc angles run clockwise from the right, so the track spans 140° to 220° on the left
		// side. The fill grows from its lower end upward.
		arrowPath.addArc(light, 140, degree);
		canvas.drawPath(arrowPath, arcPaint);

		// The colour band is chosen from the raw value: below 100, below 200, below 500, below
		// 1000, or 1000 and above. The value text takes the same colour as the fill.
		if (data.illuminance < 100)  {
			arcPaint.setColor(secondaryTextColor);
			textPaint.setColor(secondaryTextColor);
		} else if (data.illuminance < 200) {
			arcPaint.setColor(Color.WHITE);
			textPaint.setColor(Color.WHITE);
		} else if (data.illuminance < 500) {
			arcPaint.setColor(accentColor);
			textPaint.setColor(accentColor);
		} else if (data.illuminance < 1000) {
			arcPaint.setColor(Color.YELLOW);
			textPaint.setColor(Color.YELLOW);
		} else {
			arcPaint.setColor(Color.RED);
			textPaint.setColor(Color.RED);
		}

		// value color
		arrowPath.reset();
		arrowPath.addArc(light, 140, rangeValue);
		canvas.drawPath(arrowPath, arcPaint);


		// value text
		textPaint.setTextSize(tickTextSize);
		// Shows whole lux, formatted with a fixed US locale rather than the device locale.
		String text = String.format(Locale.US, "%dlx", (int) data.illuminance);
		// The value is drawn at 227°, just past the upper end of the arc, and the label at 132°,
		// just before its lower end.
		drawRotatedText(canvas, 227, text, arcRadius - 5, textPaint);
		// Reset so the label is drawn grey whatever colour band the value used.
		textPaint.setColor(secondaryTextColor);
		// label
		drawRotatedText(canvas, 132, lightLabel, arcRadius - 6, textPaint);
	}

	/**
	 * gouge ring counter clock wise
     */
	// 磁力計
	private void drawMagneticGauge(Canvas canvas) {

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(trackColor);

		float degree = 80f; // sweep of the gauge arc in degrees
		float min = 0;
		float max = 100;

		// The fill fraction is measured against 100 µT and capped at 1, e.g. 50 µT gives 0.5 and a
		// 40° fill.
		float range = Math.min(1f, data.magneticField / (max - min));
		float rangeValue = range * degree;

		// track color
		arrowPath.reset();
		RectF bounds = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
		// The track spans 320° to 400°, which is 40° on screen, crossing the right-hand
		// horizontal.
		arrowPath.addArc(bounds, 320, degree);
		canvas.drawPath(arrowPath, arcPaint);

		// Colour bands: below 50, below 65, or 65 and above.
		if (data.magneticField < 50) {
			arcPaint.setColor(accentColor);
			textPaint.setColor(accentColor);
		} else if (data.magneticField < 65) {
			arcPaint.setColor(Color.YELLOW);
			textPaint.setColor(Color.YELLOW);
		} else {
			arcPaint.setColor(Color.RED);
			textPaint.setColor(Color.RED);
		}

		// value color
		arrowPath.reset();
		// The value arc always ends at 400 and starts rangeValue earlier, so it grows upward from
		// the lower end; e.g. a 40° fill covers 360 to 400.
		arrowPath.addArc(bounds, 400-rangeValue, rangeValue);
		canvas.drawPath(arrowPath, arcPaint);

		// value text
		textPaint.setTextSize(tickTextSize);
		String text = String.format(Locale.US, "%d\u03bcT", (int) data.magneticField);
		drawRotatedText(canvas, 313, text, arcRadius - 5, textPaint);
		textPaint.setColor(secondaryTextColor);
		// label
		drawRotatedText(canvas, 50, "mag.field", arcRadius - 6, textPaint);
	}

	/**
	 * set text rotate angle and other
     */
	private void drawRotatedText(Canvas canvas, float angle, String text, float radius, Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
		// Places the text at radius along angle, then rotates it about that point.
		float x = centerX + radius * (float) Math.cos(Math.toRadians(angle));
		float y = centerY + radius * (float) Math.sin(Math.toRadians(angle));
		canvas.save();
		canvas.translate(x, y);
		// lower half: rotate the other way so the text stays readable
		if (angle > 0 && angle < 180) {
			canvas.rotate(angle + 270);
			canvas.drawText(text, -paint.measureText(text) / 2, textHeight / 2, paint);
		} else {
			canvas.rotate(angle + 90);
			canvas.drawText(text, -paint.measureText(text) / 2, 0, paint);
		}

		canvas.restore();
	}

	private void initPaints(Context context) {
		// A four-stop grey gradient runs from (0, 0) to (size, size - 100) for the bezel ring;
		// outside the 30% and 65% stops the end colour is clamped.
		float[] positions = { 0.30f, 0.45f, 0.55f, 0.65f, };

		int DARK = Color.rgb(130,130,130);
		int MID1 = Color.rgb(180,180,180);
		int MID2 = Color.rgb(190,190,190);

		int[] colors = { DARK, MID1, MID2, DARK };

		LinearGradient gradient = new LinearGradient(
				0,
				0,
				size,
				size - 100,
				colors,
				positions,
				Shader.TileMode.CLAMP);

		ringPaint.setShader(gradient);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		// Doubled because drawBezel strokes the ring centred on ringRadius + strokeWidth.
		ringPaint.setStrokeWidth(strokeWidth * 2);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(scaleValue(3));

		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setAntiAlias(true);
		tickPaint.setColor(0xFF888888);
		tickPaint.setStrokeWidth(scaleValue(4));
		tickPaint.setTextSize(scaleValue(64));

		majorTickPaint.setAntiAlias(true);
		majorTickPaint.setColor(0xFFFFFFFF);
		majorTickPaint.setStyle(Paint.Style.STROKE);
		majorTickPaint.setTextSize(scaleValue(36));
		majorTickPaint.setStrokeWidth(scaleValue(6));

		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(tickTextSize);
		textPaint.setColor(0xFFFFFFFF);

		headingTextPaint.setAntiAlias(true);
		headingTextPaint.setColor(headingColor);
		headingTextPaint.setStyle(Paint.Style.FILL);
		headingTextPaint.setStrokeWidth(scaleValue(20));
		headingTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		headingTextPaint.setTextSize(scaleValue(80));
		headingTextPaint.setShadowLayer(scaleValue(6), scaleValue(6), scaleValue(6), 0xFF444444);

		arcPaint.setAntiAlias(true);
		arcPaint.setColor(trackColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(scaleValue(20));

		// This lookup needs a Context, which is why resize passes in the stored one.
		lightLabel = context.getResources().getString(R.string.compass_light);
	}

	// dimensions are designed for a 1080 px wide dial
	private float scaleValue(float a) {
		// E.g. at scale 0.5, 30 becomes 15.
		return a * scale;
	}

	public void release() {
	}

	public void draw(Canvas canvas) {
		drawBackground(canvas);

	    canvas.save();
	    // Rotating by minus the azimuth about the centre brings the azimuth's degree mark to the
	    // top, under the needle. The mark for A sits at canvas angle A - 90, which moves to 270.
	    canvas.rotate(-data.azimuth, centerX, centerY);

	    drawTicks(canvas);
	    drawMajorTicks(canvas);
		drawDegreeNumbers(canvas);
		drawCardinalPoints(canvas);

	    canvas.restore();

		// Everything from here on is drawn after restore, so it stays fixed on screen.
		drawHeadingText(canvas); // center position
		drawBezel(canvas);
		drawMagneticGauge(canvas);
		drawLightGauge(canvas);
		// The needle is drawn last so it sits on top of the bezel and the gauges.
		drawNeedle(canvas);
	}

	public void resize(int w, int h, int oldw, int oldh) {
		// NOTE : always square
		size = Math.min(w, h);
		minSize = size;

		// E.g. a 720 × 900 view gives size 720, scale about 0.667 and a centre of 360.
		scale = (float) size / 1080f;
		centerX = size / 2;
		centerY = size / 2;

		// アウター輪郭
		outerRadius = scaleValue(480f);
		strokeWidth = scaleValue(24f);
		// ベゼル外
		ringRadius = scaleValue(432f);
		// 目盛の太さ中心
		tickRadius = scaleValue(429f);
		// ラベル長
		labelRadius = scaleValue(369f);
		arcRadius = scaleValue(504f);
		// 内枠外郭
		dialRadius = scaleValue(329f);

		hubRadius = scaleValue(209f);
		readoutRadius = hubRadius + (dialRadius - hubRadius) / 2;

		tickTextSize = scaleValue(28f);
		cardinalTextSize = scaleValue(60f);
		smallTextSize = scaleValue(36f);

		// Paints use the new scale and size, so they are rebuilt on every resize; the cached tick
		// paths are dropped so the next draw builds them at the new centre and radii.
		initPaints(context);
		dialTicksPath = majorTicksPath = null;
	}

}
