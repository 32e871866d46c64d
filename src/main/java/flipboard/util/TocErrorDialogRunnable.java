/*
 * Shows the TOC build error dialog for an alert-type ServiceDataException, using the item's origin
 * as the message.
 */
package flipboard.util;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

final class TocErrorDialogRunnable implements Runnable {
    final ActivityCallbacks listener;
    final FeedItem2 article;
    final FlipboardManager app;


    TocErrorDialogRunnable(ActivityCallbacks listener, FeedItem2 article, FlipboardManager app){
        this.listener = listener;
        this.article = article;
        this.app = app;
    }

    @Override
    public final void run() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.buildTocErrorTitle);
        dialog.setMessage(this.article.origin);
        dialog.setPositiveText(StringIds.ok_button);
        String helpUrl;
        // The item's domain is used as the help link when present, otherwise the config helpUrl.
        // With neither, the dialog has no help button and no listener.
        if (this.article.domain != null)
            helpUrl = this.article.domain;
        else {
            helpUrl = app.getConfig().helpUrl;
        }
        if (helpUrl != null) {
            dialog.setNeutralText(StringIds.helpButton);
            // The listener receives the resolved URL, so it does not need to choose between domain
            // and helpUrl again.
            dialog.setListener(new TocErrorHelpCallback(this, helpUrl));
        }

        // Shown under the "governor" tag, the same tag TocBuildRunnable uses for its error dialog.
        dialog.show(this.listener.activity.getSupportFragmentManager(), "governor");
    }
}
