/*
 * Runs three short demos against stubs and prints what they produce: a method-channel round trip,
 * a name-range view over a small score table, and a counter transaction committed to an in-memory
 * server.
 */
package example;

import app.core.StateHolder;
import channel.*;
import connection.DatabaseServer;
import core.*;
import database.*;
import engine.EngineMessenger;
import flow.ChangeCollector;
import io.flutter.embedding.engine.FlutterJNI;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import query.QueryParameters;
import snapshot.*;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        FlutterJNI engine = new FlutterJNI();
        EngineMessenger messenger = new EngineMessenger(engine);
        // The stub engine only stores the outgoing message and its reply id, so the reply is built
        // by hand. The code decodes the call's argument and then answers that reply id with an
        // encoded success, which makes success print Hello, Ada.
        new StateHolder(messenger, "greeter").sendEvent("greet", "Ada", new ResultCallback() {
            public void success(Object result) {
                System.out.println("method channel: " + result);
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        Object name = DefaultMethodCodec.INSTANCE.decodeCall(engine.lastMessage).arguments;
        messenger.handlePlatformMessageResponse(engine.lastReplyId, DefaultMethodCodec.INSTANCE.encodeSuccess("Hello, " + name));

        DataNode scores = new DataNode(null);
        for (String player : List.of("ada", "bob", "cy", "dee")) {
            scores = scores.withChild(new ChildName(player), new DataNode(player.length()));
        }
        // Worked case: names from b to cz keep bob and cy. ada sorts before b and dee sorts after
        // cz, so both are left out.
        StateHolder view = new StateHolder(new QueryParameters(NodeOrdering.INSTANCE, new ChildName("b"), null, new ChildName("cz"), null));
        System.out.println("view b..cz: " + view.updateFullNode(IndexedSnapshot.from(scores), IndexedSnapshot.from(scores), new ChangeCollector()).node);

        Repository repository = new Repository();
        repository.connection = new DatabaseServer(repository);
        NodePath path = new NodePath("visits");
        PendingTransaction transaction = new PendingTransaction(path, new PendingTransaction.Handler() {
            public DataNode run(DataNode current) {
                return new DataNode(current.isEmpty() ? 1L : (Long) current.value + 1);
            }

            public void onComplete(DbError error, boolean committed, Snapshot snapshot) {
                System.out.println("transaction committed: " + committed + ", visits " + snapshot.indexed.node);
            }
        }, snapshot -> { });
        // This is the same manual setup the repository tests use. The handler turns the empty
        // value into 1, the stub server finds the empty value it expects and commits, and
        // onComplete prints visits 1.
        transaction.status = 2;
        transaction.resolvedSnapshot = transaction.handler.run(repository.syncTree.valueAt(path));
        transaction.writeId = repository.syncTree.addWrite(path, transaction.resolvedSnapshot);
        repository.transactionTree.remember(path, new ArrayList<>(List.of(transaction)));
        repository.sendReady(repository.transactionTree);
        ShadowLooper.idleMainLooper();
    }
}
