/*
 * Executor that passes every task straight to the wrapped executor, which decides the thread.
 */
package queue;

import java.util.concurrent.Executor;

public final class WorkQueue implements Executor {

    private final Executor executor;

    public WorkQueue(final Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable task) {
        this.executor.execute(task);
    }
}
