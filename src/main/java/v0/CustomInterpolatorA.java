package v0;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/** The fast-out-linear-in easing curve of the material motion guidelines. */
public class CustomInterpolatorA extends FastOutLinearInInterpolator {}
