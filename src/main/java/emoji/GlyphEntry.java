package emoji;

import app.core.StateHolder;
import emojidata.MetadataList;

public final class GlyphEntry {

    private final StateHolder repo;
    private final int index;

    public GlyphEntry(final StateHolder repo, final int index) {
        this.repo = repo;
        this.index = index;
    }

    public int codepoint() {
        return ((MetadataList) this.repo.primary).ids[this.index];
    }

    public int length() {
        return ((MetadataList) this.repo.primary).sequences[this.index].length;
    }

    public int codepointAt(final int position) {
        return ((MetadataList) this.repo.primary).sequences[this.index][position];
    }
}
