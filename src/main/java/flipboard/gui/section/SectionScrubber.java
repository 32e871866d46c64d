/*
 * Page scrubber: a seek bar between previous and next labels, with a footer view at the start and
 * a loading indicator and compose button toward the end. All of these are measured and placed by
 * hand, each centred in a band as tall as the tallest child at the bottom of the view. Pages map
 * linearly onto a fixed 0-10000 seek range. setPosition turns a page index into progress, user
 * drags are turned back into pages and reported to the SectionListener, and onDataChanged follows
 * when a drag ends. drawForPage paints the bar as it would look at another page without leaving it
 * there. The page, loading and compose setters and drawForPage check they run on the UI thread.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import flipboard.app.Drawables;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLLabelTextView;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

/**
 * Takes the full width and the height it is given, and positions its children manually.
 */
public class SectionScrubber extends ViewGroup implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private View composeView;
    private View footerView;

    private FLLabelTextView nextLabel;
    private FLLabelTextView prevLabel;

    private FLBusyView loadingView;
    /**
     * Page count. Page p maps to p / (numberOfPages - 1) of the seek range, so with 5 pages, page
     * 2 is 5000.
     */
    int numberOfPages = 5;
    /**
     * Last page set or reported; setNumberOfPages re-applies it, and drags report only changes
     * from it.
     */
    private int position;

    private SectionListener listener;
    /**
     * Tallest of the loading view, compose button, footer, next label and seek bar from the last
     * onMeasure, exposed through getMaxChildHeight.
     */
    private int maxChildHeight;

    Paint paint = new Paint();

    public SectionScrubber(Context context) {
        super(context);
    }

    public SectionScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionScrubber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.prevLabel = (FLLabelTextView) findViewById(Ids.scrubber_prev_label);
        this.nextLabel = (FLLabelTextView) findViewById(Ids.scrubber_next_label);
        this.seekBar = (SeekBar) findViewById(Ids.scrubber_seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this);
        // onProgressChanged divides by the same 10000 constant, so both must change together.
        this.seekBar.setMax(10000);
        this.loadingView = (FLBusyView) findViewById(Ids.scrubber_loading);
        this.composeView = findViewById(Ids.scrubber_compose);
        this.footerView = findViewById(Ids.scrubber_footer);
    }

    public final void hideLabels() {
        // Only prevLabel's visibility is tested; onMeasure likewise tests only prevLabel before
        // measuring both labels.
        if (prevLabel.getVisibility() != GONE) {
            prevLabel.setVisibility(GONE);
            nextLabel.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        this.maxChildHeight = 0;

        // Measure labels
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (prevLabel.getVisibility() != GONE) {
            this.prevLabel.measure(measureSpec, measureSpec);
            this.nextLabel.measure(measureSpec, measureSpec);
        }

        // Measure compose button
        int buttonSectionWidth;
        if (composeView.getVisibility() != GONE) {
            composeView.measure(measureSpec, measureSpec);
        }
        // The loading view is a square as tall as the compose button. If the button is GONE, it is
        // not re-measured and keeps its last size.
        int loadingMeasureSpec = MeasureSpec.makeMeasureSpec(this.composeView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        this.loadingView.measure(loadingMeasureSpec, loadingMeasureSpec);
        // This width is reserved on both sides, in the seek bar space and in layout, which keeps
        // the middle group centred.
        buttonSectionWidth = this.composeView.getMeasuredWidth() + this.loadingView.getMeasuredWidth();

        // Measure footer view
        this.footerView.measure(measureSpec, measureSpec);

        this.maxChildHeight = Math.max(this.loadingView.getMeasuredHeight(), this.composeView.getMeasuredHeight());
        this.maxChildHeight = Math.max(this.maxChildHeight, this.footerView.getMeasuredHeight());
        this.maxChildHeight = Math.max(this.maxChildHeight, this.nextLabel.getMeasuredHeight());

        // Measure seek bar
        final int fixedItemsWidth = this.getResources().getDimensionPixelSize(DimenRes.item_spacing) * 2 + buttonSectionWidth;
        // Seek bar space is the width minus both labels, minus twice (two item spacings plus the
        // button section), minus the button spacing. For example, 1000 - 60 - 60 - 2*(16 + 100) -
        // 12 = 636.
        final int availableSeekBarSpace = w - this.prevLabel.getMeasuredWidth() - this.nextLabel.getMeasuredWidth() - fixedItemsWidth * 2 - this.getResources().getDimensionPixelSize(DimenRes.scrubber_button_spacing);
        // Used as an exact pixel height, so the seek bar's layout params must hold a fixed size.
        final int seekBarHeight = this.seekBar.getLayoutParams().height;
        this.maxChildHeight = Math.max(this.maxChildHeight, seekBarHeight);
        // One page-marker width per page, capped by the space above: 5 pages of 24 px ask for 120.
        final int seekBarWidth = this.getResources().getDrawable(Drawables.scrubber_page_marker).getMinimumWidth() * numberOfPages;
        this.seekBar.measure(
                MeasureSpec.makeMeasureSpec(Math.min(seekBarWidth, availableSeekBarSpace), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(seekBarHeight, MeasureSpec.EXACTLY));

        // Height is whatever the parent offers; layout centres children within the bottom band.
        this.setMeasuredDimension(w, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = r - l;
        final int h = b - t;
        int maxHeight = 0;
        // This maximum covers every child, prevLabel included, so it can differ from
        // maxChildHeight.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = this.getChildAt(i);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }

        int buttonSectionWidth = this.composeView.getMeasuredWidth() + this.loadingView.getMeasuredWidth();

        // Layout footer view
        int[] verticalBounds = computeVerticalBounds(footerView, maxHeight, h);
        this.footerView.layout(
                l,
                verticalBounds[0],
                l + this.footerView.getMeasuredWidth(),
                verticalBounds[1]);

        // Layout labels and seek bar
        final int combinedWidth = this.prevLabel.getMeasuredWidth() + this.seekBar.getMeasuredWidth() + this.nextLabel.getMeasuredWidth() + this.getResources().getDimensionPixelSize(DimenRes.item_spacing) * 2;
        // Centres the label, bar and label group between the two button sections. With w 1000,
        // buttons 100 and a group of 400, left is l + 100 + (1000 - 200 - 400)/2 = l + 300.
        int left = l + buttonSectionWidth + (w - buttonSectionWidth * 2 - combinedWidth) / 2;
        if (prevLabel.getVisibility() != GONE) {
            verticalBounds = computeVerticalBounds(prevLabel, maxHeight, h);
            this.prevLabel.layout(left,
                    verticalBounds[0],
                    left + this.prevLabel.getMeasuredWidth(),
                    verticalBounds[1]);
        }
        // Advances by prevLabel's measured width whether or not it is shown; a hidden label is not
        // re-measured and keeps its last size.
        left += this.prevLabel.getMeasuredWidth() + this.getResources().getDimensionPixelSize(DimenRes.item_spacing);
        verticalBounds = computeVerticalBounds(seekBar, maxHeight, h);
        this.seekBar.layout(left,
                verticalBounds[0],
                left + this.seekBar.getMeasuredWidth(),
                verticalBounds[1]);
        left += this.seekBar.getMeasuredWidth() + this.getResources().getDimensionPixelSize(DimenRes.item_spacing);
        if (nextLabel.getVisibility() != GONE) {
            verticalBounds = computeVerticalBounds(nextLabel, maxHeight, h);
            this.nextLabel.layout(left,
                    verticalBounds[0],
                    left + this.nextLabel.getMeasuredWidth(),
                    verticalBounds[1]);
        }

        // Layout button section
        left += this.nextLabel.getMeasuredWidth() + this.getResources().getDimensionPixelSize(DimenRes.scrubber_button_spacing);
        // The loading view follows the next label after the button spacing, while the compose
        // button is pinned to the right edge r.
        verticalBounds = computeVerticalBounds(loadingView, maxHeight, h);
        this.loadingView.layout(left, verticalBounds[0], left + this.loadingView.getMeasuredWidth(), verticalBounds[1]);
        if (composeView.getVisibility() != GONE) {
            verticalBounds = computeVerticalBounds(composeView, maxHeight, h);
            this.composeView.layout(
                    r - this.composeView.getMeasuredWidth(),
                    verticalBounds[0],
                    r,
                    verticalBounds[1]);
        }
    }

    /**
     * Centres a child in a band of maxHeight ending at the bottom h. With h 60, maxHeight 40 and a
     * 20 px child, bottom is 60 - 10 = 50 and top is 30; returns {top, bottom}.
     */
    private static int[] computeVerticalBounds(View view, int maxHeight, int h) {
        int top, bottom;// Center the child
        top = h - (maxHeight - view.getMeasuredHeight()) / 2;
        bottom = top;
        top -= view.getMeasuredHeight();
        return new int[] {top, bottom};
    }

    @Override
    public boolean isOpaque() {
        // Not opaque, so views behind the scrubber are drawn as well.
        return false;
    }

    public final void setNumberOfPages(int numberOfPages) {
        FlipboardManager.instance.checkUiThread("SectionScrubber:setNumberOfPages");
        // Equal counts are ignored. Otherwise the bar is re-measured for its new width and the
        // stored page is re-applied, since its progress fraction changed.
        if (numberOfPages != this.numberOfPages) {
            this.numberOfPages = numberOfPages;
            this.seekBar.requestLayout();
            this.setPosition(this.position);
        }
    }

    public final void setPosition(int position) {
        FlipboardManager.instance.checkUiThread("SectionScrubber:setPosition");
        // Page 3 of 5 gives 3/4 * 10000 = 7500. With a single page the divisor is 0; page 0 then
        // yields NaN, which Math.round turns into 0.
        float progressF = 1.0f * position / (float) (numberOfPages - 1) * (float) this.seekBar.getMax();
        this.seekBar.setProgress(Math.round(progressF));
        this.position = position;
    }

    public final void setLoading(boolean loading) {
        FlipboardManager.instance.checkUiThread("SectionScrubber:setLoading");
        if (loading) {
            loadingView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's size and slot, so the seek bar does not
            // shift.
            loadingView.setVisibility(INVISIBLE);
        }
    }

    public final void setComposeVisible(boolean visible) {
        FlipboardManager.instance.checkUiThread("SectionScrubber:showCompose");
        if (visible) {
            this.composeView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button measured in onMeasure, so the layout keeps its space.
            this.composeView.setVisibility(INVISIBLE);
        }
    }

    public final void drawForPage(Canvas canvas, int page) {
        // Each child is drawn at its laid-out offset into the given canvas; the loading view is
        // not drawn here.
        FlipboardManager.instance.checkUiThread("SectionScrubber:drawForPage");
        // First draw the static children
        if (footerView.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.translate(footerView.getLeft(), footerView.getTop());
            footerView.draw(canvas);
            canvas.restore();
        }
        if (prevLabel.getVisibility() != GONE) {
            canvas.save();
            canvas.translate(prevLabel.getLeft(), prevLabel.getTop());
            prevLabel.draw(canvas);
            canvas.restore();
        }
        if (nextLabel.getVisibility() != GONE) {
            canvas.save();
            canvas.translate(nextLabel.getLeft(), nextLabel.getTop());
            nextLabel.draw(canvas);
            canvas.restore();
        }
        if (composeView.getVisibility() != GONE) {
            canvas.save();
            canvas.translate(composeView.getLeft(), composeView.getTop());
            composeView.draw(canvas);
            canvas.restore();
        }

        // Then draw the seek bar at the target page, restoring the previous position afterwards
        int oldPosition = this.position;
        // setPosition moves the live seek bar. The old page is re-applied right after drawing, so
        // the on-screen bar ends where it was.
        this.setPosition(page);
        canvas.save();
        canvas.translate(this.seekBar.getLeft(), this.seekBar.getTop());
        this.seekBar.draw(canvas);
        this.setPosition(oldPosition);
        canvas.restore();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress back to the nearest page: with 5 pages, progress 6000 gives round(0.0004 *
            // 6000) = round(2.4) = 2.
            int newPosition = (int) (Math.round(1.0 * (numberOfPages - 1) / 10000.0 * progress));
            // Only changed pages are reported. With no listener set, the position field is left as
            // it was.
            if (listener != null && newPosition != position) {
                this.position = newPosition;
                this.listener.onPositionChanged(position);
            }
        }
    }

    public final int getMaxChildHeight() {
        return this.maxChildHeight;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Called when a drag ends, after the onPositionChanged reports it produced.
        if (listener != null) {
            this.listener.onDataChanged();
        }
    }

    public final void setListener(SectionListener listener) {
        this.listener = listener;
    }

    public final void updatePlaybackVisibility() {
        if (AudioPlayer.instance != null) {
            // Reads the playback state; the values are not used further
            Logger log = AudioPlayer.log;
            Object[] args = {AudioPlayer.instance, AudioPlayer.instance.isPlaying()};
        }
        // The footer shows only while an audio player exists and is playing; otherwise INVISIBLE
        // keeps its space.
        if (AudioPlayer.instance != null && AudioPlayer.instance.isPlaying()) {
            AndroidUtil.setVisibilityIfChanged(footerView, VISIBLE);
        } else {
            AndroidUtil.setVisibilityIfChanged(footerView, INVISIBLE);
        }
    }
}
