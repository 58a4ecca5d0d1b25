/*
 * Binary codec that writes each value as a one-byte type tag followed by a fixed-width payload, or
 * by a length and raw bytes, and reads the same layout back. Lists and maps are written as a count
 * followed by their elements, or keys and values, each encoded recursively, so nested structures
 * round-trip. Multi-byte numbers use ByteBuffer's default big-endian order.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DefaultMessageCodec implements MessageCodec {

    public static final DefaultMessageCodec INSTANCE = new DefaultMessageCodec();

    @Override
    public ByteBuffer encode(final Object message) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        this.write(out, message);
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Override
    public Object decode(final ByteBuffer message) {
        // A null buffer decodes to null, while an encoded null is the single tag byte 0.
        return message == null ? null : this.read(message);
    }

    private void write(final ByteArrayOutputStream out, final Object value) {
        // Nine bytes fit the largest header: one tag byte plus an eight-byte long or double. A tag
        // plus a four-byte length or count needs only five.
        final ByteBuffer head = ByteBuffer.allocate(9);
        byte[] bytes = new byte[0];
        if (value == null) {
            head.put((byte) 0);
        } else if (value instanceof Boolean) {
            head.put((byte) 1).put((byte) ((Boolean) value ? 1 : 0));
        } else if (value instanceof Integer) {
            head.put((byte) 2).putInt((Integer) value);
        } else if (value instanceof Long) {
            head.put((byte) 3).putLong((Long) value);
        } else if (value instanceof Double) {
            head.put((byte) 4).putDouble((Double) value);
        } else if (value instanceof String || value instanceof byte[]) {
            // Strings are stored as UTF-8, so the written length counts bytes, not characters: "é"
            // gives tag 5 with length 2.
            bytes = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            head.put((byte) (value instanceof String ? 5 : 6)).putInt(bytes.length);
        } else if (value instanceof List) {
            head.put((byte) 7).putInt(((List) value).size());
        } else if (value instanceof Map) {
            head.put((byte) 8).putInt(((Map) value).size());
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
        // Only the filled part of the header is written; for example, a null writes one byte and
        // an Integer writes five.
        out.write(head.array(), 0, head.position());
        // Empty for every type except strings and byte arrays.
        out.writeBytes(bytes);
        // Elements come after their header, so the reader takes the count first and then reads
        // that many values.
        if (value instanceof List) {
            for (final Object item : (List) value) {
                this.write(out, item);
            }
        } else if (value instanceof Map) {
            // Each entry is written key first, then value, in the map's iteration order.
            for (final Map.Entry entry : (Iterable<Map.Entry>) ((Map) value).entrySet()) {
                this.write(out, entry.getKey());
                this.write(out, entry.getValue());
            }
        }
    }

    private Object read(final ByteBuffer in) {
        // Reading starts at the buffer's current position and advances it; a buffer that ends
        // early makes the get calls throw BufferUnderflowException.
        final byte tag = in.get();
        switch (tag) {
            case 0:
                return null;
            case 1:
                // Any byte other than 1 decodes as false.
                return in.get() == 1;
            case 2:
                return in.getInt();
            case 3:
                return in.getLong();
            case 4:
                return in.getDouble();
            case 5:
            case 6: {
                final byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return tag == 5 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 7: {
                final List<Object> list = new ArrayList<>();
                for (int i = in.getInt(); i > 0; --i) {
                    list.add(this.read(in));
                }
                return list;
            }
            case 8: {
                // LinkedHashMap keeps the entries in the order they were written.
                final Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = in.getInt(); i > 0; --i) {
                    // Java evaluates arguments left to right, so the key is read before its value.
                    map.put(this.read(in), this.read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown tag " + tag);
        }
    }
}
