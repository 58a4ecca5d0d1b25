/*
 * Immutable pairing of a child name and its node; MIN pairs the lowest name with the empty node.
 */
package snapshot;

public final class NamedDataNode {

    public static final NamedDataNode MIN = new NamedDataNode(ChildName.MIN, EmptyDataNode.INSTANCE);

    public final ChildName name;
    public final DataNode node;

    public NamedDataNode(final ChildName name, final DataNode node) {
        this.name = name;
        this.node = node;
    }
}
