/*
 * A layout that previews a table-of-contents section: a header with cover image and title, up to
 * three item rows, and a footer or subtitle. Callers bind it to the tile view and page, set the
 * section, optionally set the subtitle flag, then call setItems; fadeIn and fadeOut swap between
 * header plus rows and footer or subtitle. Touch events only record the raw screen point, which
 * onClick later hit-tests against the preview and each row to choose what to open. Hover moves and
 * exits update the hovered flag and notify one registered listener.
 */
package flipboard.samsung.spen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import flipboard.activities.DetailActivity;
import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.toc.CoverStoryTabletPage;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TileContainer;
import flipboard.gui.toc.TocTileView;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TOCSectionPreview extends FLRelativeLayout implements View.OnClickListener {
    private static Logger log = Logger.getLogger("sectionpreview");
    private FLImageView imageView;
    private FLStaticTextView titleView;
    private LinearLayout itemContainer;
    private TOCPage pager;
    private View sectionView;
    private Section section;
    private View headerView;
    private View footerView;
    private FLStaticTextView subtitleView;
    private View subtitleDivider;
    private boolean hasSubtitle;
    /**
     * touchX and touchY hold the raw screen coordinates of the last touch, saved by onTouchEvent
     * and read by isInside during onClick.
     */
    private float touchX;
    private float touchY;
    /**
     * Set true by an in-bounds hover move, false when a hover leaves with a listener registered;
     * exposed through isHovered.
     */
    private boolean hovered=false;
    private TOCHoverListener hoverListener;

    public TOCSectionPreview(Context context) {
        super(context);
    }

    public TOCSectionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageView = (FLImageView) findViewById(Ids.preview_image);
        itemContainer = (LinearLayout) findViewById(Ids.preview_items);
    }

    public TOCSectionPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final View getSectionView() {
        return sectionView;
    }

    /**
     * Must be called before onClick, which reads the page index from the pager, and before
     * setItems and setHasSubtitle, which check the bound view's type.
     */
    public final void bind(View view, TOCPage pageView) {
        sectionView = view;
        pager = pageView;
    }

    public final void setSection(Section section) {
        this.section = section;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fetches the child views once inflation has finished; setHasSubtitle, setItems and the
        // fades all assume these fields are set, so they work only after this runs.
        imageView = (FLImageView) findViewById(Ids.preview_image);
        imageView.setAnimated(true);
        itemContainer = (LinearLayout) findViewById(Ids.preview_items);
        titleView = (FLStaticTextView) findViewById(Ids.title);
        int titleHeight = getResources().getDimensionPixelSize(DimenRes.dialog_normal_title_bottom_padding);
        // The selection end is 1.5 times the dimension, e.g. 20 px gives 30; setHasSubtitle and
        // setItems may later replace it.
        titleView.setSelection(0, (int) (1.5f * titleHeight));
        headerView = findViewById(Ids.preview_header);
        footerView = findViewById(Ids.preview_footer);
        subtitleView = (FLStaticTextView) findViewById(Ids.subtitle);
        subtitleDivider = findViewById(Ids.subtitle_divider);
        // The view is its own click listener; onClick picks the target from the last recorded
        // touch point.
        setOnClickListener(this);
    }
    public final void setHoverListener(TOCHoverListener tocHoverListener){
        //Samsung Hover listener support available only from API level 14 and above.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            this.hoverListener = tocHoverListener;
        }else{
            log.error("Fail to add TOC hover listener. Hover feature only available for API version 14 and above.");
        }

    }

    public final void removeHoverListener(TOCHoverListener hoverListener){

        // Compared by reference, so passing a different instance leaves the current listener
        // registered.
        if (this.hoverListener== hoverListener){
            this.hoverListener = null;
        }
    }
    public final boolean isHovered(){
        return hovered;
    }

    @Override
    public void onClick(View v) {
        // Hit tests use the coordinates saved by the last onTouchEvent, not the view passed in.
        if (isInside(TOCSectionPreview.this)) {
            Bundle extras = new Bundle();
            extras.putString("source", "toc");
            extras.putInt("pageIndex", pager.getPageIndex());

            // Row i is matched to element i of section.getItems(); a touch on a row beyond that
            // list opens nothing, and the loop stops at the first row hit.
            if (isInside(itemContainer)) {
                Context context = getContext();
                List<FeedItem2> items = section.getItems();
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    View child = itemContainer.getChildAt(i);
                    if (isInside(child)) {
                        if (items != null && items.size() > i) {
                            // In TV mode the detail screen gets a flat list of item ids, each
                            // album expanded into its inner items' ids, plus the id to show first.
                            if (FlipboardApplication.sInstance.isTvModeOn()) {
                                FeedItem2 feedItem = items.get(i);
                                String currentItemId;
                                // An album starts at its first inner item; an album with no inner
                                // items leaves the id null, so nothing is launched.
                                if (feedItem.isAlbum()) {
                                    if (feedItem.innerItems == null || feedItem.innerItems.isEmpty()) {
                                        currentItemId = null;
                                        log.error("Clicked a section preview item of type album but has no sub items");
                                    } else {
                                        currentItemId = feedItem.innerItems.get(0).id;
                                    }
                                } else {
                                    currentItemId = feedItem.id;
                                }
                                ArrayList<String> itemIds = new ArrayList<String>();
                                for (FeedItem2 item: items) {
                                    if (item.isAlbum()) {
                                        if (item.innerItems != null && !item.innerItems.isEmpty()) {
                                            for (FeedItem2 subItem : item.innerItems) {
                                                itemIds.add(subItem.id);
                                            }
                                        }
                                    } else {
                                        itemIds.add(item.id);
                                    }
                                }
                                // Example: items [A, album{B,C}, D] give ids [A, B, C, D], and
                                // clicking the album row starts at B.
                                if (!itemIds.isEmpty() && currentItemId != null) {
                                    //items is already ordered correctly now extra_current_item is the one that should be shown
                                    Intent intent = new Intent(context, DetailActivity.class);
                                    intent.putExtra("sid", section.getSectionId());
                                    String[] orderedItems = itemIds.toArray(new String[itemIds.size()]);
                                    intent.putExtra("extra_item_ids", orderedItems);
                                    intent.putExtra("extra_current_item", currentItemId);
                                    context.startActivity(intent);
                                }
                            } else {
                                // Outside TV mode the section intent carries the source and page
                                // index extras plus the clicked item's id.
                                Intent intent = section.createIntent(context, extras);
                                intent.putExtra("item", items.get(i).id);
                                context.startActivity(intent);
                            }

                        }
                        break;
                    }
                }
            } else {
                // A touch inside the preview but outside the item rows opens the section itself
                // with the same extras.
                Context context = getContext();
                Intent intent = section.createIntent(context, extras);
                context.startActivity(intent);
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates match the getLocationOnScreen values used by isInside; returning
        // false leaves the event unconsumed here.
        touchX = event.getRawX();
        touchY = event.getRawY();
        return false;
    }
    @Override
    public boolean onHoverEvent(MotionEvent event){
        boolean handled = false;

        // A hover move at raw (0,0) skips the bounds check and counts as inside.
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE){
            //Check if the event coordinates are out of this view bounds
          if ( 0 != event.getRawX() || 0 != event.getRawY() ){

              int[] vLocations = { 0, 0 };
              this.getLocationOnScreen(vLocations);
              // Bounds are inclusive: a view at (100,200) sized 300x150 holds x from 100 to 400
              // and y from 200 to 350.
              boolean isInside = event.getRawX() >= vLocations[0] &&  event.getRawX() <= vLocations[0] + this.getWidth() &&
                      event.getRawY() >= vLocations[1] && event.getRawY() <= vLocations[1] + this.getHeight();
              // Leaving the bounds during a move is treated as an exit and returns false; hovered
              // changes here only when a listener is registered.
              if (!isInside){
                  if (hoverListener!=null){
                      ///Calculating exit event location
                      String message = " Section Preview send calculated hover exit event at Section " + section.getTitle();
                      hovered = false;
                      hoverListener.onHoverExit(this);
                  }
                  return handled;
              }
          }
          hovered = true;
          handled = true;
        }else if (event.getAction()== MotionEvent.ACTION_HOVER_EXIT){
            if (hoverListener!=null){
                String message = " Section Preview send hover exit event at Section " + section.getTitle();
                hovered = false;
                hoverListener.onHoverExit(this);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Compares the saved touch point with the child's on-screen rectangle, edges included.
     */
    private boolean isInside(View childView) {
        int[] vLocations = { 0, 0 };
        childView.getLocationOnScreen(vLocations);
        return touchX >= vLocations[0] && touchX <= vLocations[0] + childView.getWidth() &&
                touchY >= vLocations[1] && touchY <= vLocations[1] + childView.getHeight();
    }

    public final void setItems(List<FeedItem2> items) {
        // Nothing is updated when the section has no current item; otherwise that cover item
        // decides the header image.
        FeedItem2 coverItem = section.getCurrentItem();
        if (coverItem != null) {
            // A non-playable cover gets a solid background from the tile color table at the
            // current tile's index, and only when the bound view is a TileContainer.
            if (!coverItem.isPlayable()) {
                if (sectionView instanceof TileContainer) {
                    int index = ((TileContainer) sectionView).getCurrentTile().getColorIndex();
                    final Drawable color = getResources().getDrawable(TocTileView.tileColors[index]);
                    imageView.setBackgroundDrawable(color);
                }
            } else {
                imageView.setImageSource(coverItem);
            }

            if (coverItem != null) {
                if (section.isPlaceholder()) {
                    titleView.setText(getResources().getString(StringIds.add_section_title));
                } else {
                    titleView.setText(section.getTitle());
                }
            }
            // With a subtitle, outside TV mode, the title selection drops to the plain preview
            // padding instead of 1.5 times it; setHasSubtitle must run first for this to apply.
            if (hasSubtitle && !FlipboardApplication.sInstance.isTvModeOn()) {
                int titleHeight = getResources().getDimensionPixelSize(DimenRes.preview_title_padding);
                titleView.setSelection(0, titleHeight);
            }
            // At most the first three items become rows; fewer items give fewer rows.
            List<SectionPreviewItem> itemList = new ArrayList<SectionPreviewItem>();
            for (FeedItem2 item : items) {
                itemList.add(new SectionPreviewItem(this, item));
                if (itemList.size() >= 3) {
                    break;
                }
            }
            // Old rows are cleared first so repeated calls don't stack rows.
            itemContainer.removeAllViews();
            for (int i = 0; i < itemList.size(); i++) {
                View itemView = View.inflate(getContext(), LayoutRes.section_preview_item, null);
                TextSegmentTarget title = (TextSegmentTarget) itemView.findViewById(Ids.item_title);
                TextSegmentTarget description = (TextSegmentTarget) itemView.findViewById(Ids.item_description);
                TextSegmentTarget timestamp = (TextSegmentTarget) itemView.findViewById(Ids.item_time);
                View divider = itemView.findViewById(Ids.item_divider);

                // Only rows after the first show a divider, so dividers fall between rows.
                if (i > 0) {
                    divider.setVisibility(View.VISIBLE);
                }
                SectionPreviewItem item = itemList.get(i);
                title.setText(item.title);
                if (item.description != null && item.description.length() > 0) {
                    description.setText(item.description);
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
                // The item's created time is multiplied by 1000 before formatting, e.g. 1,700
                // becomes 1,700,000.
                timestamp.setText(CommonUtil.formatRelativeTime(getContext(), item.lastModified * 1000));
                itemContainer.addView(itemView);
            }
        }
    }

    /**
     * Shows header and rows; with a subtitle the footer hides at once and subtitle and divider
     * fade out in half the time, e.g. 400 ms gives 200 ms, otherwise the footer fades out.
     */
    public void fadeIn(int fadeTime) {
        fadeIn(headerView, fadeTime);
        fadeIn(itemContainer, fadeTime);
        if (hasSubtitle) {
            footerView.setVisibility(View.GONE);
            fadeOut(subtitleView, fadeTime / 2);
            fadeOut(subtitleDivider, fadeTime / 2);
        } else {
            fadeOut(footerView, fadeTime);
        }
    }

    /**
     * Reverse of fadeIn: header and rows fade out while the subtitle and divider, or the footer,
     * fade in over the full time.
     */
    public void fadeOut(int fadeTime) {
        fadeOut(headerView, fadeTime);
        fadeOut(itemContainer, fadeTime);
        if (hasSubtitle) {
            fadeIn(subtitleView, fadeTime);
            fadeIn(subtitleDivider, fadeTime);
        } else {
            fadeIn(footerView, fadeTime);
        }
    }

    /**
     * Fill-before applies the starting alpha of 0 ahead of the animation's start.
     */
    static void fadeIn(View view, int fadeTime) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(fadeTime);
        anim.setFillBefore(true);
        view.startAnimation(anim);
    }

    /**
     * Fill-after keeps alpha 0 once the animation ends, so the view stays invisible while its
     * visibility and layout space are unchanged.
     */
    static void fadeOut(View view, int fadeTime) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(fadeTime);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Needs onFinishInflate for the title view and bind for the cover-page check; call it before
     * setItems, which reads the flag.
     */
    public final void setHasSubtitle(boolean valueOf) {
        hasSubtitle = valueOf;
        if (valueOf) {
            int titleHeight = getResources().getDimensionPixelSize(DimenRes.preview_title_padding);
            titleView.setSelection(0, (int) (1.5f * titleHeight));
            // 15 dp converted to pixels, e.g. 30 px at a density of 2.0.
            int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

        // Only a CoverStoryTabletPage bound view supplies subtitle text, copied from its summary
        // view; other views leave subtitle and divider untouched.
        if (sectionView instanceof CoverStoryTabletPage) {
                CoverStoryTabletPage cover = (CoverStoryTabletPage) sectionView;
                subtitleView.setText(cover.getSummaryView().getText());
                subtitleView.setVisibility(View.VISIBLE);
                int subTitleHeight = getResources().getDimensionPixelSize(DimenRes.dialog_small_title_bottom_padding);
                subtitleView.setSelection(0, (int) (1.5f * subTitleHeight));

                subtitleDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean hasSubtitle() {
        return hasSubtitle;
    }
}
