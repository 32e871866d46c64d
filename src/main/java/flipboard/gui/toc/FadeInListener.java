/*
 * Animation listener for a cover image's fade-in that does its work only at the end, posting an
 * AnimationClearRunnable built with this listener to the UI thread through FlipboardManager.
 */
package flipboard.gui.toc;

import android.view.animation.Animation;

import flipboard.service.FlipboardManager;

/**
 * When a cover image has faded in, clears the images it covers.
 */
final class FadeInListener implements Animation.AnimationListener {
    final CoverPageImageView imageView;

    FadeInListener(CoverPageImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        FlipboardManager.instance.postToUiThread(new AnimationClearRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
