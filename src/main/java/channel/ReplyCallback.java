/*
 * Receives one reply value for a sent message; it may be null, as AccessibilityHandler sends.
 */
package channel;

public interface ReplyCallback {

    void reply(Object reply);
}
