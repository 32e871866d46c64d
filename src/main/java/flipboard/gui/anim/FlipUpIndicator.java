/*
 * Shows a hint near one corner of the page and swaps it for a release hint once the flip angle
 * falls below threshold. Each time the side changes, it sets targetRotation to 180 or back to 0
 * and stamps lastFrameTime.
 */
package flipboard.gui.anim;

import flipboard.app.StringIds;

/** Indicator that changes text when reaching a flipping threshold. */
public final class FlipUpIndicator extends TitledPage {
    public FlipUpIndicator(FlipView pager, GLHost scene) {
        super(pager, scene);
        setText(pager.getContext().getString(StringIds.flipUpHint));
    }
    
    @Override
    protected final void updateTexCoords() {
        super.updateTexCoords();
        // Offsets are measured from the page centre: with pageHeight 800, padding 10 and
        // textHeight 40, translateY is -400 + 10 + 20 = -370.
        this.translateY = (pageHeight / -2.0f) + padding + (textHeight / 2.0f);
        this.translateX = (viewWidth / -2) + padding + (textWidth / 2.0f);
    }

    // Flipping threshold in radians (pi - 1)
    public static float threshold = 2.1415927f;

    @Override
    protected final void onAngleChanged(float progress) {
        super.onAngleChanged(progress); 
        if (!fullyEnabled)
            return;

        // Progress 2.0 is below 2.1415927, so the release hint is chosen.
        if (progress < threshold) {
            // Comparing targetRotation first means the text is replaced only when progress crosses
            // threshold, not on every angle update.
            if (this.targetRotation != 180) {
                this.targetRotation = 180;
                setText(glHost.getView().getContext().getString(StringIds.flipUpReleaseHint));
                lastFrameTime = System.currentTimeMillis();
            }
        } else {
            if (this.targetRotation != 0) {
                this.targetRotation = 0;
                setText(glHost.getView().getContext().getString(StringIds.flipUpHint));
                lastFrameTime = System.currentTimeMillis();
            }
        }
    }
}
