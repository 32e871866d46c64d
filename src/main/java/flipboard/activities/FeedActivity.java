/*
 * Base activity for screens that show a section's feed items. onCreate resolves the section from
 * the "sid" extra, looking first in the user's sections, then in SectionLookup, and finally
 * creating a new Section that is registered as pending. It then finds the current item from
 * "extra_current_item" and observes the section until onDestroy. It also builds each item's action
 * menu and observes the item's primary item so that menu id 1 follows its liked state. Handlers
 * route NYT sign-in, subscribe and price-tag buttons to login or detail activities.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.Drawables;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.PageSnapshot;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.remoteservice.SectionLookup;
import flipboard.service.Account;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.ExitPath;
import flipboard.util.LoginSource;
import flipboard.util.Logger;
import flipboard.util.Metering;
import flipboard.util.MeteringState;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;

public abstract class FeedActivity extends FlipboardActivity implements ItemObserver, Observer {
    public final Logger log = Logger.getLogger("activities");
    /**
     * Captured when the activity is constructed.
     */
    private final User sectionStore = FlipboardManager.instance.getCurrentUser();
    protected Section section;
    protected FeedItem2 currentFeedItem;
    protected String currentItemId;
    protected boolean attached;
    boolean contentLoaded;
    boolean flaggedInappropriate;
    /**
     * Set only once the observer has been added, so onDestroy removes the observer only if it was
     * registered.
     */
    private boolean registered;
    /**
     * The primary item that addMenuItems observes; on detach it is removed only if listening is
     * set.
     */
    private FeedItem2 pendingItem;
    private boolean listening;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isFinishing()) {
            Intent intent = getIntent();
            String stringExtra = intent.getStringExtra("sid");
            if (stringExtra != null) {
                this.section = service.getCurrentUser().findSection(stringExtra);
                if (this.section == null) {
                    this.section = SectionLookup.findSection(stringExtra);
                }
                if (this.section == null) {
                    this.section = new Section(stringExtra, null, "twitter", null, false);
                    FlipboardManager.instance.getCurrentUser().addPendingSection(this.section);
                }
            }
            if (this.section == null) {
                // When the section is still null, the activity logs and finishes only if the
                // intent has no extras or holds only "sid". Otherwise it returns with section left
                // null.
                if ((!intent.hasExtra("sid") || intent.getExtras().size() != 1) && (intent.hasExtra("sid") || intent.getExtras() != null && intent.getExtras().size() != 0)) {
                    return;
                }
                Logger.mainLogger.warn("section not found: %s, %s", stringExtra, intent);
                UsageEvent.trackCount("unwanted.FeedActivity_section_null");
                finish();
                return;
            }
            stringExtra = intent.getStringExtra("extra_current_item");
            if (stringExtra != null) {
                this.currentItemId = stringExtra;
                this.currentFeedItem = this.section.findItem(this.currentItemId);
            }
            // Marked before adding the observer, and reached only once a section has been
            // resolved.
            this.registered = true;
            this.section.addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.section != null && this.registered) {
            this.section.removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Clears this section's current item when the window goes away.
        FlipboardManager.instance.markItemsRead(this.section, (FeedItem2) null);
        if (!(this.pendingItem == null || !this.listening)) {
            this.pendingItem.removeObserver(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected final void onResumeHook() {
        super.onResumeHook();
        FLActionBar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.tagButtonsForAnalytics();
        }
    }

    public final void addMenuItems(ActionMenu actionMenu, FeedItem2 feedItem2, ServiceConfig serviceConfig, boolean inverted) {
        // The menu is built for the item, but liked state is tracked on its primary item.
        if (this.pendingItem != null && this.listening) {
            this.pendingItem.removeObserver(this);
        }
        FeedItem2 primaryItem = this.pendingItem = feedItem2.getPrimaryItem();
        this.listening = true;
        this.pendingItem.addObserver(this);
        // Flip is inserted at the front and left out in China builds.
        if (feedItem2.canFlip && !FlipboardManager.isChinaBuild) {
            actionMenu.insertItem(0, 6, 0, CommonUtil.capitalize(getResources().getString(StringIds.flip_it)), 0).setIconRes(inverted ? Drawables.flip_inverted : Drawables.flip).setClickListener(new SaveMenuItemListener(this, feedItem2)).setVisible(true).setShowAsAction(1);
        }
        // Sharing is decided by the primary item, while the click listener receives the original
        // item.
        if (primaryItem.isShareableBy(serviceConfig)) {
            actionMenu.insertItem(0, 2, 0, CommonUtil.capitalize(serviceConfig.getId2()), 0).setIconRes(AndroidUtil.getRetweetIcon(serviceConfig, inverted)).setClickListener(new ShareMenuItemListener(this, feedItem2)).setVisible(true).setShowAsAction(1);
        }
        if (feedItem2.isStatusOrHasChildren()) {
            actionMenu.addItemFromResource(StringIds.view_original).setClickListener(new ArticleMenuItemListener(this, section, feedItem2));
        }
        // Adds save and the web and link entries, shown as actions (1).
        addItemMenuItems(actionMenu, feedItem2, inverted, 1);
    }

    @Override
    public final void onItemChanged(ObservableItem observableItem) {
        // Anything that is not a FeedItem2 counts as not liked. A FeedItem2 counts as liked only
        // if the user has an account for its serviceKey and isLiked is true.
        FeedItem2 feedItem2 = observableItem instanceof FeedItem2 ? (FeedItem2) observableItem : null;
        boolean liked = feedItem2 != null && FlipboardManager.instance.getCurrentUser().findAccountByName(feedItem2.serviceKey) != null && feedItem2.isLiked();
        FLActionBar toolbar = getToolbar();
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem likeItem = toolbar.getMenu().findItemById(1);
            if (likeItem != null) {
                likeItem.setChecked(liked);
            }
        }
    }

    public final void addItemMenuItems(ActionMenu actionMenu, FeedItem2 feedItem2, boolean inverted, int showAsAction) {
        // Save is offered only when the primary item can be flipped.
        if (feedItem2.getPrimaryItem().canFlip) {
            actionMenu.addItemWithIdAndResource(0, StringIds.save).setClickListener(new ArticleActionMenuListener(this, feedItem2)).setIconRes(inverted ? Drawables.save_inverted : Drawables.save).setVisible(true).setShowAsAction(showAsAction);
        }
        addSectionMenuItems(actionMenu, feedItem2, this.section, this);
    }

    @Override
    protected final String getFeedId() {
        // Falls back to the base feed id when no section was resolved.
        return this.section != null ? this.section.getId() : super.getFeedId();
    }

    @Override
    public final Section getFeedData() {
        return this.section;
    }

    public final boolean isContentLoaded() {
        return this.contentLoaded;
    }

    public final void addSectionMenuItems(ActionMenu actionMenu, FeedItem2 feedItem2, Section section, FlipboardActivity flipboardActivity) {
        // Every entry below requires a sourceURL; without one, nothing is added.
        if (feedItem2.sourceDomainUrl != null) {
            FeedItem2 primaryItem = feedItem2.getPrimaryItem();
            actionMenu.addItemWithResource(0, 0, 0, StringIds.read_later).setClickListener(new ReadLaterMenuListener(this, section, feedItem2, flipboardActivity)).setVisible(true).setShowAsAction(0);
            actionMenu.addItemWithResource(0, 0, 0, StringIds.view_on_web).setClickListener(new OpenLinkMenuClickListener(this, feedItem2, section, flipboardActivity)).setVisible(true).setShowAsAction(0);
            actionMenu.addItemWithResource(0, 0, 0, StringIds.copy_link).setClickListener(new CopyLinkMenuListener(feedItem2)).setVisible(true).setShowAsAction(0);
            // Mark unread appears only when both isFlipsterEnabled and isFirstRun are set.
            if (this.service.isFlipsterEnabled && this.service.isFirstRun) {
                actionMenu.addItemWithResource(0, 0, 0, StringIds.mark_unread).setClickListener(new MarkUnreadMenuListener(this, primaryItem, section)).setVisible(true).setShowAsAction(0);
            }
            // Manage subscription requires a metered item whose service account is premium and
            // has digital access.
            Account account = this.service.getCurrentUser().findAccountByName(feedItem2.serviceKey);
            if (feedItem2.isFeatured && account != null && account.isPremium() && account.hasDigitalAccess()) {
                actionMenu.addItemWithResource(0, 0, 0, StringIds.manage_subscription).setClickListener(new ManageSubscriptionMenuListener(this, feedItem2, section)).setVisible(true).setShowAsAction(0);
            }
        }
    }

    @Override
    public PageSnapshot getOverlayView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 1 the stored currentItem is taken and cleared before the result is checked.
        // The item is shared as a comment only on RESULT_OK (-1).
        if (requestCode == 1) {
            FeedItem2 feedItem2 = this.currentItem;
            this.currentItem = null;
            if (resultCode == RESULT_OK && feedItem2 != null) {
                SocialHelper.shareAsComment(this.section, feedItem2, this);
            }
        }
        if (requestCode == 142) {
            if (resultCode == RESULT_OK) {
                Logger logger2 = Logger.mainLogger;
            }
            // For request 142, onMagazineEdited runs whenever the result carries an edited
            // magazine, whatever the result code.
            if (intent != null && intent.hasExtra("edit_magazine_object")) {
                onMagazineEdited();
            }
        }
        // The base class sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void removeItem(FeedItem2 feedItem2) {
        SocialHelper.saveItem(feedItem2);
    }

    public void hideItem(FeedItem2 feedItem2) {
        flaggedInappropriate = true;
        removeItem(feedItem2);
    }

    final void showFlaggingDialog() {
        PositionedDialogFragment dialog = new PositionedDialogFragment();
        dialog.setMessage(StringIds.processing);
        dialog.showInActivity(this, "flagging");
    }

    public void removeFromSection(FeedItem2 feedItem2, Section section) {
        SocialHelper.markItem(feedItem2, section);
    }

    public void onItemUpdated(FeedItem2 feedItem2) {
    }

    public void onMagazineEdited() {
    }

    public void onSignInNYTClicked(View view) {
        startNytLogin(view, false);
    }

    public void onSubscribeNYTClicked(View view) {
        // Kindle devices open the configured store URL and close this screen instead of starting
        // the NYT login.
        if (FlipboardManager.isKindleDevice) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FlipboardManager.instance.getConfig().storeUrl)));
            finish();
            return;
        }
        startNytLogin(view, true);
    }

    public void onPriceTagButtonClicked(View view) {
        boolean stayOnRotation = true;
        // The item comes from the button's tag; a null tag makes the tap do nothing.
        FeedItem2 feedItem2 = (FeedItem2) view.getTag();
        if (feedItem2 != null) {
            Section section = this.section;
            if (NetworkManager.instance.isNetworkAvailable()) {
                Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(feedItem2.serviceKey);
                if (feedItem2.isFeatured && (account == null || !account.hasDigitalAccess())) {
                    FlipboardManager.instance.markItemsRead(section, feedItem2);
                    FlipboardManager.instance.markItemsRead(section, (FeedItem2) null);
                }
                AdManager.reportClick(feedItem2.dedupeKey, null);
                MeteringState meteringState = Metering.getMeteringState(this, feedItem2);
                // An item counts as metered only if metering is enabled for it and its metering
                // state is not NONE.
                boolean metered = feedItem2.isFeatured && meteringState != MeteringState.NONE;
                String sectionId = section.getSectionId();
                String itemId = feedItem2.getIdString();
                // Metered items open in the regular detail activity.
                if (metered) {
                    stayOnRotation = false;
                }
                // Opens the item with request code 101, passing the section and item ids in the
                // same extras that onCreate reads.
                startActivityForResult(new Intent(this, stayOnRotation ? DetailActivityStayOnRotation.class : DetailActivity.class).putExtra("sid", sectionId).putExtra("extra_current_item", itemId), 101);
                return;
            }
            ToastMessage.showAlert(this, getString(StringIds.no_network_message));
        }
    }

    /**
     * Launches the NYT login and then finishes this activity. subscribe adds the "subscribe" extra
     * and records the subscribe exit path; otherwise the sign-in exit path is recorded.
     */
    private void startNytLogin(View view, boolean subscribe) {
        Intent intent = new Intent(this, ServiceLoginActivity.class);
        intent.putExtra("service", "nytimes");
        Object tag = view.getTag();
        // The usage source name is forwarded only when the view's tag is a LoginSource.
        if (tag instanceof LoginSource) {
            intent.putExtra("extra_content_discovery_from_source", ((LoginSource) tag).getOrigin().getUsageName());
        }
        if (subscribe) {
            intent.putExtra("subscribe", true);
            notifyNytTag(view, ExitPath.subscribe);
        } else {
            notifyNytTag(view, ExitPath.signIn);
        }
        startActivity(intent);
        finish();
    }

    public void onNYTLogoClicked(View view) {
        // Only when Flipster is enabled does a tap clear the "nytimes" metering data and close the
        // screen.
        if (FlipboardManager.instance.isFlipsterEnabled) {
            getDialogHelper().showInfo("All metering data cleared");
            Metering.clearMetering(this, "nytimes");
            finish();
        }
    }

    /**
     * Records the exit path on the view's LoginSource tag; views with any other tag are left
     * unchanged.
     */
    private static void notifyNytTag(View view, ExitPath exitPath) {
        Object tag = view.getTag();
        if (tag instanceof LoginSource) {
            ((LoginSource) tag).onExit(exitPath);
        }
    }

    /** The mark-unread request's success hook: the same hook as the one the item menu's twin calls. */
    static void onItemMarkedUnread() {
        reset();
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
    }
}
