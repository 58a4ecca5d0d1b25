/*
 * Builds method-call and reply envelopes as lists encoded by DefaultMessageCodec. A call is
 * [method, arguments], a success is [result] and an error is [code, message, details], so the
 * envelope's length tells a success, with one element, from an error, with three. decodeEnvelope
 * returns the list unchanged for the caller to interpret.
 */
package channel;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import serialization.Invocation;

public final class DefaultMethodCodec implements MethodCodec {

    public static final DefaultMethodCodec INSTANCE = new DefaultMethodCodec();

    @Override
    public ByteBuffer encodeCall(final Invocation call) {
        return DefaultMessageCodec.INSTANCE.encode(Arrays.asList(call.method, call.arguments));
    }

    @Override
    public Invocation decodeCall(final ByteBuffer message) {
        final List<Object> call = (List<Object>) DefaultMessageCodec.INSTANCE.decode(message);
        return new Invocation(20, (String) call.get(0), call.get(1));
    }

    @Override
    public ByteBuffer encodeSuccess(final Object result) {
        return DefaultMessageCodec.INSTANCE.encode(Arrays.asList(result));
    }

    @Override
    public ByteBuffer encodeError(final String code, final String message, final Object details) {
        return DefaultMessageCodec.INSTANCE.encode(Arrays.asList(code, message, details));
    }

    @Override
    public List<Object> decodeEnvelope(final ByteBuffer envelope) {
        return (List<Object>) DefaultMessageCodec.INSTANCE.decode(envelope);
    }
}
