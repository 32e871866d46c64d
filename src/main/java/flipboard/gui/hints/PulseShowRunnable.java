/*
 * Reveals a pulse hint. Unless hideArrow is set, the arrow fades in over 550 ms, and after that
 * same delay PulseFadeRunnable starts its pulse. The bubble slides in from the side given by
 * leftSide, with the animations swapped in right-to-left layouts so the entry side is mirrored.
 * The method records shownAt and dims the background when backgroundDim is positive.
 */
package flipboard.gui.hints;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import flipboard.app.AnimRes;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class PulseShowRunnable implements Runnable {
    final PulseHintView hintView;

    PulseShowRunnable(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        if (!hintView.hint.hideArrow) {
            AlphaAnimation anims = new AlphaAnimation(0.0f, 1.0f);
            anims.setDuration(550);
            anims.setFillBefore(true);
            hintView.arrowView.startAnimation(anims);
            FlipboardManager.instance.postDelayed(anims.getDuration(), new PulseFadeRunnable(this));
            hintView.arrowView.setVisibility(View.VISIBLE);
            // Scales the 0–1 alpha to 0–255; for example, pulseAlpha 0.4 gives 102.
            hintView.arrowView.getBackground().setAlpha((int) (hintView.hint.pulseAlpha * 255f));
        }
        Animation animation;
        if (AndroidUtil.isRtlLayout()) {
            animation = AnimationUtils.loadAnimation(hintView.activity, hintView.leftSide ? AnimRes.page_next_in : AnimRes.page_previous_in);
        } else {
            animation = AnimationUtils.loadAnimation(hintView.activity, hintView.leftSide ? AnimRes.page_previous_in : AnimRes.page_next_in);
        }
        animation.setDuration(550);
        animation.setFillBefore(true);
        hintView.bubbleView.startAnimation(animation);
        hintView.bubbleView.setVisibility(View.VISIBLE);
        hintView.shownAt = System.currentTimeMillis();
        if (hintView.hint.backgroundDim > 0f) {
            // A dim of 0.5 becomes alpha 127 over black.
            hintView.setBackgroundColor(Color.argb((int) (hintView.hint.backgroundDim * 255f), 0, 0, 0));
        }
    }
}
