/*
 * Public entry point that forwards the null-or-empty string check to Platform.
 */
package base;

public final class Strings  {
    public static boolean isNullOrEmpty(String string) {
        return Platform.isNullOrEmpty(string);
    }
}
