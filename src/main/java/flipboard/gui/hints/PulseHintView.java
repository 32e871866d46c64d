/*
 * Full-screen overlay that points at a target view with a pulsing arrow and a speech bubble
 * holding a title and body. After inflation finds the children, bind must be called before measure
 * or layout, because both read the target's screen position. bind also schedules the hint to show
 * after its delay and, optionally, to be removed after the delay plus the duration. Whether a
 * touch is swallowed or passed through depends on timing, the modal flag and where it lands, and a
 * touch can start animateOut. animateOut fades the arrow before dismiss removes the view and tells
 * the HintManager.
 */
package flipboard.gui.hints;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import flipboard.activities.FlipboardActivity;
import flipboard.app.AnimRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.gui.FLStaticTextView;
import flipboard.model.Coachmark;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.util.AndroidUtil;

public class PulseHintView extends ViewGroup {
	final FlipboardActivity activity;
	private final float density;
	private HintManager listener;
	private View targetView;

	/**
	 * Gap in pixels between the arrow's centre and the bubble, taken from the hint's bubbleOffset
	 * in dp.
	 */
	private int verticalOffset;
	Coachmark hint;
	View arrowView;
	View bubbleView;
	private FLStaticTextView titleView;
	private FLStaticTextView bodyView;
	/**
	 * Checked against the current time to hold off touches. While it is 0 the elapsed time is
	 * huge, so the hold-off never applies.
	 */
	long shownAt;
	/**
	 * True when the arrow sits in the left half, which puts the bubble at the left edge. It is
	 * worked out again in both onMeasure and onLayout.
	 */
	boolean leftSide = true;

	/**
	 * Once this is set, onTouchEvent returns false, so touches reach the views underneath.
	 */
	boolean dismissed;

	final void release() {
		dismissed = true;
	}

	public PulseHintView(Context context, AttributeSet attrs) {
		super(context);
		// The context must be a FlipboardActivity, because animateOut loads its animation from it.
		activity = (FlipboardActivity) context;
		density = getResources().getDisplayMetrics().density;
		// ViewGroups skip their own drawing by default; this turns it back on.
		setWillNotDraw(false);
	}

	/**
	 * Needs the arrowView found in onFinishInflate, so call it only after inflation.
	 */
	public final void bind(View targetView, Coachmark hint, HintManager listener) {
		this.targetView = targetView;
		this.hint = hint;
		this.listener = listener;
		{
			LayoutParams params = arrowView.getLayoutParams();
			// Sizes are dp multiplied by density: a pulseSize of 40 at density 2 gives an 80 px
			// square arrow.
			params.width = params.height = (int) (hint.pulseSize * density);
			verticalOffset = (int) (hint.bubbleOffset * density);
		}
		String title = hint.getStyleA();
		if (title != null) {
			titleView.setText(title);
		}
		String body = hint.getStyleB();
		if (body != null) {
			bodyView.setText(body);
		}
		// With a positive delay both parts start invisible; with no delay they keep their inflated
		// visibility.
		if (hint.delay > 0) {
			arrowView.setVisibility(INVISIBLE);
			bubbleView.setVisibility(INVISIBLE);
		}
		// Times are seconds converted to milliseconds and cut to int. A delay of 1.5 posts at 1500
		// ms, and with a duration of 3 the remove runnable follows at 4500 ms. A duration of zero
		// or less schedules no removal.
		FlipboardManager.instance.postDelayed((long) (int) (1000 * hint.delay), new PulseShowRunnable(this));
		if (hint.duration > 0) {
			FlipboardManager.instance.postDelayed((long) (int) (1000 * (hint.delay + hint.duration)), new PulseRemoveRunnable(this));
		}
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		arrowView = findViewById(Ids.pulse_hint_arrow);
		bubbleView = findViewById(Ids.pulse_hint_bubble);
		titleView = (FLStaticTextView) bubbleView.findViewById(Ids.pulse_hint_title);
		bodyView = (FLStaticTextView) bubbleView.findViewById(Ids.pulse_hint_body);
	}

	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		int h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);
		// The arrow is measured first because leftSide needs its measured width.
		measureChild(arrowView, widthSpec, heightSpec);

		int[] viewXY = AndroidUtil.getLocationOnScreen(targetView);
		int targetInnerWidth = targetView.getMeasuredWidth() -
		                       targetView.getPaddingLeft() - targetView.getPaddingRight();
		// Same test as in onLayout: the arrow's left edge is compared with half the width to pick
		// the bubble background.
		leftSide = (viewXY[0] + targetView.getPaddingLeft() + targetInnerWidth / 2 - arrowView.getMeasuredWidth() / 2 < w / 2);
		bubbleView.setBackgroundResource(leftSide ? Drawables.hint_bubble_left : Drawables.hint_bubble_right);

		setMeasuredDimension(w, h);
		measureChild(arrowView, widthSpec, heightSpec);
		// The bubble is measured at exactly the width in its layout params, so that width must be
		// a pixel size.
		widthSpec = MeasureSpec.makeMeasureSpec(bubbleView.getLayoutParams().width, MeasureSpec.EXACTLY);
		measureChild(bubbleView, widthSpec, heightSpec);
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// Screen coordinates are used directly as child positions. These line up with the target
		// only while this view starts at the screen's top-left corner.
		int[] viewXY = AndroidUtil.getLocationOnScreen(targetView);
		int targetInnerWidth = targetView.getMeasuredWidth() -
		                   targetView.getPaddingLeft() - targetView.getPaddingRight();
		int targetInnerHeight = targetView.getMeasuredHeight() -
		                        targetView.getPaddingTop() - targetView.getPaddingBottom();
		// Example: a target at x 300 with padding 10 and width 120, and an arrow 80 wide, give an
		// inner width of 100 and ax = 300 + 10 + 50 - 40 = 320. On a 1080 px wide view that is the
		// left side, so bx = 0.
		int ax = viewXY[0] + targetView.getPaddingLeft() + targetInnerWidth / 2 - arrowView.getMeasuredWidth() / 2;
		int ay = viewXY[1] + targetView.getPaddingTop() + targetInnerHeight / 2 - arrowView.getMeasuredHeight() / 2;
		arrowView.layout(ax, ay, ax + arrowView.getMeasuredWidth(), ay + arrowView.getMeasuredHeight());

		leftSide = ax < w / 2;
		int bx = (leftSide ? 0 : w - bubbleView.getMeasuredWidth());
		int by;
		// If the arrow is in the top half, the bubble's top sits verticalOffset below the arrow's
		// centre. Otherwise the bubble's bottom ends verticalOffset above that centre.
		if (ay < h / 2) {
			by = ay + verticalOffset + arrowView.getMeasuredHeight() / 2;
		} else {
			by = ay - verticalOffset - bubbleView.getMeasuredHeight() + arrowView.getMeasuredHeight() / 2;
		}
		bubbleView.layout(bx, by, bx + bubbleView.getMeasuredWidth(), by + bubbleView.getMeasuredHeight());
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch fall through to the views beneath.
		if (dismissed) {
			return false;
		}
		// postPresentationDelay is in seconds; touches inside that window are consumed and do
		// nothing.
		if (System.currentTimeMillis() - shownAt < 1000 * hint.postPresentationDelay) {
			return true;
		}
		// A lift closes the hint, and a lift inside the arrow also clicks the target.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismissed = true;
			animateOut();
			if (isTouchInside(arrowView, event)) {
				targetView.performClick();
			}
			return true;
		} else {
			// A press while the bubble is still hidden removes the view at once, without the fade.
			if (bubbleView.getVisibility() == INVISIBLE) {
				dismiss();
				return true;
			} else if (!hint.modal && !isTouchInside(arrowView, event)) {
				animateOut();
				return isTouchInside(bubbleView, event);
			} else {
				// On modal hints, and for presses on the arrow, the event is consumed and the hint
				// waits for the lift.
				return true;
			}
		}
	}

	final void animateOut() {
		dismissed = true;
		// The fade runs only if the arrow is showing; otherwise the view is removed right away.
		if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
			arrowView.setBackgroundResource(Drawables.pulse_hint_fade);
			// Scaled to 0 to 255: a pulseAlpha of 0.5 gives 127.
			arrowView.getBackground().setAlpha((int) (255 * hint.pulseAlpha));
			Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.pulse_hint_out);
			arrowView.startAnimation(anim);
			// PulseHideRunnable is posted to run once the animation's duration has passed.
			FlipboardManager.instance.postDelayed(anim.getDuration(), new PulseHideRunnable(this));
		} else {
			dismiss();
		}
	}

	final void dismiss() {
		// Must run on the UI thread, because it changes the view tree.
		FlipboardManager.instance.checkUiThread("PulseHintView:dismiss");
		ViewGroup parent = (ViewGroup) getParent();
		// A later call after removal finds no parent and does nothing, so the listener is told
		// only once per attachment.
		if (parent != null) {
			clearAnimation();
			parent.removeView(this);
			// The flag tells the listener whether the bubble was on screen when the hint ended.
			listener.onHintFinished(hint, (bubbleView != null) && (bubbleView.getVisibility() == VISIBLE));
		}
	}

	/**
	 * The bounds are exclusive, so a touch exactly on an edge counts as outside. Event coordinates
	 * are in this view's space, the same space as the children's layout bounds.
	 */
	private static boolean isTouchInside(View view, MotionEvent ev) {
		return (ev.getX() > view.getLeft() && ev.getX() < view.getRight() &&
		        ev.getY() > view.getTop() && ev.getY() < view.getBottom());
	}

}
