package res;

/** Default widget styles of the app's widgets. */
public final class StyleIds {
  public static final int checkBoxDefault =
      com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

  private StyleIds() {}
}
