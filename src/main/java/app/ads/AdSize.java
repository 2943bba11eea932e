package app.ads;

@Deprecated
public final class AdSize {

  /**
   * -1 and -2 are passed straight to the SDK AdSize as width and height rather than as pixel sizes.
   */
  public static final AdSize FULL_WIDTH = new AdSize(-1, -2, "mb");
  public static final AdSize BANNER = new AdSize(320, 50, "mb");
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
  public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
  public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
  public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
  private final com.google.android.gms.ads.AdSize size;

  /**
   * format is accepted but not stored, so two sizes with equal dimensions compare equal whatever
   * their format.
   */
  private AdSize(int width, int height, String format) {
    this(new com.google.android.gms.ads.AdSize(width, height));
  }

  public AdSize(com.google.android.gms.ads.AdSize size) {
    this.size = size;
  }

  public final int getWidth() {
    return this.size.getWidth();
  }

  public final int getHeight() {
    return this.size.getHeight();
  }

  /**
   * Equality, hash and text all come from the wrapped SDK AdSize, keeping equals and hashCode
   * consistent.
   */
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof AdSize)) {
      return false;
    }
    return this.size.equals(((AdSize) obj).size);
  }

  @Override
  public final int hashCode() {
    return this.size.hashCode();
  }

  @Override
  public final String toString() {
    return this.size.toString();
  }
}
