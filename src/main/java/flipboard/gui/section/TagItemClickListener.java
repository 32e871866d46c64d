package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class TagItemClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final Section item;
    final FeedItem2 section;

    TagItemClickListener(AttributionPhone phone, Section section, FeedItem2 feedItem2) {
        this.phone = phone;
        this.item = section;
        this.section = feedItem2;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.showTextLinkMenu(this.phone.activity, this.item, (FeedItemSummary) v.getTag(), this.section.getPrimaryItem(), null);
    }
}
