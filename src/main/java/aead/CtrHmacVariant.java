/*
 * The three output prefix variants that CtrHmacParameters can store.
 */
package aead;

public enum CtrHmacVariant {
    NO_PREFIX,
    ZERO_PREFIX,
    ONE_PREFIX
}
