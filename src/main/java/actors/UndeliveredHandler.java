package actors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

/**
 * Handles a message that the actor never took: a message awaiting an answer fails with the
 * cause, or is cancelled when there is none; others are dropped.
 */
public final class UndeliveredHandler {

    public static final UndeliveredHandler INSTANCE = new UndeliveredHandler();

    public void onUndelivered(final Object message, final Throwable cause) {
        if (message instanceof CompletableFuture) {
            ((CompletableFuture) message).completeExceptionally(cause != null ? cause : new CancellationException("actor completed"));
        }
    }
}
