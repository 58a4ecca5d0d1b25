/*
 * Map key for parsers built from a serialization class and an object identifier. Two keys match
 * when the classes are the same Class object and the identifiers are equal, and hashCode combines
 * the same two fields. toString names the class and identifier for messages.
 */
package serialization;

import bytes.ByteSequence;
import java.util.Objects;

public final class ParserKey {

    private final Class serializationClass;
    private final ByteSequence objectIdentifier;

    public ParserKey(final Class serializationClass, final ByteSequence objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ParserKey && this.serializationClass == ((ParserKey) other).serializationClass
                && Objects.equals(this.objectIdentifier, ((ParserKey) other).objectIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.serializationClass, this.objectIdentifier);
    }

    @Override
    public String toString() {
        return this.serializationClass.getSimpleName() + ", object identifier: " + this.objectIdentifier;
    }
}
