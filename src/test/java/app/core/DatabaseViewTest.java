/*
 * Checks how a StateHolder built from QueryParameters with a name range filters full and
 * single-child updates, and what it reports to a ChangeCollector. changes() flattens those reports
 * to "type name" strings so their order can be compared.
 */
package app.core;

import static org.junit.Assert.*;

import core.NodePath;
import flow.ChangeCollector;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import query.QueryParameters;
import snapshot.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseViewTest {

    private static List<String> changes(ChangeCollector collector) {
        return collector.changes.stream().map(change -> change.type() + " " + change.name()).toList();
    }

    @Test
    public void keepsChildrenInRange() {
        // Start b and end d are both kept, so a and e fall outside the range.
        StateHolder view = new StateHolder(new QueryParameters(NodeOrdering.INSTANCE, new ChildName("b"), null, new ChildName("d"), null));
        DataNode node = new DataNode(null);
        for (String name : "abcde".split("")) {
            node = node.withChild(new ChildName(name), new DataNode(name));
        }
        IndexedSnapshot all = IndexedSnapshot.from(node.withPriority(new DataNode(1)));
        ChangeCollector collector = new ChangeCollector();
        IndexedSnapshot kept = view.updateFullNode(IndexedSnapshot.from(EmptyDataNode.INSTANCE), all, collector);
        assertEquals("{b=b, c=c, d=d}", kept.node.toString());
        assertNull(kept.node.priority);
        assertEquals(List.of("added b", "added c", "added d"), changes(collector));

        collector = new ChangeCollector();
        // bb sorts between b and c, so it is added. z sorts after d, so the second call changes
        // nothing and reports nothing.
        IndexedSnapshot updated = view.updateChild(kept, new ChildName("bb"), new DataNode(2), new NodePath("bb"), null, collector);
        updated = view.updateChild(updated, new ChildName("z"), new DataNode(3), new NodePath("z"), null, collector);
        assertEquals("{b=b, bb=2, c=c, d=d}", updated.node.toString());
        assertEquals(List.of("added bb"), changes(collector));

        // A leaf value has no children, so the filtered result is empty, but it keeps the view's
        // own ordering.
        IndexedSnapshot emptied = view.updateFullNode(updated, IndexedSnapshot.from(new DataNode(5)), collector);
        assertTrue(emptied.node.isEmpty());
        assertSame(view.getOrdering(), emptied.ordering);

        // With no bounds every child passes.
        StateHolder open = new StateHolder(new QueryParameters(NodeOrdering.INSTANCE, null, null, null, null));
        assertEquals(node, open.updateFullNode(IndexedSnapshot.from(EmptyDataNode.INSTANCE), all, new ChangeCollector()).node);
    }
}
