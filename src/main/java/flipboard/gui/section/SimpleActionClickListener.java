/*
 * Click listener that shares a fixed feed item in its section from a simple attribution view. The
 * view's context is cast to FlipboardActivity, so the view must live in such an activity or the
 * click throws ClassCastException.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SimpleActionClickListener implements View.OnClickListener {
    final AttributionSimple attribution;
    final Section section;
    final FeedItem2 item;

    SimpleActionClickListener(AttributionSimple attribution, Section section, FeedItem2 item) {
        this.attribution = attribution;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareItem((FlipboardActivity) this.attribution.getContext(), this.section, this.item);
    }
}
