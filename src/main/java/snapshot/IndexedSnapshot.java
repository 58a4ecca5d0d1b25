package snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IndexedSnapshot implements Iterable<NamedDataNode> {

    public final DataNode node;
    public final NodeOrdering ordering;
    public final List<NamedDataNode> sortedChildren;

    public IndexedSnapshot(final DataNode node, final NodeOrdering ordering) {
        this(node, ordering, new ArrayList<>());
        for (final Map.Entry<ChildName, DataNode> child : node.children.entrySet()) {
            this.sortedChildren.add(new NamedDataNode(child.getKey(), child.getValue()));
        }
        this.sortedChildren.sort(ordering);
    }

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
