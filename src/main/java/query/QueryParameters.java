/*
 * Immutable query bounds: an ordering plus an optional start and an optional end, each given as a
 * child name and a node value.
 */
package query;

import snapshot.ChildName;
import snapshot.DataNode;
import snapshot.NodeOrdering;

public final class QueryParameters {

    public final NodeOrdering ordering;
    private final ChildName startName;
    private final DataNode startValue;
    private final ChildName endName;
    private final DataNode endValue;

    public QueryParameters(final NodeOrdering ordering, final ChildName startName, final DataNode startValue, final ChildName endName, final DataNode endValue) {
        this.ordering = ordering;
        this.startName = startName;
        this.startValue = startValue;
        this.endName = endName;
        this.endValue = endValue;
    }

    public boolean hasStart() {
        // A bound counts as present exactly when its name is non-null; the value is not checked
        // and may still be null.
        return this.startName != null;
    }

    public ChildName startName() {
        return this.startName;
    }

    public DataNode startValue() {
        return this.startValue;
    }

    public boolean hasEnd() {
        return this.endName != null;
    }

    public ChildName endName() {
        return this.endName;
    }

    public DataNode endValue() {
        return this.endValue;
    }
}
