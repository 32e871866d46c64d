/*
 * Runnable posted by ShareResultHandler when no promotion, also-flip or first-flip follow-up was
 * started: it formats the shared-to-magazine string with the magazine title and shows it as an
 * info toast.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;

final class ShareErrorNotifier implements Runnable {
    final ShareResultHandler shareHandler;

    ShareErrorNotifier(final ShareResultHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public final void run() {
        Context c = FlipboardApplication.sInstance;
        String message = StringUtil.format(c.getResources().getString(StringIds.shared_to_magazine),
                shareHandler.magazine.title);
        new ToastMessage(c).showInfo(message);
    }
}
