/*
 * Saves the detail activity's current image. ImageSaver works on feed items, so the handler wraps
 * detailImageUrl as the medium URL of a new, otherwise empty FeedItem2 and saves that for the
 * activity's section.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.util.ImageSaver;

final class NoItemHandler implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    NoItemHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final FeedItem2 stubItem = new FeedItem2();
        stubItem.mediumImage = new ImageData();
        stubItem.mediumImage.mediumUrl = activity.detailImageUrl;
        ImageSaver.saveImage(activity, stubItem, activity.section);
        return true;
    }
}
