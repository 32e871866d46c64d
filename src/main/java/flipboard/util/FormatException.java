/*
 * Unchecked exception whose message is built with StringUtil.format from a pattern and arguments.
 */
package flipboard.util;

final class FormatException extends RuntimeException {

    FormatException(String pattern, Object... args) {
        super(StringUtil.format(pattern, args));
    }
}
