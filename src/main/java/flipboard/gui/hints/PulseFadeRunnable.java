/*
 * Posted by PulseShowRunnable once the arrow's 550 ms fade-in ends; it starts the pulse animation
 * on that same hint view's arrow.
 */
package flipboard.gui.hints;

import android.view.animation.AnimationUtils;

import flipboard.app.AnimRes;

final class PulseFadeRunnable implements Runnable {
    final PulseShowRunnable showRunnable;

    PulseFadeRunnable(PulseShowRunnable runnable) {
        showRunnable = runnable;
    }

    @Override
    public final void run() {
        showRunnable.hintView.arrowView.startAnimation(AnimationUtils.loadAnimation(showRunnable.hintView.activity, AnimRes.pulse));
    }
}
