/*
 * Displays pages through a GLSurfaceView and turns them with a flip animation, driven either by
 * touch or by calls such as flipToPage. onInterceptTouchEvent passes touches to handleTouch.
 * handleTouch decides whether a move along the flip axis passes the touch slop and calls
 * startFlip, which prepares a FlipPage from the GLHost renderer. Later events reach trackFlip
 * through onTouchEvent, which turns the finger offset into a flip angle. Release hands the page to
 * FlipPage.startFlip. Subclasses supply the page count, the views, the snapshots and the flip
 * callbacks, while currentPage, flipAngle and the dragging and idle flags are shared across all
 * these paths.
 */
package flipboard.gui.anim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import flipboard.activities.BackPressHandler;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.ContainerView;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class FlipView extends ContainerView implements SharedPreferences.OnSharedPreferenceChangeListener, BackPressHandler {
	public static final Logger flipperLog = Logger.getLogger("flipper");
	protected GLSurfaceView glView;
	protected GLHost renderer;
	/**
	 * Set by onPause and cleared by onResume.
	 */
	protected boolean paused;

	/**
	 * False from a successful startFlip until setAutoFlipping. While it is false and no drag is in
	 * progress, onTouchEvent sends every event to trackFlip.
	 */
	protected boolean idle = true;
	protected boolean vertical;

	/**
	 * Whether flipping back past the first page notifies onFlipBack().
	 */
	protected boolean canFlipBack = true;

	public int flipCount;

	protected int width;
	protected int height;

	/**
	 * Platform touch slop in pixels. A move must pass it along the flip axis to start a flip.
	 * Three times this value is the cross-axis threshold.
	 */
	protected final int touchSlop;

	protected boolean autoFlipping;
	protected PageDirection pendingDirection;
	/**
	 * True when the gesture is left to the child views, or after a fast fling. handleTouch then
	 * passes events through until ACTION_UP or ACTION_CANCEL.
	 */
	protected boolean dragging;
	/**
	 * True when the flip started in startFlip would go past the first or last page. Such a flip is
	 * resisted and bounces back.
	 */
	protected boolean atEdge;
	protected float touchStartX;
	protected float touchStartY;
	/**
	 * Last touch offset from the centre along the flip axis. trackFlip uses it to skip events that
	 * carry no movement.
	 */
	private float lastTouchPos;

	/**
	 * Touch event timestamp from SystemClock.elapsedRealtime().  Not related to currentTimeMillis().
	 */
	protected long lastTouchTime;

	/**
	 * Timestamp from currentTimeMillis() of the last resume.
	 */
	protected long lastResumeTime;

	/**
	 * Pinned grab point relative to the centre, with a magnitude of at least a quarter of the
	 * screen. flipRemainder holds the difference between the real grab point and this value, so
	 * the angle starts where the finger is.
	 */
	protected float flipOffset;
	protected float flipRemainder;
	protected float flipAngle;
	protected float prevAngle;
	/**
	 * Change of angle per touch event, smoothed with a tenth of the previous value and capped at
	 * ±0.5.
	 */
	protected float flipVelocity;
	protected PageDirection flipDirection;
	protected long flipStartTime;

	public int currentPage;
	protected int lastFlipPage;
	public int preloadCount;

	/**
	 * Duration of an animated auto flip. It also sets how many steps of flipToPage are animated.
	 */
	private final int flipDurationMs;

	/**
	 * Flip pages of this view that have become flippable. Separate from FlipManager's global
	 * count.
	 */
	protected AtomicInteger runningAnimations = new AtomicInteger();

	public Logger flashingLog = Logger.getLogger("flashing");

	public FlipView(final Context context) {
		super(context);
		// Resets the global animation count whenever a new flip view is built.
		FlipManager.clearRunningAnimations();

		glView = new FlipGLSurface(this, context);
		addView(glView);
		// 8-bit RGBA with a 16-bit depth buffer and no stencil. Together with the translucent
		// format and top Z order, this lets the surface draw over the views.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setZOrderOnTop(true);
		renderer = new GLHost(this);
		glView.setRenderer(renderer);
		// The renderer caches as many bitmaps as there are flip layers, four by default.
		renderer.setMaxCachedBitmaps(getFlipLayerCount());
		// Frames are drawn only after requestRender, so every state change must call it.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		currentPage = 0;
		preloadCount = 1;

		// The rotated, vertical mode gets the longer 550 ms duration. The context must be a
		// FlipboardActivity, because the back-press listener is registered through that cast.
		if (FlipboardApplication.sInstance.shouldRotate()) {
			flipDurationMs = 550;
		} else {
			flipDurationMs = 350;
		}

		((FlipboardActivity) context).registerOnBackPressedListener(this);
	}

	@Override
	public boolean gatherTransparentRegion(Region region) {
		// Reports the whole view as transparent to the window.
		return true;
	}

	protected int getFlipLayerCount() {
		return 4;
	}

	public abstract int getPageCount();

	public final int getCurrentPage() {
		return currentPage;
	}

	public abstract View getCurrentView();

	protected abstract View getNextView();

	protected abstract View getPreviousView();

	/**
	 * Index of the view relative to the current page: 0 for the current one, 1 for the next and -1
	 * for the previous one; Integer.MIN_VALUE for any other view.
	 */
	public int indexOfFlippableView(View v) {
		return v == getCurrentView() ? 0 : v == getNextView() ? 1 : v == getPreviousView() ? -1 : Integer.MIN_VALUE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	protected boolean isFlipAllowed() {
		return true;
	}

	private boolean handleTouch(MotionEvent event) {
		boolean consumed = false;

		lastTouchTime = SystemClock.elapsedRealtime();

		if (dragging) {
			// A child is handling this gesture, so pass events through until it ends.
			consumed = false;

			if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
				dragging = false;
			}
		} else {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;

			// No flip can start before the current page exists in the renderer and the bitmap pool
			// is created.
			if (renderer.getPage(currentPage) == null || BitmapPool.instance == null) {
				return false;
			}

			if (event.getPointerCount() > 1) {
				// no multi-touch support
			} else {
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = event.getY();
						touchStartX = event.getX();
						lastTouchPos = getTouchOffset(event);
						break;
					case MotionEvent.ACTION_MOVE: {
						if (!isFlipAllowed()) {
							if (runningAnimations.get() > 0) {
								return false;
							}
						}
						float dx, dy;
						// dx runs along the flip axis and dy across it. Both are start minus
						// current, so a positive dx is a move towards the left or the top.
						if (vertical) {
							dx = touchStartY - event.getY();
							dy = touchStartX - event.getX();
						} else {
							dx = touchStartX - event.getX();
							dy = touchStartY - event.getY();
						}
						// Example with a slop of 8: the threshold is 24. dx 10 with dy 30 leaves
						// the gesture to the children, while dx 10 with dy 5 starts a forward
						// flip.
						if (Math.abs(dy) > getFlipThreshold() && Math.abs(dy) > Math.abs(dx)) {
							// don't intercept the event
							dragging = true;
						} else if (dx > touchSlop) {
							// start a flip forward
							if (getNextView() == null) {
								// With no next view, the requested direction is recorded in
								// pendingDirection. The flip still starts and becomes an edge
								// bounce when atEdge is set.
								pendingDirection = PageDirection.NEXT;
							}
							if (startFlip(PageDirection.NEXT, touchStartX, touchStartY) != null) {
								trackFlip(event);
							}
							// The event is consumed even when startFlip returns null, so the
							// children never receive this gesture.
							consumed = true;
						} else if (dx < -touchSlop) {
							// start a flip backward
							if (getPreviousView() == null) {
								pendingDirection = PageDirection.PREVIOUS;
							}
							if (startFlip(PageDirection.PREVIOUS, touchStartX, touchStartY) != null) {
								trackFlip(event);
							}
							consumed = true;
						} else {
							lastTouchPos = getTouchOffset(event);
						}
						break;
					}
				}
			}
		}
		return consumed;
	}

	protected final FlipPage startFlip(PageDirection direction, float touchX, float touchY) {
		return startFlip(direction, touchX, touchY, false);
	}

	protected FlipPage startFlip(PageDirection direction, float touchX, float touchY, boolean cacheOnly) {
		FlipPage flippable = null;
		FlipManager.addFlipStartedListener(this);
		SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();
		// Increments a persistent count of flips under this preference key on every flip attempt,
		// including automatic ones.
		editor.putInt("happy_user_key_flips_since_last_crash",
				FlipboardManager.instance.preferences.getInt("happy_user_key_flips_since_last_crash", 0) + 1);
		AndroidUtil.applyPreferences(editor);

		int preloadIndex = -1;
		int flipIndex = -1;
		switch (direction) {
			case NEXT:
				// A forward flip turns the current page from an angle of π. A backward flip turns
				// the previous page, currentPage - 1, from angle 0.
				flipIndex = currentPage;
				preloadIndex = currentPage + 1;
				atEdge = currentPage == getPageCount() - 1;
				prevAngle = 3.1415927f;
				flipAngle = 3.1415927f;
				flipVelocity = 0;
				break;
			case PREVIOUS:
				flipIndex = currentPage - 1;
				preloadIndex = currentPage;
				atEdge = currentPage == 0;
				prevAngle = 0f;
				flipAngle = 0f;
				flipVelocity = 0;
				break;
		}

		if (atEdge) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}

		if (!cacheOnly) {
			FlipPage currentPage = loadPage(flipIndex);
			// The page on the far side is loaded too, so it has a snapshot once the flip finishes.
			loadPage(preloadIndex); // pre-load the next/prev page snapshot we will need if this flip succeeds
			flippable = currentPage;
		} else {
			// Automatic flips reuse whatever the renderer holds and take no new snapshot.
			flippable = renderer.getPage(flipIndex);
		}
		if (flippable != null) {
			renderer.setAnimating(true);
			int lastPage = lastFlipPage;
			idle = false;
			float halfScreenSize;
			float position;
			if (vertical) {
				halfScreenSize = height / 2;
				position = touchY;
			} else {
				halfScreenSize = width / 2;
				position = touchX;
			}
			// Example with width 1000, so half is 500: touch x 600 gives a start of 100, pushed
			// out to an offset of 250 with a remainder of -150. Touch x 900 gives an offset of 400
			// with a remainder of 0. Touch x 0 gives -500 and a remainder of 0.
			float flipStartOffset = CommonUtil.clamp(position - halfScreenSize, -halfScreenSize, halfScreenSize);
			if (flipStartOffset >= 0) {
				if (halfScreenSize / 2 > flipStartOffset) {
					flipOffset = halfScreenSize / 2;
				} else {
					flipOffset = flipStartOffset;
				}
			} else {
				if (halfScreenSize / -2 < flipStartOffset) {
					flipOffset = halfScreenSize / -2;
				} else {
					flipOffset = flipStartOffset;
				}
			}
			flipRemainder = flipStartOffset - flipOffset;
			flipDirection = direction;
			flipStartTime = System.currentTimeMillis();

			// runningAnimations grows only when a page first becomes flippable, so restarting a
			// page that is already flipping is not counted twice.
			if (!flippable.flippable) {
				runningAnimations.incrementAndGet();
				flippable.flippable = true;
			}
			flippable.setAnimating(true);
			flippable.drawCount = 0;
			flippable.lastIndex = lastPage;
			flippable.visible = false;
			flippable.setAngle(flipAngle);
			// When the config flag is set, the delay from the last touch to the flip start is
			// reported as a timing event.
			if (FlipboardManager.instance.getConfig().logStartFlipTime) {
				UsageEvent.trackTiming(StringUtil.format("start_flip_%s_time", direction.name().toLowerCase()),
						SystemClock.elapsedRealtime() - lastTouchTime);
			}
		}
		return flippable;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// Once a flip is running, the whole gesture drives it. Otherwise the intercept logic runs
		// again, and the event is consumed unless a child drag is in progress.
		if (!dragging && !idle) {
			trackFlip(event);
			consumed = true;
		} else {
			if (handleTouch(event) || !dragging) {
				consumed = true;
			}
		}
		return consumed;
	}

	private void trackFlip(MotionEvent event) {
		FlipPage flipPage;
		// The page is looked up under the renderer lock, with the same index choice that startFlip
		// made.
		renderer.lock("onTouchEvent");
		try {
			if (flipDirection == PageDirection.NEXT) {
				flipPage = renderer.getPage(currentPage);
			} else {
				flipPage = renderer.getPage(currentPage - 1);
			}
		} finally {
			renderer.unlock();
		}
		if (flipPage == null) {
			flipperLog.warn("No valid page in onTouchEvent, this is probably a bug.");
			return;
		}

		float newAngle = 0f;
		boolean noTouchMovement = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| MotionEvent.ACTION_MOVE == event.getAction()
				|| MotionEvent.ACTION_UP == event.getAction()) {
			flipPage.setAnimating(true);

			// Offset the angle correctly in case we start by grabbing it on one side of the center line.
			// Pick a place on the flip when you start grabbing it as the pinned origin point.
			float touchOffset = getTouchOffset(event);

			// a repeated event at the same position carries no movement
			if (lastTouchPos == touchOffset) {
				noTouchMovement = true;
			}

			if (!noTouchMovement) {
				lastTouchPos = touchOffset;
				float touchPosition = flipOffset - touchOffset;
				touchPosition += flipRemainder;
				if (flipDirection == PageDirection.NEXT) {
					touchPosition += -Math.abs(flipOffset);
					// The ratio is clamped to [-1, 1] so that acos always returns an angle between
					// 0 and π.
					newAngle = (float) Math.acos(CommonUtil.clamp(touchPosition / Math.abs(flipOffset), -1f, 1f));
				} else {
					touchPosition += Math.abs(flipOffset);
					newAngle = (float) Math.acos(CommonUtil.clamp(touchPosition / Math.abs(flipOffset), -1f, 1f));
				}
			}
		}

		// Rate the speed and use it to compute the flip velocity.
		if (!noTouchMovement) {
			if (MotionEvent.ACTION_MOVE == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
				flipVelocity = (newAngle - prevAngle) + (flipVelocity / 10.0f);

				if (atEdge) {
					// Resist movement. If you arch too much as you can tell you are at the end.
					float velPenalty;
					if (flipDirection == PageDirection.PREVIOUS) {
						// At an edge the velocity is divided by a penalty that depends on
						// flipAngle, so the page resists being pulled further.
						velPenalty = 1 + (flipAngle * 1.1f);
					} else {
						velPenalty = (float) (4.455751918948772 - flipAngle);
					}

					flipVelocity = flipVelocity / velPenalty;
				}
				// A fast move sets dragging and releases the page below. At an edge, dragging is
				// always cleared.
				dragging = atEdge ? false : (flipVelocity > 0.5f || flipVelocity < -0.5f);

				// set velocity to arbitrary movement cap
				flipVelocity = CommonUtil.clamp(flipVelocity, -0.5f, 0.5f);

				flipAngle = flipAngle + flipVelocity;

				if (atEdge) {
					// Don't allow further movement. You should have released it by now.
					if (flipDirection == PageDirection.NEXT) {
						// At an edge the angle is also held within a fixed bound, so the page
						// cannot turn past it.
						flipAngle = (float) Math.max(flipAngle, 1.7453292519943295);
					} else {
						flipAngle = (float) Math.min(flipAngle, 1.427996660722633);
					}
				}
				flipPage.setAngle(flipAngle);
				prevAngle = newAngle;
			}
		}
		// A release at an edge reverses the page slowly. The forward or back callbacks fire only
		// past the indicator thresholds, and only when the end book end is fully enabled or
		// canFlipBack is set.
		if (dragging || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Release in the middle of a movement. Move slowly in a different direction.
			if (atEdge) {
				if (flipDirection == PageDirection.NEXT) {
					flipVelocity = 0.1f;

					if (renderer.getEndBookEnd().fullyEnabled) {
						if (flipAngle < FlipUpIndicator.threshold) {
							onFlipForward();
						}
					}
				} else {
					flipVelocity = -0.1f;
					if (canFlipBack) {
						if (flipAngle > FlipDownIndicator.threshold) {
							onFlipBack();
						}
					}
				}
			}

			// The page animates on its own from here. requestRender is needed because of the
			// render-when-dirty mode.
			flipPage.startFlip(flipDirection, flipVelocity);
			flipPage.setAnimating(false);
			glView.requestRender();
		}
	}

	protected int getFlipThreshold() {
		return touchSlop * 3;
	}

	protected boolean shouldDrawPage(FlipPage flipPage, int pageIndex) {
		// Only pages that are in range and have a bitmap pending get a new snapshot.
		return pageIndex >= 0 && pageIndex < getPageCount() && flipPage.bitmapPending;
	}

	public void flipToPage(int newPage, boolean silenceAnalyticsInternal) {
		if (renderer != null) {
			// If flipDurationScale were 1, 350 ms would give a limit of (1000 - 350) / 350 =
			// 1.857, truncated to 1, and 550 ms would give 0.
			int limit = (int) ((1000f - flipDurationMs) / flipDurationMs / FlipPage.flipDurationScale);
			int delta = Math.abs(newPage - currentPage);
			int count = 0;
			for (int i = 0; i < delta; i++) {
				// animate only the first and last flips, and at most three loaded pages
				boolean animate = ((i < limit) || (i >= delta - 2)) && count < 3;
				FlipPage pageView = renderer.getPage(currentPage);
				if (pageView != null && pageView.bitmapPending) {
					count++;
				}
				if (currentPage > newPage) {
					startAutoFlip(PageDirection.PREVIOUS, animate, silenceAnalyticsInternal);
					if (!silenceAnalyticsInternal) {
						// currentPage changes here only when silenceAnalyticsInternal is false.
						// flipForward and flipBackward pass true.
						currentPage--;
					}
				} else {
					startAutoFlip(PageDirection.NEXT, animate, silenceAnalyticsInternal);
					if (!silenceAnalyticsInternal) {
						currentPage++;
					}
				}
			}
		}
	}

	protected void releaseFlip() {
		// Notifies observers with flipsIdle. Nothing is registered.
		FlipManager.addFlipsIdleListener(this);
	}

	public final void onPageReady(FlipPage flipPage) {
		FlipboardManager.instance.postToUiThread(new FinishFlipRunnable(this));
		// A page that is not turning was redrawn for another reason, so the renderer stops
		// animating.
		if (!flipPage.turning) {
			// This bitmap update isn't caused by our current flip view
			renderer.setAnimating(false);
		}

		notifyIfIdle();
	}

	public void notifyIfIdle() {
		// For 350 ms after onResume, the idle notification is suppressed. This matches the delay
		// of the reset posted by onResume.
		if (System.currentTimeMillis() >= lastResumeTime + 350L) {
			FlipboardManager.instance.postToUiThread(new StartFlipRunnable(this));
		}
	}

	public final void flipToFirstPage() {
		if (getPreviousView() != null) {
			// The target snapshot is taken before the flips are queued.
			loadPage(0);
			flipToPage(0, false);
		}
	}

	public final int flipToLastPage() {
		int page = currentPage;
		if (getNextView() != null) {
			page = getPageCount() - 1;
			loadPage(page);
			flipToPage(page, false);
		}
		// Returns the target page, or currentPage when there is no next view.
		return page;
	}

	private FlipPage loadPage(int page) {
		FlipPage snapshot = renderer.getPage(page);
		// Pages with static content are never snapshotted. A page the renderer does not have
		// returns null, and the caller must handle that.
		if (snapshot != null && !snapshot.staticContent) {
			if (shouldDrawPage(snapshot, page)) {
				PageSnapshot result = createPageSnapshot(page);
				if (result != null) {
					snapshot.setBitmap(result);
					// Subclasses hear of a selection only when a new snapshot was actually
					// applied.
					onPageSelected(page);
				}
			}
		}
		return snapshot;
	}

	public final void flipForward() {
		View view = getNextView();
		// Refused with haptic feedback when there is no next view, or when animations run in the
		// other direction. Flips that continue in the same direction may stack.
		if (runningAnimations.get() != 0 && flipDirection != PageDirection.NEXT || view == null) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		} else {
			loadPage(currentPage);
			loadPage(currentPage + 1);
			flipToPage(currentPage + 1, true);
		}
	}

	public final void flipBackward() {
		View view = getPreviousView();
		if (runningAnimations.get() != 0 && flipDirection != PageDirection.PREVIOUS || view == null) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		} else {
			loadPage(currentPage);
			loadPage(currentPage - 1);
			flipToPage(currentPage - 1, true);
		}
	}

	protected void onPageSelected(int page) {
	}

	/*
	 * Start a flip without direct user input.
	 */
	private void startAutoFlip(PageDirection direction, boolean animate, boolean silenceAnalyticsInternal) {
		// The renderer stays locked for the whole setup, so the render thread never sees a
		// half-configured page. The null branch releases the lock itself.
		renderer.lock("startAutoFlip");
		FlipPage flipPage = startFlip(direction, 0f, 0f, true);
		if (flipPage == null) {
			flipperLog.warn("Cancelling auto flip, startFlip returned null. Did we auto-flip when a flip was being touched?");
			renderer.unlock();
		} else {
			flipPage.setAnimating(false);

			// Auto flips start at the fully open angle for their direction, with a small velocity
			// pointing towards the other side.
			if (direction == PageDirection.NEXT) {
				flipVelocity = -0.006f;
				flipPage.setAngle(3.1414928f);
			} else {
				flipVelocity = 0.006f;
				flipPage.setAngle(0f);
			}

			autoFlipping = true;
			flipStartTime = System.currentTimeMillis();
			flipPage.startFlip(direction, silenceAnalyticsInternal, flipVelocity, flipDurationMs, animate);
			flipPage.turning = true;
			renderer.unlock();
			glView.requestRender();
		}
	}

	public final void setAutoFlipping(boolean autoFlipping) {
		this.autoFlipping = autoFlipping;
		// Clearing or setting the auto flag also marks the view idle, which sends touches through
		// handleTouch again.
		idle = true;
	}

	private float getTouchOffset(MotionEvent event) {
		float halfScreenSize;
		float position;
		if (vertical) {
			halfScreenSize = height / 2;
			position = event.getY();
		} else {
			halfScreenSize = width / 2;
			position = event.getX();
		}
		// Example: width 1000 and x 300 give -200, a position left of the centre.
		return position - halfScreenSize;
	}

	public final boolean isVertical() {
		return vertical;
	}

	public final long getFlipStartTime() {
		return flipStartTime;
	}

	/**
	 * Called when the first page is flipped back at the edge while canFlipBack is true.
	 */
	protected void onFlipBack() {
		// nothing to do in the base class
	}

	/**
	 * Called when the last page is flipped forward at the edge.
	 */
	protected void onFlipForward() {
		// nothing to do in the base class
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and unregistered on detach. The orientation is read again on each
		// attach, because it may have changed while the view was detached.
		FlipboardManager.instance.preferences.registerOnSharedPreferenceChangeListener(this);
		vertical = FlipboardApplication.sInstance.shouldRotate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FlipboardManager.instance.preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the flip orientation preference matters. It switches the flip axis and updates
		// every page.
		if (key.equals("flip_orientation")) {
			vertical = FlipboardApplication.sInstance.shouldRotate();
			updatePageOrientation();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int w = r - l;
			int h = b - t;

			// The GL surface always fills this view. The size is stored only when it changes, but
			// the render size is checked on every layout.
			glView.layout(0, 0, w, h);
			FlipboardApplication.sInstance.shouldRotate();
			updatePageOrientation();

			width = w;
			height = h;
		}
		updateRenderSize();
	}

	private void updateRenderSize() {
		boolean sizeIsDirty;
		if (BitmapPool.instance != null) {
			sizeIsDirty = BitmapPool.instance.updateSize(width, height);
		} else {
			// The first layout creates the shared bitmap pool. After that the renderer is told
			// only when the pool reports a size change.
			BitmapPool.createInstance(width, height);
			sizeIsDirty = true;
		}
		if (sizeIsDirty) {
			renderer.onSizeChanged();
		}
	}

	private void updatePageOrientation() {
		if (renderer.getPageCount() > 0) {
			final boolean vertical = this.vertical;
			// Visits the indices -1 through getPageCount(), inclusive.
			for (int i = -1; i <= renderer.getPageCount(); i++) {
				FlipPage page = renderer.getPage(i);
				page.horizontal = vertical;
			}
		}
	}

	public final GLHost getRenderer() {
		return renderer;
	}

	public final int getRunningAnimationCount() {
		return runningAnimations.get();
	}

	protected final boolean isBusy() {
		boolean busy = false;
		int runningAnimations = this.runningAnimations.get();
		// More than three flippable pages in flight counts as busy.
		if (runningAnimations > 3) {
			busy = true;
		}
		return busy;
	}

	public final void dumpState() {
		// Indices -1 and getPageCount() label the renderer's start and end book ends.
		logPage(-1, renderer.getStartBookEnd());
		String summary = "Renderer noBitmaps: " + renderer.bitmapsDisabled;
		for (int i = 0; i < getPageCount(); i++) {
			logPage(i, renderer.getPage(i));
		}
		logPage(renderer.getPageCount(), renderer.getEndBookEnd());
	}

	private static void logPage(int index, FlipPage page) {
		FlipPage prev = page.getPrevious();
		FlipPage next = page.getNext();
		Object[] state = {
				index,
				page.index,
				page.getAngle(),
				page.flippable,
				page.isAnimating(),
				page.staticContent,
				page.bitmapPending,
				page.textureId[0],
				prev != null ? Integer.valueOf(prev.index) : "none",
				next != null ? Integer.valueOf(next.index) : "none",
				page.getWidth(),
				page.getHeight()
		};
	}

	public final void disableBackFlip() {
		this.canFlipBack = false;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void pauseRendering() {
		glView.onPause();
	}

	public void onResume() {
		paused = false;
		lastResumeTime = System.currentTimeMillis();
		// The size is refreshed only when a layout has already recorded one.
		if (width > 0 && height > 0) {
			updateRenderSize();
		}
		glView.onResume();
		renderer.lock("onResume");
		renderer.allowBitmaps();
		try {
			// Every page is marked pending, so each one gets a new snapshot after bitmaps are
			// allowed again.
			for (int i = 0; i < renderer.getPageCount(); i++) {
				FlipPage page = renderer.getPage(i);
				page.bitmapPending = true;
			}
		} finally {
			renderer.unlock();
		}

		// Posted after 350 ms, the same window in which notifyIfIdle stays silent.
		FlipboardManager.instance.postDelayed(350, new ResetFlipRunnable(this));
	}

	/**
	 * Pause logical state and actual GL rendering.
	 */
	public void onPause() {
		paused = true;
		// GL rendering stops first. Bitmaps are then released and all animation flags cleared
		// under the lock, from index -1 upwards.
		glView.onPause();
		renderer.lock("onPause");
		try {
			renderer.setAnimating(false);
			renderer.releaseBitmaps();
			if (renderer.getPageCount() > 0) {
				for (int i = -1; i < renderer.getPageCount(); i++) {
					FlipPage page = renderer.getPage(i);
					page.setAnimating(false);
				}
			}
		} finally {
			renderer.unlock();
		}
	}

	public abstract PageSnapshot createPageSnapshot(int i);

	public abstract void onFlipRequested(PageDirection direction);

	public abstract void onFlipDirectionChanged(PageDirection newDirection);

	protected abstract void onFlipReset();
}
