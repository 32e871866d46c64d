/*
 * When run, fades a view out if the detail view's article is visible, then posts a
 * HideViewRunnable through the view's service once that fade has had time to finish.
 */
package flipboard.gui.item;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutRunnable implements Runnable {
    final FlipmagDetailViewTablet tablet;
    final View view;

    FadeOutRunnable(FlipmagDetailViewTablet flipmagDetailViewTablet, View view) {
        this.tablet = flipmagDetailViewTablet;
        this.view = view;
    }

    @Override
    public final void run() {
        // Stays 0 when the article is not visible, so the hide is posted with no delay; otherwise
        // it is the fade_out animation's duration in milliseconds.
        int duration = 0;
        if (this.tablet.isArticleVisible()) {
            Animation animation = AnimationUtils.loadAnimation(this.tablet.getContext(), android.R.anim.fade_out);
            this.view.startAnimation(animation);
            duration = (int) animation.getDuration();
        }
        this.tablet.service.postDelayed(duration, new HideViewRunnable(this));
    }
}
