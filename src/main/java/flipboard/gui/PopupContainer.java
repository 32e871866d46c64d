/*
 * Full-screen frame that holds a popover's inflated content and its arrow, and places both
 * relative to the popover's anchor view. Measuring finds the anchor's screen rectangle and decides
 * whether the popover goes above or below it. It then limits the content to the free space on that
 * side. Layout centers the arrow on the anchor and puts the content just past it, kept within the
 * display width. onLayout reads anchorRect and placedAbove, which onMeasure sets, so a measure
 * pass must come first. Touches outside the content dismiss the popover.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flipboard.app.DimenRes;
import flipboard.util.AndroidUtil;

final class PopupContainer extends FrameLayout {

    PopupArrowView arrow;
    private Rect anchorRect;
    private int topY;
    private boolean placedAbove;
    final PopoverWindow popover;

    PopupContainer(PopoverWindow popover, Context context, int contentId) {
        super(context);
        this.popover = popover;

        // add the contents
        popover.contentRoot = inflate(context, contentId, null);

        // Content wraps its size. The arrow gets the popover's width and height as layout params,
        // which onMeasure applies as exact sizes.
        this.addView(popover.contentRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrow = new PopupArrowView(popover, context);
        this.addView(arrow, new FrameLayout.LayoutParams(popover.width, popover.height));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // A touch outside the content dismisses the popover and is consumed. A touch inside
        // returns false, so it is left for other handlers.
        if (!AndroidUtil.isEventInView(ev, popover.contentRoot)) {
            popover.dismiss();
            return true;
        }
        return false;
    }

    final View getPopupView() {
        return popover.contentRoot;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        arrow.measure(MeasureSpec.makeMeasureSpec(arrow.getLayoutParams().width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrow.getLayoutParams().height, MeasureSpec.EXACTLY));
        int[] anchorLocation = new int[2];
        popover.anchor.getLocationOnScreen(anchorLocation);
        anchorRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + popover.anchor.getWidth(), anchorLocation[1] + popover.anchor.getHeight());
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Goes above when the anchor's vertical center is at or below the parent's middle. For
        // example, an anchor centered at y=600 in a 1000-pixel-tall parent goes above.
        placedAbove = anchorRect.top + (popover.anchor.getHeight() / 2) >= parentHeight / 2;

        // Available height is the space on the chosen side less the arrow height, used as an
        // AT_MOST bound for the content.
        int popoverHeight =
            placedAbove ?
                anchorRect.top - arrow.getMeasuredHeight()
                : (parentHeight - anchorRect.bottom - arrow.getMeasuredHeight());
        // Width is the parent width, capped by the popover maximum width resource.
        int popoverWidth = Math.min(parentWidth, getResources().getDimensionPixelSize(DimenRes.popover_max_width));

        popover.contentRoot.measure(MeasureSpec.makeMeasureSpec(popoverWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(popoverHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the arrow horizontally on the anchor.
        int arrowX = anchorRect.left + (popover.anchor.getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
        if (placedAbove) {
            // Above: the arrow's bottom touches the anchor's top, and it is rotated 180 degrees to
            // point down. Below: its top touches the anchor's bottom.
            topY = anchorRect.top - arrow.getMeasuredHeight();
            arrow.rotation = 180;
            popover.content.arrow.setArrowColor(popover.arrowColorAbove);
        } else {
            topY = anchorRect.bottom;
            arrow.rotation = 0;
            popover.content.arrow.setArrowColor(popover.arrowColorBelow);
        }
        arrow.layout(arrowX, topY, arrowX + arrow.getMeasuredWidth(), topY + arrow.getMeasuredHeight());

        // The first guess puts the content's right edge at the arrow's right edge plus an offset,
        // so the content reaches left from the arrow.
        int popupViewLeft = arrowX + arrow.getMeasuredWidth() + getResources().getDimensionPixelSize(DimenRes.popover_arrow_offset) - popover.contentRoot.getMeasuredWidth();
        Display display = ((WindowManager) popover.contentRoot.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // If the content would pass the display's right edge, it is moved to end there, and the
        // result is never below 0. Example: display 1080, content 400, left 800 gives 1200 ≥ 1080,
        // so left becomes 680.
        popupViewLeft = Math.max(0, (popover.contentRoot.getMeasuredWidth() + popupViewLeft) < display.getWidth() ? popupViewLeft : display.getWidth() - popover.contentRoot.getMeasuredWidth());

        // The content sits right beyond the arrow. Above, its bottom meets the arrow's top; below,
        // its top meets the arrow's bottom.
        if (placedAbove) {
            topY = anchorRect.top - popover.contentRoot.getMeasuredHeight() - arrow.getMeasuredHeight();
        } else {
            topY = anchorRect.bottom + arrow.getMeasuredHeight();
        }

        popover.contentRoot.layout(popupViewLeft,
                            topY,
                            popupViewLeft + popover.contentRoot.getMeasuredWidth(),
                            topY + popover.contentRoot.getMeasuredHeight());
    }
}
