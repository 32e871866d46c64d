/*
 * Opens a comments fragment for the magazine item shown by a cover section when its like count is
 * tapped; with no primary item it only records a usage count.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.section.SectionCommentsFragment;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;

final class MagazineLikeCountClickListener implements View.OnClickListener {
    final CoverSectionItemTablet tablet;

    MagazineLikeCountClickListener(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onClick(View v) {
        FeedItem2 fi = null;
        if (!(this.tablet.getItem() == null || this.tablet.getItem().getPrimaryItem() == null)) {
            fi = this.tablet.getItem().getPrimaryItem();
        }
        if (fi != null) {
            // Shown through the hosting activity's support fragment manager under the tag
            // "edit_contributors", so the view's context must be the activity type cast below.
            SectionCommentsFragment commentsFragment = new SectionCommentsFragment();
            commentsFragment.setSection(fi);
            commentsFragment.show(((FlipboardActivity) this.tablet.getContext()).getSupportFragmentManager(), "edit_contributors");
            return;
        }
        UsageEvent.trackCount("unwanted.magazine_like_count_tapped_with_no_item");
    }
}
