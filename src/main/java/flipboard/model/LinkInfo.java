/*
 * Model pairing a link's title with its URL.
 */
package flipboard.model;

public final class LinkInfo extends BaseModel {
	public String title;
	public String url;
}
