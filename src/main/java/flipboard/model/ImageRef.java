/*
 * Minimal model that wraps a single image URL string field.
 */
package flipboard.model;

public final class ImageRef extends BaseModel {
	public String url;
}
