/*
 * Starts the owner's automatic flip on the UI thread and stores the returned task so
 * CoverAnimationTask.cancel can stop it.
 */
package flipboard.gui.firstrun;

final class AnimationStarter implements Runnable {
    final CoverAnimationTask animationTask;

    AnimationStarter(CoverAnimationTask animationTask) {
        this.animationTask = animationTask;
    }

    @Override
    public final void run() {
        animationTask.animation = animationTask.owner.startAutoFlip(65F, 1500);
    }
}
