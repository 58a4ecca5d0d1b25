/*
 * Encodes method calls and their success or error replies to bytes, and decodes calls and reply
 * envelopes back.
 */
package channel;

import java.nio.ByteBuffer;
import java.util.List;
import serialization.Invocation;

public interface MethodCodec {

    ByteBuffer encodeCall(Invocation call);

    Invocation decodeCall(ByteBuffer message);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);

    List<Object> decodeEnvelope(ByteBuffer envelope);
}
