/*
 * A full-screen image viewer with dragging, pinch zoom, double-tap zoom and single-tap back.
 * onTouch runs a mode state machine that rebuilds one Matrix from a snapshot (startMatrix) taken
 * at each down or pointer change and hands it to the image view. snapToBounds keeps the scale
 * between 1 and 5 and keeps the image edges inside the view. It does this at once during moves and
 * through a posted ZoomAnimator on release. A single tap schedules TapTimerTask on the shared
 * timer, and a second tap within 250 ms cancels it and zooms instead.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.util.TimerTask;

public final class ImageDetailView extends BaseItemView implements View.OnTouchListener {
	public static final Logger LOG = Logger.getLogger("imagedetail");

	FLActionBar actionBar;
	FLImageView imageView;

	/**
	 * Upper zoom limit; snapToBounds pulls any larger scale back to this while keeping the view
	 * center fixed.
	 */
	private final float maxScale = 5f;
	private final float defaultDuration = 200f;

	String imageUrl;
	String caption;
	/**
	 * The image's display rect at scale 1, cached by getImageBounds on the first clamp and used
	 * for every later clamp.
	 */
	private RectF imageBounds;
	/**
	 * Snapshot of matrix at the last down or pointer change; each move is applied to this snapshot
	 * rather than added onto the previous move.
	 */
	Matrix startMatrix = new Matrix();

	// Touch Handling
	private static final float MOVE_THRESHOLD = 50f;
	private static final float PINCH_THRESHOLD = 10f;
	private static final long TAP_TIME_THRESHOLD = 200L;
	private static final long DOUBLE_TAP_TIME_THRESHOLD = 250L;
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG_INITIALIZED = 1;
	private static final int MODE_DRAG_CONFIRMED = 2;
	private static final int MODE_PINCH_FINGERING = 3;
	private static final int MODE_PINCH_CONFIRMED = 4;
	Matrix matrix = new Matrix();
	/**
	 * Confirmed modes survive ACTION_UP, so the next ACTION_DOWN starts straight as a confirmed
	 * drag.
	 */
	int touchMode = MODE_NONE;
	/**
	 * touchDownTime uses event time while lastTapTime uses System.currentTimeMillis, so each is
	 * only compared with its own clock.
	 */
	long touchDownTime;
	PointF downPoint = new PointF();
	PointF pinchStartMidPoint = new PointF();
	PointF currentMidPoint = new PointF();
	float startSpacing = 1f;
	long lastTapTime;
	TimerTask tapTask;
	
	@Override
	public boolean isPageable() {
		return false;
	}

	public ImageDetailView(Context context, String imageUrl) {
		super(context, null);
		this.imageUrl = imageUrl;
		this.caption = null;
		inflateLayout();
	}
	
	public ImageDetailView(Context context, FeedItem2 item) {
		super(context, item);
		this.imageUrl = item.getImageUrl2();
		// The caption shown is the item's sourceUrl, or null when there is none.
		this.caption = item != null && item.sourceUrl != null ? item.sourceUrl : null;
		inflateLayout();
	}

	@Override
	protected final int getLayoutId() {
		return LayoutRes.ai;
	}

	@Override
	protected final void initViews() {
		actionBar = (FLActionBar) findViewById(Ids.i);
		actionBar.setBackButton(true, true);
		actionBar.setSubBar(false, true);
		actionBar.setHomeButtonInverted(true);

		imageView = (FLImageView) findViewById(Ids.cY);
		imageView.setImageListener(new ImageLoadListener(this));
		imageView.setHwAccelerated(true);
		imageView.clearDrawable();
		imageView.setImageUrl(this.imageUrl);
		imageView.setOnTouchListener(this);
		imageView.setScaleMode(ScaleType.FIT);

		// A null caption leaves the caption view as inflated; an empty one hides it.
		if (caption != null) {
			TextSegmentTarget captionView = (TextSegmentTarget) findViewById(Ids.hM);
			if (caption != null && caption.length() > 0) {
				captionView.setText(caption);
			} else {
				captionView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Events whose action index is above 1, a third finger, are not handled here.
		if (event.getActionIndex() > 1) {
			return false;
		}

		int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			startMatrix.set(matrix);
			downPoint.set(event.getX(), event.getY());
			touchDownTime = event.getEventTime();
			// After a confirmed drag or pinch the next press counts as a confirmed drag at once;
			// otherwise it must still pass the time or movement test in ACTION_MOVE.
			touchMode = touchMode != MODE_PINCH_FINGERING && touchMode != MODE_DRAG_CONFIRMED && touchMode != MODE_PINCH_CONFIRMED ? MODE_DRAG_INITIALIZED : MODE_DRAG_CONFIRMED;
			break; 
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			// Two fingers 10 px apart or closer become a drag rather than a pinch, which also
			// keeps startSpacing away from zero for the later division.
			if (startSpacing > PINCH_THRESHOLD) {
				startMatrix.set(matrix);
				midpoint(pinchStartMidPoint, event);
				downPoint.set(event.getX(), event.getY());
				touchDownTime = event.getEventTime();
				touchMode = MODE_PINCH_FINGERING;
			} else {
				touchMode = MODE_DRAG_CONFIRMED;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (touchMode == MODE_PINCH_FINGERING) {
				touchMode = MODE_PINCH_CONFIRMED;
				startMatrix.set(matrix);
				// This is the index of the finger that stays down. The drag re-anchors on it with
				// a fresh snapshot so the image does not jump when one finger lifts.
				int upPointerId = event.getActionIndex() == 0 ? 1 : 0;
				downPoint.set(event.getX(upPointerId), event.getY(upPointerId));
				touchDownTime = event.getEventTime();		
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A press becomes a drag after 200 ms or 50 px of travel; before that it can still end
			// as a tap.
			if (touchMode == MODE_DRAG_INITIALIZED && (timeSinceDown(event) >= TAP_TIME_THRESHOLD || movementSinceDown(event) >= MOVE_THRESHOLD)) {
				touchMode = MODE_DRAG_CONFIRMED;
			}
			if (touchMode == MODE_DRAG_CONFIRMED || touchMode == MODE_PINCH_CONFIRMED) {
				matrix.set(startMatrix);
				matrix.postTranslate(event.getX(0) - downPoint.x, event.getY(0) -downPoint.y);
			} else if (touchMode == MODE_PINCH_FINGERING) {
				float spacing = spacing(event);
				if (spacing > PINCH_THRESHOLD) {
					matrix.set(startMatrix);
					midpoint(currentMidPoint, event);
					matrix.postTranslate(currentMidPoint.x - pinchStartMidPoint.x, currentMidPoint.y - pinchStartMidPoint.y);
					
					// The scale is taken from the start snapshot, not stacked: fingers starting
					// 100 px apart and now 200 px apart give exactly 2x the start matrix.
					float scale = spacing / startSpacing;
					matrix.postScale(scale, scale, currentMidPoint.x, currentMidPoint.y);
				}
			} else {
				// No gesture is active yet, so the matrix is left untouched and no snapping
				// happens.
				break;
			}
			// Clamps without animation so the image never leaves its bounds during the gesture.
			snapToBounds(false);
			break; 
		case MotionEvent.ACTION_UP:
			// A tap is a press that never became a drag, or a confirmed drag that was short (under
			// 200 ms) and small (under 50 px).
			if (touchMode == MODE_DRAG_INITIALIZED || (touchMode == MODE_DRAG_CONFIRMED && timeSinceDown(event) < TAP_TIME_THRESHOLD && movementSinceDown(event) < MOVE_THRESHOLD)) {
				touchMode = MODE_NONE;
				if (System.currentTimeMillis() - lastTapTime < DOUBLE_TAP_TIME_THRESHOLD) { // Double tap
					float[] values = new float[9];
					matrix.getValues(values);					
					float scale = values[Matrix.MSCALE_X];
					float transX = values[Matrix.MTRANS_X];
					float transY = values[Matrix.MTRANS_Y];
					
					float endScale = 1f;
					float endTransX = 0;
					float endTransY = 0;
					
					// At scale 1 the tap zooms to 4x centered on the tapped point. For example,
					// width 1000 and tap x 300 give 500 - 1200 = -700 before clamping. Any other
					// scale animates back to scale 1 at the origin.
					if (scale == 1f) {
						// Zoom in and center on the tapped point
						endScale = 4f;
						endTransX = (getWidth() / 2) - event.getX()/scale*endScale;
						endTransX = clampX(endTransX, endScale);
						
						endTransY = (getHeight() / 2) - event.getY()/scale*endScale;
						endTransY = clampY(endTransY, endScale);
					}
					animateMatrix(scale, transX, transY, endScale, endTransX, endTransY);
					
					// Cancels the pending single-tap task, so a double tap never also triggers the
					// back gesture.
					tapTask.cancel();
				} else { // Potential double tap
					// The first tap only records its time and arms TapTimerTask. If no second tap
					// arrives within 250 ms, the timer leads to the back gesture.
					lastTapTime = System.currentTimeMillis();
					tapTask = new TapTimerTask(this);
					FlipboardManager.instance.sharedTimer.schedule(tapTask, DOUBLE_TAP_TIME_THRESHOLD);
				}
				// Returns early, so the setMatrix call after the switch is skipped for taps.
				return true;
			}
			// Only confirmed modes are kept, for the next press as noted at touchMode.
			if (touchMode != MODE_PINCH_CONFIRMED && touchMode != MODE_DRAG_CONFIRMED) {
				touchMode = MODE_NONE;
			}
			imageView.setMatrix(matrix);
			// Animates from the current state to the clamped one.
			snapToBounds(true);
			break;
		default:
			break;
		}

		// Pushes the edited matrix to the image view after every handled event except taps.
		imageView.setMatrix(matrix);
		return true;
	}

	private RectF getImageBounds() {
		if (imageBounds == null) {
			imageBounds = imageView.getDisplayRect();
			if (imageBounds == null) {
				// With no display rect yet, the whole view stands in as the image bounds.
				imageBounds = new RectF(0, 0, getWidth(), getHeight());
			}
		}
		return imageBounds;
	}

	private void snapToBounds(boolean animate) {
		float[] values = new float[9];
		matrix.getValues(values);
		float startScale = values[Matrix.MSCALE_X];
		float startTransX = values[Matrix.MTRANS_X];
		float startTransY = values[Matrix.MTRANS_Y];


		float endScale = 1.0f;
		float endTransX = 0f;
		float endTransY = 0f;

		// Scales at or below 1 snap back to identity, so the image can't be shrunk below its
		// fitted size or moved at that size.
		if (startScale <= 1f) {
			// If we are scaled down then revert to origin
			endScale = 1;
			endTransX = 0;
			endTransY = 0;
		} else if (startScale > maxScale) {
			// deltaX is the scaled distance from the view center to the image origin; it is
			// rescaled so the center stays put. For example, width 1000, scale 6 and trans -2000
			// give deltaX 2500 and a new trans of 500 - 2500/6*5 = about -1583 at scale 5.
			float deltaX = (getWidth() / 2) - startTransX;
			endScale = maxScale;
			endTransX = (getWidth() / 2) - deltaX/startScale*endScale;
			endTransX = clampX(endTransX, endScale);
			float deltaY = (getHeight() / 2) - startTransY;
			endTransY = (getHeight() / 2) - deltaY/startScale*endScale;
			endTransY = clampY(endTransY, endScale);
		} else {		
			endScale = startScale;
			endTransX = clampX(startTransX, startScale);
			endTransY = clampY(startTransY, startScale);
		}

		if (animate) {
			animateMatrix(startScale, startTransX, startTransY, endScale, endTransX, endTransY);		
		} else {
			// Builds scale-then-translate, the same form ZoomAnimator uses, so MSCALE_X and
			// MTRANS_X read back these values.
			matrix.reset();
			matrix.postScale(endScale, endScale);
			matrix.postTranslate(endTransX, endTransY);
			imageView.setMatrix(matrix);			
		}
	}

	private float clampX(float transX, float scale) {
		RectF bounds = getImageBounds();
		// One limit puts the scaled image's left edge at the view's left, the other its right edge
		// at the view's right. For example, bounds 0..1000 in a 1000 px view at scale 2 give
		// limits 0 and -1000.
		return CommonUtil.clamp(transX, -scale*bounds.left, getWidth() - scale*(bounds.width() + bounds.left));
	}

	private float clampY(float transY, float scale) {
		RectF bounds = getImageBounds();
		return CommonUtil.clamp(transY, -scale*bounds.top, getHeight() - scale*(bounds.height() + bounds.top));
	}

	private void animateMatrix(float startScale, float startTransX, float startTransY, float endScale, float endTransX, float endTransY) {
		// Nothing is posted when start and end match, so a release already in bounds starts no
		// animation.
		if (endScale != startScale || endTransX != startTransX || endTransY != startTransY) {
			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();		
			// ZoomAnimator takes each end value before its start value.
			FlipboardManager.instance.postToUiThread(new ZoomAnimator(this,interpolator, endScale, startScale, endTransX, startTransX, endTransY, startTransY));
		}
	}

	private static float spacing(MotionEvent event) {
		// Distance between the first two pointers; pinch scale is the ratio of two of these.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private static void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float movementSinceDown(MotionEvent event) {
		// Measured from pointer 0 to the last down point, which POINTER_UP moves to the remaining
		// finger.
		float x = event.getX(0) - downPoint.x;
		float y = event.getY(0) - downPoint.y;
		return FloatMath.sqrt(x * x + y * y);
	}

	private long timeSinceDown(MotionEvent event) {
		return event.getEventTime() - touchDownTime;
	}
}
