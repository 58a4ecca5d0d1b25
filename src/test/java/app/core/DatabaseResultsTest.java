/*
 * Drives the database repository against the in-memory DatabaseServer stub, which writes only over
 * the expected value and pushes its value back before it answers. The first test feeds answers
 * straight into StateHolder callbacks for on-disconnect writes. The other two tests queue a
 * transaction through start() and let repository.sendReady send it. Every listener and completion
 * appends a line to seen, so each test checks the exact order of events, after idleMainLooper has
 * run work queued on the main looper.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import connection.DatabaseServer;
import core.*;
import database.*;
import java.util.*;
import listeners.CompletionListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import query.QuerySpecification;
import snapshot.DataNode;

@RunWith(RobolectricTestRunner.class)
public class DatabaseResultsTest {

    private Repository repository = new Repository();
    private DatabaseServer server = new DatabaseServer(repository);
    private NodePath path = new NodePath("counter");
    private List<String> seen = new ArrayList<>();
    private ValueListener listener = snapshot -> seen.add("value " + snapshot.indexed.node);

    /**
     * Sets by hand the state a transaction has after its first local run: the handler turns an
     * empty value into 1 and any Long n into n + 1. The listener is registered before addWrite, so
     * it first sees the empty value and then the local write.
     */
    private PendingTransaction start() {
        PendingTransaction transaction = new PendingTransaction(path, new PendingTransaction.Handler() {
            public DataNode run(DataNode current) {
                return new DataNode(current.isEmpty() ? 1L : (Long) current.value + 1);
            }

            public void onComplete(DbError error, boolean committed, Snapshot snapshot) {
                seen.add(error + " " + committed + " " + (snapshot == null ? null : snapshot.indexed.node));
            }
        }, listener);
        repository.connection = server;
        repository.addEventCallback(new ValueRegistration(repository, listener, QuerySpecification.defaultAt(path)));
        transaction.status = 2;
        transaction.resolvedSnapshot = transaction.handler.run(repository.syncTree.valueAt(path));
        transaction.writeId = repository.syncTree.addWrite(path, transaction.resolvedSnapshot);
        repository.transactionTree.remember(path, new ArrayList<>(List.of(transaction)));
        return transaction;
    }

    @Test
    public void recordsOnDisconnectWrites() {
        List<DbError> errors = new ArrayList<>();
        CompletionListener completion = (error, reference) -> errors.add(error);
        // A permission_denied answer records nothing at counter and gives the completion an error
        // with code -3. The two null answers below record x, and the map entry is stored under
        // users joined with its relative key, ada/status.
        new StateHolder(repository, path, new DataNode("x"), completion, 16).onRequestResult("permission_denied", "denied");
        assertNull(repository.disconnectTree.subtree(path).value);
        new StateHolder(repository, path, new DataNode("x"), completion, 16).onRequestResult(null, null);
        new StateHolder(repository, new NodePath("users"), Map.of(new NodePath("ada/status"), new DataNode("away")), completion, 17).onRequestResult(null, null);
        idleMainLooper();
        assertEquals(new DataNode("x"), repository.disconnectTree.subtree(path).value);
        assertEquals(new DataNode("away"), repository.disconnectTree.subtree(new NodePath("users/ada/status")).value);
        assertEquals(-3, errors.get(0).code);
        assertEquals(Arrays.asList(null, null), errors.subList(1, 3));
    }

    @Test
    public void confirmsATransaction() {
        PendingTransaction transaction = start();
        repository.sendReady(repository.transactionTree);
        idleMainLooper();
        assertEquals(4, transaction.status);
        assertNull(repository.transactionTree.subtree(path).value);
        assertEquals(List.of("value {}", "value 1", "null true 1"), seen);
        // The same listener was handed to the transaction, and once that transaction has finished
        // a later server update no longer reaches it.
        repository.onServerUpdate(path, new DataNode(9L));
        idleMainLooper();
        assertEquals(3, seen.size());
    }

    @Test
    public void rerunsWhenStaleAndAbortsOnOtherErrors() {
        // Worked case: the server holds 5 while the local tree is empty, so the first run writes
        // 1. compareAndPut finds 5 instead of empty, pushes 5 and answers datastale. The rerun
        // turns 5 into 6, which matches and commits.
        server.data = server.data.updatedAt(path, new DataNode(5L));
        start();
        repository.sendReady(repository.transactionTree);
        idleMainLooper();
        assertEquals("null true 6", seen.get(seen.size() - 1));
        assertEquals(new DataNode(6L), server.data.childAt(path));

        // This start() computes 7 from the local 6. The error answer aborts it, so the completion
        // gets committed false with no snapshot, and the local value falls back to 6.
        start().status = 3;
        new StateHolder(repository, path, repository.transactionTree.subtree(path).value, repository, 18).onRequestResult("permission_denied", "denied");
        idleMainLooper();
        assertEquals("DbError -3: denied false null", seen.get(seen.size() - 1));
        assertEquals(new DataNode(6L), repository.syncTree.valueAt(path));
    }
}
