/*
 * Pairs a listener with a query for one repository. Equality and hash use only the listener and
 * the query, so registrations that differ only in repository are the same key in SyncTree's map.
 */
package core;

import database.ValueListener;
import java.util.Objects;
import query.QuerySpecification;

public final class ValueRegistration {

    public final Repository repository;
    public final ValueListener listener;
    public final QuerySpecification query;

    public ValueRegistration(final Repository repository, final ValueListener listener, final QuerySpecification query) {
        this.repository = repository;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ValueRegistration && this.listener.equals(((ValueRegistration) other).listener)
                && this.query.equals(((ValueRegistration) other).query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.listener, this.query);
    }
}
