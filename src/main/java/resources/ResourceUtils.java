package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

public final class ResourceUtils {
  private ResourceUtils() {}

  /** The color state list at index of the attributes, resolving theme references. */
  public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
    return MaterialResources.getColorStateList(context, attributes, index);
  }
}
