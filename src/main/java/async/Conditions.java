/*
 * Argument check that throws IllegalArgumentException carrying the given message when the
 * condition is false.
 */
package async;

public final class Conditions {

    public static void require(final String message, final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
