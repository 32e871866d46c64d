/*
 * Renders an ItemContainer as a styled box: a header, a title row holding either an image or a
 * text title, one inflated row per child item, and a footer with page number text.
 * setImageListener builds the rows and applies colors parsed from the container's PageboxLayout.
 * onMeasure stacks the title row, the rows and the footer until the available height runs out and
 * shrinks the row that overflows to zero size. onLayout places the rows top-down, stops at the
 * first zero-height row and pins the footer to the bottom. onFinishInflate and bind must run
 * before setImageListener, because it uses the found views and the owner section.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.model.ItemContainer;
import flipboard.model.PageboxLayout;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class PageboxList extends ViewGroup implements ImageBindable {
    FeedItem2 item;
    private PageboxLayout pageboxStyle;
    private Section owner;
    private View headerView;
    private View titleRow;
    private FLLabelTextView title;
    private FLImageView image;
    private View divider;
    private FLStaticTextView pageNumberText;
    private View bottomView;

    /**
     * Gap kept between the footer's bottom edge and this view's bottom edge in onLayout.
     */
    private final int bottomPadding;
    /**
     * Rows in the order they were added by setImageListener; onMeasure and onLayout both walk this
     * list.
     */
    private List<View> itemViews = new ArrayList<View>(10);
    /**
     * Written by onMeasure and read by onLayout; false once a row did not fit in the available
     * height.
     */
    private boolean fitsOnScreen;

    public PageboxList(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomPadding = getResources().getDimensionPixelSize(DimenRes.item_padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(Ids.header);
        titleRow = findViewById(Ids.titleRow);
        title = (FLLabelTextView) findViewById(Ids.title);
        image = (FLImageView) findViewById(Ids.titleImage);
        divider = findViewById(Ids.divider);
        bottomView = findViewById(Ids.footer);
        pageNumberText = (FLStaticTextView) bottomView.findViewById(Ids.footerText);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        this.owner = section;
    }

    @Override
    public final void setImageListener(ItemContainer itemContainer) {
        // The style found here is also read by onMeasure and onLayout through isVisible.
        pageboxStyle = itemContainer.findPageboxLayout();
        if (pageboxStyle.name != null) {
            headerView.setBackgroundColor(PageboxLayout.parseColor(pageboxStyle.name));
        }
        String imageUrl = pageboxStyle.image != null ? pageboxStyle.image.getUrl() : null;
        // With an image URL, the image replaces the text title; otherwise the container title is
        // shown and optionally recolored.
        if (imageUrl != null) {
            image.setImageUrl(imageUrl);
            image.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }
        else {
            title.setText(itemContainer.title);
            if (pageboxStyle.alignment != null) {
                title.setTextColor(PageboxLayout.parseColor(pageboxStyle.alignment));
            }
        }
        if (pageboxStyle.fontFamily != null) {
            divider.setBackgroundColor(PageboxLayout.parseColor(pageboxStyle.fontFamily));
        }
        // Rows are appended to itemViews and to this view; nothing here removes rows added by an
        // earlier call.
        for (FeedItem2 child : itemContainer.items) {
            child.feedUrl = "pageboxList";
            View v = View.inflate(getContext(), LayoutRes.pageboxListItem, null);
            FLImageView image = (FLImageView) v.findViewById(Ids.thumbnail);
            String childImageUrl = child.getBestTitle();
            // The thumbnail URL comes from getBestTitle, and the thumbnail is shown only when that
            // value is non-null and the style is featured.
            if (childImageUrl != null && pageboxStyle.isFeatured) {
                image.setImageUrl(childImageUrl);
                image.setVisibility(View.VISIBLE);
            }
            FLStaticTextView title = (FLStaticTextView) v.findViewById(Ids.title);
            title.setText(child.sourceUrl);
            if (pageboxStyle.textStyle != null) {
                title.setTextColor(PageboxLayout.parseColor(pageboxStyle.textStyle));
            }
            // The row whose rawUrl matches the owner section's key is set in bold and loses its
            // click listener.
            if (child.rawUrl != null && child.rawUrl.equals(owner.getSectionKey())) {
                title.setTypeface(FlipboardManager.instance.boldTypeface);
                v.setOnClickListener(null);
            }
            View divider = v.findViewById(Ids.divider);
            if (pageboxStyle.fontFamily != null) {
                divider.setBackgroundColor(PageboxLayout.parseColor(pageboxStyle.fontFamily));
            }

            // Each row carries its child item as its tag.
            v.setTag(child);
            addView(v);
            itemViews.add(v);
        }
        if (pageboxStyle.textStyle != null) {
            pageNumberText.setTextColor(PageboxLayout.parseColor(pageboxStyle.textStyle));
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int childWidth, childHeight;
        int height;
        childWidth = MeasureSpec.getSize(widthSpec);
        childHeight = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(childWidth, childHeight);
        // Height left for content inside the vertical padding.
        height = childHeight - getPaddingBottom() - getPaddingTop();

        int childWidthSpec;
        // An UNSPECIFIED height lets each child report its natural height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        headerView.measure(widthSpec, heightSpec);

        // The title row, footer and rows all get the header's width minus the horizontal padding,
        // measured EXACTLY.
        int innerWidth = headerView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        titleRow.measure(childWidthSpec, childHeightSpec);
        bottomView.measure(childWidthSpec, childHeightSpec);
        // The footer's height is counted from the start, so rows only use space left after it.
        int contentHeight = titleRow.getMeasuredHeight() + bottomView.getMeasuredHeight();
        boolean preventAdding = false;
        fitsOnScreen = true;
        // With 500 available, a 60 title row and a 40 footer, rows of 150 give totals of 250, 400
        // and 550. The third row overflows, is remeasured to 0 by 0, and ends the loop; later rows
        // are not measured in this pass.
        for (int i = 0; i < itemViews.size() && !preventAdding; i++) {
            View v = itemViews.get(i);
            v.measure(childWidthSpec, childHeightSpec);
            contentHeight += v.getMeasuredHeight();
            boolean overflow = contentHeight > height;
            if (overflow) {
                preventAdding = true;
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                v.measure(childWidthSpec, childHeightSpec);
                fitsOnScreen = false;
            }
        }
        // The footer shows when rows were cut off or when the style's isVisible flag is set;
        // otherwise it is GONE.
        if (!fitsOnScreen || pageboxStyle.isVisible) {
            bottomView.setVisibility(View.VISIBLE);
        }
        else {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int positionY = getPaddingTop();
        int offsetX = getPaddingLeft();
        // The header and title row share the same top-left corner, so the title row is drawn over
        // the header.
        headerView.layout(offsetX, positionY,
                offsetX + headerView.getMeasuredWidth(), positionY + headerView.getMeasuredHeight());
        titleRow.layout(offsetX, positionY,
                offsetX + titleRow.getMeasuredWidth(), positionY + titleRow.getMeasuredHeight());
        positionY += titleRow.getMeasuredHeight();
        for (View v : itemViews) {
            // A zero-height row marks the cut made in onMeasure, so it and every row after it are
            // left unplaced.
            if (v.getMeasuredHeight() > 0) {
                v.layout(offsetX, positionY, offsetX + v.getMeasuredWidth(), positionY + v.getMeasuredHeight());
                positionY += v.getMeasuredHeight();
            }
            else {
                break;
            }
        }
        if (!fitsOnScreen || pageboxStyle.isVisible) {
            // The footer's bottom sits bottomPadding above this view's bottom: with a height of
            // 800 and a padding of 16, the footer ends at 784.
            positionY = bottom - top - bottomPadding;
            bottomView.layout(offsetX, positionY - bottomView.getMeasuredHeight(),
                    offsetX + bottomView.getMeasuredWidth(), positionY);
        }
    }
}
