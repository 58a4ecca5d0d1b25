/*
 * Identifies a query by its node path alone: equals and hashCode both delegate to the path, so two
 * specifications for one path match as map keys. Only defaultAt creates them.
 */
package query;

import core.NodePath;

public final class QuerySpecification {

    public final NodePath path;

    private QuerySpecification(final NodePath path) {
        this.path = path;
    }

    public static QuerySpecification defaultAt(final NodePath path) {
        return new QuerySpecification(path);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof QuerySpecification && this.path.equals(((QuerySpecification) other).path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
