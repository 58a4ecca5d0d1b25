/*
 * Pairs an indexed snapshot with a reference to the path it was read from.
 */
package database;

import snapshot.IndexedSnapshot;

public final class Snapshot {

    public final DbReference reference;
    public final IndexedSnapshot indexed;

    public Snapshot(final DbReference reference, final IndexedSnapshot indexed) {
        this.reference = reference;
        this.indexed = indexed;
    }
}
