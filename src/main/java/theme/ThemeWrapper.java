package theme;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class ThemeWrapper {
  private ThemeWrapper() {}

  /** Wraps the context in the theme overlay that the attributes or the default style name, if any. */
  public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes);
  }
}
