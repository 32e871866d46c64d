/*
 * Shows a rotating cover page built from the current user's cover-stories section. reload() walks
 * the section's items, keeps those with a large enough image, starts downloads for their images,
 * shuffles them, and writes up to four upper-cased author names into the sections line.
 * onToggled() records the paging position and tears the page down when it is off or more than one
 * position away. showNextPage() then adds one new image view and fills the title, author, source
 * and domain views, or falls back to a placeholder when nothing qualified. bindViews() must run
 * before the view is attached, because attaching registers on and reloads the section it sets.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.TextAndUrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class CoverPage extends FLRelativeLayout implements ToggleListener, Observer {
    static final Logger log = Logger.getLogger("cover");
    /**
     * Placeholder drawables that showNextPage cycles through, in order, when no item qualifies as
     * a cover.
     */
    static final int[] placeholderIds = new int[]{Drawables.cover_placeholder_1, Drawables.cover_placeholder_2, Drawables.cover_placeholder_3};
    /**
     * Qualifying cover items, rebuilt and shuffled by every reload; currentIndex indexes into this
     * list.
     */
    final List<FeedItem2> items = new ArrayList<FeedItem2>();
    /**
     * Downloads started for cover and author images; reload closes all of them before starting a
     * new set.
     */
    final List<Download> imageRequests = new ArrayList<Download>();
    /**
     * Last position passed to onToggled while on, or Integer.MIN_VALUE after the page was turned
     * off; showNextPage only advances when this is exactly 0.
     */
    int pendingScroll = Integer.MIN_VALUE;
    TextSegmentTarget authorView;
    TextSegmentTarget sourceView;
    TextSegmentTarget sectionsView;
    TextSegmentTarget pageCountView;
    int currentIndex;
    FeedItem2 currentItem;
    TimerTask rotationTask;
    int flipCount;
    /**
     * True when a page change is wanted but has not been drawn yet; onToggled calls showNextPage
     * only while this is set.
     */
    boolean updating;
    boolean dotsHidden;
    Section section;
    ViewGroup pageContainer;
    View infoView;
    FLStaticTextView titleView;
    FLImageView coverImage;
    private ImageView imageView;
    private View bottomView;
    CoverAnimationType listener;
    FlipDirection coverTile;

    public CoverPage(Context context) {
        super(context);
    }

    public CoverPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindViews() {
        // Starts true so the first toggle to position 0 draws a page.
        updating = true;
        section = FlipboardManager.instance.getCurrentUser().getCoverSection();
        pageContainer = (ViewGroup) findViewById(Ids.cover_page_container);
        infoView = findViewById(Ids.cover_info);
        titleView = (FLStaticTextView) findViewById(Ids.cover_title);
        coverImage = (FLImageView) findViewById(Ids.cover_avatar);
        authorView = (TextSegmentTarget) findViewById(Ids.cover_author);
        sourceView = (TextSegmentTarget) findViewById(Ids.cover_source);
        pageCountView = (TextSegmentTarget) findViewById(Ids.cover_domain);
        sectionsView = (TextSegmentTarget) findViewById(Ids.cover_sections);
        coverImage.setForeground(getResources().getDrawable(Drawables.cover_avatar_foreground));

        bottomView = findViewById(Ids.cover_bottom);
        imageView = (ImageView) findViewById(Ids.cover_logo);
        if (FlipboardManager.isSamsungStore) {
            imageView.setImageResource(Drawables.cover_logo_samsung);
        }
        pageContainer.setOnClickListener(new ParentScrollClickListener(this));
    }

    final void reload() {
        // Closing the previous requests first keeps downloads for a discarded item set from
        // staying open once the lists are cleared.
        for (Download request : imageRequests) {
            request.close();
        }
        items.clear();
        imageRequests.clear();
        Set<String> sectionTitles = new HashSet<String>();
        section.getLoadedItems();

        for (FeedItem2 item : section.getItems()) {
            collectCovers(item, sectionTitles);
        }

        // showNextPage increments before reading, so after a reload the first item shown is index
        // 1 when there are two or more items; with exactly one it wraps to index 0.
        currentIndex = 0;
        Collections.shuffle(items);

        // Author names are shuffled too; with 6 names the text holds 4 of them on separate lines
        // plus an "and more" line, while with exactly 4 no suffix is added.
        List<String> sortedSectionTitles = new ArrayList<String>(sectionTitles);
        Collections.shuffle(sortedSectionTitles);
        StringBuilder sectionTitle = new StringBuilder();
        for (int i = 0; i < Math.min(4, sortedSectionTitles.size()); i++) {
            if (i > 0) {
                sectionTitle.append('\n');
            }
            sectionTitle.append(sortedSectionTitles.get(i));
        }
        if (sortedSectionTitles.size() > 4) {
            sectionTitle.append('\n');
            sectionTitle.append(getResources().getString(StringIds.and_more));
        }
        sectionsView.setText(sectionTitle);
    }

    /**
     * Recurses through groups and albums and judges only leaf items. A leaf qualifies when it is
     * not hidden, has no flags, and its image is at least 350 by 350. Its ImageData must also call
     * it suitable, or, when it has no ImageData, its imageFlags must be absent or lack "graphics".
     * Author names are collected from every leaf, whether or not it qualifies.
     */
    private void collectCovers(FeedItem2 item, Set<String> sectionTitles) {
        if (item.isGroup() || item.isAlbum()) {
            for (FeedItem2 groupItem : item.subItems) {
                collectCovers(groupItem, sectionTitles);
            }
        } else {
            ImageData image = item.getBestImage();
            boolean hasLargeImage =  !item.isHidden && item.nsfw <= 0 && item.hasImage() &&
                    item.getImageWidth() >= 350 && item.getImageHeight() >= 350 &&
                    (image != null
                    ? image.isCroppable()
                    : item.originalHints == null || !item.originalHints.contains("graphics"));
            if (hasLargeImage) {
                items.add(item);
                // The image URL is chosen for the current screen size; a null URL adds an item
                // with no prefetch.
                String url = item.getImageUrlForSize(FlipboardApplication.sInstance.getScreenWidth(), FlipboardApplication.sInstance.getScreenHeight());
                if (url != null) {
                    imageRequests.add(DownloadManager.instance.download(url));
                }
                String itemUrl = item.thumbInfo != null ? item.thumbInfo.getUrl() : null;
                if (itemUrl != null) {
                    imageRequests.add(DownloadManager.instance.download(itemUrl));
                }
            }
            // The name comes from the primary item, not the wrapper; upper-casing plus the set
            // merges duplicates that differ only in case.
            item = item.getPrimaryItem();
            if (item.sectionName != null) {
                sectionTitles.add(item.sectionName.toUpperCase());
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is added on every attach and removed on detach, so events only arrive while
        // attached; each attach also rebuilds the item list.
        section.addObserver(this);
        reload();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        section.removeObserver(this);
    }

    @Override
    public final void onEvent(Object source, Object what, final Object data) {
        // The cast throws ClassCastException if what is not a SectionUpdateEvent; only END_UPDATE
        // leads to work, which is posted to the UI thread.
        if (((SectionUpdateEvent) what) == SectionUpdateEvent.END_UPDATE) {
            FlipboardManager.instance.postToUiThread(new CoverPageRunnable(this));
        }
    }

    @Override
    public final void onToggled(boolean on, int pos) {
        // Off, or farther than one page away (for example pos 2 or -2): cancel rotation, stop
        // child animations and drop all pages. On and adjacent (for example pos -1) only records
        // the position; showNextPage then defers until pos 0 arrives.
        if (!on || Math.abs(pos) > 1) {
            pendingScroll = Integer.MIN_VALUE;
            if (rotationTask != null) {
                rotationTask.cancel();
                rotationTask = null;
            }
            for (int i = pageContainer.getChildCount() - 1; i >= 0; i--) {
                pageContainer.getChildAt(i).clearAnimation();
            }
            if (pageContainer.getChildCount() > 0) {
                pageContainer.removeAllViews();
            }
        } else {
            pendingScroll = pos;
            if (updating) {
                showNextPage();
            }
        }
    }

    final void showNextPage() {
        // Not the visible page yet: keep the request pending so the next onToggled with pos 0
        // draws it.
        if (pendingScroll != 0) {
            updating = true;
            return;
        }

        updating = false;
        // Counts every page actually drawn, including placeholders.
        flipCount++;

        View coverView;
        if (items.size() == 0) {
            // With no items, currentIndex walks the three placeholders: 0 to 1, 1 to 2, 2 back to
            // 0.
            currentIndex = (currentIndex + 1) % placeholderIds.length;
            currentItem = null;

            CoverPageImageView view = new CoverPageImageView(this, getContext());
            AndroidUtil.setVisibilityIfChanged(view, INVISIBLE);
            view.setPlaceholder(placeholderIds[currentIndex]);
            pageContainer.addView(view);
            titleView.setText("");
            coverView = bottomView;
            AndroidUtil.setVisibilityIfChanged(infoView, INVISIBLE);
            // The placeholder case hides the info block and removes the bottom view from layout,
            // so no title or author data is shown.
            AndroidUtil.setVisibilityIfChanged(coverView, GONE);
            return;
        }

        // Wraps around the shuffled list; with 5 items, index 4 goes to 0.
        currentIndex = (currentIndex + 1) % items.size();
        currentItem = items.get(currentIndex);

        CoverPageImageView view = new CoverPageImageView(this, getContext());
        view.resetAlignment();
        AndroidUtil.setVisibilityIfChanged(view, INVISIBLE);
        view.setImageSource(currentItem);
        pageContainer.addView(view);
        // A null title becomes empty text so the previous item's title does not remain.
        String title = currentItem.title;
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        infoView.requestLayout();
        // Author image and name come from the primary item, while source and domain come from the
        // current item itself.
        FeedItem2 target = currentItem.getPrimaryItem();
        if (target.thumbInfo != null) {
            coverImage.setImageUrl(target.thumbInfo.getUrl());
        }
        authorView.setText(target.sectionName);
        sourceView.setText(currentItem.magazine != null ? currentItem.magazine.title : "");

        String domainName = null;
        if (currentItem.sourceUrl != null) {
            domainName = TextAndUrlUtil.getHostName(currentItem.sourceUrl);
        }
        // Shows "/ host" when the source URL yields a host name, otherwise empty text.
        pageCountView.setText(domainName != null ? ("/ " + domainName) : "");
        AndroidUtil.setVisibilityIfChanged(infoView, VISIBLE);
        coverView = bottomView;
        // The bottom view stays GONE once hideDots has been called.
        AndroidUtil.setVisibilityIfChanged(coverView, dotsHidden ? View.GONE : VISIBLE);
    }

    final public FeedItem2 getCurrentItem() {
        return currentItem;
    }

    public final void hideDots() {
        dotsHidden = true;
    }

    public final Section getSection() {
        return section;
    }

    public void onShareItem() {
        // Only acts while currentIndex points inside the list. It also marks an update as pending,
        // so the next toggle to position 0 advances the page. currentItem can be null here after a
        // placeholder was shown.
        if (currentIndex < items.size()) {
            updating = true;
            FeedItem2 item = getCurrentItem();
            if (item != null) {
                SocialHelper.showItemMenu(((FlipboardActivity) getContext()), section, item);
            }
        }
    }
}
