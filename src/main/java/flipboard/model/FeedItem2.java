/*
 * Holds one feed entry's parsed fields and derives display values from them, with fallbacks in
 * fixed orders: the best image and its URL for a size, titles, domains, subtitles and links. Items
 * form trees through subItems, innerItems, containerItem and parentAlbum. prepare links sub items
 * upward so getTopAncestor can climb, and getPrimaryItem picks the first sub item for most types.
 * Likes, shares, comments and commentary updates assert that they run on the primary item. Most
 * are posted to the UI thread as runnables that change the inherited state and notify observers.
 * share also sends a like request whose ShareListener, kept in dataStore, reverses the like on
 * failure.
 */
package flipboard.model;

import android.graphics.PointF;
import android.os.Bundle;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.json.JsonObject;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceLoginHandler;
import flipboard.service.User;
import flipboard.settings.Facebook;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.TextAndUrlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedItem2 extends ObservableItem implements FeedItem, Cloneable {
	public String title;
	public String subtitle;
	public String shortDescription;
	public String sourceUrlRaw;
	public String summary;
	public String displayUrl;
	public ImageData largeImage;
	public ImageData mediumImage;
	public ImageData smallImage;
	public ImageData thumbnailImage;
	public ImageData fullImage;
	public String shortUrl;
	public String rssUrl;
	public String sourceLogoUrl;
	public ImageData videoImage;
	public String mastheadUrl;
	public long createdTime;
	public long updatedTime;
	public boolean isRead;
	public String sourceName;
	public boolean isLiked;
	public String type;
	public String topicName;
	public String topicUrl;
	/**
	 * Searched by id value ("author", "link", "magazine") in findAuthorFor, findLink and
	 * getMagazineInfo.
	 */
	public List<FeedItemSummary> attributions;
	/**
	 * Link to the enclosing item, set by that item's prepare; getTopAncestor follows it before
	 * parentAlbum.
	 */
	public FeedItem2 containerItem;
	public List<String> tagNames;
	public boolean isHidden;
	public String ownerName;
	public int pageCount;
	/**
	 * Searched by hasActivity, last entry first, recursing into each child.
	 */
	public List<FeedItem2> childItems;
	public boolean isFeatured;
	public String coverUrl;
	public Place geoPlace;
	public String attribution;
	public JsonObject shareImage;
	public int likeTotal;
	public int shareTotal;
	public String serviceName;
	public String resourceName;
	public String coverTitle;
	public String feedName;
	public boolean isEditorPick;
	public String domainName;
	public String feedUrl;
	public boolean isPinned;
	public ItemGroup gallery;
	/**
	 * Any positive value makes isTappable return false whatever the image.
	 */
	public int touchBlockCount;
	public String sourceDomainUrl;
	public boolean isLocal;
	public boolean isPromoted;
	public String feedTitle;
	public String promoLabel;
	public String flavor;
	public String rss;
	public String canonicalUrl;
	public int likeCount;
	public boolean isCurated;
	public boolean isSponsored;
	public boolean isDirty;
	public boolean isBookmarked;
	public List<String> tagList;
	/**
	 * For most types the first entry, if not null, becomes the primary item; see getPrimaryItem.
	 */
	public List<FeedItem2> subItems;
	public List<FeedItem2> relatedItems;
	/**
	 * Album contents: getBestImage and getBestTitle search them for album items, and getChildren
	 * copies them.
	 */
	public List<FeedItem2> innerItems;
	public JsonObject sourceInfo;
	public String id;
	public FeedItem2 topItem;
	public String sectionKey;
	public String visibility;
	public String feedItemId;
	public String magazineItemId;
	public List<ItemContainer> containers;
	public boolean isMuted;
	public String accessLevel;
	public String alternateUrl;
	public String attributionLabel;
	/**
	 * Memo filled by getCachedSourceUrl; being transient, Java serialization leaves it out, and
	 * the next call rebuilds it from sourceUrl.
	 */
	public transient String cachedSourceUrl;
	public boolean isPinnedFlag;
	public String authorAvatarUrl;
	public String authorKey;
	public String authorName;
	/**
	 * Reported as the depth by getDepth.
	 */
	public int rank;
	public String badgeKey;
	public boolean isCollected;
	public boolean isTranslated;
	public String bodyKey;
	public String commentaryText;
	public String contentKey;
	public FeedItem2 parentAlbum;
	public String magazineId;
	public boolean isExpandedFlag;
	public String contentSubtitle;
	public String dedupeKey;
	public FeedStats feedStats;
	public String domain;
	public boolean isInteractive;
	public boolean isShareable;
	public boolean isBlocked;
	public boolean isFavorite;
	public String feedbackUrl;
	public String sectionId2;
	public String flagReason;
	public String footerKey;
	public String footerText;
	public String iconKey;
	public String imageKey;
	public String linkKey;
	public String locale;
	public String mimeType;
	public String summaryText;
	public float aspectRatio;
	public long timestamp;
	public String mood;
	public String origin;
	public String fallbackTitle;
	public FeedItem2 parentItem;
	public String provider;
	public boolean isSelected;
	public String reportUrl;
	public JsonObject badgeImage;
	public boolean isRecommended;
	/**
	 * Key for group items in getHashKey; two items with equal non-null groupHash values are equal
	 * even with different ids.
	 */
	public String groupHash;
	public String rootKey;
	public String sourceLink;
	public String sortKey;
	public String sourceKey;
	public String sectionId;
	public FeedItem3 magazine;
	public FeedStats stats;
	public String subtitleExtra;
	public boolean isCommentable;
	public String tagline;
	public String trackingId;
	public String region;
	public int shareCount;
	public int commentCount;
	/**
	 * Key for non-group items in getHashKey, used as its decimal string.
	 */
	public int hashValue;
	public long lastModified;
	/**
	 * Fallback sizes for getImageWidth and getImageHeight when the best image has no positive
	 * width or height.
	 */
	public int defaultWidth;
	public int defaultHeight;
	public String language;
	public String sourceUrl;
	public String rawUrlSource;
	public String shareMessage;
	public float weight = 0.5F;
	/**
	 * canRead, canComment and canShare start true and are what isVisibleTo, isReadableBy and
	 * isShareableBy return once the service checks pass.
	 */
	public boolean canRead = true;
	public boolean canComment = true;
	public boolean canLike = true;
	public boolean canShare = true;
	public boolean canSave = true;
	public boolean canFlip = true;
	public boolean isVisible = true;
	public boolean showsBadge = true;
	public boolean isSaved = false;
	public boolean showsAuthor = true;
	public String serviceKey;
	public String sourceId;
	public String userId;
	public String sectionName;
	public ImageData thumbInfo;
	public boolean eos;
	public String action;
	public String alertLink;
	public String alertMessage;
	public String algorithm;
	public boolean allowFullscreenImage;
	public FeedArticle article;
	public String sponsorName;
	public String sponsorUrl;
	public String audioType;
	public String authorDescription;
	public String authorLocation;
	public String authorURL;
	public boolean canAutoplay;
	public boolean canCompose;
	public boolean canFetchCommentary;
	public boolean canShareLink;
	public boolean canUnlike;
	public boolean canUnread;
	public List<String> categories;
	public String categoryId;
	public String contentService;
	public String contentTitle;
	public int count;
	public String description;
	public boolean disableFullBleed;
	public boolean disabled;
	public boolean displayNative;
	public float duration;
	public String ecommerceCheckoutURL;
	public boolean eof;
	public String errorMessage;
	public String flipboardSocialId;
	public String fullText;
	public String groupId;
	public List<ItemContainer> groups;
	public boolean hideContributors;
	public boolean hideImageUrl;
	public boolean hideOnCover;
	public boolean hideTimelineDate;
	public String imageAttribution;
	public String imageURL;
	public boolean imageURLHiddenInList;
	public String impressionValue;
	public String inReplyToID;
	public long ingestionTime;
	public Invite invite;
	public boolean isStarred;
	public boolean isTextHTML;
	public String itemPrice;
	public boolean leadWithFullPageItem;
	public String license;
	public String magazineTarget;
	public Object magnetData;
	public FeedItem2 mainItem;
	public boolean neverLoadMore;
	public String nextPageKey;
	public String noItemsText;
	public String notificationType;
	public int nsfw;
	public FeedItem2 original;
	public FeedItem2 originalFlip;
	public String originalHints;
	public String pageKey;
	public String plainText;
	public int portraitHeight;
	public int portraitWidth;
	public String postedBy;
	public boolean preselected;
	public boolean isPrivate;
	public float prominence;
	public String publisher;
	public String readButtonCaption;
	public ItemGroup reason;
	public long releaseDate;
	public String releaseDateString;
	public String remoteServiceItemID;
	public String rawUrl;
	public String rssCustomClasses;
	public String rssText;
	public int score;
	public String sectionIDType;
	public String sectionTitle;
	public String sidebarType;
	public String socialId;
	public long sortValue;
	public String sourceMagazineURL;
	public String strippedExcerptText;
	public boolean success;
	public String text;
	public String textColor;
	public int time;
	public String topStoryText;
	public int totalCount;
	public int unreadCount;
	public String unreadRemoteID;
	public String version;
	public FeedItem2 via;
	public String viaService;
	public String videoID;
	public String videoService;
	public String visibilityDisplayName;
	public boolean wantsFullPage;

	public FeedItem2() {}

	/**
	 * Copies the summary's fields into fields with other names, as written. thumbInfo has no
	 * initializer, so it is still null here and a new ImageData is always created to hold the
	 * author value.
	 */
	public FeedItem2(FeedItemSummary socialData) {
		serviceKey = socialData.title;
		sourceId = socialData.lastUpdated;
		userId = socialData.status;
		sectionName = socialData.coverUrl;
		if (thumbInfo == null) {
			thumbInfo = new ImageData();
		}
		thumbInfo.originalUrl = socialData.author;
	}

	/**
	 * Object.clone makes a shallow copy: lists, images and linked items stay shared with this
	 * item, so changing them through the copy changes both. The catch leaves the result null.
	 */
	public final FeedItem2 copy() {
		FeedItem2 copy = null;
		try {
			copy = (FeedItem2) this.clone();
		} catch (CloneNotSupportedException e) {
		}
		return copy;
	}

	/**
	 * Order: the video image for type "video"; for an album, the first inner item whose own best
	 * image is non-null, searched recursively; then large, small and medium, in that order. An
	 * album whose inner items have no images falls through to its own images, and null comes back
	 * when none exist.
	 */
	public final ImageData getBestImage() {
		if (type != null && type.equals("video") && videoImage != null) {
			return videoImage;
		} else if (isAlbum() && innerItems != null && innerItems.size() > 0) {
			for (FeedItem2 innerItem : innerItems) {
				ImageData image = innerItem.getBestImage();
				if (image != null) {
					return image;
				}
			}
		}

		if (largeImage != null) {
			return largeImage;
		} else if (smallImage != null) {
			return smallImage;
		} else if (mediumImage != null) {
			return mediumImage;
		} else {
			return null;
		}
	}

	/**
	 * Returns a URL string, not a title text. Video and album cases mirror getBestImage. After
	 * that it tries largeUrl on large, small and medium, then mediumUrl, then originalUrl.
	 * Example: large has only originalUrl and small has a mediumUrl, so the small mediumUrl wins,
	 * because the medium pass runs before the original pass.
	 */
	public final String getBestTitle() {
		if (type != null && type.equals("video") && videoImage != null) {
			return videoImage.getUrl();
		} else if (isAlbum() && innerItems != null && innerItems.size() > 0) {
			for (FeedItem2 innerItem : innerItems) {
				String title = innerItem.getBestTitle();
				if (title != null) {
					return title;
				}
			}
		}

		// Prefer large if possible
		if (largeImage != null && largeImage.largeUrl != null) {
			return largeImage.largeUrl;
		} else if (smallImage != null && smallImage.largeUrl != null) {
			return smallImage.largeUrl;
		} else if (mediumImage != null && mediumImage.largeUrl != null) {
			return mediumImage.largeUrl;
		}

		if (largeImage != null && largeImage.mediumUrl != null) {
			return largeImage.mediumUrl;
		} else if (smallImage != null && smallImage.mediumUrl != null) {
			return smallImage.mediumUrl;
		} else if (mediumImage != null && mediumImage.mediumUrl != null) {
			return mediumImage.mediumUrl;
		}

		if (largeImage != null && largeImage.originalUrl != null) {
			return largeImage.originalUrl;
		} else if (smallImage != null && smallImage.originalUrl != null) {
			return smallImage.originalUrl;
		} else if (mediumImage != null && mediumImage.originalUrl != null) {
			return mediumImage.originalUrl;
		} else {
			return null;
		}
	}

	/**
	 * Checks only the three plain image fields, not the video image or album contents that
	 * getBestImage also uses.
	 */
	public final boolean hasImage() {
		return (largeImage != null && largeImage.hasLargeSize()) || (smallImage != null && smallImage.hasLargeSize()) || (mediumImage != null && mediumImage.hasLargeSize());
	}

	public final String getImageUrl2() {
		// Both dimensions are passed as Integer.MAX_VALUE as the requested size.
		return getImageUrlForSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * True only when getBestImage finds an image and it reports having sizes.
	 */
	public final boolean isPlayable() {
		ImageData info = getBestImage();
		if (info != null && info.hasSizes()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when there is no best image. Otherwise it returns the medium URL as-is if GIF
	 * animation is on and that URL looks like a GIF, whatever size was asked. In all other cases
	 * findUrlForSize chooses the URL for the size.
	 */
	public final String getImageUrlForSize(int widthPX, int heightPX) {
		String imageUrl = null;
		ImageData imageInfo = getBestImage();
		if (imageInfo != null) {
			String bestUrl = imageInfo.mediumUrl;
			if (bestUrl != null) {
				String mimeType = null;
				// When the "animate_gifs" preference was never set, its default is
				// SettingsActivity.debugEnabled.
				if (FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.debugEnabled)) {
					// Only the file extension drives detection; the first argument is null.
					mimeType = TextAndUrlUtil.detectMimeType(null, TextAndUrlUtil.getFileExtension(bestUrl));
				}
				if (mimeType != null && mimeType.contains("gif")) {
					imageUrl = bestUrl;
				}
			}
			if (imageUrl == null) {
				imageUrl = imageInfo.findUrlForSize(widthPX, heightPX);
			}
		}
		return imageUrl;
	}

	public final String getHashKey() {
		// String.valueOf of an int never returns null, so only a group item with no groupHash
		// gives a null key; hashValue 42 gives "42".
		String hashKey = isGroup() ? groupHash : String.valueOf(hashValue);
		// The warning and the saved report do not change the result: the null key is still
		// returned, so callers must handle it.
		if (FlipboardManager.instance.isFlipsterEnabled && hashKey == null) {
			String msg = "HashCode/Grouphash should never be null for item id: " + id + " sectionId: " + sectionId + " isGroup item: " + isGroup() + " userId: " + userId;
			Logger.mainLogger.warn(msg);
			net.hockeyapp.android.ExceptionHandler.saveException(new RuntimeException("Caught: hashCode/Grouphash is null").fillInStackTrace(), new CrashDescription(this, msg));
		}
		return hashKey;
	}

	/**
	 * canonicalUrl is returned unchanged when set. Otherwise the host of sourceDomainUrl is used,
	 * or null when there is no host.
	 */
	public final String getDisplayDomain() {
		String domain = null;
		if (canonicalUrl != null) {
			domain = canonicalUrl;
		} else if (sourceDomainUrl != null) {
			domain = TextAndUrlUtil.getHostName(sourceDomainUrl);
			if (domain != null && domain.startsWith("www.")) {
				domain = domain.substring(4);
			} else if (domain != null && domain.startsWith("api.")) {
				domain = domain.substring(4);
			}
		}
		return domain;
	}

	public final boolean isLiked() {
		return isLiked;
	}

	/**
	 * The service's canReply setting gates the item's canRead flag.
	 */
	public final boolean isVisibleTo(ServiceConfig serviceConfig) {
		if (!serviceConfig.canReply) {
			return false;
		}
		return canRead;
	}

	public final String getMagazineId() {
		return magazineId != null ? magazineId : id;
	}

	public final boolean isReadableBy(ServiceConfig serviceConfig) {
		// Read as (isVisibleTo && canShare) ? canComment : false, so all three must hold.
		return isVisibleTo(serviceConfig) && serviceConfig.canShare ? canComment : false;
	}

	public final boolean isShareableBy(ServiceConfig serviceConfig) {
		// Needs an enabled service with at least one of followPath or unfollowPath set; then the
		// item's canShare decides.
		return serviceConfig.enabled && (serviceConfig.followPath != null || serviceConfig.unfollowPath != null) ? canShare : false;
	}

	/** The name of the item's source: the reader fills it from the item's authorDisplayName. */
	public final String getSourceName() {
		return sectionName;
	}

	/**
	 * First non-empty of canonicalUrl and sectionName; otherwise sourceId, even if that is null or
	 * empty.
	 */
	public final String getDisplayName() {
		if (canonicalUrl != null && canonicalUrl.length() > 0) {
			return canonicalUrl;
		} else if (sectionName != null && sectionName.length() > 0) {
			return sectionName;
		} else {
			return sourceId;
		}
	}

	/**
	 * Returns null unless the service is visible. The first attribution with id "author" wins.
	 */
	public final FeedItemSummary findAuthorFor(ServiceConfig service) {
		if (service.visible) {
			if (attributions != null) {
				for (FeedItemSummary summary : attributions) {
					if (summary.id != null && summary.id.equals("author")) {
						return summary;
					}
				}
			} else if (getPrimaryItem() != this && getPrimaryItem().attributions != null) {
				for (FeedItemSummary summary : getPrimaryItem().attributions) {
					if (summary.id != null && summary.id.equals("author")) {
						return summary;
					}
				}
			}
			return null;
		}
		return null;
	}

	public final FeedItemSummary findLink() {
		if (attributions != null) {
			for (FeedItemSummary attribution : attributions) {
				if (attribution.id != null && attribution.id.equals("link")) {
					return attribution;
				}
			}
		}
		return null;
	}

	public final String getDomain() {
		// The stripped rawUrlSource is cached in domainName, so later calls skip stripping, and a
		// domainName that is already set always wins.
		if (domainName == null && rawUrlSource != null) {
			domainName = String.valueOf(TextAndUrlUtil.stripHtml(rawUrlSource));
		}
		return domainName;
	}

	public final FeedItem2 getPrimaryItem() {
		// Example: type "post" with subItems [a, b] returns a. A null type, an excluded type, an
		// empty list or a null first entry returns this item.
		if (type != null && !type.equals("magazine") && !type.equals("sectionCover") && !type.equals("status") && !type.equals("notification") && subItems != null && subItems.size() > 0 && subItems.get(0) != null) {
			return subItems.get(0);
		} else {
			return this;
		}
	}

	public final FeedItem2 getOriginalItem() {
		return original != null ? original : this;
	}

	/**
	 * Climbs one link per pass, taking containerItem before parentAlbum, until neither is set. The
	 * links must not form a cycle, or the loop never ends.
	 */
	public final FeedItem2 getTopAncestor() {
		FeedItem2 item = this;
		do {
			FeedItem2 parent = item.containerItem != null ? item.containerItem : item.parentAlbum;
			if (parent == null) {
				break;
			}
			item = parent;
		} while (true);
		return item;
	}

	/**
	 * Order: sourceUrl if non-empty, then the primary item's getDomain if non-empty, then the
	 * primary item's getDisplayUrl, else null.
	 */
	public final String getDisplayLink() {
		String link;
		if (!CommonUtil.isEmpty(sourceUrl)) {
			link = sourceUrl;
		} else {
			FeedItem2 primaryItem = getPrimaryItem();
			if (null != primaryItem) {
				link = primaryItem.getDomain();
				if (!CommonUtil.isEmpty(link)) {
					return link;
				}
			}
			if (!CommonUtil.isEmpty(primaryItem.getDisplayUrl())) {
				link = primaryItem.getDisplayUrl();
			} else {
				link = null;
			}
		}
		return link;
	}

	/**
	 * Same caching as getDomain, but the first call returns the stripped value itself, while
	 * domainName stores String.valueOf of it.
	 */
	public final String getDomainName() {
		if (domainName != null) {
			return domainName;
		}
		if (rawUrlSource != null) {
			String domain = TextAndUrlUtil.stripHtml(rawUrlSource);
			domainName = String.valueOf(domain);
			return domain;
		} else {
			return null;
		}
	}

	/** Gives each sub item a reference back to this item, the container getTopAncestor climbs to. */
	public final void prepare() {
		// Only direct sub items are linked, one level deep; null entries are skipped, and a sub
		// item that already has a container keeps it.
		if (subItems != null) {
			for (FeedItem2 subItem : subItems) {
				if (subItem != null && subItem.containerItem == null) {
					subItem.containerItem = this;
				}
			}
		}
	}

	public final String getDisplayUrl() {
		// Cached after the first strip; when sourceUrlRaw is null, the field stays null and the
		// next call tries again.
		if (displayUrl == null && sourceUrlRaw != null) {
			displayUrl = TextAndUrlUtil.stripHtml(sourceUrlRaw);
		}
		return displayUrl;
	}

	/**
	 * Joins the domain, sectionName and URL with " / " and " • ", dropping missing parts with
	 * their separators. Example: "example.com", "News" and "example.com/a" give "example.com /
	 * News • example.com/a"; with no domain it is "News • example.com/a"; it is null when all
	 * three are null.
	 */
	public final String getSubtitle2() {
		String url = getDisplayUrl();
		String domain = getDisplayDomain();
		String subtitle = sectionName;

		if (subtitle != null) {
			if (domain != null) {
				subtitle = domain + " / " + subtitle;
			}
		} else {
			subtitle = domain;
		}

		if (subtitle != null) {
			if (url != null) {
				subtitle = subtitle + " \u2022 " + url;
			}
		} else {
			subtitle = url;
		}

		return subtitle;
	}

	/**
	 * A null sourceUrl returns null and caches nothing, so a later sourceUrl set through setId is
	 * picked up.
	 */
	public final String getCachedSourceUrl() {
		if (cachedSourceUrl != null) {
			return cachedSourceUrl;
		}

		if (sourceUrl != null) {
			cachedSourceUrl = TextAndUrlUtil.stripHtml(sourceUrl);
			return cachedSourceUrl;
		} else {
			return null;
		}
	}

	@Override
	public final int getKind() {
		return 11;
	}

	public final String getSourceUrl() {
		return sourceUrl;
	}

	@Override
	public final void setId(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	@Override
	public String getImageUrl() {
		return summaryText;
	}

	public final String getBestImageUrl() {
		return getBestTitle();
	}

	@Override
	public final String getId2() {
		return sourceUrl != null ? sourceUrl : rawUrlSource;
	}

	@Override
	public final String getLabel() {
		return null;
	}

	public final String getServiceKey() {
		return serviceKey;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	public final boolean isFolder() {
		return type != null && type.equals("folder");
	}

	public boolean hasChildrenNow() {
		return false;
	}

	@Override
	public final boolean isPinned() {
		return isPinnedFlag;
	}

	@Override
	public boolean isExpanded() {
		return isExpandedFlag;
	}

	public final void setExpanded(boolean isExpandedFlag) {
		this.isExpandedFlag = isExpandedFlag;
	}

	@Override
	public final boolean isHidden() {
		return false;
	}

	public final void setSelected(boolean b) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public final int getDepth() {
		return rank;
	}

	@Override
	public final List<FeedItem> getChildren() {
		List<FeedItem> list = null;
		if (innerItems != null && !innerItems.isEmpty()) {
			list = new ArrayList<>(innerItems.size());
			list.addAll(innerItems);
		}
		return list;
	}

	@Override
	public final void setChildren(List<FeedItem> children) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Order: fullImage, the magazine's cover image, thumbnailImage, the magazine's image, then
	 * getBestImage.
	 */
	public final ImageData getImageInfo() {
		if (fullImage != null) {
			return fullImage;
		} else if (magazine != null && magazine.coverImage != null) {
			return magazine.coverImage;
		} else if (thumbnailImage != null) {
			return thumbnailImage;
		} else if (magazine != null && magazine.image != null) {
			return magazine.image;
		} else {
			return getBestImage();
		}
	}

	public final int getImageWidth() {
		ImageData imageInfo = getBestImage();
		return imageInfo != null && imageInfo.width > 0 ? imageInfo.width : defaultWidth;
	}

	public final int getImageHeight() {
		ImageData imageInfo = getBestImage();
		return imageInfo != null && imageInfo.height > 0 ? imageInfo.height : defaultHeight;
	}

	public final FeedItemSummary getMagazineInfo() {
		// Returns the first attribution whose id is "magazine", or null.
		if (attributions != null && attributions.size() > 0) {
			for (FeedItemSummary attribution : attributions) {
				if (attribution.id.equals("magazine")) {
					return attribution;
				}
			}
		}
		return null;
	}

	public final boolean isSectionCover() {
		// Needs a non-null type, unlike isGroup and isAlbum.
		return type.equals("sectionCover");
	}

	public final boolean isGroup() {
		return type != null && type.equals("group");
	}

	public final boolean isAlbum() {
		return type != null && type.equals("album");
	}

	/**
	 * The flag becomes the new liked value. LikeRunnable applies it later on the UI thread, so
	 * isLiked is not changed before this returns.
	 */
	public final void updateLiked(boolean animated) {
		assert this == getPrimaryItem();
		FlipboardManager.instance.postToUiThread(new LikeRunnable(this, animated));
	}

	@Override
	public final void updateStateAt(CommentaryItem social, long t) {
		assert this == getPrimaryItem();
		if (social != null) {
			FlipboardManager.instance.postToUiThread(new SocialUpdateRunnable(this, t, social));
		}
	}

	@Override
	public final void updateState(CommentaryItem social) {
		assert this == getPrimaryItem();
		if (social != null) {
			FlipboardManager.instance.postToUiThread(new SocialStateRunnable(this, social));
		}
	}

	public final boolean isCachedAfter(long t) {
		assert this == getPrimaryItem();
		// lastUpdated is the time that SocialUpdateRunnable stamps; a t equal to it counts as
		// cached.
		return lastUpdated <= t;
	}

	public final void scheduleShare() {
		assert this == getPrimaryItem();
		FlipboardManager.instance.postToUiThread(new ShareRunnable(this));
	}

	/**
	 * Observers must sit on the primary item, because the runnables notify the item whose state
	 * they change.
	 */
	@Override
	public final void addObserver(ItemObserver observer) {
		assert this == getPrimaryItem();
		super.addObserver(observer);
	}

	@Override
	public final void removeObserver(ItemObserver observer) {
		assert this == getPrimaryItem();
		super.removeObserver(observer);
	}

	/**
	 * Must run on the UI thread; ensureState runs before state is read. Without an account for
	 * serviceKey it returns null and changes nothing. Otherwise the new comment is marked
	 * unpublished, put first, counted and announced to observers.
	 */
	public final Comment addComment(String commentText) {
		assert this == getPrimaryItem();
		assert FlipboardManager.instance.isOnUiThread();
		ensureState();
		Comment comment = null;
		Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceKey);
		if (account != null) {
			CommentaryItem commentary = state;
			comment = (new Comment()).bind("comment", commentText, account);
			comment.published = false;
			commentary.comments.add(0, comment);
			commentary.commentCount++;
			notifyObservers();
		}
		return comment;
	}

	/**
	 * Does nothing when state is null. The count drops only when the comment was in the list, but
	 * observers are notified either way.
	 */
	public final void removeComment(Comment comment) {
		assert FlipboardManager.instance.isOnUiThread();
		if (state != null) {
			CommentaryItem commentary = state;
			if (commentary.comments.remove(comment)) {
				commentary.commentCount--;
			}
			notifyObservers();
		}
	}

	/**
	 * The like is posted first so the UI shows it before the request ends. dataStore then holds a
	 * new ShareListener; since ShareListener only reverses the like while it is still dataStore,
	 * only the latest share's failure undoes it.
	 */
	public final void share(boolean liked, Section section, ServiceLoginHandler callback) {
		assert this == getPrimaryItem();
		updateLiked(liked);
		dataStore = new ShareListener(this, callback, section, liked);
		User user = FlipboardManager.instance.getCurrentUser();
		Account facebookAccount = user.findAccountByName("facebook");
		Bundle extras = null;
		// An implicit "facebook" share is added only when the setting is on, serviceKey is
		// "flipboard", the user has a flipboard account and a linked "facebook" account, and the
		// section is public.
		if (Facebook.implicit_share_facebook && serviceKey.equals("flipboard") && !user.hasNoFlipboardAccount() && facebookAccount != null && section.getVisibility().equals("public")) {
			extras = new Bundle(1);
			extras.putString("implicitShare", "facebook");
		}
		// dataStore is passed as the response handler, so the ShareListener receives the outcome.
		FlipboardManager.instance.getBaseManager().likeItem(user, liked, section, this, extras, dataStore);
	}

	/**
	 * Own commentary counts as activity when its four counts sum above zero or its items list is
	 * non-empty. Example: all counts zero and no items, but one child with a comment, gives true.
	 */
	public final boolean hasActivity() {
		if (state != null) {
			CommentaryItem commentary = state;
			int total = commentary.commentCount + commentary.likeCount + commentary.shareCount + commentary.otherCount;
			boolean active;
			if (total > 0 || commentary.items.size() > 0) {
				active = true;
			} else {
				active = false;
			}
			if (active) {
				return true;
			}
		}
		if (childItems != null) {
			for (int i = childItems.size() - 1; i >= 0; i--) {
				if (childItems.get(i).hasActivity()) {
					return true;
				}
			}
		}
		return false;
	}

	public final String getIdString() {
		return id != null ? String.valueOf(id) : null;
	}

	// The arguments are fractions of the screen size
	public final boolean isTappable(float scaledWidthPX, float scaledHeightPX) {
		// Needs a best image and no touch blocks. The fractions are turned into dp as screen
		// pixels times fraction divided by density.
		boolean isTappable = false;
		ImageData imageInfo = getBestImage();
		if (imageInfo != null && touchBlockCount <= 0) {
			float density = FlipboardApplication.sInstance.getResources().getDisplayMetrics().density;
			float scaledWidthDP = AndroidUtil.getScreenWidth() * scaledWidthPX / density;
			float scaledHeightDP = AndroidUtil.getScreenHeight() * scaledHeightPX / density;
			// Example: a 1080 by 1920 px screen, density 3 and fractions 1.0 give 360 by 640 dp.
			// The image must then be at least 180 wide and about 213.3 high, croppable, and within
			// 0.5 of the 0.5625 aspect ratio.
			if (!(imageInfo.width < scaledWidthDP / 2.0F) && !(imageInfo.height < scaledHeightDP / 3.0F) && imageInfo.isCroppable() && Math.abs(imageInfo.getAspectRatio() - scaledWidthDP / scaledHeightDP) < 0.5) {
				isTappable = true;
			}
		}
		return isTappable;
	}

	public final String getBylineTitle() {
		// Uses the "email" string of sourceInfo when present, else fallbackTitle.
		return sourceInfo != null && sourceInfo.getString("email") != null ? sourceInfo.getString("email") : fallbackTitle;
	}

	/**
	 * True only when the primary item sits under a container or album and its serviceKey is
	 * "flipboard"; isExternal is the same test with any other or null key. Both are false for an
	 * unlinked item.
	 */
	public final boolean isFlipboardOwned() {
		FeedItem2 primary = getPrimaryItem();
		FeedItem2 topAncestor = primary.getTopAncestor();
		boolean isFlipboardSource = primary.serviceKey != null && primary.serviceKey.equals("flipboard");
		return topAncestor != primary && isFlipboardSource;
	}

	public final boolean isExternal() {
		FeedItem2 primary = getPrimaryItem();
		FeedItem2 topAncestor = primary.getTopAncestor();
		boolean isFlipboardSource = primary.serviceKey != null && primary.serviceKey.equals("flipboard");
		return topAncestor != primary && !isFlipboardSource;
	}

	public final PointF getPointLocation() {
		ImageData imageInfo = getBestImage();
		return imageInfo != null ? imageInfo.getFocusPoint() : null;
	}

	public final String getPublisherName() {
		// A section or magazine with a magazine contentUrl returns that. Otherwise the result is
		// magazineId for service "flipboard" when it is set, else id.
		if (isSectionOrMagazine() && magazine != null && magazine.contentUrl != null) {
			return magazine.contentUrl;
		} else {
			String serviceName = getServiceName();
			return serviceName != null && serviceName.equals("flipboard") && magazineId != null ? magazineId : id;
		}
	}

	public final String getMagazineTitle() {
		String serviceName = getServiceName();
		return serviceName != null && serviceName.equals("flipboard") && magazineId != null ? magazineId : id;
	}

	public final boolean isSectionOrMagazine() {
		return type != null && (type.equals("section") || type.equals("magazine"));
	}

	public final String getFallbackTitle() {
		return sourceLink != null ? sourceLink : id;
	}

	public final boolean isStatusOrHasChildren() {
		return type.equals("status") || subItems != null && subItems.size() > 0;
	}

	public final boolean isGoogleReaderItem() {
		return serviceKey != null && serviceKey.equals("googlereader") && (sectionId != null && sectionId.equals("googlereader") || sectionId != null && sectionId.startsWith("auth/googlereader"));
	}

	public final String getServiceName() {
		// getMagazineId returns magazineId whenever it is set, so this test is true exactly when
		// magazineId is non-null, and then the service is "flipboard".
		if (getMagazineId() != null && magazineId != null && getMagazineId().equals(magazineId)) {
			return "flipboard";
		} else {
			return serviceKey;
		}
	}

	public final boolean isPublic() {
		// A missing visibility counts as public.
		return visibility == null || visibility.equals("public");
	}

	public final ServiceConfig getSectionObject() {
		// Looks up the service config by sectionId2; null when sectionId2 is unset.
		return sectionId2 != null ? FlipboardManager.instance.getServiceConfig(sectionId2) : null;
	}

	@Override
	public final boolean isVisible() {
		return isVisible;
	}

	@Override
	public final boolean isSelected() {
		return isSelected;
	}

	@Override
	public final boolean isRead() {
		return isRead;
	}

	@Override
	public final void setRead(boolean read) {
		isRead = read;
	}

	@Override
	public final String getSubtitle() {
		return getSubtitle2();
	}

	@Override
	public final String getAuthor() {
		return sectionName;
	}

	@Override
	public final String getSummary() {
		return summaryText;
	}

	public final boolean isFeedItem() {
		return true;
	}

	@Override
	public final int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public final boolean hidesIcon() {
		return imageURLHiddenInList;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof FeedItem2) {
			FeedItem2 other = (FeedItem2) o;
			// Equal when both groupHash values match, when it is the same object, or when both ids
			// are non-null and equal.
			equals = (other.groupHash != null && groupHash != null && groupHash.equals(other.groupHash));
			equals = equals || other == this || (id != null && other.id != null && other.id.equals(id));
		}

		return equals;
	}

	@Override
	public int hashCode() {
		// Uses only id, and 0 when id is null.
		return id != null ? id.hashCode() : 0;
	}
}
