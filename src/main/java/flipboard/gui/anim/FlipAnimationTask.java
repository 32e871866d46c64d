/*
 * Timer task that moves a page's angle along a parabola. Once its duration has passed, it stops,
 * pins the angle to pi, clears auto-flipping and animating, marks the page not flippable and
 * reports it ready to the pager.
 */
package flipboard.gui.anim;

/**
 * Animates a page's angle towards pi over the given duration.
 */
final class FlipAnimationTask extends FlipTimerTask {
    private float currentAngle;
    private long startTime;
    final float startAngle;
    final int durationMillis;
    final FlipPage page;
    final DetailPagerView pager;
    private final float initialSpeed;
    private final float acceleration;

    /**
     * @param owner         the main view
     * @param angle         start angle
     * @param page          the page to animate
     * @param durationMillis duration of the animation
     */
    FlipAnimationTask(DetailPagerView owner, float angle, int durationMillis, FlipPage page) {
        super(owner);
        pager = owner;
        this.startTime = System.currentTimeMillis();
        this.startAngle = angle;
        this.durationMillis = durationMillis;
        this.page = page;
        // initialSpeed is -sqrt(startAngle), and acceleration carries it to +sqrt(startAngle) at
        // durationMillis. startAngle must not be negative, since Math.sqrt of a negative value
        // gives NaN.
        this.initialSpeed = (float) (Math.sqrt(4 * startAngle) / -2);
        this.acceleration = initialSpeed * -2 / durationMillis;
    }

    public void run() {
        if (cancelled) {
            cancel();
        } else {
            long time = System.currentTimeMillis() - startTime;
            currentAngle = (time * acceleration) + initialSpeed;
            // For startAngle 100 over 1000 ms: initialSpeed is -10 and acceleration 0.02. At 0 ms
            // the square is 100 and the angle is pi; at 500 ms it is pi - 100 / 57.29578, about
            // 1.40; at 1000 ms it is pi again.
            float newAngle = (float) (Math.PI - (-1.0 * Math.pow(currentAngle, 2.0) + startAngle) / 57.29578f);
            page.setAngle(newAngle);
            // cancelled is rechecked because, being volatile, another thread may set it during
            // this run.
            if (time > durationMillis && !cancelled) {
                cancel();
                pager.setAutoFlipping(false);
                page.setAngle((float) Math.PI);
                page.setAnimating(false);
                page.flippable = false;
                pager.onPageReady(page);
            }
        }
    }
}
