package emoji;

import android.util.SparseArray;

/**
 * A trie node of glyph entries keyed by code point sequence.
 */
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
     * Walks or makes a child for each code point of the entry from start to end, and sets the
     * entry at the last.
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
