/*
 * Sends bytes on a named channel with a reply callback, and registers one handler per channel,
 * optionally run on a given WorkQueue.
 */
package channel;

import java.nio.ByteBuffer;
import queue.WorkQueue;

public interface Messenger {

    void send(String channel, ByteBuffer message, ReplyCallback reply);

    void setHandler(String channel, MessageHandler handler);

    void setHandlerOnQueue(String channel, MessageHandler handler, WorkQueue queue);
}
