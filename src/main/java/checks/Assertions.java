/*
 * Throws NullPointerException with a fixed message when the value is null.
 */
package checks;

public final class Assertions {

    public static void checkNotNull(final Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
