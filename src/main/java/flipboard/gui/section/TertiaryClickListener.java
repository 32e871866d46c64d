/*
 * Click listener that shares a fixed feed item in its section from a phone attribution view, using
 * the activity that view holds.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class TertiaryClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final FeedItem2 feedItem;
    final Section section;

    TertiaryClickListener(AttributionPhone phone, Section section, FeedItem2 feedItem2) {
        this.phone = phone;
        this.section = section;
        this.feedItem = feedItem2;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareItem(this.phone.activity, this.section, this.feedItem);
    }
}
