package flipboard.service;

import java.io.IOException;

/**
 * I/O exception with the fixed message "flap service down"; its constructor is package-private, so
 * only this package can create it.
 */
public final class ServiceDownException extends IOException {
    ServiceDownException() {
        super("flap service down");
    }
}
