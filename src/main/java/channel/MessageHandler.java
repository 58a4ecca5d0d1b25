/*
 * Receives one decoded message and answers it through the given ReplyCallback.
 */
package channel;

public interface MessageHandler {

    void onMessage(Object message, ReplyCallback reply);
}
