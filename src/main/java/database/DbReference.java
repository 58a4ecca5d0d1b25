/*
 * Points at a path within a given Repository, holding just those two values.
 */
package database;

import core.NodePath;
import core.Repository;

public final class DbReference {

    public final Repository repository;
    public final NodePath path;

    public DbReference(final Repository repository, final NodePath path) {
        this.repository = repository;
        this.path = path;
    }
}
