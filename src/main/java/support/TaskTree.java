/*
 * Tree of optional values keyed by child names, each node knowing its full path. subtree walks a
 * relative path and creates missing nodes on the way; remember stores a value at such a node and
 * drops everything below it. nodes lists the tree parent-first, with children in name order.
 */
package support;

import core.NodePath;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import snapshot.ChildName;

public final class TaskTree {

    public final NodePath path;
    public Object value;
    private final Map<ChildName, TaskTree> children = new TreeMap<>();

    public TaskTree(final NodePath path) {
        this.path = path;
    }

    public void remember(final NodePath relative, final Object value) {
        final TaskTree tree = this.subtree(relative);
        tree.value = value;
        tree.children.clear();
    }

    public TaskTree subtree(final NodePath relative) {
        TaskTree tree = this;
        // An empty relative path returns this node itself.
        for (final ChildName name : relative.names) {
            TaskTree child = tree.children.get(name);
            if (child == null) {
                child = new TaskTree(tree.path.child(new NodePath(name.toString())));
                tree.children.put(name, child);
            }
            tree = child;
        }
        return tree;
    }

    public List<TaskTree> nodes() {
        final List<TaskTree> nodes = new ArrayList<>();
        nodes.add(this);
        for (final TaskTree child : this.children.values()) {
            nodes.addAll(child.nodes());
        }
        return nodes;
    }
}
