/*
 * Map key for serializers built from an object class and a serialization class, both compared as
 * the same Class object and hashed together. toString gives text such as "String with
 * serialization type: Integer".
 */
package serialization;

import java.util.Objects;

public final class SerializerKey {

    private final Class objectClass;
    private final Class serializationClass;

    public SerializerKey(final Class objectClass, final Class serializationClass) {
        this.objectClass = objectClass;
        this.serializationClass = serializationClass;
    }

    @Override
    public boolean equals(final Object other) {
        // Order matters: swapping the two classes gives a different key.
        return other instanceof SerializerKey && this.objectClass == ((SerializerKey) other).objectClass
                && this.serializationClass == ((SerializerKey) other).serializationClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.objectClass, this.serializationClass);
    }

    @Override
    public String toString() {
        return this.objectClass.getSimpleName() + " with serialization type: " + this.serializationClass.getSimpleName();
    }
}
