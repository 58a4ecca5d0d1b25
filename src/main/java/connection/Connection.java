/*
 * Interface for a write that takes a path, an expected node and a new value, and reports through a
 * callback.
 */
package connection;

import core.NodePath;
import snapshot.DataNode;

public interface Connection {

    void compareAndPut(NodePath path, DataNode expected, DataNode value, RequestResultCallback callback);
}
