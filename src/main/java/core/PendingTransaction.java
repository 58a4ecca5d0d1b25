package core;

import database.DbError;
import database.Snapshot;
import database.ValueListener;
import snapshot.DataNode;

/**
 * A transaction in the repository's queue. Status: 2 run, 3 sent, 4 completed, 5 sent but
 * needing an abort, 6 needing an abort.
 */
public final class PendingTransaction {

    public final NodePath path;
    public final Handler handler;
    public final ValueListener valueListener;
    public int status;
    public long writeId;
    public DataNode resolvedSnapshot;
    public DbError abortReason;

    public PendingTransaction(final NodePath path, final Handler handler, final ValueListener valueListener) {
        this.path = path;
        this.handler = handler;
        this.valueListener = valueListener;
    }

    public interface Handler {

        DataNode run(DataNode current);

        void onComplete(DbError error, boolean committed, Snapshot snapshot);
    }
}
