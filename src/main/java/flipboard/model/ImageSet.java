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

	public final String getPreferredImageUrl() {
		return large != null ? large.url : medium != null ? medium.url : small != null ? small.url : null;
	}
}
