/*
 * Parallel arrays in which ids[i] and sequences[i] describe the same item; size counts the ids.
 */
package emojidata;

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
