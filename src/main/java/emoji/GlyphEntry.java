/*
 * View of one row of the MetadataList kept in the owner's primary slot: the id and the codepoint
 * sequence at its index. Each call reads the list again instead of copying it, so the view always
 * reflects whatever that slot holds.
 */
package emoji;

import app.core.StateHolder;
import emojidata.MetadataList;

public final class GlyphEntry {

    private final StateHolder owner;
    private final int index;

    public GlyphEntry(final StateHolder owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    public int codepoint() {
        return ((MetadataList) this.owner.primary).ids[this.index];
    }

    public int length() {
        return ((MetadataList) this.owner.primary).sequences[this.index].length;
    }

    public int codepointAt(final int position) {
        return ((MetadataList) this.owner.primary).sequences[this.index][position];
    }
}
