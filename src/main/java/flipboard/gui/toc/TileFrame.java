/*
 * Non-editable tile holding a TileLabelLayout, drawn scaled around its center by a float value so
 * it can follow the edit-mode shrink like other tiles. It reports itself not editable and returns
 * no drag view, so it cannot be dragged.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.util.FloatAnimatable;
import flipboard.util.ViewValueAnimator;

/**
 * Non-editable tile showing a section label.
 */
public final class TileFrame extends FrameLayout implements EditableTile, FloatAnimatable {
    private TileLabelLayout label;
    private float scale = 1.0f;
    TileMode state = TileMode.normal;

    public TileFrame(final Context context) {
        super(context);

        label = new TileLabelLayout(this, context);
        addView(label);
        setWillNotDraw(false);
    }

    @Override
    public final float getValue() {
        return scale;
    }

    /**
     * Invalidating makes onDraw redraw at the new scale.
     */
    @Override
    public final void setValue(final float value) {
        scale = value;
        invalidate();
    }

    /**
     * On a mode change, a ViewValueAnimator is built toward 0.97 for editing and toward 1 for any
     * other mode, including dragging, over 350 ms when isInput is true and 0 ms otherwise. The
     * mode is stored even when it does not change.
     */
    @Override
    public final void setTileMode(final TileMode newState, final boolean isInput) {
        if (state != newState) {
            final int duration = isInput ? 350 : 0;
            ViewValueAnimator anim;
            switch (newState) {
                case editing:
                    anim = new ViewValueAnimator(this, 0.97f, duration);
                    break;

                default:
                    anim = new ViewValueAnimator(this, 1, duration);
                    break;
            }
        }
        state = newState;
    }

    // View overrides

    @Override
    protected final void onDraw(final Canvas canvas) {
        // At scale 1 the canvas is left untouched.
        if (scale != 1) {
            canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        }

        super.onDraw(canvas);
    }

    // EditableTile implementation

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final View getDragView(final boolean clickable) {
        return null;
    }

    public final void setSectionIndex(final int sectionIndex) {
        label.setSectionIndex(sectionIndex);
    }

}
