/*
 * Routes platform messages between Java handlers and the engine behind a FlutterJNI object. A send
 * with a callback gets a fresh reply id and parks the callback until handlePlatformMessageResponse
 * returns the engine's answer under that id. Incoming messages reach handleMessageFromDart, which
 * gives the channel's handler a reply callback bound to the id the engine sent.
 */
package engine;

import channel.MessageHandler;
import channel.Messenger;
import channel.ReplyCallback;
import io.flutter.embedding.engine.FlutterJNI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import queue.WorkQueue;

public final class EngineMessenger implements Messenger {

    private final FlutterJNI flutterJNI;
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<Integer, ReplyCallback> pendingReplies = new HashMap<>();
    // Reply id 0 means the sender expects no reply.
    private int nextReplyId = 1;

    public EngineMessenger(final FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    @Override
    public void send(final String channel, final ByteBuffer message, final ReplyCallback reply) {
        // Without a callback the id stays 0; the first send with one gets 1, the next 2.
        int replyId = 0;
        if (reply != null) {
            replyId = this.nextReplyId++;
            this.pendingReplies.put(replyId, reply);
        }
        this.flutterJNI.dispatchPlatformMessage(channel, message, message == null ? 0 : message.limit(), replyId);
    }

    @Override
    public void setHandler(final String channel, final MessageHandler handler) {
        this.setHandlerOnQueue(channel, handler, null);
    }

    @Override
    public void setHandlerOnQueue(final String channel, final MessageHandler handler, final WorkQueue queue) {
        if (handler == null) {
            this.handlers.remove(channel);
        } else if (queue == null) {
            this.handlers.put(channel, handler);
        } else {
            // The stored wrapper only queues the call, so the handler runs later on the queue's
            // executor.
            this.handlers.put(channel, (message, reply) -> queue.execute(() -> handler.onMessage(message, reply)));
        }
    }

    public void handleMessageFromDart(final String channel, final ByteBuffer message, final int replyId) {
        final ReplyCallback reply = answer -> this.flutterJNI.invokePlatformMessageResponseCallback(replyId, (ByteBuffer) answer, answer == null ? 0 : ((ByteBuffer) answer).limit());
        final MessageHandler handler = this.handlers.get(channel);
        if (handler == null) {
            // With no handler registered the engine still gets an answer for replyId, an empty
            // one.
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public void handlePlatformMessageResponse(final int replyId, final ByteBuffer reply) {
        // Removing before calling means each callback runs at most once; unknown or repeated ids
        // are ignored.
        final ReplyCallback callback = this.pendingReplies.remove(replyId);
        if (callback != null) {
            callback.reply(reply);
        }
    }
}
