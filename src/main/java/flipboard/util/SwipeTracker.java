/*
 * Tracks one touch gesture from its first event to decide whether it became a drag or a horizontal
 * fling, or should be abandoned. The constructor records the start time and position and registers
 * the tracker with FlipboardManager. Each onMove call adds the distance moved since the previous
 * event to running totals, and hasMoved compares those totals with a drag threshold. The
 * thresholds come from the system touch slop and are computed once for all instances.
 */
package flipboard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import flipboard.service.FlipboardManager;

public final class SwipeTracker {
    public SwipeTracker(MotionEvent event,
                        boolean handleSwipeGesture,
                        boolean handleFlingGesture) {

        this.swipeEnabled = handleSwipeGesture;
        this.flingEnabled = handleFlingGesture;
        this.startTime = event.getEventTime();
        this.context = FlipboardManager.instance.getContext();
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        FlipboardManager.instance.registerSwipeTracker(this);
        this.multiTouch = event.getPointerCount() > 1;

        // Example: a scaled touch slop of 8 px gives a swipe slop of 40 and a drag slop of 24.
        if (sSwipeSlop == 0) {
            int touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
            sSwipeSlop = touchSlop * 5;
            sDragSlop = touchSlop * 3;
            sDensity = this.context.getResources().getDisplayMetrics().density;
        }
    }

    public final boolean hasMoved() {
        return Math.abs(totalDx) > sDragSlop || Math.abs(totalDy) > sDragSlop;
    }

    public final boolean onMove(MotionEvent event) {
        // Once cancelled, a tracker never reports a fling again.
        if (cancelled) {
            return false;
        }

        final float prevX = lastX;
        final float prevY = lastY;
        multiTouch |= event.getPointerCount() > 1;

        float moveX = event.getRawX();
        float moveY = event.getRawY();
        lastX = moveX;
        lastY = moveY;

        totalDy += moveY - prevY;
        // In right-to-left layouts the horizontal delta is negated, so a positive totalDx always
        // means movement toward the layout's end side.
        if (AndroidUtil.isRtlLayout()) {
            totalDx += prevX - moveX;
        } else {
            totalDx += moveX - prevX;
        }

        if (this.swipeEnabled) {
            if (event.getPointerCount() <= 1) {
                // Vertical travel past the swipe slop abandons the horizontal swipe.
                if (Math.abs(totalDy) >= sSwipeSlop) {
                    cancelled = true;
                } else {
                    long elapsed = event.getEventTime() - startTime;
                    if (totalDx >= sSwipeSlop) {
                        // scale by display density
                        int sip = (int) (totalDx * sDensity + 0.5f);
                        float vx = sip / (float) elapsed;
                        int speed = (int) (Math.abs(vx) * 1000);
                        if (this.flingEnabled && speed >= 850) {
                            flung = true;
                            return true;
                        }
                        else if (elapsed >= 500) {
                            cancelled = true;
                        }
                    }
                }
            }
        }
        return false;
    }

    final long startTime;
    final Context context;
    public float lastX;
    public float lastY;
    public boolean multiTouch;
    float totalDx;
    float totalDy;
    public boolean flung;
    public boolean cancelled;
    public int unusedCounter;
    private static int sSwipeSlop;
    private static int sDragSlop;
    private static float sDensity;
    final boolean swipeEnabled;
    final boolean flingEnabled;
}
