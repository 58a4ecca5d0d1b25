/*
 * Handles accessibility messages. It reads the bridge from the owner's tertiary slot and
 * dispatches on the message's "type" key to the matching bridge call. It replies with null in
 * every case, so the sender gets an answer even when no bridge is attached or the type matches no
 * case.
 */
package accessibility;

import app.core.StateHolder;
import channel.MessageHandler;
import channel.ReplyCallback;
import io.flutter.view.AccessibilityBridge;
import java.util.Map;

public final class AccessibilityHandler implements MessageHandler {

    private final StateHolder owner;

    public AccessibilityHandler(final StateHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(final Object message, final ReplyCallback reply) {
        // With no bridge, the message is ignored, but the null reply below is still sent.
        final AccessibilityBridge bridge = (AccessibilityBridge) this.owner.tertiary;
        final Map<String, Object> map = (Map<String, Object>) message;
        if (bridge != null) {
            final Map<String, Object> data = (Map<String, Object>) map.get("data");
            final Integer nodeId = (Integer) map.get("nodeId");
            // A type outside these five cases does nothing. "announce" and "tooltip" take their
            // text from the nested data map; the other three use nodeId.
            switch ((String) map.get("type")) {
                case "announce":
                    bridge.announce((String) data.get("message"));
                    break;
                case "tooltip":
                    bridge.onTooltip((String) data.get("message"));
                    break;
                case "tap":
                    bridge.onTap(nodeId);
                    break;
                case "longPress":
                    bridge.onLongPress(nodeId);
                    break;
                case "focus":
                    bridge.onFocus(nodeId);
                    break;
            }
        }
        reply.reply(null);
    }
}
