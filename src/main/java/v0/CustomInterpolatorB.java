package v0;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/** The fast-out-slow-in easing curve of the material motion guidelines. */
public class CustomInterpolatorB extends FastOutSlowInInterpolator {}
