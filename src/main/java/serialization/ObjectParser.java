/*
 * Immutable record of a serialization class and the object identifier it parses, the same two
 * values a ParserKey holds.
 */
package serialization;

import bytes.ByteSequence;

public final class ObjectParser {

    public final Class serializationClass;
    public final ByteSequence objectIdentifier;

    public ObjectParser(final Class serializationClass, final ByteSequence objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }
}
