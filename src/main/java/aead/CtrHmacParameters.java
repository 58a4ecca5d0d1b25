/*
 * Plain value holder for the AES key size, the HMAC key size and the prefix variant carried by a
 * CtrHmacKey.
 */
package aead;

public final class CtrHmacParameters {

    public final int aesKeySize;
    public final int hmacKeySize;
    public final CtrHmacVariant variant;

    public CtrHmacParameters(final int aesKeySize, final int hmacKeySize, final CtrHmacVariant variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.variant = variant;
    }
}
