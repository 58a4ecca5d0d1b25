/*
 * Turns a raw ByteBuffer reply into a decoded result, using the codec kept in the channel holder's
 * tertiary slot. A message reply is decoded and forwarded. A method reply is unpacked from its
 * envelope into success, error or not-implemented.
 */
package channel;

import app.core.StateHolder;
import java.nio.ByteBuffer;
import java.util.List;

// Kind 1 answers a method call's ResultCallback, kind 0 a message's ReplyCallback.
public final class ReplyAdapter implements ReplyCallback {

    public final int kind;
    private final StateHolder channel;
    private final Object callback;

    public ReplyAdapter(final int kind, final StateHolder channel, final ResultCallback callback) {
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }

    public ReplyAdapter(final StateHolder channel, final ReplyCallback callback) {
        this.kind = 0;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(final Object reply) {
        // Any kind other than 1 is handled as a message reply.
        if (this.kind != 1) {
            ((ReplyCallback) this.callback).reply(((MessageCodec) this.channel.tertiary).decode((ByteBuffer) reply));
            return;
        }
        final ResultCallback result = (ResultCallback) this.callback;
        // A null reply is reported as notImplemented rather than decoded.
        if (reply == null) {
            result.notImplemented();
            return;
        }
        final List<Object> envelope = ((MethodCodec) this.channel.tertiary).decodeEnvelope((ByteBuffer) reply);
        // This follows DefaultMethodCodec's layout: a one-element envelope is a success, and any
        // other is read as code, message and details.
        if (envelope.size() == 1) {
            result.success(envelope.get(0));
        } else {
            result.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        }
    }
}
