/*
 * Animates the image viewer's zoom and pan over 200 ms by reposting itself to the UI thread. Each
 * frame rebuilds the owner's shared matrix, which onTouch also edits, from interpolated scale and
 * translation.
 */
package flipboard.gui.item;

import android.view.animation.Interpolator;

import flipboard.service.FlipboardManager;

final class ZoomAnimator implements Runnable {
	final ImageDetailView owner;
	
	final float endTransY;
	final float startTransY;
	final float endTransX;
	final float startTransX;
	final float endScale;
	final float startScale;
	long startTime;
	final float duration;
	final Interpolator interpolator;

	public final void run() {
		// Progress is wall-clock time since construction over 200 ms, capped at 1. For example, at
		// 100 ms the progress is 0.5, the accelerate-decelerate curve gives 0.5, and a 1-to-4 zoom
		// shows scale 2.5.
		float elapsed = (float)(System.currentTimeMillis() - startTime);
		float rawPercentage = elapsed / duration;
		float percent = Math.min(1, rawPercentage);

		float interpolation = interpolator.getInterpolation(percent);

		float curScale = startScale + (endScale - startScale) * interpolation;
		float curTransX = startTransX + (endTransX - startTransX) * interpolation;
		float curTransY = startTransY + (endTransY - startTransY) * interpolation;
		owner.matrix.reset();
		owner.matrix.postScale(curScale, curScale);
		owner.matrix.postTranslate(curTransX, curTransY);
		
		owner.imageView.setMatrix(owner.matrix);
		
		// Reposts until progress reaches 1, so the last frame lands exactly on the end values.
		if (percent < 1) {
			FlipboardManager.instance.postToUiThread(this);
		}
	}

	ZoomAnimator(ImageDetailView owner, Interpolator interpolator, float endScale, float startScale, float endTransX, float startTransX, float endTransY, float startTransY) {
		this.duration = 200f;
		this.interpolator = interpolator;
		this.startScale = startScale;
		this.endScale = endScale;
		this.startTransX = startTransX;
		this.endTransX = endTransX;
		this.startTransY = startTransY;
		this.endTransY = endTransY;
		this.startTime = System.currentTimeMillis();
		
		this.owner = owner;
	}
}
