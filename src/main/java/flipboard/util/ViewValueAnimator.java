/*
 * Animates a FloatAnimatable linearly from its value at construction to endValue; for example, 0
 * to 1 at progress 0.5 sets 0.5. start() runs last, so startValue has already been read.
 */
package flipboard.util;

public final class ViewValueAnimator extends BaseAnimator {
    public ViewValueAnimator(FloatAnimatable target, float endValue, int duration) {
        super(target, duration);
        this.target = target;
        this.startValue = target.getValue();
        this.endValue = endValue;
        start();
    }
    
    @Override
    protected final void applyProgress(float value) {
        this.target.setValue(startValue + (value * (endValue - startValue)));
    }
    
    final FloatAnimatable target;
    final float startValue;
    final float endValue;
}
