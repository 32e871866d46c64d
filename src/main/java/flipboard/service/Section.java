/*
 * Represents one content feed (a section) and holds its descriptor, its metadata, its loaded feed
 * items and its cover and current items, and notifies observers when these change. A section can
 * be built from a descriptor, a link or reference model, an account, one or more feed items, or a
 * stored database row. Items arrive through setItems or a lazy load in getLoadedItems, which user
 * code reaches through findItem and isSingleSource. scanItems and refreshCurrentItem then derive
 * the single-source flag, the cover item and the current item. Changes are marked with markUpdated
 * or info.dirty, written through saveIfChanged, and items leave memory again through flushItems.
 * Network refreshes and page loads are handed to update tasks that this class only prepares and
 * starts.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.DetailActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.app.Drawables;
import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.AccountInfo;
import flipboard.model.Comment;
import flipboard.model.Category;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.FeedSection;
import flipboard.model.ImageData;
import flipboard.model.BaseModel;
import flipboard.model.MagazineItem;
import flipboard.model.Feed;
import flipboard.model.ConfigSection;
import flipboard.model.SectionLink;
import flipboard.model.ItemContainer;
import flipboard.model.PageboxLayout;
import flipboard.util.StringUtil;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.DelayedTask;
import flipboard.util.CommonUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Section extends Observable<Section, SectionUpdateEvent, Object> implements Labeled {

    /**
     * Same text as the literal that isCoverStories and getDisplayTitle compare against.
     */
    public static final String COVER_STORIES_ID = String.valueOf("auth/flipboard/coverstories");

    /**
     * Three density names kept as public, mutable statics; they are not read anywhere in this
     * class.
     */
    public static String densitySmart = "smartDensity";
    public static String densityHigh  = "highDensity";
    public static String densityLow   = "lowDensity";

    static final Logger log = Logger.getLogger("section");

    /**
     * Persistent descriptor: ids, titles, image, service and visibility flags. The constructors
     * fill it in, and getSectionData and getDescriptor return this same object.
     */
    Feed meta;
    /**
     * Mutable metadata: type, label, placeholder flag, sidebar groups, useUnreadId and the changed
     * flag that saveIfChanged reads.
     */
    SectionInfo info;
    String strategy;

    public List<FeedItem2> entries;
    public List<Comment> contributors;

    /**
     * Read only by isStale, where a loaded section counts as fresh even without a current item.
     */
    boolean loaded;

    private boolean googleReader;

    private FeedItem2 currentItem;

    public boolean valid;

    /**
     * Set when a section is built from feed items or receives its items locally, and cleared by
     * flushItems. isEndOfFeed reads it to report the feed as complete.
     */
    boolean hasItems;
    public boolean updating;

    /**
     * True for sections built from feed items. canUpdate, update and fetchMoreFrom then skip every
     * network task.
     */
    private boolean isLocal;
    /**
     * Set through markUpdated. When true, saveIfChanged writes the section and passes true to
     * saveSection.
     */
    private boolean dirty;
    private boolean paused;
    /**
     * Set once by markClosed. After that, flushItems only drops pending items and keeps the item
     * list.
     */
    private boolean closed;

    /**
     * Null means not in memory. getLoadedItems treats null as a request to load, and flushItems
     * sets it back to null.
     */
    List<FeedItem2> items;
    /**
     * Lazily cached user. Read it through getUser.
     */
    private User tocStore;
    /**
     * Replaced items kept so findItem can still resolve their ids. The set is swapped for a new
     * set on every addition and set to null by flushItems.
     */
    private Set<FeedItem2> pending;

    /**
     * Atomic so setInProgress can detect a real change and notify observers once for each
     * transition.
     */
    private AtomicBoolean inProgress;

    private long lastUpdateTime;

    /**
     * Database row id. Zero means the section has not been stored yet, which is what hasLocalId
     * tests.
     */
    private int localId;

    private int position;

    boolean needsRefresh;
    private boolean needsLogin;
    private boolean pinned;
    private DelayedTask refresher;
    private FeedItem2 coverItem;
    private boolean sameSource;

    /**
     * This will create an empty section. This is used by the section table to fill in the information.
     */
    public Section(Feed section) {
        // Starts valid. canUpdate needs both valid and not isLocal.
        valid = true;
        // A null argument gives an empty descriptor, so the other constructors can chain here and
        // then fill in fields.
        this.meta = section == null ? new Feed() : section;
        inProgress = new AtomicBoolean();
        info = new SectionInfo();
        // With no service, the remote id is used as the service name. isServiceSection then
        // becomes true when no unread id is in use.
        if (meta.service == null) {
            meta.service = meta.remoteId;
        }
        // Recomputed in setService. Constructors that call setService overwrite this value.
        googleReader = meta.service != null && meta.service.equals("googlereader");
    }
    
    /**
     * Returns the descriptor's section id, or the active id when the descriptor has none.
     */
    public final String getSectionId() {
        String id = meta.sectionId != null ? meta.sectionId : getId();
        return id;
    }

    public Section(String key, String title, String service, String image, boolean isProtected) {
        // Chains to the descriptor constructor for defaults. setService then maps a null service
        // to "twitter".
        this((Feed) null);

        this.meta.remoteId = key;
        this.meta.title = this.meta.sectionTitle = title;
        this.meta.setImage(image);
        this.meta.isPrivate = isProtected;
        setService(service);
    }

    private Section(SectionLink item) {
        this((Feed) null);
        this.meta.remoteId = String.valueOf(item.remoteId);
        this.meta.unreadRemoteId = item.unreadRemoteId;
        this.meta.feedType = item.feedType;
        this.meta.authorId = item.authorId;
        this.meta.sectionTitle = item.sectionTitle;
        // A link without its own title falls back to its section title, so getTitle always finds
        // one of them.
        this.meta.title = item.title != null ? item.title : this.meta.sectionTitle;
        this.meta.description = item.description;
        this.meta.subtitle = item.subtitle;
        this.meta.setImage(item.imageUrl);
        this.meta.isPrivate = item.isPrivate;
        this.meta.partner = item.partner;
        this.meta.featured = item.featured;
        setService(item.service);
    }

    public Section(FeedItemSummary item) {
        this((Feed) null);
        this.meta.remoteId = item.feedUrl;
        this.meta.title = this.meta.sectionTitle = item.coverUrl;
        this.meta.image = item.image;
        this.meta.isPrivate = item.isRead;
        setService(item.title);
    }

    /**
     * The second argument is used as both titles. The service is fixed to "twitter" directly, so
     * googleReader stays false.
     */
    public Section(Category service, String id) {
        this((Feed) null);

        this.meta.remoteId = service.remoteId;
        this.meta.sectionTitle = id;
        this.meta.title = id;
        this.meta.setImage(service.imageUrl);
        this.meta.service = "twitter";
        this.meta.authorId = service.authorId;
        this.meta.authorName = service.authorName;
        this.meta.isPrivate = false;
    }

    public Section(AccountInfo accountInfo) {
        this((Feed) null);

        // The service name doubles as remote id. The title is the display name from the service's
        // config, looked up by that name.
        this.meta.remoteId = this.meta.service = accountInfo.service;
        this.meta.sectionTitle = this.meta.title = FlipboardManager.instance.getServiceConfig(String.valueOf(accountInfo.service)).getId2();
        this.meta.setImage(accountInfo.getSubtitle());
        this.meta.isPrivate = true;
        setService(accountInfo.service);
    }

    private Section(ConfigSection item) {
        // Reuses the SectionLink constructor. Its setService already replaced a null service with
        // "twitter", so this null check only matters if that changes.
        this((SectionLink) item);
        if (meta.service == null) {
            meta.service = "twitter";
        }
        meta.authorName = item.authorName;
    }

    /**
     * An account with info uses its primary section's remote id, or the service name when there is
     * none. The service field stays as the descriptor constructor left it, which is null at that
     * point.
     */
    public Section(Account account) {
        this((Feed) null);
        AccountInfo accountInfo = account.getDescriptor();

        if (accountInfo != null) {
            meta.remoteId = accountInfo.profileSection != null ? accountInfo.profileSection.remoteId : accountInfo.service;
            meta.service = accountInfo.service;
            meta.sectionTitle = account.getLabel();
            meta.setImage(accountInfo.getSubtitle());
            meta.isPrivate = true;
        } else {
            meta.remoteId = meta.service = account.getServiceName();
            meta.sectionTitle = account.getLabel();
            meta.setImage(account.getImage());
            meta.isPrivate = true;
        }
    }

    /**
     * A local single-item section. Setting hasItems makes isEndOfFeed true, and isLocal prevents
     * any network update.
     */
    public Section(FeedItem2 item) {
        this(item.id, null, item.serviceKey, null, true);
        items = new ArrayList<FeedItem2>();
        items.add(item);
        hasItems = true;
        isLocal = true;
    }

    /**
     * Copies the group's children into a new list. Children without an origin inherit the group's
     * origin, and the cover image comes from tocItem.
     */
    public Section(FeedItem2 item, FeedItem2 tocItem) {
        this(item.id, item.title, item.serviceKey, tocItem.largeImage != null ? tocItem.largeImage.getUrl() : null, false);
        items = new ArrayList<FeedItem2>(item.subItems);
        for (FeedItem2 it : items) {
            if (it.origin == null) {
                it.origin = item.origin;
            }
        }
        hasItems = true;
        isLocal = true;
    }

    /**
     * Restores a stored row in one of two forms. A row with a descriptor blob is parsed whole; a
     * row without one is rebuilt from separate columns. An IOException from the outer block is
     * swallowed, which leaves whatever fields were already set.
     */
    public Section(DatabaseTable db_row) {
        this((Feed) null);

        try {
            localId = db_row.getInt("id");
            byte[] bytes = db_row.getBlob("descriptor");
            // A non-null descriptor blob marks the row as stored in the compact form. The same
            // flag later decides how metaData is parsed.
            boolean compiled = bytes != null;
            if (compiled) {
                meta = new ApiReader(bytes).readFeed();
                if (meta.title == null) {
                    meta.title = meta.sectionTitle;
                }
                setService(meta.service);
            } else {
                meta.remoteId = db_row.getString("sectionId");
                meta.title = meta.sectionTitle = db_row.getString("title");
                meta.setImage(db_row.getString("image"));
                meta.isPrivate = db_row.getBoolean("private");
                meta.unreadRemoteId = db_row.getString("unreadRemoteId");
                setService(db_row.getString("service"));
            }
            // A stored table-of-contents item is restored as the current item. If it cannot be
            // parsed, only a warning is logged and loading continues.
            bytes = db_row.getBlob("tocItem");
            if (bytes != null) {
                try {
                    FeedItem2 item = new ApiReader(bytes).readFeedItem();
                    setCurrentItem(item);
                } catch (IOException e) {
                    Logger.mainLogger.warn("Lost tocItem in section %s", new Object[]{meta.sectionTitle});
                }
            }
            // Same fallback as the descriptor constructor: with no remote id, the service name
            // serves as the id.
            if (meta.remoteId == null) {
                meta.remoteId = meta.service;
            }

            position = db_row.getInt("pos");
            bytes = db_row.getBlob("metaData");
            if (!compiled) {
                // rows without a descriptor keep their metadata in the legacy format
                MetaDataHolder reader = new MetaDataHolder(this);
                reader.loadFromBytes(bytes);
                // A legacy placeholder flag is carried into info and marked changed, so it is
                // saved in the new form.
                if (reader.hasFlag("isPlaceHolder")) {
                    info.placeholder = true;
                    info.dirty = true;
                }
            } else if (bytes != null) {
                try {
                    // A parse failure keeps the default SectionInfo from the descriptor
                    // constructor.
                    info = new ApiReader(bytes).readSectionMeta();
                } catch (IOException e) {
                }
            }
            if (!compiled) {
                // mark changed so the row is written again with a descriptor
                info.dirty = true;
            }
        } catch (IOException e) {
        }
    }

    public final Feed getSectionData() {
        return meta;
    }

    public final SectionInfo getMeta() {
        return info;
    }

    public final String getStrategy() {
        return strategy;
    }

    public final int getLocalId() {
        return localId;
    }

    public final void setLocalId(int id) {
        localId = id;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    public final String getService() {
        return meta.service;
    }

    private void setService(String service) {
        // A null service becomes "twitter". googleReader is derived from the raw argument, so a
        // null argument also gives false.
        this.meta.service = service != null ? service : "twitter";
        googleReader = service != null && service.equals("googlereader");
    }

    final void setServiceKey(String serviceKey) {
        setService(serviceKey);
    }

    public final String getMetaType() {
        return this.info.feedType;
    }

    /**
     * Prefers the display title, then the section title. If both are null the result is null.
     */
    public final String getTitle() {
        return meta.title != null ? meta.title : meta.sectionTitle != null ? meta.sectionTitle : null;
    }

    /**
     * A plain image URL takes priority over the image object's URL.
     */
    public final String getImage() {
        return meta.imageUrl != null ? meta.imageUrl : meta.image != null ? meta.image.getUrl() : null;
    }

    public final boolean isPrivate() {
        return meta.isPrivate;
    }

    public final boolean isPublic() {
        // A null visibility counts as public. Only the exact value "public" also counts.
        return meta.visibility == null || meta.visibility.equals("public");
    }

    public final String getActiveId() {
        return getId();
    }

    public final String getId() {
        // Picks the unread id when info.isUnreadMode is set, so the id used for feeds, intents and
        // exclusion checks can differ from getSectionKey.
        return info.isUnreadMode ? meta.unreadRemoteId : meta.remoteId;
    }

    public final String getSectionKey() {
        return meta.remoteId;
    }

    public final String getUnreadRemoteId() {
        return meta.unreadRemoteId;
    }

    public final FeedItem2 getCurrentItem() {
        return this.currentItem;
    }

    /**
     * For a group item, the current item becomes the group's first child, recursively. A nested
     * group therefore resolves to its first leaf. An empty group stays current itself.
     */
    public final void setCurrentItem(FeedItem2 item) {
        this.currentItem = item;
        // a group stands for its first child
        if (item != null && item.type != null && item.type.equals("group")) {
            if (item.subItems != null && !item.subItems.isEmpty()) {
                setCurrentItem(item.subItems.get(0));
            }
        }
    }

    /**
     * Forces the type to "sectionCover" and fills a missing cover image from the item itself. The
     * argument and its type must be non-null.
     */
    private void setCoverItem(FeedItem2 coverItem) {
        this.coverItem = coverItem;
        if (!this.coverItem.type.equals("sectionCover")) {
            this.coverItem.type = "sectionCover";
        }
        if (this.coverItem.fullImage == null) {
            this.coverItem.fullImage = this.coverItem.getBestImage();
        }
    }

    public final boolean isLoading() {
        return inProgress.get();
    }

    public final boolean isPlaceholder() {
        return this.info.placeholder;
    }

    public final String getLabel() {
        return getTitle();
    }

    public final boolean isStale() {
        // Stale when the section is neither loaded nor has a current item, or when a refresh was
        // requested. Example: loaded true and needsRefresh false gives false.
        return !(this.loaded || this.currentItem != null) || needsRefresh;
    }

    /**
     * True only when a sidebar group with items has a render hint of type "sidebar". Groups with
     * null or empty items are skipped.
     */
    public final boolean hasSidebar() {
        for (ItemContainer group : info.sidebarGroups) {
            if (group.items == null || group.items.isEmpty()) {
                continue;
            }
            for (PageboxLayout hint : group.layouts) {
                if (hint.type.equals("sidebar")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean needsLogin() {
        return needsLogin;
    }

    public final void setNeedsLogin(boolean needsLogin) {
        this.needsLogin = needsLogin;
    }

    public final boolean isLocal() {
        return isLocal;
    }

    public final void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Only a real change of the flag schedules a refresh. Setting the same value again does
     * nothing.
     */
    public final void setPlaceholder(boolean stopped) {
        if (this.info.placeholder != stopped) {
            this.info.placeholder = stopped;
            scheduleRefresh();
        }
    }

    public final void setPinned(boolean pinned) {
        if (this.pinned != pinned) {
            // Unpinning marks the section for refresh. Pinning does not change needsRefresh.
            if (!pinned) {
                needsRefresh = true;
            }
            this.pinned = pinned;
        }
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final List<FeedItem2> getItems() {
        return items;
    }

    public final List<ItemContainer> getSidebarGroups() {
        return info.sidebarGroups;
    }

    /**
     * Finds the nearest item before or after forItem. If sectionKey is given, the item's type, or
     * the type of its first related item, must equal it. With wrap, the walk continues from the
     * other end and stops when it returns to the start.
     */
    public final FeedItem2 findAdjacentItem(FeedItem2 forItem, String sectionKey, boolean next, boolean wrap) {
        if (forItem == null || items == null) {
            return null;
        }
        // Linear search by equals. If forItem is absent, i ends at items.size(), the walk below
        // never runs, and null is returned.
        int i = 0;
        while (true) {
            if (i >= items.size()) {
                break;
            }
            if (items.get(i).equals(forItem)) {
                break;
            }
            i++;
        }
        if (i < 0) {
            return null;
        }
        int idx = i;
        boolean found = false;
        boolean wrapped = false;
        FeedItem2 found_result = null;
        while (idx >= 0 && idx < items.size() && !found) {
            // Wrapping forward: at the last index the walk restarts at 0 instead of stepping past
            // the end. Example: three items, start at 2, next with wrap: idx becomes 0 and item 0
            // is tested.
            if (!wrapped && next && wrap && idx + 1 == items.size()) {
                wrapped = true;
                idx = 0;
            } else if (!wrapped && !next && wrap && idx == 0) {
                wrapped = true;
                idx = items.size() - 1;
            } else {
                // After a full wrap the start item is returned when it matches the key, or when
                // the key is null. Otherwise the last match found is returned, which is null at
                // this point.
                if (wrapped && idx == i) {
                    // back at the starting item after wrapping around
                    FeedItem2 start = items.get(idx);
                    if (sectionKey != null && !start.type.equals(sectionKey)) {
                        if (start.relatedItems != null && start.relatedItems.size() > 0
                                && start.relatedItems.get(0).type.equals(sectionKey)) {
                            return start;
                        }
                        return found_result;
                    }
                    return start;
                }
                if (next) {
                    idx++;
                } else {
                    idx--;
                }
            }
            // Without wrap, stepping past either end ends the walk with no result.
            if (idx < 0 || idx >= items.size()) {
                break;
            }

            // A null key accepts the first neighbour. Otherwise the item's own type is checked
            // first, then the type of its first related item.
            if (sectionKey == null || items.get(idx).type.equals(sectionKey)) {
                found_result = items.get(idx);
                found = true;
            } else if ((sectionKey != null && (items.get(idx).relatedItems == null || items.get(idx).relatedItems.size() <= 0)) ||
                    (sectionKey != null && !items.get(idx).relatedItems.get(0).type.equals(sectionKey))) {
                continue;
            } else {
                found_result = items.get(idx);
                found = true;
            }
        }
        return found_result;
    }

    /**
     * True when all items are already present or loading is paused. fetchMoreFrom refuses to load
     * while paused.
     */
    public final boolean isEndOfFeed() {
        return this.hasItems || this.paused;
    }

    public final void setPaused(boolean value) {
        this.paused = value;
    }

    public final boolean isGoogleReader() {
        return googleReader;
    }

    public final boolean hasLoadedItems() {
        return items != null && items.size() > 0;
    }

    public final boolean isHidden() {
        return meta.hidden;
    }

    public final void hide() {
        meta.hidden = true;
    }

    public final void setHidden(boolean hidden) {
        meta.hidden = hidden;
    }

    final long getLastOpenedTime() {
        return meta.lastOpenedTime;
    }

    public final void markOpened() {
        meta.lastOpenedTime = System.currentTimeMillis();
    }

    /**
     * The old list goes to pending first, so ids from it still resolve in findItem. The new items
     * are copied into a copy-on-write list, so readers can iterate it safely while it is being
     * replaced or edited. scanItems then recomputes the source flag and the cover item.
     */
    public final void setItems(List<FeedItem2> newItems) {
        addPendingItems(items);
        this.items = new CopyOnWriteArrayList<FeedItem2>(newItems);
        scanItems();
    }

    /**
     * Builds the union of the old pending set and the list as a new set. Duplicates collapse
     * through equals, and null or empty input leaves pending unchanged.
     */
    final void addPendingItems(List<FeedItem2> list) {
        if (list != null && !list.isEmpty()) {
            Set<FeedItem2> update = new HashSet<FeedItem2>();
            if (this.pending != null) {
                update.addAll(this.pending);
            }
            update.addAll(list);
            this.pending = update;
        }
    }

    /**
     * Loads items on demand. The loop after the load reads items directly, so the load is expected
     * to leave items set. Sidebar items are then applied to info.
     */
    public final List<FeedItem2> getLoadedItems() {
        if (items == null) {
            // need to force a load
            getUser().loadSectionItems(this);
            for (FeedItem2 item : items) {
                if (item.type.equals("sidebar")) {
                    this.applySidebarItem(item);
                }
            }
        }
        return items;
    }

    final void markClosed() {
        this.closed = true;
    }

    /**
     * Drops pending items. Unless the section is closed or is a cover stories feed, it also
     * releases the loaded items when few observers remain. The limit is 1 for an unsaved section,
     * 2 for a pinned one and 3 otherwise. Example: a stored, unpinned section with 2 observers is
     * saved if changed and emptied.
     */
    public final void flushItems() {
        // no longer pending
        this.pending = null;

        if (this.closed) {
            return;
        }

        if (meta.remoteId.endsWith("/coverstories")) {
            return;
        }

        int max;
        if (!hasLocalId()) {
            max = 1;
        } else if (this.pinned) {
            max = 2;
        } else {
            max = 3;
        }

        if (items != null && observerCount() < max) {
            saveIfChanged();
            items = null;
            hasItems = false;
        }
    }

    public final FeedItem2 findItem(String itemId) {
        // Loads items if needed, then searches them. Only then are pending items searched, so a
        // loaded item wins over a replaced one with the same id.
        getLoadedItems();
        FeedItem2 item = null;
        for (FeedItem2 candidate : items) {
            FeedItem2 items_item = findItemIn(candidate, itemId);
            if (items_item != null) {
                item = items_item;
                break;
            }
        }
        if (item == null && this.pending != null) {
            for (FeedItem2 p : this.pending) {
                FeedItem2 items_item = findItemIn(p, itemId);
                if (items_item != null) {
                    item = items_item;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * A group matches on its own id, or recursively through its children. Any other item matches
     * on its own id, then its primary item, then that item's original item, then one level of
     * children. The first match is returned.
     */
    private FeedItem2 findItemIn(FeedItem2 item, String itemId) {
        if (item.isGroup()) {
            if (item.id != null && item.id.equals(itemId)) {
                return item;
            }
            if (item.subItems != null) {
                for (FeedItem2 it : item.subItems) {
                    FeedItem2 n = findItemIn(it, itemId);
                    if (n != null) {
                        return n;
                    }
                }
            }
        } else if (item.id != null && item.id.equals(itemId)) {
            return item;
        } else if (item.getPrimaryItem().id != null && item.getPrimaryItem().id.equals(itemId)) {
            return item.getPrimaryItem();
        } else if (item.getPrimaryItem().getOriginalItem().id != null && item.getPrimaryItem().getOriginalItem().id.equals(itemId)) {
            return item.getPrimaryItem().getOriginalItem();
        } else if (item.subItems != null && !item.subItems.isEmpty()) {
            for (FeedItem2 it : item.subItems) {
                if (it.id != null && it.id.equals(itemId)) {
                    return it;
                }
            }
        }
        return null;
    }

    /**
     * Returns the top-level item whose direct children include the id. Only one level is searched,
     * unlike findItemIn.
     */
    public final FeedItem2 findParentItem(String id) {
        getLoadedItems();
        for (FeedItem2 item : items) {
            if (item.subItems != null && !item.subItems.isEmpty()) {
                for (FeedItem2 it : item.subItems) {
                    if (it.id != null && it.id.equals(id)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empties the items, cover and sidebar, recomputes the current item and saves the section with
     * the dirty flag set. The sidebar list gets a fresh mutable list, because applySidebarItem
     * edits it in place.
     */
    public final void reset() {
        if (items != null) {
            items.clear();
        }
        coverItem = null;
        info.sidebarGroups = new ArrayList<ItemContainer>(4);
        refreshToc();
        getUser().saveSection(this, true);
    }

    @Override
    public final int getRowId() {
        return this.localId;
    }

    @Override
    public final String getTableName() {
        return "sections";
    }

    final User getUser() {
        if (this.tocStore == null) {
            this.tocStore = FlipboardManager.instance.getCurrentUser();
        }
        return this.tocStore;
    }

    public final boolean canUpdate() {
        return !isLocal && valid;
    }

    public final boolean hasLocalId() {
        return this.localId != 0;
    }

    /**
     * Cover stories shows a localised fixed title. Every other section shows getTitle.
     */
    public final String getDisplayTitle(Context context) {
        return isCoverStories() ? context.getString(StringIds.cover_stories) : this.getTitle();
    }

    /**
     * Whether the current section is cover stories section or not.
     */
    public final boolean isCoverStories() {
        // True when the remote id is that same string object, or when the active id equals it. In
        // the second case the assignment rewrites remoteId to the cover stories id; it is always
        // non-null, so it only adds that side effect.
        return "auth/flipboard/coverstories" == meta.remoteId || "auth/flipboard/coverstories".equals(getId()) &&
                (meta.remoteId = "auth/flipboard/coverstories") != null;
    }

    public final Feed getDescriptor() {
        return meta;
    }

    /**
     * Matches either stored id. A bare id also matches the same id with "auth/" added, so "foo"
     * matches "auth/foo". A null argument throws, so callers guard as matchesRef does.
     */
    public final boolean matchesId(String remoteId) {
        return remoteId.equals(meta.remoteId) || remoteId.equals(meta.unreadRemoteId)
                || !remoteId.startsWith("auth/") && (("auth/" + remoteId).equals(meta.remoteId) || ("auth/" + remoteId).equals(meta.unreadRemoteId));
    }

    public final boolean matchesRef(FeedItemSummary item) {
        return item != null && item.feedUrl != null && matchesId(item.feedUrl);
    }

    public final boolean isServiceSection() {
        // Compares the service name to getId, so the result depends on info.isUnreadMode.
        return meta.service.equals(getId());
    }

    public final boolean isPartner() {
        if (meta != null && meta.partner) {
            return true;
        }
        if ("nytimes".equals(this.getId()) || "ft".equals(this.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the service has no logo.
     */
    public final int getLogoResource(boolean small) {
        int result = 0;
        if (meta != null) {
            if (meta.service != null && meta.service.equals("nytimes")) {
                result = small ? Drawables.nytimes_logo_small : Drawables.nytimes_logo;
            } else if (meta.service != null && meta.service.equals("ft")) {
                result = small ? Drawables.ft_logo_small : Drawables.ft_logo;
            }
        }
        return result;
    }

    public final boolean isComplete() {
        return isEndOfFeed();
    }

    /**
     * getAndSet swaps the flag atomically. Observers get IN_PROGRESS only when the value actually
     * changes, and the return value reports whether it did.
     */
    public final boolean setInProgress(boolean feedUpdating) {
        if (this.inProgress.getAndSet(feedUpdating) != feedUpdating) {
            notifyObservers(SectionUpdateEvent.IN_PROGRESS, feedUpdating);
            return true;
        }
        return false;
    }

    public final Intent createIntent(Context context, Bundle extras) {
        Intent i;
        // services that need a login open the login screen first
        if (FlipboardManager.instance.requiresLogin(meta.remoteId) && getUser().findAccountByName(meta.remoteId) == null) {
            i = new Intent(context, ServiceLoginActivity.class).putExtra("service", meta.remoteId);
            i.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginTOC");
        } else {
            String feedId = this.getId();
            i = new Intent(context, SectionTabletActivity.class);
            i.putExtra("sid", feedId);
            i.putExtra("extra_intent_start_time", System.currentTimeMillis());
            if (extras != null) {
                i.putExtra("extra_content_discovery_from_source", extras);
            }
        }
        return i;
    }

    public final ItemCallback createItemCallback() {
        return new SectionUpdateListener(this);
    }

    /**
     * Normally refresh the page.
     */
    public final void refresh() {
        update(true, null, false, null);
    }

    public final void update(boolean forceUpdate, flipboard.util.ResultCallback<Object> callback, boolean fromDockUpdate, Bundle extras) {
        // Offline always blocks updates. On-demand networking blocks them only when the update is
        // not forced.
        if (FlipboardManager.instance.isOffline() || !forceUpdate && NetworkManager.instance.isOnDemand()) {
            return;
        }
        if (!isLocal) {
            // The task is prepared with no pagination id. The callback is attached before start,
            // so it is present from the start of the task.
            FeedUpdateTask task = FlipboardManager.instance.getBaseManager().createFeedUpdateTask(getUser(), forceUpdate, fromDockUpdate);
            task.queueSection(this, null, extras);
            if (callback != null) {
                task.setCallback(callback);
            }
            task.start();
        }
    }

    public final boolean fetchMore(boolean forceUpdate) {
        return fetchMoreFrom(forceUpdate, null, null);
    }

    /**
     * Loads the next page after the given pagination id, or after the last item when it is null.
     * Returns false when updates are blocked, otherwise true.
     */
    public final boolean fetchMoreFrom(boolean forceUpdate, String paginationId, Bundle extras) {
        // Also refuses while paused or while another update is running. A false result means
        // nothing was attempted. A true result is also returned for local sections, which start no
        // task.
        if (FlipboardManager.instance.isOffline() || this.paused || updating ||
                (!forceUpdate && NetworkManager.instance.isOnDemand())) {
            return false;
        }
        if (!isLocal) {
            FeedUpdateTask task = FlipboardManager.instance.getBaseManager().createFeedUpdateTask(getUser(), forceUpdate);
            // With no explicit id, paging continues from the last loaded item's page key. With no
            // items the id stays null.
            if (paginationId == null) {
                if (items != null && items.size() > 0) {
                    paginationId = items.get(items.size() - 1).pageKey;
                }
            }
            if (task.queueSection(this, paginationId, extras)) {
                task.start();
            }
        }
        return true;
    }

    public final void refreshToc() {
        refreshCurrentItem((Runnable) null);
    }

    /**
     * Picks the first usable item as the current item, loading the items first when they are not in memory.
     */
    public final void refreshCurrentItem(Runnable onRefresh) {
        // When items are not in memory, the work is posted to the UI thread instead of scanning,
        // and the method returns at once.
        if (items == null) {
            FlipboardManager.instance.postToUiThread(new RemoveAndRunTask(this, onRefresh));
            return;
        }
        // The first item accepted by tryCurrentItem becomes current, and the method returns.
        for (FeedItem2 item : items) {
            if (item.id != null && item.id.equals(localId)) {
                break;
            }
            if (tryCurrentItem(item, onRefresh)) {
                return;
            }
        }

        // No usable item was found, so a current item left over from earlier is cleared and
        // observers are told with a null item.
        if (currentItem != null) {
            setCurrentItem(null);
            markUpdated(true);
            if (onRefresh != null) {
                onRefresh.run();
            }
            notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, null);
        }
    }

    /**
     * Returns true if we can't continue looking for the current item (e.g. we found it).
     */
    final boolean tryCurrentItem(FeedItem2 item, Runnable onRefresh) {
        // Cover, sidebar, untyped and id-less items can never be current. They return false so the
        // scan goes on.
        if (item == null || item.type == null || item.type.equals("sectionCover") || item.type.equals("sidebar") || item.id == null) {
            return false;
        }
        if (isExcluded(item)) {
            return false;
        } else if (item.isGroup()) {
            FeedItem2 current = null;
            boolean found = false;
            for (int j = 0; j < item.subItems.size() && !found; j++) {
                current = item.subItems.get(j);
                found = tryCurrentItem(current, onRefresh);
            }
            return found;
        } else {
            // Only an item with content or a source link qualifies. Observers are notified and the
            // section marked dirty only when the item differs from the previous current one.
            if (item.text != null || item.getSourceUrl() != null) {
                FeedItem2 last = currentItem;
                setCurrentItem(item);
                if (last == null || !last.equals(item)) {
                    if (onRefresh != null) {
                        onRefresh.run();
                    }
                    notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, currentItem);
                    markUpdated(true);
                }
                return true;
            }
            return false;
        }
    }

    public final boolean sameRemoteId(Section section) {
        return CommonUtil.safeEquals(meta.remoteId, section.meta.remoteId);
    }

    public final boolean isExcluded(FeedItem2 item) {
        // Excluded items are those the user has stored against this section's active id. They are
        // skipped as current items.
        return getUser().containsItem(item, String.valueOf(getId()));
    }

    /**
     * Records the update time and whether the section needs to be saved.
     */
    public final void markUpdated(boolean set) {
        this.lastUpdateTime = System.currentTimeMillis();
        this.dirty = set;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Writes the section when it is dirty or its metadata changed, then clears only the metadata
     * flag. dirty stays set until markUpdated changes it.
     */
    public final void saveIfChanged() {
        if (this.dirty || this.info.dirty) {
            getUser().saveSection(this, dirty);
            this.info.dirty = false;
        }
    }

    /**
     * Sets sameSource when every item's primary item has the same source id as the first. Example:
     * sources "a", "a", "b" give false. Cover detection shares this loop, so it only sees items up
     * to the first mismatch. An existing cover item is replaced only when a new one is found.
     */
    final void scanItems() {
        sameSource = true;
        if (items != null && items.size() > 0) {
            String source = null;
            FeedItem2 coverItem = null;
            for (FeedItem2 item : items) {
                if(item.type.equals("sectionCover") && coverItem==null) {
                    coverItem = item;
                }

                FeedItem2 bottomItem = item.getPrimaryItem();
                if (source == null) {
                    source = bottomItem.sourceId;
                } else {
                    if (bottomItem.sourceId != null && source.equals(bottomItem.sourceId)) {
                        continue;
                    }
                    sameSource = false;
                    break;
                }
            }
            if(coverItem!=null) {
                this.coverItem = coverItem;
            }
        }
    }

    public final boolean isSingleSource() {
        getLoadedItems();
        return sameSource;
    }

    /**
     * Marks the metadata as changed and runs one shared task object, created on first use.
     * Repeated calls reuse that object.
     */
    final void infoChanged() {
        scheduleRefresh();
    }

    public final void scheduleRefresh() {
        info.dirty = true;
        if (refresher == null) {
            refresher = new SectionProcessTask(this);
        }
        refresher.schedule();
    }

    @Override
    public final String toString() {
        return StringUtil.format("Section[id=%d, pos=%d: service=%s, sectionId=%s, remoteId=%s, unreadRemoteId=%s, title=%s, nitems=%d, meta=%s, observers=%s, size=%s]",
                localId, position, meta.service, getId(), meta.remoteId, meta.unreadRemoteId, this.getTitle(), items != null ? items.size() : 0, info, observerCount(),
                CommonUtil.formatByteSize(estimateSize()));
    }

    public final String debugDescription() {
        return StringUtil.format(
                "Section Id = %s\n\n pos = %d: service = %s\n\n getSection() = %s\n\n remoteId = %s\n\n unreadRemoteId = %s\n\n title = %s\n\n nitems = %d\n\n meta = %s\n\n observers = %s\n\n size = %s\n\n islocal = %s\n\n isChanged = %s\n\n User = %s\n\n isGoogleFeed = %s\n\n needsUpdating = %s\n\n isOverflowSection = %s\n\n isSinleSource = %s\n\n strategy = %s\n\n",
                meta.remoteId,
                position,
                meta.service,
                getId(),
                meta.remoteId,
                meta.unreadRemoteId,
                this.getTitle(),
                items != null ? items.size() : 0,
                info,
                observerCount(),
                CommonUtil.formatByteSize(estimateSize()),
                isLocal ? "True" : "False",
                dirty ? "True" : "False",
                String.valueOf(tocStore),
                googleReader ? "True" : "False",
                needsRefresh ? "True" : "False",
                pinned ? "True" : "False",
                sameSource ? "True" : "False",
                strategy);
    }

    /**
     * Builds a section from a feed element by its type code. Type 8 must have kind "feed". Null or
     * any other type gives null.
     */
    public static Section fromFeedItem(FeedItem item) {
        Section ret = null;
        if (item == null) {
        } else if (item.getKind() == 4) {
            ConfigSection link = (ConfigSection) item;
            ret = new Section(link);
        } else if (item.getKind() == 8 && ((FeedGroup) item).name.equals("feed")) {
            FeedGroup section = (FeedGroup) item;
            ret = new Section(section);
        } else if (item.getKind() == 7) {
            FeedSection service = (FeedSection) item;
            ret = new Section(service);
        }
        return ret;
    }

    /**
     * Gives the same id that fromFeedItem's section would use as remote id, without building the
     * section. Here a null kind is checked before comparing.
     */
    public static String idFromFeedItem(FeedItem item) {
        String remoteid = null;
        if (item != null) {
            if (item.getKind() == 4) {
                ConfigSection link = (ConfigSection) item;
                remoteid = String.valueOf(link.remoteId);
            } else if (item.getKind() == 8) {
                if (((FeedGroup) item).name != null && ((FeedGroup) item).name.equals("feed")) {
                    remoteid = ((FeedGroup) item).remoteId.toString();
                }
            } else if (item.getKind() == 7) {
                remoteid = ((FeedSection) item).remoteId.toString();
            }
        }
        return remoteid;
    }

    /**
     * Rough memory estimate, summed over items. The seen set is shared across items, so an object
     * reached twice is counted once.
     */
    private long estimateSize() {
        long buf = 0L;
        if (items != null) {
            Set<Object> seen = new HashSet<Object>();
            for (FeedItem2 item : items) {
                buf += sizeOf(item, seen);
            }
        }
        return buf;
    }

    /**
     * Strings count two bytes per char plus 16, so "abc" counts 22. A list counts 128 plus its
     * elements. A BaseModel counts 32 plus 8 for each instance field, plus the size of each
     * field's value. The seen set also stops cycles.
     */
    private long sizeOf(Object o, Set<Object> seen) {
        if (o == null || seen.contains(o)) {
            return 0;
        }
        seen.add(o);
        long cnt = 0L;
        if (o instanceof String) {
            cnt += ((String) o).length() * 2 + 16;
        } else if (o instanceof List) {
            cnt += 128L;
            List<?> l = (List<?>) o;
            for (Object x : l) {
                cnt += sizeOf(x, seen);
            }
        }
        if (o instanceof BaseModel) {
            // getFields returns only public fields, inherited ones included. Private state is
            // therefore not counted.
            Field[] fields = o.getClass().getFields();
            int sz = fields.length;
            cnt += 32L;
            for (int j = 0; j < sz; j++) {
                Field field = fields[j];
                if ((field.getModifiers() & Modifier.STATIC) == 0) {
                    cnt += 8L;
                    if ((field.getModifiers() & Modifier.PUBLIC) != 0) {
                        try {
                            Object x = field.get(o);
                            cnt += sizeOf(x, seen);
                        } catch (IllegalAccessException ex) {

                        }
                    }
                }
            }
        }
        return cnt;
    }

    public final boolean isMagazine() {
        return this.info.feedType != null &&
                this.info.feedType.equals("magazine");
    }

    public final String getMagazineTarget() {
        return meta.magazineTarget;
    }

    public final String getVisibility() {
        return meta.visibility;
    }

    /**
     * True only for a profile section whose author is the signed-in user. A missing uid or uid "0"
     * counts as no user.
     */
    public final boolean isOwnProfile() {
        boolean isUserEditable = this.info.feedType != null &&
                this.info.feedType.equals("profile") ? true : false;
        if (!isUserEditable) {
            return isUserEditable;
        }

        String myUserId = FlipboardManager.instance.getCurrentUser().uid;
        if (myUserId == null || myUserId.equals("0")) {
            return false;
        }
        return myUserId.equals(meta.authorUserId);
    }

    /**
     * True for a service's own section when the user is logged in to that service.
     */
    public final boolean isLoggedInServiceSection() {
        // The section must be the service's own section, meaning its service equals its remote id,
        // and the user must be logged in to that service.
        return meta != null && meta.service != null && meta.service.equals(meta.remoteId)
                && getUser().hasAccountNamed(meta.service);
    }

    public final boolean hasCoverItem() {
        return this.coverItem != null;
    }

    public final FeedItem2 getCoverItem() {
        return this.coverItem;
    }

    /**
     * Same owner test as isOwnProfile, but for any given user and any section type.
     */
    public final boolean isOwnedBy(User user) {
        String myUserId = user.uid;
        if (myUserId == null || myUserId.equals("0")) {
            return false;
        }
        return myUserId.equals(meta.authorUserId);
    }

    /**
     * Resolves the item by id through findItem, so the object removed is the one actually stored.
     * It may differ from the argument instance. The item list must already be loaded.
     */
    public final void removeItem(FeedItem2 with) {
        List<FeedItem2> items = this.items;
        Logger log = Logger.getLogger("magazine");
        Object[] objArr = new Object[2];
        objArr[0] = items.size();
        objArr[1] = items.contains(with);
        FeedItem2 existing = findItem(with.id);
        log = Logger.getLogger("magazine");
        objArr = new Object[1];
        objArr[0] = (existing != null ? existing.toString() : null);
        items.remove(existing);
        log = Logger.getLogger("magazine");
        objArr = new Object[2];
        objArr[0] = items.size();
        objArr[1] = items.contains(with);
    }

    /**
     * Needs an existing cover item. Its source and image are taken from the argument, then it is
     * saved and the current item is recomputed. Observers get a new TOC event and then an
     * end-of-update event with change flags.
     */
    public final void setCoverSource(FeedItem2 with) {
        // set the cover item
        FeedItem2 coverItem = this.coverItem;
        coverItem.mainItem = with;
        coverItem.fullImage = with.fullImage;
        this.setCoverItem(coverItem);

        markUpdated(true);

        saveIfChanged();
        refreshCurrentItem((Runnable) null);
        notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, null);

        JsonObject v = new JsonObject();
        v.put("changes", true);
        v.put("refresh", true);
        v.put("EOF", this.isEndOfFeed());
        v.putOrRemove("strategy", strategy);
        this.notifyObservers(SectionUpdateEvent.END_UPDATE, v);
    }

    /**
     * The argument's cover image is cleared before copying, so setCoverItem finds a new one on the
     * copy. The copy then takes the old cover's slot in the list, at the same index.
     */
    public final void replaceCoverItem(FeedItem2 with) {
        FeedItem2 containerItem = this.coverItem;
        with.fullImage = null;
        FeedItem2 cover = with.copy();

        setCoverItem(cover);
        int i = 0;
        for (; i < items.size(); i++) {
            FeedItem2 item = items.get(i);
            if (item.equals(containerItem)) {
                items.remove(i);
                items.add(i, coverItem);
                Logger log = Logger.getLogger("magazine");
                Object[] objArr = new Object[1];
                objArr[0] = i;
                break;
            }
        }
        markUpdated(true);
        saveIfChanged();
        notifyObservers(SectionUpdateEvent.NEW_COVER_ITEM, coverItem);
    }

    /**
     * Copies the magazine's title, visibility and description into the descriptor and the cover
     * item. It then saves, recomputes the current item and tells observers as setCoverSource does.
     * The cover item must exist.
     */
    public final void updateMagazine(MagazineItem magazine) {
        meta.title = magazine.title;
        meta.sectionTitle = magazine.title;
        meta.visibility = magazine.visibility;
        FeedItem2 containerItem = this.coverItem;
        containerItem.title = magazine.title;
        containerItem.description = magazine.description;
        setCoverItem(containerItem);

        for (int i = 0; i < items.size(); i++) {
            FeedItem2 item = this.items.get(i);
            if (item.equals(coverItem)) {
                item.title = magazine.title;
                item.description = magazine.description;
                break;
            }
        }
        markUpdated(true);
        saveIfChanged();
        refreshCurrentItem((Runnable) null);

        notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, null);

        JsonObject v = new JsonObject();
        v.put("changes", true);
        v.put("refresh", true);
        v.put("EOF", this.isEndOfFeed());
        v.putOrRemove("strategy", strategy);
        this.notifyObservers(SectionUpdateEvent.END_UPDATE, v);
    }

    /**
     * Item with metaType "sidebar": a new skeleton replaces all groups. "group": fills the
     * matching group's items in place. "EOS": schedules a refresh and announces new sidebar data.
     * A group id missing from the skeleton is only logged.
     */
    final void applySidebarItem(FeedItem2 item) {
        if (item.sidebarType.equals("sidebar")) {
            List<ItemContainer> sidebar = new ArrayList<ItemContainer>(item.groups);
            info.sidebarGroups = sidebar;
        } else if (item.sidebarType.equals("group")) {
            List<ItemContainer> groups = this.info.sidebarGroups;
            ItemContainer group = null;
            for (int i=0; i<groups.size() && group==null; i++) {
                ItemContainer cmp = groups.get(i);
                if (item.groupId.equals(cmp.id)) {
                    group = cmp;
                }
            }
            if (group != null) {
                // The group's items are replaced, not merged, so a repeated group item does not
                // duplicate entries. Metadata is replaced only when the item has some.
                group.items.clear();
                List<FeedItem2> items = item.subItems;
                group.items.addAll(items);
                if (item.impressionValue != null) {
                    group.etag = item.impressionValue;
                }
            } else {
                Logger.mainLogger.warn("Got for group %s, but no group in that skeleton. Number of groups in skeleton: %d", new Object[]{item.groupId, groups.size()});
            }
        } else if (item.sidebarType.equals("EOS")) {
            info.dirty = true;
            scheduleRefresh();
            notifyObservers(SectionUpdateEvent.NEW_SIDEBAR_DATA, null);
        }
    }

    /**
     * The first loaded item flagged as a backup item, which the section page shows first.
     */
    public final FeedItem2 getBackupItem() {
        if (items != null) {
            for (FeedItem2 item : items) {
                if (item.isSectionCover()) {
                    return item;
                }
            }
        }
        return null;
    }

    public final boolean hasBackupItem() {
        return getBackupItem() != null;
    }

    public final String getPartnerId() {
        return info.partnerId;
    }

    public final String getEmptyText() {
        return info.noItemsText;
    }

    public final boolean hasAds() {
        return info.campaignTarget != null;
    }

    public final String getAuthorName() {
        return meta.authorName;
    }

    public final String getSubtitle() {
        return meta.subtitle;
    }

    public final ImageData getImageSpec() {
        return meta.image;
    }

    public final String getProminence() {
        return meta.prominenceOverrideType;
    }

    public final void fetchContributors(ResultCallback resultCallback) {
        // Loads contributors for the active id. The callback gets this section along with the
        // caller's result callback.
        FlipboardManager.instance.fetchContributors(getId(), new ContributorsCallback(this, resultCallback));
    }
}
