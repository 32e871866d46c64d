/*
 * Chooses one of three image URLs for a requested maximum size, recording the time it was created.
 */
package flipboard.model;

import flipboard.util.TextAndUrlUtil;

public final class ImageSelector {
	private String originalUrl;
	private String largeUrl;
	private String smallUrl;
	public final long createdAt;

	public ImageSelector(String originalUrl, String largeUrl, String smallUrl) {
		this.originalUrl = originalUrl;
		this.largeUrl = largeUrl;
		this.smallUrl = smallUrl;
		this.createdAt = System.currentTimeMillis();
	}

	/**
	 * Picks the original for GIFs or for sizes of 800 and up. Above 200 it picks large, then
	 * small, then original, and otherwise small. Example: 500 picks large if present, and 100 on a
	 * non-GIF picks small, which may be null.
	 */
	public final String pickImageUrl(int maxSize) {
		String url = null;
		if (this.originalUrl != null) {
			String mimeType = TextAndUrlUtil.detectMimeType(null, TextAndUrlUtil.getFileExtension(this.originalUrl));
			// the original is used for GIFs or when the requested size is large
			if ((mimeType != null) && (mimeType.contains("gif")) ||
					(maxSize >= 800)) {
				url = this.originalUrl;
			}
		}

		if ((maxSize > 200) && (url == null)) {
			if (this.largeUrl != null) {
				url = this.largeUrl;
			} else if (this.smallUrl != null) {
				url = this.smallUrl;
			} else {
				url = this.originalUrl;
			}

		}

		if (url == null) {
			url = this.smallUrl;
		}
		return url;
	}
}
