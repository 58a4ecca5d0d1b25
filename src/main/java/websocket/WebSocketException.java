/*
 * Unchecked exception that carries only a message.
 */
package websocket;

public final class WebSocketException extends RuntimeException {

    public WebSocketException(final String message) {
        super(message);
    }
}
