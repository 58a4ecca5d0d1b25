/*
 * Immutable record of a serialization class and object identifier, the same two fields that make
 * up a ParserKey.
 */
package serialization;

import bytes.ByteSequence;

public final class TypeParser {

    public final Class serializationClass;
    public final ByteSequence objectIdentifier;

    public TypeParser(final Class serializationClass, final ByteSequence objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }
}
