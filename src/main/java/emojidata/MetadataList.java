package emojidata;

/**
 * An emoji font's metadata: for each entry its id (a code point) and its sequence of code points.
 */
public final class MetadataList {

    public final int[] ids;
    public final int[][] sequences;

    public MetadataList(final int[] ids, final int[][] sequences) {
        this.ids = ids;
        this.sequences = sequences;
    }

    public int size() {
        return this.ids.length;
    }
}
