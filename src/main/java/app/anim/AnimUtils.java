package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Contains animation-related constants and utility functions
 * 
 */
public class AnimUtils {

    // Linear function for UI animation easing: y = x
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Shared instances across all callers; interpolators here hold no per-animation state, so one
     * object serves every animation.
     */
    public static final TimeInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    
    public static final TimeInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();

    public static final TimeInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Linearly interpolate between <code>a</code> and <code>b</code> with weight <code>t</code>.
     * @param a the beginning value
     * @param b the ending value
     * @param t Weight between a and b
     * @return <code>a</code> + <code>t</code> * (<code>b</code> - <code>a</code>)
     */
    public static float lerp(float a, float b, float t) {
        // t is not clamped, so values outside 0..1 extrapolate past a or b; lerp(10, 20, 1.5f)
        // gives 25.
        return a + t * (b - a);
    }

    /**
     * Linearly interpolate between <code>startValue</code> and <code>endValue</code> based on
     * the current <code>value</code> relative to the range from <code>start</code>
     * to <code>end</code>. If <code>value</code> lies outside that range, return the
     * <code>startValue</code> or <code>endValue</code>. Functions like {@link #lerp(float, float, float)}
     * except value is not required to be between the bounds of <code>start</code> and <code>end</code>
     * @param startValue the beginning value
     * @param endValue the ending value
     * @param start the beginning value's position
     * @param end the ending value's position
     * @param value the point between
     * @return interpolated value between <code>startValue</code> and <code>endValue</code>
     */
    public static float clampedLerp(float startValue, float endValue, float start, float end, float value) {
        // Out-of-range values are caught first, so the division below only runs with value inside
        // start..end; start == end still divides by zero when value equals both.
        if (value < start) {
            return startValue;
        } else if (value > end) {
            return endValue;
        } else {
            // The position is normalized to 0..1 before weighting, e.g. value 15 in 10..20 gives t
            // 0.5, so values 0 and 100 yield 50.
            return lerp(startValue, endValue, (value - start) / (end - start));
        }
    }

    /**
     * Round linearly interpolate <code>start</code> to <code>end</code> according to <code>t</code>
     * @param start the beginning value
     * @param end the ending value
     * @param t the amount to interpolate between
     * @return interpolated value rounded to an integer
     */
    public static int lerpInt(int start, int end, float t) {
        // Only the offset is rounded, so start is returned exactly at t = 0; lerpInt(0, 10, 0.25f)
        // rounds 2.5 to 3.
        return start + Math.round(t * (end - start));
    }
}
