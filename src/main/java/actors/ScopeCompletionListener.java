/*
 * Runs when a scope completes. It first hands the cause to the completion callback. It then drains
 * the queue kept in the actor's tertiary slot, passing each leftover message, with the same cause,
 * to the undelivered handler.
 */
package actors;

import app.core.StateHolder;
import java.util.Queue;
import java.util.function.Consumer;

public final class ScopeCompletionListener implements Consumer<Throwable> {

    private final CompletionCallback onComplete;
    private final StateHolder actor;
    private final UndeliveredHandler onUndelivered;
    public final int kind;

    public ScopeCompletionListener(final CompletionCallback onComplete, final StateHolder actor, final UndeliveredHandler onUndelivered, final int kind) {
        this.onComplete = onComplete;
        this.actor = actor;
        this.onUndelivered = onUndelivered;
        this.kind = kind;
    }

    @Override
    public void accept(final Throwable cause) {
        this.onComplete.onComplete(cause);
        final Queue<Object> queue = (Queue<Object>) this.actor.tertiary;
        // poll returns null once the queue is empty, which ends the loop, so each queued message
        // is handed over exactly once.
        for (Object message = queue.poll(); message != null; message = queue.poll()) {
            this.onUndelivered.onUndelivered(message, cause);
        }
    }
}
