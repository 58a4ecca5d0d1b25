package connection;

import core.NodePath;
import snapshot.DataNode;

/**
 * How the repository sends writes to the database server.
 */
public interface Connection {

    /**
     * Writes value at path when the server still holds expected there, then answers the callback
     * with a null code or the server's error code.
     */
    void compareAndPut(NodePath path, DataNode expected, DataNode value, RequestResultCallback callback);
}
