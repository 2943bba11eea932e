package strings;

import android.content.res.Resources;

/**
 * The app's strings, for the rate flow.
 */
public class ResourceStrings {
  private final Resources resources;

  public ResourceStrings(Resources resources) {
    this.resources = resources;
  }
}
