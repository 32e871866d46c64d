/*
 * Dialog choice handler that marks the stored item unread. It clears the item's isEditorPick flag,
 * marks the section as needing a refresh and sends a one-item list to the base manager, with
 * MarkUnreadCallback handling the result.
 */
package flipboard.util;

import java.util.ArrayList;
import java.util.List;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.service.User;

final class MarkUnreadOption extends DialogListenerDelegate {
    final FeedItem2 item;
    final Section section;
    final FlipboardActivity activity;

    MarkUnreadOption(FeedItem2 feedItem, Section section, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.section = section;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        User user = SocialHelper.manager.getCurrentUser();
        List<FeedItem2> items = new ArrayList<>();
        // These local changes are made before the request is sent and are not undone if it fails.
        this.item.isEditorPick = false;
        section.setNeedsRefresh(true);
        items.add(this.item);
        SocialHelper.manager.getBaseManager().markUnread(user, section.getSectionKey(), items, new MarkUnreadCallback(this));
    }
}
