package channel;

import java.nio.ByteBuffer;
import queue.WorkQueue;

/**
 * Carries encoded messages between the platform and the engine, by channel name.
 */
public interface Messenger {

    void send(String channel, ByteBuffer message, ReplyCallback reply);

    /**
     * A null handler clears the channel.
     */
    void setHandler(String channel, MessageHandler handler);

    void setHandlerOnQueue(String channel, MessageHandler handler, WorkQueue queue);
}
