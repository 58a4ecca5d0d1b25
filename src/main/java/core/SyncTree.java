/*
 * Keeps the server-confirmed tree, an ordered set of local writes laid over it, and the last value
 * each registration was told. Each change returns Runnables only for registrations whose visible
 * value changed. The tree never runs these itself; callers post them.
 */
package core;

import database.DbReference;
import database.Snapshot;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import snapshot.DataNode;
import snapshot.EmptyDataNode;
import snapshot.IndexedSnapshot;

public final class SyncTree {

    private DataNode confirmed = EmptyDataNode.INSTANCE;
    /**
     * LinkedHashMap keeps writes in the order they were added, which is the order valueAt applies
     * them, so a later write to the same path wins.
     */
    private final Map<Long, Map.Entry<NodePath, DataNode>> writes = new LinkedHashMap<>();
    private final Map<ValueRegistration, DataNode> lastValues = new LinkedHashMap<>();
    /**
     * Starts at 0 and only increases, so each write gets a distinct id.
     */
    private long nextWriteId;

    public long addWrite(final NodePath path, final DataNode node) {
        this.writes.put(this.nextWriteId, Map.entry(path, node));
        // Returns the id just used, then advances the counter.
        return this.nextWriteId++;
    }

    public List<Runnable> ackWrite(final long writeId, final boolean revert, final boolean persist, final Clock clock) {
        final Map.Entry<NodePath, DataNode> write = this.writes.remove(writeId);
        // A reverted write is simply dropped; an acknowledged one is merged into the confirmed
        // tree.
        if (revert) {
            return this.events();
        }
        return this.applyServerOverwrite(write.getKey(), write.getValue());
    }

    public List<Runnable> applyServerOverwrite(final NodePath path, final DataNode node) {
        this.confirmed = this.confirmed.updatedAt(path, node);
        return this.events();
    }

    public DataNode confirmedAt(final NodePath path) {
        // Reads only confirmed data and ignores pending writes, unlike valueAt.
        return this.confirmed.childAt(path);
    }

    public DataNode valueAt(final NodePath path) {
        // Rebuilt on every call: confirmed a=1 with writes a=2 and then a=3 yields a=3.
        DataNode visible = this.confirmed;
        for (final Map.Entry<NodePath, DataNode> write : this.writes.values()) {
            visible = visible.updatedAt(write.getKey(), write.getValue());
        }
        return visible.childAt(path);
    }

    public List<Runnable> addRegistration(final ValueRegistration registration) {
        // The null starting value equals no computed value, so the next events call reports the
        // current value to this registration.
        this.lastValues.put(registration, null);
        return this.events();
    }

    public void removeRegistration(final ValueRegistration registration) {
        this.lastValues.remove(registration);
    }

    private List<Runnable> events() {
        final List<Runnable> events = new ArrayList<>();
        for (final Map.Entry<ValueRegistration, DataNode> entry : this.lastValues.entrySet()) {
            final ValueRegistration registration = entry.getKey();
            final NodePath path = registration.query.path;
            final DataNode value = this.valueAt(path);
            // Only a changed value makes an event, and the stored value is updated at once so the
            // same change is not reported twice.
            if (!value.equals(entry.getValue())) {
                entry.setValue(value);
                // The snapshot is built now, so the listener gets the value from this moment even
                // though the Runnable runs later.
                final Snapshot snapshot = new Snapshot(new DbReference(registration.repository, path), IndexedSnapshot.from(value));
                events.add(() -> registration.listener.onDataChange(snapshot));
            }
        }
        return events;
    }
}
