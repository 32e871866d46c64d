/*
 * Cover tile for a section or magazine item. It inflates its own layout and centers an image
 * container sized to a 0.85 width-to-height ratio. bind fills in the cover image, thumbnail,
 * title, source and first magazine tag, and registers this view with the item's magazine. Each
 * change then posts a RefreshCoverRunnable to the UI thread. onToggled swaps the cover FLImageView
 * for a new one built from it when rotation is not allowed, and rebinds the image once rotation is
 * allowed again. When the item has no cover, bindImage asks for the magazine's image metadata
 * through SectionItemDataListener.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SectionItemCoverImage extends FLRelativeLayout implements ItemObserver, ToggleListener {
    Section section;
    FeedItem2 item;
    ViewGroup imageContainer;
    FLImageView coverImage;
    FLImageView thumbnailView;
    TextSegmentTarget titleView;
    TextSegmentTarget sourceView;
    TextSegmentTarget detailView;
    /**
     * Saved in onFinishInflate, so a replacement cover view gets the same layout params as the
     * inflated one.
     */
    ViewGroup.LayoutParams coverLayoutParams;
    /**
     * True while the inflated cover view has been swapped out by onToggled.
     */
    boolean imageReplaced;
    /**
     * The inflated cover's background, reapplied to each replacement view.
     */
    Drawable coverBackground;
    /**
     * Kept so a replacement cover view gets the same click handling.
     */
    private View.OnClickListener clickListener;

    public SectionItemCoverImage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.sectionItemCoverImage, this, true);
    }

    public SectionItemCoverImage(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionItemCoverImage(final Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageContainer = (ViewGroup) findViewById(Ids.imageContainer);
        coverImage = (FLImageView) findViewById(Ids.image);
        coverLayoutParams = coverImage.getLayoutParams();
        coverBackground = coverImage.getBackground();
        thumbnailView = (FLImageView) findViewById(Ids.thumbnail);
        titleView = (TextSegmentTarget) findViewById(Ids.title);
        sourceView = (TextSegmentTarget) findViewById(Ids.source);
        detailView = (TextSegmentTarget) findViewById(Ids.attribution);
        coverImage.setForeground(getResources().getDrawable(Drawables.coverForeground));
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        // The refresh is posted so that it runs on the UI thread, whatever thread reports the
        // change.
        FlipboardManager.instance.postToUiThread(new RefreshCoverRunnable(this));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int childWidth = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        int childHeight = MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
        // For a content area of 340 by 500, 425 exceeds 340, so the height becomes 400. For 600 by
        // 400, 340 fits, so the width becomes 340; both cases give 340 by 400.
        float multiplier = 0.85F;
        if (childHeight * multiplier > childWidth) {
            childHeight = (int) (childWidth / multiplier);
        }
        else {
            childWidth = (int) (childHeight * multiplier);
        }
        imageContainer.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // After the default layout, the container is moved to the center. In a 600 by 400 view, a
        // 340 by 400 container goes to left 130, top 0.
        super.onLayout(changed, left, top, right, bottom);
        int l, t, w, h;
        l = (right - left) / 2 - imageContainer.getMeasuredWidth() / 2;
        t = (bottom - top) / 2 - imageContainer.getMeasuredHeight() / 2;
        w = imageContainer.getMeasuredWidth();
        h = imageContainer.getMeasuredHeight();
        imageContainer.layout(l, t, l + w, t + h);
    }

    public final void bind(Section section, FeedItem2 item) {
        this.section = section;
        this.item = item;
        bindImage();
        // Without thumbInfo the thumbnail is hidden.
        if (this.item.thumbInfo != null) {
            thumbnailView.setImageSpec(this.item.thumbInfo);
            thumbnailView.setVisibility(View.VISIBLE);
        }
        else {
            thumbnailView.setVisibility(View.GONE);
        }
        titleView.setText(this.item.getDisplayLink());
        // The source text is written only when sectionName is set; otherwise the earlier text
        // stays.
        if (this.item.sectionName != null) {
            sourceView.setText(StringUtil.format(getContext().getString(StringIds.sectionNameFormat), this.item.sectionName));
        }
        bindTitle();
        // Only sections or magazines that have a magazine object get change notifications.
        if (this.item.isSectionOrMagazine()) {
            if (this.item.magazine != null) {
                this.item.magazine.addObserver(this);
            }
        }

        // A new listener is made on each bind and stored for onToggled.
        clickListener = new SectionItemClickListener(this);
        coverImage.setOnClickListener(clickListener);
    }

    public final void bindTitle() {
        // Only the first tag is shown. If the magazine, its state, its tags or the first tag is
        // missing, the detail text is left as it was.
        if (item.magazine != null && item.magazine.state != null) {
            List<String> tags = item.magazine.state.tags;
            if (tags != null && tags.size() > 0) {
                String tag = tags.get(0);
                if (tag != null) {
                    detailView.setText(tag);
                }
            }
        }
    }

    @Override
    public final void onToggled(boolean isPortrait, final int offset) {
        FlipboardManager.instance.checkUiThread("SectionItemCoverImage:onPageOffsetChange");

        // When rotation is allowed and the cover was replaced, the flag is cleared and the image
        // is bound into the current view. When rotation is not allowed, the cover is replaced
        // once. The flag keeps repeated calls in the same state from doing anything.
        if (AndroidUtil.isRotationAllowed(isPortrait, offset)) {
            if (imageReplaced) {
                // Just reset the bitmap.
                imageReplaced = false;
                FeedItem2 current = item;
                bindImage();
            }
        }
        else {
            if (!imageReplaced) {
                imageReplaced = true;
                imageContainer.removeView(coverImage);
                coverImage = new FLImageView(getContext(), coverImage);
                coverImage.setBackgroundDrawable(coverBackground);
                coverImage.setOnClickListener(clickListener);
                // Index 0 keeps the new cover behind the container's other children, and the saved
                // params and listener make it match the old one.
                imageContainer.addView(coverImage, 0, coverLayoutParams);
            }
        }
    }

    private void bindImage() {
        ImageData cover = item.getImageInfo();
        // With neither a cover nor a magazine, the image view is left unchanged.
        if (cover != null) {
            coverImage.setImageSpec(cover);
        }
        else if (item.magazine != null) {
            // No cover image yet: request the magazine's data.
            AndroidUtil.loadImageMetadata(Collections.singletonList(item.magazine.remoteId),
                    new SectionItemDataListener(this));
        }
    }
}
