package app.core;

import static org.junit.Assert.*;

import aead.*;
import bytes.ByteSequence;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import mac.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import serialization.*;
import support.SecretBytes;
import websocket.WebSocketException;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndHandshakeTest {

    @Test
    public void buildsTheHandshakeAndJudgesTheAnswer() {
        final StateHolder socket = new StateHolder(URI.create("ws://example.com:8080/ws?a=1"), new HashMap<>(Map.of("Host", "other", "X-A", "1")));
        socket.secondary = "chat";
        assertEquals(24, ((String) socket.tertiary).length());
        assertEquals("GET /ws?a=1 HTTP/1.1\r\nHost: example.com:8080\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Version: 13\r\nSec-WebSocket-Key: " + socket.tertiary + "\r\nSec-WebSocket-Protocol: chat\r\nX-A: 1\r\n\r\n",
                new String(socket.buildHandshakeRequest()));

        StateHolder.checkStatusLine("HTTP/1.1 101 Switching Protocols");
        assertEquals("connection failed: 404 not found", assertThrows(WebSocketException.class, () -> StateHolder.checkStatusLine("HTTP/1.1 404 Not Found")).getMessage());
        assertEquals("connection failed: proxy authentication not supported", assertThrows(WebSocketException.class, () -> StateHolder.checkStatusLine("HTTP/1.1 407 Proxy")).getMessage());
        assertEquals("connection failed: unknown status code 200", assertThrows(WebSocketException.class, () -> StateHolder.checkStatusLine("HTTP/1.1 200 OK")).getMessage());

        StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("upgrade", "websocket", "connection", "upgrade")));
        assertThrows(WebSocketException.class, () -> StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("connection", "upgrade"))));
        assertThrows(WebSocketException.class, () -> StateHolder.validateUpgradeHeaders(new HashMap<>(Map.of("upgrade", "websocket"))));
    }

    @Test
    public void buildsKeysWithTheirOutputPrefix() throws GeneralSecurityException {
        final StateHolder builder = new StateHolder();
        assertEquals("Cannot build without parameters", assertThrows(GeneralSecurityException.class, builder::buildKey).getMessage());
        builder.primary = new CtrHmacParameters(16, 32, CtrHmacVariant.ONE_PREFIX);
        assertEquals("Cannot build without key material", assertThrows(GeneralSecurityException.class, builder::buildKey).getMessage());
        builder.secondary = new SecretBytes(new byte[16]);
        builder.tertiary = new SecretBytes(new byte[32]);
        assertThrows(GeneralSecurityException.class, builder::buildKey);
        builder.quaternary = 0x01020304;
        final CtrHmacKey key = builder.buildKey();
        assertEquals(ByteSequence.copyOf(new byte[] {1, 1, 2, 3, 4}), key.outputPrefix);
        assertSame(builder.tertiary, key.hmacKey);
        builder.primary = new CtrHmacParameters(16, 32, CtrHmacVariant.ZERO_PREFIX);
        assertEquals(ByteSequence.copyOf(new byte[] {0, 1, 2, 3, 4}), builder.buildKey().outputPrefix);
        builder.primary = new CtrHmacParameters(16, 32, CtrHmacVariant.NO_PREFIX);
        assertThrows(GeneralSecurityException.class, builder::buildKey);
        builder.quaternary = null;
        assertEquals(ByteSequence.copyOf(new byte[0]), builder.buildKey().outputPrefix);
        builder.primary = new CtrHmacParameters(32, 32, CtrHmacVariant.NO_PREFIX);
        assertEquals("AES key size mismatch", assertThrows(GeneralSecurityException.class, builder::buildKey).getMessage());
        builder.primary = new CtrHmacParameters(16, 16, CtrHmacVariant.NO_PREFIX);
        assertEquals("HMAC key size mismatch", assertThrows(GeneralSecurityException.class, builder::buildKey).getMessage());
    }

    @Test
    public void buildsTagParametersAfterCheckingThem() throws GeneralSecurityException {
        final StateHolder builder = new StateHolder(11);
        builder.primary = 8;
        assertEquals("tag size is not set", assertThrows(GeneralSecurityException.class, builder::buildTagParameters).getMessage());
        builder.secondary = 33;
        builder.tertiary = HashType.SHA256;
        assertEquals("Invalid key size in bytes 8; must be at least 16 bytes", assertThrows(GeneralSecurityException.class, builder::buildTagParameters).getMessage());
        builder.primary = 32;
        assertEquals("Invalid tag size in bytes 33; can be at most 32 bytes for SHA256", assertThrows(GeneralSecurityException.class, builder::buildTagParameters).getMessage());
        builder.secondary = 9;
        assertEquals("Invalid tag size in bytes 9; must be at least 10 bytes", assertThrows(GeneralSecurityException.class, builder::buildTagParameters).getMessage());
        builder.secondary = 32;
        final MacParameters parameters = builder.buildTagParameters();
        assertEquals(32, parameters.keySize);
        assertEquals(32, parameters.tagSize);
        assertSame(HashType.SHA256, parameters.hashType);
        assertSame(MacVariant.DEFAULT, parameters.variant);
    }

    @Test
    public void registersIntoItsOwnMapsOnce() throws GeneralSecurityException {
        final RegistrySnapshot snapshot = new RegistrySnapshot();
        final StateHolder registry = new StateHolder(snapshot);
        final ByteSequence id = ByteSequence.copyOf(new byte[] {1});
        final ObjectParser parser = new ObjectParser(String.class, id);
        registry.registerParser(parser);
        registry.registerParser(parser);
        registry.registerParserMap(new TypeParser(String.class, id));
        registry.registerSerializer(new TypeSerializer(String.class, Integer.class));
        registry.registerSerializerMap(new ObjectSerializer(String.class, Integer.class));
        assertThrows(GeneralSecurityException.class, () -> registry.registerParser(new ObjectParser(String.class, id)));
        assertSame(parser, ((Map) registry.secondary).get(new ParserKey(String.class, id)));
        for (final Object map : new Object[] {registry.primary, registry.tertiary, registry.quaternary}) {
            assertEquals(1, ((Map) map).size());
        }
        assertTrue(snapshot.objectParsers.isEmpty() && snapshot.typeParsers.isEmpty() && snapshot.objectSerializers.isEmpty());
    }
}
