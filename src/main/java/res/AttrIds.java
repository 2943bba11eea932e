package res;

/** Theme attribute ids read by the app's widgets. */
public final class AttrIds {
  public static final int checkBoxStyle = androidx.appcompat.R.attr.checkboxStyle;
  public static final int colorPrimary = androidx.appcompat.R.attr.colorPrimary;
  public static final int colorControlActivated = androidx.appcompat.R.attr.colorControlActivated;
  public static final int colorSurface = com.google.android.material.R.attr.colorSurface;

  private AttrIds() {}
}
