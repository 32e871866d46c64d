/*
 * Callbacks a WatchedFile sends to its listeners; an IOException from onLoaded makes the file
 * delete its local copy and retry.
 */
package flipboard.service;

import java.io.IOException;

public interface WatchListener {
    void onLoaded(String path, byte[] data, boolean downloaded) throws IOException;
    void onError(String message);
    void onMaintenance(String message);
}
