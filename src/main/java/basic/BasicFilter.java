/*
 * Applies child updates to an indexed snapshot and reports each child difference to a change
 * collector as added, removed or changed. updateChild replaces a single child, while
 * updateFullNode compares two whole snapshots. Both report through recordChange, which chooses the
 * change type from which side is empty.
 */
package basic;

import core.NodePath;
import filtering.ChildSource;
import flow.ChangeCollector;
import snapshot.ChildName;
import snapshot.DataNode;
import snapshot.EmptyDataNode;
import snapshot.IndexedSnapshot;
import snapshot.NamedDataNode;
import snapshot.NodeOrdering;

// Kind 29 is the plain filter; the no-argument form is only the actor's message counter.
public final class BasicFilter {

    public final int kind;

    public BasicFilter(final NodeOrdering ordering, final int kind) {
        this.kind = kind;
    }

    public BasicFilter() {
        this(null, 0);
    }

    public IndexedSnapshot updateChild(final IndexedSnapshot snapshot, final ChildName key, final DataNode newChild, final NodePath affectedPath, final ChildSource source, final ChangeCollector changes) {
        final DataNode oldChild = snapshot.node.child(key);
        // An equal child returns the very same snapshot object and records nothing.
        if (oldChild.equals(newChild)) {
            return snapshot;
        }
        this.recordChange(changes, key, newChild, oldChild);
        return snapshot.withChild(key, newChild);
    }

    public IndexedSnapshot updateFullNode(final IndexedSnapshot oldSnapshot, final IndexedSnapshot newSnapshot, final ChangeCollector changes) {
        // The first pass finds children that are empty in the new snapshot and reports them as
        // removals against the empty node.
        for (final NamedDataNode child : oldSnapshot) {
            if (newSnapshot.node.child(child.name).isEmpty()) {
                this.recordChange(changes, child.name, EmptyDataNode.INSTANCE, child.node);
            }
        }
        // The second pass reports every child of the new snapshot that differs from the old value
        // at the same name.
        for (final NamedDataNode child : newSnapshot) {
            final DataNode oldChild = oldSnapshot.node.child(child.name);
            if (!oldChild.equals(child.node)) {
                this.recordChange(changes, child.name, child.node, oldChild);
            }
        }
        return newSnapshot;
    }

    private void recordChange(final ChangeCollector changes, final ChildName name, final DataNode node, final DataNode oldNode) {
        // An empty old node means added; otherwise an empty new node means removed; otherwise
        // changed. For example, old "x" and new empty gives removed.
        final String type = oldNode.isEmpty() ? "added" : node.isEmpty() ? "removed" : "changed";
        changes.record(type, name, node, oldNode);
    }
}
