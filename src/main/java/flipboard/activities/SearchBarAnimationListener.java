/*
 * Animation listener that acts only when the animation ends: it hides the activity's action bar
 * and search bar containers and makes its search bar visible, leaving the start and repeat
 * callbacks empty.
 */
package flipboard.activities;

import android.view.View;
import android.view.animation.Animation;

final class SearchBarAnimationListener implements Animation.AnimationListener {
    final ContentDrawerPhoneActivity activity;

    SearchBarAnimationListener(ContentDrawerPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.actionBarContainer.setVisibility(View.GONE);
        activity.searchBarContainer.setVisibility(View.GONE);
        activity.searchBar.setVisibility(View.VISIBLE);
    }
}
