package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.Feed;
import flipboard.model.FeedItem2;
import flipboard.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SectionUpdateListener implements ItemCallback {
    final Section owner;
    private int updatedCount;
    private int modifiedCount;
    private int newCount;
    private boolean cached;
    private boolean changed;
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

        // The feed's "section" entry (FeedItem3, fields named as ApiReader fills them) carries the
        // section's descriptor and its metadata.
        if (item.magazine != null) {
            owner.meta.feedType = item.magazine.feedTitle;
            owner.meta.campaignTarget = item.magazine.shareUrl;
            owner.meta.ecommerceCheckoutURL = item.magazine.category;
            owner.meta.partnerId = item.magazine.linkUrl;
            if (item.magazine.kind != null) {
                owner.sectionData.authorName = item.magazine.kind;
            }
            if (item.magazine.origin != null) {
                owner.sectionData.authorUserId = item.magazine.origin;
            }
            if (item.magazine.locale != null) {
                owner.sectionData.magazineTarget = item.magazine.locale;
            }
            if (item.magazine.publisher != null) {
                owner.sectionData.visibility = item.magazine.publisher;
            }
            if (item.magazine.image != null) {
                owner.sectionData.image = item.magazine.image;
            }
        }
        if (item.serviceKey != null) {
            owner.setService(item.serviceKey);
        }
        items = (owner.getItems() == null) ? new ArrayList<FeedItem2>(30) : new ArrayList<FeedItem2>(owner.getItems());
        expectedCount = (cached) ? items.size() : 0;
        needsFresh = !cached;

        // track existing items so that when we get the END_UPDATE we know whether
        // this really did refresh the entire section or not
        existingIds = new HashSet<String>();
        if (!cached) {
            for (FeedItem2 cover : items) {
                existingIds.add(cover.getHashKey());
            }
        }

        if (item.magazine != null && (!CommonUtil.safeEquals(owner.sectionData.description, item.magazine.feedUrl)
                || !CommonUtil.safeEquals(owner.sectionData.imageUrl, item.magazine.getImageUrl()))) {
            owner.sectionData.description = item.magazine.feedUrl;
            owner.sectionData.imageUrl = item.magazine.getImageUrl();
            owner.markUpdated(true);
        }
    }

    @Override
    public final void onItemUpdated(FeedItem2 item, boolean insert) {
        if (owner.isCoverStories() && item.isGroup()) {
            FlipboardManager.instance.markGroupItemSeen();
        }
        if (item.type.equals("sidebar")) {
            owner.applySidebarItem(item);
        } else {
            int i = expectedCount++;

            if (insert) {
                ++newCount;
            } else {
                ++updatedCount;
            }

            final String itemHashId = item.getHashKey();
            if (itemHashId != null && existingIds.contains(itemHashId) && i < items.size()) {
                FeedItem2 itemFromList = items.get(i);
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
                        items.subList(i, items.size()).clear();

                        owner.hasItems = false;
                    }
                }
            }

            // insert the item
            items.add(i, item);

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
            if (item.action.equals("relogin")) {
                relogin = true;
                if (items != null) {
                    items.clear();
                }
                owner.setItems(new ArrayList<FeedItem2>());
                owner.notifyObservers(SectionUpdateEvent.RELOGIN, item.serviceKey);
                owner.setNeedsLogin(true);
            } else if (item.action.equals("refresh")) {
                owner.needsRefresh = true;
            }
        } else {
            Feed info = owner.sectionData;

            if (item.serviceName != null) {
                info.title = item.serviceName;
                owner.markUpdated(true);
            }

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

            owner.setItems(items);
            owner.refreshToc();
            if (item.flavor != null) {
                owner.strategy = item.flavor;
            }
            if (item.eof) {
                owner.hasItems = true;
            }

            owner.saveIfChanged();
            if (!cached && owner.isCoverStories()) {
                FlipboardManager.instance.postDelayed(100, new ScheduledRefreshTask(this));
            }
        }
        owner.notifyObservers(SectionUpdateEvent.END_UPDATE, createSummary());
    }

    private JsonObject createSummary() {
        existingIds = null;
        items = null;
        JsonObject summary = new JsonObject();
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
        Section.log.warn("exception in section %s: %E", owner.getSectionId(), e);
        owner.notifyObservers(SectionUpdateEvent.EXCEPTION, e);
        owner.notifyObservers(SectionUpdateEvent.END_UPDATE, createSummary());
    }
}
