/*
 * Creates a LinkedBlockingQueue bounded to capacity, which throws IllegalArgumentException when
 * capacity is not positive.
 */
package flow;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelFactory {

    public static BlockingQueue<Object> create(final int capacity, final int overflow, final int flags) {
        return new LinkedBlockingQueue<>(capacity);
    }
}
