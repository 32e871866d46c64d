/*
 * Click listener that toggles the like on the feed item stored in the clicked view's tag, then has
 * the phone attribution view update its buttons.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class TagClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final Section section;

    TagClickListener(AttributionPhone phone, Section section) {
        this.phone = phone;
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.toggleLike((FeedItem2) v.getTag(), this.phone.activity, this.section);
        this.phone.updateButtons();
    }
}
