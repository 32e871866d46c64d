/*
 * Image view for a cover page that starts a fade-in with a slow zoom or pan once notifyError is
 * called with bitmap info, then schedules the cover page to advance. The choice of motion and the
 * pan direction are stored in the shared CoverPage fields listener and coverTile. This keeps
 * consecutive images from zooming twice in a row and makes successive pans alternate direction.
 * setImageSource records the item so that its declared size and point location can steer the
 * animation.
 */
package flipboard.gui.toc;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import flipboard.gui.FLImageView;
import flipboard.gui.ScaleType;
import flipboard.io.BitmapEntry;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

final class CoverPageImageView extends FLImageView {
	
	final CoverPage coverPage;
	/**
	 * Last source passed to setImageSource; may be null, in which case the bitmap's own size is
	 * used.
	 */
	FeedItem2 currentItem;

	/**
	 * The hardware layer type only exists from Honeycomb on, hence the version check around it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    CoverPageImageView(CoverPage coverPage, Context context) {
		super(context);
		this.coverPage = coverPage;
		setScaleMode(ScaleType.FIT);
		clearDrawable();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	@Override
	public final void setImageSource(FeedItem2 imageSource) {
		currentItem = imageSource;
		super.setImageSource(imageSource);
	}
	  
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	protected final void notifyError(BitmapEntry info) {
		AnimationSet set = new AnimationSet(true);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setAnimationListener(new FadeInListener(this));
		fadeIn.setDuration(1000);
		set.addAnimation(fadeIn);

		Animation resize = null;
		float imageWidth, imageHeight;

		if (currentItem != null) {
			imageWidth = currentItem.getImageWidth();
			imageHeight = currentItem.getImageHeight();
		} else {
			imageWidth = info.getWidth();
			imageHeight = info.getHeight();
		}

		// Stays 0 when either dimension is zero or negative, which selects the unscaled branch
		// below.
		float imageAspectRatio = 0;
		if (imageWidth > 0 && imageHeight > 0) {
			imageAspectRatio = imageWidth / imageHeight;
		}

		float viewAspectRatio = (float) getMeasuredWidth() / (float) getMeasuredHeight();
		float aspectRatioDifference = Math.abs(imageAspectRatio - viewAspectRatio);
		float scale = 1.0f;

		if (imageAspectRatio == 0) {
			// Image size unknown: keep the view unscaled.
		} else if (viewAspectRatio > imageAspectRatio) {
			// View wider than the image: for a 1000x500 view and an 800x800 image, scale =
			// (1000/800)*(800/500) = 2.0.
			scale = ((float) getWidth() / imageWidth) * ((float) imageHeight / getHeight());
		} else {
			// Otherwise, for a 1600x800 image in a 1000x1000 view, scale = 1600*(1000/800)/1000 =
			// 2.0.
			scale = ((float) (imageWidth * (getHeight() / imageHeight))) / getWidth();
		}

		// Zoom only if the previous cover did not zoom; then always when the aspect ratios differ
		// by under 0.2, and in about 80% of cases when they differ by under 1.0. Otherwise pan.
		if (coverPage.listener != CoverAnimationType.ZOOM
				&& (aspectRatioDifference < 0.2 || aspectRatioDifference < 1.0f && Math.random() > 0.2)) {

			// Zoom animation.
			float zoomFactor = (float) (0.25 + Math.random() / 2);
			float px = 0.5f;
			float py = 0.5f;

			if (currentItem != null) {
				PointF pif = currentItem.getPointLocation();
				if (pif != null) {
					px = pif.x;
					py = pif.y;
				}
			}
			// Zooms in or out with even odds, between scale and scale plus a random 0.25 to 0.75,
			// pivoting on the item's point location or else the center.
			if (Math.random() > 0.5) {
				resize = new ScaleAnimation(scale, zoomFactor + scale, scale, zoomFactor + scale, Animation.RELATIVE_TO_SELF,
						px, Animation.RELATIVE_TO_SELF, py);
			} else {
				resize = new ScaleAnimation(zoomFactor + scale, scale, zoomFactor + scale, scale, Animation.RELATIVE_TO_SELF,
						px, Animation.RELATIVE_TO_SELF, py);
			}
			coverPage.listener = CoverAnimationType.ZOOM;
			resize.setDuration(7000);
		} else {
			// Pan animation
			TranslateAnimation animationMove = null;

			// A wider image pans horizontally; coverTile flips on each pan so the next pan runs
			// the other way.
			if (imageAspectRatio > viewAspectRatio) {
				if (coverPage.coverTile == FlipDirection.OPPOSITE) {
					animationMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							scale - 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					coverPage.coverTile = FlipDirection.NORMAL;
				} else {
					animationMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, scale - 1,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					coverPage.coverTile = FlipDirection.OPPOSITE;
				}

				// Holds the fill scale for the whole run, pivoted on the right edge and vertical
				// middle.
				resize = new ScaleAnimation(scale, scale, scale, scale, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				coverPage.listener = CoverAnimationType.TRANSLATE_X;
			} else {
				if (coverPage.coverTile == FlipDirection.OPPOSITE) {
					animationMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, scale - 1);
					coverPage.coverTile = FlipDirection.NORMAL;
				} else {
					animationMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, scale - 1, Animation.RELATIVE_TO_SELF, 0.0f);
					coverPage.coverTile = FlipDirection.OPPOSITE;
				}

				// Same fixed scale for a vertical pan, pivoted on the horizontal middle and bottom
				// edge.
				resize = new ScaleAnimation(scale, scale, scale, scale, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1.0f);

				coverPage.listener = CoverAnimationType.TRANSLATE_Y;
			}

			animationMove.setInterpolator(new AccelerateDecelerateInterpolator());
			resize.setFillBefore(true);
			resize.setFillAfter(true);

			// The fixed scale joins the set here, and resize is reused for the translate so the
			// offset and fill steps below apply to it; a pan lasts 9000 ms, a zoom 7000 ms.
			set.addAnimation(resize);
			resize = animationMove;
			resize.setDuration(9000);

		}
		// Motion waits for the 1000 ms fade-in to finish.
		resize.setStartOffset(1000);
		resize.setFillBefore(true);
		resize.setFillAfter(true);
		set.addAnimation(resize);
		set.setFillAfter(true);

		set.setFillBefore(true);
		startAnimation(set);
		setVisibility(View.VISIBLE);

		Runnable runnable = new CoverPageRefreshRunnable(this);
		// Advances 200 ms before the motion ends: 1000 + 9000 - 200 = 9800 ms for a pan, 7800 ms
		// for a zoom.
		FlipboardManager.instance.postDelayed(1000 + resize.getDuration() - 200, runnable);
	}
	
	  
}
