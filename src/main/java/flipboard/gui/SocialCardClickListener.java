package flipboard.gui;

import android.view.View;

final class SocialCardClickListener implements View.OnClickListener {
    final SocialCardMainItem socialCardItem;

    SocialCardClickListener(SocialCardMainItem paramSocialCardMainItem) {
        this.socialCardItem = paramSocialCardMainItem;
    }

    @Override
    public final void onClick(View paramView) {
        if (socialCardItem.item != null) this.socialCardItem.openDetail(this.socialCardItem.item);

    }
}
