/*
 * Collects ActionBarItem entries in an ordered list behind Android's Menu interface and fills it
 * with the actions for a feed item. populateMenu and populateShareMenu decide which entries to add
 * from the current user, the item's service configuration and flags. They pick an icon per
 * HomeButtonStyle and attach one click listener per entry. Most entries are inserted at the front
 * of the list, so later inserts appear earlier. The menu registers itself as an observer on the
 * feed item, and onItemChanged keeps the entry with id 1 checked in step with the item's liked
 * state. Group calls and several other Menu calls throw UnsupportedOperationException, submenu
 * calls return null and shortcut calls return false.
 */
package flipboard.gui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Drawables;
import flipboard.app.StringIds;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.model.FeedItem2;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;

public final class ActionMenu implements Menu, ItemObserver {
    /**
     * Shared application singleton, read when the menu is created and used for the current-user
     * checks.
     */
    private final FlipboardManager appManager = FlipboardManager.instance;
    private Context context;
    /**
     * List order is display order; index 0 is the first entry.
     */
    private ArrayList<ActionBarItem> items = new ArrayList<ActionBarItem>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    /**
     * The Menu overloads only forward to the ActionBarItem-returning adders. Items they create get
     * group, id and order 0 unless these are passed in, and are appended at the end.
     */
    @Override
    public final MenuItem add(int titleRes) {
        return addItemFromResource(titleRes);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addItemWithResource(groupId, itemId, order, titleRes);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addItemWithTitle(groupId, itemId, order, title);
    }

    @Override
    public final MenuItem add(CharSequence title) {
        return addItem(title);
    }

    @Override
    public final MenuItem findItem(int id) {
        return findItemById(id);
    }

    @Override
    public final MenuItem getItem(int index) {
        return getItemAt(index);
    }

    public final ActionBarItem addItem(CharSequence title) {
        // The convenience adders all use id 0, so several such items can share one id, and
        // findItemById then returns only the first of them.
        return addItemWithTitle(0, 0, 0, title);
    }

    public final ActionBarItem addItemFromResource(int titleResource) {
        return addItemWithResource(0, 0, 0, titleResource);
    }

    public final ActionBarItem insertItem(int group, int id, int order, CharSequence title, int position) {
        ActionBarItem item = new ActionBarItem(context, group, id, order, title);
        // Every item created here starts as SHOW_AS_ACTION_NEVER; callers that want it in the bar
        // set SHOW_AS_ACTION_IF_ROOM afterwards.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // -1 appends; any other value is an ArrayList index, and a value outside 0..size throws
        // IndexOutOfBoundsException. Example: with 3 items, position 0 puts the new item first and
        // shifts the others to indexes 1..3.
        if (position == -1) {
            items.add(item);
        } else {
            items.add(position, item);
        }
        return item;
    }

    public final ActionBarItem addItemWithTitle(int group, int id, int order, CharSequence title) {
        return insertItem(group, id, order, title, -1);
    }

    public final ActionBarItem addItemWithIdAndResource(int id, int titleResource) {
        // Unlike the other adders, this one places the item at the front, with group and order 0.
        return insertItem(0, id, 0, context.getString(titleResource), 0);
    }

    public final ActionBarItem addItemWithResource(int group, int id, int order, int titleResource) {
        String title = context.getString(titleResource);
        return addItemWithTitle(group, id, order, title);
    }

    /**
     * Submenus are not built; every addSubMenu variant returns null.
     */
    @Override
    public final SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public final int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void removeItem(int id) {
        // Removes only the first item with the id, so duplicates stay; an unknown id changes
        // nothing.
        ActionBarItem item = findItemById(id);
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public final void removeGroup(int groupId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void clear() {
        // Only empties the list; buttons already placed in views are not detached here.
        items.clear();
    }

    @Override
    public final void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setGroupVisible(int groupId, boolean visible) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setGroupEnabled(int groupId, boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean hasVisibleItems() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @param itemId the id of the wanted item
     * @return the item whose id matches, or null
     */
    public final ActionBarItem findItemById(int itemId) {
        // Linear scan in list order that returns the first match, so with duplicate ids the
        // earliest entry wins.
        for (ActionBarItem item : items) {
            if (item.itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final int size() {
        return items.size();
    }

    /**
     * @param position 0-based index of the item to return
     * @return the ActionBarItem in the menu's <code>items</code> ArrayList at position <code>position</code>
     */
    public final ActionBarItem getItemAt(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.
        return items.get(position);
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Shortcut keys are never handled here; both shortcut calls report false.
     */
    @Override
    public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public final boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public final void setQwertyMode(boolean isQwerty) {
    }

    public final void populateShareMenu(FlipboardActivity activity, Section section, FeedItem2 item, HomeButtonStyle style) {
        // Adds the share entry only when the current user isNotLaunching and the primary item is a
        // status item; otherwise the menu is left unchanged.
        if (appManager.getCurrentUser().isNotLaunching() && SocialHelper.isStatusItem(item.getPrimaryItem())) {
            int drawableId = Drawables.share_button_selector;
            // The plain share_button_selector stays for any style other than INVERTED and GREY.
            switch (style) {
                case INVERTED:
                    drawableId = Drawables.share_button_selector_inverted;
                    break;
                case GREY:
                    drawableId = Drawables.share_button_selector_grey;
                    break;
                default:
            }

            // Id 3, inserted at index 0, so it ends up before every item already in the list.
            ActionBarItem menuItem = addItemWithIdAndResource(3, StringIds.share_label);
            menuItem.setIconRes(drawableId);
            // The chain works because setClickListener and withEnabled return ActionBarItem.
            // setShowAsAction returns nothing, so it must come last; it replaces the
            // SHOW_AS_ACTION_NEVER that insertItem set.
            menuItem.setClickListener(new ShareMenuItemListener(this, item, section, activity)).withEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    public final void populateMenu(FlipboardActivity activity, Section section, FeedItem2 item, HomeButtonStyle style, boolean showShareMenu, FeedItem2 originalItem) {
        ServiceConfig currentServiceConfig;
        // Status items, items with children and Google Reader items use their own service's
        // configuration; everything else uses the configuration registered under "flipboard".
        if (item.isStatusOrHasChildren() || item.isGoogleReaderItem()) {
            currentServiceConfig = FlipboardManager.instance.getServiceConfig(item.serviceKey);
        } else {
            currentServiceConfig = FlipboardManager.instance.getServiceConfig("flipboard");
        }
        // Subscribes this menu to changes of item, which drives onItemChanged.
        item.addObserver(this);
        // canShare gates both the service share entry and the like entry below.
        boolean canShare = appManager.getCurrentUser().isNotLaunching() && showShareMenu;
        if (canShare) {
            // Shareability is checked on originalItem, while the like entry below checks
            // visibility on item.
            if (originalItem.isShareableBy(currentServiceConfig)) {
                // Id 2 at index 0. The follow, like and save entries below are also inserted at
                // index 0. A menu that gets all of them ends in the order save (6), like (1),
                // follow (0), service share (2), then any older items, with the video entry
                // appended last.
                ActionBarItem menuItem = insertItem(0, 2, 0, CommonUtil.capitalize(currentServiceConfig.getAvatarUrl()), 0)
                        .setIconRes(AndroidUtil.getRetweetIconForStyle(currentServiceConfig, style));
                menuItem.setClickListener(new OpenMenuItemListener(this, activity, section, originalItem)).withEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }

        if (originalItem.canFlip) {
            ActionBarItem followItem = addItemWithIdAndResource(0, StringIds.follow);
            followItem.setClickListener(new FollowMenuItemListener(this, originalItem, section, activity));
            int followIconId = Drawables.follow_button_selector;
            // INVERTED and GREY pick their own selector; any other style keeps the default follow
            // selector.
            switch (style) {
                case INVERTED:
                    followIconId = Drawables.follow_button_selector_inverted;
                    break;
                case GREY:
                    followIconId = Drawables.follow_button_selector_grey;
                    break;
            }
            followItem.setIconRes(followIconId);
            followItem.withEnabled(true);
            followItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (canShare && item.isVisibleTo(currentServiceConfig)) {
            ActionBarItem updateItem = insertItem(0, 1, 0, CommonUtil.capitalize(ActivitySummaryFormatter.getActionLabel(activity, currentServiceConfig)), 0);
            updateItem.setIconRes(AndroidUtil.getLikeIconForStyle(currentServiceConfig, style));
            // This must come before setCheckedWithView, which ignores non-checkable items. It must
            // also come before the button is built, so the button is created as a toggle.
            updateItem.makeCheckable();
            // Seeds the checked state from item; later changes arrive through onItemChanged and
            // UpdateMenuItemListener.
            updateItem.setCheckedWithView(item.isLiked());
            updateItem.withEnabled(true);
            updateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            updateItem.setClickListener(new UpdateMenuItemListener(this, item, activity, section));
        }

        // Skipped whenever FlipboardManager.isChinaBuild is set, even for items whose canFlip is
        // set.
        if (originalItem.canFlip && !FlipboardManager.isChinaBuild) {
            ActionBarItem saveItem = insertItem(0, 6, 0, CommonUtil.capitalize(activity.getResources().getString(StringIds.save)), 0);
            int saveIconId = Drawables.actionbar_save_button_selector;
            switch (style) {
                case INVERTED:
                    saveIconId = Drawables.actionbar_save_button_selector_inverted;
                    break;
                case GREY:
                    saveIconId = Drawables.actionbar_save_button_selector_grey;
                    break;
            }
            saveItem.setIconRes(saveIconId);
            saveItem.setClickListener(new SaveMenuItemListener(this, activity, section, originalItem)).
                    withEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (originalItem.isPlayable()) {
            // Appended at the end with id 0, and it keeps the SHOW_AS_ACTION_NEVER set by
            // insertItem.
            addItemFromResource(StringIds.view_video)
                    .setClickListener(new FlipMenuItemListener(this, activity, originalItem, section));
        }
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        // Only the entry with id 1, the like entry from populateMenu, is updated. Nothing happens
        // when that entry is absent or when the changed object is not a FeedItem2.
        final ActionBarItem menuItem = findItemById(1);
        if (menuItem != null) {
            if (item instanceof FeedItem2) {
                FeedItem2 feedItem2 = (FeedItem2) item;
                menuItem.setCheckedWithView(feedItem2.isLiked());
            }
        }
    }
}
