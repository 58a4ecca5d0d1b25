/*
 * Immutable byte wrapper whose equality, hash and string form all follow the array contents.
 */
package bytes;

import java.util.Arrays;

public final class ByteSequence {

    private final byte[] bytes;

    private ByteSequence(final byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The array is cloned, so later changes to the caller's array do not affect this sequence or
     * its hash.
     */
    public static ByteSequence copyOf(final byte[] bytes) {
        return new ByteSequence(bytes.clone());
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ByteSequence && Arrays.equals(this.bytes, ((ByteSequence) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return Arrays.toString(this.bytes);
    }
}
