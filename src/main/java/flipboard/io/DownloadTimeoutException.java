package flipboard.io;

import java.io.IOException;

/** Ends a fetch that took too long; the download goes to the Timeout state. */
final class DownloadTimeoutException extends IOException {
}
