/*
 * Told of each new value at a watched path through events posted from SyncTree.
 */
package database;

public interface ValueListener {

    void onDataChange(Snapshot snapshot);
}
