package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SmallClickListener implements View.OnClickListener {
    final AttributionSmall attribution;
    final Section item;
    final FeedItem2 section;

    SmallClickListener(AttributionSmall attribution, Section section, FeedItem2 feedItem2) {
        this.attribution = attribution;
        this.item = section;
        this.section = feedItem2;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareItem(this.attribution.activity, this.item, this.section);
    }
}
