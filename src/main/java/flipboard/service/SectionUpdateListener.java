/*
 * Takes one section update as a stream of callbacks and merges it into the section's item list.
 * onItemChanged starts the update: it copies magazine fields into the section's meta and info,
 * takes a working copy of the current items and, for a fresh (non-cached) update, records their
 * hash keys. Each onItemUpdated puts the next item at a running position in that copy, keeping,
 * replacing or trimming existing entries. onItem ends the update by installing the list, saving
 * and sending END_UPDATE with a summary, and onException sends EXCEPTION and then END_UPDATE.
 * Building the summary clears the working state, so a new update must start with onItemChanged.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SectionUpdateListener implements ItemCallback {
    final Section owner;
    /**
     * newCount counts inserts, updatedCount counts non-insert updates, and modifiedCount counts
     * items found already sitting at their slot, leaving out section covers.
     */
    private int updatedCount;
    private int modifiedCount;
    private int newCount;
    private boolean cached;
    private boolean changed;
    /**
     * The slot where the next incoming item goes.
     */
    private int expectedCount;
    private boolean shortRefresh;
    private boolean relogin;
    private boolean needsFresh;

    private List<FeedItem2> items;
    private Set<String> existingIds;
    private boolean firstLaunch;

    SectionUpdateListener(Section owner) {
        this.owner = owner;
        this.firstLaunch = FlipboardManager.instance.isFirstLaunch();
    }

    @Override
    public final void onItemChanged(FeedItem2 item, boolean cached) {
        this.cached = cached;

        // When the section already has meta and the incoming magazine has no feed URL, the current
        // title and feed URL are kept; otherwise both are overwritten, even with null.
        if (owner.getMeta() != null && item.magazine.feedUrl == null) {
            // keep the existing values
        } else {
            owner.meta.title = item.magazine.title;
            owner.meta.feedUrl = item.magazine.feedUrl;
        }
        // remoteId and service are always copied, while most fields below are copied only when
        // non-null, so a partial magazine does not erase known values.
        owner.meta.remoteId = item.magazine.remoteId;
        owner.meta.service = item.magazine.service;
        if (item.magazine.userName != null) {
            owner.meta.userName = item.magazine.userName;
        }
        if (item.magazine.image != null) {
            owner.meta.setImage(item.magazine.getImage());
        }
        if (item.serviceKey != null) {
            owner.setServiceKey(item.serviceKey);
        }
        if (item.magazine.profileUrl != null) {
            owner.meta.profileUrl = item.magazine.profileUrl;
        }
        if (item.magazine.sourceUrl != null) {
            owner.meta.sourceUrl = item.magazine.sourceUrl;
        }
        if (item.magazine.sourceName != null) {
            owner.meta.sourceName = item.magazine.sourceName;
        }
        if (item.magazine.profileUrl != null) {
            owner.meta.profileUrl = item.magazine.profileUrl;
        }
        if (item.magazine.footer != null) {
            owner.info.footer = item.magazine.footer;
            owner.infoChanged();
        }
        if (item.magazine.coverImage != null) {
            owner.meta.coverImage = item.magazine.coverImage;
        }
        if (item.magazine.userName != null) {
            owner.meta.authorUsername = item.magazine.userName;
        }
        if (item.magazine.authorDescription != null) {
            owner.meta.authorDescription = item.magazine.authorDescription;
        }
        // The section entry's keys that the section's metadata persists, and its magazine's author.
        owner.info.feedType = item.magazine.feedTitle;
        owner.info.campaignTarget = item.magazine.shareUrl;
        owner.info.ecommerceCheckoutURL = item.magazine.category;
        owner.info.partnerId = item.magazine.linkUrl;
        if (item.magazine.kind != null) {
            owner.meta.authorName = item.magazine.kind;
        }
        if (item.magazine.origin != null) {
            owner.meta.authorUserId = item.magazine.origin;
        }
        if (item.magazine.locale != null) {
            owner.meta.magazineTarget = item.magazine.locale;
        }
        if (item.magazine.publisher != null) {
            owner.meta.visibility = item.magazine.publisher;
        }
        // The update works on a copy, so the section's own list stays untouched until onItem
        // installs the result; an empty section starts with capacity 30.
        items = (owner.getItems() == null) ? new ArrayList<FeedItem2>(30) : new ArrayList<FeedItem2>(owner.getItems());
        // For example, with 5 current items a cached update starts at slot 5, so its items are
        // appended, while a fresh update starts at 0 and fills from the top.
        expectedCount = (cached) ? items.size() : 0;
        needsFresh = !cached;

        // track existing items so that when we get the END_UPDATE we know whether
        // this really did refresh the entire section or not
        existingIds = new HashSet<String>();
        // Ids are recorded only for fresh updates; for cached ones the set stays empty, so
        // onItemUpdated never matches an existing entry and onItem never trims.
        if (!cached) {
            for (FeedItem2 cover : items) {
                existingIds.add(cover.getHashKey());
            }
        }

        // Info is marked changed only when one of these three fields actually differs, compared in
        // a null-tolerant way.
        if (!CommonUtil.equal(owner.info.subtitle, item.magazine.subtitle)
                || !CommonUtil.equal(owner.info.description, item.magazine.description)
                || !CommonUtil.equal(owner.info.imageUrl, item.magazine.imageUrl)) {
            owner.info.subtitle = item.magazine.subtitle;
            owner.info.description = item.magazine.description;
            owner.info.imageUrl = item.magazine.imageUrl;
            owner.infoChanged();
        }
    }

    @Override
    public final void onItemUpdated(FeedItem2 item, boolean insert) {
        if (owner.isCoverStories() && item.isGroup()) {
            FlipboardManager.instance.markGroupItemSeen();
        }
        // Sidebar items go to the section's sidebar and neither take a slot nor touch the
        // counters; type must be non-null here.
        if (item.type.equals("sidebar")) {
            owner.applySidebarItem(item);
        } else {
            // expectedCount moves forward even when the item turns out to be present already.
            int i = expectedCount++;

            if (insert) {
                ++newCount;
            } else {
                ++updatedCount;
            }

            final String itemHashId = item.getHashKey();
            // An item is compared with the entry at its slot only if its hash key was in the
            // section before a fresh update and the slot still lies within the list.
            if (itemHashId != null && existingIds.contains(itemHashId) && i < items.size()) {
                FeedItem2 itemFromList = items.get(i);
                // Example: with items [A,B,C], if A arrives first then slot 0 holds A, so it stays
                // (replaced by the new copy unless this is an insert), modifiedCount rises and
                // nothing is marked changed.
                if (itemFromList.equals(item)) {
                    if (!insert) {
                        items.set(i, item);
                    }

                    if (!item.isSectionCover()) {
                        ++modifiedCount;
                    }
                    return;
                } else {
                    // if the exact id is present, we don't need to insert
                    // but if we refreshed the data, then we need to trim
                    // all of the data after this point
                    if (i < items.size()) {
                        // Example: with items [A,B,C], if B arrives at slot 0 then B is known but
                        // slot 0 holds A, so every entry from slot 0 on is dropped and B is
                        // inserted into an empty list; hasItems goes false because the tail is
                        // gone.
                        items.subList(i, items.size()).clear();

                        owner.hasItems = false;
                    }
                }
            }

            // insert the item
            items.add(i, item);

            // This is reached for new ids, cached updates and mismatches; for example, a new X at
            // slot 1 of [A,B,C] gives [A,X,B,C].
            changed = true;
            owner.markUpdated(true);

            if (needsFresh && newCount == 0) {
                needsFresh = owner.findItem(item.id) == null;
            }
        }
    }

    @Override
    public final void onItem(FeedItem2 item) {
        if (item.action != null) {
            // A relogin action empties both the working copy and the section's list, notifies
            // observers with the item's service key and flags the section for login; END_UPDATE is
            // still sent at the end of this method.
            if (item.action.equals("relogin")) {
                relogin = true;
                if (items != null) {
                    items.clear();
                }
                owner.setItems(new ArrayList<FeedItem2>());
                owner.notifyObservers(SectionUpdateEvent.RELOGIN, item.serviceKey);
                owner.setNeedsLogin(true);
            } else if (item.action.equals("refresh")) {
                // A refresh action only flags the section, and no items are installed.
                owner.needsRefresh = true;
            }
        } else {
            SectionInfo info = owner.info;

            if (item.serviceName != null) {
                info.title = item.serviceName;
                owner.infoChanged();
            }

            // If a fresh update matched none of the old items at their slots, everything after the
            // received items is cut. Example: old [A,B,C] with X and Y inserted gives [X,Y,A,B,C]
            // and expectedCount 2, so the list is trimmed to [X,Y] and reported as a short
            // refresh.
            if (existingIds != null
                    && existingIds.size() > 0
                    && modifiedCount == 0) {
                // trim back to newly expected count
                if (!cached) {
                    items.subList(expectedCount, items.size()).clear();

                    owner.hasItems = false;
                    shortRefresh = true;
                }
            }

            // allow items to be garbage collected
            existingIds = null;

            // The merged copy must become the section's list before the table of contents is
            // rebuilt from it.
            owner.setItems(items);
            owner.refreshToc();
            if (item.flavor != null) {
                owner.strategy = item.flavor;
            }
            if (item.magazine != null && item.magazine.footer != null) {
                owner.info.footer = item.magazine.footer;
            }
            // Only an end-of-feed marker sets hasItems back to true after a trim cleared it.
            if (item.eof) {
                owner.hasItems = true;
            }

            owner.saveIfChanged();
            // After a fresh cover-stories update, more items are fetched 100 ms later.
            if (!cached && owner.isCoverStories()) {
                FlipboardManager.instance.postDelayed(100, new ScheduledRefreshTask(this));
            }
        }
        // Sent for every end item, whether it carries an action or not.
        owner.notifyObservers(SectionUpdateEvent.END_UPDATE, createSummary());
    }

    private JsonObject createSummary() {
        existingIds = null;
        items = null;
        JsonObject summary = new JsonObject();
        // "changes" is true when any item was inserted or any non-insert update arrived, and
        // "refresh" is true for a non-cached update.
        summary.put("changes", changed || updatedCount > 0);
        summary.put("refresh", !cached);
        summary.put("EOF", owner.isEndOfFeed());
        if (shortRefresh) {
            summary.put("refreshWasShort", true);
        }
        summary.putOrRemove("relogin", relogin);
        summary.putOrRemove("strategy", owner.strategy);
        return summary;
    }

    @Override
    public final void onException(Exception e) {
        // Observers get EXCEPTION first and then the usual END_UPDATE, built from whatever counts
        // were gathered so far.
        Section.log.warn("exception in section %s: %E", owner.getSectionId(), e);
        owner.notifyObservers(SectionUpdateEvent.EXCEPTION, e);
        owner.notifyObservers(SectionUpdateEvent.END_UPDATE, createSummary());
    }
}
