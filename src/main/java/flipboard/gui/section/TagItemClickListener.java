/*
 * Click listener that shows the text link menu for the summary stored in the clicked view's tag,
 * together with the primary item of the fixed feed item, using the phone attribution view's
 * activity.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class TagItemClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final Section section;
    final FeedItem2 item;

    TagItemClickListener(AttributionPhone phone, Section section, FeedItem2 item) {
        this.phone = phone;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.showTextLinkMenu(this.phone.activity, this.section, (FeedItemSummary) v.getTag(), this.item.getPrimaryItem(), null);
    }
}
