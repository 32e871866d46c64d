/*
 * Runs on the UI thread for one animation frame: it applies each pending animator's progress at
 * the frame's timestamp and drops finished ones.
 */
package flipboard.util;

final class FrameTask implements Runnable {
    FrameTask(AnimatorThread thread, long now) {
        this.thread = thread;
        this.now = now;
    }

    @Override
    public final void run() {
        // Walking from the end means removing index i leaves the indices still to visit unchanged.
        int i = thread.pending.size() - 1;
        while (i >= 0) {
            BaseAnimator animation = thread.pending.get(i);
            float f = animation.getProgress(now);
            try {
                animation.applyProgress(f);
            } catch (Throwable t) {
                // print the error but remove the animation immediately to prevent repeats.
                Logger.mainLogger.error("error in animation: %-E", t);
                // A failing animator is treated as finished, so it is removed this frame instead
                // of failing again on every later frame.
                f = 1f;
            }

            if (f >= 1f) thread.pending.remove(i);
            --i;
        }
    }

    final long now;
    final AnimatorThread thread;
}
