/*
 * A circular touch handle that keeps two positions: the finger position (touchX/touchY) and the
 * drawn circle center. They differ only for the activated vertex (index 1), whose center sits
 * three radii from the finger. A square of three radii around the finger position serves as the
 * hit area. startDrag, dragTo, release and dispatchTouchEvent all reposition through moveTo, which
 * recomputes the center and the square. The dragging flag chooses the fill colour and whether the
 * square is outlined in onDraw.
 */
package app.angle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PointHandle extends View {

	private Paint paint;
	public int radius;
	public float touchX, touchY, centerX, centerY;
	private Rect bounds;
	//Position of this handle in the angle; 1 is the vertex
	public int index;
	/**	Determines which axis the activated vertex handle is offset along */
	public int side = 0;
	public float scale = 1f;
	private boolean dragging = false;
	/** When activated, handles triggers offsetting */
	public boolean activated = false;

	public PointHandle(Context context, float x, float y, int index, int side) {
		super(context);
		this.index = index;
		// scale is still 1 here, so the radius is 30 px, and the vertex offset and hit-square
		// half-size are both 90 px.
		radius = (int) (30 * scale);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		touchX = x;
		touchY = y;
		// activated starts false, so at construction the center always equals the touch point.
		if (index == 1 && activated) {
			centerX = touchX + radius * 3;
		} else {
			centerX = touchX;
		}
		this.side = side;
		centerY = touchY;
		bounds = new Rect();
		// The hit square is 180 px per side and centred on the touch point, not on the drawn
		// center.
		bounds.set((int) touchX - radius *3, (int) touchY - radius *3, (int) touchX + radius *3, (int) touchY + radius *3);
	}

	public boolean hitTest(int x, int y) {
		return bounds.contains(x, y);
	}

	public void moveTo(float x, float y) {
		touchX = x;
		touchY = y;
		if (index == 1 && activated) {
			// side is non-zero whenever the owning view's rotation is, which turns the offset from
			// rightward to downward; it takes effect on the next moveTo.
			if (side != 0) {
				centerX = touchX;
				centerY = touchY + radius *3;
			} else {
				centerX = touchX + radius *3;
				centerY = touchY;
			}
		} else {
			centerX = touchX;
			centerY = touchY;
		}
		// Recentres the hit square on the finger, so hit tests follow the touch point even when
		// the vertex circle is offset.
		bounds.set((int) x - radius *3, (int) y - radius *3, (int) x + radius *3, (int) y + radius *3);
	}
	
	public void startDrag(float x, float y)
	{
		dragging = true;
		this.bringToFront();
		moveTo(x, y);
	}

	public void dragTo(float x, float y) {
		dragging = true;
		moveTo(x, y);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveTo(event.getX(), event.getY());
			this.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			this.bringToFront();
			moveTo(event.getX(), event.getY());
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(event.getX(), event.getY());
			dragging = true;
			break;
		}		
		return false;
	}

	public void release(float x, float y)
	{
		dragging = false;
		activated = true;
		moveTo(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		// Yellow while dragging, green for the vertex, white for the outer handles.
		if (dragging) {
			paint.setColor(Color.YELLOW);
		} else {
			if (index == 1) {
				paint.setColor(Color.GREEN);
			} else {
				paint.setColor(Color.WHITE);
			}
		}
		// Alpha 100 of 255 leaves the fill translucent; the black outline that follows is drawn at
		// full opacity.
		paint.setAlpha(100);
		canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, radius, paint);
		// While dragging, the hit square is outlined so its 90 px reach is visible.
		if (dragging) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawRect(bounds, paint);
		}
		paint.setColor(Color.GREEN);		
	}

}
