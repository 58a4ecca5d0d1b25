/*
 * Contract for filters that apply child, full-node and priority updates to an IndexedSnapshot and
 * report what changed into a ChangeCollector; implementations also tell whether they drop nodes
 * and expose their ordering.
 */
package filtering;

import basic.BasicFilter;
import core.NodePath;
import flow.ChangeCollector;
import snapshot.ChildName;
import snapshot.DataNode;
import snapshot.IndexedSnapshot;
import snapshot.NodeOrdering;

public interface NodeFilter {

    IndexedSnapshot updateChild(IndexedSnapshot snapshot, ChildName key, DataNode newChild, NodePath affectedPath, ChildSource source, ChangeCollector changes);

    IndexedSnapshot updateFullNode(IndexedSnapshot oldSnapshot, IndexedSnapshot newSnapshot, ChangeCollector changes);

    IndexedSnapshot updatePriority(IndexedSnapshot snapshot, DataNode priority);

    boolean filtersNodes();

    BasicFilter getIndexedFilter();

    NodeOrdering getOrdering();
}
