/*
 * Runs once a translate animation's duration has passed: it clears the view's animation and runs
 * the owner's end action if one was given.
 */
package flipboard.util;

import android.view.animation.Animation;

final class AnimationEndTask implements Runnable {
    AnimationEndTask(ViewTranslateAnimator owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // If a newer animation has started on the view since then, that animation is left running.
        if (this.owner.view.getAnimation() == this.animation) {
            this.owner.view.clearAnimation();
        }
        if (this.owner.endAction != null) {
            this.owner.endAction.run();
        }
    }

    final Animation animation;
    final ViewTranslateAnimator owner;
}
