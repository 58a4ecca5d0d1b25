/*
 * Appends one Change per record call to a public list, in call order, keeping the type string,
 * child name, new node and old node.
 */
package flow;

import java.util.ArrayList;
import java.util.List;
import snapshot.ChildName;
import snapshot.DataNode;

public final class ChangeCollector {

    public final List<Change> changes = new ArrayList<>();

    public void record(final String type, final ChildName name, final DataNode node, final DataNode oldNode) {
        this.changes.add(new Change(type, name, node, oldNode));
    }

    public record Change(String type, ChildName name, DataNode node, DataNode oldNode) {
    }
}
