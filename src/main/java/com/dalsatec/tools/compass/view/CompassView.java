/*
 * A custom view that animates the compass. While it is attached to a window, a Handler loop
 * refreshes the CompassData from the sensor hub and invalidates the view about every 16 ms. Each
 * onDraw hands the canvas to the CompassRenderer. onMeasure picks a square size from the screen
 * shape, and onSizeChanged passes that size to the renderer so its geometry matches before
 * drawing.
 */
package com.dalsatec.tools.compass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.sensor.SensorHub;

public class CompassView extends View {

	private CompassRenderer renderer;
	private CompassData compassData;
	/**
	 * True when the display's height-to-width ratio exceeds 1.4, e.g. 2400 / 1080 ≈ 2.2; a 1200 /
	 * 1920 landscape display is not tall.
	 */
	private boolean tallScreen;

	private final Handler handler = new Handler();

	// updates the data and redraws about every 16 ms
	private final Runnable frameLoop = new Runnable() {
		@Override public void run() {
			if (compassData != null) compassData.update();
			invalidate();
			// Removing this runnable before re-posting keeps at most one copy pending at a time.
			handler.removeCallbacks(this);
			handler.postDelayed(this, 16);
		}
	};

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		detectTallScreen(context);

		compassData = new CompassData();
		renderer = new CompassRenderer(context, compassData);
	}

	private void releaseRenderer() {
		if (renderer != null) {
			renderer.release();
		}
	}

	private void detectTallScreen(Context context) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float screenRatio = (float) (displayMetrics.heightPixels) / (float) (displayMetrics.widthPixels);

		tallScreen = screenRatio > 1.4f;
	}

	public void pause() {
	}

	public void resume() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(frameLoop);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop that onAttachedToWindow started.
		handler.removeCallbacks(frameLoop);
		super.onDetachedFromWindow();
		releaseRenderer();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (renderer != null) {
			renderer.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Tall screens use the full width and others use 70%; the height hint is always 70% of the
		// width.
		int specW = tallScreen ? (int) (widthSpecSize * 1.f) : (int) (widthSpecSize * 0.7f);
		int specH = (int) (widthSpecSize * 0.7f);

		int parentWidth = widthSpecSize;

		int parentHeight = heightSpecSize;

		switch (widthMode) {
			case MeasureSpec.EXACTLY:
				parentWidth = widthSpecSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				parentWidth = specW;
				break;
			case MeasureSpec.AT_MOST:
				parentWidth = Math.min(specW, widthSpecSize);
			default:
				break;
		}

		switch (heightMode) {
			case MeasureSpec.EXACTLY:
				break;
			case MeasureSpec.UNSPECIFIED:
				parentHeight = specH;
				break;
			case MeasureSpec.AT_MOST:
				parentHeight = Math.min(specH, heightSpecSize);
			default:
				break;
		}

		// The measured size is always square. E.g. on a screen that is not tall, with width
		// exactly 1000 and height at most 800: specH is 700, the height is 700, the width is 490,
		// and the result is 490 × 490.
		if (!tallScreen)
			parentWidth = (int) (parentHeight * 0.7f);
		// set measure value now
		setMeasuredDimension(parentWidth, parentWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Passes the final size on so the radii, paints and tick paths match the view before it is
		// drawn.
		renderer.resize(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setSensorController(SensorHub controller) {
		// Until this is called, CompassData.update returns early and the dial shows its initial
		// values.
		compassData.setSensorController(controller);
	}
}
