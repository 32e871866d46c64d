/*
 * Moves a view to a new rectangle with a slide. The view is laid out at its end position at once,
 * and a TranslateAnimation slides its drawing in from the old position. Each animator frame only
 * invalidates the parent around the interpolated position. An AnimationEndTask posted for the same
 * duration clears the animation and runs the optional end callback.
 */
package flipboard.util;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import flipboard.service.FlipboardManager;

public final class ViewTranslateAnimator extends BaseAnimator {
    public ViewTranslateAnimator(
            View view, int duration, 
            Rect position, Rect padding,
            Runnable onEnd) {
        super(view, duration);
        
        this.view = view;
        this.padding = padding != null ? padding : tmpRect;
        
        this.endRect = position;
        this.endAction = onEnd;
        
        // The start rectangle has to be captured here, before start(), because onStart lays the
        // view out at its end position.
        this.startRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // Only FloatAnimatable views record a start size; zero turns off the scale-aware
        // invalidation in applyProgress.
        if (view instanceof FloatAnimatable) {
            startWidth = this.startRect.right - this.startRect.left;
            startHeight = this.startRect.bottom - this.startRect.top;
        } else {
            startHeight = startWidth = 0;
        }
        // start() runs onStart, so every field it reads must be assigned above.
        start();
    }
    
    @Override
    protected final void onStart() {
        super.onStart();
        
        view.layout(endRect.left, endRect.top, endRect.right, endRect.bottom);
    
        // The offsets run from start minus end to zero; for example, start left 100 and end left
        // 300 slide from -200 to 0.
        Animation animation = new TranslateAnimation(
            startRect.left - endRect.left, 0, 
            startRect.top - endRect.top, 0);
    
        animation.setDuration(duration);
        view.startAnimation(animation);
    
        FlipboardManager.instance.postDelayed(
            duration,
            new AnimationEndTask(this, animation));
    }
    
    @Override
    protected final void applyProgress(float f) {
        // Example: f 0.5 between left 100 and left 300 gives l = 200.
        int l = startRect.left + (int) (f * (endRect.left - startRect.left));
        int t = startRect.top + (int) (f * (endRect.top - startRect.top));
        View parent = (View) view.getParent();
        if (parent != null) {
            if (startWidth > 0) {
                FloatAnimatable scalable = (FloatAnimatable) view;
                float scale = scalable.getValue();
                // A scale above 1 grows the dirty region by scale times the start size on each
                // side; for example, width 100 at scale 1.2 adds 120 px.
                if (scale > 1f) {
                    int scaleX = (int) (0.5f + scale * startWidth);
                    int scaleY = (int) (0.5f + scale * startHeight);
                    parent.invalidate(
                        l - padding.left - scaleX, 
                        t - padding.top - scaleY,
                        l + startWidth + padding.right + scaleX,
                        t + startHeight + padding.bottom + scaleY);
                    return;
                }
            }
            parent.invalidate(
                l - padding.left, 
                t - padding.top,
                l + view.getWidth() + padding.right,
                t + view.getHeight() + padding.bottom);
        }
    }
    
    final View view;
    final Rect padding;
    final Rect endRect;
    final Runnable endAction;
    final Rect startRect;
    final int startWidth;
    final int startHeight;
}
