/*
 * Repeating timer task for the cover page. While the bitmap pool exists and the view is untouched,
 * it posts an AnimationStarter that starts an auto flip.
 */
package flipboard.gui.firstrun;

import flipboard.gui.anim.BitmapPool;
import flipboard.gui.anim.FlipTimerTask;
import flipboard.service.FlipboardManager;

final class CoverAnimationTask extends FlipTimerTask {
    FlipTimerTask animation;
    final FirstRunView owner;

    CoverAnimationTask(FirstRunView owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (BitmapPool.instance != null && !owner.touched) {
            FlipboardManager.instance.postToUiThread(new AnimationStarter(this));
        }
    }

    @Override
    public final boolean cancel() {
        // Stops the running flip as well as this timer task, so a touch or pause halts both.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        return super.cancel();
    }
}
