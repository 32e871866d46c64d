/*
 * Click listener that opens the social card for the item bound to a phone attribution view;
 * boundItem is read at click time, so it follows any rebinding.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class PrimaryClickListener implements View.OnClickListener {
    final AttributionPhone phone;
    final Section section;

    PrimaryClickListener(AttributionPhone phone, Section section) {
        this.phone = phone;
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.openSocialCard(this.phone.boundItem, this.section, this.phone.activity);
    }
}
