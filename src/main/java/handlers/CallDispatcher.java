/*
 * Adapts a CallHandler to raw channel messages: each incoming buffer is decoded into an Invocation
 * with the MethodCodec held in the channel's tertiary slot, and whichever ResultCallback method
 * the handler calls is encoded into the reply. Success and error become envelopes, and
 * not-implemented becomes a null reply.
 */
package handlers;

import app.core.StateHolder;
import channel.CallHandler;
import channel.MessageHandler;
import channel.MethodCodec;
import channel.ReplyCallback;
import channel.ResultCallback;
import java.nio.ByteBuffer;
import serialization.Invocation;

public final class CallDispatcher implements MessageHandler {

    private final StateHolder channel;
    private final CallHandler handler;

    public CallDispatcher(final StateHolder channel, final CallHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(final Object message, final ReplyCallback reply) {
        // The codec is read per message, so a new tertiary value changes how later messages are
        // decoded.
        final MethodCodec codec = (MethodCodec) this.channel.tertiary;
        final Invocation call = codec.decodeCall((ByteBuffer) message);
        try {
            this.handler.onMethodCall(call, new ResultCallback() {
                @Override
                public void success(final Object result) {
                    reply.reply(codec.encodeSuccess(result));
                }

                @Override
                public void error(final String code, final String errorMessage, final Object details) {
                    reply.reply(codec.encodeError(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        } catch (final RuntimeException e) {
            reply.reply(codec.encodeError("error", e.getMessage(), null));
        }
    }
}
