/*
 * Magazine model extending FeedItem2 with publishing, privacy and content fields. toString renders
 * it as JSON and returns null after logging when serialization throws IOException.
 */
package flipboard.model;

import flipboard.json.JsonSerializer;
import flipboard.util.Logger;

import java.io.IOException;

public class MagazineItem extends FeedItem2 {
	public boolean isPublished;
	public boolean isPrivate;
	public long startTime;
	public long endTime;
	public Author3 edition;
	public ContentBlob content;
	public int count;
	public String feedTitle2;
	public String coverUrl2;
	public String ownerName2;
	public boolean isLocal2;
	public int defaultMagazineDrawableId;
	public String feedType;
	public boolean isDummyMagazine;
	public boolean canChangePrivacy;
	public String magazineCategory;
	public String magazineCoverItemId;
	public boolean magazineIsDefault;
	public String remoteId;

	public MagazineItem() {
	}

	/**
	 * Builds a local magazine. The name argument goes into visibility, isLocal2 is set to true,
	 * and no other field is filled.
	 */
	public MagazineItem(String title, String name, int count, ContentBlob blob) {
		this.title = title;
		this.visibility = name;
		this.count = count;
		this.content = blob;
		this.isLocal2 = true;
	}

	@Override
	public String toString() {
		String result = null;
		try {
			result = new String(JsonSerializer.toBytes(this));
		} catch (IOException e) {
			Logger.mainLogger.error(e);
		}

		return result;
	}
}
