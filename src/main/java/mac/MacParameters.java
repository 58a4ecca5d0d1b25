/*
 * Immutable MAC settings stored exactly as given, with no checks here: key and tag sizes in bytes,
 * variant and hash type.
 */
package mac;

public final class MacParameters {

    public final int keySize;
    public final int tagSize;
    public final MacVariant variant;
    public final HashType hashType;

    public MacParameters(final int keySize, final int tagSize, final MacVariant variant, final HashType hashType) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }
}
