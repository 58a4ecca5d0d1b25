/*
 * Trie keyed by codepoint in which each node holds its children and, optionally, the entry whose
 * sequence ends at that node.
 */
package emoji;

import android.util.SparseArray;

public final class GlyphTrie {

    private final SparseArray<GlyphTrie> children;
    public GlyphEntry entry;

    public GlyphTrie(final int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    public GlyphTrie child(final int codepoint) {
        return this.children.get(codepoint);
    }

    /**
     * Inserts codepoints start through end inclusive, one level each. For example, start 0 and end
     * 1 stores the entry on the node for the sequence's second codepoint.
     */
    public void put(final GlyphEntry entry, final int start, final int end) {
        final int codepoint = entry.codepointAt(start);
        GlyphTrie node = this.child(codepoint);
        if (node == null) {
            node = new GlyphTrie(1);
            this.children.put(codepoint, node);
        }
        if (end > start) {
            node.put(entry, start + 1, end);
        } else {
            node.entry = entry;
        }
    }
}
