/*
 * Click listener that opens the social card for a fixed feed item and section from a simple
 * attribution view; the view's context is cast to FlipboardActivity, so the view must live in one.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SimpleClickListener implements View.OnClickListener {
    final AttributionSimple attribution;
    final FeedItem2 item;
    final Section section;

    SimpleClickListener(AttributionSimple attribution, FeedItem2 item, Section section) {
        this.attribution = attribution;
        this.item = item;
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.openSocialCard(this.item, this.section, (FlipboardActivity) this.attribution.getContext());
    }
}
