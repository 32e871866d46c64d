/*
 * Wraps an account descriptor and its per-account metadata, and exposes both through the FeedItem
 * and Labeled interfaces so an account can appear in item lists. An instance is built from a
 * descriptor or from a stored database row; the row is read either from serialized blobs or from
 * separate columns of an older layout. Metadata changes go through scheduleSync, which marks the
 * metadata cached and schedules one reused delayed task. Static helpers map a service string to
 * resource ids, and the access checks read the descriptor's service and access level.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.io.Download;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.AccountInfo;
import flipboard.model.Cookie;
import flipboard.model.FeedItem;
import flipboard.util.CommonUtil;
import flipboard.util.DelayedTask;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.List;

public class Account implements FeedItem, Labeled {
	/**
	 * Most accessors read this field directly, so it must be non-null before any of them is
	 * called.
	 */
	private AccountInfo descriptor;
	/**
	 * Database row id, also returned by getRowId; it stays 0 until set, except when the account is
	 * built from a row.
	 */
	private int accountId;
	/**
	 * Replaced wholesale by setMetaData or by a metaData blob read from a row; setShareTargets and
	 * scheduleSync change it in place.
	 */
	AccountMeta metaData = new AccountMeta();

	public Account(AccountInfo descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @param readLaterService A dummy value to distinguish the "read later" constructor from the default one
	 */
	public Account(AccountInfo descriptor, byte readLaterService) {
		this(descriptor);
		// The flag is set, and a sync scheduled, only when the fresh metadata does not already
		// carry it.
		if (!metaData.isReadLaterService) {
			metaData.isReadLaterService = true;
			scheduleSync();
		}
	}

	public Account(DatabaseTable tuple) {
		// The cast picks the single-descriptor constructor over the two-argument one; descriptor
		// is assigned below once the row has been read.
		this((AccountInfo) null);
		accountId = tuple.getInt("id");

		byte[] descriptorBytes = tuple.getBlob("descriptor");
		try {
			// Whether the descriptor blob exists decides which layout is used for both the
			// descriptor and the metadata.
			boolean usedDescriptorBlope = descriptorBytes != null;
			if (usedDescriptorBlope) {
				descriptor = new ApiReader(descriptorBytes).readUserService();
			} else {
				// Older column layout: each field comes from its own column, and the image column
				// is stored as the subtitle.
				descriptor = new AccountInfo();
				descriptor.service = tuple.getString("service");
				descriptor.serviceId = tuple.getString("serviceId");
				descriptor.name = tuple.getString("name");
				descriptor.screenName = tuple.getString("screenName");
				descriptor.email = tuple.getString("email");
				descriptor.setSubtitle(tuple.getString("image"));
				descriptor.profile = tuple.getString("profile");
			}

			byte[] metaDataBytes = tuple.getBlob("metaData");
			// In the blob layout, a missing metaData blob leaves the default AccountMeta in place.
			if (usedDescriptorBlope) {
				if (metaDataBytes != null) {
					metaData = new ApiReader(metaDataBytes).readAccountMeta();
				}
			} else {
				// In the column layout, the flag and the share targets are rebuilt through
				// MetaDataHolder, then a sync is scheduled for the rebuilt metadata.
				MetaDataHolder oldMeta = new MetaDataHolder(this);
				oldMeta.loadFromBytes(metaDataBytes);
				metaData.isReadLaterService = oldMeta.hasFlag("isReadLaterService");
				metaData.selectedShareTargets = oldMeta.getMetaValues("selectedShareTargets");
				scheduleSync();
			}
		} catch (IOException ioe) {
			// The IOException is wrapped as an unchecked exception, so a row that cannot be parsed
			// makes construction fail.
			throw new RuntimeException("failed to load account: %-E", ioe);
		}
	}

	public final AccountInfo getDescriptor() {
		return descriptor;
	}

	public final AccountMeta getMetaData() {
		return metaData;
	}

	public volatile Download remoteSync;

	public volatile Download localSync;

	public final int getAccountId() {
		return accountId;
	}

	public final void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public final void setMetaData(AccountMeta metaData) {
		this.metaData = metaData;
	}

	public final String getServiceId() {
		return descriptor.serviceId;
	}

	public final void setName(final String name) {
		descriptor.name = name;
	}

	public final String getScreenName() {
		return descriptor.screenName;
	}

	public final void setScreenName(String screenName) {
		descriptor.screenName = screenName;
	}

	public final String getEmail() {
		return descriptor.email;
	}

	public final String getImage() {
		return descriptor.getSubtitle();
	}

	public final void setImage(final String imageUrl) {
		descriptor.setSubtitle(imageUrl);
	}

	public final String getProfile() {
		return descriptor.profile;
	}

	public final String getAccessLevel() {
		return descriptor.accessLevel;
	}

	public final String getExtras() {
		return descriptor.subscriptionLevelDisplayName;
	}

	public final List<Cookie> getItems() {
		return descriptor.cookies;
	}

	@Override
	public final int getRowId() {
		return accountId;
	}

	@Override
	public final String getId2() {
		return descriptor.name;
	}

	/**
	 * This always throws.
	 */
	@Override
	public final void setId(String id) {
		throw new RuntimeException("Cannot set title on an account!");
	}

	@Override
	public final String getTableName() {
		return "accounts";
	}

	@Override
	public final String getSummary() {
		return descriptor.service;
	}

	@Override
	public final boolean isRead() {
		return false;
	}

	@Override
	public final void setRead(boolean read) {
	}

	@Override
	public final boolean isSelected() {
		return false;
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	/**
	 * Two accounts are equal when their descriptors are equal and their metadata match through
	 * safeEquals; accountId is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Account) {
			Account acct = (Account) o;
			return descriptor.equals(acct.descriptor) && CommonUtil.safeEquals(metaData, acct.metaData);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Example: with a null descriptor and null metadata, the result is (0 + 205) * 41 + 0 =
		// 8405.
		int result = 0;
		result = (descriptor != null ? descriptor.hashCode() : 0) + 205;
		result = result * 41 + (metaData != null ? metaData.hashCode() : 0);
		return result;
	}

	public final boolean matchesService(String serviceName, String serviceId) {
		// A null argument gives false; otherwise both the service name and the service id must
		// match.
		return serviceName != null && serviceId != null && serviceName.equals(descriptor.service) && serviceId.equals(descriptor.serviceId);
	}

	public final String getServiceKey() {
		// Example: service "x" with service id "42" gives "x:42".
		return descriptor.service + ":" + descriptor.serviceId;
	}

	@Override
	public String toString() {
		return StringUtil.format("Account[%s:%s: %s: meta=%s]",
				descriptor.service, descriptor.serviceId, descriptor.screenName, metaData);
	}

	@Override
	public final String getLabel() {
		return descriptor.name;
	}

	@Override
	public final String getAuthor() {
		return descriptor.screenName;
	}

	@Override
	public final boolean isExpanded() {
		return false;
	}

	@Override
	public final List<FeedItem> getChildren() {
		return null;
	}

	@Override
	public final void setChildren(List<FeedItem> children) {
	}

	/**
	 * Created on the first scheduleSync and reused by every later call.
	 */
	private DelayedTask refreshTask;

	private void scheduleSync() {
		// The cached flag is set before the task is scheduled, on every call.
		metaData.cached = true;
		if (refreshTask == null) {
			refreshTask = new PostTask(this);
		}
		refreshTask.schedule();
	}

	@Override
	public final String getSubtitle() {
		return descriptor.getSubtitle();
	}

	@Override
	public final String getImageUrl() {
		return descriptor.description;
	}

	public final boolean isReadLater() {
		return metaData.isReadLaterService;
	}

	public final JsonObject getShareTargets() {
		return metaData.selectedShareTargets;
	}

	public final void setShareTargets(JsonObject shareTargets) {
		metaData.selectedShareTargets = shareTargets;
		scheduleSync();
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final int getKind() {
		return 2;
	}

	public final String getServiceName() {
		return descriptor.service;
	}

	@Override
	public final boolean isHidden() {
		return false;
	}

	/**
	 * @return true for an nytimes or ft account whose access level is not "none".
	 */
	public final boolean hasDigitalAccess() {
		// A null access level does not equal "none", so it counts as access for either recognized
		// service.
		if ("nytimes".equals(descriptor.service)) {
			assert "nytimes".equals(descriptor.service);
			return !"none".equals(descriptor.accessLevel);
		} else if ("ft".equals(descriptor.service)) {
			assert "ft".equals(descriptor.service);
			return !"none".equals(descriptor.accessLevel);
		} else {
			return false;
		}
	}

	/**
	 * @return true for an nytimes account usable on this device or an ft account with "premium" access.
	 */
	public final boolean isPremium() {
		if ("nytimes".equals(descriptor.service)) {
			// The result depends on the access level allowed for the current device type; see
			// isAvailableOnDevice.
			return isAvailableOnDevice();
		} else if ("ft".equals(descriptor.service)) {
			assert "ft".equals(descriptor.service);
			return "premium".equals(descriptor.accessLevel);
		} else {
			return false;
		}
	}

	/**
	 * Returns 0 for null or any unrecognized service; the three helpers below use the same
	 * two-service pattern.
	 */
	public static int getNameResId(String service) {
		if ("nytimes".equals(service)) {
			return StringIds.nytimesName;
		} else if ("ft".equals(service)) {
			return StringIds.ftName;
		} else {
			return 0;
		}
	}


	public static int getDescriptionResId(String service) {
		if ("nytimes".equals(service)) {
			return StringIds.nytimesDescription;
		} else if ("ft".equals(service)) {
			return StringIds.ftDescription;
		} else {
			return 0;
		}
	}

	public static int getIconResId(String service) {
		if ("nytimes".equals(service)) {
			return StringIds.nytimesIcon;
		} else if ("ft".equals(service)) {
			return StringIds.ftIcon;
		} else {
			return 0;
		}
	}

	public static int getLabelResId(String service, boolean premium) {
		if ("nytimes".equals(service)) {
			return StringIds.nytimesIcon;
		} else if ("ft".equals(service)) {
			// The premium flag only affects the second service.
			if (premium) {
				return StringIds.ftPremiumLabel;
			} else {
				return StringIds.ftLabel;
			}
		} else {
			return 0;
		}
	}

	public final boolean isAvailableOnDevice() {
		assert "nytimes".equals(descriptor.service);
		// "all" qualifies on either device type; otherwise "smartphone" is needed when isNotTvMode
		// is true and "tablet" when it is false. Example: access level "tablet" with isNotTvMode
		// true gives false.
		if (FlipboardApplication.sInstance.isNotTvMode()) {
			return "all".equals(descriptor.accessLevel)
					|| "smartphone".equals(descriptor.accessLevel);
		} else {
			return "all".equals(descriptor.accessLevel)
					|| "tablet".equals(descriptor.accessLevel);
		}
	}

	@Override
	public final int getDepth() {
		return 0;
	}

	@Override
	public final boolean isPinned() {
		return false;
	}
}
