/*
 * Adds views to a RelativeLayout after pruning conflicting positioning rules from their layout
 * params. Both addView paths run the same static check before handing off to RelativeLayout. The
 * check acts only on API 17 under a right-to-left locale: when a child has both an absolute rule
 * (left or right) and its start or end counterpart, the absolute rule is removed so only the
 * relative one remains.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

public class FLRelativeLayout extends RelativeLayout {
    /**
     * Evaluated once at class load from the default locale, so later locale changes are not seen.
     */
    static boolean isRtl = Locale.getDefault().getLanguage().matches("(ar|fa|he|iw|ur).*");

    public FLRelativeLayout(Context context) {
        super(context);
    }

    public FLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        clearConflictingRules(params);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        clearConflictingRules(params);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void clearConflictingRules(ViewGroup.LayoutParams params) {
        // Params that are not RelativeLayout.LayoutParams, other API levels and left-to-right
        // locales pass through untouched.
        if (params instanceof RelativeLayout.LayoutParams && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && isRtl) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)params;
            int[] rules = lp.getRules();

            // A nonzero entry in getRules() means the rule is set; for each pair, only the
            // absolute side is dropped, and only when both sides are set.
            if (rules[LEFT_OF] != 0 && rules[START_OF] != 0) {
                lp.removeRule(LEFT_OF);
            }
            if (rules[RIGHT_OF] != 0 && rules[END_OF] != 0) {
                lp.removeRule(RIGHT_OF);
            }

            if (rules[ALIGN_LEFT] != 0 && rules[ALIGN_START] != 0) {
                lp.removeRule(ALIGN_LEFT);
            }
            if (rules[ALIGN_RIGHT] != 0 && rules[ALIGN_END] != 0) {
                lp.removeRule(ALIGN_RIGHT);
            }

            if (rules[ALIGN_PARENT_LEFT] != 0 && rules[ALIGN_PARENT_START] != 0) {
                lp.removeRule(ALIGN_PARENT_LEFT);
            }
            if (rules[ALIGN_PARENT_RIGHT] != 0 && rules[ALIGN_PARENT_END] != 0) {
                lp.removeRule(ALIGN_PARENT_RIGHT);
            }
        }
    }
}
