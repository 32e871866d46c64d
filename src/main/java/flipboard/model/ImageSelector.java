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

	public final String pickImageUrl(int maxSize) {
		String str = null;
		if (this.originalUrl != null) {
			String mimeType = null;
			mimeType = TextAndUrlUtil.detectMimeType(null, TextAndUrlUtil.getFileExtension(this.originalUrl));
			// the original is used for GIFs or when the requested size is large
			if ((mimeType != null) && (mimeType.contains("gif")) ||
					(maxSize >= 800)) {
				str = this.originalUrl;
			}
		}

		if ((maxSize > 200) && (str == null)) {
			if (this.largeUrl != null) {
				str = this.largeUrl;
			} else if (this.smallUrl != null) {
				str = this.smallUrl;
			} else {
				str = this.originalUrl;
			}

		}

		if (str == null) {
			str = this.smallUrl;
		}
		return str;
	}
}
