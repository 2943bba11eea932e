/*
 * Holds the color resource ids used to tint the rating bar's layers.
 */
package rating;

public final class ColorIds {
  public static final int COLOR_ACTIVE = 2131099888;
  public static final int COLOR_INACTIVE = 2131099900;
}
