// Stand-in for the database server: an in-memory tree that writes only over the expected value.
package connection;

import core.NodePath;
import core.Repository;
import snapshot.DataNode;
import snapshot.EmptyDataNode;

public final class DatabaseServer implements Connection {

    private final Repository repository;
    public DataNode data = EmptyDataNode.INSTANCE;

    public DatabaseServer(final Repository repository) {
        this.repository = repository;
    }

    @Override
    public void compareAndPut(final NodePath path, final DataNode expected, final DataNode value, final RequestResultCallback callback) {
        final boolean matches = this.data.childAt(path).equals(expected);
        if (matches) {
            this.data = this.data.updatedAt(path, value);
        }
        // The server pushes its value at a listened path before it answers.
        this.repository.onServerUpdate(path, this.data.childAt(path));
        callback.onRequestResult(matches ? null : "datastale", null);
    }
}
