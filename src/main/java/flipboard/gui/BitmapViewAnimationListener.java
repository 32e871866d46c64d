/*
 * Listens to the fade-in alpha animation a BitmapView starts and reports its start and end to
 * FlipManager. On end and on cancel alike it drops the view's layer back to none and reports the
 * animation ended, so a cancelled fade also releases the hardware layer.
 */
package flipboard.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;

import flipboard.gui.anim.FlipManager;

final class BitmapViewAnimationListener extends AnimatorListenerAdapter {
    final BitmapView view;

    BitmapViewAnimationListener(BitmapView view) {
        this.view = view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        FlipManager.onAnimationStarted();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.applyLayerType(LayerType.none);
        FlipManager.onAnimationEnded();
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.view.applyLayerType(LayerType.none);
        FlipManager.onAnimationEnded();
    }
}
