/*
 * Immutable holder for one FragmentNode reference.
 */
package fragments;

public final class ActiveEntry {

    public final FragmentNode fragment;

    public ActiveEntry(final FragmentNode fragment) {
        this.fragment = fragment;
    }
}
