/*
 * Keeps a private copy of the bytes and exposes only their length.
 */
package support;

public final class SecretBytes {

    private final byte[] bytes;

    public SecretBytes(final byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return this.bytes.length;
    }
}
