/*
 * Immutable record pairing an object class with the serialization class it maps to.
 */
package serialization;

public final class TypeSerializer {

    public final Class objectClass;
    public final Class serializationClass;

    public TypeSerializer(final Class objectClass, final Class serializationClass) {
        this.objectClass = objectClass;
        this.serializationClass = serializationClass;
    }
}
