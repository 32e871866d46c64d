/*
 * A ProgressBar fed a fraction and scaled to its 0–100 range. The custom BusyIndicatorDrawable and
 * the max of 100 are set only by the three-argument constructor; the other two reach the
 * two-argument superclass constructor instead.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FLBusyView extends ProgressBar implements ToggleListener {
    public FLBusyView(Context context) {
        this(context, null);
    }

    public FLBusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLBusyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Drawable progressDrawable = new BusyIndicatorDrawable(this);
        setProgressDrawable(progressDrawable);
        setMax(100);
    }

    @Override
    public final void onToggled(boolean toggled, int why) {
    }

    public final void setProgressFraction(float fraction) {
        // Example: 0.456 × 100 truncates to 45; the bar is redrawn only when that integer changes.
        int progress = (int) (getMax() * fraction);
        if (progress != getProgress()) {
            setProgress(progress);
            invalidate();
        }
    }
}
