/*
 * MAC parameter variants; DEFAULT is the only one.
 */
package mac;

public enum MacVariant {
    DEFAULT
}
