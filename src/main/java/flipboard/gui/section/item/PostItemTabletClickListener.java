/*
 * Opens the social card for the owning post's current item and section, with its activity,
 * whenever the attached view is clicked.
 */
package flipboard.gui.section.item;

import android.view.View;

import flipboard.util.SocialHelper;

final class PostItemTabletClickListener implements View.OnClickListener {
    final PostItemTablet owner;

    PostItemTabletClickListener(final PostItemTablet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SocialHelper.openSocialCard(owner.item, owner.section, owner.activity);
    }
}
