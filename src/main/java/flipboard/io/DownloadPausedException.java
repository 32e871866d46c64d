package flipboard.io;

import java.io.IOException;

/** Ends a fetch whose download was paused; the download goes back to the Paused state. */
final class DownloadPausedException extends IOException {
}
