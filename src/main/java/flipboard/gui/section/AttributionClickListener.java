/*
 * Click handler for an attribution view. It opens a social card for the displayed item, or for the
 * linked item when the last touch fell below the footer line. Compact attributions ignore clicks.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.util.SocialHelper;

final class AttributionClickListener implements View.OnClickListener {
    final AttributionPhone attribution;

    AttributionClickListener(AttributionPhone attribution) {
        this.attribution = attribution;
    }

    @Override
    public final void onClick(View v) {
        if (!this.attribution.compact) {
            FeedItem2 item = this.attribution.displayedItem;
            // The dividing line is the view's top plus footerTop. For example, top 200 and
            // footerTop 80 give 280, so a last touch at y 300 picks the linked item when the link
            // title is not GONE.
            int bottom = this.attribution.getTop() + this.attribution.footerTop;
            float touchY = FlipboardManager.instance.getLastTouchY();
            // A touch below the first attribution opens the second one, when it is shown.
            if (this.attribution.linkTitle.getVisibility() != View.GONE && touchY > bottom) {
                item = this.attribution.linkedItem;
            }
            SocialHelper.openSocialCard(item, this.attribution.owner, this.attribution.activity);
        }
    }
}
