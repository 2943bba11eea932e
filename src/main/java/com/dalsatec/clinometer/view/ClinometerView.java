package com.dalsatec.clinometer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.sensor.OrientationSensor;

/**
 * Custom View that represents the Digital Clinometer
 */
public class ClinometerView extends View {

  /**
   * These static fields are shared by every instance of the view.
   */
  public static float calibrationYxPlane;

  public static float calibrationYzPlane;
  public static float calibrationBubbleHorizontal;
  public static float calibrationBubbleVertical = 0;
  // Updates the model and redraws the view every 66 ms
  private final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      if (model != null) {
        model.update();
      }
      invalidate();
      // Any pending copy of the task is removed before reposting, so at most one refresh stays
      // queued; 66 ms gives about 15 frames a second.
      handler.removeCallbacks(this);
      handler.postDelayed(this, 66);
    }
  };
  private ClinometerState model;
  private OrientationSensor sensor;
  private ClinometerRenderer renderer; // handles drawing

  private final Handler handler = new Handler();  // Handler used to post to UI
  private boolean isTallScreen = false;

  public ClinometerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.detectScreenRatio(context);

    // The sensor, model and renderer are built in this order because each one takes the one built
    // before it.
    sensor = new OrientationSensor(context, true);
    model = new ClinometerState(sensor);
    renderer = new ClinometerRenderer(context, model);
  }

  private void detectScreenRatio(Context context) {

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();


    // Divide the height with the width
    float ratio = ((float) displayMetrics.heightPixels /
      (float) displayMetrics.widthPixels);

    // Screens with a ratio above this number count as tall
    float tallScreenRatio = 1.4f;

    // Example: 1920x1080 gives 1.78, so the screen counts as tall; 1280x1024 gives 1.25, so it
    // does not.
    isTallScreen = (ratio > tallScreenRatio);
  }


  /**
   * @param editor SharedPreferences editor
   */
  public void calibrate(SharedPreferences.Editor editor) {
    model.calibrate(getContext(), editor);
  }

  /**
   * Switch between the horizontal and the vertical angle
   */
  public void toggleVertical() {
    model.vertical = !model.vertical;
  }


  /** Used to trigger locking on touch */
  public boolean isTouchOnCenter(MotionEvent event) {

    // A touch counts as centered when its distance from the renderer center is strictly less than
    // the radius; it then locks the model.
    float tX = renderer.centerX - event.getX();
    float tY = renderer.centerY - event.getY();
    float distance = (float) Math.sqrt(tX * tX + tY * tY);

    if (distance < renderer.dialRadius) {
      model.lock();
      return true;
    }
    return false;
  }

  /** Switch between units and accordingly update the app */
  public void toggleMeasurementUnit() {

    // Any unit value other than 200 switches to 200.
    if (model.unit == 200) {
      model.unit = 201;
    } else {
      model.unit = 200;
    }
    model.setUnit(model.unit);
  }

  /**
   * @return horizontal bubble angle
   */
  public float getAngleBubbleHorizontal() {
    return model.angleBubbleHorizontal;
  }

  /**
   * @return vertical bubble angle
   */
  public float getAngleBubbleVertical() {
    return model.angleBubbleVertical;
  }

  /** @return the angle to be displayed */
  public float getAngleDisplay() {
    return model.angleDisplay;
  }

  /**
   * @return measurement mode code
   */
  public int getMeasurementMode() {
    return model.measurementMode;
  }


  /**
   * @return measurement state code
   */
  public int getMeasurementState() {
    return model.measurementState;
  }

  /** @return unit code, 200 or 201 */
  public int getMeasurementUnit() {
    return model.unit;
  }

  /** @return the unit string */
  public String getUnitString() {
    return model.unitString;
  }

  /** @return whether the vertical angle is measured */
  public boolean isVertical() {
    return model.vertical;
  }

  /**
   * Starts the sensor
   */
  public void startSensors() {

    sensor.start();
  }

  /** Starts the sensor and refreshes the renderer's colours from the preferences */
  public void resume() {
    startSensors();
    renderer.refreshColors();
  }

  /** Stops the sensor listening that startSensors begins */
  public void pause() {
    sensor.unregister();
  }


  /** Resets the sensor and the renderer and reapplies the measurement mode */
  public void resetMeasurement() {
    sensor.reset();
    renderer.reset();
    setMeasurementMode(getMeasurementMode());
  }


  /**
   * Set the Clinometer measurement mode
   */
  public void setMeasurementMode(int measurementMode) {

    model.setMeasurementMode(measurementMode);
  }

  /**
   * @param editor SharedPreferences editor
   */
  public void resetCalibration(SharedPreferences.Editor editor) {
    model.resetCalibration(getContext(), editor);
  }

  /** Used to toggle value freezing */
  public void toggleFreeze() {
    model.frozen = !model.frozen;
  }

  /**
   * Switches between the bubble level and the last angle mode
   */
  public void toggleBubbleLevel() {
    model.toggleBubbleLevel();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    handler.post(refreshTask);
  }

  @Override
  protected void onDetachedFromWindow() {
    // The refresh task is removed on detach so the handler stops redrawing a view that is no
    // longer attached.
    handler.removeCallbacks(refreshTask);
    super.onDetachedFromWindow();

    if (null != renderer) {
      renderer.recycleBitmaps();
    }
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (null != renderer) {
      renderer.draw(canvas);
    }
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    float ratio = 0.8f;

    float factor = 1.0f;

    if (isTallScreen) {
      factor = 1.0f;
    } else {
      factor = 0.8f;
    }

    // Example: a width of 1000 gives newW 1000 on tall screens, 800 on others, and newH 800.
    int newW = (int) (factor * (float) widthSize);
    int newH = (int) (ratio * (float) widthSize);


    if (widthMode != MeasureSpec.EXACTLY) {

      if (widthMode == MeasureSpec.AT_MOST) {
        newW = Math.min(newW, widthSize);
      }

      widthSize = newW;
    }

    if (heightMode != MeasureSpec.EXACTLY) {

      if (heightMode == MeasureSpec.AT_MOST) {
        newH = Math.min(newH, heightSize);
      }
    }


    // For screens that are not tall, use the height ratio
    if (!isTallScreen) {
      // On screens that are not tall, the width comes from the height: a height of 900 gives 720.
      newW = (int) (ratio * (float) heightSize);
    }

    // The view is always measured square, with newW used for both sides, so newH does not affect
    // the result.
    setMeasuredDimension(newW, newW);

    model.tallScreen = isTallScreen;
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    renderer.resize(w, h, oldw, oldh);
  }

  public void setDecimalDigit(int digits) {

    renderer.setDecimalDigits(digits);
  }
}
