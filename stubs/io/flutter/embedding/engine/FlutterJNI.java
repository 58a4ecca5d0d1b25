// Stand-in for the engine's native interface, not served: it keeps what it is handed.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterJNI {

    public ByteBuffer lastMessage;
    public int lastReplyId;
    public final Map<Integer, ByteBuffer> responses = new HashMap<>();
    public final List<List<Object>> semanticsActions = new ArrayList<>();

    /**
     * Unlike Flutter's FlutterJNI, which hands messages to the native engine, this only records
     * the last message and reply id.
     */
    public void dispatchPlatformMessage(final String channel, final ByteBuffer message, final int position, final int replyId) {
        this.lastMessage = message;
        this.lastReplyId = replyId;
    }

    public void invokePlatformMessageResponseCallback(final int replyId, final ByteBuffer message, final int position) {
        this.responses.put(replyId, message);
    }

    public void dispatchSemanticsAction(final int nodeId, final AccessibilityBridge.Action action) {
        this.dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(final int nodeId, final AccessibilityBridge.Action action, final Object args) {
        this.semanticsActions.add(Arrays.asList(nodeId, action, args));
    }
}
