/*
 * Single-constant enum; DEFAULT is its only value.
 */
package aead;

public enum KeyVariant {
    DEFAULT
}
