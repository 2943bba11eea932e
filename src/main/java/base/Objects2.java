/*
 * Null-tolerant equality test and a combined hash over any number of values.
 */
package base;

import java.util.Arrays;

public final class Objects2 extends CommonBase {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
