/*
 * Robolectric tests that drive EngineMessenger and StateHolder-based channels from both ends.
 * Outgoing traffic is read back from fields of the FlutterJNI instance and answered with
 * handlePlatformMessageResponse. Incoming traffic is injected with handleMessageFromDart, and its
 * reply is read from engine.responses. JUnit builds a fresh engine and messenger for each test,
 * while the codecs are shared singletons.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import channel.*;
import engine.EngineMessenger;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import queue.WorkQueue;
import serialization.Invocation;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private FlutterJNI engine = new FlutterJNI();
    private EngineMessenger messenger = new EngineMessenger(engine);
    private DefaultMethodCodec methods = DefaultMethodCodec.INSTANCE;
    private DefaultMessageCodec messages = DefaultMessageCodec.INSTANCE;

    /**
     * Plays the engine's side of a method call: it encodes a kind-20 Invocation, delivers it with
     * reply id 9, asserts that an answer was recorded, and removes that answer so the next call
     * can reuse id 9. A null answer stays null, and any other answer is decoded as an envelope.
     */
    private Object callFromEngine(String channel, String method, Object arguments) {
        messenger.handleMessageFromDart(channel, methods.encodeCall(new Invocation(20, method, arguments)), 9);
        assertTrue(engine.responses.containsKey(9));
        ByteBuffer reply = engine.responses.remove(9);
        return reply == null ? null : methods.decodeEnvelope(reply);
    }

    @Test
    public void methodCallsGoBothWays() {
        StateHolder channel = new StateHolder(messenger, "calc");
        List<Object> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void success(Object result) {
                results.add(result);
            }

            public void error(String code, String message, Object details) {
                results.add(code + ": " + message);
            }

            public void notImplemented() {
                results.add("not implemented");
            }
        };
        // Each answer goes back under lastReplyId before the next send, because a later send moves
        // that id on.
        channel.sendEvent("sum", List.of(1, 2), callback);
        Invocation sent = methods.decodeCall(engine.lastMessage);
        assertEquals("sum [1, 2]", sent.method + " " + sent.arguments);
        // Success 3, error "zero" and an empty reply reach the three ResultCallback methods in
        // that order, which gives the list checked below.
        messenger.handlePlatformMessageResponse(engine.lastReplyId, methods.encodeSuccess(3));
        channel.sendEvent("div", null, callback);
        messenger.handlePlatformMessageResponse(engine.lastReplyId, methods.encodeError("zero", "by zero", null));
        channel.sendEvent("pow", null, callback);
        messenger.handlePlatformMessageResponse(engine.lastReplyId, null);
        assertEquals(List.of(3, "zero: by zero", "not implemented"), results);

        channel.attachMessageListener((call, result) -> result.success(call.method + call.arguments));
        // The listener returns "echo" + " hi", so the decoded envelope should be a one-element
        // list holding "echo hi".
        assertEquals(List.of("echo hi"), callFromEngine("calc", "echo", " hi"));
    }

    @Test
    public void messagesGoBothWays() {
        StateHolder channel = new StateHolder(messenger, "data", messages);
        // Arrays.asList allows the null element that List.of would reject, so the round trip
        // covers long, string, null, nested map, double and boolean values.
        Map<String, Object> nested = Map.of("list", Arrays.asList(1L, "two", null, Map.of("three", 3.0)), "flag", true);
        List<Object> replies = new ArrayList<>();
        channel.sendRequest(List.of(nested), replies::add);
        assertEquals(List.of(nested), messages.decode(engine.lastMessage));
        messenger.handlePlatformMessageResponse(engine.lastReplyId, messages.encode(nested));
        assertEquals(List.of(nested), replies);

        List<Runnable> queued = new ArrayList<>();
        // This executor only stores tasks and runs nothing, and it is assigned before the listener
        // is attached.
        channel.quaternary = new WorkQueue(queued::add);
        channel.attachListener((message, reply) -> reply.reply(Map.of("echo", message)));
        messenger.handleMessageFromDart("data", messages.encode(List.of(nested)), 4);
        // No answer yet, because the handler is still waiting in the queue.
        assertTrue(engine.responses.isEmpty());
        queued.get(0).run();
        assertEquals(Map.of("echo", List.of(nested)), messages.decode(engine.responses.get(4)));
    }

    @Test
    public void engineChannelsAnswer() {
        new StateHolder(messenger);
        // A not-implemented answer and a missing handler both give an empty reply, which
        // callFromEngine returns as null.
        assertNull(callFromEngine("flutter/deferredcomponent", "installDeferredComponent", null));

        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo translate = new ResolveInfo();
        translate.activityInfo = new ActivityInfo();
        translate.activityInfo.name = "app.Translate";
        translate.nonLocalizedLabel = "Translate";
        // Registers one activity for the exact intent ChannelHandler queries: ACTION_PROCESS_TEXT
        // with type text/plain.
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), translate);
        new StateHolder(messenger, packages);
        assertEquals(List.of(Map.of("app.Translate", "Translate")), callFromEngine("flutter/processtext", "ProcessText.queryTextActions", null));

        StateHolder accessibility = new StateHolder(messenger, engine);
        AccessibilityBridge bridge = new AccessibilityBridge();
        accessibility.tertiary = bridge;
        messenger.handleMessageFromDart("flutter/accessibility", messages.encode(Map.of("type", "announce", "data", Map.of("message", "hi"))), 5);
        messenger.handleMessageFromDart("flutter/accessibility", messages.encode(Map.of("type", "tap", "nodeId", 4)), 6);
        // Both accessibility messages are expected on the bridge in arrival order.
        assertEquals(List.of("announce hi", "tap 4"), bridge.calls);
        accessibility.dispatchSemanticsAction2(4, AccessibilityBridge.Action.TAP);
        accessibility.dispatchSemanticsActionWithArgs(5, AccessibilityBridge.Action.LONG_PRESS, "x");
        // Both semantics actions are expected on the engine as id, action and argument, with a
        // null argument for the first.
        assertEquals("[[4, TAP, null], [5, LONG_PRESS, x]]", engine.semanticsActions.toString());
    }
}
