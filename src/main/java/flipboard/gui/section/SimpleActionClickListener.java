package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SimpleActionClickListener implements View.OnClickListener {
    final AttributionSimple attribution;
    final Section item;
    final FeedItem2 section;

    SimpleActionClickListener(AttributionSimple attribution, Section section, FeedItem2 feedItem2) {
        this.attribution = attribution;
        this.item = section;
        this.section = feedItem2;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareItem((FlipboardActivity) this.attribution.getContext(), this.item, this.section);
    }
}
