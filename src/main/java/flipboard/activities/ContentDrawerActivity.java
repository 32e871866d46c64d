/*
 * Abstract base activity for the content drawer, which is a stack of drawer views held in
 * drawerFlipper. Taps on list items, grid tiles and buttons either push another ContentDrawerView
 * onto that stack or open a Section as a separate activity through openSection. Subclasses supply
 * getSectionName, isAccountsMode and prepareSectionLaunch. State is shared across the lifecycle in
 * three ways: navigationTracker is created in onResume, filled in by clicks and sent in onPause;
 * onStop saves instance state into FlipboardManager.pendingBundle, which restoreSavedState
 * replays; and pendingSections is collected by addPendingSection and refreshed in onDestroy. The
 * static open* helpers build the launch intent, choosing ContentDrawerTabletActivity in TV mode
 * and ContentDrawerPhoneActivity otherwise.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Integers;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.FLImageButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewFlipper;
import flipboard.gui.PopoverWindow;
import flipboard.gui.SearchResultGroup;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.grid.GridHolder;
import flipboard.gui.grid.GridItemList;
import flipboard.gui.grid.GridItemTag;
import flipboard.gui.grid.GridItemType;
import flipboard.gui.grid.PagedDragDropGrid;
import flipboard.gui.hints.Hint;
import flipboard.gui.hints.HintDialog;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.model.ConfigFolder;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ConfigSection;
import flipboard.model.MagazineItem;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FeedUpdateTask;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemUtils;
import flipboard.service.Refreshable;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity which shows the content drawer
 */
public abstract class ContentDrawerActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    /**
     * Gets the drawer in and out animations in onCreate, so any child switch on it is animated.
     */
    protected ViewFlipper animatedFlipper;
    /**
     * Navigation stack of drawer views. Its first child is the root, pushView puts a view on top,
     * and the trimming calls in this class keep the root while removing the views above it.
     */
    protected FLViewFlipper drawerFlipper;
    /**
     * Phone-mode drawer view. setUpContentGrid inflates it only when it is still null and reuses
     * it afterwards, and createDrawerView shows it again for the home item.
     */
    protected ContentDrawerView drawerView;
    /**
     * Holds the grid, profile header, login prompt and magazine rows. setUpContentGrid picks it
     * for the current mode, so it must run before bindProfileHeader or bindMagazines look up views
     * inside it.
     */
    protected ViewGroup contentContainer;
    /**
     * The grid and its adapter are rebuilt together by each setUpContentGrid call.
     * onMyFlipboardItemClicked reads grid sections back through gridAdapter by page and position.
     */
    PagedDragDropGrid grid;
    GridHolder gridAdapter;
    /**
     * Pixel width used to size the grid and the magazine tiles. It is the drawer width dimension
     * in TV mode and the display width otherwise.
     */
    int screenWidth;
    /**
     * Folder id marking the favorites folder. createDrawerView enables editing only for folders
     * carrying this id.
     */
    public static final String favoritesSectionId = String.valueOf("_favorites_");
    /**
     * Registered on the current user at most once, by bindProfileHeader, and removed in onDestroy.
     */
    private Observer<User, SyncEvent, Object> accountObserver;
    /**
     * Usage event for the current drawer visit. onResume starts it and onPause sends it. Taps, the
     * selection path and the service name are added in between.
     */
    private UsageEvent navigationTracker;
    /**
     * Closed by the back key in onKeyDown while it is showing.
     */
    private PopoverWindow dialog;
    /**
     * Sections added while this activity is alive. The list is created on first use and consumed
     * by the refresh in onDestroy.
     */
    private List<Section> pendingSections;

    /**
     * Hook run before another screen launches: before a section opens in TV mode, and before the
     * service login activity starts from onItemClick.
     */
    public abstract void prepareSectionLaunch();
    public static Logger log = Logger.getLogger("contentdrawer");

    /**
     * Fills the two magazine rows of the profile view with the user's magazines, followed by an edit or more tile
     */
    static void bindMagazines(ContentDrawerActivity activity) {
        // In the China build the method returns without touching the rows, so they keep whatever
        // they already showed.
        if (!FlipboardManager.isChinaBuild) {
            FLStaticTextView title = (FLStaticTextView) activity.contentContainer.findViewById(Ids.myMagazinesTitle);
            int spacing = activity.getResources().getDimensionPixelSize(DimenRes.grid_spacing);
            int columnCount = activity.getResources().getInteger(Integers.grid_columns);
            // Tiles split the width left after spacing on both edges and between columns. For
            // example, width 720, 3 columns and spacing 8 give (720 - 4 * 8) / 3 = 229 pixels.
            int tileSize = (activity.screenWidth - (columnCount + 1) * spacing) / columnCount;
            ViewGroup topRow = (ViewGroup) activity.contentContainer.findViewById(Ids.magazineRowTop);
            ViewGroup bottomRow = (ViewGroup) activity.contentContainer.findViewById(Ids.magazineRowBottom);
            // Both rows are emptied first, so rebinding after the magazine list changes does not
            // add duplicate tiles.
            topRow.removeAllViews();
            bottomRow.removeAllViews();
            List<MagazineItem> magazines = FlipboardManager.instance.getCurrentUser().getAllMagazines();
            ViewGroup emptyView = (ViewGroup) activity.contentContainer.findViewById(Ids.magazinesEmptyView);
            // With no magazines only the empty view shows, and no tiles or edit tile are added.
            if (magazines.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                topRow.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                int size = magazines.size();
                topRow.setVisibility(View.VISIBLE);
                // A single params object is shared by every tile in both rows. It is square, plus
                // 12 extra pixels of height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileSize, tileSize + 12);
                // The horizontal gap goes on the trailing side: the left margin in right-to-left
                // layouts, the right margin otherwise.
                if (AndroidUtil.isRtlLayout()) {
                    params.leftMargin = spacing;
                } else {
                    params.rightMargin = spacing;
                }
                params.topMargin = spacing;
                for (int i = 0; i < size; i++) {
                    View tile = View.inflate(activity, LayoutRes.magazineTile, null);
                    tile.setLayoutParams(params);
                    tile.requestLayout();
                    FLImageView image = (FLImageView) tile.findViewById(Ids.magazineTileImage);
                    FLStaticTextView tileTitle = (FLStaticTextView) tile.findViewById(Ids.magazineTileTitle);
                    MagazineItem magazine = magazines.get(i);
                    // Tiles with an image URL get the overlay foreground and load the image. Tiles
                    // without one are cleared to a plain placeholder colour, so a recycled image
                    // never shows.
                    if (magazine.getImageUrl() != null) {
                        image.setForeground(image.getResources().getDrawable(Drawables.magazineTileForeground));
                        image.setImageUrl(magazine.getImageUrl());
                    } else {
                        image.setForeground(null);
                        image.clearImage();
                        image.setBackgroundColor(activity.getResources().getColor(ColorRes.magazineTilePlaceholder));
                    }
                    tileTitle.setText(magazine.title);
                    String uid = activity.service.getCurrentUser().uid;
                    // Private magazines show the badge with its default image. Otherwise,
                    // magazines whose edition belongs to another user show the shared badge. A
                    // public magazine of the current user has no badge.
                    if (magazine.visibility.equalsIgnoreCase("private")) {
                        ((ImageView) tile.findViewById(Ids.magazineTileBadge)).setVisibility(View.VISIBLE);
                    } else if (!magazine.edition.userId.equals(uid)) {
                        // magazine of another user
                        ImageView badge = (ImageView) tile.findViewById(Ids.magazineTileBadge);
                        badge.setImageResource(Drawables.sharedMagazineBadge);
                        badge.setVisibility(View.VISIBLE);
                    }
                    // The magazine index serves as both page and position.
                    // onMyFlipboardItemClicked uses the position to index getAllMagazines again.
                    tile.setTag(new GridItemTag(GridItemType.MY_MAGAZINE_ITEM, i, i));
                    // The first three tiles fill the top row, and the rest go to the bottom row,
                    // which is shown only once something is placed in it.
                    if (i < 3) {
                        topRow.addView(tile);
                    } else {
                        // Reaching the bottom row lowers the loop bound to at most five. With 8
                        // magazines, indexes 0 to 2 go on top, index 3 sets size to 5, index 4
                        // goes below, and the loop stops at five tiles.
                        size = magazines.size() < 5 ? magazines.size() : 5;
                        bottomRow.addView(tile);
                        bottomRow.setVisibility(View.VISIBLE);
                    }
                }
                // The trailing tile reuses the tile layout with a plain placeholder and text in
                // place of an image. It leads to either the full list or the editing view.
                View moreTile = View.inflate(activity, LayoutRes.magazineTile, null);
                FLImageView moreImage = (FLImageView) moreTile.findViewById(Ids.magazineTileImage);
                moreImage.setForeground(null);
                moreImage.clearImage();
                moreImage.setBackgroundColor(activity.getResources().getColor(ColorRes.magazineTilePlaceholder));
                moreTile.setLayoutParams(params);
                moreImage.requestLayout();
                FLStaticTextView moreText = (FLStaticTextView) moreTile.findViewById(Ids.magazineTileMoreText);
                moreText.setVisibility(View.VISIBLE);
                // Its tag type sends taps to the EDIT_OR_MORE_ITEM branch of
                // onMyFlipboardItemClicked. The 5, 5 page and position are not used by that
                // branch.
                moreTile.setTag(new GridItemTag(GridItemType.EDIT_OR_MORE_ITEM, 5, 5));
                // More than five magazines gives a "more" tile in the bottom row. Otherwise an
                // "edit" tile follows the last magazine: 2 magazines put it third in the top row,
                // and 4 put it after the single bottom tile.
                if (magazines.size() > 5) {
                    moreText.setText(activity.getResources().getString(StringIds.magazinesMoreLabel));
                    bottomRow.addView(moreTile);
                } else {
                    moreText.setText(activity.getResources().getString(StringIds.magazinesEditLabel));
                    if (magazines.size() < 3) {
                        topRow.addView(moreTile);
                    } else {
                        bottomRow.addView(moreTile);
                        bottomRow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In and out animations are set once here. Views swapped later in this flipper animate
        // without further setup.
        animatedFlipper = (ViewFlipper) findViewById(Ids.animatedFlipper);
        animatedFlipper.setInAnimation(this, AnimRes.drawerIn);
        animatedFlipper.setOutAnimation(this, AnimRes.drawerOut);

        drawerFlipper = (FLViewFlipper) findViewById(Ids.drawer_flipper);

        // set up our dialog helper
        service.getDialogHelper().setEnabled(true);
    }

    /**
     * Sets up the content grid of the drawer
     */
    public final void setUpContentGrid() {
        // The grid's items are the current user's visible sections.
        GridItemList contentGrid = new GridItemList();
        contentGrid.setItems(FlipboardManager.instance.getCurrentUser().getVisibleSections());

        FLImageButton previousGridButton;
        // TV mode uses the tablet container and button, with the fixed drawer width as its width.
        // Phone mode uses views inside drawerView and the display width.
        boolean isTvModeOn = FlipboardApplication.sInstance.isTvModeOn();
        if (isTvModeOn) {
            contentContainer = (ViewGroup) findViewById(Ids.contentContainerTablet);
            screenWidth = getResources().getDimensionPixelSize(DimenRes.contentDrawerWidth);
            previousGridButton = (FLImageButton) findViewById(Ids.gridButtonTablet);
        } else {
            // The phone drawer is inflated only once and then made visible again on each call.
            if (drawerView == null) {
                drawerView = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);
            }
            drawerView.setVisibility(View.VISIBLE);
            contentContainer = (ViewGroup) drawerView.findViewById(Ids.contentContainer);
            previousGridButton = (FLImageButton) drawerView.findViewById(Ids.gridButton);
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        }

        // The grid is looked up inside whichever container was just chosen, so contentContainer
        // has to be assigned above first.
        grid = (PagedDragDropGrid) contentContainer.findViewById(Ids.contentGrid);

        gridAdapter = new GridHolder(this, contentGrid, grid);

        grid.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);

        int visibleSideMargin = getResources().getDimensionPixelSize(DimenRes.grid_spacing);
        int gridColumnCount = getResources().getInteger(Integers.grid_columns);
        // Each cell is a square whose side is the width minus one margin, divided by the column
        // count. For example, (720 - 8) / 3 = 237 pixels.
        int thumbnailWidth = (screenWidth - visibleSideMargin) / gridColumnCount;

        // getColumnCountAt(0) serves as the item count here, and the rows needed are that count
        // divided by the column count, rounded up.
        int itemCount = gridAdapter.getColumnCountAt(0);
        // Ceiling division: 7 items in 3 columns give 7 / 3 + 1 = 3 rows, while 6 items give
        // exactly 2.
        int rowCount = (itemCount % gridColumnCount == 0 ? itemCount / gridColumnCount : itemCount / gridColumnCount + 1);
        // The height fits every row of square cells, so in the example 3 rows are 3 * 237 = 711
        // pixels tall.
        int gridHeight = rowCount * thumbnailWidth;

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(screenWidth, gridHeight);
        grid.setLayoutParams(gridParams);
        grid.setAdapter(gridAdapter, previousGridButton);

        int visibleWidth = screenWidth - visibleSideMargin;
        int visibleHeight = gridHeight;
        // One page is the visible width minus the margin by the full grid height. Paging therefore
        // only moves sideways.
        grid.setPageSize(visibleWidth, visibleHeight);
        // The auto-scroll listener gets the cell size, which ties its scroll steps to the grid's
        // cell size.
        grid.setListener(new AutoScrollListener(this, thumbnailWidth));
    }

    /**
     * Opens the settings activity
     */
    public void onSettingsClicked(View v) {
        // Opens the settings screen from the tapped view's context.
        Intent settings = new Intent(v.getContext(), SettingsActivity.class);
        startActivity(settings);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popover is showing, back dismisses it. The key is still passed to super, so
        // the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Open corresponding screen based on what grid item user taps on
     */
    public void onMyFlipboardItemClicked(View v) {
        // The tag is a GridItemTag set by bindMagazines, bindProfileHeader or the grid adapter,
        // and its type decides which screen opens.
        GridItemTag gridItem = (GridItemTag) v.getTag();
        // These extras go to every section opened from this handler, marking the content guide's
        // profile area as the source.
        Bundle extras = new Bundle();
        extras.putString("source", "contentGuide");
        extras.putString("rootGroupIdentifier", "profile");
        if (gridItem.getType() == GridItemType.DYNAMIC_GRID_ITEM) {
            // this is a square in the grid
            final Section section = gridAdapter.getItemAt(gridItem.getPage(), gridItem.getPosition());
            openSection(section, extras);
        } else if (gridItem.getType() == GridItemType.MY_MAGAZINE_ITEM) {
            List<MagazineItem> allMagazines = FlipboardManager.instance.getCurrentUser().getAllMagazines();
            // The magazine list is fetched again, so a stale tile whose index is now past the end
            // opens nothing.
            if (allMagazines.size() > gridItem.getPosition()) {
                MagazineItem magazineItem = allMagazines.get(gridItem.getPosition());
                Section section = FlipboardManager.instance.getCurrentUser().findSection(magazineItem.remoteId);
                // A magazine the user has no section for gets a new Section built from its remote
                // id, service, title and feed type. openSection then adds it to the user.
                if (section == null) {
                    section = new Section(magazineItem.remoteId, magazineItem.serviceKey, magazineItem.feedTitle,
                            magazineItem.feedType, false);
                }
                openSection(section, extras);
            } else {
                Logger logger = Logger.mainLogger;
                (new Object[1])[0] = gridItem.getPosition();
            }
        } else if (gridItem.getType() == GridItemType.MY_PROFILE_ITEM) {
            // The profile tile opens a section for the Flipboard account. It does nothing without
            // that account or in the China build.
            Account account = FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard");

            if (account != null && !FlipboardManager.isChinaBuild) {
                Section section = new Section(account);
                openSection(section, extras);
            }
        } else if (gridItem.getType() == GridItemType.EDIT_OR_MORE_ITEM) {

            //Open a legacy drawer view
            ContentDrawerView cdv = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);
            // Each pushed drawer view gets a back button in its action bar.
            FLActionBar bar = (FLActionBar) cdv.findViewById(Ids.action_bar);
            bar.setBackButton(true, false);

            // The list is filled from the dialog helper's service items, and a null result leaves
            // it unfilled.
            List<FeedItem> groups = service.getDialogHelper().getServiceItems();
            if (groups != null) {
                cdv.adapter.setItems(groups);
            }
            cdv.listView.setOnItemClickListener(this);

            // Editing is offered only when the user has at least one magazine.
            if (service.getCurrentUser().getMagazines() != null && !service.getCurrentUser().getMagazines().isEmpty()) {
                cdv.enableEditing();
            }

            cdv.setVisibility(View.VISIBLE);
            cdv.listView.setVisibility(View.VISIBLE);
            cdv.setTitles(getResources().getString(StringIds.moreTitle), null);
            // Shown animated without clearing. showDrawerView still trims the stack back to its
            // root before pushing this view.
            showDrawerView(cdv, true, false);
        }
    }

    public void onLearnMoreButtonClicked(View v) {
        // Shows the learn-more hint as a lightbox dialog.
        HintDialog dialog = new HintDialog();
        dialog.showLightbox(Hint.learn_more);
        dialog.show(getSupportFragmentManager(), "light_box");
    }

    /**
     * Binds current user info in Me's header view
     */
    public final void bindProfileHeader() {
        // When offline, only a toast is shown and none of the header or login views are touched.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            ToastMessage.showAlert(this, getString(StringIds.noNetworkProfile));
        } else {
            final User user = FlipboardManager.instance.getCurrentUser();

            // Users with a Flipboard account get the profile header. Anyone else sees the login
            // container with a welcome text chosen by build.
            if (user.hasAccountNamed("flipboard")) {
                View header = contentContainer.findViewById(Ids.profileHeader);
                header.setVisibility(View.VISIBLE);

                // TV mode hides the part of the header meant for phones only.
                if (FlipboardApplication.sInstance.isTvModeOn()) {
                    header.findViewById(Ids.profileHeaderPhoneOnly).setVisibility(View.GONE);
                }

                FLImageView avatar = (FLImageView) header.findViewById(Ids.profileAvatar);
                Account account = user.findAccountByName("flipboard");
                // The avatar is cleared first. If there is no URL, the default background shows
                // instead of an image from an earlier bind.
                avatar.clearImage();
                String avatarUrl = account.getImage();
                if (avatarUrl != null) {
                    avatar.setImageUrl(avatarUrl);
                } else {
                    avatar.setBackgroundResource(Drawables.default_avatar);
                }
                avatar.setVisibility(View.VISIBLE);

                FLStaticTextView name = (FLStaticTextView) header.findViewById(Ids.profileName);
                FLStaticTextView address = (FLStaticTextView) header.findViewById(Ids.profileAddress);
                FLStaticTextView tagline = (FLStaticTextView) header.findViewById(Ids.profileTagline);

                // Use the display name if present, otherwise hide the name element
                if (account.getId2() != null && account.getId2().length() != 0) {
                    name.setText(account.getId2());
                } else {
                    name.setVisibility(View.GONE);
                }

                // Use the description if present, otherwise show the screen name in its place
                if (account.getDescriptor().description != null && account.getDescriptor().description.length() != 0) {
                    address.setText(account.getScreenName());
                    tagline.setText(account.getDescriptor().description);

                } else {

                    tagline.setText(account.getScreenName());
                    address.setVisibility(View.GONE);
                }

                // The profile tile's tag routes taps to the MY_PROFILE_ITEM branch of
                // onMyFlipboardItemClicked.
                contentContainer.findViewById(Ids.profileItem).setTag(new GridItemTag(GridItemType.MY_PROFILE_ITEM, 5,
                        5));
                // The refresh listener is replaced on every bind. The null check below keeps
                // repeated binds from registering a second magazines observer.
                user.setListener(new ContentDrawerRefreshCallback(this));
                if (accountObserver == null) {
                    accountObserver = new MagazinesChangedListener(this);
                    user.addObserver(accountObserver);
                }
                // Fetching magazines after the observer is in place lets the
                // MagazinesChangedListener see the result.
                user.fetchMagazines();
            } else {
                ViewGroup loginContainer = (ViewGroup) contentContainer.findViewById(Ids.loginContainer);
                FLTextView welcomeText = (FLTextView) loginContainer.findViewById(Ids.welcomeText);
                if (FlipboardManager.isChinaBuild) {
                    welcomeText.setText(StringIds.welcomeChina);
                } else {
                    welcomeText.setText(StringIds.welcome);
                }
                loginContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    protected final void restoreSavedState(final Bundle savedInstanceState) {
        // State is replayed only on a fresh start (no saved bundle) when the dialog helper is
        // enabled and onStop left a pending bundle.
        if (savedInstanceState == null) {
            if (service.getDialogHelper().getEnabled() && FlipboardManager.instance.pendingBundle != null) {
                onRestoreInstanceState(FlipboardManager.instance.pendingBundle);
                // Both pending fields are cleared right after replay, so the same bundle is never
                // restored twice.
                FlipboardManager.instance.pendingBundle = null;
                FlipboardManager.instance.pendingState = null;
                return;
            }
        }
    }

    /**
     * User has tapped on the header in the drawer. Shows the Flipboard account drawer, or the account view when the
     * user is anonymous.
     */
    public void onAccountHeaderClicked(View v) {
        View newView;
        // Signed-in users get a loading drawer view filled with their Flipboard folders. Anonymous
        // users get the account sign-in view.
        boolean isAnonymous = FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount();
        if (!isAnonymous) {
            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig("flipboard");
            ContentDrawerView cdv = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);
            cdv.setSourceId(serviceConfig.fallbackName);
            cdv.setTitles(serviceConfig.getId2(), null);
            // Loading runs through a callback, and startLoading puts the view into its loading
            // state while the folders arrive.
            loadFolderContents(cdv, serviceConfig, null);
            cdv.startLoading();
            newView = cdv;
        } else {
            newView = View.inflate(this, LayoutRes.flipboardAccountView, null);
        }

        FLActionBar bar = (FLActionBar) newView.findViewById(Ids.action_bar);
        bar.setBackButton(true, false);

        // Either view is pushed on top of the current stack, so back returns to the current view.
        drawerFlipper.pushView(newView);
    }

    /**
     * The <b>+</b> button in each navigator ActionBar. We display an animation, prevent interaction and proceed with
     * adding the new Section.
     */
    public void onAddSectionClicked(View v) {
        // The button's tag carries the FeedItem to add. It is cleared below, so any later tap on
        // this button returns here.
        FeedItem item = (FeedItem) v.getTag();
        if (item == null) {
            return;
        }
        // The button fades out over 400 ms and is set to gone at once.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(400);
        v.startAnimation(anim);
        v.setVisibility(View.GONE);
        v.setTag(null);

        // If the item yields no section, the button stays hidden and nothing is added.
        Section insertedSection = Section.fromFeedItem(item);
        if (insertedSection != null) {
            ToastMessage.showNotice(this, getResources().getString(StringIds.addingSection));
            // Resolving and adding is posted to the UI thread, which lets the notice toast show
            // first.
            FlipboardManager.instance.postToUiThread(new ResolveAndAddRunnable(this, insertedSection));
        }
    }

    public void onBrickClicked(View v) {
        FeedItem item = (FeedItem) v.getTag();
        // Bricks open their section with extras marking a content brick as the source.
        Section section = Section.fromFeedItem(item);

        Bundle extras = new Bundle();
        extras.putString("source", "contentGuide");
        extras.putString("rootGroupIdentifier", "contentBrick");
        openSection(section, extras);
    }

    /**
     * Show our two (yes / no) button dialog to confirm removal of a magazine.
     */
    public void onRemoveButtonClicked(final View v) {
        FeedItem item = (FeedItem) v.getTag();

        // Only a ConfigSection tied to a magazine the user still has gets the confirmation dialog.
        // A ConfigSection without a match does nothing, and any other item shows a cannot-remove
        // alert.
        if (item instanceof ConfigSection) {
            ConfigSection group = (ConfigSection) item;
            if (group.magazineId != null) {
                String id = group.magazineId;
                MagazineItem magazine = FlipboardManager.instance.getCurrentUser().findMagazine(id);
                if (magazine != null) {
                    AlertDialogFragment dlg = new AlertDialogFragment();
                    dlg.setTitle(getString(StringIds.removeMagazineTitle));
                    dlg.setMessage(StringUtil.format(getString(StringIds.removeMagazineMessage), magazine.title));
                    dlg.setPositiveText(StringIds.removeMagazinePositive);
                    dlg.setNegativeText(StringIds.removeMagazineNegative);
                    // The listener gets both the magazine id and the item, so the removal can act
                    // on both.
                    dlg.setListener(new RemoveAccountDialogListener(this, id, item));
                    dlg.show(getSupportFragmentManager(), "remove_account");
                }
            }
        } else {
            ToastMessage.showAlert(this, StringUtil.format(getString(StringIds.cannotRemoveFormat),
                    getString(StringIds.cannotRemoveItem)));
        }
    }

    public final void confirmRemoveAccount(String id) {
        // A null id is ignored. An id that matches no account shows no dialog either.
        if (id == null) {
            return;
        }

        User user = FlipboardManager.instance.getCurrentUser();
        Account target = user.findAccountByName(id);
        if (target != null) {
            // The provider name in the message comes from the service config of the account's
            // service.
            String providerName = FlipboardManager.instance.getServiceConfig(target.getServiceName()).getId2();
            AlertDialogFragment dlg = new AlertDialogFragment();
            dlg.setTitle(getString(StringIds.removeAccountTitle));
            dlg.setMessage(StringUtil.format(getString(StringIds.removeAccountMessage), providerName));
            dlg.setPositiveText(StringIds.removeAccountPositive);  //YES
            dlg.setNegativeText(StringIds.removeAccountNegative);  //NO
            // The DeleteAccountDialogListener handles removal once the user confirms.
            dlg.setListener(new DeleteAccountDialogListener(this, id));
            dlg.show(getSupportFragmentManager(), "remove_account");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // make sure we unregister our observer
        User user = FlipboardManager.instance.getCurrentUser();
        // The refresh listener and the magazines observer are detached, so the user no longer
        // calls back into this finished activity.
        user.setListener((Refreshable) null);

        if (accountObserver != null) {
            user.removeObserver(accountObserver);
        }
        // Pending sections are refreshed only when the user has state, the network is up and the
        // manager is not paused. In any other case the list is left as it is.
        if (user.hasUserState()) {
            if (pendingSections != null) {
                if (NetworkManager.instance.isNetworkAvailable()) {
                    // force a refresh of any new sections
                    if (!FlipboardManager.instance.isPaused()) {
                        FeedUpdateTask task = FlipboardManager.instance.getBaseManager().createFeedUpdateTask(user, true);
                        for (Section section : pendingSections) {
                            // Only stale sections are added to the update task, which forces a
                            // refresh for them.
                            if (section.isStale()) {
                                task.addSection(section);
                            }
                        }
                        task.start();
                        pendingSections = null;
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // save our state to a pending bundle
        Bundle outstate = new Bundle();
        // Instance state is saved on every stop and kept on the manager. restoreSavedState can
        // then replay it when the drawer is created again without a saved bundle.
        onSaveInstanceState(outstate);
        FlipboardManager.instance.pendingBundle = outstate;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new navigation event with zero taps starts on each resume.
        startNavigationTracking(0);
    }

    /**
     * create a UsageEvent to track user's navigation behavior in ContentDrawer
     */
    private void startNavigationTracking(int tap) {
        // Each event is typed as a drawer selection and starts with the given tap count.
        navigationTracker = new UsageEvent("navigation");
        navigationTracker.putData("type", "drawerSelected");
        navigationTracker.putData("tap", tap);
    }

    @Override
    protected void onPause() {
        // The visit's event is sent before the activity pauses, and onResume starts a fresh one.
        flushNavigationTracking();

        super.onPause();
    }

    /**
     * send the UsageEvent that tracks user's navigation behavior in ContentDrawer, if there is one
     */
    private void flushNavigationTracking() {
        if (navigationTracker != null) {
            // record duration and send out the navigation usage event
            navigationTracker.duration = System.currentTimeMillis() - navigationTracker.timestamp;
            navigationTracker.send();
        }
    }

    /**
     * keep track of sections that were added, so they can be updated when the activity is destroyed
     */
    final void addPendingSection(Section section) {
        // The list is created on first use with room for four sections.
        if (pendingSections == null) {
            pendingSections = new ArrayList<Section>(4);
        }
        pendingSections.add(section);
    }

    /**
     * Open the given section
     */
    public final void openSection(Section section, Bundle extras) {
        // When offline, only an alert shows, and nothing is tracked or launched.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            ToastMessage.showAlert(this, getString(StringIds.no_network_message));
        } else {
            String leftNavSection = getSectionName();
            boolean isMagazineSectionSelect = isAccountsMode();
            // In accounts mode, the path starts with "Accounts" and records the section's service.
            // Otherwise it starts with the subclass's section name and records no service.
            trackSelection(isMagazineSectionSelect ? "Accounts" : leftNavSection, section.getTitle(),
                    section.getSectionKey(), isMagazineSectionSelect ? section.getService() : null);
            Intent intent = section.createIntent(this, extras);
            // Asks the section activity to update the section if needed.
            intent.putExtra("update_section_if_needed", true);

            // In TV mode the subclass prepares for the launch first, and the intent asks that
            // other section activities be finished.
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                prepareSectionLaunch();
                intent.putExtra("should_finish_other_section_activites", true);
            }
            // A section the user does not have yet is added, so it becomes one of the user's
            // sections before it opens.
            if (service.getCurrentUser().findSection(section.getSectionId()) == null) {
                //make flipboard section visible
                service.getCurrentUser().addSection(section);
            }
            startActivity(intent);
        }
    }

    private void trackSelection(String navSection, String leftNav, String selection, String serviceName) {
        if (navigationTracker != null) {
            // The path is recorded as navigation section, then the second argument, then the
            // selection.
            Object[] selectionPath = new Object[]{navSection, leftNav, selection};
            navigationTracker.putData("selectionPath", selectionPath);
            if (serviceName != null) {
                navigationTracker.putData("service", serviceName);
            }
        }
    }

    protected abstract String getSectionName();

    protected abstract boolean isAccountsMode();

    /**
     * Log in to Flipboard using existing Flipboard account.
     */
    public void login(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the account creation screen.
     */
    public void createAccount(View view) {
        Intent createAccount = new Intent(this, CreateAccountActivity.class);
        // The request code links this launch to the check in onActivityResult.
        startActivityForResult(createAccount, 7737);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful account creation closes the drawer. Any other result leaves it open.
        if (requestCode == 7737) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSearchRequested() {
        //when trigger the search, clear the stack and focus on the search field.
        if (!drawerFlipper.isFirstViewShowing()) {
            // With more than two views, everything between the root and the top view is removed
            // before clearing to the first. For example, 4 children lose indexes 1 and 2. With two
            // views, the current one is removed.
            if (drawerFlipper.getChildCount() > 2) {
                drawerFlipper.removeViews(1, drawerFlipper.getChildCount() - 2);
                drawerFlipper.clearToFirst();
            } else {
                drawerFlipper.removeCurrentAndAfter();
            }
        }
        // Focus goes to the search field of the view now showing, when that view has one.
        View searchHeader = drawerFlipper.getCurrentView();
        if (searchHeader != null) {
            View input = searchHeader.findViewById(Ids.searchField);
            if (input != null) {
                input.requestFocus();
            }
        }
        // Returning true consumes the search request, so only the drawer's own search field is
        // used.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        FeedItem item = (FeedItem) parent.getAdapter().getItem(position);
        // An external FeedItem2 opens its item directly when it has a section id. It skips tap
        // counting and every other branch.
        if (item instanceof FeedItem2 && ((FeedItem2) item).isExternal()) {
            if (((FeedItem2) item).sectionId != null) {
                FlipboardManager.instance.openItem(this, ((FeedItem2) item).sectionId, true, null);
            }
            return;
        }

        if (navigationTracker != null) {
            // Increments the tap count, or sets it to 1 when there is no positive count yet.
            if (!(navigationTracker.getData("tap") == null)
                    && ((Integer) navigationTracker.getData("tap")) > 0) {
                navigationTracker.putData("tap", new Integer(((Integer) navigationTracker.getData("tap")) + 1));
            } else {
                navigationTracker.putData("tap", new Integer(1));
            }
        }
        final int type = item.getKind();
        // An item with children always opens as a new drawer view before its kind is checked.
        if (item.getChildren() != null) {
            createDrawerView(item, true);
            return;
        }

        Bundle extras = null;
        switch (type) {
            // Kind 11 items that are not follows and have sub-items and attributions open a social
            // card in the drawer. Those with only attributions open the first attribution's
            // section.
            case 11: {
                FeedItem2 group = (FeedItem2) item;
                if (!group.sortKey.equals("follow") && !(group.subItems == null || group.subItems.isEmpty())
                        && group.attributions != null && !group.attributions.isEmpty()) {
                    FeedItemSummary attribution = group.attributions.get(0);
                    FeedItem2 summary = group.subItems.get(0);
                    Section section = new Section(attribution);
                    SocialCardFragment socialCard = new SocialCardFragment();
                    socialCard.setPrimaryItem(summary);
                    socialCard.setSocialCard(section);
                    socialCard.showMainCardItem();
                    ViewGroup frameLayout = (ViewGroup) View.inflate(this, LayoutRes.socialCardFrame, null);
                    drawerFlipper.pushView(frameLayout);
                    // The fragment is added under the tag "social_card", which send looks up
                    // later.
                    getSupportFragmentManager().beginTransaction().add(Ids.socialCardContainer, socialCard, "social_card").commit();
                } else if (group.attributions != null && !group.attributions.isEmpty()) {
                    FeedItemSummary attribution = group.attributions.get(0);
                    Section section = new Section(attribution);
                    // The section is added to the user before its activity starts.
                    service.getCurrentUser().addSection(section);
                    extras = new Bundle();
                    extras.putString("source", "contentGuide");
                    extras.putString("rootGroupIdentifier", "notifications");
                    Intent intent = section.createIntent(this, extras);
                    startActivity(intent);
                }
                break;
            }

            case 4: {
                // Kind 4 items open their own section, marked as a content item.
                Section section = Section.fromFeedItem(item);
                extras = new Bundle();
                extras.putString("source", "contentGuide");
                extras.putString("rootGroupIdentifier", "contentItem");
                openSection(section, extras);
            }
            break;
            case 5: {
                // Kind 5 items are service configs. A service the user has an account for opens
                // its folder drawer, and one without an account leads to sign-in.
                ServiceConfig serviceConfig = (ServiceConfig) item;
                Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceConfig.fallbackName);
                if (account != null) {
                    // The current event is sent with this account selection and then replaced by a
                    // new one carrying the same tap count. The count therefore continues across
                    // the split.
                    if (navigationTracker == null) {
                        startNavigationTracking(0);
                    }
                    int tap = (navigationTracker.getData("tap") != null) ? ((Integer) navigationTracker
                            .getData("tap")) : 0;
                    trackSelection("Accounts", serviceConfig.getId2(), serviceConfig.fallbackName,
                            serviceConfig.getId2());
                    flushNavigationTracking();
                    startNavigationTracking(tap);
                    ContentDrawerView cdv = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);
                    cdv.setSourceId(serviceConfig.fallbackName);
                    cdv.startLoading();
                    drawerFlipper.pushView(cdv);
                    FLActionBar bar = (FLActionBar) cdv.findViewById(Ids.action_bar);
                    bar.setBackButton(true, false);
                    // Active services load their folders. Inactive ones show the reauthentication
                    // text, with the service name filled in three times, in place of the content.
                    if (serviceConfig.isActive) {
                        loadFolderContents(cdv, serviceConfig, null);
                    } else {
                        FLStaticTextView reauthOrReportText = (FLStaticTextView) cdv
                                .findViewById(Ids.reauthText);
                        reauthOrReportText.setText(StringUtil
                                .format(getString(StringIds.reauthMessage),
                                        serviceConfig.getId2(), serviceConfig.getId2(),
                                        serviceConfig.getId2()));
                        cdv.serviceActive = false;
                        cdv.findViewById(Ids.reauthContainer).setVisibility(View.VISIBLE);
                        cdv.findViewById(Ids.serviceContent).setVisibility(View.GONE);
                    }
                    cdv.setTitle(serviceConfig.getId2(), serviceConfig.getSubtitle());
                    cdv.listView.setOnItemClickListener(this);
                    // The new view is shown directly, in addition to the earlier push.
                    drawerFlipper.setDisplayedChild(drawerFlipper.indexOfChild(cdv));
                } else {
                    // A missing Flipboard account shows the Flipboard sign-in view in the drawer.
                    // Other services start the service login activity, but only when the network
                    // is up.
                    if (serviceConfig.fallbackName.equals("flipboard")) {
                        View newView = View.inflate(this, LayoutRes.flipboardAccountView, null);
                        FLActionBar bar = (FLActionBar) newView.findViewById(Ids.action_bar);
                        bar.setBackButton(true, false);
                        drawerFlipper.addView(newView);
                        drawerFlipper.setDisplayedChild(drawerFlipper.indexOfChild(newView));
                    } else {
                        if (!NetworkManager.instance.isNetworkAvailable()) {
                            ToastMessage.showAlert(this, getString(StringIds.no_network_message));
                        } else {
                            Intent intent = new Intent(this, ServiceLoginActivity.class);
                            intent.putExtra("service", serviceConfig.fallbackName);
                            intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialPane");
                            trackSelection("Accounts", serviceConfig.getId2(), serviceConfig.fallbackName,
                                    serviceConfig.getId2());
                            prepareSectionLaunch();
                            startActivity(intent);
                        }
                    }
                }
            }
            break;

            case 8: {
                // Kind 8 groups named "feed" open as sections. "folder" groups with a parent title
                // push a drawer view and load that folder's contents.
                FeedGroup group = (FeedGroup) item;
                if (group.name.equals("feed")) {
                    Section section = Section.fromFeedItem(item);
                    extras = new Bundle();
                    extras.putString("source", "contentGuide");
                    extras.putString("rootGroupIdentifier", "contentItem");
                    openSection(section, extras);
                } else if (group.name.equals("folder") && group.parentTitle != null) {
                    ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(group.service);
                    ContentDrawerView cdv = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);

                    cdv.listView.setOnItemClickListener(this);
                    FLActionBar bar = (FLActionBar) cdv.findViewById(Ids.action_bar);
                    bar.setBackButton(true, false);
                    drawerFlipper.pushView(cdv);
                    loadFolderContents(cdv, serviceConfig, group.parentTitle);
                }
                break;
            }
            case 9: {
                // Kind 9 search result groups expand in place without leaving the drawer.
                SearchResultGroup group = (SearchResultGroup) item;
                group.expand();
            }
        }
    }

    /**
     * Create a drawer view for the passed in feed item and add it to the drawerFlipper
     *
     * @param animated true if this is called as a result of user interaction.
     */
    protected final ContentDrawerView createDrawerView(FeedItem item, boolean animated) {
        String titleTxt;
        //Open a legacy drawer view
        ContentDrawerView cdv = (ContentDrawerView) View.inflate(this, LayoutRes.contentDrawer, null);
        // The home item reuses the phone drawer and rebuilds the grid and profile header. The
        // blank view inflated just above is hidden and returned in neither case.
        if (item != null && item.getLabel() != null
                && item.getLabel().equalsIgnoreCase(getResources().getString(StringIds.homeSectionTitle))) {
            setUpContentGrid();
            bindProfileHeader();
            cdv.setVisibility(View.GONE);
            drawerView.setTitle(item.getId2(), item.getSubtitle());
            drawerView.setSourceId(item.getSummary());
            drawerView.setHeaderText(null);
            showDrawerView(drawerView, animated, false);
            cdv = drawerView;
        } else {
            // Kind 3 items are folders whose own title is preferred. Any other item falls back to
            // getId2 for its title.
            if (item.getKind() == 3) {
                ConfigFolder folder = (ConfigFolder) item;
                titleTxt = folder.title;
            } else {
                titleTxt = null;
            }
            cdv.setTitle(titleTxt == null ? item.getId2() : titleTxt, item.getSubtitle());
            cdv.setSourceId(item.getSummary());
            FLActionBar bar = (FLActionBar) cdv.findViewById(Ids.action_bar);
            bar.setBackButton(true, false);
            cdv.adapter.setItems(item.getChildren());
            cdv.listView.setOnItemClickListener(this);

            // The phone drawer is hidden while a child drawer view is on top.
            if (drawerView != null) {
                drawerView.setVisibility(View.GONE);
            }
            if (item.getKind() == 3) {
                ConfigFolder folder = (ConfigFolder) item;
                // The favorites folder loses its header text and becomes editable, unless its
                // title matches the home title.
                if (folder.folderId != null && folder.folderId.equals(favoritesSectionId)) {
                    cdv.setHeaderText(null);
                    if (!item.getId2().equalsIgnoreCase(getResources().getString(StringIds.homeSectionTitle))) {
                        cdv.enableEditing();
                    }
                }
            }
            // User-driven opens push with animation. Otherwise the view is added and shown without
            // it.
            if (animated) {
                drawerFlipper.pushView(cdv);
            } else {
                drawerFlipper.addView(cdv);
                drawerFlipper.setDisplayedChild(drawerFlipper.indexOfChild(cdv));
            }
        }
        return cdv;
    }

    /**
     * Initiate the display of Content Drawer View layout
     *
     * @param animated true to show the view with an animation
     * @param clearAll true to remove every view in the stack first
     */
    public final void showDrawerView(ContentDrawerView cdv, boolean animated, boolean clearAll) {
        FLActionBar bar = (FLActionBar) cdv.findViewById(Ids.action_bar);
        bar.setBackButton(true, false);
        //clear away any previous layout in the stack
        if (clearAll) {
            drawerFlipper.removeAllViews();
        } else {
            if (drawerFlipper.getChildCount() > 1) {
                drawerFlipper.removeViews(1, drawerFlipper.getChildCount() - 1);
            }
        }
        // Animated calls push the view. The others add it and switch to it directly.
        if (animated) {
            drawerFlipper.pushView(cdv);
        } else {
            drawerFlipper.addView(cdv);
            drawerFlipper.setDisplayedChild(drawerFlipper.indexOfChild(cdv));
        }
    }

    protected final void restoreDrawerPosition(int magazinePosition) {
        // The drawer is rebuilt at the favorites guide when it has children. The new view sits
        // directly above the root, with no animation.
        FeedItem item = service.getDialogHelper().getFavoritesGuide();
        if (item.getChildren() != null) {
            if (drawerFlipper.getChildCount() > 1) {
                drawerFlipper.removeViews(1, drawerFlipper.getChildCount() - 1);
            }
            ContentDrawerView cdv = createDrawerView(item, false);
            // The position counts from the end of the list: 20 rows and position 3 select row 17.
            // A position of 1 or less leaves the selection unchanged.
            if (magazinePosition > 1) {
                cdv.listView.setSelection(cdv.listView.getCount() - magazinePosition);
            }
        }
    }

    private void loadFolderContents(final ContentDrawerView cdv, ServiceConfig serviceConfig,
            final String parentTitle) {
        final User user = FlipboardManager.instance.getCurrentUser();

        // Folders for the service are loaded for the current user. The callback fills the given
        // drawer view when they arrive.
        FlipboardManager.instance.getBaseManager().loadServiceAccount(user, serviceConfig, parentTitle,
                new DrawerSectionsLoadedCallback(this, cdv, serviceConfig));
    }

    public void removeSectionView(String sectionKey) {
        // The section is removed and the drawer stack is trimmed from the current view onward.
        FlipboardManager.instance.removeSection(sectionKey);
        drawerFlipper.removeCurrentAndAfter();
    }

    public static void openContentDrawer(Activity activityContext) {
        // Opens the drawer at its default view.
        openContentDrawer(activityContext, false);
    }

    public static void openContentDrawerOnAccount(Activity activityContext) {
        // Opens the drawer in accounts mode.
        openContentDrawer(activityContext, true);
    }

    public static void openFavorites(Activity activityContext, int favoritePage) {
        // The extras tell the new drawer to open in favorites at the given position.
        Intent intent = createDrawerIntent(activityContext);
        intent.putExtra("open_in_favorites", true);
        intent.putExtra("favorites_position", favoritePage);
        startDrawerIntent(activityContext, intent);
    }

    public static void openNotifications(Activity activityContext) {
        // The extra tells the new drawer to open at notifications.
        Intent intent = createDrawerIntent(activityContext);
        intent.putExtra("open_in_notifications", true);
        startDrawerIntent(activityContext, intent);
    }

    public static void openSearch(Activity activityContext) {
        // The extra tells the new drawer to start with search.
        Intent intent = createDrawerIntent(activityContext);
        intent.putExtra("search_requested", true);
        startDrawerIntent(activityContext, intent);
    }

    public static void openAccount(Activity activityContext) {
        Intent intent = createDrawerIntent(activityContext);
        // Unlike the other openers, this one also sets single-top and new-task flags on the
        // intent.
        UsageTracker.instance.incrementCounter("openedContentGuide");
        intent.putExtra("open_in_account", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startDrawerIntent(activityContext, intent);
    }

    public static void openContentDrawer(Activity activityContext, boolean openInAccounts) {
        Intent intent = createDrawerIntent(activityContext);
        // Every open is counted in the usage counter, and the accounts flag is added only on
        // request.
        UsageTracker.instance.incrementCounter("openedContentGuide");
        if (openInAccounts) {
            intent.putExtra("open_in_account", true);
        }
        startDrawerIntent(activityContext, intent);
    }

    private static Intent createDrawerIntent(Activity activityContext) {
        // TV mode launches the tablet subclass, and any other mode launches the phone subclass.
        Class<? extends Activity> contentDrawerClass = FlipboardApplication.sInstance.isTvModeOn() ? ContentDrawerTabletActivity.class
                : ContentDrawerPhoneActivity.class;
        return new Intent(activityContext, contentDrawerClass);
    }

    private static void startDrawerIntent(Activity activityContext, Intent intent) {
        // When launched from a FeedActivity showing a section, that section's id is passed to the
        // drawer as its origin.
        if (activityContext instanceof FeedActivity) {
            FeedActivity fa = (FeedActivity) activityContext;
            if (fa.section != null) {
                intent.putExtra("extra_origin_section_id", fa.section.getSectionId());
            }
        }
        activityContext.startActivity(intent);
        // The open transition is applied only in TV mode.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            activityContext.overridePendingTransition(AnimRes.drawerOpen, -1);
        }
    }

    public static void openSelectionPath(Activity activityContext, String selectionPath) {
        UsageTracker.instance.incrementCounter("openedContentGuide");

        Class<? extends Activity> contentDrawerClass = FlipboardApplication.sInstance.isTvModeOn() ? ContentDrawerTabletActivity.class
                : ContentDrawerPhoneActivity.class;
        Intent intent = new Intent(activityContext, contentDrawerClass);
        // A "profile" path also opens in favorites, and every path is passed on as an extra.
        if (selectionPath.equals("profile")) {
            intent.putExtra("open_in_favorites", true);
        }

        intent.putExtra("selection_path", selectionPath);
        activityContext.startActivity(intent);
    }

    /**
     * Click handler that does nothing, so a click on this view stops here.
     */
    public void consume(View view) {
        // do not propagate the click event to parent views
    }

    public void send(View view) {
        // Forwards to the social card added in onItemClick, and does nothing when no card is
        // present.
        SocialCardFragment socialCard = (SocialCardFragment) getSupportFragmentManager().findFragmentByTag("social_card");
        if (socialCard != null) {
            socialCard.send(view);
        }
    }

    @Override
    public final String getCurrentPageId() {
        // Fixed page id for this screen.
        return "content_guide";
    }
}
