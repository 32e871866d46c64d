/*
 * Header overlay showing a franchise title and subtitle in one of two arrangements. Stacked, they
 * are centred one above the other with a short horizontal divider between them; side by side, they
 * share one row with a vertical divider. A bottom border line is drawn in both modes. Callers set
 * availableWidth, stacked and titleVisible before measuring. onMeasure records contentWidth,
 * onLayout records contentTop, dividerY and centerY, and onDraw reuses contentWidth and dividerY
 * to place the lines. The 2 px divider and 3 px border match the two paints' stroke widths and are
 * reserved in both measure and layout.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.gui.FLTextView;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

public class SectionFranchiseHeaderOverlay extends ViewGroup {

    private static Logger log = Logger.getLogger("sectionfranchiseoverlay");

    FLTextView titleView;
    FLTextView subtitleView;
    /**
     * When false, the title is neither measured nor laid out by this view and no divider is drawn;
     * the subtitle alone fills the space.
     */
    boolean titleVisible = true;
    /**
     * Read on every draw to pick the bottom border colour, so a change shows on the next redraw.
     */
    private boolean highlighted;

    /**
     * The divider paint follows setTextColor, while the bottom paint's colour is reset inside
     * every onDraw.
     */
    Paint dividerPaint;
    Paint bottomPaint;
    /**
     * Width cap for the text, set by the caller. Only the stacked subtitle under a visible title
     * uses the parent's measured width instead.
     */
    private int availableWidth;

    boolean stacked;
    /**
     * Width of the side-by-side text group from onMeasure; onLayout centres the row with it and
     * onDraw places the vertical divider from it.
     */
    int contentWidth;

    // Information captured during layout
    int dividerY;
    /**
     * Vertical middle of the side-by-side row, recorded when the title is laid out.
     */
    int centerY;
    /**
     * Stacked mode only: starts one vertical margin from the top and, with a title, moves down to
     * the title's bottom edge.
     */
    int contentTop;

    public SectionFranchiseHeaderOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(ColorRes.franchise_line));
        dividerPaint.setStrokeWidth(2);

        bottomPaint = new Paint();
        bottomPaint.setColor(getResources().getColor(ColorRes.franchise_line));
        bottomPaint.setStrokeWidth(3);

        // A ViewGroup skips onDraw by default, and the dividers and border are drawn there.
        this.setWillNotDraw(false);
    }

    public SectionFranchiseHeaderOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionFranchiseHeaderOverlay(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (FLTextView) findViewById(Ids.franchise_title);
        this.subtitleView = (FLTextView) findViewById(Ids.franchise_subtitle);
    }

    public final void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public final void setStacked(boolean value) {
        final Resources res = getResources();
        // Measure, layout and draw all branch on this flag, so it should be set before the next
        // measure pass.
        this.stacked = value;
        if (value) {
            this.titleView.setSelection(0, (int) (res.getDimension(DimenRes.franchise_title_text_stacked)));
            this.subtitleView.setSelection(0, (int) (res.getDimension(DimenRes.franchise_subtitle_text_stacked)));
        } else {
            this.titleView.setSelection(0, (int) (res.getDimension(DimenRes.franchise_title_text)));
            this.subtitleView.setSelection(0, (int) (res.getDimension(DimenRes.franchise_subtitle_text)));
        }
    }

    public final void setHighlighted(boolean value) { this.highlighted = value; }

    public final void setTitle(String value) {
        this.titleView.setText(value);
    }

    public final void setSubtitle(String value) {
        this.subtitleView.setText(value);
    }

    public final void setTextColor(int color) {
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
        // Only the divider follows the text colour; the bottom border does not, since onDraw
        // overwrites its paint colour.
        this.dividerPaint.setColor(color);
    }

    public final void setAvailableWidth(int value) {
        this.availableWidth = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never handle touches
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // Height starts from the top padding, except side by side with a title, where the row
        // height replaces it.
        int height = this.getPaddingTop();
        if (this.stacked) {
            if (this.titleVisible) {
                // The stacked title is capped at availableWidth, while the subtitle below it may
                // use the full width w.
                this.titleView.measure(
                        MeasureSpec.makeMeasureSpec(this.availableWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                this.subtitleView.measure(
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                // Stacked height adds title, subtitle, the 2 px divider, a vertical margin above
                // and below, and a divider margin on each side of the line. With title 40,
                // subtitle 20, vertical margin 10, divider margin 6 and no padding, that gives
                // 40+20+2+10+12+10 = 94, and 97 with the border.
                height += this.titleView.getMeasuredHeight() + this.subtitleView.getMeasuredHeight() + 2 +
                        this.getResources().getDimensionPixelSize(DimenRes.franchise_vertical_margin) +
                        this.getResources().getDimensionPixelSize(DimenRes.franchise_divider_margin) * 2 +
                        this.getResources().getDimensionPixelSize(DimenRes.franchise_vertical_margin);
            } else {
                this.subtitleView.measure(
                        MeasureSpec.makeMeasureSpec(this.availableWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                // Without a title, item_spacing is added above the subtitle height.
                height += this.getResources().getDimensionPixelSize(DimenRes.item_spacing) + this.subtitleView.getMeasuredHeight();
            }
            this.contentWidth = Math.max(this.titleView.getMeasuredWidth(), this.subtitleView.getMeasuredWidth());
        } else {
            if (this.titleVisible) {
                // 8 dp gap on each side of the vertical divider; onLayout and onDraw recompute the
                // same value.
                final int padding = AndroidUtil.dpToPx(8, getContext());
                // Title and subtitle share what availableWidth leaves after the divider and both
                // gaps. If 8 dp is 16 px, then 300 px leaves 300 - 2 - 32 = 266.
                final int availableContentWidth = this.availableWidth - 2 - padding * 2;
                this.titleView.measure(
                        MeasureSpec.makeMeasureSpec(availableContentWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                // The subtitle gets only what the title left, never below zero: a 200 px title out
                // of 266 leaves 66.
                final int rightSpaceWidth = Math.max(availableContentWidth - this.titleView.getMeasuredWidth(), 0);
                this.subtitleView.measure(
                        MeasureSpec.makeMeasureSpec(rightSpaceWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                final int contentHeight = Math.max(this.titleView.getMeasuredHeight(), this.subtitleView.getMeasuredHeight());
                // The row is as tall as its taller text, and top padding is dropped.
                height = contentHeight;
                // Sum of the pieces onLayout places: title, two 8 dp gaps around the 2 px divider,
                // then subtitle.
                this.contentWidth = padding * 2 + this.titleView.getMeasuredWidth() + 2 + this.subtitleView.getMeasuredWidth();
            } else {
                this.subtitleView.measure(
                        MeasureSpec.makeMeasureSpec(this.availableWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
                height += this.subtitleView.getMeasuredHeight();
                this.contentWidth = this.subtitleView.getMeasuredWidth();
            }
        }
        // This band is where onDraw paints the line, at getHeight() - 3.
        height += 3; // border bottom

        // The width always takes the spec's full size, and the height ignores the height spec's
        // mode.
        this.setMeasuredDimension(w, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = r - l;
        final int h = b - t;
        // Centres the side-by-side row: a width of 400 with contentWidth 300 starts at 50.
        final int left = (w - this.contentWidth) / 2;
        if (this.stacked) {
            this.contentTop = this.getResources().getDimensionPixelSize(DimenRes.franchise_vertical_margin);
            int textTop = this.contentTop;
            if (this.titleVisible) {
                // Each stacked text is centred on its own measured width, independent of
                // contentWidth.
                this.titleView.layout(
                        (w - this.titleView.getMeasuredWidth()) / 2,
                        this.contentTop,
                        ((w + this.titleView.getMeasuredWidth()) / 2),
                        this.contentTop + this.titleView.getMeasuredHeight());

                this.contentTop += this.titleView.getMeasuredHeight();
                // One divider margin below the title is the line; the subtitle starts after the 2
                // px line and a second margin.
                this.dividerY = this.contentTop + this.getResources().getDimensionPixelSize(DimenRes.franchise_divider_margin);
                textTop = this.contentTop + 2 + this.getResources().getDimensionPixelSize(DimenRes.franchise_divider_margin) * 2;
            }
            this.subtitleView.layout(
                    (w - this.subtitleView.getMeasuredWidth()) / 2,
                    textTop,
                    ((w + this.subtitleView.getMeasuredWidth()) / 2),
                    textTop + this.subtitleView.getMeasuredHeight());
        } else {
            // Both texts are centred on midY with integer halves, so a 21 px text at midY 50 spans
            // 40 to 60.
            final int midY = h / 2;
            int itemLeft = left;
            final int padding = AndroidUtil.dpToPx(8, getContext());
            if (this.titleVisible) {
                this.titleView.layout(
                        itemLeft,
                        midY - this.titleView.getMeasuredHeight() / 2,
                        itemLeft + this.titleView.getMeasuredWidth(),
                        midY + this.titleView.getMeasuredHeight() / 2);

                this.centerY = midY;
                // The subtitle starts after the title, two 8 dp gaps and the 2 px divider,
                // matching contentWidth.
                itemLeft += this.titleView.getMeasuredWidth() + padding * 2 + 2;
            }
            this.subtitleView.layout(
                    itemLeft,
                    midY - this.subtitleView.getMeasuredHeight() / 2,
                    itemLeft + this.subtitleView.getMeasuredWidth(),
                    midY + this.subtitleView.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.titleVisible) {
            // The stacked divider is 16 dp long in total, centred horizontally at dividerY.
            final int lineHalfSize = AndroidUtil.dpToPx(16, getContext());
            if (this.stacked) {
                canvas.drawLine((getWidth() - lineHalfSize) / 2, dividerY, (getWidth() + lineHalfSize) / 2, dividerY, dividerPaint);
            } else {
                final int padding = AndroidUtil.dpToPx(8, getContext());
                final int left = (getWidth() - this.contentWidth) / 2;
                // One 8 dp gap past the title, at the start of the 2 px slot onLayout leaves,
                // running the subtitle's height from its current top.
                final int dividerX = left + this.titleView.getMeasuredWidth() + padding;
                canvas.drawLine(dividerX, subtitleView.getY(), dividerX, subtitleView.getY() + subtitleView.getMeasuredHeight(), dividerPaint);
            }
        }
        // The colour is picked on every draw, so setHighlighted takes effect on the next redraw.
        if (this.highlighted) {
            this.bottomPaint.setColor(getResources().getColor(ColorRes.franchise_border_highlighted));
        } else {
            this.bottomPaint.setColor(getResources().getColor(ColorRes.franchise_border));
        }
        // The bottom line is inset item_spacing from both sides and drawn in the 3 px band
        // onMeasure reserved.
        final int inset = (int) getResources().getDimension(DimenRes.item_spacing);
        canvas.drawLine(inset, this.getHeight() - 3, this.getWidth() - inset, this.getHeight() - 3, bottomPaint);
        super.onDraw(canvas);
    }
}
