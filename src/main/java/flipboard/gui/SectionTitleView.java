/*
 * The four children are looked up by id in onFinishInflate and must be present before the first
 * measure pass. onMeasure and onLayout use the title and icon, and the alt view when the title is
 * hidden, without null checks; only the leading view may be absent. onMeasure measures the icon
 * first and takes it and the padding off the total width, then fits the title or alt view into
 * what remains. onLayout walks the same children in the same order, from the start edge, or from
 * the end edge in right-to-left layouts.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.util.AndroidUtil;

/**
 * Lays out a section title with an optional leading view (or an alternative view when the
 * title is hidden) followed by an icon view aligned to the bottom. The title's text size is
 * shrunk, down to a minimum, when it doesn't fit the width left over.
 */
public class SectionTitleView extends ViewGroup {

    private View titleView;
    private View iconView;
    private View leadingView;
    private View altView;
    /**
     * Pixel floor for the shrunk title size, read once from a dimension resource in the
     * constructor.
     */
    private final int minTextSize;

    public SectionTitleView(Context context) {
        this(context, null);
    }

    public SectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minTextSize = getResources().getDimensionPixelSize(DimenRes.sectionTitleMinTextSize);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(Ids.section_title);
        leadingView = findViewById(Ids.sectionTitleLeading);
        altView = findViewById(Ids.sectionTitleAlt);
        iconView = findViewById(Ids.sectionTitleIcon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int viewTotalWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int viewTotalHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int currentUsedWidth = 0;
        int currentUsedHeight = 0;
        int availableWidthForTitle;
        int currentWidthSpec;
        int currentHeightSpec;
        int changedSize;

        // The icon is measured with the parent's own specs. Its measured height alone becomes the
        // desired height unless the height spec is EXACTLY.
        iconView.measure(widthMeasureSpec, heightMeasureSpec);
        int leftBrdrSize = getPaddingLeft();
        int iconWidth = iconView.getMeasuredWidth();
        currentUsedWidth += leftBrdrSize;
        currentUsedWidth += iconWidth;
        int rightBrdrSize = getPaddingRight();
        currentUsedWidth += rightBrdrSize;
        currentUsedHeight = iconView.getMeasuredHeight();

        // Example: a width of 400, padding of 10 on each side and an icon 40 wide leave 400 - 60 =
        // 340 for the title.
        availableWidthForTitle = viewTotalWidthSize - currentUsedWidth;
        if (titleView.getVisibility() == View.VISIBLE) {
            if (leadingView != null && leadingView.getVisibility() == View.VISIBLE) {
                currentWidthSpec = MeasureSpec.makeMeasureSpec(leadingView.getLayoutParams().width, MeasureSpec.EXACTLY);
                currentHeightSpec = MeasureSpec.makeMeasureSpec(leadingView.getLayoutParams().height, MeasureSpec.EXACTLY);
                leadingView.measure(currentWidthSpec, currentHeightSpec);
                changedSize = getResources().getDimensionPixelSize(DimenRes.sectionTitleLeadingMargin);
                // With a 30 px leading view and an 8 px margin, the 340 from the example drops to
                // 302. The leading view is measured EXACTLY at its layout-params width and height,
                // so those values are taken as pixel sizes.
                availableWidthForTitle -= leadingView.getMeasuredWidth() + changedSize;
                currentUsedWidth += changedSize + leadingView.getMeasuredWidth();
            }
            // Measuring with an UNSPECIFIED width first gives the title's unconstrained width,
            // which is then compared against the space left.
            currentWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            currentHeightSpec = heightMeasureSpec;
            titleView.measure(currentWidthSpec, currentHeightSpec);
            if (titleView.getMeasuredWidth() > availableWidthForTitle) {
                // let's shrink the size
                final TextSegmentTarget targetText = (TextSegmentTarget) titleView;
                // Scales the text size by available width over natural width, with minTextSize as
                // the floor. Example: size 30, 302 px available and a natural width of 400 give 30
                // * 302 / 400 = 22.65, truncated to 22. The title is then measured again with
                // AT_MOST of the available width, so its reported width stays within that space
                // even when the floor keeps the text larger.
                final int newTextSize = Math.max((int) ((double) targetText.getTextSize() * availableWidthForTitle / titleView.getMeasuredWidth()), minTextSize);
                // The computed size is passed as the second argument of setSelection on the
                // TextSegmentTarget.
                targetText.setSelection(0, newTextSize);
                currentWidthSpec = MeasureSpec.makeMeasureSpec(availableWidthForTitle, MeasureSpec.AT_MOST);
                currentHeightSpec = heightMeasureSpec;
                titleView.measure(currentWidthSpec, currentHeightSpec);
            }
            currentUsedWidth += titleView.getMeasuredWidth();
        } else {
            // When the title is not visible, the leading view is skipped and the alt view gets the
            // whole remaining width as an AT_MOST bound.
            currentWidthSpec = MeasureSpec.makeMeasureSpec(availableWidthForTitle, MeasureSpec.AT_MOST);
            currentHeightSpec = heightMeasureSpec;
            altView.measure(currentWidthSpec, currentHeightSpec);
            currentUsedWidth += altView.getMeasuredWidth();
        }

        int desiredWidth = currentUsedWidth;
        int desiredHeight = currentUsedHeight;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        changedSize = desiredWidth;
        // Under EXACTLY the width is the spec size; otherwise it is the summed widths, even when
        // that sum exceeds an AT_MOST limit. Height follows the same rule, using the icon height.
        if (widthMode == MeasureSpec.EXACTLY) {
            changedSize = viewTotalWidthSize;
        }
        desiredWidth = changedSize;

        changedSize = desiredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            changedSize = viewTotalHeightSize;
        }
        desiredHeight = changedSize;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Start and end are in this view's own coordinates. Left-to-right code advances the start
        // and right-to-left code pulls the end back, so the sequence of leading view, title or alt
        // view, then icon is mirrored.
        int currentHorizontalStartPosition = getPaddingLeft();
        int currentHorizontalEndPosition = right - left - getPaddingRight();
        int height = bottom - top;
        if (titleView.getVisibility() == View.VISIBLE) {
            if (leadingView != null && leadingView.getVisibility() == View.VISIBLE) {
                // Leading, title and alt views are centred vertically, and integer division rounds
                // an odd leftover down. For example, a 41 px height and a 20 px view put the top
                // at 10.
                final int leadingTopPosition = (height - leadingView.getMeasuredHeight()) / 2;
                if (AndroidUtil.isRtlLayout()) {
                    leadingView.layout(currentHorizontalEndPosition - leadingView.getMeasuredWidth(), leadingTopPosition,
                            currentHorizontalEndPosition, leadingView.getMeasuredHeight() + leadingTopPosition);
                    // The margin is read from resources again here. It has to match the one
                    // subtracted in onMeasure, or the icon moves away from the space measured for
                    // it.
                    currentHorizontalEndPosition -= leadingView.getMeasuredWidth() + getResources().getDimensionPixelSize(DimenRes.sectionTitleLeadingMargin);
                } else {
                    leadingView.layout(currentHorizontalStartPosition, leadingTopPosition,
                            leadingView.getMeasuredWidth() + currentHorizontalStartPosition, leadingView.getMeasuredHeight() + leadingTopPosition);
                    currentHorizontalStartPosition += leadingView.getMeasuredWidth() + getResources().getDimensionPixelSize(DimenRes.sectionTitleLeadingMargin);
                }
            }
            final int titleTopPosition = (height - titleView.getMeasuredHeight()) / 2;
            if (AndroidUtil.isRtlLayout()) {
                titleView.layout(currentHorizontalEndPosition - titleView.getMeasuredWidth(), titleTopPosition,
                        currentHorizontalEndPosition, titleView.getMeasuredHeight() + titleTopPosition);
                currentHorizontalEndPosition -= titleView.getMeasuredWidth();
            } else {
                titleView.layout(currentHorizontalStartPosition, titleTopPosition,
                        titleView.getMeasuredWidth() + currentHorizontalStartPosition, titleView.getMeasuredHeight() + titleTopPosition);
                currentHorizontalStartPosition += titleView.getMeasuredWidth();
            }
        } else {
            final int altTopPosition = (height - altView.getMeasuredHeight()) / 2;
            if (AndroidUtil.isRtlLayout()) {
                altView.layout(currentHorizontalEndPosition - altView.getMeasuredWidth(), altTopPosition,
                        currentHorizontalEndPosition, altView.getMeasuredHeight() + altTopPosition);
                currentHorizontalEndPosition -= altView.getMeasuredWidth();
            } else {
                altView.layout(currentHorizontalStartPosition, altTopPosition,
                        altView.getMeasuredWidth() + currentHorizontalStartPosition, altView.getMeasuredHeight() + altTopPosition);
                currentHorizontalStartPosition += altView.getMeasuredWidth();
            }
        }
        if (AndroidUtil.isRtlLayout()) {
            // The icon's bottom edge is placed at this view's own bottom (its height), with its
            // top one measured height above it, rather than being centred like the other children.
            iconView.layout(currentHorizontalEndPosition - iconView.getMeasuredWidth(), height - iconView.getMeasuredHeight(),
                    currentHorizontalEndPosition, height);
        } else {
            iconView.layout(currentHorizontalStartPosition, height - iconView.getMeasuredHeight(),
                    iconView.getMeasuredWidth() + currentHorizontalStartPosition, height);
        }
    }
}
