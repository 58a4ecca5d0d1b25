// Stand-in for the engine's accessibility bridge, not served: it keeps each call as text.
package io.flutter.view;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityBridge {

    public final List<String> calls = new ArrayList<>();

    /**
     * Flutter's Action enum has many more values than these two.
     */
    public enum Action {
        TAP,
        LONG_PRESS
    }

    public void announce(final String message) {
        this.calls.add("announce " + message);
    }

    public void onTap(final int nodeId) {
        this.calls.add("tap " + nodeId);
    }

    public void onLongPress(final int nodeId) {
        this.calls.add("longPress " + nodeId);
    }

    public void onFocus(final int nodeId) {
        this.calls.add("focus " + nodeId);
    }

    public void onTooltip(final String message) {
        this.calls.add("tooltip " + message);
    }
}
