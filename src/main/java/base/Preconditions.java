/*
 * Null-check helper that returns its argument or throws NullPointerException.
 */
package base;

import java.util.Objects;

public final class Preconditions {
	public static <T> T checkNotNull(T reference)  {
		return Objects.requireNonNull(reference);
	}
}
