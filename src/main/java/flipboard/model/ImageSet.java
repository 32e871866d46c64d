/*
 * Image set model with variant sizes and image references.
 */
package flipboard.model;

public final class ImageSet extends BaseModel {
	public String title;
	public String subtitle;
	public ImageRef cover;
	public ImageRef thumbnail;
	public boolean isLoaded;
	public String credit;
	public ImageVariant large;
	public ImageVariant medium;
	public ImageVariant small;
	public ImageRef expires;
	public ImageRef created;
	public String referrer;
	public String domain;
	public ImageVariant original;
	public String url;
	public boolean fullscreen;

	public final String getPreferredImageUrl() {
		// Returns the url of the first non-null variant among large, medium and small. original is
		// not considered, and the chosen variant's url may itself be null.
		return large != null ? large.url : medium != null ? medium.url : small != null ? small.url : null;
	}
}
