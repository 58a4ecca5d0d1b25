/*
 * Tests StateHolder in several builder roles: a WebSocket handshake writer and response checker, a
 * CTR-HMAC key builder, a MAC tag-parameter builder and a serialization registry. Each test fills
 * the holder's primary to quaternary slots step by step. It asserts the exact error raised while a
 * setting is missing or wrong, which also pins the order in which the checks run.
 */
package app.core;

import static aead.CtrHmacVariant.*;
import static org.junit.Assert.*;

import aead.*;
import bytes.ByteSequence;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.*;
import mac.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import serialization.*;
import support.SecretBytes;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndHandshakeTest {

    /**
     * Returns the message of whatever Exception the runnable throws; the assertion fails if it
     * returns normally.
     */
    private static String message(ThrowingRunnable runnable) {
        return assertThrows(Exception.class, runnable).getMessage();
    }

    @Test
    public void buildsAndChecksTheHandshake() {
        StateHolder socket = new StateHolder(URI.create("ws://example.com:8080/ws?a=1"), new HashMap<>(Map.of("Host", "other", "X-A", "1")));
        socket.secondary = "chat";
        // Worked example: the request line keeps the path and query, Host comes from the URI's
        // host and port while the supplied Host value is left out, X-A follows the standard
        // headers, and the key in tertiary is sent as Sec-WebSocket-Key.
        assertEquals("GET /ws?a=1 HTTP/1.1\r\nHost: example.com:8080\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Version: 13\r\nSec-WebSocket-Key: " + socket.tertiary + "\r\nSec-WebSocket-Protocol: chat\r\nX-A: 1\r\n\r\n",
                new String(socket.buildHandshakeRequest()));

        StateHolder.checkStatusLine("HTTP/1.1 101 Switching Protocols");
        // Only 101 passes; 404 and 407 get their own texts, and 200 is reported as an unknown
        // code.
        Map.of("404", "404 not found", "407", "proxy authentication not supported", "200", "unknown status code 200").forEach((code, text) ->
                assertEquals("connection failed: " + text, message(() -> StateHolder.checkStatusLine("HTTP/1.1 " + code + " X"))));

        // Header names are lowercase here; a missing one yields a message ending with its
        // capitalised name.
        StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("upgrade", "websocket", "connection", "upgrade")));
        assertTrue(message(() -> StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("connection", "upgrade")))).endsWith("Upgrade"));
        assertTrue(message(() -> StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("upgrade", "websocket")))).endsWith("Connection"));
    }

    @Test
    public void buildsKeys() throws GeneralSecurityException {
        StateHolder builder = new StateHolder();
        // The failures show the check order: parameters first, then key material, then the ID
        // against the prefix variant.
        assertEquals("Cannot build without parameters", message(builder::buildKey));
        builder.primary = new CtrHmacParameters(16, 32, ONE_PREFIX);
        assertEquals("Cannot build without key material", message(builder::buildKey));
        builder.secondary = new SecretBytes(new byte[16]);
        builder.tertiary = new SecretBytes(new byte[32]);
        assertTrue(message(builder::buildKey).startsWith("Cannot create key without ID"));
        builder.quaternary = 0x01020304;
        // ID 0x01020304 is written as bytes 1, 2, 3, 4 after a leading variant byte, 1 for
        // ONE_PREFIX and 0 for ZERO_PREFIX; NO_PREFIX refuses any ID and gives an empty prefix
        // without one.
        assertEquals(ByteSequence.copyOf(new byte[] {1, 1, 2, 3, 4}), builder.buildKey().outputPrefix);
        builder.primary = new CtrHmacParameters(16, 32, ZERO_PREFIX);
        assertEquals(ByteSequence.copyOf(new byte[] {0, 1, 2, 3, 4}), builder.buildKey().outputPrefix);
        builder.primary = new CtrHmacParameters(16, 32, NO_PREFIX);
        assertTrue(message(builder::buildKey).startsWith("Cannot create key with ID"));
        builder.quaternary = null;
        assertEquals(ByteSequence.copyOf(new byte[0]), builder.buildKey().outputPrefix);
        builder.primary = new CtrHmacParameters(32, 32, NO_PREFIX);
        // A first size of 32 no longer matches the 16-byte key in secondary, and a second size of
        // 16 no longer matches the 32-byte key in tertiary.
        assertEquals("AES key size mismatch", message(builder::buildKey));
        builder.primary = new CtrHmacParameters(16, 16, NO_PREFIX);
        assertEquals("HMAC key size mismatch", message(builder::buildKey));
    }

    @Test
    public void buildsTagParameters() throws GeneralSecurityException {
        StateHolder builder = new StateHolder(11);
        builder.primary = 8;
        // The messages show the order: tag size set, key size, tag at most the hash output (32
        // bytes for SHA256), then tag at least 10.
        assertEquals("tag size is not set", message(builder::buildTagParameters));
        builder.secondary = 33;
        builder.tertiary = HashType.SHA256;
        assertTrue(message(builder::buildTagParameters).startsWith("Invalid key size"));
        builder.primary = 32;
        assertTrue(message(builder::buildTagParameters).endsWith("at most 32 bytes for SHA256"));
        builder.secondary = 9;
        assertTrue(message(builder::buildTagParameters).endsWith("at least 10 bytes"));
        builder.secondary = 32;
        MacParameters mac = builder.buildTagParameters();
        assertEquals("32 32 SHA256 DEFAULT", mac.keySize + " " + mac.tagSize + " " + mac.hashType + " " + mac.variant);
    }

    @Test
    public void registersOnce() throws GeneralSecurityException {
        RegistrySnapshot snapshot = new RegistrySnapshot();
        StateHolder registry = new StateHolder(snapshot);
        ByteSequence id = ByteSequence.copyOf(new byte[] {1});
        ObjectParser parser = new ObjectParser(String.class, id);
        // Registering the same parser object twice is accepted; a different object under an equal
        // ParserKey throws below.
        registry.registerParser(parser);
        registry.registerParser(parser);
        registry.registerParserMap(new TypeParser(String.class, id));
        registry.registerSerializer(new TypeSerializer(String.class, Integer.class));
        registry.registerSerializerMap(new ObjectSerializer(String.class, Integer.class));
        assertThrows(GeneralSecurityException.class, () -> registry.registerParser(new ObjectParser(String.class, id)));
        // The lookup uses a new ParserKey, so it depends on ParserKey's value equality.
        assertSame(parser, ((Map) registry.secondary).get(new ParserKey(String.class, id)));
        assertEquals(3, ((Map) registry.primary).size() + ((Map) registry.tertiary).size() + ((Map) registry.quaternary).size());
        // Registration does not write into the snapshot passed to the constructor; these two of
        // its maps stay empty.
        assertTrue(snapshot.objectParsers.isEmpty() && snapshot.typeSerializers.isEmpty());
    }
}
