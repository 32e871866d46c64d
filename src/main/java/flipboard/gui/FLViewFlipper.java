/*
 * Stack-style page navigation on a ViewFlipper. pushView appends a page and animates forward,
 * while removeCurrentAndAfter and clearToFirst animate back and drop the pages past the target.
 * Each method sets its in and out animations just before it moves, so the direction of the
 * animation matches the move.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import flipboard.app.AnimRes;

public class FLViewFlipper extends ViewFlipper {
    public FLViewFlipper(Context context) {
        super(context);
    }

    public FLViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isFirstViewShowing() {
        return indexOfChild(getCurrentView()) == 0;
    }

    public final void removeCurrentAndAfter() {
        setInAnimation(getContext(), AnimRes.inPrevious);
        setOutAnimation(getContext(), AnimRes.outPrevious);

        // Shows the previous page, then removes the current page and all after it; e.g. four pages
        // with index 2 showing leave pages 0 and 1, with page 1 displayed.
        int startIndex = indexOfChild(getCurrentView());
        showPrevious();
        removeViews(startIndex, getChildCount() - startIndex);
    }

    public final void clearToFirst() {
        setInAnimation(getContext(), AnimRes.inPrevious);
        setOutAnimation(getContext(), AnimRes.outPrevious);

        //clear out old pages without animation
        removeViews(1, getChildCount() - 2);

        // With five pages, the earlier removal leaves only the first and the last; showPrevious
        // animates back to the first, and then the last is removed.
        showPrevious();

        //clear final page
        removeViews(1, getChildCount() - 1);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // showNext and showPrevious route through this method in ViewAnimator, so drawer pages get
        // their edit hint on every flip.
        super.setDisplayedChild(whichChild);
        View child = getChildAt(whichChild);
        if (child instanceof ContentDrawerView) {
            ((ContentDrawerView) child).showEditHint();
        }
    }

    public final void pushView(View view) {
        addView(view);
        setInAnimation(getContext(), AnimRes.inNext);
        setOutAnimation(getContext(), AnimRes.outNext);
        // showNext advances one step, so the pushed view appears only when the current view was
        // the last child.
        showNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // detaching failed; make sure flipping stops anyway
            stopFlipping();
        }
    }
}
