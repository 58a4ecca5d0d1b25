/*
 * Immutable holder for a key made of separate AES and HMAC secrets, plus its parameters, an output
 * prefix and an optional id requirement.
 */
package aead;

import bytes.ByteSequence;
import support.SecretBytes;

public final class CtrHmacKey {

    public final CtrHmacParameters parameters;
    public final SecretBytes aesKey;
    public final SecretBytes hmacKey;
    public final ByteSequence outputPrefix;
    /**
     * Boxed Integer, so unlike the int sizes in the parameters it may be null.
     */
    public final Integer idRequirement;

    public CtrHmacKey(final CtrHmacParameters parameters, final SecretBytes aesKey, final SecretBytes hmacKey, final ByteSequence outputPrefix, final Integer idRequirement) {
        this.parameters = parameters;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
