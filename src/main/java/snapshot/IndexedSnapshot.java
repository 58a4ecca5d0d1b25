/*
 * Pairs a node with an ordering and a list of its children pre-sorted by that ordering, which
 * iteration walks. The two-argument constructor builds and sorts the list; withChild changes the
 * node and rebuilds the whole list.
 */
package snapshot;

import java.util.Iterator;
import java.util.List;

public final class IndexedSnapshot implements Iterable<NamedDataNode> {

    public final DataNode node;
    public final NodeOrdering ordering;
    public final List<NamedDataNode> sortedChildren;

    public IndexedSnapshot(final DataNode node, final NodeOrdering ordering) {
        this(node, ordering, node.children.entrySet().stream().map(child -> new NamedDataNode(child.getKey(), child.getValue())).sorted(ordering).toList());
    }

    /**
     * The list is taken as given: it must already be sorted by the ordering and match the node's
     * children.
     */
    public IndexedSnapshot(final DataNode node, final NodeOrdering ordering, final List<NamedDataNode> sortedChildren) {
        this.node = node;
        this.ordering = ordering;
        this.sortedChildren = sortedChildren;
    }

    public static IndexedSnapshot from(final DataNode node) {
        return new IndexedSnapshot(node, NodeOrdering.INSTANCE);
    }

    public IndexedSnapshot withChild(final ChildName name, final DataNode child) {
        return new IndexedSnapshot(this.node.withChild(name, child), this.ordering);
    }

    @Override
    public Iterator<NamedDataNode> iterator() {
        return this.sortedChildren.iterator();
    }
}
