/*
 * Maps animation time to progress with a quadratic ease-in followed by a short bounce.
 */
package flipboard.gui.anim;

import android.view.animation.Interpolator;

public final class FlipInterpolator implements Interpolator {
    private final float splitPoint;
    private final float tailOffset;

    public FlipInterpolator() {
        splitPoint = 0.7f;
        tailOffset = (1 - splitPoint) / 2;
    }
    
    public final float getInterpolation(float t) {
        if (t < 0.7) {
            return (float) Math.pow(t / splitPoint, 2);
        } else {
            // With tailOffset 0.15, t = 0.7 gives 0.85 + 0.0225 / 0.15 = 1, t = 0.85 dips to 0.85,
            // and t = 1 gives 1 again.
            return (float) (1 - tailOffset + Math.pow((t - 1 + tailOffset), 2) * (1 / tailOffset));
        }
    }
}
