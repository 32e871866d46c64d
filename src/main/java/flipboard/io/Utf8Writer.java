/*
 * Encodes characters to UTF-8 by hand and writes the bytes straight to an output stream. Every
 * char, string and append method joins a high surrogate and a following low surrogate into one
 * code point and passes it to write(int), which holds the encoding. writeByte and writeBytes skip
 * encoding, and flush and close go to the stream.
 */
package flipboard.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

/**
 * Writes UTF-8 bytes or characters to an output stream.
 */
public final class Utf8Writer extends Writer {
    final OutputStream out;

    /**
     * Creates a new UTF-8 writer that writes to the specified output stream.
     *
     * @param out the target output stream for copying bytes to
     */
    public Utf8Writer(OutputStream out) {
        this.out = out;
    }

    @Override
    public final Writer append(char c) throws IOException {
        write(c);
        return this;
    }

    @Override
    public final Writer append(CharSequence csq) throws IOException {
        return append(csq, 0, csq.length());
    }

    @Override
    public final Writer append(CharSequence csq, int start, int end) throws IOException {
        for (int i = start; i < end; ++i) {
            char ch = csq.charAt(i);
            // The pair is joined only when both halves lie inside the range; a lone surrogate goes
            // to write(int) by itself.
            if (Character.isHighSurrogate(ch) && i + 1 < end && Character.isLowSurrogate(csq.charAt(i + 1))) {
                write(Character.toCodePoint(ch, csq.charAt(++i)));
            } else {
                write(ch);
            }
        }
        return this;
    }

    /**
     * Raw bytes bypass UTF-8 encoding, for callers that already hold encoded data.
     */
    public final void writeByte(int b) throws IOException {
        out.write(b);
    }

    public final void writeBytes(byte[] buffer) throws IOException {
        writeBytes(buffer, 0, buffer.length);
    }

    public final void writeBytes(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    @Override
    public final void write(char[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(char[] buffer, int offset, int length) throws IOException {
        // length counts the chars still unread after the decrement, so length > 0 means a low
        // surrogate can follow; consuming it decrements length again.
        while (--length >= 0) {
            char ch = buffer[offset++];
            if (Character.isHighSurrogate(ch) && length > 0 && Character.isLowSurrogate(buffer[offset])) {
                write(Character.toCodePoint(ch, buffer[offset++]));
                --length;
            } else {
                write(ch);
            }
        }
    }

    @Override
    public final void write(String s) throws IOException {
        write(s, 0, s.length());
    }

    @Override
    public final void write(String s, int offset, int length) throws IOException {
        while (--length >= 0) {
            char ch = s.charAt(offset++);
            if (Character.isHighSurrogate(ch) && length > 0 && Character.isLowSurrogate(s.charAt(offset))) {
                write(Character.toCodePoint(ch, s.charAt(offset++)));
                --length;
            } else {
                write(ch);
            }
        }
    }

    @Override
    public final void write(int c) throws IOException {
        // Example: é (0xE9) takes the two-byte path as 0xC3 0xA9, and € (0x20AC) the three-byte
        // path as 0xE2 0x82 0xAC.
        if (c < 0x80) {
            out.write((byte) c);
        } else if (c < 0x800) {
            out.write((byte) ((c >> 6) + 0xC0));
            out.write((byte) ((c & 0x3F) + 0x80));
        } else {
            // The check runs only for values of 0x800 and above, so smaller values are never
            // replaced.
            if (!CommonUtil.isValidCodePoint(c)) {
                // replace invalid code point with the replacement character
                c = 0xFFFD;
            }
            if (c < 0x10000) {
                out.write((byte) ((c >> 12) + 0xE0));
                out.write((byte) (((c >> 6) & 0x3F) + 0x80));
                out.write((byte) ((c & 0x3F) + 0x80));
            } else {
                // Code points from 0x10000 take four bytes, e.g. 0x1F600 becomes 0xF0 0x9F 0x98
                // 0x80.
                out.write((byte) ((c >> 18) + 0xF0));
                out.write((byte) (((c >> 12) & 0x3F) + 0x80));
                out.write((byte) (((c >> 6) & 0x3F) + 0x80));
                out.write((byte) ((c & 0x3F) + 0x80));
            }
        }
    }

    /**
     * Writes a formatted string to this writer.
     *
     * @param format the format string
     * @param args   the format arguments
     * @throws IOException if an I/O error occurs
     */
    public final void writeFormatted(String format, Object... args) throws IOException {
        // The text is formatted by StringUtil.format, and the result is encoded like any other
        // string.
        write(StringUtil.format(format, args));
    }

    @Override
    public final void flush() throws IOException {
        out.flush();
    }

    @Override
    public final void close() throws IOException {
        out.close();
    }
}
