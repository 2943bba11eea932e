/*
 * Forwards touches that land outside a dialog's content area to the dialog itself. On each touch
 * the content bounds are rebuilt from the offsets captured at construction plus the current
 * position and size of the android.R.id.content view. A touch outside them is copied and passed to
 * Dialog.onTouchEvent; a touch inside returns false so normal dispatch continues.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect contentRect) {
        this.dialog = dialog;
        this.left = contentRect.left;
        this.top = contentRect.top;

        final ViewConfiguration viewConfig = ViewConfiguration.get(this.dialog.getContext());
        touchSlop = viewConfig.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = v.findViewById(android.R.id.content);
        int left = this.left + view.getLeft();
        int right = left + view.getWidth();
        int top = this.top + view.getTop();
        int bottom = top + view.getHeight();
        // Touches outside the content area are handed to the dialog as outside events
        if (!new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            // A new event is obtained so the original stays unchanged for whoever dispatched it.
            final MotionEvent eventCopy = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Older platforms need a down event placed beyond the touch slop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // On these platforms this replaces any ACTION_OUTSIDE set just above.
                eventCopy.setAction(MotionEvent.ACTION_DOWN);
                // One pixel past the slop on both axes: with a slop of 16 the event sits at (-17,
                // -17).
                eventCopy.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            return this.dialog.onTouchEvent(eventCopy);
        } else {
            return false;
        }
    }
}
