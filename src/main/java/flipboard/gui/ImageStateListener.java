/*
 * Callback interface for image metadata and download state changes.
 */
package flipboard.gui;

import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;

public interface ImageStateListener {
    void onImageInfo(BitmapEntry info);

    void onStateChanged(DownloadState state);
}
