/*
 * Click listener that shares a fixed feed item in its section, using the activity held by a small
 * attribution view rather than the view's context.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SmallClickListener implements View.OnClickListener {
    final AttributionSmall attribution;
    final Section section;
    final FeedItem2 item;

    SmallClickListener(AttributionSmall attribution, Section section, FeedItem2 item) {
        this.attribution = attribution;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareItem(this.attribution.activity, this.section, this.item);
    }
}
