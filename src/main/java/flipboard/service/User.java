/*
 * Keeps one user's model. It holds the accounts, the ordered sections plus a small list of extra
 * sections, the server user state, and the curator magazines. Edits to sections, mutes, hidden
 * items and settings go through syncAfterStateChange, which under syncLock copies the user state
 * into pendingState with the current sections' data and starts a timer for the upload. requestSync
 * and the static helpers take in what the server sends back. Progress is published to observers as
 * SyncEvent values. Storage runs as named database tasks ("userstate", "accounts", "sections") on
 * the shared manager.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.activities.LaunchActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.section.AttributionSmall;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.json.JsonObject;
import flipboard.json.JsonSerializer;
import flipboard.model.AccountInfo;
import flipboard.model.ApiResponse;
import flipboard.model.Author2;
import flipboard.model.Feed;
import flipboard.model.FeedItem2;
import flipboard.model.MagazineItem;
import flipboard.model.ServiceConfig;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.Observer;
import flipboard.util.ShareHelper;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also listens to SharedPreferences, so the status-update filter in isItemMuted follows the
 * "show_status_updates" setting while the user object is alive.
 */
public final class User extends Observable<User, SyncEvent, Object> implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Logger log = Logger.getLogger("service");
    private final int cacheVersion = 0;
    private boolean showStatusUpdates;
    /**
     * Taken from the singleton when the object is built; every database task, timer and preference
     * read below goes through it.
     */
    final FlipboardManager service = FlipboardManager.instance;

    /**
     * The text "0" means "no uid": hasUid, isSignedIn and setUid all compare against it. hasUid
     * calls uid.equals, so it needs a non-null uid, while isSignedIn also accepts null.
     */
    public String uid;
    /**
     * Keyed by "type:name", as hasAccount builds the key. updateAccounts compares the keys against
     * "service:serviceId" built from the server lists.
     */
    public final Map<String, Account> accounts = new HashMap<String, Account>(30);

    /**
     * Copy-on-write lists, so loops over sections still see a stable snapshot while the same loop
     * removes or inserts sections. sortSections replaces the reference, so code holding the old
     * list keeps the old order.
     */
    public List<Section> sections = new CopyOnWriteArrayList<Section>();
    public List<Section> pendingSections = new CopyOnWriteArrayList<Section>();
    /**
     * Sections added with addPendingSection. findSection searches them before the main list. They
     * are not written into pendingState, because syncAfterStateChange reads only sections.
     */
    List<Section> extraSections = new ArrayList<Section>(5);

    /**
     * removeSectionInternal refuses to remove it, and syncAfterStateChange leaves it out of the
     * uploaded feed list.
     */
    Section coverSection;

    /**
     * userState is the last state accepted from the server; pendingState is the edited copy
     * waiting to be uploaded.
     */
    ApiResponse userState;
    ApiResponse pendingState;
    /**
     * True only while applyUserState rewrites the sections. syncAfterStateChange then returns
     * early, so the state being applied is not queued for upload again.
     */
    boolean applyingSync;
    long syncStartTime;
    TimerTask syncTimer;
    /**
     * Guards pendingState, syncStartTime and syncTimer in syncAfterStateChange and scheduleSync.
     */
    Object syncLock = new Object();

    /**
     * Set by runWhenSynced; isSyncDue measures two minutes from it.
     */
    private long lastSyncAttemptTime;

    private SyncEvent syncState;
    /**
     * Observers passed to requestSync. setSyncState detaches all of them on SYNC_FAILED or
     * SYNC_SUCCEEDED, so each one lives for a single sync round.
     */
    private ArrayList<Observer<User, SyncEvent, Object>> syncCallbacks = new ArrayList<Observer<User, SyncEvent, Object>>();

    long lastRefreshTime;
    List<MagazineItem> magazines;
    List<MagazineItem> contributedMagazines;
    /**
     * 0 lets fetchMagazines start a fetch; the compareAndSet there moves it to 2, so a second call
     * while it is 2 does nothing.
     */
    AtomicInteger magazineFetchState = new AtomicInteger();

    /**
     * A ReloginListener attached to every section that insertSection adds.
     */
    final Observer<Section, SectionUpdateEvent, Object> sectionListener;
    private Refreshable listener;
    private Section notificationsSection;

    static void uploadUserState(User user, ApiResponse state, long syncStart, boolean retry) {
        // Hands the state to the base manager together with a callback. The callback carries the
        // sync start time and the retry flag, so it can act on the result.
        FlipboardManager.instance.getBaseManager().fetchUser(user, state, new UserStateUploadCallback(user, state, syncStart, retry));
    }

    static void updateSyncState(User user, SyncEvent state) {
        user.setSyncState(state);
    }

    /**
     * Applies a user state received from a sync: sections missing from it are removed, new ones are added
     * and the positions are brought in line with it.
     */
    static void applyUserState(User user, ApiResponse newState) {
        // Chooses one of three cases by comparing the incoming count with the local version (-1
        // with no state). Example: local 7, incoming 7: only the accounts are rechecked. Incoming
        // 5 and marked unmodified: only defaultSettings is copied. Anything else replaces the
        // state and rebuilds the sections.
        int currentVersion = user.getStateVersion();
        if (newState.getCount() == currentVersion) {
            // Same version: nothing in the feed list changed, but login flags may now be cleared
            // for accounts added since.
            user.updateSectionsForAccount(null);
        } else if (newState.state.unmodified && newState.getCount() < currentVersion) {
            // An older, unmodified state still carries newer default settings; only those are
            // taken over.
            user.userState.state.metadata.defaultSettings = newState.state.metadata.defaultSettings;
        } else {
            user.userState = newState;
            user.service.mergeFlipboardFlags(user);
            // Zero marks that no upload is in flight for the state just accepted.
            user.syncStartTime = 0L;
            user.registerSectionsListener();
            Set<String> remoteIds = new HashSet<String>();
            for (Feed info : newState.state.metadata.feeds) {
                remoteIds.add(info.remoteId);
            }
            // An empty feed list would remove every non-local section. The new state is stored
            // anyway; only the section removal and reordering are skipped.
            if (remoteIds.size() == 0) {
                log.warn("refusing to nuke all my sections on a user sync: %s", newState);
            } else {
                // Reset in the finally block, so an exception during the rebuild does not leave
                // syncs blocked for good.
                user.applyingSync = true;
                FlipboardManager manager = FlipboardManager.instance;
                try {
                    // remove from end to beginning
                    for (int i = user.sections.size() - 1; i >= 0; i--) {
                        Section section = user.sections.get(i);
                        // A section survives if it is local or if the server lists its id or its
                        // key.
                        if (!section.isLocal() && !remoteIds.contains(section.getSectionId())
                                && !remoteIds.contains(section.getSectionKey())) {
                            user.removeSectionInternal(section, false, false);
                        }
                    }
                    boolean needsRefresh = false;
                    boolean reordered = false;
                    // Server feeds are numbered from 1 in their order. Example: the third feed
                    // gets position 3. If its section was stored at 5, it is moved to 3 and saved,
                    // and the list is marked for sorting.
                    int position = 1;
                    for (Feed info : newState.state.metadata.feeds) {
                        Section candidate = new Section(info);
                        Section section = user.insertSection(candidate, -1, false, false);
                        // insertSection returns the existing section when one has the same remote
                        // id, so identity with the candidate tells whether the section is new.
                        boolean added = section == candidate;
                        needsRefresh |= added;
                        if (section.getPosition() != position) {
                            section.setPosition(position);
                            user.saveSection(section, false);
                            reordered = true;
                        }
                        // A new section whose service needs a login the user lacks waits for that
                        // login. An old section whose account now exists is cleared and refreshed.
                        // Any other new section is just marked for refresh.
                        if (added && manager.requiresLogin(section.getSectionId()) && !user.hasAccountNamed(section.getSectionId())) {
                            section.setNeedsLogin(true);
                        } else if (!added && section.needsLogin() && user.hasAccountNamed(section.getSectionId())) {
                            section.setNeedsLogin(false);
                            section.setNeedsRefresh(true);
                            needsRefresh = true;
                        } else if (added) {
                            section.setNeedsRefresh(true);
                        }
                        position++;
                    }
                    if (reordered) {
                        // sortSections does not notify, so observers are told here, once, after
                        // all positions are set.
                        user.sortSections();
                        user.notifyObservers(SyncEvent.SECTIONS_CHANGED, user);
                    }
                    if (needsRefresh) {
                        // Called only when a section was added or logged back in, and always with
                        // false, unlike refreshSections, which passes its argument.
                        manager.setRelogging(false);
                    }
                } finally {
                    user.applyingSync = false;
                }
            }
        }
    }

    static TimerTask clearSyncTimer(User user) {
        user.syncTimer = null;
        return null;
    }

    static ApiResponse clearPendingState(User user) {
        user.pendingState = null;
        return null;
    }

    /**
     * Loads user state, accounts and sections through database tasks in that order. It then makes
     * sure a cover section exists and queues a background pass over the loaded sections. The
     * preference listener and the initial sync state are set last, once the state is known.
     */
    public User(String uid) {
        this.uid = uid;
        sectionListener = new ReloginListener(this);
        registerUserListener();
        if (hasUid()) {
            service.runDatabaseTask("userstate", new LoadUserStateTask(this));
            // Flags are merged only when the state load has already filled userState by this
            // point.
            if (userState != null) {
                service.mergeFlipboardFlags(this);
            }
        }

        service.runDatabaseTask("accounts", new LoadAccountsTask(this));

        final List<Section> sectionsToPrerender = new ArrayList<Section>();

        final FlipboardManager manager = FlipboardManager.instance;
        // True when lastRefreshTime is at least ten minutes (600000 ms) old. If no time was loaded
        // it is still 0, and the check passes.
        final boolean doRefresh = System.currentTimeMillis() - lastRefreshTime >= 10 * 60 * 1000;
        manager.runDatabaseTask("sections", new LoadSectionsTask(this, sectionsToPrerender, doRefresh));
        // Added without the local-addition flag and marked for refresh, so a user with no stored
        // cover section still gets one.
        if (coverSection == null) {
            coverSection = new Section("auth/flipboard/coverstories", "Cover Stories", "", "", false);
            addSection(coverSection, false);
            coverSection.setNeedsRefresh(true);
        }
        manager.postToBackground(new LoadAllSectionsRunnable(this, manager, sectionsToPrerender, doRefresh));

        SharedPreferences prefs = service.preferences;
        showStatusUpdates = prefs.getBoolean("show_status_updates", true);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // A user whose stored state loaded starts as synced; otherwise as failed, which lets
        // requestSync start a fetch.
        syncState = hasUserState() ? SyncEvent.SYNC_SUCCEEDED : SyncEvent.SYNC_FAILED;

        if (!hasNoFlipboardAccount()) {
            createNotificationsSection();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reads the value with the same default (true) as the constructor, so both paths agree
        // when the key is missing.
        if (key.equals("show_status_updates")) {
            showStatusUpdates = sharedPreferences.getBoolean("show_status_updates", true);
        }
    }

    public void setUid(String uid) {
        // "0" is the no-uid marker and can never be assigned.
        if (uid.equals("0")) {
            throw new IllegalArgumentException("cannot set a user's uid to 0");
        }
        // A uid can be set only once. The same value again does nothing, and a different one
        // throws.
        if (hasUid()) {
            if (!this.uid.equals(uid)) {
                throw new IllegalArgumentException(StringUtil.format("warning new uid doesn't match existing: %s vs %s", uid, this.uid));
            }
        } else {
            this.uid = uid;
            // Order: the stored sections are moved to the new uid, then the user is saved. After
            // that the uid change is announced, state rows are created and saved, the GCM
            // registration is refreshed, usage data is flushed and the notifications section is
            // built.
            service.runDatabaseTask("sections", new UpdateSectionsUidTask(this, uid));
            service.saveUser(this);
            service.onUidChanged();
            registerUserListener();
            registerSectionsListener();
            service.refreshGcmRegistration();
            UsageTracker.instance.flush(FlipboardManager.instance.isDataUseDialogShown);
            createNotificationsSection();
        }
    }

    private void createNotificationsSection() {
        // Built and refreshed at once, so notifications can be shown without a later fetch.
        notificationsSection = new Section("auth/flipboard/curator%2Fnotifications", null, null, null, false);
        notificationsSection.refresh();
    }

    public boolean hasNoFlipboardAccount() {
        return findAccountByName("flipboard") == null;
    }

    public boolean hasUid() {
        return !uid.equals("0");
    }

    public Section getNotificationsSection() {
        // Returns null for users without a uid or a "flipboard" account. Otherwise it builds the
        // section lazily the first time.
        if (!hasUid() || hasNoFlipboardAccount()) {
            return null;
        } else {
            if (notificationsSection == null) {
                createNotificationsSection();
            }
            return notificationsSection;
        }
    }

    /** The server's config turns the curator notifications on (setting NotificationsEnabled). */
    public boolean isNotificationsEnabled() {
        return service.getConfig().notificationsEnabled;
    }

    /** A user without a uid or a Flipboard account has no notifications section. */
    public boolean isNotificationsSuppressed() {
        return !hasUid() || hasNoFlipboardAccount();
    }

    public boolean hasUserState() {
        return userState != null;
    }

    /**
     * Matches by getSummary, not by map key. With two accounts of the same summary, HashMap order
     * decides which one is returned.
     */
    public Account findAccountByName(String serviceName) {
        for (Account account : accounts.values()) {
            if (account.getSummary().equals(serviceName)) {
                return account;
            }
        }
        return null;
    }

    public boolean hasAccountNamed(String accountName) {
        return findAccountByName(accountName) != null;
    }

    public boolean hasAccount(String type, String accountName) {
        // Unlike findAccountByName, this looks up the exact "type:name" map key.
        Account account = accounts.get(type + ":" + accountName);
        return account != null;
    }

    /**
     * Merges the given account lists into the local accounts; local accounts missing from both lists are dropped.
     */
    public void updateAccounts(List<AccountInfo> oauth1Accounts, List<AccountInfo> oauth2Accounts) {
        // Example: local keys "a:1" and "b:2", server lists holding only "a:1": "b:2" is queued
        // for removal. Then every server account is saved again, including "a:1". A null list
        // counts as empty, so two nulls drop every local account.
        Set<String> remoteKeys = new HashSet<String>(30);
        if (oauth1Accounts != null) {
            for (final AccountInfo info : oauth1Accounts) {
                remoteKeys.add(info.service + ":" + info.serviceId);
            }
        }
        if (oauth2Accounts != null) {
            for (AccountInfo account : oauth2Accounts) {
                remoteKeys.add(account.service + ":" + account.serviceId);
            }
        }

        List<Account> toDelete = new ArrayList<Account>(accounts.size());
        for (Map.Entry<String, Account> stringAccount2Entry : accounts.entrySet()) {
            if (!remoteKeys.contains(stringAccount2Entry.getKey())) {
                toDelete.add(stringAccount2Entry.getValue());
            }
        }
        // Despite its name, saveAccounts queues a RemoveAccountsTask, so this deletes the stale
        // accounts.
        saveAccounts(toDelete);

        if (oauth1Accounts != null) {
            for (AccountInfo info : oauth1Accounts) {
                addAccount(new Account(info));
            }
        }

        if (oauth2Accounts != null) {
            for (AccountInfo info : oauth2Accounts) {
                // Accounts from the second list are built with the extra byte argument, which sets
                // them apart from the first list's.
                addAccount(new Account(info, (byte) 0));
            }
        }
    }

    public Section findSection(String sectionKey) {
        // Looks in extraSections first, then sections, matching either id or key. A null key gives
        // null.
        if (sectionKey != null) {
            for (Section section : extraSections) {
                if (sectionKey.equals(section.getSectionId()) || sectionKey.equals(section.getSectionKey())) {
                    return section;
                }
            }
            for (Section section : sections) {
                if (sectionKey.equals(section.getSectionId()) || sectionKey.equals(section.getSectionKey())) {
                    return section;
                }
            }
        }
        return null;
    }

    public void addAccount(Account account) {
        service.runDatabaseTask("accounts", new SaveAccountTask(this, account));
    }

    public void saveAccounts(List<Account> accounts) {
        service.runDatabaseTask("accounts", new RemoveAccountsTask(this, accounts));
    }

    private void forEachSectionMatching(String sourceDomain, flipboard.util.ResultCallback<Section> callback) {
        for (Section section : sections) {
            // sourceDomain must not be null, because equals is called on it. Only service sections
            // are offered to the callback, main list first.
            if (section.isServiceSection() && sourceDomain.equals(section.getService())) {
                callback.accept(section);
            }
        }
        for (Section section : extraSections) {
            if (section.isServiceSection() && sourceDomain.equals(section.getService())) {
                callback.accept(section);
            }
        }
    }

    /**
     * Remove any sections for the given service
     */
    public void removeSectionsByKey(String sourceDomain) {
        final List<Section> sectionsToRemove = new ArrayList<Section>();
        final List<Section> sectionsToRemoveRemote = new ArrayList<Section>();
        // The filter sorts matches into two lists. The first is only dropped from extraSections;
        // the second goes through removeSectionInternal, including server removal.
        forEachSectionMatching(sourceDomain, new SectionFilter(this, sectionsToRemove, sectionsToRemoveRemote));

        // Remove any local sections
        for (Section section : sectionsToRemove) {
            extraSections.remove(section);
        }

        // Remove any saved sections
        for (Section section : sectionsToRemoveRemote) {
            removeSectionInternal(section, true, true);
        }
    }

    public boolean containsSection(Section section) {
        return sections.contains(section) || extraSections.contains(section);
    }

    public void refreshSyncState(int lastChangeId) {
        // The server announces its latest change id. A sync is requested only when no state is
        // held or the counts differ.
        if (userState == null || lastChangeId != userState.getCount()) {
            requestSync(null);
        }
    }

    public void syncAfterStateChange(Condition condition) {
        synchronized (syncLock) {
            // isReady is called before the uid check. The action is asked even when the method
            // then returns without queuing anything.
            boolean ready = condition == null || condition.isReady();
            if (!this.hasUid()) {
                return;
            }
            // No new pending state while a server state is being applied, or while the action says
            // it is not ready.
            if (this.applyingSync || !ready) {
                return;
            }
            // A state with at most one section (usually just the cover section) is never uploaded.
            if (sections.size() <= 1) {
                log.warn("not sync'ng after state change: there's only %d sections on client!", sections.size());
                return;
            }
            pendingState = new ApiResponse(userState); // copy the existing state
            syncStartTime = System.currentTimeMillis();
            // The pending feed list is rebuilt from the current section order, leaving out the
            // cover section.
            for (Section section : sections) {
                if (section != coverSection) {
                    pendingState.addFeed(section.getSectionData());
                }
            }
            if (NetworkManager.instance.isNetworkAvailable()) {
                // Every change within 5000 ms cancels and restarts the timer through scheduleSync,
                // so a burst of edits is uploaded once. Without a network, the state waits for
                // scheduleDeferredSync.
                scheduleSync(5000);
            }
        }

        // Runs only when a pending state was built, since the early returns above leave the
        // method.
        service.runDatabaseTask("userstate", new UidSyncUpdater(this));
    }

    public void scheduleDeferredSync() {
        // Uploads a waiting state soon, after 100 ms; with nothing pending it does nothing.
        if (pendingState != null) {
            scheduleSync(100);
        }
    }

    private void scheduleSync(long delayMs) {
        synchronized (syncLock) {
            // Cancelling first keeps at most one upload timer outstanding.
            if (syncTimer != null) {
                syncTimer.cancel();
            }
            if (pendingState != null) {
                syncTimer = new SyncTimerTask(this);
                service.sharedTimer.schedule(syncTimer, delayMs);
            }
        }
    }

    public void syncNow() {
        requestSync(null);
    }

    public void requestSync(Observer<User, SyncEvent, Object> observer) {
        FlapClient client = FlipboardManager.instance.getBaseManager();
        if (observer != null) {
            // The observer is attached before any state change, so it receives the events of this
            // round, including an immediate failure.
            synchronized (syncCallbacks) {
                syncCallbacks.add(observer);
                addObserver(observer);
            }
        }
        if (!hasUid()) {
            // Without a uid there is nothing to fetch. SYNC_FAILED also detaches the observer just
            // added.
            setSyncState(SyncEvent.SYNC_FAILED);
        } else {
            switch (syncState) {
                // While a sync is in flight no second fetch starts; the new observer gets that
                // sync's outcome.
                case SYNC_STARTED:
                    // already syncing; the observer is released when that sync ends
                    break;
                default:
                    setSyncState(SyncEvent.SYNC_STARTED);
                    // Sends the held version, or -1 when no state exists, so the server can tell
                    // what is already known.
                    client.fetchUser(this, userState == null ? -1 : userState.getCount(), new SyncResultCallback(this));
                    break;
            }
        }
    }

    public void flushUserState() {
        service.postToBackground(new RefreshRunnable(this));
    }

    /**
     * Marks all sections that don't need a login for refresh and starts the refresh, unless the network is
     * inactive or feeds are frozen.
     */
    public void refreshSections(boolean shouldReset) {
        // Returns quietly when offline or when feeds are frozen. In that case lastRefreshTime is
        // not touched.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            return;
        }
        if (service.isFeedsFrozen()) {
            return;
        }
        for (Section section : sections) {
            // Sections waiting for a login are skipped, since they cannot load until the account
            // exists.
            if (!section.needsLogin()) {
                section.setNeedsRefresh(true);
            }
        }
        touchLastRefresh();
        service.setRelogging(shouldReset);
    }

    /**
     * @param cutoffInMillis don't bother refreshing if user was last refreshed less than this long ago
     * @return whether we actually kicked anything off
     */
    public boolean refreshIfStale(long cutoffInMillis) {
        final long now = System.currentTimeMillis();
        // Example: cutoff 60000 ms and last refresh 30 s ago gives false with no work. Only the
        // last branch starts a task and returns true.
        if (now - lastRefreshTime < cutoffInMillis) {
            // refreshed recently enough
        } else if (!NetworkManager.instance.isNetworkAvailable()) {
            // network is inactive
        } else if (service.isFeedsFrozen() || NetworkManager.instance.isOnDemand()) {
            return false;
        } else {
            FlapClient client = service.getBaseManager();
            final FeedUpdateTask task = client.createFeedUpdateTask(this, false, true);
            // always include the cover section
            task.addSection(coverSection);
            task.start();

            touchLastRefresh();
            return true;
        }
        return false;
    }

    public boolean isStaleFor(long now) {
        // Without user state, or in on-demand network mode, a user never counts as stale.
        // Otherwise stale means ten minutes (600000 ms) since the last refresh.
        if (!hasUserState() ||
                NetworkManager.instance.isOnDemand()) {
            return false;
        }
        return (now - lastRefreshTime) >= 10 * 60 * 1000;
    }

    public boolean wasUpdatedWithin(long millis) {
        return System.currentTimeMillis() - lastRefreshTime < millis;
    }

    public void touchLastRefresh() {
        // Set in memory first, so checks in this process see it at once; the database task keeps
        // it for the next start.
        lastRefreshTime = System.currentTimeMillis();
        service.runDatabaseTask("userstate", new UpdateLastRefreshTask(this));
    }

    public boolean isSyncDue(long now) {
        // Same gates as isStaleFor, but measured against the last sync attempt with a two-minute
        // (120000 ms) window.
        if (!hasUserState() ||
                NetworkManager.instance.isOnDemand()) {
            return false;
        }
        return (now - lastSyncAttemptTime) >= 2 * 60 * 1000;
    }

    public void runWhenSynced(Runnable callback) {
        // The time is stamped before the request goes out, so isSyncDue counts from the attempt,
        // not from the reply.
        lastSyncAttemptTime = System.currentTimeMillis();
        service.getBaseManager().fetchUserInfo(this, getStateVersion(), new SectionUpdateCallback(this, callback));
    }

    private void setSyncState(SyncEvent syncState) {
        this.syncState = syncState;
        // All observers, including the per-request ones, receive the event before those are
        // detached below.
        notifyObservers(syncState, null);
        switch (syncState) {
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                synchronized (syncCallbacks) {
                    for (Observer<User, SyncEvent, Object> observer : syncCallbacks) {
                        removeObserver(observer);
                    }
                    syncCallbacks.clear();
                }
                break;
        }
    }

    private void registerUserListener() {
        // Both state-row tasks run only with a uid, since rows are kept per uid.
        if (hasUid()) {
            service.runDatabaseTask("userstate", new CreateUserStateTask(this));
        }
    }

    void registerSectionsListener() {
        if (hasUid()) {
            service.runDatabaseTask("userstate", new SaveUserStateTask(this));
        }
    }

    int getStateVersion() {
        // -1 stands for "no state held" in the requests and comparisons above.
        return userState == null ? -1 : userState.getCount();
    }

    /**
     * Update all sections to reflect the current status of the given account.
     *
     * @param account the account to update, or null to check all existing accounts
     */
    void updateSectionsForAccount(Account account) {
        boolean relogging = false;
        for (Section section : sections) {
            // With null, any section waiting for a login is cleared once an account for its
            // service exists. With an account, service sections of that account's service are only
            // marked for refresh.
            if (account == null) {
                if (section.needsLogin() && hasAccountNamed(section.getService())) {
                    section.setNeedsLogin(false);
                    section.setNeedsRefresh(true);
                    relogging = true;
                }
            } else if (section.isServiceSection()) {
                if (section.getService().equals(account.getSummary())) {
                    section.setNeedsRefresh(true);
                    relogging = true;
                }
            }
        }

        // One setRelogging call after the loop, however many sections changed.
        if (relogging) {
            service.setRelogging(false);
        }
    }

    public void removeDuplicateSections() {
        Set<String> sectionIds = new HashSet<String>();
        // The first section with a given id is kept and later ones are removed. The copy-on-write
        // loop runs over a snapshot, so removals inside it are safe.
        for (Section section : sections) {
            if (!sectionIds.add(section.getSectionId())) {
                removeSectionInternal(section, true, true);
            }
        }
    }

    /**
     * Sort the sections, but don't notify observers.
     */
    void sortSections() {
        // Sorts a copy and swaps in a new list; with fewer than two sections the list is left as
        // it is.
        if (sections.size() > 1) {
            final Section[] array = new Section[sections.size()];
            sections.toArray(array);
            Arrays.sort(array, new SectionComparator(this));
            sections = new CopyOnWriteArrayList<Section>(array);
        }
    }

    public Section getCoverSection() {
        return coverSection;
    }

    public List<Section> getVisibleSections() {
        // A new list on every call, so callers may change it without touching sections.
        List<Section> visibleSections = new java.util.ArrayList<Section>();
        for (Section section : sections) {
            if (!section.isHidden()) {
                visibleSections.add(section);
            }
        }
        return visibleSections;
    }

    public void loadSectionItems(final Section section) {
        // If we haven't loaded the items in this section, synchronously load them.
        if (section.getItems() == null) {
            final long start = System.currentTimeMillis();
            service.runDatabaseTask("sections", new LoadSectionItemsTask(this, section, start));

            if (section.getItems() == null) {
                section.setItems(new ArrayList<FeedItem2>(0));
            }
        }
    }

    /**
     * Add a pending section to the current section set
     *
     * @param section the section to add
     */
    public void addPendingSection(final Section section) {
        extraSections.add(section);
    }

    /**
     * Delete all pending sections
     */
    public void clearPendingSections() {
        extraSections.clear();
    }

    /**
     * Replace the matching section with the given section, at the same position
     *
     * @return the new section (now in the user's list of sections)
     */
    public Section replaceSection(final Section newSection) {
        // position counts the sections before the match. Example: a match at index 2 is removed
        // and the new section is inserted at 2. Without a match, position ends at sections.size().
        int position = 0;
        Section oldSection = null;

        // Find the old section
        for (Section section : sections) {
            if (section.sameRemoteId(newSection)) {
                oldSection = section;
                break;
            }
            position++;
        }

        if (oldSection != null) {
            removeSectionInternal(oldSection, false, false);
        }
        return insertSection(newSection, position, true, false);
    }

    /**
     * Add a new section to the user's model.
     *
     * @param section a section to add to the user's model.
     */
    public Section addSection(final Section section, final boolean fromLocalAddition) {
        // -1 leaves the position to the add action.
        return insertSection(section, -1, true, fromLocalAddition);
    }

    /**
     * Adds a section the user chose, logging the addition.
     */
    public Section addSection(final Section section) {
        return addSection(section, true);
    }

    Section insertSection(final Section section, int position, boolean notify, boolean fromLocalAddition) {
        // abort if already present
        for (Section existing : sections) {
            if (existing.sameRemoteId(section)) {
                return existing;
            }
        }

        syncAfterStateChange(new AddSectionCallback(this, section, position));

        // Measured before saving: a section that already had items is marked updated afterwards,
        // so it is not treated as empty.
        final boolean hadItems = section.getItems() != null && section.getItems().size() > 0;
        service.runDatabaseTask("sections", new SaveSectionTask(this, section, hadItems, fromLocalAddition));
        section.addObserver(sectionListener);
        if (notify) {
            // With notify, the whole list goes through removeSections, which drops duplicates and
            // notifies. Otherwise observers are told directly.
            removeSections(sections, true); // remove duplicates
        } else {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }

        if (hadItems) {
            section.markUpdated(false);
        }
        return section;
    }

    public void removeAllSections() {
        // remove from end to beginning
        for (int i = sections.size() - 1; i >= 0; i--) {
            Section section = sections.get(i);
            removeSectionInternal(section, true, true);
        }
    }

    /**
     * Records that the section was opened and stores it.
     */
    public void openSection(final Section section) {
        section.markOpened();
        // Saved without the initial-load flag, so the section is not marked updated.
        saveSection(section, false);
    }

    public void touchSection(String sectionKey) {
        Section section = findSection(sectionKey);
        if (section != null) {
            openSection(section);
        }
    }

    public void saveSection(final Section section, final boolean initialLoad) {
        final long start = System.currentTimeMillis();
        service.runDatabaseTask("sections", new SectionSaveTask(this, initialLoad, section, start));
        // Only an initial load marks the section updated once the save is queued.
        if (initialLoad) {
            section.markUpdated(false);
        }
    }

    /**
     * Returns null when the section has no items or serialization fails.
     */
    static byte[] serializeSectionItems(final Section section) {
        if (section.getItems() != null) {
            List<FeedItem2> items = new ArrayList<FeedItem2>(section.getItems());
            // Keep only the first items, up to the configured limit (groups count their inner items)
            final int savedItemsSize = FlipboardManager.instance.getConfig().maxSavedItemCount;
            List<FeedItem2> savedItems = new ArrayList<FeedItem2>();
            int totalItemCount = 0;
            // Groups count their inner items (1 when the list is null). Example with limit 10:
            // items of weight 1, 5, 1 and 5 give totals 1, 6, 7 and 12. The last item is skipped,
            // and the loop stops because the total passed the limit.
            for (int i = 0; totalItemCount < savedItemsSize && i < items.size(); i++) {
                FeedItem2 item = items.get(i);
                totalItemCount += item.isGroup() ? (item.innerItems != null ? item.innerItems.size() : 1) : 1;
                if (totalItemCount <= savedItemsSize) {
                    savedItems.add(item);
                }
            }
            try {
                byte[] data = JsonSerializer.toBytesList(savedItems);
                return data;
            } catch (IOException e) {
                Logger.mainLogger.error("CANNOT SERIALIZE section items: %s %-E", section, e);
            }
        }
        return null;
    }

    public boolean moveSection(int fromIndex, int toIndex) {
        // Caller indexes are shifted by one so list slot 0 is not addressed. Example: moving 0 to
        // 2 becomes 1 to 3; negative values pass unchanged.
        if (fromIndex >= 0) {
            fromIndex++;
        }
        if (toIndex >= 0) {
            toIndex++;
        }
        if (fromIndex == 0 || toIndex == 0) {
            return false;
        }
        final int finalFromIndex = fromIndex;
        final int finalToIndex = toIndex;
        // The move itself is done by the action handed to syncAfterStateChange.
        syncAfterStateChange(new MoveSectionAction(this, finalFromIndex, finalToIndex));
        return true;
    }

    public void removeSections(List<Section> sections, boolean notifyIfNotRemoved) {
        // An empty list returns with no notification, even with notifyIfNotRemoved set.
        if (sections.size() == 0) {
            return;
        }
        final List<Section> duplicateSections = new ArrayList<Section>();
        // The action fills duplicateSections. Any duplicates found lead to a notification now and
        // a save pass 1000 ms later.
        syncAfterStateChange(new ReorderSectionsAction(this, sections, duplicateSections));
        if (duplicateSections.size() > 0) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
            service.postDelayed(1000, new SectionsSaveRunnable(this, duplicateSections));
        } else if (notifyIfNotRemoved) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }
    }

    public boolean deleteSection(final Section section) {
        return removeSectionInternal(section, true, true);
    }

    public boolean deleteSectionByKey(final String sectionKey) {
        final Section section = findSection(sectionKey);
        return section != null && removeSectionInternal(section, true, true);
    }

    public boolean deleteMagazine(final String magazineIdentifier) {
        // True only when the magazine is found and removed from the loaded list. The listener is
        // refreshed before observers are notified.
        boolean confirmed = true;
        final MagazineItem magazine = findMagazine(magazineIdentifier);
        if (magazine != null) {
            if (magazines != null) {
                final int magIndex = magazines.indexOf(magazine);
                if (magIndex >= 0) {
                    magazines.remove(magIndex);
                    if (listener != null) {
                        listener.refresh();
                    }
                    notifyObservers(SyncEvent.MAGAZINES_CHANGED, null);
                } else {
                    confirmed = false;
                    log.error("failed to find magazine for deleting: %s", magazine.magazineId);
                }
            } else {
                confirmed = false;
            }
        } else {
            confirmed = false;
        }

        return confirmed;
    }

    public void updateMagazine(final MagazineItem magazine) {
        // Replaces the first magazine with the same id in place, keeping its index. Observers are
        // notified even without a match; magazines must already be loaded.
        for (int i = 0; i < magazines.size(); i++) {
            if (magazines.get(i).magazineId.equals(magazine.magazineId)) {
                magazines.remove(i);
                magazines.add(i, magazine);
                break;
            }
        }
        notifyObservers(SyncEvent.MAGAZINES_CHANGED, null);
    }

    public void updateMagazineAndNotify(final MagazineItem magazine, final ResultCallback callback) {
        // The local list and observers are updated before the server call is made.
        updateMagazine(magazine);
        service.updateMagazine(this, magazine, callback);
    }

    public void removeMagazine(final String magazineIdentifier) {
        final MagazineItem magazine = findMagazine(magazineIdentifier);
        if (magazine != null) {
            // The magazine's section is deleted too. Observers and the listener are notified even
            // when no magazine matched.
            magazines.remove(magazine);
            deleteSectionByKey(magazine.sectionId);
        }
        notifyObservers(SyncEvent.MAGAZINES_CHANGED, null);
        if (listener != null) {
            listener.refresh();
        }
    }

    public void addMagazine(final MagazineItem magazine) {
        // New magazines go to the front. Before the list is loaded they are ignored, and a later
        // fetch supplies them.
        if (magazines != null) {
            magazines.add(0, magazine);
            notifyObservers(SyncEvent.MAGAZINES_CHANGED, null);
        }
    }

    public MagazineItem findMagazine(final String magazineIdentifier) {
        if (magazines != null) {
            for (final MagazineItem magazine : magazines) {
                if (magazine.magazineId.equals(magazineIdentifier)) {
                    return magazine;
                }
            }
        }
        return null;
    }

    boolean removeSectionInternal(final Section section, boolean notify, final boolean removeFromServer) {
        // The cover section can never be removed.
        if (section == coverSection) {
            return false;
        }
        final int position = sections.indexOf(section);
        if (position >= 0) {
            // removeFromServer is passed to the action, which decides whether the removal is sent
            // upstream.
            syncAfterStateChange(new RemoveSectionAction(this, position, section, removeFromServer));

            service.runDatabaseTask("sections", new RemoveSectionRowTask(this, section));

            if (notify) {
                removeSections(sections, true); // remove duplicates
            } else {
                notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
            }

            final FlipboardManager flipboardManager = FlipboardManager.instance;
            // Stored for hasRemovedSection; it stays true once any section has been removed.
            flipboardManager.preferences.edit().putBoolean("user_has_removed_section", true).apply();
            return true;
        } else {
            // Sections not in the main list, including extra sections, are only logged.
            log.error("failed to find section for deleting: %s", section.getSectionKey());
            return false;
        }
    }

    /**
     * Mutes the author of the given item.
     *
     * @param fromItem    the item whose author is muted
     * @param fromSection the section the item was muted from, or null
     */
    public void muteAuthorInSection(FeedItem2 fromItem, Section fromSection) {
        long start = System.currentTimeMillis();
        String muteOptionSectionPageKey = null;
        if (fromSection != null) {
            muteOptionSectionPageKey = String.valueOf(fromSection.getSectionKey());
        }

        // The author is built from the item's ids. The label uses the display title, while
        // isItemMuted labels with sectionName.
        Author2 author = new Author2();
        author.id = fromItem.userId;
        author.slug = fromItem.sourceId;
        author.label = AttributionSmall.getDisplayTitle(fromItem);
        author.key = fromItem.serviceKey;

        muteAuthors(Collections.singletonList(author), muteOptionSectionPageKey);

        //Track for usage analysis
        long shareDuration = System.currentTimeMillis() - start;
        UsageEvent.trackShare("mute", shareDuration, fromSection, fromItem, author);

        notifyObservers(SyncEvent.MUTED_AUTHORS_CHANGED, null);
    }

    /**
     * Filter future items by the specified authors.
     *
     * @param authors An Author2 object populated from any field.
     */
    public void muteAuthors(List<Author2> authors, String sourcePageKey) {
        syncAfterStateChange(new MuteUserAction(this, authors, sourcePageKey));
        // Every section is marked for refresh so items by the muted authors drop out on the next
        // load.
        invalidateSections();
    }

    public void unmuteAuthors(List<Author2> authors, String sourcePageKey) {
        syncAfterStateChange(new UnmuteUserAction(this, authors, sourcePageKey));
        invalidateSections();

        // Unmuting notifies here; muting notifies only through muteAuthorInSection.
        notifyObservers(SyncEvent.MUTED_AUTHORS_CHANGED, null);
    }

    /**
     * Checks if a provided item is muted by a authorship of that item, or of an ancestor item.
     */
    public boolean isItemMuted(FeedItem2 item, String fromSectionPageKey) {
        // With status updates turned off, status items count as muted even when no user state
        // exists.
        if (!showStatusUpdates && item.type.equals("status")) {
            return true;
        }
        if (userState == null) {
            return false;
        }

        // check the item, its primary item and its top ancestor
        final FeedItem2[] itemsToCheck = new FeedItem2[]{item, item.getPrimaryItem(), item.getTopAncestor()};
        for (FeedItem2 subitem : itemsToCheck) {

            Author2 author = new Author2();
            author.id = subitem.userId;
            author.slug = subitem.sourceId;
            author.label = subitem.sectionName;
            author.key = subitem.serviceKey;
            if (userState.hasCallback(author, fromSectionPageKey)) {
                return true;
            }

            String domainUrl = subitem.sourceDomainUrl;
            if (domainUrl != null && userState.containsId(domainUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides the item: its id is kept in the user state, which is then synced.
     */
    public void saveItem(FeedItem2 item) {
        // Syncs only when the state exists and addId reports the id as added.
        if (userState != null && userState.addId(item.id)) {
            syncAfterStateChange(null);
        }
    }

    /**
     * Whether the user hid the item, or muted its author for the given section.
     */
    public boolean containsItem(FeedItem2 item, String sectionKey) {
        // && binds before ||, so the muted check runs even when userState is null.
        return userState != null && userState.containsId(item.id) || isItemMuted(item, sectionKey);
    }

    public void muteItemAuthor(final FeedItem2 item) {
        String itemDomain = item.sourceDomainUrl;
        if (itemDomain != null) {
            // Items without a source domain are ignored.
            syncAfterStateChange(new CheckMuteAction(this, itemDomain));
        }
    }


    /**
     * Takes the given item out of the section, as callers do after a repost or a removal.
     *
     * @param item The item to remove
     * @param sect The section that holds it.
     */
    public static void addItemToSection(FeedItem2 item, Section sect) {
        // Only removes the item from the given section.
        sect.removeItem(item);
    }

    private void invalidateSections() {
        for (Section section : sections) {
            section.setNeedsRefresh(true);
        }
    }

    /**
     * get a copy of the user state object
     */
    public ApiResponse copyUserState() {
        return new ApiResponse(userState);
    }

    /**
     * Return the name of the first read-later service, in service order, that this user has an account with
     *
     * @return the account's service name, otherwise null
     */
    public String getFirstAccountName() {
        Account account;
        if (userState != null) {
            // Services are tried in the order the service returns them, matched by fallbackName.
            // Without user state it returns null even if accounts exist.
            for (ServiceConfig service : this.service.getReadLaterServices()) {
                account = findAccountByName(service.fallbackName);
                if (account != null) {
                    return account.getSummary();
                }
            }
        }
        return null;
    }

    public List<String> getHiddenSectionIds() {
        // Null when no user state is held.
        return (userState != null) ? userState.state.metadata.hiddenGroups : null;
    }

    public void addHiddenSections(final List<String> hiddenSections) {
        // Null or empty lists are ignored, so no sync is queued for them.
        if (hiddenSections != null && !hiddenSections.isEmpty()) {
            syncAfterStateChange(new UpdateUserListAction(this, hiddenSections));
        }
    }

    public void unsubscribeOtherAccounts(String exceptThisOne) {
        // The accounts are collected first. Signing out, which may change the map, therefore does
        // not run during the iteration.
        List<Account> others = new ArrayList<Account>();
        for (Map.Entry<String, Account> entry : this.accounts.entrySet()) {
            Account account = entry.getValue();
            if (account.isReadLater() && !account.getSummary().equals(exceptThisOne)) {
                others.add(entry.getValue());
            }
        }
        for (Account other : others) {
            // Log out of each of the other read-later accounts.
            service.signOutAccount(other.getSummary());
        }
    }

    /**
     * The service name of the read-later account that shares go to, or null.
     */
    public String getShareTarget() {
        // The first read-later account in HashMap order.
        for (Account account : accounts.values()) {
            if (account.isReadLater()) {
                return account.getSummary();
            }
        }
        return null;
    }

    public String getAccountStatusText(String serviceKey) {
        String imageUrl = null;
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(serviceKey);
        // Gives null unless the service config is dirty and in the default locale.
        if (!service.dirty || !service.isDefaultLocale) {
            return null;
        }

        final boolean canIncludeKindleText = FlipboardApplication.sInstance.isNotTvMode();
        Account account = findAccountByName(service.fallbackName.toString());

        // True on devices where isNotKindleOrBarnes is set, when there is no account or its
        // descriptor is new.
        boolean isOtherKindle = FlipboardManager.isNotKindleOrBarnes && (account == null || account.getDescriptor().isNew);
        // Three tiers: no account (primary/secondary), account without digital access
        // (tertiary/quaternary), digital but not premium (quinary/senary). Premium gives null.
        // Outside TV mode the second image of each pair is used.
        if (account != null) {
            if (account.hasDigitalAccess()) {
                if (!account.isPremium()) {
                    imageUrl = canIncludeKindleText ? service.getSenaryImage(isOtherKindle) : service.getQuinaryImage(isOtherKindle);
                }
            } else {
                imageUrl = canIncludeKindleText ? service.getQuaternaryImage(isOtherKindle) : service.getTertiaryImage(isOtherKindle);
            }
        } else {
            imageUrl = canIncludeKindleText ? service.getSecondaryImage(isOtherKindle) : service.getPrimaryImage(isOtherKindle);
        }
        return imageUrl;
    }

    public String getSubscriptionState(String serviceKey) {
        String status = null;
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(serviceKey);

        // Same tiers as getAccountStatusText, as strings: no account or no digital access gives
        // "needsSubscription", digital without premium "needsUpgrade", premium "subscribed".
        if (service.dirty && service.isDefaultLocale) {
            Account account = findAccountByName(service.fallbackName);
            if (account != null) {
                if (account.hasDigitalAccess()) {
                    if (account.isPremium()) {
                        status = "subscribed";
                    } else {
                        status = "needsUpgrade";
                    }
                } else {
                    status = "needsSubscription";
                }
            } else {
                status = "needsSubscription";
            }
        }
        return status;
    }

    /**
     * indicates whether the user is a first run user: no uid, and no sections or a hidden first section.
     */
    public boolean isFirstRun() {
        // A hidden first section counts as "no sections", so a user with only hidden setup content
        // is still on the first run.
        return !hasUid() && (sections.isEmpty() || sections.get(0).isHidden());
    }

    /**
     * Drop the first item of every section that has more than two loaded items, then refresh it later.
     */
    public void trimSectionItems() {
        for (Section section : sections) {
            // Sections with more than two loaded items lose their first one and get a refresh
            // later.
            if (section.getLoadedItems().size() > 2) {
                section.getItems().remove(0);
                // The delay is spread over 1000–1999 ms so refreshes do not fire together.
                // Example: Math.random 0.42 gives 420 + 1000 = 1420 ms.
                service.postDelayed((int) (Math.random() * 1000) + 1000, new RefreshSectionRunnable(this, section));
            }
        }
    }

    /**
     * Clear the items of every section and save it.
     */
    public void clearSectionItems() {
        final ArrayList<FeedItem2> items = new ArrayList<FeedItem2>(0);
        for (Section section : sections) {
            // Clears the current item as well, so no section points at an item that is gone; each
            // save is an initial load.
            section.setCurrentItem(null);
            section.setItems(items);
            saveSection(section, true);
        }
    }

    /**
     * Load the first section that isn't loaded yet.
     */
    public void loadFirstEmptySection() {
        for (Section section : sections) {
            // getLoadedItems loads the first section still without items; only one section is
            // loaded per call.
            if (section.getItems() == null) {
                section.getLoadedItems();
                break;
            }
        }
    }

    public List<MagazineItem> getMagazines() {
        // A signed-in user with no list starts a fetch and gets an empty, immutable list for now.
        // A signed-out user gets null.
        if (magazines == null && isSignedIn()) {
            fetchMagazines();
            return Collections.emptyList();
        }
        return magazines;
    }

    public List<MagazineItem> getContributedMagazines() {
        return contributedMagazines;
    }

    public List<MagazineItem> getAllMagazines() {
        final List<MagazineItem> allMagazines = new ArrayList<MagazineItem>();
        if (magazines != null) {
            allMagazines.addAll(magazines);
        }
        if (contributedMagazines != null) {
            allMagazines.addAll(contributedMagazines);
        }
        return allMagazines;
    }

    public MagazineItem getMagazine(final String magazineIdentifier) {
        if (magazines != null) {
            for (final MagazineItem magazine : magazines) {
                if (magazine.magazineId.equals(magazineIdentifier)) {
                    return magazine;
                }
            }
        } else {
            // Without a loaded list a fetch starts and null is returned; callers must ask again
            // later.
            fetchMagazines();
        }
        return null;
    }

    public void setMagazines(final List<MagazineItem> magazines) {
        // Null is ignored, so a failed load cannot wipe a list already held.
        if (magazines != null) {
            this.magazines = magazines;
        }
    }

    public void fetchMagazines() {
        // compareAndSet lets only one fetch round start from state 0. Each round makes two
        // requests, the second with the flag set to true.
        if (isSignedIn() && magazineFetchState.compareAndSet(0, 2)) {
            service.fetchCuratorMagazines(false, new MagazinesLoadCallback(this));

            service.fetchCuratorMagazines(true, new AccountsLoadCallback(this));
        }
    }

    public JsonObject getUserData() {
        return userState == null ? null : userState.getSettings();
    }

    public void updateUserData(final JsonObject userData) {
        // The new settings are written by the action inside syncAfterStateChange.
        syncAfterStateChange(new SetStateAction(this, userData));
    }

    /**
     * The density the user chose for all sections (null for the default), kept in the user state.
     */
    public String getDensity() {
        return userState == null ? null : userState.state.metadata.title;
    }

    public void setDensity(String density) {
        if (userState != null) {
            // Written straight into the held state, then synced; without user state the call does
            // nothing.
            userState.state.metadata.title = density;
            syncAfterStateChange(null);
        }
    }

    public void refreshSection(final String sectionIdentifier) {
        syncAfterStateChange(new SetTitleAction(this, sectionIdentifier));
    }

    /**
     * A new install that has not yet taken the ids carried by an incoming link.
     */
    public boolean isFresh() {
        // Defaults to false when the preference was never written.
        return service.preferences.getBoolean("fresh_user", false);
    }

    public boolean isSignedIn() {
        // Unlike hasUid, a null uid gives false instead of throwing.
        return uid != null && !uid.equals("0");
    }

    public static boolean isNotLaunching() {
        return !LaunchActivity.isFirstLaunch();
    }

    public void logSections() {
        for (Section section : sections) {
        }
    }

    @Override
    public String toString() {
        // Counts only, with no account or section details; toDebugString adds those.
        return StringUtil.format("User[uid=%s: %d sections, %d accounts]", uid, sections.size(), accounts.size());
    }


    public String toDebugString() {
        return StringUtil.format("User[uid=%s: %d sections, %d accounts]\n\naccounts=%s\n\nsections=%s", uid, sections.size(), accounts.size(), accounts, sections);
    }

    public static boolean hasRemovedSection() {
        // Set by removeSectionInternal on every successful removal and never cleared here.
        return FlipboardManager.instance.preferences.getBoolean("user_has_removed_section", false);
    }

    public void setListener(Refreshable listeners) {
        listener = listeners;
    }

    /**
     * Move a magazine from fromIndex to toIndex.
     * If the magazine list is empty or null, the magazines are fetched instead.
     */
    public void moveMagazine(int fromIndex, int toIndex) {
        if (magazines != null && magazines.size() != 0) {
            // Indexes count in the list after removal. Example: [A,B,C] moving 2 to 0 gives
            // [C,A,B] with no predecessor; moving 0 to 2 gives [B,C,A] with predecessor C.
            final String whichMagazineId = magazines.get(fromIndex).magazineId;
            final MagazineItem magazine = magazines.remove(fromIndex);

            magazines.add(toIndex, magazine);

            // the server places it after the magazine that now comes before it
            final String beforeWhichMagazineId = (toIndex > 0) ? magazines.get(toIndex - 1).magazineId : null;
            // The server gets the moved id and the id that now precedes it (null at the front).
            ShareHelper.renameMagazine(whichMagazineId, beforeWhichMagazineId);

            // A listener must be set before this is called with a loaded list.
            listener.refresh();
        } else {
            // An empty or missing list means nothing to move, so a fetch starts instead.
            fetchMagazines();
        }
    }

    public List<String> getSectionKeys() {
        // Null when no user state is held.
        return userState != null ? userState.getGroups() : null;
    }

    public void updateSectionKeys(List<String> sectionKeys) {
        // Without user state the keys are dropped and no sync is queued.
        if (userState != null) {
            userState.setGroups(sectionKeys);
        }
    }
}
