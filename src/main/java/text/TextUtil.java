/*
 * Class with no members.
 */
package text;

public final class TextUtil {
}
