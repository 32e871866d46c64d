/*
 * Dialog click listener that, on any click, asks the base manager to share the stored item from
 * the stored section for the current user, with the stored callback receiving the outcome.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem2 item;
    final ResultCallback callback;

    ConfirmClickListener(Section section, FeedItem2 feedItem, ResultCallback callback) {
        this.section = section;
        this.item = feedItem;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The user is read from FlipboardManager.instance at click time, not when the listener is
        // built.
        SocialHelper.manager.getBaseManager().shareFromSection(FlipboardManager.instance.getCurrentUser(), this.section, this.item, this.callback);
    }
}
