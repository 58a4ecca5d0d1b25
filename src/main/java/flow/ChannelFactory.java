package flow;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelFactory {

    /**
     * A new message queue of the given capacity; overflow and flags pick nothing else here.
     */
    public static BlockingQueue<Object> create(final int capacity, final int overflow, final int flags) {
        return new LinkedBlockingQueue<>(capacity);
    }
}
