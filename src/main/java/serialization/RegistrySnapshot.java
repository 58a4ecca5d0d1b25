/*
 * Four mutable maps, all starting empty: object and type serializers keyed by SerializerKey,
 * object and type parsers keyed by ParserKey.
 */
package serialization;

import java.util.HashMap;
import java.util.Map;

public final class RegistrySnapshot {

    public final Map<SerializerKey, ObjectSerializer> objectSerializers = new HashMap<>();
    public final Map<ParserKey, ObjectParser> objectParsers = new HashMap<>();
    public final Map<SerializerKey, TypeSerializer> typeSerializers = new HashMap<>();
    public final Map<ParserKey, TypeParser> typeParsers = new HashMap<>();
}
