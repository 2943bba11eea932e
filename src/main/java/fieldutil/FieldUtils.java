package fieldutil;

public final class FieldUtils {
  private FieldUtils() {}

  /**
   * Throws NullPointerException on null, otherwise returns the same reference.
   */
  public static <T> T validate(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }
}
