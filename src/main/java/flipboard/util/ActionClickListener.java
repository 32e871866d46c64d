/*
 * Dialog click listener that passes its stored item, activity and section to
 * SocialHelper.openCompose on any click; the button or row index it receives is ignored, so every
 * click has the same effect.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ActionClickListener implements DialogInterface.OnClickListener {
    final FeedItem2 item;
    final FlipboardActivity activity;
    final Section section;

    ActionClickListener(FeedItem2 feedItem, FlipboardActivity activity, Section section) {
        this.item = feedItem;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        SocialHelper.openCompose(this.item, this.activity, this.section);
    }
}
