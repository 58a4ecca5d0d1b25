/*
 * Coordinates local state with the server. SyncTree holds confirmed data and pending writes, and
 * each change to it yields listener events that are posted to the main looper instead of run
 * inline. Transactions queue by path in transactionTree. rerunTransactions reverts and reapplies
 * their writes. sendReady then sends each queue whose transactions are all ready as one
 * compareAndPut. pruneCompleted drops transactions that have finished.
 */
package core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.core.StateHolder;
import connection.Connection;
import database.DbError;
import database.DbReference;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import listeners.CompletionListener;
import snapshot.DataNode;
import support.TaskTree;

public final class Repository {

    public final SyncTree syncTree = new SyncTree();
    public final TaskTree disconnectTree = new TaskTree(new NodePath(""));
    public final TaskTree transactionTree = new TaskTree(new NodePath(""));
    public final Clock clock = Clock.systemUTC();
    public Connection connection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps server error codes to DbError: "datastale" gives -1, "permission_denied" gives -3,
     * anything else gives -999, and a null code gives no error at all.
     */
    public static DbError errorFrom(final String code, final String message) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "datastale":
                return new DbError(-1, message);
            case "permission_denied":
                return new DbError(-3, message);
            default:
                return new DbError(-999, message);
        }
    }

    /**
     * Only logs a warning; a null error logs nothing.
     */
    public static void reportWriteFailure(final Repository repository, final String operation, final NodePath path, final DbError error) {
        if (error != null) {
            Log.w("Repository", operation + " at " + path + " failed: " + error);
        }
    }

    public void callOnComplete(final CompletionListener listener, final DbError error, final NodePath path) {
        if (listener != null) {
            // The listener runs later on the main looper, not inside this call.
            this.postEvent(() -> listener.onComplete(error, new DbReference(this, path)));
        }
    }

    public void addEventCallback(final ValueRegistration registration) {
        this.postEvents(this.syncTree.addRegistration(registration));
    }

    public void removeEventCallback(final ValueRegistration registration) {
        this.syncTree.removeRegistration(registration);
    }

    public void onServerUpdate(final NodePath path, final DataNode node) {
        this.postEvents(this.syncTree.applyServerOverwrite(path, node));
    }

    /**
     * Removes status-4 transactions from each node's queue and clears a queue left empty, so later
     * passes skip that node.
     */
    public void pruneCompleted(final TaskTree tree) {
        for (final TaskTree node : tree.nodes()) {
            final List<PendingTransaction> queue = (List<PendingTransaction>) node.value;
            if (queue != null) {
                queue.removeIf(transaction -> transaction.status == 4);
                if (queue.isEmpty()) {
                    node.value = null;
                }
            }
        }
    }

    public void sendReady(final TaskTree tree) {
        for (final TaskTree node : tree.nodes()) {
            final List<PendingTransaction> queue = (List<PendingTransaction>) node.value;
            // A queue is sent only when every transaction in it has status 2; a single one with
            // any other status holds back the whole node.
            if (queue == null || queue.isEmpty() || !queue.stream().allMatch(transaction -> transaction.status == 2)) {
                continue;
            }
            for (final PendingTransaction transaction : queue) {
                // Marking them 3 first means a later sendReady will not send the same queue again.
                transaction.status = 3;
            }
            // Sends only the last transaction's value, since rerunTransactions ran each one on a
            // value that already included the writes of those before it.
            final DataNode value = queue.get(queue.size() - 1).resolvedSnapshot;
            // Passes the server-confirmed value at the path, without local writes, as the expected
            // node.
            this.connection.compareAndPut(node.path, this.syncTree.confirmedAt(node.path), value, new StateHolder(this, node.path, queue, this, 18));
        }
    }

    public void rerunTransactions(final NodePath path) {
        for (final TaskTree node : this.transactionTree.subtree(path).nodes()) {
            final List<PendingTransaction> queue = (List<PendingTransaction>) node.value;
            if (queue == null) {
                continue;
            }
            // Every old write is reverted first, so none reruns on another's stale value.
            for (final PendingTransaction transaction : new ArrayList<>(queue)) {
                // ackWrite with revert set drops the write from SyncTree and recomputes listener
                // events.
                if (transaction.status == 2 || transaction.status == 6) {
                    this.postEvents(this.syncTree.ackWrite(transaction.writeId, true, false, this.clock));
                }
                // A status-6 transaction leaves the queue, and its handler is told on the main
                // looper that it did not commit, with its abort reason.
                if (transaction.status == 6) {
                    queue.remove(transaction);
                    this.postEvent(() -> transaction.handler.onComplete(transaction.abortReason, false, null));
                }
            }
            for (final PendingTransaction transaction : queue) {
                // The remaining status-2 transactions rerun in queue order; each sees the writes
                // added by earlier ones, because valueAt applies all pending writes.
                if (transaction.status == 2) {
                    transaction.resolvedSnapshot = transaction.handler.run(this.syncTree.valueAt(transaction.path));
                    transaction.writeId = this.syncTree.addWrite(transaction.path, transaction.resolvedSnapshot);
                }
            }
        }
        // Sends across the whole transaction tree, not only the subtree that was rerun.
        this.sendReady(this.transactionTree);
    }

    /**
     * Each element is cast to Runnable before posting.
     */
    public void postEvents(final List events) {
        for (final Object event : events) {
            this.postEvent((Runnable) event);
        }
    }

    public void postEvent(final Runnable event) {
        // Handler.post queues the event on the main looper, so events run later and in the order
        // they were posted.
        this.mainHandler.post(event);
    }
}
