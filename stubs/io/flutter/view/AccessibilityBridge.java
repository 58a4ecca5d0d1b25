package io.flutter.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's accessibility bridge, which is not served: it keeps each call it
 * gets as text, for the host's side to read.
 */
public class AccessibilityBridge {

    public final List<String> calls = new ArrayList<>();

    public enum Action {
        TAP,
        LONG_PRESS,
        SCROLL_UP,
        SCROLL_DOWN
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
