/*
 * Runnable that reports a transaction as committed. It calls the transaction handler's onComplete
 * with no error, committed set to true and the stored snapshot.
 */
package core;

import app.core.StateHolder;
import database.Snapshot;

public final class DeferredCall implements Runnable {

    public final StateHolder owner;
    public final PendingTransaction transaction;
    public final Snapshot snapshot;
    public final int kind;

    public DeferredCall(final StateHolder owner, final PendingTransaction transaction, final Snapshot snapshot, final int kind) {
        this.owner = owner;
        this.transaction = transaction;
        this.snapshot = snapshot;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.transaction.handler.onComplete(null, true, this.snapshot);
    }
}
