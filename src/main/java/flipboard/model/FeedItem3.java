/*
 * Feed item model whose state updates are posted to the UI thread as tasks that change the state
 * and notify observers. updateStateAt posts an ItemUpdateTask, which merges the new state and
 * stamps lastUpdated. updateState posts a StateUpdateTask, which replaces the state outright.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

public final class FeedItem3 extends ObservableItem {
	public String remoteId;
	public Author3 edition;
	public String kind;
	public String sourceUrl;
	public String contentUrl;
	public String shareUrl;
	public String authorDescription;
	public String language;
	public String category;
	public String userName;
	public String origin;
	public String locale;
	public String feedTitle;
	public String description;
	public String linkUrl;
	public String publisher;
	public String title;
	public String type;
	public boolean isRead;
	public boolean isSaved;
	public boolean isPremium;
	public boolean isSponsored;
	public String service;
	public ImageData coverImage;
	public ImageData thumbnail;
	public ImageData image;
	public String feedUrl;
	public String subtitle;
	public String imageUrl;
	public String profileUrl;
	public String sourceName;
	public String footer;

	public final String getImage() {
		return getImageUrl();
	}

	public final String getImageUrl() {
		// Delegates to ImageData.getUrl, which prefers largeUrl, then mediumUrl, then originalUrl,
		// and returns null when there is no image.
		return image != null ? image.getUrl() : null;
	}

	@Override
	public final void updateStateAt(CommentaryItem itemState, long timestamp) {
		// Null states are dropped without posting anything.
		if (itemState != null) {
			FlipboardManager.instance.postToUiThread(new ItemUpdateTask(this, timestamp, itemState));
		}
	}

	@Override
	public final void updateState(CommentaryItem itemState) {
		if (itemState != null) {
			FlipboardManager.instance.postToUiThread(new StateUpdateTask(this, itemState));
		}
	}

	public final boolean isOlderThan(long otherTime) {
		// Equal times count as older, so an item updated at 100 is older than 100.
		return lastUpdated <= otherTime;
	}
}
