/*
 * One-shot completion signal. Listeners added before completion are stored and run by the first
 * complete call; listeners added afterwards run at once with the saved cause. Both methods are
 * synchronized, so listeners run while the lock is held.
 */
package async;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class WorkJob {

    private final List<Consumer<Throwable>> listeners = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    public synchronized void invokeOnCompletion(final Consumer<Throwable> listener) {
        if (this.completed) {
            listener.accept(this.cause);
        } else {
            this.listeners.add(listener);
        }
    }

    public synchronized void complete(final Throwable cause) {
        // Later calls return here, so each stored listener runs at most once and the first cause
        // is the one kept.
        if (this.completed) {
            return;
        }
        this.completed = true;
        this.cause = cause;
        for (final Consumer<Throwable> listener : this.listeners) {
            listener.accept(cause);
        }
    }
}
