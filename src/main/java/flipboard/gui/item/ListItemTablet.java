/*
 * Shows the sub-items of a feed item as a vertical list of rows, each a ListItem with a thumbnail,
 * a title, a meta line and wrapping text. bind adds one row per sub-item, bound to that sub-item's
 * top ancestor, and skips ancestors with neither a domain name nor a display URL. onMeasure fits
 * the rows into the available height, cutting lines from the rows with the most text when they
 * overflow, and stores any extra gap in spacing for onLayout to put between rows. Each row
 * observes its item's primary item from bind until it is detached, and posts a refresh task to the
 * UI thread when that item changes.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.LayoutRes;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import flipboard.app.Ids;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;

public class ListItemTablet extends ViewGroup implements Bindable {
    /**
     * Extra gap placed above and between rows, computed in onMeasure; it keeps its previous value,
     * 0 at first, when the leftover height is not larger than the item spacing.
     */
    int spacing;

    public ListItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        // Rows are appended to any children already present; nothing is removed first.
        for (FeedItem2 subItem: item.subItems) {
            // Inflated with no parent; the cast requires the layout's root to be a ListItem.
            ListItem child = (ListItem) View.inflate(getContext(), LayoutRes.list_item_tablet_item, null);
            FeedItem2 topAncestor = subItem.getTopAncestor();

            // Not a valid status item, log error.
            if ((topAncestor.getDomainName() == null || topAncestor.getDomainName().length() <= 0) &&
                (topAncestor.getDisplayUrl() == null || topAncestor.getDisplayUrl().length() <= 0)) {
                flipboard.util.Logger.mainLogger.warn("Got invalid status item from server: %s in feed %s", subItem.id, section.getSectionId());
            } else {
                // The row shows the top ancestor, not the sub-item itself.
                child.bind(section, topAncestor);
                addView(child);
            }
        }
    }

    @Override
    public final FeedItem2 getItem() {
        // This container has no single item of its own.
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int softSpacing = getResources().getDimensionPixelSize(DimenRes.item_spacing);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();

        // Each row may be at most twice an equal share of the full height: with height 900 and 3
        // rows, that is 600. Math.max avoids dividing by zero when there are no rows.
        int maxHeight = 2 * height / Math.max(1, getChildCount());
        List<ListItem> list = new ArrayList<ListItem>();
        int subtract = 0;
        // First pass: measure every row and total their heights plus one item spacing between each
        // pair of rows.
        for (int i = 0; i < getChildCount(); i++) {
            ListItem li = (ListItem) getChildAt(i);
            li.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                       MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            subtract += li.getMeasuredHeight();
            if (i > 0) {
                subtract += softSpacing;
            }
            list.add(li);
        }

        // When the rows overflow, lines are cut from the rows with the most text lines first; the
        // sort puts the largest line counts at the front, as compareTo orders them.
        int emptyHeight = contentHeight - subtract;
        if (emptyHeight < 0) {
            Collections.sort(list);
            int trimHeight = subtract - contentHeight;
            ListItem firstItem = list.get(0);
            // The number of lines to drop is the overflow divided by the first sorted row's line
            // spacing, rounded up.
            int lineRemoved = (int) Math.ceil(trimHeight / firstItem.domainView.getLineSpacing());
            // Each pass lowers by one the max lines of every leading row that shares the top line
            // count, spending one line of the budget per row, until the budget is spent or the top
            // row is down to one line. The first row always matches, so each pass spends at least
            // one line and the loop ends. Trimmed rows still have at least as many lines as the
            // rows after them, so the list stays in descending order.
            while (lineRemoved > 0) {
                int lineCount = list.get(0).getLineCount();
                if (lineCount <= 1) {
                    break;
                }

                for (int i = 0; i < list.size() && lineRemoved > 0; i++) {
                    ListItem f = list.get(i);
                    if (f.getLineCount() == lineCount) {
                        f.setMaxLines(lineCount - 1);
                        --lineRemoved;
                    } else {
                        break;
                    }
                }
            }

            // Second pass: remeasure the rows, each capped by the smaller of its share and the
            // height still left, which drops by each row plus one spacing and never goes below 0;
            // what remains is the leftover height.
            for (int i = 0; i < getChildCount(); i++) {
                ListItem li = (ListItem) getChildAt(i);
                li.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                           MeasureSpec.makeMeasureSpec(Math.min(maxHeight, contentHeight), MeasureSpec.AT_MOST));
                contentHeight = Math.max(0, contentHeight - li.getMeasuredHeight() - softSpacing);
            }
        } else {
            contentHeight = emptyHeight;
        }

        // Spread the leftover height between the items
        if (contentHeight > softSpacing) {
            // The leftover is split into one gap per row plus one, capped at three item spacings:
            // 300 pixels over 3 rows with spacing 10 gives 75, capped to 30.
            spacing = contentHeight / (getChildCount() + 1);
            spacing = Math.min(spacing, 3 * softSpacing);
        }

        // The view always takes the full size offered, whatever the rows needed.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int softSpacing = getResources().getDimensionPixelSize(DimenRes.item_spacing);
        // Rows stack left-aligned from the top padding, with spacing before the first row and item
        // spacing plus spacing after each row.
        int y = getPaddingTop() + spacing;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + softSpacing + spacing;
        }
    }

    /**
     * One row: a fixed-size image on the left, title and meta sharing the first text line with
     * meta right-aligned, and the text view below the title. Rows compare by line count, largest
     * first, for the parent's trimming.
     */
    public static class ListItem extends ViewGroup implements ItemObserver, Bindable, Comparable {
        private FeedItem2 item;
        private FLImageView imageView;
        private FLLabelTextView titleView;
        private FLLabelTextView metaView;
        FLStaticTextView domainView;

        public ListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Besides finding the child views, this registers the row for a context menu, which
         * requires the row's context to be an Activity.
         */
        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

            ((Activity) this.getContext()).registerForContextMenu(this);

            imageView = (FLImageView) findViewById(Ids.list_item_image);
            titleView = (FLLabelTextView) findViewById(Ids.list_item_title);
            metaView = (FLLabelTextView) findViewById(Ids.list_item_meta);
            domainView = (FLStaticTextView) findViewById(Ids.list_item_text);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int softSpacing = this.getResources().getDimensionPixelSize(DimenRes.item_spacing);
            int contentWidth = width - this.getPaddingLeft() - this.getPaddingRight();
            int contentHeight = height - this.getPaddingTop() - this.getPaddingBottom();
            // The image is measured exactly at its layout-param width and height, so its size
            // comes only from those params.
            this.imageView.measure(MeasureSpec.makeMeasureSpec(this.imageView.getLayoutParams().width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.imageView.getLayoutParams().height, MeasureSpec.EXACTLY));
            // Text width is what remains to the right of the image and one spacing, never below 0.
            int textWidth = Math.max(0, contentWidth - this.imageView.getMeasuredWidth() - softSpacing);
            this.titleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
            this.metaView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
            // If title and meta do not fit side by side, the narrower one keeps its width and the
            // other gets the rest, or both get half. With textWidth 410 and spacing 10 the half is
            // 200; a 150-pixel title and a 300-pixel meta overflow 400, so meta is remeasured to
            // at most 250.
            if (this.titleView.getMeasuredWidth() + this.metaView.getMeasuredWidth() > textWidth - softSpacing) {
                int maxThreshold = (textWidth - softSpacing) / 2;
                if (this.titleView.getMeasuredWidth() < maxThreshold) {
                    this.metaView.measure(MeasureSpec.makeMeasureSpec(textWidth - this.titleView.getMeasuredWidth() - softSpacing, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                } else if (this.metaView.getMeasuredWidth() < maxThreshold) {
                    this.titleView.measure(MeasureSpec.makeMeasureSpec(textWidth - this.metaView.getMeasuredWidth() - softSpacing, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                } else {
                    this.titleView.measure(MeasureSpec.makeMeasureSpec(maxThreshold, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                    this.metaView.measure(MeasureSpec.makeMeasureSpec(maxThreshold, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                }
            }

            // The text below gets the height left under the title, and the row then shrinks by
            // whatever the text leaves unused: with height 200, no padding and a 40-pixel title,
            // textHeight is 160, and a 100-pixel text makes the row 140 high.
            int textHeight = Math.max(0, contentHeight - this.titleView.getMeasuredHeight());
            this.domainView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.AT_MOST));
            // Shrink by the height the text did not use
            this.setMeasuredDimension(width, height - Math.max(0, textHeight - this.domainView.getMeasuredHeight()));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int softSpacing = this.getResources().getDimensionPixelSize(DimenRes.item_spacing);
            int y = this.getPaddingTop();
            int x = this.getPaddingLeft();
            this.imageView.layout(x, y, x + this.imageView.getMeasuredWidth(), y + this.imageView.getMeasuredHeight());
            x += softSpacing + this.imageView.getMeasuredWidth();
            this.titleView.layout(x, y, x + this.titleView.getMeasuredWidth(), y + this.titleView.getMeasuredHeight());
            // Meta is right-aligned against the right padding on the title's line.
            this.metaView.layout(width - this.getPaddingRight() - this.metaView.getMeasuredWidth(), y, width - this.getPaddingRight(), y + this.metaView.getMeasuredHeight());
            y += this.titleView.getMeasuredHeight();
            this.domainView.layout(x, y, x + this.domainView.getMeasuredWidth(), y + this.domainView.getMeasuredHeight());
        }

        @Override
        public final void bind(Section service, FeedItem2 item) {
            this.item = item;
            // Observes the primary item so changes can refresh this row; onDetachedFromWindow
            // removes the same observer.
            item.getPrimaryItem().addObserver(this);
            this.setTag(this.item);
            // The text view shows the domain name, falling back to the display URL only when the
            // domain name is null.
            String title = this.item.getDomainName();
            if (title == null) {
                title = this.item.getDisplayUrl();
            }

            this.domainView.setText(title);
            this.imageView.setImageSpec(this.item.thumbInfo);
            this.titleView.setText(this.item.getDisplayName());
            this.updateMeta();
        }

        @Override
        public final FeedItem2 getItem() {
            return this.item;
        }

        final void updateMeta() {
            // createdTime is scaled by 1000 in long arithmetic before being formatted as a
            // relative time.
            String description = CommonUtil.formatRelativeTime(this.getContext(), this.item.createdTime * 1000L).toString();
            String message = ActivitySummaryFormatter.buildActivityCountsText(this.getContext(), this.item.getPrimaryItem());
            // The activity counts follow a middle dot only when they are non-empty; otherwise the
            // meta line is the time alone.
            String text = message != null && message.length() > 0 ? description + " \u00b7 " + message : description;

            this.metaView.setText(text);
        }

        @Override
        public final void onItemChanged(ObservableItem item) {
            // Hands the refresh work for this row to the UI thread instead of touching the views
            // from the caller.
            FlipboardManager.instance.postToUiThread(new ItemRefreshTask(this));
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (this.item != null) {
                this.item.getPrimaryItem().removeObserver(this);
            }
        }

        final void setMaxLines(int maxLines) {
            this.domainView.setMaxLines(maxLines);
        }

        final int getLineCount() {
            // Reports the lines the text shows, capped by its max lines, so a row that has been
            // trimmed counts at its new limit.
            return Math.min(this.domainView.getMaxLines(), this.domainView.getLineCount());
        }

        @Override
        public int compareTo(Object another) {
            // Sorts by line count, largest first: a 3-line row against a 1-line row gives 1 - 3 =
            // -2, so the 3-line row comes first.
            return ((ListItem) another).getLineCount() - this.getLineCount();
        }
    }
}
