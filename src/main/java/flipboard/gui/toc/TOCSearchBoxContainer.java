/*
 * A search box container that inflates its toc_search_box layout into itself on construction and
 * keeps its three image views once inflation finishes. animateExpand widens the box over 300 ms by
 * sliding one view right while stretching another by the same number of pixels. It reports back to
 * the caller through the listener attached to the stretch animation.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLRelativeLayout;
import flipboard.util.AndroidUtil;

public class TOCSearchBoxContainer extends FLRelativeLayout {
    ImageView scaleView, cancelView, slideView;
    public TOCSearchBoxContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.toc_search_box, this, true);
    }

    public TOCSearchBoxContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TOCSearchBoxContainer(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scaleView = (ImageView) findViewById(Ids.search_box_scale);
        slideView = (ImageView) findViewById(Ids.search_box_slide);
        cancelView = (ImageView) findViewById(Ids.search_box_cancel);
    }

    /**
     * offset is in pixels. scaleView must already be measured: its width W scales from its left
     * edge by (W + offset) / W. A 200 px view with offset 100 scales by 1.5, so its right edge
     * moves 100 px, level with slideView's slide.
     */
    public final void animateExpand(int offset, Animation.AnimationListener listener) {
        AndroidUtil.getLocationOnScreen(slideView);
        TranslateAnimation slideTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offset, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideTranslateAnimation.setDuration(300);
        slideView.startAnimation(slideTranslateAnimation);
        AndroidUtil.getLocationOnScreen(scaleView);
        float scaleFactor = (float)(scaleView.getMeasuredWidth() + offset) / scaleView.getMeasuredWidth();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleFactor, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleView.startAnimation(scaleAnimation);
        // Only the scale animation carries the listener, so the caller is told the expand has
        // ended through it.
        scaleAnimation.setAnimationListener(listener);
    }
}
