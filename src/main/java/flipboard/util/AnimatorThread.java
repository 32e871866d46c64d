/*
 * Background thread that sets frame timing for BaseAnimator instances. schedule adds an animator
 * to the shared pending list and wakes the loop, and each loop pass posts a FrameTask to the UI
 * thread, which advances and prunes that same list. While animators are pending the loop paces
 * itself at about one pass per 33 ms; when the list is empty it blocks until schedule notifies.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.ArrayList;

final class AnimatorThread extends Thread {
    AnimatorThread() {
        super("FLAnimatorThread");
        // The thread starts itself, so constructing it begins the loop.
        start();
    }

    @Override
    public final void run() {
        try {
            long next = System.currentTimeMillis();
            while (true) {
                FlipboardManager.instance.postToUiThread(new FrameTask(this, next));
                try {
                    synchronized (this) {
                        int count = pending.size();
                        if (count == 0) {
                            wait();
                        } else {
                            // wait out the rest of a 33ms frame
                            next += 33L;
                            // Example: with next at 1000 and now at 1010, next becomes 1033 and
                            // the thread waits 23 ms; if now is already past next, there is no
                            // wait.
                            long now = System.currentTimeMillis();
                            if (next > now) {
                                wait(next - now);
                            }
                            next = now;
                        }
                    }
                } catch (InterruptedException e2) {
                    // An interrupt is the only way out of the loop.
                    break;
                }
            }
        } finally {
            Logger logger = Logger.mainLogger;
        }
    }

    final synchronized void cancel(BaseAnimator targeted) {
        int a = pending.size() - 1;
        while (a >= 0) {
            BaseAnimator scheduled = pending.get(a);
            // Matching needs both the same target object and the exact runtime class, so a value
            // animator does not cancel a translate animator on the same view.
            if ((scheduled.target == targeted.target) && (scheduled.getClass() == targeted.getClass())) {
                pending.remove(a);
            }
            --a;
        }
    }

    final synchronized void schedule(BaseAnimator animator) {
        // Each animator can be scheduled only once; a second start throws.
        if (animator.started) throw new IllegalStateException("animation "+animator+" already running");
        animator.started = true;
        animator.startTime = System.currentTimeMillis();
        pending.add(animator);
        notify();
    }

    final ArrayList<BaseAnimator> pending = new ArrayList<BaseAnimator>();
}
