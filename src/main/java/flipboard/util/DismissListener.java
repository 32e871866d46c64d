/*
 * Dialog delegate that, on dismissal, removes the given listener from the download, so that
 * listener is no longer registered with it.
 */
package flipboard.util;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.Download;
import flipboard.io.DownloadListener;

final class DismissListener extends DialogListenerDelegate {
    final Download imageLoader;
    final DownloadListener target;

    DismissListener(Download imageLoader, DownloadListener target) {
        this.imageLoader = imageLoader;
        this.target = target;
    }

    @Override
    public final void onDismiss(android.support.v4.app.DialogFragment dialog) {
        imageLoader.removeListener(target);
    }
}
