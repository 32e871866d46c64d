/*
 * Plain holder for one stored image variant's location, format and dimensions.
 */
package flipboard.model;

public final class ImageVariant {
	public String url;
	public String path;
	public String format;
	public int width;
	public int height;
	public int density;
	public String type;
	public int length;
	public String hints;
}
