/*
 * Summary model for a feed item that can copy itself and compare its feed URL with another.
 */
package flipboard.model;

public final class FeedItemSummary extends BaseModel {
	public String id;
	public String title;
	public String feedUrl;
	public String coverUrl;
	public String summary;
	public String author;
	public String source;
	public String category;
	public boolean isRead;
	public String lastUpdated;
	public String status;
	public ImageData image;
	public String lastViewed;
	public transient boolean isLoaded;
	public transient int position;

	/**
	 * Copies every non-transient field. isLoaded and position keep their defaults in the copy, and
	 * image is shared by reference rather than duplicated.
	 */
	public final FeedItemSummary copy() {
		FeedItemSummary summary = new FeedItemSummary();
		summary.id = this.id;
		summary.title = this.title;
		summary.feedUrl = this.feedUrl;
		summary.coverUrl = this.coverUrl;
		summary.summary = this.summary;
		summary.author = this.author;
		summary.source = this.source;
		summary.category = this.category;
		summary.isRead = this.isRead;
		summary.lastUpdated = this.lastUpdated;
		summary.status = this.status;
		summary.image = this.image;
		summary.lastViewed = this.lastViewed;
		return summary;
	}

	public final boolean isDifferentFeed(String url) {
		// A null feedUrl never counts as different. A non-null feedUrl does differ from a null
		// url.
		return (this.feedUrl != null) && (!this.feedUrl.equals(url));
	}
}
