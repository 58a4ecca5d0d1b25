/*
 * Mutable fragment record: a fixed id, added and retained flags, and its own child
 * FragmentManager.
 */
package fragments;

public final class FragmentNode {

    public final String id;
    public boolean added;
    public boolean retained;
    public boolean retainedChanged;
    public final FragmentManager childManager = new FragmentManager();

    public FragmentNode(final String id) {
        this.id = id;
    }
}
