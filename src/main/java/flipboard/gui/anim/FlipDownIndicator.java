/*
 * Mirrors the up indicator: it puts the hint at the opposite vertical edge and switches to the
 * release hint once the angle rises above threshold. It hooks setAngle rather than onAngleChanged
 * and has no enabled check.
 */
package flipboard.gui.anim;

import flipboard.app.StringIds;

/** Indicator that changes text when reaching a flipping threshold. */
public final class FlipDownIndicator extends TitledPage {
    public FlipDownIndicator(FlipView pager, GLHost scene) {
        super(pager, scene);
        setText(pager.getContext().getString(StringIds.flipDownHint));
    }
    
    @Override
    protected final void updateTexCoords() {
        super.updateTexCoords();
        // With pageHeight 800, padding 10 and textHeight 40, translateY is 400 - 10 - 20 = 370,
        // the mirror of the up indicator's -370.
        this.translateY = (pageHeight / 2.0f) - padding - (textHeight / 2.0f);
        this.translateX = (viewWidth / -2) + padding + (textWidth / 2.0f);
    }

    // Flipping threshold in radians
    public static float threshold = 1.0f;

    @Override
    public final void setAngle(float progress) {
        super.setAngle(progress);
        
        if (progress > threshold) {
            // The text changes only when progress crosses threshold: progress 1.5 selects the
            // release hint and 0.5 the plain one.
            if (this.targetRotation != 180) {
                this.targetRotation = 180;
                setText(glHost.getView().getContext().getString(StringIds.flipDownReleaseHint));
                lastFrameTime = System.currentTimeMillis();
            }
        } else {
            if (this.targetRotation != 0) {
                this.targetRotation = 0;
                setText(glHost.getView().getContext().getString(StringIds.flipDownHint));
                lastFrameTime = System.currentTimeMillis();
            }
        }
    }
}
