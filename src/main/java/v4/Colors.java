package v4;

import android.view.View;

import com.google.android.material.color.MaterialColors;

public final class Colors {
  private Colors() {}

  /** The color the view's theme gives the attribute. */
  public static int getColor(View view, int attr) {
    return MaterialColors.getColor(view, attr);
  }

  /** The overlay color drawn with the given alpha over the background color. */
  public static int blend(int backgroundColor, int overlayColor, float overlayAlpha) {
    return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
  }
}
