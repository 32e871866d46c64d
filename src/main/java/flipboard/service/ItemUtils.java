/*
 * Builds and keeps the top-level content drawer list. Index 0 holds the sections label and index 1
 * the favorites folder, which is built from the user's magazines and visible sections. From index
 * 2 come the accounts guide and optional notifications and friends folders, which updateServices
 * splices in under the list's lock. updateFavoritesGuide asks the manager for contentGuide.json
 * and services.json when they are not yet marked loaded. refresh sends TOPLEVEL_INVALIDATED with
 * the items to observers only when both flags are set; otherwise it starts a ContentWaitThread.
 */
package flipboard.service;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigFolder;
import flipboard.model.FeedItem;
import flipboard.model.ConfigSection;
import flipboard.model.LabeledItem;
import flipboard.model.MagazineItem;
import flipboard.model.PairBrick;
import flipboard.model.ServiceConfig;
import flipboard.model.ServiceList;
import flipboard.model.SplitNode;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.ValueObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemUtils
{
	public static final Logger log = Logger.getLogger("contentdrawerhandler");
	public boolean enabled = true;
	Context context;
	/**
	 * Set to true at the end of updateServices; together with contentGuideLoaded it decides
	 * whether observers get the items directly or a ContentWaitThread is started.
	 */
	boolean servicesLoaded;
	final ValueObservable<ItemUtils, ContentDrawerEvent, Object> listeners;
	/**
	 * Synchronized list that is also used as a monitor: updateServices edits it and calls notify
	 * while holding its lock.
	 */
	List<FeedItem> items;
	ConfigFolder favoritesGuide;
	boolean contentGuideLoaded;
	/**
	 * The notifications and friends folders are created lazily and reset to null whenever
	 * updateServices removes them from items, so a fresh folder is built next time.
	 */
	ConfigFolder notificationsGuide;
	ConfigFolder friendsGuide;
	/**
	 * While this is null, buildSectionItems skips the account subtitle pass.
	 */
	ServiceList accountsGuide;

	/**
	 * Rebuilds the accounts guide from the service configs, then splices it and the notifications
	 * and friends folders into items after the favorites folder. Connected accounts come first
	 * under an accounts header, each as a copy of its config that shows the account name and
	 * screen name. Services that remain available follow under an add-accounts header. Configs
	 * named "flipboard" are never listed, and googlereader is dropped when the config hides it and
	 * no account exists.
	 */
	static void updateServices(ItemUtils handler, List<ServiceConfig> services)
	{
		int firstLabel = 0;
		// available starts as every available config except "flipboard", and configs are removed
		// from it as they are matched to accounts, leaving only those still to be added.
		List<FeedItem> available = new ArrayList<>(services.size());
		for (ServiceConfig config : services)
		{
			if (config.isActive && !config.fallbackName.equals("flipboard"))
				available.add(config);
		}
		List<FeedItem> guideItems = new ArrayList<>(services.size());
		User user = FlipboardManager.instance.getCurrentUser();
		boolean hideGoogleReader = FlipboardManager.instance.getConfig().googleReaderDisabled;
		boolean headerAdded = false;
		for (ServiceConfig config : services)
		{
			Account account = user.findAccountByName(config.fallbackName);
			if (hideGoogleReader && account == null && config.fallbackName.equals("googlereader"))
			{
				available.remove(config);
				continue;
			}
			if (account != null && !config.fallbackName.equals("flipboard"))
			{
				// The copy, not the shared config, receives the account's name and screen name;
				// the header is added only before the first connected account.
				ServiceConfig copy = config.copy();
				copy.idValue = String.valueOf(account.getLabel());
				copy.imageUrl = String.valueOf(account.getScreenName());
				if (!headerAdded)
				{
					guideItems.add(new LabeledItem(String.valueOf(handler.context.getString(StringIds.accountsHeader)), null));
					headerAdded = true;
				}
				guideItems.add(copy);
				available.remove(config);
			}
		}
		// The add-accounts header appears only when at least one unconnected service remains.
		if (available.size() > 0)
		{
			guideItems.add(new LabeledItem(String.valueOf(handler.context.getString(StringIds.addAccountsHeader)), null));
			guideItems.addAll(available);
		}
		handler.accountsGuide.childItems = guideItems;
		handler.accountsGuide.title = String.valueOf(handler.context.getString(StringIds.accountsTitle));
		handler.accountsGuide.service = "content_guide_accounts";
		// Holding the items lock makes the search, removals and inserts one step for other code
		// that locks items, and Object.notify at the end requires this monitor.
		synchronized (handler.items)
		{
			// Search starts at 2, past the fixed label and favorites folder. Example: [label, fav,
			// accounts, notif, friends, label2, …] gives firstLabel 5, and the loop below removes
			// indices 4, 3, 2. If no label is found, every entry from index 2 on is removed.
			firstLabel = handler.items.size();
			for (int i = 2; i < handler.items.size(); i++)
			{
				if (handler.items.get(i) instanceof LabeledItem)
				{
					firstLabel = i;
					break;
				}
			}
			// Drop the old entries between the two fixed top items and the first label
			for (int i = firstLabel - 1; i >= 2; i--)
			{
				// Going from high to low index keeps the remaining indices valid while removing,
				// and clearing a field here forces that folder to be rebuilt below.
				if (handler.items.get(i) == handler.notificationsGuide)
					handler.notificationsGuide = null;
				else if (handler.items.get(i) == handler.friendsGuide)
					handler.friendsGuide = null;
				handler.items.remove(i);
			}
			// The contains check stops a second copy when the accounts guide survived the removal.
			if (!handler.items.contains(handler.accountsGuide))
				handler.items.add(2, handler.accountsGuide);
			// The notifications folder goes at 3 only if notifications are enabled and not
			// suppressed, social features are not disabled, and it is not already present.
			if (user.isNotificationsEnabled() && !user.isNotificationsSuppressed() && !handler.items.contains(handler.notificationsGuide) && !FlipboardManager.socialDisabled)
			{
				handler.ensureNotificationsGuide();
				handler.items.add(3, handler.notificationsGuide);
			}
			if (!handler.items.contains(handler.friendsGuide) && !FlipboardManager.socialDisabled)
			{
				if (handler.friendsGuide == null)
				{
					handler.friendsGuide = new ConfigFolder();
					handler.friendsGuide.title = handler.context.getResources().getString(StringIds.friendsTitle);
					handler.friendsGuide.key = "content_guide_friends";
				}
				// Friends sits at 4 right after notifications, or at 3 right after the accounts
				// guide when there is no notifications folder.
				if (handler.items.contains(handler.notificationsGuide))
					handler.items.add(4, handler.friendsGuide);
				else
					handler.items.add(3, handler.friendsGuide);
			}
			// Marking services loaded and calling notify wakes one thread waiting on items.
			handler.servicesLoaded = true;
			handler.items.notify();
		}
	}

	/**
	 * Runs addAccountSubItems for every visible section of the current user against the given
	 * list.
	 */
	static void applyAccountSubItems(List<FeedItem> list, ServiceList serviceList)
	{
		for (Section section : FlipboardManager.instance.getCurrentUser().getVisibleSections())
			addAccountSubItems(section, list, serviceList);
	}

	/**
	 * The list starts with only the sections label at index 0; the favorites folder stays empty
	 * and out of the list until updateFavoritesGuide inserts it at index 1.
	 */
	public ItemUtils(Context context)
	{
		this.context = context;
		this.listeners = new ValueObservable<>(this);
		// Single calls are synchronized, but check-then-act sequences still need the list's own
		// lock, as updateServices takes.
		this.items = Collections.synchronizedList(new ArrayList<FeedItem>());
		this.items.add(0, new LabeledItem(context.getResources().getString(StringIds.sectionsLabel), context.getResources().getString(StringIds.sectionsLabel)));
		this.favoritesGuide = new ConfigFolder();
		FlipboardManager.instance.addObserver(new AccountEventHandler(this));
	}

	public final void addListener(Observer<ItemUtils, ContentDrawerEvent, Object> observer)
	{
		this.listeners.addObserver(observer);
	}

	public final void removeListener(Observer<ItemUtils, ContentDrawerEvent, Object> observer)
	{
		this.listeners.removeObserver(observer);
	}

	/**
	 * A new observer immediately gets the items when both loads are done. Otherwise it gets null,
	 * and refresh then either notifies everyone or starts a ContentWaitThread.
	 */
	public final void addListenerAndNotify(Observer<ItemUtils, ContentDrawerEvent, Object> observer)
	{
		addListener(observer);
		if ((this.contentGuideLoaded) && (this.servicesLoaded))
			observer.onEvent(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.items);
		else
		{
			observer.onEvent(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, null);
			refresh();
		}
	}

	public final void refresh()
	{
		if ((this.contentGuideLoaded) && (this.servicesLoaded))
			this.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.items);
		else
			new ContentWaitThread(this).start();
	}

	/**
	 * Replaces the entry at index 1 with a freshly built favorites folder, then requests whichever
	 * of contentGuide.json and services.json is not yet marked loaded.
	 */
	public final void updateFavoritesGuide()
	{
		// When items holds only the label at 0, nothing is removed and the folder is simply
		// inserted at 1.
		synchronized (this.items)
		{
			if ((this.items.size() > 1) && (this.items.get(1) != null))
				this.items.remove(1);
			this.favoritesGuide = new ConfigFolder();
			this.favoritesGuide.folderId = "_favorites_";
			this.favoritesGuide.title = String.valueOf(this.context.getString(StringIds.favoritesTitle));
			this.favoritesGuide.key = "content_guide_flipboard";
			this.favoritesGuide.childItems = buildContentGuide();
			this.items.add(1, this.favoritesGuide);
		}
		if (!this.contentGuideLoaded)
			FlipboardManager.instance.watchFile("contentGuide.json", new SectionsCallback(this));
		if (!this.servicesLoaded)
			FlipboardManager.instance.watchFile("services.json", new ServicesCallback(this));
	}

	/**
	 * Modifies the list in place and returns it. A kind-4 group with a two-column brick takes the
	 * next two-column group's brick into a PairBrick. A three-column brick collects up to two
	 * following three-column bricks into a SplitNode. Absorbed groups are removed at the end, and
	 * kind-3 items with children are processed the same way recursively. Example: three two-column
	 * groups [a,b,c] become [a,c], where a pairs with b and c has no second.
	 */
	public static List<FeedItem> groupMagazineItems(List<FeedItem> list)
	{
		List<FeedItem> merged = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
		{
			FeedItem item = list.get(i);
			FeedItem next;
			if (i + 1 < list.size())
				next = list.get(i + 1);
			else
				next = null;
			if ((item != null) && (item.getKind() == 4))
			{
				ConfigSection group = (ConfigSection)item;
				if (group.brick != null)
				{
					// Pull the following items of the same brick kind into one grouped brick
					if (group.brick.columns == 2)
					{
						PairBrick pair = new PairBrick();
						ConfigBrick brick = group.brick;
						// Brick fields are copied onto the new pair, which then replaces the
						// group's brick; the original brick is not kept in the group.
						pair.id = brick.id;
						pair.showTitle = brick.showTitle;
						pair.imageSource = brick.imageSource;
						pair.columns = brick.columns;
						pair.item = brick.item;
						pair.showAttribution = brick.showAttribution;
						pair.width = brick.width;
						pair.height = brick.height;
						if ((next != null) && (next.getKind() == 4))
						{
							ConfigSection nextGroup = (ConfigSection)next;
							if ((nextGroup.brick != null) && (nextGroup.brick.columns == 2))
							{
								// The absorbed brick's owner points back at its own group, and
								// that group is queued for removal while i skips past it.
								pair.second = nextGroup.brick;
								pair.second.item = nextGroup;
								merged.add(next);
								i++;
							}
						}
						group.brick = pair;
					}
					else if (group.brick.columns == 3)
					{
						SplitNode split = new SplitNode();
						ConfigBrick brick = group.brick;
						split.id = brick.id;
						split.showTitle = brick.showTitle;
						split.imageSource = brick.imageSource;
						split.columns = brick.columns;
						split.item = brick.item;
						split.height = brick.height;
						split.width = brick.width;
						split.showAttribution = brick.showAttribution;
						if ((next != null) && (next.getKind() == 4))
						{
							ConfigSection nextGroup = (ConfigSection)next;
							if ((nextGroup.brick != null) && (nextGroup.brick.columns == 3))
							{
								split.first = nextGroup.brick;
								split.first.item = nextGroup;
								merged.add(next);
								i++;
							}
						}
						// i moved forward only if a second brick was taken, so a third is
						// collected only after a second. Otherwise this checks the same next item
						// again and fails the same test.
						FeedItem third;
						if (i + 1 < list.size())
							third = list.get(i + 1);
						else
							third = null;
						if ((third != null) && (third.getKind() == 4))
						{
							ConfigSection thirdGroup = (ConfigSection)third;
							if ((thirdGroup.brick != null) && (thirdGroup.brick.columns == 3))
							{
								split.second = thirdGroup.brick;
								split.second.item = thirdGroup;
								merged.add(third);
								i++;
							}
						}
						group.brick = split;
					}
				}
			}
			if ((item != null) && (item.getKind() == 3) && (item.getChildren() != null))
				item.setChildren(groupMagazineItems(item.getChildren()));
		}
		// Absorbed groups are removed with removeAll, after the loop finishes, so the indices stay
		// stable while walking.
		list.removeAll(merged);
		return list;
	}

	/**
	 * Returns null when there is no user or the user is not signed in. Otherwise it returns a
	 * possibly empty list of ConfigSection copies of the user's magazines. When contributed magazines
	 * exist, an uppercase header and NonExpandingItem copies of them follow.
	 */
	public final List<FeedItem> getServiceItems()
	{
		User user = FlipboardManager.instance.getCurrentUser();
		List<FeedItem> list;
		if ((user != null) && (user.isSignedIn()))
		{
			list = new ArrayList<>();
			List<MagazineItem> magazines = user.getMagazines();
			if ((magazines != null) && (magazines.size() > 0))
			{
				for (MagazineItem magazine : magazines)
				{
					ConfigSection group = new ConfigSection();
					group.copyFrom(magazine);
					list.add(group);
				}
			}
			List<MagazineItem> contributed = FlipboardManager.instance.getCurrentUser().getContributedMagazines();
			if ((contributed != null) && (!contributed.isEmpty()))
			{
				String header = FlipboardApplication.sInstance.getString(StringIds.contributorMagazinesHeader).toUpperCase();
				list.add(new LocalSection(this, header));
				for (MagazineItem magazine : contributed)
				{
					ConfigSection group = new NonExpandingItem(this);
					group.copyFrom(magazine);
					list.add(group);
				}
			}
		}
		else
			list = null;
		return list;
	}

	/**
	 * The magazines header appears only when there are service items; the sections label and
	 * section groups are always appended. Example: a signed-out user with two visible sections
	 * gets [sections label, group, group].
	 */
	public final List<FeedItem> buildContentGuide()
	{
		List<FeedItem> list = new ArrayList<>();
		List<FeedItem> serviceItems = getServiceItems();
		if ((serviceItems != null) && (serviceItems.size() > 0))
		{
			list.add(new LabeledItem(String.valueOf(this.context.getString(StringIds.magazinesHeader)), null));
			list.addAll(serviceItems);
		}
		list.add(new LabeledItem(String.valueOf(this.context.getString(StringIds.sectionsLabel)), null));
		list.addAll(buildSectionItems());
		return list;
	}

	/**
	 * Each group takes the section's active id, title, and image as subtitle. The account subtitle
	 * pass runs after each add and sees every group built so far.
	 */
	private List<FeedItem> buildSectionItems()
	{
		List<FeedItem> list = new ArrayList<>();
		for (Section section : FlipboardManager.instance.getCurrentUser().getVisibleSections())
		{
			ConfigSection group = new ConfigSection();
			group.remoteId = section.getActiveId();
			group.title = section.getTitle();
			group.subtitle = section.getImage();
			list.add(group);
			if (this.accountsGuide != null)
				addAccountSubItems(section, list, this.accountsGuide);
		}
		return list;
	}

	/**
	 * Works only for a service's own section. It looks in serviceList
	 * for ServiceConfig entries whose fallbackName equals the section key. It then gives every
	 * ConfigSection in the list whose remoteId equals that key, and whose subtitle is still null,
	 * the config's subtitle. Existing subtitles are never overwritten.
	 */
	static void addAccountSubItems(Section section, List<FeedItem> list, ServiceList serviceList)
	{
		if (section.isServiceSection())
		{
			for (FeedItem item : serviceList.getChildren())
			{
				if ((item instanceof ServiceConfig) && ((ServiceConfig)item).fallbackName.equals(section.getSectionKey()))
				{
					for (FeedItem entry : list)
					{
						if ((entry instanceof ConfigSection) && (entry.getSubtitle() == null) && (section.getSectionKey().equals(((ConfigSection)entry).remoteId)))
							((ConfigSection)entry).subtitle = String.valueOf(((ServiceConfig)item).getSubtitle());
					}
				}
			}
		}
	}

	/**
	 * The folder's items are rebuilt when null or empty, so a guide that builds empty is rebuilt
	 * on every call.
	 */
	public final FeedItem getFavoritesGuide()
	{
		if ((this.favoritesGuide.childItems == null) || (this.favoritesGuide.childItems.isEmpty()))
			this.favoritesGuide.childItems = buildContentGuide();
		return this.favoritesGuide;
	}

	public final FeedItem getNotificationsGuide()
	{
		ensureNotificationsGuide();
		return this.notificationsGuide;
	}

	final void ensureNotificationsGuide()
	{
		if (this.notificationsGuide == null)
		{
			this.notificationsGuide = new ConfigFolder();
			this.notificationsGuide.title = this.context.getResources().getString(StringIds.notificationsTitle);
			this.notificationsGuide.key = "content_guide_notifications";
		}
	}

	public final boolean getEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Re-reads the localized favorites title and notifies observers with the items without
	 * checking the loaded flags.
	 */
	public final void updateTitleAndNotify()
	{
		this.favoritesGuide.title = String.valueOf(this.context.getString(StringIds.favoritesTitle));
		this.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.items);
	}

	/**
	 * Returns the live synchronized list; code iterating it must hold its lock.
	 */
	public final List<FeedItem> getItems()
	{
		return this.items;
	}

	public final ServiceList getAccountsGuide()
	{
		return this.accountsGuide;
	}
}
