package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SimpleClickListener implements View.OnClickListener {
    final AttributionSimple attribution;
    final FeedItem2 section;
    final Section item;

    SimpleClickListener(AttributionSimple attribution, FeedItem2 feedItem2, Section section) {
        this.attribution = attribution;
        this.section = feedItem2;
        this.item = section;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.openSocialCard(this.section, this.item, (FlipboardActivity) this.attribution.getContext());
    }
}
