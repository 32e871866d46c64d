/*
 * Base for animations driven by the shared AnimatorThread. start first cancels pending animators
 * of the same class on the same target, then schedules this one, and each frame passes getProgress
 * into applyProgress.
 */
package flipboard.util;

import android.graphics.Rect;

public abstract class BaseAnimator {
    public final void start() {
        onStart();
        sThread.schedule(this);
    }

    protected void onStart() {
        sThread.cancel(this);
    }

    abstract void applyProgress(float progress);

    protected final float getProgress(long now) {
            float f;
            if (duration == 0) f = 1f;
          else
            f = (float)(now - startTime) / (float) duration;
          // Progress above 0.98 snaps to 1, so the animation finishes and is removed; for example,
          // 295 ms of a 300 ms duration gives 0.983, which becomes 1.
          if (f > 0.98f) f = 1f;
          return f;
    }


    BaseAnimator(Object target, int duration) {
        this.target = target;
        this.duration = duration;
    }
    boolean started;
    Object target;
    long startTime;
    final int duration;
     
    static AnimatorThread sThread = new AnimatorThread();
    static final Rect tmpRect = new Rect();
}
