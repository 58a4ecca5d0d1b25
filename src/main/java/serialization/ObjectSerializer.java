/*
 * Immutable record pairing an object class with its serialization class, the same two values a
 * SerializerKey holds.
 */
package serialization;

public final class ObjectSerializer {

    public final Class objectClass;
    public final Class serializationClass;

    public ObjectSerializer(final Class objectClass, final Class serializationClass) {
        this.objectClass = objectClass;
        this.serializationClass = serializationClass;
    }
}
