/*
 * Receives commentary results and hands each one to the UI thread, where ResultRunnable updates
 * the cover section item's contributors; errors are ignored.
 */
package flipboard.gui.item;

import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

final class ResultCallback implements CommentaryCallback {
    final CoverSectionItemTablet tablet;

    ResultCallback(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        // The update is posted to the UI thread instead of being made on the thread that delivered
        // the result.
        FlipboardManager.instance.postToUiThread(new ResultRunnable(this, result));
    }

    @Override
    public final void onError(String error) {
    }
}
