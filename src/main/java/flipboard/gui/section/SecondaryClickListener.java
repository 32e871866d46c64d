/*
 * Click listener that shares a fixed feed item to a service through the social helper, using the
 * phone attribution view's activity and the section captured at construction.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SecondaryClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final Section section;
    final FeedItem2 item;

    SecondaryClickListener(AttributionPhone phone, Section section, FeedItem2 item) {
        this.phone = phone;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.shareToService(this.phone.activity, this.section, this.item);
    }
}
