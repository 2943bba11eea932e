/*
 * Lets the user mark an angle with three handles and shows its measure at the middle (vertex)
 * handle. The first touch-down creates all three handles at the finger. Moves then carry the third
 * handle, and the vertex too until the first leg's slope drifts more than 10 degrees. Touch-up
 * activates the handles and ends placement. After that, a down picks one handle by hit test and
 * moves drag only that handle. Each onDraw recomputes the angle from the shared points list, then
 * draws the lines, the handles and the label, in that order.
 */
package app.angle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AngleView extends View {

	/** Paint for lines, label text and control point circles */
	private Paint paint;
	/** Control points */
	public List<PointHandle> points;
	/** Vertex angle label */
	public float angle;
	private Context context;
	/** Index of active point set from last down event **/
	private int activeIndex = 0;
	private float textScale = 1.0f;
	/**
	 * Cached coordinates of the first handle's touch point, the third handle's touch point and the
	 * vertex's drawn center, refreshed by updateAngle on every frame once three handles exist.
	 */
	private double lastX, lastY;
	private double firstX, firstY;
	private double middleX, middleY;
	public boolean pointsPlaced = false;
	/** Whether the vertex handle follows the finger while placing points */
	private boolean followMiddlePoint = true;
	/** User is in the middle of placing points */
	private boolean placingPoints = false;
	/** Frames drawn while placing points, used for slope stabilization */
	private int settleFrames = 0;
	/**
	 * Slope of the first leg in degrees, captured on the tenth counted placement frame; later
	 * moves compare the current slope against it.
	 */
	private float initialSlope;
	private float currentSlope;
	/** Points are rotated to this angle */
	public int rotation = 0;
	
	public AngleView(Context context, float x, float y, int paintColor) {
		super(context);
		this.setFocusable(true);
		this.context = context;
		points = new ArrayList<PointHandle>(3);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(paintColor);
		paint.setTextSize(36);
		paint.setStrokeWidth(4);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(10));
		paint.setAntiAlias(true);
		setFocusable(true);
	}

	/**
	 * Creates all three handles at the same down position, with indices 0 to 2 and index 1 as the
	 * vertex; the size guard makes it do nothing once three exist.
	 */
	private void addPoints(float x, float y) {
		if (points.size() < 3 ) {
			for (int i = 0; i<3; i++) {
				PointHandle p = new PointHandle(context, x, y, i, rotation);
				points.add(p);
			}
		}
	}

	private void drawLabel(Canvas canvas) {
		if (points.size() == 3) {
			paint.setColor(Color.YELLOW);
			canvas.save();
			// Rotates about the vertex center by rotation degrees, so the text, placed 30 px right
			// of and 15*textScale px below the vertex, turns with the handles.
			canvas.rotate(rotation, points.get(1).centerX, points.get(1).centerY);
			canvas.drawText(angle + "°", points.get(1).centerX + 30, points.get(1).centerY + (15 * textScale), paint);
			canvas.restore();
		}
	}

	private void drawPoints(Canvas canvas) {
		if (points != null) {
			if (points.size() > 0) {
				for (PointHandle p : points) {
					p.side = rotation;
					p.draw(canvas);
				}
			}
		}
	}

	private void drawLines(Canvas canvas) {
		if (points != null) {
			paint.setColor(Color.RED);
			if (points.size() == 2) {
				canvas.drawLine(points.get(0).touchX, points.get(0).touchY, points.get(1).centerX, points.get(1).centerY, paint);
			}
			// Lines end at the outer handles' touch points but at the vertex's drawn center,
			// because the vertex circle can sit offset from its touch point.
			if (points.size() == 3) {
				//angle line
				canvas.drawLine(points.get(0).touchX, points.get(0).touchY, points.get(1).centerX, points.get(1).centerY, paint);
				//leg line
				canvas.drawLine(points.get(1).centerX, points.get(1).centerY, points.get(2).touchX, points.get(2).touchY, paint);							
			}
		}
	}

	/**
	 * Calculates the current slope of the first leg as perceived by the user
	 * @return slope in degrees
	 */
	private float getSlope() {
		// atan2 of the vertex center minus the first touch point gives the leg direction in (-180,
		// 180]; with screen y growing downward, a leg pointing down-right gives 45.
		return (float) Math.toDegrees(Math.atan2(
				points.get(1).centerY - points.get(0).touchY,
				points.get(1).centerX - points.get(0).touchX
				));
	}

	/**
	 * Angle used for labels is stored here.
	 */
	private void updateAngle() {
		// Counts frames drawn while placing; the slope capture below runs only on a frame where
		// the count is exactly 10.
		if (placingPoints) {
			settleFrames++;
		}
		if (settleFrames == 10) {
			currentSlope = getSlope();
			initialSlope = currentSlope;
		}

			if (points.size() == 3) {
				firstX = points.get(0).touchX;
				firstY = points.get(0).touchY;
				lastX = points.get(2).touchX;
				lastY = points.get(2).touchY;
				middleX = points.get(1).centerX;
				middleY = points.get(1).centerY;
				// The difference of two atan2 angles lies in (-360, 360) degrees and angleBetween
				// makes it non-negative; values above 180 are folded, so 270 becomes 90 and the
				// label shows the smaller angle.
				angle = (float) angleBetween(firstX, firstY, lastX, lastY, middleX, middleY); 
				if (angle > 180)
					angle = (360 - angle) % 360;
				// Rounds to one decimal: 45.67 becomes round(456.7) = 457, then 45.7.
				angle = (float) (Math.round((double) angle * 10) / 10.0);		
			}
	}

	/**
	 * @return Angle at the third point between the other two, in degrees
	 */
	public double angleBetween(
			double p1X, double p1Y, 
			double p2X, double p2Y, 
			double p3X, double p3Y) {
		// For p1 (10, 0), p2 (0, 10) and p3 (0, 0), atan2 gives 0 and 90 degrees, and the
		// difference of -90 is flipped to 90.
		double a = Math.atan2(p1Y - p3Y, p1X - p3X) -
				Math.atan2(p2Y - p3Y, p2X - p3X);
		a = Math.toDegrees(a);
		if (a < 0) {
			a *= -1;
		}
		return a;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		}
		// Returns false, which reports each event as not consumed, after routing it to its
		// handler; any other action is ignored.
		return false;
	}

	public boolean onTouchDown(MotionEvent event) {
		// After placement, the first handle whose hit square contains the finger starts dragging,
		// and its index is stored so that moves drag only it; before placement, a down creates the
		// handles instead.
		if (pointsPlaced) {
			for (PointHandle p : points) {
				if (p.hitTest((int) event.getX(), (int) event.getY())) {
					p.startDrag(event.getX(), event.getY());
					activeIndex = p.index;
					break;
				}
			}
		} else {
			addPoints(event.getX(), event.getY());
			placingPoints = true;
		}
		return true;
	}

	public void onTouchMove(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();
		if (pointsPlaced) {
			for (PointHandle p : points) {
				// The active handle must still contain the finger; moveTo recentres its square on
				// the finger, so a jump of more than 90 px between move events ends the drag.
				if (p.hitTest((int) event.getX(), (int) event.getY()) && p.index == activeIndex) {
					p.dragTo(currentX, currentY);
					break;
				}
			}
		} else if (points.size() >= 2) {
			// Once more than 20 frames are counted, a first leg turned over 10 degrees from the
			// captured slope stops the vertex from following the finger, and turning back within
			// 10 degrees resumes it; the first handle stays at the down point and the third always
			// follows.
			if (settleFrames > 20) {
				currentSlope = getSlope();
				if (Math.abs(initialSlope - currentSlope) > 10) {
					followMiddlePoint = false;
				} else {
					followMiddlePoint = true;
				}
			}
			if (followMiddlePoint == true)
				points.get(1).moveTo(currentX, currentY);
			points.get(2).moveTo(currentX, currentY);
		}
	}

	public void onTouchUp(MotionEvent event) {
		//Activates every handle and releases the first one under the finger
		boolean released = false;
		// Every handle becomes activated, so the vertex's next moveTo offsets its center from the
		// finger; only the first handle under the finger is moved to the up position.
		for (PointHandle p : points) {
			p.activated = true;
			if (!released && p.hitTest((int) event.getX(), (int) event.getY())) {
				p.release(event.getX(), event.getY());
				released = true;
			}
		}
		// Ends placement: later downs select handles instead of creating them, and the
		// vertex-follow flag is restored.
		pointsPlaced = true;
		followMiddlePoint = true;
		placingPoints = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateAngle();
		drawLines(canvas);
		drawPoints(canvas);
		drawLabel(canvas);
	}

}
