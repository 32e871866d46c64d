package flipboard.io;

public final class UnknownNetworkException extends BaseNetworkException {
    protected UnknownNetworkException() {
        super(null);
    }
}
