/*
 * IOException subtype that only code inside this package can construct.
 */
package flipboard.io;

import java.io.IOException;

public class NetworkException extends IOException {
    NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
