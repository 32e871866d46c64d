/*
 * Wraps one page's view inside a DetailPagerView and records when its content is invalidated, so
 * the pager can refresh that page's GL texture. The parent must be a DetailPagerView, because
 * invalidation and markDirty cast to it. Invalidations set smallDirty, and large ones also set
 * largeDirty. Only the first invalidation after smallDirty is cleared asks the pager for a texture
 * update and marks the FlipPage's bitmap dirty. The visible flag controls drawing, opacity, touch
 * and hover, so a hidden container behaves as if absent.
 */
package flipboard.gui.anim;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

public class FlippingContainer extends ViewGroup {
	public static Logger flashingLog = Logger.getLogger("flashing");
	public int page;
	public boolean needsRefresh;

	public boolean smallDirty;
	public boolean largeDirty;
	private boolean visible = true;
	long lastLargeInvalidateTime;
	long lastSmallInvalidateTime;
	/**
	 * The single wrapped view, which is measured and laid out to fill the container.
	 */
	final View child;
	boolean lastDrawVisible;
	/**
	 * Used to turn dirty areas from pixels into dp.
	 */
	final float density;

	public FlippingContainer(View child, int page) {
		super(child.getContext());
		this.child = child;
		smallDirty = true;
		largeDirty = true;
		addView(child);
		this.page = page;
		setWillNotDraw(false);

		density = getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean isOpaque() {
		// Reports opaque only while visible, so a hidden container does not hide what lies behind
		// it.
		return visible;
	}

	@Override
	public void draw(Canvas canvas) {
		long startTime = System.currentTimeMillis();
		lastDrawVisible = visible;
		if (visible) {
			super.draw(canvas);
		}
		long renderTime = System.currentTimeMillis() - startTime;
	}

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		// True only when this is the first invalidation since smallDirty was last cleared.
		boolean needsSync = !smallDirty;
		long now = System.currentTimeMillis();
		smallDirty = true;
		lastSmallInvalidateTime = now;
		// The area is counted in dp squared. Example: a dirty rect of 40 by 30 dp gives 1200,
		// which is above 1000, so it counts as large.
		if ((dirty.width() / density * dirty.height() / density) > 1000) {
			lastLargeInvalidateTime = now;
			largeDirty = true;
		}
		DetailPagerView pager = (DetailPagerView) this.getParent();

		ViewParent result = super.invalidateChildInParent(location, dirty);

		if (needsSync) {
			// The pager is asked once per dirty period, which avoids a texture request on every
			// invalidation.
			pager.requestTextureUpdate();
			FlipPage flipPage = pager.renderer.getPage(page);
			if (flipPage != null) {
				flipPage.bitmapDirty = true;
			}
		}
		return result;
	}

	public final void markDirty() {
		boolean wasLargeClean = !largeDirty;
		long now = System.currentTimeMillis();
		lastSmallInvalidateTime = now;
		lastLargeInvalidateTime = now;
		smallDirty = true;
		largeDirty = true;
		// A texture update is requested only when the large flag changes from clean to dirty.
		if (wasLargeClean) {
			((DetailPagerView) this.getParent()).requestTextureUpdate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Children receive the parent's specs unchanged. super then sets this view's own size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.layout(0, 0, width, height);
		}
	}

	public final void setVisible(boolean visible) {
		// First check if we're running on the UI thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			// Anything but the main thread is refused with a RuntimeException.
			throw new RuntimeException("Wrong thread, setVisible must be called on the UI thread");
		}
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		View grandChild = child;
		if (grandChild instanceof FlipmagDetailViewTablet) {
			FlipmagDetailViewTablet d = (FlipmagDetailViewTablet) grandChild;
			// A FlipmagDetailViewTablet child is also told about the change in article visibility.
			d.setArticleVisible(visible);
		}
		invalidate();
	}

	public final boolean isVisible() {
		return visible;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (visible) {
			return super.dispatchTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		long now = System.currentTimeMillis();
		// The second value of each pair is true when that flag has been dirty for more than 100
		// ms.
		return StringUtil.format("FlippingContainer[%d: small=%s/%s, large=%s/%s]", page, smallDirty,
				smallDirty && now - lastSmallInvalidateTime > 100, largeDirty,
				largeDirty && now - lastLargeInvalidateTime > 100);
	}

	public final View getChild() {
		return child;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean onHoverEvent(MotionEvent event) {
		if (visible) {
			return super.onHoverEvent(event);
		} else {
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		if (visible) {
			return super.dispatchHoverEvent(event);
		} else {
			return false;
		}
	}

	public final void requestRefresh() {
		// This only sets a flag for other code to read.
		needsRefresh = true;
	}
}
