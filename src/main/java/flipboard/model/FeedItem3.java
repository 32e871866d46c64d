package flipboard.model;

import flipboard.service.FlipboardManager;

public final class FeedItem3 extends ObservableItem {
	public String id;
	public Author3 edition;
	public String kind;
	public String sourceUrl;
	public String contentUrl;
	public String shareUrl;
	public String mediaType;
	public String language;
	public String category;
	public String categoryName;
	public String origin;
	public String locale;
	public String feedTitle;
	public String feedUrl;
	public String linkUrl;
	public String publisher;
	public String title;
	public boolean isRead;
	public boolean isSaved;
	public boolean isPremium;
	public boolean isSponsored;
	public String subtitle;
	public String summary;
	public ImageData cover;
	public ImageData thumbnail;
	public ImageData image;

	public final String getImageUrl() {
		return image != null ? image.getUrl() : null;
	}

	@Override
	public final void updateStateAt(CommentaryItem itemState, long timestamp) {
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
		return lastUpdated <= otherTime;
	}
}
