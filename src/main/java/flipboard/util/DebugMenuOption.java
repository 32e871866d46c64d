/*
 * Dialog choice handler that opens DebugMenuActivity for the stored feed item, passing the item id
 * and, when a section is present, the section id as intent extras.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.DebugMenuActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class DebugMenuOption extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;

    DebugMenuOption(FlipboardActivity flipboardActivity, Section section, FeedItem2 feedItem) {
        this.activity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        Intent intent = new Intent(this.activity, DebugMenuActivity.class);
        // The section is optional: with a null section the sectionId extra is left out and only
        // feedItemId is sent.
        if (this.section != null) {
            intent.putExtra("sectionId", this.section.getId());
        }
        // item has no null check here, so it must be non-null.
        intent.putExtra("feedItemId", this.item.id);
        this.activity.startActivity(intent);
    }
}
