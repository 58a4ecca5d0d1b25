/*
 * Compares named nodes by name alone and ignores their nodes, so MIN sorts first and MAX last.
 * INSTANCE is shared, while maxNode returns a new upper-bound entry on each call.
 */
package snapshot;

import java.util.Comparator;

public final class NodeOrdering implements Comparator<NamedDataNode> {

    public static final NodeOrdering INSTANCE = new NodeOrdering();

    @Override
    public int compare(final NamedDataNode first, final NamedDataNode second) {
        return first.name.compareTo(second.name);
    }

    public NamedDataNode namedNode(final ChildName name, final DataNode value) {
        return new NamedDataNode(name, value);
    }

    public NamedDataNode maxNode() {
        return new NamedDataNode(ChildName.MAX, EmptyDataNode.INSTANCE);
    }
}
