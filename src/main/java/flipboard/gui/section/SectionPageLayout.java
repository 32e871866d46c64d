/*
 * Lays out one page of a section, placing each feed item view in a block whose position and size
 * come from the group's layout template as fractions of the page. The constructor builds the
 * action bar and its menu; views are then added with addItemView in the same order as the group's
 * items, because item i, view i and block i are matched by index throughout. bindSection sets the
 * header, padding, title and footer and must run before bindItems, which throws without a section.
 * onMeasure and onLayout share the space left after the scrubber or footer and the header, and
 * dispatchDraw adds divider lines between blocks.
 */
package flipboard.gui.section;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import flipboard.activities.LaunchActivity;
import flipboard.activities.SettingsDensityActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.MenuRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.FlippingContainer;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.ImageBindable;
import flipboard.gui.item.Bindable;
import flipboard.gui.section.item.ImageLayout;
import flipboard.gui.section.item.PostItem;
import flipboard.json.JsonObject;
import flipboard.model.DialogStyle;
import flipboard.model.FeedItem2;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.service.User;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioPlayerState;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a section showing a group of items laid out in blocks.
 */
public class SectionPageLayout extends ViewGroup implements ToggleListener {
    Logger logger = Logger.getLogger("layouts");

    /**
     * The FlipboardManager instance.
     */
    final FlipboardManager appState = FlipboardManager.instance;

    /**
     * Layout to use.
     */
    final PageLayout layout;

    /**
     * The Group that this page represents.
     */
    final Group group;

    /**
     * The section.
     */
    Section section;

    /**
     * The items shown on this page.
     */
    List<FeedItem2> items;

    /**
     * The individual item views.
     */
    List<View> itemViews;

    /**
     * The action bar at the top of the page.
     */
    FLActionBar actionBar;

    /**
     * Main menu.
     */
    ActionMenu actionMenu;

    /**
     * If true, use the compact item padding.
     */
    boolean compact;

    /**
     * Set by setLargeHeader; like compact and dense, it makes bindSection use the compact padding
     * dimension for both directions.
     */
    boolean largeHeader;

    /**
     * When true, bindSection neither derives white icons from fullBleedFirst nor gives the action
     * bar its dark background.
     */
    boolean suppressHeader;

    /**
     * Set by setDarkMode; on its own it turns on useWhiteIcons in bindSection.
     */
    private boolean darkBackground;

    /**
     * If true, the header uses white icons and light text.
     */
    boolean useWhiteIcons;

    /**
     * Set by prepareActionBar; when true, bindSection never makes the action bar a sub bar.
     */
    private boolean actionBarPrepared;

    /**
     * Passed to the action bar's back button together with useWhiteIcons in bindSection.
     */
    boolean showShadow;

    /**
     * If true, items at the top of the page extend under the header.
     */
    boolean fullBleedFirst;

    /**
     * If true, the first item only keeps its top padding.
     */
    boolean firstItemPadded;

    /**
     * If true, dividers have been disabled
     */
    boolean dividersDisabled;

    /**
     * When set and there is no footer, its tallest child's height is kept free at the bottom in
     * both measure and layout, and drawWithScrubber draws it over the page.
     */
    SectionScrubber scrubber;

    boolean pendingLayout;

    /**
     * Created once in bindSection, only when shouldShowFooter holds; while it exists it takes the
     * scrubber's place at the bottom of the page.
     */
    ViewGroup footer;

    /**
     * Observer registered on the section while the title is shown.
     */
    Observer<Section, SectionUpdateEvent, Object> sectionObserver;

    /**
     * Header shown for franchise groups.
     */
    SectionFranchiseHeaderOverlay franchiseHeader;

    /**
     * Set by setDense; chooses the compact padding in bindSection.
     */
    boolean dense;
    /**
     * Recorded only by the TV branch of applyItemPadding, from the top and side values it is
     * given.
     */
    int horizontalPadding;
    int verticalPadding;
    /**
     * Stroke used by dispatchDraw for every divider line; its width is fixed in the constructor.
     */
    private Paint dividerPaint;

    /**
     * Takes the template and items from the group, inflates the TV or regular action bar, and
     * fills the menu only when the user is not launching. setWillNotDraw(false) is needed so that
     * dispatchDraw and the background are drawn for this ViewGroup.
     */
    public SectionPageLayout(Context context, final Group group) {
        super(context);
        layout = group.template;
        items = group.items;
        this.group = group;
        itemViews = new ArrayList<>();
        setWillNotDraw(false);

        //  add action bar
        actionBar = (FLActionBar) View.inflate(getContext(), FlipboardApplication.sInstance.isTvModeOn() ? LayoutRes.action_bar_tv : LayoutRes.action_bar, null);
        actionMenu = new ActionMenu(getContext());
        appState.getCurrentUser();
        // Menu items are inflated only here, so later lookups by id in enableMenuItem and
        // bindSection rely on this branch having run.
        if (User.isNotLaunching()) {
            ((Activity) getContext()).getMenuInflater().inflate(MenuRes.section_page_menu, actionMenu);
            actionMenu.findItemById(Ids.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                ActionBarItem item = actionMenu.findItemById(Ids.tv_settings);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
            // The audio item is looked up with a null check and enabled only while the shared
            // player exists and is playing.
            ActionBarItem audioMenuItem = actionMenu.findItemById(Ids.audio);
            if (audioMenuItem != null) {
                audioMenuItem.withEnabled(AudioPlayer.instance != null && AudioPlayer.instance.isPlaying());
            }
            actionMenu.findItemById(Ids.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            actionMenu.findItemById(Ids.like).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            actionMenu.findItemById(Ids.page_action).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Stays disabled until enableMenuItem turns it on.
            actionMenu.findItemById(Ids.page_action).withEnabled(false);

            //  disabled until the section is known
            actionMenu.findItemById(Ids.unsubscribe).withEnabled(false);
            // These stay disabled until updateMenuForSection finds an owned magazine;
            // magazine_options is not enabled by any method here.
            actionMenu.findItemById(Ids.edit_magazine).withEnabled(false);
            actionMenu.findItemById(Ids.magazine_options).withEnabled(false);
            actionMenu.findItemById(Ids.unsubscribe).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            actionMenu.findItemById(Ids.add_to_profile).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            actionMenu.findItemById(Ids.secondary_action).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            actionMenu.findItemById(Ids.edit_magazine).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            actionMenu.findItemById(Ids.magazine_options).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // debug items showing the layout id and a ContentDrawer search entry
            if (FlipboardManager.instance.isFlipsterEnabled) {
                actionMenu.addItem("Layout: " + layout.id);
                actionMenu.addItemWithTitle(0, 457891, 0, "ContentDrawer search");
            }
        }
        // The action bar is added as the first child; addItemView brings it to the front once
        // every block is filled, so it draws above items that extend under it.
        actionBar.setMenu(actionMenu);
        addView(actionBar);

        //  the divider for items
        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(ColorRes.divider));
        dividerPaint.setStyle(Paint.Style.STROKE);
        Float density = getResources().getDisplayMetrics().density;
        // Outside TV mode the line is 1.5 dp, for example 3 px at density 2.0; in TV mode the
        // width is 0, which Android paints as a one-pixel hairline.
        dividerPaint.setStrokeWidth((FlipboardApplication.sInstance.isNotTvMode() ? 1.5f : 0) * density);
    }

    /**
     * Enables the page action item that the constructor left disabled, under the same launching
     * check, since the items exist only when the menu was inflated.
     */
    public final void enableMenuItem() {
        appState.getCurrentUser();
        if (User.isNotLaunching()) {
            actionMenu.findItemById(Ids.page_action).withEnabled(true);
        }
    }

    /**
     * Puts the new view at the old view's index in itemViews, so it keeps the old item and block;
     * as a child it is appended at the end, but layout goes by itemViews order. Nothing changes if
     * oldView, compared with equals, is not in the list.
     */
    public final void replaceItemView(View oldView, View newView) {
        int n = itemViews.size();
        for (int i = 0; i < n; i++) {
            if (oldView.equals(itemViews.get(i))) {
                itemViews.remove(i);
                removeView(oldView);
                itemViews.add(i, newView);
                addView(newView);
            }
        }
    }

    // Update the menu for a particular section. Subscribable sections the current user can edit get
    // their extra items enabled; magazines also get the add to profile item.
    public final void updateMenuForSection(Section section) {
        // Builds with isChinaBuild set leave the menu as the constructor configured it.
        if (!FlipboardManager.isChinaBuild) {
            // A magazine owned by the current user gets unsubscribe, add to profile and edit
            // magazine enabled, and its contributors fetched with a SubscriptionCallback for this
            // page; a magazine not owned by the user fetches contributors with no callback, and
            // other sections change nothing.
            if (section.isMagazine() && section.isOwnedBy(FlipboardManager.instance.getCurrentUser())) {
                actionMenu.findItemById(Ids.unsubscribe).withEnabled(true);
                if (section.isMagazine()) {
                    ActionBarItem addToProfile = actionMenu.findItemById(Ids.add_to_profile);
                    addToProfile.withEnabled(true);
                }
                actionMenu.findItemById(Ids.edit_magazine).withEnabled(true);
                section.fetchContributors(new SubscriptionCallback(this, section));
            } else if (section.isMagazine()) {
                section.fetchContributors(null);
            }
        }
    }

    /**
     * Call before bindSection for it to take effect: the flag set here stops bindSection from
     * turning the action bar into a sub bar.
     */
    public final void prepareActionBar() {
        actionBar.hideCenterView();
        actionBarPrepared = true;
    }

    public final void setScrubber(SectionScrubber scrubber) {
        this.scrubber = scrubber;
    }

    /**
     * Outside TV mode the top and side arguments are ignored and padding is taken from the
     * item_padding dimension per block edge; in TV mode the arguments give the gaps between items.
     * Blocks are read as fractions: getLeft is the x offset, getRight the y offset, getTop the
     * width and getBottom the height, the same way measureItems uses them.
     */
    private void applyItemPadding(int top, int side) {
        final int orientation = getResources().getConfiguration().orientation;
        // Portrait selects the portrait block set of the template.
        boolean includeLeftRight = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (FlipboardApplication.sInstance.isNotTvMode()) {
            //  Only pad out the individual items if there are more than 1 item,
            //  otherwise this is a cover page.
            if (items != null && items.size() > 1) {
                // With a single item the page is treated as a cover and the items keep their own
                // padding.
                boolean isFooterVisible = shouldShowFooter();
                for (int i = 0; i < itemViews.size(); ++i) {
                    String blockType = items.get(i).type;
                    // Only full-bleed pages and image or video blocks have their padding
                    // recomputed; any other item keeps the padding it already has.
                    if (fullBleedFirst || ("image".equals(blockType) || "video".equals(blockType))) {
                        PageEdges pageRect = layout.getBlocks(includeLeftRight).get(i);
                        View v = itemViews.get(i);
                        int left = v.getPaddingLeft();
                        int top2 = v.getPaddingTop();
                        int right = v.getPaddingRight();
                        int bottom = v.getPaddingBottom();
                        int itemPadding = getResources().getDimensionPixelSize(DimenRes.item_padding);
                        // For example, a block at y 0.5 gets item_padding on top, while one at y 0
                        // keeps its current top padding.
                        if(pageRect.getRight(includeLeftRight) > 0){
                            // Not at the top of the page
                            top2 = itemPadding;
                        }
                        // A block at y 0.5 with height 0.5 ends at 1.0 and keeps its bottom
                        // padding unless the footer is shown; sums within 0.01 of 1 count as
                        // reaching the bottom.
                        if(pageRect.getRight(includeLeftRight) + pageRect.getBottom(includeLeftRight) < 0.99 || isFooterVisible){
                            // Not at the bottom of the page, or the footer is visible
                            bottom = itemPadding;
                        }
                        // A block at x 0 keeps its left padding; any other x gets item_padding.
                        if (pageRect.getLeft(includeLeftRight) > 0) {
                            // Not at the left edge of the page
                            left = itemPadding;
                        }
                        // x plus width below 0.99, such as 0 plus 0.5, means the block stops short
                        // of the right edge and gets item_padding on the right.
                        if (pageRect.getLeft(includeLeftRight) + pageRect.getTop(includeLeftRight) < 0.99) {
                            // Not at the right edge of the page
                            right = itemPadding;
                        }
                        // Sides not matched above keep the view's existing padding values.
                        v.setPadding(left, top2, right, bottom);
                    }
                }
            }
        } else {
            // apply padding between items
            verticalPadding = top;
            horizontalPadding = side;
            for (int i = 0; i < itemViews.size(); i++) {
                View v = itemViews.get(i);
                PageEdges pageRect = layout.getBlocks(includeLeftRight).get(i);
                FeedItem2 item = items.get(i);
                if (FlipboardApplication.sInstance.isNotTvMode() &&
                        (item.type == null || item.type.equals("image"))) {
                    v.setPadding(0, 0, 0, 0);
                    continue;
                }
                // Full and half blocks skip edge padding entirely; only media items, or items with
                // no type, in them are cleared to zero.
                if (pageRect.isFull || (pageRect.isHalf)) {
                    if (item.type == null || item.type.equals("image") || item.type.equals("video")) {
                        v.setPadding(0, 0, 0, 0);
                    }
                    continue;
                }
                int left, top2, right, bottom;
                // A block at x 0 gets the side padding on its left, any other block the vertical
                // value; top and bottom always use the vertical value.
                left = pageRect.getLeft(includeLeftRight) == 0 ? side : top;
                top2 = top;
                bottom = top;
                right = bottom;
                // Only when x plus width equals exactly 1, as with 0.5 plus 0.5, does the right
                // side use the side padding.
                if (pageRect.getLeft(includeLeftRight) + pageRect.getTop(includeLeftRight) == 1) {
                    right = side;
                }
                v.setPadding(left, top2, right, bottom);
            }
            // A full-bleed first item loses all its padding unless its type is post or missing, so
            // it can reach the page edges and run under the header.
            if (fullBleedFirst && items != null && items.size() > 0 && items.get(0).type != null && !items.get(0).type.equals("post")) {
                View first = itemViews.get(0);
                first.setPadding(0, 0, 0, 0);
            }
            // Runs after the full-bleed reset, so with both flags set and a non-post first item
            // the item ends up with zero on every side.
            if (firstItemPadded) {
                View v = itemViews.get(0);
                int top2 = v.getPaddingTop();
                int left = 0;
                int right = 0;
                int bottom = 0;
                v.setPadding(left, top2, right, bottom);
            }
        }
    }

    /**
     * The number of views is capped at the template's block count; any extra view is logged and
     * not added. The order of calls decides which block each view gets.
     */
    public final void addItemView(View v) {
        if (itemViews.size() >= layout.getBlockCount()) {
            Logger.mainLogger.warn("Too many items added to page, max allowed: %s", layout.getBlockCount());
        } else {
            itemViews.add(v);
            addView(v);

            // Happens once, when the last block is filled, so the header draws over items laid out
            // beneath it.
            if (itemViews.size() == layout.getBlockCount()) {
                // all blocks of this layout are populated: ensure action bar is on top
                bringChildToFront(actionBar);
            }
        }
    }

    /**
     * Only the first PostItem found is recycled; the loop stops there.
     */
    public final void stopPostPlayback() {
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) != null && itemViews.get(i) instanceof PostItem) {
                PostItem item = ((PostItem) itemViews.get(i));
                item.recycle();
                break;
            }
        }
    }

    /**
     * The hint is anchored to the share item's action view and only attempted when that item
     * exists and is visible.
     */
    public final void showFlipGuide() {
        ActionBarItem shareButton = actionMenu.findItemById(Ids.share);
        if (shareButton != null && shareButton.isVisible()) {
            HintManager.instance.maybeShowHint(shareButton.createActionView(), "firstFlipContentGuide");
        }
    }

    /**
     * True only on the last page of a franchise that has a subtitle; with numPages 3 that is
     * position 2.
     */
    private boolean shouldShowFooter() {
        return group.franchise != null &&
                group.franchise.position == group.franchise.numPages - 1 &&
                group.franchise.subtitle != null;
    }

    /**
     * Binds this page to the given section and sets up its header.
     */
    void bindSection(Section section) {
        // Since && binds tighter than ||, this is darkBackground, or fullBleedFirst with the
        // header not suppressed. setDarkMode and the other setters must therefore run before this
        // method.
        useWhiteIcons = darkBackground || fullBleedFirst && !suppressHeader;
        this.section = section;

        if (actionBar != null) {

            // dark action bar background behind white icons
            if (useWhiteIcons && !suppressHeader) {
                actionBar.setBackgroundResource(Drawables.action_bar_background_dark);
            }

            // Any of compact, dense or largeHeader uses the compact dimension for both top and
            // side; otherwise separate vertical and horizontal dimensions are passed.
            if (compact || dense || largeHeader) {
                applyItemPadding(getResources().getDimensionPixelSize(DimenRes.item_padding_compact), getResources().getDimensionPixelSize(DimenRes.item_padding_compact));
            } else {
                applyItemPadding(getResources().getDimensionPixelSize(DimenRes.item_padding_vertical), getResources().getDimensionPixelSize(DimenRes.item_padding_horizontal));
            }

            int primaryElementTextColor;
            int primaryElementShadowColor;
            if (useWhiteIcons) {
                primaryElementTextColor = getResources().getColor(ColorRes.header_text_light);
                primaryElementShadowColor = 0x66000000; // translucent black
            } else {
                primaryElementTextColor = getResources().getColor(ColorRes.header_text);
                primaryElementShadowColor = 0xffffffff;// white;
            }
            boolean showPrimaryElement = false;
            boolean useFranchiseTitle = false;
            // Only franchises with a title that is not blank after trimming are handled here.
            if (group.franchise != null && group.franchise.title != null && !group.franchise.title.trim().isEmpty()) {
                // The overlay header is built only on a franchise's first page, or on any
                // franchise page in TV mode, and only while the group is not yet initialized.
                if (group.franchise.isFirst() || FlipboardApplication.sInstance.isTvModeOn()) {
                    if (!group.initialized) {
                        final boolean whiteIcons = this.useWhiteIcons;
                        franchiseHeader = (SectionFranchiseHeaderOverlay) View.inflate(this.getContext(), LayoutRes.section_franchise_header, null);
                        boolean stacked;
                        // Outside TV mode the header is always stacked; in TV mode only the first
                        // franchise page is.
                        if (FlipboardApplication.sInstance.isTvModeOn()) {
                            franchiseHeader.setTitleVisible(true);
                            stacked = group.franchise.isFirst();
                        } else {
                            if (group.franchise.isFirst()) {
                                franchiseHeader.setTitleVisible(true);
                                stacked = true;
                            } else {
                                franchiseHeader.setTitleVisible(false);
                                stacked = true;
                            }
                        }

                        franchiseHeader.setStacked(stacked);
                        franchiseHeader.setHighlighted(whiteIcons);
                        franchiseHeader.setTextColor(primaryElementTextColor);
                        franchiseHeader.setTitle(section.getDisplayTitle(getContext()));
                        franchiseHeader.setSubtitle(group.franchise.title);
                        // Added as a child so that onMeasure and onLayout size it and centre it at
                        // the top.
                        SectionPageLayout.this.addView(franchiseHeader);
                    }
                    // The franchise header stands in for the action bar's centre view, and
                    // showPrimaryElement skips the section title setup below.
                    if (actionBar != null) {
                        actionBar.hideCenterView();
                        showPrimaryElement = true;
                    }
                }
                // Set for any franchise with a title, even where no overlay was built, so the
                // title text below shows the franchise title instead of the section's.
                useFranchiseTitle = true;
            }

            if (!showPrimaryElement) {
                // Reached when no franchise header was shown; assumes the layout has section_title
                // and that a service config exists for the section's service.
                ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(section.getService());
                TextSegmentTarget titleTextView = (TextSegmentTarget) findViewById(Ids.section_title);

                Context context = getContext();
                int badgeId = section.getLogoResource(useWhiteIcons);
                // A partner section whose service config is dirty and which has a logo resource
                // (non-zero id) shows the badge in place of the title text.
                if (serviceConfig.dirty && section.isPartner() && badgeId != 0) {
                    ImageView badge = (ImageView) findViewById(Ids.section_badge);
                    badge.setImageResource(badgeId);
                    badge.setVisibility(View.VISIBLE);
                    titleTextView.setVisibility(View.GONE);
                } else {
                    // In TV mode, on a light header, the section's image is shown when it has one.
                    if (FlipboardApplication.sInstance.isTvModeOn() && section.getImageSpec() != null && !useWhiteIcons) {
                        FLImageView sectionImage = (FLImageView) findViewById(Ids.section_image);
                        sectionImage.setImageSpec(section.getImageSpec());
                        sectionImage.setVisibility(View.VISIBLE);
                    }
                    titleTextView.setText(useFranchiseTitle ? group.franchise.title : section.getDisplayTitle(context));
                    // The listener is created once and reused by later calls; onDetachedFromWindow
                    // removes it from the section and clears it.
                    if (sectionObserver == null) {
                        sectionObserver = new TitleUpdateListener(this, useFranchiseTitle, titleTextView);
                    }
                    section.addObserver(sectionObserver);
                    titleTextView.setTextColor(primaryElementTextColor);
                    // A light shadow goes with dark text and a translucent black one with light
                    // text, as chosen above.
                    titleTextView.setShadowLayer(0.01f, 0, 2, primaryElementShadowColor);
                }
            }

            // Built only once, so repeated binds do not add a second footer.
            if (shouldShowFooter() && footer == null) {
                footer = (ViewGroup) View.inflate(getContext(), LayoutRes.section_page_footer, null);
                FLStaticTextView footerTitle = (FLStaticTextView) footer.findViewById(Ids.footer_title);
                footerTitle.setText(StringUtil.format(getResources().getString(StringIds.franchise_footer_format), group.franchise.title));
                addView(footer);

                ((LinearLayout) footer.findViewById(Ids.footer_container)).setOnClickListener(new ReadMoreClickListener(this));
            }

            // The settings icon is shown only when the section has a cover item, and gets the
            // white drawable on dark headers.
            ImageView settings = (ImageView) findViewById(Ids.settings_icon);
            updateOverlayVisibility();
            settings.setImageResource(useWhiteIcons ? Drawables.settings_white : Drawables.settings);

            // The tag marks the icon container for white icons; nothing is set when dark icons are
            // used.
            if (useWhiteIcons) {
                findViewById(Ids.action_bar_icons).setTag("use_white_icons");
            }

            // A sub bar is used only on the group's first setup, without prepareActionBar and
            // without a franchise header, when the page is full-bleed or not compact; for example,
            // a compact page that is not full-bleed gets no sub bar.
            boolean subBar = !actionBarPrepared && !group.initialized && (fullBleedFirst || !compact) && franchiseHeader == null;
            actionBar.setSubBar(subBar, useWhiteIcons);
            actionBar.setBackButtonInverted(useWhiteIcons, showShadow);
            actionBar.setHomeButtonInverted(useWhiteIcons);

            // On first launch the refresh, share, TV settings and like buttons keep their default
            // state and icons.
            if (!LaunchActivity.isFirstLaunch()) {
                ActionBarItem refreshItem = actionMenu.findItemById(Ids.refresh);
                // Refresh is offered only for sections whose meta has a feed type.
                if (this.section.getMeta().feedType != null) {
                    refreshItem.withEnabled(true);
                    int refresh_drawable = useWhiteIcons ? Drawables.refresh_white : Drawables.refresh;
                    ImageView refreshButton = refreshItem.createActionView();
                    refreshButton.setImageResource(refresh_drawable);
                } else {
                    refreshItem.withEnabled(false);
                }

                ActionBarItem shareItem = actionMenu.findItemById(Ids.share);
                int share_background = useWhiteIcons ? Drawables.share_white : Drawables.share;
                ImageView shareButton = shareItem.createActionView();
                shareButton.setImageResource(share_background);

                ActionBarItem tvSettings = actionMenu.findItemById(Ids.tv_settings);
                if (tvSettings != null) {
                    int settings_drawable = useWhiteIcons ? Drawables.tv_settings_white : Drawables.tv_settings;
                    ImageView settingsButton = tvSettings.createActionView();
                    settingsButton.setImageResource(settings_drawable);
                }

                // Reads section and useWhiteIcons, so it must run after both are assigned above.
                updateShareButton();
            }


            // Adds a density entry whose subtitle is the label for the section's current
            // prominence.
            ActionBarItem item = actionMenu.addItemWithTitle(0, 34234, 0, FlipboardApplication.sInstance.getString(StringIds.layout_density));
            item.setSubtitle(SettingsDensityActivity.getOptionLabel(this.section.getProminence(), true));
        }
    }

    /**
     * Drives the menu item with the like id: enabled with a light or dark icon for public sections
     * that are not private, otherwise disabled with its action view detached.
     */
    final void updateShareButton() {
        ActionBarItem item = actionMenu.findItemById(Ids.like);

        //  show the button only for shareable, non-private sections
        if (section.isPublic() && !section.isPrivate()) {
            item.withEnabled(true);
            ImageView button = item.createActionView();
            button.setImageResource(useWhiteIcons ? Drawables.like_white : Drawables.like);
        } else {
            item.withEnabled(false);
            item.detachActionView();
        }
    }

    /**
     * Always shows the section's display title, never the franchise title, and does nothing when
     * the page has no title view.
     */
    final void refreshTitle() {
        TextSegmentTarget titleTextView = (TextSegmentTarget) findViewById(Ids.section_title);
        if (titleTextView != null) {
            titleTextView.setText(section.getDisplayTitle(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The scrubber is measured only once, while its measured height is still zero; its tallest
        // child's height is then kept free at the bottom.
        if (scrubber != null && footer == null) {
            if (scrubber.getMeasuredHeight() == 0) {
                scrubber.measure(widthMeasureSpec, heightMeasureSpec);
            }
            h -= scrubber.getMaxChildHeight();
        }
        // The footer is measured with unspecified height so it can take its natural height, which
        // is then taken off the page.
        if (footer != null) {
            footer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h -= footer.getMeasuredHeight();
        }

        int headerHeight = 0;
        if (actionBar != null) {
            // The action bar gets the exact page width, and its height becomes the header height.
            actionBar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
            headerHeight = actionBar.getMeasuredHeight();
        }

        if (franchiseHeader != null) {
            // The franchise header's text width leaves room for the action bar's end views plus
            // padding on both sides: with w 1000, end views 150 and padding 20 it gets 1000 − 340
            // = 660, and never less than 0.
            int availableWidth = w - (actionBar.getEndViewsWidth() + getResources().getDimensionPixelSize(DimenRes.item_padding)) * 2;
            availableWidth = Math.max(availableWidth, 0);
            franchiseHeader.setAvailableWidth(availableWidth);
            franchiseHeader.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
            if (franchiseHeader.getMeasuredHeight() > headerHeight) {
                headerHeight = franchiseHeader.getMeasuredHeight();
            }
        }

        // shrink the item height by the header height
        h = h - headerHeight;

        //  measure each item
        measureItems(w, h, itemViews, 0);

        // After the first pass, image-right posts in blocks whose left field is 1 are counted and
        // their delegates' heights summed.
        int totalHeight = 0;
        int numOfImageRightPost = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            boolean setIncludeLeftRight = w < h;
            PageEdges blockRectangle = layout.getBlocks(setIncludeLeftRight).get(i);
            FeedItem2 item = items.get(i);
            if (isImageRightPost(item, blockRectangle, v)) {
                PostItem postItem = (PostItem) v;
                totalHeight += postItem.getDelegate().getHeight();
                numOfImageRightPost++;
            }
        }

        // When two or more such posts exist they are measured again with a shared height, for
        // example 300 and 500 giving 400 each.
        if (numOfImageRightPost > 1) {
            int averageHeight = totalHeight / numOfImageRightPost;
            measureItems(w, h, itemViews, averageHeight);
        }

        // Reports the height left after the scrubber or footer and the header were taken off, not
        // the full spec height.
        setMeasuredDimension(w, h);
    }

    /**
     * True only for a PostItem in a block whose left field is 1, on a page of several items in a
     * section that is not full width, whose delegate places the image on the right, at full height
     * or not.
     */
    private boolean isImageRightPost(FeedItem2 item, PageEdges blockRectangle, View v) {
        if (item != null && v instanceof PostItem && blockRectangle.left == 1 && items.size() > 1 && !section.getMeta().isFullWidth) {
            ImageLayout imageLayout = ((PostItem) v).getDelegate().getImageLayout();
            if (imageLayout != null && (imageLayout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT || imageLayout == ImageLayout.IMAGE_RIGHT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measure the location of the items based on the layout and the MeasureSpec provided.
     *
     * @param w               available width
     * @param h               available height
     * @param views           list of views to be arranged
     * @param postAvailHeight available height for imageRight posts that display together
     */
    private void measureItems(int w, int h, List<View> views, int postAvailHeight) {
        // Portrait here is judged by w being less than h, not by the configuration used in
        // applyItemPadding and dispatchDraw.
        boolean setIncludeLeftRight = w < h;
        // A zero postAvailHeight marks the first pass that measures every view; a non-zero value
        // remeasures only image-right posts.
        boolean isImageRightPostsMeasuringPhase = postAvailHeight != 0;

        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            PageEdges blockRectangle = layout.getBlocks(setIncludeLeftRight).get(i);
            int width, height;
            FeedItem2 item = items.get(i);

            /*
             * When measuring with a shared available height, only the image right posts are measured again.
             */

            if (!isImageRightPostsMeasuringPhase || isImageRightPost(item, blockRectangle, v)) {
                // For example, with w 1000 and h 800 a block 0.5 wide and 0.25 tall measures 500
                // by 200.
                width = (int) (w * blockRectangle.getTop(setIncludeLeftRight));
                height = (int) (h * blockRectangle.getBottom(setIncludeLeftRight));

                int rectangleHeight = h;

                // A full-bleed block at y 0 grows by the franchise header's height when there is
                // one, otherwise by the action bar's, since onLayout places it at the page top
                // under the header.
                if (fullBleedFirst && blockRectangle.getRight(setIncludeLeftRight) == 0) {
                    // extend the first item a bit past the ActionBar
                    SectionFranchiseHeaderOverlay franchiseHeader = this.franchiseHeader;
                    if (franchiseHeader != null) {
                        height += franchiseHeader.getMeasuredHeight();
                        rectangleHeight += franchiseHeader.getMeasuredHeight();
                    } else if (actionBar != null) {
                        height += actionBar.getMeasuredHeight();
                        rectangleHeight += actionBar.getMeasuredHeight();
                    }
                }

                int left = (int) (blockRectangle.getLeft(setIncludeLeftRight) * w);
                int y = (int) (blockRectangle.getRight(setIncludeLeftRight) * h);

                // Clamps to the page: a block at x 0.5 asking for 0.6 of 1000 gets 500, not 600.
                width = Math.min(w - left, width);
                height = Math.min(rectangleHeight - y, height);

                // The shared height must be set on the delegate before measuring so the post uses
                // it.
                if (isImageRightPostsMeasuringPhase) {
                    PostItem postItem = (PostItem) v;
                    postItem.getDelegate().setAvailableHeight(postAvailHeight);
                }

                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions children using the measured sizes; the bottom space given to the scrubber or
        // footer matches what onMeasure took away.
        final int width = right - left;
        final int height = bottom - top;
        int recalcHeight = height;
        if (scrubber != null && footer == null) {
            recalcHeight = scrubber.getMaxChildHeight();
            recalcHeight = height - recalcHeight;
        }

        if (footer != null) {
            // The footer sits directly above the scrubber's space, or at the bottom when there is
            // no scrubber.
            footer.layout(0, recalcHeight - footer.getMeasuredHeight(), width, recalcHeight);
            recalcHeight = recalcHeight - footer.getMeasuredHeight();
        }

        int headerHeight = 0;
        if (actionBar != null) {
            headerHeight = actionBar.getMeasuredHeight();
        }

        // The header height is the taller of the action bar and the franchise header.
        if (franchiseHeader != null && franchiseHeader.getMeasuredHeight() > actionBar.getMeasuredHeight()) {
            headerHeight = franchiseHeader.getMeasuredHeight();
        }

        // Portrait is judged from the height that still includes the header.
        boolean setIncludeLeftRight = width < recalcHeight;
        // layout the individual items
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            PageEdges blockRectangle = layout.getBlocks(setIncludeLeftRight).get(i);
            int x = (int) (blockRectangle.getLeft(setIncludeLeftRight) * width);
            int y = 0;
            // Items start below the header and take their y from the remaining height: header 100,
            // height 1100, y 0.5 gives 100 + 500 = 600. A full-bleed block at y 0 starts at 0,
            // under the header.
            if (!fullBleedFirst || blockRectangle.getRight(setIncludeLeftRight) != 0) {
                y = headerHeight + (int) (blockRectangle.getRight(setIncludeLeftRight) * (recalcHeight - headerHeight));
            }
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }

        if (actionBar != null) {
            actionBar.layout(0, 0, width, actionBar.getMeasuredHeight());
        }

        if (franchiseHeader != null) {
            // The franchise header is centred horizontally and is at least as tall as the action
            // bar: width 1000 and header 600 give 200 to 800.
            int franchiseHeaderHeight = actionBar.getMeasuredHeight() > franchiseHeader.getMeasuredHeight() ?
                    actionBar.getMeasuredHeight() : franchiseHeader.getMeasuredHeight();
            int headerLeft = (width - franchiseHeader.getMeasuredWidth()) / 2;
            int headerRight = (width + franchiseHeader.getMeasuredWidth()) / 2;
            franchiseHeader.layout(headerLeft, 0, headerRight, franchiseHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the children so they appear on top of the items.
        super.dispatchDraw(canvas);

        if (dividersDisabled) {
            return;
        }

        // Draws divider lines along the right and bottom edges of the blocks.
        Configuration config = getResources().getConfiguration();
        boolean setIncludeLeftRight = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        final int padding = getResources().getDimensionPixelSize(DimenRes.item_padding);

        for (int i = 0; i < itemViews.size(); i++) {
            PageEdges blockRectangle = layout.getBlocks(setIncludeLeftRight).get(i);
            View view = itemViews.get(i);

            float blockY = blockRectangle.getRight(setIncludeLeftRight);
            float blockX = blockRectangle.getLeft(setIncludeLeftRight);
            // The block's right edge (x plus width) and bottom edge (y plus height) are rounded so
            // that, for example, 0.333 plus 0.667 compares as exactly 1.
            float left = roundToThousandth(blockRectangle.getTop(setIncludeLeftRight) + blockX);
            float bot = roundToThousandth(blockRectangle.getBottom(setIncludeLeftRight) + blockY);

            int l = view.getLeft();
            int r = view.getRight();
            int t = view.getTop();
            int b = view.getBottom();

            // Vertical line on the right of rectangle,
            if (left < 1) {
                canvas.drawLine(r, t, r, b, dividerPaint);
            }
            // Horizontal line on the bottom of rectangle
            if (bot < 1) {
                // The horizontal line is inset by item_padding at the page's left edge when the
                // block starts at x 0, and at its right edge when the block reaches it.
                canvas.drawLine(l + (blockX > 0 ? 0 : padding), b,
                        r - (left < 1 ? 0 : padding), b, dividerPaint);
            }
        }
    }

    /**
     * Draws this page, and the scrubber for it when there is no footer.
     */
    public final void drawWithScrubber(Canvas canvas) {
        // Assumes the parent is a FlippingContainer and draws the scrubber at that container's
        // page when there is no footer.
        draw(canvas);
        FlippingContainer sectionFlippingContainer = (FlippingContainer) getParent();

        if (scrubber != null && footer == null) {
            scrubber.drawForPage(canvas, sectionFlippingContainer.page);
        }
    }

    private static float roundToThousandth(float f) {
        // Rounds to three decimals: 0.6666 becomes 667 / 1000 = 0.667.
        int thousands = (int) Math.pow(10, 3);
        return (float) Math.round(thousands * f) / thousands;
    }

    /**
     * Like setDense and setLargeHeader, only has an effect if called before bindSection.
     */
    final void setCompact() {
        compact = true;
    }

    final void setDense() {
        dense = true;
    }

    final void setLargeHeader() {
        largeHeader = true;
    }

    /**
     * After this, dispatchDraw draws the children only.
     */
    final void disableDividers() {
        dividersDisabled = true;
    }

    /**
     * Sets the dark or regular background and records the choice for bindSection; returns the
     * value passed in.
     */
    final boolean setDarkMode(boolean on) {
        darkBackground = on;

        if (on) {
            setBackgroundResource(ColorRes.background_dark);
        } else {
            setBackgroundResource(ColorRes.background);
            on = false;
        }
        return on;
    }

    /**
     * Read by bindSection when inverting the back button.
     */
    final void setShowShadow(boolean show) {
        showShadow = show;
    }

    /**
     * Binds all the items of the page to the section.
     */
    public final void bindItems() {
        // Requires bindSection to have set the section, and at least as many item views as items,
        // each implementing Bindable; item i is bound to view i.
        if (section == null) {
            throw new IllegalStateException("Section must be set before applying items");
        }
        for (int i = 0; i < items.size(); i++) {
            FeedItem2 item = items.get(i);
            Bindable view = (Bindable) itemViews.get(i);
            view.bind(section, item);
            // pagebox items also get the group's pagebox
            if ("pagebox".equals(item.type)) {
                ((ImageBindable) view).setImageListener(group.pagebox);
            }
        }

        // Brings audio item views in line with the shared player when it is already playing or
        // buffering.
        AudioPlayer player = AudioPlayer.instance;
        if (player != null && (player.isPlaying() || player.isBuffering())) {
            updateAudioItems(player.isPlaying() ? AudioPlayerState.PLAYING : AudioPlayerState.BUFFERING, player.getCurrentSong());
        }
    }

    /**
     * Notify the AudioItems that there is a state change
     *
     * @param state    of the AudioItem
     * @param feedItem audioItem
     */
    public final void updateAudioItems(AudioPlayerState state, FeedItem2 feedItem) {
        // Only AudioItemTablet views receive the state; other views are left alone.
        for (View itemView : itemViews) {
            if (itemView instanceof AudioItemTablet) {
                ((AudioItemTablet) itemView).updatePlayState(state, feedItem);
            }
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the header, so the layout does not shift; needs the
     * section to be set.
     */
    public final void updateOverlayVisibility() {
        ImageView settings = (ImageView) findViewById(Ids.settings_icon);
        if (section.hasCoverItem()) {
            settings.setVisibility(VISIBLE);
        } else {
            settings.setVisibility(INVISIBLE);
        }
    }

    @Override
    public final void onToggled(boolean toggledIn, int index) {
        // Runs only when the page is toggled in at index 0; otherwise nothing is logged.
        if (!toggledIn || index != 0) {
            return;
        }

        // Registers one display_item usage event per item, recording the section, the item and the
        // source of its primary item's top ancestor.
        for (FeedItem2 item : items) {
            UsageEvent event = new UsageEvent(UsageAction.display_item, DialogStyle.section);
            event.setAttribute("section_id", section.getId());
            event.setAttribute("partner_id", section.getPartnerId());
            event.setAttribute("item_id", item.id);
            event.setAttribute("item_type", item.type);
            event.setAttribute("url", item.sourceUrl);
            event.setAttribute("item_partner_id", item.getBylineTitle());
            FeedItem2 primary = item.getPrimaryItem();
            FeedItem2 original = primary.getTopAncestor();
            if (original == primary) original = primary;
            JsonObject sourceObject = new JsonObject();
            sourceObject.put("id", original.id);
            sourceObject.put("serviceId", original.serviceKey);
            event.setAttribute("source", sourceObject);
            event.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the title observer added in bindSection and clears it, so a later bindSection
        // creates and adds a new one.
        super.onDetachedFromWindow();
        if (sectionObserver != null) {
            section.removeObserver(sectionObserver);
            sectionObserver = null;
        }
    }

}
