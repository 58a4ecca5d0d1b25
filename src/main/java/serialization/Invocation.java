/*
 * A call value carries only kind, method and arguments, with channel and handler left null. The
 * adapter form reads its MessageCodec from the channel's tertiary slot and encodes the wrapped
 * handler's answer with that same codec before replying.
 */
package serialization;

import app.core.StateHolder;
import channel.MessageCodec;
import channel.MessageHandler;
import channel.ReplyCallback;
import java.nio.ByteBuffer;

// Kind 20 is a method call; kind 0 decodes a message channel's messages for its handler.
public final class Invocation implements MessageHandler {

    public final int kind;
    public final String method;
    public final Object arguments;
    private final StateHolder channel;
    private final MessageHandler handler;

    public Invocation(final int kind, final String method, final Object arguments) {
        this.kind = kind;
        this.method = method;
        this.arguments = arguments;
        // onMessage needs the channel and handler, so it works only on instances from the second
        // constructor.
        this.channel = null;
        this.handler = null;
    }

    public Invocation(final StateHolder channel, final MessageHandler handler) {
        this.kind = 0;
        this.method = null;
        this.arguments = null;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(final Object message, final ReplyCallback reply) {
        final MessageCodec codec = (MessageCodec) this.channel.tertiary;
        this.handler.onMessage(codec.decode((ByteBuffer) message), answer -> reply.reply(codec.encode(answer)));
    }
}
