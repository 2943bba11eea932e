/*
 * Extends AppCompatCheckBox to apply a Material theme overlay and to read a button tint and a
 * use-theme-colors flag from its styled attributes. When the flag is set and no tint is present,
 * attaching to a window installs a tint list built from the theme's primary, activated and surface
 * colors, which is built once and cached. setUseMaterialThemeColors turns the computed tint on or
 * off at any time.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.dalsatec.clinometer.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import app.res.ResourceIds;

/** A themed replacement for {@link CheckBox}. */
public class ThemedCheckBox extends AppCompatCheckBox {
  /**
   * Style used both for the theme overlay and as the fallback when reading attributes.
   */
  private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

  /**
   * Row order matches the colors array indices; a negative id means the state must be absent, and
   * ColorStateList uses the first row that matches.
   */
  private static final int[][] CHECKED_STATES =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private ColorStateList tintList;
  private boolean useThemeColors;

  public ThemedCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.checkboxStyle);
  }

  public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

    // Re-read so attributes resolve against the overlay-wrapped context rather than the one passed
    // in.
    context = getContext();
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(context, attrs, ResourceIds.checkBox, defStyleAttr, DEF_STYLE_RES);
    if (a.hasValue(ResourceIds.checkBoxButtonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this, MaterialResources.getColorStateList(context, a, ResourceIds.checkBoxButtonTint));
    }

    useThemeColors = a.getBoolean(ResourceIds.checkBoxUseThemeColors, false);
    // Recycled after the last read; the array must not be used afterwards.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
      // Built on first use and reused afterwards, so theme changes made after that are not
      // reflected.
      if (tintList == null) {
        int colorPrimary = MaterialColors.getColor(this, R.attr.colorPrimary);
        int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
        int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

        // layer draws the second color over the surface at the given alpha: 1f yields the color
        // itself, while 0.54f and 0.38f blend it into the surface.
        int[] colors = new int[CHECKED_STATES.length];

        // Enabled, checked.
        colors[0] = MaterialColors.layer(colorSurface, colorPrimary, 1f);

        // Enabled, unchecked.
        colors[1] = MaterialColors.layer(colorSurface, colorControlActivated, 0.54f);

        // Disabled, checked.
        colors[2] = MaterialColors.layer(colorSurface, colorControlActivated, 0.38f);

        // Disabled, unchecked.
        colors[3] = MaterialColors.layer(colorSurface, colorControlActivated, 0.38f);

        tintList = new ColorStateList(CHECKED_STATES, colors);
      }

    return tintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // An existing tint, such as one read from the button tint attribute, takes precedence over the
    // theme colors.
    if (useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useThemeColors) {
    this.useThemeColors = useThemeColors;
    // Passing false sets the tint to null, which also removes any tint set earlier.
    CompoundButtonCompat.setButtonTintList(this, useThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
