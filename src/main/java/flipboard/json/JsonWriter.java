/*
 * Serializes Java values to JSON text through a Utf8Writer, writing byte by byte instead of
 * building strings. writeValue is the single dispatcher: it picks a branch by runtime type and
 * recurses into writeString, writeLong, writeDouble, writeBoolean or itself for nested lists, maps
 * and arrays. Commas come from an index counter that every container loop shares in pattern. Any
 * type it does not handle goes to writeUnsupported. The static helpers toBytes and toJson
 * serialize one value into memory with a JsonSerializer.
 */
package flipboard.json;

import flipboard.io.Utf8Writer;
import flipboard.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class JsonWriter {
    /**
     * Prebuilt literal bytes, so null, true and false are emitted with one writeBytes call each.
     */
    protected static final byte[] NULL_BYTES = "null".getBytes();
    protected static final byte[] TRUE_BYTES = "true".getBytes();
    protected static final byte[] FALSE_BYTES = "false".getBytes();
    /**
     * Also used by writeLong, whose decimal digits 0 to 9 are the first ten entries.
     */
    protected static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    final Utf8Writer out;
    /**
     * Per-instance scratch space for writeLong, filled from the end. Sixty-four bytes is more than
     * the 19 digits of any long. Because it is shared, calls on one writer must not interleave
     * across threads.
     */
    final byte[] numberBuffer = new byte[64];

    protected JsonWriter(Utf8Writer out) {
        this.out = out;
    }

    final void writeChar(char ch) throws IOException {
        out.writeByte(ch);
    }

    final void writeBytes(byte[] bytes) throws IOException {
        out.writeBytes(bytes);
    }

    /**
     * Writes a leading comma when index is above 0, then the key's characters one by one through
     * writeChar, without writeString's escaping, then the closing quote and a colon.
     */
    final void writeKey(int index, String key) throws IOException {
        if (index > 0) {
            writeChar(',');
        }
        writeChar('\"');

        int len = key.length();
        for (int i = 0; i < len; i++) {
            char cur = key.charAt(i);
            writeChar(cur);
        }
        writeChar('\"');
        writeChar(':');
    }

    final void writeBoolean(boolean value) throws IOException {
        byte[] bytes = value ? TRUE_BYTES : FALSE_BYTES;
        writeBytes(bytes);
    }

    final void writeInt(int value) throws IOException {
        writeLong(value);
    }

    /**
     * Digits are produced least significant first into the tail of numberBuffer, and the sign is
     * written separately beforehand. For example, -305 writes '-', then fills 5, 0 and 3 backwards
     * and writes the three bytes "305".
     */
    final void writeLong(long value) throws IOException {
        if (value == 0) {
            writeChar('0');
        } else {
            if (value < 0) {
                writeChar('-');
            }
            int end = numberBuffer.length;
            int i = end;
            while (value != 0) {
                // Remainders of a negative value are in -9..0, so abs turns them into digit
                // indexes. Value is never negated, which keeps Long.MIN_VALUE working.
                numberBuffer[--i] = (byte) HEX_DIGITS[Math.abs((int) (value % 10))];
                value /= 10;
            }
            out.writeBytes(numberBuffer, i, numberBuffer.length - i);
        }
    }

    final void writeDouble(double value) throws IOException {
        // Uses Double.toString formatting, so 0.5 gives "0.5" and 1e10 gives "1.0E10".
        out.write(String.valueOf(value));
    }

    /**
     * Writes null for a null map. Otherwise each entry becomes an escaped key, a colon and a value
     * from writeValue, with a comma before every entry after the first.
     */
    public final void writeMap(JsonObject map) throws IOException {
        if (map == null) {
            writeBytes(NULL_BYTES);
        } else {
            writeChar('{');
            int i = 0;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                int index = i++;
                if (index > 0) {
                    writeChar(',');
                }
                writeString(entry.getKey());
                writeChar(':');
                writeValue(entry.getValue());
            }
            writeChar('}');
        }
    }

    final void writeString(String s) throws IOException {
        if (s == null) {
            writeBytes(NULL_BYTES);
        } else {
            writeChar('\"');
            int len = s.length();
            // Steps by code point, so a surrogate pair is read as one value and i advances by 2
            // for it.
            for (int i = 0; i < len;) {
                int cur = s.codePointAt(i);

                switch (cur) {
                case '"':
                    writeChar('\\');
                    writeChar('"');
                    break;
                case '\\':
                    writeChar('\\');
                    writeChar('\\');
                    break;
                case '\b':
                    writeChar('\\');
                    writeChar('b');
                    break;
                case '\f':
                    writeChar('\\');
                    writeChar('f');
                    break;
                case '\n':
                    writeChar('\\');
                    writeChar('n');
                    break;
                case '\r':
                    writeChar('\\');
                    writeChar('r');
                    break;
                case '\t':
                    writeChar('\\');
                    writeChar('t');
                    break;

                default:
                    // other control characters are written as \\uXXXX escapes
                    if (cur < 0x20) {
                        writeChar('\\');
                        writeChar('u');
                        writeChar(HEX_DIGITS[(cur >> 12) & 0x000F]);
                        writeChar(HEX_DIGITS[(cur >> 8) & 0x000F]);
                        writeChar(HEX_DIGITS[(cur >> 4) & 0x000F]);
                        writeChar(HEX_DIGITS[(cur >> 0) & 0x000F]);
                    } else {
                        // Anything from 0x20 up, supplementary code points included, is passed to
                        // out.write as a whole code point.
                        out.write(cur);
                    }
                    break;
                }
                i += Character.charCount(cur);
            }

            writeChar('\"');
        }
    }

    /**
     * The order of checks decides the output. Null gives null, and Iterable is tested before Map
     * and Object[]. Nested containers recurse, so a structure that contains itself never ends and
     * overflows the stack.
     */
    public final void writeValue(Object o) throws IOException {
        if (o == null) {
            writeBytes(NULL_BYTES);
            return;
        }

        if (o instanceof String) {
            writeString((String) o);
            return;
        }

        if (o instanceof Number) {
            // Other Number types go through longValue, so a BigDecimal of 2.7 is written as 2.
            if (o instanceof Float || o instanceof Double) {
                writeDouble(((Number) o).doubleValue());
            } else {
                writeLong(((Number) o).longValue());
            }
            return;
        }

        if (o instanceof Boolean) {
            writeBoolean((Boolean) o);
            return;
        }

        if (o instanceof Iterable) {
            int i = 0;
            writeChar('[');
            for (Object v : (Iterable<?>) o) {
                int index = i++;
                if (index > 0) {
                    writeChar(',');
                }
                writeValue(v);
            }
            writeChar(']');
            return;
        }

        if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            writeChar('{');
            int i = 0;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                int index = i++;
                if (index > 0) {
                    writeChar(',');
                }
                // Keys are cast to String, so a map with any other key type throws
                // ClassCastException partway through the output.
                writeString((String) entry.getKey());
                writeChar(':');
                writeValue(entry.getValue());
            }
            writeChar('}');
            return;
        }

        if (o instanceof Object[]) {
            writeChar('[');
            int i = 0;
            for (Object v : (Object[]) o) {
                int index = i++;
                if (index > 0) {
                    writeChar(',');
                }
                writeValue(v);
            }
            writeChar(']');
            return;
        }

        // Writes the constant's toString. A constant with its own body is an anonymous subclass
        // for which isEnum() is false, so it reaches writeUnsupported.
        if (o.getClass().isEnum()) {
            writeString(o.toString());
            return;
        }

        writeUnsupported(o);
    }

    public final void writeStringList(List<String> items) throws IOException {
        if (items == null) {
            writeBytes(NULL_BYTES);
        } else {
            writeChar('[');
            int i = 0;
            for (String s : items) {
                int index = i++;
                if (index > 0) {
                    writeChar(',');
                }
                writeString(s);
            }
            writeChar(']');
        }
    }

    /**
     * Public and not final, so subclasses may write a value here instead of the default
     * IOException.
     */
    public void writeUnsupported(Object o) throws IOException {
        throw new IOException("can't output as json: " + o.getClass());
    }

    /**
     * Writes into an in-memory stream and returns its bytes after one writeValue call.
     */
    public static byte[] toBytes(Object o) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonSerializer writer = new JsonSerializer(out);
        writer.writeValue(o);
        return out.toByteArray();
    }

    /**
     * Decodes with the platform default charset. Any IOException, such as one from
     * writeUnsupported, is logged and turns into a null return.
     */
    public static String toJson(Object o) {
        try {
            return new String(toBytes(o));
        } catch (IOException e) {
            Logger.mainLogger.error(e);
        }
        return null;
    }
}
