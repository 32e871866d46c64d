/*
 * On click, opens the detail view for the card's item; a card with no item ignores the tap.
 */
package flipboard.gui;

import android.view.View;

final class SocialCardClickListener implements View.OnClickListener {
    final SocialCardMainItem socialCardItem;

    SocialCardClickListener(SocialCardMainItem socialCardItem) {
        this.socialCardItem = socialCardItem;
    }

    @Override
    public final void onClick(View v) {
        if (socialCardItem.item != null) this.socialCardItem.openDetail(this.socialCardItem.item);

    }
}
