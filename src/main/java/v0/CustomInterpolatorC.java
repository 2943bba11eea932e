package v0;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/** The linear-out-slow-in easing curve of the material motion guidelines. */
public class CustomInterpolatorC extends LinearOutSlowInInterpolator {}
