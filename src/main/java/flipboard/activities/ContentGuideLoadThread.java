/*
 * A background thread that registers a ContentGuideLoadCallback for "contentGuide.json" with
 * FlipboardManager's file watcher. The callback gets the activity, showLoading flag and dialog it
 * needs.
 */
package flipboard.activities;

import flipboard.gui.dialog.PositionedDialog;
import flipboard.service.FlipboardManager;

final class ContentGuideLoadThread extends Thread {
    final SwitchContentGuideActivity activity;
    final boolean showLoading;
    final PositionedDialog dialog;

    ContentGuideLoadThread(SwitchContentGuideActivity activity, boolean showLoading, PositionedDialog dialog) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FlipboardManager.instance.watchFile("contentGuide.json", new ContentGuideLoadCallback(this));
    }
}
