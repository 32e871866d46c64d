/*
 * Fades a text view back in with new text once an earlier animation ends. Only the end callback
 * does anything.
 */
package flipboard.activities;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import flipboard.gui.FLTextView;

final class FadeInTextListener implements Animation.AnimationListener {

    final ComposeFragment composeFragment;
    final FLTextView textView;
    final String text;

    FadeInTextListener(ComposeFragment composeFragment, FLTextView textView, String text) {
        this.composeFragment = composeFragment;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Goes from fully transparent to opaque over 700 ms. Fill-after keeps the view opaque once
        // the animation finishes.
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(700);
        fadeIn.setFillAfter(true);
        // The text is set before the fade starts, so the new text appears while the view is still
        // transparent.
        textView.setText(text);
        textView.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
