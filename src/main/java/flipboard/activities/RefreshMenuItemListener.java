/*
 * Menu handler that asks the detail pager to update its textures.
 */
package flipboard.activities;

import android.view.MenuItem;

final class RefreshMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    RefreshMenuItemListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        activity.pagerView.requestTextureUpdate();
        // Returning true marks the click as handled.
        return true;
    }
}
