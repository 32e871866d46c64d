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
        if (!this.attribution.clickDisabled) {
            FeedItem2 item = this.attribution.firstItem;
            int bottom = this.attribution.getTop() + this.attribution.firstAttributionHeight;
            float touchY = FlipboardManager.instance.getLastTouchY();
            // A touch below the first attribution opens the second one, when it is shown.
            if (this.attribution.secondAttribution.getVisibility() != 8 && touchY > bottom) {
                item = this.attribution.secondItem;
            }
            SocialHelper.openSocialCard(item, this.attribution.section, this.attribution.activity);
        }
    }
}
