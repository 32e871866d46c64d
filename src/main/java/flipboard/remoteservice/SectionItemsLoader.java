/*
 * Runs as a database task that walks the rows of the sections table, decoding each descriptor blob
 * until one has a remote id equal to the requested section. Only that row's items blob is decoded.
 * Each item whose type fits the requested ContentType and carries usable content becomes one
 * string row in the provider's MatrixCursor.
 */
package flipboard.remoteservice;

import android.database.MatrixCursor;

import flipboard.json.ApiReader;
import flipboard.model.Feed;
import flipboard.model.FeedItem2;
import flipboard.service.DatabaseTable;

/**
 * Reads the stored items of one section and adds those of the requested content type to the cursor.
 */
final class SectionItemsLoader extends DatabaseTable {
	final FLFeedItemContentProvider provider;
	final String sql;
	final String sectionId;
	final ContentType contentType;
	final MatrixCursor results;

	SectionItemsLoader(FLFeedItemContentProvider provider, String sql, String sectionId, ContentType contentType, MatrixCursor results) {
		this.provider = provider;
		this.sql = sql;
		this.sectionId = sectionId;
		this.contentType = contentType;
		this.results = results;
	}

	@Override
	public final void updateRecord() {
		try {
			rawQuery(sql);
			// The inherited cursor is checked for null; when it is null, no rows are added and the
			// provider's cursor stays empty.
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					byte[] descriptor = getBlob("descriptor");
					if (descriptor != null) {
						Feed feed = new ApiReader(descriptor).readFeed();
						if (feed.remoteId != null && feed.remoteId.equals(sectionId)) {
							byte[] items = getBlob("items");
							if (items != null) {
								for (FeedItem2 item : new ApiReader(items).readFeedItems()) {
									if (contentType == ContentType.TEXT && item.type.equals("post")) {
										// A post counts as text only with a non-empty cover URL or
										// display URL, because addItemRow puts one of them in the
										// text column.
										if ((item.coverUrl != null && item.coverUrl.length() > 0) || (item.getDisplayUrl() != null && item.getDisplayUrl().length() > 0)) {
											addItemRow(results, item);
										} else {
											FLFeedItemContentProvider.logger.warn("Text item without text, skipping");
										}
									} else if (contentType == ContentType.AUDIO && item.type.equals("audio")) {
										// An audio item without its own footerKey is replaced by
										// its first related item when that item has one, and the
										// related item is what gets added.
										if (item.footerKey == null && item.relatedItems != null && item.relatedItems.size() > 0 && item.relatedItems.get(0).footerKey != null) {
											item = item.relatedItems.get(0);
										}
										if(item.footerKey != null) {
											addItemRow(results, item);
										} else {
											FLFeedItemContentProvider.logger.warn("Audio item without a URL, skipping");
										}
									}
								}
							}
							// The scan ends at the first matching section, even when its items
							// blob is null.
							break;
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// A decode failure ends the scan; rows already added stay in the cursor.
			FLFeedItemContentProvider.logger.error(e);
		}
	}
	
	private void addItemRow(final MatrixCursor results, FeedItem2 item) {
		// The cover URL wins whenever it is non-null, even if it is empty.
		String text = item.coverUrl != null ? item.coverUrl : item.getDisplayUrl();
		results.addRow(new String[] {item.id, item.getCachedSourceUrl(), text, item.sectionName, contentType.name(), item.sourceDomainUrl, item.getFallbackTitle(), String.valueOf(item.createdTime)});
	}
}
