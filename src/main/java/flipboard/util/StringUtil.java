/*
 * Formats a printf-like pattern lazily and joins iterables with a separator. format builds an
 * instance holding the pattern and arguments, and toString runs formatInto once. formatInto parses
 * each %-field into this instance's width, precision and flag fields, then asks the FormatBuffer
 * to convert the argument; the buffer reads those same fields back while converting and padding.
 * Problems found while parsing, such as a pattern ending inside a field or a missing argument, are
 * reported on standard output instead of thrown, and a missing value prints as ???.
 */
package flipboard.util;

import java.util.Iterator;

public final class StringUtil {

    /**
     * Digit tables indexed by a 4-bit value; the case of the x conversion picks one.
     */
    static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
    static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    /**
     * Created on the first toString with arguments, and it also holds the result, so later
     * toString calls return it without formatting again.
     */
    FormatBuffer buffer;
    /**
     * Per-field state written by formatInto and read by FormatBuffer; width and the four flags are
     * reset for every field, so they never carry over from the previous field.
     */
    boolean leftAlign;
    boolean grouping;
    boolean zeroPad;
    boolean widthFromArg;
    /**
     * 0 means no width; for the t, T, e and E conversions it doubles as the stack frame limit.
     */
    int width;
    /**
     * -1 when the field has no '.', and only the f conversion reads it.
     */
    int precision;
    String pattern;
    Object[] args;

    /**
     * With no arguments the pattern comes back unchanged, so format("100%%") keeps both percent
     * signs.
     */
    public static String format(String pattern, Object... args) {
        return new StringUtil(pattern, args).toString();
    }

    /**
     * Writes the separator before every element but the first; an empty iterable gives an empty
     * string, and a null element throws NullPointerException from toString.
     */
    public static String join(String separator, Iterable iter) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int j = i;
        Iterator iterator = iter.iterator();
        while (iterator.hasNext()) {
            Object o;
            j = i + 1;
            o = iterator.next();
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(o.toString());
            i = j;
        }
        return sb.toString();
    }

    /**
     * Joins the same way as join, but the mapper turns each element into text; a null the mapper
     * returns is appended as "null" by StringBuilder.
     */
    public static <T> String joinMapped(String separator, Iterable<T> iter, Mapper<T> mapper) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        Iterator<T> remoteCommands = iter.iterator();
        while (remoteCommands.hasNext()) {
            String string = mapper.map(remoteCommands.next());
            int j = i + 1;
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(string);
            i = j;
        }
        return sb.toString();
    }

    private StringUtil(String pattern, Object... args) {
        this.pattern = pattern;
        this.args = args;
    }

    /**
     * Walks the pattern once, copying plain characters and parsing each field in this order:
     * position or width, flags, width, precision, conversion. Sequential fields take arguments in
     * order, while a %n$ field reads args[n-1] without advancing them; for example "%2$s %s" with
     * ("a", "b") prints "b a".
     */
    final void formatInto(final String pattern, final Object[] args) {
        // Index of the next argument for a field with no position; a * width also uses one up.
        int firstInsertionArg = 0, patternLen = pattern.length();
        for (int p = 0; p < patternLen; p += 1) {
            char c = pattern.charAt(p);
            if (c != '%') {
                buffer.append(c);
            } else {
                int argPos = 0;
                final int argStart = p;
                p += 1;
                width = 0;
                // A lone % at the end of the pattern is reported and ends formatting.
                if (checkEnd(p, patternLen)) {
                    break;
                }
                c = pattern.charAt(p);
                // leading digits are either an explicit argument position ("%2$s") or a width
                if (c >= '1' && c <= '9') {
                    // A digit run ended by $ becomes a one-based position; any other ending makes
                    // it the width and leaves p on that character, so "%12d" gives width 12 with p
                    // at 'd'.
                    int num = c - '0';
                    scan:
                    while (++p < patternLen) {
                        c = pattern.charAt(p);
                        switch (c) {
                            case '$':
                                argPos = num;
                                p += 1;
                                break scan;
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                num = (num * 10) + (c - '0');
                                break;
                            default:
                                width = num;
                                break scan;
                        }
                    }
                    if (checkEnd(p, patternLen)) {
                        break;
                    }
                }
                // Cleared after the leading digit scan, so a width found there survives.
                zeroPad = grouping = leftAlign = widthFromArg = false;
                // Flags are parsed only when no width came from the leading digits. A leading '0'
                // is not in 1-9, so "%05d" arrives here, sets zeroPad, and then reads width 5
                // below.
                if (this.width == 0) {
                    flags:
                    while (true) {
                        c = pattern.charAt(p);
                        switch (c) {
                            case '0':
                                zeroPad = true;
                                break;
                            case '*':
                                widthFromArg = true;
                                break;
                            case ',':
                                grouping = true;
                                break;
                            case '-':
                                leftAlign = true;
                                break;
                            default:
                                break flags;
                        }
                        p += 1;
                        if (checkEnd(p, patternLen)) {
                            return;
                        }
                    }
                    // The * flag takes the width from the next sequential argument, which must be
                    // a Number; "%*d" with (6, 42) pads 42 to six characters.
                    if (widthFromArg) {
                        if (firstInsertionArg >= args.length) {
                            reportError(new FormatException("missing argument for %s at index %d", pattern.substring(argStart, p + 1), argStart));
                        } else {
                            width = ((Number) args[firstInsertionArg]).intValue();
                            firstInsertionArg++;
                        }
                    } else {
                        while (c >= '0' && c <= '9') {
                            width = (width * 10) + (c - '0');
                            if (++p >= patternLen) {
                                break;
                            }
                            c = pattern.charAt(p);
                        }
                    }
                }
                if (!checkEnd(p, patternLen)) {
                    // ".2" sets precision 2 and leaves c on the conversion character that follows.
                    precision = -1;
                    if (c == '.') {
                        precision = 0;
                        while (true) {
                            p += 1;
                            if (p >= patternLen) {
                                break;
                            }
                            c = pattern.charAt(p);
                            switch (c) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    precision = (precision * 10) + (c - '0');
                                    continue;
                            }
                            break;
                        }
                    }
                    if (!checkEnd(p, patternLen)) {
                        // %% writes a literal percent and uses up no argument.
                        if (c == '%') {
                            buffer.append('%');
                        } else if (c == 't' || c == 'T') {
                            boolean stack;
                            if (c == 'T') {
                                stack = true;
                            } else {
                                stack = false;
                            }
                            buffer.appendStackTrace(stack, this.width);
                        } else {
                            Object arg;
                            // Positions are one-based in the pattern, so %1$ reads args[0].
                            if (argPos > 0) {
                                argPos -= 1;
                            } else {
                                argPos = firstInsertionArg;
                                firstInsertionArg = argPos + 1;
                            }
                            // A missing argument is reported, and the field prints ??? as a string
                            // without stopping the rest of the pattern.
                            if (argPos >= args.length) {
                                reportError(new FormatException("missing argument for %s at index %d", pattern.substring(argStart, p + 1), argStart));
                                argPos = firstInsertionArg;
                                arg = "???";
                                c = 's';
                            } else {
                                arg = args[argPos];
                                argPos = firstInsertionArg;
                            }
                            buffer.appendConverted(c, arg);
                            firstInsertionArg = argPos;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Returns true, after reporting, once index has run past the pattern; callers then stop and
     * keep the output built so far.
     */
    private boolean checkEnd(int index, int length) {
        if (index < length) {
            return false;
        }
        reportError(new FormatException("malformed format: %s at index %d", pattern, index));
        return true;
    }

    /**
     * Prints the exception on standard output instead of throwing it, so these paths don't pass
     * the error to the caller.
     */
    static void reportError(RuntimeException e) {
        System.out.println("ERROR: suppressing format exception: " + e);
    }

    /**
     * Formats at most once, into a buffer sized at three times the pattern length that later calls
     * reuse; with no arguments no escapes such as %% are processed.
     */
    public final String toString() {
        if (args.length > 0 && buffer == null) {
            buffer = new FormatBuffer(this, pattern.length() * 3);
            formatInto(pattern, args);
        }
        return buffer == null ? pattern : buffer.toString();
    }
}
