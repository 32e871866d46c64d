/*
 * Builds a table-of-contents tile that shows the cover story's author name over a logo thumbnail,
 * inflating its own layout and adopting the inherited caption view into it. initViews builds the
 * view tree and loadItem fills the title from the item's author. onImageInfo posts a TileImageUpdater
 * that picks the logo from the image's average brightness. It also records, once while the
 * application's enabled flag is false, how long the contents took to load since launch. The
 * inflated tileContainer is measured and laid out by hand, since it is attached through addView
 * but this class positions it itself.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.io.BitmapEntry;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public final class CoverStoryTileView extends TocTileView {

    protected FLStaticTextView titleView;
    ImageView thumbnail;
    private ViewGroup tileContainer;

    /**
     * Passes fixed -1, -1 and false to the base constructor; only the tall flag comes from the
     * caller.
     */
    CoverStoryTileView(TileContainer container, boolean tall) {
        super(container, -1, -1, false, tall);
    }

    @Override
    protected final void initViews(boolean tall) {
        // Called first, before any views are inflated or added below.
        FlipboardManager.instance.checkUiThread("CoverStoryTileView:initView");

        // The base class must run first, because captionView, which is moved below, comes from it.
        super.initViews(tall);
        Context context = getContext();
        // Inflated with no parent, so nothing is attached until the addView call further down.
        tileContainer = (ViewGroup) View.inflate(context, LayoutRes.cover_story_tile, null);
        titleView = (FLStaticTextView) tileContainer.findViewById(Ids.cover_story_tile_title);
        titleView.setTypeface(FlipboardManager.instance.mediumTypeface);
        addView(tileContainer);

        // The page label and thumbnail are looked up by id because the caption's layout rules
        // below need their ids.
        FLLabelTextView pageLabel = (FLLabelTextView) tileContainer.findViewById(Ids.cover_story_tile_page_label);
        thumbnail = (ImageView) tileContainer.findViewById(Ids.cover_story_tile_thumbnail);

        // Move the caption view inside this tile's layout, between the thumbnail and the page label
        if (captionView != null) {
            ((ViewGroup)captionView.getParent()).removeView(captionView);
            tileContainer.addView(captionView);
            // The cast holds only because tileContainer's root layout hands out RelativeLayout
            // parameters once the caption is added to it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)captionView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, thumbnail.getId());
            params.addRule(RelativeLayout.ABOVE, pageLabel.getId());
            captionView.setLayoutParams(params);
            captionView.setSelection(Typeface.NORMAL, getResources().getDimensionPixelSize(DimenRes.tile_caption_font_size));
            captionView.setPadding(AndroidUtil.dpToPx(12.0f, context), AndroidUtil.dpToPx(20.0f, context), AndroidUtil.dpToPx(20.0f, context), AndroidUtil.dpToPx(2.0f, context));
        }

    }

    @Override
    protected final void loadItem() {
        super.loadItem();
        ActivitySummaryFormatter formatter = new ActivitySummaryFormatter(getContext());

        // The author name comes from the formatter, so page must already be set when loadItem
        // runs.
        String userName = formatter.getAuthorName(page.tileFactory);
        titleView.setText(userName);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives tileContainer exactly the bounds this tile received, after the base class has laid
        // out its own children.
        tileContainer.layout(left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inner container gets the same measure specs as the tile, so it takes the tile's full
        // size.
        tileContainer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the title view created in initViews, or null if initViews has not run.
     */
    public final FLStaticTextView getTitleView() {
        return this.titleView;
    }

    @Override
    public final void onImageInfo(BitmapEntry entry) {

        // Both checks are needed because thumbnail exists only after initViews and the entry may
        // be missing; the image change is posted to the UI thread.
        if (thumbnail != null && entry != null) {
            float brightness = entry.averageBrightness();
            FlipboardManager.instance.postToUiThread(new TileImageUpdater(this, brightness));
        }

        // The flag makes the timing event fire only once, since it is set to true immediately
        // after being sent.
        if (!FlipboardApplication.sInstance.enabled) {

            UsageEvent.trackTiming("toc_load_since_app_launch", System.currentTimeMillis() - FlipboardApplication.sInstance.startTime);

            FlipboardApplication.sInstance.enabled = true;
        }

        // The superclass binding runs last, after the logo update is posted and the timing event
        // is sent.
        super.onImageInfo(entry);
    }

}
