/*
 * Network exception for failures with no known cause, carrying a null message.
 */
package flipboard.io;

public final class UnknownNetworkException extends NetworkException {
    protected UnknownNetworkException() {
        super(null);
    }
}
