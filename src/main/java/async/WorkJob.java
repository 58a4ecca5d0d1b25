package async;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A job that completes once, with a cause or null for a normal end.
 */
public final class WorkJob {

    private final List<Consumer<Throwable>> listeners = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    /**
     * A listener added after completion runs at once.
     */
    public synchronized void invokeOnCompletion(final Consumer<Throwable> listener) {
        if (this.completed) {
            listener.accept(this.cause);
        } else {
            this.listeners.add(listener);
        }
    }

    public synchronized void complete(final Throwable cause) {
        if (this.completed) {
            return;
        }
        this.completed = true;
        this.cause = cause;
        for (final Consumer<Throwable> listener : this.listeners) {
            listener.accept(cause);
        }
        this.listeners.clear();
    }
}
