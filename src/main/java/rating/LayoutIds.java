/*
 * Holds the layout resource id for the rating dialog.
 */
package rating;

public final class LayoutIds {
  public static final int LAYOUT_DIALOG = 2131492949;
}
