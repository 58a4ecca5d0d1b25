/*
 * Tree node holding either a value or children in a TreeMap sorted by ChildName, plus an optional
 * priority node. Updates build new nodes and leave this one as it is: withChild copies only this
 * node's child map, and updatedAt repeats that along a path, so untouched subtrees are shared.
 * Missing children read as the shared empty node, and empty children are never stored.
 */
package snapshot;

import core.NodePath;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public class DataNode {

    public final Object value;
    public final TreeMap<ChildName, DataNode> children;
    public DataNode priority;

    public DataNode(final Object value) {
        this(value, new TreeMap<>(), null);
    }

    private DataNode(final Object value, final TreeMap<ChildName, DataNode> children, final DataNode priority) {
        this.value = value;
        this.children = children;
        this.priority = priority;
    }

    public boolean isEmpty() {
        return this.value == null && this.children.isEmpty();
    }

    public DataNode withPriority(final DataNode priority) {
        // An empty priority is stored as null, so equality never tells a null priority from an
        // empty one.
        return new DataNode(this.value, this.children, priority == null || priority.isEmpty() ? null : priority);
    }

    public DataNode child(final ChildName name) {
        final DataNode child = this.children.get(name);
        // Returning the empty node instead of null lets childAt walk past missing names.
        return child != null ? child : EmptyDataNode.INSTANCE;
    }

    public DataNode withChild(final ChildName name, final DataNode child) {
        final TreeMap<ChildName, DataNode> children = new TreeMap<>(this.children);
        if (child.isEmpty()) {
            children.remove(name);
        } else {
            children.put(name, child);
        }
        // The result never keeps a value: new DataNode(5).withChild(a, new DataNode(1)) gives a
        // node with no value and the single child a.
        return new DataNode(null, children, this.priority);
    }

    public DataNode childAt(final NodePath path) {
        DataNode node = this;
        for (final ChildName name : path.names) {
            node = node.child(name);
        }
        return node;
    }

    public DataNode updatedAt(final NodePath path, final DataNode node) {
        return this.updatedAt(path.names, node);
    }

    private DataNode updatedAt(final List<ChildName> names, final DataNode node) {
        if (names.isEmpty()) {
            return node;
        }
        final ChildName first = names.get(0);
        // Empty replacements prune upward: setting a/b to an empty node removes b from a, and if a
        // is then empty, a is removed too.
        return this.withChild(first, this.child(first).updatedAt(names.subList(1, names.size()), node));
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DataNode)) {
            return false;
        }
        final DataNode node = (DataNode) other;
        return Objects.equals(this.value, node.value) && this.children.equals(node.children) && Objects.equals(this.priority, node.priority);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.value, this.children, this.priority);
    }

    @Override
    public String toString() {
        return this.value != null ? String.valueOf(this.value) : this.children.toString();
    }
}
