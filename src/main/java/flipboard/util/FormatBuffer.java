/*
 * Growable char array that receives formatted output and carries out the conversions for
 * StringUtil. appendConverted writes one argument and then pads the span it wrote to the owner's
 * width, either by shifting the span right and filling in front, or by appending after it when
 * left-aligned. appendPadded already pads strings in front, so the later pass finds no shortfall.
 * Digits are written least significant first and reversed in place. Throwables print root cause
 * first, with frames filtered and limited by the width.
 */
package flipboard.util;

final class FormatBuffer implements CharSequence {

    /**
     * Count of valid chars in chars; anything past it is spare capacity.
     */
    int length;
    /**
     * Supplies width, precision and flags for the field being converted, read while converting.
     */
    final StringUtil format;
    char[] chars;

    FormatBuffer(StringUtil format, int sizeGuess) {
        this.format = format;
        chars = new char[sizeGuess];
    }

    /**
     * Reads only below length, so spare capacity is never exposed.
     */
    public final char charAt(int index) {
        if (index < length) {
            return chars[index];
        }
        throw new IndexOutOfBoundsException(index + " >= limit=" + length);
    }

    public final CharSequence subSequence(int start, int end) {
        throw new UnsupportedOperationException();
    }

    public final int length() {
        return length;
    }

    /**
     * Grows only when the array is exactly full; ensureCapacity then doubles the requested size.
     */
    final void append(char c) {
        if (length == chars.length) {
            ensureCapacity(length + 1);
        }
        char[] cArr = chars;
        int i = length;
        length = i + 1;
        cArr[i] = c;
    }

    final void appendConverted(char conversion, Object arg) {
        // startLen lets the padding step below measure only the text this call wrote.
        int startLen = length;
        try {
            char[] digits;
            switch (conversion) {
                case 'E':
                case 'e':
                    // e and E print the argument as a Throwable, E in multiline form; null prints
                    // "null", and a non-Throwable goes to the ClassCastException handler.
                    if (!appendThrowable((Throwable) arg, conversion == 'E', format.width)) {
                        appendPadded("null");
                        break;
                    }
                    break;
                case 'X':
                case 'x':
                    long value = ((Number) arg).longValue();
                    // Masking by the boxed type prints negatives in two's complement of their own
                    // width, so Integer -1 gives ffffffff and Byte -1 gives ff, while a Long keeps
                    // all 64 bits.
                    if (arg instanceof Integer) {
                        value &= 4294967295L;
                    } else if (arg instanceof Short) {
                        value &= 65535;
                    } else if (arg instanceof Byte) {
                        value &= 255;
                    }
                    digits = conversion == 'X' ? StringUtil.HEX_UPPER : StringUtil.HEX_LOWER;
                    int rev = length;
                    // Writes at least one digit, so zero prints 0; 255 writes f, f and the reverse
                    // leaves ff.
                    do {
                        append(digits[(int) (value & 15)]);
                        value >>>= 4;
                    } while (value != 0);
                    reverse(rev);
                    break;
                case 'c':
                    if (arg instanceof Character) {
                        append(((Character) arg).charValue());
                    } else {
                        // A Number is taken as a UTF-16 code unit, so 65 prints A.
                        append((char) (((Number) arg).intValue() & 65535));
                    }
                    break;
                case 's':
                    if (arg == null) {
                        arg = "null";
                    }
                    // A nested StringUtil is formatted straight into this buffer using the outer
                    // instance's field state.
                    if (arg instanceof StringUtil) {
                        format.formatInto(((StringUtil) arg).pattern, ((StringUtil) arg).args);
                    } else {
                        appendPadded(arg.toString());
                    }
                    break;
                case 'd':
                case 'u':
                    long intPart;
                    // Doubles are truncated through longValue and Floats through intValue; any
                    // other Number type is narrowed to a byte.
                    if ((arg instanceof Long) || (arg instanceof Double)) {
                        intPart = ((Number) arg).longValue();
                    } else if ((arg instanceof Integer) || (arg instanceof Float)) {
                        intPart = ((Number) arg).intValue();
                    } else if (arg instanceof Short) {
                        intPart = ((Number) arg).shortValue();
                    } else {
                        intPart = ((Number) arg).byteValue();
                    }
                    // u prints the sign as well, exactly like d.
                    if (intPart < 0) {
                        append('-');
                        intPart = -intPart;
                    }
                    int revStart = length;
                    int count = 0;
                    do {
                        // Digits come out reversed, so a comma goes in before every fourth digit:
                        // 1234567 writes 765,432,1, which reverse turns into 1,234,567.
                        if (format.grouping && count == 3) {
                            append(',');
                            count = 0;
                        }
                        append((char) ('0' + (intPart % 10)));
                        intPart /= 10;
                        count += 1;
                    } while (intPart != 0);
                    reverse(revStart);
                    break;
                case 'f':
                    // Precision cuts the Float.toString text instead of rounding: "3.14159" with
                    // precision 2 has endpt 2 and is cut to substring(0, 4), giving 3.14.
                    String s = Float.toString(((Number) arg).floatValue());
                    if (format.precision >= 0) {
                        int len = s.length();
                        int endpt = s.lastIndexOf('.') + 1;
                        if (len - endpt > format.precision) {
                            s = s.substring(0, endpt + format.precision);
                        }
                    }
                    appendPadded(s);
                    break;
                default:
                    // An unsupported conversion writes nothing but still gets width padding below.
                    StringUtil.reportError(new IllegalArgumentException("%" + conversion + ": not supported. SORRY!"));
                    break;
            }
        } catch (ClassCastException | NullPointerException e) {
            // A wrong argument type, such as a String for %d, prints ??? in place of the value.
            StringUtil.reportError(new FormatException("%s not compatible with %%%s", arg == null ? null : arg.getClass(), Character.valueOf(conversion)));
            appendPadded("???");
        }
        // Pads only the shortfall between the width and what this call wrote; text already as long
        // as the width is left as is.
        if (format.width > 0) {
            int padLen;
            char padChar;
            int actualLen = length - startLen;
            int neededPadLen = format.width - actualLen;
            if (neededPadLen > 0) {
                if (format.zeroPad) {
                    padChar = '0';
                } else {
                    padChar = ' ';
                }
                // Right alignment shifts the written text right by the shortfall and fills the gap
                // from startLen, so 42 with width 5 becomes three pad chars followed by 42.
                if (!format.leftAlign) {
                    // Zeros go after a leading minus sign.
                    if (format.zeroPad && (conversion == 'd' || conversion == 'u') && actualLen > 0 && chars[startLen] == '-') {
                        startLen++;
                        actualLen--;
                    }
                    if (length + neededPadLen >= chars.length) {
                        ensureCapacity(length + neededPadLen);
                    }
                    System.arraycopy(chars, startLen, chars, startLen + neededPadLen, actualLen);
                    length += neededPadLen;
                    for (padLen = neededPadLen - 1; padLen >= 0; padLen--) {
                        chars[startLen] = padChar;
                        startLen++;
                    }
                    return;
                }
                // Left alignment appends the pad after the text.
                for (padLen = actualLen; padLen < format.width; padLen++) {
                    append(padChar);
                }
            }
        }
    }

    /**
     * Reverses chars from rev up to length in place, swapping the outer pair and moving both ends
     * inward.
     */
    private void reverse(int rev) {
        int top = length;
        while (top - rev >= 2) {
            char tmp = chars[rev];
            chars[rev] = chars[top - 1];
            rev++;
            char[] cArr = chars;
            top--;
            cArr[top] = tmp;
        }
    }

    /**
     * Pads in front only for right alignment; left-aligned padding is left to appendConverted's
     * final step, which sees the length written here.
     */
    private void appendPadded(String s) {
        char c;
        int len = s.length();
        if (format.zeroPad) {
            c = '0';
        } else {
            c = ' ';
        }
        if (!format.leftAlign && format.width > 0) {
            for (int diff = format.width - len; diff - 1 >= 0; diff--) {
                append(c);
            }
        }
        appendRaw(s);
    }

    /**
     * Appends the string as is, without width padding.
     */
    private void appendRaw(String s) {
        int len = s.length();
        // Grows before the bulk copy, because getChars writes len chars at once.
        if (length + len >= chars.length) {
            ensureCapacity(length + len);
        }
        s.getChars(0, len, chars, length);
        length += len;
    }

    /**
     * A fresh exception is made only to capture the current stack; appendThrowable skips its
     * leading formatting frames.
     */
    final void appendStackTrace(boolean idea, int maxFrames) {
        appendThrowable(new FormatException("dump stack"), idea, maxFrames);
    }

    /**
     * Returns false only for a null Throwable. Causes print first through recursion, so the
     * deepest cause leads and each outer exception follows after a separator: a newline when idea
     * is set, a comma otherwise.
     */
    private boolean appendThrowable(Throwable e, boolean idea, int maxFrames) {
        if (e == null) {
            return false;
        }
        if (appendThrowable(e.getCause(), idea, maxFrames)) {
            appendRaw(idea ? "\n" : ", ");
        }
        // The - flag keeps every frame instead of collapsing those outside the tested package
        // prefix.
        boolean noPackageTrim = format.leftAlign;
        boolean focusedOnApp = true;
        boolean emptyStack;
        boolean elided = false;
        String line;
        StackTraceElement[] trace;
        int length;
        StackTraceElement frame;
        String packagename;
        emptyStack = true;
        trace = e.getStackTrace();
        // maxFrames comes from the field width; a negative value counts by its magnitude and 0
        // means 20.
        if (maxFrames < 0) {
            maxFrames = -maxFrames;
        } else if (maxFrames == 0) {
            maxFrames = 20;
        }
        appendRaw(e.getClass().getName() + ": " + e.getLocalizedMessage());
        length = trace.length;
        for (int i = 0; i < length && maxFrames > 0; i++) {
            frame = trace[i];
            packagename = frame.getClassName();
            // Frames from the formatting classes are skipped only while they lead the trace; once
            // another frame appears, every later frame is considered.
            if (!focusedOnApp || !packagename.startsWith("flipboard.util.Format")) {
                focusedOnApp = false;
                emptyStack = false;
                if (noPackageTrim || packagename.startsWith("flipboard.")) {
                    elided = false;
                    if (idea) {
                        line = frame.toString();
                    } else {
                        line = StringUtil.format("%s:%s:%d", packagename, frame.getMethodName(), Integer.valueOf(frame.getLineNumber()));
                    }
                    // Only printed frames count toward the limit; "..." markers do not.
                    maxFrames -= 1;
                } else {
                    // consecutive frames outside the app collapse into a single "..."
                    if (elided) {
                        continue;
                    }
                    elided = true;
                    line = "...";
                }
                appendRaw(idea ? "\n    " : ", ");
                appendRaw(line);
            }
        }
        // Reached when the trace is empty or held only the skipped formatting frames.
        if (emptyStack) {
            appendRaw("<no stack trace>");
        }
        return true;
    }

    /**
     * Allocates twice the requested size, so repeated appends grow geometrically.
     */
    private void ensureCapacity(int newCapa) {
        char[] newBuff = new char[newCapa * 2];
        System.arraycopy(chars, 0, newBuff, 0, length);
        chars = newBuff;
    }

    public final String toString() {
        return new String(chars, 0, length);
    }
}
