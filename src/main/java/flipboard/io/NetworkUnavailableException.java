package flipboard.io;

/**
 * Thrown when the device is not connected to any network.
 */
public final class NetworkUnavailableException extends NetworkException {
    public NetworkUnavailableException() {
        super("network not available");
    }
}
