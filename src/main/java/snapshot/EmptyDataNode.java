/*
 * Single shared node with no value, children or priority.
 */
package snapshot;

public final class EmptyDataNode extends DataNode {

    public static final EmptyDataNode INSTANCE = new EmptyDataNode();

    private EmptyDataNode() {
        super(null);
    }
}
