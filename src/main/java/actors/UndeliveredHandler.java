/*
 * Settles messages that never reached a consumer. A CompletableFuture is completed exceptionally
 * with the given cause, or with a CancellationException when the cause is null; any other message
 * is dropped.
 */
package actors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

public final class UndeliveredHandler {

    public static final UndeliveredHandler INSTANCE = new UndeliveredHandler();

    public void onUndelivered(final Object message, final Throwable cause) {
        if (message instanceof CompletableFuture) {
            ((CompletableFuture) message).completeExceptionally(cause != null ? cause : new CancellationException("actor completed"));
        }
    }
}
